package com.weldero.basis.util;

/**
* Contains the error codes returned by the various BASIS packages
* that may return error codes that are, ultimately, visible externally.  
* Certainly any error code that might cross an API boundary should be listed
* here.
*
*/

public interface BasisErrorCodes
{
   
   /**
    * BASIS/OPI errors are 542XX.
    */
   int OPI_UNEXPECTED_PACKET = 54201;
   /**
    * OPI: bad packet length in received packet size field.
    */
   int OPI_BAD_PACKET_LENGTH = 54202;
   /**
    * OPI: operation cancelled.
    */
   int OPI_CANCELLED = 54203;
   /**
    * OPI: invalid user name used.
    */
   int OPI_INVALID_UID = 54204;
   /**
    * OPI: invalid password used.
    */
   int OPI_INVALID_UPW = 54205;
   /**
    * OPI: server login failed.
    */
   int OPI_SERVER_LOGIN_FAILED = 54206;
   /**
    * OPI: RPC not connected.
    */
   int OPI_RPC_NOT_CONNECTED = 54207;
   /**
    * OPI: RPC already connected.
    */
   int OPI_RPC_CONNECTED = 54208;
   /**
    * OPI: Bad parameter.
    */
   int OPI_BAD_PARM = 54209;
   /**
    * OPI: I/O exception - transport failure.
    */
   int OPI_IO_EXCEPTION = 54210;
   /**
    * OPI: packet encoding exception.
    */
   int OPI_PACKET_ENCODING_EXCEPTION = 54211;
   /**
    * OPI: packet decoding exception.
    */
   int OPI_PACKET_DECODING_EXCEPTION = 54212;
   /**
    * OPI: object closed.
    */
   int OPI_OBJECT_CLOSED = 54213;
   /**
    * OPI: unrecognized character set received from server.
    */
   int OPI_UNRECOGNIZED_CHARACTER_SET = 54214;
   /**
    * OPI: character set request unsupported by server.
    */
   int OPI_UNSUPPORTED_CHARACTER_SET = 54215;
   /**
    * OPI: unsupported encoding exception.
    */
   int OPI_UNSUPPORTED_ENCODING_EXCEPTION = 54216;

   /**
    * OPI: DBSERVER not connected.
    */
   int OPI_DBSERVER_NOT_CONNECTED = 54217;
   /**
    * OPI: DBSERVER already connected.
    */
   int OPI_DBSERVER_CONNECTED = 54218;
   /**
   * OPI: read timeout occurred
   */
   int OPI_READ_TIMEOUT = 54219;

   /**
    * OPI: connection failure (e.g. ConnectException)
    */
   int OPI_CONNECTION_FAILURE = 54220;

   /**
    * OPI: field name not found.
    */
   int OPI_BAD_FIELD_NAME = 54221;
   /**
    * OPI: port number not found.
    */
   int OPI_BAD_PORT_NUMBER = 54222;
   /**
    * OPI: No transaction for commit or rollback.
    */
   int OPI_TRANS_NOT_STARTED = 54223;
   /**
    * OPI: DBSERVER was not closed before opening it again.
    */
   int OPI_DBSERVER_NOT_CLOSED = 54224;
   /**
    * The OPI codes from here to 54233 have no description of their own. They continue the 542XX
    * numbering one step at a time. These values are visible outside the library, so an assigned
    * value should never be renumbered or reused.
    */
   int OPI_SA_NOT_SIGNED_ON = 54225;
   /**
    * This pairs with OPI_SA_NOT_SIGNED_ON (54225), the same way OPI_RPC_NOT_CONNECTED and
    * OPI_RPC_CONNECTED pair at 54207-54208 and the DBSERVER codes pair at 54217-54218.
    */
   int OPI_SA_SIGNED_ON = 54226;
   /**
    * This code is 54227. It is separate from OPI_UNSUPPORTED_CHARACTER_SET (54215) and
    * OPI_UNSUPPORTED_ENCODING_EXCEPTION (54216), so each failure can be told apart by its number
    * alone.
    */
   int OPI_UNSUPPORTED_ENCRYPTION_TYPE = 54227;
   /**
    * This and the next code are kept apart from OPI_INVALID_UPW (54205). A caller can therefore
    * tell these three outcomes apart by value.
    */
   int OPI_INVALID_UPW_ENCODING = 54228;
   int OPI_INVALID_UPW_CHARACTER = 54229;
   /**
    * OPI: Unknown server failure.
    */
   int OPI_SERVER_FAILURE = 54230;
   /**
    * OPI: a requested feature needs a later revision.
    */
   int OPI_MISSING_REV_8534 = 54231;
   /**
    * This follows OPI_MISSING_REV_8534 (54231) in sequence. The digits in these names have no
    * arithmetic link to the code values.
    */
   int OPI_MISSING_REV_8562 = 54232;
  /**
   * This is the last OPI code. JDBC starts at 54251, so 54234-54250 are still unassigned, and a
   * new OPI code fits there without moving any other value.
   */
  int OPI_INVALID_DATA_BUFF = 54233;
   

