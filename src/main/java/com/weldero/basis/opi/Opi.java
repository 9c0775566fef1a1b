package com.weldero.basis.opi;

import com.vizdom.util.UnreachableCodeException;

import java.util.HashMap;
import java.util.Map;

//***************************************************************************************/
/**
This is the package for integrating the client side capabilities
into the Basis application.

<p>
Ideally we would have these constants defined in their individual
classes as static public final variables and then by importing the class into
Opti these would be ready to use, but interfaces cannot
have static methods declared in their interfaces. According to
the Java language specification, a further option would be to define the
variables as public final in the interface itself implying that the classes
implementing these interfaces will contain the constants, but this technique
has been discouraged in most javadocs written, so many of the static public final
variables remain in this class.
<p>
To allow for client/server capabilities, we have also created a layer
which defines our own types that we will use instead of the standard language
types. In most instances these classes map completely to the language types
but this allows us to override those cases where we have special cases
such as simple types that need to contain NULL values.

*/

public final class Opi
{






   /**
    * Package-private, unlike nearly every other constant here, so only classes in
    * com.weldero.basis.opi can use it.
    */
   static final int MAX_OTHER_TLV_LC = 200;

   /**
   maximum length of a host password name when including host information as part of the
   signon
   <p>
   This value is number of characters and does not include a null terminator.
   Note that there is a hard-coded value of 32 that cannot be increased.
   @see DVKeyValSpec
   @see Opi#MAX_HOST_USER_NAME_LC
   */
   public static final int MAX_HOST_PASSWORD_NAME_LC = 32;


   /**
   maximum length of a host user identifier when including host information as part of the
   signon
   <p>
   This value is number of characters and does not include a null terminator.
   Note that there is a hard-coded value of 32 that cannot be increased.
   @see DVKeyValSpec
   @see Opi#MAX_HOST_PASSWORD_NAME_LC
   */
   public static final int MAX_HOST_USER_NAME_LC = 32;




   /*********************************************************************************/
   /**
   the enumerated attribute SERVEROPS is set to this
   if the server system is undefined
   */
   public static final int SERVER_SYSTEM_UNDEFINED = 0;

   /**
   the enumerated attribute SERVEROPS is set to this
   if the server system is UNIX
   <p>
   Use the constant SERVEROPS or RPCSERVEROPS when
   getting and setting the value.
   <p>
   Any conversion that is needed to or from this value is done
   internally within the opi.
   @see Opi#SERVER_SYSTEM_UNDEFINED
   @see Opi#SERVER_SYSTEM_VMS
   @see Opi#SERVER_SYSTEM_MVS
   @see Opi#SERVER_SYSTEM_NT
   @see Opi#SERVEROPS
   @see CConnection#RPCSERVEROPS
   */
   public static final int SERVER_SYSTEM_UNIX = 1;

   /**
   the enumerated attribute SERVEROPS is set to this
   if the server system is VMS
   <p>
   Use the constant SERVEROPS or RPCSERVEROPS when
   getting and setting the value.
   <p>
   Any conversion that is needed to or from this value is done
   internally within the opi.
   @see Opi#SERVER_SYSTEM_UNDEFINED
   @see Opi#SERVER_SYSTEM_UNIX
   @see Opi#SERVER_SYSTEM_MVS
   @see Opi#SERVER_SYSTEM_NT
   @see Opi#SERVEROPS
   @see CConnection#RPCSERVEROPS
   */
   public static final int SERVER_SYSTEM_VMS = 2;

   /**
   the enumerated attribute SERVEROPS is set to this
   if the server system is MVS
   <p>
   Use the constant SERVEROPS or RPCSERVEROPS when
   getting and setting the value.
   <p>
   Any conversion that is needed to or from this value is done
   internally within the opi.
   @see Opi#SERVER_SYSTEM_UNDEFINED
   @see Opi#SERVER_SYSTEM_UNIX
   @see Opi#SERVER_SYSTEM_VMS
   @see Opi#SERVER_SYSTEM_NT
   @see Opi#SERVEROPS
   @see CConnection#RPCSERVEROPS
   */
   public static final int SERVER_SYSTEM_MVS = 3;

   /**
   the enumerated attribute SERVEROPS is set to this
   if the server system is NT
   <p>
   Use the constant SERVEROPS or RPCSERVEROPS when
   getting and setting the value.
   <p>
   Any conversion that is needed to or from this value is done
   internally within the opi.
   @see Opi#SERVER_SYSTEM_UNDEFINED
   @see Opi#SERVER_SYSTEM_UNIX
   @see Opi#SERVER_SYSTEM_VMS
   @see Opi#SERVER_SYSTEM_MVS
   @see Opi#SERVEROPS
   @see CConnection#RPCSERVEROPS
   */
   public static final int SERVER_SYSTEM_NT = 4;

   /**
   the enumerated attribute SERVEROPS is set to this
   if the server system is Linux
   <p>
   Use the constant SERVEROPS or RPCSERVEROPS when
   getting and setting the value.
   <p>
   Any conversion that is needed to or from this value is done
   internally within the opi.
   @see Opi#SERVER_SYSTEM_UNDEFINED
   @see Opi#SERVER_SYSTEM_UNIX
   @see Opi#SERVER_SYSTEM_VMS
   @see Opi#SERVER_SYSTEM_MVS
   @see Opi#SERVEROPS
   @see CConnection#RPCSERVEROPS
   */
   public static final int SERVER_SYSTEM_LINUX = 5;


   /*********************************************************************************/
   /**
   used to indicate no transaction is in progress
   @see Session
   */
   public static final int IN_TRANSACTION_NONE = 0;

   /**
   used to indicate a transaction is in progress
   @see Session
   */
   public static final int IN_TRANSACTION_STD = 1;

   /**
   used to indicate a thesaurus transaction is in progress
   @see Session
   */
   public static final int IN_TRANSACTION_THES = 2;

   /*********************************************************************************/
   /**
   Use this value for fileTransferMethod parameter when the
   client and server share the same directory
   */
   public static final int FILE_BTNF = 0;

   /**
   Use this value for fileTransferMethod parameter when the
   client and server DON'T share the same directory,
   but are on the same machine
   */
   public static final int FILE_BBNF = 1;

   /**
   Use this value for fileTransferMethod parameter when the
   client and server DON'T share the same directory
   and aren't on the same machine
   */
   public static final int FILE_FORM = 2;

   /**
   Use this value for fileTransferMethod parameter when the
   client and server don't share directory structure
   unix to nt novell
   */
   public static final int FILE_OTHER = 3;

   /**
   Use this value for fileTransferMethod parameter when the
   client and server don't share directory structure
   unix to nt novell
   @see Session#fileTransferMethod
   */
   public static final int FILE_REMOTE = 4;

   /**
   Use this value for fileTransferMethod parameter when the
   client and server don't share directory structure
   unix to nt novell
   @see Session#fileTransferMethod
   */
   public static final int FILE_SHARED = 5;

   /**
   Use this value for fileTransferMethod parameter when the
   client and server don't share directory structure
   unix to nt novell
   @see Session#fileTransferMethod
   */
   public static final int FILE_LOCAL = 6;


   /*********************************************************************************/
   /**
   Use this value for recordType parameter when the
   record to be imported is variable length
   @see ConvertedTextImport
   @see Session#exportRecordType
   @see Session#importRecordType
   @see Session#saveRecordType
   */
   public static final int REC_TYPE_VAR = 0;

   /**
   Use this value for recordType parameter when the
   record to be imported is fixed length
   @see ConvertedTextImport
   @see Session#exportRecordType
   @see Session#importRecordType
   @see Session#saveRecordType
   */
   public static final int REC_TYPE_FIX = 1;

   /*********************************************************************************/
   /**
   used to indicate the caller has no interest in any
   rejected records
   */
   public static final int REJ_INPUT = 0;


   /*********************************************************************************/
   /**
   used to indicate that the caller wants the file constructed
   if it does not exist
   @see Session#openFile
   */
   public static final int OPNFIL_CONSTRUCT = 1;

   /**
   used to indicate that the caller wants the file constructed
   if it does not exist or is an older version
   @see Session#openFile
   */
   public static final int OPNFIL_CONSTRUCT_OVERWRITE = 2;


   /**
   use this constant to open a file for use with type=binary, usually
   when the DVKeyValSpec is needed.
   */
   public static final String OPNFIL_MVS_BINARY = "TYPE=BINARY";



   /*********************************************************************************/
   /**
   used to indicate that the caller wants to append only to the file
   when calling detachFile() as an intent value to formalise
   the DVITObj.ntCreate intent parameter
   @see Session#attachFile
   @see Session#detachFile
   */
   public static final int OPEN_INTENT_APPEND = 0;

   /**
   used to indicate that the caller wants write only to the file
   when calling detachFile() as an intent value to formalise
   the DVITObj.ntCreate intent parameter
   @see Session#attachFile
   @see Session#detachFile
   */
   public static final int OPEN_INTENT_WRITE = 1;

   /**
   used to indicate that the caller wants read only to the file
   when calling detachFile() as an intent value to formalise
   the DVITObj.ntCreate intent parameter
   @see Session#attachFile
   @see Session#detachFile
   */
   public static final int OPEN_INTENT_READ = 2;

   /**
   used to indicate that the caller wants to have the file created
   if it does not exist
   when calling detachFile() as an intent value to formalise
   the DVITObj.ntCreate intent parameter
   @see Session#attachFile
   @see Session#detachFile
   */
   public static final int OPEN_INTENT_CREATE = 3;

   /**
   used to indicate that the caller wants to append only to the binary file
   when calling detachFile() as an intent value to formalise
   the DVITObj.ntCreate intent parameter
   @see Session#attachFile
   @see Session#detachFile
   */
   public static final int OPEN_INTENT_APPEND_BINARY = 4;

   /**
   used to indicate that the caller wants write only to the binary file
   when calling detachFile() as an intent value to formalise
   the DVITObj.ntCreate intent parameter
   @see Session#attachFile
   @see Session#detachFile
   */
   public static final int OPEN_INTENT_WRITE_BINARY = 5;

   /**
   used to indicate that the caller wants read only to the binary file
   when calling detachFile() as an intent value to formalise
   the DVITObj.ntCreate intent parameter
   @see Session#attachFile
   @see Session#detachFile
   */
   public static final int OPEN_INTENT_READ_BINARY = 6;

   /**
    * Eighty is a plain literal. MAX_DIR_LC, MAX_FIELD_LABEL_LC and MAX_TELL share the number but
    * do not refer to this constant, so changing it moves none of them.
    */
   public static final int DEF_REC_LC = 80;

   /**
   When { @link DVITObj#ntEOLType } is not set to a value, then
   { @link  DVITObj#bEOLType } contains an unknown value. Applications should set
   { @link  DVITObj#ntEOLType } to one of the other
   { @code  DVES_FILE_EOL_TYPE_<n>} values.
   */
   public static final int FILE_EOL_TYPE_UNDEFINED = 0;


   /**
   Specifies a carriage return as an end-of-line character sequence.
   */
   public static final int FILE_EOL_TYPE_CR = 1;


   /**
   Specifies <CR><LF>
   as an end-of-line character sequence.
   */
   public static final int FILE_EOL_TYPE_CRLF = 2;



   /**
   Specifies linefeed as an end-of-line character sequence.
   */
   public static final int FILE_EOL_TYPE_LF = 3;


   /* Possible update action value for transaction processing */
   public static final int ACTION_UPD = 0;
   /**
    * Update actions run 0–2, with ACTION_UPD as the zero value.
    */
   public static final int ACTION_ADMIN = 1;
   public static final int ACTION_MAINT = 2;

   /*
   Import/Export document attributes; enumerated values for getAttr and
   getSubAttr methods of CExport/CImport
   */

   /* Document-level attributes */
   public static final int ATT_FILE_OPTIONS = 1;
   /**
    * Document-level ids 1–39 share one sequence with the XFormCtl, file, callback and revision ids
    * below, which continue without a gap up to 73. Every getAttr/getSubAttr id from 1 to 73 is
    * therefore distinct.
    */
   public static final int ATT_FILE_NAME_OR_AREA = 2;
   public static final int ATT_DB_ID = 3;
   public static final int ATT_DOC_ID = 4;
   public static final int ATT_DOC_ACTION = 5;
   public static final int ATT_DOC_MERGE = 6;
   public static final int ATT_FLDGRP_MERGE = 7;
   public static final int ATT_SEC_ID = 8;
   public static final int ATT_SEC_AFTER = 9;
   public static final int ATT_SEC_BEFORE = 10;
   public static final int ATT_PHYTXT_FILE = 11;
   public static final int ATT_PHYTXT_FORMAT = 12;
   public static final int ATT_STDFLD_ID = 13;
   public static final int ATT_SUBFLD_NUMBER = 14;
   public static final int ATT_SUBFLD_VALUE = 15;
   public static final int ATT_TIFLD_ID = 16;

   public static final int ATT_TILINE_VALUE = 17;

   public static final int ATT_TXTSTM_ID = 18;
   public static final int ATT_STDFLD_WRAP_MARK = 19;
   public static final int ATT_INDTXT_PARSE_SGML = 20;
   public static final int ATT_INDTXT_LINE_OPT = 21;
   public static final int ATT_STDFLD_VALUETYPE = 22;
   public static final int ATT_STDFLD_MERGE = 23;
   public static final int ATT_TIFLD_PARSESGML = 24;
   public static final int ATT_TIFLD_LINEOPTION = 25;
   public static final int ATT_DOC_RETENTITYREFS = 26;
   public static final int ATT_XFORMCTL_KEYPAK_OPT_FILE = 27;  // also for XFormCtl
   public static final int ATT_DOC_REFERENCE = 28;
   public static final int ATT_DOC_WRAPMARKINDATA = 29;
   public static final int ATT_DOC_WRAPMARK = 30;
   public static final int ATT_FLDGRP_LEVEL = 31;
   public static final int ATT_NO_FIELDS     = 32; // also for XFormCtl
   public static final int ATT_MAX_FIELDS    = 33; // also for XFormCtl
   public static final int ATT_VIEWSPEC      = 34; // also for XFormCtl
   public static final int ATT_SUBFLD_DELIM  = 35; // also for XFormCtl
   public static final int ATT_TXTIMG_DELIM  = 36; // also for XFormCtl
   public static final int ATT_FIELD_NAME    = 37; // also for XFormCtl
   public static final int ATT_FIELD_VALUE   = 38; // also for XFormCtl
   public static final int ATT_FIELD_TYPE    = 39; // also for XFormCtl


   /* Other XFormCtl attributes */
   public static final int ATT_CONVERTER              = 40;
   /**
    * The relation attributes continue the same sequence at 41–54.
    */
   public static final int ATT_REL_PRIM_TERM          = 41;
   public static final int ATT_REL_RELATION_NAME      = 42;
   public static final int ATT_REL_SEC_TERM_LC        = 43;
   public static final int ATT_REL_ANNOTATION         = 44;
   public static final int ATT_REL_CLASS_TAG          = 45;
   public static final int ATT_REL_RECIP_ANNOT        = 46;
   public static final int ATT_REL_RECIP_CTAG         = 47;
   public static final int ATT_REL_THESAURUS          = 48;
   public static final int ATT_REL_PRINT_TAG          = 49;
   public static final int ATT_REL_USAGE              = 50;
   public static final int ATT_REL_LEVEL              = 51;
   public static final int ATT_REL_MEMBERS            = 52;
   public static final int ATT_REL_REFERENCES         = 53;
   public static final int ATT_REL_SECONDARY_TERM     = 54;


   /**
    * File attributes take 55–57. The callback attributes follow directly at 58.
    */
   public static final int ATT_FILE_TYPE              = 55;
   public static final int ATT_FILE_EOL_TYPE          = 56;
   public static final int ATT_FILE_SIZE              = 57;

   public static final int ATT_OPEN_CALLBACK          = 58;
   public static final int ATT_CLOSE_CALLBACK         = 59;
   public static final int ATT_READ_CALLBACK          = 60;
   public static final int ATT_WRITE_CALLBACK         = 61;
   public static final int ATT_DELETE_CALLBACK        = 62;

   public static final int ATT_FORMAT_OUTPUT          = 63;
   public static final int ATT_DEFAULT_MODEL_SPEC     = 64;
   public static final int ATT_PRESENTER_NAME         = 65;
   public static final int ATT_IGNORE_INTERRUPTS      = 66;
   public static final int ATT_MESSAGE_EOL_TYPE       = 67;

   /**
    * 68 and 69 close the run before the revision-control ids start at 70.
    */
   public static final int ATT_CNV_BYTESTR_TO_HEX      = 68;
   public static final int ATT_INDTXT_PRECEDING_LINE_BREAK = 69;


   // Hierarchical Revision control attributes
   public static final int ATT_REL_ADD_UID = 70;
   /**
    * The revision-control ids take 70–73, the end of the attribute sequence.
    */
   public static final int ATT_REL_REVISION_UID = 71;
   public static final int ATT_REL_ADD_DATE = 72;
   public static final int ATT_REL_REVISION_DATE = 73;



   public static final int REVISION_LEVEL = 1; // revision level of opi

   /*********************************************************************************/
   /*
   VC function constants                                        M=import only,  E=Export only
   */
   public static final int VC_MAKE_CONNECTION     = 1;
   /**
    * Function codes run from 1 to 372 with no gaps, and the DXF_ names share the sequence
    * (208–224, 269, 270). The MAX_CONCEPT_* and MAX_CLUSTER_* limits declared inside the list are
    * not function codes.
    */
   public static final int VC_DESTROY_CONNECTION  = 2;
   public static final int VC_CONN_RPCSERVER      = 3;
   public static final int VC_DISCONN_RPCSERVER   = 4;
   public static final int VC_CONN_DB_SERVER      = 5;
   public static final int VC_DISCONN_DB_SERVER   = 6;
   public static final int VC_SET_CONNECTION_VALUE= 7;
   public static final int VC_OPEN_DATABASE       = 8;
   public static final int VC_CLOSE_DATABASE      = 9;
   public static final int VC_FIND                = 10;
   public static final int VC_DISCARD_SETS        = 11;
   public static final int VC_MAKE_FIELD_LIST     = 12;
   public static final int VC_FREE_FIELD_LIST     = 13;
   public static final int VC_GET_SEC_INFO        = 14;
   public static final int VC_GET_TEXT_INFO       = 15;
   public static final int VC_GET_TOC_DATA        = 16;
   public static final int VC_GET_DATA            = 17;
   public static final int VC_GET_TEXT_DATA       = 18;

   public static final int VC_START_TRANSACTION   = 19;
   public static final int VC_FINISH_TRANSACTION  = 20;
   public static final int VC_ABORT_TRANSACTION   = 21;

   public static final int VC_IMPORT_FILE         = 22; // E
   public static final int VC_IMPORT_DOC_LEVEL    = 23;
   public static final int VC_IMPORT_SEC          = 24; // E
   public static final int VC_IMPORT_SEC_LEVEL    = 25;
   public static final int VC_IMPORT_TEXT_LEVEL   = 26;

   public static final int VC_EXPORT_DOC          = 27; // M
   public static final int VC_EXPORT_DOC_LEVEL    = 28;
   public static final int VC_EXPORT_SEC          = 29; // M
   public static final int VC_EXPORT_SEC_LEVEL    = 30;
   public static final int VC_EXPORT_TEXT_LEVEL   = 31;

   public static final int VC_DELETE_DOC          = 32;
   public static final int VC_DELETE_SEC          = 33;
   public static final int VC_DISCARD_DOC         = 34;
   public static final int VC_DISCARD_SEC         = 35;

   public static final int VC_LOOK                = 36;
   public static final int VC_BROWSE              = 37;

   public static final int VC_GET_MODEL_INFO      = 38;
   public static final int VC_GET_VIEW_INFO       = 39;
   public static final int VC_GET_FIELD_INFO_NAME = 40;
   public static final int VC_GET_FIELD_INFO_POS  = 41;

   public static final int VC_GET_STATUS_COUNT    = 42;
   public static final int VC_GET_STATUS_INFO     = 43;
   public static final int VC_GET_DETAILED_STATUS = 44;

   public static final int VC_GET_CONVERTER_INFO  = 45;
   public static final int VC_GET_PRESENTER_INFO  = 46;

   public static final int VC_CANCEL              = 47;
   public static final int VC_GET_INST_SPEC_ATTR  = 48;
   public static final int VC_RPCSERVER_CALLBACK  = 49;
   public static final int VC_CLEAR_STATUS_INFO   = 50;

