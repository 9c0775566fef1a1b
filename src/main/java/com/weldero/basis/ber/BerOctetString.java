package com.weldero.basis.ber;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * This class holds a BER OCTET STRING. The contents are raw bytes whatever the form bit of the
 * identifier says. Instances are not changed once built or read, so they may be shared.
 */
public class BerOctetString extends BerObject
{
	/** The universal OCTET STRING identifier. */
	static final BerIdentifier gUNIVERSAL_IDENTIFIER = new BerIdentifier(0x00, 0x00, 4);

	/** The factory for the universal OCTET STRING identifier. */
	static final BerObjectFactory gUNIVERSAL_FACTORY =
		new BerUniversalFactory(gUNIVERSAL_IDENTIFIER, BerOctetString::new);

	/** The contents. */
	private byte mBytes[];

	/** The character encoding for toString, or null for the JVM default. */
	private String mEncoding;

	/**
	 * Constructor.
	 * 
	 * @param bytes The contents; the array is kept, not copied.
	 */
	public BerOctetString(byte bytes[])
	{
		mBytes = bytes;
	}

	/**
	 * Constructor.
	 * 
	 * @param s The string, encoded as it is.
	 * @param characterEncoding The character encoding used here and by toString.
	 * @exception UnsupportedEncodingException Thrown if the encoding is not supported.
	 */
	public BerOctetString(String s, String characterEncoding) throws UnsupportedEncodingException
	{
		mBytes = s.getBytes(characterEncoding);
		mEncoding = characterEncoding;
	}

	/**
	 * Constructor for an octet string that is read afterwards.
	 */
	protected BerOctetString()
	{
	}

	/**
	 * Gets a copy of the contents, including any pad byte read in padded mode.
	 * 
	 * @return The contents.
	 */
	public byte[] toByteArray()
	{
		return mBytes.clone();
	}

	/**
	 * Decodes all the contents, embedded zero characters included. An octet string read from a
	 * stream uses the module encoding at the time of reading.
	 * 
	 * @return The decoded string.
	 */
	@Override
	public String toString()
	{
		if (mEncoding == null)
			return new String(mBytes);
		try
		{
			return new String(mBytes, mEncoding);
		}
		catch (UnsupportedEncodingException e)
		{
			// The encoding was accepted when this object was built or read.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Gets the identifier, the universal OCTET STRING.
	 * 
	 * @return The identifier.
	 */
	@Override
	public BerIdentifier getIdentifier()
	{
		return gUNIVERSAL_IDENTIFIER;
	}

	/**
	 * Reads exactly length raw bytes and keeps the module encoding for toString.
	 * 
	 * @param in The input stream.
	 * @param module The module that gives the character encoding.
	 * @param identifier The identifier read.
	 * @param length The number of content bytes on the stream.
	 * @param padded True in padded mode.
	 * @exception IOException Thrown if an I/O error occurs or the stream ends (EOFException).
	 */
	@Override
	protected void mReadContents(InputStream in, BerModule module, BerIdentifier identifier,
		int length, boolean padded) throws IOException
	{
		mBytes = gReadBytes(in, length);
		mEncoding = module.getCharacterEncoding();
	}

	/**
	 * Writes the raw bytes.
	 * 
	 * @param out The output stream.
	 * @param padded True to pad the bytes with zero bytes to a whole number of 16-bit units.
	 * @exception IOException Thrown if an I/O error occurs.
	 */
	@Override
	void mWriteContents(OutputStream out, boolean padded) throws IOException
	{
		out.write(mBytes);
		// In padded mode an odd byte count gets one zero byte, so the length counts whole units.
		if (mBytes.length % gOctetSize(padded) != 0)
			out.write(0);
	}
}
