package com.weldero.basis.ber;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class is the base of all BER encoded values. An object is written as one complete
 * identifier, definite length and contents; it is read by a BerModule, which reads the
 * identifier and length and lets the object read its contents.
 * <p>
 * In padded mode (used when the server character encoding is UTF-16) every identifier, length
 * and integer octet is sent as a 16-bit unit, zero byte first, and lengths count these units.
 * The static helpers below and the pad rule in BerOctetString hold all of that difference.
 */
public abstract class BerObject
{
	/** An output stream that drops what is written, for measuring contents. */
	private static final OutputStream gDISCARD = new OutputStream()
	{
		@Override
		public void write(int b)
		{
		}

		@Override
		public void write(byte b[], int offset, int len)
		{
		}
	};

	/**
	 * Constructor.
	 */
	protected BerObject()
	{
	}

	/**
	 * Gets the identifier this object is written with.
	 * 
	 * @return The identifier.
	 */
	public abstract BerIdentifier getIdentifier();

	/**
	 * Writes this object: identifier, definite length, then contents.
	 * 
	 * @param out The output stream.
	 * @param padded True to write in padded mode.
	 * @exception IOException Thrown if an I/O error occurs.
	 */
	public final void writeTo(OutputStream out, boolean padded) throws IOException
	{
		// The contents are written twice, first only to count them, so that nothing about the
		// length is kept in fields of shared instances.
		CountedOutputStream counter = new CountedOutputStream(gDISCARD);
		mWriteContents(counter, padded);
		getIdentifier().mWriteTo(out, padded);
		gWriteLength(out, counter.getCount(), padded);
		mWriteContents(out, padded);
	}

	/**
	 * Reads the contents of this object, whose identifier and length have already been read.
	 * 
	 * @param in The input stream.
	 * @param module The module that reads nested objects and gives the character encoding.
	 * @param identifier The identifier read.
	 * @param length The number of content bytes on the stream.
	 * @param padded True if the contents are in padded mode.
	 * @exception IOException Thrown if an I/O error occurs or the contents are malformed.
	 */
	protected abstract void mReadContents(InputStream in, BerModule module, BerIdentifier identifier,
		int length, boolean padded) throws IOException;

	/**
	 * Writes the contents of this object only.
	 * 
	 * @param out The output stream.
	 * @param padded True to write in padded mode.
	 * @exception IOException Thrown if an I/O error occurs.
	 */
	abstract void mWriteContents(OutputStream out, boolean padded) throws IOException;

	/**
	 * Gets the number of stream bytes one encoded octet takes.
	 * 
	 * @param padded True in padded mode.
	 * @return 2 in padded mode, 1 otherwise.
	 */
	static int gOctetSize(boolean padded)
	{
		return padded ? 2 : 1;
	}

	/**
	 * Writes one identifier, length or integer octet.
	 * 
	 * @param out The output stream.
	 * @param b The octet, in its low-order eight bits.
	 * @param padded True to write the octet as a 16-bit unit, zero byte first.
	 * @exception IOException Thrown if an I/O error occurs.
	 */
	static void gWriteOctet(OutputStream out, int b, boolean padded) throws IOException
	{
		if (padded)
			out.write(0);
		out.write(b);
	}

	/**
	 * Reads one identifier, length or integer octet.
	 * 
	 * @param in The input stream.
	 * @param padded True if the octet is a 16-bit unit, zero byte first.
	 * @return The octet, from 0 to 255.
	 * @exception IOException Thrown if an I/O error occurs, the stream ends (EOFException) or a
	 *            unit does not start with a zero byte.
	 */
	static int gReadOctet(InputStream in, boolean padded) throws IOException
	{
		if (padded && gReadByte(in) != 0)
			throw new IOException("BER padded octet does not start with a zero byte");
		return gReadByte(in);
	}

	/**
	 * Writes a definite length.
	 * 
	 * @param out The output stream.
	 * @param count The number of content bytes, which is even in padded mode.
	 * @param padded True to count 16-bit units and write the octets as units.
	 * @exception IOException Thrown if an I/O error occurs.
	 */
	static void gWriteLength(OutputStream out, int count, boolean padded) throws IOException
	{
		int length = count / gOctetSize(padded);
		if (length < 0x80)
		{
			gWriteOctet(out, length, padded);
			return;
		}
		int octets = 1;
		while (octets < 4 && (length >>> (8 * octets)) != 0)
			octets++;
		gWriteOctet(out, 0x80 | octets, padded);
		for (int shift = 8 * (octets - 1); shift >= 0; shift -= 8)
			gWriteOctet(out, (length >>> shift) & 0xFF, padded);
	}

	/**
	 * Reads a definite length.
	 * 
	 * @param in The input stream.
	 * @param padded True if the length counts 16-bit units and its octets are units.
	 * @return The number of content bytes on the stream.
	 * @exception IOException Thrown if an I/O error occurs, the stream ends (EOFException), the
	 *            length is indefinite or the byte count does not fit in an int.
	 */
	static int gReadLength(InputStream in, boolean padded) throws IOException
	{
		int first = gReadOctet(in, padded);
		long length = first;
		if (first > 0x7F)
		{
			int octets = first & 0x7F;
			// The indefinite form (no octets) is not supported, and more than four octets do not
			// fit.
			if (octets == 0 || octets > 4)
				throw new IOException("BER length form " + first + " not supported");
			length = 0;
			for (int i = 0; i < octets; i++)
				length = (length << 8) | gReadOctet(in, padded);
		}
		length *= gOctetSize(padded);
		if (length > Integer.MAX_VALUE)
			throw new IOException("BER length " + length + " too large");
		return (int) length;
	}

	/**
	 * Reads exactly the given number of bytes.
	 * 
	 * @param in The input stream.
	 * @param length The number of bytes.
	 * @return The bytes read.
	 * @exception IOException Thrown if an I/O error occurs or the stream ends first
	 *            (EOFException).
	 */
	static byte[] gReadBytes(InputStream in, int length) throws IOException
	{
		byte b[] = new byte[length];
		int offset = 0;
		while (offset < length)
		{
			int count = in.read(b, offset, length - offset);
			if (count < 0)
				throw new EOFException("BER contents end after " + offset + " of " + length + " bytes");
			offset += count;
		}
		return b;
	}

	/**
	 * Reads one byte.
	 * 
	 * @param in The input stream.
	 * @return The byte, from 0 to 255.
	 * @exception IOException Thrown if an I/O error occurs or the stream ends (EOFException).
	 */
	private static int gReadByte(InputStream in) throws IOException
	{
		int b = in.read();
		if (b < 0)
			throw new EOFException();
		return b;
	}
}