   public static final int VC_QACTL_SCORE         = 51;
   public static final int VC_QADIFF              = 52;
   public static final int VC_GET_DISPLAY_TIO     = 53;
   public static final int VC_MAKE_DEF_BNF_ATTRS  = 54;
   public static final int VC_DESTROY_DEF_BNF_ATTRS=55;
   public static final int VC_SET_DEF_BNF_ATTRS   = 56;
   public static final int VC_DESTROY_FILE        = 57;
   public static final int VC_SET_FILE_ATTR       = 58;
   public static final int VC_SET_INST_SPEC_ATTR  = 59;
   public static final int VC_MAKE_INST_SPEC      = 60;
   public static final int VC_DESTROY_INST_SPEC   = 61;
   public static final int VC_MAKE_FILE           = 62;
   public static final int VC_MAKE_BROWSE_TERM    = 63;
   public static final int VC_DESTROY_BROWSE_TERM = 64;
   public static final int VC_GET_BROWSE_TERM     = 65;
   public static final int VC_GET_BROWSE_TERM_ATTRS  = 66;
   public static final int VC_MAKE_DATA_BUFF         = 67;
   public static final int VC_DESTROY_DATA_BUFF      = 68;
   public static final int VC_MAKE_FIELD             = 69;
   public static final int VC_DESTROY_FIELD          = 70;
   public static final int VC_GET_FIELD              = 71;
   public static final int VC_GET_TEXT_FIELD         = 72;
   public static final int VC_MAKE_LOOK_TERM         = 73;
   public static final int VC_DESTROY_LOOK_TERM      = 74;
   public static final int VC_GET_LOOK_TERM          = 75;
   public static final int VC_GET_LOOK_TERM_ATTRS    = 76;
   public static final int VC_MAKE_MEMBER            = 77;
   public static final int VC_DESTROY_MEMBER         = 78;
   public static final int VC_GET_MEMBER             = 79;
   public static final int VC_GET_MEMBER_ATTRS       = 80;
   public static final int VC_MAKE_STATUS_ENTRY      = 81;
   public static final int VC_DESTROY_STATUS_ENTRY   = 82;
   public static final int VC_GET_STATUS_ENTRY       = 83;
   public static final int VC_GET_STATUS_ENTRY_ATTRS = 84;
   public static final int VC_DESTROY_TOC_ENTRY      = 85;
   public static final int VC_GET_TOC_ENTRY          = 86;
   public static final int VC_MAKE_TOC_ENTRY         = 87;
   public static final int VC_GET_TOC_ENTRY_ATTRS    = 88;
   public static final int VC_START_GET_TEXT         = 89;
   public static final int VC_FINISH_GET_TEXT        = 90;

   public static final int VC_EXPORT_FILE            = 91;
   public static final int VC_MAKE_DOCUMENT          = 92;
   public static final int VC_DESTROY_DOCUMENT       = 93;
   public static final int VC_BEGIN_DOCUMENT         = 94;
   public static final int VC_END_DOCUMENT           = 95;
   public static final int VC_MAKE_FIELDGROUP        = 96;
   public static final int VC_DESTROY_FIELDGROUP     = 97;
   public static final int VC_BEGIN_FIELDGROUP       = 98;
   public static final int VC_END_FIELDGROUP         = 99;
   public static final int VC_MAKE_TEXTSTREAM        = 100;
   public static final int VC_DESTROY_TEXTSTREAM     = 101;
   public static final int VC_SET_TEXTSTREAM_ATTR    = 102;
   public static final int VC_BEGIN_TEXTSTREAM       = 103;
   public static final int VC_END_TEXTSTREAM         = 104;
   public static final int VC_MAKE_STNDFIELD         = 105;
   public static final int VC_DESTROY_STNDFIELD      = 106;
   public static final int VC_SET_STNDFIELD_ATTR     = 107;
   public static final int VC_BEGIN_STNDFIELD        = 108;
   public static final int VC_END_STNDFIELD          = 109;
   public static final int VC_MAKE_TXTIMGFIELD       = 110;
   public static final int VC_DESTROY_TXTIMGFIELD    = 111;
   public static final int VC_SET_TXTIMGFIELD_ATTR   = 112;
   public static final int VC_BEGIN_TXTIMGFIELD      = 113;
   public static final int VC_END_TXTIMGFIELD        = 114;
   public static final int VC_MAKE_SUBFIELD          = 115;
   public static final int VC_DESTROY_SUBFIELD       = 116;
   public static final int VC_BEGIN_SUBFIELD         = 117;
   public static final int VC_SET_SUBFIELD_ATTR      = 118;
   public static final int VC_CONSTRUCT_SUBFIELD     = 119;
   public static final int VC_MAKE_PHYSTEXT          = 120;
   public static final int VC_DESTROY_PHYSTEXT       = 121;
   public static final int VC_SET_PHYSTEXT_ATTR      = 122;
   public static final int VC_CONSTRUCT_PHYSTEXT     = 123;
   public static final int VC_MAKE_INDTEXT           = 124;
   public static final int VC_DESTROY_INDTEXT        = 125;
   public static final int VC_BEGIN_INDTEXT          = 126;
   public static final int VC_END_INDTEXT            = 127;
   public static final int VC_MAKE_TXTIMGLINE        = 128;
   public static final int VC_DESTROY_TXTIMGLINE     = 129;
   public static final int VC_BEGIN_TXTIMGLINE       = 130;
   public static final int VC_SET_TXTIMGLINE_ATTR    = 131;
   public static final int VC_CONSTRUCT_TXTIMGLINE   = 132;
   public static final int VC_MAKE_SECTION           = 133;
   public static final int VC_DESTROY_SECTION        = 134;

   public static final int VC_INIT_DEF_BNF_ATTRS     = 135;
   public static final int VC_BEGIN_SECTION          = 136;
   public static final int VC_END_SECTION            = 137;
   public static final int VC_OPEN_FILE              = 138;
   public static final int VC_CLOSE_FILE             = 139;

   public static final int VC_GET_PHYSTEXT_ATTR      = 140;
   public static final int VC_GET_STNDFIELD_ATTR     = 141;
   public static final int VC_GET_SUBFIELD_ATTR      = 142;
   public static final int VC_GET_TXTIMGFIELD_ATTR   = 143;
   public static final int VC_GET_TXTIMGLINE_ATTR    = 144;
   public static final int VC_GET_TEXTSTREAM_ATTR    = 145;
   public static final int VC_GET_DEF_BNF_ATTRS      = 146;
   public static final int VC_SET_SECTION_ATTR       = 147;
   public static final int VC_GET_SECTION_ATTR       = 148;
   public static final int VC_MAKE_DATABASE          = 149;
   public static final int VC_DESTROY_DATABASE       = 150;
   public static final int VC_SET_DATABASE_ATTR      = 151;
   public static final int VC_GET_DATABASE_ATTR      = 152;
   public static final int VC_BEGIN_DATABASE         = 153;
   public static final int VC_END_DATABASE           = 154;
   public static final int VC_SET_INDTEXT_ATTR       = 155;
   public static final int VC_GET_INDTEXT_ATTR       = 156;
   public static final int VC_INIT_INDTEXT           = 157;
   public static final int VC_INIT_DOCUMENT          = 158;
   public static final int VC_INIT_FIELDGROUP        = 159;
   public static final int VC_SET_FIELDGROUP_ATTR    = 160;
   public static final int VC_GET_FIELDGROUP_ATTR    = 161;
   public static final int VC_INIT_STNDFIELD         = 162;
   public static final int VC_INIT_TXTIMGFIELD       = 163;
   public static final int VC_INIT_SUBFIELD          = 164;
   public static final int VC_INIT_TEXTSTREAM        = 165;
   public static final int VC_INIT_PHYSTEXT          = 166;
   public static final int VC_INIT_SECTION           = 167;
   public static final int VC_INIT_TXTIMGLINE        = 168;
   public static final int VC_INIT_DATABASE          = 169;
   public static final int VC_INIT_INST_SPEC         = 170;
   public static final int VC_INIT_FILE              = 171;
   public static final int VC_SET_DETAILED_STATUS    = 172;
   public static final int VC_GET_MESSAGE_TEXT       = 173;

   public static final int VC_CR_OPEN_DISPLAY        = 174;
   public static final int VC_CR_OPEN_DOC            = 175;
   public static final int VC_CR_SEEK_TEXT           = 176;
   public static final int VC_CR_READ_TEXT           = 177;
   public static final int VC_CR_SET_DISPLAY_TUNE    = 178;
   public static final int VC_CR_CLOSE_DOC           = 179;
   public static final int VC_CR_CLOSE_DISPLAY       = 180;

   public static final int VC_MAKE_XFORMCTL          = 181;
   public static final int VC_DESTROY_XFORMCTL       = 182;
   public static final int VC_INIT_XFORMCTL          = 183;
   public static final int VC_SET_XFORMCTL_ATTR      = 184;
   public static final int VC_GET_XFORMCTL_ATTR      = 185;

   public static final int VC_CR_INIT_TEXTDISP       = 186;
   public static final int VC_CR_GET_TEXTDISP_ATTR    = 187;
   public static final int VC_CR_MAKE_TEXTDISP       = 188;
   public static final int VC_CR_SET_TEXTDISP_ATTR   =  189;

   public static final int VC_CR_DESTROY_TEXT_DISPLAY= 190;

   public static final int VC_APP_INITIALIZE         = 191;
   public static final int VC_APP_TERMINATE          = 192;

   public static final int VC_GET_FILE_ATTR          = 193;
   public static final int VC_SET_DOCUMENT_ATTR      = 194;
   public static final int VC_GET_DOCUMENT_ATTR      = 195;
   public static final int VC_GET_REVISION_LEVEL     = 196;

   public static final int VC_MAC_IDLE               = 197;
   public static final int VC_MAC_ACTIVATE           = 198;
   public static final int VC_MAC_RESUME             = 199;
   public static final int VC_MAC_MENU               = 200;
   public static final int VC_MAC_EVENT              = 201;
   public static final int VC_GET_SGML_INFO          = 202;
   public static final int VC_PATTERN_FIND_STRING    = 203;
   public static final int VC_COPY_BGML_FILE         = 204;
   public static final int VC_DELETE_FILE            = 205;
   public static final int VC_APPEND_INDEX_TEXT      = 206;

   public static final int VC_GET_CONNECTION_VALUE   = 207;

   /**
    * The DXF codes continue the VC numbering, so a new code of either prefix must take the next
    * free number of the combined list.
    */
   public static final int DXF_VC_ADD_DOC             = 208;
   public static final int DXF_VC_DELETE_DOC          = 209;
   public static final int DXF_VC_FIND_PHRASE_COMP_TEXT = 210;
   public static final int DXF_VC_FIND_PHRASE_COMP_TITLE = 211;
   public static final int DXF_VC_MAKE_VTOC           = 212;

   public static final int DXF_VC_GET_COMP_TEXT       = 213;
   public static final int DXF_VC_DISPLAY_COMP_TEXT   = 214;

   public static final int DXF_VC_REPLACE_COMP        = 215;
   public static final int DXF_VC_DESTROY_VTOC        = 216;
   public static final int DXF_VC_INIT                = 217;
   public static final int DXF_VC_CLEAN_UP            = 218;
   public static final int DXF_VC_COLLAPSE_VTOC       = 219;
   public static final int DXF_VC_COLLAPSE_VTOC_BY_ENTRY = 220;
   public static final int DXF_VC_GET_VTOC_ATTRS      = 221;
   public static final int DXF_VC_GET_VTOC_ENTRY_ATTRS = 222;
   public static final int DXF_VC_GET_DETAILED_STATUS = 223;

   public static final int DXF_VC_GET_DOC_ATTRS       = 224;

   public static final int VC_BROWSE_EXTENDED         = 225;

   public static final int VC_OPEN_THES_DB            = 226;
   public static final int VC_CLOSE_THES_DB           = 227;
   public static final int VC_START_THES_TRANS        = 228;
   public static final int VC_FINISH_THES_TRANS       = 229;
   public static final int VC_ABORT_THES_TRANS        = 230;
   public static final int VC_ADD_THES_RELATION       = 231;
   public static final int VC_DEL_THES_RELATION       = 232;
   public static final int VC_EDIT_THES_RELATION      = 233;
   public static final int VC_MAKE_THES_BUFFER        = 234;
   public static final int VC_DESTROY_THES_BUFFER     = 235;
   public static final int VC_GET_THESDB_INFO         = 236;
   public static final int VC_GET_THES_INFO           = 237;
   public static final int VC_GET_REL_INFO            = 238;
   public static final int VC_MAKE_VIEWBUFF           = 239;
   public static final int VC_DESTROY_VIEWBUFF        = 240;
   public static final int VC_GET_VIEWBUFF_ATTR       = 241;
   public static final int VC_SET_VIEWBUFF_ATTR       = 242;
   public static final int VC_INIT_VIEWBUFF           = 243;
   public static final int VC_GET_VIEW_DATA           = 244;
   public static final int VC_PUT_VIEW_DATA           = 245;
   public static final int VC_MAKE_VIEWFIELD          = 246;
   public static final int VC_DESTROY_VIEWFIELD       = 247;
   public static final int VC_SET_VIEWFIELD_ATTR      = 248;
   public static final int VC_GET_VIEWFIELD_ATTR      = 249;
   public static final int VC_GET_VIEWFIELD_BY_INDEX  = 250;
   public static final int VC_GET_VIEWFIELD_BY_NAME   = 251;
   public static final int VC_PUT_VIEWFIELD           = 252;
   public static final int VC_MAKE_THES_RELATION      = 253;
   public static final int VC_DESTROY_THES_RELATION   = 254;
   public static final int VC_GET_THES_RELATION       = 255;
   public static final int VC_GET_THES_RELATION_ATTR  = 256;
   public static final int VC_GET_THES_SECTERM_DATA   = 257;
   public static final int VC_NEW_THES_RELATION       = 258;
   public static final int VC_OPEN_FILE_REMOTE        = 259;
   public static final int VC_CLOSE_FILE_REMOTE       = 260;
   public static final int VC_READ_FILE_REMOTE        = 261;
   public static final int VC_WRITE_FILE_REMOTE       = 262;
   public static final int VC_REMOVE_FILE_REMOTE      = 263;
   public static final int VC_CREATE_UNIQUE_FILE_REMOTE = 264;
   public static final int VC_EXEC_REMOTE             = 265;
   public static final int VC_COPY_FILE               = 266;

   public static final int VC_SET_THES_RELATION_ATTR  = 267;
   public static final int VC_PK_PROCESS_PACKET       = 268;
   public static final int DXF_GET_INTERNAL_VTOC_ENTRY_ATTRS = 269;
   public static final int DXF_VC_DUMP_DOC            = 270;

   public static final int VC_START_SUBTRANSACTION    = 271;
   public static final int VC_ABORT_SUBTRANSACTION    = 272;
   public static final int VC_FINISH_SUBTRANSACTION   = 273;

   public static final int VC_SET_CONNECTION_ATTR     = 274;
   public static final int VC_GET_CONNECTION_ATTR     = 275;

   public static final int VC_MAKE_DDB                = 276;
   public static final int VC_DESTROY_DDB             = 277;
   public static final int VC_OPEN_DDB                = 278;
   public static final int VC_CLOSE_DDB               = 279;
   public static final int VC_COMPILE_DDL             = 280;
   public static final int VC_APPLY_DDL               = 281;
   public static final int VC_GET_FOREIGN_KEYS        = 282;

   public static final int VC_STORE_RESULT_SET        = 283;
   public static final int VC_RESTORE_RESULT_SET      = 284;
   public static final int VC_GET_FIELD_LIST_BY_NAME  = 285;
   public static final int VC_GET_FIELD_LIST_BY_POSITION  = 286;
   public static final int VC_GET_AUTHORIZATION_ENTRY = 287;
   public static final int VC_ALLOCATE                = 288;
   public static final int VC_FREE                    = 289;
   public static final int VC_GET_RECORD_POINTERS     = 290;

   public static final int VC_SA_SET_SIGNON           = 291;
   public static final int VC_SA_REGISTER_USER        = 292;
   public static final int VC_SA_UNREGISTER_USER      = 293;
   public static final int VC_SA_AUTHORIZE_USER       = 294;
   public static final int VC_SA_UNAUTHORIZE_USER     = 295;
   public static final int VC_SA_BEGIN_KERNEL         = 296;
   public static final int VC_SA_TERMINATE_KERNEL     = 297;
   public static final int VC_SA_GET_SIGNONS          = 298;
   public static final int VC_SA_GET_SIGNON_ENTRY     = 299;
   public static final int VC_SA_GET_SIGNON_ENTRY_ATTR = 300;
   public static final int VC_SA_GET_OPENDBS          = 301;
   public static final int VC_SA_GET_OPENDB_ENTRY     = 302;
   public static final int VC_SA_GET_OPENDB_ENTRY_ATTR= 303;
   public static final int VC_SA_DISCONNECT           = 304;
   public static final int VC_SA_GET_USERS            = 305;
   public static final int VC_SA_GET_USER_ENTRY       = 306;
   public static final int VC_SA_GET_USER_ENTRY_ATTR  = 307;
   public static final int VC_SA_GET_AUTHORIZATIONS   = 308;
   public static final int VC_SA_GET_AUTHORIZATION_ENTRY  = 309;
   public static final int VC_SA_GET_AUTHORIZATION_ENTRY_ATTR = 310;
   public static final int VC_SA_GET_DATABASES        = 311;
   public static final int VC_SA_GET_DATABASE_ENTRY   = 312;
   public static final int VC_SA_GET_DATABASE_ENTRY_ATTR = 313;
   public static final int VC_SA_MAKE_AUTHORIZATION_ENTRY = 314;
   public static final int VC_SA_MAKE_DATABASE_ENTRY  = 315;
   public static final int VC_SA_MAKE_OPENDB_ENTRY    = 316;
   public static final int VC_SA_MAKE_SIGNON_ENTRY    = 317;
   public static final int VC_SA_MAKE_USER_ENTRY      = 318;
   public static final int VC_SA_DESTROY_AUTHORIZATION_ENTRY = 319;
   public static final int VC_SA_DESTROY_DATABASE_ENTRY = 320;
   public static final int VC_SA_DESTROY_OPENDB_ENTRY = 321;
   public static final int VC_SA_DESTROY_SIGNON_ENTRY = 322;
   public static final int VC_SA_DESTROY_USER_ENTRY   = 323;
   public static final int VC_SA_GET_SYSGEN           = 324;
   public static final int VC_SA_GET_SYSGEN_ENTRY     = 325;
   public static final int VC_SA_GET_SYSGEN_ENTRY_ATTR   = 326;
   public static final int VC_SA_SET_SYSGEN           = 327;
   public static final int VC_SA_MAKE_SYSGEN_ENTRY    = 328;
   public static final int VC_SA_DESTROY_SYSGEN_ENTRY = 329;
   public static final int VC_SA_CHECK_PRIVILEGES     = 330;
   public static final int VC_SA_ASSIGN_DATABASE      = 331;
   public static final int VC_SA_CLEAR_AUTHORIZATION_ENTRY = 332;
   public static final int VC_SA_CLEAR_DATABASE_ENTRY = 333;
   public static final int VC_SA_CLEAR_SYSGEN_ENTRY   = 334;
   public static final int VC_SA_CLEAR_USER_ENTRY     = 335;
   public static final int VC_SA_SET_AUTHORIZATION_ENTRY_ATTR = 336;
   public static final int VC_SA_SET_AUTHORIZATION_ENTRY      = 337;
   public static final int VC_SA_SET_DATABASE_ENTRY_ATTR = 338;
   public static final int VC_SA_SET_DATABASE_ENTRY   = 339;
   public static final int VC_SA_SET_SYSGEN_ENTRY_ATTR   = 340;
   public static final int VC_SA_SET_SYSGEN_ENTRY     = 341;
   public static final int VC_SA_SET_USER_ENTRY_ATTR  = 342;
   public static final int VC_SA_SET_USER_ENTRY       = 343;
   public static final int VC_SA_REREGISTER_USER      = 344;
   public static final int VC_SA_DISCONN_SERVER       = 345;


   public static final int VC_INDEX_CREATE            = 346;
   public static final int VC_INDEX_DROP              = 347;

   public static final int VC_EXTRACT_CONCEPTS_CHARSTRING = 348;
   public static final int VC_EXTRACT_CONCEPTS_FILE       = 349;
   public static final int VC_EXTRACT_CONCEPTS_DOCFIELD   = 350;
   public static final int VC_MAKE_CONCEPT            = 351;
   public static final int VC_DESTROY_CONCEPT         = 352;
   public static final int VC_GET_CONCEPT             = 353;
   public static final int VC_GET_CONCEPT_ATTRS       = 354;

   /**
    * A limit, not a function code, despite sitting in the VC list. Its 20 equals
    * VC_FINISH_TRANSACTION, so it must never be passed where a VC code is expected. The three
    * lengths below are limits as well.
    */
   public static final int MAX_CONCEPT_LIMIT          = 20;
   public static final int MAX_CONCEPT_VALUE_LC       = 501;
   public static final int MAX_CONCEPT_WEIGHT_LC      = 12;
   public static final int MAX_CONCEPT_TYPE_LC        = 32;


   /**
    * Cluster function codes resume at 355, directly after VC_GET_CONCEPT_ATTRS (354), and run to
    * 372.
    */
   public static final int VC_CLUSTER_BY_CONCEPT         = 355;
   public static final int VC_CLUSTER_BY_FIELD           = 356;
   public static final int VC_GO4_CLUSTER_INFO           = 357;
   public static final int VC_GO4_CLUSTER_CONCEPTS       = 358;
   public static final int VC_GO4_CLUSTER_MEMBERS        = 359;
   public static final int VC_DISCARD_CLUSTER_SETS       = 360;
   public static final int VC_MAKE_CLUSTER_CONCEPT       = 361;
   public static final int VC_DESTROY_CLUSTER_CONCEPT    = 362;
   public static final int VC_GET_CLUSTER_CONCEPT        = 363;
   public static final int VC_GET_CLUSTER_CONCEPT_ATTRS  = 364;
   public static final int VC_MAKE_CLUSTER_MEMBER        = 365;
   public static final int VC_DESTROY_CLUSTER_MEMBER     = 366;
   public static final int VC_GET_CLUSTER_MEMBER         = 367;
   public static final int VC_GET_CLUSTER_MEMBER_ATTRS   = 368;
   public static final int VC_MAKE_CLUSTER_INFO          = 369;
   public static final int VC_DESTROY_CLUSTER_INFO       = 370;
   public static final int VC_GET_CLUSTER_INFO           = 371;
   public static final int VC_GET_CLUSTER_INFO_ATTRS     = 372;




   /**
    * Limits, not function codes, even though they follow the cluster codes.
    */
   public static final int MAX_CLUSTER_TYPE_LC           = 255;
   public static final int MAX_RESULT_SET_NR_LC          = 7;
   public static final int MAX_CLUSTER_SET_NR_LC        = 3;
   public static final int MAX_ACTIVE_CLUSTER_SETS = 1000;


