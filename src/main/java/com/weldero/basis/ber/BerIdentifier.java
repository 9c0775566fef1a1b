package com.weldero.basis.ber;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class holds a BER identifier: the tag class, the form and the tag number. Instances are
 * immutable.
 */
public final class BerIdentifier
{
	/** The tag class names, indexed by the two high-order bits of the identifier octet. */
	private static final String gCLASS_NAMES[] = { "UNIVERSAL", "APPLICATION", "CONTEXT", "PRIVATE" };

	/** The tag class bits: 0x00, 0x40, 0x80 or 0xC0. */
	private final int mTagClass;

	/** The form bit: 0x00 for primitive or 0x20 for constructed. */
	private final int mForm;

	/** The tag number. */
	private final int mTagNumber;

	/**
	 * Constructor.
	 * 
	 * @param tagClass The tag class bits of the identifier octet: 0x00, 0x40, 0x80 or 0xC0.
	 * @param form The form bit of the identifier octet: 0x00 for primitive or 0x20 for
	 *        constructed.
	 * @param tagNumber The tag number, zero or more.
	 */
	public BerIdentifier(int tagClass, int form, int tagNumber)
	{
		mTagClass = tagClass;
		mForm = form;
		mTagNumber = tagNumber;
	}

	/**
	 * Gets the form.
	 * 
	 * @return 0x00 for primitive or 0x20 for constructed.
	 */
	public int getForm()
	{
		return mForm;
	}

	/**
	 * Gets the tag number.
	 * 
	 * @return The tag number.
	 */
	public int getTagNumber()
	{
		return mTagNumber;
	}

	/**
	 * Tells whether another object is an identifier with the same tag class, form and tag number.
	 * 
	 * @param other The object to compare with.
	 * @return True if the identifiers are equal.
	 */
	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof BerIdentifier))
			return false;
		BerIdentifier identifier = (BerIdentifier) other;
		return mTagClass == identifier.mTagClass && mForm == identifier.mForm
			&& mTagNumber == identifier.mTagNumber;
	}

	/**
	 * Gets a hash code consistent with equals.
	 * 
	 * @return The hash code.
	 */
	@Override
	public int hashCode()
	{
		return (mTagClass | mForm) ^ (mTagNumber * 31);
	}

	/**
	 * Gets a readable form of this identifier, such as "[APPLICATION 4137 constructed]".
	 * 
	 * @return The readable form.
	 */
	@Override
	public String toString()
	{
		return "[" + gCLASS_NAMES[(mTagClass >> 6) & 3] + " " + mTagNumber
			+ (mForm == 0 ? " primitive]" : " constructed]");
	}

	/**
	 * Writes the identifier octets: the low tag form below 31, the high tag form otherwise.
	 * 
	 * @param out The output stream.
	 * @param padded True to write each octet as a 16-bit unit.
	 * @exception IOException Thrown if an I/O error occurs.
	 */
	void mWriteTo(OutputStream out, boolean padded) throws IOException
	{
		if (mTagNumber < 31)
		{
			BerObject.gWriteOctet(out, mTagClass | mForm | mTagNumber, padded);
			return;
		}
		BerObject.gWriteOctet(out, mTagClass | mForm | 0x1F, padded);
		// The tag number follows in base 128, most significant group first, with bit 8 set on
		// every octet but the last.
		int shift = 28;
		while (shift > 0 && (mTagNumber >>> shift) == 0)
			shift -= 7;
		for (; shift > 0; shift -= 7)
			BerObject.gWriteOctet(out, 0x80 | ((mTagNumber >>> shift) & 0x7F), padded);
		BerObject.gWriteOctet(out, mTagNumber & 0x7F, padded);
	}

	/**
	 * Reads identifier octets.
	 * 
	 * @param in The input stream.
	 * @param padded True if each octet is a 16-bit unit.
	 * @return The identifier read.
	 * @exception IOException Thrown if an I/O error occurs, the stream ends (EOFException) or
	 *            the tag number does not fit in an int.
	 */
	static BerIdentifier gReadFrom(InputStream in, boolean padded) throws IOException
	{
		int first = BerObject.gReadOctet(in, padded);
		int tagNumber = first & 0x1F;
		if (tagNumber == 0x1F)
		{
			tagNumber = 0;
			int octet;
			do
			{
				// Seven more bits must still fit in a non-negative int.
				if (tagNumber > (Integer.MAX_VALUE >> 7))
					throw new IOException("BER tag number too large");
				octet = BerObject.gReadOctet(in, padded);
				tagNumber = (tagNumber << 7) | (octet & 0x7F);
			}
			while ((octet & 0x80) != 0);
		}
		return new BerIdentifier(first & 0xC0, first & 0x20, tagNumber);
	}
}
