/*
 * Streams a remote file opened on an OpiConnection by file index. Each read becomes one connection
 * read of at most the connection's maximum file buffer size. An end-of-file status becomes -1, and
 * any other OpiException becomes an IOException. Closing, whether explicit or from finalize,
 * closes the remote handle once. If deleteOnClose was called beforehand, closing also deletes the
 * remote file by name.
 */
package com.weldero.basis.opi;

import com.weldero.basis.util.Finalizers;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

final class RemoteFileInputStream
		 extends InputStream
{
	private static final Logger gLog = Logger.getLogger(RemoteFileInputStream.class);

	// Immutable members.
	private final OpiConnection mConnection;
	private final String        mFileName;
	private final int           mFileIndex;
	private final int           mFileSize;

	// Derived members.
	private final int mMaxSupportedLength;

	// Represents current state of the file stream.
	private boolean mIsClosed      = false;
	private boolean mDeleteOnClose = false;

	RemoteFileInputStream(OpiConnection connection, String fileName, int fileIndex, int fileSize)
	{
		mConnection          = connection;
		mFileName            = fileName;
		mFileIndex           = fileIndex;
		mFileSize            = fileSize;
		mMaxSupportedLength  = connection.mGetMaxFileBufferSize();
		Finalizers.logConstructor(this);
	}

	protected void finalize() throws Throwable
	{
		try {
			Finalizers.logFinalize(this);				
			close(); // Close the remote file, if was not closed yet.
		} finally {
			super.finalize();
		}
	}
	
	private synchronized void mEnsureOpen() throws IOException
	{
		if (mIsClosed)
			throw new IOException("Stream closed");
	}

	public int read() throws IOException
	{
		mEnsureOpen();

		int nBytesRead;
		byte[] temp  = new byte[ 1 ];

		nBytesRead = read(temp, 0, 1);

		// A -1 result passes through unchanged; otherwise the byte is masked, so 0xFF yields 255
		// rather than -1.
		if (nBytesRead != -1)
			nBytesRead = temp[ 0 ] & 0xff;

		return(nBytesRead);
	}

	public int read(byte b[], int off, int len) throws IOException
	{
		mEnsureOpen();
		
		if (b == null)
			throw new NullPointerException();

		if ((off < 0) || (len < 0) || ((off+len) > b.length))
			throw new IndexOutOfBoundsException();

		if (len == 0) {
			gLog.debug("Zero-length remote file read!");
			return(0);
		}

		// There is a limit on the number of bytes we can request in a
		// single blocking LibCIFC read() call.
		int readLen = Math.min(len, mMaxSupportedLength);
		
		// One call may return fewer than len bytes. With a 4096-byte limit and len 10000, at most
		// 4096 bytes come back, so callers must loop.
		try {
			return mConnection.mReadFileRemote(mFileIndex, b, off, readLen);
		} catch (OpiException e) {
			if (e.getStatus() == Opi.STAT_END_OF_FILE)
				return -1;
			throw new IOException(e.getMessage());
		}
	}

	public synchronized void close() throws IOException
	{
		Finalizers.logClose(this);
		
		if (!mIsClosed) {
			Finalizers.logClosing(this);
			
			// The flag is set before the remote close, so a failing close is not retried by later
			// close calls or by finalize.
			mIsClosed = true;
			
			try {
				mConnection.mCloseFileRemote(mFileIndex);
				if (mDeleteOnClose)
					mConnection.deleteRemoteFile(mFileName);
			} catch (OpiException e) {
				throw new IOException(e.getMessage());
			}
		}
	}

	/**
	 * Reports the size given at construction, not the number of bytes remaining.
	 */
	public int length()
	{
		return(mFileSize);
	}

	public void deleteOnClose()
	{
		mDeleteOnClose = true;
	}
}