   /*********************************************************************************/
   /*
   Formalised Status constants
   <p>
   A tell back module is sent from the server with a lot of different types of status
   information. That being the kind (ie. OK, WARNING) , the source from where the information
   came, the actual informative message and possibly a detailed status (a more precisely
   worded message that might assist in diagnosing the problem). In this instance the
   'kind' and 'source' has been combined into 'source' since the 'kind' is attached
   to the individual source.
   */

   /**
   Indictes that the status of the tell message was OK
   */
   public static final int OK = 0;

   /**
   Indicates that the status of the tell message was a WARNING.
   This often indicates the records were imported OK but some types of errors with the data
   or the schemes were observed and the data that was loaded
   might not have been exactly what was wanted.
   <p>
   <I>This value is depreciated.</I> The formalized statusing scheme applys
   constant that indicate the different types
   of admin tell give an indication as to whether what is being returned is really an
   error (eg wildcard errors). The messages
   should return back everything you need about the error you received and the
   the detailed status attribute should provide insight
   if the normal tell back is not explicit enough to understand the problem.
   @see Session
   */
   public static final int WARNING = 1;

   /**
   Indicates that the status of the tell message was a WARNING.
   This often indicates the records were imported OK but some types of errors with the data
   or the schemes were observed and the data that was loaded
   might not have been exactly what was wanted.
   <p>
   <I>This value is depreciated.</I> The formalized statusing scheme applys
   constant that indicate the different types
   of admin tell give an indication as to whether what is being returned is really an
   error (eg wildcard errors). The messages
   should return back everything you need about the error you received and the
   the detailed status attribute should provide insight
   if the normal tell back is not explicit enough to understand the problem.
   @see Session
   */
   public static final int INFORM  = 1;

   /**
   Indicates that the status of the tell message was an ERROR
   */
   public static final int ERROR = 2;

   /**
   value for end of text when CDVTextBuff.statCode attribute is set
   when retrieving text data. <p>
   Regrettably, the OK status for this value is still set to {@code WARNING = 1}.
   @see CDVTextBuff
   */
   public static final int STAT_END_OF_INFO = 1;

   /**
   value for end of text when CDVTextBuff.statCode attribute is set
   when retrieving text data.
   Regrettably, the OK status for this value is still set to {@code WARNING = 1}.
   @see CDVTextBuff
   */
   public static final int STAT_END_OF_FILE = 2;

   /**
   value for STATUS_CONNECTION_FILE_EXIS when an import is tried and the destination
   record exists.
   */
   public static final int STAT_FILE_EXISTS = 75;

   /**
   value for STAT_END_OF_REF when the a hierarchical Browse is run using either the
   Hier or AllOfHier options
   */
   public static final int STAT_END_OF_REF = 594;

   /**
   value for STAT_REF_NOT_FND when the a hierarchical Browse is run using either the
   Hier or AllOfHier options
   */
   public static final int STAT_REF_NOT_FND = 595;

   /**
   value for STAT_TOO_MANY_REFS when the a hierarchical Browse is run using either the
   Hier or AllOfHier options
   */
   public static final int STAT_TOO_MANY_REFS = 597;

   /**
   value for STAT_TSN_SECT_NOT_FND on a hierarchical Browse is run using either the
   Hier or AllOfHier options
   */
   public static final int STAT_TSN_SECT_NOT_FND = 598;


   /**
   Value returned on export client-side if the remainder of document was MEMBER_DELETED
   on the server. This is an OK error when on a get the record has been deleted on
   server, but the get was successful (ie. the buffer was filled).
   @see STATUS_SESSION_MEMBER_DELETED
   */
   public static final int STAT_MEMBER_DELETED = 678;

   /**
   returned when attempting to perform a convert method
   when DVS_CONVERTED_TEXT() macro is set to false
   @see ConvertedTextExport
   @see ReverseConvertedtextExport
   @see ConvertRecord
   @see ReverseConvertRecord
   */
   public static final int STAT_BAD_MS = 734;

   /**
   Returned when attempting to perform a convert method
   when DVS_CONVERTED_TEXT() macro is not
   supported by the connection type.
   @see ConvertedTextExport
   @see ReverseConvertedTextExport
   @see ConvertRecord
   @see ReverseConvertRecord
   */
   public static final int STAT_GET_HIER_VW = 777;

   /**
   STAT_GET_HIER_VW
   set when attempting to perform a convert method
   when a NONSPECIFIC ERROR OCCURS
   @see ConvertedTextExport
   @see ReverseConvertedTextExport
   @see ConvertRecord
   @see ReverseConvertRecord
   */
   public static final int STAT_CONV_ERR_NTC = 782;

   /**
   returned when doing an getSubField() getText or getSegment, the data to be returned
   it greater out than the buffer
   */
   public static final int STAT_GETSF_WIDTH_TOOSMALL = 790;

   /**
   Set when attempting to perform a convert method when attempting to reverse
   convert.
   @see ConvertedTextExport
   @see ReverseConvertedTextExport
   @see ConvertRecord
   @see ReverseConvertRecord
   */
   public static final int STAT_REC_NOT_FOUND = 815;

   /**
   set when the get function for Browse Term is made before a Browse has been made.
   */
   public static final int STAT_INVALID_RECORD = 860;

   /**
   this error is a result of not specifying whether you want to have the wait
   option set ON or OFF. If the lock request cannot complete immediately, this error
   is returned it a nowait lock request is specified and it is unable to obtain the lock right now.
   *
   */
   public static final int STAT_NOWAIT = 867;

   /**
   set when an attempt is made to call getData() before calling some
   other function
   @see Session#getData
   */
   public static final int STAT_BAD_SET_ON_GET_VALUE = 1133;

   /**
   can be set to stat code when joining views on a find when the
   field you are joining on doesn't take back unique values.
   */
   public static final int STAT_JOIN_NOT_UNQ = 1183;

   /**
   set when the join from the database next one is made on the
   field view is stopped because the original view did not contain
   that field.
   */
   public static final int STAT_VIEW_RESTRICT = 1187;

   /**
   non-fatal error set when a member was changed by another user
   @see Session#getWithLock
   @see Session#getTocWithLock
   @see Session#releaseMember
   @see Session#update
   */
   public static final int STAT_MEMBER_CHANGED = 1255;

   /**
        set when started querying the text field then did a find
        and had not issued a get text again for the remaining text data
   */
   public static final int STAT_FIND_TIMED_OUT = 2123;

   /**
   Set on call to model-compile if index has been created or
   was already in place or allready allocated.
   @see Session#compileDDL
   */
   public static final int STAT_INDEX_CREATED = 8804;

   /**
   Also Set on call to model-compile if index has been created or
   was already in place or allready allocated.
   @see Session#compileDDL
   @see Opi#STAT_INDEX_CREATED
   */
   public static final int STAT_RECORD_QUEUED = 48525;


   // SA warning-stats
   /**
   Set when a changed system generation parameter cannot be displayed.
   @see CAdminClient#showAttributes(int, int)
   */
   public static final int STAT_SA_SYSGEN_INV_NAME = 53863;

   /**
   Set when a changed system generation parameter cannot be shown.
   @see CAdminClient#showSysparms
   @see Opi#STAT_SA_SYSGEN_INV_NAME
   */
   public static final int STAT_SA_SYSGEN_INV_SHOW = 53864;

   /**
   Set when a signoff after a disconnect has no parameters supplied
   @see CAdminClient#Disconnect
   */
   public static final int STAT_SA_DISC_NO_PARM = 53867;

   /**
   Set when a changed system generation parameter cannot be set.
   @see CAdminClient#setSysparms
   @see CAdminClient#setCurrentSet
   @see Opi#STAT_SA_SYSGEN_INV_NAME
   */
   public static final int STAT_SA_SYSGEN_INV_SET = 53866;

   // THES warning-stats
   public static final int STAT_DIF_RELNAME = 43653;
   /**
    * The thesaurus warnings are declared out of order. MOD_INFORMATIVE is 43659, ADD 43660 and DEL
    * 43661, while STAT_WARN_NO_MAPPING is 43665 and STAT_THES_STMT_TOO_LONG 43669.
    */
   public static final int STAT_THES_STMT_TOO_LONG = 43669;
   public static final int STAT_WARN_ADD_INFORMATIVE = 43660;
   public static final int STAT_WARN_MOD_INFORMATIVE = 43659;
   public static final int STAT_WARN_DEL_INFORMATIVE = 43661;
   public static final int STAT_WARN_NO_MAPPING = 43665;

   //for Section manipulation and other Admin functions
   public static final int STAT_SECT_NOT_FND = 47223;    // 711_SECTION_NOT_FND - thrown by THESENG
   /**
    * These 47xxx codes lie outside the 53701-up block. STAT_SECT_NOT_FND (47223) and
    * STAT_NO_SUCH_SEC (47233) are distinct codes.
    */
   public static final int STAT_NO_SUCH_SEC = 47233;     // thrown by THESENG
   public static final int STAT_END_OF_SECTION = 47201;
   public static final int STAT_END_OF_DOCUMENT = 47202;
   public static final int STAT_DIS_SHORT_BUFFER = 47907;

   public static final int STAT_PRES_NOT_FOUND = 47771;
   public static final int STAT_CONV_NOT_FOUND = 47772;

   /**
    * A separate code from STAT_CONV_NOT_FOUND (47772), even though both concern converters.
    */
   public static final int STAT_CONV_NOT_COMPAT = 47870;



   /*
   *** internal internal minserv function "known" status ***
   these status values are used internally within the
   Opi
   */
   public static final int STAT_BAD_FILE_MODE = 54003;



   /**
    * Status codes from 53701 upward are defined in this class, and STAT_BAD_PARM reuses 53701
    * itself. The block is not declared in numeric order. 53836–53838 come before 53831–53834,
    * 53862 sits among the 53830s, and 53835 follows it. The SA warning-stats 53863–53867 declared
    * much earlier also fall in this range. A new code must therefore be checked against the whole
    * file, not just the line above. Two pairs deliberately share a value where one name is
    * deprecated: 53753 and 53865.
    */
   public static final int STAT_RANGE_START = 53701; // bottom of insignia stat range
   /**
   Set when invalid internal insignia API function parameters passed
   by Insignia supplied functions or methods.
   <p>
   This status should <b>NEVER BE SEEN</b> by the Opti user.
   */
   public static final int STAT_BAD_PARM = STAT_RANGE_START;
   /**
   Set when an incorrect packet/status sequence received from the
   Insignia server.
   <p>
   This status should <b>NEVER BE SEEN</b> by the Opti user.
   */
   public static final int STAT_UNEXPECTED_PACKET = 53702;
   /**
    * Connection state has several distinct codes: STAT_DB_NOT_CONNECTED 53703,
    * STAT_RPC_NOT_CONNECTED 53704, STAT_DBSERVER_CONNECTED 53706 and STAT_RPCCONNECTED 53710. Test
    * for the exact one.
    */
   public static final int STAT_DB_NOT_CONNECTED = 53703;
   /**
   status code
   <p>
   This status should <b>NEVER BE SEEN</b> by the Opti user.
   */
   public static final int STAT_RPC_NOT_CONNECTED = 53704;
   /**
    * Not the same as STAT_TRANSLATE_TLV_OVERFLOW (53835) or STAT_TLV_CORRUPT (53812). A check for
    * one misses the others.
    */
   public static final int STAT_TLV_OVERFLOW = 53705;
   public static final int STAT_DBSERVER_CONNECTED = 53706; // the app shouldnt see this one...
   /**
   set when the Session.browse method is called with the 'ALL' and
   specified in the wrong place
   @see Session#browse
   */
   public static final int STAT_BAD_BRPOSITION = 53707;

   public static final int STAT_NO_MEMORY = 53708; // POSIX opp failed due to resources

   //UNIX internal errors used in Opi, not app
   /**
   Set when Opti unable to open the required file
   <p>
   This status should <b>NEVER BE SEEN</b> by the Opti user.
   */
   public static final int STAT_FILE_NOPENED =   53709;    // UNIX

   //internal error, not used by any client
   public static final int STAT_RPCCONNECTED =   53710;

   //if someone is passing in a DV_INT value > DV_INT.MAXVALUE
   public static final int STAT_BAD_INT_LC =          53711;
   // if someone is passing in chars but not set maxfieldlength
   public static final int STAT_BAD_CHRVAL =          53712;
   /**
    * 53713–53718 continue the block without gaps.
    */
   public static final int STAT_BAD_BRFORMAT = 53713;
   public static final int STAT_BAD_LOOKPOS = 53714;
   public static final int STAT_BAD_OPENINTENT = 53715;
   public static final int STAT_BAD_FINDINTENT = 53716;
   public static final int STAT_BAD_VIEWREF = 53717;
   public static final int STAT_CANCELLED = 53718;
   /**
   Set when at the end of the time-in-order stream and more
   time-is-order structure were being request with getTiNext method.
   @see CTimeIOTextStream#getTiNext
   @see CIndexedText#getTioForward
   */
   public static final int STAT_NO_MORE_TIOS = 53719;
   /**
    * 53720 lies between STAT_NO_MORE_TIOS (53719) and STAT_BADEV_HNRX (53721).
    */
   public static final int STAT_NOT_INIITED = 53720;
   /**
   Set when the information requested with the getEvHitInfo
   method was set with a reference to a member that contained
   no hit information
   @see CIndexedText#getEvHitInfo
   */
   public static final int STAT_BADEV_HNRX = 53721;
   /**
   Set when the information requested with the getEvHitInfo
   method was set with a reference to a member that contained
   overlap information
   @see CIndexedText#getEvHitInfo
   @see CIndexedText#getEvOverlapInfo
   */
   public static final int STAT_BADEV_HXLC = 53722;
   public static final int STAT_MUSTGETFIELDFIRST = 53723; // opi
   /**
   a catch call for all CTOS errors not specifically defined.
   */
   public static final int STAT_CTOS_WARNINGS = 53724;
   /**
    * 53725–53727 follow without gaps.
    */
   public static final int STAT_BAD_DB_MODEL = 53725;
   public static final int STAT_BAD_TLV_ID = 53726; // crossing the 16 bit barrier
   public static final int STAT_BAD_RECORD_STYLE = 53727;

   /**
   Set when a transaction is attempted before a transaction
   context has been created
   @see Session
   */
   public static final int STAT_TRANS_NYI = 53728; //no transactions yet

   /**
   Set when an invalid call to getLastAdvance() was made
   <p>
   This status should <b>NEVER BE SEEN</b> by the Opti user.
   @see CImportDocument#getLastAdvance
   @see CImportText#getLastAdvance
   */
   public static final int STAT_DOCREF_BAD = 53729;

   /**
   unable to continue processing forward due to lack of more
   physical objects
   */
   public static final int STAT_NOBJ_TO_END = 53730;

   /**
   sent to minserv when CIB call is being used incorrectly
   */
   public static final int STAT_BAD_NESTING = 53731;

   /**
   expecting a ROOT copy bgml but recieved something else
   */
   public static final int STAT_BAD_ROOT = 53732;

   /**
   expecting a Copy BGML but did not recieve one
   */
   public static final int STAT_NO_DOC = 53733;

   /**
   did not recieve a document level
   */
   public static final int STAT_NO_DOC_LVL = 53734;

   /**
   expecting some type of child but didnt recieve one
   */
   public static final int STAT_BAD_CHILD = 53735;

   /**
   should recieve a field group into level but didnt receive one
   */
   public static final int STAT_NO_FLD_GRP = 53736;

   /**
   expecting the recipe for a physical text but did not receive it
   */
   public static final int STAT_NO_PHYS_TXT = 53737;


   /**
   System.get(Exact|List) when called with a SearchOption_Value
   which does not exist in the SearchOptions enumeration.
   <base>
   this status should <b>NEVER BE SEEN</b> by the Opti user.
   @see SearchOptions
   */
   public static final int STAT_BAD_SEARCH_OPT = 53738;

   /**
   Stack overflow error
   */
   public static final int STAT_STACK_OVFL = 53739;

   /**
   Stack underflow error
   */
   public static final int STAT_STACK_UDFL = 53740;

   /**
   eg. Windows95/98 doesnt support too many simultaneous connections
   */
   public static final int STAT_STACK_BLEVEL = 53741;

   /**
    * 53742 is followed by the packet and status codes 53743–53745.
    */
   public static final int STAT_CTOS_NOTSUPP = 53742;

   /**
    * Encoding and decoding failures have separate codes, 53743 and 53744.
    */
   public static final int STAT_ENCODE_PKT_FAILED  = 53743;
   public static final int STAT_DECODE_PKT_FAILED  = 53744;
   public static final int STAT_UNEXPECTED_STATUS  = 53745;


   /**
   Since the getWithLock API calls are a necessary evil ugly
   method we introduced to getWithLock information optimately
   certain events have to occur in certain places. The exception
   is thrown at any point where these rules are broken
   <ul>
   <li> the connection isnt correct to match the current LVRPC connection
   <li> its the wrong state ie. you did a get without an assign or some such combo
   </ul>
   */
   public static final int STAT_BAD_RPC_STATE = 53746;

   /**
   Set v8+ servers when connection id to the FieldList has expired
   pieces of NWDB
   */
   public static final int STAT_BAD_CONID_FOR_FL = 53747;

   /**
   Set when methods getWith Lock/GetTextWithLock are
   called out of sequence in a getText (eg. got text info
   data from TextField.getWithLock then pressed on with
   a TextField.getTextSegmentWithLock. You have to use
   getTextByteSegmentWithLock instead)
   @see CDVText#getTextWithLock
   @see CDVText#getTextByteWithLock
   @see CTextSegment#getTextSegmentWithLock
   @see CTextSegment#getTextByteSegmentWithLock
   */
   public static final int STAT_MUST_DO_STRGETTEXT = 53748;

   /**
   Set when methods getWith Lock/GetTextWithLock are
   called out of sequence in a getText (eg. got text info
   data from TextSegment.getWithLock then pressed on with
   a TextStream.getTextWithLock. You have to use
   getByteTextWithLock instead)
   @see CDVText#getTextWithLock
   @see CDVText#getTextByteWithLock
   @see CTextStream#getTextWithLock
   @see CTextStream#getTextByteWithLock
   */
   public static final int STAT_MUST_DO_FINGETTEXT = 53749;

   /**
   This one is a bit tricky, but basicly if you are at a level
   (eg. TextStream/Section/Segment/etc) and you havent assigned
   TextStream.nTxtStreamTextLength or whatever and the system has
   found upkeeps you havent done a getText() yet so you must do
   it. This error is a reponse to typing...
   <pre>
   myTextStream.setID(myID.get());
   myTextStream.getInfo();
   myTextStream.getBytesWithLock(myBuffer, 0);
   </pre>
   when really you needed to do ...
   <pre>
   myTextStream.setID(myID.get());
   myTextStream.getWithLock();
   myTextStream.getTextLength();
   myTextStream.getBytesWithLock(myBuffer, 0);
   </pre>
   @see CDVText#getTextWithLock
   @see CDVText#getTextByteWithLock
   @see CDVText#getTextLength
   @see CTextStream#getTextWithLock
   @see CTextStream#getByteBuffer
   @see CTextStream#getTextByteWithLock
   */
   public static final int STAT_CANT_DO_STRGETTEXT = 53750;


   /**
   if FIELDFIND was ONETSINFL but more than one TS was returned
   */
   public static final int STAT_ONETSINFL = 53751;

   /**
   if FIELDFIND was ONETSINFL but more than one TS was returned
   @see Opi#STAT_ONETSINFL
   */
   public static final int STAT_NOTSINFL = 53752;

   /**
   method intolerance with some UNIX versions this one
   <p>
   This status should <b>NEVER BE SEEN</b> by the Opti user.
   */
   @Deprecated
   public static final int STAT_NOT_DOCI_CONV = 53753;

   /**
   this error has been changed. Invalid import/export document
   conversion method usage.
   this status should <b>NEVER BE SEEN</b> by the Opti user.
   @see ConvertedTextImport
   @see ConvertedTextExport
   @see ConvertRecord
   */
   public static final int STAT_INV_IMPEXP_CONV = 53753;

   /**
   Set if during an import or export convert operation more
   information is passed to and from the server then the buffer
   is equipped to handle.
   */
   public static final int STAT_DATABUFF_TOO_SMALL = 53754;

   /**
   Set when the wrong information is set before the doc foreward
   function of the import document class.

   */
   public static final int STAT_NO_REFPNS = 53755;

   /**
   find timeout invalid. must be greater than or equal to zero
   and less the 2000000 (presuming millisecs).
   @see Session#setValue
   */
   public static final int STAT_BAD_FIND_TIMEOUT = 53756;

   /**
   attempt to import a logical text referring to a phys text but
   none was included
   @see CLogicalTextStream#importRecordIntoLevel
   */
   public static final int STAT_ATT_NOT_SET = 53757;

   /**
   attempt to export from a doc/section level when doc/section has not been done.
         ie. expecting mic txt grp beg and hit warning back from the kernel
   @see CLogicalTextStream#exportRecordFromLevel
   */
   public static final int STAT_BNF_NDONE = 53758;


   /**
   This one is a bit tricky and I am not exactly why they are
   actually incompatable but if you do the following
   on a logical text or text stream
   <pre>
   // doing a gettext
   myLevel.getTextInfo(size);
   myLevel.getBytesWithLock(myBuffer, 0);

   // doing a getData
   myLevel.getData(textTriv, ID);
   </pre>
   then that error is generated. The restrictions for valid
   opti-ops are
   <ul>
   <li> if you do getText.. calls then you cant do getData()/SetData()/importRecord/exportRecord on that object until ResetLink
   <li> if you do field get/l->t/pt-get/text-set then you cant do getText.. etc... +1
   <li> if you do gettext from pt then you cant l->t->pt get text  +1
   <li> within each of these cases you are unrestricted
   <ul>
   <li> field get
   <li> l->t/l->pt/t->pt get text
   <li> gettext on textline and/or textsegment
   <li> l->t/l->pt/t->pt set text
   </ul>
   @see CDVText#setTextWithLock
   @see CDVText#setTextByteWithLock
   */
   public static final int STAT_INCOMPAT_MERGES = 53759;

