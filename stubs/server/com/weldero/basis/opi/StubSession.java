/*
 * Stand-in for the unavailable database server: the session of one connection.
 */
package com.weldero.basis.opi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.apache.log4j.Logger;

/**
 * The session of one connection to the stand-in server: the signed-on user, the open databases,
 * the session settings and the status entries of the last request. It decodes each request with
 * StubBerModule, hands it to the handler registered for its OPI id and encodes the reply with the
 * status block in element 0. Handlers keep their own per-session state through getState.
 */
final class StubSession
{
	private static final Logger gLog = Logger.getLogger(StubSession.class);

	/** The encoding of all text on the wire; the stand-in announces csid 23002, ISO8859_1. */
	static final String gENCODING = "ISO8859_1";

	/** The requests that read or clear the status entries rather than replace them. */
	private static final List<Integer> gSTATUS_REQUESTS = Arrays.asList(16781345, 16781348, 16781353);

	/** The request handlers by OPI id. */
	private static final Map<Integer, StubRequestHandler> gHANDLERS = gCreateHandlers();

	/** The last connection id handed out by any session. */
	private static final AtomicInteger gLastConId = new AtomicInteger();

	/** The server's data. */
	private final StubData mData;

	/** The signed-on user, or null; saDisconnect of another session may sign it off. */
	private volatile StubData.User mUser;

	/** The connection id handed out at the last sign-on. */
	private int mConId;

	/** The models opened in this session. */
	private final Set<StubData.Model> mOpenModels = new LinkedHashSet<StubData.Model>();

	/**
	 * The intent each model and thesaurus database was last opened with in this session, by
	 * model spec ("&lt;THESDB.TDBA&gt;" for a thesaurus database); intent 0 opens for reading.
	 */
	private final Map<String, Integer> mOpenIntents = new HashMap<String, Integer>();

	/** The default database as a model spec such as "&lt;DB.MODEL&gt;", or null. */
	private String mDefaultDatabase;

	/** True once a CANCEL arrives for the request in progress. */
	private volatile boolean mCancelled;

	/** The status entries of the last request that was not a status request. */
	private final List<StatusEntry> mStatusEntries = new ArrayList<StatusEntry>();

	/** The per-session state of the request areas, by state class. */
	private final Map<Class<?>, Object> mStates = new HashMap<Class<?>, Object>();

	/**
	 * Registers the handlers of every request area.
	 * 
	 * @return The handlers by OPI id.
	 */
	private static Map<Integer, StubRequestHandler> gCreateHandlers()
	{
		Map<Integer, StubRequestHandler> handlers = new HashMap<Integer, StubRequestHandler>();
		// One line per request area.
		StubSessionRequests.register(handlers);
		StubAdminRequests.register(handlers);
		StubIndexRequests.register(handlers);
		StubThesaurusRequests.register(handlers);
		StubFindRequests.register(handlers);
		StubFileRequests.register(handlers);
		StubTextRequests.register(handlers);
		StubChangeRequests.register(handlers);
		StubConceptRequests.register(handlers);
		return handlers;
	}

	/**
	 * Constructor.
	 * 
	 * @param data The server's data.
	 */
	StubSession(StubData data)
	{
		mData = data;
	}

