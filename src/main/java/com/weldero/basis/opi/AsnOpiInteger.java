package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.ber.BerInteger;
import com.weldero.basis.ber.BerModule;
import com.weldero.basis.ber.BerObject;
import com.weldero.basis.ber.BerObjectFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Representation of an integer value that keeps the identifier it was read or created with.
 */
class AsnOpiInteger extends BerInteger {

    /**
     * Custom BER object factory that accepts the OPI identifiers 3001 to 3005 as well as any
     * identifier whose tag number lies in the range 101..115.
     */
    static final BerObjectFactory gFACTORY = new BerObjectFactory() {
        // Accepts any identifier whose OPI id is one of the five listed. Otherwise the tag number
        // alone decides, for 101 to 115 inclusive, whatever the class or OPI id.
        public boolean acceptsIdentifier(BerIdentifier identifier) {
            switch (BerOpiModule.getOpiId(identifier)) {
                case BerOpiModule.RETURN_CODE:
                case BerOpiModule.DETAIL_CODE:
                case BerOpiModule.ERROR_COUNT:
                case BerOpiModule.WARN_COUNT:
                case BerOpiModule.INFORM_COUNT:
                    return true;
            }
            int tagNum = identifier.getTagNumber();
            return (tagNum >= BerOpiModule.INTEGER_START) && (tagNum <= BerOpiModule.TIO_STOP);
        }

        public BerObject createBerObject() {
            return new AsnOpiInteger();
        }
    };
    /**
     * Holds the identifier this value was created or read with, so getIdentifier returns it. It is
     * null after the no-arg constructor until mReadContents runs.
     */
    private BerIdentifier mIdentifier;

    public AsnOpiInteger(int i, BerIdentifier id) {
        super(i);
        mIdentifier = id;
    }

    protected AsnOpiInteger() {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.ber.BerInteger#mReadContents(java.io.InputStream,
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
        super.mReadContents(pIn, pModule, pIdentifier, pLength, pPadded);
        // Assigned after the value is read, so a failed read leaves the identifier unset.
        mIdentifier = pIdentifier;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.ber.BerObject#getIdentifier()
     */
    public BerIdentifier getIdentifier() {
        return mIdentifier;
    }

}
