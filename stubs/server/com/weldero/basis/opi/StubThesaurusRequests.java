/*
 * Stand-in for the unavailable database server: the thesaurus requests.
 */
package com.weldero.basis.opi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * The stand-in server's answers to opening and closing thesaurus databases, describing thesauri
 * and relations, browsing thesauri, and changing them in thesaurus transactions; and the
 * thesaurus expansion of search terms for find.
 * <p>
 * A thesaurus holds term relations "PRIMARY RELATION SECONDARY" with annotation, class tag, their
 * reciprocal counterparts and the add and revision user and date. Each stored relation also
 * stands for its reciprocal, "SECONDARY RECIPROCAL PRIMARY" with the reciprocal annotation and
 * class tag, so a change to either side changes both. The relations start as the data file's
 * term lines and are kept for the whole server. A thesaurus is named "THESDB.THESAURUS"; asking
 * for it by name needs its thesaurus database open in the session, asking through a field with a
 * thesaurus does not.
 */
final class StubThesaurusRequests
{
	/** The format of the add and revision dates. */
	private static final String gDATE_FORMAT = "yyyyMMdd";

	/**
	 * Not instantiated.
	 */
	private StubThesaurusRequests()
	{
	}

	/**
	 * Registers the handlers of this area.
	 * 
	 * @param handlers The handlers by OPI id.
	 */
	static void register(Map<Integer, StubRequestHandler> handlers)
	{
		handlers.put(16781341, (session, request) -> gBrowse(session, request, false));
		handlers.put(16781354, StubThesaurusRequests::gAbortThesTrans);
		handlers.put(16781355, (session, request) -> gBrowse(session, request, true));
		handlers.put(16781356, StubThesaurusRequests::gCloseThesDatabase);
		handlers.put(16781357, StubThesaurusRequests::gFinishThesTrans);
		handlers.put(16781358, StubThesaurusRequests::gGetThesRelation);
		handlers.put(16781359, StubThesaurusRequests::gGetThesDBInfo);
		handlers.put(16781360, StubThesaurusRequests::gGetThesaurusInfo);
		handlers.put(16781361, StubThesaurusRequests::gOpenThesDatabase);
		handlers.put(16781362, StubThesaurusRequests::gStartThesTrans);
		handlers.put(16781363, StubThesaurusRequests::gAddThesRelation);
		handlers.put(16781364, StubThesaurusRequests::gDeleteThesRelation);
		handlers.put(16781365, StubThesaurusRequests::gEditThesRelation);
		handlers.put(16781366, StubThesaurusRequests::gMakeThesaurus);
		handlers.put(16781367, StubThesaurusRequests::gDestroyThesaurus);
	}

	/**
	 * openThesDatabase: 1 thesaurus database name, 2-3 flags, 4 intent (0 for reading). Reply:
	 * status only. The user needs an authorization for the model TDBA of the thesaurus database.
	 */
	private static AsnOpiPacket gOpenThesDatabase(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData data = session.getData();
		StubData.ThesaurusDatabase database = data.getThesaurusDatabase(request.getString(1));
		if (database == null)
			throw new StubException(Opi.DMSTAT_DB_NOT_FND);
		if (data.getAuthorization(session.getUser().getName(), database.getName(), "TDBA") == null)
			throw new StubException(Opi.KMSTAA_AE_NOT_FND);
		gState(session).mOpen.add(database);
		session.getOpenIntents().put("<" + database.getName() + ".TDBA>", request.getInteger(4));
		return StubReply.create(request, 1);
	}

	/**
	 * closeThesDatabase: 1 thesaurus database name. Reply: status only.
	 */
	private static AsnOpiPacket gCloseThesDatabase(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData.ThesaurusDatabase database = session.getData().getThesaurusDatabase(request.getString(1));
		if (database == null)
			throw new StubException(Opi.DMSTAT_DB_NOT_FND);
		if (!gState(session).mOpen.remove(database))
			throw new StubException(Opi.STAT_NO_DB);
		if (("<" + database.getName() + ".TDBA>").equals(session.getDefaultDatabase()))
			session.setDefaultDatabase(null);
		return StubReply.create(request, 1);
	}

	/**
	 * getThesDBInfo: 1-2 buffer sizes, 3 thesaurus database name, "" or "*" for the default one.
	 * Reply: 1-2 number of thesauri, 3-4 number of lists, 5 thesaurus names, 6 list names.
	 */
	private static AsnOpiPacket gGetThesDBInfo(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData.ThesaurusDatabase database = gOpenDatabase(session, request.getString(3));
		List<String> names = new ArrayList<String>();
		for (StubData.Thesaurus thesaurus : database.getThesauri())
			names.add(thesaurus.getName());
		AsnOpiPacket reply = StubReply.create(request, 7);
		reply.setInteger(1, names.size());
		reply.setInteger(2, names.size());
		reply.setInteger(3, database.getLists().size());
		reply.setInteger(4, database.getLists().size());
		StubReply.setList(reply, 5, names);
		StubReply.setList(reply, 6, database.getLists());
		return reply;
	}

	/**
	 * getThesaurusInfo: 1 buffer size, 2 thesaurus name "THESDB.THESAURUS". Reply: 1-2 number of
	 * relations, 3 type (0, base), 4 case-sensitive searches (false), 5 title, 6 base language, 7
	 * alternate language, 8 relation names; the thesaurus line's title, language and altlanguage
	 * options give 5-7.
	 */
	private static AsnOpiPacket gGetThesaurusInfo(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData.Thesaurus thesaurus = gOpenThesaurus(session, request.getString(2));
		List<String> names = new ArrayList<String>();
		for (StubData.Relation relation : thesaurus.getRelations())
			names.add(relation.getName());
		AsnOpiPacket reply = StubReply.create(request, 9);
		reply.setInteger(1, names.size());
		reply.setInteger(2, names.size());
		reply.setString(5, gOption(thesaurus.getOption("title")));
		reply.setString(6, gOption(thesaurus.getOption("language")));
		reply.setString(7, gOption(thesaurus.getOption("altlanguage")));
		StubReply.setList(reply, 8, names);
		return reply;
	}

