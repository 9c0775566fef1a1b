package com.weldero.basis.jdbc;

import com.weldero.basis.jdbc.text.ContentFilter;
import com.vizdom.util.Toolbox;
import com.vizdom.util.UnreachableCodeException;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Static helpers that map between Basis string forms and JDBC values. Reads give "" as null and "
 * " as an empty value, and writes do the reverse.
 */
class JdbcValue
{
    private static final Logger gLog = Logger.getLogger(JdbcValue.class);

    // Utility functions for converting between internal Basis string
    // representations and standard Java JDBC types.  In Basis form an
    // empty string means null and a single blank means an empty value.

    // This should never be used.
    private JdbcValue()
    {
        // Throwing, rather than only hiding the constructor, also stops an instance from being
        // made through reflection.
        throw new UnreachableCodeException();
    }

    //Attempts to be the simple source for all basis field get methods.
    private static String gGetBasisString(TextField aTextField,
                                          boolean aIsHitHighlighting,
                                          String aHitStartTag,
                                          String aHitEndTag,
                                         ContentFilter aContentFilter)
    {
        return aTextField.getString(aIsHitHighlighting,
                                    aHitStartTag, aHitEndTag,
                                    aContentFilter);
    }

    //Attempts to be the simple source for all basis array get methods.
    private static String[] gGetBasisStringArray(TextField aTextField,
                                                 boolean aIsHitHighlighting,
                                                 String aHitStartTag,
                                                 String aHitEndTag,
                                                 ContentFilter aContentFilter)
    {
        return aTextField.getArray(aIsHitHighlighting,
                                   aHitStartTag, aHitEndTag,
                                   aContentFilter);
    }

    // Converts a Basis string: "" becomes null, " " becomes "".
    static private String gStringFromBasisString(String aBasisString)
    {
        String result;
    
        // The argument must not be null, since equals would throw. Only the exact strings "" and "
        // " are special; "  " (two blanks) is returned unchanged.
        if (aBasisString.equals(""))
        {
            result = null;
        }
        else if (aBasisString.equals(" "))
        {
            result = "";
        }
        else
        {
            result = aBasisString;
        }

        return result;
    }

    static private byte[] gBytesFromBasisString(String aBasisString)
        throws SQLException
    {
        byte[] result;

        // Only " " yields an empty array. Any other non-empty text, including the "20" written for
        // an empty array, is passed to the hex decoder.
        if (aBasisString.equals(""))
        {
            gLog.trace("Getting null BYTE_STRING...");
            result = null;
        }
        else if (aBasisString.equals(" "))
        {
            gLog.trace("Getting empty BYTE_STRING...");
            result = new byte[0];
        }
        else
        {
            try
            {
                result = Toolbox.hexToBytes(aBasisString);
            }
            catch ( NumberFormatException e )
            {
                // A malformed hex string becomes a BasisSQLException, so callers need only handle
                // SQLException.
                throw
                    new BasisSQLException
                        (54275);
            }
        }
    
        return result;
    }

    //
    // Basis Field Information converter code.
    //

    //Uses the other base methods to indirectly fill in a data item.
    public static String getString(TextField aTextField,
                                   boolean aIsHitHighlighting,
                                   String aHitStartTag,
                                   String aHitEndTag,
                                   ContentFilter aContentFilter)
    {
        return gStringFromBasisString(gGetBasisString(aTextField,
                                                      aIsHitHighlighting,
                                                      aHitStartTag, aHitEndTag,
                                                      aContentFilter));
    }

    //Uses the other base methods to indirectly fill in a data item.
    public static String[] getStringArray(TextField aTextField,
                                          boolean aIsHitHighlighting,
                                          String aHitStartTag,
                                          String aHitEndTag,
                                          ContentFilter aContentFilter)
    {
        // A null array is returned as null. Otherwise each element is converted where it lies, so
        // the array returned by getArray is rewritten in place.
        String[] result =
            gGetBasisStringArray(aTextField,
                                 aIsHitHighlighting,
                                 aHitStartTag, aHitEndTag,
                                 aContentFilter);
    
        if (result != null)
        {
            for (int i = 0; i < result.length; i++)
            {
                result[i] = gStringFromBasisString(result[i]);
            }
        }
    
        return result;
    }
    
    public static byte[] getBytes(TextField aTextField) throws SQLException
    {
        // Binary values are read without hit highlighting, with empty hit tags and no content
        // filter.
        return gBytesFromBasisString(gGetBasisString(aTextField,
                                                     false, "", "", null));
    }
    
    public static byte[][] getBytesArray(TextField aTextField)
        throws SQLException
    {
        String[] basisStringResult =
            gGetBasisStringArray(aTextField,
                                 false, "", "", null);
    
        // Stays null when Basis returns no array. If any element is not valid hex, the whole call
        // throws and no partial result is returned.
        byte[][] byteArrayResult = null;
    
        if (basisStringResult != null)
        {
            byteArrayResult = new byte[basisStringResult.length][];
            for (int i = 0; i < basisStringResult.length; i++)
            {
                byteArrayResult[i] =
                    gBytesFromBasisString(basisStringResult[i]);
            }
        }
    
        return byteArrayResult;
    }

    //PURPOSE:
    // This code exists to centralize all calls to Basis required
    // for Setting Data into a current basis field.
    private static void gUpdateBasisString(TextField aTextField,
                                              String aBasisString)
    {
        aTextField.setString(aBasisString);
    }

