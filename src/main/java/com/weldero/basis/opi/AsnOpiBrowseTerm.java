/*
 * Decodes a browse-term record from a BER sequence and exposes its counts, level, thesaurus index,
 * relation name and term text through the OpiBrowseTerm getters. gFACTORY creates an empty
 * instance for a matching identifier, and mReadContents then fills every field except the
 * thesaurus name. The thesaurus name is the one value not carried in the sequence: callers supply
 * it afterwards with setThesaurus, and getThesaurus returns null until they do.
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

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * Representation of a BrowseTerm structure.
 */
class AsnOpiBrowseTerm extends BerSequence implements OpiBrowseTerm {

    private static final Logger gLog = Logger.getLogger(AsnOpiBrowseTerm.class);

    static final BerIdentifier gIDENTIFIER = BerOpiModule.createBerIdentifier(BerOpiModule.BROWSE_TERM);
    /**
     * Accepts only an identifier equal to gIDENTIFIER and returns an empty instance whose fields
     * stay at their defaults until mReadContents runs.
     */
    static final BerObjectFactory gFACTORY = new BerObjectFactory() {
        public boolean acceptsIdentifier(BerIdentifier pIdentifier) {
            return pIdentifier.equals(gIDENTIFIER);
        }

        public BerObject createBerObject() {
            return new AsnOpiBrowseTerm();
        }
    };
    private String mRelationName;
    private String mBrowseTerm;
    private int mThesaurusIndex;
    private String mThesaurus;
    private int mMemberCount;
    private int mReferenceCount;
    private int mLevelNumber;

    protected AsnOpiBrowseTerm() {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.ber.BerSequence#mReadContents(java.io.InputStream,
     *      com.weldero.basis.ber.BerModule,
     *      com.weldero.basis.ber.BerIdentifier, int, boolean)
     */
    @Override
    protected void mReadContents(InputStream pIn,
                                 BerModule pModule,
                                 BerIdentifier pIdentifier,
                                 int pLength,
                                 boolean pPadded)
            throws IOException {
        // The superclass fills mSequence first. The fixed positions below assume six elements in
        // this order: member count, reference count, level, thesaurus index, relation name, term.
        // A shorter sequence throws an array index exception, and a different element type throws
        // a class cast exception.
        super.mReadContents(pIn, pModule, pIdentifier, pLength, pPadded);

        mMemberCount = ((BerInteger) mSequence[0]).intValue();
        mReferenceCount = ((BerInteger) mSequence[1]).intValue();
        mLevelNumber = ((BerInteger) mSequence[2]).intValue();
        // Only this index comes from the stream; mThesaurus stays null until setThesaurus is
        // called.
        mThesaurusIndex = ((BerInteger) mSequence[3]).intValue();
        mRelationName = Toolbox.toJavaString(((BerOctetString) mSequence[4]).toString());
        mBrowseTerm = Toolbox.toJavaString(((BerOctetString) mSequence[5]).toString());

        // The guard keeps the string concatenations from running when debug logging is off.
        if (gLog.isDebugEnabled()) {
            gLog.debug("Browse term object:" + this);
            gLog.debug("   relation = " + mRelationName);
            gLog.debug("   term = " + mBrowseTerm);
            gLog.debug("   members = " + mMemberCount);
            gLog.debug("   references = " + mReferenceCount);
            gLog.debug("   level = " + mLevelNumber);
            gLog.debug("   thesaurus index = " + mThesaurusIndex);
        }
    }

    public int getThesaurusIndex() {
        return mThesaurusIndex;
    }

    /**
     * Stores the name as given, without checking it against the decoded thesaurus index.
     */
    public void setThesaurus(String pThesaurus) {
        mThesaurus = pThesaurus;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiBrowseTerm#getRelationName()
     */
    public String getRelationName() {
        return mRelationName;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiBrowseTerm#getBrowseTerm()
     */
    public String getBrowseTerm() {
        return mBrowseTerm;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiBrowseTerm#getThesaurus()
     */
    public String getThesaurus() {
        return mThesaurus;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiBrowseTerm#getMemberCount()
     */
    public int getMemberCount() {
        return mMemberCount;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiBrowseTerm#getReferenceCount()
     */
    public int getReferenceCount() {
        return mReferenceCount;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiBrowseTerm#getLevelNumber()
     */
    public int getLevelNumber() {
        return mLevelNumber;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiBrowseTerm#getIdentifier()
     */
    public BerIdentifier getIdentifier() {
        return gIDENTIFIER;
    }

}
