/*
 * Stand-in for the unavailable database server: the long text requests.
 */
package com.weldero.basis.opi;

import com.weldero.basis.ber.BerObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server's answers to getTextInfo, getTextStream, getTextData and the text stream
 * close: the long text of a record, the view's longtext field, as context units, one a line, each
 * started by its number. The record is a member of a result set, or the record a key spec names.
 * Tags and entity references in the text come as markup elements, the rest as plain text; words
 * of the plain text that the search terms of the set's FIND command match on that field are
 * marked as hits.
 */
final class StubTextRequests
{
	/** The tag of a text image object that starts a word hit. */
	private static final int gWORDHIT_START = 15;

	/** The tag of a text image object that ends a word hit. */
	private static final int gWORDHIT_END = 16;

	/** The tag of a text image object that holds the literal value of a markup element. */
	private static final int gELEMENT_LITERAL = 42;

	/** The tag of an integer text image object that starts a context unit: its number. */
	private static final int gCU_START = 101;

	/** The tag of an integer text image object that starts a markup element: its code. */
	private static final int gELEMENT_START = 103;

	/** The tag of an integer text image object that ends a markup element: its code. */
	private static final int gELEMENT_END = 105;

	/** The element code of a tag, whose literal is the text between the angle brackets. */
	private static final int gTAG_ELEMENT = 34;

	/** The element code of an entity reference, whose literal is the whole reference. */
	private static final int gENTITY_ELEMENT = 35;

	/**
	 * Markup in long text: a tag &lt;name ...&gt; or &lt;/name&gt;, group 1 its inside, or an
	 * entity reference &amp;name;.
	 */
	private static final Pattern gMARKUP =
		Pattern.compile("<(/?[A-Za-z][^<>]*)>|&[A-Za-z][A-Za-z0-9]*;");

	/** A key spec: [FIELD='value'], quotes and bangs doubled. */
	private static final Pattern gKEY_SPEC = Pattern.compile("\\[(\\w+)='((?:[^']|'')*)'\\]");

	/**
	 * Not instantiated.
	 */
	private StubTextRequests()
	{
	}

	/**
	 * Registers the handlers of this area.
	 * 
	 * @param handlers The handlers by OPI id.
	 */
	static void register(Map<Integer, StubRequestHandler> handlers)
	{
		handlers.put(16781327, StubTextRequests::gGetTextInfo);
		handlers.put(16781330, StubTextRequests::gGetTextData);
		handlers.put(16781351, StubTextRequests::gGetTextStream);
		handlers.put(16781352, StubTextRequests::gCloseTextStream);
	}

	/**
	 * getTextInfo: 1 view spec, 2 key spec or "", 3 set number, 4 row, 5 0, 6 32767, 7 wait.
	 * Reply: 1 context units (0 for no text), 2 hits, 3 context units with hits, 4 their numbers,
	 * comma-separated.
	 */
	private static AsnOpiPacket gGetTextInfo(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData.View view = session.resolveView(request.getString(1));
		StubData.Field field = null;
		for (StubData.Field each : view.getFields())
		{
			if (field == null && each.getType().equals("longtext"))
				field = each;
		}
		if (field == null)
			throw new StubException(Opi.STAT_BAD_FIELD_NAME);
		List<List<BerObject>> units = gUnits(session, request.getString(1), field,
			request.getString(2), request.getInteger(3), request.getInteger(4));
		int hits = 0;
		List<String> hitUnits = new ArrayList<String>();
		for (int i = 0; i < units.size(); i++)
		{
			int before = hits;
			for (BerObject object : units.get(i))
			{
				if (BerOpiModule.getOpiId(object.getIdentifier()) == gWORDHIT_START)
					hits++;
			}
			if (hits > before)
				hitUnits.add(String.valueOf(i + 1));
		}
		AsnOpiPacket reply = StubReply.create(request, 5);
		reply.setInteger(1, units.size());
		reply.setInteger(2, hits);
		reply.setInteger(3, hitUnits.size());
		reply.setString(4, String.join(",", hitUnits));
		return reply;
	}

	/**
	 * getTextStream: 1 field list of the text field, 2 set number, 3 row, 4 key spec or "", 5 0,
	 * 6 wait, 7 0. Reply: status only. The field list handle then names the stream.
	 */
	private static AsnOpiPacket gGetTextStream(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		int handle = request.getInteger(1);
		String spec = StubResultSets.of(session).getFieldList(handle).getNames().get(0);
		StubData.Field field = session.resolveField(spec);
		gStreams(session).put(handle, gUnits(session, spec.substring(0, spec.lastIndexOf('.')),
			field, request.getString(4), request.getInteger(2), request.getInteger(3)));
		return StubReply.create(request, 1);
	}

