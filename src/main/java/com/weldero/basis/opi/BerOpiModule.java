/*
 * Defines the OPI tag constants and the single BER module used to decode OPI objects.
 * createBerIdentifier and getOpiId convert between an OPI id and a BerIdentifier. The private
 * constructor registers the factory of each Asn type with the base BerModule, once, on the first
 * getInstance call.
 */
package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.ber.BerModule;

class BerOpiModule extends BerModule
{
    static final int FIELD = 0;
    static final int MEMBER = 0x1000001;
    static final int LOOK_TERM = 0x1000002;
    static final int BROWSE_TERM = 0x1000003;
    static final int STATUS_ENTRY = 0x1000004;
    static final int DATA_BUFFER = 0x1000004;
    static final int TOC_ENTRY = 0x1000005;
    static final int VIEW_FIELD = 0x1000006;
    static final int THES_RELATION = 0x1000007;
    static final int SIGNON_ENTRY = 0x1000008;
    static final int OPENDB_ENTRY = 0x1000009;
    static final int USER_ENTRY = 0x100000A;
    static final int AUTHORIZATION_ENTRY = 0x100000B;
    static final int DATABASE_ENTRY = 0x100000C;
    static final int SYSGEN_ENTRY = 0x100000D;
    static final int CONCEPT = 0x100000E;
    static final int CLUSTER_CONCEPT = 0x100000F;
    static final int CLUSTER_MEMBER = 0x1000010;
    static final int CLUSTER_INFO = 0x1000011;
    
    static final int TIO_START = 11;
    static final int TIO_STOP = 115;
    static final int INTEGER_START = 101;
    static final int INTEGER_STOP = 4000;
    
    static final int STATUS = 0x1000FA1;
    static final int RETURN_CODE = 3001;
    static final int DETAIL_CODE = 3002;
    static final int ERROR_COUNT = 3003;
    static final int WARN_COUNT = 3004;
    static final int INFORM_COUNT = 3005;

    static final int PACKET_START = 0x1001005;
    
    /**
     * Created lazily by getInstance. That method is synchronized, so concurrent first calls cannot
     * create two modules and register the factories twice.
     */
    private static BerOpiModule gModule;
    
    public static synchronized BerOpiModule getInstance()
    {
        if (gModule == null)
            gModule = new BerOpiModule();
        return gModule;
    }
    
    // Bit 24 of the OPI id selects the constructed form; the rest is the tag number
    static BerIdentifier createBerIdentifier(int pOpiId)
    {
        // Example: THES_RELATION 0x1000007 has bit 24 set, so form = 0x1000000 >> 19 = 32 and
        // tagNumber = 7. An id without that bit, such as RETURN_CODE 3001, gives form 0 and tag
        // 3001. The class is always 64.
        int form = (pOpiId & 0x1000000) >> 19;
        int tagNumber = pOpiId & 0xFEFFFFFF;
        return new BerIdentifier(64, form, tagNumber);
    }

    static int getOpiId(BerIdentifier pIdentifier)
    {
        // This is the inverse of createBerIdentifier. Form 32 shifted left by 19 gives 0x1000000,
        // so tag 7 maps back to 0x1000007. Forms 0 and 32, the two createBerIdentifier produces,
        // round-trip this way.
        return pIdentifier.getTagNumber() + (pIdentifier.getForm() << 19);
    }

    private BerOpiModule()
    {
        // Three factories, AsnOpiInteger, AsnOpiOctets and AsnOpiPacket, are registered without an
        // identifier. The rest are registered with their own gIDENTIFIER.
        registerFactory(AsnOpiBrowseTerm.gFACTORY, AsnOpiBrowseTerm.gIDENTIFIER);
        registerFactory(AsnOpiClusterConcept.gFACTORY, AsnOpiClusterConcept.gIDENTIFIER);
        registerFactory(AsnOpiClusterInfo.gFACTORY, AsnOpiClusterInfo.gIDENTIFIER);
        registerFactory(AsnOpiClusterMember.gFACTORY, AsnOpiClusterMember.gIDENTIFIER);
        registerFactory(AsnOpiConcept.gFACTORY, AsnOpiConcept.gIDENTIFIER);
        registerFactory(AsnOpiField.gFACTORY, AsnOpiField.gIDENTIFIER);
        registerFactory(AsnOpiInteger.gFACTORY);
        registerFactory(AsnOpiLookTerm.gFACTORY, AsnOpiLookTerm.gIDENTIFIER);
        registerFactory(AsnOpiMember.gFACTORY, AsnOpiMember.gIDENTIFIER);
        registerFactory(AsnOpiOctets.gFACTORY);
        registerFactory(AsnOpiPacket.gFACTORY);
        registerFactory(AsnOpiStatus.gFACTORY, AsnOpiStatus.gIDENTIFIER);
        registerFactory(AsnOpiDataBuffer.gFACTORY, AsnOpiDataBuffer.gIDENTIFIER);
        registerFactory(AsnOpiSaAuthorizationEntry.gFACTORY, AsnOpiSaAuthorizationEntry.gIDENTIFIER);
        registerFactory(AsnOpiSaDatabaseEntry.gFACTORY, AsnOpiSaDatabaseEntry.gIDENTIFIER);
        registerFactory(AsnOpiSaOpenDbEntry.gFACTORY, AsnOpiSaOpenDbEntry.gIDENTIFIER);
        registerFactory(AsnOpiSaSignonEntry.gFACTORY, AsnOpiSaSignonEntry.gIDENTIFIER);
        registerFactory(AsnOpiSaSysgenEntry.gFACTORY, AsnOpiSaSysgenEntry.gIDENTIFIER);
        registerFactory(AsnOpiSaUserEntry.gFACTORY, AsnOpiSaUserEntry.gIDENTIFIER);
        registerFactory(AsnOpiThesaurusRelation.gFACTORY, AsnOpiThesaurusRelation.gIDENTIFIER);
        registerFactory(AsnOpiViewField.gFACTORY, AsnOpiViewField.gIDENTIFIER);
    }
}