   /**
    * JDBC
    */
   int JDBC_NOT_SUPPORTED = 54251;
   /**
    * The JDBC codes run from 54251 to 54308 and cross into the 543XX hundreds. For these codes the
    * hundreds digit does not identify the package.
    */
   int JDBC_DRIVER_NOT_CONNECTED = 54252;
   /**
    * This is the JDBC-level counterpart of OPI_OBJECT_CLOSED (54213). Both exist so the reported
    * number shows which layer found the closed object.
    */
   int JDBC_OBJECT_CLOSED = 54253;
   /**
    * This is distinct from OPI_IO_EXCEPTION (54210) and from JDBC_COUNTED_IO_ERROR (54304).
    * Callers testing for I/O failure must check every code that applies.
    */
   int JDBC_IO_EXCEPTION = 54254;
   /**
    * This is the JDBC-level counterpart of OPI_UNSUPPORTED_ENCODING_EXCEPTION (54216).
    */
   int JDBC_UNSUPPORTED_ENCODING_EXCEPTION = 54255;
   int JDBC_ARGUMENT_OUT_OF_RANGE = 54256;
   // value not acceptable as a number.
   int JDBC_NUMBER_FORMAT_EXCEPTION = 54257;
   // value not acceptable as a date.
   int JDBC_DATE_FORMAT_EXCEPTION = 54258;
   /**
    * This is the name-based counterpart of JDBC_BAD_COLUMN_INDEX (54260). Both cover a column
    * lookup that fails.
    */
   int JDBC_BAD_COLUMN_NAME = 54259;
   // column index is out of range
   int JDBC_BAD_COLUMN_INDEX = 54260;
   /**
    * The codes from here to JDBC_URL_FORMAT_ERROR (54269) are consecutive, with no gaps.
    */
   int JDBC_MISSING_RESOURCE_EXCEPTION = 54261;
   int JDBC_UNSUPPORTED_OBJECT_TYPE = 54262;
   int JDBC_AMBIGUOUS_CONCURRENCY = 54263;
   int JDBC_INVALID_ISOLATION_LEVEL = 54264;
   /**
    * Schema and column wildcards each get their own code (54265, 54266), so the two cases stay
    * distinguishable.
    */
   int JDBC_SCHEMA_WILDCARDS = 54265;
   int JDBC_COLUMN_WILDCARDS = 54266;
   /**
    * The URL codes 54267-54269 sit together and cover a URL that is not accepted, a URL whose
    * properties are not found, and a malformed URL.
    */
   int JDBC_URL_NOT_ACCEPTED = 54267;
   int JDBC_URL_PROPERTIES_NOT_FOUND = 54268;
   int JDBC_URL_FORMAT_ERROR = 54269;
   // cursor not positioned on a row.
   int JDBC_NO_CURRENT_ROW = 54270;
   // cursor not positioned on insert row for insert.
   int JDBC_INVALID_CURSOR_STATE_FOR_INSERT = 54271;
   // cursor not positioned on row for UPDATE/DELETE.
   int JDBC_INVALID_CURSOR_STATE_FOR_UPDATES = 54272;
   // cannot perform updates with read only result set.
   int JDBC_RESULT_SET_NOT_UPDATABLE = 54273;