   /**
   value of section before or section after invalid with import section function
   */
   public static final int STAT_INV_SECBEFAFT =    53760;

   /**
   Set when an invalid attribute type is passed to one of the insignia
   attribute set/get-attr functions
   <p>
   This status should <b>NEVER BE SEEN</b> by the Opti user.
   */
   public static final int STAT_BAD_ATTR =         53761;

   /**
   if the analyze method(s) are called w/o setting db correctly
   this is thrown
   */
   public static final int STAT_NO_DB = 53762;

   /**
   if the analyze section method is called w/o setting
   the section correctly this is thrown
   */
   public static final int STAT_NO_SEC = 53763;

   /**
   the seek position ain't possible to seek to. setting the buffer
   status code doesnt work so this was thrown
   @see Interfaces.IDVTiHidTextSource#seekPosition
   @see Interfaces.IDVTiHidTextSource#seekAny
   @see Interfaces.IDVTiHidTextSource#seekValue
   */
   public static final int STAT_BAD_SEEKPOS =          53764;

   /**
   Set when client side buffer has run out while trying to merge
   a record from the server to some Opti data objects.
   */
   public static final int STAT_USERTEXTBUFF_TOO_SMALL = 53765;

   /**
   call getText..Lock() after doing indeptxt.reset()
   @see CDVText#setTextWithLock
   @see CDVText#setTextByteWithLock
   @see CIndexedText#reset
   */
   public static final int STAT_MUST_DO_SEEKTEXT = 53766;

   /**
   too many hits in this document
   @see CIndexedText#getEvHitInfo
   */
   public static final int STAT_INTHITINFO_OVFL = 53767;

   /**
   too many cu's in this document
   @see CIndexedText#getEvHitInfo
   */
   public static final int STAT_INTOBJINFO_OVFL = 53768;

   /**
   too many stylestrings in this document
   @see CIndexedText#getEvHitInfo
   */
   public static final int STAT_INTOBJVALU_OVFL = 53769;

   /**
   null return in hitinfo weirdness
   @see CIndexedText#getEvHitInfo
   */
   public static final int STAT_USERHITINFO_OVFL = 53770;

   /**
   more user hits than buffer size space
   @see CIndexedText#getEvHitInfo
   */
   public static final int STAT_USEROBJINFO_OVFL = 53771;

   /**
   more objvalue than buffer size space
   @see CIndexedText#getEvHitInfo
   */
   public static final int STAT_USEROBJVALU_OVFL = 53772;

   /**
   getText..() called with server exports but got session.getWithLock
   @see CDVText#setTextWithLock
   @see CDVText#setTextByteWithLock
   */
   public static final int STAT_NO_TEXT_DATA =     53773;
   /**
    * 53774, between STAT_NO_TEXT_DATA (53773) and STAT_DISPLINE_TOO_BIG (53775).
    */
   public static final int STAT_COUNT_NE_LIMIT =   53774;

   /**
   value for NextDispLine when the specified amount is > Dlength
   @see CIndexedText#getEvHitInfo
   */
   public static final int STAT_DISPLINE_TOO_BIG = 53775;
   /**
    * 53776–53780 run without gaps.
    */
   public static final int STAT_MUST_READ_BEF_REREAD = 53776;
   public static final int STAT_NO_DISPLINE_CREATED = 53777;
   public static final int STAT_REL_NOT_SUPP = 53778;
   public static final int STAT_DATABUFF_TOO_LARGE = 53779;
   public static final int STAT_INTTEXTBUFF_TOO_SMALL = 53780;

   /**
   opi cmdUnpack class
   <p>
   This status should <b>NEVER BE SEEN</b> by the Opti user.
   */
   public static final int STAT_DOC_OPEN_ERR = 53781;

   /**
   doc error from the unpacker
   <p>
   This status should <b>NEVER BE SEEN</b> by the Opti user.
   */
   public static final int STAT_BAD_ATTR_VALUE = 53782;

   /**
    * 53783, directly after STAT_BAD_ATTR_VALUE (53782).
    */
   public static final int STAT_DOC_NOPENED = 53783; // opi

   /**
    * 53784, the last code before the component errors start at 53785.
    */
   public static final int STAT_BAD_GETDATA_INTENT = 53784;


   /**
   a component error, session.connect/Disconnect() has a clue
   @see CAdminClient#connect
   @see CAdminClient#disconnect
   @see Session#Makeconnection
   @see Session#destroyConnection
   */
   public static final int STAT_COMPONENT_BAD_INSTANCE = 53785;

   /**
   a component error, session.connect/Disconnect() has a clue
   @see CAdminClient#connect
   @see CAdminClient#disconnect
   @see Session#Makeconnection
   @see Session#destroyConnection
   */
   public static final int STAT_COMPONENT_BAD_SELECTOR = 53786;
   /**
   a component error, session.connect/Disconnect() has a clue
   @see CAdminClient#connect
   @see CAdminClient#disconnect
   @see Session#Makeconnection
   @see Session#destroyConnection
   */
   public static final int STAT_COMPONENT_UNKNOWN_ERROR = 53787;
   /**
   Set when attempted to create a database that already exists.
   @see CAdminClient#createDatabase
   */
   public static final int STAT_STORE_EXISTS = 53788;
   /**
   Set when DocuShare methods called and DOcuShare
   NT service not installed or functioning correctly.
   DocuShare methods may not be available on all operating
   systems.
   */
   public static final int STAT_STORE_NOT_INSTALLED = 53789;
   /**
   Set when an invalid index value is passed.
   */
   public static final int STAT_IMPROPER_ITEM_INDEX = 53790;

   /**
   Set when Opti called OpenComponent method and it fails.
   */
   public static final int STAT_OPEN_COMPONENT_FAILED = 53791;

   /**
   Set when Opti calls seekCu method which contains
   an incorrect value.
   <p>
   This status should <b>NEVER BE SEEN</b> by the Opti user.
   @see CTextSegment#seekCu
   */
   public static final int STAT_BAD_SEEKCU = 53792;

   /**
   Set if during getHits method Opti does not receive atleast
   a blank line (indicating there are no odd or even word hits).
   <p>
   This status should <b>NEVER BE SEEN</b> by the Opti user.
   @see CIndexedText#getHits
   */
   public static final int STAT_FIND_STRING_OVERFLOW = 53793;

   /**
   Set when wrapping of Hits within a CUs fails in {@link CIndexedText#wrapHits} method.
   <p>
   This status should <b>NEVER BE SEEN</b> by the Opti user.
   */
   public static final int STAT_WRAP_FAILED = 53794;

   /**
   Set when an conid passed to {@link Session#attachFile} method
   is not valid, or no longer exists, or was lost.
   @see Session#attachFile
   */
   public static final int STAT_BAD_CONID = 53795;

   /**
   Set if call to importLevelFromLevel was called with a incompatable
   import field and the destination import field is larger than
   the source field because of a field joining effect caused by a marker
   parameter. eg. import from subfield TOCTEXT to subfield TOC
   was invoked with wrapMark was set to false.
   <p>
   This status should <b>NEVER BE SEEN</b> by the Opti user.
   @see ImportLevelFromLevel(String)
   */
   public static final int STAT_ADJUST_CUMOVE = 53796;

   /**
   Set once if during the getHits(long, long) call a break in the
   continuous list of hits is found. This will hasten future checks
   for this condition.
   @see CIndexedText#getHits(long, long)
   @see CIndexedText#getAllOfHits
   */
   public static final int STAT_NO_BRK_FND = 53797;

   /**
   Set when the field index value passed to a constructor,
   the {@link CIndexedText#firstField} or {@link CIndexedText#nextFieldIndex} method
   is <0 or >~0, or > [number of fields -1].
   @see CImportModel#CImportModel
   @see CImportDocument#CImportDocument
   @see CImportText#CImportText
   @see CIndexedText#firstField
   @see CIndexedText#nextFieldIndex
   */
   public static final int STAT_BAD_FIELD_INDEX = 53798;

   /**
   Set if the field type enumerated value passed to a fieldgroup-level
   nextfield is not Std or TxtImg.
   @see CIndexedText#nextField
   */
   public static final int STAT_INVALID_FLD_TYPE = 53799;

   /**
   Set if calling a method to access a text stream but the server system
   does not support text streams.
   <p>
   This status should <b>NEVER BE SEEN</b> by the Opti user.
   @see CLogicalTextStream#getFirstTextStream
   @see CLogicalTextStream#importRecordIntoLevel
   @see CLogicalTextStream#getNextTextStream
   @see CLogicalTextStream#getTextStream
   @see CLogicalTextStream#createTextStream
   @see CLogicalTextStream#deleteTextStream
   @see CLogicalTextStream#findTextStream
   @see CLogicalTextStream#queryTextStreams
   @see CIndexedText#getPhysicalText
   */
   public static final int STAT_TXTSTREAM_NOTSPT = 53800;

   /**
   Set if calling a method while using CLogicalTextStream class
   but the server does not support document sections.
   <p>
   This status should <b>NEVER BE SEEN</b> by the Opti user.
   @see CLogicalTextStream#exportRecordFromLevel
   @see CLogicalTextStream#firstSection
   @see CLogicalTextStream#nextSection
   @see CLogicalTextStream#queryWitnessDoc
   @see CLogicalTextStream#importRecordThroughLevel
   @see CLogicalTextStream#importRecordIntoLevel
   */
   public static final int STAT_SECTION_NOTSPT = 53801;

   /**
   Set if parameter passed to setViewBuffData()/getViewAction()
   is invalid.
   @see Session#setViewBuffData
   @see Session#getViewAction
   */
   public static final int STAT_BAD_VIEWBUFF_ACTION = 53802;


   /**
   Set if getViewBuffData() is called when there is no data
   in the CViewBuff.
   @see Session#Session#getViewBuffData
   */
   public static final int STAT_EMPTY_VIEWBUFF = 53803;

   /**
   Set if a invalid filename (eg. Cvit \n, \r, or
   \0 or something like that appears during a getFirstUserFile
   or getNextUserFile call. This isn't suppose to happen and if it
   does happen for some reason the file iteration asks you for a
   filename (then returns down the RPC line) and you hit ok. Then should
   there be hangups with reading the file another stat is puked out about
   the status of the file you attempted using.
   @see CAdminClient#getFirstUserFile
   @see CAdminClient#getNextUserFile
   */
   public static final int STAT_INVALID_FILE_NAME = 53804;


   /**
   Set if Session.mfiData method is invoked when disallowed
   @see Session#mfiData
   */
   public static final int STAT_MFI_NOTSPT = 53805;

   /**
   Set if too many remote files (50 default) allowed to be open at one time
   */
   public static final int STAT_MAX_REMOTE_FILES_OPEN = 53806;

   /**
   Set when a invalid system type (outside OPI's understanding) was
   returned back to the server. Rare.
   @see Opi#STAT_INVALID_SERVER_TYPE
   */
   public static final int STAT_INVALID_SERVER_TYPE = 53807;

   /**
   Set if locking a range of file records fails in high-end server file file
   */
   public static final int STAT_FILE_INDEX_OUT_OF_RANGE = 53808;

   /**
   Set if calling Session.GetMFIData calls in high end server file processing
   */
   public static final int STAT_TOO_MANY_OCC = 53809;

   /**
   Set if calling Session.get/SetWithLock with out a valid NTSpecificId record pointer returned from valid call to cipher file in high end server file
   */
   public static final int STAT_INVALID_FILE_TYPE = 53810;

   /**
   Set if calling Session.RestoreResultSet with over writable restore when memory allocated for result set is less then space required
   */
   public static final int STAT_BAD_RESTORE_INTENT = 53811;

   /**
   set if TLV packet has more bytes than content in CTLVUnpack calss (high end server)
   */
   public static final int STAT_TLV_CORRUPT = 53812;

   /**
   return for getFirstValue/getNextValue in class CKeyValSpec (needed by high end server because java doesnt have null terminated strings (high end server)
   */
   public static final int STAT_FIELD_VALUE_NOTFND  = 53815;

   /**
   Set by server on a call to mri_add_mf with a file edited by an older client edition.
   */
   public static final int STAT_BAD_VERSION = 53816;

   /**
   attempt to delete a fid, but there are flds left to delete first */
   public static final int STAT_VIEWBUFF_NOT_EMPTY = 53817;

   /**
   Can populate ViewBuff object because size has exceeded MAX_VIEWBUFF_LC.
   */
   public static final int STAT_VIEWBUFF_OVERFLOW = 53818;

   /**
   Invalid name for AddViewID()
   */
   public static final int STAT_BAD_FIELD_NAME = 53819;

   /**
   getting bad ID from the server. */
   public static final int STAT_BAD_THES_SPEC = 53820;

   /**
   field_id lcnothiViewRelId = 0 is a valid derived field returned by va_edit_tes_ptrs() */
   public static final int STAT_BAD_REL_SPEC = 53821;
   /**
    * A separate code from STAT_TLV_OVERFLOW (53705), STAT_STACK_OVFL (53739) and
    * STAT_TRANSLATE_TLV_OVERFLOW (53835). Code testing for an overflow condition has to name the
    * specific one it expects.
    */
   public static final int STAT_OVERFLOW = 53822;

   /**
   Set when the call to a Java RPC function is not supported by the server system.
   */
   public static final int STAT_RPC_FUNC_NOT_AVAIL = 53823;

   /**
   Set when the transaction is being terminated but no transaction has / was started
   @see CSynchronizeDatabase#finishTransaction
   @see CSynchronizeDatabase#abortTransaction
   */
   public static final int STAT_TRANS_NOT_STARTED = 53824;

   /**
   Set when a subtransaction termination is not issued before a
   transaction termination.

   */
   public static final int STAT_SUBTRANS_NOT_STARTED = 53825;

   /**
   Set when a Subtransaction status is attempted before a
   status subtransaction termination

   */
   public static final int STAT_SUBTRANS_NOT_COMPLETE = 53826;

   /**
   Set when a Subtransaction is attempted before a
   subtransaction termination

   */
   public static final int STAT_SUBTRANS_IN_PROGRESS = 53827;


   /**
   Set when attempted to retrieve next Field List View ID  before first  has been retrieved.
   @see CAdminClient#firstFieldList
   */
   public static final int STAT_INVALID_NEXT_FL_VIEWID = 53828;

   /**
   Set when attempted to retrieve next Auth Entry when qualified has been specified.
   @see CAdminClient#firstUserAuthorization
   */
   public static final int STAT_INVALID_QUALIFIED_ID_FLAG = 53829;

   /**
   Set when field list index position value is not between 1 and array size
   @see CSystemAdministration#firstFieldList
   @see CSystemAdministration#nextFieldList
   @see CSystemAdministration#firstField
   @see CSystemAdministration#nextField
   @see CSystemAdministration#getFieldListViewID
   */
   public static final int STAT_INVALID_FIELD_LIST_POSITION = 53830;

   /**
   Opi detects file size over 0x7FFFFFFFFFFFFFFF
   */
   public static final int STAT_INVALID_MEMBER_RANGE = 53836;

   /**
   Opi cannot connect because it already is connected
   */
   public static final int STAT_SACONNECTED = 53837;

   /**
   Opi cannot disconnect because it is not connected
   */
   public static final int STAT_SANOTCONNECTED = 53838;


   /**
   Invalid position for getNextUserAuthorization
   */
   public static final int STAT_INVALID_AUTH_ENTRY_POSITION = 53831;

   /**
   Qualifed search does not want wildcard database or user name
   */
   public static final int STAT_INVALID_AUTH_ENTRY_CRITERIA = 53832;

   /**
   query by user or db is not unique
   */
   public static final int STAT_WILD_DB_AND_USER_NAME = 53833;

   /**
   Qualifed search does not allow database model
   with wild card database
   */
   public static final int STAT_WILD_DB_SPECIFIC_MODEL = 53834;

   /**
    * Declared among the 53830s but valued 53862. That is just below the SA warning-stats
    * 53863–53867 near the top of the status section, so the value after this one is already taken.
    */
   public static final int STAT_INVALID_WILDCARD = 53862;


   /**
   Set when a TLV packet has reached its internal limit
   of translation object but has not reached the end
   of the structure.
   <p>
   This status should <b>NEVER BE SEEN</b> by the Opti user.
   */
   public static final int STAT_TRANSLATE_TLV_OVERFLOW = 53835;



   /**
   Invalid signon for primary user
   */
   public static final int  STAT_SA_PRIMARY_SIGNON_FAIL    = 53839;

   /**
   Invalid signon for user record
   */
   public static final int  STAT_SA_USER_SIGNON_FAIL       = 53840;

   /**
   Invalid signon for kernel
   */
   public static final int  STAT_SA_KERNEL_SIGNON_FAIL     = 53841;

   /**
   Can't start a kernel because the user has not successfully logged in for some reason
   */
   public static final int  STAT_SA_BEGIN_KERNEL_FAIL      = 53842;

   /**
   Disconnect routine requires only one search parm
   */
   public static final int   STAT_SA_DISC_ONLY_ONE_CRIT     = 53843;

   /**
   Start for get next routine fields out of whack
   */
   public static final int   STAT_SA_INVALID_START_POS      = 53844;

   /**
   Got a bad search/list type
   */
   public static final int   STAT_SA_BAD_LIST_TYPE          = 53845;

   /**
   SA got error from Admin Database Access
   */
   public static final int   STAT_SA_ADB_ERROR              = 53846;

   /**
       Unregister not priv'd for user attempting unregister
   */
   public static final int   STAT_SA_UNREG_NPRIV            = 53847;

   /**
   Unregister user and signon user same
   */
   public static final int   STAT_SA_UNREG_NSAME            = 53848;

   /**
   terminate kernel not priv'd
   */
   public static final int   STAT_SA_TERM_NPRIV             = 53849;

   /**
   Signon not priv'd for superuser
   */
   public static final int   STAT_SA_SS_NPRIV               = 53850;

   /**
   Signon not set correctly
   */
   public static final int   STAT_SA_SS_NSET                = 53851;

   /**
   Register not priv'd for user attempting register
   */
   public static final int   STAT_SA_REG_NPRIV              = 53852;

   /**
   Reregister user not priv'd
   */
   public static final int   STAT_SA_RREG_NPRIV             = 53853;

   /**
   Reregister name and spec user name not set
   */
   public static final int   STAT_SA_RREG_NSPEC             = 53854;

   /**
   Same name on reregister
   */
   public static final int   STAT_SA_RREG_NSAME             = 53855;

   /**
   GetSysgen not priv'd
   */
   public static final int   STAT_SA_GS_NPRIV               = 53856;

   /**
   GetOpendb not priv'd
   */
   public static final int   STAT_SA_GO_NPRIV               = 53857;

   /**
    * A "not priv'd" code with no javadoc. By value it is followed by STAT_SA_DISC_NPRIV (53859),
    * declared further down, while the next line declared here carries 53865.
    */
   public static final int   STAT_SA_GG_NPRIV               = 53858;

   /**
   GetUser not priv'd
   */
   public static final int  STAT_SA_GU_NPRIV                = 53865;

   /**
   Updated parms not defined correctly
   */
   @Deprecated
   public static final int  STAT_SA_SYSGEN_UNCHANGE         = 53865;

   /**
   Disconnect not priv'd for disconnector
   */
   public static final int  STAT_SA_DISC_NPRIV              = 53859;

   /**
   Can't assign to database without own priv
   */
   public static final int  STAT_SA_BK_ASIGN                = 53860;

   /**
   MDDB needs to be defined in conf file
   */
   public static final int  STAT_SA_AD_NFD_MDDB             = 53861;


   /**
   signon can't use force terminate
   */
   public static final int  STAT_SA_KSGN_TERM               = 53868;

   /**
   Max limit on kernel signons reached
   */
   public static final int  STAT_SA_KSGN_LIMIT              = 53869;


   /**
   Primary rich network user can't use
   forced terminate of kernel
   */
   public static final int  STAT_SA_PKRN_TERM               = 53870;

   /**
   Limit to primary rich network user
   */
   public static final int  STAT_SA_PKRN_LIMIT              = 53871;

   /**
    * These values continue from STAT_SA_PKRN_LIMIT (53871) without a gap, up to 53882 on
    * STAT_CPI_APP_FAILED. The next new code in this run starts at 53883.
    */
   public static final int STAT_WILD_RECORD_INDEX = 53872;
   public static final int STAT_WILD_DB_VERSION = 53873;
   public static final int STAT_DB_VERSION_NOT_EXIST = 53874;
   public static final int STAT_DB_VERSION_0_NOT_EXIST = 53875;
   public static final int STAT_RECORD_NOT_APPLIED = 53876;
   public static final int STAT_RECORD_NOT_EXIST = 53877;
   public static final int STAT_NO_RECORDS_DEFINED = 53878;
   public static final int STAT_INDEX_CREATE_FAILED = 53879;
   public static final int STAT_INDEX_DROP_FAILED = 53880;
   public static final int STAT_CPI_PROC_FAILED = 53881;
   public static final int STAT_CPI_APP_FAILED = 53882;

   /*********************************************************************************/
   /*
   *** Dm_server specific returns ***
   */
   // returned when the lowSess-->setUp call fails (OBSOLETE DO NOT USE, SEE DMSTAT_INIT
   // which is used if you use ClientSession->init call
   public static final int IPC_CREIPCER = 143;

