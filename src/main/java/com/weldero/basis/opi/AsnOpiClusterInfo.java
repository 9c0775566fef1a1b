/*
 * Decodes a cluster summary from a seven-element BER sequence: cluster number, score, member
 * count, best member, concept count, best concept text and its weight. All of these are returned
 * by the OpiClusterInfo getters. An instance comes either from gFACTORY followed by mReadContents,
 * or from the package constructor that sets the same fields directly. The two float values travel
 * as text in octet strings and are parsed with Float.parseFloat, while the rest are BER integers.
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
 * Representation of a ClusterData structure.
 */
class AsnOpiClusterInfo extends BerSequence implements OpiClusterInfo {

    private static final Logger gLog = Logger.getLogger(AsnOpiClusterInfo.class);

    static final BerIdentifier gIDENTIFIER = BerOpiModule.createBerIdentifier(BerOpiModule.CLUSTER_INFO);

    /**
     * Matches only gIDENTIFIER and returns an instance whose fields keep their defaults until
     * mReadContents fills them.
     */
    static final BerObjectFactory gFACTORY = new BerObjectFactory() {
        public boolean acceptsIdentifier(BerIdentifier pIdentifier) {
            return pIdentifier.equals(gIDENTIFIER);
        }

        public BerObject createBerObject() {
            return new AsnOpiClusterInfo();
        }
    };

    private int mClusterNr;
    private float mClusterScore;
    private int mNrMembers;
    private int mBestMember;
    private int mNrConcepts;
    private String mBestConcept;
    private float mBestConceptWeight;

    protected AsnOpiClusterInfo() {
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
        // After the superclass fills mSequence, elements are read by position. A missing element
        // or an unexpected type throws an array index or class cast exception rather than
        // IOException.
        super.mReadContents(pIn, pModule, pIdentifier, pLength, pPadded);

        mClusterNr = ((BerInteger) mSequence[0]).intValue();
        // The score is decimal text: "0.85" yields 0.85f, while text Float.parseFloat cannot read,
        // such as "abc", throws NumberFormatException.
        mClusterScore = Float.parseFloat(Toolbox.toJavaString(((BerOctetString) mSequence[1]).toString()));
        mNrMembers = ((BerInteger) mSequence[2]).intValue();
        mBestMember = ((BerInteger) mSequence[3]).intValue();
        mNrConcepts = ((BerInteger) mSequence[4]).intValue();
        // A negative concept count is reduced to its low 16 bits, giving 0 to 65535. For example,
        // -1 (0xFFFFFFFF) becomes 65535 and -65535 (0xFFFF0001) becomes 1. Non-negative counts
        // pass through unchanged, including any above 65535.
        if (mNrConcepts < 0) {
            mNrConcepts = mNrConcepts & 0xffff;
        }
        mBestConcept = Toolbox.toJavaString(((BerOctetString) mSequence[5]).toString());
        mBestConceptWeight = Float.parseFloat(Toolbox.toJavaString(((BerOctetString) mSequence[6]).toString()));
        if (gLog.isDebugEnabled()) {
            gLog.debug("Cluster Nr: " + mClusterNr);
            gLog.debug("Cluster score: " + mClusterScore);
            gLog.debug("Nr Members: " + mNrMembers);
            gLog.debug("Best Member: " + mBestMember);
            gLog.debug("Nr Concepts: " + mNrConcepts);
            gLog.debug("Best concept: " + mBestConcept);
            gLog.debug("Best Concept Weight: " + mBestConceptWeight);
        }
    }

    /**
     * The best concept weight comes before the best concept text in this parameter list, the
     * reverse of the decoded order. No 16-bit reduction is applied to pNrConcepts here.
     */
    AsnOpiClusterInfo(int pClusterNr, float pClusterScore, int pNrMembers,
                      int pBestMember, int pNrConcepts, float pBestConceptWeight,
                      String pBestConcept) {
        mClusterNr = pClusterNr;
        mClusterScore = pClusterScore;
        mNrMembers = pNrMembers;
        mBestMember = pBestMember;
        mNrConcepts = pNrConcepts;
        mBestConceptWeight = pBestConceptWeight;
        mBestConcept = pBestConcept;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiClusterInfo#getClusterNr()
     */
    public int getClusterNr() {
        return mClusterNr;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiClusterInfo#getClusterScore()
     */
    public float getClusterScore() {
        return mClusterScore;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiClusterInfo#getNrMembers()
     */
    public int getNrMembers() {
        return mNrMembers;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiClusterInfo#getBestMember()
     */
    public int getBestMember() {
        return mBestMember;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiClusterInfo#getNrConcepts()
     */
    public int getNrConcepts() {
        return mNrConcepts;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiClusterInfo#getBestConcept()
     */
    public String getBestConcept() {
        return mBestConcept;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiClusterInfo#getBestConceptWeight()
     */
    public float getBestConceptWeight() {
        return mBestConceptWeight;
    }

}
