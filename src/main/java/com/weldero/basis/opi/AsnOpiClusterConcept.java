/*
 * Decodes a cluster concept exactly as AsnOpiConcept does, inheriting its weight and value
 * parsing. It differs only in the identifier its factory matches and that getIdentifier reports.
 */
package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.ber.BerObject;
import com.weldero.basis.ber.BerObjectFactory;

/**
 * Representation of a ClusterSpecialTerm structure.
 */
class AsnOpiClusterConcept extends AsnOpiConcept implements OpiClusterConcept {

    static final BerIdentifier gIDENTIFIER = BerOpiModule.createBerIdentifier(BerOpiModule.CLUSTER_CONCEPT);
    static final BerObjectFactory gFACTORY = new BerObjectFactory() {
        public boolean acceptsIdentifier(BerIdentifier pIdentifier) {
            return pIdentifier.equals(gIDENTIFIER);
        }

        public BerObject createBerObject() {
            return new AsnOpiClusterConcept();
        }
    };

    protected AsnOpiClusterConcept() {
    }

    /**
     * Builds a concept directly from a weight and a value without reading a stream. getIdentifier
     * still returns the cluster-concept identifier.
     */
    AsnOpiClusterConcept(float pWeight, String pValue) {
        mValue = pValue;
        mWeight = pWeight;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldero.basis.opi.OpiClusterConcept#getIdentifier()
     */
    public BerIdentifier getIdentifier() {
        return gIDENTIFIER;
    }
}
