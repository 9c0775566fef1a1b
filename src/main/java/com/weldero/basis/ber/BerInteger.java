package com.weldero.basis.ber;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class holds a BER INTEGER that fits in an int. Instances are not changed once built or
 * read, so they may be shared.
 */
public class BerInteger extends BerObject
{
	/** The universal INTEGER identifier. */
	static final BerIdentifier gUNIVERSAL_IDENTIFIER = new BerIdentifier(0x00, 0x00, 2);

	/** The factory for the universal INTEGER identifier. */
	static final BerObjectFactory gUNIVERSAL_FACTORY =
		new BerUniversalFactory(gUNIVERSAL_IDENTIFIER, BerInteger::new);

	/** The value. */
	private int mValue;

	/**
	 * Constructor.
	 * 
	 * @param value The value.
	 */
	public BerInteger(int value)
	{
		mValue = value;
	}

	/**
	 * Constructor for an integer that is read afterwards; the value is 0 until then.
	 */
	protected BerInteger()
	{
	}

	/**
	 * Gets the value.
	 * 
	 * @return The value.
	 */
	public int intValue()
	{
		return mValue;
	}

	/**
	 * Gets the identifier, the universal INTEGER.
	 * 
	 * @return The identifier.
	 */
	@Override
	public BerIdentifier getIdentifier()
	{
		return gUNIVERSAL_IDENTIFIER;
	}

	/**
	 * Reads the value as big-endian two's complement.
	 * 
	 * @param in The input stream.
	 * @param module The module.
	 * @param identifier The identifier read.
	 * @param length The number of content bytes on the stream.
	 * @param padded True if the octets are 16-bit units.
	 * @exception IOException Thrown if an I/O error occurs or the stream ends (EOFException).
	 */
	@Override
	protected void mReadContents(InputStream in, BerModule module, BerIdentifier identifier,
		int length, boolean padded) throws IOException
	{
		int octets = length / gOctetSize(padded);
		int value = 0;
		// The first octet is sign extended; with more than four octets only the low 32 bits
		// remain.
		for (int i = 0; i < octets; i++)
		{
			int octet = gReadOctet(in, padded);
			value = i == 0 ? (byte) octet : (value << 8) | octet;
		}
		mValue = value;
	}

	/**
	 * Writes the value in the fewest two's complement octets.
	 * 
	 * @param out The output stream.
	 * @param padded True to write the octets as 16-bit units.
	 * @exception IOException Thrown if an I/O error occurs.
	 */
	@Override
	void mWriteContents(OutputStream out, boolean padded) throws IOException
	{
		// An octet can be dropped while it and the sign bit of the next one are all zeros or all
		// ones; for example 128 needs 00 80 but 127 only 7F.
		int octets = 4;
		while (octets > 1)
		{
			int top = mValue >> (8 * (octets - 1) - 1);
			if (top != 0 && top != -1)
				break;
			octets--;
		}
		for (int shift = 8 * (octets - 1); shift >= 0; shift -= 8)
			gWriteOctet(out, (mValue >> shift) & 0xFF, padded);
	}
}