	/**
	 * getThesRelation: 1 relation name, "&lt;THESDB.THESAURUS&gt;NAME" or a bare name looked for
	 * in the thesauri of the open thesaurus databases. Reply: 1 usage, 2 reciprocal relation, 3
	 * primary print tag (the name), 4 secondary print tag (the reciprocal's name).
	 */
	private static AsnOpiPacket gGetThesRelation(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		String name = request.getString(1);
		StubData.Relation relation = null;
		int close = name.indexOf('>');
		if (name.startsWith("<") && close > 0)
		{
			StubData.Thesaurus thesaurus = gOpenThesaurus(session, name.substring(1, close));
			relation = gRelation(thesaurus, name.substring(close + 1));
		}
		else
		{
			for (StubData.ThesaurusDatabase database : gState(session).mOpen)
			{
				for (StubData.Thesaurus thesaurus : database.getThesauri())
				{
					if (relation == null)
						relation = gRelation(thesaurus, name);
				}
			}
		}
		if (relation == null)
			throw session.userError(Opi.STAT_BAD_REL_SPEC, name);
		AsnOpiPacket reply = StubReply.create(request, 5);
		reply.setInteger(1, gUsage(relation));
		reply.setString(2, gReciprocal(relation));
		reply.setString(3, relation.getName());
		reply.setString(4, gReciprocal(relation));
		return reply;
	}

	/**
	 * browse and browseExtended: 1 cursor number, 2 exact case, 3 format (Opi.BFMT_*), 4 maximum
	 * levels, 5 language, 6 field spec, 7 thesaurus name (used when 6 is empty), 8 criterion (a
	 * pattern with * and ? for lead terms), 9 first browse, 10 wait, 11 buffer size, 12 term
	 * limit, 13 direction (Opi.BROWSE_*: 0 or 3 forward, 4 or 5 backward); browseExtended adds 14
	 * relation names and 15 hierarchical relation names, NUL-separated. Reply: 1 bytes used, 2
	 * term count, 3 object count, 4 one thesaurus-name object, then the terms: BrowseTerm objects
	 * for browse, ThesRelation objects for browseExtended.
	 * <p>
	 * The first browse of a cursor lists the thesaurus (see gRows); it starts before the first
	 * row, or after the last one for direction 4. Each browse returns the rows that follow in its
	 * direction whose lead term matches the criterion. Browsing by field gives each row the
	 * member and reference counts of its term in the field's index. A language other than the
	 * thesaurus's gives no rows.
	 */
	private static AsnOpiPacket gBrowse(StubSession session, AsnOpiPacket request, boolean extended)
		throws StubException
	{
		session.checkSignedOn();
		State state = gState(session);
		int direction = request.getInteger(13);
		boolean backward = direction == Opi.BROWSE_LAST_PRIM_TERM || direction == Opi.BROWSE_PRIOR_RELATION;
		if (!backward && direction != Opi.BROWSE_FIRST_PRIM_TERM && direction != Opi.BROWSE_NEXT_RELATION)
			throw new StubException(Opi.STAT_BAD_BRPOSITION);
		BrowseCursor cursor;
		if (request.getBoolean(9))
		{
			int format = request.getInteger(3);
			if (format < Opi.BFMT_ALL || format > Opi.BFMT_TOP_HIER)
				throw new StubException(Opi.STAT_BAD_BRFORMAT);
			String fieldSpec = request.getString(6);
			String name;
			StubData.Thesaurus thesaurus;
			Map<String, StubIndexRequests.Term> counts = new HashMap<String, StubIndexRequests.Term>();
			if (fieldSpec.length() > 0)
			{
				StubData.Field field = session.resolveField(fieldSpec);
				name = field.getThesaurus();
				thesaurus = gThesaurus(session.getData(), name);
				if (thesaurus == null)
					throw new StubException(Opi.STAT_BAD_THES_SPEC);
				for (StubIndexRequests.Term term : StubIndexRequests.gTerms(session.getData(), field))
					counts.put(term.getTerm().toUpperCase(), term);
			}
			else
			{
				name = request.getString(7).toUpperCase();
				thesaurus = gOpenThesaurus(session, name);
			}
			List<String> relations = gSplit(extended ? request.getRawString(14) : "");
			List<String> hierarchy = gSplit(extended ? request.getRawString(15) : "");
			List<Row> rows = new ArrayList<Row>();
			String language = request.getString(5);
			List<Entry> entries = gEntries(session.getData(), thesaurus);
			synchronized (entries)
			{
				if (language.length() == 0 || language.equalsIgnoreCase(thesaurus.getOption("language")))
					rows = gRows(thesaurus, entries, format, request.getInteger(4), relations, hierarchy);
			}
			for (Row row : rows)
			{
				StubIndexRequests.Term term = counts.get(row.mTerm.toUpperCase());
				if (term != null)
				{
					row.mMembers = term.getMembers();
					row.mReferences = term.getReferences();
				}
			}
			cursor = new BrowseCursor(name, rows, backward ? rows.size() : -1);
			state.mCursors.put(request.getInteger(1), cursor);
		}
		else
		{
			cursor = state.mCursors.get(request.getInteger(1));
			if (cursor == null)
				throw new StubException(Opi.STAT_BAD_BRPOSITION);
		}

		List<AsnOpiPacket> objects = new ArrayList<AsnOpiPacket>();
		objects.add(gThesaurusName(1, cursor.mThesaurus));
		String criterion = request.getString(8);
		int limit = request.getInteger(12);
		int step = backward ? -1 : 1;
		for (int i = cursor.mPosition + step; i >= 0 && i < cursor.mRows.size() && objects.size() <= limit;
			i += step)
		{
			Row row = cursor.mRows.get(i);
			if (!StubIndexRequests.gMatches(criterion, row.mLead, request.getBoolean(2)))
				continue;
			objects.add(extended ? row.toThesRelation() : row.toBrowseTerm());
			cursor.mPosition = i;
		}
		if (objects.size() == 1)
			objects.clear();
		byte buffer[] = StubReply.encode(objects);
		AsnOpiPacket reply = StubReply.create(request, 5);
		reply.setInteger(1, buffer.length);
		reply.setInteger(2, Math.max(objects.size() - 1, 0));
		reply.setInteger(3, objects.size());
		reply.setBuffer(4, buffer);
		return reply;
	}