	/**
	 * Answers one request.
	 * 
	 * @param request The DATA payload of the request.
	 * @return The DATA payload of the reply.
	 * @exception IOException Thrown if the request cannot be decoded; the connection then answers
	 *            with an ERROR packet.
	 */
	byte[] mProcess(byte request[]) throws IOException
	{
		AsnOpiPacket packet;
		try
		{
			packet = (AsnOpiPacket) StubBerModule.gINSTANCE.readFrom(new ByteArrayInputStream(request), false);
		}
		catch (ClassCastException e)
		{
			throw new IOException("Not an OPI request", e);
		}
		int opiId = BerOpiModule.getOpiId(packet.getIdentifier());
		boolean statusRequest = gSTATUS_REQUESTS.contains(opiId);
		if (!statusRequest)
			mStatusEntries.clear();

		AsnOpiPacket reply;
		int returnCode = 0;
		int detailCode = 0;
		try
		{
			StubRequestHandler handler = gHANDLERS.get(opiId);
			if (handler == null)
				throw new StubException(Opi.STAT_RPC_FUNC_NOT_AVAIL);
			reply = handler.handle(this, packet);
		}
		catch (StubException e)
		{
			reply = StubReply.create(opiId, 1);
			returnCode = 2;
			detailCode = e.getStatus();
		}
		catch (RuntimeException e)
		{
			// One reply per request keeps the client in step, even after a fault in a handler.
			gLog.error("Request " + opiId + " failed", e);
			reply = StubReply.create(opiId, 1);
			returnCode = 2;
			detailCode = Opi.STAT_BAD_PARM;
		}

		int counts[] = new int[3];
		for (StatusEntry entry : statusRequest ? Collections.<StatusEntry>emptyList() : mStatusEntries)
			counts[entry.getErrorType()]++;
		if (returnCode == 0 && !statusRequest && !mStatusEntries.isEmpty())
		{
			returnCode = 1;
			detailCode = mStatusEntries.get(0).getStatusCode();
		}
		if (gLog.isDebugEnabled())
			gLog.debug("Request " + opiId + ": return code " + returnCode + ", detail " + detailCode);
		reply.setAsnObject(0, StubReply.createStatus(returnCode, detailCode, counts[Opi.ERROR_USER],
			counts[Opi.ERROR_WARNING], counts[Opi.ERROR_INFORMATIVE]));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		reply.writeTo(out, false);
		return out.toByteArray();
	}

	/**
	 * Gets the server's data.
	 * 
	 * @return The data.
	 */
	StubData getData()
	{
		return mData;
	}

	/**
	 * Gets the signed-on user.
	 * 
	 * @return The user, or null if no user is signed on.
	 */
	StubData.User getUser()
	{
		return mUser;
	}

	/**
	 * Signs a user on.
	 * 
	 * @param user The user.
	 * @return The new connection id.
	 */
	int signOn(StubData.User user)
	{
		mConId = gLastConId.incrementAndGet();
		mUser = user;
		return mConId;
	}

	/**
	 * Gets the connection id handed out at the last sign-on.
	 * 
	 * @return The connection id, or 0 before the first sign-on.
	 */
	int getConId()
	{
		return mConId;
	}

	/**
	 * Signs the user off and forgets the open databases and the default database.
	 */
	void signOff()
	{
		mUser = null;
		mOpenModels.clear();
		mDefaultDatabase = null;
	}

	/**
	 * Checks that a user is signed on.
	 * 
	 * @exception StubException Thrown with Opi.STAT_DB_NOT_CONNECTED if no user is.
	 */
	void checkSignedOn() throws StubException
	{
		if (mUser == null)
			throw new StubException(Opi.STAT_DB_NOT_CONNECTED);
	}

	/**
	 * Tells whether a CANCEL arrived for the request in progress.
	 * 
	 * @return True if one did.
	 */
	boolean isCancelled()
	{
		return mCancelled;
	}

	/**
	 * Sets whether a CANCEL arrived for the request in progress; the connection clears it when a
	 * request arrives.
	 * 
	 * @param cancelled True if one did.
	 */
	void setCancelled(boolean cancelled)
	{
		mCancelled = cancelled;
	}

	/**
	 * Gets the models opened in this session; openDatabase and closeDatabase change the set.
	 * 
	 * @return The set of open models.
	 */
	Set<StubData.Model> getOpenModels()
	{
		return mOpenModels;
	}

	/**
	 * Gets the intents the models and thesaurus databases were opened with; openDatabase and
	 * openThesDatabase put them.
	 * 
	 * @return The open intents by model spec, "&lt;DB.MODEL&gt;" or "&lt;THESDB.TDBA&gt;".
	 */
	Map<String, Integer> getOpenIntents()
	{
		return mOpenIntents;
	}

