/*
 * Turns a parsed SQL tree into BASIS query text and runs the resulting statements against an OPI
 * connection. The visitor's expression, predicate and clause methods each return a text fragment,
 * and parent nodes concatenate their children's fragments. The statement methods call
 * mStatement.mPreExecution first and then return a result set or an Integer row count. Result sets
 * come from SQLResultSetBuilder or from the thesaurus, history, index and cluster result-set
 * types. A shared SQLEnvironment carries the current table-expression scope, the quote-bangs and
 * inclusive flags, the column aliases and the dynamic-parameter values. Methods that change one of
 * those settings restore it in a finally block, so nested visits see it only for their own
 * duration. Warnings raised on the OPI connection are copied to the statement, or to the
 * connection when there is no statement.
 */
package com.weldero.basis.jdbc;

import com.weldero.basis.opi.Opi;
import com.weldero.basis.opi.OpiClusterConcept;
import com.weldero.basis.opi.OpiClusterInfo;
import com.weldero.basis.opi.OpiClusterMember;
import com.weldero.basis.opi.OpiClusterResults;
import com.weldero.basis.opi.OpiConcept;
import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiException;
import com.weldero.basis.opi.OpiFieldList;
import com.weldero.basis.opi.OpiWarning;
import com.vizdom.util.NotImplementedException;
import com.vizdom.util.Toolbox;
import com.vizdom.util.UnreachableCodeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Visitor that produces BASIS text or executes statements for one connection. It is built with the
 * connection, the optional statement and the properties that the visit methods use for metadata
 * lookups, restrictions, history and warnings.
 */
final class SQLInterpreter implements SQLVisitor
{

    private static final Logger gLog =
        Logger.getLogger(SQLInterpreter.class);

    //----------

    private static final Map<String,DateFormat> gDateFormats =
        new HashMap<String,DateFormat>();

    /**
     * Keeps one SimpleDateFormat per pattern string across all interpreters. The method is
     * synchronized on the class so that two threads cannot both build and store a format for the
     * same pattern. The returned format is shared, so callers must lock it while formatting or
     * parsing.
     */
    private static synchronized DateFormat gGetDateFormat(
            final String pattern) {
        // On a cache miss the format is created and stored, and every later request for the same
        // pattern gets that same instance back.
        DateFormat result = gDateFormats.get(pattern);
        if (result == null) {
          result = new SimpleDateFormat(pattern);
          gDateFormats.put(pattern, result);
        }
        return result;
    }

    //----------

    private BasisConnection mConnection;
    /**
     * May be null. mAddWarning then reports to mConnection instead. The statement-executing visit
     * methods call mStatement directly, so they need a statement.
     */
    private BasisStatement mStatement;
    private Properties mProperties;

    //----------

    SQLInterpreter(final BasisConnection connection,
                   final BasisStatement statement,
                   final Properties properties)
    {
        mConnection = connection;
        mStatement = statement;
        mProperties = properties;
    }

    //----------

    private void mAddWarning(final OpiConnection opiCon) {
        // Copies any pending OPI warning into a BasisSQLWarning and routes it through the overload
        // below. When the connection holds no warning, nothing happens.
        final OpiWarning opiWarn = opiCon.getWarnings();
        if (opiWarn != null) {
            mAddWarning(new BasisSQLWarning(opiWarn));
            // Clearing the OPI connection's warnings after copying them stops the same warning
            // from being forwarded again by the next mAddWarning call on this connection.
            opiCon.clearWarnings();
        }
    }

    /**
     * A null warning is dropped. Otherwise the warning is attached to the statement when there is
     * one, and to the connection only when there is no statement.
     */
    private void mAddWarning(final BasisSQLWarning warning) {
        if (warning == null) {
            return;
        }
        if (mStatement != null) {
            mStatement.mAddWarning(warning);
        }
        else if (mConnection != null) {
            mConnection.mAddWarning(warning);
        }
    }

    //----------

    public BasisConnection getConnection()
    {
        return mConnection;
    }

    public BasisStatement getStatement()
    {
        return mStatement;
    }

    public Properties getProperties()
    {
        return mProperties;
    }

    //----------

    private String mGetTokenImage(final int kind)
    {
        // JavaCC token images carry their surrounding double quotes. Dropping the first and last
        // character turns an image such as "<=" in quotes into the bare <= that is written into
        // BASIS text.
        final String image = SQLParserConstants.tokenImage[kind];
        return image.substring(1, image.length() - 1);
    }

    //----------

    private <T extends SQLNode>
    String mJoinNodeList(final SQLNodeList<T> nodeList,
                         final SQLEnvironment env)
        throws SQLException
    {
        return mJoinNodeList(", ", nodeList, env);
    }

    /**
     * Renders each node through this visitor and puts delim between consecutive results. For nodes
     * a, b and c with ", " the result is "a, b, c". The first node is fetched before any size
     * check, so the list must hold at least one node.
     */
    private <T extends SQLNode>
    String mJoinNodeList(final String delim,
                         final SQLNodeList<T> nodeList,
                         final SQLEnvironment env)
        throws SQLException
    {
        final List<T> nodes = nodeList.getList();
        final StringBuilder sb = new StringBuilder();
        int i = 0;
        // Appending the delimiter only after the break test keeps it from trailing: with two
        // nodes, the loop appends node 0, the delimiter and node 1, and then stops.
        while (true) {
            final T node = nodes.get(i);
            sb.append(node.accept(this, env));
            if (++i == nodes.size()) {
                break;
            }
            sb.append(delim);
        }
        return sb.toString();
    }

    //----------

    public Object visit(final SQLBinaryExpression binExp,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Each binary expression is wrapped in its own parentheses, so nesting keeps its grouping
        // in BASIS. For example, a + b times c, parsed with the product on the right, becomes "(a
        // + (b * c))".
        return "(" + binExp.getLeft().accept(this, env) + " " +
               mGetTokenImage(binExp.getOperator()) + " " +
               binExp.getRight().accept(this, env) + ")";
    }

    public Object visit(final SQLUnaryExpression unExp,
                        final SQLEnvironment env)
        throws SQLException
    {
        // The operator's token image is written in front of the parenthesised operand. A minus
        // applied to x becomes "- (x)".
        return mGetTokenImage(unExp.getOperator()) + " (" +
               unExp.getExpression().accept(this, env) + ")";
    }

    //----------

    public Object visit(final SQLTimezone sqlTz, final SQLEnvironment env)
        throws SQLException
    {
        throw new NotImplementedException();
    }

    public Object visit(final SQLExpressionWrapper sqlExpWrap,
                        final SQLEnvironment env)
        throws SQLException
    {
        throw new UnreachableCodeException();
    }

    //----------

    public Object visit(final SQLCastExpression sqlCastExp,
                        final SQLEnvironment env)
        throws SQLException
    {
        // The cast target type is ignored: only the inner expression's text is emitted.
        return sqlCastExp.getExpression().accept(this, env);
    }

    //----------

    public Object visit(final SQLThesaurusAssignment assignExp,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Handled by the SQLThesaurusInsertStatement.
        throw new UnreachableCodeException();
    }

    //----------

    public static String translateString(final String value,
                                         final boolean quoteBangs)
    {
        // Wraps the value in single quotes, doubles embedded quotes and, when quoteBangs is set,
        // doubles each '!'. For example, a'b! with quoteBangs true becomes 'a''b!!', and with
        // false it becomes 'a''b!'.
        final StringBuilder newString = new StringBuilder();
        newString.append('\'');
        for (int i = 0; i < value.length(); i++) {
          char curChar = value.charAt(i);
          if (curChar == '!') {
            // Whether bangs are doubled depends entirely on the caller's flag. SELECT processing
            // sets the environment's flag to true while the query is built.
            newString.append(quoteBangs ? "!!" : "!");
          }
          else if (curChar == '\'') {
            newString.append("''");
          }
          else {
            newString.append(curChar);
          }
        }
        newString.append('\'');
        return newString.toString();
    }

    //----------

    public Object visit(final SQLDynamicParameter param,
                        final SQLEnvironment env)
        throws SQLException
    {
        /* A SQLDynamicParameter isn't something that should be interpreted,
         * rather something that is to be substituted.
         * env.getParameter() will return its value and the checks
         * below form the correctly formatted output string for it.
         */

        final Object value = env.getParameter(param).getValue();

        if (gLog.isDebugEnabled()) {
            gLog.debug("Substituting dynamic parameter: " + value);
        }
        // A null parameter value raises a BasisSQLException rather than being written as a NULL
        // token.
        if (value != null) {

            // String parameters go through translateString with the environment's bang setting, so
            // they come out quoted and with their quotes doubled.
            if (value instanceof String) {
                return translateString((String) value, env.isQuoteBangs());
            }
            else if (
                    value instanceof BigDecimal  ||
                    value instanceof Boolean ||
                    value instanceof Byte ||
                    value instanceof Short ||
                    value instanceof Integer ||
                    value instanceof Long ||
                    value instanceof Float  ||
                    value instanceof Double
            ) {
              // Numeric and Boolean values are written unquoted through toString. A BigDecimal of
              // 12.50 is written as 12.50, and Boolean.TRUE as true.
              return value.toString();
            }
            else if (value instanceof byte[]) {
                // A byte array is written as a quoted hexadecimal string made by
                // Toolbox.bytesToHex.
                return "'" + Toolbox.bytesToHex((byte[])value) + "'";
            }
            else if (value instanceof Date) {
                // Date, Time and Timestamp values are formatted with the same patterns that
                // RecordResultSet uses, through JdbcDateTimeType.updateDateTime. Time and
                // Timestamp are tested after Date, so each keeps its own pattern.
                return JdbcDateTimeType.updateDateTime((Date) value,
                    RecordResultSet.gDATE_PATTERN);
            }
            else if (value instanceof Time) {
                return JdbcDateTimeType.updateDateTime((Time) value,
                    RecordResultSet.gTIME_PATTERN);
            }
            else if (value instanceof Timestamp) {
                return JdbcDateTimeType.updateDateTime((Timestamp) value,
                    RecordResultSet.gTIMESTAMP_PATTERN);
            }
            else {
                // Any other Java class is rejected, and the exception carries the value's class
                // name.
                throw new BasisSQLException(54262, value.getClass().getName());
            }
        }
        else {
            throw new BasisSQLException(54278);
        }
    }

    //----------

    public Object visit(final SQLExpressionList expList,
                        final SQLEnvironment env)
        throws SQLException
    {
        return mJoinNodeList(expList, env);
    }

    //----------

    public Object visit(final SQLNull sqlNull, final SQLEnvironment env)
        throws SQLException
    {
        throw new NotImplementedException();
    }

    //----------

    private String mEvaluateLiteral(final SQLLiteral literal,
                                    final SQLEnvironment env)
        throws SQLException
    {
        // Produces the plain value stored for INSERT and UPDATE values, browse criteria and native
        // text. Pseudo-literals such as CURRENT_DATE are computed on the client here, unlike
        // visit(SQLPseudoLiteral), which emits server-side tokens.
        if (literal instanceof SQLPseudoLiteral) {
            return mEvaluatePseudoLiteral((SQLPseudoLiteral)literal);
        }
        else {
            String data = literal.getValue();
            if (gLog.isDebugEnabled()) {
                gLog.debug("Literal value = " + data);
            }
            // CHAR values lose their quotes, date and time values keep only their digits, and
            // every other SQL type is returned exactly as parsed.
            switch (literal.getSQLType()) {
                case Types.CHAR:
                    // SQL strings are single quoted with single quotes
                    // embedded in the string represented by two single quote
                    // characters.
                    if (data.charAt(0) == '\'' &&
                        data.charAt(data.length()-1) == '\'')
                    {
                        // The unquoted text can be at most two characters shorter than the source,
                        // so the buffer is sized length minus 2, and newPos tracks how much of it
                        // is used.
                        final char[] chars = new char[data.length() - 2];
                        int newPos = 0;
                        for (int pos = 1; pos < data.length() - 1; pos++) {
                            final char ch = data.charAt(pos);
                            if (ch != '\'') {
                                chars[newPos++] = ch;
                            }
                            else {
                                // Inside a quoted literal, a single quote is only valid as the
                                // first half of a doubled pair. The assertion checks that the next
                                // character is its partner.
                                assert pos+1 < data.length() &&
                                       data.charAt(pos+1) == '\'':
                                       data + "[" + (pos+1) + "]";
                                chars[newPos++] = '\'';
                                // Skipping the partner quote collapses a doubled pair to one
                                // character. For example, 'it''s' (seven characters) yields chars
                                // i, t, ', s, and newPos ends at 4, giving it's.
                                ++pos;
                            }
                        }
                        data = new String(chars, 0, newPos);
                    }
                    else {
                        // A CHAR literal that does not both start and end with a single quote is
                        // rejected.
                        throw new BasisSQLException(54274);
                    }
                    break;
                case Types.DATE:
                case Types.TIME:
                case Types.TIMESTAMP: {
                    // Remove any literal markers, leaving just the date/time
                    // fields.
                    final char[] chars = new char[data.length()];
                    int newPos = 0;
                    for (int pos = 0; pos < data.length(); pos++) {
                        final char ch = data.charAt(pos);
                        if (Character.isDigit(ch)) {
                            chars[newPos++] = ch;
                        }
                    }
                    data = new String(chars, 0, newPos);
                    break;
                }
                default:
                    // Do nothing.
                    break;
            }
            if (gLog.isDebugEnabled()) {
                gLog.debug("   final value = " + data);
            }
            return data;
        }
    }

    /**
     * Used when a literal appears inside query text. CHAR literals keep their surrounding quotes
     * here, because the text is copied straight into BASIS syntax, and only the bang handling is
     * applied.
     */
    public Object visit(final SQLLiteral literal, final SQLEnvironment env) {
        String data = literal.getValue();
        switch (literal.getSQLType()) {
            case Types.CHAR: {
                // Double the bangs if the environment asks for it.
                final StringBuilder sb =
                    new StringBuilder();
                // Only '!' is changed. Quotes were already doubled in the parsed literal, so 'a!b'
                // with quote-bangs on becomes 'a!!b'.
                for (int i = 0; i < data.length(); i++) {
                    final char ch = data.charAt(i);
                    if (ch == '!') {
                        sb.append(env.isQuoteBangs() ? "!!" : "!");
                    }
                    else {
                        sb.append(ch);
                    }
                }
                data = sb.toString();
                break;
            }
            // Same digit-only reduction as in mEvaluateLiteral, so date, time and timestamp
            // literals reach BASIS as bare numbers.
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP: {
                // Remove any literal markers, leaving just the date/time
                // fields.
                final char[] chars = new char[data.length()];
                int newPos = 0;
                for (int pos = 0; pos < data.length(); pos++) {
                    final char ch = data.charAt(pos);
                    if (Character.isDigit(ch)) {
                        chars[newPos++] = ch;
                    }
                }
                data = new String(chars, 0, newPos);
                break;
            }
            default:
                // Do nothing.
                break;
        }
        return data;
    }