	/**
	 * Lists a thesaurus for browsing: for each lead term in alphabetical order, a row of the term
	 * itself (level 0, usage Opi.USAGE_LEAD), then by format: ALL all its relations; DOWN its
	 * narrower terms (usage Opi.USAGE_SPEC) and theirs, with levels; LEAD nothing more; UP its
	 * broader terms (Opi.USAGE_GEN) and theirs; ALPHA its relations named in the relation list;
	 * HIER the relations named in the hierarchical list, followed level by level, and those named
	 * in the relation list. Levels stop at the maximum. The TOP formats list only the top terms:
	 * those with narrower terms and no broader term. A lead term row carries the users and dates
	 * of the term's earliest added stored relation.
	 * 
	 * @param thesaurus The thesaurus.
	 * @param entries Its stored relations, locked by the caller.
	 * @param format The Opi.BFMT_* format.
	 * @param maxLevels The maximum level.
	 * @param relations The relation list.
	 * @param hierarchy The hierarchical relation list.
	 * @return The rows.
	 */
	private static List<Row> gRows(StubData.Thesaurus thesaurus, List<Entry> entries, int format,
		int maxLevels, List<String> relations, List<String> hierarchy)
	{
		Map<String, List<Link>> links = gLinks(thesaurus, entries);
		boolean top = format >= Opi.BFMT_TOP_ALL;
		int base = top ? Arrays.asList(Opi.BFMT_ALL, Opi.BFMT_DOWN, Opi.BFMT_LEAD, Opi.BFMT_ALPHA,
			Opi.BFMT_HIER).get(format - Opi.BFMT_TOP_ALL) : format;
		Predicate<Link> follow = link -> false;
		Predicate<Link> flat = link -> false;
		if (base == Opi.BFMT_ALL)
			flat = link -> true;
		else if (base == Opi.BFMT_DOWN)
			follow = link -> link.mUsage == Opi.USAGE_SPEC;
		else if (base == Opi.BFMT_UP)
			follow = link -> link.mUsage == Opi.USAGE_GEN;
		else if (base == Opi.BFMT_ALPHA || base == Opi.BFMT_HIER)
		{
			follow = link -> gContains(hierarchy, link.mRelation);
			flat = link -> gContains(relations, link.mRelation);
		}

		Set<String> leads = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (List<Link> each : links.values())
			leads.add(each.get(0).mTerm);
		for (Entry entry : entries)
			leads.add(entry.mPrimary);
		List<Row> rows = new ArrayList<Row>();
		for (String lead : leads)
		{
			List<Link> own = gLinksOf(links, lead);
			if (top && (own.stream().anyMatch(link -> link.mUsage == Opi.USAGE_GEN)
				|| own.stream().noneMatch(link -> link.mUsage == Opi.USAGE_SPEC)))
				continue;
			Row row = new Row(lead, lead, "", 0, lead);
			row.mUsage = Opi.USAGE_LEAD;
			row.mEntry = entries.stream()
				.filter(entry -> entry.mPrimary.equalsIgnoreCase(lead)
					|| entry.mSecondary.equalsIgnoreCase(lead))
				.min(Comparator.comparing((Entry entry) -> entry.mAddDate)).get();
			rows.add(row);
			Set<String> path = new HashSet<String>();
			path.add(lead.toLowerCase());
			gAddRows(rows, links, lead, lead, 1, maxLevels, follow, flat, path);
		}
		return rows;
	}

	/**
	 * Adds the rows of a term's relations, following the hierarchical ones level by level.
	 * 
	 * @param rows The rows so far.
	 * @param links The directed relations by term.
	 * @param lead The lead term of the rows.
	 * @param term The term whose relations are added.
	 * @param level The level of the rows.
	 * @param maxLevels The maximum level.
	 * @param follow Chooses the relations that are followed.
	 * @param flat Chooses the other relations that are listed at level 1.
	 * @param path The terms from the lead term down, in lower case, so a cycle stops.
	 */
	private static void gAddRows(List<Row> rows, Map<String, List<Link>> links, String lead, String term,
		int level, int maxLevels, Predicate<Link> follow, Predicate<Link> flat, Set<String> path)
	{
		for (Link link : gLinksOf(links, term))
		{
			if (follow.test(link))
			{
				rows.add(new Row(lead, link, level));
				if (level < maxLevels && path.add(link.mOther.toLowerCase()))
				{
					gAddRows(rows, links, lead, link.mOther, level + 1, maxLevels, follow, flat, path);
					path.remove(link.mOther.toLowerCase());
				}
			}
			else if (level == 1 && flat.test(link))
				rows.add(new Row(lead, link, level));
		}
	}

	/**
	 * makeThesaurus: 1 thesaurus name "THESDB.THESAURUS". Reply: 1 a new thesaurus id of the
	 * session.
	 */
	private static AsnOpiPacket gMakeThesaurus(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		State state = gState(session);
		StubData.Thesaurus thesaurus = gOpenThesaurus(session, request.getString(1));
		AsnOpiPacket reply = StubReply.create(request, 2);
		reply.setInteger(1, state.mThesauri.add(thesaurus));
		return reply;
	}

	/**
	 * destroyThesaurus: 1 thesaurus id. Reply: status only.
	 */
	private static AsnOpiPacket gDestroyThesaurus(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		gState(session).mThesauri.remove(request.getInteger(1));
		return StubReply.create(request, 1);
	}

	/**
	 * startThesTrans: 1 read/write access, 2 thesaurus id. Reply: status only. The thesaurus's
	 * relations are kept as they are, for abortThesTrans.
	 */
	private static AsnOpiPacket gStartThesTrans(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		State state = gState(session);
		state.mTransaction = state.mThesauri.get(request.getInteger(2));
		List<Entry> entries = gEntries(session.getData(), state.mTransaction);
		synchronized (entries)
		{
			state.mBefore = new ArrayList<Entry>(entries);
		}
		return StubReply.create(request, 1);
	}

	/**
	 * finishThesTrans: no fields. Reply: status only.
	 */
	private static AsnOpiPacket gFinishThesTrans(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		gTransaction(gState(session));
		gState(session).mTransaction = null;
		return StubReply.create(request, 1);
	}

	/**
	 * abortThesTrans: no fields. Reply: status only. The thesaurus gets back the relations it had
	 * at startThesTrans.
	 */
	private static AsnOpiPacket gAbortThesTrans(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		State state = gState(session);
		List<Entry> entries = gEntries(session.getData(), gTransaction(state));
		synchronized (entries)
		{
			entries.clear();
			entries.addAll(state.mBefore);
		}
		state.mTransaction = null;
		return StubReply.create(request, 1);
	}

	/**
	 * addThesRelation: 1 option (Opi.THES_ADD, or Opi.THES_ADD_ONLY to add the primary term
	 * alone), 2 thesaurus id, 3 unused, 4 primary term, 5 relation, 6 secondary term, 7
	 * annotation, 8 reciprocal annotation, 9 class tag, 10 reciprocal class tag. Reply: status
	 * only. A secondary term equal to the primary term also adds the term alone. A relation that
	 * exists gets the new annotations and class tags and a revision user and date. Adding needs
	 * the add privilege, changing a relation the modify privilege (see gCheckChange).
	 */
	private static AsnOpiPacket gAddThesRelation(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData.Thesaurus thesaurus = gTransactionThesaurus(session, request.getInteger(2));
		String primary = request.getString(4);
		String secondary = request.getString(6);
		if (primary.length() == 0)
			throw new StubException(Opi.STAT_BAD_PARM);
		List<Entry> entries = gEntries(session.getData(), thesaurus);
		synchronized (entries)
		{
			if (request.getInteger(1) == Opi.THES_ADD_ONLY || secondary.equalsIgnoreCase(primary))
			{
				gCheckChange(session, thesaurus, Opi.PRIV_MASK_ADD);
				gKeepLead(entries, thesaurus, primary, true, session.getUser().getName());
				return StubReply.create(request, 1);
			}
			Link link = gLink(session, thesaurus, primary, request.getString(5), secondary,
				new String[] { request.getString(7), request.getString(9), request.getString(8),
					request.getString(10) });
			int index = gFind(entries, link);
			gCheckChange(session, thesaurus, index < 0 ? Opi.PRIV_MASK_ADD : Opi.PRIV_MASK_MODIFY);
			if (index < 0)
			{
				entries.add(link.toEntry(session.getUser().getName(), gToday(), "", ""));
				entries.removeIf(entry -> entry.isLead(primary) || entry.isLead(secondary));
			}
			else
				entries.set(index, link.toEntry(entries.get(index).mAddUser, entries.get(index).mAddDate,
					session.getUser().getName(), gToday()));
		}
		return StubReply.create(request, 1);
	}

