/*
 * Holds one named view field with a value and an integer type, carried as a three-element BER
 * sequence. It is either decoded, through the factory and then mReadContents reading elements 0 to
 * 2 into the fields, or built locally by the three-argument constructor, which sets the fields and
 * the matching sequence together. The getters return the same fields either way.
 */
package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.ber.BerInteger;
import com.weldero.basis.ber.BerModule;
import com.weldero.basis.ber.BerObject;
import com.weldero.basis.ber.BerObjectFactory;
import com.weldero.basis.ber.BerOctetString;
import com.weldero.basis.ber.BerSequence;
import com.vizdom.util.Toolbox;
import com.vizdom.util.UnreachableCodeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

/**
 * ASN encoded object.
 * 
 */
class AsnOpiViewField extends BerSequence implements OpiViewField
{
    private static final Logger gLog = Logger.getLogger(AsnOpiViewField.class);
   
    static final BerIdentifier gIDENTIFIER = BerOpiModule.createBerIdentifier(BerOpiModule.VIEW_FIELD);
    static final BerObjectFactory gFACTORY = new BerObjectFactory()
    {
        public boolean acceptsIdentifier(BerIdentifier identifier)
        {
            return identifier.equals(gIDENTIFIER);
        }

        public BerObject createBerObject()
        {
            return new AsnOpiViewField();
        }
    };
    // Field type sent for locally built fields is always zero
    private static final BerInteger gFieldType = new BerInteger(0);
    
    private String mFieldName;
    private String mFieldValue;
    private int    mFieldType;
    
    protected AsnOpiViewField() 
    {
    }
    
    /**
     * Name and value pass through Toolbox.toCString and are then encoded with pEncoding. The type
     * element is always the shared zero integer, which matches mFieldType.
     */
    AsnOpiViewField(String pName, String pValue, String pEncoding)
    {
        mFieldName = pName;
        mFieldValue = pValue;
        mFieldType = 0;
        mSequence = new BerObject[3];
        try
        {
            mSequence[0] = new BerOctetString(Toolbox.toCString(pName), pEncoding);
            mSequence[1] = new BerOctetString(Toolbox.toCString(pValue), pEncoding);
            mSequence[2] = gFieldType;
        }
        catch (UnsupportedEncodingException e)
        {
            // An unknown encoding name reaches the caller as this exception instead of
            // UnsupportedEncodingException. It is unchecked, since the constructor declares no
            // throws clause.
            throw new UnreachableCodeException();
        }
    }
    
    protected void mReadContents(InputStream pInputStream, BerModule pModule, 
                                 BerIdentifier pIdentifier, int pContentLength,
                                 boolean pPadded) throws IOException
    {
        super.mReadContents(pInputStream, pModule, pIdentifier, pContentLength, 
                            pPadded);
        // Elements 0 and 1 must be octet strings and element 2 an integer. Another element type
        // throws ClassCastException, and fewer than three elements throws
        // ArrayIndexOutOfBoundsException.
        mFieldName = Toolbox.toJavaString(((BerOctetString) mSequence[0]).toString());
        mFieldValue = Toolbox.toJavaString(((BerOctetString) mSequence[1]).toString());
        mFieldType = ((BerInteger) mSequence[2]).intValue();
        if (gLog.isDebugEnabled())
        {
            gLog.debug(mFieldName + " = " + mFieldValue + " (" + mFieldType + ")");
        }
    }
    
    public String getFieldName()
    {
        return mFieldName;
    }
    
    public String getFieldValue()
    {
        return mFieldValue;
    }
    
    public int getFieldType()
    {
        return mFieldType;
    }

    public BerIdentifier getIdentifier()
    {
        return gIDENTIFIER;
    }
}
