/*
 * Stand-in for the unavailable database server: the session, status, database and field
 * requests.
 */
package com.weldero.basis.opi;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's answers to signing on and off, the session settings, the status
 * requests, opening and closing databases, and the model, view, field, field list and
 * authorization information.
 */
final class StubSessionRequests
{
	/** The tag properties of the connDBServer reply, with which the driver writes tagged files. */
	static final String gSTART_TAG_OPEN = "<";

	/** See gSTART_TAG_OPEN. */
	static final String gEND_TAG_OPEN = "</";

	/** See gSTART_TAG_OPEN. */
	static final String gTAG_CLOSE = ">";

	/** See gSTART_TAG_OPEN. */
	static final String gFIELD_TAG = "FIELD";

	/** The maximum occurrences of a repeating field. */
	private static final int gMAX_OCCURS = 65535;

	/**
	 * Not instantiated.
	 */
	private StubSessionRequests()
	{
	}

	/**
	 * Registers the handlers of this area.
	 * 
	 * @param handlers The handlers by OPI id.
	 */
	static void register(Map<Integer, StubRequestHandler> handlers)
	{
		handlers.put(16781317, StubSessionRequests::gConnDBServer);
		handlers.put(16781318, StubSessionRequests::gDiscDBServer);
		handlers.put(16781320, StubSessionRequests::gOpenDatabase);
		handlers.put(16781321, StubSessionRequests::gCloseDatabase);
		handlers.put(16781342, StubSessionRequests::gGetModelInfo);
		handlers.put(16781343, StubSessionRequests::gGetViewInfo);
		handlers.put(16781344, StubSessionRequests::gGetFieldInfo);
		handlers.put(16781345, StubSessionRequests::gGetStatusInfo);
		handlers.put(16781348, StubSessionRequests::gClearStatusInfo);
		handlers.put(16781353, StubSessionRequests::gGetMessageText);
		handlers.put(16781395, StubSessionRequests::gSetIntegerAttribute);
		handlers.put(16781396, StubSessionRequests::gSetStringAttribute);
		handlers.put(16781406, StubSessionRequests::gGetFieldList);
		handlers.put(16781407, StubSessionRequests::gGetAllFieldLists);
		handlers.put(16781408, StubSessionRequests::gGetAuthorizationInfo);
	}

	/**
	 * connDBServer: 1 signon type, 2 user, 3 password, 4 account. Reply: 1 connection id, 2-5
	 * tag properties.
	 */
	private static AsnOpiPacket gConnDBServer(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		StubData.User user = gSignonUser(session, request);
		AsnOpiPacket reply = StubReply.create(request, 6);
		reply.setInteger(1, session.signOn(user));
		reply.setString(2, gSTART_TAG_OPEN);
		reply.setString(3, gEND_TAG_OPEN);
		reply.setString(4, gTAG_CLOSE);
		reply.setString(5, gFIELD_TAG);
		return reply;
	}

	/**
	 * Checks a sign-on request of connDBServer or saSetSignonInfo: 2 user, 3 password.
	 * 
	 * @param session The session.
	 * @param request The request.
	 * @return The user to sign on.
	 * @exception StubException Thrown with Opi.STAT_DBSERVER_CONNECTED if a user is signed on
	 *            already, Opi.KMSTAT_UID_NOT_FND for an unknown user or
	 *            Opi.STAT_SA_USER_SIGNON_FAIL for a wrong password.
	 */
	static StubData.User gSignonUser(StubSession session, AsnOpiPacket request) throws StubException
	{
		if (session.getUser() != null)
			throw new StubException(Opi.STAT_DBSERVER_CONNECTED);
		StubData.User user = session.getData().getUser(request.getString(2));
		if (user == null)
			throw new StubException(Opi.KMSTAT_UID_NOT_FND);
		if (!user.getPassword().equals(request.getString(3)))
			throw new StubException(Opi.STAT_SA_USER_SIGNON_FAIL);
		return user;
	}

	/**
	 * discDBServer: no fields. Reply: status only.
	 */
	private static AsnOpiPacket gDiscDBServer(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		session.signOff();
		return StubReply.create(request, 1);
	}

