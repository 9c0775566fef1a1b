/*
 * Represents a text data buffer as a BER octet string with its own OPI identifier. All storage and
 * reading come from BerOctetString; this class only supplies the identifier and a factory that
 * matches it.
 */
package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.ber.BerObject;
import com.weldero.basis.ber.BerObjectFactory;
import com.weldero.basis.ber.BerOctetString;

/**
 * Representation of a text data buffer as an octet string.
 */
class AsnOpiDataBuffer extends BerOctetString {

    static final BerIdentifier gIDENTIFIER = BerOpiModule.createBerIdentifier(BerOpiModule.DATA_BUFFER);
    /**
     * Accepts only gIDENTIFIER and returns a new, empty buffer each time.
     */
    static final BerObjectFactory gFACTORY = new BerObjectFactory() {
        public boolean acceptsIdentifier(BerIdentifier pIdentifier) {
            return pIdentifier.equals(gIDENTIFIER);
        }

        public BerObject createBerObject() {
            return new AsnOpiDataBuffer();
        }
    };

    protected AsnOpiDataBuffer() {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.ber.BerOctetString#getIdentifier()
     */
    public BerIdentifier getIdentifier() {
        return gIDENTIFIER;
    }
}
