package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiException;
import com.weldero.basis.opi.OpiFieldInfo;
import com.weldero.basis.opi.OpiFieldList;
import com.weldero.basis.opi.OpiFindResults;
import com.vizdom.util.UnreachableCodeException;

import java.sql.SQLException;
import java.sql.Types;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Abstract builder for one statement's result set. Subclasses supply the tables, the select list
 * and the transaction steps, and construct() fixes the order in which they run.
 */
abstract class SQLResultSetBuilder {
    protected static final Logger gLog = Logger.getLogger(SQLResultSetBuilder.class);

    /**
     * The mInterpreter instance.
     */
    protected final SQLInterpreter mInterpreter;

    protected final SQLEnvironment mEnvironment;

    protected boolean mIsValuesResultSetExpression;

    /**
     * The table
     */
    protected SQLTableExpression mTableExpression;

    protected FieldInfo[] mProxyFieldInfo;

    private boolean mAllWildcards;
    private boolean mAllFields;

    protected FieldInfo[] mColumnInfo;

    /**
     * Views selected with the "ALIAS.*" form, reset for each call of getFieldInfo.
     */
    private List<SQLTableAvatar> mViews;

    protected boolean mIsValuesQuery;

    /**
     * The set of results returned by the mInterpreter.
     */
    protected OpiFindResults mFindResults;

    /**
     * Lazily created format for temp values column names.
     */
    private static NumberFormat gTempValuesFormat = null;

    /**
     * Insert and select statements pick their builder subclass by overload, so callers never name
     * one.
     */
    public static SQLResultSetBuilder createBuilder (
        SQLInterpreter interpreter,
        SQLInsertStatement statement,
        SQLEnvironment environment)
        throws SQLException {
        return new InsertBuilder(interpreter, statement, environment);
    }

    public static SQLResultSetBuilder createBuilder(
        SQLInterpreter interpreter,
        SQLSelectStatement statement,
        SQLEnvironment environment)
        throws SQLException {
        return new SelectBuilder(interpreter, statement, environment);
    }

    /**
     * Temp values column names are "F" plus exactly three digits: 7 gives "F007" and 12 gives
     * "F012". The maximum of three digits keeps only the low digits, so 1234 gives "F234". The
     * method is synchronized because the shared format is created lazily, and NumberFormat is not
     * thread-safe.
     */
    private static synchronized String gGenerateTempValuesColumnName(int count) {
        if (gTempValuesFormat == null) {
            gTempValuesFormat = NumberFormat.getNumberInstance();
            gTempValuesFormat.setMinimumIntegerDigits(3);
            gTempValuesFormat.setMaximumIntegerDigits(3);
            gTempValuesFormat.setGroupingUsed(false);
        }

        return "F" + gTempValuesFormat.format(count);
    }

    protected SQLResultSetBuilder(
        SQLInterpreter interpreter,
        SQLEnvironment environment) {

        mInterpreter = interpreter;
        mEnvironment = environment;
    }

    /**
     * Construct a <code>BasisResultSet</code> from this SQL.
     *
     * @return Result set.
     */
    public final BasisResultSet construct() throws SQLException {
        // The order matters. Tables must be resolved before field info is built. Field info sets
        // mIsValuesQuery and mColumnInfo before the query runs. doGetBasisResultSet must fill
        // mFindResults before createFieldList reads it for values queries.
        doGetTables();
        getFieldInfo();
        doStartTransaction();
        doGetBasisResultSet();

        OpiFieldList fieldList = createFieldList();

        // result stays null if doCreateResultSet throws or returns null. If createFieldList
        // returned null, close() throws here and the catch swallows it.
        BasisResultSet result = null;
        try {
            result = doCreateResultSet(fieldList);
        } finally {
            if (result == null) {
                // If we didn't make it to the BasisResultSet, we will
                //  not have anyone responsible for closing the fieldlist.
                //  So close it here.
                try {
                    fieldList.close();
                } catch (Exception ignore) {}
            }
        }

        return result;
    }

    protected abstract void doGetTables() throws SQLException;

    protected abstract boolean isWildcardSelection();

    protected abstract List<? extends SQLNode> getSelectVector();

    protected abstract boolean isValuesQuery();

