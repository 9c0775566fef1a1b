/*
 * Decodes a status record from a BER sequence of five integers: a return code, a detail code, and
 * error, warning and informational counts. getStatus pulls this record from a packet's first
 * object, and getTotalCount sums the three counts.
 */
package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.ber.BerInteger;
import com.weldero.basis.ber.BerModule;
import com.weldero.basis.ber.BerObject;
import com.weldero.basis.ber.BerObjectFactory;
import com.weldero.basis.ber.BerSequence;

import java.io.IOException;
import java.io.InputStream;

class AsnOpiStatus extends BerSequence {

    static final BerIdentifier gIDENTIFIER =
        BerOpiModule.createBerIdentifier(BerOpiModule.STATUS);
        
    static final BerObjectFactory gFACTORY = new BerObjectFactory() {
        public boolean acceptsIdentifier(BerIdentifier aIdentifier) {
            return aIdentifier.equals(gIDENTIFIER);
        }
        public BerObject createBerObject() {
            return new AsnOpiStatus();
        }
    };
    
    private int mReturnCode;
    private int mDetailCode;
    private int mErrorCount;
    private int mWarnCount;
    private int mInformCount;
        
    /**
     * Assumes the packet's first object is a status record; any other type there throws
     * ClassCastException.
     */
    static AsnOpiStatus getStatus(AsnOpiPacket aAsnOpiPacket) {
        return (AsnOpiStatus)aAsnOpiPacket.getAsnObject(0);
    }
    
    protected AsnOpiStatus() {
        super();
    }
    
    protected void mReadContents(
        final InputStream aInputStream,
        final BerModule aBerModule,
        final BerIdentifier aIdentifier,
        final int aContentsLength,
        final boolean aPadded)
        throws IOException {
        
        // Fills mSequence, which must happen before the five positional reads below.
        super.mReadContents(
            aInputStream,
            aBerModule,
            aIdentifier,
            aContentsLength,
            aPadded);
        
        int i = 0;
        
        // Elements 0 to 4 must all be integers in this order; any elements after them are ignored.
        mReturnCode = ((BerInteger)mSequence[i++]).intValue();
        mDetailCode = ((BerInteger)mSequence[i++]).intValue();
        mErrorCount = ((BerInteger)mSequence[i++]).intValue();
        mWarnCount = ((BerInteger)mSequence[i++]).intValue();
        mInformCount = ((BerInteger)mSequence[i++]).intValue();
    }

    
    public int getReturnCode() {
        return mReturnCode;
    }
    
    public int getDetailCode() {
        return mDetailCode;
    }
    
    public int getErrorCount() {
        return mErrorCount;
    }

    public int getWarnCount() {
        return mWarnCount;
    }

    public int getInformCount() {
        return mInformCount;
    }

    public int getTotalCount() {
        // Sums in int arithmetic, so 2 errors, 1 warning and 0 informs give 3.
        return mErrorCount + mWarnCount + mInformCount;
    }

    public BerIdentifier getIdentifier() {
        return gIDENTIFIER;
    }
}