	/**
	 * openDatabase: 1 model spec, 2 version, 3-7 flags, 8 intent (0 for reading). Reply: status
	 * only. Only version 0 exists, and the user needs an authorization for the database and model.
	 */
	private static AsnOpiPacket gOpenDatabase(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData.Model model = session.findModel(request.getString(1));
		StubAdminRequests.gCheckActive(session, model.getDatabase());
		if (request.getInteger(2) != 0)
			throw new StubException(Opi.STAT_DB_VERSION_NOT_EXIST);
		if (gAuthorization(session, model) == null)
			throw new StubException(Opi.KMSTAA_AE_NOT_FND);
		session.getOpenModels().add(model);
		session.getOpenIntents().put(model.getSpec(), request.getInteger(8));
		return StubReply.create(request, 1);
	}

	/**
	 * closeDatabase: 1 model spec. Reply: status only.
	 */
	private static AsnOpiPacket gCloseDatabase(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData.Model model = session.findModel(request.getString(1));
		if (!session.getOpenModels().remove(model))
			throw new StubException(Opi.STAT_NO_DB);
		if (model.getSpec().equals(session.getDefaultDatabase()))
			session.setDefaultDatabase(null);
		return StubReply.create(request, 1);
	}

	/**
	 * getModelInfo: 1 limit (bytes of the view name list, each name with a NUL, plus 1), 2 model
	 * spec. Reply: 1 views returned, 2 views in all, 3 default view, 4 view names. A list cut
	 * short by the limit adds a warning.
	 */
	private static AsnOpiPacket gGetModelInfo(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData.Model model = session.resolveModel(request.getString(2));
		List<String> names = new ArrayList<String>();
		int used = 1;
		for (StubData.View view : model.getViews())
		{
			used += view.getName().length() + 1;
			if (used > request.getInteger(1))
			{
				session.addStatusEntry(Opi.STAT_DATABUFF_TOO_SMALL, Opi.ERROR_WARNING, model.getSpec());
				break;
			}
			names.add(view.getName());
		}
		AsnOpiPacket reply = StubReply.create(request, 5);
		reply.setInteger(1, names.size());
		reply.setInteger(2, model.getViews().size());
		reply.setString(3, model.getViews().iterator().next().getName());
		StubReply.setList(reply, 4, names);
		return reply;
	}

	/**
	 * getViewInfo: 1 info type, 2 view spec. Reply: 1 change time stamp, 2 key field number, 3-4
	 * field counts, 5-6 form view flags, 7-10 the user's get, add, modify and delete privileges,
	 * 11-13 flags, 14 style, 15 field names, 16 key field, 17 default field, 18 source views.
	 */
	private static AsnOpiPacket gGetViewInfo(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData.View view = session.resolveView(request.getString(2));
		List<StubData.Field> fields = view.getFields();
		List<String> names = new ArrayList<String>();
		StubData.Field defaultField = view.getKeyField();
		for (StubData.Field field : fields)
		{
			names.add(field.getName());
			if (defaultField.isKey() && !field.isKey() && field.getType().endsWith("text"))
				defaultField = field;
		}
		StubData.Authorization authorization = gAuthorization(session, view.getModel());
		int privileges = authorization == null ? 0 : authorization.getPrivileges();
		AsnOpiPacket reply = StubReply.create(request, 19);
		reply.setInteger(2, fields.indexOf(view.getKeyField()) + 1);
		reply.setInteger(3, fields.size());
		reply.setInteger(4, fields.size());
		reply.setBoolean(7, (privileges & Opi.PRIV_MASK_GET) != 0);
		reply.setBoolean(8, (privileges & Opi.PRIV_MASK_ADD) != 0);
		reply.setBoolean(9, (privileges & Opi.PRIV_MASK_MODIFY) != 0);
		reply.setBoolean(10, (privileges & Opi.PRIV_MASK_DELETE) != 0);
		reply.setInteger(14, Opi.STYLE_CONVENTIONAL);
		StubReply.setList(reply, 15, names);
		reply.setString(16, view.getKeyField().getName());
		reply.setString(17, defaultField.getName());
		StubReply.setList(reply, 18, Collections.singletonList(view.getName()));
		return reply;
	}