    /**
     * For a values result set expression, each select item must be a plain column or a column with
     * an AS alias; anything else throws 54368. Each item must match exactly one proxy field. No
     * match throws 54378, and a second match throws 54391.
     */
    private void mGetFieldInfoValuesResultSetExpression() throws SQLException {
        if (isWildcardSelection()) {
            mColumnInfo = mProxyFieldInfo; // No synonyms yet for "select *"
        } else {
            List<FieldInfo> column = new ArrayList<FieldInfo> ();
            Map<String, String> columnAliases = new HashMap<String, String> ();

            List<? extends SQLNode> selectVector = getSelectVector();
            int size = selectVector.size();
            for (int m = 0; m < size; m++) {
                SQLNode selectItem = selectVector.get(m);
                FieldInfo matchingProxy = null;
                SQLColumnName columnName;
                String alias = null;

                if (selectItem instanceof SQLColumnName) {
                    columnName = (SQLColumnName)selectItem;
                } else if (selectItem instanceof SQLNamedExpression &&
                           ((SQLNamedExpression)selectItem).getExpression() instanceof SQLColumnName) {
                    SQLNamedExpression namedExpression = (SQLNamedExpression)selectItem;
                    columnName = (SQLColumnName)namedExpression.getExpression();
                    alias = namedExpression.getName().getName();
                } else {
                    throw new BasisSQLException(54368);
                }

                String name = columnName.getName();
                // index keeps the position of the last match. It is used only after the loop has
                // proven the match unique.
                int index = 0;
                for (int i = 0; i < mProxyFieldInfo.length; i++) {
                    FieldInfo fieldInfo = mProxyFieldInfo[i];
                    FieldInfo matchingColumn = null;

                    // Plain proxy fields match on column name, and on schema and table only when
                    // the reference qualifies them. Computed and alias fields must instead equal the
                    // whole name from getName().
                    if ((fieldInfo.getInternalDataType() != FieldInfo.COMPUTED) &&
                        (!(fieldInfo instanceof AliasFieldInfo))) {
                        String schemaName = columnName.getSchemaName();
                        String tableName  = columnName.getTableName();

                        boolean gotSchema =
                            (schemaName == null ||
                             schemaName.equals(fieldInfo.getSchemaName()));
                        boolean gotTable =
                            (tableName == null ||
                             tableName.equals(fieldInfo.getTableName()));
                        boolean gotColumn =
                            columnName.getColumnName().equals(fieldInfo.getColumnName());

                        if (gotSchema && gotTable && gotColumn) {
                            matchingColumn = fieldInfo;
                            index = i;
                        }
                    } else if (name.equals(fieldInfo.getColumnName())) {
                        matchingColumn = fieldInfo;
                        index = i;
                    }

                    if (matchingColumn != null) {
                        if (matchingProxy != null) { // Found it before!
                            throw new BasisSQLException(
                                54391,
                                name);
                        }

                        matchingProxy = matchingColumn;
                    }
                }

                if (matchingProxy != null) {
                    // If there's an alias, wrap the FieldInfo in an AliasFieldInfo
                    if (alias != null) {
                        matchingProxy = new AliasFieldInfo(alias, matchingProxy);
                        // The alias maps to the temp column at the proxy's position: a proxy at
                        // index 4 gives "F005".
                        columnAliases.put(alias, gGenerateTempValuesColumnName(index + 1));
                    } else if (matchingProxy instanceof AliasFieldInfo) {
                        columnAliases.put(matchingProxy.getColumnName(),
                                          gGenerateTempValuesColumnName(index + 1));
                    }

                    column.add (matchingProxy);
                } else { // Never found it
                    throw new BasisSQLException(
                        54378,
                        name);
                }
            }

            // Aliases reach the environment only when at least one was found.
            if (columnAliases.size() > 0) {
                mEnvironment.setColumnAliases(columnAliases);
            }

            mColumnInfo = column.toArray(new FieldInfo[column.size()]);
        }
    }

