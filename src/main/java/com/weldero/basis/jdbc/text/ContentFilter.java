package com.weldero.basis.jdbc.text;

/**
 * Provides filtering operation on TextOutputStream blocks and chunks.
 */
public interface ContentFilter {

    /**
     * Perform a filter operation on plain text in the text stream.
     */
    String filterText(String block);

    /**
     * Perform a filter operation on the content of an XML tag in the text stream.
     */
    String filterTag(String block);

    /**
     * Perform a filter operation on the content of an XML entity in the text stream.
     */
    String filterEntity(String block);

    /**
     * Perform a filter operation on the content of an XML line end in the text stream.
     */
    String filterLineEnd(String block);

    /**
     * Perform a filter operation on the content of an XML page start in the text stream.
     */
    String filterPageStart(String block);

    /**
     * Perform a filter operation on the content of an XML bell in the text stream.
     */
    String filterBell(String block);

    /**
     * Perform a filter operation on the content of an XML line break in the text stream.
     */
    String filterLineBreak(String block);

    /**
     * Perform a filter operation on the content of an XML page break in the text stream.
     */
    String filterPageBreak(String block);

}