	/**
	 * getFieldInfo and getAllFieldInfo: 1 field spec, or empty with 2 a view spec and 3 info type
	 * 0 for the view's first field and 1 for its next; 4 first value ordinal, 5 maximum value
	 * length, 6 maximum value count for the word list. Reply: 54 slots (see gFieldInfo).
	 */
	private static AsnOpiPacket gGetFieldInfo(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData.Field field;
		if (request.getString(1).length() > 0)
			field = session.resolveField(request.getString(1));
		else
		{
			Listings listings = session.getState(Listings.class, Listings::new);
			String viewSpec = request.getString(2);
			if (request.getInteger(3) == Opi.FIELD_FIRST)
			{
				listings.mFieldView = viewSpec;
				listings.mFields = session.resolveView(viewSpec).getFields();
				listings.mNextField = 0;
			}
			else if (listings.mFields == null || !viewSpec.equals(listings.mFieldView))
				throw new StubException(Opi.STAT_MUSTGETFIELDFIRST);
			if (listings.mNextField >= listings.mFields.size())
				throw new StubException(Opi.STAT_BAD_FIELD_INDEX);
			field = listings.mFields.get(listings.mNextField++);
		}
		return gFieldInfo(session, request, field);
	}

	/**
	 * Builds a field information reply: 1-2 range, 9-10 ADM length and occurrences, 17-18 UDM
	 * length and occurrences, 19 minimum occurrences, 20 output width, 21-22 sequence numbers,
	 * 23 date, 24 numeric, 25 virtual, 29 format, 30 usage, 31 level, 32 index type, 33 default
	 * test, 34 data type, 35-41 parser, name, label, picture, thesaurus, pattern, comment, 42 word
	 * list, 43 code list, 44 scale, 45 precision, 50 word list truncated, 52 source view, 53
	 * kind; the other slots hold 0.
	 */
	private static AsnOpiPacket gFieldInfo(StubSession session, AsnOpiPacket request,
		StubData.Field field)
	{
		String type = field.getType();
		boolean text = type.endsWith("text");
		int occurs = field.isRepeating() ? gMAX_OCCURS : 1;
		int sequence = field.getView().getFields().indexOf(field) + 1;

		// The word list: the field's values, most frequent first, from the first ordinal on.
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (StubData.Record record : session.getData().getRecords(field.getView()))
		{
			for (String value : record.getValues(field.getName()))
				counts.merge(value, 1, Integer::sum);
		}
		List<String> values = StubConceptRequests.gRank(counts);
		int start = Math.min(Math.max(request.getInteger(4), 1) - 1, values.size());
		int end = Math.min(values.size(), start + Math.max(request.getInteger(6), 0));
		int maxLength = request.getInteger(5);
		List<String> words = new ArrayList<String>();
		for (String value : values.subList(start, end))
			words.add(maxLength > 0 && value.length() > maxLength ? value.substring(0, maxLength) : value);

		AsnOpiPacket reply = StubReply.create(request, 55);
		reply.setString(1, "");
		reply.setString(2, "");
		reply.setInteger(9, field.getLength());
		reply.setInteger(10, occurs);
		reply.setInteger(17, field.getLength());
		reply.setInteger(18, occurs);
		reply.setInteger(19, field.isKey() ? 1 : 0);
		reply.setInteger(20, field.getLength());
		reply.setInteger(21, sequence);
		reply.setInteger(22, sequence);
		reply.setBoolean(23, type.equals("date"));
		reply.setBoolean(24, type.equals("integer") || type.equals("decimal") || type.equals("double"));
		reply.setBoolean(25, field.isVirtual());
		reply.setInteger(29, type.equals("longtext") ? Opi.FORMAT_TEXTIMAGE : Opi.FORMAT_STRING);
		reply.setInteger(30, gUsage(type));
		reply.setInteger(31, type.equals("longtext") ? Opi.LEVEL_TEXT : Opi.LEVEL_DOC);
		reply.setInteger(32, field.isKey() ? Opi.IND_TYPE_UNIQUE : text ? Opi.IND_TYPE_INCLUSIVE
			: Opi.IND_TYPE_EXACT);
		reply.setInteger(33, text && !field.isKey() ? Opi.TEST_INCLUDES : Opi.TEST_EQUAL);
		reply.setInteger(34, gDataType(type));
		for (int i = 35; i <= 41; i++)
			reply.setString(i, "");
		reply.setString(36, field.getName());
		reply.setString(37, field.getLabel());
		reply.setString(39, field.getThesaurus());
		StubReply.setList(reply, 42, words);
		StubReply.setList(reply, 43, Collections.<String>emptyList());
		reply.setInteger(44, field.getScale());
		reply.setInteger(45, field.getPrecision());
		reply.setBoolean(50, request.getInteger(6) > 0 && end < values.size());
		reply.setString(52, field.getView().getSpec());
		reply.setInteger(53, Opi.KIND_ELEM_ITEM);
		return reply;
	}