    /**
     * Evaluates CURRENT_DATE, CURRENT_TIME and CURRENT_TIMESTAMP with the client clock, formatted
     * with the RecordResultSet patterns. The user pseudo-literals resolve to the connection's user
     * name.
     */
    private String mEvaluatePseudoLiteral(final SQLPseudoLiteral literal)
        throws SQLException
    {
        switch (literal.getTokenKind()) {
            case SQLParserConstants.CURRENT_DATE:
                return mGetCurrentDate(RecordResultSet.gDATE_PATTERN);
            case SQLParserConstants.CURRENT_TIME:
                return mGetCurrentDate(RecordResultSet.gTIME_PATTERN);
            case SQLParserConstants.CURRENT_TIMESTAMP:
                return mGetCurrentDate(RecordResultSet.gTIMESTAMP_PATTERN);
            case SQLParserConstants.CURRENT_USER:
            case SQLParserConstants.SESSION_USER:
            case SQLParserConstants.SYSTEM_USER:
            case SQLParserConstants.USER:
                // The user name comes from the connection metadata and is upper-cased before use.
                return mConnection.getMetaData().getUserName().toUpperCase();
            default:
                throw new UnreachableCodeException(literal.getTokenKind());
        }
    }

    /**
     * Formats the current instant with the cached format for the pattern.
     */
    private String mGetCurrentDate(final String pattern)
    {
        final DateFormat df = gGetDateFormat(pattern);
        final java.util.Date now = new java.util.Date();
        // The format instance is shared through gDateFormats, and SimpleDateFormat keeps mutable
        // state, so all users lock the instance for the duration of each format or parse call.
        synchronized (df) {
            return df.format(now);
        }
    }

    /**
     * Inside query text, pseudo-literals become BASIS system tokens that the server evaluates.
     * This differs from mEvaluatePseudoLiteral, which computes the values locally.
     */
    public Object visit(final SQLPseudoLiteral pseudoLiteral,
                        final SQLEnvironment env)
    {
        switch (pseudoLiteral.getTokenKind()) {
            case SQLParserConstants.CURRENT_DATE:
                return "$yyyymmdd";
            case SQLParserConstants.CURRENT_TIME:
                return "$hhmmss";
            case SQLParserConstants.CURRENT_TIMESTAMP:
                // The timestamp is built arithmetically: the date number is multiplied by 1000000,
                // which shifts it six digits left, and the six-digit hhmmss value fills the low
                // digits.
                return "($yyyymmdd*1000000+$hhmmss)";
            case SQLParserConstants.CURRENT_USER:
            case SQLParserConstants.SESSION_USER:
            case SQLParserConstants.SYSTEM_USER:
            case SQLParserConstants.USER:
                return "$UID";
            default:
                throw new UnreachableCodeException(pseudoLiteral.getTokenKind());
        }
    }

    //----------

    public Object visit(final SQLStringConstant strConst,
                        final SQLEnvironment env)
        throws SQLException
    {
        // The inner value is rendered first and then wrapped as a CHAR literal, so
        // mEvaluateLiteral strips the outer quotes and collapses doubled quotes in the result.
        final String stringValue = (String)strConst.getValue().accept(this, env);
        return mEvaluateLiteral(new SQLLiteral(Types.CHAR, stringValue), env);
    }

    //----------

    public Object visit(final SQLIntegerConstant intConst,
                        final SQLEnvironment env)
        throws SQLException
    {
        final String value = (String)intConst.getValue().accept(this, env);
        try {
            // The constant's text must parse as a Java int. Text outside the int range or with
            // non-digits raises BasisSQLException through the NumberFormatException catch.
            final int intValue = Integer.parseInt(value);
            // Constants marked unsigned must not be negative. For example, -5 in an unsigned
            // position is rejected with the offending value as its argument.
            if (intConst.isUnsigned() && intValue < 0) {
                throw new BasisSQLException(54351, String.valueOf(intValue));
            }
            return new Integer(intValue);
        }
        catch (NumberFormatException e) {
            throw new BasisSQLException(54274, e);
        }
    }

    //----------

    public Object visit(final SQLFloatConstant floatConst,
                        final SQLEnvironment env)
        throws SQLException
    {
        final String value = (String)floatConst.getValue().accept(this, env);
        try {
            // Parses with Float.valueOf, so a value such as 0.75 becomes a Float. Unparseable text
            // raises the same exception as a bad integer.
            return Float.valueOf(value);
        }
        catch (NumberFormatException e) {
            throw new BasisSQLException(54274, e);
        }
    }

    //----------

    public Object visit(final SQLBooleanConstant boolConst,
                        final SQLEnvironment env)
        throws SQLException
    {
        // The shared TRUE and FALSE instances are recognised by identity. Any other node is
        // rendered, and Boolean.valueOf yields true only for the text "true" in any letter case.
        if (boolConst == SQLBooleanConstant.TRUE) {
            return Boolean.TRUE;
        }
        else if (boolConst == SQLBooleanConstant.FALSE) {
            return Boolean.FALSE;
        }
        else {
            final String boolLiteral = (String)boolConst.getValue().accept(this, env);
            return Boolean.valueOf(boolLiteral);
        }
    }

    //----------

    public Object visit(final SQLNullConstant nullConst,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Yields a Java null rather than text. Callers that cast the result, such as the cluster
        // statement with its optional set number, must allow for null.
        return null;
    }

    //----------

    public Object visit(final SQLScalarFunctionReference funcRef,
                        final SQLEnvironment env)
        throws SQLException
    {
        final String name = funcRef.getName();
        final SQLExpressionList expList = funcRef.getArgumentList();
        // Only zero-argument scalar functions are accepted. A non-empty argument list is rejected
        // with the function name.
        if (expList != null && expList.getList().size() > 0) {
            throw new BasisSQLException(54374, name);
        }
        // Names are matched without regard to case and become the same BASIS tokens that the
        // equivalent pseudo-literals produce. Any other name raises an exception carrying the
        // name.
        if (name.equalsIgnoreCase("user")) {
            return "$UID";
        }
        else if (name.equalsIgnoreCase("curtime")) {
            return "$hhmmss";
        }
        else if (name.equalsIgnoreCase("curdate")) {
            return "$yyyymmdd";
        }
        else {
            throw new BasisSQLException(54373, name);
        }
    }

    //----------

    public Object visit(final SQLCountFunction funcRef,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Whatever the count node holds, the output is the fixed text COUNT(*).
        return "COUNT(*)";
    }

    public Object visit(final SQLDistinctFunction funcRef,
                        final SQLEnvironment env)
        throws SQLException
    {
        final StringBuilder sb = new StringBuilder();
        // Produces the aggregate keyword followed by "(DISTINCT column)". For example, a COUNT
        // DISTINCT on c gives the count token image followed by (DISTINCT c).
        sb.append(mGetTokenImage(funcRef.getFunctionKind()));
        sb.append("(DISTINCT ");
        sb.append(funcRef.getColumn().accept(this, env));
        sb.append(")");
        return sb.toString();
    }

    public Object visit(final SQLAllFunction funcRef,
                        final SQLEnvironment env)
        throws SQLException
    {
        final StringBuilder sb = new StringBuilder();
        // Produces the aggregate keyword followed by the parenthesised argument expression.
        sb.append(mGetTokenImage(funcRef.getFunctionKind()));
        sb.append("(");
        sb.append(funcRef.getExpression().accept(this, env));
        sb.append(")");
        return sb.toString();
    }

    //----------

    public Object visit(final SQLSubQuery subQuery,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Converts a subquery into BASIS text that yields the values of one field. The select list
        // must be a single column, or a single aggregate applied directly to a column. The FROM
        // list must not be a join, and the column must resolve to exactly one field.
        String aggFun = null;
        SQLColumnName inner = null;
        final SQLNode selectItem = subQuery.getSelectList();
        // inner stays null for any other select shape, such as two columns or an aggregate over an
        // expression, and the check below then rejects the subquery.
        if (selectItem instanceof SQLSelectList) {
            final List list = ((SQLSelectList)selectItem).getList();
            if (list.size() == 1) {
                final SQLNode selectExp = (SQLNode)list.get(0);
                if (selectExp instanceof SQLColumnName) {
                    inner = (SQLColumnName)selectExp;
                }
                else if (selectExp instanceof SQLAllFunction) {
                    final SQLAllFunction sysFun = (SQLAllFunction)selectExp;
                    final SQLExpression sqlExp = sysFun.getExpression();
                    if (sqlExp instanceof SQLColumnName) {
                        aggFun = mGetTokenImage(sysFun.getFunctionKind());
                        inner = (SQLColumnName)sqlExp;
                    }
                }
            }
        }
        if (inner == null) {
            throw new BasisSQLException(54385);
        }

        final SQLTableReferenceList tabList = subQuery.getFrom();
        final SQLTableExpression tabExp =
            new SQLTableExpression(tabList.getList());
        // A join in the subquery's FROM list raises the same exception as an unsupported select
        // list.
        if (tabExp.isJoinExpression()) {
            throw new BasisSQLException(54385);
        }
        final FieldInfo[] inInfo = tabExp.lookupColumn(inner,
            (BasisDatabaseMetaData)getConnection().getMetaData());
        // More than one matching field means the column name is ambiguous across the subquery's
        // tables, so the subquery is rejected.
        if (inInfo.length > 1) {
            throw new BasisSQLException(54385);
        }
        final String inFilData = inInfo[0].getOpiFieldName();

        // The subquery's tables become the current scope, with the outer scope linked as
        // enclosing, so column names in its WHERE clause resolve against it. The finally block
        // below puts the outer scope back even if rendering fails.
        tabExp.setEnclosingScope(env.getTableExpression());
        env.setTableExpression(tabExp);
        try {
            final StringBuilder sb = new StringBuilder();
            if (aggFun != null) {
                sb.append(aggFun);
            }
            final List<String> clauses = new ArrayList<String>();
            // The subquery's own WHERE text comes first, followed by one restriction expression
            // for each distinct view that has a restriction on this connection.
            if (subQuery.hasWhereClause()) {
                clauses.add((String)subQuery.getWhereClause().accept(this, env));
            }
            final String[] views = tabExp.getUniqueViewNames();
            if (views != null) {
                for (int i = 0; i < views.length; i++) {
                    final String restXpr = mConnection.mGetRestriction(views[i]);
                    if (restXpr != null) {
                        clauses.add(restXpr);
                    }
                }
            }
            if (gLog.isDebugEnabled()) {
                gLog.debug("clauses: " + clauses);
            }
            // With conditions present the output is "(field WHERE ...)", prefixed by the aggregate
            // keyword when there is one. For example, MAX over f with condition c gives the max
            // token image followed by (f WHERE c).
            if (clauses.size() > 0) {
                sb.append("(");
                sb.append(inFilData);
                mAppendWhereClauses(sb, clauses);
                sb.append(")");
            }
            else {
                // Without conditions the field is referenced as [*]field, wrapped in parentheses
                // only when an aggregate precedes it, giving the aggregate keyword followed by
                // ([*]field).
                if (aggFun != null) {
                    sb.append("(");
                }
                sb.append("[*]");
                sb.append(inFilData);
                if (aggFun != null) {
                    sb.append(")");
                }
            }
            return sb.toString();
        }
        finally {
            env.setTableExpression(tabExp.getEnclosingScope());
        }
    }

    //----------

    private void mAppendWhereClauses(final StringBuilder sb,
                                     final List<String> clauses)
    {
        // With one clause it is written bare. With more, each clause gets its own parentheses:
        // clauses x and y give " WHERE (x) AND (y)".
        sb.append(" WHERE ");
        if (clauses.size() == 1) {
            sb.append(clauses.get(0));
        }
        else {
            sb.append('(').append(clauses.get(0)).append(')');
            for (int i = 1; i < clauses.size(); i++) {
                sb.append(" AND (").append(clauses.get(i)).append(')');
            }
        }
    }

    private void mAppendWhereClauses(final StringBuilder sb,
                                     final List<String> joinClauses,
                                     final List<String> clauses)
    {
        // Writes nothing when both lists are empty. Join conditions come first, each followed by "
        // AND ", and then the other clauses in the same format as the single-list version.
        if(joinClauses.size() == 0 && clauses.size() == 0) {
            return;
        }
        sb.append(" WHERE ");
        if (joinClauses.size() != 0) {
            for (final String joinClause : joinClauses) {
                sb.append(joinClause).append(" AND ");
            }
            if (clauses.size() == 0) {
                // When there are join conditions but no other clauses, the trailing five-character
                // " AND " is removed. For example, join list [a := b] gives " WHERE a := b".
                sb.delete(sb.length() - 5, sb.length());
                return;
            }
        }
        if (clauses.size() == 1) {
            sb.append(clauses.get(0));
        }
        else {
            sb.append('(').append(clauses.get(0)).append(')');
            for (int i = 1; i < clauses.size(); i++) {
                sb.append(" AND (").append(clauses.get(i)).append(')');
            }
        }
    }

    //----------

    public Object visit(final SQLTableName tabName,
                        final SQLEnvironment env)
        throws SQLException
    {
        // The schema and table names are combined into a BASIS view specification by
        // Schema.toViewSpec.
        return Schema.toViewSpec(tabName.getSchemaName(),
                                 tabName.getTableName());
    }

    //----------

    public Object visit(final SQLColumnName colName,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Without a table scope there is nothing to resolve against, so the name is assembled
        // textually from the model spec of the schema, then "table.", then the column name.
        // Missing parts are omitted.
        final SQLTableExpression tabExp = env.getTableExpression();
        if (tabExp == null) {
            final StringBuilder fullKey = new StringBuilder();
            final String schemaName = colName.getSchemaName();
            final String tableName = colName.getTableName();
            if (schemaName != null) {
                fullKey.append(Schema.toModelSpec(schemaName));
            }
            if (tableName != null) {
                fullKey.append(tableName).append('.');
            }
            fullKey.append(colName.getColumnName());
            return fullKey.toString();
        }
        // Weight columns produce null instead of field text.
        if (colName.isWeightColumn()) {
            return null;
        }
        else {
            final FieldInfo[] inInfo = tabExp.lookupColumn(colName,
                (BasisDatabaseMetaData)getConnection().getMetaData());
            // A single match is written as its OPI field name. BLOB columns are rejected because
            // they cannot take part in this text.
            if (inInfo.length == 1) {
                if (inInfo[0].getColumnType() == Types.BLOB) {
                    throw new BasisSQLException(54359);
                }
                else {
                    return inInfo[0].getOpiFieldName();
                }
            }
            else {
                // When several fields match, the first match's view name is combined with the bare
                // column name by Schema.toFieldSpec.
                return Schema.toFieldSpec(inInfo[0].getOpiViewName(),
                                          colName.getColumnName());
            }
        }
    }