	/**
	 * deleteThesRelation: 1 option (Opi.THES_DELETE, or Opi.THES_DEL_KEEP_LEAD to keep the
	 * primary term as a lead term when it has no relations left), 2 thesaurus id, 3 unused, 4
	 * primary term, 5 relation, 6 secondary term; a secondary term equal to the primary term
	 * deletes all the term's relations of that name. Reply: status only. A relation that is not
	 * there fails with Opi.STAT_REF_NOT_FND. It needs the delete privilege.
	 */
	private static AsnOpiPacket gDeleteThesRelation(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData.Thesaurus thesaurus = gTransactionThesaurus(session, request.getInteger(2));
		gCheckChange(session, thesaurus, Opi.PRIV_MASK_DELETE);
		String primary = request.getString(4);
		String secondary = request.getString(6);
		List<Entry> entries = gEntries(session.getData(), thesaurus);
		synchronized (entries)
		{
			Link link = gLink(session, thesaurus, primary, request.getString(5),
				secondary.equalsIgnoreCase(primary) ? "" : secondary, new String[4]);
			int removed = 0;
			for (int index; (index = gFind(entries, link)) >= 0; removed++)
				entries.remove(index);
			if (removed == 0)
				throw new StubException(Opi.STAT_REF_NOT_FND);
			gKeepLead(entries, thesaurus, primary, request.getInteger(1) == Opi.THES_DEL_KEEP_LEAD,
				session.getUser().getName());
		}
		return StubReply.create(request, 1);
	}

	/**
	 * editThesRelation: 1 option (Opi.THES_EDIT, or Opi.THES_EDIT_KEEP_LEAD to keep the old
	 * primary term as a lead term when it has no relations left), 2 thesaurus id, 3 unused; the
	 * old values 4 primary term, 5 relation, 6 secondary term (empty for every one), 7
	 * annotation, 8 reciprocal annotation, 9 class tag, 10 reciprocal class tag; and the new
	 * values 11-17 in the same order, an empty one keeping the old value. Reply: status only.
	 * Each changed relation gets a revision user and date. A relation that is not there fails
	 * with Opi.STAT_REF_NOT_FND. It needs the modify privilege.
	 */
	private static AsnOpiPacket gEditThesRelation(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData.Thesaurus thesaurus = gTransactionThesaurus(session, request.getInteger(2));
		gCheckChange(session, thesaurus, Opi.PRIV_MASK_MODIFY);
		List<Entry> entries = gEntries(session.getData(), thesaurus);
		synchronized (entries)
		{
			String primary = request.getString(4);
			Link old = gLink(session, thesaurus, primary, request.getString(5), request.getString(6),
				new String[4]);
			String relation = request.getString(12).length() == 0 ? old.mRelation : request.getString(12);
			boolean found = false;
			for (int i = 0; i < entries.size(); i++)
			{
				Entry entry = entries.get(i);
				int match = gMatch(entry, old);
				if (match == 0)
					continue;
				found = true;
				Link now = gOriented(thesaurus, entry, match == 2);
				Link edited = gLink(session, thesaurus, gNew(request.getString(11), now.mTerm), relation,
					gNew(request.getString(13), now.mOther), new String[] {
						gNew(request.getString(14), now.mAnnotation),
						gNew(request.getString(16), now.mClassTag),
						gNew(request.getString(15), now.mRecipAnnotation),
						gNew(request.getString(17), now.mRecipClassTag) });
				entries.set(i, edited.toEntry(entry.mAddUser, entry.mAddDate, session.getUser().getName(),
					gToday()));
			}
			if (!found)
				throw new StubException(Opi.STAT_REF_NOT_FND);
			gKeepLead(entries, thesaurus, primary, request.getInteger(1) == Opi.THES_EDIT_KEEP_LEAD,
				session.getUser().getName());
		}
		return StubReply.create(request, 1);
	}

	/**
	 * Checks that the user may change a thesaurus, by the session's check for model TDBA of the
	 * open thesaurus database that holds it.
	 * 
	 * @param session The session.
	 * @param thesaurus The thesaurus.
	 * @param privilege The privilege the change needs.
	 * @exception StubException Thrown as session.checkChange does, or with Opi.STAT_NO_DB if no
	 *            open thesaurus database holds the thesaurus.
	 */
	private static void gCheckChange(StubSession session, StubData.Thesaurus thesaurus, int privilege)
		throws StubException
	{
		for (StubData.ThesaurusDatabase database : gState(session).mOpen)
		{
			if (database.getThesauri().contains(thesaurus))
			{
				session.checkChange(database.getName(), "TDBA", privilege);
				return;
			}
		}
		throw new StubException(Opi.STAT_NO_DB);
	}

	/**
	 * Gets a new value of editThesRelation.
	 * 
	 * @param value The new value sent.
	 * @param old The old value.
	 * @return The new value, or the old one if the new one is empty.
	 */
	private static String gNew(String value, String old)
	{
		return value.length() == 0 ? old : value;
	}

	/**
	 * Keeps a term that has lost its last relation as a lead term, if asked to.
	 * 
	 * @param entries The stored relations, locked by the caller.
	 * @param thesaurus The thesaurus.
	 * @param term The term.
	 * @param keep True to keep it.
	 * @param user The user name.
	 */
	private static void gKeepLead(List<Entry> entries, StubData.Thesaurus thesaurus, String term,
		boolean keep, String user)
	{
		if (keep && gLinksOf(gLinks(thesaurus, entries), term).isEmpty()
			&& entries.stream().noneMatch(entry -> entry.isLead(term)))
			entries.add(new Entry(term, "", "", new String[4], user, gToday()));
	}

