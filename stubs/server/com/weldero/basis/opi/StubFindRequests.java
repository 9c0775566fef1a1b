/*
 * Stand-in for the unavailable database server: the find, field list, fetch and stored set
 * requests.
 */
package com.weldero.basis.opi;

import com.weldero.basis.ber.BerObject;
import com.weldero.basis.ber.BerOctetString;
import com.vizdom.util.Toolbox;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's answers to find, discardSets, makeFieldList and its close, getData,
 * storeResultSet and restoreResultSet. StubFindParser and StubFindQuery evaluate the FIND
 * command; the sets and field lists live in the session's StubResultSets.
 */
final class StubFindRequests
{
	/** The tag of a text image object with a line of text. */
	static final int gTEXT_CONTENT = 11;

	/** The tag of a text image object that starts the next value of a repeating field. */
	private static final int gSUBFIELD_START = 12;

	/** The tag of a text image object that ends a line. */
	static final int gLINE_END = 13;

	/**
	 * Not instantiated.
	 */
	private StubFindRequests()
	{
	}

	/**
	 * Registers the handlers of this area.
	 * 
	 * @param handlers The handlers by OPI id.
	 */
	static void register(Map<Integer, StubRequestHandler> handlers)
	{
		handlers.put(16781322, StubFindRequests::gFind);
		handlers.put(16781323, StubFindRequests::gDiscardSets);
		handlers.put(16781324, StubFindRequests::gMakeFieldList);
		handlers.put(16781325, StubFindRequests::gCloseFieldList);
		handlers.put(16781329, StubFindRequests::gGetData);
		handlers.put(16781404, StubFindRequests::gStoreResultSet);
		handlers.put(16781405, StubFindRequests::gRestoreResultSet);
	}

	/**
	 * find: 1 FIND command, 2 thesaurus language, 3 wait, 4 thesaurus expansion, 5 keep
	 * references, 6 intent, 7 thesaurus levels, 8 timeout, 9 search option, 10-11 notify limits.
	 * Reply 16781819: 1-3 notify terms (StubThesaurusRequests.gSetNotifyTerms) when 11 is not 0,
	 * 4 members, 5 references, 6 set number. The find first takes the server's delay
	 * (StubFindDelay), which a CANCEL or the timeout (seconds) ends with an error.
	 */
	private static AsnOpiPacket gFind(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubFindDelay.gWait(session, request.getInteger(8));
		StubFindQuery query = StubFindParser.parse(session, request.getString(1));
		query.setThesaurus(request.getString(2), request.getInteger(7));
		StubResultSet set = gRun(session, query, request.getBoolean(4));
		AsnOpiPacket reply = StubReply.create(16781819, 7);
		reply.setAsnObject(3, new BerOctetString(new byte[0]));
		if (request.getInteger(11) != 0)
			StubThesaurusRequests.gSetNotifyTerms(reply, query.getExpansions());
		reply.setInteger(4, set.getMembers().size());
		reply.setInteger(5, set.getReferenceCount());
		reply.setInteger(6, set.getNumber());
		return reply;
	}

	/**
	 * Runs a FIND command read by StubFindParser and keeps its set under the session's next set
	 * number, as find does.
	 * 
	 * @param session The session.
	 * @param query The query.
	 * @param thesaurus True to expand the search terms with the thesaurus.
	 * @return The set.
	 * @exception StubException Thrown as StubFindQuery.run throws it.
	 */
	static StubResultSet gRun(StubSession session, StubFindQuery query, boolean thesaurus)
		throws StubException
	{
		StubResultSets sets = StubResultSets.of(session);
		StubResultSet set = query.run(session, thesaurus, sets.nextNumber());
		sets.put(set);
		return set;
	}

	/**
	 * discardSets: 1 count, 2 set numbers each followed by a comma; 0 discards all. Reply: status
	 * only. Unknown numbers are ignored.
	 */
	private static AsnOpiPacket gDiscardSets(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		for (String number : request.getString(2).split(","))
		{
			if (number.trim().length() > 0)
				StubResultSets.of(session).discard(Integer.parseInt(number.trim()));
		}
		return StubReply.create(request, 1);
	}

