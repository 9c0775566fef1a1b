/*
 * Stand-in for the unavailable database server: the index requests.
 */
package com.weldero.basis.opi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * The stand-in server's answers to looking up index terms and to creating and dropping indexes.
 * The index of a field is computed from the stored records whenever it is looked at, so it always
 * reflects the data: a text field that is not a key field has an inclusive index of the words of
 * its values, in upper case; any other field has an exact index of its whole values. Every field
 * starts indexed; indexDrop and indexCreate switch that for the whole server.
 */
final class StubIndexRequests
{
	/** What separates the words of an inclusive index. */
	private static final Pattern gWORD_SEPARATOR = Pattern.compile("[^\\p{L}\\p{N}]+");

	/**
	 * Not instantiated.
	 */
	private StubIndexRequests()
	{
	}

	/**
	 * Registers the handlers of this area.
	 * 
	 * @param handlers The handlers by OPI id.
	 */
	static void register(Map<Integer, StubRequestHandler> handlers)
	{
		handlers.put(16781340, StubIndexRequests::gLook);
		handlers.put(16781429, StubIndexRequests::gIndexCreate);
		handlers.put(16781430, StubIndexRequests::gIndexDrop);
	}

	/**
	 * look: 1 cursor number, 2 adjacent, 3 match length (unused), 4 field spec, 5 criterion (a
	 * pattern with * and ?), 6 first look, 7 wait, 8 buffer size, 9 term limit. Reply: 1 bytes
	 * used, 2 term count, 3 LookTerm objects. A first look of a cursor takes the field's terms
	 * that match the criterion; an adjacent first look takes the terms around the first match
	 * (or around where it would be), as many before it as after it. Later looks of the cursor go
	 * on after the last term returned: with the matching terms, or with all terms when adjacent.
	 */
	private static AsnOpiPacket gLook(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		Map<Integer, LookCursor> cursors =
			session.getState(LookCursors.class, LookCursors::new).mCursors;
		int limit = request.getInteger(9);
		LookCursor cursor;
		int start;
		if (request.getBoolean(6))
		{
			StubData.Field field = session.resolveField(request.getString(4));
			cursor = new LookCursor(gTerms(session.getData(), field), request.getString(5),
				request.getBoolean(2));
			cursors.put(request.getInteger(1), cursor);
			start = 0;
			if (cursor.mAdjacent)
			{
				int anchor = gAnchor(cursor.mTerms, cursor.mCriterion);
				start = Math.max(0, anchor - (limit - 1) / 2);
			}
		}
		else
		{
			cursor = cursors.get(request.getInteger(1));
			if (cursor == null)
				throw new StubException(Opi.STAT_BAD_LOOKPOS);
			start = cursor.mPosition + 1;
		}

		List<AsnOpiPacket> objects = new ArrayList<AsnOpiPacket>();
		for (int i = start; i < cursor.mTerms.size() && objects.size() < limit; i++)
		{
			Term term = cursor.mTerms.get(i);
			if (!cursor.mAdjacent && !gMatches(cursor.mCriterion, term.getTerm(), false))
				continue;
			AsnOpiPacket object = StubReply.create(BerOpiModule.LOOK_TERM, 3);
			object.setInteger(0, term.getMembers());
			object.setInteger(1, term.getReferences());
			object.setString(2, term.getTerm());
			objects.add(object);
			cursor.mPosition = i;
		}
		AsnOpiPacket reply = StubReply.create(request, 4);
		StubReply.setDataBuffer(reply, objects, objects.size());
		return reply;
	}

