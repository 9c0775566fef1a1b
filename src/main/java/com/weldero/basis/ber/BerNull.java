package com.weldero.basis.ber;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class holds a BER NULL, which has no contents.
 */
public class BerNull extends BerObject
{
	/** The universal NULL identifier. */
	static final BerIdentifier gUNIVERSAL_IDENTIFIER = new BerIdentifier(0x00, 0x00, 5);

	/** The factory for the universal NULL identifier. */
	static final BerObjectFactory gUNIVERSAL_FACTORY =
		new BerUniversalFactory(gUNIVERSAL_IDENTIFIER, BerNull::new);

	/**
	 * Constructor.
	 */
	protected BerNull()
	{
	}

	/**
	 * Gets the identifier, the universal NULL.
	 * 
	 * @return The identifier.
	 */
	@Override
	public BerIdentifier getIdentifier()
	{
		return gUNIVERSAL_IDENTIFIER;
	}

	/**
	 * Skips any contents, so the stream stays in step.
	 * 
	 * @param in The input stream.
	 * @param module The module.
	 * @param identifier The identifier read.
	 * @param length The number of content bytes on the stream, normally 0.
	 * @param padded True in padded mode.
	 * @exception IOException Thrown if an I/O error occurs or the stream ends (EOFException).
	 */
	@Override
	protected void mReadContents(InputStream in, BerModule module, BerIdentifier identifier,
		int length, boolean padded) throws IOException
	{
		gReadBytes(in, length);
	}

	/**
	 * Writes no contents.
	 * 
	 * @param out The output stream.
	 * @param padded True in padded mode.
	 */
	@Override
	void mWriteContents(OutputStream out, boolean padded)
	{
	}
}
