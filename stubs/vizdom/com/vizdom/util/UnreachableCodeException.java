/*
 * Stand-in for the unavailable outside library com.vizdom.util: only the members this project calls.
 */
package com.vizdom.util;

/**
 * Thrown where the code reaches a path it holds to be impossible.
 */
public class UnreachableCodeException extends RuntimeException
{
	/**
	 * Constructor.
	 */
	public UnreachableCodeException()
	{
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param detail The value that led to the impossible path.
	 */
	public UnreachableCodeException(Object detail)
	{
		super(String.valueOf(detail));
	}

	/**
	 * Constructor.
	 *
	 * @param cause The exception that should not have happened.
	 */
	public UnreachableCodeException(Throwable cause)
	{
		super(cause);
	}
}
