package com.weldero.basis.jdbc.text;

import org.apache.log4j.Logger;

/**
 * Provides simple HTML character escaping of characters that are invalid in an
 * HTML stream. This implementation does not understand HTML, therefore it can
 * only escape every instance of HTML metacharacters. Once the stream is
 * escaped, only an HTML parser can convert the text back into a usable stream.
 */
public class HtmlEscapeContentFilter implements ContentFilter {

    /**
     * Used only for trace output. The raw block is logged before it is escaped.
     */
    private static final Logger gLog = Logger.getLogger(HtmlEscapeContentFilter.class);

    /**
     * True if tags should be filtered for HTML metacharacters, false otherwise.
     */
    private boolean mFilterTags;

    /**
     * True if entities should be filtered for HTML metacharacters, false otherwise.
     */
    private boolean mFilterEntities;

    /**
     * Both flags default to false, so tag and entity text pass through unescaped until the setters
     * are called.
     */
    public boolean getFilterTags() {
        return mFilterTags;
    }

    /**
     * Set flag determining whether tag elements (e.g. TAG, ATTRLIST, PI, LINKNAME) need to have
     * character escaped before writing them to the text output stream.
     *
     * @param pFilter If true tag element text will be escaped, if false the text will be written as is.
     */
    public void setFilterTags(boolean pFilter) {
        this.mFilterTags = pFilter;
    }

    public boolean getFilterEntities() {
        return mFilterEntities;
    }

    /**
     * Set flag determining whether entity elements (e.g. ENT, CHAR) need to have
     * character escaped before writing them to the text output stream.
     *
     * @param pFilter If true entity element text will be escaped, if false the text will be written as is.
     */
    public void setFilterEntities(boolean pFilter) {
        this.mFilterEntities = pFilter;
    }

    /**
     * Escapes the HTML metacharacters &amp;, &quot;, &lt; and &gt;.
     */
    @Override
    public String filterText(String block) {
        // The guard keeps the message string from being built when trace logging is off.
        if (gLog.isTraceEnabled())
            gLog.trace("in filterText: " + block);
        // The initial capacity is the input length. The builder grows when an escape adds
        // characters, e.g. "a<b" (3 chars) becomes "a&lt;b" (6 chars).
        StringBuilder sb = new StringBuilder(block.length());
        // A null block throws NullPointerException here. An empty block returns an empty string.
        for (int idx = 0; idx < block.length(); idx++) {
            char theChar = block.charAt(idx);
            // Only these four characters are replaced; every other character is copied unchanged.
            // For example, "x & \"y\"" becomes "x &amp; &quot;y&quot;".
            if (theChar == '&')
                sb.append("&amp;");
            else if (theChar == '"')
                sb.append("&quot;");
            else if (theChar == '<')
                sb.append("&lt;");
            else if (theChar == '>')
                sb.append("&gt;");
            else
                sb.append(theChar);
        }
        return sb.toString();
    }

    @Override
    public String filterTag(String block) {
        // When tag filtering is off, the same string instance is returned untouched.
        return getFilterTags() ? filterText(block) : block;
    }

    @Override
    public String filterEntity(String block) {
        // When entity filtering is off, the same string instance is returned untouched.
        return getFilterEntities() ? filterText(block) : block;
    }

    /**
     * Since this content filter provides simple escaping of HTML content and does not parse the
     * HTML, this method should be implemented to perform no action.<br/>
     * For a more advanced mechanism of escaping HTML content it is recommended to implement a
     * ContentFilter that parses the HTML in order to strip the HTML tags out of the text as well
     * as converting all HTML metacharacters.
     */
    @Override
    public String filterLineEnd(String block) {
        // Pass-through. The line end markup is returned exactly as given.
        return block;
    }

    /**
     * Since this content filter provides simple escaping of HTML content and does not parse the
     * HTML, this method should be implemented to perform no action.<br/>
     * For a more advanced mechanism of escaping HTML content it is recommended to implement a
     * ContentFilter that parses the HTML in order to strip the HTML tags out of the text as well
     * as converting all HTML metacharacters.
     */
    @Override
    public String filterPageStart(String block) {
        // Pass-through. The page start text is returned exactly as given.
        return block;
    }

    /**
     * Since this content filter provides simple escaping of HTML content and does not parse the
     * HTML, this method should be implemented to perform no action.<br/>
     * For a more advanced mechanism of escaping HTML content it is recommended to implement a
     * ContentFilter that parses the HTML in order to strip the HTML tags out of the text as well
     * as converting all HTML metacharacters.
     */
    @Override
    public String filterBell(String block) {
        // Pass-through.
        return block;
    }

    /**
     * Since this content filter provides simple escaping of HTML content and does not parse the
     * HTML, this method should be implemented to perform no action.<br/>
     * For a more advanced mechanism of escaping HTML content it is recommended to implement a
     * ContentFilter that parses the HTML in order to strip the HTML tags out of the text as well
     * as converting all HTML metacharacters.
     */
    @Override
    public String filterLineBreak(String block) {
        // Pass-through.
        return block;
    }

    /**
     * Since this content filter provides simple escaping of HTML content and does not parse the
     * HTML, this method should be implemented to perform no action.<br/>
     * For a more advanced mechanism of escaping HTML content it is recommended to implement a
     * ContentFilter that parses the HTML in order to strip the HTML tags out of the text as well
     * as converting all HTML metacharacters.
     */
    @Override
    public String filterPageBreak(String pageBreak) {
        // Pass-through.
        return pageBreak;
    }

}