    /**
     * Builds column info for an ordinary select list. Temp column numbers start at 1. A column or
     * ALIAS.* item uses one number per field it expands to, and every other item uses one.
     * Example: "a, t.*, x+1", with a as one field and t as three, gives a=1, t.*=2..4, and x+1
     * becomes "F005".
     */
    private void mGetFieldInfo() throws SQLException {
        List<? extends SQLNode> selectList;

        if (isWildcardSelection()) {
            selectList = mTableExpression.getSelectVector();
        } else {
            selectList = getSelectVector();
        }

        // This cast assumes the connection's metadata is a BasisDatabaseMetaData.
        BasisDatabaseMetaData mdata = (BasisDatabaseMetaData) mInterpreter.getConnection().getMetaData();

        // column infos of the select list
        List<FieldInfo> columnInfos = new ArrayList<FieldInfo> ();
        // views selected with the "ALIAS.*" form
        mViews = new ArrayList<SQLTableAvatar> ();

        // alias to OPI field name mapping
        Map<String, String> opiFieldCache = new HashMap<String, String> ();

        // temp column name mapping
        Map<String, String> tempColumnCache = new HashMap<String, String> ();

        int tempColumnIndex = 1;
        // mAllWildcards survives only if every item is ALIAS.*. mAllFields is cleared by any
        // computed expression, named or not, but not by weight items.
        for (int col = 0; col < selectList.size(); col++) {
            SQLNode node = selectList.get(col);

            if (node instanceof SQLWeightSelectItem) {
                mAllWildcards = false;

                // Weight function in select list, add a WeightFieldInfo object
                WeightFieldInfo weightInfo = new WeightFieldInfo(tempColumnIndex);
                columnInfos.add(weightInfo);
                // Set up temp values column index if necessary
                tempColumnIndex++;
            } else if (node instanceof SQLColumnName) {
                mAllWildcards = false;

                // Column named in select list
                SQLColumnName selectCol = (SQLColumnName) node;
                FieldInfo[] v = mTableExpression.lookupColumn(selectCol, mdata);

                for (int i = 0; i < v.length; i++) {
                    // Add this column to the list
                    columnInfos.add (v[i]);
                }
                // Set up temp values column index if necessary
                tempColumnIndex += v.length;
            } else if (node instanceof SQLColumnNameWildcard) {
                // ALIAS.* form - add all fields for ALIAS
                SQLColumnNameWildcard view = (SQLColumnNameWildcard) node;
                String[] ids = view.getIdentifierList();

                // Get the matching table references (exactly one is required)
                List<SQLTableAvatar> tabs = mTableExpression.lookupTables(ids, ids.length);
                // Exactly one table must match the qualifier; zero or several throw 54390.
                if (tabs.size() != 1) {
                    throw new BasisSQLException(
                        54390,
                        view.getName());
                }

                // Map the alias for use in field list
                SQLTableAvatar tableAvatar = tabs.get(0);
                mViews.add (tableAvatar);

                // Add all fields to the list
                FieldInfo[] fields =
                    mdata.mGetColumnInfo("", tableAvatar.getSchemaName(), tableAvatar.getTableName(), "%");

                for (int i = 0; i < fields.length; i++) {
                    // Add this column to the list
                    columnInfos.add (fields[i]);
                }
                // Set up temp values column index if necessary
                tempColumnIndex += fields.length;
            } else if (node instanceof SQLExpression) {
                mAllWildcards = false;
                mAllFields = false;

                // An unnamed expression uses its temp name for both names; as the third item it
                // gets "F003".
                String tempName = gGenerateTempValuesColumnName(tempColumnIndex);
                // The temp values column name is used for unnamed expressions
                ComputedFieldInfo equationInfo =
                    new ComputedFieldInfo(tempColumnIndex, tempName, tempName);
                columnInfos.add (equationInfo);

                tempColumnIndex++;
            } else if (node instanceof SQLNamedExpression) {
                mAllWildcards = false;

                SQLNamedExpression namedExp = (SQLNamedExpression) node;
                String name = namedExp.getName().getName();
                SQLExpression exp = namedExp.getExpression();
                FieldInfo info;
                if (exp instanceof SQLColumnName) { // is field
                    SQLColumnName selectField = (SQLColumnName) exp;
                    FieldInfo[] v = mTableExpression.lookupColumn(selectField, mdata);
                    // An aliased column must resolve to a single field, so a wildcard under AS is
                    // rejected.
                    if (v.length > 1) { // no wildcards permitted here
                        throw new BasisSQLException(
                            54363,
                            selectField.getName() + " AS " + name);
                    }

                    info = new AliasFieldInfo (name, v[0]);

                    // Map the alias to the OPI field name and to the
                    // temp values column name.
                    opiFieldCache.put (name, v[0].getOpiFieldName());
                    tempColumnCache.put (name, gGenerateTempValuesColumnName(tempColumnIndex));
                } else {
                    mAllFields = false;

                    tempColumnCache.put (name, gGenerateTempValuesColumnName(tempColumnIndex));

                    ComputedFieldInfo equationInfo =
                        new ComputedFieldInfo(tempColumnIndex, name, name);
                    info = new AliasFieldInfo (name, equationInfo);
                }

                columnInfos.add (info);

                // Set up temp values column index if necessary
                tempColumnIndex++;
            } else {
                throw new UnreachableCodeException (node.getClass());
            }
        }

        // If values results are needed (temp values query or computed expressions)
        //  then use the tempColumnCache for the aliases.
        mIsValuesQuery = isValuesQuery() || !mAllFields;
        Map<String, String> aliases = mIsValuesQuery ? tempColumnCache : opiFieldCache;
        if (aliases.size() > 0) {
            mEnvironment.setColumnAliases(aliases);
        }

        mColumnInfo = columnInfos.toArray(new FieldInfo[columnInfos.size()]);

        if (gLog.isDebugEnabled()) {
            for (int i = 0; i < mColumnInfo.length; i++) {
                gLog.debug("Column " + i + ": " + mColumnInfo[i].getColumnName());
            }
        }
    }

