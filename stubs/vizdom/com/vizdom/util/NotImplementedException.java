/*
 * Stand-in for the unavailable outside library com.vizdom.util: only the members this project calls.
 */
package com.vizdom.util;

/**
 * Thrown where a feature has no implementation.
 */
public class NotImplementedException extends RuntimeException
{
	/**
	 * Constructor.
	 */
	public NotImplementedException()
	{
		super();
	}
}
