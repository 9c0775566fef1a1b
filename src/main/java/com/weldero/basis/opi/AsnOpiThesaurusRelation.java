/*
 * Decodes a thesaurus relation entry that builds on the browse-term structure. The parent's read
 * fills mSequence, then mReadContents copies elements 6 to 16 into typed fields, and the getters
 * return those fields unchanged. The nested factory matches only the THES_RELATION identifier and
 * hands out an empty instance, so every field stays null until mReadContents has run. Two sequence
 * lengths are accepted, 13 and 17; the shorter one lacks the add and revision UIDs and dates.
 */
package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.ber.BerInteger;
import com.weldero.basis.ber.BerModule;
import com.weldero.basis.ber.BerObject;
import com.weldero.basis.ber.BerObjectFactory;
import com.weldero.basis.ber.BerOctetString;
import com.vizdom.util.Toolbox;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * ASN encoded object.
 * 
 */
class AsnOpiThesaurusRelation  extends AsnOpiBrowseTerm implements OpiThesaurusRelation
{
    private static final Logger gLog = Logger.getLogger(AsnOpiThesaurusRelation.class);
   
    static final BerIdentifier gIDENTIFIER = BerOpiModule.createBerIdentifier(BerOpiModule.THES_RELATION);
    static final BerObjectFactory gFACTORY = new BerObjectFactory()
    {
        public boolean acceptsIdentifier(BerIdentifier identifier)
        {
            return identifier.equals(gIDENTIFIER);
        }

        public BerObject createBerObject()
        {
            return new AsnOpiThesaurusRelation();
        }
    };

    private String mAnnotate;
    private String mClassTag;
    private String mPrintTag;
    private String mPrimaryTerm;
    private int     mUsage;
    private String  mRecipAnnotate;
    private String  mRecipClassTag;

    // only present in the 17 element sequence
    private String mAddUID;
    private String mRevisionUID;
    private String mAddDate;
    private String mRevisionDate;

    protected AsnOpiThesaurusRelation() 
    {
    }
    
    protected void mReadContents(InputStream pInputStream, BerModule pModule, 
                                 BerIdentifier pIdentifier, int pContentLength,
                                 boolean pPadded) throws IOException
    {
        super.mReadContents(pInputStream, pModule, pIdentifier, pContentLength, 
                            pPadded);
        // The assert only runs when assertions are enabled. Without it, a sequence of fewer than
        // 13 elements throws ArrayIndexOutOfBoundsException at the first index read, and one of,
        // say, 15 elements takes the long branch and throws on mSequence[15]. An element of
        // another BER type throws ClassCastException at its cast.
        assert (mSequence.length == 13) || (mSequence.length == 17) : mSequence.length;
        // Elements are read out of index order: 6 usage, 7 print tag, 8 class tag, 9 annotation,
        // 10 primary term, 11 recip annotate, 12 recip class tag. Indices 0 to 5 are not read
        // here.
        mAnnotate = Toolbox.toJavaString(((BerOctetString) mSequence[9]).toString());
        mClassTag = Toolbox.toJavaString(((BerOctetString) mSequence[8]).toString());
        mPrintTag = Toolbox.toJavaString(((BerOctetString) mSequence[7]).toString());
        mPrimaryTerm = Toolbox.toJavaString(((BerOctetString) mSequence[10]).toString());
        mUsage = ((BerInteger) mSequence[6]).intValue();
        mRecipAnnotate = Toolbox.toJavaString(((BerOctetString) mSequence[11]).toString());
        mRecipClassTag = Toolbox.toJavaString(((BerOctetString) mSequence[12]).toString());
        if (mSequence.length == 13)
        {
            // ensure that those we don't know the value of get a non-null value
            mAddDate = "";
            mAddUID = "";
            mRevisionDate = "";
            mRevisionUID = "";
        }
        else    // the longer sequence carries these as well
        {
            // Long form only: 13 add UID, 14 revision UID, 15 add date, 16 revision date. The
            // dates are kept as the decoded strings, not parsed.
            mAddUID = Toolbox.toJavaString(((BerOctetString) mSequence[13]).toString());
            mRevisionUID = Toolbox.toJavaString(((BerOctetString) mSequence[14]).toString());
            mAddDate = Toolbox.toJavaString(((BerOctetString) mSequence[15]).toString());
            mRevisionDate = Toolbox.toJavaString(((BerOctetString) mSequence[16]).toString());
        }
        // The guard skips building the twelve concatenated messages when debug output is off.
        if (gLog.isDebugEnabled())
        {
            gLog.debug("Thesaurus relation object:" + this);
            gLog.debug("   annotate = " + mAnnotate);
            gLog.debug("   class tag = " + mClassTag);
            gLog.debug("   print tag = " + mPrintTag);
            gLog.debug("   primary term = " + mPrimaryTerm);
            gLog.debug("   usage = " + mUsage);
            gLog.debug("   recip annotate = " + mRecipAnnotate);
            gLog.debug("   recip annotate = " + mRecipClassTag);
            gLog.debug("   add UID: " + mAddUID);
            gLog.debug("   revision UID: " + mRevisionUID);
            gLog.debug("   add date: " + mAddDate);
            gLog.debug("   revision date: " + mRevisionDate);
        }
    }
    
    /**
     * Each getter returns the value stored by the last mReadContents call, or null on an instance
     * that was never read.
     */
    public String getAnnotation()
    {
        return mAnnotate;
    }
        
    public String getClassTag()
    {
        return mClassTag;
    }
        
    public String getPrintTag()
    {
        return mPrintTag;
    }
        
    public String getPrimaryTerm()
    {
        return mPrimaryTerm;
    }
        
    public int getUsage()
    {
        return mUsage;
    }
    
    public String getRecipAnnotate()
    {
        return mRecipAnnotate;
    }
        
    public String getRecipClassTag()
    {
        return mRecipClassTag;
    }

    public String getAddUID()
    {
        return mAddUID;
    }
    
    public String getRevisionUID()
    {
        return mRevisionUID;
    }

    public String getAddDate()
    {
        return mAddDate;
    }
    
    public String getRevisionDate()
    {
        return mRevisionDate;
    }

    /**
     * Every instance returns the one shared static identifier, the same one the factory compares
     * against.
     */
    public BerIdentifier getIdentifier()
    {
        return gIDENTIFIER;
    }
}