	/**
	 * Finds where an adjacent look centres: the first term that matches the criterion, or else the
	 * first term not before the criterion's text up to its first wildcard.
	 * 
	 * @param terms The terms in index order.
	 * @param criterion The criterion.
	 * @return The index of the term, or the number of terms if there is none.
	 */
	private static int gAnchor(List<Term> terms, String criterion)
	{
		for (int i = 0; i < terms.size(); i++)
		{
			if (gMatches(criterion, terms.get(i).getTerm(), false))
				return i;
		}
		String prefix = criterion.split("[*?]", 2)[0];
		for (int i = 0; i < terms.size(); i++)
		{
			if (terms.get(i).getTerm().compareToIgnoreCase(prefix) >= 0)
				return i;
		}
		return terms.size();
	}

	/**
	 * indexCreate: 1 field name ("FIELD" for the field of that name in every view of the model,
	 * or "VIEW.FIELD"), 2 index option, 3 model spec, 4 referenced field, 5 model type, 6
	 * referential integrity. Reply: status only. The stand-in keeps no index types: the option
	 * and the rest are not used. A field that is already indexed fails with
	 * Opi.STAT_INDEX_CREATE_FAILED.
	 */
	private static AsnOpiPacket gIndexCreate(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gSetIndexed(session, request, true, Opi.STAT_INDEX_CREATE_FAILED);
		return StubReply.create(request, 1);
	}

	/**
	 * indexDrop: 1 field name as for indexCreate, 2 index option, 3 model spec, 4 referenced
	 * field, 5 drop registration. Reply: status only. A field without an index fails with
	 * Opi.STAT_INDEX_DROP_FAILED; looking at it finds no terms until its index is created again.
	 */
	private static AsnOpiPacket gIndexDrop(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		gSetIndexed(session, request, false, Opi.STAT_INDEX_DROP_FAILED);
		return StubReply.create(request, 1);
	}

	/**
	 * Creates or drops the indexes that an indexCreate or indexDrop request names; the user needs
	 * the modify privilege for the model.
	 * 
	 * @param session The session.
	 * @param request The request: 1 field name, 3 model spec.
	 * @param indexed True to create, false to drop.
	 * @param failure The status code if a field's index already is as asked.
	 * @exception StubException Thrown as session.resolveModel and session.checkChange do, with
	 *            Opi.STAT_BAD_FIELD_NAME and an error entry for an unknown field, or with the
	 *            failure code.
	 */
	private static void gSetIndexed(StubSession session, AsnOpiPacket request, boolean indexed,
		int failure) throws StubException
	{
		session.checkSignedOn();
		StubData.Model model = session.resolveModel(request.getString(3));
		session.checkChange(model, Opi.PRIV_MASK_MODIFY);
		String name = request.getString(1);
		int dot = name.indexOf('.');
		List<StubData.Field> fields = new ArrayList<StubData.Field>();
		for (StubData.View view : model.getViews())
		{
			StubData.Field field = view.getField(name.substring(dot + 1));
			if (dot > 0 && !view.getName().equalsIgnoreCase(name.substring(0, dot)))
				field = null;
			if (field != null)
				fields.add(field);
		}
		if (fields.isEmpty())
			throw session.userError(Opi.STAT_BAD_FIELD_NAME, name);
		Set<StubData.Field> dropped = session.getData().getState(Indexes.class, Indexes::new).mDropped;
		synchronized (dropped)
		{
			for (StubData.Field field : fields)
			{
				if (dropped.contains(field) != indexed)
					throw new StubException(failure);
			}
			if (indexed)
				dropped.removeAll(fields);
			else
				dropped.addAll(fields);
		}
	}

