/*
 * Stand-in for the unavailable database server: objects a session keeps under handles.
 */
package com.weldero.basis.opi;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects a session keeps under numbered handles, handed out from 1 on: open server files, field
 * lists and made thesauri. An unknown handle fails with the status the table is made with.
 * 
 * @param <T> The type of the objects.
 */
final class StubHandles<T>
{
	/** The objects by handle. */
	private final Map<Integer, T> mObjects = new HashMap<Integer, T>();

	/** The status code of an unknown handle. */
	private final int mStatus;

	/** The last handle handed out. */
	private int mLastHandle;

	/**
	 * Constructor.
	 * 
	 * @param status The status code of an unknown handle.
	 */
	StubHandles(int status)
	{
		mStatus = status;
	}

	/**
	 * Keeps an object under a new handle.
	 * 
	 * @param object The object.
	 * @return Its handle.
	 */
	int add(T object)
	{
		mObjects.put(++mLastHandle, object);
		return mLastHandle;
	}

	/**
	 * Gets an object.
	 * 
	 * @param handle The handle.
	 * @return The object.
	 * @exception StubException Thrown with the table's status for an unknown handle.
	 */
	T get(int handle) throws StubException
	{
		T object = mObjects.get(handle);
		if (object == null)
			throw new StubException(mStatus);
		return object;
	}

	/**
	 * Forgets an object.
	 * 
	 * @param handle The handle.
	 * @return The object.
	 * @exception StubException Thrown with the table's status for an unknown handle.
	 */
	T remove(int handle) throws StubException
	{
		T object = mObjects.remove(handle);
		if (object == null)
			throw new StubException(mStatus);
		return object;
	}
}