   /**
    * IPC_CREIPCER, IPC_STARTSERVER, IPC_CLREFERR and DMSTAT_143 all equal 143. A returned 143
    * therefore cannot show which of these calls failed, and a switch can carry only one of the
    * four names as a case label.
    */
   public static final int IPC_STARTSERVER = 143;     // returned when lowSess->Make connection fails
   public static final int IPC_CLREFERR    = 143;     // returned when cipher_get_error() fails
   public static final int DMSTAT_143      = 143;     // returned when dm_rabitt fails
   /**
    * 0x325 is 805 in decimal. The codes around it are written in decimal, so compare by value when
    * checking for clashes.
    */
   public static final int DMSTAT_DB_NOT_FND = 0x325;


   /*
   *** KMSTAT Codes ***
   */
   // BAD USER ID WHEN DOING CONNECT
   public static final int KMSTAT_UID_NOT_FND       = 846;
   // IF NO ON HAS DONE A SIGNON THEN A SERVERNAME IS INVALID
   public static final int KMSTAT_USER_NOT_CON      = 848;
   // THIS OCCURS IF NO PRIME SIGNON HAS BEEN DONE & AN ADB SIGONOFF IS ATTEMPTED
   public static final int DMSTAT_NO_DBA_PR         = 706;
   // THIS OCCURS IF NO PRIME SIGNON HAS BEEN DONE & AN ADB SIGONOFF IS ATTEMPTED
   public static final int KMSTAA_AE_NOT_FND        = 1712;
   // THIS OCCURS IF SXYXRNRT IS IN THE SERVER.COD FILE & THE PRIVILIEGES FOR INSERTION IN 'SXYXRNRT.PAI' ARE WRONG OR FILE DOESNT EXIST
   public static final int KMSTAA_NO_OWN_PR         = 1736;
   // NO HOPE: MASSIVE PROBLEM WITH UNIQUE ID'S NOT BEING LOCKED
   public static final int KMSTAA_UID_INUSE         = 1703;


   /**
   Set when DatabaseAdmin TLV body detected
   */
   public static final int COM_NO_KN_IN_KD  = 0xFAE;

   /**
    * 845 and 844 belong with KMSTAT_UID_NOT_FND (846) and KMSTAT_USER_NOT_CON (848), declared
    * above. Together the four form one KMSTAT group.
    */
   public static final int KMSTAT_NO_SIGNONS        = 845;
   public static final int KMSTAT_DUP_SIGNON        = 844;



   public static final int MAX_LOCALE_LC = 40;

   /**
   maximum database name length in bytes (note either database name or user name must be specified)
   */
   public static final int MAX_DB_NAME_LC = 8;

   /**
   maximum fieldname length in bytes
   */
   public static final int MAX_FIELD_NAME_LC = 32;

   /**
   maximum model name length in bytes
   */
   public static final int MAX_MODEL_NAME_LC = MAX_DB_NAME_LC;

   /**
   max view name length
   @see DVViewSpec
   */
   public static final int MAX_VIEW_NAME_LC = 32;

   /**
   max combined length of the modelname and viewname
   @see DVViewSpec
   */
   public static final int MAX_MODEL_SPEC_LC = 20;

   /**
   Max length of the viewID
   @see CAdminClient#firstFieldList
   @see CAdminClient#nextFieldList
   @see CAdminClient#firstField
   @see CAdminClient#nextField
   */
   public static final int MAX_VIEW_ID_LC = 53;

   /**
   Max length of a full field id in the fieldlist
   @see CAdminClient#firstFieldList
   @see CAdminClient#nextFieldList
   @see CAdminClient#firstField
   @see CAdminClient#nextField
   @see CFindPathItem
   */
   public static final int MAX_FIELD_ID_LC = 84;


   /**
    * A length limit of 1, so a view tag holds exactly one unit of whatever the _LC limits here
    * count.
    */
   public static final int MAX_VIEWTAG_LC = 1;

   /**
   maximum valuebuffer size for DVViewIDList
   @see DVViewIDList
   @see CDVOperation
   */
   public static final int MAX_VIEWIDLIST_LC = 3200;

   /**
        Maximum size of a hierarchical view reference
   */
   public static final int MAX_VIEWREF_LC = 353;

   /**
   maximum number of views per field list
   @see DVViewIDList
   @see CDVOperation
   */
   public static final int MAX_VIEWS_IN_LIST = 32;

   /**
   maximum number of fields per viewlist
            this value is internal to Opi. The equivalent value
            in the server is MAX_VIEW_FIELDS, but this value
   is not important enough to warrent an attr to be added
   to the interface
   @see DVIdFieldList
   @see CDVOperation
   */
   public static final int MAX_FIELDS_IN_LIST = 12000;

   /**
   maximum number of field list that one server can hold. The default is 255.
   */
   public static final int MAX_FIELD_LISTS = 255;

   /**
   maximum buffer length for CDVDataBuff and CDVViewBuff
   @see CDVDataBuff
   @see CDVViewBuff
   */
   public static final int MAX_DATABUFF_LC_V9 = 32000;
   /**
    * The same buffer limit tagged by version: V9 is 32000, V10_0 is 130000, V10_1 is 325000, and
    * the untagged MAX_DATABUFF_LC is 650000. The values only grow, so a buffer sized by the
    * untagged limit is at least as large as any tagged one.
    */
   public static final int MAX_DATABUFF_LC_V10_0 = 130000;
   public static final int MAX_DATABUFF_LC_V10_1 = 325000;
   /**
    * 650000 is 500 above MAX_DDL_STMT_LC (649500). Raising or lowering either changes that margin.
    */
   public static final int MAX_DATABUFF_LC = 650000;

   /**
   maximum comment length in admin
   */
   public static final int MAX_COMMENT_LC = 4000;

   /**
   maximum conversion format length
   <p>
   note: currently not in use for DV
   */
   public static final int MAX_CONV_FORMAT_LC = 32;

   /**
   maximum converter length
   <p>
   note: currently not in use for DV
   */
   public static final int MAX_CONV_NAME_LC = 32;

   /**
   maximum converter length
   <p>
   note: currently not in use for DV
   */
   public static final int MAX_PRES_NAME_LC = MAX_CONV_NAME_LC;

   /**
   maximum crieterion (used in admin)
   */
   public static final int MAX_CRITERION_LC = 4000;

   /**
   maximum field label length in bytes
   */
   public static final int MAX_FIELD_LABEL_LC = 80;

   /**
   maximum field pattern length in bytes
   */
   public static final int MAX_FIELD_PATTERN_LC = 100;

   /**
   max file name length when
   specifying a full path
   @see Session#attachFile
   @see Session#detatchFile
   @see Session#removeFile
   @see Session#openFile
   @see CSynchronizeDatabase#setupImportDoc
   @see CSynchronizeDatabase#setupExportDoc
   @see CExportDocument
   @see CExportText
   */
   public static final int MAX_FILE_NAME_LC = 256;

   /**
   max file name length
   when just specifying the filename and extension
   @see ImportRecord
   @see ExportRecord
   @see Session#attachFile
   @see Session#detatchFile
   @see Session#removeFile
   @see Session#openFile
   @see CSynchronizeDatabase#setupImportDoc
   @see CSynchronizeDatabase#setupExportDoc
   @see CExportDocument
   @see CExportText
   @see CImportDocument
   @see CImportText
   @see CKeyValSpec
   @see DVFileSpec
   */
   public static final int MAX_FILE_AND_EXT_LC = 50;

   /**
   max directory path length
   @see Session#attachFile
   @see Session#detatchFile
   @see CSynchronizeDatabase#setupImportDoc
   @see CSynchronizeDatabase#setupExportDoc
   @see CExportDocument
   @see CExportText
   @see CImportDocument
   @see CImportText
   */
   public static final int MAX_DIR_LC = 80;

   /**
   maximum length of a find criterion string
   <p>
   This value may not be specified but when it is not
   internally Opi will attempt to use the maximum
   value. This currently is the only value specifiable
   for insignia server and localvision.
   @see Session#fieldFind
   @see Session#matchFind
   @see Session#sequentialFind
   */
   public static final int MAX_FIND_STRING_LC = 16000;


   /**
   maximum find timeout value. If greater then infinity it is used
   */
   public static final int MAX_FIND_TIMEOUT = 2000000;

   /**
   maximum string length of a Key|Value pair i.e. FILE=FRTPLAN
   @see DVKeyValSpec
   */
   public static final int MAX_KEYVALSPEC_LC = 300;

   /**
   maximum language name length
   @see CLocaleDefinition
   */
   public static final int MAX_LANGUAGE_NAME_LC = 32;

   /**
   maximum long ID (document indentifier) length
   */
   public static final int MAX_LONGID_LC = 32;

   /**
   maximum date/time output picture
   */
   public static final int MAX_OUTPUT_PICTURE_LC = 32;

   /**
   maximum client password length
   @see Session#setConnectionValue
   @see Session#getConnectionValue
   @see Session#makeConnection
   @see CAdminClient#createAuthorization
   @see CAdminClient#modifyAuthorization
   @see CAdminClient#getFirstUserAuthorization
   @see CAdminClient#getNextUserAuthorization
   @see CAdminClient#querryUserAuthorization
   @see CAdminClient#getClientInfo
   */
   public static final int MAX_PASSWORD_LC = 64;

   /**
   maximum program name
   @see ConnectionSpec
   */
   public static final int MAX_PROGRAM_NAME_LC = 8;

   /**
   maximum setup file name
   @see ConnectionSpec
   @see ReverseConvertRecord
   @see ReverseConvertedText
   */
   public static final int MAX_SETUP_FILE_NAME_LC = 32;

   /**
   maximum code list name
   @see CFindOptionsAttribute
   @see Session#find
   */
   public static final int MAX_CODE_LIST_NAME_LC = 32;

   /**
   maximum word list name
   @see CFindOptionsAttribute
   @see Session#find
   */
   public static final int MAX_WORD_LIST_NAME_LC = 32;

   /**
   maximum browse/look/thesaurus term
   @see CFindPathItem
   @see CBrowseTermBuff
   @see CFindPathItem
   @see CLookTermBuff
   @see ThesTermDD
   */
   public static final int MAX_TERM_LC = 250;

   /**
   Thesaurus database name length
   @see Session#openThesDB()
   */
   public static final int MAX_TDB_LC = 8;

   /**
   Thesaurus ID length
   @see basic.CTerm
   @see basic.CRelation
   @see basic.CBasicRelationList
   @see basic.MLTRelationList
   @see basic.CRelationList
   */
   public static final int MAX_THESAURUS_ID_LC = 42;

   /**
   Thesaurus name length
   @see basic.Thesaurus
   @see basic.CTerm
   @see basic.CProblemFile
   @see basic.CRelation
   @see CRelationQueryDD
   @see basic.ThesTermDD
   */
   public static final int MAX_THESAURUS_NAME_LC = 32;

   /**
   Thesaurus LABEL length
   @see basic.Thesaurus
   @see basic.CTerm
   @see basic.CProblemFile
   @see basic.CRelation
   @see CRelationQueryDD
   @see basic.ThesTermDD
   */
   public static final int MAX_THESAURUS_LABEL_LC = 132;

   /**
   Thesaurus Language length
   @see basic.Thesaurus
   @see basic.CTerm
   @see basic.ThesTermDD
   @see basic.MLTRelationList
   @see basic.CRelation
   */
   public static final int MAX_THESAURUS_LANG_LC = 32;

   /**
   Thesarus levels allowed
   @see basic.CTerm
   @see basic.CTerm
   */
   public static final int MAX_THES_LEVELS = 255;

   /**
   Maximum thesaurus TERM length
   @see basic.CTerm
   @see basic.CTerm */
   public static final int MAX_THES_TERM_LC = 230;

   /**
   Maximum number of Thesaurus
   @see basic.Thesaurus */
   public static final int MAX_NUMBER_OF_THES = 250;

   /**
   Maximum number of Logical relations
   @see basic.Thesaurus */
   public static final int MAX_NUMBER_OF_REL = 60;

   /**
   Maximum number of lists
   @see basic.Thesaurus*/
   public static final int MAX_NUMBER_OF_LISTS = 250;


   /**
   Thesaurus relation ID length
   @see basic.CTerm
   @see basic.CBasicRelationList
   @see basic.CMultiRelationList
   @see basic.CRelation */
   public static final int MAX_THES_REL_ID_LC = 58;

   /**
   Thesaurus relation NAME length
   @see basic.CRelation
   */
   public static final int MAX_RELATION_NAME_LC = 16;

   /**
   Thesaurus relation Print tag length
   @see basic.CRelation
   */
   public static final int MAX_THES_PRINT_TAG_LC = 16;

   /**
   Thesaurus relation information line length
   @see basic.Relationlist
   */
   public static final int MAX_THES_INFORM_LC = 10000;

   /**
   Thesaurus relation information line length
   @see basic.Relationlist
   */
   public static final int MAX_THES_INPUT_LC = 15000;

   /**
   Thesaurus relation annotation
   @see basic.CRelation
   */
   public static final int MAX_THES_ANNOT_LC = 32;

   /**Relation class tag length
   @see basic.CRelation
   */
   public static final int MAX_THES_CLASS_TAG_LC = 230;

   /**
   maximum thesaurus buffer length
   @see basic.CTerm
   @see basic.CFieldId
   @see basic.CBasicRelationList
   @see basic.CRelationList
   @see basic.CTempRelation
   @see basic.CThesTermDD
   @see basic.CReverseRelList
   @see basic.CRelationQueryDD
   @see basic.CFieldPath
   @see basic.CMultiLexicalTermList
   **/
   public static final int MAX_THES_BUFFER_LC = 19276;

   /**
   Maximum amount of opened cursors (Browse, look, etc.)
   */
   public static final int MAX_UCURSORS = 1000;

   /**
   maximum user ID length
   */
   public static final int MAX_USERID_LC = 32;

   /**
   maximum user name length
   @see CSignOnUserDD
   @see CUserAuthDD
   @see CSignOffDD
   @see Session#mri_opn_usr
   @see Session#getUserID
   @see Session#setUserID
   @see Session#signOnUser
   */
   public static final int MAX_USER_NAME_LC = 32;

   /**
   maximum number of views in a model
   @see DVViewInfo
   @see CDVViewInfo
   @see CViewInfo
   */
   public static final int MAX_VIEWS_IN_MODEL = 4000;

   /**
   maximum number of fields in a view
   @see DVViewInfo
   @see CDVViewInfo
   @see CViewInfo
   @see CQueryFieldsDD
   */
   public static final int MAX_FIELDS_IN_VIEW = 500;

   /**
   maximum text insertion object length in bytes
   @see CDVTextInfo
   @see CLogicalTextStream
   @see CIndexedText
   */
   public static final int MAX_TIO_LC = 512;

   /**
    * MAX_TELL (80) and MAX_MESSAGE_LC (8000) are separate limits. A buffer sized by one is not
    * large enough for the other.
    */
   public static final int MAX_TELL = 80;

   /**
   maximum tell/regroup (admin type messages) message length
   @see DVTellBack
   @see DVModActionDD
   */
   public static final int MAX_MESSAGE_LC = 8000;

   /**
   Maximum section number length
   @see DVSectionAttr
   @see DVCuTypeAttr
   @see DVHitTypeAttr
   @see DvCUTypeAttr
   @see DVHitTypeAttr
   */
   public static final int MAX_SECTION_NUMBER_LC = 241;

   //hiervw + whole releasing
   /**
   Maximum section name length
   @see DVSectionAttr
   */
   public static final int MAX_SECTION_NAME_LC = 32;

   /**
   Maximum length for section title
   @see DVSectionAttr
   */
   public static final int MAX_SECTION_TITLE_LC = 501;

   /**
   Maximum Database version
   */
   public static final int MAX_DB_VERSIONS = 99;

   /**
   Maximum data values length
   */
   public static final int MAX_DVL_LC      = 65408;
   /**
    * 0x3FE0 is 16352, exactly a quarter of MAX_DVL_LC: 16352 × 4 = 65408. Changing either constant
    * without the other breaks that ratio.
    */
   public static final int MAX_DVL_LW      = 0x3FE0;

   /**
   Maximum reference value padding provided to client from {@link ViewRefAttribute}.
   This is the internal value used in dve_sz_hier_ref (ineter)
   */
   public static final int MAX_REFP_NUM   = 0x20;

   //regrouping
   /**
   Maximum range length
   */
   public static final int MAX_RANGE_LC = 40;

   //imp/export doc (merged with import model)
   /**
   Maximum file options length
   */
   public static final int MAX_FILE_OPTIONS_LC            = 100;

   /*
   * Maximum primary key value length
   * @see CPrimaryKey
   */
   public static final int MAX_PRIMARY_KEY_LC        =   285;

   public static final int MAX_PHY_TEXT_FORMAT_LC         = 32;
   /**
    * 65000 is set on its own, not derived from MAX_DVL_LC (65408). It is 408 lower, and changing
    * one does not move the other.
    */
   public static final int MAX_SUBFIELD_VALUE_LC          = 65000;
   /**
    * 0x7FFF is 32767, the largest value a signed 16-bit number can hold. MAX_RECORD_LC below uses
    * the same figure.
    */
   public static final int MAX_TILINE_VALUE_LC            = 0x7FFF;
   public static final int MAX_TEXTSTREAM_ID_LC           = 32;

   //user exit
   public static final int MAX_ME_TAG_LC                  = 15;
   public static final int MAX_ME_NAME_LC                 = 32;

   //future pack
   public static final int MAX_NAME_EQUALS_LC             = 20;

       /**
        * The same 32767 as MAX_TILINE_VALUE_LC, written in hex, so a text search for 32767 will
        * not find either.
        */
       public static final int MAX_RECORD_LC                  = 0x7FFF;

   /**
   Maximum number of fields allowed in a model
   */
   public static final int MAX_NUMBER_OF_FIELDS = 8000;

   /**
   Maximum number of elements allowed in view
   */
   public static final int MAX_ELEM_OCC = 16000;

   /**
   Maximum number of file open as one time
   */
   public static final int MAX_REMOTE_OPEN_FILES = 50;

   /**
   maximum number of open retries upon conflict
   */
   public static final int MAX_OPEN_RETRIES = 50;

   /**
   Maximum record name allowed in model
   */
   public static final int MAX_RECORD_NAME_LC = 32;

   /**
   Maximum view allowed per view
   */
   public static final int MAX_REC_PER_VIEW = 12;

   /**
   maximum number of record pointers (used in Get Record Pontrs and Set Record Pointer)
      */
   public static final int MAX_NR_RECORD_POINTERS  =4000;

   /**
   Maximum size of DDL Statement
   */
   public static final int MAX_DDL_STMT_LC = 649500;

   /**
   Maximum length of a result set title length
   @see ResultSetDD#title
   */
   public static final int MAX_RESULT_SET_TITLE = 250;

   /**
   Maximum length of a Field List name length
   @see CAdminClient#firstFieldList
   @see CAdminClient#nextFieldList
   @see CAdminClient#firstField
   @see CAdminClient#nextField
   */
   public static final int MAX_FIELD_LIST_LC = 3400;


   /**
   Maximum number of privileges that client has
   */
   public static final int MAX_NUMBER_OF_PRIVILEGES = 11;

   /**
       Length of msc, roman date, dvdate simple types in bytes.
      */
   public final static int DATE_LC = 8;

   // SEARCH DOMAINS
   public static final int DOMAIN_DOCLVLPHYSTEXTXREF   = 0x4;
   /**
    * Each search domain is a single distinct bit from 0x4 to 0x100, and bits 0x1 and 0x2 are
    * unassigned. For example, DOMAIN_DOCLVLFIELDGROUP | DOMAIN_SECLVLFIELDGROUP = 0x8 | 0x20 =
    * 0x28.
    */
   public static final int DOMAIN_DOCLVLFIELDGROUP     = 0x8;
   public static final int DOMAIN_SECLVLPHYSTEXTXREF   = 0x10;
   public static final int DOMAIN_SECLVLFIELDGROUP     = 0x20;
   public static final int DOMAIN_DOCLVLINDTEXT        = 0x40;
   public static final int DOMAIN_SECLVLINDTEXT        = 0x80;
   /**
    * 0xFFFF sets all sixteen low bits. That includes DOMAIN_PHYSINDX_TXT (0x100), declared after
    * it, and bits no name uses. The OR of all named domains is only 0x1FC, so a test for equality
    * with DOMAIN_ALL matches 0xFFFF and nothing smaller.
    */
   public static final int DOMAIN_ALL                  = 0xFFFF;
   public static final int DOMAIN_PHYSINDX_TXT         = 0x100;




   // ACTION TYPES (Used in transaction level query)
   public static final int DOC_ACTION_NOT_SET = 0;
   /**
    * Document actions run 1–4, with 0 meaning not set. VIEWBUFF_* further down numbers the same
    * words differently: REPLACE 0, ADD 1, PUT 2, SAVE 3. A value from one set must not be passed
    * where the other is expected.
    */
   public static final int DOC_ACTION_PUT     = 1;
   public static final int DOC_ACTION_ADD     = 2;
   public static final int DOC_ACTION_REPLACE = 3;
   public static final int DOC_ACTION_SAVE    = 4;
   /**
    * This sits above the "LINE OPTIONS" comment but belongs to that set, with LINE_OPT_HARD and
    * LINE_OPT_SOFT. Like DOC_ACTION_NOT_SET, it is 0.
    */
   public static final int LINE_OPT_NOT_SET   = 0;
   // LINE OPTIONS
   public static final int LINE_OPT_HARD      = 1;
   /**
    * Hard is 1 and soft is 2 here, while CNVLINEOPT_HARD is 0 and CNVLINEOPT_SOFT is 1. The two
    * hard/soft encodings cannot be swapped for each other.
    */
   public static final int LINE_OPT_SOFT      = 2;

