package com.weldero.basis.jdbc;

import com.vizdom.util.UnreachableCodeException;

import java.io.UnsupportedEncodingException;

/*
 * Key wrapper class to allow for array of binary data to be
 * stored in a TreeMap so that the data can be compared.
 */
final class BinaryComparable implements ComparableAdapter<BinaryComparable>
{
    private final byte mBytes[];
    private final String mString;

    public BinaryComparable(byte[] pBytes)
    {
        // The array is not copied. Changing it after construction leaves mString, and so ordering
        // and hashing, describing the old bytes.
        mBytes = pBytes;
        try
        {
            // ISO-8859-1 maps each byte to one char 0..255. String order therefore matches
            // unsigned byte order, and equal strings mean equal byte arrays.
            mString = new String(pBytes, "ISO8859_1");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new UnreachableCodeException(e);
        }
    }

    @Override
    public int compareTo(BinaryComparable pArg)
    {
        return (mString.compareTo(pArg.mString));
    }

    @Override
    public boolean equals(Object pObj)
    {
        return (pObj instanceof BinaryComparable
                    && mString.equals(((BinaryComparable) pObj).mString));
    }

    @Override
    public int hashCode()
    {
        return (mString.hashCode());
    }

    /**
     * Used for Tally and Rank to use comparisons
     */
    public String toString()
    {
        return (mString);
    }

    @Override
    public Object toObject()
    {
        // Returns the wrapped array itself, not a copy.
        return (mBytes);
    }
}
