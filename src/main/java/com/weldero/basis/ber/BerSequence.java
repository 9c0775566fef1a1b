package com.weldero.basis.ber;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * This class holds a BER SEQUENCE: its contents are the complete encodings of its elements.
 */
public class BerSequence extends BerObject
{
	/** The universal SEQUENCE identifier. */
	static final BerIdentifier gUNIVERSAL_IDENTIFIER = new BerIdentifier(0x00, 0x20, 16);

	/** The factory for the universal SEQUENCE identifier. */
	static final BerObjectFactory gUNIVERSAL_FACTORY =
		new BerUniversalFactory(gUNIVERSAL_IDENTIFIER, BerSequence::new);

	/** The elements in order; after reading, an array of exactly the elements read. */
	protected BerObject mSequence[];

	/**
	 * Constructor.
	 * 
	 * @param elements The elements; the array is kept, so it may be filled afterwards.
	 */
	public BerSequence(BerObject elements[])
	{
		mSequence = elements;
	}

	/**
	 * Constructor for an empty sequence.
	 */
	protected BerSequence()
	{
		mSequence = new BerObject[0];
	}

	/**
	 * Gets the identifier, the universal SEQUENCE.
	 * 
	 * @return The identifier.
	 */
	@Override
	public BerIdentifier getIdentifier()
	{
		return gUNIVERSAL_IDENTIFIER;
	}

	/**
	 * Reads elements through the module until the contents are used up.
	 * 
	 * @param in The input stream.
	 * @param module The module that reads the elements.
	 * @param identifier The identifier read.
	 * @param length The number of content bytes on the stream.
	 * @param padded True in padded mode.
	 * @exception IOException Thrown if an I/O error occurs, the stream ends (EOFException) or an
	 *            element is malformed or runs past the contents.
	 */
	@Override
	protected void mReadContents(InputStream in, BerModule module, BerIdentifier identifier,
		int length, boolean padded) throws IOException
	{
		ByteArrayInputStream contents = new ByteArrayInputStream(gReadBytes(in, length));
		List<BerObject> elements = new ArrayList<BerObject>();
		while (contents.available() > 0)
			elements.add(module.readFrom(contents, padded));
		mSequence = elements.toArray(new BerObject[elements.size()]);
	}

	/**
	 * Writes the elements in order.
	 * 
	 * @param out The output stream.
	 * @param padded True in padded mode.
	 * @exception IOException Thrown if an I/O error occurs.
	 */
	@Override
	void mWriteContents(OutputStream out, boolean padded) throws IOException
	{
		for (int i = 0; i < mSequence.length; i++)
			mSequence[i].writeTo(out, padded);
	}
}