	/**
	 * Builds the relation a request names, checking the relation name.
	 * 
	 * @param session The session, for the status entry.
	 * @param thesaurus The thesaurus.
	 * @param primary The primary term.
	 * @param relation The relation name.
	 * @param secondary The secondary term, or empty for any.
	 * @param values The annotation, class tag, reciprocal annotation and reciprocal class tag;
	 *        null ones are empty.
	 * @return The relation.
	 * @exception StubException Thrown with Opi.STAT_BAD_REL_SPEC and an error entry if the
	 *            thesaurus has no relation of the name.
	 */
	private static Link gLink(StubSession session, StubData.Thesaurus thesaurus, String primary,
		String relation, String secondary, String values[]) throws StubException
	{
		StubData.Relation definition = gRelation(thesaurus, relation);
		if (definition == null)
			throw session.userError(Opi.STAT_BAD_REL_SPEC, relation);
		return new Link(primary, definition, secondary, values);
	}

	/**
	 * Finds the first stored relation that a relation matches.
	 * 
	 * @param entries The stored relations.
	 * @param link The relation.
	 * @return The index, or -1 if none matches.
	 */
	private static int gFind(List<Entry> entries, Link link)
	{
		for (int i = 0; i < entries.size(); i++)
		{
			if (gMatch(entries.get(i), link) != 0)
				return i;
		}
		return -1;
	}

	/**
	 * Tells how a stored relation matches a relation, ignoring case: directly, or as its
	 * reciprocal. An empty other term matches any.
	 * 
	 * @param entry The stored relation.
	 * @param link The relation.
	 * @return 1 if it matches directly, 2 as the reciprocal, 0 not at all.
	 */
	private static int gMatch(Entry entry, Link link)
	{
		boolean any = link.mOther.length() == 0;
		if (entry.mPrimary.equalsIgnoreCase(link.mTerm)
			&& entry.mRelation.equalsIgnoreCase(link.mRelation)
			&& (any || entry.mSecondary.equalsIgnoreCase(link.mOther)))
			return 1;
		if (entry.mSecondary.equalsIgnoreCase(link.mTerm)
			&& entry.mRelation.equalsIgnoreCase(link.mReciprocal)
			&& (any || entry.mPrimary.equalsIgnoreCase(link.mOther)))
			return 2;
		return 0;
	}

	/**
	 * Expands a search term through a thesaurus for find: the term, then at level 1 every term
	 * it relates to except its broader terms (usage Opi.USAGE_GEN), then level by level the
	 * narrower terms (Opi.USAGE_SPEC) of the narrower terms found, up to the maximum level. An
	 * unknown thesaurus, or a language other than the thesaurus's, expands to the term alone.
	 * 
	 * @param data The server's data.
	 * @param thesaurusName The thesaurus, "THESDB.THESAURUS", such as a field's.
	 * @param language The language; empty for the thesaurus's own.
	 * @param maxLevels The maximum level.
	 * @param term The search term.
	 * @return The expansion.
	 */
	static Expansion gExpand(StubData data, String thesaurusName, String language, int maxLevels,
		String term)
	{
		Expansion expansion = new Expansion(thesaurusName.toUpperCase(), term);
		StubData.Thesaurus thesaurus = gThesaurus(data, thesaurusName);
		if (thesaurus == null
			|| language.length() > 0 && !language.equalsIgnoreCase(thesaurus.getOption("language")))
			return expansion;
		Map<String, List<Link>> links;
		List<Entry> entries = gEntries(data, thesaurus);
		synchronized (entries)
		{
			links = gLinks(thesaurus, entries);
		}
		Set<String> seen = new HashSet<String>();
		seen.add(term.toLowerCase());
		List<String> level = Collections.singletonList(term);
		for (int number = 1; number <= maxLevels && !level.isEmpty(); number++)
		{
			List<String> next = new ArrayList<String>();
			for (String each : level)
			{
				for (Link link : gLinksOf(links, each))
				{
					if (link.mUsage == Opi.USAGE_GEN || number > 1 && link.mUsage != Opi.USAGE_SPEC
						|| !seen.add(link.mOther.toLowerCase()))
						continue;
					expansion.mTerms.add(link.mOther);
					expansion.mNotifyTerms.add(new Row("", link.mOther, link.mRelation, number, each));
					if (link.mUsage == Opi.USAGE_SPEC)
						next.add(link.mOther);
				}
			}
			level = next;
		}
		return expansion;
	}

	/**
	 * Sets the notify terms of a find reply: 1 bytes used, 2 notify term count, 3 one
	 * thesaurus-name object for each thesaurus, then a BrowseTerm object for each term that the
	 * expansions added.
	 * 
	 * @param reply The find reply.
	 * @param expansions The expansions of the search terms.
	 */
	static void gSetNotifyTerms(AsnOpiPacket reply, Collection<Expansion> expansions)
	{
		List<String> names = new ArrayList<String>();
		List<AsnOpiPacket> terms = new ArrayList<AsnOpiPacket>();
		for (Expansion expansion : expansions)
		{
			for (Row row : expansion.mNotifyTerms)
			{
				if (!names.contains(expansion.mThesaurus))
					names.add(expansion.mThesaurus);
				AsnOpiPacket object = row.toBrowseTerm();
				object.setInteger(3, names.indexOf(expansion.mThesaurus));
				terms.add(object);
			}
		}
		List<AsnOpiPacket> objects = new ArrayList<AsnOpiPacket>();
		for (String name : names)
			objects.add(gThesaurusName(names.size(), name));
		objects.addAll(terms);
		StubReply.setDataBuffer(reply, objects, terms.size());
	}

	/**
	 * Makes a thesaurus-name object, which goes before the terms of a browse and the notify
	 * terms of a find: a BrowseTerm object with the number of thesaurus names in element 0.
	 * 
	 * @param count The number of thesaurus names.
	 * @param name The thesaurus name.
	 * @return The object.
	 */
	private static AsnOpiPacket gThesaurusName(int count, String name)
	{
		AsnOpiPacket object = StubReply.create(BerOpiModule.BROWSE_TERM, 6);
		object.setInteger(0, count);
		object.setString(4, name);
		object.setString(5, "");
		return object;
	}

	/**
	 * Gets the directed relations of a thesaurus: each stored relation once from its primary term
	 * and once, as its reciprocal, from its secondary term.
	 * 
	 * @param thesaurus The thesaurus.
	 * @param entries The stored relations, locked by the caller.
	 * @return The directed relations by term in lower case, each list in the order of the
	 *         thesaurus's relation definitions and then of the other term.
	 */
	private static Map<String, List<Link>> gLinks(StubData.Thesaurus thesaurus, List<Entry> entries)
	{
		Map<String, List<Link>> links = new HashMap<String, List<Link>>();
		for (Entry entry : entries)
		{
			if (entry.mRelation.length() == 0)
				continue;
			for (boolean reciprocal : new boolean[] { false, true })
			{
				Link each = gOriented(thesaurus, entry, reciprocal);
				links.computeIfAbsent(each.mTerm.toLowerCase(), key -> new ArrayList<Link>()).add(each);
			}
		}
		List<StubData.Relation> order = thesaurus.getRelations();
		for (List<Link> each : links.values())
		{
			each.sort(Comparator
				.comparing((Link link) -> order.indexOf(gRelation(thesaurus, link.mRelation)))
				.thenComparing(link -> link.mOther, String.CASE_INSENSITIVE_ORDER));
		}
		return links;
	}

