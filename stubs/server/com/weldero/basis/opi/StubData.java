/*
 * Stand-in for the unavailable database server: the data it holds in memory, shared by all
 * connections.
 */
package com.weldero.basis.opi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * The stand-in server's data: users and their authorizations, databases with their models, views
 * and fields, the records of each view, thesaurus databases and message texts. It is read once
 * from a plain text file (StubServer.data describes the format) and shared by all connections.
 * Names of users, databases, models, views and fields are kept and looked up in upper case.
 * Records, users, authorizations, databases, system parameters and the live sessions change, so
 * their methods are synchronized on this object; the other definitions do not change after
 * loading. A stored record, user, authorization or parameter is never changed in place: the put
 * methods replace it.
 */
final class StubData
{
	/** The field types of the data file; DatabaseFieldInfo maps the OPI field info they give to JDBC types. */
	private static final List<String> gTYPES = Arrays.asList("text", "longtext", "integer",
		"decimal", "double", "date", "time", "timestamp", "binary", "logical");

	/** The users by name. */
	private final Map<String, User> mUsers = new LinkedHashMap<String, User>();

	/** The authorizations in file order. */
	private final List<Authorization> mAuthorizations = new ArrayList<Authorization>();

	/** The databases by name. */
	private final Map<String, Database> mDatabases = new LinkedHashMap<String, Database>();

	/** The thesaurus databases by name. */
	private final Map<String, ThesaurusDatabase> mThesaurusDatabases =
		new LinkedHashMap<String, ThesaurusDatabase>();

	/** The message texts by status code. */
	private final Map<Integer, String> mMessages = new HashMap<Integer, String>();

	/** The system parameters by public id, in file order. */
	private final Map<Integer, Sysgen> mSysgens = new LinkedHashMap<Integer, Sysgen>();

	/** The sessions of the open connections. */
	private final Set<StubSession> mSessions = new LinkedHashSet<StubSession>();

	/** The state the request areas keep for the whole server, by state class. */
	private final Map<Class<?>, Object> mStates = new HashMap<Class<?>, Object>();

	/** The server files by path, shared by all connections. */
	private final Map<String, byte[]> mFiles = new HashMap<String, byte[]>();

	/** The keys of the checked-out records of each view, in checkout order. */
	private final Map<View, Set<String>> mQueues = new HashMap<View, Set<String>>();

	/**
	 * Constructor. Reads the whole data file.
	 * 
	 * @param in The data file.
	 * @exception IOException Thrown if the file cannot be read or a line is malformed.
	 */
	StubData(Reader in) throws IOException
	{
		mLoad(new BufferedReader(in));
	}

	/**
	 * Gets a user.
	 * 
	 * @param name The user name, in any case.
	 * @return The user, or null if there is none of that name.
	 */
	synchronized User getUser(String name)
	{
		return mUsers.get(name.toUpperCase());
	}

	/**
	 * Gets all users.
	 * 
	 * @return A copy of the list of users, in the order they were first stored.
	 */
	synchronized List<User> getUsers()
	{
		return new ArrayList<User>(mUsers.values());
	}

	/**
	 * Stores a user, replacing any user of the same name.
	 * 
	 * @param user The user.
	 */
	synchronized void putUser(User user)
	{
		mUsers.put(user.getName(), user);
	}

	/**
	 * Removes a user.
	 * 
	 * @param name The user name, upper case.
	 */
	synchronized void removeUser(String name)
	{
		mUsers.remove(name);
	}

	/**
	 * Gets all authorizations.
	 * 
	 * @return A copy of the list of authorizations, in the order they were first stored.
	 */
	synchronized List<Authorization> getAuthorizations()
	{
		return new ArrayList<Authorization>(mAuthorizations);
	}

	/**
	 * Stores an authorization, replacing any of the same user, database and model.
	 * 
	 * @param authorization The authorization.
	 */
	synchronized void putAuthorization(Authorization authorization)
	{
		for (int i = 0; i < mAuthorizations.size(); i++)
		{
			Authorization old = mAuthorizations.get(i);
			if (old.getUser().equals(authorization.getUser())
				&& old.getDatabase().equals(authorization.getDatabase())
				&& old.getModel().equals(authorization.getModel()))
			{
				mAuthorizations.set(i, authorization);
				return;
			}
		}
		mAuthorizations.add(authorization);
	}

	/**
	 * Removes the first authorization that matches a query, as getAuthorization finds it.
	 * 
	 * @param user The user name.
	 * @param database The database name.
	 * @param model The model name.
	 * @return True if there was one.
	 */
	synchronized boolean removeAuthorization(String user, String database, String model)
	{
		Authorization authorization = getAuthorization(user, database, model);
		return authorization != null && mAuthorizations.remove(authorization);
	}

	/**
	 * Gets the authorization of a user for a database and model.
	 * 
	 * @param user The user name.
	 * @param database The database name.
	 * @param model The model name.
	 * @return The authorization, or null if the user has none there.
	 */
	synchronized Authorization getAuthorization(String user, String database, String model)
	{
		for (Authorization authorization : mAuthorizations)
		{
			if (authorization.matches(user, database, model))
				return authorization;
		}
		return null;
	}

	/**
	 * Gets a database.
	 * 
	 * @param name The database name, in any case.
	 * @return The database, or null if there is none of that name.
	 */
	synchronized Database getDatabase(String name)
	{
		return mDatabases.get(name.toUpperCase());
	}