	/**
	 * Checks that the signed-on user may change a model: the user's authorization for it has the
	 * privilege, and the session did not open it for reading.
	 * 
	 * @param database The database name, or the thesaurus database name.
	 * @param model The model name, or TDBA for a thesaurus database.
	 * @param privilege The privilege the change needs: Opi.PRIV_MASK_ADD for a new record or
	 *        relation, Opi.PRIV_MASK_MODIFY for a change, Opi.PRIV_MASK_DELETE for a removal.
	 * @exception StubException Thrown with Opi.KMSTAA_AE_NOT_FND if the authorization lacks the
	 *            privilege, or with Opi.STAT_BAD_OPENINTENT if the model was opened for reading.
	 */
	void checkChange(String database, String model, int privilege) throws StubException
	{
		StubData.Authorization authorization = mData.getAuthorization(mUser.getName(), database, model);
		if (authorization == null || (authorization.getPrivileges() & privilege) == 0)
			throw new StubException(Opi.KMSTAA_AE_NOT_FND);
		if (Integer.valueOf(Opi.INTENT_READ).equals(mOpenIntents.get("<" + database + "." + model + ">")))
			throw new StubException(Opi.STAT_BAD_OPENINTENT);
	}

	/**
	 * Checks that the signed-on user may change a model, as checkChange(String, String, int).
	 * 
	 * @param model The model.
	 * @param privilege The privilege the change needs.
	 * @exception StubException Thrown as checkChange(String, String, int).
	 */
	void checkChange(StubData.Model model, int privilege) throws StubException
	{
		checkChange(model.getDatabase().getName(), model.getName(), privilege);
	}

	/**
	 * Finds a model by spec, open or not.
	 * 
	 * @param spec The model spec, "&lt;DB.MODEL&gt;" or "DB.MODEL", in any case.
	 * @return The model.
	 * @exception StubException Thrown with Opi.DMSTAT_DB_NOT_FND for an unknown database or
	 *            Opi.STAT_BAD_DB_MODEL for an unknown model.
	 */
	StubData.Model findModel(String spec) throws StubException
	{
		String name = spec;
		if (name.startsWith("<") && name.endsWith(">"))
			name = name.substring(1, name.length() - 1);
		int dot = name.indexOf('.');
		StubData.Database database = mData.getDatabase(dot < 0 ? name : name.substring(0, dot));
		if (database == null)
			throw new StubException(Opi.DMSTAT_DB_NOT_FND);
		StubData.Model model = dot < 0 ? null : database.getModel(name.substring(dot + 1));
		if (model == null)
			throw new StubException(Opi.STAT_BAD_DB_MODEL);
		return model;
	}

	/**
	 * Finds a model opened in this session.
	 * 
	 * @param spec The model spec, "&lt;DB.MODEL&gt;", or empty for the default database.
	 * @return The model.
	 * @exception StubException Thrown with Opi.STAT_NO_DB if it is not open, or as findModel.
	 */
	StubData.Model resolveModel(String spec) throws StubException
	{
		if (spec.length() == 0)
		{
			if (mDefaultDatabase == null)
				throw new StubException(Opi.STAT_NO_DB);
			spec = mDefaultDatabase;
		}
		StubData.Model model = findModel(spec);
		if (!mOpenModels.contains(model))
			throw new StubException(Opi.STAT_NO_DB);
		return model;
	}

	/**
	 * Finds a view of a model opened in this session.
	 * 
	 * @param spec The view spec: "&lt;DB.MODEL&gt;VIEW", a tagged "&lt;DB.MODEL&gt;T#VIEW", or
	 *        "VIEW" in the default database.
	 * @return The view.
	 * @exception StubException Thrown with Opi.STAT_BAD_VIEWREF and an error entry for an unknown
	 *            view, or as resolveModel.
	 */
	StubData.View resolveView(String spec) throws StubException
	{
		int close = spec.indexOf('>');
		StubData.Model model = resolveModel(spec.substring(0, close + 1));
		String name = spec.substring(close + 1);
		name = name.substring(name.indexOf('#') + 1);
		StubData.View view = model.getView(name);
		if (view == null)
			throw userError(Opi.STAT_BAD_VIEWREF, name);
		return view;
	}