    //----------

    public Object visit(final SQLColumnNameWildcard coma,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Column wildcards such as t.* are rejected wherever they reach this visitor.
        throw new BasisSQLException(54361);
    }

    //----------

    public Object visit(final SQLCursorName cursName,
                        final SQLEnvironment env)
        throws SQLException
    {
        return cursName.getName();
    }

    //----------

    public Object visit(final SQLUnqualifiedColumnName unqualifiedName,
                        final SQLEnvironment env)
        throws SQLException
    {
        return unqualifiedName.getName();
    }

    //----------

    public Object visit(final SQLDataType dataType,
                        final SQLEnvironment env)
        throws SQLException
    {
        throw new NotImplementedException();
    }

    //----------

    public Object visit(final SQLColumnNameList sqlColNameList,
                        final SQLEnvironment env)
        throws SQLException
    {
        return mJoinNodeList(sqlColNameList, env);
    }

    public Object visit(final SQLUnqualifiedColumnNameList columnNameList,
                        final SQLEnvironment env)
        throws SQLException
    {
        return mJoinNodeList(columnNameList, env);
    }

    //----------

    public Object visit(final SQLBooleanOr sqlOr,
                        final SQLEnvironment env)
        throws SQLException
    {
        // OR lists are parenthesised so that they stay grouped inside a surrounding AND. For
        // example, a OR b inside an AND gives "(a OR b) AND c".
        return "(" + mJoinNodeList(" OR ", sqlOr, env) + ")";
    }

    //----------

    public Object visit(final SQLBooleanAnd sqlAnd,
                        final SQLEnvironment env)
        throws SQLException
    {
        // AND lists are not parenthesised here. Enclosing constructs that need grouping, such as
        // NOT or mAppendWhereClauses, add their own.
        return mJoinNodeList(" AND ", sqlAnd, env);
    }

    //----------

    public Object visit(final SQLBooleanNot sqlNot,
                        final SQLEnvironment env)
        throws SQLException
    {
        // The negated condition is wrapped in parentheses, so NOT applies to the whole of it.
        return "NOT (" + sqlNot.getBooleanExpression().accept(this, env) + ")";
    }

    //----------

    public Object visit(final SQLBooleanExpressionWrapper sqlBoolExpWrapper,
                        final SQLEnvironment env)
        throws SQLException
    {
        throw new UnreachableCodeException();
    }

    //----------

    public Object visit(final SQLComparisonPredicate compPred,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Both sides are rendered before the operator is chosen, so any error from either side
        // surfaces even when the operator is a join kind.
        final Object leftSide = compPred.getLeft().accept(this, env);
        final Object rightSide = compPred.getRight().accept(this, env);

        final String compOp;
        switch (compPred.getOperator()) {
            // Join-kind operators become BASIS link operators: an inner join uses := and a left
            // join uses :=>>.
            case SQLParserConstants.INNER: {
                compOp = ":=";
                break;
            }
            case SQLParserConstants.LEFT: {
                compOp = ":=>>";
                break;
            }
            case SQLParserConstants.RIGHT: {
                // A right join is written as a left link with the two sides swapped. For example,
                // a joined right to b becomes "b :=>> a".
                return rightSide + " " + ":=>>" + " " + leftSide;
            }
            default:
                // Any other operator is written with its token image, giving for example "a >= 3".
                compOp = mGetTokenImage(compPred.getOperator());
                break;
        }
        return leftSide + " " + compOp + " " + rightSide;
    }

    //----------

    public Object visit(final SQLWeightedExpression weigExp,
                        final SQLEnvironment env)
        throws SQLException
    {
        return weigExp.getExpression().accept(this, env) +
               " # " + weigExp.getWeight().accept(this, env);
    }

    //----------

    public Object visit(final SQLQuantifiedPredicate quantPred,
                        final SQLEnvironment env)
        throws SQLException
    {
        final int quantifier = quantPred.getQuantifier();
        final int operator = quantPred.getOperator();

        // Two combinations are rejected: = ALL, and <> combined with ANY or SOME. The exception
        // text joins the operator and the upper-cased quantifier image.
        if ((operator == SQLParserConstants.EQ &&
             quantifier == SQLParserConstants.ALL) ||
            (operator == SQLParserConstants.NE &&
             quantifier != SQLParserConstants.ALL))
        {
            final String operText = mGetTokenImage(operator) +
                                    mGetTokenImage(quantifier).toUpperCase();
            throw new BasisSQLException(54375, operText);
        }
        switch (operator) {
            case SQLParserConstants.EQ:
                // = ANY and = SOME are rewritten as an IN predicate over the same subquery.
                return new SQLInPredicate(quantPred.getExpression(),
                                          quantPred.getSubQuery()).accept(this, env);
            case SQLParserConstants.NE:
                // <> ALL becomes NOT IN, rendered as "NOT (x = subquery)".
                return new SQLBooleanNot(new SQLInPredicate(quantPred.getExpression(),
                                         quantPred.getSubQuery())).accept(this, env);
        }

        // The remaining operators become a comparison with the subquery's min or max. LT and LE
        // take min when allQuantifier is true; GT and GE take min when it is false.
        boolean allQuantifier = quantifier == SQLParserConstants.ALL;
        // For example, x > ALL (subquery) has allQuantifier true, so doMin is false and the text
        // is "x > max(...)". Likewise x < ANY has allQuantifier false, so doMin is false and the
        // max is used.
        boolean doMin = false;
        switch (operator) {
            case SQLParserConstants.EQ:
            case SQLParserConstants.NE:
                throw new UnreachableCodeException(operator);
            case SQLParserConstants.LT:
                doMin = allQuantifier;
                break;
            case SQLParserConstants.LE:
                doMin = allQuantifier;
                break;
            case SQLParserConstants.GT:
                doMin = allQuantifier == false;
                break;
            case SQLParserConstants.GE:
                doMin = allQuantifier == false;
                break;
            default:
                throw new UnreachableCodeException(operator);
        }

        final String left = (String)quantPred.getExpression().accept(this, env);
        final String subq = (String)quantPred.getSubQuery().accept(this, env);
        // A subquery with conditions and no aggregate already renders as "(field WHERE ...)", so
        // it gets no extra parentheses: the result is "x < min(f WHERE c)". An unfiltered one
        // gives "x < min([*]f)".
        final boolean parenthesized = subq.startsWith("(");
        final StringBuilder sb = new StringBuilder();
        sb.append(left);
        sb.append(' ');
        sb.append(mGetTokenImage(operator));
        sb.append(' ');
        sb.append(doMin ? "min" : "max");
        if (parenthesized == false) {
            sb.append('(');
        }
        sb.append(subq);
        if (parenthesized == false) {
            sb.append(')');
        }
        return sb.toString();
    }

    //----------

    public Object visit(final SQLBetweenPredicate predicate,
                        final SQLEnvironment env)
        throws SQLException
    {
        // BETWEEN is written as an equality against a range. For example, a BETWEEN 1 AND 5
        // becomes "a = 1:5".
        final Object left = predicate.getLeft().accept(this, env);
        final Object middle = predicate.getMiddle().accept(this, env);
        final Object right = predicate.getRight().accept(this, env);
        return left + " = " + middle + ':' + right;
    }

    //----------

    /**
     * Compile a standard SQL LIKE pattern into the BASIS form.
     * <p>
     * SQL wildcards are translated: '%' becomes '*' and '_' becomes '?'.
     * The first character of the pattern is skipped.
     *
     * @param pattern The SQL character pattern
     * @param escape The escape character
     * @param isInclusive If true, the result is opened with a quote and
     *    wildcards are written inside it; otherwise the result starts
     *    outside a quoted section.
     */
    static String gBasisCharacterPattern(final String pattern,
                                         final char escape,
                                         final boolean isInclusive)
        throws SQLException
    {
        if (gLog.isDebugEnabled()) {
            gLog.debug("Translating pattern=" + pattern + " escape=" + escape +
                       " isInclusive=" + isInclusive);
        }
        final StringBuilder result = new StringBuilder();
        int state;
       // In the inclusive form the pattern sits inside one open quote. Scanning the literal
       // '''ab%''' (the pattern ab% in its own quotes) gives 'ab*', because the literal's closing
       // quote is copied as an ordinary character and closes the quoted section.
       if (isInclusive) {
            result.append('\'');
            state = gSTART;
        }
        else {
            // In the non-inclusive form wildcards stay outside quotes. The same literal for ab%
            // gives 'ab'*: a opens a quote, % closes it with '*, and the literal's closing quote
            // is consumed without output.
            state = gOUTSIDE;
        }
        // Index 0 is skipped. That is where the opening quote of a CHAR literal sits when the
        // pattern comes from visit(SQLLiteral), which keeps the quotes.
        for (int i = 1; i < pattern.length(); i++) {
            final char ch = pattern.charAt(i);
            if (gLog.isTraceEnabled()) {
                gLog.trace("ch = " + ch + " state=" + state);
            }
            switch (state) {
                // gSTART means a quoted section is open. Ordinary characters are copied, and the
                // escape character switches to gESCAPE.
                case gSTART:
                    switch (ch) {
                        case '_':
                            // In inclusive mode a wildcard stays inside the quote. Otherwise the
                            // quote is closed and the wildcard is written outside it.
                            if (isInclusive) {
                                result.append('?');
                            }
                            else {
                                result.append("'?");
                                state = gOUTSIDE;
                            }
                            break;
                        case '%':
                            if (isInclusive) {
                                result.append('*');
                            }
                            else {
                                result.append("'*");
                                state = gOUTSIDE;
                            }
                            break;
                        default:
                            if (ch == escape) {
                                state = gESCAPE;
                            }
                            else {
                                result.append(ch);
                            }
                            break;
                    }
                    break;
                // After an escape character, only _, % or the escape character itself may follow.
                // It is copied literally and the scanner returns to gSTART. For example, a\%b
                // gives a%b with no wildcard.
                case gESCAPE:
                    switch (ch) {
                        case '_':
                        case '%':
                            result.append(ch);
                            state = gSTART;
                            break;
                        default:
                            if (ch == escape) {
                                result.append(ch);
                                state = gSTART;
                            }
                            else {
                                // Any other character after the escape raises an exception, as
                                // does a bad escape string in visit(SQLWildcardPattern).
                                throw new BasisSQLException(54387);
                            }
                            break;
                    }
                    break;
                // gOUTSIDE means no quote is open. Wildcards are written bare, and any literal
                // character or escape first opens a new quote.
                case gOUTSIDE:
                    switch (ch) {
                        case '_':
                            result.append('?');
                            break;
                        case '%':
                            result.append('*');
                            break;
                        case '\'':
                            // A single quote seen outside a quoted section is held back until the
                            // next character decides what it means.
                            state = gOUTSIDE_QUOTE;
                            break;
                        default:
                            if (ch == escape) {
                                result.append('\'');
                                state = gESCAPE;
                            }
                            else {
                                result.append('\'');
                                result.append(ch);
                                state = gSTART;
                            }
                            break;
                    }
                    break;
                case gOUTSIDE_QUOTE:
                    switch (ch) {
                        case '\'':
                            // A doubled quote, meaning an embedded quote from the source literal,
                            // reopens the quoted section as three quotes and returns to gSTART.
                            result.append("''\'");
                            state = gSTART;
                            break;
                        default:
                            // Any other character after the held quote raises
                            // UnreachableCodeException, with the pattern as its argument.
                            throw new UnreachableCodeException(pattern);
                    }
                    break;
                default:
                    throw new UnreachableCodeException(state);
            }
        }
        final String resultString = result.toString();
        if (gLog.isDebugEnabled()) {
            gLog.debug("Resulting pattern: " + resultString);
        }
        return resultString;
    }

    /**
     * Scanner states for gBasisCharacterPattern.
     */
    private static final int gSTART = 0;
    private static final int gESCAPE = 1;
    private static final int gOUTSIDE = 2;
    private static final int gOUTSIDE_ESCAPE = 3;
    private static final int gOUTSIDE_QUOTE = 4;

    //----------

    public Object visit(final SQLLikePredicate pred,
                        final SQLEnvironment env)
        throws SQLException
    {
        final SQLExpression sqlExp = pred.getExpression();
        // The left side of LIKE must be a plain column reference. Any other expression is rejected
        // before anything is rendered.
        if (sqlExp instanceof SQLColumnName == false) {
            throw new BasisSQLException(54388);
        }

        final StringBuilder result = new StringBuilder();
        // The output is "field = pattern", with the pattern compiled by visit(SQLWildcardPattern).
        result.append((String)sqlExp.accept(this, env));
        result.append(" = ");
        result.append((String)pred.getPattern().accept(this, env));
        return result.toString();
    }

    //----------

    public Object visit(final SQLWildcardPattern pat,
                        final SQLEnvironment env)
        throws SQLException
    {
        final String pattern = (String)pat.getPattern().accept(this, env);

        // Backslash is the escape character unless an ESCAPE clause supplies one. The supplied
        // text must be exactly one character long.
        char escape = '\\';
        if (pat.hasEscape()) {
            final String escapeStr = (String)pat.getEscape().accept(this, env);
            if (escapeStr.length() != 1) {
                throw new BasisSQLException(54387);
            }
            escape = escapeStr.charAt(0);
        }

        // The inclusive flag comes from the environment. visit(SQLFindPredicate) sets it for the
        // duration of a find operator, so the same LIKE pattern can compile in either form.
        return gBasisCharacterPattern(pattern, escape, env.isInclusive());
    }

    //----------

    public Object visit(final SQLInPredicate inPred,
                        final SQLEnvironment env)
        throws SQLException
    {
        final Object leftSide = inPred.getLeft().accept(this, env);
        final Object rightSide = inPred.getRight().accept(this, env);
        // IN is written as an equality, so a value list or subquery text on the right reads as "x
        // = 1, 2, 3" or "x = [*]f".
        return leftSide + " = " + rightSide;
    }

    //----------

    public Object visit(final SQLExistsPredicate existPred,
                        final SQLEnvironment env)
        throws SQLException
    {
        throw new NotImplementedException();
    }