	/**
	 * Gets all databases.
	 * 
	 * @return A copy of the list of databases, in the order they were first stored.
	 */
	synchronized List<Database> getDatabases()
	{
		return new ArrayList<Database>(mDatabases.values());
	}

	/**
	 * Stores a database, replacing any database of the same name.
	 * 
	 * @param database The database.
	 */
	synchronized void putDatabase(Database database)
	{
		mDatabases.put(database.getName(), database);
	}

	/**
	 * Removes a database.
	 * 
	 * @param name The database name, upper case.
	 */
	synchronized void removeDatabase(String name)
	{
		mDatabases.remove(name);
	}

	/**
	 * Gets all system parameters.
	 * 
	 * @return A copy of the list of parameters, in file order.
	 */
	synchronized List<Sysgen> getSysgens()
	{
		return new ArrayList<Sysgen>(mSysgens.values());
	}

	/**
	 * Gets a system parameter.
	 * 
	 * @param id The public parameter id.
	 * @return The parameter, or null if the data file has none of that id.
	 */
	synchronized Sysgen getSysgen(int id)
	{
		return mSysgens.get(id);
	}

	/**
	 * Stores a system parameter, replacing the one of the same id.
	 * 
	 * @param sysgen The parameter.
	 */
	synchronized void putSysgen(Sysgen sysgen)
	{
		mSysgens.put(sysgen.getId(), sysgen);
	}

	/**
	 * Adds the session of a connection that opened.
	 * 
	 * @param session The session.
	 */
	synchronized void addSession(StubSession session)
	{
		mSessions.add(session);
	}

	/**
	 * Removes the session of a connection that ended.
	 * 
	 * @param session The session.
	 */
	synchronized void removeSession(StubSession session)
	{
		mSessions.remove(session);
	}

	/**
	 * Gets the sessions of the open connections.
	 * 
	 * @return A copy of the list of sessions.
	 */
	synchronized List<StubSession> getSessions()
	{
		return new ArrayList<StubSession>(mSessions);
	}

	/**
	 * Gets the state a request area keeps for the whole server, making it on first use. The
	 * area guards the state itself.
	 * 
	 * @param type The state class of the area.
	 * @param factory Makes the state on first use.
	 * @return The state.
	 */
	synchronized <T> T getState(Class<T> type, Supplier<T> factory)
	{
		return type.cast(mStates.computeIfAbsent(type, key -> factory.get()));
	}

	/**
	 * Gets a thesaurus database.
	 * 
	 * @param name The thesaurus database name, in any case.
	 * @return The thesaurus database, or null if there is none of that name.
	 */
	ThesaurusDatabase getThesaurusDatabase(String name)
	{
		return mThesaurusDatabases.get(name.toUpperCase());
	}

	/**
	 * Gets a message text.
	 * 
	 * @param code The status code.
	 * @return The text, or null if the data file has none for the code.
	 */
	String getMessage(int code)
	{
		return mMessages.get(code);
	}

	/**
	 * Gets the records of a view.
	 * 
	 * @param view The view.
	 * @return A copy of the list of records, in the order they were first stored.
	 */
	synchronized List<Record> getRecords(View view)
	{
		return new ArrayList<Record>(view.mRecords.values());
	}

	/**
	 * Gets the record of a view with a given key value.
	 * 
	 * @param view The view.
	 * @param key The key field value.
	 * @return The record, or null if there is none.
	 */
	synchronized Record getRecord(View view, String key)
	{
		return view.mRecords.get(key);
	}

	/**
	 * Stores a record, replacing any record of the view with the same key value.
	 * 
	 * @param view The view.
	 * @param record The record, which must hold a key field value; it is kept, not copied.
	 */
	synchronized void putRecord(View view, Record record)
	{
		view.mRecords.put(record.getValue(view.getKeyField().getName()), record);
	}

	/**
	 * Removes a record.
	 * 
	 * @param view The view.
	 * @param key The key field value.
	 * @return The record removed, or null if there was none.
	 */
	synchronized Record removeRecord(View view, String key)
	{
		return view.mRecords.remove(key);
	}

	/**
	 * Gets the checkout queue of a view: the keys of its checked-out records.
	 * 
	 * @param view The view.
	 * @return A copy of the keys, in checkout order.
	 */
	synchronized List<String> getQueue(View view)
	{
		Set<String> queue = mQueues.get(view);
		return queue == null ? new ArrayList<String>() : new ArrayList<String>(queue);
	}

	/**
	 * Adds a record to the checkout queue of its view or removes it.
	 * 
	 * @param view The view.
	 * @param key The key field value.
	 * @param queued True to add it, false to remove it.
	 */
	synchronized void setQueued(View view, String key, boolean queued)
	{
		if (queued)
			mQueues.computeIfAbsent(view, each -> new LinkedHashSet<String>()).add(key);
		else if (mQueues.containsKey(view))
			mQueues.get(view).remove(key);
	}

	/**
	 * Gets a server file.
	 * 
	 * @param path The path, as the client gives it.
	 * @return The contents, or null if there is no such file; the array is the stored one.
	 */
	synchronized byte[] getRemoteFile(String path)
	{
		return mFiles.get(path);
	}

	/**
	 * Stores a server file, replacing any of the same path.
	 * 
	 * @param path The path.
	 * @param contents The contents; the array is kept, not copied.
	 */
	synchronized void putRemoteFile(String path, byte[] contents)
	{
		mFiles.put(path, contents);
	}

	/**
	 * Removes a server file.
	 * 
	 * @param path The path.
	 * @return The contents removed, or null if there was no such file.
	 */
	synchronized byte[] removeRemoteFile(String path)
	{
		return mFiles.remove(path);
	}

