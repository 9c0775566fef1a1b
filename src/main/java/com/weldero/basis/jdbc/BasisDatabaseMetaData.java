/*
 * Answers JDBC metadata questions for a BasisConnection by asking its server connection on every
 * call and returning the answers as in-memory MetaDataResultSet objects. Schema, table and column
 * listings all follow one path: mGetSchemaList filters the connection's open schemas,
 * mGetTableList fetches and upper-cases the views of each schema's model, and mGetFieldList
 * fetches a view's fields and wraps them as FieldInfo objects. Names that must match exactly pass
 * through gToPattern first, and every search pattern becomes a regular expression in gToRegex.
 * Each result set pairs a column-name array with a type array, and most capability methods return
 * fixed answers.
 */
package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiAuthorizationEntry;
import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiException;
import com.weldero.basis.opi.OpiFieldInfo;
import com.weldero.basis.opi.OpiViewInfo;
import com.vizdom.util.UnreachableCodeException;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The metadata of a connection. Schemas are the connection's open databases, named "DB_MODEL"; a
 * schema without an underscore is a thesaurus database and has no tables. Tables are the views of
 * a schema's model and columns are the fields of a view. Nothing is cached: every call asks the
 * server. There are no catalogs; catalog arguments are ignored.
 */
public class BasisDatabaseMetaData extends SubclassWrapper implements DatabaseMetaData
{
	// The type of every table
	private static final String gTABLE_TYPE = "TABLE";

	// The escape character of search patterns
	private static final char gESCAPE = '\\';

	// The types getTypeInfo lists, in DATA_TYPE order
	private static final int[] gTYPES = {Types.BIT, Types.VARBINARY, Types.DECIMAL, Types.INTEGER, Types.DOUBLE,
	                                     Types.VARCHAR, Types.DATE, Types.TIME, Types.TIMESTAMP, Types.OTHER,
	                                     Types.ARRAY, Types.BLOB, Types.CLOB};

	// The columns of the result sets, as JDBC defines them
	private static final String[] gSCHEMAS_COLUMNS = {"TABLE_SCHEM", "TABLE_CATALOG"};
	/**
	 * Each names array travels with the types array that follows it into MetaDataResultSet, so the
	 * two must keep the same length and order; a column added to one without the other puts the
	 * wrong type on every later column.
	 */
	private static final int[] gSCHEMAS_TYPES = {Types.VARCHAR, Types.VARCHAR};

	/**
	 * Kept so getCatalogs can return an empty result set that still has the one column JDBC
	 * expects.
	 */
	private static final String[] gCATALOGS_COLUMNS = {"TABLE_CAT"};
	private static final int[] gCATALOGS_TYPES = {Types.VARCHAR};

	/**
	 * Describes the single-row result of getTableTypes, whose only value is gTABLE_TYPE.
	 */
	private static final String[] gTABLE_TYPES_COLUMNS = {"TABLE_TYPE"};
	private static final int[] gTABLE_TYPES_TYPES = {Types.VARCHAR};