    //----------

    public Object visit(final SQLOverlapsPredicate overPred,
                        final SQLEnvironment env)
        throws SQLException
    {
        overPred.getLeft().accept(this, env);
        overPred.getRight().accept(this, env);
        throw new NotImplementedException();
    }

    //----------

    public Object visit(final SQLNullPredicate nullPred,
                        final SQLEnvironment env)
        throws SQLException
    {
        // IS NULL is written as an equality with the NULL keyword.
        return nullPred.getExpression().accept(this, env) + " = NULL";
    }

    //----------

    private XAStatementMetaData
    mGetStatementMetaData(final SQLSingleTableStatement stmt)
        throws SQLException
    {
        // The metadata marks the statement as writing (read-only false) to the single view named
        // by the statement's target table.
        final SQLTableAvatar avatar = new SQLTableAvatar(stmt.getTable());
        final String viewName = avatar.getViewName();
        return new XAStatementMetaData(false, new String[] { viewName });
    }

    //----------

    public Object visitRowActorStatement(
        final SQLRowActorStatement stmt,
        final SQLEnvironment env,
        final RowActor rowActor)
        throws SQLException
    {
        // Runs rowActor on each row that the statement addresses and returns the number of rows
        // handled as an Integer.
        final int rowCount;
        final SQLNode wherePart = stmt.getWhereClause();
        if (wherePart instanceof SQLPositionedWhere) {
            final SQLPositionedWhere where = (SQLPositionedWhere)wherePart;
            // With WHERE CURRENT OF, the cursor name is looked up among the connection's open
            // cursors. A name with no open cursor is rejected with that name.
            final String cursorName = (String)where.accept(this, env);
            final BasisResultSet openColl =
                mConnection.mGetCursors().getCursor(cursorName);
            if (openColl == null) {
                throw new BasisSQLException(54392, cursorName);
            }
            // The action runs while holding the cursor's result-set lock, so it cannot interleave
            // with other use of that cursor. Exactly one row is counted.
            synchronized (openColl) {
                rowActor.actOn(stmt, openColl);
            }
            rowCount = 1;
        }
        else {
            assert wherePart == null ||
                   wherePart instanceof SQLBooleanExpression : wherePart;
            // Otherwise a SELECT * FROM table WHERE condition is built from the statement's own
            // table and condition. A null condition selects every row of the table.
            final SQLSelectWildcard allFields = new SQLSelectWildcard();
            final SQLTablePrimary baseTable = new SQLTablePrimary(stmt.getTable(), null);
            final List fromList =
                Collections.singletonList(baseTable);
            final SQLTableReferenceList tables =
                new SQLTableReferenceList(fromList, false);
            final SQLQuerySpecification qSpec =
                new SQLQuerySpecification(/*isDistinct=*/false, allFields,
                                          /*isHistorical=*/false, tables,
                                          (SQLBooleanExpression)wherePart,
                                          /*groupBy=*/null, /*having=*/null);
            final SQLSelectStatement sel =
                new SQLSelectStatement(qSpec, /*orderBy=*/null, Boolean.TRUE);

            // The synthetic select goes through visit(SQLSelectStatement), so bang quoting and the
            // result-set builder apply exactly as they do for a user query.
            final BasisResultSet openColl =
                (BasisResultSet)sel.accept(this, env);
            try {
                int affected = 0;
                // Each fetched row is acted on and counted. The result set is closed in the
                // finally block even when an action fails partway through.
                while (openColl.next()) {
                    rowActor.actOn(stmt, openColl);
                    ++affected;
                }
                rowCount = affected;
            }
            finally {
                openColl.close();
            }
        }
        return new Integer(rowCount);
    }

    //----------

    public Object visit(final SQLDeleteStatement delStat,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Pre-execution is registered before any row is deleted. Deletion reuses the shared delete
        // actor on each matching row.
        mStatement.mPreExecution(mGetStatementMetaData(delStat));
        return visitRowActorStatement(delStat, env, gDeleteRowActor);
    }

    //----------

    public Object visit(final SQLPositionedWhere posWhere,
                        final SQLEnvironment env)
        throws SQLException
    {
        return posWhere.getCursor().accept(this, env);
    }

    //----------

    public Object visit(final SQLInsertStatement insStat,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Builds an updatable result set over the target table and its column list, inserts one or
        // more rows through it, and returns either generated keys or the inserted row count.
        mStatement.mPreExecution(mGetStatementMetaData(insStat));

        final int rowCount;
        final BasisResultSet baseColl =
            SQLResultSetBuilder.createBuilder(this, insStat, env).construct();
        try {
            final SQLNode singleOrMulti = insStat.getValues();
            // With no VALUES and no query, a single row is inserted using whatever defaults the
            // insert row holds.
            if (singleOrMulti == null) {
                baseColl.moveToInsertRow();
                baseColl.insertRow();
                rowCount = 1;
            }
            else if (singleOrMulti instanceof SQLExpressionList) {
                // This is the INSERT..(VALUES...) form.
                final SQLExpressionList expSingle =
                    (SQLExpressionList)singleOrMulti;
                final List expList = expSingle.getList();
                final int targetColumns = baseColl.getMetaData().getColumnCount();
                // The number of values must equal the number of target columns. For example, three
                // target columns with two values raises an exception carrying "3" and "2".
                if (expList.size() != targetColumns) {
                    throw new BasisSQLException(54384,
                            new String[] {
                                String.valueOf(targetColumns),
                                String.valueOf(expList.size())
                            }
                        );
                }
                final Object[] rowData = new Object[targetColumns];
                for (int i = 0; i < targetColumns; i++) {
                    final SQLNode source = (SQLNode)expList.get(i);
                    // Only literals, NULL and dynamic parameters are accepted as values. Literals
                    // are stored in their unquoted form from mEvaluateLiteral, and parameters as
                    // whatever env.getParameter returns. Any other expression is logged and
                    // rejected.
                    if (source instanceof SQLLiteral) {
                        rowData[i] =
                            mEvaluateLiteral((SQLLiteral)source, env);
                    }
                    else if (source instanceof SQLNull) {
                        rowData[i] = null;
                    }
                    else if (source instanceof SQLDynamicParameter) {
                        rowData[i] = env.getParameter(source);
                    }
                    else {
                        if (gLog.isEnabledFor(Level.ERROR)) {
                            gLog.error("Unexpected expression type in an " +
                                       "INSERT statement: " +
                                       source.getClass().getName());
                        }
                        throw new BasisSQLException(54251);
                    }
                }
                baseColl.moveToInsertRow();
                // JDBC column indexes start at 1, so column i receives rowData[i-1].
                for (int i = 1; i <= targetColumns; i++) {
                    baseColl.updateObject(i, rowData[i-1]);
                }
                baseColl.insertRow();
                // Warnings from the single insert are forwarded through mAddWarning and then
                // cleared on the result set, so they are not reported again.
                mAddWarning((BasisSQLWarning)baseColl.getWarnings());
                baseColl.clearWarnings();
                rowCount = 1;
            }
            else if (singleOrMulti instanceof SQLQuerySpecification) {
                // This is the INSERT..(SELECT...FROM...) form.
                final SQLQuerySpecification qSpec =
                    (SQLQuerySpecification)singleOrMulti;
                // The query-driven form runs the SELECT without the extra flag that the row-actor
                // select passes, and copies its rows one by one into the target.
                final SQLSelectStatement sel =
                    new SQLSelectStatement(qSpec,
                                           /*orderBy=*/null, Boolean.FALSE);
                final BasisResultSet openColl =
                    (BasisResultSet)sel.accept(this, env);
                try {
                    final int targetColumns = baseColl.getMetaData().getColumnCount();
                    final int valueColumns = openColl.getMetaData().getColumnCount();
                    // The column-count check is against the query's result columns, so "INSERT ...
                    // SELECT a, b" into three columns is rejected before any row is written.
                    if (valueColumns != targetColumns) {
                        throw new BasisSQLException(54384,
                                new String[] {
                                    String.valueOf(targetColumns),
                                    String.valueOf(valueColumns)
                                }
                            );
                    }
                    // The cursor is moved to the insert row once. Each source row then overwrites
                    // every target column before insertRow, so no value carries over from one row
                    // to the next.
                    baseColl.moveToInsertRow();
                    int affected = 0;
                    while (openColl.next()) {
                        for (int i = 1; i <= targetColumns; i++) {
                            baseColl.updateObject(i, openColl.getObject(i));
                        }
                        baseColl.insertRow();
                        mStatement.mAddWarning(
                            (BasisSQLWarning)baseColl.getWarnings());
                        baseColl.clearWarnings();
                        ++affected;
                    }
                    rowCount = affected;
                }
                finally {
                    openColl.close();
                }
            }
            else {
                throw new UnreachableCodeException(singleOrMulti.getClass());
            }
            // When generated keys were requested and can be built, the keys result set is returned
            // instead of the row count.
            final ResultSet generatedKeys = mGetGeneratedKeys(insStat, env, baseColl, rowCount);
            if (generatedKeys != null) {
                return generatedKeys;
            }
        }
        finally {
            // The base result set is closed on every path. The keys are therefore copied into an
            // independent result set before this point.
            baseColl.close();
        }
        return new Integer(rowCount);
    }

    /**
     * Build a ResultSet from the new keys created during an INSERT
     * statement.
     *
     * @param statement The SQL statement that was just executed.
     * @param environment The environment for doing column lookups
     * @param baseColl The current result set of the INSERT statement
     * @param rowCount The number of rows inserted.
     * @return A result set of all of the new keys for the inserted rows in
     *    column ordinal position order, or <i>null</i> if there is no such
     *    result set.
     */
        private ResultSet mGetGeneratedKeys(final SQLInsertStatement statement,
                                            final SQLEnvironment environment,
                                            final BasisResultSet baseColl,
                                            final int rowCount)
                throws SQLException
        {
                // If no generated keys were requested, do nothing.
        String[] selectKeys = environment.getKeyColumns();

        // An empty key list means that no keys were requested, unless it is the
        // BasisStatement.gPRIMARY_KEY_COLUMN array. That array is recognised by identity, not by
        // content.
        if (selectKeys.length <= 0 &&
            selectKeys != BasisStatement.gPRIMARY_KEY_COLUMN)
        {
            return null;
        }

        final Collection insertedKeys =
            ((RecordResultSet)baseColl).mGetInsertedKeys();
        // The driver is expected to report one inserted key per inserted row.
        assert rowCount == insertedKeys.size();

        // If the driver doesn't provide inserted keys, do nothing.
        if (insertedKeys.isEmpty()) {
            return null;
        }

        // A direct conversion is possible only when a single key is wanted and it is the key
        // column the driver reported. The primary-key request adopts the driver's key name in
        // place of the requested list.
        boolean alwaysCanUseResults = false;
        if (selectKeys == BasisStatement.gPRIMARY_KEY_COLUMN ||
            selectKeys.length == 1)
        {
            final Iterator coll = insertedKeys.iterator();
            assert coll.hasNext();
            final KeyValueSpec kvs = (KeyValueSpec)coll.next();
            final String key = kvs.getKey();
            // A driver key with an empty name means no key column can be identified, so no key
            // result set is produced.
            if (key.equals("")) {
                return null;
            }
            if (selectKeys == BasisStatement.gPRIMARY_KEY_COLUMN) {
                selectKeys = new String[] { key };
                alwaysCanUseResults = true;
            }
            else {
                // One explicitly named key column qualifies for direct conversion only when it
                // matches the driver's key name exactly, case included.
                alwaysCanUseResults = selectKeys[0].equals(key);
            }
        }

        // Get meta data for all of the keys.
        final int[] keyTypes = new int[selectKeys.length];
        final List<Object[]> allKeys = new ArrayList<Object[]>();
        boolean canUseResults;
        if (alwaysCanUseResults) {
            final BasisDatabaseMetaData dbmd = (BasisDatabaseMetaData)
                mConnection.getMetaData();
            final SQLTableName tableName = statement.getTable();
            final String schemaName = tableName.getSchemaName();
            final String tableShortName = tableName.getTableName();
            // The key column's type is looked up by schema, table and column name with an empty
            // catalog, and exactly one match is expected.
            final FieldInfo[] infoAbout =
                dbmd.mGetColumnInfo("", schemaName, tableShortName,
                                    selectKeys[0]);
            assert infoAbout.length == 1 : String.valueOf(infoAbout.length);
            keyTypes[0] = infoAbout[0].getColumnType();
            // Keys of type OTHER produce no result set. DATE keys are read back through a select
            // instead of being converted directly.
            if (keyTypes[0] == Types.OTHER) {
                // Keys of an unspecified type are not returned.
                return null;
            }
            // Date keys are read back through a select.
            canUseResults = keyTypes[0] != Types.DATE;
        }
        else {
            // The keys have to be read back through a select.
            canUseResults = false;
        }

        // The slow path builds an INSERT over the key columns with no values, and uses the
        // result-set builder on it as a reader. The inserted-key list is handed to that reader, so
        // it visits just the new rows.
        if (canUseResults == false) {
            // We can't just use this result set to get the data, will have to
            // run a SELECT statement.
            final SQLTableName tableName = statement.getTable();
            final List<SQLColumnName> keyColumns =
                new ArrayList<SQLColumnName>(selectKeys.length);
            for (int i = 0; i < selectKeys.length; i++) {
                keyColumns.add(new SQLUnqualifiedColumnName(selectKeys[i]));
            }
            final SQLUnqualifiedColumnNameList attrList =
                new SQLUnqualifiedColumnNameList(keyColumns);
            final SQLInsertStatement selFromInsert =
                new SQLInsertStatement(tableName, attrList, /*values=*/null);
            final BasisResultSet fastColl =
                SQLResultSetBuilder.createBuilder(this, selFromInsert,
                                                  environment).construct();
            try {
                ((RecordResultSet)fastColl).mSetInsertedKeys(insertedKeys);
                // Column types are taken from the reader's metadata, replacing anything set on the
                // fast path, and each new row contributes one array of key objects.
                final ResultSetMetaData fastMdr = fastColl.getMetaData();
                for (int i = 0; i < fastMdr.getColumnCount(); i++) {
                    keyTypes[i] = fastMdr.getColumnType(i+1);
                }
                // Any failure while reading keys back is logged at debug level and turns into a
                // null result, so the INSERT itself still reports its row count.
                while (fastColl.next()) {
                    final Object[] rowData = new Object[fastMdr.getColumnCount()];
                    for (int i = 0; i < fastMdr.getColumnCount(); i++) {
                        rowData[i] = fastColl.getObject(i+1);
                    }
                    allKeys.add(rowData);
                }
            }
            catch (Exception e) {
                // Ignore any errors here; there's no harm in just returning
                // no key information in the event of an error.
                if (gLog.isDebugEnabled()) {
                    gLog.debug("Ignoring exception retrieving generated keys", e);
                }
                return null;
            }
            finally {
                fastColl.close();
            }
        }
        else {
            // Fast path: each driver-reported key value string is converted to the column's Java
            // type, producing one single-column row per inserted row.
            try {
                final Iterator coll = insertedKeys.iterator();
                while (coll.hasNext()) {
                    final KeyValueSpec kvs = (KeyValueSpec)coll.next();
                    final String key = kvs.getValue();
                    final Object[] rowData = new Object[1];
                    rowData[0] = mConvertKeyValue(key, keyTypes[0]);
                    allKeys.add(rowData);
                }
            }
            catch (Exception e) {
                // Ignore any errors here; there's no harm in just returning
                // no key information in the event of an error.
                if (gLog.isDebugEnabled()) {
                    gLog.debug("Ignoring exception retrieving generated keys", e);
                }
                return null;
            }
        }

        // Finish up by building a small result set to return to the end user.
        return new MetaDataResultSet(selectKeys, keyTypes, allKeys.toArray(new Object[0][0]));
    }