   // unsupported type conversion in ResultSet
   int JDBC_INVALID_TYPE_CONVERSION = 54274;
   // conversion of byte string data failed.
   int JDBC_BAD_BYTE_STRING_DATA = 54275;
   // conversion of a Java object of the "wrong" type failed.
   int JDBC_INVALID_JAVA_OBJECT_TYPE = 54276;
   // search schema is not known to driver
   int JDBC_UNKNOWN_SCHEMA = 54277;
   // JDBC: not defined
   int JDBC_NOT_DEFINED = 54278;
   // JDBC: not implemented
   int JDBC_NOT_IMPLEMENTED = 54279;
   // JDBC: missing parameter value(s)
   int JDBC_MISSING_PARAMETER_VALUES = 54280;
   // JDBC: extra parameter value(s)
   int JDBC_EXTRA_PARAMETER_VALUES = 54281;
   // JDBC: invalid stream length
   int JDBC_INVALID_STREAM_LENGTH = 54282;
   // JDBC: row deleted
   int JDBC_ROW_DELETED = 54283;
   // JDBC: no known schemas
   int JDBC_NO_KNOWN_SCHEMAS = 54284;
   // JDBC: result set not scrollable
   int JDBC_RESULT_SET_NOT_SCROLLABLE = 54285;
   // JDBC: BROWSE cursors are unsupported.
   int JDBC_NO_BROWSE_CURSORS = 54286;
   // JDBC: read-only because of a result set combination
   int JDBC_READ_ONLY_RESULT_SET_COMBINATION = 54287;
   // JDBC: read-only because of a VALUES query
   int JDBC_READ_ONLY_VALUES_QUERY = 54288;
   // JDBC: read-only because of a join
   int JDBC_READ_ONLY_JOIN = 54289;
   // JDBC: read-only because of a view
   int JDBC_READ_ONLY_VIEW = 54290;
   // JDBC: read-only because of the schema
   int JDBC_READ_ONLY_SCHEMA = 54291;
   // JDBC: read-only because of the cursor specification
   int JDBC_READ_ONLY_CURSOR_SPECIFICATION = 54292;
   // JDBC: Connection is read-only
   int JDBC_READ_ONLY_CONNECTION = 54293;
   // JDBC: read-only because of a LOOK query
   int JDBC_READ_ONLY_LOOK = 54294;
   // JDBC: read-only in hierarchical browse
   int JDBC_READ_ONLY_HIERARCHICAL_BROWSE = 54295;
   // JDBC: columns are read-only in thesinfo_view
   int JDBC_READ_ONLY_THESINFO = 54296;
   // JDBC: transaction already in progress
   int JDBC_TRANSACTION_IN_PROGRESS = 54297;
   // JDBC: there is no default schema.
   int JDBC_NO_DEFAULT_SCHEMA = 54298;
   // JDBC: deprecated schema name
   int JDBC_DEPRECATED_SCHEMA_NAME = 54299;
   // text stream in tally not supported
   int JDBC_TEXT_STREAM_IN_TALLY = 54300;
   // null in subfield
   int JDBC_NULL_IN_SUBFIELD = 54301;
   // unexpected length in ResultSet stream value
   int JDBC_UNEXPECTED_STREAM_LENGTH = 54302;
   // invalid value for a JDBC Property
   int JDBC_INVALID_PROPERTY_VALUE = 54303;
   // reading a counted stream threw an I/O exception.
   int JDBC_COUNTED_IO_ERROR = 54304;
   // required property missing
   int JDBC_MISSING_PROPERTY = 54305;
   // schema not open
   int JDBC_SCHEMA_NOT_OPEN = 54306;
   // cluster join not supported
   int JDBC_CLUSTER_JOIN_NOT_SUPPORTED = 54307;
   // stream too long
   int JDBC_STREAM_TOO_LONG = 54308;