   // INTENT TYPES Valid intents on a Get...
   public static final int INTENT_READ        = 0;
   /**
    * Get intents run 0–6. INTENT_CHECKOUT (5) is marked as not an input to the get-document
    * operations, so the valid input set there has a hole at 5.
    */
   public static final int INTENT_QREAD       = 1;
   public static final int INTENT_CURRENT     = 2;
   public static final int INTENT_USER        = 3;
   public static final int INTENT_UPDATE      = 4;       /* Intent to update document                 */
   public static final int INTENT_CHECKOUT    = 5;       /* Intent to Checkout document. Do not use   */
                /* as an input parameter to the "get  */
                /* document" operations.             */
   public static final int INTENT_EXCLUSIVE   = 6;

   /**
   indicates the default search method
   @see Session#find
   @see CImportModel
   @see CImportDocument
   @see CImportText
   @see Session#searchModel(java.lang.String, int, java.lang.String, java.lang.String, basic.CFindAttributeSet)
         @see Session#searchModel(java.lang.String, int, java.lang.String, java.lang.String)
   @see Session#setConnectionValue
   @see ConnectionValue
   @see CImportModel#find
   @see CImportDocument#find
   @see CImportText#find
   @see CFindOptionsAttribute
   @see Opi
   */
   public static final int SEARCH_OPT_OPTIMIZE = 0;


   /**
   indicates that only index terms should be searched
   @see Session#find
   @see CImportModel
   @see CImportDocument
   @see CImportText
   @see Session#searchModel(java.lang.String, int, java.lang.String, java.lang.String, basic.CFindAttributeSet)
   @see Session#searchModel(java.lang.String, int, java.lang.String, java.lang.String)
   @see Session#setConnectionValue
   @see ConnectionValue
   @see CImportModel#find
   @see CImportDocument#find
   @see CImportText#find
   @see CFindOptionsAttribute
   @see Opi
   */
   public static final int SEARCH_OPT_INDEX = 1;


   /**
   indicates that only index terms should be searched
   and that the search should fail unless all
   of the search criteria are found on index terms
   @see Session#find
   @see CImportModel
   @see CImportDocument
   @see CImportText
   @see Session#searchModel(java.lang.String, int, java.lang.String, java.lang.String, basic.CFindAttributeSet)
   @see Session#searchModel(java.lang.String, int, java.lang.String, java.lang.String)
   @see Session#setConnectionValue
   @see ConnectionValue
   @see CImportModel#find
   @see CImportDocument#find
   @see CImportText#find
   @see CFindOptionsAttribute
   @see Opi
   */
   public static final int SEARCH_OPT_INDEX_ONLY = 2;


   /**
   indicates that a full scan should be done
   @see Session#find
   @see Session#getValue(int, CFindOptionsAttribute)
   @see CImportModel
   @see CImportDocument
   @see CImportText
   @see Session#searchModel(java.lang.String, int, java.lang.String, java.lang.String, basic.CFindAttributeSet)
   @see Session#searchModel(java.lang.String, int, java.lang.String, java.lang.String)
   @see Session#setConnectionValue
   @see ConnectionValue
   @see CImportModel#find
   @see CImportDocument#find
   @see CImportText#find
   @see CFindOptionsAttribute
   @see Opi
   */
   public static final int SEARCH_OPT_SCAN = 3;


   /*
   Options for Browse (Lexicon Look)
   */
   public static final int BFMT_ALL       = 0;
   /**
    * Browse formats run 0–5. The BFMT_TOP_* values are not a fixed offset from them: ALL is 0/6,
    * DOWN 1/7, LEAD 2/8, ALPHA 4/9 and HIER 5/10, and BFMT_UP has no TOP form. Pair them by name,
    * not by arithmetic.
    */
   public static final int BFMT_DOWN      = 1;
   public static final int BFMT_LEAD      = 2;
   public static final int BFMT_UP        = 3;
   public static final int BFMT_ALPHA     = 4;
   public static final int BFMT_HIER      = 5;


   /**
   can be used in conjunction with the DVTopLevelBF
   parameter.
   @see Session#browse
   @see CDVOperation
   @see DVTopLevelBF
   */
   public static final int BFMT_TOP_ALL       = 6;

   /**
   can be used in conjunction with the DVTopLevelBF
   parameter.
   @see Session#browse
   @see CDVOperation
   @see DVTopLevelBF
   */
   public static final int BFMT_TOP_DOWN      = 7;

   /**
   can be used in conjunction with the DVTopLevelBF
   parameter.
   @see Session#browse
   @see CDVOperation
   @see DVTopLevelBF
   */
   public static final int BFMT_TOP_LEAD      = 8;

   /**
   can be used in conjunction with the DVTopLevelBF
   parameter.
   @see Session#browse
   @see CDVOperation
   @see DVTopLevelBF
   */
   public static final int BFMT_TOP_ALPHA     = 9;

   /**
   can be used in conjunction with the DVTopLevelBF
   parameter.
   @see Session#browse
   @see CDVOperation
   @see DVTopLevelBF
   */
   public static final int BFMT_TOP_HIER      = 10;


   /*
   Browse method options, for CBrowseTermDD.methodOption
   @see CBrowseTermDD
   @see Session#browse
   */

   /**
   indicates that the first primary term should be retrieved
   @see Session#exactMatchbrowse
   @see CBrowseTermDD
   */
   public static final int BROWSE_FIRST_PRIM_TERM  = 0;

   /**
   indicates that the next primary term should be retrieved
   @see Session#exactMatchbrowse
   @see CBrowseTermDD
   */
   public static final int BROWSE_NEXT_PRIM_TERM   = 1;

   /**
   indicates that the first secondary term/relationworkarea
   of a primary should be retrieved
   @see Session#exactMatchbrowse
   @see CBrowseTermDD
   */
   public static final int BROWSE_FIRST_RELATION   = 2;

   /**
   indicates that the next secondary term/relationworkarea
   of a primary should be retrieved
   @see Session#exactMatchbrowse
   @see CBrowseTermDD
   */
   public static final int BROWSE_NEXT_RELATION    = 3;

   /**
   indicates that the last primary term of a bucket should be retrieved
   @see Session#exactMatchbrowse
   @see CBrowseTermDD
   */
   public static final int BROWSE_LAST_PRIM_TERM  = 4;

   /**
   indicates that the prior relationworkarea of a
   primary term should be retrieved
   @see Session#exactMatchbrowse
   @see CBrowseTermDD
   */
   public static final int BROWSE_PRIOR_RELATION   = 5;


   //thesaurus methods

   // OPEN METHODS
   public static final int THES_ADD = 0; // ADDS THE TERM AND RELATIONS OF THE REL
   /**
    * Open methods 0–6 and the close methods THES_BASE and THES_TRANS (0–1) reuse the same numbers.
    * A value has meaning only together with the parameter that takes it.
    */
   public static final int THES_ADD_ONLY = 1; // ADDS THE TERM ALONE
   public static final int THES_DELETE = 2; // DELETES TERMS & REL
   public static final int THES_DEL_KEEP_LEAD = 3; // DELETES TERMS & REL UP TO LEAD
   public static final int THES_EDIT = 4; // EDITS THE REL ON 1 TERM
   public static final int THES_EDIT_INFORM = 5; // EDITS THE REL ON 1 TERM
   public static final int THES_EDIT_KEEP_LEAD = 6; // EDITS THE REL ON ALL LEAD TERMS OF THE
   // SECONDARY TERM
   // CLOSE METHODS
   public static final int THES_BASE = 0;
   public static final int THES_TRANS = 1;

   // VALID USAGE_REL
   public static final int USAGE_PREFER = 61;// REL= SYN. PRIM TERM PREFERRED TERM
   /**
    * Usage codes start at 61, not 0. 61–68 form the relation usages, and the output-only 69–71
    * follow with no gap, so a range check for input stops at 68.
    */
   public static final int USAGE_NPREFER = 62;// PRIM TERM SYN. NOT PREF TERM
   public static final int USAGE_GEN = 63;// PRIM TERM TO SEC TERM HAS GEN REL
   public static final int USAGE_SPEC = 64;// PRIM TERM TO SEC TERM HAS SPEC REL
   public static final int USAGE_COMPONT = 65;// PRIM TERM TO SEC TERM HAS SPEC REL
   public static final int USAGE_COMPOST = 66;// PRIM TERM TO SEC TERM HAS SPEC REL
   public static final int USAGE_BASE = 67;// PRIM TERM TO SEC TERM HAS SPEC REL
   public static final int USAGE_ALT = 68;// PRIM TERM TO SEC TERM HAS SPEC REL

   /*
        usage field values OUTPUT ONLY
   */
       public static final int USAGE_XREF= 69;
       /**
        * Together with USAGE_XREF (69), these complete the output-only set at 70 and 71.
        */
       public static final int USAGE_INFORM = 70;
       public static final int USAGE_LEAD = 71;

   /**
    * The Java literal "\\" is a single backslash, a string of length 1.
    */
   public static final String THES_DELETE_MARKER = "\\";

   // LOOK METHODS
   public static final int LOOK_FIRST = 0;
   /**
    * Look positions run 0–3. The BROWSE_* methods above use 0–5 with other meanings, so the two
    * sets cannot be swapped.
    */
   public static final int LOOK_LAST = 1;
   public static final int LOOK_NEXT = 2;
   public static final int LOOK_PRIOR = 3;






















   // kernel admin status

   public static final int ERROR_SYSTEM      = 0;         // System error
   /**
    * ERROR_SYSTEM and ERROR_USER are both 0 and cannot be told apart by value. A switch may list
    * only one of them.
    */
   public static final int ERROR_USER        = 0;         // User error
   public static final int ERROR_WARNING     = 1;         //Warning error
   /**
    * On this kernel admin scale 2 means informative. In the tell-back kinds near the top, 2 is
    * ERROR and the informational INFORM is 1. Values from the two scales must not be compared with
    * each other.
    */
   public static final int ERROR_INFORMATIVE = 2;         //Informative erorr



   /**
    * Here 0 is CURRENT, followed by FIRST, LAST, NEXT and PRIOR. In LOOK_* 0 is FIRST, so a LOOK
    * value passed here selects a different movement.
    */
   public static final int TIO_CURRENT = 0;
   public static final int TIO_FIRST   = 1;
   public static final int TIO_LAST    = 2;
   public static final int TIO_NEXT    = 3;
   public static final int TIO_PRIOR   = 4;

   /**
    * Converter kinds run 0–5 with no gaps. CNVKIND_SIMPLE is the zero value.
    */
   public static final int CNVKIND_SIMPLE   = 0;
   public static final int CNVKIND_ENHANCED = 1;
   public static final int CNVKIND_BGML     = 2;
   public static final int CNVKIND_WP       = 3;
   public static final int CNVKIND_DDIF     = 4;
   public static final int CNVKIND_DOCI     = 5;

   /**
    * Hard is 0 here, unlike LINE_OPT_HARD (1), so a LINE_OPT_* value passed as a converter line
    * option means something else.
    */
   public static final int CNVLINEOPT_HARD = 0;
   public static final int CNVLINEOPT_SOFT = 1;

   /**
    * Direct is 0 and indirect is 1. These are plain codes, not flags.
    */
   public static final int CNVMETHOD_DIRECT   = 0;
   public static final int CNVMETHOD_INDIRECT = 1;

   /**
    * Edit operations are sequential codes 0–4, not bits. EDIT_TRIM_TRAIL is 0, so a zero value
    * still selects an operation, and ORing two codes names some third one.
    */
   public static final int EDIT_TRIM_TRAIL = 0;
   public static final int EDIT_TRIM_LEAD  = 1;
   public static final int EDIT_TRIM       = 2;
   public static final int EDIT_SQUEEZE    = 3;
   public static final int EDIT_REMOVE     = 4;


   /**
    * Declared in alphabetical order. The values run 1–11 with no gaps, and 0 is not a data type.
    * Sort by value when adding one.
    */
   public static final int DT_APPROXIMATE = 8;
   public static final int DT_BYTESTRING  = 11;
   public static final int DT_CELL        = 4;
   public static final int DT_CHARACTER   = 5;
   public static final int DT_COMPLEX     = 7;
   public static final int DT_DOUBLE      = 3;
   public static final int DT_EXACTBINARY = 9;
   public static final int DT_INTEGER     = 1;
   public static final int DT_LOGICAL     = 10;
   public static final int DT_PACKEDDECIMAL = 6;
   public static final int DT_REAL        = 2;

   /**
    * Equals the highest code, DT_BYTESTRING (11), which is itself a valid type. A range check
    * against DT_MAX must include it. A new type above 11 means raising this too.
    */
   public static final int DT_MAX = 11;


   /**
    * Alphabetical again. The values cover 0 (FLDUSE_NONE) through 26, with every number used
    * exactly once.
    */
   public static final int FLDUSE_BLOB_SIZE       = 26;
   public static final int FLDUSE_CHARACTER       = 6;
   public static final int FLDUSE_CONCEPT         = 24;
   public static final int FLDUSE_CONCEPT_WT      = 25;
   public static final int FLDUSE_DATE            = 3;
   public static final int FLDUSE_DATEKEY         = 2;
   public static final int FLDUSE_DUPCHECKKEY     = 13;
   public static final int FLDUSE_MIMETYPE        = 21;
   public static final int FLDUSE_MONEY           = 9;
   public static final int FLDUSE_NONE            = 0;
   public static final int FLDUSE_NUMBER          = 4;
   public static final int FLDUSE_OTHER           = 15;
   public static final int FLDUSE_PERSONNAME      = 10;
   public static final int FLDUSE_SCIENTIFIC      = 5;
   public static final int FLDUSE_SECTIONLEVEL    = 18;
   public static final int FLDUSE_SECTIONNAME     = 17;
   public static final int FLDUSE_SECTIONNUMBER   = 19;
   public static final int FLDUSE_SECTIONTITLE    = 20;
   public static final int FLDUSE_SHORTTEXT       = 7;
   public static final int FLDUSE_SYSTEM          = 23;
   public static final int FLDUSE_SYSTEMKEY       = 1;
   public static final int FLDUSE_TEXTSTREAM      = 16;
   public static final int FLDUSE_TIME            = 8;
   public static final int FLDUSE_TIMESTAMP       = 22;
   public static final int FLDUSE_TITLE           = 11;
   public static final int FLDUSE_TRANSLATE       = 14;
   public static final int FLDUSE_USERKEY         = 12;
   /**
    * Equals FLDUSE_BLOB_SIZE (26), the highest field use, not one past the end. A range check must
    * include it.
    */
   public static final int FLDUSE_MAX             = 26;



   public static final int FORMAT_STRING    = 0;
   public static final int FORMAT_TEXTIMAGE = 1;


   /**
    * Declared out of numeric order: UNIQUE is 1, EXACT 2 and INCLUSIVE 3. 0 is not an index type.
    */
   public static final int IND_TYPE_EXACT      = 2;
   public static final int IND_TYPE_INCLUSIVE  = 3;
   public static final int IND_TYPE_UNIQUE     = 1;

   /**
    * Element kinds run 1–8. 0 is not assigned.
    */
   public static final int KIND_ELEM_ITEM     = 1;
   public static final int KIND_GROUP_ITEM    = 2;
   public static final int KIND_IND_VARIABLE  = 3;
   public static final int KIND_FORM_LABEL    = 4;
   public static final int KIND_ACTION_CODE   = 5;
   public static final int KIND_COBOL_L77     = 6;
   public static final int KIND_BORDER        = 7;
   public static final int KIND_MFI           = 8;

   /**
    * Levels 0–2, from document down to text. These are codes, not a bit set.
    */
   public static final int LEVEL_DOC  = 0;
   public static final int LEVEL_SEC  = 1;
   public static final int LEVEL_TEXT = 2;

   /**
    * Alphabetical. The values are 1–14, each used once, and 0 is not a test.
    */
   public static final int TEST_ADJACENT           = 11;
   public static final int TEST_EQUAL              = 1;
   public static final int TEST_GREATERTHAN        = 4;
   public static final int TEST_GREATERTHANOREQUAL = 6;
   public static final int TEST_INCLUDES           = 10;
   public static final int TEST_LESSTHAN           = 3;
   public static final int TEST_LESSTHANOREQUAL    = 5;
   public static final int TEST_NOTEQUAL           = 2;
   public static final int TEST_PHRASEALLWORDS     = 9;
   public static final int TEST_PHRASEANYWORDS     = 14;
   public static final int TEST_PHRASEIS           = 7;
   public static final int TEST_PHRASELIKE         = 8;
   public static final int TEST_SAME               = 12;
   public static final int TEST_SECTION            = 13;

   /**
    * Equals TEST_PHRASEANYWORDS (14), itself a valid test, so a range check must be inclusive. A
    * new test above 14 means raising this too.
    */
   public static final int TEST_MAX      = 14;



   /**
    * CONVENTIONAL is 0 even though it is declared second. CONTINUOUS is 1 and SECTIONED is 2.
    */
   public static final int  STYLE_CONTINUOUS   = 1;
   public static final int STYLE_CONVENTIONAL = 0;
   public static final int STYLE_SECTIONED = 2;


   // ----------------------------------------------------------------------------

   public static final int WINDOW_MAIN     = 1;
   /**
    * Window ids start at 1. 0 is not a window.
    */
   public static final int WINDOW_NOTE     = 2;
   public static final int WINDOW_REVEAL   = 3;

   // ----------------------------------------------------------------------------

       public static final int  TIOID_TEXT_CONTENT         =0;
   /**
    * Text insertion object ids run 0–42 with no gaps. The ULONG forms below continue at 43.
    */
   public static final int TIOID_SUBFIELD_START        =1;
   public static final int TIOID_CU_START              =2;
   public static final int TIOID_CUHIT_START           =3;
   public static final int TIOID_CUHIT_END             =4;
   public static final int TIOID_WORDHIT_START         =5;
   public static final int TIOID_WORDHIT_END           =6;
   public static final int TIOID_OVERFLOWHIT_START     =7;
   public static final int TIOID_OVERFLOWHIT_END       =8;
   public static final int TIOID_LINE_END              =9;
   public static final int TIOID_PAGE_START            =10;
   public static final int TIOID_HIDE_START            =11;
   public static final int TIOID_HIDE_MIDDLE           =12;
   public static final int TIOID_HIDE_END              =13;
   public static final int TIOID_TRANSLATE_START       =14;
   public static final int TIOID_TRANSLATE_MIDDLE      =15;
   public static final int TIOID_TRANSLATE_END         =16;
   public static final int TIOID_ME_START              =17;
   public static final int TIOID_ME_RANK               =18;
   public static final int TIOID_ME_END                =19;
   public static final int TIOID_MEA_START             =20;
   public static final int TIOID_MEA_NAMV              =21;
   public static final int TIOID_MEA_LITV              =22;
   public static final int TIOID_MEA_INTV              =23;
   public static final int TIOID_START_CHILDWINITEM    =24;
   public static final int TIOID_END_CHILDWINITEM      =25;
   public static final int TIOID_XREF                  =26;
   public static final int TIOID_HIDREF                =27;
   public static final int TIOID_FF_BELL               =28;
   public static final int TIOID_FF_BREAK              =29;
   public static final int TIOID_FF_PAGE               =30;
   public static final int TIOID_FF_SKIP               =31;
   public static final int TIOID_FF_SPACE              =32;
   public static final int TIOID_VIS_TXTFONT           =33;
   public static final int TIOID_VIS_TXTHEIGHT         =34;
   public static final int TIOID_VIS_TXTPOSITION       =35;
   public static final int TIOID_VIS_TXTRENDITION      =36;
   public static final int TIOID_VIS_TXTINDENT         =37;
   public static final int TIOID_VIS_TXTALIGN          =38;
   public static final int TIOID_VIS_TXTCOLOR          =39;
   public static final int TIOID_VIS_CHRRATIO          =40;
   public static final int TIOID_VIS_LINESPACE         =41;
   public static final int TIOID_VIS_BACKCOLOR         =42;

   //-------------------------------------------------------------
   //      The following tio ids have a ulong or dt_long
   //      value in the data slot.
   //-------------------------------------------------------------
       public static final int TIOID_CU_START_ULONG        =43;
   /**
    * Each ULONG id is its own code, not an offset from the plain one: CU_START is 2/43,
    * CUHIT_START 3/44, ME_START 17/45 and MEA_INTV 23/46.
    */
   public static final int TIOID_CUHIT_START_ULONG     =44;
   public static final int TIOID_ME_START_ULONG        =45;
   public static final int TIOID_MEA_INTV_ULONG
               =46; /* this implies that all DV_LONGS greater than max signed ulong val must*/
                /*           be converted to dt_double by Aix3 */
   public static final int MEAS_UNIT_POINT     = 0;
   /**
    * Measurement units run 0–6, with points as the zero value.
    */
   public static final int MEAS_UNIT_BMU        = 1;
   public static final int MEAS_UNIT_MM         = 2;
   public static final int MEAS_UNIT_INCH         = 3;
   public static final int MEAS_UNIT_PIXEL         = 4;
   public static final int MEAS_UNIT_CHAR     = 5;
   public static final int MEAS_UNIT_UNIV     = 6;

   // ----------------------------------------------------------------------------

   public static final int REND_STYLE_UNCHANGED    =0;
   /**
    * Every rendition group gives 0 to UNCHANGED. A zero therefore names that state rather than a
    * style, and plain style is 1.
    */
   public static final int REND_STYLE_PLAIN        =1;
   public static final int REND_STYLE_ITALICS      =2;
   public static final int REND_STYLE_OUTLINE      =3;
   public static final int REND_STYLE_SHADOWED     =4;