    /**
     * Convert a DB-style key value to its representative Java type.
     */
    private Object mConvertKeyValue(final String key,
                                    final int columnType)
            throws SQLException
    {
        // Maps a key's string value to the Java type for its JDBC type. Integer-sized types become
        // Integer, BIGINT becomes Long, DECIMAL and NUMERIC become BigDecimal, FLOAT and DOUBLE
        // become Double, REAL becomes Float, and character types stay strings.
        try {
            java.util.Date dateTime;
            switch (columnType) {
                case Types.TINYINT:
                case Types.SMALLINT:
                case Types.INTEGER:
                    return new Integer(key);
                case Types.BIGINT:
                    return new Long(key);
                case Types.DECIMAL:
                case Types.NUMERIC:
                    return new BigDecimal(key);
                case Types.FLOAT:
                    return new Double(key);
                case Types.REAL:
                    return new Float(key);
                case Types.DOUBLE:
                    return new Double(key);
                case Types.CHAR:
                case Types.VARCHAR:
                case Types.LONGVARCHAR:
                    return key;
                case Types.BIT:
                    // BIT keys are true only for the exact text 1. Any other value, such as 0 or
                    // true, gives false.
                    return key.equals("1");
                // Times and dates are parsed with the RecordResultSet patterns into fresh Time and
                // Date objects, so the returned object keeps the java.sql type. Other types,
                // including TIMESTAMP, raise UnreachableCodeException.
                case Types.TIME:
                    // BASIS keeps the time as numeric hhmmss.
                    dateTime = mParseDate(key, RecordResultSet.gTIME_PATTERN, new Time(0));
                    break;
                case Types.DATE:
                    dateTime = mParseDate(key, RecordResultSet.gDATE_PATTERN,
                            new Date(0));
                    break;
                default:
                    throw new UnreachableCodeException(columnType);
            }
            return dateTime;
        }
        catch (ParseException e) {
            // A value that does not match the pattern raises an exception naming the key. A
            // non-numeric value for a numeric type does the same, with the NumberFormatException
            // as the cause.
            throw new BasisSQLException(54258, key);
        }
        catch (NumberFormatException e) {
            throw new BasisSQLException(
                    54257, new String[] { key }, e);
        }
    }

    /**
     * Utility method: parse a date using a precise format and a source value.
     *
     * @param dateValue The string value to parse.
     * @param pattern The pattern to use.
     * @param dateInst An instance of the data to set.
     * @return The date instance with its time value set from dateValue.
     */
    private java.util.Date mParseDate(final String dateValue,
                                      final String pattern,
                                      final java.util.Date dateInst)
            throws ParseException
    {
        // Parsing uses the shared cached format under its lock. Only the parsed millisecond value
        // is copied into dateInst, so the caller's subclass, such as Time, is kept.
        final DateFormat df = gGetDateFormat(pattern);
        synchronized (df) {
            final java.util.Date d1 = df.parse(dateValue);
            dateInst.setTime(d1.getTime());
        }
        return dateInst;
    }

    //----------

    public Object visit(final SQLSelectStatement selStat,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Bangs are always quoted while the select is built; the previous
        // setting is restored afterwards.
        final boolean oldQuoteBangs = env.isQuoteBangs();
        // Bangs are doubled in every literal and string parameter while the query text is built.
        // The finally block restores the caller's setting even if construction fails.
        env.setQuoteBangs(true);
        try {
            return
                SQLResultSetBuilder.createBuilder(this, selStat, env).construct();
        }
        finally {
            env.setQuoteBangs(oldQuoteBangs);
        }
    }

    //----------

    public Object visit(final SQLQueryUnion qUnion,
                        final SQLEnvironment env)
        throws SQLException
    {
        throw new NotImplementedException();
    }

    //----------

    public Object visit(final SQLQuerySpecification qSpec,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Builds the BASIS FIND command for one query block. For a values query it reads "FIND
        // [DISTINCT ]TEMP VALUES list FROM tables", and otherwise "FIND tables", followed by
        // WHERE, GROUP BY and HAVING as present.
        final StringBuilder sb = new StringBuilder();
        sb.append("FIND ");
        if (env.isValuesQuery()) {
            if (qSpec.isDistinct()) {
                sb.append("DISTINCT ");
            }
            sb.append("TEMP VALUES ");
            sb.append(qSpec.getSelectList().accept(this, env));
            sb.append(" FROM ");
        }
        // The FROM text comes from the environment's current table expression, as rendered by
        // visit(SQLTableReferenceList), not from the node's own list.
        sb.append(qSpec.getFrom().accept(this, env));
        final List<String> clauses = new ArrayList<String>();
        if (qSpec.hasWhereClause()) {
            clauses.add((String)qSpec.getWhereClause().accept(this, env));
        }
        final List<String> jclauses = new ArrayList<String>();
        if (qSpec.hasJoinWhereClause()) {
            jclauses.add((String)qSpec.getJoinWhereClause().accept(this, env));
        }

        // A separate table expression is built from the FROM clause only to list its distinct
        // views. A result-set expression such as #3 AND #4 has no views, so it gets no view
        // restrictions.
        final SQLFromClause frm = qSpec.getFrom();
        final SQLTableExpression tex;
        if (frm instanceof SQLTableReferenceList) {
            final SQLTableReferenceList trl = (SQLTableReferenceList)frm;
            tex = new SQLTableExpression(trl.getList());
        }
        else if (frm instanceof SQLCheckoutTableReference) {
            tex = new SQLTableExpression(
                ((SQLCheckoutTableReference)frm).getTable());
        }
        else if (frm instanceof SQLResultSetExpression) {
            tex = null;
        }
        else {
            throw new UnreachableCodeException(frm.getClass());
        }
        if (tex != null) {
            final String[] views = tex.getUniqueViewNames();
            if (views != null) {
                for (int i = 0; i < views.length; i++) {
                    // Each view with a restriction configured on the connection contributes that
                    // restriction as one more AND clause after the user's WHERE condition.
                    final String restXpr =
                        mConnection.mGetRestriction(views[i]);
                    if (restXpr != null) {
                        clauses.add(restXpr);
                    }
                }
            }
        }
        if (gLog.isDebugEnabled()) {
            gLog.debug("clauses: " + clauses);
        }
        // Join conditions lead the WHERE part unparenthesised, followed by the other clauses. For
        // example, join a := b and where x give " WHERE a := b AND x".
        mAppendWhereClauses(sb, jclauses, clauses);

        if (qSpec.hasGroupBy()) {
            sb.append(" GROUP BY ");
            sb.append(qSpec.getGroupBy().accept(this, env));
        }

        if (qSpec.hasHaving()) {
            sb.append(" HAVING ");
            sb.append(qSpec.getHaving().accept(this, env));
        }

        return sb.toString();
    }

    //----------

    public Object visit(final SQLSelectList selList,
                        final SQLEnvironment env)
        throws SQLException
    {
        // The select list renders as its items joined with ", ". Any alias is dropped by
        // visit(SQLNamedExpression).
        return mJoinNodeList(selList, env);
    }

    //----------

    public Object visit(final SQLSelectWildcard selStar,
                        final SQLEnvironment env)
        throws SQLException
    {
        // SELECT * cannot be rendered as text here, so reaching this visitor with it raises an
        // exception.
        throw new BasisSQLException(54361);
    }

    //----------

    public Object visit(final SQLNamedExpression selAs,
                        final SQLEnvironment env)
        throws SQLException
    {
        return selAs.getExpression().accept(this, env);
    }

    //----------

    public Object visit(final SQLTableReferenceList tabRef,
                        final SQLEnvironment env)
        throws SQLException
    {
        // The node's own content is not read: the output is the current table expression's tagged
        // view names joined with ", ", so a scope must have been set up before the FROM clause is
        // visited.
        final SQLTableExpression tabExp = env.getTableExpression();
        assert tabExp != null;
        return Toolbox.toString(tabExp.getTaggedViewNames(), ", ");
    }

    //----------

    public Object visit(final SQLJoinedTableNatural tabNat,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Handled by the tabRef container.
        throw new UnreachableCodeException();
    }

    //----------

    public Object visit(final SQLJoinedTableUsing tabUsing,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Handled by the tabRef container.
        throw new UnreachableCodeException();
    }

    //----------

    public Object visit(final SQLJoinedTableOn tabWhere,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Handled by the tabRef container.
        throw new UnreachableCodeException();
    }

    //----------

    public Object visit(final SQLTablePrimary tabPrim,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Handled by the tabRef container.
        throw new UnreachableCodeException();
    }

    //----------

    public Object visit(final SQLOrderItemList orderList,
                        final SQLEnvironment env)
        throws SQLException
    {
        // The ORDER BY items are joined with ", ". Each item renders as a field name, an alias, a
        // rank keyword or an ordinal Integer.
        return mJoinNodeList(orderList, env);
    }

    //----------

    public Object visit(final SQLOrderByWeight orderWeight,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Ordering by weight becomes a $RANK sort, by term weight when NOREFS is given and by
        // reference weight otherwise.
        if (orderWeight.isNorefs()) {
            return "$RANK/TERM_WEIGHT";
        }
        else {
            return "$RANK/REFERENCE_WEIGHT";
        }
    }

    //----------

    public Object visit(final SQLOrderColumn orderColumn,
                        final SQLEnvironment env)
        throws SQLException
    {
        final StringBuilder result = new StringBuilder();
        final SQLColumnName colName = orderColumn.getColumn();
        final String simpleName = colName.getColumnName();
        String alias;
        // An unqualified name that matches a select-list alias sorts by that alias.
        if (colName.getTableName() == null &&
            (alias = env.getColumnAlias(simpleName)) != null)
        {
            result.append(alias);
        }
        else if (env.isValuesQuery() || env.isValuesResultSetExpression()) {
            result.append(simpleName);
        }
        else {
            result.append(colName.accept(this, env).toString());
        }
        // Descending order appends /DESCEND. For example, ORDER BY b DESC gives b/DESCEND.
        if (orderColumn.isAscending() == false) {
            // The "ascending" sort is the default position.
            result.append("/DESCEND");
        }
        return result.toString();
    }

    //----------

    public Object visit(final SQLOrderPosition orderInteger,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Ordinal positions are returned as Integer objects and rely on string conversion when
        // joined into ORDER BY text.
        return new Integer(orderInteger.getOrdinalPosition());
    }

    //----------

    public Object visit(final SQLUpdateStatement updStat,
                        final SQLEnvironment env)
        throws SQLException
    {
        // The new values are evaluated once, before any row is visited, and then applied to every
        // matching row.
        mStatement.mPreExecution(mGetStatementMetaData(updStat));

        final List assigns = updStat.getValueList().getList();
        final int cardinality = assigns.size();
        final String[] columnsList = new String[cardinality];
        final Object[] valuesList = new Object[cardinality];
        // Columns are taken by bare name. Values may be literals (stored unquoted), NULL or
        // dynamic parameters, and any other expression type is logged and rejected.
        for (int i = 0; i < cardinality; i++) {
            final SQLUpdateAssignment assign =
                (SQLUpdateAssignment)assigns.get(i);
            columnsList[i] = assign.getColumn().getName();

            SQLExpression expression = assign.getExpression();
            if (expression instanceof SQLLiteral) {
                valuesList[i] = mEvaluateLiteral((SQLLiteral)expression, env);
            }
            else if (expression instanceof SQLNull) {
                valuesList[i] = null;
            }
            else if (expression instanceof SQLDynamicParameter) {
                valuesList[i] = env.getParameter(expression);
            }
            else {
                if (gLog.isEnabledFor(Level.ERROR)) {
                    gLog.error("Unexpected expression type in an " +
                               "UPDATE statement: " +
                               expression.getClass().getName());
                }
                throw new BasisSQLException(54251);
            }
        }

        // The row action sets each column by name on the current row and commits it with
        // updateRow.
        return visitRowActorStatement(updStat, env, new RowActor() {
            public void actOn(final SQLRowActorStatement statement,
                              final BasisResultSet openColl)
                    throws SQLException
            {
                // doCleanup becomes false only after updateRow succeeds. If any update call
                // throws, the pending changes are cancelled before the exception propagates.
                boolean doCleanup = true;
                try {
                    for (int i = 0; i < cardinality; i++) {
                        if (gLog.isDebugEnabled()) {
                            gLog.debug("SET " + columnsList[i] +
                                " = " + valuesList[i]);
                        }
                        openColl.updateObject(columnsList[i], valuesList[i]);
                    }
                    openColl.updateRow();
                    doCleanup = false;
                }
                finally {
                    if (doCleanup) {
                        // Remove any potential update state.
                        openColl.cancelRowUpdates();
                    }
                }
            }
            // When the row actor is given a thesaurus result set, the update action does nothing.
            public void actOn(final SQLRowActorStatement statement,
                              final ThesaurusResultSet openColl)
                    throws SQLException
            {
                // Do nothing.
            }
        });
    }

    //----------

    public Object visit(final SQLUpdateAssignmentList updAssign,
                        final SQLEnvironment env)
        throws SQLException
    {
        mJoinNodeList(updAssign, env);
        throw new NotImplementedException();
    }

    //----------

    public Object visit(final SQLUpdateAssignment updAss,
                        final SQLEnvironment env)
        throws SQLException
    {
        updAss.getColumn().accept(this, env);
        if (updAss.hasExpression()) {
            updAss.getExpression().accept(this, env);
        }
        throw new NotImplementedException();
    }