	/**
	 * Reads the data file, one line at a time.
	 * 
	 * @param in The data file.
	 * @exception IOException Thrown if the file cannot be read or a line is malformed.
	 */
	private void mLoad(BufferedReader in) throws IOException
	{
		Database database = null;
		Model model = null;
		View view = null;
		Record record = null;
		ThesaurusDatabase thesaurusDatabase = null;
		Thesaurus thesaurus = null;
		String line;
		for (int number = 1; (line = in.readLine()) != null; number++)
		{
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			if (record != null)
			{
				if (line.equals("end"))
				{
					if (record.getValue(view.getKeyField().getName()) == null)
						throw gError(number, "record without a value of key field "
							+ view.getKeyField().getName());
					putRecord(view, record);
					record = null;
				}
				else
					mAddValue(view, record, line, number);
				continue;
			}
			List<String> words = gSplit(line);
			String keyword = words.get(0);
			if (keyword.equals("message"))
			{
				String text[] = gSplitName(line.substring(keyword.length()).trim());
				try
				{
					mMessages.put(Integer.valueOf(text[0]), text[1]);
				}
				catch (NumberFormatException e)
				{
					throw gError(number, "bad message number " + text[0]);
				}
			}
			else if (keyword.equals("user"))
			{
				gRequireWords(words, 3, number);
				int privileges = words.subList(3, words.size()).contains("sa") ? Opi.SIGNON_PRIV_SA
					: Opi.SIGNON_PRIV_NONE;
				User user = new User(words.get(1).toUpperCase(), words.get(2), privileges, "", 0);
				mUsers.put(user.getName(), user);
			}
			else if (keyword.equals("authorize"))
			{
				gRequireWords(words, 3, number);
				String spec[] = words.get(2).toUpperCase().split("\\.");
				if (spec.length != 2)
					throw gError(number, "database.model expected: " + words.get(2));
				int privileges = 0;
				for (String privilege : words.subList(3, words.size()))
					privileges |= gPrivilege(privilege, number);
				mAuthorizations.add(new Authorization(words.get(1).toUpperCase(), spec[0], spec[1],
					privileges, 0, 0, 0));
			}
			else if (keyword.equals("sysgen"))
			{
				gRequireWords(words, 3, number);
				try
				{
					int id = Integer.parseInt(words.get(1));
					if (!Opi.SYSGEN_ID_TO_INTERNAL_ID.containsKey(id))
						throw gError(number, "unknown system parameter " + id);
					boolean range = words.size() > 4;
					mSysgens.put(id, new Sysgen(id, words.get(2), words.get(2),
						range ? Integer.parseInt(words.get(3)) : 0, range ? Integer.parseInt(words.get(4)) : 0));
				}
				catch (NumberFormatException e)
				{
					throw gError(number, "bad number in " + words);
				}
			}
			else if (keyword.equals("database"))
			{
				gRequireWords(words, 2, number);
				database = new Database(words.get(1).toUpperCase());
				mDatabases.put(database.getName(), database);
				model = null;
				view = null;
			}
			else if (keyword.equals("model"))
			{
				gRequireWords(words, 2, number);
				gRequireContext(database, "database", number);
				model = new Model(database, words.get(1).toUpperCase());
				database.mModels.put(model.getName(), model);
				view = null;
			}
			else if (keyword.equals("view"))
			{
				gRequireWords(words, 2, number);
				gRequireContext(model, "model", number);
				view = new View(model, words.get(1).toUpperCase());
				model.mViews.put(view.getName(), view);
			}
			else if (keyword.equals("field"))
			{
				gRequireWords(words, 3, number);
				gRequireContext(view, "view", number);
				Field field = gField(view, words, number);
				view.mFields.put(field.getName(), field);
				if (field.isKey())
					view.mKeyField = field;
			}
			else if (keyword.equals("record"))
			{
				gRequireContext(view, "view", number);
				if (view.getKeyField() == null)
					throw gError(number, "view " + view.getName() + " has no key field line before it");
				record = new Record();
			}
			else if (keyword.equals("thesdb"))
			{
				gRequireWords(words, 2, number);
				thesaurusDatabase = new ThesaurusDatabase(words.get(1).toUpperCase());
				mThesaurusDatabases.put(thesaurusDatabase.getName(), thesaurusDatabase);
				thesaurus = null;
			}
			else if (keyword.equals("thesaurus"))
			{
				gRequireWords(words, 2, number);
				gRequireContext(thesaurusDatabase, "thesdb", number);
				thesaurus = new Thesaurus(words.get(1).toUpperCase(), gOptions(words, 2));
				thesaurusDatabase.mThesauri.put(thesaurus.getName(), thesaurus);
			}
			else if (keyword.equals("relation"))
			{
				gRequireWords(words, 2, number);
				gRequireContext(thesaurus, "thesaurus", number);
				thesaurus.mRelations.add(new Relation(words.get(1).toUpperCase(), gOptions(words, 2)));
			}
			else if (keyword.equals("term"))
			{
				gRequireWords(words, 4, number);
				gRequireContext(thesaurus, "thesaurus", number);
				thesaurus.mTerms.add(new TermRelation(words.get(1), words.get(2).toUpperCase(),
					words.get(3), gOptions(words, 4)));
			}
			else if (keyword.equals("list"))
			{
				gRequireWords(words, 2, number);
				gRequireContext(thesaurusDatabase, "thesdb", number);
				thesaurusDatabase.mLists.add(words.get(1).toUpperCase());
			}
			else
				throw gError(number, "unknown keyword " + keyword);
		}
		if (record != null)
			throw new IOException("Data file ends inside a record");
		for (Database each : mDatabases.values())
		{
			for (Model eachModel : each.mModels.values())
			{
				for (View eachView : eachModel.mViews.values())
				{
					if (eachView.getKeyField() == null)
						throw new IOException("View " + eachView.getSpec() + " has no key field");
				}
			}
		}
	}

