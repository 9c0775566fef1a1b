/*
 * Stand-in for the unavailable database server: the result sets and field lists of a session.
 */
package com.weldero.basis.opi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The numbered result sets and the field lists of one session, kept as the session's state of
 * the find area: of(session) gets them. Set numbers grow from 1, so the client's history, which
 * is ordered by set number, stays ordered.
 */
final class StubResultSets
{
	/** The result sets by number. */
	private final Map<Integer, StubResultSet> mSets = new HashMap<Integer, StubResultSet>();

	/** The last set number handed out. */
	private int mLastNumber;

	/** The field lists by handle. */
	private final StubHandles<FieldList> mFieldLists =
		new StubHandles<FieldList>(Opi.STAT_BAD_CONID_FOR_FL);

	/**
	 * Gets the result sets and field lists of a session.
	 * 
	 * @param session The session.
	 * @return Its state.
	 */
	static StubResultSets of(StubSession session)
	{
		return session.getState(StubResultSets.class, StubResultSets::new);
	}

	/**
	 * Hands out the number of a new set.
	 * 
	 * @return The number.
	 */
	int nextNumber()
	{
		return ++mLastNumber;
	}

	/**
	 * Keeps a set under its number.
	 * 
	 * @param set The set.
	 */
	void put(StubResultSet set)
	{
		mSets.put(set.getNumber(), set);
	}

	/**
	 * Gets a set.
	 * 
	 * @param number The set number.
	 * @return The set.
	 * @exception StubException Thrown with Opi.STAT_BAD_SET_ON_GET_VALUE if there is none.
	 */
	StubResultSet getSet(int number) throws StubException
	{
		StubResultSet set = mSets.get(number);
		if (set == null)
			throw new StubException(Opi.STAT_BAD_SET_ON_GET_VALUE);
		return set;
	}

	/**
	 * Gets a set, or for 0 the latest set: the one with the highest number.
	 * 
	 * @param number The set number, or 0.
	 * @return The set.
	 * @exception StubException Thrown with Opi.STAT_BAD_SET_ON_GET_VALUE if there is none.
	 */
	StubResultSet getSetOrLatest(int number) throws StubException
	{
		return getSet(number != 0 || mSets.isEmpty() ? number : Collections.max(mSets.keySet()));
	}

	/**
	 * Discards a set; an unknown number is ignored.
	 * 
	 * @param number The set number, or 0 for all sets.
	 */
	void discard(int number)
	{
		if (number == 0)
			mSets.clear();
		else
			mSets.remove(number);
	}

	/**
	 * Keeps a new field list.
	 * 
	 * @param names The names.
	 * @param type The list type: 0 view specs, 2 field specs.
	 * @return The handle.
	 */
	int addFieldList(List<String> names, int type)
	{
		return mFieldLists.add(new FieldList(names, type));
	}

	/**
	 * Gets a field list.
	 * 
	 * @param handle The handle.
	 * @return The field list.
	 * @exception StubException Thrown with Opi.STAT_BAD_CONID_FOR_FL if there is none.
	 */
	FieldList getFieldList(int handle) throws StubException
	{
		return mFieldLists.get(handle);
	}

	/**
	 * Closes a field list.
	 * 
	 * @param handle The handle.
	 * @exception StubException Thrown with Opi.STAT_BAD_CONID_FOR_FL if there is none.
	 */
	void closeFieldList(int handle) throws StubException
	{
		mFieldLists.remove(handle);
	}

	/**
	 * A field list made by makeFieldList: its names and its list type.
	 */
	static final class FieldList
	{
		/** The names. */
		private final List<String> mNames;

		/** The list type. */
		private final int mType;

		/**
		 * Constructor.
		 * 
		 * @param names The names; the list is copied.
		 * @param type The list type: 0 view specs, 2 field specs.
		 */
		FieldList(List<String> names, int type)
		{
			mNames = new ArrayList<String>(names);
			mType = type;
		}

		/**
		 * Gets the names.
		 * 
		 * @return The names in list order.
		 */
		List<String> getNames()
		{
			return Collections.unmodifiableList(mNames);
		}

		/**
		 * Gets the list type.
		 * 
		 * @return 0 for view specs, 2 for field specs.
		 */
		int getType()
		{
			return mType;
		}
	}
}
