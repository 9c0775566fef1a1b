/*
 * Stand-in for the unavailable database server: the server file requests.
 */
package com.weldero.basis.opi;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in server's answers to opening, reading, writing, closing and deleting server files
 * and to creating a unique one. The files live in memory in StubData, shared by all connections;
 * a file written through a handle is stored when the handle is closed. The open handles belong
 * to the session.
 */
final class StubFileRequests
{
	/** The last number used in a unique file name. */
	private static final AtomicInteger gLastUnique = new AtomicInteger();

	/**
	 * The status of a missing file, which the driver takes for "no file" (a document without a
	 * BLOB in BlobFile, a file already gone in RemoteFile.delete).
	 */
	private static final int gFILE_NOT_FOUND = 4;

	/**
	 * Not instantiated.
	 */
	private StubFileRequests()
	{
	}

	/**
	 * Registers the handlers of this area.
	 * 
	 * @param handlers The handlers by OPI id.
	 */
	static void register(Map<Integer, StubRequestHandler> handlers)
	{
		handlers.put(16781370, StubFileRequests::gOpen);
		handlers.put(16781371, StubFileRequests::gClose);
		handlers.put(16781372, StubFileRequests::gRead);
		handlers.put(16781373, StubFileRequests::gWrite);
		handlers.put(16781374, StubFileRequests::gDelete);
		handlers.put(16781375, StubFileRequests::gCreateUnique);
	}

	/**
	 * Open: 1 path, 2 action (Opi.OPEN_INTENT_*: 2 and 6 read, 3 create a new file, 0 and 4
	 * append, the others write), 3 "". Reply: 1 handle, 2 length of a file opened for reading.
	 */
	private static AsnOpiPacket gOpen(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		String path = request.getString(1);
		int action = request.getInteger(2);
		byte contents[] = session.getData().getRemoteFile(path);
		OpenFile file = new OpenFile(path, action == Opi.OPEN_INTENT_READ
			|| action == Opi.OPEN_INTENT_READ_BINARY);
		if (file.mRead || action == Opi.OPEN_INTENT_APPEND
			|| action == Opi.OPEN_INTENT_APPEND_BINARY)
		{
			if (contents == null && file.mRead)
				throw new StubException(gFILE_NOT_FOUND);
			file.mContents = contents == null ? new byte[0] : contents;
		}
		else if (action == Opi.OPEN_INTENT_CREATE && contents != null)
			throw new StubException(Opi.STAT_FILE_EXISTS);
		if (!file.mRead)
			file.mOut.write(file.mContents, 0, file.mContents.length);
		AsnOpiPacket reply = StubReply.create(request, 3);
		reply.setInteger(1, gFiles(session).add(file));
		reply.setInteger(2, file.mContents.length);
		return reply;
	}

	/**
	 * Read: 1 handle, 2 bytes wanted. Reply: 1 the bytes, 2 their number; at the end of the file
	 * Opi.STAT_END_OF_FILE.
	 */
	private static AsnOpiPacket gRead(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		OpenFile file = gFiles(session).get(request.getInteger(1));
		if (!file.mRead)
			throw new StubException(Opi.STAT_BAD_FILE_MODE);
		int count = Math.min(request.getInteger(2), file.mContents.length - file.mPosition);
		if (count <= 0)
			throw new StubException(Opi.STAT_END_OF_FILE);
		AsnOpiPacket reply = StubReply.create(request, 3);
		reply.setBytes(1,
			Arrays.copyOfRange(file.mContents, file.mPosition, file.mPosition + count));
		reply.setInteger(2, count);
		file.mPosition += count;
		return reply;
	}

	/**
	 * Write: 1 handle, 2 the bytes, 3 their number. Reply: status only.
	 */
	private static AsnOpiPacket gWrite(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		OpenFile file = gFiles(session).get(request.getInteger(1));
		if (file.mRead)
			throw new StubException(Opi.STAT_BAD_FILE_MODE);
		file.mOut.write(request.getBytes(2), 0, request.getInteger(3));
		return StubReply.create(request, 1);
	}

	/**
	 * Close: 1 handle. Reply: status only. A file opened for writing is stored.
	 */
	private static AsnOpiPacket gClose(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		OpenFile file = gFiles(session).remove(request.getInteger(1));
		if (!file.mRead)
			session.getData().putRemoteFile(file.mPath, file.mOut.toByteArray());
		return StubReply.create(request, 1);
	}

	/**
	 * Delete: 1 path. Reply: status only.
	 */
	private static AsnOpiPacket gDelete(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		if (session.getData().removeRemoteFile(request.getString(1)) == null)
			throw new StubException(gFILE_NOT_FOUND);
		return StubReply.create(request, 1);
	}

	/**
	 * Create a unique file: 1 directory, 2 name template whose trailing X's become a number.
	 * Reply: 1 handle open for writing, 2 the file's path.
	 */
	private static AsnOpiPacket gCreateUnique(StubSession session, AsnOpiPacket request)
		throws StubException
	{
		String directory = request.getString(1);
		if (directory.length() > 0 && !directory.matches(".*[/\\\\:]"))
			directory += "/";
		String template = request.getString(2);
		String stem = template.replaceAll("X+$", "");
		int digits = Math.max(template.length() - stem.length(), 1);
		String path;
		do
			path = directory + stem
				+ String.format("%0" + digits + "d", gLastUnique.incrementAndGet());
		while (session.getData().getRemoteFile(path) != null);
		session.getData().putRemoteFile(path, new byte[0]);
		OpenFile file = new OpenFile(path, false);
		AsnOpiPacket reply = StubReply.create(request, 3);
		reply.setInteger(1, gFiles(session).add(file));
		reply.setString(2, path);
		return reply;
	}

	/**
	 * Gets the open files of a session.
	 * 
	 * @param session The session.
	 * @return The open files by handle.
	 */
	private static StubHandles<OpenFile> gFiles(StubSession session)
	{
		return session.getState(OpenFiles.class, OpenFiles::new).mFiles;
	}

	/**
	 * The open files of a session.
	 */
	private static final class OpenFiles
	{
		/** The open files by handle. */
		private final StubHandles<OpenFile> mFiles =
			new StubHandles<OpenFile>(Opi.STAT_FILE_INDEX_OUT_OF_RANGE);
	}

	/**
	 * A file open for reading (its contents and position) or for writing (the bytes written).
	 */
	private static final class OpenFile
	{
		/** The path. */
		final String mPath;

		/** True if open for reading. */
		final boolean mRead;

		/** The contents read, or those an appending file starts with. */
		byte mContents[] = new byte[0];

		/** The read position. */
		int mPosition;

		/** The bytes of a file open for writing. */
		final ByteArrayOutputStream mOut = new ByteArrayOutputStream();

		/**
		 * Constructor.
		 * 
		 * @param path The path.
		 * @param read True if open for reading.
		 */
		OpenFile(String path, boolean read)
		{
			mPath = path;
			mRead = read;
		}
	}
}