    //PURPOSE:
    // This code exists to centralize all calls to Basis required
    // for Setting Data into a current basis array field.
    private static void gUpdateBasisStringArray(TextField aTextField,
                                                String[] aStringArray)
    {
        if (gLog.isDebugEnabled())
        {
            gLog.debug("Updating subfields: ");
    
            if (aStringArray == null)
            {
                gLog.debug("null");
            }
            else
            {
                for (int i = 0; i < aStringArray.length; i++)
                {
                    gLog.debug("element " + i + " = |"
                                   + aStringArray[i] + "|");
                }
            }
        }
    
        aTextField.setArray(aStringArray);
    }

    // Converts to a Basis string: null becomes "", "" becomes " ".
    static private String gStringToBasisString(String aString)
    {
        String result;
    
        // This is the inverse of gStringFromBasisString: null -> "" -> null, and "" -> " " -> "".
        if (aString == null)
        {
            result = "";
        }
        else if (aString.length() == 0)
        {
            result = " ";
        }
        else
        {
            result = aString;
        }
    
        return result;
    }

    // Converts bytes to hex; an empty array becomes "20" (a hex blank).
    static private String gByteArrayToBasisString(byte[] aByteArray)
    {
        String result;

        if (aByteArray == null)
        {
            // A null array is stored as the Basis null "".
            result = "";
        }
        else if (aByteArray.length == 0)
        {
            result = "20";
        }
        else
        {
            result = Toolbox.bytesToHex(aByteArray);
        }

        return result;
    }

    public static void updateString(TextField aTextField, String aString)
    {
        gUpdateBasisString(aTextField,
                           gStringToBasisString(aString));
    }
    
    public static void updateStringArray(TextField aTextField,
                                         String[] aStringArray)
    {
        // A null or zero-length array is written with setString as the single Basis null "", so
        // both read back as null.
        if ((aStringArray == null) || (aStringArray.length == 0))
        {
            gUpdateBasisString(aTextField,
                               gStringToBasisString(null));
        }
        else
        {
            // The caller's array is overwritten with the Basis forms. After the call it holds, for
            // example, " " where it held "".
            for (int i = 0; i < aStringArray.length; i++)
            {
                aStringArray[i] =
                    gStringToBasisString(aStringArray[i]);
            }
    
            gUpdateBasisStringArray(aTextField, aStringArray);
        }
    }

    public static void updateBytes(TextField aTextField,
                                   byte[] aByteArray)
    {
        String s = gByteArrayToBasisString(aByteArray);
        gUpdateBasisString(aTextField, s);

        // The guard skips building the message when trace logging is off.
        if (gLog.isTraceEnabled())
        {
            gLog.trace("Assigned |" + s + "| to a BYTE_STRING");
        }
    }
    
    public static void updateByteArray(TextField aTextField,
                                       byte[][] aByteArray)
    {
        // As with strings, a null or zero-length array is stored as the single Basis null.
        if ((aByteArray == null) || (aByteArray.length == 0))
        {
            gUpdateBasisString(aTextField,
                               gStringToBasisString(null));
        }
        else
        {
            String[] stringArray = new String[aByteArray.length];
    
            for (int i = 0; i < aByteArray.length; i++)
            {
                // Each element is converted on its own. A null element becomes "", and a
                // zero-length element becomes "20".
                stringArray[i] = gByteArrayToBasisString(aByteArray[i]);
            }
    
            gUpdateBasisStringArray(aTextField, stringArray);
        }
    }

    /**
     * Generate an appropriate string to use as an update value for Basis.
     * Catches the conversions needed to handle empty fields.
     * <p>
     * If the field is not dirty and its base column type is binary,
     * blank subfields are replaced by the hex blank "20".
     * @param field   the subfields of this field are examined for their
     * values
     * @param delimiter  the delimiter string to use when creating an
     * aggregate string from all the subfield values
     * @param info    information about the field being updated, mainly
     * used to determine what is empty in Basis
     */
    public static String getBasisUpdateString(TextField field,
                                              String delimiter,
                                              FieldInfo info)
    {
        // The raw subfields are read without hit highlighting, so blanks arrive here as " ".
        String[] value = field.getArray(false, "", "", null);
        String result;

        if (value == null)
        {
            // A null value becomes the Basis empty field value.
            result = "";
        }
        else
        {
            // Translate empty fields into the appropriate placeholder.
            if (!field.isDirty())
            {
                // This applies only when the field is not dirty. A dirty field keeps its " "
                // subfields as they are. The replacement changes the array returned by getArray in
                // place.
                switch (info.getBaseColumnType())
                {
                case java.sql.Types.BINARY:        // fall through
                case java.sql.Types.LONGVARBINARY: // fall through
                case java.sql.Types.VARBINARY:
                    for (int i = 0; i < value.length; i++)
                    {
                        // Every subfield must be non-null here, since equals is called on each
                        // one.
                        if (value[i].equals(" "))
                        {
                            value[i] = "20";
                        }
                    }
                }
            }

            result = Toolbox.toString(value, delimiter);
        }

        if (gLog.isDebugEnabled())
        {
            String columnName = info.getColumnName();
            gLog.debug("Updating field: " + columnName);

            // A zero-length array is also logged as null, even though result then comes from
            // Toolbox.toString.
            if ((value == null) || (value.length == 0))
            {
                gLog.debug("  is null");
            }
            else
            {
                if (value.length > 1)
                {
                    gLog.debug("  " + value.length + " subfields");
                }
                for (int i = 0; i < value.length; i++)
                {
                    gLog.debug("  " + columnName + "(" + i + ") = "
                                   + value[i]);
                }
            }

            gLog.debug("  new value: |" + result + "|");
        }

        return result;
    }
}