    //----------

    public Object visit(final SQLNative strAsIs,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Native text is returned in the form that mEvaluateLiteral produces, so a quoted native
        // string loses its quotes and has doubled quotes collapsed.
        return mEvaluateLiteral(strAsIs.getLiteral(), env);
    }

    //----------

    public Object visit(final SQLViewRestriction viewRestriction,
                        final SQLEnvironment env)
        throws SQLException
    {
        // A view restriction renders as its boolean condition, in the same form as a WHERE clause.
        return viewRestriction.getBooleanExpression().accept(this, env);
    }

    //----------

    public Object visit(final SQLBrowseHistoryStatement browseHistoStat,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Registers the statement as read-only, then lists the connection's history snapshots,
        // starting from the given set number when one is given.
        mStatement.mPreExecution(new XAStatementMetaData(true));
        final SQLResultSetType sqlResultSetType =
            new SQLResultSetType(mConnection, mStatement, SQLResultSetType.NOT_READ_ONLY);
        final History history = mConnection.mGetHistory();
        final List snapshots;
        if (browseHistoStat.hasSetNumber()) {
            snapshots = history.toList(browseHistoStat.getSetNumber());
        }
        else {
            snapshots = history.toList();
        }
        return new HistoryResultSet(mConnection, mStatement,
                                    sqlResultSetType, snapshots);
    }

    //----------

    public Object visit(final SQLDropHistoryStatement dropHistoStat,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Dropping one set counts 1 when the history held it and 0 otherwise. Dropping the whole
        // history returns its size taken before it is cleared.
        mStatement.mPreExecution(new XAStatementMetaData(false));
        final History history = mConnection.mGetHistory();
        final int deleteCount;
        if (dropHistoStat.hasSetNumber()) {
          final boolean deleted =
            history.remove(dropHistoStat.getSetNumber());
            deleteCount = deleted ? 1 : 0;
        }
        else {
            deleteCount = history.size();
            history.clear();
        }
        return new Integer(deleteCount);
    }

    //----------

    public Object visit(final SQLBrowseIndexStatement browseIndexStat,
                        final SQLEnvironment env)
        throws SQLException
    {
        // The column name is rendered with the current scope. A criterion is compiled into the
        // inclusive BASIS pattern, and then its quotes are stripped.
        mStatement.mPreExecution(new XAStatementMetaData(true));

        // A pattern of "*" is implied, unless a literal is provided.
        final String columnName = (String)
            browseIndexStat.getColumnName().accept(this, env);
        final String criterion;
        if (browseIndexStat.hasCriterion()) {
          final String src = (String)
              browseIndexStat.getCriterion().accept(this, env);
          // For example, a criterion literal for ab% compiles to 'ab*', and mEvaluateLiteral then
          // turns that into ab*. With no criterion, * matches every index entry.
          final String middle =
              gBasisCharacterPattern(src, /*escape=*/'\\', /*isInclusive=*/true);
          criterion =
            mEvaluateLiteral(new SQLLiteral(Types.CHAR, middle), env);
        }
        else {
            criterion = "*";
        }

        final SQLResultSetType sqlResultSetType =
            new SQLResultSetType(mConnection, mStatement, SQLResultSetType.READ_ONLY_LOOK);

        // The index result set takes the read-only look type, the resolved field, the criterion
        // and the adjacency options.
        return new IndexResultSet(mConnection, mStatement,
                                  sqlResultSetType,
                                  columnName, criterion,
                                  browseIndexStat.isAdjacent(),
                                  browseIndexStat.getAdjacencyCount());
    }

    //----------

    public Object visit(final SQLBrowseThesaurusStatement browseThesStat,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Get the field to browse.
        final SQLName colName = browseThesStat.getName();
        // The browsed name is resolved first. A column name selects browsing by field, and its
        // thesaurus ID is looked up through OPI field info. A thesaurus name selects browsing by
        // thesaurus, and the rendered db.name is used directly as the code.
        final String cnResolved = (String)colName.accept(this, env);
        final int field;
        final String langCode;
        if (colName instanceof SQLColumnName) {
            field = ThesaurusResultSet.FIELD_NAME;
            final OpiConnection opiCon = mConnection.mGetOpiConnection();
            try {
                final String fldSpec;
                // A column name given without a schema is prefixed with the connection's default
                // database before the field info is requested.
                if (((SQLColumnName)colName).getSchemaName() == null) {
                    // No schema given: prefix the default database.
                    final String database = opiCon.getDefaultDatabase();
                    fldSpec = database + cnResolved;
                }
                else {
                    fldSpec = cnResolved;
                }
                langCode = opiCon.getFieldInfo(fldSpec, 0, 0, 0).getThesaurusID();
            }
            catch (final OpiException e) {
                throw new BasisSQLException(e);
            }
        }
        else if (colName instanceof SQLThesaurusName) {
            field = ThesaurusResultSet.THESAURUS_NAME;
            langCode = cnResolved;
        }
        else {
            throw new UnreachableCodeException(colName.getClass());
        }

        // Get the criterion, defaulting to "*" if none has been supplied.
        final String criterion;
        // The criterion is compiled the same way as for BROWSE INDEX, so a literal for ab% becomes
        // ab*.
        if (browseThesStat.hasCriterion()) {
            final String src = (String)
                browseThesStat.getCriterion().accept(this, env);
            final String middle =
                gBasisCharacterPattern(src, /*escape=*/'\\', /*isInclusive=*/true);
            criterion =
                mEvaluateLiteral(new SQLLiteral(Types.CHAR, middle), env);
        }
        else {
            criterion = "*";
        }

        // Translate the relations list if possible.
        final String[] relations;
        final String[] hierRelations;
        // Relation lists are rendered to string arrays, and a list that is absent stays null.
        // Together they select the hierarchical form of the result set.
        if (browseThesStat.hasRelationsList() ||
            browseThesStat.hasHierarchicalRelationsList())
        {
            if (browseThesStat.hasRelationsList()) {
                relations = (String[])
                    browseThesStat.getRelationsList().accept(this, env);
            }
            else {
                relations = null;
            }
            if (browseThesStat.hasHierarchicalRelationsList()) {
                hierRelations = (String[])
                    browseThesStat.getHierarchicalRelationsList().accept(this, env);
            }
            else {
                hierRelations = null;
            }
        }
        else {
            relations = null;
            hierRelations = null;
        }

        final boolean inverted = browseThesStat.isInverted();
        final boolean adjacent = browseThesStat.isAdjacent();
        final boolean top = browseThesStat.isTopTerms();
        // The adjacency count is read only for adjacent browsing and is 0 otherwise.
        final int adjacencyCount = adjacent ? browseThesStat.getAdjacencyCount() : 0;

        final ThesaurusResultSet thesBaseColl;
        // Any relation list selects the relation-based result set. Otherwise the format kind is
        // mapped, with a separate value when top terms are requested; UP maps the same way either
        // way.
        if (browseThesStat.hasRelationsList() ||
            browseThesStat.hasHierarchicalRelationsList()) {
            if (gLog.isDebugEnabled()) {
                gLog.debug("BROWSE " + criterion +
                    ", FIELD = " + cnResolved +
                    ", HIERARCHY = (" +
                        Toolbox.toString(hierRelations, ", ") + ")" +
                    ", RELATIONS = (" +
                        Toolbox.toString(relations, ", ") + ")");
            }
            // The hierarchical browse uses a read-only result-set type. The statement is
            // pre-registered with that read-only flag and the thesaurus code before the result set
            // is created.
            final SQLResultSetType sqlResultSetType =
                new SQLResultSetType(mConnection, mStatement,
                    SQLResultSetType.READ_ONLY_HIERARCHICAL_BROWSE);
            mStatement.mPreExecution(
                new XAStatementMetaData(sqlResultSetType.isReadOnly(),
                    langCode));
            thesBaseColl =
                new ThesaurusResultSet(mConnection, mStatement,
                        sqlResultSetType, field, cnResolved, criterion,
                        relations, hierRelations,
                        inverted, adjacent, top, adjacencyCount);
        }
        else {
            final int format;

            // The format keyword picks an OPI browse format. ALL, DOWN and LEAD have a separate
            // top-terms variant.
            switch (browseThesStat.getFormat()) {
                case SQLParserConstants.ALL:
                    if (top) {
                        format = Opi.BFMT_TOP_ALL;
                    }
                    else {
                        format = Opi.BFMT_ALL;
                    }
                    break;
                case SQLParserConstants.DOWN:
                    if (top) {
                        format = Opi.BFMT_TOP_DOWN;
                    }
                    else {
                        format = Opi.BFMT_DOWN;
                    }
                    break;
                case SQLParserConstants.LEAD:
                    if (top) {
                        format = Opi.BFMT_TOP_LEAD;
                    }
                    else {
                        format = Opi.BFMT_LEAD;
                    }
                    break;
                case SQLParserConstants.UP:
                    format = Opi.BFMT_UP;
                    break;
                default:
                    throw new UnreachableCodeException(browseThesStat.getFormat());
            }
            if (gLog.isDebugEnabled()) {
                gLog.debug("BROWSE " + criterion + ", FIELD = " + cnResolved +
                           ", FORMAT = " + format);
            }

            // The format-based browse uses the NOT_READ_ONLY type, so the pre-registration reports
            // it as not read-only.
            final SQLResultSetType sqlResultSetType =
                new SQLResultSetType(mConnection, mStatement, SQLResultSetType.NOT_READ_ONLY);
            mStatement.mPreExecution(
                new XAStatementMetaData(sqlResultSetType.isReadOnly(),
                    langCode));
            thesBaseColl =
                new ThesaurusResultSet(mConnection, mStatement, sqlResultSetType,
                        field, cnResolved, criterion, format, inverted, adjacent,
                        adjacencyCount);
        }
        return thesBaseColl;
    }

    //----------

    public Object visit(final SQLThesaurusInsertStatement insStat,
                        final SQLEnvironment env)
        throws SQLException
    {
        // The thesaurus name is rendered first, because it is needed for both the pre-execution
        // metadata and the result set.
        final String insThes = (String)insStat.getName().accept(this, env);
        mStatement.mPreExecution(new XAStatementMetaData(/*readOnly=*/false,
                                                         insThes));

        final SQLResultSetType sqlResultSetType =
            new SQLResultSetType(mConnection, mStatement, SQLResultSetType.NOT_READ_ONLY);
        final ThesaurusResultSet thesBaseColl =
            new ThesaurusResultSet(mConnection, mStatement, sqlResultSetType, insThes);
        final int rowCount;
        try {
            thesBaseColl.moveToInsertRow();
            thesBaseColl.updateString("RELATION", insStat.getRelationType());
            thesBaseColl.updateString("THESAURUS", insThes);
            final String term = (String)insStat.getTerm1().accept(this, env);
            thesBaseColl.updateString("PRIMARYTERM", term);
            final String relTerm;
            // Without a second term the relation links the primary term to itself: TERM repeats
            // PRIMARYTERM.
            if (insStat.getTerm2() == null) {
                relTerm = term;
            }
            else {
                relTerm = (String)insStat.getTerm2().accept(this, env);
            }
            thesBaseColl.updateString("TERM", relTerm);
            // Each option maps to a fixed column: ANNOTATE goes to ANNOTATE, CLASS to CLASSTAG,
            // and the RECIP variants to RECIPANNOTATE and RECIPCLASSTAG.
            final List optList = insStat.getOptionList();
            for (int i = 0; i < optList.size(); i++) {
                final SQLThesaurusAssignment assign =
                    (SQLThesaurusAssignment)optList.get(i);
                final String value = (String)assign.getAssignmentValue().accept(
                        this, env);
                final String column;
                switch (assign.getAssignmentOption()) {
                    case SQLParserConstants.ANNOTATE:
                        column = "ANNOTATE";
                        break;
                    case SQLParserConstants.CLASS:
                        column = "CLASSTAG";
                        break;
                    case SQLParserConstants.RECIPANNOTATE:
                        column = "RECIPANNOTATE";
                        break;
                    case SQLParserConstants.RECIPCLASS:
                        column = "RECIPCLASSTAG";
                        break;
                    default:
                        throw new UnreachableCodeException(assign.getAssignmentOption());
                }
                thesBaseColl.updateString(column, value);
            }
            // A single relation row is inserted and the result set is closed in the finally block.
            // The returned count is 1 whenever insertRow completes.
            thesBaseColl.insertRow();
            rowCount = 1;
        }
        finally {
            thesBaseColl.close();
        }
        return new Integer(rowCount);
    }

    //----------

    public Object visit(final SQLThesaurusDeleteStatement delStat,
                        final SQLEnvironment env)
        throws SQLException
    {
        // The relation to remove is described by filling the insert row with its relation type,
        // thesaurus and terms, exactly as INSERT does.
        final String delThes = (String)delStat.getName().accept(this, env);
        mStatement.mPreExecution(new XAStatementMetaData(/*readOnly=*/false,
                                                         delThes));

        final SQLResultSetType sqlResultSetType =
            new SQLResultSetType(mConnection, mStatement, SQLResultSetType.NOT_READ_ONLY);
        final ThesaurusResultSet thesBaseColl =
            new ThesaurusResultSet(mConnection, mStatement, sqlResultSetType, delThes);
        try {
            thesBaseColl.moveToInsertRow();
            thesBaseColl.updateString("RELATION", delStat.getRelationType());
            thesBaseColl.updateString("THESAURUS", delThes);
            final String term = (String)delStat.getTerm1().accept(this, env);
            thesBaseColl.updateString("PRIMARYTERM", term);
            final String relTerm;
            if (delStat.getTerm2() == null) {
                relTerm = term;
            }
            else {
                relTerm = (String)delStat.getTerm2().accept(this, env);
            }
            thesBaseColl.updateString("TERM", relTerm);
            // Deletion runs through the delete actor's thesaurus overload while the result set's
            // lock is held. The count returned is 1 whenever deleteRow completes.
            synchronized (thesBaseColl) {
                gDeleteRowActor.actOn(delStat, thesBaseColl);
            }
        }
        finally {
            thesBaseColl.close();
        }
        return new Integer(1);
    }

    //----------