   /**
    * SQL
    */
   // no cluster members matching qualifier were found
   int SQL_NO_CLUSTER_MEMBERS = 54344;
   // qualified cluster does not exist
   int SQL_NO_SUCH_CLUSTER = 54345;
   // no cluster sets meeting qualifier were found
   int SQL_NO_SUCH_CLUSTER_SET = 54346;
   // cluster has no primary key
   int SQL_CLUSTER_NO_PRIMARY_KEY = 54347;
   // cluster not supported
   int SQL_CLUSTER_NOT_SUPPORTED = 54348;
   // order by not supported
   int SQL_ORDER_BY_NOT_SUPPORTED = 54349;
   // parameters not supported
   int SQL_PARAMETERS_NOT_SUPPORTED = 54350;
   // invalid number
   int SQL_INVALID_NUMBER = 54351;
   // invalid extract file
   int SQL_EXTRACT_INVALID_FILE = 54352;
   // extract type missing
   int SQL_EXTRACT_TYPE_MISSING = 54353;
   // extract setmember conflict
   int SQL_EXTRACT_SETMEMBER_CONFLICT = 54354;
   // extract source missing
   int SQL_EXTRACT_SOURCE_MISSING = 54355;
   // extract source conflict
   int SQL_EXTRACT_SOURCE_CONFLICT = 54356;
   // cluster source missing
   int SQL_CLUSTER_SOURCE_MISSING = 54357;
   // cluster source conflict
   int SQL_CLUSTER_SOURCE_CONFLICT = 54358;
   // blob not searchable
   int SQL_BLOB_NOT_SEARCHABLE = 54359;
   // JOINs are not supported
   int SQL_JOIN_NOT_SUPPORTED = 54360;
   // wildcard not supported
   int SQL_WILDCARD_NOT_SUPPORTED = 54361;
   // the column name is not qualified.
   int SQL_UNQUALIFIED_COLUMN = 54362;
   // aliasing a field in a field list not supported
   int SQL_FIELD_LIST_ALIAS_NOT_SUPPORTED = 54363;
   // table is not found or not accessible.
   int SQL_TABLE_NOT_FOUND = 54364;
   // duplicate correlation name.
   int SQL_DUPLICATE_CORRELATION_NAME = 54365;
   // explicit schema name not found.
   int SQL_SCHEMA_NOT_FOUND = 54366;
   // invalid schema name.
   int SQL_INVALID_SCHEMA_NAME = 54367;
   // Invalid select from history.
   int SQL_INVALID_SELECT_FROM_HISTORY = 54368;
   // incompatible result sets.
   int SQL_INCOMPATIBLE_RESULT_SETS = 54369;
   // no such result set.
   int SQL_NO_SUCH_RESULT_SET = 54370;
   // USING clause not supported
   int SQL_USING_CLAUSE_NOT_SUPPORTED = 54371;
   // ON clause not supported
   int SQL_ON_CLAUSE_NOT_SUPPORTED = 54372;
   // unrecognized function or procedure
   int SQL_UNKNOWN_FUNCTION = 54373;
   // wrong number of arguments
   int SQL_WRONG_NUMBER_OF_ARGUMENTS = 54374;
   // quantified comparison not supported.
   int SQL_QUANTIFIED_NOT_SUPPORTED = 54375;
   // UNION not supported.
   int SQL_UNION_NOT_SUPPORTED = 54376;
   // query is not updatable.
   int SQL_QUERY_NOT_UPDATABLE = 54377;
   // can't find a column.
   int SQL_COLUMN_NOT_FOUND = 54378;
   // cannot execute a cursor_spec.
   int SQL_CANNOT_EXECUTE_CURSOR_SPEC = 54379;
   // Statement is not a cursor_spec so it won't have a ResultSet.
   int SQL_STMT_NOT_CURSOR_SPEC = 54380;
   // syntax error.
   int SQL_SYNTAX_EXCEPTION = 54381;
   // descriptor index is invalid
   int SQL_INVALID_DESCRIPTOR_INDEX = 54382;
   // invalid descriptor name
   int SQL_INVALID_DESCRIPTOR_NAME = 54383;
   // insert column count doesn't match the value count.
   int SQL_INSERT_COLUMN_CARDINALITY = 54384;
   // the subquery is not supported
   int SQL_UNSUPPORTED_SUBQUERY = 54385;
   // invalid LIKE wildcard character
   int SQL_INVALID_WILDCARD_CHAR = 54386;
   // invalid escape character
   int SQL_INVALID_ESCAPE_CHAR = 54387;
   // LIKE requires a column
   int SQL_LIKE_REQUIRES_COLUMN = 54388;
   // table name not in scope
   int SQL_TABLE_NOT_IN_SCOPE = 54389;
   // table name is ambiguous
   int SQL_AMBIGUOUS_TABLE = 54390;
   // column name is ambiguous
   int SQL_AMBIGUOUS_COLUMN = 54391;
   // invalid cursor name
   int SQL_INVALID_CURSOR_NAME = 54392;
   // undefined cursor
   int SQL_UNDEFINED_CURSOR = 54393;
   /**
    * The codes 54394-54397 fill the last values below SQL_NOT_SUPPORTED (54398) and SQL_UNKNOWN
    * (54399). New SQL codes cannot go above 54399 in this block. The free values nearest to it are
    * 54309-54343, which lie between the JDBC and SQL blocks.
    */
   int SQL_JOIN_OPERATOR_NOT_SUPPORTED = 54394;
   int SQL_TABLE_CORRELATIONS_NOT_SUPPORTED = 54395;
   int SQL_FOR_UPDATE_COLS_NOT_SUPPORTED = 54396;
   /**
    * This is the last specific SQL code. The two general SQL codes that follow must keep 54398 and
    * 54399.
    */
   int SQL_CONCATENATION_NOT_SUPPORTED = 54397;
   // error for things that are defined, but not implemented
   int SQL_NOT_SUPPORTED = 54398;
   // unknown SQL error
   int SQL_UNKNOWN = 54399;

