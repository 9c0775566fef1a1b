package com.weldero.basis.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Represents all of the avatars within a given table (or join) expression and thus represents the
 * virtual existence of a result set making up the avatars.
 *
 * Consider the following table expression: <code>FOO a, BAR FOO</code>; in this case, this object
 * will be composed of two {@link SQLTableAvatar} instances, the first representing <em>FOO</em>
 * with a correlation name of <em>a,</em> and the second representing <em>BAR</em> with a
 * correlation name of <em>FOO.</em>  If the same table appears more than once, references to it
 * become tagged pseudo-views to ensure correct and unique resolution of select-list columns.
 * Therefore, this interface provides convenience methods for
 * returning tagged references ({@link #getTaggedViewNames()}), unique untagged references
 * ({@link #getUniqueViewNames()}), and general resolution which ensures that the minimum set of
 * tables that match the criteria are returned ({@link #lookupTables(String[], int)}).
 *
 * Like {@link SQLTableAvatar}, this object only exists during the visitation of table references
 * but is not precisely atomic in that it is composed of avatars.
 *
 * Note that the elements are stored in an array so that equality between two
 * table expressions requires that the order declared in the {@link SQLQuerySpecification} also
 * match.
 * @see #equals(Object)
 */
final class SQLTableExpression {
    protected static final Logger gLog = Logger.getLogger(SQLTableExpression.class);

    /**
     * The set of avatars that make up the expression (either one or many).
     */
    private final SQLTableAvatar[] mList;

    /**
     * Contains completely qualified names to the underlying virtual tables in the table expression,
     * one per distinct table name.
     */
    private final String[] mUniqueViewNames;

    /**
     * If this table-expression is a subquery and that subquery is correlated, then this value
     * contains a pointer to that enclosing query's table expression (so that column lookup can
     * cascade outward, if necessary).
     * @see #setEnclosingScope(SQLTableExpression)
     */
    private SQLTableExpression mEnclosingScope = null;

    /**
     * Constructs this object's immutable state from a table name (and implicity has only one
     * avatar).
     * @param aTable
     */
    public SQLTableExpression(SQLTableName aTable) {
        // Single-table form. There is no correlation, so no uniqueness or tagging checks apply.
        SQLTableAvatar tableAvatar = new SQLTableAvatar(aTable);
        mList = new SQLTableAvatar[] { tableAvatar };
        mUniqueViewNames = new String[] { tableAvatar.getViewName() };
    }

    /**
     * Constructs this object's immutable state from the hierarchy of table references in the
     * FROM clause.
     * @throws SQLException If duplicate alias referneces exist
     */
    @SuppressWarnings("unchecked")
    public SQLTableExpression(List<SQLTableReference> aTableReferenceList) throws SQLException {
        int listSize = aTableReferenceList.size();

        // Optimize for the most common case.
        if(listSize == 1) {
            // Every element must be a SQLTablePrimary, because any other SQLTableReference fails
            // the cast. A lone table needs no correlation or tag checks.
            SQLTablePrimary primary = (SQLTablePrimary)aTableReferenceList.get(0);
            SQLTableAvatar table = new SQLTableAvatar(primary);
            mList = new SQLTableAvatar[] { table };
            mUniqueViewNames = new String[] { table.getViewName() };
        }

        // Given that this isn't just a single table, then we need to make sure that the
        // correlation names used are unique.  During this process, we also keep track of
        // duplicate table names and tag their views to create appropriately unique names
        // (e.g. if WZ.FOO is used twice, then each use gets its own tag).
        else {
            // An empty list also takes this path and yields empty avatar and unique-name arrays.
            SQLTableAvatar[] list = new SQLTableAvatar[listSize];
            HashSet correlationSet = new HashSet(listSize);
            HashMap viewSet = new HashMap(listSize);
            char nextTag = 'A';
            for(int i=0; i<listSize; i++) {
                SQLTablePrimary primary = (SQLTablePrimary)aTableReferenceList.get(i);
                String correlation = primary.getCorrelation();
                // Only non-null correlations are tracked, so several unaliased tables never
                // collide here. A repeated alias raises error 54365 with that alias.
                if((correlation != null) && !correlationSet.add(correlation))
                    throw new BasisSQLException(54365, correlation);
                SQLTableAvatar table = new SQLTableAvatar(primary);
                // Keyed by the table's full name. put returns the earlier avatar for that name,
                // and that return value is what signals a repeat.
                SQLTableAvatar existingView = (SQLTableAvatar)viewSet.put(primary.getTable().getName(), table);
                if(existingView != null) {
                    // The first use of a table is tagged only when a second use appears, so a
                    // table used once stays untagged. Later repeats find the previous avatar
                    // already tagged and tag only themselves. One counter serves all names: for
                    // WZ.FOO, WZ.BAR, WZ.FOO, WZ.FOO the FOO uses get A, B and C, and WZ.BAR gets
                    // none.
                    if(!existingView.isTaggedView()) {
                        existingView.setViewTag(nextTag++);
                    }
                    table.setViewTag(nextTag++);
                }
                list[i] = table;
            }
            mList = list;

            // Assemble the unique view names from the view set entries.
            String[] uniqueViewNames = new String[viewSet.size()];
            // The map holds one avatar per table name, so its size is the number of distinct
            // tables. getViewName ignores tags, so it does not matter which avatar was kept for
            // each name. The order follows HashMap iteration, not the FROM clause.
            Iterator viewValues = viewSet.values().iterator();
            for(int i=0; i<uniqueViewNames.length; i++) {
                SQLTableAvatar view = (SQLTableAvatar)viewValues.next();
                uniqueViewNames[i] = view.getViewName();
            }
            mUniqueViewNames = uniqueViewNames;
        }

        // Formally log that a table expression exists with elements.
        if(gLog.isDebugEnabled()) {
            gLog.debug("Table expression " + this + " has " + mList.length + " elements");
            for(int i=0; i<mList.length; i++) {
                gLog.debug("   " + mList[i].getLoggableName());
            }
        }
    }

    /**
     * Return the hash code for this table expression.
     * @see #equals(Object)
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Folds the avatar hashes in declaration order, matching equals, which also depends on
        // order.
        int hashCode = 1;
        for(int i=0; i<mList.length; i++) {
            hashCode = 31*hashCode + mList[i].hashCode();
        }
        return hashCode;
    }

    /**
     * Returns true if and only if the table name(s) specified and unqualified correlation names
     * match each table expression element in the same order.
     * @see #hashCode()
     */
    @Override
    public boolean equals(Object aObject) {
        // Compares avatars position by position. The enclosing scope and the view tags play no
        // part.
        if(!(aObject instanceof SQLTableExpression)) {
            return false;
        }
        SQLTableAvatar[] otherList = ((SQLTableExpression)aObject).mList;
        if(otherList.length != mList.length) {
            return false;
        }
        for(int i=0; i<mList.length; i++) {
            if(!mList[i].equals(otherList[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the enclosing scope of the current table expression to support correlation, replacing
     * any previously set scope.
     */
    public void setEnclosingScope(SQLTableExpression aEnclosingScope) {
        // Passing null clears the scope, which stops lookups from cascading outward.
        mEnclosingScope = aEnclosingScope;
    }

    /**
     * Returns the enclosing scope for this table expression; if <em>null,</em> then there is no
     * enclosing scope.
     */
    public SQLTableExpression getEnclosingScope() {
        return mEnclosingScope;
    }

    /**
     * Returns whether this object actually has more than one element.
     * @see #getTable()
     */
    public boolean isJoinExpression() {
        return mList.length > 1;
    }

    /**
     * Returns the single table identified by this expression.  <em>Note: </em> the
     * <em>SQLTableAvatars</em> are ok to use here because this method can only be safely used under
     * conditions where only one table can ever exist.
     */
    public SQLTableAvatar getTable() {
        // Only meaningful for a single-table expression. With assertions disabled, the first
        // avatar is returned even for a join.
        assert(mList.length == 1);
        return mList[0];
    }

    /**
     * Returns a select-list of table name wildcards representing all actual real objects in the
     * table expression.
     */
    public List<SQLName> getSelectVector() {
        // Adds one wildcard per avatar in declaration order, so a table used twice contributes two
        // entries.
        int columnCount = mList.length;
        List /* SQLColumnNameWildcard */ selectList = new ArrayList(columnCount);
        for(int i=0; i<columnCount; i++) {
            selectList.add(mList[i].getColumnNameWildcard());
        }
        return selectList;
    }

    /**
     * Returns a string containing comma-delimitted list of table name without correlation.
     * @return The names of the tables
     */
    public String getTableNames() {
        StringBuilder result = new StringBuilder();
        // Requires at least one avatar; an empty expression fails on the first element. Names are
        // joined by a bare comma without correlations, e.g. "WZ.FOO,WZ.BAR".
        result.append(mList[0].getName());
        for(int i=1; i<mList.length; i++) {
            result.append(',').append(mList[i].getName());
        }
        return result.toString();
    }

    /**
     * Returns a list of all of the real table(s) referenced by this object but unique and tagged
     * so that they can be used as FROM clause items.  Note that the number and,
     * more importantly, order of tables returned by this method matches the order of the
     * avatars in this expression.
     * @return the tagged names of the views
     */
    public String[] getTaggedViewNames() {
        // Entry i belongs to avatar i, so these names line up by position with the entries of
        // getSelectVector.
        String[] taggedNames = new String[mList.length];
        for(int i=0; i<mList.length; i++) {
            taggedNames[i] = mList[i].getTaggedViewName();
        }
        // Dump the list of tag names if the system is debugging.
        if(gLog.isDebugEnabled()) {
            gLog.debug("Tagged view names:");
            for(int i=0; i<taggedNames.length; i++) {
                gLog.debug("   " + taggedNames[i]);
            }
        }
        return taggedNames;
    }

    /**
     * Returns a list of all of the unique names to views but not necessarily tagged.  If a view
     * appears twice within this expression, it will only appear once.  Note that the number
     * and order of tables returned by this method won't necessarily match all other tag referencing
     * functions (among others).
     * @return the unique views defined
     */
    public String[] getUniqueViewNames() {
        // Dump the list of unique view names if the system is debugging.
        if(gLog.isDebugEnabled()) {
            gLog.debug("Unique view names:");
            for(int i=0; i<mUniqueViewNames.length; i++) {
                gLog.debug("   " + mUniqueViewNames[i]);
            }
        }

        // The internal array itself is returned, so a caller's changes to it are seen by later
        // calls. Its order is not the avatar order.
        return mUniqueViewNames;
    }

    /**
     * Returns a list of table avatars within this expression that match either a fully qualified or
     * unqualified name (or correlation name).  If no avatars are found within this expression and
     * there is no enclosing scope, then {@link BasisSQLException}(54389) is thrown.
     *
     * Note that the avatars returned (e.g. not <em>SQLTable</em>) can only be used for visitation
     * purpose as they are only useful within the correct context; many avatars appear in
     * this expression but do not apply to the requested name and yet they may have the same
     * underlying table name.
     * @param aIdentifierList The identifier to lookup in the FROM clause
     * @param aTableIndex the index of the table name within the identifier list
     * @throws SQLException
     * @return A list of matching table names
     */
    public List<SQLTableAvatar>
        lookupTables(String[] aIdentifierList, int aTableIndex) throws SQLException
    {
        // An index of 1 means a single qualifier, which is matched as a correlation or a bare
        // table name. Any other index joins the first two identifiers. For {"X", "COL"} with index
        // 1 the identifier is "X"; for {"WZ", "FOO", "COL"} with index 2 it is "WZ.FOO".
        boolean shouldResolveFromCorrelation = aTableIndex == 1;

        // Get a reconstructed identifier (e.g. "schema.table" or "X").
        String identifier;
        if(shouldResolveFromCorrelation) {
            identifier = aIdentifierList[0];
        }
        else {
            identifier = aIdentifierList[0] + '.' + aIdentifierList[1];
        }

        // Log the from clause node for debugging purposes if in trace mode.
        if(gLog.isTraceEnabled()) {
            gLog.trace("Table = " + identifier);
            gLog.trace("FROM clause:");
            for(int i=0; i<mList.length; i++) {
                SQLTableAvatar from = mList[i];
                gLog.trace("   " + from.getLoggableName());
            }
        }

        // Initialize a list to return that is the appropriate size.
        List /* SQLTableAvatar */ validTables = new ArrayList(mList.length);

        // Lookup the requested table within this particular table-expression and if there is a match
        // then add the name to a set of table names that can be resolved at this scope.
        for(int i=0; i<mList.length; i++) {
            SQLTableAvatar from = mList[i];
            String testIdentifier;
            // An aliased table is matched only by its alias, even when a fully qualified name is
            // given. An unaliased table matches on its bare table name when a single qualifier is
            // given, so unaliased tables of the same name in different schemas all match.
            if(from.hasCorrelation()) {
                testIdentifier = from.getCorrelation();
            }
            else if(shouldResolveFromCorrelation) {
                testIdentifier = from.getTableName();
            }
            else {
                testIdentifier = from.getName();
            }
            // Exact, case-sensitive comparison.
            if(identifier.equals(testIdentifier)) {
                if(gLog.isTraceEnabled()) {
                    gLog.trace("Table " + identifier + " matches " + from.getLoggableName());
                }
                validTables.add(from);
            }
        }

        // If no valid tables were found, then check to the enclosing scope if it exists; otherwise
        // report the fact that the table name specified was not found in the table expression.
        if(validTables.size() == 0) {
            // Any match in this scope hides the enclosing scope completely, and only an empty
            // result cascades outward. The outermost scope raises 54389 with the identifier.
            if(mEnclosingScope == null) {
                throw new BasisSQLException(54389, identifier);
            }
            return mEnclosingScope.lookupTables(aIdentifierList, aTableIndex);
        }

        // Otherwise return the found table names from this scope.
        return validTables;
    }

    /**
     * Looks up a column but does <em>not</em> resolve to "*".  Also, note that the enclosing scope
     * is traversed only if the column isn't found anywhere in this expression; even if there is
     * some enclosing scope that would also have a column that can resolve a reference, it will be
     * ignored unless no tables in this scope contain such a column.
     * @param aColumn The column to lookup
     * @param aMetaData The database meta data
     * @throws SQLException
     * @return the fields associated to a given column
     */
    public FieldInfo[] lookupColumn(SQLColumnName aColumn, BasisDatabaseMetaData aMetaData)
        throws SQLException
    {
        List<SQLTableAvatar> fromList;
        // Without a table prefix, search all tables of this expression
        if(aColumn.getTableName() == null) {
            // An unqualified column is searched across every avatar, and mLookupColumn reports it
            // if more than one has it.
            fromList = Arrays.asList(mList);
        }
        // Otherwise specifically resolve through all tables using a table prefix
        else {
            String[] identifierList = aColumn.getIdentifierList();
            // The last identifier is the column, so its index is passed as the table index: a
            // single qualifier gives 1, and schema plus table gives 2.
            fromList = lookupTables(identifierList, identifierList.length-1);
        }
        return mLookupColumn(aColumn, fromList, aMetaData);
    }

    /**
     * Looks up a specific column given a list of tables describing the from-clause.
     */
    private FieldInfo[] mLookupColumn(SQLColumnName aColumn, List<SQLTableAvatar> aFromList, BasisDatabaseMetaData aMetaData)
        throws SQLException
    {
        FieldInfo[] fieldSet = null;
        SQLTableAvatar fieldHolder = null;

        // For weights, just catch them here and return a field set with a weight column instead of
        // asking for a table that doesn't exist.
        if(aColumn.isWeightColumn()) {
            // Weight columns return before any metadata call, as a single WeightFieldInfo(0) with
            // no correlation or tag wrapping.
            fieldSet = new FieldInfo[1];
            fieldSet[0] = new WeightFieldInfo(0);
            return fieldSet;
        }

        // Iterate through all avatar candidates observable in this scope; if the column is found
        // in more than one of them, an exception is thrown because the reference is ambiguous.
        for(int i=0; i<aFromList.size(); i++) {
            SQLTableAvatar from = aFromList.get(i);
            FieldInfo[] fields;
            try {
                // An empty catalog string is passed. Schema and table come from the avatar, never
                // from its tag.
                fields = aMetaData.mGetColumnInfo(
                        "", from.getSchemaName(), from.getTableName(), aColumn.getColumnName());
            }
            catch(SQLException e) {
                // Error 54259 is resolved by checking whether the table exists. If it does not,
                // 54364 reports the table and schema. If it does, the column counts as absent from
                // that table and the next candidate is tried. Any other error propagates.
                if(e.getErrorCode() == 54259) {
                    ResultSet results = aMetaData.getTables(null, from.getSchemaName(),
                            from.getTableName(), null);
                    try {
                        if(!results.next()) {
                            throw new BasisSQLException(54364, new String[] {
                                    from.getTableName(), from.getSchemaName() });
                        }
                    }
                    finally {
                        results.close();
                    }
                    // The table exists, so this candidate is skipped.
                    continue;
                }
                else {
                    throw e;
                }
            }
            // A lookup that succeeds but returns no fields raises 54366 with the schema name.
            if(fields.length == 0) {
                throw new BasisSQLException(54366, from.getSchemaName());
            }
            if(gLog.isDebugEnabled()) {
                gLog.debug("Found a " + aColumn.getName() + " in " + from.getName());
            }
            // A second candidate holding the column raises 54391 at once. The first match is never
            // preferred.
            if(fieldSet != null) {
                throw new BasisSQLException(54391, aColumn.getName());
            }
            fieldSet = fields;
            fieldHolder = from;
        }

        // If a list of fields isn't found at this scope, but there is an enclosing scope, then
        // lookup using the enclosing scope's context; otherwise, just throw the fact that the
        // column cannot be found.
        if (fieldSet == null) {
            // Only reached when no candidate here has the column. The outer scope resolves any
            // table prefix again against its own tables, through lookupColumn rather than this
            // candidate list.
            if(mEnclosingScope == null) {
                throw new BasisSQLException(54378, aColumn.getName());
            }

            // Let's cascade to the most specific enclosing scope containing the column name.
            return mEnclosingScope.lookupColumn(aColumn, aMetaData);
        }

        // Apply a qualified name context if avaialable to signal which table or alias owns what
        // column.
        String correlationName = fieldHolder.getCorrelation();
        // A field of an aliased table is wrapped so that it is addressed through the alias.
        if (correlationName != null) {
            for (int i = 0; i < fieldSet.length; i++) {
                fieldSet[i] = new CorrelationFieldInfo(correlationName, fieldSet[i]);
            }
        }

        // Apply a table context or tagged view if necessary.
        if (fieldHolder.isTaggedView()) {
            // The tag wrapper goes outside any correlation wrapper, so a field of an aliased table
            // used twice carries both, with the tag outermost. fieldHolder is non-null here
            // because it is set together with fieldSet.
            String taggedViewName = fieldHolder.getTaggedViewName();
            for (int i = 0; i < fieldSet.length; i++) {
                fieldSet[i] = new TaggedViewFieldInfo(taggedViewName, fieldSet[i]);
            }
        }

        return fieldSet;
    }
}
