/*
 * Stand-in for the unavailable database server: a parsed FIND command and its evaluation.
 */
package com.weldero.basis.opi;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntPredicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A FIND command as StubFindParser reads it, and its evaluation over the in-memory records with
 * plain semantics: the rows of the FROM views (every combination of their records, a left join
 * adding a row without the optional record), or the members of earlier sets, filtered by the
 * WHERE condition; for TEMP VALUES the select list computed per row or per group. Search terms
 * give hits, from which come the rank weights and the reference count.
 */
final class StubFindQuery
{
	/** A word of a field value or of a search pattern: letters and digits. */
	static final Pattern gWORD = Pattern.compile("[\\p{L}\\p{N}]+");

	/** A word of a search pattern: letters, digits and wildcards. */
	private static final Pattern gPATTERN_WORD = Pattern.compile("[\\p{L}\\p{N}*?]+");

	/** The command text, which becomes the set's title. */
	private final String mText;

	/** True for FIND DISTINCT. */
	boolean mDistinct;

	/** The TEMP VALUES list, or null for a find of records. */
	List<Expr> mSelect;

	/** The FROM view specs, or null when mSetSource is given. */
	List<String> mViews;

	/** True for FROM QUEUE: only the checked-out records. */
	boolean mQueue;

	/** The set expression of FIND #n ..., or null. */
	SetNode mSetSource;

	/** The WHERE condition, or null. */
	Cond mWhere;

	/** The GROUP BY list; empty for none. */
	List<Expr> mGroupBy = new ArrayList<Expr>();

	/** The HAVING condition, or null. */
	Cond mHaving;

	/** The ORDER BY list; empty for none. */
	List<OrderItem> mOrderBy = new ArrayList<OrderItem>();

	/** The session of the running find. */
	private StubSession mSession;

	/** True if the find asked for thesaurus expansion of its search terms. */
	private boolean mThesaurus;

	/** The thesaurus language of the find; empty for the thesaurus's own. */
	private String mThesaurusLanguage = "";

	/** The maximum thesaurus level of the find. */
	private int mThesaurusLevels;

	/** The thesaurus expansions of the search terms, by thesaurus and term. */
	private final Map<String, StubThesaurusRequests.Expansion> mExpansions =
		new LinkedHashMap<String, StubThesaurusRequests.Expansion>();

	/** The components of a row that may be missing, as right sides of left-join links. */
	private final Set<Integer> mOptional = new HashSet<Integer>();

	/**
	 * Constructor.
	 * 
	 * @param text The command text.
	 */
	StubFindQuery(String text)
	{
		mText = text;
	}

	/**
	 * Evaluates the command.
	 * 
	 * @param session The session.
	 * @param thesaurus True if the find asked for thesaurus expansion of search terms.
	 * @param number The number of the new set.
	 * @return The new set.
	 * @exception StubException Thrown for an unknown view, field or set, or an evaluation error.
	 */
	StubResultSet run(StubSession session, boolean thesaurus, int number) throws StubException
	{
		mSession = session;
		mThesaurus = thesaurus;
		StubData data = session.getData();
		StubResultSets sets = StubResultSets.of(session);

		// The rows, with the weights and hits the source gives them.
		List<StubResultSet.Component> components = new ArrayList<StubResultSet.Component>();
		List<StubData.Record[]> rows = new ArrayList<StubData.Record[]>();
		List<Hits> rowHits = new ArrayList<Hits>();
		if (mSetSource != null)
		{
			components.addAll(sets.getSet(mSetSource.getFirstNumber()).getComponents());
			for (StubResultSet.Member member : mSetSource.evaluate(sets, components))
			{
				StubData.Record row[] = new StubData.Record[components.size()];
				for (int i = 0; i < row.length; i++)
				{
					String key = member.getKeys()[i];
					row[i] = key == null ? null : data.getRecord(components.get(i).getView(), key);
				}
				rows.add(row);
				rowHits.add(new Hits(member.getWeight(), member.getWeight(), member.getHits()));
			}
		}
		else
		{
			for (String spec : mViews)
				components.add(StubResultSet.Component.resolve(session, spec));
		}

		Scope scope = new Scope(this, components, null);
		for (Expr expr : mSelect == null ? Collections.<Expr>emptyList() : mSelect)
			expr.bind(scope);
		if (mWhere != null)
			mWhere.bind(scope);
		for (Expr expr : mGroupBy)
			expr.bind(scope);
		if (mHaving != null)
			mHaving.bind(scope);
		for (OrderItem item : mOrderBy)
			item.bind(scope);

		// After binding, which finds the optional components of left joins.
		if (mSetSource == null)
		{
			for (StubData.Record row[] : mCombine(data, components))
			{
				rows.add(row);
				rowHits.add(new Hits(0, 0, 0));
			}
		}

		// WHERE
		List<Row> found = new ArrayList<Row>();
		for (int i = 0; i < rows.size(); i++)
		{
			Context context = new Context(this, null, rows.get(i), null);
			Hits hits = rowHits.get(i);
			if (mWhere == null || mWhere.test(context, hits))
				found.add(new Row(context, hits, null));
		}

		List<StubResultSet.Member> members = new ArrayList<StubResultSet.Member>();
		if (mSelect == null)
		{
			boolean termWeight = false;
			for (OrderItem item : mOrderBy)
				termWeight |= item.mRank && item.mTermWeight;
			for (Row row : found)
				row.mWeight = termWeight ? row.mHits.mTermWeight : row.mHits.mReferenceWeight;
			mSort(found);
			for (Row row : found)
			{
				String keys[] = new String[components.size()];
				for (int i = 0; i < keys.length; i++)
				{
					StubData.Record record = row.mContext.mRecords[i];
					keys[i] = record == null ? null
						: record.getValue(components.get(i).getView().getKeyField().getName());
				}
				members.add(new StubResultSet.Member(keys, row.mWeight, row.mHits.mCount));
			}
		}
		else
		{
			List<Row> valueRows = mComputeValues(found, components.size());
			mSort(valueRows);
			for (Row row : valueRows)
				members.add(new StubResultSet.Member(row.mValues, 0, 0));
		}
		return new StubResultSet(number, mText, components, mSelect != null, members);
	}

