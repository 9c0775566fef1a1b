/*
 * Presents a BlobFile as a read-only JDBC Blob: the length, byte ranges and whole-content streams
 * come from the BlobFile, and the positional search, write and truncate methods throw a
 * not-implemented exception. The constructor takes a reference on the BlobFile and free gives it
 * back, closing any streams handed out that are still reachable.
 */
package com.weldero.basis.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BasisBlob implements Blob
{
	private static final Logger gLog = Logger.getLogger(BasisBlob.class);
	private final BlobFile mBlobFile;
	private boolean mIsClosed = false;
	/**
	 * Weak references let streams the caller has dropped be garbage collected; the list is set to
	 * null by free.
	 */
	private List<WeakReference<InputStream>> mOpenedStreams;
	
	BasisBlob(BlobFile blobFile)
	{
		mOpenedStreams = new ArrayList<WeakReference<InputStream>>(1);
		mBlobFile = blobFile;
		mBlobFile.addReference();
	}
	
	boolean mIsNull()
	{
		return mBlobFile.isNull();
	}

	private void mEnsureNotClosed() throws SQLException
	{
		if (mIsClosed)
			throw new BasisSQLException(54253);
	}
	
	@Override
	public synchronized InputStream getBinaryStream() throws SQLException
	{
		// Checked before touching the list, which is null after free.
		mEnsureNotClosed();
		InputStream in = mBlobFile.getBinaryStream();
		mOpenedStreams.add(new WeakReference<InputStream>(in));
		return in;
	}
	
	@Override
	public InputStream getBinaryStream(long pos, long length)
			throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	@Override
	public synchronized long length() throws SQLException
	{
		mEnsureNotClosed();
		return mBlobFile.length();
	}

	@Override
	public synchronized byte[] getBytes(long pos, int length) throws SQLException
	{
		mEnsureNotClosed();
		// JDBC positions start at 1, BlobFile offsets at 0.
		return mBlobFile.getBytes(pos - 1, length);
	}

	@Override
	public long position(byte[] pattern, long start) throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	@Override
	public long position(Blob pattern, long start) throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	@Override
	public int setBytes(long pos, byte[] bytes) throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	@Override
	public int setBytes(long pos, byte[] bytes, int offset, int len)
			throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	@Override
	public OutputStream setBinaryStream(long pos) throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	@Override
	public void truncate(long len) throws SQLException
	{
		throw BasisSQLException.notImplementedException();
	}

	@Override
	public synchronized void free() throws SQLException
	{
		// Makes free idempotent, so the BlobFile reference is given back only once.
		if (mIsClosed)
			return;
		mIsClosed = true;
		try
		{
			for (int i = 0; i < mOpenedStreams.size(); i++)
			{
				InputStream in = mOpenedStreams.get(i).get();
				if (in != null)
					in.close();
			}
			mOpenedStreams.clear();
			mOpenedStreams = null;
		}
		catch (IOException e)
		{
			throw new BasisSQLException(54254, e);
		}
		finally
		{
			// In finally so the reference taken in the constructor is released even when closing a
			// stream throws and the IOException is wrapped in a BasisSQLException.
			mBlobFile.deleteReference();
		}
	}
}
