package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.ber.BerInteger;
import com.weldero.basis.ber.BerObject;
import com.weldero.basis.ber.BerSequence;

/**
 * BER representation of array of int values.
 */
class AsnOpiClusterSetIdList extends BerSequence {

    static final BerIdentifier gIDENTIFIER = BerOpiModule.createBerIdentifier(0x01000FA3);

    /**
     * Creates a BER object containing an array of integers given <i>pIds</i>.
     *
     * @param pIds the integer values of the sequence
     */
    AsnOpiClusterSetIdList(int pIds[]) {
        // One BerInteger per id, in the same order. An empty array gives an empty sequence; a null
        // array throws NullPointerException.
        super(new BerObject[pIds.length]);
        for (int idx = 0; idx < pIds.length; idx++)
            mSequence[idx] = new BerInteger(pIds[idx]);
    }

    public BerIdentifier getIdentifier() {
        return gIDENTIFIER;
    }
}
