/*
 * Represents a field value as a BER null that carries its own OPI identifier. It holds no content;
 * the class only supplies the identifier and a factory that recognizes it.
 */
package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.ber.BerNull;
import com.weldero.basis.ber.BerObject;
import com.weldero.basis.ber.BerObjectFactory;

/**
 * Representation of a field value that wasn't properly requested.
 */
class AsnOpiField extends BerNull {

    static final BerIdentifier gIDENTIFIER = BerOpiModule.createBerIdentifier(BerOpiModule.FIELD);
    /**
     * Matches only gIDENTIFIER and creates a new content-free instance on each call.
     */
    static final BerObjectFactory gFACTORY = new BerObjectFactory() {
        public boolean acceptsIdentifier(BerIdentifier pIdentifier) {
            return pIdentifier.equals(gIDENTIFIER);
        }

        public BerObject createBerObject() {
            return new AsnOpiField();
        }
    };

    protected AsnOpiField() {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.ber.BerNull#getIdentifier()
     */
    public BerIdentifier getIdentifier() {
        return gIDENTIFIER;
    }

}
