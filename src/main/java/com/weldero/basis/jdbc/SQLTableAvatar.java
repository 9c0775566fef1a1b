package com.weldero.basis.jdbc;

import com.vizdom.util.UnreachableCodeException;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Represents the conceptual existence of either a base table for a giventure wrapped in a helpful
 * container (both table name and correlation name, if it exists).  Instances of this class are
 * created during visiting of a from clause and only exist during the visitation of expressions
 * within the enclosing query specification.
 * @see SQLTablePrimary
 */
final class SQLTableAvatar {
    /**
     * Both constructors require a schema-qualified table. The check is only an assertion, so it
     * runs only when assertions are enabled.
     */
    protected static final Logger gLog = Logger.getLogger(SQLTableAvatar.class);

    /**
     * The name of the table or view being refered to.
     */
    private final SQLTableName mTable;

    /**
     * The correlation name (if given).
     */
    private final String mCorrelation;

    /**
     * If this particular avatar represents a view within the enclosing expression it gets
     * a view <em>tag,</em> which is an arbtrary character. This value determines uniqueness - if
     * the same view appears twice within an expression, they'll be given different tags.
     */
    private String mViewTag = null;

    /**
     * Creates an avatar from a corresponding table primary clause element.
     * @param aPrimary
     */
    public SQLTableAvatar(SQLTablePrimary aPrimary) {
        mTable = aPrimary.getTable();
        mCorrelation = aPrimary.getCorrelation();
        assert(mTable.getSchemaName() != null);
    }

    /**
     * Creates an avatar comprised of only a base-table name (no correlation exists).
     * @param aTable
     */
    public SQLTableAvatar(SQLTableName aTable) {
        mTable = aTable;
        mCorrelation = null;
        assert(mTable.getSchemaName() != null);
    }

    /**
     * Return hash code composed of hash code from table name and, if it exists, correlation name.
     * @see #equals(Object)
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Uses the same two values that equals compares, and the view tag is left out of both.
        // Tagging an avatar after it has been hashed therefore does not change its hash. A missing
        // correlation adds 0.
        return 31*mTable.getName().hashCode() +
               (mCorrelation == null ? 0 : mCorrelation.hashCode());
    }

    /**
     * Returns whether two avatars are equal.  Similarly to {@link BasisQualifiedName}, equality of
     * avatars is <em>not</em> same as database table names - two avatars are equal if and only if
     * the given table names are equal (e.g. Foo and FOO are equivalent but not equal) and, if there
     * is a correlation name, that it's equal (e.g. "x" is <em>not</em> equal to "X" just as Foo is
     * never equal to "x").
     * @see #hashCode()
     */
    @Override
    public boolean equals(Object aObject) {
        if(!(aObject instanceof SQLTableAvatar)) {
            return false;
        }
        SQLTableAvatar otherAvatar = (SQLTableAvatar)aObject;
        // Table names are compared as exact strings, so names differing only in case make avatars
        // unequal.
        if(!mTable.getName().equals(otherAvatar.getName())) {
            return false;
        }
        if(mCorrelation == null) {
            return otherAvatar.mCorrelation == null;
        }
        return mCorrelation.equals(otherAvatar.mCorrelation);
    }

    /**
     * Returns whether this avatar has a correlation name.
     * @see #getCorrelation()
     */
    public boolean hasCorrelation() {
        return mCorrelation != null;
    }

    /**
     * Returns an avatar's correlation name.
     * @see #hasCorrelation()
     */
    public String getCorrelation() {
        return mCorrelation;
    }

    /**
     * Returns a loggable representation of this avatar e.g. <em>schema.name AS correlation.</em>
     * @return The object as a string
     */
    public String getLoggableName() {
        // If the name is WZ.FOO and the correlation is x, this logs "WZ.FOO AS x". Without a
        // correlation it logs just "WZ.FOO".
        return getName() +
                (hasCorrelation() ? " AS " + getCorrelation() : "");
    }

    /**
     * Returns the schema name from which this avatar derives.
     */
    public String getSchemaName() {
        return mTable.getSchemaName();
    }

    /**
     * Returns the unqualified table name from which this avatar derives.
     */
    public String getTableName() {
        return mTable.getTableName();
    }

    /**
     * Returns the identifier list used to specify the table name.
     * @see BasisQualifiedName
     */
    public String[] getIdentifierList() {
        return mTable.getIdentifierList();
    }

    /**
     * Returns the fully-qualified table name from which this avatar derives.
     */
    public String getName() {
        return mTable.getName();
    }

    /**
     * Returns a column name wildcard which is the correct analog to what would appear in a
     * select-list position; correctly chooses between a table name and correlation name.
     */
    public SQLColumnNameWildcard getColumnNameWildcard() {
        // A correlation name replaces the table name in the select list, so the wildcard then
        // carries only the correlation and a null schema.
        if(hasCorrelation()) {
            return new SQLColumnNameWildcard(null, getCorrelation());
        }
        else {
            return new SQLColumnNameWildcard(mTable.getSchemaName(), mTable.getTableName());
        }
    }

    /**
     * Returns whether the avatar is a tagged view (and thus does not correspond to a real table).
     */
    public boolean isTaggedView() {
        return mViewTag != null;
    }

    /**
     * Sets the tag for a view to distinguish it from other views from the same name in a specific
     * table expression. All of the math for determining the tags is handled within the
     * table expression.
     */
    public void setViewTag(char aTag) {
        // Stores a one-character tag, and a later call replaces it. Nothing clears it, so once
        // set, isTaggedView stays true for the life of the avatar.
        mViewTag = Character.toString(aTag);
    }

    /**
     * Gets a fully tagged view name suitable for use in database calls but which is guaranteed to
     * be unique to this table expression. If the view is not tagged, then this returns the same
     * thing as {@link #getViewName()}.
     */
    public String getTaggedViewName() {
        try {
            if(isTaggedView()) {
                // The tag keeps repeated uses of one view distinct within the expression. An
                // untagged avatar gets the same name that getViewName returns.
                return Schema.toViewSpec(mTable.getSchemaName(), mTable.getTableName(), mViewTag);
            }
            else {
                return Schema.toViewSpec(mTable.getSchemaName(), mTable.getTableName());
            }
        }
        catch(SQLException e) {
            // toViewSpec declares SQLException, so it is rethrown wrapped here. The wrapper must
            // be unchecked, because this method declares no exceptions.
            throw new UnreachableCodeException(e);
        }
    }

    /**
     * Gets the fully spec'd name of the view (usuable in database calls and with {@link
     * BasisDatabaseMetaData} methods), but not necessarily unique within the enclosing expression.
     */
    public String getViewName() {
        try {
            // Ignores any view tag, so every avatar of the same table yields the same name. The
            // constructor of SQLTableExpression relies on this when it builds its unique-name
            // list.
            return Schema.toViewSpec(mTable.getSchemaName(), mTable.getTableName());
        }
        catch(SQLException e) {
            throw new UnreachableCodeException(e);
        }
    }
}