    /**
     * Resets the flags on every call so a repeated build does not inherit an earlier select list.
     * mViews stays null on the values result set path.
     */
    protected final void getFieldInfo() throws SQLException {
        // Recompute the wildcards context
        mAllWildcards = true;
        mAllFields = true;
        mViews = null;

        if (mIsValuesResultSetExpression) {
            mGetFieldInfoValuesResultSetExpression();
        } else {
            mGetFieldInfo();
        }

        if (gLog.isDebugEnabled()) {
            // Dump index types
            gLog.debug(mColumnInfo.length + " columns.");
            gLog.trace("Index types:");

            for (int i = 0; i < mColumnInfo.length; i++) {
                OpiFieldInfo opiFieldInfo = mColumnInfo[i].getOpiFieldInfo();

                final int index;
                // Columns without OPI field info log index type 0.
                if (opiFieldInfo == null) {
                    index = 0;
                } else {
                    index = opiFieldInfo.getIndexType();
                }

                gLog.trace("Column " + i +
                           " (" + mColumnInfo[i].getColumnName() + "): " +
                           index);
            }
        }
    }

    protected abstract void doStartTransaction() throws SQLException;

    protected abstract void doGetBasisResultSet() throws SQLException;

    /**
     * Builds the OPI field list in one of three shapes. A values query gets one
     * "<resultSet>TEMP.Fnnn" per column, numbered from 1, so result set 5's second column is
     * "<5>TEMP.F002". An all-wildcard select gets one tagged view name per view. Otherwise the OPI
     * field names are used.
     */
    protected final OpiFieldList createFieldList() throws SQLException {
        String[] opiFields;
        int flags;

        if (mIsValuesQuery || mIsValuesResultSetExpression) {
            opiFields = new String[mColumnInfo.length];
            for (int i = 0; i < opiFields.length; i++) {
                opiFields[i] = "<" +
                    mFindResults.getResultSet() +
                    ">TEMP." +
                    gGenerateTempValuesColumnName(i + 1);
            }

            flags = 2;
        } else if (mAllWildcards) {
            // Use the tagged view name of each selected view
            opiFields = new String[mViews.size()];
            for (int i = 0; i < opiFields.length; i++) {
                opiFields[i] = mViews.get(i).getTaggedViewName();
            }

            flags = 0;
        } else {
            // A computed item always sets mIsValuesQuery in mGetFieldInfo, so this branch sees
            // only plain fields.
            if (!mAllFields) {
                throw new UnreachableCodeException();
            }

            // BLOB columns are left out of the field list.
            List<String> fieldNames = new ArrayList<String> (mColumnInfo.length);
            // BLOB columns and columns without an OPI name are left out, so this list can be
            // shorter than mColumnInfo.
            for (int i = 0; i < mColumnInfo.length; i++) {
                // BLOB == 2004
                if (mColumnInfo[i].getColumnType () != Types.BLOB) {
                    // If OPI Field name == null, this is a COMPUTED COLUMN
                    String opiFieldName = mColumnInfo[i].getOpiFieldName();
                    if (opiFieldName != null) {
                        fieldNames.add(opiFieldName);
                    }

                    if (gLog.isDebugEnabled()) {
                        gLog.debug("[all fields] column name = " + opiFieldName);
                    }
                } else {
                    gLog.debug("fieldlist: skipping blob");
                }
            }
            opiFields = fieldNames.toArray(new String[fieldNames.size()]);

            flags = 2;
        }

        BasisConnection connection = mInterpreter.getConnection();
        OpiConnection opiConnection = connection.mGetOpiConnection();

        OpiFieldList fieldList;
        try {
            // An empty list skips OPI and returns null, so doCreateResultSet must accept a null
            // field list.
            fieldList = opiFields.length == 0 ? null : opiConnection.makeFieldList(opiFields, flags);
        } catch (OpiException exception) {
            throw new BasisSQLException(exception);
        }

        return fieldList;
    }

    protected abstract BasisResultSet doCreateResultSet(OpiFieldList fieldList) throws SQLException;
}