   public static final int REND_REVERSE_UNCHANGED  =0;
   public static final int REND_REVERSE_POSITIVE   =1;
   public static final int REND_REVERSE_REVERSED   =2;
   public static final int REND_REVERSE_NEGATIVE   =3;

   public static final int REND_INTENSITY_UNCHANGED=0;
   public static final int REND_INTENSITY_NORMAL   =1;
   public static final int REND_INTENSITY_BOLD     =2;
   public static final int REND_INTENSITY_FAINT    =3;

   public static final int REND_UNDERLINE_UNCHANGED=0;
   public static final int REND_UNDERLINE_NONE     =1;
   public static final int REND_UNDERLINE_NORMAL   =2;
   public static final int REND_UNDERLINE_DOUBLE   =3;
   public static final int REND_UNDERLINE_WORD     =4;
   public static final int REND_UNDERLINE_DOTTED   =5;

   public static final int REND_CROSS_UNCHANGED    =0;
   public static final int REND_CROSS_NONE         =1;
   public static final int REND_CROSS_OVERLINE     =2;
   public static final int REND_CROSS_CROSSOUT     =3;
   public static final int REND_CROSS_REDLINE      =4;
   public static final int REND_CROSS_STRIKEOUT    =5;

   public static final int REND_ENCLOSE_UNCHANGED  =0;
   public static final int REND_ENCLOSE_NONE       =1;
   public static final int REND_ENCLOSE_BOX        =2;
   public static final int REND_ENCLOSE_ENCIRCLED  =3;

   public static final int REND_BLINK_UNCHANGED    =0;
   public static final int REND_BLINK_NONE         =1;
   public static final int REND_BLINK_SLOW         =2;
   public static final int REND_BLINK_RAPID        =3;

   public static final int REND_HIDE_UNCHANGED     =0;
   public static final int REND_HIDE_REVEALED      =1;
   public static final int REND_HIDE_CONCEAL       =2;
   public static final int REND_HIDE_HIDDEN        =3;
   // ----------------------------------------------------------------------------

   public static final int TXTPOS_NORMAL       =0;
   /**
    * Normal position is 0, with subscript 1 and superscript 2.
    */
   public static final int TXTPOS_SUBSCRIPT    =1;
   public static final int TXTPOS_SUPERSCRIPT  =2;

   /**
    * RIGHT is 0 and LEFT is 1. Code that treats 0 as left alignment gets right alignment.
    */
   public static final int TXTALIGN_RIGHT   =0;
   public static final int TXTALIGN_LEFT    =1;
   public static final int TXTALIGN_CENTER  =2;




   // ----------------------------------------------------------------------------

   public static final int COLOR_MODEL_RGB= 0;
   /**
    * Value 2 is not assigned: HSV is 3 and CMY is 4. CMY is therefore out of range for a four-slot
    * table indexed by these values.
    */
   public static final int COLOR_MODEL_HLS= 1;
   public static final int COLOR_MODEL_HSV= 3;
   public static final int COLOR_MODEL_CMY= 4;


   /**
        fieldCursorRequestIntent parameter. find first field
   @see CDVViewRequest
   */
   public static final int FIELD_FIRST = 0;

   /**
        fieldCursorRequestIntent parameter. Find next
   starting where the last find left off
   @see CDVViewRequest
   */
   public static final int FIELD_NEXT  = 1;

   /**
    * The same 0/1 as FIELD_FIRST/FIELD_NEXT above and AUTHORIZATION_ENTRY_FIRST/NEXT below. Each
    * set is a separate parameter, but in all three first is 0 and next is 1.
    */
   public static final int FIELD_LIST_FIRST = 0;
   public static final int FIELD_LIST_NEXT = 1;

   public static final int AUTHORIZATION_ENTRY_FIRST = 0;
   public static final int AUTHORIZATION_ENTRY_NEXT = 1;

   /**
    * One bit each from 0x8000 down to 0x0020, leaving 0x001F clear. These positions differ from
    * the DB_PRIV_* bits further down, where GET is 0x0040 rather than 0x8000. A mask built from
    * one set must not be tested with the other.
    */
   public static final int       PRIV_MASK_GET                        = 0x8000;
   public static final int       PRIV_MASK_ADD                        = 0x4000;
   public static final int       PRIV_MASK_MODIFY                     = 0x2000;
   public static final int       PRIV_MASK_DELETE                     = 0x1000;
   public static final int       PRIV_MASK_ASSIGN                     = 0x0800;
   public static final int       PRIV_MASK_HOLD                       = 0x0400;
   public static final int       PRIV_MASK_UNHOLD                     = 0x0200;
   public static final int       PRIV_MASK_EXCLUSIVE                  = 0x0100;
   public static final int       PRIV_MASK_DBA                        = 0x0080;
   public static final int       PRIV_MASK_PROTECTED                  = 0x0040;
   public static final int       PRIV_MASK_BYPASS                     = 0x0020;
   /**
    * FIELD_NUM_TYPE_ADM (0) and FIELD_NUM_TYPE_UDM (1) are plain codes, not privilege bits,
    * despite being declared straight after them.
    */
   public static final int FIELD_NUM_TYPE_ADM = 0;
   public static final int FIELD_NUM_TYPE_UDM = 1;


   /**
   indicates that the returned field list contains just viewIDs
   @see Session#getFieldListValue
   @see CDVFieldList
   */
   public static final int FIELDLIST_VIEWIDS = 0;
   /**
    * Sits between FIELDLIST_VIEWIDS (0) and FIELDLIST_UDMFIELDIDS (2). The three are exclusive
    * choices, not bits.
    */
   public static final int FIELDLIST_UDMFIELDNUMS = 1;

   /**
   indicates that the returned field list contains UDM field ids
   @see Session#getFieldListValue
   @see CDVFieldList
   */
   public static final int FIELDLIST_UDMFIELDIDS = 2;

   /**
    * Indices 0–2, so anything indexed by them needs three slots.
    */
   public static final int TELL_CB       = 0;        // callback pointer index
   public static final int ACCESS_CB     = 1;
   public static final int ERROR_CB      = 2;

   /**
    * Lock levels run 0–5, with NONE as 0. These are codes, not bits.
    */
   public static final int DEF_LOCK_NONE              = 0;
   public static final int DEF_LOCK_SHARED_READ       = 1;
   public static final int DEF_LOCK_SHARED_WRITE      = 2;
   public static final int DEF_LOCK_PROTECTED_READ    = 3;
   public static final int DEF_LOCK_PROTECTED_WRITE   = 4;
   public static final int DEF_LOCK_EXCLUSIVE         = 5;





   /**
    * File types 0–2, with text as the zero value.
    */
   public static final int FILE_TYPE_TEXT = 0;
   public static final int FILE_TYPE_BINARY = 1;
   public static final int FILE_TYPE_WORDPROCESSING = 2;

   /**
    * Client is 0 and server is 1.
    */
   public static final int FILE_SYSTEM_CLIENT = 0;
   public static final int FILE_SYSTEM_SERVER = 1;


   /**
    * These are not the fileTransferMethod values near the top, where FILE_REMOTE is 4 and
    * FILE_SHARED is 5. A TRANSFER_* value passed there selects FILE_BTNF or FILE_BBNF.
    */
   public static final int TRANSFER_SHARED = 0;
   public static final int TRANSFER_REMOTE = 1;

   /**
    * View buffer actions 0–3 and the VIEWFIELD_* kinds below 0–3 share numbers. A field kind must
    * not be read as an action.
    */
   public static final int VIEWBUFF_REPLACE = 0;
   public static final int VIEWBUFF_ADD = 1;
   public static final int VIEWBUFF_PUT = 2;
   public static final int VIEWBUFF_SAVE = 3;
   public static final int VIEWFIELD_UNKNOWN = 0;
   public static final int VIEWFIELD_OTHER = 1;
   public static final int VIEWFIELD_SUBFLD = 2;
   public static final int VIEWFIELD_TXTIMG = 3;







   /**
   maximum kernel name length in admin
   */
   public static final int MAX_KERNEL_NAME_LC = 5;

   /**
   maximum number of kernels (0-8)
   */
   public static final int MAX_KERNEL_NUMBER = 9;

   /**
   maximum kernel signon password length
   */
   public static final int MAX_KERNEL_PASSWORD_LC = 8;

   /**
   maximum user account number length
   */
   public static final int MAX_USER_ACCOUNT_NUMBER_LC = 12;

   /**
   maximum database read access code value
   */
   public static final int MAX_READ_ACCESS_CODE = 1048575;

   /**
   maximum database write access code value
   */
   public static final int MAX_WRITE_ACCESS_CODE = 1048575;

   /**
   maximum user priority level
   */
   public static final int USER_PRIORITY_MAX = 15;


   /**
   maximum units of signons allowed per user
   @see CUserDD
   @see CAdminClient#modifyUser
   */
   public static final int MAX_SIGNON_LIMIT = 511;

   /**
   maximum allowed full pathname for ADB (admin database) length
   */
   public static final int MAX_ADB_FD_LC = 80;

   /**
   max size of long text field in MFI
   */
   public static final int MAX_TXTBUF_LC = 1000;

   /**
   maximum allowed full pathname for DDB (database directory file/ control database) length
   */
   public static final int MAX_DDB_FD_LC = 100;

   /**
   maximum number of databases open in a kernel
   */
   public static final int MAX_OPEN_DBS_PER_KM = 255;

   /**
   maximum number of users in system.
   */
       @Deprecated public static final int MAX_USERS_IN_SYS = 65500;

   /**
   maximum number of users in system.
   */
   public static final int MAX_USERS_IN_SYSTEM = 65500;

   /**
   maximum number of databases in system
   */
   public static final int MAX_DBS_IN_SYS = 2047;

   /**
   maximum number of open databases per user
   */
   public static final int MAX_OPEN_DBS_PER_USER = 100;

   /**
   maximum number of open databases for a signon
   */
   public static final int MAX_SIGNON_OPEN_DBS_LC = 900;

   /**
   All signon privileges
   @see CAdminClient#signOnUser
   @see CAdminClient#createUser
   @see CAdminClient#modifyUser
   @see CAdminClient#registerUser
   @see CAdminClient#reregisterUser
   */
   public static final int         SIGNON_PRIV_ALL      = 0x001F;

   /**
   Work station privileges
   @see CAdminClient#signOnUser
   @see CAdminClient#createUser
   @see CAdminClient#modifyUser
   @see CAdminClient#registerUser
   @see CAdminClient#reregisterUser
   */
   public static final int         SIGNON_PRIV_WIZ      = 0x0010;
   /**
   Stand Alone
   @see CAdminClient#signOnUser
   @see CAdminClient#createUser
   @see CAdminClient#modifyUser
   @see CAdminClient#registerUser
   @see CAdminClient#reregisterUser
   */
   public static final int         SIGNON_PRIV_SA       = 0x0008;
   /**
   Stand alone Operator
   @see CAdminClient#signOnUser
   @see CAdminClient#createUser
   @see CAdminClient#modifyUser
   @see CAdminClient#registerUser
   @see CAdminClient#reregisterUser
   */
   public static final int         SIGNON_PRIV_OP       = 0x0004;
   /**
   Allowed register
   @see CAdminClient#signOnUser
   @see CAdminClient#createUser
   @see CAdminClient#modifyUser
   @see CAdminClient#registerUser
   @see CAdminClient#reregisterUser
   */
   public static final int         SIGNON_PRIV_REG      = 0x0002;
   /**
   Allowed create
   @see CAdminClient#signOnUser
   @see CAdminClient#createUser
   @see CAdminClient#modifyUser
   @see CAdminClient#registerUser
   @see CAdminClient#reregisterUser
   */
   public static final int         SIGNON_PRIV_CREATE   = 0x0001;
   /**
   No signon privileges
   @see CAdminClient#signOnUser
   @see CAdminClient#createUser
   @see CAdminClient#modifyUser
   @see CAdminClient#registerUser
   @see CAdminClient#reregisterUser
   */
   public static final int         SIGNON_PRIV_NONE     = 0x0000;

   /**
   All priviliges
   @see CUserAuthDD
   @see CAdminClient#createAuthorization
   @see CAdminClient#modifyAuthorization
   */
   public static final int         DB_PRIV_ALL          = 0x7FFF;

   /**
   /DBA
   @see DmsDBPriv#DBA
   */
   public static final int         DB_PRIV_DBA          = 0x4000;

   /**
   /POPULATE
   @see DmsDBPriv#POPULATE
   */
   public static final int         DB_PRIV_POPULATE     = 0x2000;

   /**
   /EXCLUSIVE
   @see DmsDBPriv#EXCLUSIVE
   */
   public static final int         DB_PRIV_EXCLUSIVE    = 0x1000;

   /**
   /UNHOLD
   @see DmsDBPriv#UNHOLD
   */
   public static final int         DB_PRIV_UNHOLD       = 0x0800;

   /**
   /HOLD
   @see DmsDBPriv#HOLD
   */
   public static final int         DB_PRIV_HOLD         = 0x0400;

   /**
   /DELETE
   @see DmsDBPriv#DELETE
   */
   public static final int         DB_PRIV_DELETE       = 0x0200;

   /**
   /MODIFY
   @see DmsDBPriv#MODIFY
   */
   public static final int         DB_PRIV_MODIFY       = 0x0100;

   /**
   /ADD
   @see DmsDBPriv#ADD
   */
   public static final int         DB_PRIV_ADD          = 0x0080;

   /**
   /GET
   @see DmsDBPriv#GET
   */
   public static final int         DB_PRIV_GET          = 0x0040;

   /**
      /SWITCH
   @see DmsDBPriv#SWITCH
   */
   public static final int         DB_PRIV_SWITCH       = 0x0010;

   /**
   /SYNCHRONIZE
   @see DmsDBPriv#SYNCHRONIZE
   */
   public static final int         DB_PRIV_SYNCHRONIZE  = 0x0008;

   /**
   /ASSIGN
   @see DmsDBPriv#ASSIGN
   */
   public static final int         DB_PRIV_ASSIGN       = 0x0004;

   /**
   /PROTECTED
   @see DmsDBPriv#PROTECTED
   */
   public static final int         DB_PRIV_PROTECTED    = 0x0002;

   /**
   /BYPASS
   @see DmsDBPriv#BYPASS
   */
   public static final int         DB_PRIV_BYPASS       = 0x0001;

   /**
   set the default value for the server
   @see CUserAuthDD
   @see CAdminClient#createAuthorization
   @see CAdminClient#modifyAuthorization
   */
   public static final int         DB_PRIV_DEFAULT      = DB_PRIV_GET | DB_PRIV_ADD | DB_PRIV_MODIFY | DB_PRIV_DELETE | DB_PRIV_HOLD | DB_PRIV_ASSIGN;

   /**
   Signon user name user privileges defined by Admin
   */
   public static final int ATT_SIGNON_USER_NAME     = 1;

   /**
   Signon user name assigned by Admin
   */
   public static final int ATT_SIGNON_USER_NUMBER   = 2;

   /**
   Signon line number assigned by Admin
   */
   public static final int ATT_SIGNON_LINE_NUMBER   = 3;

   /**
   Signon line status assigned by Admin
   */
   public static final int ATT_SIGNON_LINE_STATUS   = 4;

   /**
   Signon PID
   */
   public static final int ATT_SIGNON_PID           = 5;

   /**
   Signon KRU
   */
   public static final int ATT_SIGNON_KRU           = 6;

   /**
   Signon number of opens
   */
   public static final int ATT_SIGNON_NUMBER_OF_OPENS    = 7;

   /**
   Signon thread information
   */
   public static final int ATT_SIGNON_THREAD        = 8;

   /**
   Signon number of open databases
   */
   public static final int ATT_SIGNON_OPEN_DATABASES= 9;

   /**
   Signon Line status  is free
   */
   public static final int LINE_STATUS_FREE           =101;

   /**
   Signon Line status  is idle
   */
   public static final int LINE_STATUS_IDLE           =102;

   /**
   Signon Line status  is pending
   */
   public static final int LINE_STATUS_PENDING        =103;

   /**
   Signon Line status  is waiting
   */
   public static final int LINE_STATUS_WAITING        =104;

   /**
   Signon Line status  is answering
   */
   public static final int LINE_STATUS_ANSWER         =105;

   /**
   Signon Line status  is unknown
   */
   public static final int LINE_STATUS_PENDING_HIBER  =106;

   /**
   Signon Line status  is
   */
   public static final int LINE_STATUS_WAITING_HIBER  =107;

   /**
   Signon Line status  is
   */
   public static final int LINE_STATUS_ANSWER_HIBER   =108;

   /**
   Signon Line status  is
   */
   public static final int LINE_STATUS_DISABLE        =109;

   /**
   Signon Line status  is
   */
   public static final int LINE_STATUS_LOGOUT         =110;





   /**
    * Open-database attribute ids restart at 1, as do ATT_USER_*, ATT_AUTH_*, ATT_DB_* and
    * ATT_SIGNON_*. The same number means a different attribute in each entry kind. It also
    * overlaps the document ATT_* ids near the top, where ATT_FILE_OPTIONS is 1.
    */
   public static final int ATT_OPENDB_DATABASE_NAME           = 1;
   public static final int ATT_OPENDB_DATABASE_NUMBER         = 2;
   public static final int ATT_OPENDB_NUMBER_OF_USERS         = 3;
   public static final int ATT_OPENDB_EXCLUSIVE               = 4;


   public static final int ATT_USER_USER_NAME                 = 1;
   public static final int ATT_USER_USER_NUMBER               = 2;
   public static final int ATT_USER_SIGNON_LIMIT              = 3;
   public static final int ATT_USER_ACCOUNT_NUMBER            = 4;
   public static final int ATT_USER_TERMINAL                  = 5;
   public static final int ATT_USER_SIGNON_PRIVILEGES         = 6;
   public static final int ATT_USER_USER_PASSWORD             = 7;

   public static final int ATT_AUTH_USER_NAME                 = 1;
   public static final int ATT_AUTH_DATABASE_NAME             = 2;
   public static final int ATT_AUTH_MODEL_NAME                = 3;
   public static final int ATT_AUTH_PRIORITY                  = 4;
   public static final int ATT_AUTH_READ_ACCESS_CODE          = 5;
   public static final int ATT_AUTH_WRITE_ACCESS_CODE         = 6;
   public static final int ATT_AUTH_PRIVILEGES                = 7;

   /**
    * ATT_DB_SALOCK (10) is an attribute id. The same name also appears as status bit
    * DB_STATUS_SALOCK (0x0001) and as assign flag ASSIGN_DB_SALOCK (0x0040). DEACT, DMRLOCK,
    * REMOTE and READONLY likewise have three unrelated numbers each, so keep each value with its
    * own set.
    */
   public static final int ATT_DB_DATABASE_NAME               = 1;
   public static final int ATT_DB_NUMBER                      = 2;
   public static final int ATT_DB_OWNER_NAME                  = 3;
   public static final int ATT_DB_ACCOUNT_NUMBER              = 4;
   public static final int ATT_DB_PRIORITY                    = 5;
   public static final int ATT_DB_KERNEL_NAME                 = 6;
   public static final int ATT_DB_STATUS                      = 7;
   public static final int ATT_DB_DDB_FD                      = 8;
   public static final int ATT_DB_KERNEL_NUMBER               = 9;
   public static final int ATT_DB_SALOCK                      = 10;
   public static final int ATT_DB_DEACT                       = 11;
   public static final int ATT_DB_DMRLOCK                     = 12;
   public static final int ATT_DB_REMOTE                      = 13;
   /**
    * The highest database attribute id. A new one continues at 15.
    */
   public static final int ATT_DB_READONLY                    = 14;

   /**
        Offline database status
   @see CDatabase#modifyData
   */
   public static final int DB_STATUS_SALOCK        = 0x0001;

   /**
   Deactivated database status
   @see CDatabase#modifyData
   */
   public static final int DB_STATUS_DEACT         = 0x0002;

   /**
        Remote database status
   @see CDatabase#modifyData
   */
   public static final int DB_STATUS_REMOTE        = 0x0004;

   /**
        { @code	  CRETIN	}
   @see CDatabase#modifyData
   */
   public static final int DB_STATUS_CPEND         = 0x0008;

   /**
   Dmr locked database status
   @see CDatabase#modifyData
   */
   public static final int DB_STATUS_DMR           = 0x0010;

   /**
        Read-only database status
   @see CDatabase#modifyData
   */
   public static final int DB_STATUS_READ          = 0x0020;

   /**
   Thesaurus allowed or disabled on a database status
   @see CDatabase#modifyData
   */
   public static final int DB_STATUS_THES          = 0x0040;

   /**
    * Disconnect criteria 1–3. STAT_SA_DISC_ONLY_ONE_CRIT documents that only one search criterion
    * is accepted.
    */
   public static final int DISCONNECT_TYPE_USER = 1;
   public static final int DISCONNECT_TYPE_LINE = 2;
   public static final int DISCONNECT_TYPE_DB   = 3;