	/**
	 * Finds a field of a view of a model opened in this session.
	 * 
	 * @param spec The field spec: a view spec as resolveView takes it, a dot and the field name.
	 * @return The field.
	 * @exception StubException Thrown with Opi.STAT_BAD_FIELD_NAME and an error entry for an
	 *            unknown field, or as resolveView.
	 */
	StubData.Field resolveField(String spec) throws StubException
	{
		int dot = spec.lastIndexOf('.');
		StubData.Field field = null;
		if (dot > spec.indexOf('>'))
			field = resolveView(spec.substring(0, dot)).getField(spec.substring(dot + 1));
		if (field == null)
			throw userError(Opi.STAT_BAD_FIELD_NAME, spec);
		return field;
	}

	/**
	 * Gets the default database.
	 * 
	 * @return The model spec, such as "&lt;DB.MODEL&gt;", or null if none is set.
	 */
	String getDefaultDatabase()
	{
		return mDefaultDatabase;
	}

	/**
	 * Sets the default database.
	 * 
	 * @param spec The model spec, such as "&lt;DB.MODEL&gt;", or null for none.
	 */
	void setDefaultDatabase(String spec)
	{
		mDefaultDatabase = spec;
	}

	/**
	 * Adds a status entry to the current request; the reply's status block counts it, and a
	 * reply that is no error gets return code 1.
	 * 
	 * @param statusCode The status code; the data file gives its message text.
	 * @param errorType Opi.ERROR_USER, Opi.ERROR_WARNING or Opi.ERROR_INFORMATIVE.
	 * @param fieldName The name of the field (or view) concerned; empty for none.
	 */
	void addStatusEntry(int statusCode, int errorType, String fieldName)
	{
		mStatusEntries.add(new StatusEntry(statusCode, errorType, fieldName));
	}

	/**
	 * Adds an error entry to the current request and makes the exception that answers it.
	 * 
	 * @param statusCode The status code of both.
	 * @param fieldName The name of the field (or view, relation or text) concerned.
	 * @return The exception.
	 */
	StubException userError(int statusCode, String fieldName)
	{
		addStatusEntry(statusCode, Opi.ERROR_USER, fieldName);
		return new StubException(statusCode);
	}

	/**
	 * Gets the status entries that the last request other than a status request added.
	 * 
	 * @return The entries, which clearStatusEntries empties.
	 */
	List<StatusEntry> getStatusEntries()
	{
		return Collections.unmodifiableList(mStatusEntries);
	}

	/**
	 * Forgets the status entries.
	 */
	void clearStatusEntries()
	{
		mStatusEntries.clear();
	}

	/**
	 * Gets the state a request area keeps in this session, making it on first use.
	 * 
	 * @param type The state class of the area.
	 * @param factory Makes the state on first use.
	 * @return The state.
	 */
	<T> T getState(Class<T> type, Supplier<T> factory)
	{
		Object state = mStates.get(type);
		if (state == null)
		{
			state = factory.get();
			mStates.put(type, state);
		}
		return type.cast(state);
	}

	/**
	 * One status entry: a status code with an optional field name.
	 */
	static final class StatusEntry
	{
		/** The status code. */
		private final int mStatusCode;

		/** Opi.ERROR_USER, Opi.ERROR_WARNING or Opi.ERROR_INFORMATIVE. */
		private final int mErrorType;

		/** The field name; empty for none. */
		private final String mFieldName;

		/**
		 * Constructor.
		 * 
		 * @param statusCode The status code.
		 * @param errorType Opi.ERROR_USER, Opi.ERROR_WARNING or Opi.ERROR_INFORMATIVE.
		 * @param fieldName The field name; empty for none.
		 */
		StatusEntry(int statusCode, int errorType, String fieldName)
		{
			mStatusCode = statusCode;
			mErrorType = errorType;
			mFieldName = fieldName;
		}

		/**
		 * Gets the status code.
		 * 
		 * @return The status code.
		 */
		int getStatusCode()
		{
			return mStatusCode;
		}

		/**
		 * Gets the error type.
		 * 
		 * @return Opi.ERROR_USER, Opi.ERROR_WARNING or Opi.ERROR_INFORMATIVE.
		 */
		int getErrorType()
		{
			return mErrorType;
		}

		/**
		 * Gets the field name.
		 * 
		 * @return The field name; empty for none.
		 */
		String getFieldName()
		{
			return mFieldName;
		}
	}
}