	/**
	 * Gets the usage of a field of a data file type.
	 * 
	 * @param type The data file type.
	 * @return The Opi.FLDUSE_* value.
	 */
	private static int gUsage(String type)
	{
		if (type.equals("text"))
			return Opi.FLDUSE_CHARACTER;
		if (type.equals("longtext"))
			return Opi.FLDUSE_TEXTSTREAM;
		if (type.equals("date"))
			return Opi.FLDUSE_DATE;
		if (type.equals("time"))
			return Opi.FLDUSE_TIME;
		if (type.equals("timestamp"))
			return Opi.FLDUSE_TIMESTAMP;
		if (type.equals("integer") || type.equals("decimal") || type.equals("double"))
			return Opi.FLDUSE_NUMBER;
		return Opi.FLDUSE_NONE;
	}

	/**
	 * Gets the data type of a field of a data file type.
	 * 
	 * @param type The data file type.
	 * @return The Opi.DT_* value.
	 */
	private static int gDataType(String type)
	{
		if (type.equals("integer"))
			return Opi.DT_INTEGER;
		if (type.equals("decimal"))
			return Opi.DT_PACKEDDECIMAL;
		if (type.equals("double"))
			return Opi.DT_DOUBLE;
		if (type.equals("binary"))
			return Opi.DT_BYTESTRING;
		if (type.equals("logical"))
			return Opi.DT_LOGICAL;
		return Opi.DT_CHARACTER;
	}

	/**
	 * getStatusInfo: 1 method, 2 first entry wanted (from 1), 3 buffer size, 4 entries wanted.
	 * Reply: 1 bytes used, 2 entries in this page (at least one), 3 status entries.
	 */
	private static AsnOpiPacket gGetStatusInfo(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		List<StubSession.StatusEntry> entries = session.getStatusEntries();
		int start = request.getInteger(2) - 1;
		if (start < 0 || start >= entries.size())
			throw new StubException(Opi.STAT_END_OF_INFO);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		int count = 0;
		for (int i = start; i < entries.size() && count < Math.max(request.getInteger(4), 1); i++)
		{
			StubSession.StatusEntry entry = entries.get(i);
			AsnOpiPacket object = StubReply.create(BerOpiModule.STATUS_ENTRY, 7);
			object.setInteger(0, entry.getStatusCode());
			object.setInteger(4, entry.getErrorType());
			object.setString(5, entry.getFieldName());
			String text = session.getData().getMessage(entry.getStatusCode());
			object.setString(6, text == null ? "" : text);
			byte bytes[] = StubReply.encode(Collections.singletonList(object));
			if (count > 0 && buffer.size() + bytes.length > request.getInteger(3))
				break;
			buffer.write(bytes, 0, bytes.length);
			count++;
		}
		AsnOpiPacket reply = StubReply.create(request, 4);
		reply.setInteger(1, buffer.size());
		reply.setInteger(2, count);
		reply.setBuffer(3, buffer.toByteArray());
		return reply;
	}

	/**
	 * clearStatusInfo: no fields. Reply: status only.
	 */
	private static AsnOpiPacket gClearStatusInfo(StubSession session, AsnOpiPacket request)
	{
		session.clearStatusEntries();
		return StubReply.create(request, 1);
	}

	/**
	 * getMessageText: 1 message number, 2 unused. Reply: 1 the text from the data file.
	 */
	private static AsnOpiPacket gGetMessageText(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		String text = session.getData().getMessage(request.getInteger(1));
		if (text == null)
			throw new StubException(Opi.STAT_BAD_PARM);
		AsnOpiPacket reply = StubReply.create(request, 2);
		reply.setString(1, text);
		return reply;
	}