	/**
	 * Gets a stored relation seen from one of its terms.
	 * 
	 * @param thesaurus The thesaurus.
	 * @param entry The stored relation, not a lead term entry.
	 * @param reciprocal False to see it from its primary term, true from its secondary term.
	 * @return The relation so seen.
	 */
	private static Link gOriented(StubData.Thesaurus thesaurus, Entry entry, boolean reciprocal)
	{
		StubData.Relation relation = gRelation(thesaurus, entry.mRelation);
		Link link = reciprocal
			? new Link(entry.mSecondary, gRelation(thesaurus, gReciprocal(relation)), entry.mPrimary,
				new String[] { entry.mRecipAnnotation, entry.mRecipClassTag, entry.mAnnotation,
					entry.mClassTag })
			: new Link(entry.mPrimary, relation, entry.mSecondary, new String[] { entry.mAnnotation,
				entry.mClassTag, entry.mRecipAnnotation, entry.mRecipClassTag });
		link.mEntry = entry;
		return link;
	}

	/**
	 * Gets the directed relations of a term.
	 * 
	 * @param links The directed relations by term in lower case.
	 * @param term The term.
	 * @return Its relations; empty if it has none.
	 */
	private static List<Link> gLinksOf(Map<String, List<Link>> links, String term)
	{
		List<Link> own = links.get(term.toLowerCase());
		return own == null ? Collections.<Link>emptyList() : own;
	}

	/**
	 * Gets the stored relations of a thesaurus, taken from the data file's term lines on first
	 * use. Changes are made to the list itself, locked on it.
	 * 
	 * @param data The server's data.
	 * @param thesaurus The thesaurus.
	 * @return The live list of stored relations.
	 */
	private static List<Entry> gEntries(StubData data, StubData.Thesaurus thesaurus)
	{
		Map<StubData.Thesaurus, List<Entry>> store = data.getState(Store.class, Store::new).mEntries;
		synchronized (store)
		{
			return store.computeIfAbsent(thesaurus, key -> {
				List<Entry> entries = new ArrayList<Entry>();
				for (StubData.TermRelation term : key.getTerms())
				{
					String values[] = { term.getOption("annotate"), term.getOption("class"),
						term.getOption("recipannotate"), term.getOption("recipclass") };
					Entry entry = new Entry(term.getPrimaryTerm(), term.getRelation(), term.getSecondaryTerm(),
						values, gOption(term.getOption("adduser")), gOption(term.getOption("adddate")));
					entry.mRevisionUser = gOption(term.getOption("revuser"));
					entry.mRevisionDate = gOption(term.getOption("revdate"));
					entries.add(entry);
				}
				return entries;
			});
		}
	}

	/**
	 * Finds a thesaurus by name; its thesaurus database need not be open.
	 * 
	 * @param data The server's data.
	 * @param name The name, "THESDB.THESAURUS", in any case.
	 * @return The thesaurus, or null if there is none of that name.
	 */
	private static StubData.Thesaurus gThesaurus(StubData data, String name)
	{
		int dot = name.indexOf('.');
		StubData.ThesaurusDatabase database = dot < 0 ? null
			: data.getThesaurusDatabase(name.substring(0, dot));
		if (database != null)
		{
			for (StubData.Thesaurus thesaurus : database.getThesauri())
			{
				if (thesaurus.getName().equalsIgnoreCase(name.substring(dot + 1)))
					return thesaurus;
			}
		}
		return null;
	}

	/**
	 * Finds a thesaurus of a thesaurus database opened in the session.
	 * 
	 * @param session The session.
	 * @param name The name, "THESDB.THESAURUS", in any case.
	 * @return The thesaurus.
	 * @exception StubException Thrown as gOpenDatabase does, or with Opi.STAT_BAD_THES_SPEC if
	 *            there is no thesaurus of the name.
	 */
	private static StubData.Thesaurus gOpenThesaurus(StubSession session, String name) throws StubException
	{
		int dot = name.indexOf('.');
		if (dot < 0)
			throw new StubException(Opi.STAT_BAD_THES_SPEC);
		gOpenDatabase(session, name.substring(0, dot));
		StubData.Thesaurus thesaurus = gThesaurus(session.getData(), name);
		if (thesaurus == null)
			throw new StubException(Opi.STAT_BAD_THES_SPEC);
		return thesaurus;
	}

	/**
	 * Finds a thesaurus database opened in the session.
	 * 
	 * @param session The session.
	 * @param name The name, in any case; "" or "*" for the default database if that is a
	 *        thesaurus database, or else the first one opened.
	 * @return The thesaurus database.
	 * @exception StubException Thrown with Opi.DMSTAT_DB_NOT_FND for an unknown one, or with
	 *            Opi.STAT_NO_DB if it is not open.
	 */
	private static StubData.ThesaurusDatabase gOpenDatabase(StubSession session, String name)
		throws StubException
	{
		Set<StubData.ThesaurusDatabase> open = gState(session).mOpen;
		String spec = session.getDefaultDatabase();
		if ((name.length() == 0 || name.equals("*")) && spec != null && spec.endsWith(".TDBA>"))
			name = spec.substring(1, spec.length() - 6);
		else if (name.length() == 0 || name.equals("*"))
		{
			if (open.isEmpty())
				throw new StubException(Opi.STAT_NO_DB);
			return open.iterator().next();
		}
		StubData.ThesaurusDatabase database = session.getData().getThesaurusDatabase(name);
		if (database == null)
			throw new StubException(Opi.DMSTAT_DB_NOT_FND);
		if (!open.contains(database))
			throw new StubException(Opi.STAT_NO_DB);
		return database;
	}

	/**
	 * Gets the thesaurus of the session's thesaurus transaction.
	 * 
	 * @param state The session's thesaurus state.
	 * @return The thesaurus.
	 * @exception StubException Thrown with Opi.STAT_TRANS_NOT_STARTED if there is no transaction.
	 */
	private static StubData.Thesaurus gTransaction(State state) throws StubException
	{
		if (state.mTransaction == null)
			throw new StubException(Opi.STAT_TRANS_NOT_STARTED);
		return state.mTransaction;
	}

