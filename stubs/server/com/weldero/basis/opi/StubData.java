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
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's data: users and their authorizations, databases with their models, views
 * and fields, the records of each view, thesaurus databases and message texts. It is read once
 * from a plain text file (StubServer.data describes the format) and shared by all connections.
 * Names of users, databases, models, views and fields are kept and looked up in upper case.
 * Definitions do not change after loading; records do, so every record method is synchronized on
 * this object. A stored record is never changed in place: putRecord replaces it.
 */
final class StubData
{
	/** The field types of the data file, as in /work/contract.md. */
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
	User getUser(String name)
	{
		return mUsers.get(name.toUpperCase());
	}

	/**
	 * Gets all authorizations.
	 * 
	 * @return The authorizations in file order.
	 */
	List<Authorization> getAuthorizations()
	{
		return Collections.unmodifiableList(mAuthorizations);
	}

	/**
	 * Gets the authorization of a user for a database and model.
	 * 
	 * @param user The user name.
	 * @param database The database name.
	 * @param model The model name.
	 * @return The authorization, or null if the user has none there.
	 */
	Authorization getAuthorization(String user, String database, String model)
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
	Database getDatabase(String name)
	{
		return mDatabases.get(name.toUpperCase());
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
				User user = new User(words.get(1).toUpperCase(), words.get(2), privileges);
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
					privileges));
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
					words.get(3)));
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
			if (!Arrays.asList("length", "precision", "scale", "label").contains(option))
				throw gError(number, "unknown field option " + option);
		}
		try
		{
			int length = Integer.parseInt(gOption(options, "length", gDefaultLength(type)));
			int precision = Integer.parseInt(gOption(options, "precision", String.valueOf(length)));
			int scale = Integer.parseInt(gOption(options, "scale", "0"));
			String name = words.get(1).toUpperCase();
			return new Field(view, name, type, repeating, key, virtual, length, precision, scale,
				gOption(options, "label", name));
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

		/**
		 * Constructor.
		 * 
		 * @param name The name, upper case.
		 * @param password The password.
		 * @param signonPrivileges The Opi.SIGNON_PRIV_* bits.
		 */
		User(String name, String password, int signonPrivileges)
		{
			mName = name;
			mPassword = password;
			mSignonPrivileges = signonPrivileges;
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

		/**
		 * Constructor.
		 * 
		 * @param user The user name, upper case.
		 * @param database The database name, upper case.
		 * @param model The model name, upper case.
		 * @param privileges The Opi.PRIV_MASK_* bits.
		 */
		Authorization(String user, String database, String model, int privileges)
		{
			mUser = user;
			mDatabase = database;
			mModel = model;
			mPrivileges = privileges;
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
		 */
		Field(View view, String name, String type, boolean repeating, boolean key, boolean virtual,
			int length, int precision, int scale, String label)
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

		/**
		 * Constructor.
		 * 
		 * @param primaryTerm The primary term.
		 * @param relation The relation name, upper case.
		 * @param secondaryTerm The secondary term.
		 */
		TermRelation(String primaryTerm, String relation, String secondaryTerm)
		{
			mPrimaryTerm = primaryTerm;
			mRelation = relation;
			mSecondaryTerm = secondaryTerm;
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