	/**
	 * Adds one "FIELD value" line of a record block. A repeating field gets one value a line;
	 * further lines of a single field continue its value on a new line.
	 * 
	 * @param view The view of the record.
	 * @param record The record.
	 * @param line The line.
	 * @param number The line number.
	 * @exception IOException Thrown if the view has no such field.
	 */
	private void mAddValue(View view, Record record, String line, int number) throws IOException
	{
		String value[] = gSplitName(line);
		Field field = view.getField(value[0]);
		if (field == null)
			throw gError(number, "view " + view.getName() + " has no field " + value[0]);
		List<String> values = new ArrayList<String>(record.getValues(field.getName()));
		if (field.isRepeating() || values.isEmpty())
			values.add(value[1]);
		else
			values.set(0, values.get(0) + "\n" + value[1]);
		record.setValues(field.getName(), values);
	}

	/**
	 * Builds a field from a field line: name, type, then flags and name=value options.
	 * 
	 * @param view The view of the field.
	 * @param words The words of the line.
	 * @param number The line number.
	 * @return The field.
	 * @exception IOException Thrown if the type, a flag or an option is unknown.
	 */
	private static Field gField(View view, List<String> words, int number) throws IOException
	{
		String type = words.get(2);
		if (!gTYPES.contains(type))
			throw gError(number, "unknown field type " + type);
		boolean repeating = false;
		boolean key = false;
		boolean virtual = false;
		for (String word : words.subList(3, words.size()))
		{
			if (word.equals("repeating"))
				repeating = true;
			else if (word.equals("key"))
				key = true;
			else if (word.equals("virtual"))
				virtual = true;
			else if (word.indexOf('=') < 0)
				throw gError(number, "unknown field flag " + word);
		}
		Map<String, String> options = gOptions(words, 3);
		for (String option : options.keySet())
		{
			if (!Arrays.asList("length", "precision", "scale", "label", "thesaurus").contains(option))
				throw gError(number, "unknown field option " + option);
		}
		try
		{
			int length = Integer.parseInt(gOption(options, "length", gDefaultLength(type)));
			int precision = Integer.parseInt(gOption(options, "precision", String.valueOf(length)));
			int scale = Integer.parseInt(gOption(options, "scale", "0"));
			String name = words.get(1).toUpperCase();
			return new Field(view, name, type, repeating, key, virtual, length, precision, scale,
				gOption(options, "label", name), gOption(options, "thesaurus", "").toUpperCase());
		}
		catch (NumberFormatException e)
		{
			throw gError(number, "bad number in " + words);
		}
	}

	/**
	 * Gets the length a field of a type has when its line gives none.
	 * 
	 * @param type The field type.
	 * @return The length, as text.
	 */
	private static String gDefaultLength(String type)
	{
		if (type.equals("integer"))
			return "11";
		if (type.equals("decimal") || type.equals("double"))
			return "18";
		if (type.equals("date"))
			return "8";
		if (type.equals("time"))
			return "6";
		if (type.equals("timestamp"))
			return "14";
		if (type.equals("logical"))
			return "1";
		if (type.equals("longtext"))
			return "65535";
		return "255";
	}

	/**
	 * Gets the privilege bit a word of an authorize line names.
	 * 
	 * @param word The word: get, add, modify or delete.
	 * @param number The line number.
	 * @return The Opi.PRIV_MASK_* bit.
	 * @exception IOException Thrown if the word is no privilege.
	 */
	private static int gPrivilege(String word, int number) throws IOException
	{
		if (word.equals("get"))
			return Opi.PRIV_MASK_GET;
		if (word.equals("add"))
			return Opi.PRIV_MASK_ADD;
		if (word.equals("modify"))
			return Opi.PRIV_MASK_MODIFY;
		if (word.equals("delete"))
			return Opi.PRIV_MASK_DELETE;
		throw gError(number, "unknown privilege " + word);
	}