	/**
	 * Sets the thesaurus language and maximum level of thesaurus expansion.
	 * 
	 * @param language The language (find request element 2); empty for the thesaurus's own.
	 * @param levels The maximum level (find request element 7).
	 */
	void setThesaurus(String language, int levels)
	{
		mThesaurusLanguage = language;
		mThesaurusLevels = levels;
	}

	/**
	 * Gives the terms a search term matches: the term itself, and with thesaurus expansion asked
	 * for the terms the field's thesaurus relates to it (StubThesaurusRequests.gExpand).
	 * 
	 * @param field The field searched, or null if the search is not on a field.
	 * @param term The term as the FIND command gives it; * and ? are wildcards.
	 * @return The terms to match, the term itself first.
	 */
	List<String> expandTerm(StubData.Field field, String term)
	{
		if (field == null)
			return Collections.singletonList(term);
		return mExpansions.computeIfAbsent(field.getThesaurus() + "\0" + term,
			key -> StubThesaurusRequests.gExpand(mSession.getData(), field.getThesaurus(),
				mThesaurusLanguage, mThesaurusLevels, term)).getTerms();
	}

	/**
	 * Gets the thesaurus expansions that the search terms had.
	 * 
	 * @return The expansions.
	 */
	Collection<StubThesaurusRequests.Expansion> getExpansions()
	{
		return mExpansions.values();
	}

	/**
	 * Makes every combination of the records of the components; a component on the right side of
	 * a left-join link also combines as missing (null).
	 * 
	 * @param data The server's data.
	 * @param components The components.
	 * @return The rows.
	 */
	private List<StubData.Record[]> mCombine(StubData data,
		List<StubResultSet.Component> components)
	{
		List<StubData.Record[]> rows = new ArrayList<StubData.Record[]>();
		rows.add(new StubData.Record[components.size()]);
		for (int i = 0; i < components.size(); i++)
		{
			StubData.View view = components.get(i).getView();
			List<StubData.Record> records = new ArrayList<StubData.Record>();
			if (mQueue)
			{
				for (String key : data.getQueue(view))
				{
					StubData.Record record = data.getRecord(view, key);
					if (record != null)
						records.add(record);
				}
			}
			else
				records.addAll(data.getRecords(view));
			if (mOptional.contains(i))
				records.add(null);
			List<StubData.Record[]> next = new ArrayList<StubData.Record[]>();
			for (StubData.Record row[] : rows)
			{
				for (StubData.Record record : records)
				{
					StubData.Record copy[] = row.clone();
					copy[i] = record;
					next.add(copy);
				}
			}
			rows = next;
		}
		return rows;
	}

	/**
	 * Computes the TEMP VALUES rows: one per found row, or one per group when the command groups
	 * or aggregates; then HAVING and DISTINCT.
	 * 
	 * @param found The found rows.
	 * @param width The number of components.
	 * @return The value rows, each with the context of its (first) row for ORDER BY.
	 * @exception StubException Thrown for an evaluation error.
	 */
	private List<Row> mComputeValues(List<Row> found, int width) throws StubException
	{
		boolean grouped = !mGroupBy.isEmpty() || mHaving != null;
		for (Expr expr : mSelect)
			grouped |= expr.isAggregate();
		List<Row> rows = new ArrayList<Row>();
		if (grouped)
		{
			Map<List<String>, List<StubData.Record[]>> groups =
				new LinkedHashMap<List<String>, List<StubData.Record[]>>();
			if (mGroupBy.isEmpty())
				groups.put(Collections.<String>emptyList(), new ArrayList<StubData.Record[]>());
			for (Row row : found)
			{
				List<String> key = new ArrayList<String>();
				for (Expr expr : mGroupBy)
					key.add(gFirst(expr.evaluate(row.mContext)));
				if (!groups.containsKey(key))
					groups.put(key, new ArrayList<StubData.Record[]>());
				groups.get(key).add(row.mContext.mRecords);
			}
			for (List<StubData.Record[]> group : groups.values())
			{
				Context context = new Context(this, null,
					group.isEmpty() ? new StubData.Record[width] : group.get(0), group);
				if (mHaving == null || mHaving.test(context, new Hits(0, 0, 0)))
					rows.add(new Row(context, null, mValuesOf(context)));
			}
		}
		else
		{
			for (Row row : found)
				rows.add(new Row(row.mContext, null, mValuesOf(row.mContext)));
		}
		if (mDistinct)
		{
			Set<List<String>> seen = new HashSet<List<String>>();
			List<Row> distinct = new ArrayList<Row>();
			for (Row row : rows)
			{
				if (seen.add(Arrays.asList(row.mValues)))
					distinct.add(row);
			}
			rows = distinct;
		}
		return rows;
	}