	/**
	 * makeFieldList: 1 length, 2 count, 3 list type (0 view specs, 2 field specs or
	 * &lt;n&gt;TEMP.Fnnn), 4 the names, each ended by a NUL. Reply: 1 handle.
	 */
	private static AsnOpiPacket gMakeFieldList(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		int type = request.getInteger(3);
		if (type != Opi.FIELDLIST_VIEWIDS && type != Opi.FIELDLIST_UDMFIELDIDS)
			throw new StubException(Opi.STAT_BAD_PARM);
		List<String> names = Arrays.asList(
			Toolbox.toStringArray(request.getRawString(4), request.getInteger(2), '\0'));
		for (String name : names)
		{
			String parts[] = StubResultSet.gSplitReference(name);
			if (type == Opi.FIELDLIST_VIEWIDS)
				session.resolveView(name);
			else if (parts == null || !"TEMP".equalsIgnoreCase(parts[2]) || parts[0] == null
				|| !parts[0].matches("<\\d+>"))
				session.resolveField(name);
		}
		AsnOpiPacket reply = StubReply.create(request, 2);
		reply.setInteger(1, StubResultSets.of(session).addFieldList(names, type));
		return reply;
	}

	/**
	 * Field list close: 1 handle. Reply: status only.
	 */
	private static AsnOpiPacket gCloseFieldList(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		StubResultSets.of(session).closeFieldList(request.getInteger(1));
		return StubReply.create(request, 1);
	}

	/**
	 * getData: 1 field list, 2 set number, 3 first row, 4 0, 5 wait, 6 intent, 7 buffer size, 8
	 * number of rows (-1 all), 9 key spec [FIELD='value'] of a record to fetch instead, such as a
	 * row inserted through a result set (then the set number may be 0). Reply 16781824: 1 bytes
	 * used, 2 members, 3 the members, each with a marker and the text image objects of each field.
	 * The rows end before the first member whose record no longer exists; if that is the first
	 * row asked for, the answer is Opi.STAT_REC_NOT_FOUND.
	 */
	private static AsnOpiPacket gGetData(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubResultSets sets = StubResultSets.of(session);
		StubResultSets.FieldList fieldList = sets.getFieldList(request.getInteger(1));
		String keySpec = request.getString(9);
		StubResultSet set = keySpec.length() > 0 ? gKeyedSet(session, fieldList, keySpec)
			: sets.getSet(request.getInteger(2));
		List<StubResultSet.Column> columns = set.getColumns(session, fieldList);
		int first = request.getInteger(3);
		List<StubResultSet.Member> members = set.getMembers();
		if (keySpec.length() == 0)
		{
			set.getMember(first);
			int count = request.getInteger(8);
			members = members.subList(first - 1,
				count < 0 ? members.size() : Math.min(members.size(), first - 1 + count));
		}
		List<BerObject> objects = new ArrayList<BerObject>();
		for (int i = 0; i < members.size(); i++)
		{
			StubResultSet.Member member = members.get(i);
			if (set.isRemoved(session.getData(), member))
			{
				if (i == 0)
					throw new StubException(Opi.STAT_REC_NOT_FOUND);
				members = members.subList(0, i);
				break;
			}
			AsnOpiPacket header = StubReply.create(BerOpiModule.MEMBER, 5);
			header.setInteger(0, first + i);
			header.setInteger(2, member.getWeight());
			header.setInteger(3, columns.size());
			objects.add(header);
			for (StubResultSet.Column column : columns)
			{
				objects.add(new AsnOpiField());
				gAddValues(objects, set.getValues(session.getData(), member, column));
			}
		}
		AsnOpiPacket reply = StubReply.create(16781824, 4);
		StubReply.setDataBuffer(reply, objects, members.size());
		return reply;
	}

	/**
	 * Makes a set of the one record a key spec names, in the views of a field list.
	 * 
	 * @param session The session.
	 * @param fieldList The field list; its first view holds the record.
	 * @param keySpec The key spec, [FIELD='value'].
	 * @return The set.
	 * @exception StubException Thrown with Opi.STAT_REC_NOT_FOUND if there is no such record.
	 */
	private static StubResultSet gKeyedSet(StubSession session, StubResultSets.FieldList fieldList,
		String keySpec) throws StubException
	{
		Set<String> specs = new LinkedHashSet<String>();
		for (String name : fieldList.getNames())
		{
			int dot = name.lastIndexOf('.');
			specs.add(fieldList.getType() == Opi.FIELDLIST_VIEWIDS || dot < 0 ? name : name.substring(0, dot));
		}
		List<StubResultSet.Component> components = new ArrayList<StubResultSet.Component>();
		for (String spec : specs)
			components.add(StubResultSet.Component.resolve(session, spec));
		String spec = keySpec.replaceAll("^\\[|\\]$", "");
		int equals = spec.indexOf('=');
		String field = spec.substring(0, Math.max(equals, 0)).trim().toUpperCase();
		String value = spec.substring(equals + 1).replaceAll("^'|'$", "").replace("''", "'")
			.replace("!!", "!");
		StubData.View view = components.get(0).getView();
		for (StubData.Record record : session.getData().getRecords(view))
		{
			if (record.getValues(field).contains(value))
			{
				String keys[] = new String[components.size()];
				keys[0] = record.getValue(view.getKeyField().getName());
				return new StubResultSet(0, keySpec, components, false,
					Collections.singletonList(new StubResultSet.Member(keys, 0, 0)));
			}
		}
		throw new StubException(Opi.STAT_REC_NOT_FOUND);
	}