	/**
	 * Gets the thesaurus that a change request's thesaurus id names, which must be the one of the
	 * session's thesaurus transaction.
	 * 
	 * @param session The session.
	 * @param id The thesaurus id.
	 * @return The thesaurus.
	 * @exception StubException Thrown with Opi.STAT_BAD_THES_SPEC for an unknown id, or as
	 *            gTransaction does.
	 */
	private static StubData.Thesaurus gTransactionThesaurus(StubSession session, int id) throws StubException
	{
		State state = gState(session);
		StubData.Thesaurus thesaurus = state.mThesauri.get(id);
		if (thesaurus != gTransaction(state))
			throw new StubException(Opi.STAT_TRANS_NOT_STARTED);
		return thesaurus;
	}

	/**
	 * Finds a relation definition of a thesaurus.
	 * 
	 * @param thesaurus The thesaurus.
	 * @param name The relation name, in any case.
	 * @return The relation, or null if there is none of that name.
	 */
	private static StubData.Relation gRelation(StubData.Thesaurus thesaurus, String name)
	{
		for (StubData.Relation relation : thesaurus.getRelations())
		{
			if (relation.getName().equalsIgnoreCase(name))
				return relation;
		}
		return null;
	}

	/**
	 * Gets the reciprocal of a relation: its reciprocal option, or itself.
	 * 
	 * @param relation The relation.
	 * @return The reciprocal's name.
	 */
	private static String gReciprocal(StubData.Relation relation)
	{
		String reciprocal = relation.getOption("reciprocal");
		return reciprocal == null ? relation.getName() : reciprocal.toUpperCase();
	}

	/**
	 * Gets the usage of a relation: its usage option, or Opi.USAGE_XREF.
	 * 
	 * @param relation The relation.
	 * @return The Opi.USAGE_* value.
	 */
	private static int gUsage(StubData.Relation relation)
	{
		String usage = relation.getOption("usage");
		return usage == null ? Opi.USAGE_XREF : Integer.parseInt(usage);
	}

	/**
	 * Tells whether a list of relation names holds a name, ignoring case.
	 * 
	 * @param names The names.
	 * @param name The name.
	 * @return True if it does.
	 */
	private static boolean gContains(List<String> names, String name)
	{
		return names.stream().anyMatch(name::equalsIgnoreCase);
	}

	/**
	 * Splits a NUL-separated list.
	 * 
	 * @param list The list.
	 * @return The non-empty items.
	 */
	private static List<String> gSplit(String list)
	{
		List<String> items = new ArrayList<String>();
		for (String item : list.split("\0"))
		{
			if (item.length() > 0)
				items.add(item);
		}
		return items;
	}

	/**
	 * Gets an option value.
	 * 
	 * @param value The value, or null if absent.
	 * @return The value, or empty if absent.
	 */
	private static String gOption(String value)
	{
		return value == null ? "" : value;
	}

	/**
	 * Gets today's date.
	 * 
	 * @return The date, yyyyMMdd.
	 */
	private static String gToday()
	{
		return new SimpleDateFormat(gDATE_FORMAT).format(new Date());
	}

	/**
	 * Gets the thesaurus state of a session.
	 * 
	 * @param session The session.
	 * @return The state.
	 */
	private static State gState(StubSession session)
	{
		return session.getState(State.class, State::new);
	}

	/**
	 * The thesaurus expansion of a search term.
	 */
	static final class Expansion
	{
		/** The thesaurus name, "THESDB.THESAURUS". */
		private final String mThesaurus;

		/** The terms to match: the search term first. */
		private final List<String> mTerms = new ArrayList<String>();

		/** The terms the expansion added, as rows of term, relation and level. */
		private final List<Row> mNotifyTerms = new ArrayList<Row>();

		/**
		 * Constructor.
		 * 
		 * @param thesaurus The thesaurus name.
		 * @param term The search term.
		 */
		Expansion(String thesaurus, String term)
		{
			mThesaurus = thesaurus;
			mTerms.add(term);
		}

		/**
		 * Gets the terms to match.
		 * 
		 * @return The search term, then the terms the expansion added.
		 */
		List<String> getTerms()
		{
			return mTerms;
		}
	}

	/**
	 * A stored relation of a thesaurus. A lead term entry has an empty relation and secondary
	 * term: it keeps a term that has no relations.
	 */
	private static final class Entry
	{
		/** The primary term. */
		private final String mPrimary;

		/** The relation name, upper case; empty for a lead term entry. */
		private final String mRelation;

		/** The secondary term. */
		private final String mSecondary;

		/** The annotation. */
		private final String mAnnotation;

		/** The class tag. */
		private final String mClassTag;

		/** The reciprocal annotation. */
		private final String mRecipAnnotation;

		/** The reciprocal class tag. */
		private final String mRecipClassTag;

		/** The user who added it. */
		private final String mAddUser;

		/** The date it was added, yyyyMMdd. */
		private final String mAddDate;

		/** The user who changed it last; empty if nobody did. */
		private String mRevisionUser = "";

		/** The date it was changed last, yyyyMMdd; empty if never. */
		private String mRevisionDate = "";

		/**
		 * Constructor.
		 * 
		 * @param primary The primary term.
		 * @param relation The relation name, upper case.
		 * @param secondary The secondary term.
		 * @param values The annotation, class tag, reciprocal annotation and reciprocal class
		 *        tag; null ones are empty.
		 * @param addUser The user who added it.
		 * @param addDate The date it was added.
		 */
		Entry(String primary, String relation, String secondary, String values[], String addUser,
			String addDate)
		{
			mPrimary = primary;
			mRelation = relation;
			mSecondary = secondary;
			mAnnotation = gOption(values[0]);
			mClassTag = gOption(values[1]);
			mRecipAnnotation = gOption(values[2]);
			mRecipClassTag = gOption(values[3]);
			mAddUser = addUser;
			mAddDate = addDate;
		}

		/**
		 * Tells whether this is the lead term entry of a term.
		 * 
		 * @param term The term, in any case.
		 * @return True if it is.
		 */
		boolean isLead(String term)
		{
			return mRelation.length() == 0 && mPrimary.equalsIgnoreCase(term);
		}
	}

	/**
	 * A relation seen from one of its terms: a stored relation or its reciprocal.
	 */
	private static final class Link
	{
		/** The term it is seen from. */
		private final String mTerm;

		/** The relation name, upper case. */
		private final String mRelation;

		/** The reciprocal relation name. */
		private final String mReciprocal;

		/** The relation's usage, one of the Opi.USAGE_* values. */
		private final int mUsage;

		/** The other term. */
		private final String mOther;

		/** The annotation. */
		private final String mAnnotation;

		/** The class tag. */
		private final String mClassTag;

		/** The reciprocal annotation. */
		private final String mRecipAnnotation;

