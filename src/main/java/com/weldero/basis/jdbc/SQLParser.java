/*
 * Parses Basis SQL text into SQLStatement and related node trees by recursive descent, one method
 * per grammar rule, each switching on the kind of the next token (jj_nt) and consuming tokens with
 * jj_consume_token. The static entry points parseSQL, parseIdentifier, parseTableName and
 * parseViewRestriction borrow a parser from a one-slot cache, reset the per-parse fields
 * mCurrentSchema and mParameterCount, call the matching rule, and hand the parser back.
 * TokenMgrError and ParseException become BasisSQLException 54381. Rules descend from Statement
 * through query, predicate and expression rules to literals and identifiers, and a
 * booleanExpressionOK flag lets a kind 182 group hold either a value or a whole condition. Where
 * one token cannot decide between alternatives, the jj_2_* methods scan ahead along the shared
 * token chain without consuming, and a parser instance holds mutable position state, so one parse
 * must finish before the same instance starts another.
 */
package com.weldero.basis.jdbc;

import com.vizdom.util.UnreachableCodeException;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Java Parser for the Basis SQL syntax.  Token kinds are the values
 * generated into {@link SQLParserConstants}.
 */
class SQLParser
    implements SQLParserConstants
{
    /**
     * Debug output here is limited to echoing the raw statement text in parseSQL; the other entry
     * points do not log.
     */
    private static final Logger gLog = Logger.getLogger(SQLParser.class);

    /**
     * One-slot cache of an idle parser, shared across threads through this static field and
     * guarded by the SQLParser class lock; it is null whenever the slot is empty or its parser has
     * been taken.
     */
    private static SQLParser gParser = null;

    /**
     * Takes the cached parser out of the slot under the class lock, so two concurrent callers
     * cannot receive the same instance: the second finds null and builds a new parser.
     * Construction and ReInit both read the first token at once, so a lexing error can surface
     * here as TokenMgrError. The callers make this call inside their try, so it still maps to code
     * 54381, but the taken parser is then not released and the slot stays empty until another
     * parse finishes.
     */
    private static SQLParser gAcquireParser( Reader reader )
    {
        SQLParser parser;

        synchronized( SQLParser.class )
        {
            parser = gParser;
            gParser = null;
        }

        // A new parser is built from the Reader; a reused one is pointed at the new Reader by
        // ReInit, which also starts a fresh token chain, so tokens from the previous parse are not
        // seen.
        if ( parser == null )
        {
            parser = new SQLParser( reader );
        }
        else
        {
            parser.ReInit( reader );
        }

        return parser;
    }

    /**
     * Puts a parser back only when the slot is empty; when several parsers were in use at once,
     * those that find it occupied are dropped, so at most one idle parser is kept between calls.
     */
    private static void gReleaseParser( SQLParser parser )
    {
        synchronized( SQLParser.class )
        {
            if ( gParser == null )
            {
                gParser = parser;
            }
        }
    }


    /**
     * Parses one complete statement through Statement, which requires kind 0, or kind 199
     * optionally followed by kind 0, after it. currentSchema becomes the owner for one-part names
     * in TableName and QualifiedColumnName; with a null schema such names fail with code 54298.
     * The returned statement carries the original text and the number of dynamic parameters, which
     * are numbered from 1 in order of appearance.
     */
    public static final SQLStatement parseSQL(
        final String sql,
        final String currentSchema )
            throws SQLException
    {
        if ( gLog.isDebugEnabled() )
        {
            gLog.debug( sql );
        }

        final Reader reader = new StringReader( sql );
        try
        {
            final SQLParser parser = gAcquireParser( reader );
            try
            {
                // Both per-parse fields are set before parsing because a cached instance keeps
                // values from its previous call; without the reset, parameter numbers would
                // continue from the last statement's count and a stale schema would be applied.
                parser.mCurrentSchema = currentSchema;
                parser.mParameterCount = 0;
                final SQLStatement statement = parser.Statement();
                statement.setSQLStatement( sql );
                // Read after Statement returns, so it equals the highest index handed out by
                // DynamicParameter, or 0 when the text has no parameters.
                statement.setParameterCount( parser.mParameterCount );
                return statement;
            }
            finally
            {
                // Released in a finally block so a parser that threw a ParseException or
                // BasisSQLException mid-parse is still reused; the next acquire resets its token
                // state through ReInit.
                gReleaseParser( parser );
            }
        }
        catch ( TokenMgrError e )
        {
            // Lexing failures (TokenMgrError) and grammar failures (ParseException) both become
            // BasisSQLException 54381 with the original as cause; SQLExceptions thrown by the
            // rules themselves, such as codes 54298 or 54394, pass through unchanged.
            throw new BasisSQLException( 54381, e );
        }
        catch ( ParseException e )
        {
            throw new BasisSQLException( 54381, e );
        }
    }

    /*
     * Parses a single identifier, which is quoted before parsing.
     * @return the identifier without quotes, in upper case
     */
    public static final String parseIdentifier(final String sql) throws SQLException {
        // The trimmed text is wrapped in double quotes before lexing, and StandaloneIdentifier
        // then accepts it only if it forms one identifier followed by kind 0. Identifier drops the
        // first and last characters of a kind 179 token and upper-cases the rest. Example: input "
        // Order Date " is lexed as "\"Order Date\"".
        final Reader reader = new StringReader("\"" + sql.trim() + "\"");
        try {
            final SQLParser parser = gAcquireParser(reader);
            try {
                // Identifier does not consult mCurrentSchema; the field is cleared so a schema
                // left by an earlier parse does not linger in the reused instance.
                parser.mCurrentSchema = null;
                return parser.StandaloneIdentifier();
            } finally {
                gReleaseParser(parser);
            }
        }
        catch (TokenMgrError e) {
            throw new BasisSQLException(54381, e);
        }
        catch (ParseException e) {
            throw new BasisSQLException(54381, e);
        }
    }

    public static final SQLTableName parseTableName(
        final String sql,
        final String currentSchema )
            throws SQLException
    {
        final String quoted;

        // Only the first '.' splits owner from table, and each part is trimmed and quoted
        // separately, so spaces around the dot are dropped while any later dots stay inside the
        // quoted table part. Example: " hr . staff " becomes "\"hr\".\"staff\"", which TableName
        // reads as two identifiers separated by kind 180.
        final int pos = sql.indexOf('.');
        if (pos == -1) {
            quoted = "\"" + sql.trim() + "\"";
        } else {
            quoted = "\"" + sql.substring(0, pos).trim() + "\".\"" + sql.substring(pos + 1).trim() + "\"";
        }

        final Reader reader = new StringReader( quoted );
        try
        {
            final SQLParser parser = gAcquireParser( reader );
            try
            {
                // TableName seeds its name list with this value, so a one-part name takes
                // currentSchema as owner and a null currentSchema makes such a name fail with code
                // 54298.
                parser.mCurrentSchema = currentSchema;

                return parser.TableName();
            }
            finally
            {
                gReleaseParser( parser );
            }
        }
        catch ( TokenMgrError e )
        {
            throw new BasisSQLException( 54381, e );
        }
        catch ( ParseException e )
        {
            throw new BasisSQLException( 54381, e );
        }
    }

    public static final SQLViewRestriction parseViewRestriction(
        final String sql,
        final String currentSchema )
            throws SQLException
    {
        // Parses a bare condition with the same BooleanExpression rule that follows kind 66 in
        // queries, not a full statement. Unlike parseSQL it neither logs the text nor asks for
        // kind 0 after the condition.
        final Reader reader = new StringReader( sql );
        try
        {
            final SQLParser parser = gAcquireParser( reader );
            try
            {
                parser.mCurrentSchema = currentSchema;
                // Reset and copied onto the result the same way as in parseSQL, so parameters
                // inside the restriction are numbered from 1 regardless of earlier parses.
                parser.mParameterCount = 0;
                final SQLViewRestriction restriction =
                    parser.ViewRestriction();
                restriction.setParameterCount( parser.mParameterCount );
                return restriction;
            }
            finally
            {
                gReleaseParser( parser );
            }
        }
        catch ( TokenMgrError e )
        {
            throw new BasisSQLException( 54381, e );
        }
        catch ( ParseException e )
        {
            throw new BasisSQLException( 54381, e );
        }
    }

    /**
     * Owner applied when TableName or QualifiedColumnName sees a name without an explicit owner;
     * may be null, in which case those rules throw code 54298 for such names.
     */
    private String mCurrentSchema;

    /**
     * Count of dynamic parameters consumed so far in the current parse; DynamicParameter
     * pre-increments it, so parameters get indexes 1, 2, 3 in textual order.
     */
    private int mParameterCount;

    /**
     * An integer constant is interpreted as a Java int.
     */
    public final int JavaInteger() throws ParseException
    {
        // Only kind 95 is accepted. A value beyond int range makes parseInt throw
        // NumberFormatException, which becomes a ParseException and so 54381 for the callers.
        Token t;
        t = jj_consume_token( 95 );
        try
        {
            return Integer.parseInt( t.image );
        }
        catch ( NumberFormatException e )
        {
            throw new ParseException( e.getMessage() );
        }
    }

    /**
     * Reads the token through IntegerToken, so a kind 96 token without a '.' is accepted as well
     * as kind 95. A value outside int range is reported directly as BasisSQLException 54381 rather
     * than being turned into a ParseException as in JavaInteger. Example: an image of 99999999999
     * makes parseInt fail and throws 54381.
     */
    public final int JavaSignedInteger() throws ParseException, SQLException
    {
        Token t = IntegerToken();
        try
        {
            return Integer.parseInt( t.image );
        }
        catch ( NumberFormatException e )
        {
            throw new BasisSQLException( 54381, e );
        }
    }

    private Token IntegerToken() throws ParseException
    {
        Token t;
        // Kind 95 is taken directly. For anything else the next token's image is checked for a
        // '.', and only without one must the token be kind 96. Example: a kind 96 token with image
        // 12.5 is refused before consuming, giving a ParseException at that token. jj_3R_26
        // performs the same test during lookahead, so IntegerPrimary's guard and this method agree
        // on what counts as an integer.
        switch ( jj_nt.kind )
        {
        case 95:
            t = jj_consume_token( 95 );
            break;
        default:
            // a numeric literal counts as an integer only without a decimal point
            if ( getToken( 1 ).image.indexOf( '.' ) == -1 )
            {
                t = jj_consume_token( 96 );
                break;
            }
            // Reports the unexpected token through jj_consume_token's mismatch path, which
            // restores the position and throws a ParseException naming the token's line and
            // column; the plain ParseException after it is reached only if that call returns.
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return t;
    }

    /**
     * An integer literal or a dynamic parameter.
     */
    private SQLPrimary IntegerPrimary() throws ParseException
    {
        SQLPrimary p;
        // jj_2_1 runs the integer test of IntegerToken (kind 95, or kind 96 whose image has no
        // '.') over one token without consuming it; if that fails, only a dynamic parameter, kind
        // 191, is accepted.
        if ( jj_2_1( 1 ) )
        {
            Token t = IntegerToken();
            // The literal keeps the token text unchanged with Types.INTEGER; no numeric conversion
            // happens here, so the value's range is not checked at parse time on this path.
            p = new SQLLiteral( Types.INTEGER, t.image );
        }
        else
        {
            switch ( jj_nt.kind )
            {
            case 191:
                p = DynamicParameter();
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
        }
        return p;
    }

    /**
     * An integer constant used by grammar rules that allow signed
     * constants.
     */
    public final SQLIntegerConstant IntegerConstant() throws ParseException
    {
        SQLPrimary p = IntegerPrimary();
        // IntegerConstant and UnsignedConstant parse identically through IntegerPrimary, which
        // reads no sign token; they differ only in the SIGNED or UNSIGNED flag handed to
        // SQLIntegerConstant.
        return new SQLIntegerConstant( p, SQLIntegerConstant.SIGNED );
    }

    /**
     * An integer constant used by grammar rules that allow only
     * unsigned constants.
     */
    public final SQLIntegerConstant UnsignedConstant() throws ParseException
    {
        SQLPrimary p = IntegerPrimary();
        return new SQLIntegerConstant( p, SQLIntegerConstant.UNSIGNED );
    }

    public final SQLFloatConstant FloatConstant() throws ParseException
    {
        SQLPrimary p;
        // Only kind 96 or a dynamic parameter is accepted, so a kind 95 token is rejected here
        // although IntegerPrimary takes it; the literal text is kept with Types.REAL.
        switch ( jj_nt.kind )
        {
        case 96:
        {
            Token t = jj_consume_token( 96 );
            p = new SQLLiteral( Types.REAL, t.image );
            break;
        }
        case 191:
            p = DynamicParameter();
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return new SQLFloatConstant( p );
    }

    public final SQLBooleanConstant BooleanConstant() throws ParseException
    {
        // Kinds 167 and 176 map to the shared SQLBooleanConstant.FALSE and TRUE values, while a
        // dynamic parameter is wrapped in a new SQLBooleanConstant. Both kinds are also in
        // Identifier's case list, so which meaning applies depends on the rule that reads them.
        switch ( jj_nt.kind )
        {
        case 167:
            jj_consume_token( 167 );
            return SQLBooleanConstant.FALSE;
        case 176:
            jj_consume_token( 176 );
            return SQLBooleanConstant.TRUE;
        case 191:
        {
            SQLDynamicParameter p = DynamicParameter();
            return new SQLBooleanConstant( p );
        }
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
    }

    /**
     * Many Basis identifiers can be either regular or delimited.
     */
    public final String Identifier() throws ParseException
    {
        String image;
        // Kind 65, kinds 117 to 121 and kinds 151 to 177 may stand as regular identifiers, and
        // their image is used as written; kind 179 instead has its first and last characters
        // removed. Example: a kind 179 image "\"Ab\"" yields Ab, which becomes AB after
        // upper-casing.
        switch ( jj_nt.kind )
        {
        case 65:
        case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        {
            Token t;
            // The inner switch repeats the outer case list exactly so each kind can be consumed by
            // its own value; its default branch cannot be reached from the outer cases.
            switch ( jj_nt.kind )
            {
            case 65: t = jj_consume_token( 65 ); break;
            case 117: t = jj_consume_token( 117 ); break;
            case 118: t = jj_consume_token( 118 ); break;
            case 119: t = jj_consume_token( 119 ); break;
            case 120: t = jj_consume_token( 120 ); break;
            case 121: t = jj_consume_token( 121 ); break;
            case 151: t = jj_consume_token( 151 ); break;
            case 152: t = jj_consume_token( 152 ); break;
            case 153: t = jj_consume_token( 153 ); break;
            case 154: t = jj_consume_token( 154 ); break;
            case 155: t = jj_consume_token( 155 ); break;
            case 156: t = jj_consume_token( 156 ); break;
            case 157: t = jj_consume_token( 157 ); break;
            case 158: t = jj_consume_token( 158 ); break;
            case 159: t = jj_consume_token( 159 ); break;
            case 160: t = jj_consume_token( 160 ); break;
            case 161: t = jj_consume_token( 161 ); break;
            case 162: t = jj_consume_token( 162 ); break;
            case 163: t = jj_consume_token( 163 ); break;
            case 164: t = jj_consume_token( 164 ); break;
            case 165: t = jj_consume_token( 165 ); break;
            case 166: t = jj_consume_token( 166 ); break;
            case 167: t = jj_consume_token( 167 ); break;
            case 168: t = jj_consume_token( 168 ); break;
            case 169: t = jj_consume_token( 169 ); break;
            case 170: t = jj_consume_token( 170 ); break;
            case 171: t = jj_consume_token( 171 ); break;
            case 172: t = jj_consume_token( 172 ); break;
            case 173: t = jj_consume_token( 173 ); break;
            case 174: t = jj_consume_token( 174 ); break;
            case 175: t = jj_consume_token( 175 ); break;
            case 176: t = jj_consume_token( 176 ); break;
            case 177: t = jj_consume_token( 177 ); break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            image = t.image;
            break;
        }
        case 179:
        {
            String quoted = jj_consume_token( 179 ).image;
            // substring(1, length - 1) needs an image of at least two characters; for a
            // two-character image the result is an empty name.
            image = quoted.substring( 1, quoted.length() - 1 );
            break;
        }
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        // Every identifier is upper-cased, including the kind 179 form, so ab and "\"ab\"" both
        // come back as AB; callers receive only upper-case names.
        return image.toUpperCase();
    }

    /**
     * Requires kind 0 immediately after the identifier, so any further token, such as a kind 180
     * and a second part, fails with ParseException instead of returning just the first part.
     */
    public final String StandaloneIdentifier() throws ParseException {
        String id = Identifier();
        jj_consume_token(0);
        return id;
    }

    public final SQLCursorName CursorName() throws ParseException
    {
        String name = Identifier();
        return new SQLCursorName( name );
    }

    public final SQLUnqualifiedColumnName UnqualifiedColumnName()
        throws ParseException
    {
        String name = Identifier();
        return new SQLUnqualifiedColumnName( name );
    }

    public final SQLTableName TableName() throws ParseException, SQLException
    {
        // The list starts with mCurrentSchema and gets one or two identifiers appended; the last
        // two entries become table and owner. Example with schema S: input A gives [S, A], owner S
        // and table A; input O, kind 180, A gives [S, O, A], owner O and table A, so the default
        // schema is ignored when an owner is written.
        LinkedList l = new LinkedList();
        l.addLast( mCurrentSchema );
        String s = Identifier();
        l.addLast( s );
        switch ( jj_nt.kind )
        {
        case 180:
            jj_consume_token( 180 );
            s = Identifier();
            l.addLast( s );
            break;
        default:
            break;
        }
        // Reading from the end is what lets the seeded schema be skipped when an explicit owner
        // was given: it is left at the head of the list unread.
        String table = (String)l.removeLast();
        String owner = (String)l.removeLast();
        // Reached only when a one-part name is parsed while mCurrentSchema is null, as in a call
        // with a null currentSchema; Identifier itself does not return null.
        if ( owner == null )
        {
            throw new BasisSQLException( 54298 );
        }
        return new SQLTableName( owner, table );
    }

    /**
     * Unlike TableName, both parts and kind 180 between them are required, and no default owner is
     * applied.
     */
    public final SQLThesaurusName ThesaurusName() throws ParseException
    {
        String owner = Identifier();
        jj_consume_token( 180 );
        String name = Identifier();
        return new SQLThesaurusName( owner, name );
    }

    public final SQLColumnName ColumnName() throws ParseException
    {
        // Two nulls are seeded before the identifiers so that removing the last three entries
        // works for one, two or three parts. Example: C gives owner null, table null, column C; T,
        // 180, C gives table T; O, 180, T, 180, C gives owner O. No current schema is applied
        // here, unlike QualifiedColumnName.
        LinkedList l = new LinkedList();
        l.addLast( null );
        l.addLast( null );
        String s = Identifier();
        l.addLast( s );
        switch ( jj_nt.kind )
        {
        case 180:
            jj_consume_token( 180 );
            s = Identifier();
            l.addLast( s );
            switch ( jj_nt.kind )
            {
            case 180:
                jj_consume_token( 180 );
                s = Identifier();
                l.addLast( s );
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        String column = (String)l.removeLast();
        String table = (String)l.removeLast();
        String owner = (String)l.removeLast();
        return new SQLColumnName( owner, table, column );
    }

    public final SQLName ColumnNameOrWildcardName() throws ParseException
    {
        // A kind 181 after a kind 180 ends the name as a wildcard, and only the qualifiers before
        // it are kept. Example: T, 180, 181 leaves [null, null, T] and yields a wildcard for table
        // T with null schema; S, 180, T, 180, 181 yields schema S and table T. A wildcard cannot
        // come first, since an identifier is read before any check.
        LinkedList l = new LinkedList();
        boolean wildcard = false;
        l.addLast( null );
        l.addLast( null );
        String s = Identifier();
        l.addLast( s );
        switch ( jj_nt.kind )
        {
        case 180:
            jj_consume_token( 180 );
            switch ( jj_nt.kind )
            {
            case 65:
            case 117: case 118: case 119: case 120: case 121:
            case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
            case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
            case 171: case 172: case 173: case 174: case 175: case 176: case 177:
            case 179:
                s = Identifier();
                l.addLast( s );
                switch ( jj_nt.kind )
                {
                case 180:
                    jj_consume_token( 180 );
                    switch ( jj_nt.kind )
                    {
                    case 65:
                    case 117: case 118: case 119: case 120: case 121:
                    case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
                    case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
                    case 171: case 172: case 173: case 174: case 175: case 176: case 177:
                    case 179:
                        s = Identifier();
                        l.addLast( s );
                        break;
                    case 181:
                        jj_consume_token( 181 );
                        wildcard = true;
                        break;
                    default:
                        jj_consume_token( -1 );
                        throw new ParseException();
                    }
                    break;
                default:
                    break;
                }
                break;
            case 181:
                jj_consume_token( 181 );
                wildcard = true;
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            break;
        default:
            break;
        }
        // With a wildcard no column was appended, so the last entry is the table and the one
        // before it the schema.
        if ( wildcard )
        {
            String table = (String)l.removeLast();
            String schema = (String)l.removeLast();
            return new SQLColumnNameWildcard( schema, table );
        }
        String column = (String)l.removeLast();
        String table = (String)l.removeLast();
        String schema = (String)l.removeLast();
        return new SQLColumnName( schema, table, column );
    }

    /**
     * A column name that must be qualified by at least a table name.
     */
    public final SQLColumnName QualifiedColumnName()
        throws ParseException, SQLException
    {
        // Like TableName, mCurrentSchema is seeded first, but at least one kind 180 separator is
        // required. Example with schema S: T, 180, C gives schema S, table T, column C; O, 180, T,
        // 180, C gives schema O. A lone name throws code 54362 carrying that name, before any
        // further token is consumed.
        LinkedList l = new LinkedList();
        l.addLast( mCurrentSchema );
        String s = Identifier();
        l.addLast( s );
        switch ( jj_nt.kind )
        {
        case 180:
        {
            jj_consume_token( 180 );
            l.addLast( Identifier() );
            switch ( jj_nt.kind )
            {
            case 180:
                jj_consume_token( 180 );
                l.addLast( Identifier() );
                break;
            default:
                break;
            }
            String column = (String)l.removeLast();
            String table = (String)l.removeLast();
            String schema = (String)l.removeLast();
            // Null only when a two-part name was parsed while mCurrentSchema is null; a three-part
            // name supplies its own schema.
            if ( schema == null )
            {
                throw new BasisSQLException( 54298 );
            }
            return new SQLColumnName( schema, table, column );
        }
        default:
            throw new BasisSQLException( 54362, s );
        }
    }

    public final SQLDataType DataType() throws ParseException
    {
        // Starts from Types.OTHER with length 0 and scale 0; each branch sets the JDBC type and a
        // default length, and an optional group of kind 182, an integer and kind 183 overrides the
        // length. Kind 82 leaves the type as Types.OTHER with length 0.
        boolean varying = false;
        int type = Types.OTHER;
        int length = 0;
        int scale = 0;
        switch ( jj_nt.kind )
        {
        // In the character branch, kinds 69, 70 and 72 default to length 0 while kinds 73 and 74
        // default to length 1; kind 71 after the first group, or kind 74 itself, marks the value
        // as varying.
        case 69:
        case 70:
        case 72:
        case 73:
        case 74:
            switch ( jj_nt.kind )
            {
            case 69:
            case 70:
            case 72:
                switch ( jj_nt.kind )
                {
                case 69:
                    jj_consume_token( 69 );
                    break;
                default:
                    break;
                }
                switch ( jj_nt.kind )
                {
                case 70:
                    jj_consume_token( 70 );
                    break;
                case 72:
                    jj_consume_token( 72 );
                    break;
                default:
                    jj_consume_token( -1 );
                    throw new ParseException();
                }
                switch ( jj_nt.kind )
                {
                case 71:
                    jj_consume_token( 71 );
                    varying = true;
                    break;
                default:
                    break;
                }
                switch ( jj_nt.kind )
                {
                case 182:
                    jj_consume_token( 182 );
                    length = JavaInteger();
                    jj_consume_token( 183 );
                    break;
                default:
                    break;
                }
                break;
            case 73:
            case 74:
                switch ( jj_nt.kind )
                {
                case 73:
                    jj_consume_token( 73 );
                    break;
                case 74:
                    jj_consume_token( 74 );
                    varying = true;
                    break;
                default:
                    jj_consume_token( -1 );
                    throw new ParseException();
                }
                length = 1;
                switch ( jj_nt.kind )
                {
                case 182:
                    jj_consume_token( 182 );
                    length = JavaInteger();
                    jj_consume_token( 183 );
                    break;
                default:
                    break;
                }
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            // The final character type follows the length as well as the keyword: a length over
            // 254 becomes LONGVARCHAR even for a fixed form, and up to 254 it is VARCHAR when
            // varying and CHAR otherwise. Example: kind 74 with 182, 300, 183 gives LONGVARCHAR
            // length 300; kind 74 alone gives VARCHAR length 1.
            if ( length > 254 )
            {
                type = Types.LONGVARCHAR;
            }
            else if ( varying )
            {
                type = Types.VARCHAR;
            }
            else
            {
                type = Types.CHAR;
            }
            break;
        case 75:
        case 76:
        case 86:
            switch ( jj_nt.kind )
            {
            case 75:
                jj_consume_token( 75 );
                type = Types.DECIMAL;
                break;
            case 76:
                jj_consume_token( 76 );
                type = Types.NUMERIC;
                break;
            case 86:
                jj_consume_token( 86 );
                type = Types.DECIMAL;
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            // Kinds 75 and 86 both map to DECIMAL and kind 76 to NUMERIC; length defaults to 15
            // and scale to 0, and a kind 184 inside the group adds the scale. Example: 182, 10,
            // 184, 2, 183 gives length 10 and scale 2.
            length = 15;
            switch ( jj_nt.kind )
            {
            case 182:
                jj_consume_token( 182 );
                length = JavaInteger();
                switch ( jj_nt.kind )
                {
                case 184:
                    jj_consume_token( 184 );
                    scale = JavaInteger();
                    break;
                default:
                    break;
                }
                jj_consume_token( 183 );
                break;
            default:
                break;
            }
            break;
        case 77:
            jj_consume_token( 77 );
            // Kind 77 yields FLOAT with a default length of 6 that the optional group can replace.
            length = 6;
            switch ( jj_nt.kind )
            {
            case 182:
                jj_consume_token( 182 );
                length = JavaInteger();
                jj_consume_token( 183 );
                break;
            default:
                break;
            }
            type = Types.FLOAT;
            break;
        case 78:
        case 79:
            switch ( jj_nt.kind )
            {
            case 78:
                jj_consume_token( 78 );
                type = Types.TIME;
                // TIME defaults to length 0 and TIMESTAMP to 6, and either default is replaced by
                // the optional integer group that follows.
                length = 0;
                break;
            case 79:
                jj_consume_token( 79 );
                type = Types.TIMESTAMP;
                length = 6;
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            switch ( jj_nt.kind )
            {
            case 182:
                jj_consume_token( 182 );
                length = JavaInteger();
                jj_consume_token( 183 );
                break;
            default:
                break;
            }
            break;
        case 80:
            jj_consume_token( 80 );
            // Kind 80 must be followed by kind 81 and gives DOUBLE with length 0; no length group
            // is read after it.
            jj_consume_token( 81 );
            type = Types.DOUBLE;
            break;
        case 82:
            jj_consume_token( 82 );
            break;
        case 83:
            jj_consume_token( 83 );
            type = Types.REAL;
            break;
        case 84:
            jj_consume_token( 84 );
            type = Types.SMALLINT;
            break;
        case 85:
            jj_consume_token( 85 );
            type = Types.DATE;
            break;
        case 87:
            jj_consume_token( 87 );
            type = Types.INTEGER;
            break;
        case 88:
            jj_consume_token( 88 );
            type = Types.BIT;
            break;
        case 89:
            jj_consume_token( 89 );
            type = Types.TINYINT;
            break;
        case 90:
            jj_consume_token( 90 );
            type = Types.BIGINT;
            break;
        case 91:
        case 92:
        case 93:
            switch ( jj_nt.kind )
            {
            case 91:
                jj_consume_token( 91 );
                type = Types.BINARY;
                break;
            case 92:
                jj_consume_token( 92 );
                type = Types.VARBINARY;
                break;
            case 93:
                jj_consume_token( 93 );
                type = Types.LONGVARBINARY;
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            switch ( jj_nt.kind )
            {
            case 182:
                jj_consume_token( 182 );
                length = JavaInteger();
                jj_consume_token( 183 );
                break;
            default:
                break;
            }
            break;
        case 94:
            jj_consume_token( 94 );
            type = Types.LONGVARCHAR;
            switch ( jj_nt.kind )
            {
            case 182:
                jj_consume_token( 182 );
                length = JavaInteger();
                jj_consume_token( 183 );
                break;
            default:
                break;
            }
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        // Lengths come from JavaInteger as written; apart from the 254 cut-over for character
        // types no bound is applied, and an int overflow fails in JavaInteger.
        return new SQLDataType( type, length, scale );
    }

    public final SQLExpressionList ExpressionList()
        throws ParseException, SQLException
    {
        // One or more expressions separated by kind 184; the loop stops at the first token that is
        // not kind 184 and leaves it for the caller.
        List l = new ArrayList();
        SQLExpression e = Expression();
        l.add( e );
        label_1 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 184:
                ;
                break;
            default:
                break label_1;
            }
            jj_consume_token( 184 );
            e = Expression();
            l.add( e );
        }
        return new SQLExpressionList( l );
    }

    public final SQLExpressionList WeightedExpressionList()
        throws ParseException, SQLException
    {
        // Same list shape as ExpressionList, but each element may carry a trailing kind 65 weight
        // through ExpressionOrWeightedExpression; InRHS uses it for its value list.
        List l = new ArrayList();
        SQLExpression e = ExpressionOrWeightedExpression();
        l.add( e );
        label_2 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 184:
                ;
                break;
            default:
                break label_2;
            }
            jj_consume_token( 184 );
            e = ExpressionOrWeightedExpression();
            l.add( e );
        }
        return new SQLExpressionList( l );
    }

    public final SQLExpressionList WildcardPatternList()
        throws ParseException, SQLException
    {
        // Elements are wildcard patterns, each with its own optional escape and weight; FindRHS
        // uses this list after a quantifier token.
        List l = new ArrayList();
        SQLExpression e = WildcardPattern();
        l.add( e );
        label_3 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 184:
                ;
                break;
            default:
                break label_3;
            }
            jj_consume_token( 184 );
            e = WildcardPattern();
            l.add( e );
        }
        return new SQLExpressionList( l );
    }

    public final SQLExpression Expression() throws ParseException, SQLException
    {
        // booleanExpressionOK is false, so a kind 182 group anywhere inside must hold a value
        // expression or expression list, not a condition.
        return ExpressionHelper( false );
    }

    public final SQLExpression ExpressionOrWeightedExpression()
        throws ParseException, SQLException
    {
        SQLExpression ex;
        ex = ExpressionHelper( false );
        // A kind 65 after a complete expression is read as a weight marker followed by an unsigned
        // integer or parameter. Kind 65 is also an identifier kind, but here it is taken as the
        // weight marker before any caller could read it as a name, whereas SelectItem, which calls
        // Expression, would read it as an alias.
        switch ( jj_nt.kind )
        {
        case 65:
        {
            jj_consume_token( 65 );
            SQLIntegerConstant weight = UnsignedConstant();
            ex = new SQLWeightedExpression( ex, weight );
            break;
        }
        default:
            break;
        }
        return ex;
    }

    public final SQLExpression ExpressionOrBooleanExpression()
        throws ParseException, SQLException
    {
        // Used by ExpressionPredicate; passing true lets a kind 182 group at the start of the
        // expression hold a whole condition, which comes back wrapped in SQLExpressionWrapper.
        return ExpressionHelper( true );
    }

    /**
     * Lowest level of the value grammar: Term operands joined by kinds 185 and 186, nested to the
     * left. Example: a, 185, b, 186, c becomes Binary(Binary(a, 185, b), 186, c).
     */
    public final SQLExpression ExpressionHelper( boolean booleanExpressionOK )
        throws ParseException, SQLException
    {
        SQLExpression a;
        a = Term( booleanExpressionOK );
        // If the first term was a wrapped condition it is returned at once so no operator is
        // applied to it; later terms are parsed with false, so only the leading operand can be a
        // condition.
        if ( booleanExpressionOK
            && a instanceof SQLExpressionWrapper
             )
        {
            return a;
        }
        label_4 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 185:
            case 186:
                ;
                break;
            default:
                break label_4;
            }
            Token t;
            switch ( jj_nt.kind )
            {
            case 185:
                t = jj_consume_token( 185 );
                break;
            case 186:
                t = jj_consume_token( 186 );
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            SQLExpression b = Term( false );
            a = new SQLBinaryExpression( a, t.kind, b );
        }
        return a;
    }

    /**
     * Middle level: Factor operands joined by kinds 181 and 187, nested to the left, so these bind
     * tighter than 185 and 186. Example: a, 185, b, 181, c parses as a 185 (b 181 c). Kind 181
     * after an operand is read as this operator; ColumnNameOrWildcardName and SelectList read it
     * as a wildcard only in other positions.
     */
    public final SQLExpression Term( boolean booleanExpressionOK )
        throws ParseException, SQLException
    {
        SQLExpression a;
        a = Factor( booleanExpressionOK );
        if ( booleanExpressionOK
            && a instanceof SQLExpressionWrapper
             )
        {
            return a;
        }
        label_5 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 181:
            case 187:
                ;
                break;
            default:
                break label_5;
            }
            Token t;
            switch ( jj_nt.kind )
            {
            case 181:
                t = jj_consume_token( 181 );
                break;
            case 187:
                t = jj_consume_token( 187 );
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            SQLExpression b = Factor( false );
            a = new SQLBinaryExpression( a, t.kind, b );
        }
        return a;
    }

    public final SQLExpression Factor( boolean booleanExpressionOK )
        throws ParseException, SQLException
    {
        // An optional leading kind 185 or 186 is a sign that wraps the rest in SQLUnaryExpression.
        // booleanExpressionOK is passed on only without a sign, since a signed operand cannot be a
        // condition. Only one sign token is read: in 186, 186, a the second sign reaches Primary,
        // whose case list lacks it, and fails.
        Token t = null;
        switch ( jj_nt.kind )
        {
        case 185:
        case 186:
            switch ( jj_nt.kind )
            {
            case 185:
                t = jj_consume_token( 185 );
                break;
            case 186:
                t = jj_consume_token( 186 );
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            break;
        default:
            break;
        }
        SQLExpression e = Concatenation( booleanExpressionOK
                                         && t == null
                                          );
        if ( t == null )
        {
            return e;
        }
        return new SQLUnaryExpression( t.kind, e );
    }

    public final SQLExpression Concatenation( boolean booleanExpressionOK )
        throws ParseException, SQLException
    {
        // A kind 188 after an operand is parsed together with its right operand and then rejected
        // with code 54397, so a malformed right operand reports a ParseException first.
        SQLExpression a;
        a = Timezone( booleanExpressionOK );
        if ( booleanExpressionOK
            && a instanceof SQLExpressionWrapper
             )
        {
            return a;
        }
        switch ( jj_nt.kind )
        {
        case 188:
            jj_consume_token( 188 );
            Timezone( false );
            throw new BasisSQLException( 54397 );
        default:
            return a;
        }
    }

    public final SQLExpression Timezone( boolean booleanExpressionOK )
        throws ParseException, SQLException
    {
        // An operand followed by kind 10 is wrapped in SQLTimezone: kind 40 gives a null zone,
        // while kinds 78 and 68 are followed by a Primary that supplies the zone. Example: p, 10,
        // 78, 68, z gives SQLTimezone(p, z).
        SQLExpression timezone = null;
        SQLExpression t = Primary( booleanExpressionOK );
        if ( booleanExpressionOK
            && t instanceof SQLExpressionWrapper
             )
        {
            return t;
        }
        switch ( jj_nt.kind )
        {
        case 10:
            jj_consume_token( 10 );
            switch ( jj_nt.kind )
            {
            case 40:
                jj_consume_token( 40 );
                break;
            case 78:
                jj_consume_token( 78 );
                jj_consume_token( 68 );
                // The zone is parsed with booleanExpressionOK false, so a kind 182 group here must
                // hold a value expression.
                timezone = Primary( false );
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            t = new SQLTimezone( t, timezone );
            break;
        default:
            break;
        }
        return t;
    }

    public final SQLExpression Primary( boolean booleanExpressionOK )
        throws ParseException, SQLException
    {
        SQLExpression e;
        // Dispatches on the first token to set functions, CAST (kind 14), names and wildcards,
        // literals, a kind 182 group, a kind 189 escape or a dynamic parameter. Kinds 78, 79 and
        // 85 are only in the literal list, so they always start DateTimeLiteral here. Kinds 117 to
        // 121 go to ColumnNameOrWildcardName, although JDBCEscape treats them as keywords after
        // kind 189.
        switch ( jj_nt.kind )
        {
        case 11:
        case 15:
        case 41:
        case 42:
        case 60:
            e = SetFunctionReference();
            break;
        case 14:
            e = CastExpression();
            break;
        case 65:
        case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179:
            e = ColumnNameOrWildcardName();
            break;
        case 78: case 79: case 85: case 95: case 96: case 98: case 101:
        case 104: case 105: case 106: case 109: case 110: case 111: case 112: case 113: case 114: case 115:
        case 116:
            e = Literal();
            break;
        case 182:
            jj_consume_token( 182 );
            // Inside a kind 182 group, kind 57 starts a subquery; the other listed kinds, which
            // include 26, 45 and 135 that begin predicates, go to BooleanExpressionList. The
            // closing kind 183 is consumed below for both forms.
            switch ( jj_nt.kind )
            {
            case 11: case 14: case 15: case 26: case 41: case 42: case 45: case 60: case 65:
            case 78: case 79: case 85: case 95: case 96: case 98: case 101:
            case 104: case 105: case 106: case 109: case 110: case 111: case 112: case 113: case 114: case 115:
            case 116: case 117: case 118: case 119: case 120: case 121: case 135:
            case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
            case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
            case 171: case 172: case 173: case 174: case 175: case 176: case 177:
            case 179: case 182: case 185: case 186: case 189: case 191:
                // booleanExpressionOK is forwarded, so whether the group may hold a condition
                // depends on how this Primary was reached.
                e = BooleanExpressionList( booleanExpressionOK );
                break;
            case 57:
            {
                SQLSubQuery subQuery = SubQuery();
                e = subQuery;
                break;
            }
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            jj_consume_token( 183 );
            break;
        case 189:
            e = JDBCEscape();
            break;
        case 191:
        {
            SQLDynamicParameter p = DynamicParameter();
            e = p;
            break;
        }
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return e;
    }

    /**
     * Kinds 110, 111 and 112 map to DATE, TIME and TIMESTAMP. The optional integer group after 111
     * or 112 is parsed, so an out-of-range value still fails, but the number is not stored in the
     * result.
     */
    public final SQLPseudoLiteral DateTimePseudoLiteral() throws ParseException
    {
        Token t;
        int type;
        switch ( jj_nt.kind )
        {
        case 110:
            t = jj_consume_token( 110 );
            type = Types.DATE;
            break;
        case 111:
            t = jj_consume_token( 111 );
            switch ( jj_nt.kind )
            {
            case 182:
                jj_consume_token( 182 );
                JavaInteger();
                jj_consume_token( 183 );
                break;
            default:
                break;
            }
            type = Types.TIME;
            break;
        case 112:
            t = jj_consume_token( 112 );
            switch ( jj_nt.kind )
            {
            case 182:
                jj_consume_token( 182 );
                JavaInteger();
                jj_consume_token( 183 );
                break;
            default:
                break;
            }
            type = Types.TIMESTAMP;
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return new SQLPseudoLiteral( type, t.image, t.kind );
    }

    public final SQLPseudoLiteral CharacterPseudoLiteral() throws ParseException
    {
        Token t;
        switch ( jj_nt.kind )
        {
        case 113:
            t = jj_consume_token( 113 );
            break;
        case 114:
            t = jj_consume_token( 114 );
            break;
        case 115:
            t = jj_consume_token( 115 );
            break;
        case 116:
            t = jj_consume_token( 116 );
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        // Kinds 113 to 116 all become CHAR pseudo-literals that keep their token kind; kind 116 is
        // also accepted in JDBCEscape, where it becomes the function name USER.
        return new SQLPseudoLiteral( Types.CHAR, t.image, t.kind );
    }

    public final SQLPseudoLiteral PseudoLiteral() throws ParseException
    {
        SQLPseudoLiteral r;
        switch ( jj_nt.kind )
        {
        case 110:
        case 111:
        case 112:
            r = DateTimePseudoLiteral();
            break;
        case 113:
        case 114:
        case 115:
        case 116:
            r = CharacterPseudoLiteral();
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return r;
    }

    public final SQLLiteral CharacterLiteral() throws ParseException
    {
        Token t;
        switch ( jj_nt.kind )
        {
        case 104:
            t = jj_consume_token( 104 );
            break;
        case 105:
            t = jj_consume_token( 105 );
            break;
        case 106:
            t = jj_consume_token( 106 );
            break;
        case 109:
            t = jj_consume_token( 109 );
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        // The image is kept as the token's text with Types.CHAR; this method does no unquoting or
        // escape processing.
        return new SQLLiteral( Types.CHAR, t.image );
    }

    public final SQLPrimary DateTimeLiteral() throws ParseException
    {
        int type;
        Token t;
        // Each keyword kind must be followed by one specific literal kind: 78 with 105 for TIME,
        // 79 with 106 for TIMESTAMP, 85 with 104 for DATE. A mismatched pair fails at the second
        // token. The same literal kinds follow 118, 119 and 117 inside JDBCEscape.
        switch ( jj_nt.kind )
        {
        case 78:
            jj_consume_token( 78 );
            t = jj_consume_token( 105 );
            type = Types.TIME;
            break;
        case 79:
            jj_consume_token( 79 );
            t = jj_consume_token( 106 );
            type = Types.TIMESTAMP;
            break;
        case 85:
            jj_consume_token( 85 );
            t = jj_consume_token( 104 );
            type = Types.DATE;
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return new SQLLiteral( type, t.image );
    }

    public final SQLPrimary Literal() throws ParseException
    {
        SQLPrimary v;
        switch ( jj_nt.kind )
        {
        case 78:
        case 79:
        case 85:
            v = DateTimeLiteral();
            break;
        case 95:
        case 96:
        case 98:
        case 101:
        {
            Token t;
            int type;
            // Numeric tokens keep their text: kinds 95 and 96 are typed NUMERIC, kind 98 DOUBLE
            // and kind 101 BIT. Unlike IntegerPrimary no '.' test is done, so both numeric kinds
            // are accepted whatever their image.
            switch ( jj_nt.kind )
            {
            case 95:
                t = jj_consume_token( 95 );
                type = Types.NUMERIC;
                break;
            case 96:
                t = jj_consume_token( 96 );
                type = Types.NUMERIC;
                break;
            case 98:
                t = jj_consume_token( 98 );
                type = Types.DOUBLE;
                break;
            case 101:
                t = jj_consume_token( 101 );
                type = Types.BIT;
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            v = new SQLLiteral( type, t.image );
            break;
        }
        case 104:
        case 105:
        case 106:
        case 109:
            v = CharacterLiteral();
            break;
        case 110:
        case 111:
        case 112:
        case 113:
        case 114:
        case 115:
        case 116:
            v = PseudoLiteral();
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return v;
    }

    /**
     * Accepts a character literal, a character pseudo-literal or a dynamic parameter; this is the
     * operand form for patterns, escape strings, thesaurus values, browse keys and folder names.
     */
    public final SQLPrimary CharacterConstant() throws ParseException
    {
        SQLPrimary v;
        switch ( jj_nt.kind )
        {
        case 104:
        case 105:
        case 106:
        case 109:
            v = CharacterLiteral();
            break;
        case 113:
        case 114:
        case 115:
        case 116:
            v = CharacterPseudoLiteral();
            break;
        case 191:
        {
            SQLDynamicParameter p = DynamicParameter();
            v = p;
            break;
        }
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return v;
    }

    public final SQLStringConstant StringConstant() throws ParseException
    {
        SQLPrimary v = CharacterConstant();
        return new SQLStringConstant( v );
    }

    /**
     * Parses a kind 189 escape holding either a typed date or time literal (kinds 117, 118, 119)
     * or a scalar function call introduced by kind 120. The closing kind 190 is consumed after the
     * switch for both forms.
     */
    public final SQLPrimary JDBCEscape() throws ParseException, SQLException
    {
        SQLPrimary e;
        jj_consume_token( 189 );
        switch ( jj_nt.kind )
        {
        case 117:
        case 118:
        case 119:
        {
            Token t;
            int type;
            switch ( jj_nt.kind )
            {
            case 117:
                jj_consume_token( 117 );
                t = jj_consume_token( 104 );
                type = Types.DATE;
                break;
            case 118:
                jj_consume_token( 118 );
                t = jj_consume_token( 105 );
                type = Types.TIME;
                break;
            case 119:
                jj_consume_token( 119 );
                t = jj_consume_token( 106 );
                type = Types.TIMESTAMP;
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            e = new SQLLiteral( type, t.image );
            break;
        }
        case 120:
        {
            jj_consume_token( 120 );
            String name;
            switch ( jj_nt.kind )
            {
            case 65:
            case 117: case 118: case 119: case 120: case 121:
            case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
            case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
            case 171: case 172: case 173: case 174: case 175: case 176: case 177:
            case 179:
                // The function name comes from Identifier and is therefore upper-cased; kind 116
                // is accepted as the fixed name USER.
                name = Identifier();
                break;
            case 116:
                jj_consume_token( 116 );
                name = "USER";
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            jj_consume_token( 182 );
            SQLExpressionList l;
            // An empty argument list, where kind 183 follows immediately, gives a null list rather
            // than an empty SQLExpressionList, so consumers must handle null.
            switch ( jj_nt.kind )
            {
            case 11: case 14: case 15: case 41: case 42: case 60: case 65:
            case 78: case 79: case 85: case 95: case 96: case 98: case 101:
            case 104: case 105: case 106: case 109: case 110: case 111: case 112: case 113: case 114: case 115:
            case 116: case 117: case 118: case 119: case 120: case 121:
            case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
            case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
            case 171: case 172: case 173: case 174: case 175: case 176: case 177:
            case 179: case 182: case 185: case 186: case 189: case 191:
                l = ExpressionList();
                break;
            default:
                l = null;
            }
            jj_consume_token( 183 );
            e = new SQLScalarFunctionReference( name, l );
            break;
        }
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        jj_consume_token( 190 );
        return e;
    }

    public final SQLCastExpression CastExpression()
        throws ParseException, SQLException
    {
        // The operand is an Expression or kind 46; with kind 46 the operand stays null. Kind 8
        // must then precede the target DataType, and kind 183 closes the cast.
        SQLExpression a = null;
        jj_consume_token( 14 );
        jj_consume_token( 182 );
        switch ( jj_nt.kind )
        {
        case 11: case 14: case 15: case 41: case 42: case 60: case 65:
        case 78: case 79: case 85: case 95: case 96: case 98: case 101:
        case 104: case 105: case 106: case 109: case 110: case 111: case 112: case 113: case 114: case 115:
        case 116: case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179: case 182: case 185: case 186: case 189: case 191:
            a = Expression();
            break;
        case 46:
            jj_consume_token( 46 );
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        jj_consume_token( 8 );
        SQLDataType dt = DataType();
        jj_consume_token( 183 );
        return new SQLCastExpression( a, dt );
    }

    /**
     * The counter is shared across the whole statement, including subqueries and escapes, so
     * indexes follow the left-to-right order of kind 191 tokens. Example: one parameter in the
     * select list and two in the condition get 1, 2 and 3. Lookahead scans never call this method,
     * so no index is handed out twice.
     */
    public final SQLDynamicParameter DynamicParameter() throws ParseException
    {
        jj_consume_token( 191 );
        return new SQLDynamicParameter( ++mParameterCount );
    }

    /**
     * With booleanExpressionOK, the group is parsed as a condition first. If no predicate operator
     * followed the first operand, ExpressionPredicate returned it in a
     * SQLBooleanExpressionWrapper; it is unwrapped here and treated as a value that may start a
     * kind 184 list. A real condition is wrapped in SQLExpressionWrapper and returned without
     * looking for a list.
     */
    public final SQLExpression BooleanExpressionList(
        boolean booleanExpressionOK )
            throws ParseException, SQLException
    {
        SQLExpression e;
        if ( booleanExpressionOK )
        {
            SQLBooleanExpression b = BooleanExpressionOrExpression();
            if ( b instanceof SQLBooleanExpressionWrapper )
            {
                e = ( (SQLBooleanExpressionWrapper)b ).getExpression();
            }
            else
            {
                return new SQLExpressionWrapper( b );
            }
        }
        else
        {
            e = Expression();
        }
        // A kind 184 after the first element makes a row list, whose later elements are plain
        // Expressions. Example: a, 184, b gives SQLExpressionList [a, b], which NullRHS expands
        // into one null test per element.
        switch ( jj_nt.kind )
        {
        case 184:
        {
            List l = new ArrayList();
            l.add( e );
            label_7 : while ( true )
            {
                switch ( jj_nt.kind )
                {
                case 184:
                    ;
                    break;
                default:
                    break label_7;
                }
                jj_consume_token( 184 );
                e = Expression();
                l.add( e );
            }
            return new SQLExpressionList( l );
        }
        default:
            break;
        }
        return e;
    }

    /**
     * Kinds 11, 41, 42 and 60 take either an optional kind 5 followed by any expression, or kind
     * 21 followed by a column name only. Kind 15 takes the same two forms plus a lone kind 181,
     * which gives SQLCountFunction. The function is recorded by its token kind.
     */
    public final SQLSetFunctionReference SetFunctionReference()
        throws ParseException, SQLException
    {
        SQLSetFunctionReference r;
        switch ( jj_nt.kind )
        {
        case 11:
        case 41:
        case 42:
        case 60:
        {
            Token t;
            switch ( jj_nt.kind )
            {
            case 11:
                t = jj_consume_token( 11 );
                break;
            case 41:
                t = jj_consume_token( 41 );
                break;
            case 42:
                t = jj_consume_token( 42 );
                break;
            case 60:
                t = jj_consume_token( 60 );
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            jj_consume_token( 182 );
            switch ( jj_nt.kind )
            {
            case 5:
            case 11: case 14: case 15: case 41: case 42: case 60: case 65:
            case 78: case 79: case 85: case 95: case 96: case 98: case 101:
            case 104: case 105: case 106: case 109: case 110: case 111: case 112: case 113: case 114: case 115:
            case 116: case 117: case 118: case 119: case 120: case 121:
            case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
            case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
            case 171: case 172: case 173: case 174: case 175: case 176: case 177:
            case 179: case 182: case 185: case 186: case 189: case 191:
            {
                switch ( jj_nt.kind )
                {
                case 5:
                    jj_consume_token( 5 );
                    break;
                default:
                    break;
                }
                SQLExpression e = Expression();
                // Kind 5 is consumed but not recorded, so the result is the same SQLAllFunction
                // with or without it.
                r = new SQLAllFunction( t.kind, e );
                break;
            }
            case 21:
            {
                jj_consume_token( 21 );
                SQLColumnName c = ColumnName();
                r = new SQLDistinctFunction( t.kind, c );
                break;
            }
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            jj_consume_token( 183 );
            break;
        }
        case 15:
            jj_consume_token( 15 );
            jj_consume_token( 182 );
            switch ( jj_nt.kind )
            {
            case 5:
            case 11: case 14: case 15: case 41: case 42: case 60: case 65:
            case 78: case 79: case 85: case 95: case 96: case 98: case 101:
            case 104: case 105: case 106: case 109: case 110: case 111: case 112: case 113: case 114: case 115:
            case 116: case 117: case 118: case 119: case 120: case 121:
            case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
            case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
            case 171: case 172: case 173: case 174: case 175: case 176: case 177:
            case 179: case 182: case 185: case 186: case 189: case 191:
            {
                switch ( jj_nt.kind )
                {
                case 5:
                    jj_consume_token( 5 );
                    break;
                default:
                    break;
                }
                SQLExpression e = Expression();
                r = new SQLAllFunction( 15, e );
                break;
            }
            case 21:
            {
                jj_consume_token( 21 );
                SQLColumnName c = ColumnName();
                r = new SQLDistinctFunction( 15, c );
                break;
            }
            case 181:
                jj_consume_token( 181 );
                r = new SQLCountFunction();
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            jj_consume_token( 183 );
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return r;
    }

    /**
     * Reads a restricted query: kind 5 may follow kind 57 but kind 21 is rejected with 54385, and
     * a kind 30, 13 clause or a kind 31 clause is parsed and then rejected with the same code. The
     * select list, kind 28 and a table reference list are required, and a kind 66 condition is
     * optional.
     */
    public final SQLSubQuery SubQuery() throws ParseException, SQLException
    {
        SQLBooleanExpression where = null;
        jj_consume_token( 57 );
        switch ( jj_nt.kind )
        {
        case 5:
        case 21:
            switch ( jj_nt.kind )
            {
            case 5:
                jj_consume_token( 5 );
                break;
            case 21:
                jj_consume_token( 21 );
                // Thrown right after kind 21 is consumed, before the select list is read.
                throw new BasisSQLException( 54385 );
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            break;
        default:
            break;
        }
        SQLNode g = SelectList();
        jj_consume_token( 28 );
        SQLTableReferenceList f = TableReferenceList();
        switch ( jj_nt.kind )
        {
        case 66:
            jj_consume_token( 66 );
            where = BooleanExpression();
            break;
        default:
            break;
        }
        switch ( jj_nt.kind )
        {
        case 30:
            jj_consume_token( 30 );
            jj_consume_token( 13 );
            ColumnNameList();
            // The column list is parsed before throwing, so a malformed list yields a
            // ParseException instead of code 54385.
            throw new BasisSQLException( 54385 );
        default:
            switch ( jj_nt.kind )
            {
            case 31:
                jj_consume_token( 31 );
                BooleanExpression();
                throw new BasisSQLException( 54385 );
            default:
                return new SQLSubQuery( g, f, where );
            }
        }
    }

    /**
     * Kinds 18 and 46 both produce SQLNull; anything in the expression start set is parsed as an
     * Expression.
     */
    public final SQLExpression ColumnSpec() throws ParseException, SQLException
    {
        SQLExpression c;
        switch ( jj_nt.kind )
        {
        case 11: case 14: case 15: case 41: case 42: case 60: case 65:
        case 78: case 79: case 85: case 95: case 96: case 98: case 101:
        case 104: case 105: case 106: case 109: case 110: case 111: case 112: case 113: case 114: case 115:
        case 116: case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179: case 182: case 185: case 186: case 189: case 191:
            c = Expression();
            break;
        case 18:
        case 46:
            switch ( jj_nt.kind )
            {
            case 18:
                jj_consume_token( 18 );
                break;
            case 46:
                jj_consume_token( 46 );
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            c = new SQLNull();
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return c;
    }

    public final SQLStringConstant ThesaurusColumnSpec()
        throws ParseException, SQLException
    {
        return StringConstant();
    }

    /**
     * The group between kinds 182 and 183 must hold at least one element; elements are separated
     * by kind 184 and may be expressions or the null forms of ColumnSpec.
     */
    public final SQLExpressionList RowValueConstructor()
        throws ParseException, SQLException
    {
        List l = new ArrayList();
        jj_consume_token( 182 );
        SQLExpression c = ColumnSpec();
        l.add( c );
        label_8 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 184:
                ;
                break;
            default:
                break label_8;
            }
            jj_consume_token( 184 );
            c = ColumnSpec();
            l.add( c );
        }
        jj_consume_token( 183 );
        return new SQLExpressionList( l );
    }

    /**
     * Kind 22 gives a SQLWeightSelectItem. A table wildcard is returned as is, so it cannot be
     * named. Otherwise an optional kind 8 followed by an identifier names the item; kind 8 may be
     * left out, so an identifier kind directly after an expression is taken as its name.
     */
    public final SQLNode SelectItem() throws ParseException, SQLException
    {
        SQLExpression e;
        switch ( jj_nt.kind )
        {
        case 11: case 14: case 15: case 41: case 42: case 60: case 65:
        case 78: case 79: case 85: case 95: case 96: case 98: case 101:
        case 104: case 105: case 106: case 109: case 110: case 111: case 112: case 113: case 114: case 115:
        case 116: case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179: case 182: case 185: case 186: case 189: case 191:
            e = Expression();
            break;
        case 22:
            jj_consume_token( 22 );
            e = new SQLWeightSelectItem();
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        if ( e instanceof SQLColumnNameWildcard )
        {
            return e;
        }
        SQLNode p;
        switch ( jj_nt.kind )
        {
        case 8:
        case 65:
        case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179:
        {
            SQLUnqualifiedColumnName n;
            switch ( jj_nt.kind )
            {
            case 8:
                jj_consume_token( 8 );
                break;
            default:
                break;
            }
            n = UnqualifiedColumnName();
            p = new SQLNamedExpression( n, e );
            break;
        }
        default:
            p = e;
        }
        return p;
    }

    /**
     * Either a lone kind 181, giving SQLSelectWildcard, or one or more items separated by kind
     * 184. A kind 181 cannot follow a 184 here because SelectItem's start set lacks it.
     */
    public final SQLNode SelectList() throws ParseException, SQLException
    {
        SQLNode n;
        List l = new ArrayList();
        switch ( jj_nt.kind )
        {
        case 11: case 14: case 15: case 22: case 41: case 42: case 60: case 65:
        case 78: case 79: case 85: case 95: case 96: case 98: case 101:
        case 104: case 105: case 106: case 109: case 110: case 111: case 112: case 113: case 114: case 115:
        case 116: case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179: case 182: case 185: case 186: case 189: case 191:
        {
            SQLNode p = SelectItem();
            l.add( p );
            label_9 : while ( true )
            {
                switch ( jj_nt.kind )
                {
                case 184:
                    ;
                    break;
                default:
                    break label_9;
                }
                jj_consume_token( 184 );
                p = SelectItem();
                l.add( p );
            }
            n = new SQLSelectList( l );
            break;
        }
        case 181:
            jj_consume_token( 181 );
            n = new SQLSelectWildcard();
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return n;
    }

    /**
     * Column name list includes unqualified identifiers only.
     */
    public final SQLUnqualifiedColumnNameList UnqualifiedColumnNameList()
        throws ParseException
    {
        // Each name is a single Identifier, so a kind 180 after a name ends the list and is left
        // to the caller.
        List l = new ArrayList();
        SQLUnqualifiedColumnName n = UnqualifiedColumnName();
        l.add( n );
        label_10 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 184:
                ;
                break;
            default:
                break label_10;
            }
            jj_consume_token( 184 );
            n = UnqualifiedColumnName();
            l.add( n );
        }
        return new SQLUnqualifiedColumnNameList( l );
    }

    public final SQLTableReference TableReference()
        throws ParseException, SQLException
    {
        SQLTableReference t;
        // Kind 189 followed by kind 121 encloses a joined table that must end with kind 190;
        // otherwise the joined table stands alone.
        switch ( jj_nt.kind )
        {
        case 65:
        case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179:
        case 182:
            t = JoinedTable();
            break;
        case 189:
            jj_consume_token( 189 );
            jj_consume_token( 121 );
            t = JoinedTable();
            jj_consume_token( 190 );
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return t;
    }

    /**
     * Starts from one TablePrimary and folds each join onto the left, so t1 joined to t2 joined to
     * t3 becomes Join(Join(t1, t2), t3). type starts at kind 33 and JoinOperator replaces it when
     * an operator precedes kind 37. Kinds 16 and 43 are rejected with code 54394 carrying the
     * words CROSS and NATURAL.
     */
    public final SQLTableReference JoinedTable()
        throws ParseException, SQLException
    {
        int type = 33;
        SQLTableReference t;
        t = TablePrimary();
        label_11 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 16:
                jj_consume_token( 16 );
                throw new BasisSQLException( 54394, "CROSS" );
            case 43:
                jj_consume_token( 43 );
                throw new BasisSQLException( 54394, "NATURAL" );
            case 29:
            case 33:
            case 37:
            case 38:
            case 56:
            {
                switch ( jj_nt.kind )
                {
                case 29:
                case 33:
                case 38:
                case 56:
                    type = JoinOperator();
                    break;
                default:
                    break;
                }
                jj_consume_token( 37 );
                SQLTableReference t2 = TablePrimary();
                // Each join needs a condition: kind 48 with a boolean condition, or kind 63 with a
                // column name list between kinds 182 and 183; a join with neither fails.
                switch ( jj_nt.kind )
                {
                case 48:
                {
                    jj_consume_token( 48 );
                    SQLBooleanExpression on1 = BooleanExpression();
                    t = new SQLJoinedTableOn( t, type, t2, on1 );
                    break;
                }
                case 63:
                {
                    jj_consume_token( 63 );
                    jj_consume_token( 182 );
                    SQLUnqualifiedColumnNameList using =
                        UnqualifiedColumnNameList();
                    jj_consume_token( 183 );
                    t = new SQLJoinedTableUsing( t, type, t2, using );
                    break;
                }
                default:
                    jj_consume_token( -1 );
                    throw new ParseException();
                }
                break;
            }
            default:
                break label_11;
            }
        }
        return t;
    }

    /**
     * A kind 182 group recurses into TableReference, which allows joins nested inside groups.
     */
    public final SQLTableReference TablePrimary()
        throws ParseException, SQLException
    {
        SQLTableReference t;
        switch ( jj_nt.kind )
        {
        case 65:
        case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179:
            t = CorrelatedTableName();
            break;
        case 182:
            jj_consume_token( 182 );
            t = TableReference();
            jj_consume_token( 183 );
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return t;
    }

    /**
     * An optional correlation name follows the table, with or without kind 8; when no identifier
     * kind comes next, the range name is null.
     */
    public final SQLTableReference CorrelatedTableName()
        throws ParseException, SQLException
    {
        String range;
        SQLTableName s = TableName();
        switch ( jj_nt.kind )
        {
        case 8:
        case 65:
        case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179:
            switch ( jj_nt.kind )
            {
            case 8:
                jj_consume_token( 8 );
                break;
            default:
                break;
            }
            range = Identifier();
            break;
        default:
            range = null;
            break;
        }
        return new SQLTablePrimary( s, range );
    }

    /**
     * Kinds 38, 56 and 33 are accepted, the first two with an optional kind 52; kind 29 is parsed
     * the same way and then rejected with code 54394 carrying its text in upper case. The value
     * returned is the operator's token kind, which JoinedTable stores as the join type.
     */
    public final int JoinOperator() throws ParseException, SQLException
    {
        Token t;
        boolean isFullFlag = true;
        switch ( jj_nt.kind )
        {
        case 29:
        case 38:
        case 56:
            switch ( jj_nt.kind )
            {
            case 29:
                t = jj_consume_token( 29 );
                isFullFlag = false;
                break;
            case 38:
                t = jj_consume_token( 38 );
                break;
            case 56:
                t = jj_consume_token( 56 );
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            switch ( jj_nt.kind )
            {
            case 52:
                jj_consume_token( 52 );
                break;
            default:
                break;
            }
            break;
        case 33:
            t = jj_consume_token( 33 );
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        if ( isFullFlag == false )
        {
            throw new BasisSQLException( 54394, t.image.toUpperCase() );
        }
        return t.kind;
    }

    /**
     * Passes false, so the condition must contain a predicate operator or a non-expression
     * predicate; a bare value ends in a ParseException from ExpressionPredicate.
     */
    public final SQLBooleanExpression BooleanExpression()
        throws ParseException, SQLException
    {
        return BooleanExpressionHelper( false );
    }

    public final SQLBooleanExpression BooleanExpressionOrExpression()
        throws ParseException, SQLException
    {
        return BooleanExpressionHelper( true );
    }

    /**
     * Lowest boolean level: BooleanAnd terms joined by kind 50 into one flat SQLBooleanOr list
     * rather than nested pairs. Example: a, 50, b, 50, c gives Or[a, b, c]. A lone term is
     * returned without an Or node.
     */
    public final SQLBooleanExpression BooleanExpressionHelper(
        boolean booleanExpressionOK )
            throws ParseException, SQLException
    {
        SQLBooleanExpression e = BooleanAnd( booleanExpressionOK );
        // A bare value wrapped by ExpressionPredicate is passed straight up to
        // BooleanExpressionList, which unwraps it; only the first term can be such a value, since
        // later terms use false.
        if ( booleanExpressionOK
            && e instanceof SQLBooleanExpressionWrapper
             )
        {
            return e;
        }
        switch ( jj_nt.kind )
        {
        case 50:
        {
            List l = new ArrayList();
            l.add( e );
            label_12 : while ( true )
            {
                switch ( jj_nt.kind )
                {
                case 50:
                    ;
                    break;
                default:
                    break label_12;
                }
                jj_consume_token( 50 );
                e = BooleanAnd( false );
                l.add( e );
            }
            return new SQLBooleanOr( l );
        }
        default:
            break;
        }
        return e;
    }

    /**
     * BooleanNot terms joined by kind 6 into a flat SQLBooleanAnd, so kind 6 binds tighter than
     * kind 50. Example: a, 50, b, 6, c gives Or[a, And[b, c]].
     */
    public final SQLBooleanExpression BooleanAnd( boolean booleanExpressionOK )
        throws ParseException, SQLException
    {
        SQLBooleanExpression e = BooleanNot( booleanExpressionOK );
        if ( booleanExpressionOK
            && e instanceof SQLBooleanExpressionWrapper
             )
        {
            return e;
        }
        switch ( jj_nt.kind )
        {
        case 6:
        {
            List l = new ArrayList();
            l.add( e );
            label_13 : while ( true )
            {
                switch ( jj_nt.kind )
                {
                case 6:
                    ;
                    break;
                default:
                    break label_13;
                }
                jj_consume_token( 6 );
                e = BooleanNot( false );
                l.add( e );
            }
            return new SQLBooleanAnd( l );
        }
        default:
            break;
        }
        return e;
    }

    /**
     * One optional kind 45 wraps the predicate in SQLBooleanNot, and the flag is cleared because a
     * negated operand cannot be a bare value. A second kind 45 would reach Predicate, whose case
     * list lacks 45, and fail.
     */
    public final SQLBooleanExpression BooleanNot( boolean booleanExpressionOK )
        throws ParseException, SQLException
    {
        boolean not = false;
        switch ( jj_nt.kind )
        {
        case 45:
            jj_consume_token( 45 );
            not = true;
            break;
        default:
            break;
        }
        SQLBooleanExpression e =
            Predicate( booleanExpressionOK && !not );
        if ( not )
        {
            e = new SQLBooleanNot( e );
        }
        return e;
    }

    /**
     * Kind 26 goes to ExistsPredicate, kind 135 to Native, and expression start kinds to
     * ExpressionPredicate.
     */
    public final SQLBooleanExpression Predicate( boolean booleanExpressionOK )
        throws ParseException, SQLException
    {
        SQLBooleanExpression p;
        switch ( jj_nt.kind )
        {
        case 11: case 14: case 15: case 41: case 42: case 60: case 65:
        case 78: case 79: case 85: case 95: case 96: case 98: case 101:
        case 104: case 105: case 106: case 109: case 110: case 111: case 112: case 113: case 114: case 115:
        case 116: case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179: case 182: case 185: case 186: case 189: case 191:
            p = ExpressionPredicate( booleanExpressionOK );
            break;
        case 26:
            p = ExistsPredicate();
            break;
        case 135:
            p = Native();
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return p;
    }

    /**
     * The subquery must sit between kinds 182 and 183, and SubQuery's restrictions apply to it.
     */
    public final SQLExistsPredicate ExistsPredicate()
        throws ParseException, SQLException
    {
        jj_consume_token( 26 );
        jj_consume_token( 182 );
        SQLSubQuery s = SubQuery();
        jj_consume_token( 183 );
        return new SQLExistsPredicate( s );
    }

    /**
     * The left operand is parsed with booleanExpressionOK true, so a leading kind 182 group may
     * already be a full condition; if so it is unwrapped and returned with no operator expected.
     * Otherwise the next token picks the predicate form. With no operator, the value is wrapped in
     * SQLBooleanExpressionWrapper only when the caller allows a bare value, which is how
     * BooleanExpressionList learns its group held a plain expression.
     */
    public final SQLBooleanExpression ExpressionPredicate(
        boolean booleanExpressionOK )
            throws ParseException, SQLException
    {
        SQLBooleanExpression cp;
        SQLBooleanExpression p;
        SQLExpression e = ExpressionOrBooleanExpression();
        if ( e instanceof SQLExpressionWrapper )
        {
            return ( (SQLExpressionWrapper)e ).getBooleanExpression();
        }
        switch ( jj_nt.kind )
        {
        case 12:
        case 32:
        case 39:
        // Kind 45 is listed because NegatableRHS accepts a leading kind 45 before kinds 12, 32 and
        // 39.
        case 45:
            cp = NegatableRHS( e );
            p = cp;
            break;
        case 36:
            cp = NullRHS( e );
            p = cp;
            break;
        case 53:
            cp = OverlapsRHS( e );
            p = cp;
            break;
        case 148:
        case 149:
            cp = FindRHS( e );
            p = cp;
            break;
        case 192:
        case 193:
        case 194:
        case 195:
        case 196:
        case 197:
            cp = ComparisonRHS( e );
            p = cp;
            break;
        default:
            if ( booleanExpressionOK )
            {
                p = new SQLBooleanExpressionWrapper( e );
                break;
            }
            else
            {
                jj_consume_token( -1 );
                throw new ParseException();
            }
        }
        return p;
    }

    /**
     * After the comparison operator, kind 5, 7 or 59 introduces a quantified subquery between
     * kinds 182 and 183; otherwise the right side is an expression that may carry a weight. The
     * quantifier is stored as its token kind.
     */
    public final SQLPredicate ComparisonRHS( SQLExpression e )
        throws ParseException, SQLException
    {
        SQLPredicate cp;
        int op = ComparisonOperator();
        switch ( jj_nt.kind )
        {
        case 5:
        case 7:
        case 59:
        {
            Token t;
            switch ( jj_nt.kind )
            {
            case 5:
                t = jj_consume_token( 5 );
                break;
            case 7:
                t = jj_consume_token( 7 );
                break;
            case 59:
                t = jj_consume_token( 59 );
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            jj_consume_token( 182 );
            SQLSubQuery s = SubQuery();
            jj_consume_token( 183 );
            cp = new SQLQuantifiedPredicate( e, op, t.kind, s );
            break;
        }
        case 11: case 14: case 15: case 41: case 42: case 60: case 65:
        case 78: case 79: case 85: case 95: case 96: case 98: case 101:
        case 104: case 105: case 106: case 109: case 110: case 111: case 112: case 113: case 114: case 115:
        case 116: case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179: case 182: case 185: case 186: case 189: case 191:
        {
            SQLExpression e2 = ExpressionOrWeightedExpression();
            cp = new SQLComparisonPredicate( e, op, e2 );
            break;
        }
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return cp;
    }

    /**
     * Returns the token kind of one of six operator tokens, 192 to 197; callers store this kind in
     * the predicate node. Kind 192 also serves as the assignment token in UpdateAssignment and in
     * the cluster and concept option lists.
     */
    public final int ComparisonOperator() throws ParseException
    {
        Token t;
        switch ( jj_nt.kind )
        {
        case 192:
            t = jj_consume_token( 192 );
            break;
        case 193:
            t = jj_consume_token( 193 );
            break;
        case 194:
            t = jj_consume_token( 194 );
            break;
        case 195:
            t = jj_consume_token( 195 );
            break;
        case 196:
            t = jj_consume_token( 196 );
            break;
        case 197:
            t = jj_consume_token( 197 );
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return t.kind;
    }

    /**
     * After the find operator, kind 5, 7 or 59 introduces a list of wildcard patterns between
     * kinds 182 and 183, wrapped in SQLFindValues with the quantifier kind; otherwise one
     * WildcardPattern is read, whose start kinds are those of CharacterConstant.
     */
    public final SQLPredicate FindRHS( SQLExpression l )
        throws ParseException, SQLException
    {
        SQLExpression r;
        int op = FindOperator();
        switch ( jj_nt.kind )
        {
        case 5:
        case 7:
        case 59:
        {
            Token t;
            switch ( jj_nt.kind )
            {
            case 5:
                t = jj_consume_token( 5 );
                break;
            case 7:
                t = jj_consume_token( 7 );
                break;
            case 59:
                t = jj_consume_token( 59 );
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            jj_consume_token( 182 );
            SQLExpressionList p = WildcardPatternList();
            jj_consume_token( 183 );
            r = new SQLFindValues( t.kind, p );
            break;
        }
        case 104:
        case 105:
        case 106:
        case 109:
        case 113:
        case 114:
        case 115:
        case 116:
        case 191:
            r = WildcardPattern();
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return new SQLFindPredicate( l, op, r );
    }

    /**
     * Kind 148 stands alone and is returned; kind 149 must be followed by kind 7, 36, 39 or 150,
     * and the kind of that second token is returned, so the 149 itself is not recorded. Example:
     * 149, 39 returns 39.
     */
    public final int FindOperator() throws ParseException
    {
        Token t;
        switch ( jj_nt.kind )
        {
        case 148:
            t = jj_consume_token( 148 );
            break;
        case 149:
            jj_consume_token( 149 );
            switch ( jj_nt.kind )
            {
            case 7:
                t = jj_consume_token( 7 );
                break;
            case 36:
                t = jj_consume_token( 36 );
                break;
            case 39:
                t = jj_consume_token( 39 );
                break;
            case 150:
                t = jj_consume_token( 150 );
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return t.kind;
    }

    /**
     * The optional kind 45 negates whichever of BetweenRHS, InRHS or LikeRHS follows, by wrapping
     * its result in SQLBooleanNot.
     */
    public final SQLBooleanExpression NegatableRHS( SQLExpression e )
        throws ParseException, SQLException
    {
        SQLBooleanExpression p;
        boolean not = false;
        switch ( jj_nt.kind )
        {
        case 45:
            jj_consume_token( 45 );
            not = true;
            break;
        default:
            break;
        }
        switch ( jj_nt.kind )
        {
        case 12:
            p = BetweenRHS( e );
            break;
        case 32:
            p = InRHS( e );
            break;
        case 39:
            p = LikeRHS( e );
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        if ( not )
        {
            p = new SQLBooleanNot( p );
        }
        return p;
    }

    /**
     * The lower bound is an Expression, which stops at kind 6 since 6 is not an expression
     * operator; the upper bound may carry a weight. Example: e, 12, a, 6, b gives Between(e, a,
     * b).
     */
    public final SQLBetweenPredicate BetweenRHS( SQLExpression e )
        throws ParseException, SQLException
    {
        jj_consume_token( 12 );
        SQLExpression e1 = Expression();
        jj_consume_token( 6 );
        SQLExpression e2 = ExpressionOrWeightedExpression();
        return new SQLBetweenPredicate( e, e1, e2 );
    }

    /**
     * The pattern comes from WildcardPattern, so it must be a character constant or parameter,
     * optionally with escape and weight; a column reference is not accepted as the pattern.
     */
    public final SQLLikePredicate LikeRHS( SQLExpression op1 )
        throws ParseException
    {
        jj_consume_token( 39 );
        SQLExpression op2 = WildcardPattern();
        return new SQLLikePredicate( op1, op2 );
    }

    /**
     * The escape string may follow as kind 25 with a string constant, or wrapped as 189, 25,
     * constant, 190; both give the same SQLWildcardPattern. A trailing kind 65 then adds a weight,
     * as in ExpressionOrWeightedExpression.
     */
    public final SQLExpression WildcardPattern() throws ParseException
    {
        SQLStringConstant e2 = null;
        SQLPrimary pattern = CharacterConstant();
        switch ( jj_nt.kind )
        {
        case 25:
        case 189:
            switch ( jj_nt.kind )
            {
            case 25:
                jj_consume_token( 25 );
                e2 = StringConstant();
                break;
            case 189:
                jj_consume_token( 189 );
                jj_consume_token( 25 );
                e2 = StringConstant();
                jj_consume_token( 190 );
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            break;
        default:
            ;
        }
        SQLExpression p = new SQLWildcardPattern( pattern, e2 );
        switch ( jj_nt.kind )
        {
        case 65:
        {
            jj_consume_token( 65 );
            SQLIntegerConstant weight = UnsignedConstant();
            p = new SQLWeightedExpression( p, weight );
            break;
        }
        default:
            break;
        }
        return p;
    }

    /**
     * The group between kinds 182 and 183 holds either a subquery starting with kind 57 or a
     * weighted value list; a single value gives a one-element list.
     */
    public final SQLInPredicate InRHS( SQLExpression e )
        throws ParseException, SQLException
    {
        SQLExpression i;
        jj_consume_token( 32 );
        jj_consume_token( 182 );
        switch ( jj_nt.kind )
        {
        case 11: case 14: case 15: case 41: case 42: case 60: case 65:
        case 78: case 79: case 85: case 95: case 96: case 98: case 101:
        case 104: case 105: case 106: case 109: case 110: case 111: case 112: case 113: case 114: case 115:
        case 116: case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179: case 182: case 185: case 186: case 189: case 191:
            i = WeightedExpressionList();
            break;
        case 57:
            i = SubQuery();
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        jj_consume_token( 183 );
        return new SQLInPredicate( e, i );
    }

    /**
     * After kind 36 and an optional kind 45, kind 46 is required. A row value from
     * BooleanExpressionList is expanded into one SQLNullPredicate per element joined by
     * SQLBooleanAnd, each negated separately when kind 45 was present. Example: [a, b] with 45
     * gives And[Not(Null a), Not(Null b)].
     */
    public final SQLBooleanExpression NullRHS( SQLExpression expr )
        throws ParseException
    {
        boolean not = false;
        jj_consume_token( 36 );
        switch ( jj_nt.kind )
        {
        case 45:
            jj_consume_token( 45 );
            not = true;
            break;
        default:
            break;
        }
        jj_consume_token( 46 );
        SQLBooleanExpression p;
        if ( expr instanceof SQLExpressionList )
        {
            List l = ( (SQLExpressionList)expr ).getList();
            List preds = new ArrayList( l.size() );
            for ( int i = 0; i < l.size(); i++ )
            {
                SQLExpression e = (SQLExpression)l.get( i );
                SQLBooleanExpression np = new SQLNullPredicate( e );
                if ( not )
                {
                    np = new SQLBooleanNot( np );
                }
                preds.add( np );
            }
            p = new SQLBooleanAnd( preds );
        }
        else
        {
            p = new SQLNullPredicate( expr );
            if ( not )
            {
                p = new SQLBooleanNot( p );
            }
        }
        return p;
    }

    /**
     * The right operand is a plain Expression; no checks on the operand types are made here.
     */
    public final SQLOverlapsPredicate OverlapsRHS( SQLExpression e )
        throws ParseException, SQLException
    {
        jj_consume_token( 53 );
        SQLExpression r = Expression();
        return new SQLOverlapsPredicate( e, r );
    }

    /**
     * Used after kinds 30 and 13 in QuerySpecification and SubQuery, and in the select lock
     * clause; names may have up to three parts.
     */
    public final SQLColumnNameList ColumnNameList()
        throws ParseException
    {
        List l = new ArrayList();
        SQLColumnName n = ColumnName();
        l.add( n );
        label_14 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 184:
                ;
                break;
            default:
                break label_14;
            }
            jj_consume_token( 184 );
            n = ColumnName();
            l.add( n );
        }
        return new SQLColumnNameList( l );
    }

    public final SQLOrderItemList OrderItemList() throws ParseException
    {
        List l = new ArrayList();
        SQLOrderItem i = OrderItem();
        l.add( i );
        label_15 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 184:
                ;
                break;
            default:
                break label_15;
            }
            jj_consume_token( 184 );
            i = OrderItem();
            l.add( i );
        }
        return new SQLOrderItemList( l );
    }

    /**
     * Defaults to ascending when neither kind 9 nor kind 20 follows; kind 9 is consumed without
     * changing the default.
     */
    public final boolean AscendingOrder() throws ParseException
    {
        boolean ascending = true;
        switch ( jj_nt.kind )
        {
        case 9:
        case 20:
            switch ( jj_nt.kind )
            {
            case 9:
                jj_consume_token( 9 );
                break;
            case 20:
                jj_consume_token( 20 );
                ascending = false;
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            break;
        default:
            ;
        }
        return ascending;
    }

    /**
     * Kinds 22 and 23 sort by weight, identifier kinds sort by a column name of up to three parts
     * with an optional direction, and kind 135 gives a native item. General expressions are not
     * accepted here, only column names.
     */
    public final SQLOrderItem OrderItem() throws ParseException
    {
        boolean ascending;
        SQLOrderItem t;
        switch ( jj_nt.kind )
        {
        case 22:
        case 23:
            t = OrderByWeight();
            break;
        case 65:
        case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179:
        {
            SQLColumnName n = ColumnName();
            ascending = AscendingOrder();
            t = new SQLOrderColumn( n, ascending );
            break;
        }
        case 135:
            t = Native();
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return t;
    }

    /**
     * Kinds 22 and 23 are interchangeable. With kind 44 the first flag is true; otherwise an
     * optional kind 55 is skipped and the flag is false. Either way an optional direction follows
     * and defaults to ascending. Example: 23, 44, 20 gives SQLOrderByWeight(true, false).
     */
    public final SQLOrderByWeight OrderByWeight() throws ParseException
    {
        SQLOrderByWeight w;
        boolean ascending = true;
        switch ( jj_nt.kind )
        {
        case 22:
            jj_consume_token( 22 );
            break;
        case 23:
            jj_consume_token( 23 );
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        switch ( jj_nt.kind )
        {
        case 44:
            jj_consume_token( 44 );
            switch ( jj_nt.kind )
            {
            case 9:
            case 20:
                switch ( jj_nt.kind )
                {
                case 9:
                    jj_consume_token( 9 );
                    break;
                case 20:
                    jj_consume_token( 20 );
                    ascending = false;
                    break;
                default:
                    jj_consume_token( -1 );
                    throw new ParseException();
                }
                break;
            default:
                ;
            }
            w = new SQLOrderByWeight( true, ascending );
            break;
        default:
            switch ( jj_nt.kind )
            {
            case 55:
                jj_consume_token( 55 );
                break;
            default:
                break;
            }
            switch ( jj_nt.kind )
            {
            case 9:
            case 20:
                switch ( jj_nt.kind )
                {
                case 9:
                    jj_consume_token( 9 );
                    break;
                case 20:
                    jj_consume_token( 20 );
                    ascending = false;
                    break;
                default:
                    jj_consume_token( -1 );
                    throw new ParseException();
                }
                break;
            default:
                ;
            }
            w = new SQLOrderByWeight( false, ascending );
            break;
        }
        return w;
    }

    /**
     * A kind 61 after the first query primary is rejected with code 54376 before anything after it
     * is parsed, so a query expression holds a single query.
     */
    public final SQLQueryExpression QueryExpression()
        throws ParseException, SQLException
    {
        SQLQueryExpression e;
        e = QueryPrimary();
        switch ( jj_nt.kind )
        {
        case 61:
            jj_consume_token( 61 );
            throw new BasisSQLException( 54376 );
        default:
            break;
        }
        return e;
    }

    /**
     * A kind 182 group recurses into QueryExpression, so groups around a query may nest to any
     * depth.
     */
    public final SQLQueryExpression QueryPrimary()
        throws ParseException, SQLException
    {
        SQLQueryExpression q;
        switch ( jj_nt.kind )
        {
        case 57:
            q = QuerySpecification();
            break;
        case 182:
            jj_consume_token( 182 );
            q = QueryExpression();
            jj_consume_token( 183 );
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return q;
    }

    /**
     * Reads kind 57, an optional 35, 131 pair setting optimize, an optional 5 or 21 where only 21
     * sets distinct, the select list and kind 28, then one of several source forms. Only the table
     * reference list, kind 126 and kind 131 sources accept the optional kind 66, 30 13 and 31
     * clauses; the cluster and kind 141 sources take none.
     */
    public final SQLQuerySpecification QuerySpecification()
        throws ParseException, SQLException
    {
        boolean distinct = false;
        boolean optimize = false;
        SQLFromClause from;
        SQLBooleanExpression where = null;
        SQLColumnNameList groupBy = null;
        SQLBooleanExpression having = null;
        jj_consume_token( 57 );
        switch ( jj_nt.kind )
        {
        case 35:
            jj_consume_token( 35 );
            jj_consume_token( 131 );
            optimize = true;
            break;
        default:
            break;
        }
        switch ( jj_nt.kind )
        {
        case 5:
        case 21:
            switch ( jj_nt.kind )
            {
            case 5:
                jj_consume_token( 5 );
                break;
            case 21:
                jj_consume_token( 21 );
                distinct = true;
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            break;
        default:
            break;
        }
        SQLNode g = SelectList();
        jj_consume_token( 28 );
        // Kind 151 is also an identifier kind, so one token cannot tell a table named by it from
        // the cluster form; jj_2_2 looks two tokens ahead and chooses ClusterReference only when
        // kind 151 is followed by kind 182.
        if ( jj_2_2( 2 ) )
        {
            jj_consume_token( 151 );
            jj_consume_token( 182 );
            from = ClusterReference();
            jj_consume_token( 183 );
        }
        else
        {
            switch ( jj_nt.kind )
            {
            case 65:
            case 117: case 118: case 119: case 120: case 121:
            case 126: case 131:
            case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
            case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
            case 171: case 172: case 173: case 174: case 175: case 176: case 177:
            case 179: case 182: case 189:
                switch ( jj_nt.kind )
                {
                case 65:
                case 117: case 118: case 119: case 120: case 121:
                case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
                case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
                case 171: case 172: case 173: case 174: case 175: case 176: case 177:
                case 179: case 182: case 189:
                    from = TableReferenceList();
                    break;
                case 126:
                {
                    jj_consume_token( 126 );
                    jj_consume_token( 182 );
                    SQLTableName table = TableName();
                    jj_consume_token( 183 );
                    // Kind 126 wraps a single table name, which TableName resolves with the
                    // current schema rules.
                    from = new SQLCheckoutTableReference( table );
                    break;
                }
                case 131:
                    jj_consume_token( 131 );
                    jj_consume_token( 182 );
                    // Kind 131 introduces an expression combining SQLResultSetNumber operands,
                    // parsed by ResultSetExpression.
                    from = ResultSetExpression();
                    jj_consume_token( 183 );
                    break;
                default:
                    jj_consume_token( -1 );
                    throw new ParseException();
                }
                switch ( jj_nt.kind )
                {
                case 66:
                    jj_consume_token( 66 );
                    where = BooleanExpression();
                    break;
                default:
                    break;
                }
                switch ( jj_nt.kind )
                {
                case 30:
                    jj_consume_token( 30 );
                    jj_consume_token( 13 );
                    groupBy = ColumnNameList();
                    break;
                default:
                    break;
                }
                switch ( jj_nt.kind )
                {
                case 31:
                    jj_consume_token( 31 );
                    having = BooleanExpression();
                    break;
                default:
                    break;
                }
                break;
            case 141:
            {
                // Kind 141 takes a folder name as a character constant, then kind 63 and a list of
                // correlated table names; no condition clauses follow this form.
                jj_consume_token( 141 );
                jj_consume_token( 182 );
                SQLPrimary folderName = CharacterConstant();
                jj_consume_token( 183 );
                jj_consume_token( 63 );
                jj_consume_token( 182 );
                SQLTableReferenceList tables = TableNameList();
                jj_consume_token( 183 );
                from = new SQLRestoreResultSet( folderName, tables );
                break;
            }
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
        }
        SQLQuerySpecification q =
            new SQLQuerySpecification(
                distinct,
                g,
                optimize,
                from,
                where,
                groupBy,
                having
                 );
        return q;
    }

    /**
     * Collects references separated by kind 184 and records whether any is a SQLJoinedTable, which
     * the list constructor receives as its second argument.
     */
    public final SQLTableReferenceList TableReferenceList()
        throws ParseException, SQLException
    {
        List l = new ArrayList();
        boolean joined = false;
        SQLTableReference t = TableReference();
        l.add( t );
        if ( t instanceof SQLJoinedTable )
        {
            joined = true;
        }
        label_16 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 184:
                ;
                break;
            default:
                break label_16;
            }
            jj_consume_token( 184 );
            t = TableReference();
            l.add( t );
            if ( t instanceof SQLJoinedTable )
            {
                joined = true;
            }
        }
        return new SQLTableReferenceList( l, joined );
    }

    /**
     * Plain correlated table names only, so joins are not accepted and the joined flag passed on
     * is false.
     */
    public final SQLTableReferenceList TableNameList()
        throws ParseException, SQLException
    {
        List l = new ArrayList();
        SQLTableReference t = CorrelatedTableName();
        l.add( t );
        label_17 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 184:
                ;
                break;
            default:
                break label_17;
            }
            jj_consume_token( 184 );
            t = CorrelatedTableName();
            l.add( t );
        }
        return new SQLTableReferenceList( l, false );
    }

    /**
     * Three precedence levels: kind 50 binds loosest, kind 6 with an optional kind 45 next, kind
     * 67 tightest; each level builds left-nested pairs. Example: 1, 50, 2, 6, 45, 3 gives Or(1,
     * And(2, 3, not true)).
     */
    public final SQLResultSetExpression ResultSetExpression()
        throws ParseException, SQLException
    {
        SQLResultSetExpression e;
        SQLResultSetExpression f;
        e = ResultSetAnd();
        label_18 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 50:
                ;
                break;
            default:
                break label_18;
            }
            jj_consume_token( 50 );
            f = ResultSetAnd();
            e = new SQLResultSetOr( e, f );
        }
        return e;
    }

    public final SQLResultSetExpression ResultSetAnd()
        throws ParseException, SQLException
    {
        SQLResultSetExpression e;
        SQLResultSetExpression f;
        e = ResultSetWith();
        label_19 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 6:
                ;
                break;
            default:
                break label_19;
            }
            // The NOT flag is reset for each kind 6, so it applies to that pair's right operand
            // only.
            boolean not = false;
            jj_consume_token( 6 );
            switch ( jj_nt.kind )
            {
            case 45:
                jj_consume_token( 45 );
                not = true;
                break;
            default:
                break;
            }
            f = ResultSetWith();
            e = new SQLResultSetAnd( e, f, not );
        }
        return e;
    }

    public final SQLResultSetExpression ResultSetWith()
        throws ParseException, SQLException
    {
        SQLResultSetExpression e;
        SQLResultSetExpression f;
        e = ResultSetFactor();
        label_20 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 67:
                ;
                break;
            default:
                break label_20;
            }
            jj_consume_token( 67 );
            f = ResultSetFactor();
            e = new SQLResultSetWith( e, f );
        }
        return e;
    }

    /**
     * Either a group between kinds 182 and 183 or an integer, optionally preceded by kind 198.
     * jj_2_3 with a one-token budget succeeds when the next token is kind 198 or an integer token;
     * the token after a kind 198 is then checked by JavaSignedInteger.
     */
    public final SQLResultSetExpression ResultSetFactor()
        throws ParseException, SQLException
    {
        SQLResultSetExpression r;
        switch ( jj_nt.kind )
        {
        case 182:
            jj_consume_token( 182 );
            r = ResultSetExpression();
            jj_consume_token( 183 );
            break;
        default:
            if ( jj_2_3( 1 ) )
            {
                switch ( jj_nt.kind )
                {
                case 198:
                    jj_consume_token( 198 );
                    break;
                default:
                    break;
                }
                int number = JavaSignedInteger();
                r = new SQLResultSetNumber( number );
            }
            else
            {
                jj_consume_token( -1 );
                throw new ParseException();
            }
        }
        return r;
    }

    /**
     * Reads an integer id, kind 47, an optional kind 198, then a kind 96 token whose image has a
     * '.' after at least one character; digits before the first '.' become the offset and the rest
     * the limit. Example: id 4 with image 10.25 gives offset 10, limit 25, id 4. Image 10. leaves
     * an empty limit and 10.2.3 leaves 2.3, so parseInt fails and code 54381 is thrown.
     */
    public final SQLClusterReference ClusterReference()
        throws ParseException, SQLException
    {
        int id = JavaInteger();
        jj_consume_token( 47 );
        switch ( jj_nt.kind )
        {
        case 198:
            jj_consume_token( 198 );
            break;
        default:
            break;
        }
        // The '.' test reads the next token without consuming it, so an image without a '.' or
        // starting with one is reported as a ParseException at that token.
        if ( getToken( 1 ).image.indexOf( '.' ) > 0 )
        {
            Token t = jj_consume_token( 96 );
            int start = 0;
            int end = t.image.indexOf( '.' );
            if ( end <= 0 )
            {
                assert end > 0 : end;
            }
            try
            {
                int offset = Integer.parseInt( t.image.substring(
                    start, end ) );
                int limit = Integer.parseInt( t.image.substring(
                    end + 1 ) );
                return new SQLClusterReference( offset, limit, id );
            }
            catch ( NumberFormatException nfe )
            {
                throw new BasisSQLException( 54381, nfe );
            }
        }
        else
        {
            jj_consume_token( -1 );
            throw new ParseException();
        }
    }

    /**
     * After the query, an optional kind 51, 13 clause adds order items, and an optional kind 27
     * clause sets lock: 54, 49 gives FALSE, 62 gives TRUE, and no clause leaves it null. A kind 47
     * column list after 62 is parsed and then rejected with code 54396.
     */
    public final SQLSelectStatement SelectStatement()
        throws ParseException, SQLException
    {
        SQLOrderItemList order = null;
        Boolean lock = null;
        SQLQueryExpression e = QueryExpression();
        switch ( jj_nt.kind )
        {
        case 51:
            jj_consume_token( 51 );
            jj_consume_token( 13 );
            order = OrderItemList();
            break;
        default:
            break;
        }
        switch ( jj_nt.kind )
        {
        case 27:
            jj_consume_token( 27 );
            switch ( jj_nt.kind )
            {
            case 54:
                jj_consume_token( 54 );
                jj_consume_token( 49 );
                lock = Boolean.FALSE;
                break;
            case 62:
                jj_consume_token( 62 );
                lock = Boolean.TRUE;
                switch ( jj_nt.kind )
                {
                case 47:
                    jj_consume_token( 47 );
                    UnqualifiedColumnNameList();
                    throw new BasisSQLException( 54396 );
                default:
                    break;
                }
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            break;
        default:
            break;
        }
        SQLSelectStatement s =
            new SQLSelectStatement( e, order, lock );
        return s;
    }

    /**
     * The target is a single unqualified name followed by kind 192. Kind 46 becomes SQLNull
     * directly; kind 18 is not accepted here, unlike ColumnSpec.
     */
    public final SQLUpdateAssignment UpdateAssignment()
        throws ParseException, SQLException
    {
        SQLUpdateAssignment a;
        SQLUnqualifiedColumnName c = UnqualifiedColumnName();
        jj_consume_token( 192 );
        switch ( jj_nt.kind )
        {
        case 46:
        {
            jj_consume_token( 46 );
            SQLNull e2 = new SQLNull();
            a = new SQLUpdateAssignment( c, e2 );
            break;
        }
        case 11: case 14: case 15: case 41: case 42: case 60: case 65:
        case 78: case 79: case 85: case 95: case 96: case 98: case 101:
        case 104: case 105: case 106: case 109: case 110: case 111: case 112: case 113: case 114: case 115:
        case 116: case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179: case 182: case 185: case 186: case 189: case 191:
        {
            SQLExpression e = Expression();
            a = new SQLUpdateAssignment( c, e );
            break;
        }
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return a;
    }

    public final SQLUpdateAssignmentList UpdateAssignmentList()
        throws ParseException, SQLException
    {
        List l = new ArrayList();
        SQLUpdateAssignment a = UpdateAssignment();
        l.add( a );
        label_21 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 184:
                ;
                break;
            default:
                break label_21;
            }
            jj_consume_token( 184 );
            a = UpdateAssignment();
            l.add( a );
        }
        return new SQLUpdateAssignmentList( l );
    }

    /**
     * After kind 62 and the table, kind 58 starts a plain assignment update; kinds 125 and 126
     * start the checkout form, where 125, 126 and 126, 125 set update true and a lone 126 sets it
     * false. Both forms accept an optional kind 66 followed by a condition or a kind 17 positioned
     * clause.
     */
    public final SQLStatement UpdateStatement()
        throws ParseException, SQLException
    {
        SQLStatement s;
        SQLNode where = null;
        jj_consume_token( 62 );
        SQLTableName t = TableName();
        switch ( jj_nt.kind )
        {
        case 58:
        {
            jj_consume_token( 58 );
            SQLUpdateAssignmentList alist = UpdateAssignmentList();
            switch ( jj_nt.kind )
            {
            case 66:
                jj_consume_token( 66 );
                // The condition start set includes kinds 26, 45 and 135, which begin predicates
                // without a leading expression; kind 17 instead selects PositionedWhere.
                switch ( jj_nt.kind )
                {
                case 11: case 14: case 15: case 26: case 41: case 42: case 45: case 60: case 65:
                case 78: case 79: case 85: case 95: case 96: case 98: case 101:
                case 104: case 105: case 106: case 109: case 110: case 111: case 112: case 113: case 114: case 115:
                case 116: case 117: case 118: case 119: case 120: case 121: case 135:
                case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
                case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
                case 171: case 172: case 173: case 174: case 175: case 176: case 177:
                case 179: case 182: case 185: case 186: case 189: case 191:
                    where = BooleanExpression();
                    break;
                case 17:
                    where = PositionedWhere();
                    break;
                default:
                    jj_consume_token( -1 );
                    throw new ParseException();
                }
                break;
            default:
                break;
            }
            s = new SQLUpdateStatement( t, alist, where );
            break;
        }
        case 125:
        case 126:
        {
            boolean update;
            switch ( jj_nt.kind )
            {
            case 125:
                jj_consume_token( 125 );
                jj_consume_token( 126 );
                update = true;
                break;
            case 126:
                jj_consume_token( 126 );
                switch ( jj_nt.kind )
                {
                case 125:
                    jj_consume_token( 125 );
                    update = true;
                    break;
                default:
                    update = false;
                    break;
                }
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            switch ( jj_nt.kind )
            {
            case 66:
                jj_consume_token( 66 );
                switch ( jj_nt.kind )
                {
                case 11: case 14: case 15: case 26: case 41: case 42: case 45: case 60: case 65:
                case 78: case 79: case 85: case 95: case 96: case 98: case 101:
                case 104: case 105: case 106: case 109: case 110: case 111: case 112: case 113: case 114: case 115:
                case 116: case 117: case 118: case 119: case 120: case 121: case 135:
                case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
                case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
                case 171: case 172: case 173: case 174: case 175: case 176: case 177:
                case 179: case 182: case 185: case 186: case 189: case 191:
                    where = BooleanExpression();
                    break;
                case 17:
                    where = PositionedWhere();
                    break;
                default:
                    jj_consume_token( -1 );
                    throw new ParseException();
                }
                break;
            default:
                break;
            }
            s = new SQLCheckoutStatement( t, update, where );
            break;
        }
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return s;
    }

    /**
     * Requires kinds 17 and 47 followed by a cursor name, which Identifier upper-cases.
     */
    public final SQLPositionedWhere PositionedWhere() throws ParseException
    {
        jj_consume_token( 17 );
        jj_consume_token( 47 );
        SQLCursorName cursor = CursorName();
        return new SQLPositionedWhere( cursor );
    }

    /**
     * After kinds 34 and 35 and the table, 18, 64 gives the no-values form. Otherwise an optional
     * column list between kinds 182 and 183 may come first, then either a query specification
     * (kind 57) or kind 64 with one row. The column list stays null when absent.
     */
    public final SQLInsertStatement InsertStatement()
        throws ParseException, SQLException
    {
        SQLInsertStatement q;
        SQLUnqualifiedColumnNameList c = null;
        jj_consume_token( 34 );
        jj_consume_token( 35 );
        SQLTableName t = TableName();
        switch ( jj_nt.kind )
        {
        case 18:
            jj_consume_token( 18 );
            jj_consume_token( 64 );
            q = new SQLInsertStatement( t );
            break;
        case 57:
        case 64:
        case 182:
        {
            switch ( jj_nt.kind )
            {
            case 182:
                jj_consume_token( 182 );
                c = UnqualifiedColumnNameList();
                jj_consume_token( 183 );
                break;
            default:
                break;
            }
            SQLNode n;
            switch ( jj_nt.kind )
            {
            case 57:
                n = QuerySpecification();
                break;
            case 64:
            {
                jj_consume_token( 64 );
                // Only one row is read; a kind 184 after the row's closing kind 183 is not
                // consumed here.
                SQLExpressionList l = RowValueConstructor();
                n = l;
                break;
            }
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            q = new SQLInsertStatement( t, c, n );
            break;
        }
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return q;
    }

    /**
     * Kinds 19 and 28 precede the table; the optional part after kind 66 is a boolean condition or
     * a positioned clause, and stays null when absent.
     */
    public final SQLDeleteStatement DeleteStatement()
        throws ParseException, SQLException
    {
        SQLNode condition = null;
        jj_consume_token( 19 );
        jj_consume_token( 28 );
        SQLTableName t = TableName();
        switch ( jj_nt.kind )
        {
        case 66:
            jj_consume_token( 66 );
            switch ( jj_nt.kind )
            {
            case 11: case 14: case 15: case 26: case 41: case 42: case 45: case 60: case 65:
            case 78: case 79: case 85: case 95: case 96: case 98: case 101:
            case 104: case 105: case 106: case 109: case 110: case 111: case 112: case 113: case 114: case 115:
            case 116: case 117: case 118: case 119: case 120: case 121: case 135:
            case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
            case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
            case 171: case 172: case 173: case 174: case 175: case 176: case 177:
            case 179: case 182: case 185: case 186: case 189: case 191:
                condition = BooleanExpression();
                break;
            case 17:
                condition = PositionedWhere();
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            break;
        default:
            break;
        }
        return new SQLDeleteStatement( t, condition );
    }

    /**
     * The argument must be a character literal between kinds 182 and 183; a parameter or
     * pseudo-literal is not accepted.
     */
    public final SQLNative Native() throws ParseException
    {
        jj_consume_token( 135 );
        jj_consume_token( 182 );
        SQLLiteral l = CharacterLiteral();
        jj_consume_token( 183 );
        return new SQLNative( l );
    }

    public final SQLViewRestriction ViewRestriction()
        throws ParseException, SQLException
    {
        SQLBooleanExpression e = BooleanExpression();
        return new SQLViewRestriction( e );
    }

    /**
     * After kind 131, jj_2_4 decides whether an id follows: with a one-token budget it succeeds
     * when the next token is kind 198 or an integer token. Without one, the no-argument form is
     * built.
     */
    public final SQLBrowseHistoryStatement BrowseHistoryStatement()
        throws ParseException, SQLException
    {
        SQLBrowseHistoryStatement b;
        jj_consume_token( 131 );
        if ( jj_2_4( 1 ) )
        {
            switch ( jj_nt.kind )
            {
            case 198:
                jj_consume_token( 198 );
                break;
            default:
                break;
            }
            // An id outside int range is reported by JavaSignedInteger as code 54381.
            int id = JavaSignedInteger();
            b = new SQLBrowseHistoryStatement( id );
        }
        else
        {
            b = new SQLBrowseHistoryStatement();
        }
        return b;
    }

    /**
     * Same shape as BrowseHistoryStatement, guarded by jj_2_5, but builds a drop statement;
     * reached from DropStatement after kind 24.
     */
    public final SQLDropHistoryStatement DropHistoryStatement()
        throws ParseException, SQLException
    {
        SQLDropHistoryStatement d;
        jj_consume_token( 131 );
        if ( jj_2_5( 1 ) )
        {
            switch ( jj_nt.kind )
            {
            case 198:
                jj_consume_token( 198 );
                break;
            default:
                break;
            }
            int id = JavaSignedInteger();
            d = new SQLDropHistoryStatement( id );
        }
        else
        {
            d = new SQLDropHistoryStatement();
        }
        return d;
    }

    /**
     * The column must be qualified by at least a table through QualifiedColumnName. Kind 122 sets
     * hasCount even without a count group, leaving count 0, and kind 28 introduces an optional
     * key.
     */
    public final SQLBrowseIndexStatement BrowseIndexStatement()
        throws ParseException, SQLException
    {
        SQLColumnName column;
        SQLPrimary key = null;
        boolean hasCount = false;
        int count = 0;
        jj_consume_token( 132 );
        jj_consume_token( 47 );
        column = QualifiedColumnName();
        switch ( jj_nt.kind )
        {
        case 122:
            jj_consume_token( 122 );
            hasCount = true;
            switch ( jj_nt.kind )
            {
            case 182:
                jj_consume_token( 182 );
                count = JavaInteger();
                jj_consume_token( 183 );
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        switch ( jj_nt.kind )
        {
        case 28:
            jj_consume_token( 28 );
            key = CharacterConstant();
            break;
        default:
            break;
        }
        SQLBrowseIndexStatement b =
            new SQLBrowseIndexStatement( column, key, hasCount, count );
        return b;
    }

    /**
     * Relation names are single identifiers, upper-cased, separated by kind 184; at least one is
     * required.
     */
    public final SQLThesaurusRelationList ThesaurusRelationList()
        throws ParseException
    {
        List l = new ArrayList();
        String r = Identifier();
        l.add( r );
        label_22 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 184:
                ;
                break;
            default:
                break label_22;
            }
            jj_consume_token( 184 );
            r = Identifier();
            l.add( r );
        }
        return new SQLThesaurusRelationList( l );
    }

    /**
     * Returns the token kind, which BrowseThesaurusStatement keeps as outputFormat; kind 5 is also
     * that method's default format.
     */
    public final int ThesaurusFormat() throws ParseException
    {
        Token t;
        switch ( jj_nt.kind )
        {
        case 5:
            t = jj_consume_token( 5 );
            break;
        case 128:
            t = jj_consume_token( 128 );
            break;
        case 134:
            t = jj_consume_token( 134 );
            break;
        case 147:
            t = jj_consume_token( 147 );
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return t.kind;
    }

    /**
     * Options come in a fixed order: optional kind 129, then a format or a kind 130 relation list,
     * then 146, 133, a 122 count, a 28 key and a 140 exclusion list. outputFormat starts at 5 and
     * explicit at false; choosing a format or 133 sets explicit, which later disables the
     * exclusion list.
     */
    public final SQLBrowseThesaurusStatement BrowseThesaurusStatement()
        throws ParseException, SQLException
    {
        SQLBrowseThesaurusStatement browseRelations;
        SQLName name;
        boolean explicit = false;
        boolean hierarchical = false;
        boolean includeTraditional = false;
        SQLThesaurusRelationList relations = null;
        int outputFormat = 5;
        boolean hasCount = false;
        int count = 0;
        SQLPrimary key = null;
        SQLThesaurusRelationList excluded = null;
        jj_consume_token( 142 );
        // Kind 47 selects a column-based browse through QualifiedColumnName; an identifier starts
        // a thesaurus name of exactly two parts.
        switch ( jj_nt.kind )
        {
        case 47:
            jj_consume_token( 47 );
            name = QualifiedColumnName();
            break;
        case 65:
        case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179:
            name = ThesaurusName();
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        switch ( jj_nt.kind )
        {
        case 129:
            jj_consume_token( 129 );
            break;
        default:
            break;
        }
        switch ( jj_nt.kind )
        {
        case 5:
        case 128:
        case 130:
        case 134:
        case 147:
            switch ( jj_nt.kind )
            {
            case 5:
            case 128:
            case 134:
            case 147:
                outputFormat = ThesaurusFormat();
                explicit = true;
                break;
            case 130:
                jj_consume_token( 130 );
                jj_consume_token( 182 );
                relations = ThesaurusRelationList();
                jj_consume_token( 183 );
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            break;
        default:
            break;
        }
        if ( jj_2_6( 1 ) )
        {
            // Kind 146 is consumed only when the format is not 147; otherwise it stays unread, and
            // when reached through Statement the end check there then raises a ParseException.
            if ( outputFormat != 147 )
            {
                jj_consume_token( 146 );
                includeTraditional = true;
            }
        }
        if ( jj_2_7( 1 ) )
        {
            // Kind 133 is consumed only with no relation list and a format of 134 or 5, the
            // default; otherwise it is left unread in the same way.
            if ( relations == null
                && ( outputFormat == 134 || outputFormat == 5 )
                 )
            {
                jj_consume_token( 133 );
                explicit = true;
                hierarchical = true;
            }
        }
        switch ( jj_nt.kind )
        {
        case 122:
            jj_consume_token( 122 );
            hasCount = true;
            switch ( jj_nt.kind )
            {
            case 182:
                jj_consume_token( 182 );
                count = JavaInteger();
                jj_consume_token( 183 );
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        switch ( jj_nt.kind )
        {
        case 28:
            jj_consume_token( 28 );
            key = CharacterConstant();
            break;
        default:
            break;
        }
        if ( jj_2_8( 1 ) )
        {
            // The exclusion list is read only when neither an explicit format nor 133 was given; a
            // relation list does not set explicit, so both lists can be present.
            if ( !explicit )
            {
                jj_consume_token( 140 );
                jj_consume_token( 182 );
                excluded = ThesaurusRelationList();
                jj_consume_token( 183 );
            }
        }
        // The relation-based constructor is used when either list was given, and outputFormat is
        // then not passed on. Example: 130 with [A, B] gives relations [A, B] and excluded null.
        if ( relations != null || excluded != null )
        {
            browseRelations = new SQLBrowseThesaurusStatement(
                name, key, relations, excluded,
                hierarchical, hasCount, includeTraditional,
                count
                 );
        }
        else
        {
            browseRelations = new SQLBrowseThesaurusStatement(
                name, key, outputFormat,
                hierarchical, hasCount, includeTraditional,
                count
                 );
        }
        return browseRelations;
    }

    /**
     * With kind 47, a two-part thesaurus name must be followed by kind 140 and only its name part
     * is kept; otherwise a single identifier is followed by kind 144 or 145. The kind of that last
     * token is passed to the statement.
     */
    public final SQLBrowseThesInfoStatement BrowseThesInfoStatement()
        throws ParseException
    {
        String name;
        Token t;
        jj_consume_token( 143 );
        switch ( jj_nt.kind )
        {
        case 47:
        {
            jj_consume_token( 47 );
            SQLThesaurusName qualifiedName = ThesaurusName();
            t = jj_consume_token( 140 );
            name = qualifiedName.getName();
            break;
        }
        case 65:
        case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179:
            name = Identifier();
            switch ( jj_nt.kind )
            {
            case 144:
                t = jj_consume_token( 144 );
                break;
            case 145:
                t = jj_consume_token( 145 );
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return new SQLBrowseThesInfoStatement( name, t.kind );
    }

    /**
     * Reads zero or more assignments, each a kind 123, 127, 136 or 137 token followed by a string
     * constant, in any order. The set array maps these kinds to slots 0 to 3 so each may appear
     * once, so the list holds at most four entries.
     */
    public final List<SQLThesaurusAssignment> ThesaurusAssignmentList()
        throws ParseException, SQLException
    {
        Token t = null;
        final int COUNT = 4;
        boolean[] set = new boolean[COUNT];
        int ordinal = -1;
        List<SQLThesaurusAssignment> list = new ArrayList<SQLThesaurusAssignment>( COUNT );
        for ( int i = 0; i < COUNT; i++ )
        {
            set[i] = false;
        }
        label_23 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 123:
            case 127:
            case 136:
            case 137:
            {
                switch ( jj_nt.kind )
                {
                case 123:
                    t = jj_consume_token( 123 );
                    break;
                case 127:
                    t = jj_consume_token( 127 );
                    break;
                case 136:
                    t = jj_consume_token( 136 );
                    break;
                case 137:
                    t = jj_consume_token( 137 );
                    break;
                default:
                    jj_consume_token( -1 );
                    throw new ParseException();
                }
                SQLStringConstant value = ThesaurusColumnSpec();
                switch ( t.kind )
                {
                case 123:
                    ordinal = 0;
                    break;
                case 127:
                    ordinal = 1;
                    break;
                case 136:
                    ordinal = 2;
                    break;
                case 137:
                    ordinal = 3;
                    break;
                default:
                    // Not reachable, because the switch above admits only the four kinds mapped
                    // here.
                    throw new UnreachableCodeException();
                }
                // each kind of assignment may appear only once
                if ( set[ordinal] )
                {
                    // generateParseException reports token.next, which here is the token after the
                    // repeated assignment's value, so the reported position lies just past the
                    // duplicate; parseSQL turns this into code 54381.
                    throw generateParseException();
                }
                set[ordinal] = true;
                SQLThesaurusAssignment a = new SQLThesaurusAssignment( t.kind, value );
                list.add( a );
                break;
            }
            default:
                break label_23;
            }
        }
        return list;
    }

    /**
     * After kinds 34 and 35 and the thesaurus name, the entry is either relation then value, or
     * kind 139, value, relation, value; oValue stays null in the first form. An optional
     * assignment list follows.
     */
    public final SQLThesaurusInsertStatement ThesaurusInsertStatement()
        throws ParseException, SQLException
    {
        SQLStringConstant oValue = null;
        String relation;
        SQLStringConstant rValue;
        jj_consume_token( 34 );
        jj_consume_token( 35 );
        SQLThesaurusName name = ThesaurusName();
        switch ( jj_nt.kind )
        {
        case 65:
        case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179:
            relation = Identifier();
            rValue = ThesaurusColumnSpec();
            break;
        case 139:
            jj_consume_token( 139 );
            rValue = ThesaurusColumnSpec();
            relation = Identifier();
            oValue = ThesaurusColumnSpec();
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        List<SQLThesaurusAssignment> assignmentList = ThesaurusAssignmentList();
        return new SQLThesaurusInsertStatement( name, relation, rValue, oValue, assignmentList );
    }

    /**
     * Same two entry shapes as ThesaurusInsertStatement after kinds 19 and 28, with no assignment
     * list.
     */
    public final SQLThesaurusDeleteStatement ThesaurusDeleteStatement()
        throws ParseException, SQLException
    {
        SQLStringConstant rValue;
        String relationName;
        SQLStringConstant oValue = null;
        jj_consume_token( 19 );
        jj_consume_token( 28 );
        SQLThesaurusName name = ThesaurusName();
        switch ( jj_nt.kind )
        {
        case 65:
        case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179:
            relationName = Identifier();
            rValue = ThesaurusColumnSpec();
            break;
        case 139:
            jj_consume_token( 139 );
            rValue = ThesaurusColumnSpec();
            relationName = Identifier();
            oValue = ThesaurusColumnSpec();
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        SQLThesaurusDeleteStatement d = new SQLThesaurusDeleteStatement( name,
                                                                         relationName,
                                                                         rValue,
                                                                         oValue );
        return d;
    }

    /**
     * Two forms: relation, old value, kind 67, new value; or kind 134 or 138 with kind 47, then
     * old value, relation, new value, kind 67 and an old left value. case1 and case2 record
     * whether 134 or 138 was used, and oldLValue stays null in the first form.
     */
    public final SQLThesaurusUpdateStatement ThesaurusUpdateStatement()
        throws ParseException, SQLException
    {
        SQLThesaurusUpdateStatement update;
        SQLStringConstant oldLValue = null;
        SQLStringConstant oldRValue;
        String oldRel;
        SQLStringConstant newRValue;
        boolean case1 = false;
        boolean case2 = false;
        jj_consume_token( 62 );
        SQLThesaurusName name = ThesaurusName();
        switch ( jj_nt.kind )
        {
        case 65:
        case 117: case 118: case 119: case 120: case 121:
        case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159: case 160:
        case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169: case 170:
        case 171: case 172: case 173: case 174: case 175: case 176: case 177:
        case 179:
            oldRel = Identifier();
            oldRValue = ThesaurusColumnSpec();
            jj_consume_token( 67 );
            newRValue = ThesaurusColumnSpec();
            break;
        case 134:
        case 138:
            switch ( jj_nt.kind )
            {
            case 134:
                jj_consume_token( 134 );
                jj_consume_token( 47 );
                case1 = true;
                break;
            case 138:
                jj_consume_token( 138 );
                jj_consume_token( 47 );
                case2 = true;
                break;
            default:
                jj_consume_token( -1 );
                throw new ParseException();
            }
            oldRValue = ThesaurusColumnSpec();
            oldRel = Identifier();
            newRValue = ThesaurusColumnSpec();
            jj_consume_token( 67 );
            oldLValue = ThesaurusColumnSpec();
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        List<SQLThesaurusAssignment> assigns = ThesaurusAssignmentList();
        update = new SQLThesaurusUpdateStatement( name,
                                                  oldRel, oldRValue,
                                                  newRValue, oldLValue,
                                                  assigns,
                                                  case1, case2 );
        return update;
    }

    /**
     * Kind 124 is followed by the browse kind: 131 history, 132 index, 142 thesaurus, 143
     * thesaurus info; each sub-rule consumes its own leading token.
     */
    public final SQLQueryStatement BrowseStatement()
        throws ParseException, SQLException
    {
        SQLQueryStatement q;
        jj_consume_token( 124 );
        switch ( jj_nt.kind )
        {
        case 131:
            q = BrowseHistoryStatement();
            break;
        case 132:
            q = BrowseIndexStatement();
            break;
        case 142:
            q = BrowseThesaurusStatement();
            break;
        case 143:
            q = BrowseThesInfoStatement();
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return q;
    }

    /**
     * Kind 142 followed by 19, 34 or 62 reuses the leading tokens of the table delete, insert and
     * update statements for thesaurus entries; Statement routes a leading 142 here, while
     * BrowseStatement handles 142 after 124.
     */
    public final SQLStatement ThesaurusStatement() throws ParseException,
        SQLException
    {
        SQLStatement t;
        jj_consume_token( 142 );
        switch ( jj_nt.kind )
        {
        case 19:
            t = ThesaurusDeleteStatement();
            break;
        case 34:
            t = ThesaurusInsertStatement();
            break;
        case 62:
            t = ThesaurusUpdateStatement();
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return t;
    }

    /**
     * Kind 24 supports only the history form, which expects kind 131 next.
     */
    public final SQLStatement DropStatement()
        throws ParseException, SQLException
    {
        jj_consume_token( 24 );
        SQLDropHistoryStatement d = DropHistoryStatement();
        return d;
    }

    /**
     * Options after kind 151 may come in any order, each optionally preceded by kind 184, and a
     * repeated option replaces the earlier value. Unset options keep the defaults below, with
     * SQLNullConstant.NULL marking numeric options not given. Exactly one of kind 175 (database
     * name) and kind 160 (column name) must be present.
     */
    public final SQLStatement ClusterStatement()
        throws ParseException, SQLException
    {
        String databaseName = null;
        SQLColumnName columnName = null;
        SQLBooleanConstant multilingual = SQLBooleanConstant.TRUE;
        SQLBooleanConstant duplicates = SQLBooleanConstant.FALSE;
        SQLBooleanConstant xmlAttribute = SQLBooleanConstant.FALSE;
        SQLConstant start = SQLNullConstant.NULL;
        SQLConstant length = SQLNullConstant.NULL;
        SQLConstant indexId = SQLNullConstant.NULL;
        SQLConstant translate = SQLNullConstant.NULL;
        SQLConstant itemIndex = SQLNullConstant.NULL;
        SQLConstant itemsPerIndex = SQLNullConstant.NULL;
        SQLConstant threshold = SQLNullConstant.NULL;
        SQLConstant ratio = SQLNullConstant.NULL;
        SQLConstant maxClusters = SQLNullConstant.NULL;
        SQLConstant stopWords = SQLNullConstant.NULL;
        String xmlElement = null;
        jj_consume_token( 151 );
        label_24 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            // Kind 184 is in the entry set, so a lone 184 enters the loop; if no option token
            // follows it, the inner switch throws, which also rejects two 184 tokens in a row.
            case 58: case 152: case 153: case 155: case 156: case 158: case 160: case 163: case 165:
            case 166: case 168: case 169: case 170: case 171: case 172: case 173: case 175: case 184:
                switch ( jj_nt.kind )
                {
                case 184:
                    jj_consume_token( 184 );
                    break;
                default:
                    break;
                }
                switch ( jj_nt.kind )
                {
                case 58:
                    jj_consume_token( 58 );
                    jj_consume_token( 192 );
                    start = IntegerConstant();
                    break;
                case 152:
                    jj_consume_token( 152 );
                    jj_consume_token( 192 );
                    multilingual = BooleanConstant();
                    break;
                case 153:
                    jj_consume_token( 153 );
                    jj_consume_token( 192 );
                    duplicates = BooleanConstant();
                    break;
                case 155:
                    jj_consume_token( 155 );
                    jj_consume_token( 192 );
                    xmlElement = Identifier();
                    break;
                case 156:
                case 158:
                    switch ( jj_nt.kind )
                    {
                    case 156:
                        jj_consume_token( 156 );
                        break;
                    case 158:
                        jj_consume_token( 158 );
                        break;
                    default:
                        jj_consume_token( -1 );
                        throw new ParseException();
                    }
                    jj_consume_token( 192 );
                    translate = BooleanConstant();
                    break;
                case 160:
                    jj_consume_token( 160 );
                    jj_consume_token( 192 );
                    columnName = ColumnName();
                    break;
                case 163:
                    jj_consume_token( 163 );
                    jj_consume_token( 192 );
                    itemsPerIndex = UnsignedConstant();
                    break;
                case 165:
                    jj_consume_token( 165 );
                    jj_consume_token( 192 );
                    xmlAttribute = BooleanConstant();
                    break;
                case 166:
                    jj_consume_token( 166 );
                    jj_consume_token( 192 );
                    itemIndex = UnsignedConstant();
                    break;
                case 168:
                    jj_consume_token( 168 );
                    jj_consume_token( 192 );
                    length = UnsignedConstant();
                    break;
                case 169:
                    jj_consume_token( 169 );
                    jj_consume_token( 192 );
                    indexId = UnsignedConstant();
                    break;
                case 170:
                    jj_consume_token( 170 );
                    jj_consume_token( 192 );
                    threshold = FloatConstant();
                    break;
                case 171:
                    jj_consume_token( 171 );
                    jj_consume_token( 192 );
                    maxClusters = UnsignedConstant();
                    break;
                case 172:
                    jj_consume_token( 172 );
                    jj_consume_token( 192 );
                    ratio = FloatConstant();
                    break;
                case 173:
                    jj_consume_token( 173 );
                    jj_consume_token( 192 );
                    stopWords = StringConstant();
                    break;
                case 175:
                    jj_consume_token( 175 );
                    jj_consume_token( 192 );
                    databaseName = Identifier();
                    break;
                default:
                    jj_consume_token( -1 );
                    throw new ParseException();
                }
                break;
            default:
                break label_24;
            }
        }
        // Neither source gives code 54357 and both give 54358; the checks run only after every
        // option has been read.
        if ( databaseName == null && columnName == null )
        {
            throw new BasisSQLException( 54357 );
        }
        if ( databaseName != null && columnName != null )
        {
            throw new BasisSQLException( 54358 );
        }
        return new SQLClusterStatement( databaseName, columnName, multilingual, duplicates, xmlAttribute, start, length,
                                        indexId, translate, itemIndex, itemsPerIndex, threshold, ratio, maxClusters,
                                        stopWords, xmlElement );
    }

    /**
     * Leading kind 156 or 157 must be followed by kinds 187 and 154, then options in any order
     * with optional kind 184 separators. Defaults: numLines 0, numCon 1, corpus 5, the others
     * null.
     */
    public final SQLStatement ExtractConceptsStatement()
        throws ParseException, SQLException
    {
        SQLStringConstant text = null;
        SQLColumnName columnName = null;
        SQLIntegerConstant numLines = new SQLIntegerConstant( 0 );
        SQLIntegerConstant numCon = new SQLIntegerConstant( 1 );
        boolean continuationGiven = false;
        SQLDynamicParameter continuation = null;
        String database = null;
        SQLIntegerConstant corpus = new SQLIntegerConstant( 5 );
        switch ( jj_nt.kind )
        {
        case 156:
            jj_consume_token( 156 );
            break;
        case 157:
            jj_consume_token( 157 );
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        jj_consume_token( 187 );
        jj_consume_token( 154 );
        label_25 : while ( true )
        {
            switch ( jj_nt.kind )
            {
            case 58:
            case 159:
            case 160:
            case 161:
            case 162:
            case 164:
            case 174:
            case 175:
            case 184:
                switch ( jj_nt.kind )
                {
                case 184:
                    jj_consume_token( 184 );
                    break;
                default:
                    break;
                }
                switch ( jj_nt.kind )
                {
                case 58:
                    jj_consume_token( 58 );
                    jj_consume_token( 192 );
                    numLines = IntegerConstant();
                    // continuationGiven is set by kinds 58 and 164, not by the continuation
                    // parameter itself; the check below uses it to demand a column name.
                    continuationGiven = true;
                    break;
                case 159:
                case 161:
                    switch ( jj_nt.kind )
                    {
                    case 159:
                        jj_consume_token( 159 );
                        break;
                    case 161:
                        jj_consume_token( 161 );
                        break;
                    default:
                        jj_consume_token( -1 );
                        throw new ParseException();
                    }
                    // A second continuation option is rejected with 54352 before its kind 192 is
                    // read; other options may repeat, the last one winning.
                    if ( continuation != null )
                    {
                        throw new BasisSQLException( 54352 );
                    }
                    jj_consume_token( 192 );
                    continuation = DynamicParameter();
                    break;
                case 160:
                    jj_consume_token( 160 );
                    jj_consume_token( 192 );
                    columnName = ColumnName();
                    break;
                case 162:
                    jj_consume_token( 162 );
                    jj_consume_token( 192 );
                    corpus = UnsignedConstant();
                    break;
                case 164:
                    jj_consume_token( 164 );
                    jj_consume_token( 192 );
                    numCon = UnsignedConstant();
                    continuationGiven = true;
                    break;
                case 174:
                    jj_consume_token( 174 );
                    jj_consume_token( 192 );
                    text = StringConstant();
                    break;
                case 175:
                    jj_consume_token( 175 );
                    jj_consume_token( 192 );
                    database = Identifier();
                    break;
                default:
                    jj_consume_token( -1 );
                    throw new ParseException();
                }
                break;
            default:
                break label_25;
            }
        }
        // Check order decides which code is raised: no source gives 54355, more than one of text,
        // column and continuation gives 54356, kind 58 or 164 without a column gives 54354, and a
        // missing database gives 54353. Example: text with kind 164 and a database fails with
        // 54354.
        if ( text == null
            && columnName == null
            && continuation == null
             )
        {
            throw new BasisSQLException( 54355 );
        }
        if ( ( text != null && columnName != null )
            || ( text != null && continuation != null )
            || ( columnName != null && continuation != null )
             )
        {
            throw new BasisSQLException( 54356 );
        }
        if ( columnName == null && continuationGiven )
        {
            throw new BasisSQLException( 54354 );
        }
        if ( database == null )
        {
            throw new BasisSQLException( 54353 );
        }
        return new SQLExtractConceptsStatement( text, columnName, numLines, numCon, continuation, database, corpus );
    }

    /**
     * A statement, optionally terminated by ';'.  (Only SELECT may be
     * parenthesized.)
     */
    public final SQLStatement Statement() throws ParseException, SQLException
    {
        SQLStatement s;
        // Dispatch on the first token: 19 delete, 24 drop, 34 insert, 57 or 182 select, 62 update,
        // 124 browse, 142 thesaurus, 151 cluster, 156 or 157 concept extraction. Kind 151 here
        // always starts ClusterStatement even though Identifier accepts it elsewhere.
        switch ( jj_nt.kind )
        {
        case 19:
            s = DeleteStatement();
            break;
        case 24:
            s = DropStatement();
            break;
        case 34:
            s = InsertStatement();
            break;
        case 57:
        case 182:
            s = SelectStatement();
            break;
        case 62:
            s = UpdateStatement();
            break;
        case 124:
            s = BrowseStatement();
            break;
        case 142:
            s = ThesaurusStatement();
            break;
        case 151:
            s = ClusterStatement();
            break;
        case 156:
        case 157:
            s = ExtractConceptsStatement();
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        // The statement must be followed by kind 0, or by kind 199 optionally followed by kind 0;
        // any other token, including an option a sub-rule left unread, raises a ParseException.
        switch ( jj_nt.kind )
        {
        case 0:
            jj_consume_token( 0 );
            break;
        case 199:
            jj_consume_token( 199 );
            switch ( jj_nt.kind )
            {
            case 0:
                jj_consume_token( 0 );
                break;
            default:
                break;
            }
            break;
        default:
            jj_consume_token( -1 );
            throw new ParseException();
        }
        return s;
    }

    /**
     * Each jj_2_N method runs its jj_3_N scan from the current token with a budget of xla tokens,
     * without moving token or jj_nt. A scan returns true on mismatch, so the result is negated;
     * matching up to the budget throws the shared jj_ls, which counts as success.
     */
    private boolean jj_2_1( int xla )
    {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        try
        {
            return ( !jj_3_1() );
        }
        catch ( LookaheadSuccess ls )
        {
            return true;
        }
    }

    /**
     * QuerySpecification passes a budget of 2, so both kind 151 and kind 182 must match for
     * success.
     */
    private boolean jj_2_2( int xla )
    {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        try
        {
            return ( !jj_3_2() );
        }
        catch ( LookaheadSuccess ls )
        {
            return true;
        }
    }

    /**
     * Used by ResultSetFactor with a one-token budget; jj_3_3 shows what that budget accepts.
     */
    private boolean jj_2_3( int xla )
    {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        try
        {
            return ( !jj_3_3() );
        }
        catch ( LookaheadSuccess ls )
        {
            return true;
        }
    }

    /**
     * Used by BrowseHistoryStatement to decide whether an id follows kind 131.
     */
    private boolean jj_2_4( int xla )
    {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        try
        {
            return ( !jj_3_4() );
        }
        catch ( LookaheadSuccess ls )
        {
            return true;
        }
    }

    /**
     * Used by DropHistoryStatement in the same way as jj_2_4.
     */
    private boolean jj_2_5( int xla )
    {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        try
        {
            return ( !jj_3_5() );
        }
        catch ( LookaheadSuccess ls )
        {
            return true;
        }
    }

    /**
     * Used by BrowseThesaurusStatement to test for kind 146.
     */
    private boolean jj_2_6( int xla )
    {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        try
        {
            return ( !jj_3_6() );
        }
        catch ( LookaheadSuccess ls )
        {
            return true;
        }
    }

    /**
     * Used by BrowseThesaurusStatement to test for kind 133.
     */
    private boolean jj_2_7( int xla )
    {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        try
        {
            return ( !jj_3_7() );
        }
        catch ( LookaheadSuccess ls )
        {
            return true;
        }
    }

    /**
     * Used by BrowseThesaurusStatement to test for kind 140.
     */
    private boolean jj_2_8( int xla )
    {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        try
        {
            return ( !jj_3_8() );
        }
        catch ( LookaheadSuccess ls )
        {
            return true;
        }
    }

    /**
     * Scan form of IntegerToken: kind 95 matches directly; otherwise jj_scanpos is rewound, the
     * semantic test requires the same token's image to have no '.', and then the token must be
     * kind 96. jj_lookingAhead is set around getToken so that it counts from jj_scanpos instead of
     * the consumed position.
     */
    private boolean jj_3R_26()
    {
        Token xsp;
        xsp = jj_scanpos;
        if ( jj_scan_token( 95 ) )
        {
            jj_scanpos = xsp;
            jj_lookingAhead = true;
            // With jj_lookingAhead true, getToken(1) is the token after jj_scanpos, which after
            // the rewind is the candidate token itself.
            jj_semLA = getToken( 1 ).image.indexOf( '.' ) == -1;
            jj_lookingAhead = false;
            if ( !jj_semLA
                || jj_scan_token( 96 )
                 )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true at the first mismatch; when both tokens match, the second jj_scan_token call
     * spends the two-token budget and throws jj_ls.
     */
    private boolean jj_3_2()
    {
        if ( jj_scan_token( 151 ))
        {
            return true;
        }
        if ( jj_scan_token( 182 ) )
        {
            return true;
        }
        return false;
    }

    private boolean jj_3_8()
    {
        if ( jj_scan_token( 140 ) )
        {
            return true;
        }
        return false;
    }

    /**
     * Thin wrapper so the optional-sign scans jj_3_3, jj_3_4 and jj_3_5 share the integer test of
     * jj_3R_26.
     */
    private boolean jj_3R_27()
    {
        if ( jj_3R_26() )
        {
            return true;
        }
        return false;
    }

    private boolean jj_3_7()
    {
        if ( jj_scan_token( 133 ) )
        {
            return true;
        }
        return false;
    }

    /**
     * An optional kind 198 is tried first and rewound on mismatch. With a one-token budget a
     * matching 198 already spends the budget and throws jj_ls, so the integer after it is not
     * scanned here; JavaSignedInteger checks it later.
     */
    private boolean jj_3_4()
    {
        Token xsp;
        xsp = jj_scanpos;
        if ( jj_scan_token( 198 ) )
        {
            jj_scanpos = xsp;
        }
        if ( jj_3R_27() )
        {
            return true;
        }
        return false;
    }

    /**
     * Same scan as jj_3_4, used for the drop form.
     */
    private boolean jj_3_5()
    {
        Token xsp;
        xsp = jj_scanpos;
        if ( jj_scan_token( 198 ) )
        {
            jj_scanpos = xsp;
        }
        if ( jj_3R_27() )
        {
            return true;
        }
        return false;
    }

    private boolean jj_3_1()
    {
        if ( jj_3R_26() )
        {
            return true;
        }
        return false;
    }

    private boolean jj_3_6()
    {
        if ( jj_scan_token( 146 ) )
        {
            return true;
        }
        return false;
    }

    /**
     * Same scan as jj_3_4, used by ResultSetFactor.
     */
    private boolean jj_3_3()
    {
        Token xsp;
        xsp = jj_scanpos;
        if ( jj_scan_token( 198 ) )
        {
            jj_scanpos = xsp;
        }
        if ( jj_3R_27() )
        {
            return true;
        }
        return false;
    }

  /** Generated Token Manager. */
  public SQLParserTokenManager token_source;
  /**
   * Character source shared with token_source; ReInit(Reader) resets it in place, and
   * gAcquireParser only builds parsers from a Reader, so a cached parser has it set.
   */
  SimpleCharStream jj_input_stream;
  /** Current token. */
  public Token token;
  /** Next token. */
  public Token jj_nt;
  /**
   * jj_scanpos walks the token chain during lookahead; jj_lastpos marks the furthest token the
   * current scan has reached, where budget is charged.
   */
  private Token jj_scanpos, jj_lastpos;
  /**
   * Remaining lookahead budget, in tokens, for the current scan.
   */
  private int jj_la;
  /**
   * True only while jj_3R_26 evaluates its semantic test, so that getToken counts from jj_scanpos.
   */
  private boolean jj_lookingAhead = false;
  /**
   * Result of the '.' test in jj_3R_26; true means the candidate token's image has no '.'.
   */
  private boolean jj_semLA;
  /**
   * One preallocated instance is thrown on each successful lookahead, so success costs no
   * allocation; extending Error lets the scan methods throw it without a throws clause, and only
   * the jj_2_N methods catch it.
   */
  private final LookaheadSuccess jj_ls = new LookaheadSuccess();
  private static final class LookaheadSuccess
      extends java.lang.Error { }


  /** Constructor with InputStream. */
  public SQLParser(InputStream stream) {
     this(stream, null);
  }
  /** Constructor with InputStream and supplied encoding */
  public SQLParser(InputStream stream, String encoding) {
    // An unsupported encoding name is rethrown wrapped in RuntimeException, so callers see an
    // unchecked exception.
    try {
        jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1);
    } catch(UnsupportedEncodingException e) {
        throw new RuntimeException(e) ;
    }
    token_source = new SQLParserTokenManager(jj_input_stream);
    token = new Token();
    // The first token is read at once, setting up the rule that jj_nt equals token.next, on which
    // every switch over jj_nt.kind depends.
    token.next = jj_nt = token_source.getNextToken();
  }

  /** Reinitialise. */
  public void ReInit(InputStream stream) {
     ReInit(stream, null);
  }
  /** Reinitialise. */
  public void ReInit(InputStream stream, String encoding) {
    try { jj_input_stream.ReInit(stream, encoding, 1, 1); } catch(UnsupportedEncodingException e) {
       throw new RuntimeException(e) ;
    }
    token_source.ReInit(jj_input_stream);
    // A fresh Token starts a new chain, so tokens from the previous input are no longer reachable
    // from this parser.
    token = new Token();
    token.next = jj_nt = token_source.getNextToken();
  }

  /** Constructor. */
  public SQLParser(Reader stream) {
    // Used by gAcquireParser for new parsers; line and column numbering start at 1, which
    // generateParseException reports.
    jj_input_stream = new SimpleCharStream(stream, 1, 1);
    token_source = new SQLParserTokenManager(jj_input_stream);
    token = new Token();
    token.next = jj_nt = token_source.getNextToken();
  }

  /** Reinitialise. */
  public void ReInit(Reader stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    token.next = jj_nt = token_source.getNextToken();
  }

  /** Constructor with generated Token Manager. */
  public SQLParser(SQLParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    token.next = jj_nt = token_source.getNextToken();
  }

  /** Reinitialise. */
  public void ReInit(SQLParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    token.next = jj_nt = token_source.getNextToken();
  }

  /**
   * Advances one token, reusing a token already fetched by lookahead when token.next exists, and
   * otherwise asking token_source for one and linking it in. On a kind mismatch both token and
   * jj_nt are put back, so a failed call leaves the position unchanged and generateParseException
   * reports the offending token.
   */
  private Token jj_consume_token(int kind) throws ParseException {
    Token oldToken = token;
    if ((token = jj_nt).next != null) jj_nt = jj_nt.next;
    else jj_nt = jj_nt.next = token_source.getNextToken();
    if (token.kind == kind) {
      return token;
    }
    jj_nt = token;
    token = oldToken;
    throw generateParseException();
  }

  /**
   * Moves jj_scanpos one token along. At the frontier (jj_lastpos) one unit of budget is spent and
   * the next token is fetched or followed and becomes the new frontier; fetched tokens are linked
   * into the chain so later consumes reuse them. Returns true on mismatch, and a match that spends
   * the last unit at the frontier throws jj_ls.
   */
  private boolean jj_scan_token(int kind) {
    if (jj_scanpos == jj_lastpos) {
      jj_la--;
      if (jj_scanpos.next == null) {
        jj_lastpos = jj_scanpos = jj_scanpos.next = token_source.getNextToken();
      } else {
        jj_lastpos = jj_scanpos = jj_scanpos.next;
      }
    } else {
      jj_scanpos = jj_scanpos.next;
    }
    if (jj_scanpos.kind != kind) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) throw jj_ls;
    return false;
  }


/** Get the next Token. */
  public final Token getNextToken() {
    // Advances one token without a kind check, fetching and linking a new one when needed, so
    // jj_nt stays equal to token.next.
    if ((token = jj_nt).next != null) jj_nt = jj_nt.next;
    else jj_nt = jj_nt.next = token_source.getNextToken();
    return token;
  }

/** Get the specific Token. */
  public final Token getToken(int index) {
    // During the semantic test in jj_3R_26 counting starts from jj_scanpos; otherwise from the
    // last consumed token, so getToken(1) is the next unread token, the same as jj_nt. Missing
    // tokens are fetched and linked in along the way.
    Token t = jj_lookingAhead ? jj_scanpos : token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }


/** Generate ParseException. */
  public ParseException generateParseException() {
    // token.next is the first unread token, which after a failed jj_consume_token is the token
    // that did not match; for kind 0 the message uses tokenImage[0] instead of the token's own
    // image.
    Token errorToken = token.next;
    int line = errorToken.beginLine;
    int column = errorToken.beginColumn;
    String mess = (errorToken.kind == 0) ? tokenImage[0] : errorToken.image;
    return new ParseException(
        "Parse error at line " + line + ", column " + column + ".  Encountered: " + mess);
  }

  /** Enable tracing. */
  final public void enable_tracing() {
  }

  /** Disable tracing. */
  final public void disable_tracing() {
  }

}
