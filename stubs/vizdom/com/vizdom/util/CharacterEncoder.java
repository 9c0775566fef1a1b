/*
 * Stand-in for the unavailable outside library com.vizdom.util: only the members this project calls.
 */
package com.vizdom.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Character encoding helpers.
 */
public final class CharacterEncoder
{
	private CharacterEncoder()
	{
	}

	/**
	 * Gets the platform's default character encoding.
	 *
	 * @return The name of the default charset.
	 */
	public static String getDefaultEncoding()
	{
		return Charset.defaultCharset().name();
	}

	/**
	 * Wraps a byte stream in a reader that decodes it.
	 *
	 * @param in The byte stream.
	 * @param encoding The character encoding name.
	 * @return The reader.
	 * @exception UnsupportedEncodingException Thrown if the encoding is unknown.
	 */
	public static Reader toReader(InputStream in, String encoding) throws UnsupportedEncodingException
	{
		return new InputStreamReader(in, encoding);
	}

	/**
	 * Wraps a byte stream in a writer that encodes into it.
	 *
	 * @param out The byte stream.
	 * @param encoding The character encoding name.
	 * @return The writer.
	 * @exception UnsupportedEncodingException Thrown if the encoding is unknown.
	 */
	public static Writer toWriter(OutputStream out, String encoding) throws UnsupportedEncodingException
	{
		return new OutputStreamWriter(out, encoding);
	}
}
