package com.weldero.basis.opi;

import com.weldero.basis.util.Finalizers;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Logger;

class RemoteFileOutputStream
		 extends OutputStream
{
	private static final Logger gLog = Logger.getLogger(RemoteFileOutputStream.class);
	private OpiConnection mConnection;
	private int           mFileIndex;
	private final int     mMaxSupportedLength;
	private boolean       mIsClosed = false;

	RemoteFileOutputStream(OpiConnection connection, int fileIndex)
	{
		mConnection         = connection;
		mFileIndex          = fileIndex;
		mMaxSupportedLength = connection.mGetMaxFileBufferSize();
		Finalizers.logConstructor(this);
	}

	protected void finalize() throws Throwable
	{
		Finalizers.logFinalize(this);
		close(); // Close the remote file.
		super.finalize();
	}

	public void write(int i) throws IOException
	{
		byte[] temp  = new byte[ 1 ];
		temp[ 0 ] = (byte)i;
		write(temp, 0, 1);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		if (b == null)
			throw new NullPointerException();

		if ((off < 0) || (len < 0) || ((off+len) > b.length))
			throw new IndexOutOfBoundsException();

		if (len == 0) {
			gLog.debug("Zero-length remote file write!");
			return;
		}

		// Check if we can fit all of the data within our max buffer size.

		try {
			if (len <= mMaxSupportedLength) {
				mConnection.mWriteFileRemote(mFileIndex, b, off, len);
			}
	
			// There is a limit on the number of bytes we can write in a
			// single blocking LibCIFC write() call, so we may have to
			// write in multiple chunks.
			
			else {
				int towrite = len;
				int curoff = off;
	
				while (towrite > 0) {
					int writelen = Math.min(towrite, mMaxSupportedLength);
					mConnection.mWriteFileRemote(mFileIndex, b, curoff, writelen);
					curoff += writelen;
					towrite -= writelen;
				}
			}
		} catch (OpiException e) {
			throw new IOException(e.getMessage());
		}
	}

	public synchronized void close() throws IOException
	{
		Finalizers.logClose(this);
		
		if (!mIsClosed) {
			Finalizers.logClosing(this);
			
			mIsClosed = true;
			
			try {
				mConnection.mCloseFileRemote(mFileIndex);
			} catch (OpiException e) {
				throw new IOException(e.getMessage());
			}
		}
	}
}