	/**
	 * Splits a line into words at blanks; double quotes group blanks into a word and are dropped.
	 * 
	 * @param line The line.
	 * @return The words.
	 */
	private static List<String> gSplit(String line)
	{
		List<String> words = new ArrayList<String>();
		StringBuilder word = null;
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++)
		{
			char c = line.charAt(i);
			if (c == '"')
			{
				quoted = !quoted;
				if (word == null)
					word = new StringBuilder();
			}
			else if (!quoted && Character.isWhitespace(c))
			{
				if (word != null)
					words.add(word.toString());
				word = null;
			}
			else
			{
				if (word == null)
					word = new StringBuilder();
				word.append(c);
			}
		}
		if (word != null)
			words.add(word.toString());
		return words;
	}

	/**
	 * Splits a line into its first word, upper-cased, and the rest of the line as it is.
	 * 
	 * @param line The line, trimmed.
	 * @return The first word and the rest, which is empty if there is none.
	 */
	private static String[] gSplitName(String line)
	{
		int blank = 0;
		while (blank < line.length() && !Character.isWhitespace(line.charAt(blank)))
			blank++;
		return new String[] { line.substring(0, blank).toUpperCase(), line.substring(blank).trim() };
	}

	/**
	 * Collects the name=value words of a line.
	 * 
	 * @param words The words of the line.
	 * @param start The index of the first word that may be an option.
	 * @return The options by name.
	 */
	private static Map<String, String> gOptions(List<String> words, int start)
	{
		Map<String, String> options = new LinkedHashMap<String, String>();
		for (String word : words.subList(start, words.size()))
		{
			int equals = word.indexOf('=');
			if (equals > 0)
				options.put(word.substring(0, equals), word.substring(equals + 1));
		}
		return options;
	}

	/**
	 * Gets an option value.
	 * 
	 * @param options The options.
	 * @param name The option name.
	 * @param defaultValue The value if the option is absent.
	 * @return The value.
	 */
	private static String gOption(Map<String, String> options, String name, String defaultValue)
	{
		String value = options.get(name);
		return value == null ? defaultValue : value;
	}

	/**
	 * Checks that a line has enough words.
	 * 
	 * @param words The words.
	 * @param count The least number of words.
	 * @param number The line number.
	 * @exception IOException Thrown if there are fewer words.
	 */
	private static void gRequireWords(List<String> words, int count, int number) throws IOException
	{
		if (words.size() < count)
			throw gError(number, words.get(0) + " needs " + (count - 1) + " words after it");
	}

	/**
	 * Checks that a line comes after the line it belongs to.
	 * 
	 * @param context The object of the enclosing line, or null if there was none.
	 * @param keyword The keyword of the enclosing line.
	 * @param number The line number.
	 * @exception IOException Thrown if there was no enclosing line.
	 */
	private static void gRequireContext(Object context, String keyword, int number) throws IOException
	{
		if (context == null)
			throw gError(number, "no " + keyword + " line before this one");
	}

	/**
	 * Builds the exception for a malformed line.
	 * 
	 * @param number The line number.
	 * @param message What is wrong.
	 * @return The exception.
	 */
	private static IOException gError(int number, String message)
	{
		return new IOException("Data file line " + number + ": " + message);
	}

	/**
	 * A user who may sign on.
	 */
	static final class User
	{
		/** The name. */
		private final String mName;

		/** The password. */
		private final String mPassword;

		/** The Opi.SIGNON_PRIV_* bits. */
		private final int mSignonPrivileges;

		/** The account. */
		private final String mAccount;

		/** The signon limit. */
		private final int mSignonLimit;

		/**
		 * Constructor.
		 * 
		 * @param name The name, upper case.
		 * @param password The password.
		 * @param signonPrivileges The Opi.SIGNON_PRIV_* bits.
		 * @param account The account.
		 * @param signonLimit The signon limit.
		 */
		User(String name, String password, int signonPrivileges, String account, int signonLimit)
		{
			mName = name;
			mPassword = password;
			mSignonPrivileges = signonPrivileges;
			mAccount = account;
			mSignonLimit = signonLimit;
		}

		/**
		 * Gets the name.
		 * 
		 * @return The name, upper case.
		 */
		String getName()
		{
			return mName;
		}

		/**
		 * Gets the password.
		 * 
		 * @return The password.
		 */
		String getPassword()
		{
			return mPassword;
		}

		/**
		 * Gets the signon privileges; the data file's "sa" flag gives Opi.SIGNON_PRIV_SA.
		 * 
		 * @return The Opi.SIGNON_PRIV_* bits.
		 */
		int getSignonPrivileges()
		{
			return mSignonPrivileges;
		}

		/**
		 * Gets the account.
		 * 
		 * @return The account.
		 */
		String getAccount()
		{
			return mAccount;
		}

		/**
		 * Gets the signon limit.
		 * 
		 * @return The signon limit.
		 */
		int getSignonLimit()
		{
			return mSignonLimit;
		}
	}

	/**
	 * The privileges of a user for a database and model.
	 */
	static final class Authorization
	{
		/** The user name. */
		private final String mUser;

		/** The database name. */
		private final String mDatabase;

		/** The model name. */
		private final String mModel;

		/** The Opi.PRIV_MASK_* bits. */
		private final int mPrivileges;

		/** The priority. */
		private final int mPriority;

		/** The read access code. */
		private final int mReadAccessCode;

		/** The write access code. */
		private final int mWriteAccessCode;

		/**
		 * Constructor.
		 * 
		 * @param user The user name, upper case.
		 * @param database The database name, upper case.
		 * @param model The model name, upper case.
		 * @param privileges The Opi.PRIV_MASK_* bits.
		 * @param priority The priority.
		 * @param readAccessCode The read access code.
		 * @param writeAccessCode The write access code.
		 */
		Authorization(String user, String database, String model, int privileges, int priority,
			int readAccessCode, int writeAccessCode)
		{
			mUser = user;
			mDatabase = database;
			mModel = model;
			mPrivileges = privileges;
			mPriority = priority;
			mReadAccessCode = readAccessCode;
			mWriteAccessCode = writeAccessCode;
		}

		/**
		 * Tells whether this authorization matches a query in which "*" matches any name.
		 * 
		 * @param user The user name or "*".
		 * @param database The database name or "*".
		 * @param model The model name or "*".
		 * @return True if it matches.
		 */
		boolean matches(String user, String database, String model)
		{
			return gMatches(user, mUser) && gMatches(database, mDatabase) && gMatches(model, mModel);
		}

		/**
		 * Tells whether a query name matches a name.
		 * 
		 * @param query The query name, in any case, or "*".
		 * @param name The name.
		 * @return True if it matches.
		 */
		private static boolean gMatches(String query, String name)
		{
			return query.equals("*") || query.equalsIgnoreCase(name);
		}

		/**
		 * Gets the user name.
		 * 
		 * @return The user name.
		 */
		String getUser()
		{
			return mUser;
		}

		/**
		 * Gets the database name.
		 * 
		 * @return The database name.
		 */
		String getDatabase()
		{
			return mDatabase;
		}

		/**
		 * Gets the model name.
		 * 
		 * @return The model name.
		 */
		String getModel()
		{
			return mModel;
		}

		/**
		 * Gets the privileges.
		 * 
		 * @return The Opi.PRIV_MASK_* bits.
		 */
		int getPrivileges()
		{
			return mPrivileges;
		}

		/**
		 * Gets the priority.
		 * 
		 * @return The priority.
		 */
		int getPriority()
		{
			return mPriority;
		}

		/**
		 * Gets the read access code.
		 * 
		 * @return The read access code.
		 */
		int getReadAccessCode()
		{
			return mReadAccessCode;
		}

		/**
		 * Gets the write access code.
		 * 
		 * @return The write access code.
		 */
		int getWriteAccessCode()
		{
			return mWriteAccessCode;
		}
	}

	/**
	 * A system parameter: its value and default as text, and the range of an integer one.
	 */
	static final class Sysgen
	{
		/** The public parameter id, a key of Opi.SYSGEN_ID_TO_INTERNAL_ID. */
		private final int mId;

		/** The current value. */
		private final String mValue;

		/** The default value. */
		private final String mDefaultValue;

		/** The minimum of an integer value. */
		private final int mMinimum;

		/** The maximum of an integer value. */
		private final int mMaximum;

		/**
		 * Constructor.
		 * 
		 * @param id The public parameter id.
		 * @param value The current value.
		 * @param defaultValue The default value.
		 * @param minimum The minimum of an integer value.
		 * @param maximum The maximum of an integer value.
		 */
		Sysgen(int id, String value, String defaultValue, int minimum, int maximum)
		{
			mId = id;
			mValue = value;
			mDefaultValue = defaultValue;
			mMinimum = minimum;
			mMaximum = maximum;
		}

		/**
		 * Gets the public parameter id.
		 * 
		 * @return The id.
		 */
		int getId()
		{
			return mId;
		}

		/**
		 * Gets the current value.
		 * 
		 * @return The value, as text.
		 */
		String getValue()
		{
			return mValue;
		}

		/**
		 * Gets the default value.
		 * 
		 * @return The value, as text.
		 */
		String getDefaultValue()
		{
			return mDefaultValue;
		}

		/**
		 * Gets the minimum of an integer value.
		 * 
		 * @return The minimum.
		 */
		int getMinimum()
		{
			return mMinimum;
		}

		/**
		 * Gets the maximum of an integer value.
		 * 
		 * @return The maximum.
		 */
		int getMaximum()
		{
			return mMaximum;
		}
	}

	/**
	 * A database: a name and its models.
	 */
	static final class Database
	{
		/** The name. */
		private final String mName;

		/** The models by name, in file order. */
		private final Map<String, Model> mModels = new LinkedHashMap<String, Model>();

		/**
		 * Constructor.
		 * 
		 * @param name The name, upper case.
		 */
		Database(String name)
		{
			mName = name;
		}

		/**
		 * Gets the name.
		 * 
		 * @return The name.
		 */
		String getName()
		{
			return mName;
		}

		/**
		 * Gets a model.
		 * 
		 * @param name The model name, in any case.
		 * @return The model, or null if there is none of that name.
		 */
		Model getModel(String name)
		{
			return mModels.get(name.toUpperCase());
		}
	}

	/**
	 * A model of a database: its views. Its schema name in the driver is DB_MODEL.
	 */
	static final class Model
	{
		/** The database. */
		private final Database mDatabase;

		/** The name. */
		private final String mName;

		/** The views by name, in file order. */
		private final Map<String, View> mViews = new LinkedHashMap<String, View>();

		/**
		 * Constructor.
		 * 
		 * @param database The database.
		 * @param name The name, upper case.
		 */
		Model(Database database, String name)
		{
			mDatabase = database;
			mName = name;
		}

		/**
		 * Gets the database.
		 * 
		 * @return The database.
		 */
		Database getDatabase()
		{
			return mDatabase;
		}

		/**
		 * Gets the name.
		 * 
		 * @return The name.
		 */
		String getName()
		{
			return mName;
		}

		/**
		 * Gets the model spec.
		 * 
		 * @return The spec, such as "&lt;DB.MODEL&gt;".
		 */
		String getSpec()
		{
			return "<" + mDatabase.getName() + "." + mName + ">";
		}

		/**
		 * Gets the views.
		 * 
		 * @return The views in file order.
		 */
		Collection<View> getViews()
		{
			return Collections.unmodifiableCollection(mViews.values());
		}

		/**
		 * Gets a view.
		 * 
		 * @param name The view name, in any case.
		 * @return The view, or null if there is none of that name.
		 */
		View getView(String name)
		{
			return mViews.get(name.toUpperCase());
		}
	}

	/**
	 * A view of a model: its fields, its key field and its records.
	 */
	static final class View
	{
		/** The model. */
		private final Model mModel;

		/** The name. */
		private final String mName;

		/** The fields by name, in file order. */
		private final Map<String, Field> mFields = new LinkedHashMap<String, Field>();

		/** The key field, or null until its line is read. */
		private Field mKeyField;

		/** The records by key value, guarded by the StubData that holds the view. */
		private final Map<String, Record> mRecords = new LinkedHashMap<String, Record>();

		/**
		 * Constructor.
		 * 
		 * @param model The model.
		 * @param name The name, upper case.
		 */
		View(Model model, String name)
		{
			mModel = model;
			mName = name;
		}

		/**
		 * Gets the model.
		 * 
		 * @return The model.
		 */
		Model getModel()
		{
			return mModel;
		}

		/**
		 * Gets the name.
		 * 
		 * @return The name.
		 */
		String getName()
		{
			return mName;
		}

		/**
		 * Gets the view spec.
		 * 
		 * @return The spec, such as "&lt;DB.MODEL&gt;VIEW".
		 */
		String getSpec()
		{
			return mModel.getSpec() + mName;
		}

		/**
		 * Gets the fields.
		 * 
		 * @return The fields in file order.
		 */
		List<Field> getFields()
		{
			return new ArrayList<Field>(mFields.values());
		}

		/**
		 * Gets a field.
		 * 
		 * @param name The field name, in any case.
		 * @return The field, or null if there is none of that name.
		 */
		Field getField(String name)
		{
			return mFields.get(name.toUpperCase());
		}

		/**
		 * Gets the key field.
		 * 
		 * @return The key field.
		 */
		Field getKeyField()
		{
			return mKeyField;
		}
	}

	/**
	 * A field of a view.
	 */
	static final class Field
	{
		/** The view. */
		private final View mView;

		/** The name. */
		private final String mName;

		/** The data file type: text, longtext, integer, decimal, double, date, time, timestamp, binary or logical. */
		private final String mType;

		/** True if the field holds several values. */
		private final boolean mRepeating;

		/** True if this is the key field of its view. */
		private final boolean mKey;

		/** True if the field is virtual (read-only). */
		private final boolean mVirtual;

		/** The maximum length of a value. */
		private final int mLength;

		/** The precision. */
		private final int mPrecision;

		/** The scale. */
		private final int mScale;

		/** The label. */
		private final String mLabel;

		/** The thesaurus, "THESDB.THESAURUS", or empty for none. */
		private final String mThesaurus;

		/**
		 * Constructor.
		 * 
		 * @param view The view.
		 * @param name The name, upper case.
		 * @param type The data file type.
		 * @param repeating True if the field holds several values.
		 * @param key True if this is the key field.
		 * @param virtual True if the field is virtual.
		 * @param length The maximum length of a value.
		 * @param precision The precision.
		 * @param scale The scale.
		 * @param label The label.
		 * @param thesaurus The thesaurus, "THESDB.THESAURUS", or empty for none.
		 */
		Field(View view, String name, String type, boolean repeating, boolean key, boolean virtual,
			int length, int precision, int scale, String label, String thesaurus)
		{
			mView = view;
			mName = name;
			mType = type;
			mRepeating = repeating;
			mKey = key;
			mVirtual = virtual;
			mLength = length;
			mPrecision = precision;
			mScale = scale;
			mLabel = label;
			mThesaurus = thesaurus;
		}

		/**
		 * Gets the view.
		 * 
		 * @return The view.
		 */
		View getView()
		{
			return mView;
		}

		/**
		 * Gets the name.
		 * 
		 * @return The name.
		 */
		String getName()
		{
			return mName;
		}

		/**
		 * Gets the type.
		 * 
		 * @return The data file type: text, longtext, integer, decimal, double, date, time,
		 *         timestamp, binary or logical.
		 */
		String getType()
		{
			return mType;
		}

		/**
		 * Tells whether the field holds several values.
		 * 
		 * @return True if it is repeating.
		 */
		boolean isRepeating()
		{
			return mRepeating;
		}

		/**
		 * Tells whether this is the key field of its view.
		 * 
		 * @return True if it is the key field.
		 */
		boolean isKey()
		{
			return mKey;
		}

		/**
		 * Tells whether the field is virtual.
		 * 
		 * @return True if it is virtual.
		 */
		boolean isVirtual()
		{
			return mVirtual;
		}

		/**
		 * Gets the maximum length of a value.
		 * 
		 * @return The length.
		 */
		int getLength()
		{
			return mLength;
		}

		/**
		 * Gets the precision.
		 * 
		 * @return The precision.
		 */
		int getPrecision()
		{
			return mPrecision;
		}

		/**
		 * Gets the scale.
		 * 
		 * @return The scale.
		 */
		int getScale()
		{
			return mScale;
		}

		/**
		 * Gets the label.
		 * 
		 * @return The label; the name unless the data file gives one.
		 */
		String getLabel()
		{
			return mLabel;
		}

		/**
		 * Gets the thesaurus of the field.
		 * 
		 * @return The thesaurus, "THESDB.THESAURUS", or empty for none.
		 */
		String getThesaurus()
		{
			return mThesaurus;
		}
	}

	/**
	 * A record: the values of each field by field name. Values are text as the data file writes
	 * them (dates yyyyMMdd, times HHmmss, timestamps yyyyMMddHHmmss, logicals 1 or 0, binary
	 * values as hex digits); a single field has one value, a repeating field one or more.
	 */
	static final class Record
	{
		/** The values by field name. */
		private final Map<String, List<String>> mValues = new LinkedHashMap<String, List<String>>();

		/**
		 * Gets the values of a field.
		 * 
		 * @param field The field name, upper case.
		 * @return The values; empty if the field has none.
		 */
		List<String> getValues(String field)
		{
			List<String> values = mValues.get(field);
			return values == null ? Collections.<String>emptyList() : Collections.unmodifiableList(values);
		}

		/**
		 * Gets the first value of a field.
		 * 
		 * @param field The field name, upper case.
		 * @return The value, or null if the field has none.
		 */
		String getValue(String field)
		{
			List<String> values = mValues.get(field);
			return values == null || values.isEmpty() ? null : values.get(0);
		}

		/**
		 * Sets the values of a field.
		 * 
		 * @param field The field name, upper case.
		 * @param values The values; the list is copied.
		 */
		void setValues(String field, List<String> values)
		{
			mValues.put(field, new ArrayList<String>(values));
		}
	}

	/**
	 * A thesaurus database: its thesauri.
	 */
	static final class ThesaurusDatabase
	{
		/** The name. */
		private final String mName;

		/** The thesauri by name, in file order. */
		private final Map<String, Thesaurus> mThesauri = new LinkedHashMap<String, Thesaurus>();

		/** The list names, in file order. */
		private final List<String> mLists = new ArrayList<String>();

		/**
		 * Constructor.
		 * 
		 * @param name The name, upper case.
		 */
		ThesaurusDatabase(String name)
		{
			mName = name;
		}

		/**
		 * Gets the name.
		 * 
		 * @return The name.
		 */
		String getName()
		{
			return mName;
		}

		/**
		 * Gets the thesauri.
		 * 
		 * @return The thesauri in file order.
		 */
		Collection<Thesaurus> getThesauri()
		{
			return Collections.unmodifiableCollection(mThesauri.values());
		}

		/**
		 * Gets the list names.
		 * 
		 * @return The list names in file order.
		 */
		List<String> getLists()
		{
			return Collections.unmodifiableList(mLists);
		}
	}

	/**
	 * A thesaurus: its options, relation definitions and term relations.
	 */
	static final class Thesaurus
	{
		/** The name. */
		private final String mName;

		/** The name=value options of its line, such as title. */
		private final Map<String, String> mOptions;

		/** The relation definitions in file order. */
		private final List<Relation> mRelations = new ArrayList<Relation>();

		/** The term relations in file order. */
		private final List<TermRelation> mTerms = new ArrayList<TermRelation>();

		/**
		 * Constructor.
		 * 
		 * @param name The name, upper case.
		 * @param options The options.
		 */
		Thesaurus(String name, Map<String, String> options)
		{
			mName = name;
			mOptions = options;
		}

		/**
		 * Gets the name.
		 * 
		 * @return The name.
		 */
		String getName()
		{
			return mName;
		}

		/**
		 * Gets an option of the thesaurus line.
		 * 
		 * @param name The option name.
		 * @return The value, or null if the line has none.
		 */
		String getOption(String name)
		{
			return mOptions.get(name);
		}

		/**
		 * Gets the relation definitions.
		 * 
		 * @return The relations in file order.
		 */
		List<Relation> getRelations()
		{
			return Collections.unmodifiableList(mRelations);
		}

		/**
		 * Gets the term relations.
		 * 
		 * @return The term relations in file order.
		 */
		List<TermRelation> getTerms()
		{
			return Collections.unmodifiableList(mTerms);
		}
	}

	/**
	 * The definition of a thesaurus relation: its name and the options of its line.
	 */
	static final class Relation
	{
		/** The name. */
		private final String mName;

		/** The name=value options, such as reciprocal. */
		private final Map<String, String> mOptions;

		/**
		 * Constructor.
		 * 
		 * @param name The name, upper case.
		 * @param options The options.
		 */
		Relation(String name, Map<String, String> options)
		{
			mName = name;
			mOptions = options;
		}

		/**
		 * Gets the name.
		 * 
		 * @return The name.
		 */
		String getName()
		{
			return mName;
		}

		/**
		 * Gets an option of the relation line.
		 * 
		 * @param name The option name.
		 * @return The value, or null if the line has none.
		 */
		String getOption(String name)
		{
			return mOptions.get(name);
		}
	}

	/**
	 * One relation between two terms of a thesaurus.
	 */
	static final class TermRelation
	{
		/** The primary term. */
		private final String mPrimaryTerm;

		/** The relation name. */
		private final String mRelation;

		/** The secondary term. */
		private final String mSecondaryTerm;

		/** The name=value options of its line, such as annotate. */
		private final Map<String, String> mOptions;

		/**
		 * Constructor.
		 * 
		 * @param primaryTerm The primary term.
		 * @param relation The relation name, upper case.
		 * @param secondaryTerm The secondary term.
		 * @param options The options.
		 */
		TermRelation(String primaryTerm, String relation, String secondaryTerm,
			Map<String, String> options)
		{
			mPrimaryTerm = primaryTerm;
			mRelation = relation;
			mSecondaryTerm = secondaryTerm;
			mOptions = options;
		}

		/**
		 * Gets an option of the term line.
		 * 
		 * @param name The option name.
		 * @return The value, or null if the line has none.
		 */
		String getOption(String name)
		{
			return mOptions.get(name);
		}

		/**
		 * Gets the primary term.
		 * 
		 * @return The primary term.
		 */
		String getPrimaryTerm()
		{
			return mPrimaryTerm;
		}

		/**
		 * Gets the relation name.
		 * 
		 * @return The relation name.
		 */
		String getRelation()
		{
			return mRelation;
		}

		/**
		 * Gets the secondary term.
		 * 
		 * @return The secondary term.
		 */
		String getSecondaryTerm()
		{
			return mSecondaryTerm;
		}
	}
}
