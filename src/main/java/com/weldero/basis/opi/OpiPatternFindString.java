package com.weldero.basis.opi;

/** Builds find strings from raw values, match types and find operators. */
public class OpiPatternFindString
{
	/**
	 * Index 0 is a placeholder so that operator codes start at 1. Both tables hold the same
	 * operator at each index, so a code means the same thing in either table.
	 */
	private static final String FIND_OPERATORS[] = { "[placeholder for 0]",
		"=", "^=", "<", ">", "<=", ">=", "ph is", "ph like" , "ph words", "inc", "adj", "same", "sec", "ph any" };
	private static final String FIND_TEXT_OPERATORS[] = { "[placeholder for 0]",
		"eq", "ne", "lt", "gt", "le", "ge", "ph is", "ph like" , "ph words", "inc", "adj", "same", "sec", "ph any" };

	/**
	 * Only ever holds one of the two static tables, which lets getUseTextOperators compare
	 * references.
	 */
	private String mFindOperators[] = FIND_OPERATORS;

	public void setUseTextOperators(boolean doEnable)
	{
		if (doEnable)
			mFindOperators = FIND_TEXT_OPERATORS;
		else
			mFindOperators = FIND_OPERATORS;
	}

	public boolean getUseTextOperators()
	{
		// Reference comparison works because setUseTextOperators only assigns one of the two
		// static arrays.
		return mFindOperators == FIND_TEXT_OPERATORS;
	}

	/**
	 * Code 0 is accepted and yields an empty string. Any code outside 0 to length-1 raises error
	 * 54209.
	 */
	public final String getOperator(int index)
		throws OpiException
	{
		if ((index < 0) || (index >= mFindOperators.length))
			throw new OpiLocalException(54209, new String[] {"1", String.valueOf(index)});

		if (index == 0)
			return "";
		else
			return mFindOperators[index];
	}

	// Get operator code from name
	//   Non case-sensitive
	//   Searches both string and string text operators
	public final int getOperatorCode(String operator)
	{
		// String loop
		for (int loop = 1; loop < FIND_OPERATORS.length; loop ++)
		{
			// The symbol table is checked before the text table. Shared entries such as "ph is"
			// sit at the same index in both, so either match gives the same code.
			if (FIND_OPERATORS[loop].equalsIgnoreCase(operator))
				return loop;
		}

		// String text loop
		for (int loop = 1; loop < FIND_TEXT_OPERATORS.length; loop ++)
		{
			if (FIND_TEXT_OPERATORS[loop].equalsIgnoreCase(operator))
				return loop;
		}

		// Reached for unknown names, including null, since equalsIgnoreCase(null) is false.
		return -1;
	}

