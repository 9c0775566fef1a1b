/*
 * Decodes a weighted concept term from a BER sequence: the first element is the weight as decimal
 * text and the second is the term value, both exposed through OpiConcept. The weight and value
 * fields are protected so AsnOpiClusterConcept can set them in its own constructor and reuse this
 * decoding.
 */
package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.ber.BerInteger;
import com.weldero.basis.ber.BerModule;
import com.weldero.basis.ber.BerObject;
import com.weldero.basis.ber.BerObjectFactory;
import com.weldero.basis.ber.BerOctetString;
import com.weldero.basis.ber.BerSequence;
import com.weldero.basis.util.BasisMessages;
import com.vizdom.util.Toolbox;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * Representation of a SpecialTerm structure.
 */
class AsnOpiConcept extends BerSequence implements OpiConcept {

    private static final Logger gLog = Logger.getLogger(AsnOpiConcept.class);

    static final BerIdentifier gIDENTIFIER = BerOpiModule.createBerIdentifier(BerOpiModule.CONCEPT);

    /**
     * Matches only this class's identifier, so AsnOpiClusterConcept needs its own factory even
     * though it shares this decoding.
     */
    static final BerObjectFactory gFACTORY = new BerObjectFactory() {
        public boolean acceptsIdentifier(BerIdentifier pIdentifier) {
            return pIdentifier.equals(gIDENTIFIER);
        }

        public BerObject createBerObject() {
            return new AsnOpiConcept();
        }
    };

    protected float mWeight;

    protected String mValue;

    protected AsnOpiConcept() {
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
        super.mReadContents(pIn, pModule, pIdentifier, pLength, pPadded);

        BerObject el = mSequence[0];

        // an integer in place of the weight signals a server error
        if (el instanceof BerInteger) {

            // Decoding stops with an IOException carrying message 54231 from BasisMessages before
            // either field is assigned. A failed read therefore leaves a new instance with weight
            // 0.0 and value null.
            throw new IOException(BasisMessages.getInstance().getMessage(54231));
        }

        // Otherwise element 0 must be an octet string. Its text, for example "0.42", parses to
        // 0.42f, and text that Float.parseFloat rejects throws NumberFormatException rather than
        // IOException.
        mWeight = Float.parseFloat(Toolbox.toJavaString(((BerOctetString) el).toString()));
        mValue = Toolbox.toJavaString(((BerOctetString) mSequence[1]).toString());

        if (gLog.isDebugEnabled()) {
            gLog.debug("Cluster concept object:" + this);
            gLog.debug("   value = " + mValue);
            gLog.debug("   weight = " + mWeight);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiConcept#getValue()
     */
    public String getValue() {
        return mValue;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiConcept#getWeight()
     */
    public float getWeight() {
        return mWeight;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiConcept#getIdentifier()
     */
    public BerIdentifier getIdentifier() {
        return gIDENTIFIER;
    }

}
