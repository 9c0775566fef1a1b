package com.weldero.basis.ber;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This class provides a byte counted output stream that can be connected to a byte
 * output stream.
 */
class CountedOutputStream extends OutputStream
{
	/** Tracks the total number of bytes written so far. */
	private int mCount = 0;

	/** The output stream used to write the bytes. */
	private OutputStream mOut;

	/**
	 * Constructor.
	 * 
	 * @param out The output stream to which the bytes must be written.
	 */
	CountedOutputStream(OutputStream out)
	{
		// The count starts at zero for each instance and is not read from the wrapped stream.
		mOut = out;
	}

	/**
	 * Gets the total number of bytes written so far.
	 * 
	 * @return The total number of bytes written so far.
	 */
	int getCount()
	{
		// This is an int, so it wraps to negative after 2,147,483,647 bytes.
		return mCount;
	}

	/**
	 * Resets the total number of bytes written so far.
	 */
	void resetCount()
	{
		mCount = 0;
	}

	/**
	 * Closes this output stream.
	 * 
	 * @exception IOException Thrown if an I/O error occurs.
	 */
	@Override
	public void close() throws IOException
	{
		mOut.close();
	}

	/**
	 * Flushes this output stream.
	 * 
	 * @exception IOException Thrown if an I/O error occurs.
	 */
	@Override
	public void flush() throws IOException
	{
		mOut.flush();
	}

	/**
	 * Writes an array of bytes to this output stream.
	 * 
	 * @param b The byte array.
	 * @exception IOException Thrown if an I/O error occurs.
	 */
	@Override
	public void write(byte b[]) throws IOException
	{
		// The bytes are counted before the write, so if the write throws, the count still includes
		// them.
		mCount += b.length;
		mOut.write(b);
	}

	/**
	 * Writes a part of an array of bytes to this output stream.
	 * 
	 * @param b The byte array.
	 * @param offset Zero-based offset of the first byte to write.
	 * @param len The maximum number of bytes to write.
	 * @exception IOException Thrown if an I/O error occurs.
	 */
	@Override
	public void write(byte b[], int offset, int len) throws IOException
	{
		// A negative len adds nothing to the count, and the wrapped stream decides whether to
		// reject it.
		if (len > 0)
			mCount += len;
		mOut.write(b, offset, len);
	}

	/**
	 * Writes a single byte to this output stream.
	 * 
	 * @param b The byte to be written.
	 * @exception IOException Thrown if an I/O error occurs.
	 */
	@Override
	public void write(int b) throws IOException
	{
		// This counts one byte, since only the low-order byte of b is written.
		mCount++;
		mOut.write(b);
	}
}