	/**
	 * Sets an integer or boolean session setting: 1 option, 2 value. Reply: status only. The
	 * values are checked, not kept: no reply of the stand-in depends on them.
	 */
	private static AsnOpiPacket gSetIntegerAttribute(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		int value = request.getInteger(2);
		switch (request.getInteger(1))
		{
			case Opi.ATT_FORMAT_OUTPUT:
			case Opi.ATT_IGNORE_INTERRUPTS:
			case Opi.ATT_CNV_BYTESTR_TO_HEX:
				gCheckBoolean(value);
				break;

			case Opi.ATT_MESSAGE_EOL_TYPE:
				if (value < Opi.FILE_EOL_TYPE_UNDEFINED || value > Opi.FILE_EOL_TYPE_LF)
					throw new StubException(Opi.STAT_BAD_ATTR_VALUE);
				break;

			default:
				throw new StubException(Opi.STAT_BAD_ATTR);
		}
		return StubReply.create(request, 1);
	}

	/**
	 * Checks a boolean setting value.
	 * 
	 * @param value The value sent, 0 or 1.
	 * @exception StubException Thrown with Opi.STAT_BAD_ATTR_VALUE for another value.
	 */
	private static void gCheckBoolean(int value) throws StubException
	{
		if (value != 0 && value != 1)
			throw new StubException(Opi.STAT_BAD_ATTR_VALUE);
	}

	/**
	 * Sets a string session setting: 1 option, 2 value. Reply: status only. The default
	 * database is a model spec or a thesaurus database spec "&lt;NAME.TDBA&gt;"; the stand-in has
	 * no presenters, so only an empty presenter name is accepted.
	 */
	private static AsnOpiPacket gSetStringAttribute(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		String value = request.getString(2);
		switch (request.getInteger(1))
		{
			case Opi.ATT_DEFAULT_MODEL_SPEC:
				String spec = value.toUpperCase();
				if (!spec.endsWith(".TDBA>")
					|| session.getData().getThesaurusDatabase(spec.substring(1, spec.length() - 6)) == null)
					spec = session.findModel(value).getSpec();
				session.setDefaultDatabase(spec);
				break;

			case Opi.ATT_PRESENTER_NAME:
				if (value.length() > 0)
					throw new StubException(Opi.STAT_PRES_NOT_FOUND);
				break;

			default:
				throw new StubException(Opi.STAT_BAD_ATTR);
		}
		return StubReply.create(request, 1);
	}

	/**
	 * getFieldList: 1 view spec, 2 identifiers (true) or names, 3 element limit. Reply: 1-2
	 * count, 3 field identifiers ("&lt;DB.MODEL&gt;VIEW.FIELD") or names.
	 */
	private static AsnOpiPacket gGetFieldList(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		StubData.View view = session.resolveView(request.getString(1));
		List<String> names = gFieldNames(view, request.getBoolean(2), false, request.getInteger(3));
		AsnOpiPacket reply = StubReply.create(request, 4);
		reply.setInteger(1, names.size());
		reply.setInteger(2, names.size());
		StubReply.setList(reply, 3, names);
		return reply;
	}

	/**
	 * getAllFieldLists, one view per reply: 1 view spec, or a model spec for each of its views;
	 * 2 0 first, 1 next; 3 stop before a field name with an interior hyphen; 4 element limit.
	 * Reply: 1 view spec, 2-3 count, 4 field identifiers. After the last view: end of list.
	 */
	private static AsnOpiPacket gGetAllFieldLists(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		Listings listings = session.getState(Listings.class, Listings::new);
		String spec = request.getString(1);
		if (request.getInteger(2) == Opi.FIELD_LIST_FIRST)
		{
			listings.mFieldListSpec = spec;
			if (spec.length() == 0 || spec.endsWith(">"))
				listings.mFieldListViews = new ArrayList<StubData.View>(session.resolveModel(spec).getViews());
			else
				listings.mFieldListViews = Collections.singletonList(session.resolveView(spec));
			listings.mNextFieldList = 0;
		}
		else if (listings.mFieldListViews == null || !spec.equals(listings.mFieldListSpec))
			throw new StubException(Opi.STAT_INVALID_NEXT_FL_VIEWID);
		if (listings.mNextFieldList >= listings.mFieldListViews.size())
			throw new StubException(Opi.STAT_END_OF_INFO);
		StubData.View view = listings.mFieldListViews.get(listings.mNextFieldList++);
		List<String> names = gFieldNames(view, true, request.getBoolean(3), request.getInteger(4));
		AsnOpiPacket reply = StubReply.create(request, 5);
		reply.setString(1, view.getSpec());
		reply.setInteger(2, names.size());
		reply.setInteger(3, names.size());
		StubReply.setList(reply, 4, names);
		return reply;
	}