   /**
    * Java WebTop
    */

   // missing config file
   int WEBTOP_MISSING_CONFIG_FILE = 54801;
   // unreadable config file
   int WEBTOP_UNREADABLE_CONFIG_FILE = 54802;
   // XML JAXP error
   int WEBTOP_XML_JAXP_ERROR = 54803;
   // XML parse error
   int WEBTOP_XML_PARSE_ERROR = 54804;
   // XML SAX error
   int WEBTOP_XML_SAX_ERROR = 54805;
   // missing required configuration value
   int WEBTOP_MISSING_CONFIG_VALUE = 54806;
   // no such action class
   int WEBTOP_NO_SUCH_ACTION_CLASS = 54807;
   // no such member
   int WEBTOP_NO_SUCH_MEMBER = 54808;
   // no such record
   int WEBTOP_NO_SUCH_RECORD = 54809;
   // bad parameter value
   int WEBTOP_BAD_PARAMETER_VALUE = 54810;
   // missing parameter value
   int WEBTOP_MISSING_PARAMETER = 54811;
   // no stream in view
   int WEBTOP_NO_STREAM_IN_VIEW = 54812;
   // failure while filtering stream
   int WEBTOP_TEXT_FILTER_FAILED = 54813;
   // cannot perform requested action on selected object
   int WEBTOP_HISTORY_ACTION_UNAVAILABLE = 54814;
   // history browsing unavailable
   int WEBTOP_HISTORY_FEATURE_UNAVAILABLE = 54815;
   // no primary key for history browsing
   int WEBTOP_NO_PRIMARY_KEY_IN_VIEW = 54816;
   // filesystem error
   int WEBTOP_FILESYSTEM_ERROR = 54817;
   // missing resource
   int WEBTOP_MISSING_RESOURCE = 54818;
   // I/O error
   int WEBTOP_IO_ERROR = 54819;
   // servlet error
   int WEBTOP_SERVLET_ERROR = 54820;
   // generic Java WebTop error
   int WEBTOP_ERROR = 54821;
   // tag is missing an enclosing tag
   int WEBTOP_TAG_MISSING_PARENT = 54822;
   // tag is missing an attribute
   int WEBTOP_TAG_MISSING_ATTRIBUTE = 54823;
   // tag has SQLException
   int WEBTOP_TAG_SQL_EXCEPTION = 54824;
   // tag has invalid bean
   int WEBTOP_TAG_INVALID_BEAN = 54825;
   // tag has invalid attribute
   int WEBTOP_TAG_BAD_ATTRIBUTE_VALUE = 54826;
   // bean failed to initialize
   int WEBTOP_BEAN_INITIALIZATION_FAILURE = 54827;
   // no HTML object view associated with this view
   int WEBTOP_NO_HTML_OBJECT_VIEW = 54828;
   // expected file missing from upload
   int WEBTOP_UPLOAD_MISSING = 54829;
   // expected generated file missing
   int WEBTOP_GENERATED_FILE_MISSING = 54830;
   // failure creating or writing a temp file
   int WEBTOP_TEMP_FILE_FAILURE = 54831;
   // failure processing HTML text
   int WEBTOP_HTML_PROCESSING_FAILURE = 54832;
   // bad HTTP header
   int WEBTOP_BAD_HTTP_HEADER = 54833;
   // feature not available in this implementation
   int WEBTOP_UNAVAILABLE = 54834;
   // search value couldn't be quoted
   int WEBTOP_CANT_QUOTE_SEARCH_VALUE = 54835;
   // request not in session
   int WEBTOP_REQUEST_NOT_IN_SESSION = 54836;
   // access to entire view disallowed
   int WEBTOP_ENTIRE_VIEW_DISALLOWED = 54837;
   // tag requires a Basis result set
   int WEBTOP_TAG_BASIS_RESULT_SET_REQUIRED = 54838;
   // feature not available
   int WEBTOP_FEATURE_NOT_AVAILABLE = 54839;
   // upload too big
   int WEBTOP_UPLOAD_TOO_BIG = 54840;
   // upload encountered other error
   int WEBTOP_UPLOAD_ERROR = 54841;
   // per-view error
   int WEBTOP_PER_VIEW_ERROR = 54842;
   // form in use
   int WEBTOP_FORM_IN_USE = 54843;
   // no such form
   int WEBTOP_NO_SUCH_FORM = 54844;
   // assignment of default field contents failed
   int WEBTOP_FORM_ASSIGNMENT_FAILED = 54845;
   // missing value for required field contents.
   int WEBTOP_FORM_MISSING_REQUIRED_FIELD = 54846;
   // form has no such field
   int WEBTOP_FORM_NO_FIELD = 54847;
   // no forms found
   int WEBTOP_FORMS_NOT_FOUND = 54848;
   // illegal form name
   int WEBTOP_ILLEGAL_FORM_NAME = 54849;
   //trying to upload empty file
   int WEBTOP_UPLOAD_EMPTY_FILE = 54850;
   // no search fields
   int WEBTOP_NO_SEARCH_FIELDS = 54851;
   // no such test operator
   int WEBTOP_NO_SUCH_TEST_OPERATOR = 54852;
   // invalid operator for span fields
   int WEBTOP_INVALID_OPERATOR_FOR_SPAN_FIELDS = 54853;
   // invalid field for span fields
   int WEBTOP_INVALID_FIELD_FOR_SPAN_FIELDS = 54854;
   // invalid parameter value
   int WEBTOP_INVALID_PARAMETER_VALUE = 54855;
   // a set is required
   int WEBTOP_SET_REQUIRED = 54856;

   /**
    * Java WebTop opac errors
    */

   // invalid full-text search specified
   int OPAC_INVALID_FULL_TEXT_SEARCH = 54998;
   // specified profile could not be found
   int OPAC_NO_PROFILE = 54999;
   /**
    * Java WebTop - container limitations
    */
   // container functionality not supported
   int WEBTOP_CONTAINER_FUNCTION_NOT_SUPPORTED = 55000;

}
