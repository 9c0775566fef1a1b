/*
 * Decodes a look-term record, a term text with its member and reference counts, from a
 * three-element BER sequence and exposes it through OpiLookTerm. gFACTORY creates an empty
 * instance for the matching identifier, and mReadContents fills its fields. There is no other
 * constructor, so the counts stay 0 and the term stays null until a read succeeds.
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
 * Representation of a LookTerms structure.
 */
class AsnOpiLookTerm extends BerSequence implements OpiLookTerm {

    private static final Logger gLog = Logger.getLogger(AsnOpiLookTerm.class);

    static final BerIdentifier gIDENTIFIER = BerOpiModule.createBerIdentifier(BerOpiModule.LOOK_TERM);
    /**
     * Matches only gIDENTIFIER; each call returns a new, unfilled instance.
     */
    static final BerObjectFactory gFACTORY = new BerObjectFactory() {
        public boolean acceptsIdentifier(BerIdentifier pIdentifier) {
            return pIdentifier.equals(gIDENTIFIER);
        }

        public BerObject createBerObject() {
            return new AsnOpiLookTerm();
        }
    };
    private int mMemberCount;
    private int mReferenceCount;
    private String mLookTerm;

    protected AsnOpiLookTerm() {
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
        // After the superclass fills mSequence, positions are fixed: element 0 is the member count
        // and element 1 the reference count, both BER integers, and element 2 is the term as an
        // octet string. A shorter sequence or another element type throws an unchecked exception
        // instead of IOException.
        super.mReadContents(pIn, pModule, pIdentifier, pLength, pPadded);

        mMemberCount = ((BerInteger) mSequence[0]).intValue();
        mReferenceCount = ((BerInteger) mSequence[1]).intValue();
        mLookTerm = Toolbox.toJavaString(((BerOctetString) mSequence[2]).toString());
        // The guard avoids building the debug strings when debug logging is off.
        if (gLog.isDebugEnabled()) {
            gLog.debug("Look term object:" + this);
            gLog.debug("   term = " + mLookTerm);
            gLog.debug("   members = " + mMemberCount);
            gLog.debug("   references = " + mReferenceCount);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiLookTerm#getMemberCount()
     */
    public int getMemberCount() {
        return mMemberCount;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiLookTerm#getReferenceCount()
     */
    public int getReferenceCount() {
        return mReferenceCount;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiLookTerm#getLookTerm()
     */
    public String getLookTerm() {
        return mLookTerm;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiLookTerm#getIdentifier()
     */
    public BerIdentifier getIdentifier() {
        return gIDENTIFIER;
    }

}