	/**
	 * Computes the index terms of a field from the stored records.
	 * 
	 * @param data The server's data.
	 * @param field The field.
	 * @return The terms in index order (numbers by value, other terms alphabetically); none if
	 *         the field's index was dropped.
	 */
	static List<Term> gTerms(StubData data, StubData.Field field)
	{
		Set<StubData.Field> dropped = data.getState(Indexes.class, Indexes::new).mDropped;
		synchronized (dropped)
		{
			if (dropped.contains(field))
				return new ArrayList<Term>();
		}
		String type = field.getType();
		boolean inclusive = type.endsWith("text") && !field.isKey();
		Comparator<String> order = type.equals("integer") || type.equals("decimal") || type.equals("double")
			? Comparator.comparing(BigDecimal::new) : String.CASE_INSENSITIVE_ORDER;
		Map<String, Term> terms = new TreeMap<String, Term>(order.thenComparing(Comparator.naturalOrder()));
		for (StubData.Record record : data.getRecords(field.getView()))
		{
			Set<String> seen = new HashSet<String>();
			for (String value : record.getValues(field.getName()))
			{
				String words[] = { value };
				if (inclusive)
					words = gWORD_SEPARATOR.split(value.toUpperCase());
				for (String word : words)
				{
					if (word.length() == 0)
						continue;
					Term term = terms.computeIfAbsent(word, Term::new);
					term.mReferences++;
					if (seen.add(word))
						term.mMembers++;
				}
			}
		}
		return new ArrayList<Term>(terms.values());
	}

	/**
	 * Tells whether a term matches a pattern in which * stands for any characters and ? for one.
	 * 
	 * @param pattern The pattern.
	 * @param term The term.
	 * @param exactCase True to tell upper and lower case apart.
	 * @return True if it matches.
	 */
	static boolean gMatches(String pattern, String term, boolean exactCase)
	{
		StringBuilder regex = new StringBuilder();
		for (String part : pattern.split("(?=[*?])|(?<=[*?])"))
		{
			if (part.equals("*"))
				regex.append(".*");
			else if (part.equals("?"))
				regex.append('.');
			else if (part.length() > 0)
				regex.append(Pattern.quote(part));
		}
		int flags = Pattern.DOTALL | (exactCase ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		return Pattern.compile(regex.toString(), flags).matcher(term).matches();
	}

	/**
	 * One index term of a field with its counts.
	 */
	static final class Term
	{
		/** The term. */
		private final String mTerm;

		/** The number of records that hold the term. */
		private int mMembers;

		/** The number of times the records hold the term. */
		private int mReferences;

		/**
		 * Constructor.
		 * 
		 * @param term The term.
		 */
		Term(String term)
		{
			mTerm = term;
		}

		/**
		 * Gets the term.
		 * 
		 * @return The term.
		 */
		String getTerm()
		{
			return mTerm;
		}

		/**
		 * Gets the number of records that hold the term.
		 * 
		 * @return The member count.
		 */
		int getMembers()
		{
			return mMembers;
		}

		/**
		 * Gets the number of times the records hold the term.
		 * 
		 * @return The reference count.
		 */
		int getReferences()
		{
			return mReferences;
		}
	}

	/**
	 * The state of one look cursor: the terms taken at its first look and the position reached.
	 */
	private static final class LookCursor
	{
		/** The field's terms at the first look. */
		private final List<Term> mTerms;

		/** The criterion of the first look. */
		private final String mCriterion;

		/** True for an adjacent look. */
		private final boolean mAdjacent;

		/** The index of the last term returned. */
		private int mPosition = -1;

		/**
		 * Constructor.
		 * 
		 * @param terms The field's terms.
		 * @param criterion The criterion.
		 * @param adjacent True for an adjacent look.
		 */
		LookCursor(List<Term> terms, String criterion, boolean adjacent)
		{
			mTerms = terms;
			mCriterion = criterion;
			mAdjacent = adjacent;
		}
	}

	/**
	 * The look cursors of a session by cursor number.
	 */
	private static final class LookCursors
	{
		/** The cursors. */
		private final Map<Integer, LookCursor> mCursors = new HashMap<Integer, LookCursor>();
	}

	/**
	 * The server's dropped indexes.
	 */
	private static final class Indexes
	{
		/** The fields whose index was dropped, guarded by the set itself. */
		private final Set<StubData.Field> mDropped = new HashSet<StubData.Field>();
	}
}