    public Object visit(final SQLThesaurusUpdateStatement updStat,
                        final SQLEnvironment env)
        throws SQLException
    {
        final String upThes = (String)updStat.getName().accept(this, env);
        mStatement.mPreExecution(new XAStatementMetaData(/*readOnly=*/false,
                                                         upThes));

        String thTerm1 = (String)updStat.getTerm1().accept(this, env);
        String thTerm2 = (String)updStat.getTerm2().accept(this, env);
        // The third term is read only for the LEAD OF and RELATED OF forms. Otherwise it stays the
        // empty string and is not used.
        String upTerm = "";
        if (updStat.hasLeadOf() || updStat.hasRelatedOf()) {
            upTerm = (String)updStat.getTerm3().accept(this, env);
        }

        String upType = updStat.getRelationType().toUpperCase();
        SQLResultSetType upResSetType = new SQLResultSetType(mConnection,
                mStatement, SQLResultSetType.NOT_READ_ONLY);
        ThesaurusResultSet thesBaseColl = new ThesaurusResultSet(mConnection,
                mStatement, upResSetType, upThes);

        try {
            // Identify the row to update.
            if (updStat.hasRelatedOf() || updStat.hasLeadOf()) {
                // The existing row is identified by the first term and, for LEAD OF or RELATED OF,
                // also by the second term. Unused positions are passed as empty strings.
                thesBaseColl.setUpdateRow(thTerm2, upType, upThes, "", "",
                        thTerm1, "", "");
            }
            else {
                thesBaseColl.setUpdateRow("", upType, upThes, "", "",
                        thTerm1, "", "");
            }

            // Use parameters for the new record.
            thesBaseColl.moveToInsertRow();
            // The insert row holds the replacement values. LEAD OF takes the third term as primary
            // and the second as related. RELATED OF keeps the first as primary and takes the third
            // as related. The plain form replaces the primary term with the second term.
            thesBaseColl.updateString("RELATION", upType);
            thesBaseColl.updateString("THESAURUS", upThes);

            if (updStat.hasLeadOf()) {
                thesBaseColl.updateString("PRIMARYTERM", upTerm);
                thesBaseColl.updateString("TERM", thTerm2);
            }
            else if (updStat.hasRelatedOf()) {
                thesBaseColl.updateString("PRIMARYTERM", thTerm1);
                thesBaseColl.updateString("TERM", upTerm);
            }
            else {
                thesBaseColl.updateString("PRIMARYTERM", thTerm2);
            }

            List updList = updStat.getOptionList();
            for (int cnt = 0; cnt < updList.size(); cnt++) {
                SQLThesaurusAssignment upItem =
                    (SQLThesaurusAssignment)updList.get(cnt);
                String upValue = (String)upItem.getAssignmentValue().accept(
                    this, env);
                String column;
                switch (upItem.getAssignmentOption()) {
                    case SQLParserConstants.ANNOTATE:
                        column = "ANNOTATE";
                        break;
                    case SQLParserConstants.CLASS:
                        column = "CLASSTAG";
                        break;
                    case SQLParserConstants.RECIPANNOTATE:
                        column = "RECIPANNOTATE";
                        break;
                    case SQLParserConstants.RECIPCLASS:
                        column = "RECIPCLASSTAG";
                        break;
                    default:
                        throw new UnreachableCodeException(upItem.getAssignmentOption());
                }
                thesBaseColl.updateString(column, upValue);
            }
            // This actor acts only on a thesaurus result set, where it commits the prepared change
            // with updateRow. Its BasisResultSet overload does nothing.
            RowActor upActor = new RowActor() {
                public void actOn(SQLRowActorStatement stmt,
                                  BasisResultSet openColl)
                        throws SQLException
                {
                }

                public void actOn(SQLRowActorStatement stmt,
                                  ThesaurusResultSet openColl)
                        throws SQLException
                {
                    openColl.updateRow();
                }
            };
            synchronized (thesBaseColl) {
                upActor.actOn(updStat, thesBaseColl);
            }
            // The update target is reset only after updateRow completes, and the result set is
            // closed in the finally block.
            thesBaseColl.resetUpdateRow();
        }
        finally {
            thesBaseColl.close();
        }
        return new Integer(1);
    }

    //----------

    public Object visit(final SQLBrowseThesInfoStatement thesInfoStat,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Registers the statement as read-only, then picks the result-set class from the info
        // kind. RELATIONS and THESNAMES have their own classes, and THESLISTS uses the general
        // info set with the kind passed along.
        mStatement.mPreExecution(new XAStatementMetaData(true));
        String thTerm = thesInfoStat.getName();
        int thType = thesInfoStat.getKind();
        if (gLog.isDebugEnabled()) {
            gLog.debug("BROWSE THESINFO " + thTerm + " " +
                       SQLParserConstants.tokenImage[thType]);
        }

        final SQLResultSetType sqlRsType =
            new SQLResultSetType(mConnection, mStatement, SQLResultSetType.READ_ONLY_THESINFO);
        switch (thType) {
            case SQLParserConstants.RELATIONS:
                return new ThesRelationsResultSet(mConnection, mStatement,
                        sqlRsType, thTerm);
            case SQLParserConstants.THESLISTS:
                return new ThesInfoResultSet(mConnection, mStatement,
                        sqlRsType, thTerm, thType);
            case SQLParserConstants.THESNAMES:
                return new ThesNamesResultSet(mConnection, mStatement,
                        sqlRsType, thTerm);
            default:
                throw new UnreachableCodeException(thType);
        }
    }

    //----------

    public Object visit(final SQLThesaurusName thName,
                        final SQLEnvironment env)
        throws SQLException
    {
        // A thesaurus reference renders as database.name, for example db.thes.
        StringBuilder fullName = new StringBuilder();
        fullName.append(thName.getThesaurusDatabase());
        fullName.append('.');
        fullName.append(thName.getThesaurusName());
        return fullName.toString();
    }

    //----------

    public Object visit(final SQLThesaurusRelationList thRelList,
                        final SQLEnvironment env)
        throws SQLException
    {
        // The relation names are returned as a String array rather than text, which is what the
        // thesaurus browse code casts them to.
        List list = thRelList.getList();
        return list.toArray(new String[list.size()]);
    }

    //----------

    private Object mVisitBinaryResultSetExpression(
        final SQLBinaryResultSetExpression binView,
        final String operator,
        final SQLEnvironment env)
        throws SQLException
    {
        // Result-set combinations render as "(left OP right)". For example, #1 OR #2 gives "(#1 OR
        // #2)".
        final StringBuilder sb = new StringBuilder();
        sb.append('(');
        sb.append(binView.getLeft().accept(this, env));
        sb.append(operator);
        sb.append(binView.getRight().accept(this, env));
        sb.append(')');
        return sb.toString();
    }

    //----------

    public Object visit(final SQLResultSetOr binView,
                        final SQLEnvironment env)
        throws SQLException
    {
        return mVisitBinaryResultSetExpression(binView, " OR ", env);
    }

    //----------

    public Object visit(final SQLResultSetAnd binView,
                        final SQLEnvironment env)
        throws SQLException
    {
        // A negated AND, meaning set difference, is written with AND NOT, giving "(#1 AND NOT
        // #2)".
        final String op = binView.isNegated() ? " AND NOT " : " AND ";
        return mVisitBinaryResultSetExpression(binView, op, env);
    }

    //----------

    public Object visit(final SQLResultSetWith binView,
                        final SQLEnvironment env)
        throws SQLException
    {
        return mVisitBinaryResultSetExpression(binView, " WITH ", env);
    }

    //----------

    public Object visit(final SQLResultSetNumber numView,
                        final SQLEnvironment env)
        throws SQLException
    {
        // A numbered result set is referenced as # followed by its number, for example #3.
        final StringBuilder sb = new StringBuilder();
        sb.append('#');
        sb.append(Integer.toString(numView.getResultSet()));
        return sb.toString();
    }

    //----------

    public Object visit(final SQLCheckoutTableReference tabName,
                        final SQLEnvironment env)
        throws SQLException
    {
        // A checkout source renders as the table's view spec followed by FROM QUEUE.
        final StringBuilder sb = new StringBuilder();
        sb.append(tabName.getTable().accept(this, env));
        sb.append(" FROM QUEUE");
        return sb.toString();
    }

    public Object visit(final SQLClusterReference clusterRef,
                        final SQLEnvironment env)
        throws SQLException
    {
        throw new UnreachableCodeException();
    }

    public Object visit(final SQLCheckoutStatement stmt,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Checkout reuses the row-actor path. The checkout actor either checks each row out or
        // cancels the checkout.
        mStatement.mPreExecution(mGetStatementMetaData(stmt));
        return visitRowActorStatement(stmt, env, gCheckoutRowActor);
    }

    public Object visit(final SQLClusterStatement stmt,
            final SQLEnvironment env)
        throws SQLException
    {
        // Clusters an earlier result set, either by concept type or by one field. It then collects
        // the requested scores for each cluster into an array-backed cluster set attached to that
        // result set's history entry.
        mStatement.mPreExecution( new XAStatementMetaData( true ));

        int setNr;
        final OpiConnection opiCon = mConnection.mGetOpiConnection();
        try {
            // A null set number looks up history entry 0, but the original possibly-null Integer
            // is what gets passed to the OPI clustering calls.
            final Integer srcSet = (Integer) stmt.getSet().accept(this, env);
            if (srcSet == null) {
                setNr = 0;
            }
            else {
                setNr = srcSet.intValue();
            }
            final History history = mConnection.mGetHistory();
            // The history entry supplies the table expression that was used to build the set, so
            // field names resolve against the set's own tables.
            final ResultSetProxy newProxy = history.get(setNr);

            // get expression info
            SQLTableExpression tab = newProxy.getTableExpression();

            // handle cluster parameters
            final Integer movNrMembers =
                (Integer)stmt.getNrMembers().accept(this, env);
            final Integer movNumber =
                (Integer)stmt.getNumber().accept(this, env);
            final Boolean xtraMembers =
                (Boolean)stmt.getExtraMembers().accept(this, env);
            final Integer movMinSize =
                (Integer)stmt.getMinSize().accept(this, env);
            final Integer movMaxSize =
                (Integer)stmt.getMaxSize().accept(this, env);
            final Float movQuality =
                (Float)stmt.getQuality().accept(this, env);
            final Float movSimilarity =
                (Float)stmt.getSimilarity().accept(this, env);
            final Integer movRefineCycles =
                (Integer)stmt.getRefineCycles().accept(this, env);
            final String movStartTerms = (String)
                stmt.getStartTerms().accept(this, env);

            OpiClusterResults clusterResults;
            // Concept clustering needs a record result set over one table. A values result set or
            // a join is rejected before OPI is called.
            if (stmt.hasType()) {
                if (newProxy.isValuesResultSet()) {
                    throw new BasisSQLException(54348);
                }

                if (tab.isJoinExpression()) {
                    throw new BasisSQLException(54307);
                }
                final String viewName = tab.getTable().getViewName();

                // Each tuning value is passed through exactly as the visitor produced it, so an
                // unspecified setting can reach OPI as null.
                clusterResults = opiCon.clusterByConcept(
                    stmt.getType(),
                    viewName,
                    srcSet,
                    movNrMembers,
                    movNumber,
                    xtraMembers,
                    movMinSize,
                    movMaxSize,
                    movQuality,
                    movSimilarity,
                    movRefineCycles,
                    movStartTerms,
                    stmt.getConfig(),
                    mConnection.getWait());
                mAddWarning(opiCon);
            }
            else {
                // Field clustering needs a field list for the single resolved column. That list
                // must be closed whether or not clustering succeeds.
                final OpiFieldList targetlist =
                    mGetFieldList(stmt.getColumn(), tab, getConnection(), opiCon);
                boolean doCleanup = true;
                try {
                    clusterResults = opiCon.clusterByField(
                        targetlist,
                        srcSet,
                        movNrMembers,
                        movNumber,
                        xtraMembers,
                        movMinSize,
                        movMaxSize,
                        movQuality,
                        movSimilarity,
                        movRefineCycles,
                        movStartTerms,
                        stmt.getConfig(),
                        mConnection.getWait());
                    mAddWarning(opiCon);
                    doCleanup = false;
                }
                finally {
                    // If clustering failed, an error from close is logged and suppressed so that
                    // it does not hide the original failure. After success, a close error
                    // propagates normally.
                    if (doCleanup) {
                        try {
                            targetlist.close();
                        }
                        catch (final Throwable t) {
                            // An error on close can be ignored here; the
                            // original failure is already propagating.
                            if (gLog.isDebugEnabled()) {
                                gLog.debug("Exception closing field list", t);
                            }
                        }
                    }
                    else {
                        targetlist.close();
                    }
                }
            }

            // One row of 11 slots is built for each cluster. Slots 0 to 6 hold cluster
            // information, 7 and 8 hold concept weights and values, and 9 and 10 hold member
            // scores and numbers. Slots for scores that were not requested stay null.
            final int clusters = clusterResults.getNrClusters();
            final Object[][] results = new Object[clusters][];

            // Get resultset
            for (int cnt = 0; cnt < clusters; cnt++) {
                // OPI identifies clusters by negative numbers, so row 0 asks for cluster -1, row 1
                // for cluster -2, and so on.
                final int cClusterNr = -(cnt + 1); // BASIS numbering!
                results[cnt] = new Object[11];
                final int base = 0;

                // The score flags are evaluated again for each cluster, and each requested detail
                // is a separate OPI call followed by a warning transfer.
                if (((Boolean)stmt.getClusterScores().accept(this, env)).booleanValue()) {
                    final OpiClusterInfo clInfo =
                        opiCon.go4ClusterInfo(clusterResults.getClusterSetId(), cClusterNr);
                    mAddWarning(opiCon);

                    results[cnt][base + 0] = new Integer(clInfo.getClusterNr());
                    results[cnt][base + 1] = new Float(clInfo.getClusterScore());
                    results[cnt][base + 2] = new Integer(clInfo.getNrMembers());
                    results[cnt][base + 3] = new Integer(clInfo.getBestMember());
                    results[cnt][base + 4] = new Integer(clInfo.getNrConcepts());
                    results[cnt][base + 5] = new Float(clInfo.getBestConceptWeight());
                    results[cnt][base + 6] = clInfo.getBestConcept();
                }

                if (((Boolean)stmt.getConceptScores().accept(this, env)).booleanValue()) {
                    final OpiClusterConcept[] concepts = opiCon.go4ClusterConcepts(
                        clusterResults.getClusterSetId(),
                        cClusterNr,
                        65535);
                    mAddWarning(opiCon);

                    final float[] weights = new float[concepts.length];
                    final String[] values = new String[concepts.length];
                    for (int xCnt = 0; xCnt < concepts.length; xCnt++) {
                        weights[xCnt] = concepts[xCnt].getWeight();
                        values[xCnt] = concepts[xCnt].getValue();
                    }
                    results[cnt][base + 7] = weights;
                    results[cnt][base + 8] = values;
                }

                // Members are requested starting at member 1.
                if (((Boolean)stmt.getMemberScores().accept(this, env)).booleanValue()) {
                    final OpiClusterMember[] members = opiCon.go4ClusterMembers(
                        clusterResults.getClusterSetId(),
                        cClusterNr,
                        1,
                        65535);
                    mAddWarning(opiCon);

                    final float[] cMemberScores = new float[members.length];
                    final int[] cMembers = new int[members.length];
                    for (int xCnt = 0; xCnt < members.length; xCnt++) {
                        cMemberScores[xCnt] = members[xCnt].getScore();
                        cMembers[xCnt] = members[xCnt].getNumber();
                    }
                    results[cnt][base + 9] = cMemberScores;
                    results[cnt][base + 10] = cMembers;
                }
            }

            // The cluster set proxy records OPI's result-set and cluster-set numbers. It is
            // registered on the source history entry before the result set is created from it.
            ClusterSetProxy cProxy = new ClusterSetProxy(results,
                clusterResults.getResultSetNr(), clusterResults.getClusterSetNr());
            newProxy.addClusterSetProxy(cProxy);
            return cProxy.getClusterSet(mConnection, mStatement);
        }
        catch (final OpiException e) {
            throw new BasisSQLException(e);
        }
    }