	/**
	 * getTextData: 1 field list of the stream, 2 first context unit, 3 wait, 4 timeout, 5 buffer
	 * size, 6 context units wanted. Reply: 1 bytes used, 2 context units delivered (0 past the
	 * end), 3 their text image objects; at least one unit, more while they fit in the buffer.
	 */
	private static AsnOpiPacket gGetTextData(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		List<List<BerObject>> units = gStreams(session).get(request.getInteger(1));
		if (units == null)
			throw new StubException(Opi.STAT_BAD_CONID_FOR_FL);
		List<BerObject> objects = new ArrayList<BerObject>();
		int size = 0;
		int count = 0;
		for (int i = request.getInteger(2) - 1; i >= 0 && i < units.size()
			&& count < request.getInteger(6); i++)
		{
			int unitSize = StubReply.encode(units.get(i)).length;
			if (count > 0 && size + unitSize > request.getInteger(5))
				break;
			objects.addAll(units.get(i));
			size += unitSize;
			count++;
		}
		AsnOpiPacket reply = StubReply.create(request, 4);
		StubReply.setDataBuffer(reply, objects, count);
		return reply;
	}

	/**
	 * Text stream close: 1 field list of the stream. Reply: status only.
	 */
	private static AsnOpiPacket gCloseTextStream(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		if (gStreams(session).remove(request.getInteger(1)) == null)
			throw new StubException(Opi.STAT_BAD_CONID_FOR_FL);
		return StubReply.create(request, 1);
	}

	/**
	 * Makes the context units of a record's long text: a line each, started by the unit's number,
	 * a line end before every line but the first, tags and entity references as markup elements
	 * (a tag's inside with quotes and bangs escaped as !q, !s and !!), and hit marks around the
	 * words that the set's search terms match.
	 * 
	 * @param session The session.
	 * @param viewSpec The view spec of the record.
	 * @param field The text field.
	 * @param keySpec The key spec [FIELD='value'] of the record, or "" for a member of a set.
	 * @param number The set number.
	 * @param row The 1-based row in the set.
	 * @return The text image objects of each unit; none if the record has no text.
	 * @exception StubException Thrown for an unknown view, set, row or key.
	 */
	private static List<List<BerObject>> gUnits(StubSession session, String viewSpec,
		StubData.Field field, String keySpec, int number, int row) throws StubException
	{
		StubData.View view = session.resolveView(viewSpec);
		StubData.Record record = null;
		List<Pattern> patterns = new ArrayList<Pattern>();
		Matcher key = gKEY_SPEC.matcher(keySpec);
		if (key.matches())
		{
			String value = key.group(2).replace("''", "'").replace("!!", "!");
			for (StubData.Record each : session.getData().getRecords(view))
			{
				if (each.getValues(key.group(1).toUpperCase()).contains(value))
					record = each;
			}
			if (record == null)
				throw new StubException(Opi.STAT_REC_NOT_FOUND);
		}
		else
		{
			StubResultSet set = StubResultSets.of(session).getSet(number);
			String parts[] = StubResultSet.gSplitReference(viewSpec);
			int component = StubResultSet.findComponent(set.getComponents(), parts[0], parts[1],
				parts[2], null);
			if (!set.isValues() && component >= 0)
			{
				record = set.getRecord(session.getData(), set.getMember(row), component);
				gAddPatterns(StubFindParser.parse(session, set.getTitle()).mWhere,
					field.getName(), patterns);
			}
		}
		String text = record == null ? null : record.getValue(field.getName());
		if (text == null || text.isEmpty())
			return Collections.emptyList();
		List<List<BerObject>> units = new ArrayList<List<BerObject>>();
		for (String line : text.split("\n", -1))
		{
			List<BerObject> unit = new ArrayList<BerObject>();
			unit.add(gIntegerObject(gCU_START, units.size() + 1));
			if (!units.isEmpty())
				unit.add(StubFindRequests.gTextObject(StubFindRequests.gLINE_END, ""));
			Matcher markup = gMARKUP.matcher(line);
			int end = 0;
			while (markup.find())
			{
				if (markup.start() > end)
					gAddText(unit, line.substring(end, markup.start()), patterns);
				int code = markup.group(1) == null ? gENTITY_ELEMENT : gTAG_ELEMENT;
				unit.add(gIntegerObject(gELEMENT_START, code));
				unit.add(StubFindRequests.gTextObject(gELEMENT_LITERAL, code == gENTITY_ELEMENT
					? markup.group() : markup.group(1).replace("!", "!!").replace("\"", "!q")
						.replace("'", "!s")));
				unit.add(gIntegerObject(gELEMENT_END, code));
				end = markup.end();
			}
			if (end < line.length() || end == 0)
				gAddText(unit, line.substring(end), patterns);
			units.add(unit);
		}
		return units;
	}

