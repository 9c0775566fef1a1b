/*
 * Stand-in for the unavailable database server: reading a FIND command.
 */
package com.weldero.basis.opi;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a FIND command into a StubFindQuery, by recursive descent over its tokens:
 * 
 * <pre>
 * find      = FIND [DISTINCT] [TEMP VALUES exprs FROM] source [WHERE cond]
 *             [GROUP BY exprs] [HAVING cond] [ORDER BY item {, item}]
 * source    = sets | view {, view} [FROM QUEUE]
 * sets      = setterm {(OR | AND [NOT] | WITH) setterm};   setterm = #n | ( sets )
 * cond      = and {OR and};   and = not {AND not};   not = NOT not | ( cond ) | predicate
 * predicate = expr (INC terms | PH (ANY | IS | LIKE | WORDS) terms | (:= | :=&gt;&gt;) expr
 *             | op operand {, operand})
 * operand   = NULL | expr [: expr] [# n];   terms = expr [# n] {(&amp; | ,) expr [# n]}
 * expr      = term {(+ | -) term};   term = factor {(* | /) factor};   factor = - factor | primary
 * primary   = number | 'quoted'[*?'...] | * | ? | $yyyymmdd | $hhmmss | $UID | field
 *             | [*]field | ( expr [WHERE cond] ) | (COUNT | SUM | AVG | MIN | MAX)
 *               ( * | [DISTINCT] expr [WHERE cond] )
 * item      = $RANK[/TERM_WEIGHT | /REFERENCE_WEIGHT] | (n | primary) [/DESCEND | /ASCEND]
 * </pre>
 * 
 * Keywords are matched ignoring case; a field is [&lt;DB.MODEL&gt;][TAG#][VIEW.]FIELD.
 */
final class StubFindParser
{
	/** Token kinds. */
	private static final int gNAME = 0;

	/** See gNAME: a name that starts with &lt;DB.MODEL&gt; or &lt;n&gt;. */
	private static final int gREFERENCE = 1;

	/** See gNAME. */
	private static final int gNUMBER = 2;

	/** See gNAME: a quoted value or pattern. */
	private static final int gSTRING = 3;

	/** See gNAME: #n. */
	private static final int gSET = 4;

	/** See gNAME: punctuation. */
	private static final int gSYMBOL = 5;

	/** See gNAME: the end of the command. */
	private static final int gEND = 6;

	/** A reference: &lt;DB.MODEL&gt; or &lt;n&gt;, then [TAG#]NAME[.NAME]. */
	private static final Pattern gREFERENCE_TOKEN =
		Pattern.compile("<[^<>\\s]*>[\\w$]+(?:#[\\w$]+)?(?:\\.[\\w$]+)?");

	/** A name: [TAG#]NAME[.NAME]. */
	private static final Pattern gNAME_TOKEN =
		Pattern.compile("[A-Za-z_$][\\w$]*(?:#[A-Za-z_$][\\w$]*)?(?:\\.[\\w$]+)?");

	/** A number. */
	private static final Pattern gNUMBER_TOKEN = Pattern.compile("\\d+(?:\\.\\d+)?|\\.\\d+");

	/** A set number. */
	private static final Pattern gSET_TOKEN = Pattern.compile("#\\d+");

	/** The tokens made of word characters, in the order they are tried. */
	private static final List<Pattern> gWORD_TOKENS =
		Arrays.asList(gREFERENCE_TOKEN, gNAME_TOKEN, gNUMBER_TOKEN, gSET_TOKEN);

	/** The symbols, longest first. */
	private static final List<String> gSYMBOLS = Arrays.asList(":=>>", ":=", "<=", "<>", ">=",
		"[*]", "=", "<", ">", ":", ",", "(", ")", "+", "-", "*", "/", "&", "#", "?");

	/** The comparison operators. */
	private static final List<String> gCOMPARISONS = Arrays.asList("=", "<>", "<", "<=", ">", ">=");

	/** The operators after which a parenthesis was an operand. */
	private static final List<String> gAFTER_OPERAND = Arrays.asList("=", "<>", "<", "<=", ">",
		">=", ":=", ":=>>", "+", "-", "*", "/");

	/** The aggregate functions. */
	private static final List<String> gFUNCTIONS =
		Arrays.asList("COUNT", "SUM", "AVG", "MIN", "MAX");

	/** The pseudo-values. */
	private static final List<String> gPSEUDO_VALUES =
		Arrays.asList("$YYYYMMDD", "$HHMMSS", "$UID");

	/** The session, for the error entry. */
	private final StubSession mSession;

	/** The command text. */
	private final String mText;

	/** The tokens. */
	private final List<Token> mTokens = new ArrayList<Token>();

	/** The index of the next token. */
	private int mPosition;

	/**
	 * Constructor.
	 * 
	 * @param session The session.
	 * @param text The command text.
	 */
	private StubFindParser(StubSession session, String text)
	{
		mSession = session;
		mText = text;
	}

	/**
	 * Reads a FIND command.
	 * 
	 * @param session The session, which gets an error entry for a syntax error.
	 * @param text The command text.
	 * @return The query.
	 * @exception StubException Thrown with Opi.STAT_BAD_PARM for a syntax error.
	 */
	static StubFindQuery parse(StubSession session, String text) throws StubException
	{
		StubFindParser parser = new StubFindParser(session, text);
		parser.mTokenize();
		return parser.mFind();
	}

	/**
	 * Splits the command into tokens.
	 * 
	 * @exception StubException Thrown for a character that starts no token.
	 */
	private void mTokenize() throws StubException
	{
		int i = 0;
		while (i < mText.length())
		{
			char c = mText.charAt(i);
			Matcher matcher;
			if (Character.isWhitespace(c))
				i++;
			else if (c == '\'' || (c == '*' || c == '?') && mText.startsWith("'", i + 1))
				i = mPattern(i);
			else if ((matcher = mWordToken(i)) != null)
			{
				int kind = c == '<' ? gREFERENCE : c == '#' ? gSET
					: Character.isDigit(c) || c == '.' ? gNUMBER : gNAME;
				mTokens.add(new Token(kind, matcher.group(), null));
				i = matcher.end();
			}
			else
			{
				String symbol = null;
				for (String each : gSYMBOLS)
				{
					if (symbol == null && mText.startsWith(each, i))
						symbol = each;
				}
				if (symbol == null)
					throw mError(mText.substring(i));
				mTokens.add(new Token(gSYMBOL, symbol, null));
				i += symbol.length();
			}
		}
		mTokens.add(new Token(gEND, "", null));
	}

	/**
	 * Matches a token made of word characters.
	 * 
	 * @param start The index of its first character.
	 * @return The matcher that matched, or null if none does.
	 */
	private Matcher mWordToken(int start)
	{
		for (Pattern pattern : gWORD_TOKENS)
		{
			Matcher matcher = pattern.matcher(mText).region(start, mText.length());
			if (matcher.lookingAt())
				return matcher;
		}
		return null;
	}

	/**
	 * Reads a quoted value with the bare wildcards and further quoted parts next to it, such as
	 * 'ab'*'c'. Inside quotes '' is a quote and ! makes the next character literal.
	 * 
	 * @param start The index of its first character.
	 * @return The index after it.
	 * @exception StubException Thrown for a quote that is not closed.
	 */
	private int mPattern(int start) throws StubException
	{
		StringBuilder text = new StringBuilder();
		ByteArrayOutputStream kinds = new ByteArrayOutputStream();
		int i = start;
		while (i < mText.length())
		{
			char c = mText.charAt(i);
			if (c == '*' || c == '?')
			{
				text.append(c);
				kinds.write(1);
				i++;
				continue;
			}
			if (c != '\'')
				break;
			for (i++;; i++)
			{
				if (i >= mText.length())
					throw mError(mText.substring(start));
				c = mText.charAt(i);
				if (c == '\'' && !mText.startsWith("''", i))
					break;
				boolean escape = c == '!' && i + 1 < mText.length() && mText.charAt(i + 1) != '\'';
				if (c == '\'' || escape)
					i++;
				text.append(mText.charAt(i));
				kinds.write(escape ? 2 : 0);
			}
			i++;
		}
		mTokens.add(new Token(gSTRING, mText.substring(start, i),
			new StubFindQuery.FindValue(text.toString(), kinds.toByteArray())));
		return i;
	}

	/**
	 * find = FIND [DISTINCT] [TEMP VALUES exprs FROM] source [WHERE cond] [GROUP BY exprs]
	 * [HAVING cond] [ORDER BY items].
	 */
	private StubFindQuery mFind() throws StubException
	{
		mExpectWord("FIND");
		StubFindQuery query = new StubFindQuery(mText);
		query.mDistinct = mAcceptWord("DISTINCT");
		if (mAcceptWord("TEMP"))
		{
			mExpectWord("VALUES");
			query.mSelect = mExpressions();
			mExpectWord("FROM");
		}
		if (mPeek().mKind == gSET || mIsSymbol("("))
			query.mSetSource = mSets();
		else
		{
			query.mViews = new ArrayList<String>();
			do
			{
				Token view = mNext();
				if (view.mKind != gREFERENCE && view.mKind != gNAME)
					throw mError(view.mText);
				query.mViews.add(view.mText);
			}
			while (mAcceptSymbol(","));
			if (mAcceptWord("FROM"))
			{
				mExpectWord("QUEUE");
				query.mQueue = true;
			}
		}
		if (mAcceptWord("WHERE"))
			query.mWhere = mCondition();
		if (mAcceptWord("GROUP"))
		{
			mExpectWord("BY");
			query.mGroupBy = mExpressions();
		}
		if (mAcceptWord("HAVING"))
			query.mHaving = mCondition();
		if (mAcceptWord("ORDER"))
		{
			mExpectWord("BY");
			do
				query.mOrderBy.add(mOrderItem());
			while (mAcceptSymbol(","));
		}
		if (mPeek().mKind != gEND)
			throw mError(mPeek().mText);
		return query;
	}

	/**
	 * sets = setterm {(OR | AND [NOT] | WITH) setterm}.
	 */
	private StubFindQuery.SetNode mSets() throws StubException
	{
		StubFindQuery.SetNode sets = mSetTerm();
		while (true)
		{
			String operator;
			if (mAcceptWord("OR"))
				operator = "OR";
			else if (mAcceptWord("AND"))
				operator = mAcceptWord("NOT") ? "AND NOT" : "AND";
			else if (mAcceptWord("WITH"))
				operator = "WITH";
			else
				return sets;
			sets = new StubFindQuery.SetOperation(operator, sets, mSetTerm());
		}
	}

	/**
	 * setterm = #n | ( sets ).
	 */
	private StubFindQuery.SetNode mSetTerm() throws StubException
	{
		if (mPeek().mKind == gSET)
			return new StubFindQuery.SetNumber(Integer.parseInt(mNext().mText.substring(1)));
		mExpectSymbol("(");
		StubFindQuery.SetNode sets = mSets();
		mExpectSymbol(")");
		return sets;
	}

	/**
	 * cond = and {OR and}.
	 */
	private StubFindQuery.Cond mCondition() throws StubException
	{
		List<StubFindQuery.Cond> parts = new ArrayList<StubFindQuery.Cond>();
		parts.add(mAnd());
		while (mAcceptWord("OR"))
			parts.add(mAnd());
		return parts.size() == 1 ? parts.get(0) : new StubFindQuery.Junction(false, parts);
	}

	/**
	 * and = not {AND not}.
	 */
	private StubFindQuery.Cond mAnd() throws StubException
	{
		List<StubFindQuery.Cond> parts = new ArrayList<StubFindQuery.Cond>();
		parts.add(mNot());
		while (mAcceptWord("AND"))
			parts.add(mNot());
		return parts.size() == 1 ? parts.get(0) : new StubFindQuery.Junction(true, parts);
	}

	/**
	 * not = NOT not | ( cond ) | predicate; a parenthesis followed by an operator starts the
	 * left side of a predicate instead.
	 */
	private StubFindQuery.Cond mNot() throws StubException
	{
		if (mAcceptWord("NOT"))
			return new StubFindQuery.Negation(mNot());
		if (mIsSymbol("("))
		{
			int depth = 0;
			int end = mPosition;
			do
			{
				Token token = mTokens.get(end++);
				if (token.mKind == gEND)
					break;
				if (token.mKind == gSYMBOL)
					depth += token.mText.equals("(") ? 1 : token.mText.equals(")") ? -1 : 0;
			}
			while (depth > 0);
			Token after = mTokens.get(Math.min(end, mTokens.size() - 1));
			if (!(after.mKind == gSYMBOL && gAFTER_OPERAND.contains(after.mText)
				|| after.mKind == gNAME && (after.mText.equalsIgnoreCase("INC")
					|| after.mText.equalsIgnoreCase("PH"))))
			{
				mNext();
				StubFindQuery.Cond condition = mCondition();
				mExpectSymbol(")");
				return condition;
			}
		}
		return mPredicate();
	}

	/**
	 * predicate = expr (INC terms | PH kind terms | (:= | :=&gt;&gt;) expr | op operand {,
	 * operand}).
	 */
	private StubFindQuery.Cond mPredicate() throws StubException
	{
		StubFindQuery.Expr left = mExpression();
		if (mAcceptWord("INC"))
			return new StubFindQuery.Search(left, "INC", mTerms());
		if (mAcceptWord("PH"))
		{
			Token kind = mNext();
			if (kind.mKind != gNAME
				|| !Arrays.asList("ANY", "IS", "LIKE", "WORDS").contains(kind.mText.toUpperCase()))
				throw mError(kind.mText);
			return new StubFindQuery.Search(left, kind.mText.toUpperCase(), mTerms());
		}
		Token operator = mNext();
		if (operator.mKind == gSYMBOL
			&& (operator.mText.equals(":=") || operator.mText.equals(":=>>")))
		{
			StubFindQuery.Expr right = mExpression();
			if (!(left instanceof StubFindQuery.FieldRef)
				|| !(right instanceof StubFindQuery.FieldRef))
				throw mError(operator.mText);
			return new StubFindQuery.Link((StubFindQuery.FieldRef) left,
				(StubFindQuery.FieldRef) right, operator.mText.equals(":=>>"));
		}
		if (operator.mKind != gSYMBOL || !gCOMPARISONS.contains(operator.mText))
			throw mError(operator.mText);
		List<StubFindQuery.Operand> operands = new ArrayList<StubFindQuery.Operand>();
		do
		{
			if (mAcceptWord("NULL"))
				operands.add(new StubFindQuery.Operand(null, null, 1));
			else
			{
				StubFindQuery.Expr value = mExpression();
				StubFindQuery.Expr high = mAcceptSymbol(":") ? mExpression() : null;
				operands.add(new StubFindQuery.Operand(value, high, mWeight()));
			}
		}
		while (mAcceptSymbol(","));
		return new StubFindQuery.Compare(left, operator.mText, operands);
	}

	/**
	 * terms = expr [# n] {(&amp; | ,) expr [# n]}: alternatives joined by ",", each of terms
	 * joined by "&amp;".
	 */
	private List<List<StubFindQuery.Operand>> mTerms() throws StubException
	{
		List<List<StubFindQuery.Operand>> alternatives =
			new ArrayList<List<StubFindQuery.Operand>>();
		List<StubFindQuery.Operand> terms = new ArrayList<StubFindQuery.Operand>();
		alternatives.add(terms);
		while (true)
		{
			StubFindQuery.Expr value = mExpression();
			terms.add(new StubFindQuery.Operand(value, null, mWeight()));
			if (mAcceptSymbol(","))
			{
				terms = new ArrayList<StubFindQuery.Operand>();
				alternatives.add(terms);
			}
			else if (!mAcceptSymbol("&"))
				return alternatives;
		}
	}

	/**
	 * An optional weight # n, also written #n.
	 * 
	 * @return The weight; 1 if none is given.
	 */
	private int mWeight() throws StubException
	{
		if (mPeek().mKind == gSET)
			return Integer.parseInt(mNext().mText.substring(1));
		if (!mAcceptSymbol("#"))
			return 1;
		Token weight = mNext();
		if (weight.mKind != gNUMBER)
			throw mError(weight.mText);
		return (int) Double.parseDouble(weight.mText);
	}

	/**
	 * exprs = expr {, expr}.
	 */
	private List<StubFindQuery.Expr> mExpressions() throws StubException
	{
		List<StubFindQuery.Expr> expressions = new ArrayList<StubFindQuery.Expr>();
		do
			expressions.add(mExpression());
		while (mAcceptSymbol(","));
		return expressions;
	}

	/**
	 * expr = term {(+ | -) term}.
	 */
	private StubFindQuery.Expr mExpression() throws StubException
	{
		StubFindQuery.Expr expression = mTerm();
		while (mIsSymbol("+") || mIsSymbol("-"))
			expression = new StubFindQuery.Arith(mNext().mText.charAt(0), expression, mTerm());
		return expression;
	}

	/**
	 * term = factor {(* | /) factor}.
	 */
	private StubFindQuery.Expr mTerm() throws StubException
	{
		StubFindQuery.Expr term = mFactor();
		while (mIsSymbol("*") || mIsSymbol("/"))
			term = new StubFindQuery.Arith(mNext().mText.charAt(0), term, mFactor());
		return term;
	}

	/**
	 * factor = - factor | primary.
	 */
	private StubFindQuery.Expr mFactor() throws StubException
	{
		if (mAcceptSymbol("-"))
			return new StubFindQuery.Arith('-', null, mFactor());
		return mPrimary();
	}

	/**
	 * primary = number | pattern | * | ? | pseudo-value | field | [*]field | ( expr [WHERE cond]
	 * ) | function ( * | [DISTINCT] expr [WHERE cond] ).
	 */
	private StubFindQuery.Expr mPrimary() throws StubException
	{
		Token token = mNext();
		switch (token.mKind)
		{
			case gNUMBER:
				return new StubFindQuery.Literal(
					new StubFindQuery.FindValue(token.mText, new byte[token.mText.length()]));
			case gSTRING:
				return new StubFindQuery.Literal(token.mValue);
			case gSYMBOL:
				if (token.mText.equals("*") || token.mText.equals("?"))
				{
					return new StubFindQuery.Literal(
						new StubFindQuery.FindValue(token.mText, new byte[] { 1 }));
				}
				if (token.mText.equals("[*]"))
					return new StubFindQuery.Subquery(mField(mNext()), null);
				if (token.mText.equals("("))
				{
					StubFindQuery.Expr expression = mExpression();
					if (mAcceptWord("WHERE"))
						expression = new StubFindQuery.Subquery(mField(expression), mCondition());
					mExpectSymbol(")");
					return expression;
				}
				throw mError(token.mText);
			case gNAME:
				String name = token.mText.toUpperCase();
				if (gFUNCTIONS.contains(name) && mIsSymbol("("))
					return mFunction(name);
				if (name.startsWith("$"))
				{
					if (!gPSEUDO_VALUES.contains(name))
						throw mError(token.mText);
					return new StubFindQuery.Pseudo(name);
				}
				return mField(token);
			case gREFERENCE:
				return mField(token);
			default:
				throw mError(token.mText);
		}
	}

	/**
	 * function ( * | [DISTINCT] expr [WHERE cond] ).
	 * 
	 * @param function The function name, upper case.
	 */
	private StubFindQuery.Expr mFunction(String function) throws StubException
	{
		mExpectSymbol("(");
		if (function.equals("COUNT") && mAcceptSymbol("*"))
		{
			mExpectSymbol(")");
			return new StubFindQuery.Aggregate(function, false, null);
		}
		boolean distinct = mAcceptWord("DISTINCT");
		StubFindQuery.Expr argument = mExpression();
		if (mAcceptWord("WHERE"))
			argument = new StubFindQuery.Subquery(mField(argument), mCondition());
		mExpectSymbol(")");
		return new StubFindQuery.Aggregate(function, distinct, argument);
	}

	/**
	 * Makes a field of a name token.
	 * 
	 * @param token The token.
	 * @return The field.
	 */
	private StubFindQuery.FieldRef mField(Token token) throws StubException
	{
		String parts[] = token.mKind == gNAME || token.mKind == gREFERENCE
			? StubResultSet.gSplitReference(token.mText) : null;
		if (parts == null)
			throw mError(token.mText);
		return new StubFindQuery.FieldRef(token.mText, parts);
	}

	/**
	 * Checks that an expression is a field.
	 * 
	 * @param expression The expression.
	 * @return The field.
	 */
	private StubFindQuery.FieldRef mField(StubFindQuery.Expr expression) throws StubException
	{
		if (!(expression instanceof StubFindQuery.FieldRef))
			throw mError(mPeek().mText);
		return (StubFindQuery.FieldRef) expression;
	}

	/**
	 * item = $RANK[/TERM_WEIGHT | /REFERENCE_WEIGHT] | (n | primary) [/DESCEND | /ASCEND].
	 */
	private StubFindQuery.OrderItem mOrderItem() throws StubException
	{
		if (mPeek().mKind == gNAME && mPeek().mText.equalsIgnoreCase("$RANK"))
		{
			mNext();
			boolean termWeight = false;
			if (mAcceptSymbol("/"))
			{
				String weight = mNext().mText.toUpperCase();
				if (!weight.equals("TERM_WEIGHT") && !weight.equals("REFERENCE_WEIGHT"))
					throw mError(weight);
				termWeight = weight.equals("TERM_WEIGHT");
			}
			return new StubFindQuery.OrderItem(null, 0, true, termWeight, false);
		}
		int column = 0;
		StubFindQuery.Expr expression = null;
		if (mPeek().mKind == gNUMBER)
			column = Integer.parseInt(mNext().mText);
		else
			expression = mPrimary();
		boolean descending = false;
		if (mAcceptSymbol("/"))
		{
			String direction = mNext().mText.toUpperCase();
			if (!direction.equals("DESCEND") && !direction.equals("ASCEND"))
				throw mError(direction);
			descending = direction.equals("DESCEND");
		}
		return new StubFindQuery.OrderItem(expression, column, false, false, descending);
	}

	/**
	 * Gets the next token without taking it.
	 * 
	 * @return The token.
	 */
	private Token mPeek()
	{
		return mTokens.get(mPosition);
	}

	/**
	 * Takes the next token.
	 * 
	 * @return The token; the end token stays.
	 */
	private Token mNext()
	{
		Token token = mTokens.get(mPosition);
		if (token.mKind != gEND)
			mPosition++;
		return token;
	}

	/**
	 * Tells whether the next token is a symbol.
	 * 
	 * @param symbol The symbol.
	 * @return True if it is.
	 */
	private boolean mIsSymbol(String symbol)
	{
		return mPeek().mKind == gSYMBOL && mPeek().mText.equals(symbol);
	}

	/**
	 * Takes the next token if it is a symbol.
	 * 
	 * @param symbol The symbol.
	 * @return True if it was taken.
	 */
	private boolean mAcceptSymbol(String symbol)
	{
		if (!mIsSymbol(symbol))
			return false;
		mPosition++;
		return true;
	}

	/**
	 * Takes the next token, which must be a symbol.
	 * 
	 * @param symbol The symbol.
	 */
	private void mExpectSymbol(String symbol) throws StubException
	{
		if (!mAcceptSymbol(symbol))
			throw mError(mPeek().mText);
	}

	/**
	 * Takes the next token if it is a keyword.
	 * 
	 * @param word The keyword, upper case.
	 * @return True if it was taken.
	 */
	private boolean mAcceptWord(String word)
	{
		if (mPeek().mKind != gNAME || !mPeek().mText.equalsIgnoreCase(word))
			return false;
		mPosition++;
		return true;
	}

	/**
	 * Takes the next token, which must be a keyword.
	 * 
	 * @param word The keyword, upper case.
	 */
	private void mExpectWord(String word) throws StubException
	{
		if (!mAcceptWord(word))
			throw mError(mPeek().mText);
	}

	/**
	 * Makes the exception for a syntax error, with an error entry naming where it is.
	 * 
	 * @param near The text where the error is.
	 * @return The exception.
	 */
	private StubException mError(String near)
	{
		return mSession.userError(Opi.STAT_BAD_PARM, near.length() == 0 ? mText : near);
	}

	/**
	 * A token of the command.
	 */
	private static final class Token
	{
		/** The kind. */
		final int mKind;

		/** The text as the command gives it. */
		final String mText;

		/** The value of a quoted token, or null. */
		final StubFindQuery.FindValue mValue;

		/**
		 * Constructor.
		 * 
		 * @param kind The kind.
		 * @param text The text.
		 * @param value The value of a quoted token, or null.
		 */
		Token(int kind, String text, StubFindQuery.FindValue value)
		{
			mKind = kind;
			mText = text;
			mValue = value;
		}
	}
}