	/**
	 * Computes the select list for one row or group.
	 * 
	 * @param context The context.
	 * @return The values, null for none.
	 * @exception StubException Thrown for an evaluation error.
	 */
	private String[] mValuesOf(Context context) throws StubException
	{
		String values[] = new String[mSelect.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = gFirst(mSelect.get(i).evaluate(context));
		return values;
	}

	/**
	 * Sorts rows by the ORDER BY list; rows that compare equal keep their order.
	 * 
	 * @param rows The rows.
	 * @exception StubException Thrown for an evaluation error.
	 */
	private void mSort(List<Row> rows) throws StubException
	{
		if (mOrderBy.isEmpty())
			return;
		for (Row row : rows)
		{
			row.mSortKeys = new String[mOrderBy.size()];
			for (int i = 0; i < mOrderBy.size(); i++)
				row.mSortKeys[i] = mOrderBy.get(i).key(row);
		}
		Collections.sort(rows, new Comparator<Row>()
		{
			@Override
			public int compare(Row left, Row right)
			{
				for (int i = 0; i < mOrderBy.size(); i++)
				{
					OrderItem item = mOrderBy.get(i);
					int result = gCompareNullsFirst(left.mSortKeys[i], right.mSortKeys[i]);
					if (result != 0)
						return item.mRank || item.mDescending ? -result : result;
				}
				return 0;
			}
		});
	}

	/**
	 * Compares two values: as numbers if both are numbers, otherwise as text ignoring case.
	 * 
	 * @param left A value.
	 * @param right A value.
	 * @return Negative, zero or positive.
	 */
	private static int gCompare(String left, String right)
	{
		BigDecimal leftNumber = gNumber(left);
		BigDecimal rightNumber = gNumber(right);
		if (leftNumber != null && rightNumber != null)
			return leftNumber.compareTo(rightNumber);
		return left.compareToIgnoreCase(right);
	}

	/**
	 * Tells whether a value of one list compares with a value of another as a test asks.
	 * 
	 * @param left Values.
	 * @param right Values.
	 * @param test Tests what gCompare gives for a left value and a right value.
	 * @return True if a pair passes the test.
	 */
	private static boolean gAnyPair(List<String> left, List<String> right, IntPredicate test)
	{
		for (String value : left)
		{
			for (String each : right)
			{
				if (test.test(gCompare(value, each)))
					return true;
			}
		}
		return false;
	}

	/**
	 * Compares two values of which either may be null, null first.
	 * 
	 * @param left A value or null.
	 * @param right A value or null.
	 * @return Negative, zero or positive.
	 */
	private static int gCompareNullsFirst(String left, String right)
	{
		if (left == null || right == null)
			return left == null ? (right == null ? 0 : -1) : 1;
		return gCompare(left, right);
	}

	/**
	 * Reads a number.
	 * 
	 * @param text The text.
	 * @return The number, or null if the text is none.
	 */
	static BigDecimal gNumber(String text)
	{
		try
		{
			return new BigDecimal(text.trim());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/**
	 * Gets the first of some values.
	 * 
	 * @param values The values.
	 * @return The first, or null if there is none.
	 */
	private static String gFirst(List<String> values)
	{
		return values.isEmpty() ? null : values.get(0);
	}

	/**
	 * The views in reach of a part of the command: the components of its rows and the scope
	 * around it (a subquery's scope lies inside the command's).
	 */
	static final class Scope
	{
		/** The query. */
		final StubFindQuery mQuery;

		/** The components. */
		final List<StubResultSet.Component> mComponents;

		/** The enclosing scope, or null. */
		final Scope mParent;

		/**
		 * Constructor.
		 * 
		 * @param query The query.
		 * @param components The components.
		 * @param parent The enclosing scope, or null.
		 */
		Scope(StubFindQuery query, List<StubResultSet.Component> components, Scope parent)
		{
			mQuery = query;
			mComponents = components;
			mParent = parent;
		}
	}

	/**
	 * The records an evaluation sees: one row of its scope, the rows of its group for aggregates,
	 * and the context around it.
	 */
	static final class Context
	{
		/** The query. */
		final StubFindQuery mQuery;

		/** The enclosing context, or null. */
		final Context mParent;

		/** The record of each component; null for a missing one. */
		final StubData.Record mRecords[];

		/** The rows of the group, or null outside a group. */
		final List<StubData.Record[]> mGroup;

		/**
		 * Constructor.
		 * 
		 * @param query The query.
		 * @param parent The enclosing context, or null.
		 * @param records The record of each component.
		 * @param group The rows of the group, or null.
		 */
		Context(StubFindQuery query, Context parent, StubData.Record records[],
			List<StubData.Record[]> group)
		{
			mQuery = query;
			mParent = parent;
			mRecords = records;
			mGroup = group;
		}
	}

	/**
	 * A found row, or a row of TEMP VALUES, while the set is built.
	 */
	private static final class Row
	{
		/** The context of the row (of the first row of a group). */
		final Context mContext;

		/** The hits, or null for a values row. */
		final Hits mHits;

		/** The values of a values row, or null. */
		final String mValues[];

		/** The rank weight. */
		int mWeight;

		/** The ORDER BY keys. */
		String mSortKeys[];

		/**
		 * Constructor.
		 * 
		 * @param context The context.
		 * @param hits The hits, or null.
		 * @param values The values, or null.
		 */
		Row(Context context, Hits hits, String values[])
		{
			mContext = context;
			mHits = hits;
			mValues = values;
		}
	}

	/**
	 * The hits of a row: the weights of the terms that hit, the weights of their occurrences and
	 * the number of occurrences.
	 */
	static final class Hits
	{
		/** The term weight: the weight of each term that hits. */
		int mTermWeight;

		/** The reference weight: the weight of each occurrence. */
		int mReferenceWeight;

		/** The number of occurrences. */
		int mCount;

		/**
		 * Constructor.
		 * 
		 * @param terms The term weight.
		 * @param references The reference weight.
		 * @param count The number of occurrences.
		 */
		Hits(int terms, int references, int count)
		{
			mTermWeight = terms;
			mReferenceWeight = references;
			mCount = count;
		}

		/**
		 * Adds the hits of a term.
		 * 
		 * @param weight The term's weight.
		 * @param count The number of occurrences.
		 */
		void add(int weight, int count)
		{
			mTermWeight += weight;
			mReferenceWeight += weight * count;
			mCount += count;
		}

		/**
		 * Adds other hits.
		 * 
		 * @param other The other hits.
		 */
		void add(Hits other)
		{
			mTermWeight += other.mTermWeight;
			mReferenceWeight += other.mReferenceWeight;
			mCount += other.mCount;
		}
	}

	/**
	 * A quoted value or pattern of the command: its text and which characters are wildcards.
	 * Quotes may be followed by bare * and ?, which are always wildcards; * and ? inside quotes
	 * are wildcards for the PH operators only; a character after ! inside quotes is literal.
	 */
	static final class FindValue
	{
		/** The text without quotes. */
		final String mText;

		/** For each character: 1 bare wildcard, 2 literal after !, 0 otherwise. */
		final byte mKinds[];

		/**
		 * Constructor.
		 * 
		 * @param text The text.
		 * @param kinds The kind of each character.
		 */
		FindValue(String text, byte kinds[])
		{
			mText = text;
			mKinds = kinds;
		}

		/**
		 * Tells whether the value has bare wildcards.
		 * 
		 * @return True if it has.
		 */
		boolean hasBareWildcards()
		{
			for (byte kind : mKinds)
			{
				if (kind == 1)
					return true;
			}
			return false;
		}

		/**
		 * Makes a regular expression for part of the text.
		 * 
		 * @param start The first character.
		 * @param end The end of the part.
		 * @param inclusive True if * and ? inside quotes are wildcards too.
		 * @param any What * matches, such as ".*".
		 * @param one What ? matches.
		 * @return The expression.
		 */
		String regex(int start, int end, boolean inclusive, String any, String one)
		{
			StringBuilder regex = new StringBuilder();
			for (int i = start; i < end; i++)
			{
				char c = mText.charAt(i);
				boolean wild = mKinds[i] == 1
					|| inclusive && mKinds[i] == 0 && (c == '*' || c == '?');
				if (wild)
					regex.append(c == '*' ? any : one);
				else
					regex.append(Pattern.quote(String.valueOf(c)));
			}
			return regex.toString();
		}

		/**
		 * Tells whether a whole value matches, ignoring case.
		 * 
		 * @param value The value.
		 * @return True if it matches, the bare wildcards standing for any text.
		 */
		boolean matches(String value)
		{
			return Pattern.compile(regex(0, mText.length(), false, ".*", "."),
				Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL).matcher(value)
				.matches();
		}

		/**
		 * Splits the text into word patterns.
		 * 
		 * @param inclusive True if * and ? inside quotes are wildcards too.
		 * @return A pattern for each word.
		 */
		List<Pattern> words(boolean inclusive)
		{
			List<Pattern> words = new ArrayList<Pattern>();
			Matcher matcher = gPATTERN_WORD.matcher(mText);
			while (matcher.find())
			{
				words.add(Pattern.compile(regex(matcher.start(), matcher.end(), inclusive,
					"[\\p{L}\\p{N}]*", "[\\p{L}\\p{N}]"),
					Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
			}
			return words;
		}
	}

	// ---------------------------------------------------------------------------------------
	// Expressions

	/**
	 * An expression: it gives the values of a row (none for null, several for a repeating field
	 * or a subquery).
	 */
	abstract static class Expr
	{
		/**
		 * Resolves the field names.
		 * 
		 * @param scope The scope.
		 * @exception StubException Thrown for an unknown view or field.
		 */
		void bind(Scope scope) throws StubException
		{
		}

		/**
		 * Evaluates the expression.
		 * 
		 * @param context The context.
		 * @return The values; empty for null.
		 * @exception StubException Thrown for an evaluation error.
		 */
		abstract List<String> evaluate(Context context) throws StubException;

		/**
		 * Tells whether the expression aggregates the rows of a group.
		 * 
		 * @return True if it does.
		 */
		boolean isAggregate()
		{
			return false;
		}
	}

	/**
	 * A field: [&lt;DB.MODEL&gt;][TAG#][VIEW.]FIELD.
	 */
	static final class FieldRef extends Expr
	{
		/** The name as the command gives it. */
		final String mName;

		/** The model spec, tag, view and field name; those missing are null. */
		private final String mParts[];

		/** The number of scopes outward of the field's component. */
		int mDepth;

		/** The index of the field's component in its scope. */
		int mComponent;

		/** The field. */
		StubData.Field mField;

		/**
		 * Constructor.
		 * 
		 * @param name The name as the command gives it.
		 * @param parts The model spec, tag, view and field name; a bare name in the view slot is
		 *        the field name.
		 */
		FieldRef(String name, String parts[])
		{
			mName = name;
			mParts = parts[3] == null ? new String[] { parts[0], parts[1], null, parts[2] } : parts;
		}

		/**
		 * Gets the view spec of the field, for a subquery's own scope.
		 * 
		 * @return The spec, such as "&lt;DB.MODEL&gt;T#VIEW".
		 */
		String getViewSpec()
		{
			return (mParts[0] == null ? "" : mParts[0]) + (mParts[1] == null ? "" : mParts[1] + "#")
				+ (mParts[2] == null ? "" : mParts[2]);
		}

		@Override
		void bind(Scope scope) throws StubException
		{
			mDepth = 0;
			for (Scope each = scope; each != null; each = each.mParent, mDepth++)
			{
				mComponent = StubResultSet.findComponent(each.mComponents, mParts[0], mParts[1],
					mParts[2], mParts[3]);
				if (mComponent >= 0)
				{
					mField = each.mComponents.get(mComponent).getView().getField(mParts[3]);
					return;
				}
			}
			throw scope.mQuery.mSession.userError(Opi.STAT_BAD_FIELD_NAME, mName);
		}

		@Override
		List<String> evaluate(Context context)
		{
			StubData.Record record = record(context);
			return record == null ? Collections.<String>emptyList()
				: record.getValues(mField.getName());
		}

		/**
		 * Gets the record of the field's component.
		 * 
		 * @param context The context.
		 * @return The record, or null for a missing one.
		 */
		StubData.Record record(Context context)
		{
			Context each = context;
			for (int i = 0; i < mDepth; i++)
				each = each.mParent;
			return each.mRecords[mComponent];
		}
	}

	/**
	 * A quoted value, a pattern or a number.
	 */
	static final class Literal extends Expr
	{
		/** The value. */
		final FindValue mValue;

		/**
		 * Constructor.
		 * 
		 * @param value The value.
		 */
		Literal(FindValue value)
		{
			mValue = value;
		}

		@Override
		List<String> evaluate(Context context)
		{
			return Collections.singletonList(mValue.mText);
		}
	}

	/**
	 * A pseudo-value: $yyyymmdd (today), $hhmmss (the time) or $UID (the signed-on user).
	 */
	static final class Pseudo extends Expr
	{
		/** The name, upper case. */
		final String mName;

		/**
		 * Constructor.
		 * 
		 * @param name The name, upper case.
		 */
		Pseudo(String name)
		{
			mName = name;
		}

		@Override
		List<String> evaluate(Context context)
		{
			if (mName.equals("$UID"))
				return Collections.singletonList(context.mQuery.mSession.getUser().getName());
			String pattern = mName.equals("$YYYYMMDD") ? "yyyyMMdd" : "HHmmss";
			return Collections.singletonList(new SimpleDateFormat(pattern).format(new Date()));
		}
	}

	/**
	 * Arithmetic: + - * / of two expressions, or - of one (mLeft null).
	 */
	static final class Arith extends Expr
	{
		/** The operator. */
		final char mOperator;

		/** The left operand, or null for a negation. */
		final Expr mLeft;

		/** The right operand. */
		final Expr mRight;

		/**
		 * Constructor.
		 * 
		 * @param operator The operator.
		 * @param left The left operand, or null for a negation.
		 * @param right The right operand.
		 */
		Arith(char operator, Expr left, Expr right)
		{
			mOperator = operator;
			mLeft = left;
			mRight = right;
		}

		@Override
		void bind(Scope scope) throws StubException
		{
			if (mLeft != null)
				mLeft.bind(scope);
			mRight.bind(scope);
		}

		@Override
		boolean isAggregate()
		{
			return mLeft != null && mLeft.isAggregate() || mRight.isAggregate();
		}

		@Override
		List<String> evaluate(Context context) throws StubException
		{
			BigDecimal left = mLeft == null ? BigDecimal.ZERO : gOperand(mLeft.evaluate(context));
			BigDecimal right = gOperand(mRight.evaluate(context));
			if (left == null || right == null)
				return Collections.emptyList();
			BigDecimal result;
			switch (mOperator)
			{
				case '+':
					result = left.add(right);
					break;
				case '-':
					result = left.subtract(right);
					break;
				case '*':
					result = left.multiply(right);
					break;
				default:
					if (right.signum() == 0)
						return Collections.emptyList();
					result = left.divide(right, MathContext.DECIMAL64).stripTrailingZeros();
					break;
			}
			return Collections.singletonList(result.toPlainString());
		}

		/**
		 * Reads an operand.
		 * 
		 * @param values The operand's values.
		 * @return The number, or null for a null operand.
		 * @exception StubException Thrown with Opi.STAT_BAD_PARM if the operand is no number.
		 */
		private static BigDecimal gOperand(List<String> values) throws StubException
		{
			if (values.isEmpty())
				return null;
			BigDecimal number = gNumber(values.get(0));
			if (number == null)
				throw new StubException(Opi.STAT_BAD_PARM);
			return number;
		}
	}

	/**
	 * COUNT, SUM, AVG, MIN or MAX over the rows of a group, or over the values of a subquery.
	 */
	static final class Aggregate extends Expr
	{
		/** The function, upper case. */
		final String mFunction;

		/** True for FUNCTION(DISTINCT x). */
		final boolean mDistinct;

		/** The argument, or null for COUNT(*). */
		final Expr mArgument;

		/**
		 * Constructor.
		 * 
		 * @param function The function, upper case.
		 * @param distinct True for FUNCTION(DISTINCT x).
		 * @param argument The argument, or null for COUNT(*).
		 */
		Aggregate(String function, boolean distinct, Expr argument)
		{
			mFunction = function;
			mDistinct = distinct;
			mArgument = argument;
		}

		@Override
		void bind(Scope scope) throws StubException
		{
			if (mArgument != null)
				mArgument.bind(scope);
		}

		@Override
		boolean isAggregate()
		{
			return !(mArgument instanceof Subquery);
		}

		@Override
		List<String> evaluate(Context context) throws StubException
		{
			List<String> values = new ArrayList<String>();
			if (mArgument instanceof Subquery)
				values.addAll(mArgument.evaluate(context));
			else if (context.mGroup == null)
				throw new StubException(Opi.STAT_BAD_PARM);
			else if (mArgument == null)
				return Collections.singletonList(String.valueOf(context.mGroup.size()));
			else
			{
				for (StubData.Record row[] : context.mGroup)
				{
					Context each = new Context(context.mQuery, context.mParent, row, null);
					values.addAll(mArgument.evaluate(each));
				}
			}
			if (mDistinct)
				values = new ArrayList<String>(new LinkedHashSet<String>(values));
			if (mFunction.equals("COUNT"))
				return Collections.singletonList(String.valueOf(values.size()));
			if (values.isEmpty())
				return Collections.emptyList();
			if (mFunction.equals("MIN") || mFunction.equals("MAX"))
			{
				String result = values.get(0);
				for (String value : values)
				{
					int comparison = gCompare(value, result);
					if (mFunction.equals("MIN") ? comparison < 0 : comparison > 0)
						result = value;
				}
				return Collections.singletonList(result);
			}
			BigDecimal sum = BigDecimal.ZERO;
			for (String value : values)
			{
				BigDecimal number = gNumber(value);
				if (number == null)
					throw new StubException(Opi.STAT_BAD_PARM);
				sum = sum.add(number);
			}
			if (mFunction.equals("AVG"))
			{
				sum = sum.divide(new BigDecimal(values.size()), MathContext.DECIMAL64)
					.stripTrailingZeros();
			}
			return Collections.singletonList(sum.toPlainString());
		}
	}

	/**
	 * A subquery: the values of a field in the records of its view, all of them ([*]F) or those
	 * that meet a condition ((F WHERE c)); the condition may name fields of the enclosing rows.
	 */
	static final class Subquery extends Expr
	{
		/** The field. */
		final FieldRef mField;

		/** The condition, or null. */
		final Cond mWhere;

		/** The view of the field. */
		private StubData.View mView;

		/**
		 * Constructor.
		 * 
		 * @param field The field.
		 * @param where The condition, or null.
		 */
		Subquery(FieldRef field, Cond where)
		{
			mField = field;
			mWhere = where;
		}

		@Override
		void bind(Scope scope) throws StubException
		{
			StubResultSet.Component component =
				StubResultSet.Component.resolve(scope.mQuery.mSession, mField.getViewSpec());
			mView = component.getView();
			Scope own = new Scope(scope.mQuery, Collections.singletonList(component), scope);
			mField.bind(own);
			if (mWhere != null)
				mWhere.bind(own);
		}

		@Override
		List<String> evaluate(Context context) throws StubException
		{
			List<String> values = new ArrayList<String>();
			for (StubData.Record record : context.mQuery.mSession.getData().getRecords(mView))
			{
				Context own = new Context(context.mQuery, context, new StubData.Record[] { record },
					null);
				if (mWhere == null || mWhere.test(own, new Hits(0, 0, 0)))
					values.addAll(mField.evaluate(own));
			}
			return values;
		}
	}

	// ---------------------------------------------------------------------------------------
	// Conditions

	/**
	 * A condition on a row; a condition that holds adds the hits of its search terms.
	 */
	abstract static class Cond
	{
		/**
		 * Resolves the field names.
		 * 
		 * @param scope The scope.
		 * @exception StubException Thrown for an unknown view or field.
		 */
		abstract void bind(Scope scope) throws StubException;

		/**
		 * Tests the condition.
		 * 
		 * @param context The context.
		 * @param hits Receives the hits if the condition holds.
		 * @return True if it holds.
		 * @exception StubException Thrown for an evaluation error.
		 */
		abstract boolean test(Context context, Hits hits) throws StubException;
	}

	/**
	 * AND or OR of conditions.
	 */
	static final class Junction extends Cond
	{
		/** True for AND, false for OR. */
		final boolean mAnd;

		/** The conditions. */
		final List<Cond> mParts;

		/**
		 * Constructor.
		 * 
		 * @param and True for AND, false for OR.
		 * @param parts The conditions.
		 */
		Junction(boolean and, List<Cond> parts)
		{
			mAnd = and;
			mParts = parts;
		}

		@Override
		void bind(Scope scope) throws StubException
		{
			for (Cond part : mParts)
				part.bind(scope);
		}

		@Override
		boolean test(Context context, Hits hits) throws StubException
		{
			Hits all = new Hits(0, 0, 0);
			boolean any = false;
			for (Cond part : mParts)
			{
				Hits partHits = new Hits(0, 0, 0);
				if (part.test(context, partHits))
				{
					any = true;
					all.add(partHits);
				}
				else if (mAnd)
					return false;
			}
			if (any)
				hits.add(all);
			return any;
		}
	}

	/**
	 * NOT of a condition; it adds no hits.
	 */
	static final class Negation extends Cond
	{
		/** The condition. */
		final Cond mPart;

		/**
		 * Constructor.
		 * 
		 * @param part The condition.
		 */
		Negation(Cond part)
		{
			mPart = part;
		}

		@Override
		void bind(Scope scope) throws StubException
		{
			mPart.bind(scope);
		}

		@Override
		boolean test(Context context, Hits hits) throws StubException
		{
			return !mPart.test(context, new Hits(0, 0, 0));
		}
	}

	/**
	 * One value of a comparison: a value, a range or NULL, with its weight.
	 */
	static final class Operand
	{
		/** The value, the low end of a range, or null for NULL. */
		final Expr mValue;

		/** The high end of a range, or null. */
		final Expr mHigh;

		/** The weight. */
		final int mWeight;

		/**
		 * Constructor.
		 * 
		 * @param value The value, the low end of a range, or null for NULL.
		 * @param high The high end of a range, or null.
		 * @param weight The weight.
		 */
		Operand(Expr value, Expr high, int weight)
		{
			mValue = value;
			mHigh = high;
			mWeight = weight;
		}

		/**
		 * Resolves the field names.
		 * 
		 * @param scope The scope.
		 * @exception StubException Thrown for an unknown view or field.
		 */
		void bind(Scope scope) throws StubException
		{
			if (mValue != null)
				mValue.bind(scope);
			if (mHigh != null)
				mHigh.bind(scope);
		}
	}

	/**
	 * A comparison: expression op value, value, ... where = also takes ranges low:high, patterns
	 * with bare wildcards and NULL; any value of a repeating field may meet it.
	 */
	static final class Compare extends Cond
	{
		/** The left side. */
		final Expr mLeft;

		/** The operator: = &lt;&gt; &lt; &lt;= &gt; &gt;=. */
		final String mOperator;

		/** The values. */
		final List<Operand> mOperands;

		/**
		 * Constructor.
		 * 
		 * @param left The left side.
		 * @param operator The operator.
		 * @param operands The values.
		 */
		Compare(Expr left, String operator, List<Operand> operands)
		{
			mLeft = left;
			mOperator = operator;
			mOperands = operands;
		}

		@Override
		void bind(Scope scope) throws StubException
		{
			mLeft.bind(scope);
			for (Operand operand : mOperands)
				operand.bind(scope);
		}

		@Override
		boolean test(Context context, Hits hits) throws StubException
		{
			List<String> left = mLeft.evaluate(context);
			Hits own = new Hits(0, 0, 0);
			for (Operand operand : mOperands)
			{
				boolean met;
				if (operand.mValue == null)
					met = left.isEmpty() == mOperator.equals("=");
				else if (mOperator.equals("<>"))
					met = !left.isEmpty() && !mEquals(context, left, operand);
				else if (mOperator.equals("="))
					met = mEquals(context, left, operand);
				else
					met = mOrdered(left, operand.mValue.evaluate(context));
				if (met)
					own.add(operand.mWeight, 1);
			}
			if (own.mCount > 0)
				hits.add(own);
			return own.mCount > 0;
		}

		/**
		 * Tells whether a value of the left side equals the operand or lies in its range.
		 * 
		 * @param context The context.
		 * @param left The values of the left side.
		 * @param operand The operand.
		 * @return True if one does.
		 * @exception StubException Thrown for an evaluation error.
		 */
		private boolean mEquals(Context context, List<String> left, Operand operand)
			throws StubException
		{
			List<String> values = operand.mValue.evaluate(context);
			List<String> highs = operand.mHigh == null ? null : operand.mHigh.evaluate(context);
			FindValue pattern =
				operand.mValue instanceof Literal ? ((Literal) operand.mValue).mValue : null;
			if (pattern != null && !pattern.hasBareWildcards())
				pattern = null;
			for (String value : left)
			{
				if (pattern != null && pattern.matches(value))
					return true;
				for (String each : pattern != null ? Collections.<String>emptyList() : values)
				{
					if (highs == null ? gCompare(value, each) == 0 : gCompare(value, each) >= 0
						&& !highs.isEmpty() && gCompare(value, highs.get(0)) <= 0)
						return true;
				}
			}
			return false;
		}

		/**
		 * Tells whether a value of the left side compares with a value of the right side as the
		 * operator asks.
		 * 
		 * @param left The values of the left side.
		 * @param right The values of the right side.
		 * @return True if one does.
		 */
		private boolean mOrdered(List<String> left, List<String> right)
		{
			return gAnyPair(left, right, comparison -> mOperator.equals("<") ? comparison < 0
				: mOperator.equals("<=") ? comparison <= 0
				: mOperator.equals(">") ? comparison > 0 : comparison >= 0);
		}
	}

	/**
	 * A join link: left := right joins rows whose fields are equal; left :=&gt;&gt; right keeps
	 * a row without a right record when no right record matches.
	 */
	static final class Link extends Cond
	{
		/** The left field. */
		final FieldRef mLeft;

		/** The right field. */
		final FieldRef mRight;

		/** True for :=&gt;&gt;. */
		final boolean mOuter;

		/**
		 * Constructor.
		 * 
		 * @param left The left field.
		 * @param right The right field.
		 * @param outer True for :=&gt;&gt;.
		 */
		Link(FieldRef left, FieldRef right, boolean outer)
		{
			mLeft = left;
			mRight = right;
			mOuter = outer;
		}

		@Override
		void bind(Scope scope) throws StubException
		{
			mLeft.bind(scope);
			mRight.bind(scope);
			if (mOuter && mRight.mDepth == 0 && scope.mParent == null)
				scope.mQuery.mOptional.add(mRight.mComponent);
		}

		@Override
		boolean test(Context context, Hits hits)
		{
			List<String> left = mLeft.evaluate(context);
			if (!mOuter || mRight.record(context) != null)
				return gAnyEqual(left, mRight.evaluate(context));
			StubData.View view = mRight.mField.getView();
			for (StubData.Record record : context.mQuery.mSession.getData().getRecords(view))
			{
				if (gAnyEqual(left, record.getValues(mRight.mField.getName())))
					return false;
			}
			return true;
		}

		/**
		 * Tells whether two lists share a value.
		 * 
		 * @param left Values.
		 * @param right Values.
		 * @return True if a value of one equals a value of the other.
		 */
		private static boolean gAnyEqual(List<String> left, List<String> right)
		{
			return gAnyPair(left, right, comparison -> comparison == 0);
		}
	}

	/**
	 * A text search: field INC pattern, or field PH ANY|IS|LIKE|WORDS pattern. The patterns are
	 * alternatives joined by "," each of terms joined by "&amp;". INC and PH IS find the words of
	 * a term in a row, PH LIKE in order with other words between, PH ANY any of them and PH WORDS
	 * all of them in any order; words match ignoring case.
	 */
	static final class Search extends Cond
	{
		/** The left side. */
		final Expr mLeft;

		/** The operator: INC, ANY, IS, LIKE or WORDS. */
		final String mKind;

		/** The alternatives, each a list of terms that must all hit. */
		final List<List<Operand>> mAlternatives;

		/**
		 * Constructor.
		 * 
		 * @param left The left side.
		 * @param kind The operator: INC, ANY, IS, LIKE or WORDS.
		 * @param alternatives The alternatives.
		 */
		Search(Expr left, String kind, List<List<Operand>> alternatives)
		{
			mLeft = left;
			mKind = kind;
			mAlternatives = alternatives;
		}

		@Override
		void bind(Scope scope) throws StubException
		{
			mLeft.bind(scope);
			for (List<Operand> terms : mAlternatives)
			{
				for (Operand term : terms)
					term.bind(scope);
			}
		}

		@Override
		boolean test(Context context, Hits hits) throws StubException
		{
			List<List<String>> words = new ArrayList<List<String>>();
			for (String value : mLeft.evaluate(context))
			{
				List<String> valueWords = new ArrayList<String>();
				Matcher matcher = gWORD.matcher(value);
				while (matcher.find())
					valueWords.add(matcher.group());
				words.add(valueWords);
			}
			Hits all = new Hits(0, 0, 0);
			boolean any = false;
			for (List<Operand> terms : mAlternatives)
			{
				Hits own = new Hits(0, 0, 0);
				boolean met = true;
				for (Operand term : terms)
				{
					int count = 0;
					for (FindValue each : gTerms(context, mLeft, term))
						count += mCount(each.words(!mKind.equals("INC")), words);
					if (count == 0)
					{
						met = false;
						break;
					}
					own.add(term.mWeight, count);
				}
				if (met)
				{
					any = true;
					all.add(own);
				}
			}
			if (any)
				hits.add(all);
			return any;
		}

		/**
		 * Gives the terms a search term stands for, through the thesaurus when the find asked
		 * for it.
		 * 
		 * @param context The context.
		 * @param left The left side.
		 * @param term The term.
		 * @return The terms.
		 * @exception StubException Thrown for an evaluation error.
		 */
		private static List<FindValue> gTerms(Context context, Expr left, Operand term)
			throws StubException
		{
			FindValue value = term.mValue instanceof Literal ? ((Literal) term.mValue).mValue
				: gPlain(gFirst(term.mValue.evaluate(context)));
			List<FindValue> terms = new ArrayList<FindValue>();
			if (!context.mQuery.mThesaurus)
				terms.add(value);
			else
			{
				StubData.Field field = left instanceof FieldRef ? ((FieldRef) left).mField : null;
				for (String each : context.mQuery.expandTerm(field, value.mText))
					terms.add(each.equals(value.mText) ? value : gPlain(each));
			}
			return terms;
		}

		/**
		 * Counts the hits of one term in the words of the values.
		 * 
		 * @param patterns The patterns of the term's words.
		 * @param values The words of each value.
		 * @return The number of hits.
		 */
		private int mCount(List<Pattern> patterns, List<List<String>> values)
		{
			int count = 0;
			if (patterns.isEmpty())
				return 0;
			for (List<String> words : values)
			{
				if (mKind.equals("ANY") || mKind.equals("WORDS"))
				{
					int each[] = new int[patterns.size()];
					for (String word : words)
					{
						for (int i = 0; i < patterns.size(); i++)
						{
							if (patterns.get(i).matcher(word).matches())
								each[i]++;
						}
					}
					int own = 0;
					for (int hits : each)
					{
						if (hits == 0 && mKind.equals("WORDS"))
						{
							own = 0;
							break;
						}
						own += hits;
					}
					count += own;
					continue;
				}
				for (int start = 0; start < words.size(); start++)
				{
					int next = start;
					int matched = 0;
					while (matched < patterns.size() && next < words.size())
					{
						if (patterns.get(matched).matcher(words.get(next)).matches())
							matched++;
						else if (!mKind.equals("LIKE") || matched == 0)
							break;
						next++;
					}
					if (matched == patterns.size())
						count++;
				}
			}
			return count;
		}

		/**
		 * Makes a term of plain text.
		 * 
		 * @param text The text, or null.
		 * @return The term; * and ? are wildcards under the PH operators.
		 */
		private static FindValue gPlain(String text)
		{
			String value = text == null ? "" : text;
			return new FindValue(value, new byte[value.length()]);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Set expressions and ORDER BY

	/**
	 * A set expression: #n, or two set expressions joined by OR, AND, AND NOT or WITH.
	 */
	abstract static class SetNode
	{
		/**
		 * Gets the number of the first set named, whose views the result has.
		 * 
		 * @return The number.
		 */
		abstract int getFirstNumber();

		/**
		 * Evaluates the expression.
		 * 
		 * @param sets The sets of the session.
		 * @param components The views every set must have.
		 * @return The members.
		 * @exception StubException Thrown with Opi.STAT_BAD_SET_ON_GET_VALUE for an unknown set
		 *            or Opi.STAT_INCOMPAT_MERGES for a set of other views.
		 */
		abstract List<StubResultSet.Member> evaluate(StubResultSets sets,
			List<StubResultSet.Component> components) throws StubException;
	}

	/**
	 * A set: #n.
	 */
	static final class SetNumber extends SetNode
	{
		/** The set number. */
		final int mNumber;

		/**
		 * Constructor.
		 * 
		 * @param number The set number.
		 */
		SetNumber(int number)
		{
			mNumber = number;
		}

		@Override
		int getFirstNumber()
		{
			return mNumber;
		}

		@Override
		List<StubResultSet.Member> evaluate(StubResultSets sets,
			List<StubResultSet.Component> components) throws StubException
		{
			StubResultSet set = sets.getSet(mNumber);
			boolean same = !set.isValues() && set.getComponents().size() == components.size();
			for (int i = 0; same && i < components.size(); i++)
				same = set.getComponents().get(i).getView() == components.get(i).getView();
			if (!same)
				throw new StubException(Opi.STAT_INCOMPAT_MERGES);
			return set.getMembers();
		}
	}

	/**
	 * Two set expressions joined: OR gives the members of either, AND those of both, AND NOT those
	 * of the left only, WITH those of the left ranked up by the right. The weights of a member
	 * in both add up.
	 */
	static final class SetOperation extends SetNode
	{
		/** The operator: OR, AND, AND NOT or WITH. */
		final String mOperator;

		/** The left side. */
		final SetNode mLeft;

		/** The right side. */
		final SetNode mRight;

		/**
		 * Constructor.
		 * 
		 * @param operator The operator: OR, AND, AND NOT or WITH.
		 * @param left The left side.
		 * @param right The right side.
		 */
		SetOperation(String operator, SetNode left, SetNode right)
		{
			mOperator = operator;
			mLeft = left;
			mRight = right;
		}

		@Override
		int getFirstNumber()
		{
			return mLeft.getFirstNumber();
		}

		@Override
		List<StubResultSet.Member> evaluate(StubResultSets sets,
			List<StubResultSet.Component> components) throws StubException
		{
			Map<List<String>, StubResultSet.Member> right =
				new LinkedHashMap<List<String>, StubResultSet.Member>();
			for (StubResultSet.Member member : mRight.evaluate(sets, components))
				right.put(Arrays.asList(member.getKeys()), member);
			List<StubResultSet.Member> result = new ArrayList<StubResultSet.Member>();
			for (StubResultSet.Member member : mLeft.evaluate(sets, components))
			{
				StubResultSet.Member other = right.remove(Arrays.asList(member.getKeys()));
				if (other == null ? mOperator.equals("AND") : mOperator.equals("AND NOT"))
					continue;
				result.add(other == null ? member : new StubResultSet.Member(member.getKeys(),
					member.getWeight() + other.getWeight(), member.getHits() + other.getHits()));
			}
			if (mOperator.equals("OR"))
				result.addAll(right.values());
			return result;
		}
	}

	/**
	 * An ORDER BY item: a field, a column Fnnn or n of TEMP VALUES, or $RANK/TERM_WEIGHT or
	 * $RANK/REFERENCE_WEIGHT (highest weight first); /DESCEND reverses a field or column.
	 */
	static final class OrderItem
	{
		/** The expression, or null for a column or the rank. */
		Expr mExpr;

		/** The 1-based TEMP VALUES column, or 0. */
		int mColumn;

		/** True for $RANK. */
		final boolean mRank;

		/** True for $RANK/TERM_WEIGHT. */
		final boolean mTermWeight;

		/** True for /DESCEND. */
		final boolean mDescending;

		/**
		 * Constructor.
		 * 
		 * @param expr The expression, or null for a column or the rank.
		 * @param column The 1-based TEMP VALUES column, or 0.
		 * @param rank True for $RANK.
		 * @param termWeight True for $RANK/TERM_WEIGHT.
		 * @param descending True for /DESCEND.
		 */
		OrderItem(Expr expr, int column, boolean rank, boolean termWeight, boolean descending)
		{
			mExpr = expr;
			mColumn = column;
			mRank = rank;
			mTermWeight = termWeight;
			mDescending = descending;
		}

		/**
		 * Resolves the item: a bare name Fnnn of a TEMP VALUES command is a column.
		 * 
		 * @param scope The scope.
		 * @exception StubException Thrown for an unknown field or column.
		 */
		void bind(Scope scope) throws StubException
		{
			List<Expr> select = scope.mQuery.mSelect;
			if (mExpr instanceof FieldRef && select != null
				&& ((FieldRef) mExpr).mName.matches("(?i)F\\d+"))
			{
				mColumn = Integer.parseInt(((FieldRef) mExpr).mName.substring(1));
				mExpr = null;
			}
			if (mColumn != 0 && (select == null || mColumn > select.size()))
				throw new StubException(Opi.STAT_BAD_PARM);
			if (mExpr != null)
				mExpr.bind(scope);
		}

		/**
		 * Gets the sort key of a row.
		 * 
		 * @param row The row.
		 * @return The key, or null for none.
		 * @exception StubException Thrown for an evaluation error.
		 */
		String key(Row row) throws StubException
		{
			if (mRank)
				return String.valueOf(row.mWeight);
			if (mColumn != 0)
				return row.mValues[mColumn - 1];
			return gFirst(mExpr.evaluate(row.mContext));
		}
	}
}