		/** The reciprocal class tag. */
		private final String mRecipClassTag;

		/** The stored relation, or null for one that a request names. */
		private Entry mEntry;

		/**
		 * Constructor.
		 * 
		 * @param term The term it is seen from.
		 * @param relation The relation definition.
		 * @param other The other term.
		 * @param values The annotation, class tag, reciprocal annotation and reciprocal class
		 *        tag; null ones are empty.
		 */
		Link(String term, StubData.Relation relation, String other, String values[])
		{
			mTerm = term;
			mRelation = relation.getName();
			mReciprocal = gReciprocal(relation);
			mUsage = gUsage(relation);
			mOther = other;
			mAnnotation = gOption(values[0]);
			mClassTag = gOption(values[1]);
			mRecipAnnotation = gOption(values[2]);
			mRecipClassTag = gOption(values[3]);
		}

		/**
		 * Makes a stored relation of this one.
		 * 
		 * @param addUser The user who added it.
		 * @param addDate The date it was added.
		 * @param revisionUser The user who changed it last.
		 * @param revisionDate The date it was changed last.
		 * @return The stored relation.
		 */
		Entry toEntry(String addUser, String addDate, String revisionUser, String revisionDate)
		{
			Entry entry = new Entry(mTerm, mRelation, mOther, new String[] { mAnnotation, mClassTag,
				mRecipAnnotation, mRecipClassTag }, addUser, addDate);
			entry.mRevisionUser = revisionUser;
			entry.mRevisionDate = revisionDate;
			return entry;
		}
	}

	/**
	 * A row of a browse or a notify term.
	 */
	private static final class Row
	{
		/** The lead term the row belongs to. */
		private final String mLead;

		/** The term. */
		private final String mTerm;

		/** The relation name; empty for a lead term. */
		private final String mRelation;

		/** The level: 0 for a lead term. */
		private final int mLevel;

		/** The primary term. */
		private final String mPrimary;

		/** The usage, one of the Opi.USAGE_* values. */
		private int mUsage;

		/** The member count of the term in the field browsed. */
		private int mMembers;

		/** The reference count of the term in the field browsed. */
		private int mReferences;

		/** The relation seen from the primary term, or null for a lead term. */
		private Link mLink;

		/** The stored relation whose users and dates the row carries; null for a notify term. */
		private Entry mEntry;

		/**
		 * Constructor for a lead term or notify term.
		 * 
		 * @param lead The lead term.
		 * @param term The term.
		 * @param relation The relation name.
		 * @param level The level.
		 * @param primary The primary term.
		 */
		Row(String lead, String term, String relation, int level, String primary)
		{
			mLead = lead;
			mTerm = term;
			mRelation = relation;
			mLevel = level;
			mPrimary = primary;
		}

		/**
		 * Constructor for a relation.
		 * 
		 * @param lead The lead term.
		 * @param link The relation seen from the primary term.
		 * @param level The level.
		 */
		Row(String lead, Link link, int level)
		{
			this(lead, link.mOther, link.mRelation, level, link.mTerm);
			mUsage = link.mUsage;
			mLink = link;
			mEntry = link.mEntry;
		}

		/**
		 * Makes a BrowseTerm object of the row.
		 * 
		 * @return The object.
		 */
		AsnOpiPacket toBrowseTerm()
		{
			AsnOpiPacket object = StubReply.create(BerOpiModule.BROWSE_TERM, 6);
			object.setInteger(0, mMembers);
			object.setInteger(1, mReferences);
			object.setInteger(2, mLevel);
			object.setString(4, mRelation);
			object.setString(5, mTerm);
			return object;
		}

		/**
		 * Makes a ThesRelation object of the row, in the long form with the add and revision
		 * users and dates; a relation never changed has its add date as revision date.
		 * 
		 * @return The object.
		 */
		AsnOpiPacket toThesRelation()
		{
			AsnOpiPacket object = StubReply.create(BerOpiModule.THES_RELATION, 17);
			object.setInteger(0, mMembers);
			object.setInteger(1, mReferences);
			object.setInteger(2, mLevel);
			object.setString(4, mRelation);
			object.setString(5, mTerm);
			object.setInteger(6, mUsage);
			object.setString(7, mLink == null ? "" : mLink.mRelation);
			object.setString(8, mLink == null ? "" : mLink.mClassTag);
			object.setString(9, mLink == null ? "" : mLink.mAnnotation);
			object.setString(10, mPrimary);
			object.setString(11, mLink == null ? "" : mLink.mRecipAnnotation);
			object.setString(12, mLink == null ? "" : mLink.mRecipClassTag);
			object.setString(13, mEntry.mAddUser);
			object.setString(14, mEntry.mRevisionUser);
			object.setString(15, mEntry.mAddDate);
			object.setString(16,
				mEntry.mRevisionDate.length() == 0 ? mEntry.mAddDate : mEntry.mRevisionDate);
			return object;
		}
	}

	/**
	 * The state of one browse cursor: the rows listed at its first browse, the thesaurus name and
	 * the position reached.
	 */
	private static final class BrowseCursor
	{
		/** The thesaurus name, "THESDB.THESAURUS". */
		private final String mThesaurus;

		/** The rows. */
		private final List<Row> mRows;

		/** The index of the last row returned, or -1 or the number of rows at the start. */
		private int mPosition;

		/**
		 * Constructor.
		 * 
		 * @param thesaurus The thesaurus name.
		 * @param rows The rows.
		 * @param position The start position.
		 */
		BrowseCursor(String thesaurus, List<Row> rows, int position)
		{
			mThesaurus = thesaurus;
			mRows = rows;
			mPosition = position;
		}
	}

	/**
	 * The thesaurus state of a session.
	 */
	private static final class State
	{
		/** The open thesaurus databases. */
		private final Set<StubData.ThesaurusDatabase> mOpen = new LinkedHashSet<StubData.ThesaurusDatabase>();

		/** The thesauri made, by thesaurus id. */
		private final StubHandles<StubData.Thesaurus> mThesauri =
			new StubHandles<StubData.Thesaurus>(Opi.STAT_BAD_THES_SPEC);

		/** The thesaurus of the thesaurus transaction, or null if there is none. */
		private StubData.Thesaurus mTransaction;

		/** The thesaurus's relations at the start of the transaction. */
		private List<Entry> mBefore;

		/** The browse cursors by cursor number. */
		private final Map<Integer, BrowseCursor> mCursors = new HashMap<Integer, BrowseCursor>();
	}

	/**
	 * The server's thesaurus relations.
	 */
	private static final class Store
	{
		/** The stored relations by thesaurus, guarded by the map itself. */
		private final Map<StubData.Thesaurus, List<Entry>> mEntries =
			new HashMap<StubData.Thesaurus, List<Entry>>();
	}
}
