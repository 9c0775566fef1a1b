/*
 * Decodes a cluster member, a member number paired with its score, from a two-element BER sequence
 * and exposes both through OpiClusterMember. Instances either come empty from gFACTORY and are
 * filled by mReadContents, or are built directly by the package constructor.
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
 * Representation of a ClusterScore structure.
 */
class AsnOpiClusterMember extends BerSequence implements OpiClusterMember {

    private static final Logger gLog = Logger.getLogger(AsnOpiClusterMember.class);

    static final BerIdentifier gIDENTIFIER = BerOpiModule.createBerIdentifier(BerOpiModule.CLUSTER_MEMBER);
    /**
     * Accepts only an identifier equal to gIDENTIFIER. The instance it creates has number 0 and
     * score 0.0 until mReadContents runs.
     */
    static final BerObjectFactory gFACTORY = new BerObjectFactory() {
        public boolean acceptsIdentifier(BerIdentifier pIdentifier) {
            return pIdentifier.equals(gIDENTIFIER);
        }

        public BerObject createBerObject() {
            return new AsnOpiClusterMember();
        }
    };
    private int mNumber;
    private float mScore;

    protected AsnOpiClusterMember() {
    }

    /**
     * Parameters run score first and number second, the same order as the elements in the decoded
     * sequence.
     */
    AsnOpiClusterMember(float pScore, int pNumber) {
        mNumber = pNumber;
        mScore = pScore;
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
        // After the superclass fills mSequence, element 0 must be an octet string holding the
        // score as decimal text, and element 1 a BER integer holding the number. For example,
        // "1.5" parses to 1.5f. Unparsable text throws NumberFormatException, and a wrong element
        // type throws ClassCastException.
        super.mReadContents(pIn, pModule, pIdentifier, pLength, pPadded);

        mScore = Float.parseFloat(Toolbox.toJavaString(((BerOctetString) mSequence[0]).toString()));
        mNumber = ((BerInteger) mSequence[1]).intValue();

        // The guard builds the debug messages only when debug logging is enabled.
        if (gLog.isDebugEnabled()) {
            gLog.debug("Cluster member object:" + this);
            gLog.debug("   number = " + mNumber);
            gLog.debug("   score = " + mScore);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiClusterMember#getNumber()
     */
    public int getNumber() {
        return mNumber;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiClusterMember#getScore()
     */
    public float getScore() {
        return mScore;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiClusterMember#getIdentifier()
     */
    public BerIdentifier getIdentifier() {
        return gIDENTIFIER;
    }

}
