/*
 * Stand-in for the unavailable outside library com.vizdom.util: only the members this project calls.
 */
package com.vizdom.util;

/**
 * Parameter checks that are always on, whether or not assertions are enabled.
 */
public final class Debug
{
	private Debug()
	{
	}

	/**
	 * Checks a method parameter.
	 *
	 * @param parameterIndex The one-based index of the parameter checked.
	 * @param condition The condition the parameter must meet.
	 * @exception IllegalArgumentException Thrown if the condition is false.
	 */
	public static void assertParameter(int parameterIndex, boolean condition)
	{
		if (!condition)
		{
			throw new IllegalArgumentException("Invalid parameter " + parameterIndex);
		}
	}
}