	/**
	 * Adds the text image objects of a field's values: the text of each line, a line end between
	 * lines and a subfield start between values; an empty value is a blank.
	 * 
	 * @param objects Receives the objects.
	 * @param values The values.
	 */
	private static void gAddValues(List<BerObject> objects, List<String> values)
	{
		for (int i = 0; i < values.size(); i++)
		{
			if (i > 0)
				objects.add(gTextObject(gSUBFIELD_START, ""));
			String lines[] = values.get(i).isEmpty() ? new String[] { " " }
				: values.get(i).split("\n", -1);
			for (int j = 0; j < lines.length; j++)
			{
				if (j > 0)
					objects.add(gTextObject(gLINE_END, ""));
				objects.add(gTextObject(gTEXT_CONTENT, lines[j]));
			}
		}
	}

	/**
	 * Makes a text image object holding text.
	 * 
	 * @param tag The tag, 11 to 100.
	 * @param text The text.
	 * @return The object.
	 */
	static BerObject gTextObject(int tag, String text)
	{
		try
		{
			return new AsnOpiOctets(text, StubSession.gENCODING,
				BerOpiModule.createBerIdentifier(tag));
		}
		catch (UnsupportedEncodingException e)
		{
			// The stand-in's own encoding is always supported.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * storeResultSet: 1 set number, 2 4, 3 "", 4 server file, 5 options. Reply: status only. The
	 * file holds the title, then a line for each member: weight, hits and keys, tab-separated.
	 */
	private static AsnOpiPacket gStoreResultSet(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubResultSet set = StubResultSets.of(session).getSet(request.getInteger(1));
		if (set.isValues())
			throw new StubException(Opi.STAT_BAD_PARM);
		StringBuilder text = new StringBuilder(set.getTitle()).append('\n');
		for (StubResultSet.Member member : set.getMembers())
		{
			text.append(member.getWeight()).append('\t').append(member.getHits());
			for (String key : member.getKeys())
				text.append('\t').append(key == null ? "" : key);
			text.append('\n');
		}
		session.getData().putRemoteFile(request.getString(4),
			text.toString().getBytes(StandardCharsets.UTF_8));
		return StubReply.create(request, 1);
	}

	/**
	 * restoreResultSet: 1 intent, 2 wait, 3 4, 4 "", 5 server file, 6 the view specs of the
	 * members, comma-separated. Reply 16781860: 1 title, 2 members, 3 references, 4 set number.
	 */
	private static AsnOpiPacket gRestoreResultSet(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		byte contents[] = session.getData().getRemoteFile(request.getString(5));
		if (contents == null)
			throw new StubException(Opi.STAT_INVALID_FILE_NAME);
		List<StubResultSet.Component> components = new ArrayList<StubResultSet.Component>();
		for (String spec : request.getString(6).split(","))
			components.add(StubResultSet.Component.resolve(session, spec.trim()));
		String title;
		List<StubResultSet.Member> members = new ArrayList<StubResultSet.Member>();
		try
		{
			BufferedReader in = new BufferedReader(
				new StringReader(new String(contents, StandardCharsets.UTF_8)));
			title = in.readLine();
			String line;
			while ((line = in.readLine()) != null)
			{
				String fields[] = line.split("\t", -1);
				if (fields.length != components.size() + 2)
					throw new StubException(Opi.STAT_BAD_PARM);
				String keys[] = Arrays.copyOfRange(fields, 2, fields.length);
				for (int i = 0; i < keys.length; i++)
					keys[i] = keys[i].isEmpty() ? null : keys[i];
				members.add(new StubResultSet.Member(keys, Integer.parseInt(fields[0]),
					Integer.parseInt(fields[1])));
			}
		}
		catch (IOException | NumberFormatException e)
		{
			throw new StubException(Opi.STAT_BAD_PARM);
		}
		StubResultSets sets = StubResultSets.of(session);
		StubResultSet set = new StubResultSet(sets.nextNumber(), title == null ? "" : title,
			components, false, members);
		sets.put(set);
		AsnOpiPacket reply = StubReply.create(16781860, 5);
		reply.setString(1, set.getTitle());
		reply.setInteger(2, members.size());
		reply.setInteger(3, set.getReferenceCount());
		reply.setInteger(4, set.getNumber());
		return reply;
	}
}