	/**
	 * All ten columns are VARCHAR; getTables fills only TABLE_SCHEM, TABLE_NAME and TABLE_TYPE and
	 * leaves the rest null.
	 */
	private static final String[] gTABLES_COLUMNS = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS",
	                                                 "TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "SELF_REFERENCING_COL_NAME",
	                                                 "REF_GENERATION"};
	private static final int[] gTABLES_TYPES = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
	                                            Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};

	/**
	 * The order of these 24 names is the order of the values in each row built by getColumns, so
	 * the two must change together.
	 */
	private static final String[] gCOLUMNS_COLUMNS = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE",
	                                                  "TYPE_NAME", "COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS",
	                                                  "NUM_PREC_RADIX", "NULLABLE", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE",
	                                                  "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION",
	                                                  "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA", "SCOPE_TABLE",
	                                                  "SOURCE_DATA_TYPE", "IS_AUTOINCREMENT", "IS_GENERATEDCOLUMN"};
	/**
	 * DATA_TYPE, COLUMN_SIZE, DECIMAL_DIGITS, NULLABLE and ORDINAL_POSITION are typed INTEGER
	 * because getColumns fills them with Integer objects.
	 */
	private static final int[] gCOLUMNS_TYPES = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.INTEGER,
	                                             Types.VARCHAR, Types.INTEGER, Types.INTEGER, Types.INTEGER,
	                                             Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.INTEGER,
	                                             Types.INTEGER, Types.INTEGER, Types.INTEGER,
	                                             Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
	                                             Types.SMALLINT, Types.VARCHAR, Types.VARCHAR};

	/**
	 * Describes the rows of getPrimaryKeys, which always put 1 in KEY_SEQ and null in PK_NAME.
	 */
	private static final String[] gPRIMARY_KEYS_COLUMNS = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME",
	                                                       "KEY_SEQ", "PK_NAME"};
	private static final int[] gPRIMARY_KEYS_TYPES = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
	                                                  Types.SMALLINT, Types.VARCHAR};

	/**
	 * Describes the rows of getTypeInfo; the Boolean values it stores go in the BIT columns.
	 */
	private static final String[] gTYPE_INFO_COLUMNS = {"TYPE_NAME", "DATA_TYPE", "PRECISION", "LITERAL_PREFIX",
	                                                    "LITERAL_SUFFIX", "CREATE_PARAMS", "NULLABLE", "CASE_SENSITIVE",
	                                                    "SEARCHABLE", "UNSIGNED_ATTRIBUTE", "FIXED_PREC_SCALE",
	                                                    "AUTO_INCREMENT", "LOCAL_TYPE_NAME", "MINIMUM_SCALE",
	                                                    "MAXIMUM_SCALE", "SQL_DATA_TYPE", "SQL_DATETIME_SUB",
	                                                    "NUM_PREC_RADIX"};
	private static final int[] gTYPE_INFO_TYPES = {Types.VARCHAR, Types.INTEGER, Types.INTEGER, Types.VARCHAR,
	                                               Types.VARCHAR, Types.VARCHAR, Types.SMALLINT, Types.BIT,
	                                               Types.SMALLINT, Types.BIT, Types.BIT,
	                                               Types.BIT, Types.VARCHAR, Types.SMALLINT,
	                                               Types.SMALLINT, Types.INTEGER, Types.INTEGER,
	                                               Types.INTEGER};

	/**
	 * The procedure, function, type, attribute, key, pseudo column and version column arrays below
	 * serve only the methods that return empty result sets with the JDBC column layout.
	 */
	private static final String[] gPROCEDURES_COLUMNS = {"PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME",
	                                                     "RESERVED1", "RESERVED2", "RESERVED3", "REMARKS",
	                                                     "PROCEDURE_TYPE", "SPECIFIC_NAME"};
	private static final int[] gPROCEDURES_TYPES = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
	                                                Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
	                                                Types.SMALLINT, Types.VARCHAR};

	private static final String[] gPROCEDURE_COLUMNS_COLUMNS = {"PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME",
	                                                            "COLUMN_NAME", "COLUMN_TYPE", "DATA_TYPE", "TYPE_NAME",
	                                                            "PRECISION", "LENGTH", "SCALE", "RADIX", "NULLABLE",
	                                                            "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE",
	                                                            "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH",
	                                                            "ORDINAL_POSITION", "IS_NULLABLE", "SPECIFIC_NAME"};
	private static final int[] gPROCEDURE_COLUMNS_TYPES = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
	                                                       Types.VARCHAR, Types.SMALLINT, Types.INTEGER, Types.VARCHAR,
	                                                       Types.INTEGER, Types.INTEGER, Types.SMALLINT, Types.SMALLINT,
	                                                       Types.SMALLINT, Types.VARCHAR, Types.VARCHAR, Types.INTEGER,
	                                                       Types.INTEGER, Types.INTEGER,
	                                                       Types.INTEGER, Types.VARCHAR, Types.VARCHAR};

	private static final String[] gFUNCTIONS_COLUMNS = {"FUNCTION_CAT", "FUNCTION_SCHEM", "FUNCTION_NAME", "REMARKS",
	                                                    "FUNCTION_TYPE", "SPECIFIC_NAME"};
	private static final int[] gFUNCTIONS_TYPES = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
	                                               Types.SMALLINT, Types.VARCHAR};

	private static final String[] gFUNCTION_COLUMNS_COLUMNS = {"FUNCTION_CAT", "FUNCTION_SCHEM", "FUNCTION_NAME",
	                                                           "COLUMN_NAME", "COLUMN_TYPE", "DATA_TYPE", "TYPE_NAME",
	                                                           "PRECISION", "LENGTH", "SCALE", "RADIX", "NULLABLE",
	                                                           "REMARKS", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION",
	                                                           "IS_NULLABLE", "SPECIFIC_NAME"};
	private static final int[] gFUNCTION_COLUMNS_TYPES = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
	                                                      Types.VARCHAR, Types.SMALLINT, Types.INTEGER, Types.VARCHAR,
	                                                      Types.INTEGER, Types.INTEGER, Types.SMALLINT, Types.SMALLINT,
	                                                      Types.SMALLINT, Types.VARCHAR, Types.INTEGER, Types.INTEGER,
	                                                      Types.VARCHAR, Types.VARCHAR};

	/**
	 * Used by getUDTs, which returns no rows.
	 */
	private static final String[] gUDTS_COLUMNS = {"TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "CLASS_NAME", "DATA_TYPE",
	                                               "REMARKS", "BASE_TYPE"};
	private static final int[] gUDTS_TYPES = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.INTEGER,
	                                          Types.VARCHAR, Types.SMALLINT};

	/**
	 * Used by getSuperTypes, which returns no rows.
	 */
	private static final String[] gSUPER_TYPES_COLUMNS = {"TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "SUPERTYPE_CAT",
	                                                      "SUPERTYPE_SCHEM", "SUPERTYPE_NAME"};
	private static final int[] gSUPER_TYPES_TYPES = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
	                                                 Types.VARCHAR, Types.VARCHAR};

	/**
	 * Used by getSuperTables, which returns no rows.
	 */
	private static final String[] gSUPER_TABLES_COLUMNS = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "SUPERTABLE_NAME"};
	private static final int[] gSUPER_TABLES_TYPES = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};

	/**
	 * Used by getAttributes, which returns no rows.
	 */
	private static final String[] gATTRIBUTES_COLUMNS = {"TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "ATTR_NAME", "DATA_TYPE",
	                                                     "ATTR_TYPE_NAME", "ATTR_SIZE", "DECIMAL_DIGITS", "NUM_PREC_RADIX",
	                                                     "NULLABLE", "REMARKS", "ATTR_DEF", "SQL_DATA_TYPE",
	                                                     "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION",
	                                                     "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA", "SCOPE_TABLE",
	                                                     "SOURCE_DATA_TYPE"};
	private static final int[] gATTRIBUTES_TYPES = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.INTEGER,
	                                                Types.VARCHAR, Types.INTEGER, Types.INTEGER, Types.INTEGER,
	                                                Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.INTEGER,
	                                                Types.INTEGER, Types.INTEGER, Types.INTEGER,
	                                                Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
	                                                Types.SMALLINT};

	/**
	 * Shared by getImportedKeys, getExportedKeys and getCrossReference, which all return the same
	 * empty layout.
	 */
	private static final String[] gKEYS_COLUMNS = {"PKTABLE_CAT", "PKTABLE_SCHEM", "PKTABLE_NAME", "PKCOLUMN_NAME",
	                                               "FKTABLE_CAT", "FKTABLE_SCHEM", "FKTABLE_NAME", "FKCOLUMN_NAME",
	                                               "KEY_SEQ", "UPDATE_RULE", "DELETE_RULE", "FK_NAME", "PK_NAME",
	                                               "DEFERRABILITY"};
	private static final int[] gKEYS_TYPES = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
	                                          Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
	                                          Types.SMALLINT, Types.SMALLINT, Types.SMALLINT, Types.VARCHAR, Types.VARCHAR,
	                                          Types.SMALLINT};

	/**
	 * Used by getClientInfoProperties, which returns no rows.
	 */
	private static final String[] gCLIENT_INFO_COLUMNS = {"NAME", "MAX_LEN", "DEFAULT_VALUE", "DESCRIPTION"};
	private static final int[] gCLIENT_INFO_TYPES = {Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.VARCHAR};

	private static final String[] gPSEUDO_COLUMNS_COLUMNS = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME",
	                                                         "DATA_TYPE", "COLUMN_SIZE", "DECIMAL_DIGITS",
	                                                         "NUM_PREC_RADIX", "COLUMN_USAGE", "REMARKS",
	                                                         "CHAR_OCTET_LENGTH", "IS_NULLABLE"};
	private static final int[] gPSEUDO_COLUMNS_TYPES = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
	                                                    Types.INTEGER, Types.INTEGER, Types.INTEGER,
	                                                    Types.INTEGER, Types.VARCHAR, Types.VARCHAR,
	                                                    Types.INTEGER, Types.VARCHAR};

	/**
	 * Used by getVersionColumns, which returns no rows.
	 */
	private static final String[] gVERSION_COLUMNS_COLUMNS = {"SCOPE", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME",
	                                                          "COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS",
	                                                          "PSEUDO_COLUMN"};
	private static final int[] gVERSION_COLUMNS_TYPES = {Types.SMALLINT, Types.VARCHAR, Types.INTEGER, Types.VARCHAR,
	                                                     Types.INTEGER, Types.INTEGER, Types.SMALLINT,
	                                                     Types.SMALLINT};

	// The connection described
	private final BasisConnection mConnection;

	// The connection's URL
	private final String mURL;

	// The user who logged in
	private final String mUserName;

	/**
	 * Creates the metadata of a connection.
	 *
	 * @param aConnection the connection
	 * @param aURL the URL the connection was made with
	 * @param aUserName the user who logged in
	 */
	BasisDatabaseMetaData(BasisConnection aConnection, String aURL, String aUserName)
	{
		// The constructor is package-private, so only code in this package builds the metadata;
		// the three values are kept as given and returned unchanged by getConnection, getURL and
		// getUserName.
		mConnection = aConnection;
		mURL = aURL;
		mUserName = aUserName;
	}

	//
	// Members the driver uses
	//

	/**
	 * Returns the JDBC name of a {@link java.sql.Types} value, such as "VARCHAR" or "ARRAY".
	 *
	 * @param aSqlType the type
	 * @return the type's name
	 */
	static String gGetColumnTypeName(int aSqlType)
	{
		// Returns the name of the java.sql.Types constant; any value not listed, such as NCHAR or
		// SQLXML, throws UnreachableCodeException instead of returning a name.
		switch (aSqlType)
		{
			case Types.BIT: return "BIT";
			case Types.TINYINT: return "TINYINT";
			case Types.SMALLINT: return "SMALLINT";
			case Types.INTEGER: return "INTEGER";
			case Types.BIGINT: return "BIGINT";
			case Types.FLOAT: return "FLOAT";
			case Types.REAL: return "REAL";
			case Types.DOUBLE: return "DOUBLE";
			case Types.NUMERIC: return "NUMERIC";
			case Types.DECIMAL: return "DECIMAL";
			case Types.CHAR: return "CHAR";
			case Types.VARCHAR: return "VARCHAR";
			case Types.LONGVARCHAR: return "LONGVARCHAR";
			case Types.DATE: return "DATE";
			case Types.TIME: return "TIME";
			case Types.TIMESTAMP: return "TIMESTAMP";
			case Types.BINARY: return "BINARY";
			case Types.VARBINARY: return "VARBINARY";
			case Types.LONGVARBINARY: return "LONGVARBINARY";
			case Types.NULL: return "NULL";
			case Types.OTHER: return "OTHER";
			case Types.JAVA_OBJECT: return "JAVA_OBJECT";
			case Types.DISTINCT: return "DISTINCT";
			case Types.STRUCT: return "STRUCT";
			case Types.ARRAY: return "ARRAY";
			case Types.BLOB: return "BLOB";
			case Types.CLOB: return "CLOB";
			case Types.REF: return "REF";
			case Types.DATALINK: return "DATALINK";
			default: throw new UnreachableCodeException(aSqlType);
		}
	}

	/**
	 * Returns the name of the class whose instances getObject returns for a {@link java.sql.Types}
	 * value.
	 *
	 * @param aSqlType the type
	 * @return the class name
	 */
	static String gGetColumnClassName(int aSqlType)
	{
		// Several types share one class: TINYINT, SMALLINT and INTEGER give Integer, FLOAT and
		// DOUBLE give Double, and OTHER gives String like the character types; NULL, JAVA_OBJECT,
		// DISTINCT, STRUCT, REF, DATALINK and any unlisted value throw.
		switch (aSqlType)
		{
			case Types.BIT: return "java.lang.Boolean";
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER: return "java.lang.Integer";
			case Types.BIGINT: return "java.lang.Long";
			case Types.REAL: return "java.lang.Float";
			case Types.FLOAT:
			case Types.DOUBLE: return "java.lang.Double";
			case Types.NUMERIC:
			case Types.DECIMAL: return "java.math.BigDecimal";
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.OTHER: return "java.lang.String";
			case Types.DATE: return "java.sql.Date";
			case Types.TIME: return "java.sql.Time";
			case Types.TIMESTAMP: return "java.sql.Timestamp";
			case Types.BINARY:
			case Types.VARBINARY:
			// "[B" is the JVM class name of byte[], so all three binary types report byte arrays.
			case Types.LONGVARBINARY: return "[B";
			case Types.ARRAY: return "java.sql.Array";
			case Types.BLOB: return "java.sql.Blob";
			case Types.CLOB: return "java.sql.Clob";
			default: throw new UnreachableCodeException(aSqlType);
		}
	}

	/**
	 * Returns the columns of a table in ordinal order; a text stream column is followed by the
	 * DM_BLOB pseudo column.
	 *
	 * @param aCatalog ignored
	 * @param aSchema the schema
	 * @param aTable the table
	 * @param aColumnPattern a search pattern for the column names
	 * @return the columns, or none if the schema is not open
	 * @throws SQLException 54259 if the table does not exist or has no such column
	 */
	FieldInfo[] mGetColumnInfo(String aCatalog, String aSchema, String aTable, String aColumnPattern) throws SQLException
	{
		// Escaping the schema name matters because schema names contain an underscore: unescaped,
		// "DB_MODEL" would also match "DBXMODEL". A null schema stays null and matches every open
		// schema.
		List<String> schemas = mGetSchemaList(gToPattern(aSchema));
		// The callers report an unknown schema
		if (schemas.isEmpty())
			return new FieldInfo[0];

		// More than one schema or table is visited only when aSchema or aTable is null; the column
		// pattern is not escaped, so "%" or "_" in it still act as wildcards.
		List<FieldInfo> columns = new ArrayList<FieldInfo>();
		for (String schema : schemas)
			for (String table : mGetTableList(schema, gToPattern(aTable)))
				columns.addAll(mGetFieldList(schema, table, aColumnPattern));
		// An existing table whose columns all miss the pattern, a thesaurus schema, and an unknown
		// table all land here, because each leaves the list empty.
		if (columns.isEmpty())
			throw new BasisSQLException(54259, aColumnPattern);
		// The order is schema, then table, then ordinal position, since the lists from
		// mGetSchemaList and mGetTableList are sorted and mGetFieldList keeps field order.
		return columns.toArray(new FieldInfo[columns.size()]);
	}

	/**
	 * Returns the information about a view: privileges, field count, primary key.
	 *
	 * @param aSchema the schema
	 * @param aTable the table
	 * @return the view information
	 * @throws SQLException if the server fails
	 */
	OpiViewInfo mGetViewInfo(String aSchema, String aTable) throws SQLException
	{
		// The second argument to getViewInfo is passed as 0 by every call here.
		OpiConnection opiConnection = mConnection.mGetOpiConnection();
		try
		{
			OpiViewInfo viewInfo = opiConnection.getViewInfo(Schema.toViewSpec(aSchema, aTable), 0);
			// mAddWarning is reached only when getViewInfo returns; on OpiException control goes
			// straight to the catch and the exception is rewrapped as a BasisSQLException.
			mConnection.mAddWarning(opiConnection);
			return viewInfo;
		}
		catch (OpiException ex)
		{
			throw new BasisSQLException(ex);
		}
	}

	/**
	 * Returns the names of the columns of a table that hold several values.
	 *
	 * @param aSchema the schema
	 * @param aTable the table
	 * @return the names of the array columns
	 * @throws SQLException 54259 if the table does not exist
	 */
	Set<String> mGetSerColumns(String aSchema, String aTable) throws SQLException
	{
		// A set, so a column name that appears twice in the listing is recorded once; a null
		// schema or table widens the search to every open schema or view.
		Set<String> columns = new HashSet<String>();
		// "%" matches every column name, so all fields are checked; the call throws 54259 when the
		// table yields no columns, and returns an empty set when the schema is not open.
		for (FieldInfo column : mGetColumnInfo(null, aSchema, aTable, "%"))
			if (column.isArray())
				columns.add(column.getColumnName());
		return columns;
	}

	/**
	 * Returns the user's privileges on a schema: the privilege bits (Opi.PRIV_MASK_*) of the
	 * server's authorization entries for the user, the database and the model, such as the
	 * add, modify and delete bits (0x7000) that BasisConnection and SelectBuilder test. The
	 * schema need not be open.
	 *
	 * @param aSchema the schema
	 * @return the privilege bits, 0 if none
	 * @throws SQLException if the server fails
	 */
	int mGetSchemaPrivileges(String aSchema) throws SQLException
	{
		// "<DB.MODEL>" names the database and the model; a thesaurus schema has model TDBA
		String modelSpec = Schema.toModelSpec(aSchema);
		// For "<SALES.ORDERS>", indexOf gives 6, so the database is substring(1, 6), "SALES", and
		// the model is substring(7, 13), "ORDERS", which drops the angle brackets.
		int dot = modelSpec.indexOf('.');
		String database = modelSpec.substring(1, dot);
		String model = modelSpec.substring(dot + 1, modelSpec.length() - 1);

		OpiConnection opiConnection = mConnection.mGetOpiConnection();
		OpiAuthorizationEntry[] entries;
		try
		{
			// The lookup goes by user, database and model names directly, so it does not depend on
			// the schema being among the open ones.
			entries = opiConnection.getAuthorizationInfo(mUserName, database, model);
			mConnection.mAddWarning(opiConnection);
		}
		catch (OpiException ex)
		{
			throw new BasisSQLException(ex);
		}

		// The bits of all entries are combined with OR: entries holding 0x1000 and 0x6000 give
		// 0x7000, and no entries give 0.
		int privileges = 0;
		for (OpiAuthorizationEntry entry : entries)
			privileges |= entry.getPrivileges();
		return privileges;
	}

	// The open schemas matching a pattern, sorted
	private List<String> mGetSchemaList(String aSchemaPattern)
	{
		// A null pattern becomes a match-all expression, so getSchemas() lists every open schema.
		Pattern pattern = gToRegex(aSchemaPattern);
		List<String> schemas = new ArrayList<String>();
		for (String schema : mConnection.mGetOpenSchemas())
			if (pattern.matcher(schema).matches())
				schemas.add(schema);
		// Collections.sort uses String order, which is case-sensitive, so upper-case names sort
		// before lower-case ones.
		Collections.sort(schemas);
		return schemas;
	}

	// The views of a schema's model matching a pattern, upper case and sorted
	private List<String> mGetTableList(String aSchema, String aTablePattern) throws SQLException
	{
		List<String> tables = new ArrayList<String>();
		// A thesaurus schema returns the empty list before any server call, which is why it never
		// shows tables.
		if (Schema.isThesaurusSchema(aSchema))
			return tables;

		OpiConnection opiConnection = mConnection.mGetOpiConnection();
		String[] views;
		try
		{
			// The server is asked for the whole model's view list; filtering by the pattern
			// happens locally below.
			views = opiConnection.getModelInfo(Schema.toModelSpec(aSchema)).getViews();
			mConnection.mAddWarning(opiConnection);
		}
		catch (OpiException ex)
		{
			throw new BasisSQLException(ex);
		}

		Pattern pattern = gToRegex(aTablePattern);
		for (String view : views)
		{
			// Names are upper-cased before matching, so a pattern must be written in upper case:
			// "orders%" matches nothing while "ORDERS%" matches the view orders.
			String table = view.toUpperCase();
			if (pattern.matcher(table).matches())
				tables.add(table);
		}
		// Sorting after upper-casing orders the returned table names as they are reported.
		Collections.sort(tables);
		return tables;
	}

	// The columns of a view matching a pattern, in ordinal order
	private List<FieldInfo> mGetFieldList(String aSchema, String aTable, String aColumnPattern) throws SQLException
	{
		// Only virtual fields are read-only; the server checks the user's privileges on a change
		String viewSpec = Schema.toViewSpec(aSchema, aTable);
		OpiConnection opiConnection = mConnection.mGetOpiConnection();
		OpiFieldInfo[] fields;
		try
		{
			// The three trailing arguments to getAllFieldInfo are passed as 0 here.
			fields = opiConnection.getAllFieldInfo(viewSpec, 0, 0, 0);
			mConnection.mAddWarning(opiConnection);
		}
		catch (OpiException ex)
		{
			throw new BasisSQLException(ex);
		}

		Pattern pattern = gToRegex(aColumnPattern);
		List<FieldInfo> columns = new ArrayList<FieldInfo>(fields.length);
		// Ordinal positions start at 1, as JDBC requires: the first field gets i + 1 = 1.
		for (int i = 0; i < fields.length; i++)
		{
			// The last argument marks virtual fields as read-only, following the rule stated
			// above.
			DatabaseFieldInfo column = new DatabaseFieldInfo(aSchema, aTable, viewSpec, i + 1, fields[i],
			                                                 fields[i].isVirtual());
			// The field's own column and the pseudo column are tested separately, so a pattern
			// that matches only the pseudo column name returns the pseudo column without its text
			// stream column.
			if (pattern.matcher(column.getColumnName()).matches())
				columns.add(column);
			// The text stream also gives the document's BLOB, right after it
			if (column.isLob() && pattern.matcher(BlobFieldInfo.COLUMN_NAME).matches())
				columns.add(new BlobFieldInfo(column));
		}
		// Each text stream column that qualifies contributes its own pseudo column, so a view with
		// two of them can list the pseudo column name twice.
		return columns;
	}

	// A name as a search pattern that matches only the name; null stays null
	private static String gToPattern(String aName)
	{
		// Null is kept as null so the caller still gets match-all behaviour instead of a pattern
		// that matches only a literal name.
		if (aName == null)
			return null;
		StringBuilder pattern = new StringBuilder(aName.length() + 2);
		for (int i = 0; i < aName.length(); i++)
		{
			char ch = aName.charAt(i);
			// Every wildcard and the escape itself get the escape in front: "A_B" becomes "A\_B"
			// and "50%" becomes "50\%", so gToRegex reads them literally.
			if (ch == '%' || ch == '_' || ch == gESCAPE)
				pattern.append(gESCAPE);
			pattern.append(ch);
		}
		return pattern.toString();
	}

	// A search pattern as a regular expression: '%' matches any text, '_' any character, and the
	// escape makes the next character literal. Null matches every name.
	private static Pattern gToRegex(String aPattern)
	{
		// DOTALL lets ".*" and "." match line terminators as well, so a name containing a newline
		// is still covered by "%".
		if (aPattern == null)
			return Pattern.compile(".*", Pattern.DOTALL);
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < aPattern.length(); i++)
		{
			char ch = aPattern.charAt(i);
			// An escape followed by a character quotes that character alone: "A\_%" yields a regex
			// that matches "A_" followed by anything, but not "AB". An escape at the very end has
			// no next character and falls through to be quoted as a literal backslash.
			if (ch == gESCAPE && i + 1 < aPattern.length())
				regex.append(Pattern.quote(String.valueOf(aPattern.charAt(++i))));
			else if (ch == '%')
				regex.append(".*");
			else if (ch == '_')
				regex.append('.');
			else
				regex.append(Pattern.quote(String.valueOf(ch)));
		}
		// The caller uses matches(), so the expression must cover the whole name; "ORD" does not
		// match "ORDERS" without a trailing "%".
		return Pattern.compile(regex.toString(), Pattern.DOTALL);
	}

	// An in-memory result set of the given rows
	private static ResultSet gResultSet(String[] aColumnNames, int[] aColumnTypes, List<Object[]> aRows)
	{
		// The row list is copied into an array of rows, each row being an Object array in the
		// order of aColumnNames.
		return new MetaDataResultSet(aColumnNames, aColumnTypes, aRows.toArray(new Object[aRows.size()][]));
	}

	//
	// Identity of the connection, the driver and the server
	//

	/**
	 * Returns the connection this metadata describes.
	 */
	public Connection getConnection() throws SQLException
	{
		// Returns the same BasisConnection object that built this metadata.
		return mConnection;
	}

	/**
	 * Returns the URL the connection was made with.
	 */
	public String getURL() throws SQLException
	{
		return mURL;
	}

	/**
	 * Returns the user who logged in.
	 */
	public String getUserName() throws SQLException
	{
		return mUserName;
	}

	/**
	 * Returns true if the connection is read-only.
	 */
	public boolean isReadOnly() throws SQLException
	{
		// Asks the connection on each call, so a later setReadOnly on the connection shows here.
		return mConnection.isReadOnly();
	}

	/**
	 * A new BasisDriver is built for each call, and the product name reported is the driver's
	 * name.
	 */
	public String getDatabaseProductName() throws SQLException { return new BasisDriver().getName(); }

	/**
	 * Returns the server's version, as the database.version property gives it.
	 */
	public String getDatabaseProductVersion() throws SQLException
	{
		try
		{
			// Each of the three version calls goes to the server on every use, and an OpiException
			// becomes a BasisSQLException.
			return mConnection.mGetOpiConnection().getDatabaseVersion();
		}
		catch (OpiException ex)
		{
			throw new BasisSQLException(ex);
		}
	}

	/**
	 * Returns the server's major version.
	 */
	public int getDatabaseMajorVersion() throws SQLException
	{
		try
		{
			return mConnection.mGetOpiConnection().getDatabaseMajorVersion();
		}
		catch (OpiException ex)
		{
			throw new BasisSQLException(ex);
		}
	}

	/**
	 * Returns the server's minor version.
	 */
	public int getDatabaseMinorVersion() throws SQLException
	{
		try
		{
			return mConnection.mGetOpiConnection().getDatabaseMinorVersion();
		}
		catch (OpiException ex)
		{
			throw new BasisSQLException(ex);
		}
	}

	/**
	 * Driver name and version values all come from a fresh BasisDriver instance.
	 */
	public String getDriverName() throws SQLException { return new BasisDriver().getName(); }
	public String getDriverVersion() throws SQLException { return new BasisDriver().getVersion(); }
	public int getDriverMajorVersion() { return new BasisDriver().getMajorVersion(); }
	public int getDriverMinorVersion() { return new BasisDriver().getMinorVersion(); }
	/**
	 * JDBC version 4.2 is fixed here and does not depend on the driver or the server.
	 */
	public int getJDBCMajorVersion() throws SQLException { return 4; }
	public int getJDBCMinorVersion() throws SQLException { return 2; }

	//
	// Schemas, tables and columns
	//

	/**
	 * Returns the open schemas: TABLE_SCHEM, TABLE_CATALOG (null).
	 */
	public ResultSet getSchemas() throws SQLException
	{
		// Null catalog and pattern match every open schema.
		return getSchemas(null, null);
	}

	/**
	 * Returns the open schemas matching a pattern: TABLE_SCHEM, TABLE_CATALOG (null).
	 */
	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException
	{
		// The catalog argument is ignored; TABLE_CATALOG is null in every row because there are no
		// catalogs.
		List<Object[]> rows = new ArrayList<Object[]>();
		for (String schema : mGetSchemaList(schemaPattern))
			rows.add(new Object[]{schema, null});
		return gResultSet(gSCHEMAS_COLUMNS, gSCHEMAS_TYPES, rows);
	}

	/**
	 * Returns no rows: there are no catalogs.
	 */
	public ResultSet getCatalogs() throws SQLException
	{
		// The two-argument constructor gives the column layout with no rows.
		return new MetaDataResultSet(gCATALOGS_COLUMNS, gCATALOGS_TYPES);
	}

	/**
	 * Returns the one table type, "TABLE".
	 */
	public ResultSet getTableTypes() throws SQLException
	{
		// One row with one value, "TABLE", the only type getTables reports.
		return new MetaDataResultSet(gTABLE_TYPES_COLUMNS, gTABLE_TYPES_TYPES, new Object[][]{{gTABLE_TYPE}});
	}

	/**
	 * Returns the views of the open schemas, with the JDBC columns of getTables; each is a
	 * "TABLE".
	 */
	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException
	{
		List<Object[]> rows = new ArrayList<Object[]>();
		// A null types array means every type; an array without exactly "TABLE" returns no rows,
		// and the check is case-sensitive, so "table" is not found.
		if (types == null || Arrays.asList(types).contains(gTABLE_TYPE))
			for (String schema : mGetSchemaList(schemaPattern))
				for (String table : mGetTableList(schema, tableNamePattern))
					rows.add(new Object[]{null, schema, table, gTABLE_TYPE, null, null, null, null, null, null});
		return gResultSet(gTABLES_COLUMNS, gTABLES_TYPES, rows);
	}

	/**
	 * Returns the fields of the views of the open schemas, with the JDBC columns of getColumns;
	 * the types are those of {@link java.sql.ResultSetMetaData} for the same columns.
	 */
	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException
	{
		// Unlike mGetColumnInfo, this method returns an empty result set instead of throwing when
		// nothing matches, and the table pattern is used as given.
		List<Object[]> rows = new ArrayList<Object[]>();
		for (String schema : mGetSchemaList(schemaPattern))
			for (String table : mGetTableList(schema, tableNamePattern))
				for (FieldInfo column : mGetFieldList(schema, table, columnNamePattern))
				{
					// Any value other than columnNoNulls, including columnNullableUnknown, is
					// reported as "YES" in IS_NULLABLE.
					boolean isNullable = column.isNullable() != columnNoNulls;
					// BUFFER_LENGTH, SQL_DATA_TYPE, SQL_DATETIME_SUB, CHAR_OCTET_LENGTH and the
					// scope columns are null, NUM_PREC_RADIX is always 10, and IS_GENERATEDCOLUMN
					// reports virtual fields as "YES".
					rows.add(new Object[]{null, schema, table, column.getColumnName(),
					                      Integer.valueOf(column.getColumnType()), column.getColumnTypeName(),
					                      Integer.valueOf(column.getPrecision()), null, Integer.valueOf(column.getScale()),
					                      Integer.valueOf(10), Integer.valueOf(column.isNullable()), column.getRemarks(),
					                      column.getDefaultValue(), null, null, null,
					                      Integer.valueOf(column.getOrdinalPosition()), isNullable ? "YES" : "NO",
					                      null, null, null, null, column.isAutoIncrement() ? "YES" : "NO",
					                      column.getOpiFieldInfo().isVirtual() ? "YES" : "NO"});
				}
		return gResultSet(gCOLUMNS_COLUMNS, gCOLUMNS_TYPES, rows);
	}

	/**
	 * Returns the primary key of a view, the view's UDM primary key field: TABLE_CAT, TABLE_SCHEM,
	 * TABLE_NAME, COLUMN_NAME, KEY_SEQ, PK_NAME. Schema and table are names, not patterns.
	 */
	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException
	{
		// Schema and table are escaped so names with "_" or "%" match only themselves; null still
		// matches every schema or view.
		List<Object[]> rows = new ArrayList<Object[]>();
		for (String schemaName : mGetSchemaList(gToPattern(schema)))
			for (String tableName : mGetTableList(schemaName, gToPattern(table)))
			{
				// One getViewInfo call is made per matching table, so a null table can mean many
				// server round trips.
				String key = mGetViewInfo(schemaName, tableName).getUdmPrimaryKeyFieldName();
				// An empty key name means the view has no primary key and yields no row; a key has
				// one field, so KEY_SEQ is 1, and its name is upper-cased like table names.
				if (key.length() > 0)
					rows.add(new Object[]{null, schemaName, tableName, key.toUpperCase(), Integer.valueOf(1), null});
			}
		return gResultSet(gPRIMARY_KEYS_COLUMNS, gPRIMARY_KEYS_TYPES, rows);
	}

	/**
	 * Returns the types the columns can have, with the JDBC columns of getTypeInfo.
	 */
	public ResultSet getTypeInfo() throws SQLException
	{
		// One row per entry of gTYPES, in that array's order.
		List<Object[]> rows = new ArrayList<Object[]>();
		for (int type : gTYPES)
		{
			// Only the character-like types, VARCHAR, OTHER and CLOB, get a quote as literal
			// prefix and suffix; the rest get null.
			boolean isCharacter = type == Types.VARCHAR || type == Types.OTHER || type == Types.CLOB;
			// The document's BLOB cannot be searched
			int searchable = type == Types.BLOB ? typePredNone : typeSearchable;
			// PRECISION, MINIMUM_SCALE and MAXIMUM_SCALE are 0, every type is nullable, not
			// case-sensitive, not unsigned, not fixed-precision and not auto-incrementing, and the
			// radix is 10.
			rows.add(new Object[]{gGetColumnTypeName(type), Integer.valueOf(type), Integer.valueOf(0),
			                      isCharacter ? "'" : null, isCharacter ? "'" : null, null,
			                      Integer.valueOf(typeNullable), Boolean.FALSE, Integer.valueOf(searchable),
			                      Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, null, Integer.valueOf(0), Integer.valueOf(0),
			                      null, null, Integer.valueOf(10)});
		}
		return gResultSet(gTYPE_INFO_COLUMNS, gTYPE_INFO_TYPES, rows);
	}

	// The server reports neither indexes, row identifiers nor privileges in the JDBC form
	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException { throw BasisSQLException.notSupportedException(); }
	/**
	 * Each of these throws the exception from notSupportedException instead of returning a result
	 * set.
	 */
	public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { throw BasisSQLException.notSupportedException(); }
	public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw BasisSQLException.notSupportedException(); }
	public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { throw BasisSQLException.notSupportedException(); }

	// Objects the driver does not have: empty result sets
	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException { return new MetaDataResultSet(gPROCEDURES_COLUMNS, gPROCEDURES_TYPES); }
	/**
	 * Returning an empty set with the JDBC layout lets callers read column names and types without
	 * getting an error.
	 */
	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException { return new MetaDataResultSet(gPROCEDURE_COLUMNS_COLUMNS, gPROCEDURE_COLUMNS_TYPES); }
	public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { return new MetaDataResultSet(gFUNCTIONS_COLUMNS, gFUNCTIONS_TYPES); }
	public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { return new MetaDataResultSet(gFUNCTION_COLUMNS_COLUMNS, gFUNCTION_COLUMNS_TYPES); }
	public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException { return new MetaDataResultSet(gUDTS_COLUMNS, gUDTS_TYPES); }
	public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { return new MetaDataResultSet(gSUPER_TYPES_COLUMNS, gSUPER_TYPES_TYPES); }
	public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { return new MetaDataResultSet(gSUPER_TABLES_COLUMNS, gSUPER_TABLES_TYPES); }
	public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { return new MetaDataResultSet(gATTRIBUTES_COLUMNS, gATTRIBUTES_TYPES); }
	public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException { return new MetaDataResultSet(gKEYS_COLUMNS, gKEYS_TYPES); }
	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException { return new MetaDataResultSet(gKEYS_COLUMNS, gKEYS_TYPES); }
	public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException { return new MetaDataResultSet(gKEYS_COLUMNS, gKEYS_TYPES); }
	public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException { return new MetaDataResultSet(gVERSION_COLUMNS_COLUMNS, gVERSION_COLUMNS_TYPES); }
	public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { return new MetaDataResultSet(gPSEUDO_COLUMNS_COLUMNS, gPSEUDO_COLUMNS_TYPES); }
	public ResultSet getClientInfoProperties() throws SQLException { return new MetaDataResultSet(gCLIENT_INFO_COLUMNS, gCLIENT_INFO_TYPES); }

	//
	// Result sets and transactions
	//

	/**
	 * Returns true for the three result set types.
	 */
	public boolean supportsResultSetType(int type) throws SQLException
	{
		// The three JDBC result set types are accepted; any other integer returns false.
		return type == ResultSet.TYPE_FORWARD_ONLY || type == ResultSet.TYPE_SCROLL_INSENSITIVE ||
		       type == ResultSet.TYPE_SCROLL_SENSITIVE;
	}

	/**
	 * Returns true for every pair of a result set type and a concurrency; the statement's type
	 * policy lowers what the query cannot give.
	 *
	 * @throws SQLException 54256 if type or concurrency is none of the JDBC values
	 */
	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException
	{
		// An invalid type or concurrency throws 54256 with the bad value as its first string,
		// instead of returning false.
		if (!supportsResultSetType(type))
			throw new BasisSQLException(54256, new String[]{String.valueOf(type), "1"});
		if (concurrency != ResultSet.CONCUR_READ_ONLY && concurrency != ResultSet.CONCUR_UPDATABLE)
			throw new BasisSQLException(54256, new String[]{String.valueOf(concurrency), "2"});
		return true;
	}

	// A row's own changes are read back from the server; a sensitive set also sees other changes
	public boolean ownUpdatesAreVisible(int type) throws SQLException { return true; }
	/**
	 * Deletes and inserts are reported as detected, but updates are not.
	 */
	public boolean ownDeletesAreVisible(int type) throws SQLException { return true; }
	public boolean ownInsertsAreVisible(int type) throws SQLException { return true; }
	/**
	 * Changes made by others are seen only by TYPE_SCROLL_SENSITIVE result sets, and others'
	 * inserts are never seen.
	 */
	public boolean othersUpdatesAreVisible(int type) throws SQLException { return type == ResultSet.TYPE_SCROLL_SENSITIVE; }
	public boolean othersDeletesAreVisible(int type) throws SQLException { return type == ResultSet.TYPE_SCROLL_SENSITIVE; }
	public boolean othersInsertsAreVisible(int type) throws SQLException { return false; }
	public boolean updatesAreDetected(int type) throws SQLException { return false; }
	public boolean deletesAreDetected(int type) throws SQLException { return true; }
	public boolean insertsAreDetected(int type) throws SQLException { return true; }

	/**
	 * Only HOLD_CURSORS_OVER_COMMIT is offered, which matches cursors and statements staying open
	 * across commit and rollback below.
	 */
	public int getResultSetHoldability() throws SQLException { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	public boolean supportsResultSetHoldability(int holdability) throws SQLException { return holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return true; }
	public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return true; }
	public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return true; }
	public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return true; }

	public boolean supportsTransactions() throws SQLException { return true; }
	/**
	 * READ_COMMITTED is the default level and the lowest one supportsTransactionIsolationLevel
	 * accepts.
	 */
	public int getDefaultTransactionIsolation() throws SQLException { return Connection.TRANSACTION_READ_COMMITTED; }

	/**
	 * Returns true for READ_COMMITTED, REPEATABLE_READ and SERIALIZABLE; the connection raises
	 * READ_UNCOMMITTED to READ_COMMITTED.
	 */
	public boolean supportsTransactionIsolationLevel(int level) throws SQLException
	{
		// READ_UNCOMMITTED and TRANSACTION_NONE return false.
		return level == Connection.TRANSACTION_READ_COMMITTED || level == Connection.TRANSACTION_REPEATABLE_READ ||
		       level == Connection.TRANSACTION_SERIALIZABLE;
	}

	public boolean supportsMultipleTransactions() throws SQLException { return true; }
	/**
	 * Transactions cover data manipulation only; data definition is neither committed
	 * automatically nor ignored inside them.
	 */
	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return false; }
	public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return true; }
	public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return false; }
	public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }
	public boolean supportsSavepoints() throws SQLException { return false; }

	//
	// The SQL dialect
	//

	public String getIdentifierQuoteString() throws SQLException { return "\""; }
	/**
	 * The escape is the same backslash gToPattern inserts and gToRegex reads, so callers escaping
	 * with it get literal matches.
	 */
	public String getSearchStringEscape() throws SQLException { return String.valueOf(gESCAPE); }
	public String getExtraNameCharacters() throws SQLException { return ""; }

	// The reserved words of the dialect that SQL:2003 does not reserve
	public String getSQLKeywords() throws SQLException
	{
		// A comma-separated list with no spaces, as JDBC expects.
		return "ADJACENT,ANNOTATE,BROWSE,CANCEL,CHECKOUT,CLASS,DM_WEIGHT,DOWN,EXTENDED,HIERARCHY,HISTORY,INDEX," +
		       "INVERTED,LEAD,NATIVE,NOREFS,PH,RECIPANNOTATE,RECIPCLASS,REFS,RELATED,RELATION,RELATIONS,RESTORE," +
		       "THESINFO,THESLISTS,THESNAMES,TOPTERMS,UP,WORDS";
	}

	public String getNumericFunctions() throws SQLException { return ""; }
	public String getStringFunctions() throws SQLException { return ""; }
	/**
	 * USER is the only system function, and CURDATE and CURTIME the only date and time functions,
	 * listed.
	 */
	public String getSystemFunctions() throws SQLException { return "USER"; }
	public String getTimeDateFunctions() throws SQLException { return "CURDATE,CURTIME"; }

	public String getSchemaTerm() throws SQLException { return "schema"; }
	/**
	 * Empty catalog terms and separator match the absence of catalogs.
	 */
	public String getCatalogTerm() throws SQLException { return ""; }
	public String getProcedureTerm() throws SQLException { return ""; }
	public String getCatalogSeparator() throws SQLException { return ""; }
	public boolean isCatalogAtStart() throws SQLException { return false; }
	/**
	 * SQLSTATE values follow the SQL standard form.
	 */
	public int getSQLStateType() throws SQLException { return sqlStateSQL; }
	public RowIdLifetime getRowIdLifetime() throws SQLException { return RowIdLifetime.ROWID_UNSUPPORTED; }

	// Identifiers are stored in upper case, quoted or not
	public boolean supportsMixedCaseIdentifiers() throws SQLException { return false; }
	/**
	 * Upper-case storage matches the upper-casing of view names in mGetTableList.
	 */
	public boolean storesUpperCaseIdentifiers() throws SQLException { return true; }
	public boolean storesLowerCaseIdentifiers() throws SQLException { return false; }
	public boolean storesMixedCaseIdentifiers() throws SQLException { return false; }
	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return false; }
	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return true; }
	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return false; }
	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return false; }

	public boolean allProceduresAreCallable() throws SQLException { return false; }
	public boolean allTablesAreSelectable() throws SQLException { return false; }
	public boolean nullsAreSortedHigh() throws SQLException { return false; }
	/**
	 * Nulls are reported as sorting low, below other values, rather than at a fixed start or end.
	 */
	public boolean nullsAreSortedLow() throws SQLException { return true; }
	public boolean nullsAreSortedAtStart() throws SQLException { return false; }
	public boolean nullsAreSortedAtEnd() throws SQLException { return false; }
	public boolean nullPlusNonNullIsNull() throws SQLException { return true; }
	public boolean usesLocalFiles() throws SQLException { return false; }
	public boolean usesLocalFilePerTable() throws SQLException { return false; }
	public boolean locatorsUpdateCopy() throws SQLException { return false; }

	/**
	 * No ALTER TABLE or CONVERT support is reported.
	 */
	public boolean supportsAlterTableWithAddColumn() throws SQLException { return false; }
	public boolean supportsAlterTableWithDropColumn() throws SQLException { return false; }
	public boolean supportsColumnAliasing() throws SQLException { return true; }
	public boolean supportsConvert() throws SQLException { return false; }
	public boolean supportsConvert(int fromType, int toType) throws SQLException { return false; }
	public boolean supportsTableCorrelationNames() throws SQLException { return true; }
	public boolean supportsDifferentTableCorrelationNames() throws SQLException { return false; }
	public boolean supportsExpressionsInOrderBy() throws SQLException { return false; }
	public boolean supportsOrderByUnrelated() throws SQLException { return true; }
	public boolean supportsGroupBy() throws SQLException { return true; }
	public boolean supportsGroupByUnrelated() throws SQLException { return false; }
	public boolean supportsGroupByBeyondSelect() throws SQLException { return false; }
	public boolean supportsLikeEscapeClause() throws SQLException { return true; }
	public boolean supportsMultipleResultSets() throws SQLException { return false; }
	public boolean supportsMultipleOpenResults() throws SQLException { return false; }
	public boolean supportsNonNullableColumns() throws SQLException { return false; }
	public boolean supportsMinimumSQLGrammar() throws SQLException { return false; }
	public boolean supportsCoreSQLGrammar() throws SQLException { return false; }
	public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }
	public boolean supportsANSI92EntryLevelSQL() throws SQLException { return false; }
	public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }
	public boolean supportsANSI92FullSQL() throws SQLException { return false; }
	public boolean supportsIntegrityEnhancementFacility() throws SQLException { return false; }

	// Inner, left and right joins
	public boolean supportsOuterJoins() throws SQLException { return true; }
	/**
	 * Full outer joins are not supported, so only limited outer joins are.
	 */
	public boolean supportsFullOuterJoins() throws SQLException { return false; }
	public boolean supportsLimitedOuterJoins() throws SQLException { return true; }

	/**
	 * Schema names may qualify tables in data manipulation, and nowhere else; catalogs are never
	 * allowed.
	 */
	public boolean supportsSchemasInDataManipulation() throws SQLException { return true; }
	public boolean supportsSchemasInProcedureCalls() throws SQLException { return false; }
	public boolean supportsSchemasInTableDefinitions() throws SQLException { return false; }
	public boolean supportsSchemasInIndexDefinitions() throws SQLException { return false; }
	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return false; }
	public boolean supportsCatalogsInDataManipulation() throws SQLException { return false; }
	public boolean supportsCatalogsInProcedureCalls() throws SQLException { return false; }
	public boolean supportsCatalogsInTableDefinitions() throws SQLException { return false; }
	public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return false; }
	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return false; }

	/**
	 * Positioned updates and deletes and SELECT FOR UPDATE are all reported as supported.
	 */
	public boolean supportsPositionedDelete() throws SQLException { return true; }
	public boolean supportsPositionedUpdate() throws SQLException { return true; }
	public boolean supportsSelectForUpdate() throws SQLException { return true; }
	public boolean supportsStoredProcedures() throws SQLException { return false; }
	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return false; }

	// Subqueries become native finds in comparisons, IN and quantified predicates; EXISTS is not
	// implemented
	public boolean supportsSubqueriesInComparisons() throws SQLException { return true; }
	/**
	 * Correlated subqueries, UNION and UNION ALL are not supported.
	 */
	public boolean supportsSubqueriesInExists() throws SQLException { return false; }
	public boolean supportsSubqueriesInIns() throws SQLException { return true; }
	public boolean supportsSubqueriesInQuantifieds() throws SQLException { return true; }
	public boolean supportsCorrelatedSubqueries() throws SQLException { return false; }
	public boolean supportsUnion() throws SQLException { return false; }
	public boolean supportsUnionAll() throws SQLException { return false; }

	public boolean supportsBatchUpdates() throws SQLException { return false; }
	public boolean supportsNamedParameters() throws SQLException { return false; }
	/**
	 * Generated keys can be requested, but the driver does not promise them for every insert.
	 */
	public boolean supportsGetGeneratedKeys() throws SQLException { return true; }
	public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }
	public boolean supportsStatementPooling() throws SQLException { return false; }

	//
	// Limits: 0 means none or unknown
	//

	public int getMaxBinaryLiteralLength() throws SQLException { return 0; }
	/**
	 * Every limit below returns 0, so no maximum is reported for any of them.
	 */
	public int getMaxCharLiteralLength() throws SQLException { return 0; }
	public int getMaxColumnNameLength() throws SQLException { return 0; }
	public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
	public int getMaxColumnsInIndex() throws SQLException { return 0; }
	public int getMaxColumnsInOrderBy() throws SQLException { return 0; }
	public int getMaxColumnsInSelect() throws SQLException { return 0; }
	public int getMaxColumnsInTable() throws SQLException { return 0; }
	public int getMaxConnections() throws SQLException { return 0; }
	public int getMaxCursorNameLength() throws SQLException { return 0; }
	public int getMaxIndexLength() throws SQLException { return 0; }
	public int getMaxSchemaNameLength() throws SQLException { return 0; }
	public int getMaxProcedureNameLength() throws SQLException { return 0; }
	public int getMaxCatalogNameLength() throws SQLException { return 0; }
	public int getMaxRowSize() throws SQLException { return 0; }
	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }
	public int getMaxStatementLength() throws SQLException { return 0; }
	public int getMaxStatements() throws SQLException { return 0; }
	public int getMaxTableNameLength() throws SQLException { return 0; }
	public int getMaxTablesInSelect() throws SQLException { return 0; }
	public int getMaxUserNameLength() throws SQLException { return 0; }
}