	/**
	 * Lists the fields of a view.
	 * 
	 * @param view The view.
	 * @param identifiers True for field identifiers ("&lt;DB.MODEL&gt;VIEW.FIELD"), false for
	 *        names.
	 * @param stopBeforeHyphen True to stop before the first name with an interior hyphen.
	 * @param limit The largest number of fields to list.
	 * @return The identifiers or names.
	 */
	private static List<String> gFieldNames(StubData.View view, boolean identifiers,
		boolean stopBeforeHyphen, int limit)
	{
		List<String> names = new ArrayList<String>();
		for (StubData.Field field : view.getFields())
		{
			String name = field.getName();
			if (names.size() >= limit
				|| stopBeforeHyphen && name.length() > 2 && name.substring(1, name.length() - 1).indexOf('-') >= 0)
				break;
			names.add(identifiers ? view.getSpec() + "." + name : name);
		}
		return names;
	}

	/**
	 * getAuthorizationInfo, one entry per reply: 1 user, 2 database, 3 model ("*" matches any),
	 * 4 0 first, 1 next. Reply: 1 user, 2 database, 3 model, 4 priority, 5 read access code, 6
	 * write access code, 7 privileges. After the last entry: end of list.
	 */
	private static AsnOpiPacket gGetAuthorizationInfo(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		session.checkSignedOn();
		Listings listings = session.getState(Listings.class, Listings::new);
		if (request.getInteger(4) == Opi.AUTHORIZATION_ENTRY_FIRST)
		{
			listings.mAuthorizations = new ArrayList<StubData.Authorization>();
			for (StubData.Authorization authorization : session.getData().getAuthorizations())
			{
				if (authorization.matches(request.getString(1), request.getString(2), request.getString(3)))
					listings.mAuthorizations.add(authorization);
			}
			listings.mNextAuthorization = 0;
		}
		else if (listings.mAuthorizations == null)
			throw new StubException(Opi.STAT_INVALID_AUTH_ENTRY_POSITION);
		if (listings.mNextAuthorization >= listings.mAuthorizations.size())
			throw new StubException(Opi.STAT_END_OF_INFO);
		StubData.Authorization authorization = listings.mAuthorizations.get(listings.mNextAuthorization++);
		AsnOpiPacket reply = StubReply.create(request, 8);
		reply.setString(1, authorization.getUser());
		reply.setString(2, authorization.getDatabase());
		reply.setString(3, authorization.getModel());
		reply.setInteger(7, authorization.getPrivileges());
		return reply;
	}

	/**
	 * Gets the signed-on user's authorization for a model.
	 * 
	 * @param session The session.
	 * @param model The model.
	 * @return The authorization, or null if the user has none.
	 */
	private static StubData.Authorization gAuthorization(StubSession session, StubData.Model model)
	{
		return session.getData().getAuthorization(session.getUser().getName(),
			model.getDatabase().getName(), model.getName());
	}

	/**
	 * The listings in progress in a session: getAllFieldInfo, getAllFieldLists and
	 * getAuthorizationInfo, each paged one reply at a time.
	 */
	private static final class Listings
	{
		/** The view spec of the field information listing. */
		private String mFieldView;

		/** The fields of the field information listing, or null before the first. */
		private List<StubData.Field> mFields;

		/** The index of the next field. */
		private int mNextField;

		/** The spec of the field list listing. */
		private String mFieldListSpec;

		/** The views of the field list listing, or null before the first. */
		private List<StubData.View> mFieldListViews;

		/** The index of the next view. */
		private int mNextFieldList;

		/** The authorizations of the authorization listing, or null before the first. */
		private List<StubData.Authorization> mAuthorizations;

		/** The index of the next authorization. */
		private int mNextAuthorization;
	}
}