   /**
    * Public sysgen ids run from 1 to 52 with no gaps, grouped by prefix. The map gives each prefix
    * a matching type: I_ ids 1–35 are SYSGEN_INT, Y_ ids 36–45 are SYSGEN_YN, C_ ids 46–48 are
    * SYSGEN_CHAR, and F_ ids 49–52 are SYSGEN_FD. Because the ids start at 1 without gaps,
    * SYSGEN_PARM_CNT and SYSGEN_PARM_MAX_ID are both 52. Adding an id means raising both and
    * adding a map entry.
    */
   public static final int SYSGEN_I_ACTIVE_SETS    = 1;
   public static final int SYSGEN_I_CACHE_A_LW     = 2;
   public static final int SYSGEN_I_CACHE_B_LW     = 3;
   public static final int SYSGEN_I_CACHE_C_LE     = 4;
   public static final int SYSGEN_I_CACHE_I_LE     = 5;
   public static final int SYSGEN_I_CACHE_L_LC     = 6;
   public static final int SYSGEN_I_CACHE_L_LE     = 7;
   public static final int SYSGEN_I_CACHE_R_LE     = 8;
   public static final int SYSGEN_I_CURSORS        = 9;
   public static final int SYSGEN_I_DBS_PER_KM     = 10;
   public static final int SYSGEN_I_DBS_PER_USER   = 11;
   public static final int SYSGEN_I_EXPIRE_DAYS    = 12;
   public static final int SYSGEN_I_FILES_PER_KM   = 13;
   public static final int SYSGEN_I_KM_DBFP_LE     = 14;
   public static final int SYSGEN_I_KM_KS_LC       = 15;
   public static final int SYSGEN_I_KM_LS_LE       = 16;
   public static final int SYSGEN_I_KM_LTH_EXTLC   = 17;
   public static final int SYSGEN_I_KM_LTH_NREXT   = 18;
   public static final int SYSGEN_I_KM_PP_LE       = 19;
   public static final int SYSGEN_I_KM_STH_EXTLC   = 20;
   public static final int SYSGEN_I_KM_STH_NREXT   = 21;
   public static final int SYSGEN_I_KM_THREADS     = 22;
   public static final int SYSGEN_I_KM_TS_LW       = 23;
   public static final int SYSGEN_I_KM_TTBUF_LC    = 24;
   public static final int SYSGEN_I_KM_TT_LE       = 25;
   public static final int SYSGEN_I_KM_VALBUF_LC   = 26;
   public static final int SYSGEN_I_KM_WS_LW       = 27;
   public static final int SYSGEN_I_MAX_KM         = 28;
   public static final int SYSGEN_I_OPEN_INDEXES   = 29;
   public static final int SYSGEN_I_SIGNON_LIMIT   = 30;
   public static final int SYSGEN_I_TRAN_PER_MIN   = 31;
   public static final int SYSGEN_I_UID_SDIR_LP    = 32;
   public static final int SYSGEN_I_UPW_LIFETIME   = 33;
   public static final int SYSGEN_I_USERS_PER_DB   = 34;
   public static final int SYSGEN_I_USERS_PER_KM   = 35;
   public static final int SYSGEN_Y_KM_ACC         = 36;
   public static final int SYSGEN_Y_UPWCASE        = 37;
   public static final int SYSGEN_Y_RW_IN_FQM      = 38;
   public static final int SYSGEN_Y_TERM_CVTI      = 39;
   public static final int SYSGEN_Y_TERM_EDT100    = 40;
   public static final int SYSGEN_Y_TERM_EDT52     = 41;
   public static final int SYSGEN_Y_TERM_CURSES    = 42;
   public static final int SYSGEN_Y_TERM_IBM3270   = 43;
   public static final int SYSGEN_Y_TERM_VT100     = 44;
   public static final int SYSGEN_Y_TERM_VT52      = 45;
   public static final int SYSGEN_C_JOBHEADER      = 46;
   public static final int SYSGEN_C_JOBTRAILER     = 47;
   public static final int SYSGEN_C_RUNSTEM        = 48;
   public static final int SYSGEN_F_DUMPFILE       = 49;
   public static final int SYSGEN_F_KMUWF          = 50;
   public static final int SYSGEN_F_MDDB           = 51;
   public static final int SYSGEN_F_SYSLOG         = 52;

   /**
   internal DV field id of last sysgen parm
   */
   public static final int SYSGEN_PARM_MAX_ID        = 52;

   /**
   number of sysgen parms
   */
   public static final int SYSGEN_PARM_CNT         = 52;

   /**
    * A separate count of 47, five fewer than SYSGEN_PARM_CNT. It stands with the other _11 figures
    * such as SA_SYSGEN_DBLC_11 rather than with the current counts.
    */
   public static final int SYSGEN_PARM_CNT_11      = 47;

   /**
    * These flag bits sit above the type field and are not part of it. Being protected in a final
    * class, they are visible only within this package.
    */
   protected static final int SYSGEN_CHANGEABLE   = 0x8000;
   protected static final int SYSGEN_NOT_WIN32    = 0x4000;
   protected static final int SYSGEN_INT          = 0x0800;
   protected static final int SYSGEN_FD           = 0x0400;
   protected static final int SYSGEN_CHAR         = 0x0200;
   protected static final int SYSGEN_YN           = 0x0100;
   /**
    * The parameter number lives in these eight bits, so at most 255 numbers fit before a value
    * would run into the type bits. 52 are used now.
    */
   protected static final int SYSGEN_SYMBOL_MASK  = 0x00FF;
   /**
    * The type field. Each packed code in the map sets exactly one of the four type flags 0x0800,
    * 0x0400, 0x0200 and 0x0100. A masked value therefore equals one flag, and equality comparison
    * and bit testing give the same answer.
    */
   protected static final int SYSGEN_TYPE_MASK    = 0x0F00;




   /**
    * Maps each public SYSGEN_* id to a packed internal code. The low byte (SYSGEN_SYMBOL_MASK)
    * holds the parameter number. Bits 0x0F00 (SYSGEN_TYPE_MASK) hold exactly one of SYSGEN_INT,
    * SYSGEN_FD, SYSGEN_CHAR or SYSGEN_YN. Bits 0x8000 and 0x4000 carry SYSGEN_CHANGEABLE and
    * SYSGEN_NOT_WIN32. The static initializer fills the table once. An id with no entry makes get
    * return null, so every new SYSGEN_* id needs a matching put. HashMap keeps no order, so
    * iterating it does not visit ids in 1-to-52 order.
    */
   protected static final Map<Integer, Integer> SYSGEN_ID_TO_INTERNAL_ID = new HashMap<>();

   static{SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_ACTIVE_SETS),  new Integer(                    SYSGEN_INT | 1 ));
      // Worked example: SYSGEN_CHANGEABLE | SYSGEN_INT | 2 is 0x8000 | 0x0800 | 0x0002 = 0x8802.
      // Masking with SYSGEN_TYPE_MASK gives 0x0800, the integer type. Masking with
      // SYSGEN_SYMBOL_MASK gives 2. In every entry of this table the low byte equals the public id
      // it is stored under, from 1 to 52.
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_CACHE_A_LW ),  new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 2 ));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_CACHE_B_LW ),  new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 3 ));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_CACHE_C_LE ),  new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 4 ));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_CACHE_I_LE ),  new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 5 ));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_CACHE_L_LC ),  new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 6 ));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_CACHE_L_LE ),  new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 7 ));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_CACHE_R_LE ),  new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 8 ));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_CURSORS ),     new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 9 ));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_DBS_PER_KM ),  new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 10));
      // Some entries are built without SYSGEN_CHANGEABLE: this one, SYSGEN_I_ACTIVE_SETS,
      // SYSGEN_I_EXPIRE_DAYS, SYSGEN_I_MAX_KM, every Y_ parameter that carries SYSGEN_NOT_WIN32,
      // and every CHAR and FD parameter. They leave bit 0x8000 clear, so a test of that bit
      // reports them as not changeable. For example, SYSGEN_INT | 11 is 0x080B.
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_DBS_PER_USER ), new Integer(                   SYSGEN_INT | 11));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_EXPIRE_DAYS ), new Integer(                    SYSGEN_INT | 12));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_FILES_PER_KM ),new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 13));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_KM_DBFP_LE ),  new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 14));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_KM_KS_LC ),    new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 15));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_KM_LS_LE ),    new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 16));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_KM_LTH_EXTLC ),new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 17));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_KM_LTH_NREXT ),new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 18));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_KM_PP_LE ),    new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 19));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_KM_STH_EXTLC ),new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 20));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_KM_STH_NREXT ),new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 21));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_KM_THREADS ),  new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 22));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_KM_TS_LW ),    new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 23));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_KM_TTBUF_LC ), new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 24));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_KM_TT_LE ),    new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 25));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_KM_VALBUF_LC ),new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 26));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_KM_WS_LW ),    new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 27));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_MAX_KM ),      new Integer(                   SYSGEN_INT | 28));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_OPEN_INDEXES ),new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 29));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_SIGNON_LIMIT ),new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 30));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_TRAN_PER_MIN ),new Integer( SYSGEN_CHANGEABLE | SYSGEN_INT | 31));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_UID_SDIR_LP ), new Integer(SYSGEN_CHANGEABLE | SYSGEN_INT | 32));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_UPW_LIFETIME ), new Integer(SYSGEN_CHANGEABLE | SYSGEN_INT | 33));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_USERS_PER_DB ), new Integer(SYSGEN_CHANGEABLE | SYSGEN_INT | 34));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_I_USERS_PER_KM ), new Integer(SYSGEN_CHANGEABLE | SYSGEN_INT | 35));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_Y_KM_ACC), new Integer(      SYSGEN_CHANGEABLE | SYSGEN_YN  | 36));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_Y_UPWCASE ),     new Integer( SYSGEN_CHANGEABLE | SYSGEN_YN  | 37));
      // These eight yes/no parameters carry SYSGEN_NOT_WIN32 (0x4000) in place of
      // SYSGEN_CHANGEABLE. For example, 0x4000 | 0x0100 | 38 = 0x4126. The flag lies outside
      // SYSGEN_TYPE_MASK, so masking still yields the plain yes/no type 0x0100.
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_Y_RW_IN_FQM ),   new Integer( SYSGEN_NOT_WIN32 | SYSGEN_YN  | 38));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_Y_TERM_CVTI ),   new Integer( SYSGEN_NOT_WIN32 | SYSGEN_YN  | 39));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_Y_TERM_EDT100 ), new Integer( SYSGEN_NOT_WIN32 | SYSGEN_YN  | 40));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_Y_TERM_EDT52 ),  new Integer( SYSGEN_NOT_WIN32 | SYSGEN_YN  | 41));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_Y_TERM_CURSES ), new Integer( SYSGEN_NOT_WIN32 | SYSGEN_YN  | 42));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_Y_TERM_IBM3270 ),new Integer( SYSGEN_NOT_WIN32 | SYSGEN_YN  | 43));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_Y_TERM_VT100 ),  new Integer( SYSGEN_NOT_WIN32 | SYSGEN_YN  | 44));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_Y_TERM_VT52 ),   new Integer( SYSGEN_NOT_WIN32 | SYSGEN_YN  | 45));
      // Character parameters carry only their type flag and number. For example, 0x0200 | 46 =
      // 0x022E, which masks to type 0x0200 and symbol 46.
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_C_JOBHEADER ),   new Integer(                     SYSGEN_CHAR| 46));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_C_JOBTRAILER ),  new Integer(                     SYSGEN_CHAR| 47));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_C_RUNSTEM ),     new Integer(                     SYSGEN_CHAR| 48));
      // FD parameters likewise carry only type and number. For example, 0x0400 | 49 = 0x0431. None
      // of the four FD entries is marked changeable.
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_F_DUMPFILE ),    new Integer(                     SYSGEN_FD  | 49));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_F_KMUWF ),       new Integer(                     SYSGEN_FD  | 50));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_F_MDDB ),        new Integer(                     SYSGEN_FD  | 51));
      SYSGEN_ID_TO_INTERNAL_ID.put(new Integer(SYSGEN_F_SYSLOG ),      new Integer(                     SYSGEN_FD  | 52));
   }








   //ASSIGN MASK FLAGS

   public static final int ASSIGN_DB_OWNER                =        0x0001;
   /**
    * Assign flags are one bit each, from 0x0001 to 0x0400. A combination is the OR of the chosen
    * flags.
    */
   public static final int ASSIGN_DB_ACCOUNT              =        0x0002;
   public static final int ASSIGN_DB_DDB                  =        0x0004;
   public static final int ASSIGN_DB_PRIORITY             =        0x0008;
   public static final int ASSIGN_DB_KERNEL_NAME          =        0x0010;
   public static final int ASSIGN_DB_KERNEL_NO            =        0x0020;
   public static final int ASSIGN_DB_SALOCK               =        0x0040;
   public static final int ASSIGN_DB_DEACTIVATE           =        0x0080;
   public static final int ASSIGN_DB_DMRLOCK              =        0x0100;
   public static final int ASSIGN_DB_REMOTE               =        0x0200;
   public static final int ASSIGN_DB_READONLY             =        0x0400;
   /**
    * All eleven assign bits together: 0x07FF.
    */
   public static final int ASSIGN_DB_MASK
         = (ASSIGN_DB_OWNER | ASSIGN_DB_ACCOUNT | ASSIGN_DB_DDB | ASSIGN_DB_PRIORITY | ASSIGN_DB_KERNEL_NAME | ASSIGN_DB_KERNEL_NO |
          ASSIGN_DB_SALOCK | ASSIGN_DB_DEACTIVATE | ASSIGN_DB_DMRLOCK | ASSIGN_DB_REMOTE | ASSIGN_DB_READONLY);
   /**
    * Set-entry operations are sequential codes 1–3, not flags, though declared among the masks.
    * ORing ADD and DEL gives 3, which reads as UPDATE.
    */
   public static final int SET_ENTRY_ADD               =    1;
   public static final int SET_ENTRY_DEL               =    2;
   public static final int SET_ENTRY_UPDATE            =    3;
   /**
    * 0x07FF with owner (0x0001) and kernel number (0x0020) cleared gives 0x07DE.
    */
   public static final int ASSIGN_DB_SA_MASK         =(ASSIGN_DB_MASK &~ASSIGN_DB_OWNER &~ASSIGN_DB_KERNEL_NO );  /* ASSIGN_DB_MASK - ASSIGN_DB_OWNER - ASSIGN_DB_KERNEL_NO */
   /**
    * 0x07FF minus PRIORITY 0x0008, KERNEL_NAME 0x0010, KERNEL_NO 0x0020 and SALOCK 0x0040 gives
    * 0x0787.
    */
   public static final int ASSIGN_DB_OWNER_MASK      =(ASSIGN_DB_MASK &~ASSIGN_DB_PRIORITY &~ASSIGN_DB_KERNEL_NAME &~ASSIGN_DB_KERNEL_NO
                                                  &~ASSIGN_DB_SALOCK );
   /**
    * 0x0002 | 0x0004 | 0x0080 | 0x0400 = 0x0486. Every bit in it is also in ASSIGN_DB_OWNER_MASK
    * (0x0787) and ASSIGN_DB_SA_MASK (0x07DE).
    */
   public static final int ASSIGN_DB_DBA_MASK        =( ASSIGN_DB_ACCOUNT | ASSIGN_DB_DDB | ASSIGN_DB_DEACTIVATE | ASSIGN_DB_READONLY );

   //REREGISTER MASK FLAGS
   public static final int RERE_USER_PASSWORD         =        0x0001;
   public static final int RERE_USER_ACCT_NO          =        0x0002;
   public static final int RERE_USER_PRIVILEGE        =        0x0004;

   //  superceded constant with correct literal value
   @Deprecated public static final int RERE_USER_SIGNON_Q      =        0x0008;
   /**
    * The same 0x0008 as the deprecated name above. If one changes, the other must change with it,
    * or code still on the old name and RERE_USER_MASK would drift apart.
    */
   public static final int RERE_USER_SIGNON_QUOTA     =        0x0008;

   /**
    * Built from the deprecated RERE_USER_SIGNON_Q, which has the same value as
    * RERE_USER_SIGNON_QUOTA (0x0008), so the mask is 0x000F either way.
    */
   public static final int RERE_USER_MASK  = ( RERE_USER_PASSWORD | RERE_USER_ACCT_NO | RERE_USER_PRIVILEGE | RERE_USER_SIGNON_Q );


   // database versions
   public static final int DB_VERSION_WILDCARD = -1;
   /**
    * 0 is the default version. The wildcard -1 above lies outside the 0–99 range, so it never
    * collides with a real version.
    */
   public static final int DB_VERSION_DEFAULT  = 0;
   /**
    * Equals MAX_DB_VERSIONS (99). Change the two together.
    */
   public static final int DB_VERSION_MAX      = 99;















   /**
   extra reference padding possibly provided to client from {@link ViewRefAttribute}
   */
   public static final int MAX_REFERENCE_PADDING = 500;

   /**
   Used by SA APIs to send user a list of data related to all
   signon ids and signon lines erc. Each lines
   information is packed into one data entry. These
   entries are placed in the buffer one after the
   other with out any seperation (eg. \0).
   @deprecated Use {@link SA_MAX_SIGNON_DBLC}
   */
   @Deprecated
   public static final int SA_MAX_SIGNON_DATABUFF_ENTRY_LC  = 975;
   /**
    * Equals the deprecated SA_MAX_SIGNON_DATABUFF_ENTRY_LC (975). Change both together, or code
    * still on the old name uses a different entry length. The _11 variant below is 955.
    */
   public static final int SA_MAX_SIGNON_DBLC  = 975;
   public static final int SA_MAX_SIGNON_DBLC_11  = 955;

   /**
   Used by SA APIs to send user a list of data related to all
   opened databases; one entry for each open database.
   The entries are placed in the buffer one after the
   other with out any seperation (eg. \0).
   @deprecated Use {@link SA_MAX_OPENDB_DBLC}
   */
   @Deprecated
   public static final int SA_MAX_OPENDB_DATABUFF_ENTRY_LC  = 26;
   /**
    * Equals the deprecated SA_MAX_OPENDB_DATABUFF_ENTRY_LC (26). Change both together. The _11
    * variant is 19.
    */
   public static final int SA_MAX_OPENDB_DBLC  = 26;
   public static final int SA_MAX_OPENDB_DBLC_11  = 19;

   /**
   Used by SA APIs to send user a list of data related to all
   signon users; one entry for each user. The entries are placed
   in the buffer one after the other with out any seperation (eg. \0).
   @deprecated Use {@link SA_MAX_USER_DBLC}
   */
   @Deprecated
   public static final int SA_MAX_USER_DATABUFF_ENTRY_LC  = 321;
   /**
    * Equals the deprecated SA_MAX_USER_DATABUFF_ENTRY_LC (321). Change both together. The _11
    * variant is 315.
    */
   public static final int SA_MAX_USER_DBLC  = 321;
   public static final int SA_MAX_USER_DBLC_11  = 315;

   /**
   Used by SA APIs to send user a list of data related to individual
   user privileges; one entry for each authorization. The entries are
   placed in the buffer one after the other with out any seperation (eg. \0).
   @deprecated Use {@link SA_MAX_AUTH_DBLC}
   */
   @Deprecated
   public static final int SA_MAX_AUTHORIZATION_DATABUFF_ENTRY_LC  = 81;
   /**
    * Equals the deprecated SA_MAX_AUTHORIZATION_DATABUFF_ENTRY_LC (81). Change both together. The
    * _11 variant is 67.
    */
   public static final int SA_MAX_AUTH_DBLC  = 81;
   public static final int SA_MAX_AUTH_DBLC_11  = 67;

   /**
   Used by SA APIs to send user a list of data related to an
   opened database. The entries are placed in the
   buffer one after the other with out any seperation (eg. \0).
   @deprecated Use {@link SA_MAX_DATA_DBLC}
   */
   @Deprecated
   public static final int SA_MAX_DATABASE_DATABUFF_ENTRY_LC  = 194;
   /**
    * Equals the deprecated SA_MAX_DATABASE_DATABUFF_ENTRY_LC (194). Here the _11 variant below is
    * larger, not smaller, at 205.
    */
   public static final int SA_MAX_DATA_DBLC  = 194;
   public static final int SA_MAX_DATA_DBLC_11  = 205;   // ($owner$mtask$version$amdbfd$maxusers$curusers$traffic$db->fcb$freemp$totalmp$uwfd$super$defaultUserPriv
   //     $security$maxMinimalUserSize$numberOfUsersWithBreakPoints)

   /**
   Used by SA APIs to send a user a list that represents
   all of the current system generated value settings.
   @deprecated Use {@link SA_SYSGEN_DBLC}
   */
   @Deprecated
   public static final int SA_MAX_SYSGEN_DATABUFF_LC  = 8622;
   /**
    * Equals the deprecated SA_MAX_SYSGEN_DATABUFF_LC (8622). Change both together.
    */
   public static final int SA_SYSGEN_DBLC  = 8622;
   /**
    * 897 smaller than SA_SYSGEN_DBLC. It pairs with SYSGEN_PARM_CNT_11 (47) rather than with the
    * current 52-parameter count.
    */
   public static final int SA_SYSGEN_DBLC_11  = 7725;
   // ($active_sets$cacheA$cacheB$cacheC$cacheI$cacheL/C$cacheL/L$cacheL/R$max_concurrent_finds$max_open_db_instances$max_open_db_per_user
   /*     $dbs_per_kernel$days_till_deletion$max_for_files$cross_ref$synonym$max_cross_ref$max_thesaurus$max_synonym_thesaurus
   /*     $max_processes$cross_ref_scanning$synonym_scanning$max_concurrent_tasks$tS$SaveTmpTaskDir$TmpTaskDir$max_records
   /*     $max_users_per_database$max_query_cells$MFI_allowed_in_doc$ExprCompAllowed$admin_per_kernel$uid_sdir_lp
   /*     $default_password_lifetime$user_per_kernel$use_alloc$lex_ordering$self_des$nt$call_timeout$opt_date$date_sep
   /*     $real_fixed$date_pic$time_pic$password_case$non_convert$home_dir$do_tasks$BindFileDirPath$spool_cmd$xcompile$xopen$xlink$xumwf$mac$win$job_header$job_trailer
   /*     $run_stem$dup_type$export_cond$regroup_cond$sort_runs$sort_members$MFI_order$mdd$errorLog$msgFileLog$initMsgFileLog
   /*     $compressedRecordSize$extendedFileSize$new_debug_flag$servProfilerSet
   */

   private Opi(){throw new UnreachableCodeException();}
}