    private OpiFieldList mGetFieldList(final SQLColumnName columnName,
            final SQLTableExpression tex,
            final BasisConnection conn,
            final OpiConnection opiCon)
        throws OpiException, SQLException
    {
        // Resolves the column against the given table expression. More than one matching field is
        // rejected, and the single match's OPI field name becomes a one-entry OPI field list that
        // the caller must close.
        final FieldInfo[] inInfo = tex.lookupColumn(columnName,
            (BasisDatabaseMetaData)conn.getMetaData());
        if (inInfo.length > 1) {
            throw new BasisSQLException(54391);
        }

        final String myTarget = inInfo[0].getOpiFieldName();
        return opiCon.makeFieldList(
            new String[] { myTarget },
            2);
    }

    //----------

    public Object visit(final SQLExtractConceptsStatement extStmt,
                        final SQLEnvironment env)
        throws SQLException
    {
        mStatement.mPreExecution(new XAStatementMetaData(true));

        // The concept limit is rendered as an Integer and unboxed, so it must be present.
        final int max = ((Integer)extStmt.getLimit().accept(this, env)).intValue();
        final OpiConnection opiCon = mConnection.mGetOpiConnection();
        final OpiConcept[] results;
        try {
            // Concepts come from one of three sources: a literal character string, one field of
            // one member of a history set, or a stream parameter.
            if (extStmt.hasCharString()) {
                final String body = (String)
                    extStmt.getCharString().accept(this, env);
                results =
                    opiCon.extractConceptsFromCharString(
                        body,
                        extStmt.getType(),
                        max,
                        mConnection.getWait());
                mAddWarning(opiCon);
            }
            else if (extStmt.hasColumn()) {
                // For the document-field form, the set number picks the history entry whose tables
                // resolve the column. The field list is closed even if extraction fails.
                final int setNr = ((Integer)extStmt.getSet().accept(this, env)).intValue();
                final int memberNr =
                    ((Integer)extStmt.getMember().accept(this, env)).intValue();
                final History history = mConnection.mGetHistory();
                final ResultSetProxy snap = history.get(setNr);
                final SQLTableExpression tab = snap.getTableExpression();
                final OpiFieldList targetlist =
                    mGetFieldList(extStmt.getColumn(), tab, mConnection, opiCon);
                try {
                    results =
                        opiCon.extractConceptsFromDocField(
                            targetlist,
                            setNr,
                            memberNr,
                            extStmt.getType(),
                            max,
                            mConnection.getWait());
                    mAddWarning(opiCon);
                }
                finally {
                    targetlist.close();
                }
            }
            else if (extStmt.hasFile()) {
                final SQLParameterValue value =
                    env.getParameter(extStmt.getFile());
                results =
                    mExtractConceptsFromParameter(opiCon, value, extStmt.getType(), max);
            }
            else {
                throw new UnreachableCodeException();
            }

            // Each concept becomes a two-column row, with its weight as a Float in column 0 and
            // its value in column 1, matching gExtractColumnNames.
            Object[][] rows = new Object[results.length][gExtractColumnNames.length];

            for (int idx = 0; idx < results.length; idx++) {
                rows[idx][0] = new Float(results[idx].getWeight());
                rows[idx][1] = results[idx].getValue();
            }

            return new DatabaseMetaDataResultSet(mConnection, mStatement,
                                                 gExtractColumnNames,
                                                 gExtractColumnTypes,
                                                 gExtractColumnTypes,
                                                 rows);
        }
        catch (final IOException ioe) {
            // I/O failures from reading the parameter or writing the remote file are wrapped as a
            // BasisSQLException, and OPI failures are wrapped as well.
            throw new BasisSQLException(54254, ioe);
        }
        catch (final OpiException oe) {
            throw new BasisSQLException(oe);
        }
    }

  private OpiConcept[] mExtractConceptsFromParameter(
        final OpiConnection con,
        final SQLParameterValue value,
        final String type,
        final int max)
          throws SQLException, IOException, OpiException
  {
        // Chooses how to feed a stream parameter to OPI, based on its declared stream type,
        // whether its length is known, and the connection's file buffer size.
        Reader reader;
        final Object rawValue = value.getValue();
        if (rawValue instanceof InputStream) {
              final InputStream stream = (InputStream)rawValue;
              // An ASCII stream is read as ASCII text and a Unicode stream as UTF-8 text. A binary
              // stream is sent as raw bytes through a remote file.
              switch (value.getStreamType()) {
              case SQLParameterValue.ASCII_STREAM:
                  reader = Streams.getReader(stream, "ASCII");
                  break;
              case SQLParameterValue.UNICODE_STREAM:
                  reader = Streams.getReader(stream, "UTF8");
                  break;
              case SQLParameterValue.BINARY_STREAM:
                  // Binary streams skip character decoding and go to the byte-stream overload,
                  // which writes them to a remote file.
                  return mExtractConceptsFromStream(con, stream, type, max);
              default:
                  throw new UnreachableCodeException(value.getStreamType());
              }
        }
        else if (rawValue instanceof Reader) {
              // A Reader parameter is used as it is. Any other value type is rejected.
              reader = (Reader)rawValue;
        }
        else {
              throw new BasisSQLException(54274);
        }
        // Text of unknown length, or longer than the OPI file buffer, goes through a remote file.
        // Shorter text with a known length is read into memory and sent as a string. For example,
        // with a 4096-character buffer, a 1000-character value with a known length goes as a
        // string.
        if (!value.hasLength() || value.getLength() > con.getFileBufferSize()) {
              return mExtractConceptsFromStream(con, reader, type, max);
        }
        else {
              return mExtractConceptsFromStream(con, reader, value.getLength(), type, max);
        }
  }

  /**
   * Extract concepts from a character stream by writing it to a remote file.
   */
  private OpiConcept[] mExtractConceptsFromStream( final OpiConnection opiCon,
                                                     final Reader reader,
                                                     final String conType,
                                                     final int max)
        throws IOException, OpiException, SQLException
  {
        final OpiConcept[] concepts;
        final RemoteFile rfile;

        // Write the file
        if (opiCon.useUtf8ForServerFiles()) {
            // When the server files use UTF-8, the file is created in UTF-8 and a UTF-8 marker is
            // written before the text. Otherwise the connection's character encoding is used with
            // no marker.
            rfile = new RemoteFile(mConnection, StandardCharsets.UTF_8.name());
            rfile.writeUtf8MarkerToWriter();
        }
        else {
            rfile = new RemoteFile(mConnection, opiCon.getCharacterEncoding());
        }

        // The file is closed before its name is handed to OPI, and it is deleted in the finally
        // block whether or not extraction succeeds.
        try {
            rfile.write(reader);
            rfile.close();
            final String fName = rfile.getFilename();
            concepts = opiCon.extractConceptsFromFile(fName, conType, max, mConnection.getWait());
            mAddWarning(opiCon);
        }
        finally {
            rfile.delete();
        }

        return concepts;
  }

  /**
   * Read the whole character stream into a string and extract concepts
   * from it.
   */
  private OpiConcept[] mExtractConceptsFromStream( final OpiConnection opiCon, 
                                                   final Reader reader,
                                                   final int length,
                                                   final String conType,
                                                   final int max)
        throws IOException, OpiException
  {
        // The buffer is pre-sized to the declared length. The reader is copied in chunks of the
        // file buffer size, and the whole text is then sent in one call.
        final StringWriter writer = new StringWriter(length);
        Streams.copy(reader, writer, opiCon.getFileBufferSize());
        final OpiConcept[] conTemp =
            opiCon.extractConceptsFromCharString(
                writer.toString(),
                conType,
                max,
                mConnection.getWait());
        mAddWarning(opiCon);
        return conTemp;
  }

  /**
   * Extract concepts from a byte stream by writing it to a remote file.
   */
  OpiConcept[] mExtractConceptsFromStream( final OpiConnection opiCon, 
                                           final InputStream image, 
                                           final String conType, 
                                           final int max)
        throws IOException, OpiException, SQLException
  {
        final OpiConcept[] concepts;
        // Raw bytes are written to a remote file without a UTF-8 marker. The encoding given to the
        // file follows the same server setting as in the Reader variant.
        final RemoteFile rfile =
            new RemoteFile(mConnection, opiCon.useUtf8ForServerFiles()
                                            ? StandardCharsets.UTF_8.name()
                                            : opiCon.getCharacterEncoding());
        // Write the file
        try {
            rfile.write(image);
            rfile.close();
            final String fName = rfile.getFilename();
            concepts = opiCon.extractConceptsFromFile(fName, conType, max, mConnection.getWait());
            mAddWarning(opiCon);
        }
        finally {
            rfile.delete();
        }
        return concepts;
  }

    //----------

    public Object visit(final SQLRestoreResultSet restoreStat,
                        final SQLEnvironment env)
        throws SQLException
    {
        throw new UnreachableCodeException();
    }

    /**
     * This method interprets an SQLFindPredicate, the BASIS enhanced
     * SQL find operators, which are told apart by integer operator kinds.
     */
    public Object visit(final SQLFindPredicate findPred,
                        final SQLEnvironment env)
        throws SQLException
    {
        // Sets the inclusive flag for the right-hand pattern, so LIKE patterns inside a find
        // compile in the matching form. The caller's flag is restored in the finally block.
        final int operator = findPred.getOperator();
        final boolean oldInclusive = env.isInclusive();
        try {
            final String operatorStr;
            // The PH operators (ANY, WORDS, LIKE, IS) use inclusive patterns, while INC uses
            // non-inclusive ones, which keep wildcards outside quotes.
            switch (operator) {
                case SQLParserConstants.ANY: {
                    operatorStr = " PH ANY ";
                    env.setInclusive(true);
                    break;
                }
                case SQLParserConstants.WORDS:
                    operatorStr = " PH WORDS ";
                    env.setInclusive(true);
                    break;
                case SQLParserConstants.LIKE: {
                    operatorStr = " PH LIKE ";
                    env.setInclusive(true);
                    break;
                }
                case SQLParserConstants.INC:
                    operatorStr = " INC ";
                    env.setInclusive(false);
                    break;
                case SQLParserConstants.IS:
                    operatorStr = " PH IS ";
                    env.setInclusive(true);
                    break;
                default:
                    throw new UnreachableCodeException(operator);
            }
            // Both operands are rendered with the flag in effect. For example, a column c with PH
            // ANY and values x, y gives "c PH ANY x, y".
            final Object left = findPred.getLeft().accept(this, env);
            final Object right = findPred.getRight().accept(this, env);
            return left + operatorStr + right;
        }
        finally {
            env.setInclusive(oldInclusive);
        }
    }

    public Object visit(final SQLFindValues values,
                        final SQLEnvironment env)
        throws SQLException
    {
        // For example, ALL over values a and b gives "a & b". The list must not be empty, because
        // mJoinNodeList reads the first element unconditionally.
        final int kind = values.getKind();
        // ALL joins its values with " & ", while ANY and SOME use ", ".
        switch (kind) {
            case SQLParserConstants.ALL: {
                return mJoinNodeList(" & ", values, env);
            }
            case SQLParserConstants.ANY:
            case SQLParserConstants.SOME: {
                return mJoinNodeList(values, env);
            }
            default: {
                throw new UnreachableCodeException(kind);
            }
        }
    }

    /**
     * Operations needed to traverse specialized result sets handled as
     * a row.
     */
    private static interface RowActor
    {
            /**
             * One overload exists for each result-set family. visitRowActorStatement calls the
             * BasisResultSet form, and the thesaurus statements call the ThesaurusResultSet form
             * directly.
             */
            public void actOn(SQLRowActorStatement stmt,
                              BasisResultSet rs) throws SQLException;

            public void actOn(SQLRowActorStatement stmt,
                              ThesaurusResultSet rs) throws SQLException;
    }

    /**
     * Shared and stateless: it deletes the current row of whichever result set it is given.
     */
    private static RowActor gDeleteRowActor = new RowActor()
            {
            public void actOn(SQLRowActorStatement stmt,
                              BasisResultSet openColl)
                    throws SQLException
            {
                openColl.deleteRow();
            }

            public void actOn(SQLRowActorStatement stmt,
                              ThesaurusResultSet openColl)
                    throws SQLException
            {
                openColl.deleteRow();
            }
    };

    /**
     * Shared and stateless: it casts the statement to a checkout statement and either cancels the
     * row's checkout or checks the row out. It does nothing for thesaurus result sets.
     */
    private static RowActor gCheckoutRowActor = new RowActor()
        {
        public void actOn(SQLRowActorStatement stmt,
                          BasisResultSet openColl)
                throws SQLException
        {
            SQLCheckoutStatement checkout = (SQLCheckoutStatement)stmt;
            if (checkout.isCancel()) {
                openColl.cancelRowCheckout();
            }
            else {
                openColl.checkoutRow();
            }
        }
        public void actOn(SQLRowActorStatement stmt,
                          ThesaurusResultSet openColl)
                throws SQLException
        {
            // Do nothing
        }
    };

    //----------

    private static final String[] gExtractColumnNames =
            new String[] { "CONCEPT_WEIGHT", "CONCEPT_VALUE" };
    /**
     * JDBC types for the two concept columns, aligned index by index with gExtractColumnNames:
     * REAL for the weight and VARCHAR for the value.
     */
    private static final int[] gExtractColumnTypes =
            new int[] { Types.REAL, Types.VARCHAR };

}