	/**
	 * Adds plain text to a context unit, with hit marks around the words the patterns match.
	 * 
	 * @param unit Receives the text image objects.
	 * @param text The text, without markup.
	 * @param patterns The word patterns of the search terms.
	 */
	private static void gAddText(List<BerObject> unit, String text, List<Pattern> patterns)
	{
		Matcher word = StubFindQuery.gWORD.matcher(text);
		int end = 0;
		while (word.find())
		{
			if (!gMatches(patterns, word.group()))
				continue;
			if (word.start() > end)
				unit.add(StubFindRequests.gTextObject(StubFindRequests.gTEXT_CONTENT,
					text.substring(end, word.start())));
			unit.add(StubFindRequests.gTextObject(gWORDHIT_START, ""));
			unit.add(StubFindRequests.gTextObject(StubFindRequests.gTEXT_CONTENT, word.group()));
			unit.add(StubFindRequests.gTextObject(gWORDHIT_END, ""));
			end = word.end();
		}
		if (end < text.length() || end == 0)
			unit.add(StubFindRequests.gTextObject(StubFindRequests.gTEXT_CONTENT,
				text.substring(end)));
	}

	/**
	 * Makes a text image object holding an integer.
	 * 
	 * @param tag The tag, 101 to 115.
	 * @param value The value.
	 * @return The object.
	 */
	private static BerObject gIntegerObject(int tag, int value)
	{
		return new AsnOpiInteger(value, BerOpiModule.createBerIdentifier(tag));
	}

	/**
	 * Collects the word patterns of the search terms of a condition on a field; negated
	 * conditions give none.
	 * 
	 * @param cond The condition, or null.
	 * @param fieldName The field name.
	 * @param patterns Receives the patterns.
	 */
	private static void gAddPatterns(StubFindQuery.Cond cond, String fieldName,
		List<Pattern> patterns)
	{
		if (cond instanceof StubFindQuery.Junction)
		{
			for (StubFindQuery.Cond part : ((StubFindQuery.Junction) cond).mParts)
				gAddPatterns(part, fieldName, patterns);
		}
		else if (cond instanceof StubFindQuery.Search
			&& ((StubFindQuery.Search) cond).mLeft instanceof StubFindQuery.FieldRef)
		{
			StubFindQuery.Search search = (StubFindQuery.Search) cond;
			String parts[] =
				StubResultSet.gSplitReference(((StubFindQuery.FieldRef) search.mLeft).mName);
			if (parts == null
				|| !fieldName.equalsIgnoreCase(parts[3] == null ? parts[2] : parts[3]))
				return;
			for (List<StubFindQuery.Operand> terms : search.mAlternatives)
			{
				for (StubFindQuery.Operand term : terms)
				{
					if (term.mValue instanceof StubFindQuery.Literal)
						patterns.addAll(((StubFindQuery.Literal) term.mValue).mValue
							.words(!search.mKind.equals("INC")));
				}
			}
		}
	}

	/**
	 * Tells whether a word matches one of the patterns.
	 * 
	 * @param patterns The patterns.
	 * @param word The word.
	 * @return True if one matches.
	 */
	private static boolean gMatches(List<Pattern> patterns, String word)
	{
		for (Pattern pattern : patterns)
		{
			if (pattern.matcher(word).matches())
				return true;
		}
		return false;
	}

	/**
	 * Gets the open text streams of a session.
	 * 
	 * @param session The session.
	 * @return The context units of each stream by field list handle.
	 */
	private static Map<Integer, List<List<BerObject>>> gStreams(StubSession session)
	{
		return session.getState(TextStreams.class, TextStreams::new).mUnits;
	}

	/**
	 * The open text streams of a session.
	 */
	private static final class TextStreams
	{
		/** The context units of each stream by field list handle. */
		final Map<Integer, List<List<BerObject>>> mUnits =
			new HashMap<Integer, List<List<BerObject>>>();
	}
}
