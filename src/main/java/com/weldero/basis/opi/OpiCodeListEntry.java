package com.weldero.basis.opi;

/**
 * An entry in the code strings list for an OpiAttributeValue object.
 *
 * @see OpiResultSet#getCodeStrings
 */
public class OpiCodeListEntry {
    private final String mEntry;
    private final String mCode;
    private final String mWord;

    OpiCodeListEntry(String entry) {
        mEntry = entry;
        mCode = mEntry.substring(0, mEntry.indexOf("=")).trim();
        mWord = mEntry.substring(mEntry.indexOf("=") + 1).trim();
    }

    /**
     * Get the code for this code list entry.
     *
     * @return the code for the entry.
     */
    public String getCode() {
        return mCode;
    }

    /**
     * Get the word for the code of this code list entry.
     *
     * @return the word for the entry code.
     */
    public String getWord() {
        return mWord;
    }

    /**
     * Get the code and word list entry as a string. The code and word are
     * separated by an equals sign ("=").
     *
     * @return a string containing both the code and the word separated by an
     * equals sign (e.g. "010=Apple").
     */
    public String toString() {
        return mEntry;
    }
}