	// Map extended operator codes onto the standard ones
	private int mGetStandardOperatorCode(int operatorCode)
	{
		// Codes above 14 fold back onto 1..14, e.g. 17 gives 3.
		if (operatorCode > Opi.TEST_MAX)
			return operatorCode - Opi.TEST_MAX;
		else
			return operatorCode;
	}
	/**
	 * Example with operator 0, match type 5: "abc*" becomes 'abc'*, with ordinary text quoted and
	 * the wildcard left outside.
	 */
	public final String getString(String rawValue, int fieldType, int matchType, int operatorCode) throws OpiException
	{
		// Validation
		if (rawValue == null)
			throw new OpiLocalException(54209, new String[] {"1", null});
		// Field type must be 0..26 and match type 0..11; the error's first argument is the
		// position of the offending parameter.
		if (!((fieldType >= 0) && (fieldType <= Opi.FLDUSE_MAX)))
			throw new OpiLocalException(54209, new String[] {"2", String.valueOf(fieldType)});
		if (!((matchType >= 0) && (matchType <= 11)))
			throw new OpiLocalException(54209, new String[] {"3", String.valueOf(matchType)});
		if (! ((operatorCode >= 0) && (operatorCode < mFindOperators.length)))
			throw new OpiLocalException(54209, new String[] {"4", String.valueOf(operatorCode)});

		// No match type is treated as match type 5
		if (matchType == 0)
			matchType = 5;

		// Trim off leading spaces
		int startChar = 0;
		// Only spaces are stripped here. Trailing spaces are handled inside the quoting loop.
		while (startChar < rawValue.length() && rawValue.charAt(startChar) == ' ')
			startChar ++;
		rawValue = rawValue.substring(startChar);

		// Create string buffer to build return - it will be at least as long as
		// the input string plus room for quotes and the operator
		StringBuilder returnStringBuffer = new StringBuilder(rawValue.length() + 16);

		// Do we have an explicit operator?  If yes, then we need to append it to return string
		boolean noWildcard = false;
		// An explicit operator is written with a space on each side, e.g. code 3 gives " < ".
		if (operatorCode > 0)
		{
			returnStringBuffer.append(' ').append(mFindOperators[operatorCode]).append(' ');
		}
		else	// Without an explicit operator, check whether the value contains any wildcard or colon chars
			if ((matchType == 5) || (fieldType == Opi.FLDUSE_DATE))
				noWildcard = rawValue.indexOf("*") == -1 && rawValue.indexOf("?") == -1 && rawValue.indexOf("%") == -1 && rawValue.indexOf(":") == -1;

		// Values outside match type 5 or field type 3, or that already start with an apostrophe,
		// are copied without quoting.
		if (!((matchType == 5) || (fieldType == Opi.FLDUSE_DATE)) || rawValue.startsWith("'"))
		{
			returnStringBuffer.append(rawValue);
		}
		else
		{
			// Standard operator code
			int standardOpCode = mGetStandardOperatorCode(operatorCode);

			// Operators for which wildcard chars are honoured
			boolean wildcardOp = (standardOpCode == 0) || (standardOpCode == Opi.TEST_EQUAL) ||
				(standardOpCode == Opi.TEST_NOTEQUAL) || (standardOpCode == Opi.TEST_INCLUDES) ||
				(standardOpCode == Opi.TEST_ADJACENT) || (standardOpCode == Opi.TEST_SAME) ||
				(standardOpCode == Opi.TEST_SECTION);
			// Operators for which commas, ampersands and parens delimit words
			boolean delimiterOp = (standardOpCode == Opi.TEST_EQUAL) ||
				(standardOpCode == Opi.TEST_NOTEQUAL) || (standardOpCode == Opi.TEST_INCLUDES) ||
				(standardOpCode == Opi.TEST_ADJACENT) || (standardOpCode == Opi.TEST_SAME) ||
				(standardOpCode == Opi.TEST_PHRASEALLWORDS) || (standardOpCode == Opi.TEST_PHRASEANYWORDS) ||
				(standardOpCode == Opi.TEST_PHRASEIS) || (standardOpCode == Opi.TEST_PHRASELIKE) ||
				(standardOpCode == Opi.TEST_SECTION);
			// Operators for which a colon delimits
			boolean colonOp = (standardOpCode == 0) || (standardOpCode == Opi.TEST_EQUAL) ||
				(standardOpCode == Opi.TEST_NOTEQUAL);

			// Loop the string, adding quotes everywhere except around wildcard and delimiter chars
			int parenDepth = 0;

			boolean curSpecial = false;		// Current char is a wildcard or delimiter char
			boolean nextSpecial = false;	// Next char is a wildcard or delimiter char
			boolean curDelimiter = false;	// Current char is a delimiter char
			boolean nextDelimiter = false;	// Next char is a delimiter char
			boolean aposChecked = false;	// A leading apostrophe can no longer stop the quoting

			boolean outQuoted = false;		// Indicate that the output chars are currently quoted

			int loop;
			int increment;
			// The increment can exceed 1 so that a run of spaces before a delimiter is swallowed
			// in one step.
			for (loop = 0; loop < rawValue.length(); loop += increment)
			{
				increment = 1;

				// Maybe we have a space whose delimiter we may have to honor
				boolean spaceDelimiter = false;

				// Shift the flags found for the next char onto the current char
				boolean prevSpecial = curSpecial;
				// Flags found by the previous step's lookahead become the current char's flags.
				// Once quoting starts, this lookahead is the only classification.
				curSpecial = nextSpecial;
				nextSpecial = false;
				curDelimiter = nextDelimiter;
				nextDelimiter = false;

				// Classify the current char until quoting has started
				if (!outQuoted)
				{
					if (((rawValue.charAt(loop) == '*') || (rawValue.charAt(loop) == '%') || (rawValue.charAt(loop) == '?')) && wildcardOp)
						curSpecial = true;
					else if (((rawValue.charAt(loop) == ',') || (rawValue.charAt(loop) == '(') || (rawValue.charAt(loop) == ')') ||
						(rawValue.charAt(loop) == '&')) && delimiterOp)
					{
						curSpecial = true;
						curDelimiter = true;
					}
					else if ((rawValue.charAt(loop) == ':') && colonOp)
					{
						curSpecial = true;
						curDelimiter = true;
					}
					else
					{
						// An apostrophe before any ordinary char stops the loop, and the rest of
						// the value is copied as is.
						if (rawValue.charAt(loop) == '\'')
							break;
						aposChecked = true;
					}
				}

				// Skip following spaces
				while ((loop + increment < rawValue.length()) && (rawValue.charAt(loop + increment) == ' '))
					increment ++;

				// Spaces that follow a delimiter are dropped. Trailing spaces are trimmed, which
				// shortens rawValue for the checks below.
				if ((increment > 1) && (!curDelimiter))
				{
					// We finished the string with spaces.  Get rid of them
					if (loop + increment == rawValue.length())
					{
						rawValue = rawValue.substring(0, loop + 1);
						increment = 1;
					}
					else
						spaceDelimiter = true;
				}

				// Classify the next char
				if (loop < rawValue.length() - 1)
				{
					// Guards each lookahead below against reading past the end.
					boolean atEnd = loop + increment >= rawValue.length();

					// Wildcard char
					if ((!atEnd) && ((rawValue.charAt(loop + increment) == '*') ||
						 (rawValue.charAt(loop + increment) == '%') ||
						 (rawValue.charAt(loop + increment) == '?')) && wildcardOp)
						nextSpecial = true;
					// Comma
					else if ((!atEnd) && (rawValue.charAt(loop + increment) == ',') && delimiterOp)
					{
						// For dates, a comma followed by exactly four digits is part of the value
						if (fieldType == Opi.FLDUSE_DATE)
						{
							// Scans from after the comma up to the next delimiter, counting digits
							// and ignoring spaces. In "Jan 5, 1999" the comma has four digits
							// after it, so it stays inside the quotes.
							int parseIndex = loop + increment + 1;
							int matchCount = 0;
							boolean nonDigit = false;
							while ((parseIndex < rawValue.length()) &&
								(!(rawValue.charAt(parseIndex) == ',')) &&
								(!(rawValue.charAt(parseIndex) == '&')) &&
								(!(rawValue.charAt(parseIndex) == '(')) &&
								(!(rawValue.charAt(parseIndex) == ')')) &&
								(!(rawValue.charAt(parseIndex) == ':')) &&
								(!nonDigit))
							{
								if (Character.isDigit(rawValue.charAt(parseIndex)))
									++ matchCount;
								else if (! (rawValue.charAt(parseIndex) == ' '))
									nonDigit = true;

								++ parseIndex;
							}

							// Check match count
							if (!((matchCount == 4) && (!nonDigit)))
							{
								nextSpecial = true;
								nextDelimiter = true;
							}
						}
						// If we are not in a parentheses group
						else if (parenDepth == 0)
						{
							nextSpecial = true;
							nextDelimiter = true;
						}
					}
					// Ampersand
					else if ((!atEnd) && (rawValue.charAt(loop + increment) == '&') && delimiterOp)
					{
						nextSpecial = true;
						nextDelimiter = true;
					}
					// Open paren
					else if ((!atEnd) && (rawValue.charAt(loop + increment) == '(') && delimiterOp)
					{
						// A paren right after a delimiter starts a group kept outside the quotes.
						// Otherwise it is part of a word, and its depth keeps inner commas and the
						// closing paren quoted.
						if (curDelimiter)
						{
							nextSpecial = true;
							nextDelimiter = true;
						}
						// Bump up paren depth otherwise
						else
							++ parenDepth;
					}
					// Close paren
					else if ((!atEnd) && (rawValue.charAt(loop + increment) == ')') && delimiterOp)
					{
						// A close paren only delimits when no in-word open paren is pending.
						if (parenDepth == 0)
						{
							nextSpecial = true;
							nextDelimiter = true;
						}
						else
							-- parenDepth;
					}
					// Colon
					else if ((!atEnd) && (rawValue.charAt(loop + increment) == ':') && colonOp)
					{
						nextSpecial = true;
						nextDelimiter = true;
					}
					// Apostrophe
					else if (!aposChecked)
					{
						// Same apostrophe stop as above, applied to the lookahead char.
						if ((!atEnd) && (rawValue.charAt(loop + increment) == '\''))
							break;
						aposChecked = true;
					}
				}

				// If we skipped spaces that are not followed by a delimiter, back it up
				if ((spaceDelimiter) && (!nextDelimiter))
				{
					// Spaces not followed by a delimiter are ordinary text, so they are stepped
					// over one at a time and quoted.
					increment = 1;
					nextSpecial = false;
				}

				if (curSpecial)
				{
					// Wildcard or delimiter char: keep it outside the quotes
					if (rawValue.length() == 1)
						returnStringBuffer.append(rawValue.charAt(loop));
					else if (!outQuoted)
					{
						returnStringBuffer.append(rawValue.charAt(loop));
						outQuoted = true;
						// The quote opens only if ordinary text follows, so "*abc" becomes *'abc'.
						if (!nextSpecial)
							returnStringBuffer.append("'");
					}
					else
					{
						// Close the quote unless the previous char already did
						if (!prevSpecial)
							returnStringBuffer.append('\'');

						returnStringBuffer.append(rawValue.charAt(loop));

						// Reopen the quote unless at end of string
						if ((loop < rawValue.length() - 1) && (!nextSpecial))
							returnStringBuffer.append('\'');
					}
				}
				// Single character find case.
				else if ((rawValue.length() == 1) && (!noWildcard))
				{
					// A lone ordinary char is quoted, e.g. "a" becomes 'a'.
					returnStringBuffer.append('\'').append(rawValue.charAt(loop)).append('\'');
				}
				// Open quote case
				else if (!outQuoted && !noWildcard)
				{
					// With noWildcard set, no quotes are added at all; apostrophes are still
					// doubled in the branches below.
					returnStringBuffer.append('\'').append(rawValue.charAt(loop));
					outQuoted = true;
				}
				// Last char, close the quote
				else if ((loop == rawValue.length() - 1) && !(noWildcard))
				{
					// Escape string quotes
					if (rawValue.charAt(loop) == '\'')
						returnStringBuffer.append("'");

					// Embedded apostrophes are doubled, e.g. "it's" becomes 'it''s'.
					returnStringBuffer.append(rawValue.charAt(loop)).append('\'');
				}
				// Nothing but a normal case, middle of string or end of string
				else
				{
					// Escape string quotes
					if (rawValue.charAt(loop) == '\'')
						returnStringBuffer.append("'");

					returnStringBuffer.append(rawValue.charAt(loop));
				}
			}

			// If I have not arrived at the last character of the string, I need to copy the rest
			if (loop < rawValue.length())
				returnStringBuffer.append(rawValue.substring(loop));
		}

		return returnStringBuffer.toString();
	}

}
