/*
 * Stand-in for the unavailable database server: the transport of one connection.
 */
package com.weldero.basis.opi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * The transport of one connection to the stand-in server, run on a thread of its own: the
 * authentication packet, INIT, DATA packets split and joined at the negotiated packet size, HAIL,
 * CANCEL, CLOSE and ERROR packets, protocol versions 1 and 2 and BASIC packet encryption. The
 * version is told from the length of the authentication packet (34 or 66 bytes). Each DATA
 * request goes to the connection's StubSession, and its reply goes back as DATA.
 */
final class StubConnection implements Runnable
{
	private static final Logger gLog = Logger.getLogger(StubConnection.class);

	/** The length of a version 1 authentication packet. */
	private static final int gV1_AUTH_LENGTH = 34;

	/** The length of a version 2 authentication packet. */
	private static final int gV2_AUTH_LENGTH = 66;

	/** How long to wait for the rest of a version 2 authentication packet, in ms. */
	private static final int gAUTH_WAIT = 300;

	/** The server character set announced in INIT: 23002, ISO8859_1 (see StubSession.gENCODING). */
	private static final int gCSID = 23002;

	/** The server that accepted the connection. */
	private final StubServer mServer;

	/** The socket. */
	private final Socket mSocket;

	/** The server's data. */
	private final StubData mData;

	/** The hail timeout announced in INIT, in seconds. */
	private final int mHailTimeout;

	/** The session that answers the requests. */
	private final StubSession mSession;

	/** The socket input. */
	private DataInputStream mIn;

	/** The socket output. */
	private DataOutputStream mOut;

	/** True for protocol version 2. */
	private boolean mIsV2;

	/** The packet size negotiated in INIT. */
	private int mPacketSize;

	/** The BASIC packet encrypter, or null without encryption. */
	private RotorEncrypter mEncrypter;

	/** The thread that answers the last request, or null before the first. */
	private Thread mWorker;

	/**
	 * Constructor.
	 * 
	 * @param server The server that accepted the connection.
	 * @param socket The socket.
	 * @param data The server's data.
	 * @param hailTimeout The hail timeout to announce, in seconds.
	 */
	StubConnection(StubServer server, Socket socket, StubData data, int hailTimeout)
	{
		mServer = server;
		mSocket = socket;
		mData = data;
		mHailTimeout = hailTimeout;
		mSession = new StubSession(data);
	}

	/**
	 * Serves the connection until the client closes it or it fails.
	 */
	@Override
	public void run()
	{
		mData.addSession(mSession);
		try
		{
			mIn = new DataInputStream(new BufferedInputStream(mSocket.getInputStream()));
			mOut = new DataOutputStream(new BufferedOutputStream(mSocket.getOutputStream()));
			if (mAuthenticate())
			{
				mInit();
				mServe();
			}
		}
		catch (IOException e)
		{
			gLog.debug("Connection ended: " + e);
		}
		catch (OpiException e)
		{
			gLog.warn("Connection ended: " + e);
		}
		finally
		{
			mData.removeSession(mSession);
			mServer.mClose(mSocket);
		}
	}

	/**
	 * Reads the authentication packet and answers it with one byte.
	 * 
	 * @return True if the user is accepted.
	 * @exception IOException Thrown if an I/O error occurs.
	 */
	private boolean mAuthenticate() throws IOException
	{
		byte packet[] = new byte[gV2_AUTH_LENGTH];
		mIn.readFully(packet, 0, gV1_AUTH_LENGTH);
		// A version 2 client sends all 66 bytes at once; version 1 waits for the answer after 34.
		mSocket.setSoTimeout(gAUTH_WAIT);
		try
		{
			mIn.readFully(packet, gV1_AUTH_LENGTH, gV2_AUTH_LENGTH - gV1_AUTH_LENGTH);
			mIsV2 = true;
		}
		catch (SocketTimeoutException e)
		{
			mIsV2 = false;
		}
		mSocket.setSoTimeout(0);

		int idLength = mIsV2 ? 32 : 16;
		String user = new String(gCString(packet, 0, idLength + 1), StubSession.gENCODING);
		byte password[] = gCString(packet, idLength + 1, idLength + 1);
		boolean accepted = mCheckLogin(user, password);
		if (gLog.isDebugEnabled())
			gLog.debug("Version " + (mIsV2 ? 2 : 1) + " login of '" + user + "': " + accepted);
		mOut.writeByte(accepted ? ComMgrConnection.DCNP_INIT_PACKET : ComMgrConnection.DCNP_DATA_PACKET);
		mOut.flush();
		return accepted;
	}

	/**
	 * Checks the user and password of the authentication packet. An empty user with an empty
	 * password is accepted, since the driver sends no host login unless host.user is set.
	 * Otherwise the user must be one of the data file's users and the password theirs, either
	 * plain or (version 2 with password.encryptionType BASIC) still rotor-encrypted.
	 * 
	 * @param user The user name.
	 * @param password The password bytes.
	 * @return True if accepted.
	 * @exception UnsupportedEncodingException Thrown if the stand-in's encoding is missing.
	 */
	private boolean mCheckLogin(String user, byte password[]) throws UnsupportedEncodingException
	{
		if (user.length() == 0)
			return password.length == 0;
		StubData.User known = mData.getUser(user);
		if (known == null)
			return false;
		if (known.getPassword().equals(new String(password, StubSession.gENCODING)))
			return true;
		try
		{
			RotorEncrypter.getPasswordEncrypter(password.length).decrypt(password, 0, password.length);
		}
		catch (OpiException e)
		{
			// Not printable, so not an encrypted password.
			return false;
		}
		return known.getPassword().equals(new String(password, StubSession.gENCODING));
	}

	/**
	 * Reads the INIT request and answers it, echoing the client's timeouts, packet size and
	 * (version 2) versions and encryption fields.
	 * 
	 * @exception IOException Thrown if an I/O error occurs or the packet is not INIT.
	 * @exception OpiException Thrown if the encryption seeds are bad.
	 */
	private void mInit() throws IOException, OpiException
	{
		int length = mIn.readShort();
		int type = mIn.readByte();
		if (length != (mIsV2 ? 27 : 9) || type != ComMgrConnection.DCNP_INIT_PACKET)
			throw new IOException("Bad INIT packet: length " + length + ", type " + type);
		int readTimeout = mIn.readShort();
		int packetSize = mIn.readShort();
		// The write timeout and the number of subsystems are not used.
		mIn.readShort();
		mIn.readShort();
		// The packet size is a signed short; below 11 no data fits in a fragment.
		mPacketSize = packetSize < 11 ? Short.MAX_VALUE : packetSize;
		short extended[] = new short[9];
		if (mIsV2)
		{
			for (int i = 0; i < extended.length; i++)
				extended[i] = mIn.readShort();
			// 6 USE_ENCRYPTION, 7 TABLE_SEED, 8 ENCODE_SEED
			if (extended[6] == ComMgrConnection.ENCRYPT_TYPE_BASIC)
				mEncrypter = new RotorEncrypter(extended[7] & 0xFFFF, extended[8]);
		}

		mOut.writeShort(length);
		mOut.writeByte(ComMgrConnection.DCNP_INIT_PACKET);
		mOut.writeShort(mHailTimeout);
		mOut.writeShort(mPacketSize);
		mOut.writeShort(readTimeout);
		mOut.writeShort(gCSID);
		if (mIsV2)
		{
			// VERSION_MINOR, VERSION_RELEASE, VERSION_UPDATE, HI_VERSION_RELEASE, HI_VERSION_UPDATE
			for (int i = 0; i < 5; i++)
				mOut.writeShort(extended[i]);
			mOut.writeShort(ComMgrConnection.OS_LINUX);
			for (int i = 6; i < 9; i++)
				mOut.writeShort(extended[i]);
		}
		mOut.flush();
		if (gLog.isDebugEnabled())
			gLog.debug("INIT: packet size " + mPacketSize + ", encryption " + (mEncrypter != null));
	}

	/**
	 * Answers packets until the client sends CLOSE. Each request is answered on a thread of its
	 * own while packets are still read, so that HAIL is answered and a CANCEL reaches the request
	 * in progress.
	 * 
	 * @exception IOException Thrown if an I/O error occurs or an unknown packet arrives.
	 * @exception OpiException Thrown if encryption fails.
	 */
	private void mServe() throws IOException, OpiException
	{
		while (true)
		{
			short length = mIn.readShort();
			if (length == ComMgrConnection.DCNP_CANCEL_PACKET)
			{
				if (mWorker != null && mWorker.isAlive())
					mSession.setCancelled(true);
				else
					gLog.debug("CANCEL with no request in progress");
				continue;
			}
			byte type = mIn.readByte();
			switch (type)
			{
				case ComMgrConnection.DCNP_DATA_PACKET:
					// The client sends a request only after the reply to the one before.
					mJoinWorker();
					byte request[] = mReceiveData(length);
					mSession.setCancelled(false);
					mWorker = new Thread(() -> mAnswer(request),
						Thread.currentThread().getName() + "-request");
					mWorker.setDaemon(true);
					mWorker.start();
					break;

				case ComMgrConnection.DCNP_HAIL_PACKET:
					synchronized (mOut)
					{
						mOut.writeShort(1);
						mOut.writeByte(ComMgrConnection.DCNP_HAIL_PACKET);
						mOut.flush();
					}
					break;

				case ComMgrConnection.DCNP_CLOSE_PACKET:
					gLog.debug("CLOSE");
					return;

				default:
					throw new IOException("Unexpected packet type " + type);
			}
		}
	}

	/**
	 * Waits until the last request is answered.
	 * 
	 * @exception InterruptedIOException Thrown if the thread is interrupted.
	 */
	private void mJoinWorker() throws InterruptedIOException
	{
		try
		{
			if (mWorker != null)
				mWorker.join();
		}
		catch (InterruptedException e)
		{
			throw new InterruptedIOException();
		}
	}

	/**
	 * Answers one request and sends the reply; if sending fails, the connection is closed.
	 * 
	 * @param request The DATA payload of the request.
	 */
	private void mAnswer(byte request[])
	{
		try
		{
			byte reply[];
			try
			{
				reply = mSession.mProcess(request);
			}
			catch (IOException e)
			{
				gLog.warn("Undecodable request: " + e);
				mSendError(Opi.STAT_DECODE_PKT_FAILED);
				return;
			}
			mSendData(reply);
		}
		catch (IOException | OpiException e)
		{
			gLog.debug("Sending a reply failed: " + e);
			mServer.mClose(mSocket);
		}
	}

	/**
	 * Reads the rest of a DATA packet and its subsequent fragments, and decrypts them.
	 * 
	 * @param length The length field of the first fragment.
	 * @return The payload.
	 * @exception IOException Thrown if an I/O error occurs or a length is bad.
	 * @exception OpiException Thrown if decryption fails.
	 */
	private byte[] mReceiveData(int length) throws IOException, OpiException
	{
		int count = length - 8;
		// The packet counter and the retries are not used.
		mIn.readByte();
		int total = mIn.readInt();
		mIn.readShort();
		if (count < 0 || count > total)
			throw new IOException("Bad DATA length " + length + " for " + total + " bytes");
		byte data[] = new byte[total];
		int received = 0;
		while (true)
		{
			mIn.readFully(data, received, count);
			if (mEncrypter != null)
				mEncrypter.decrypt(data, received, count);
			received += count;
			if (received == total)
				return data;
			count = mIn.readShort();
			if (count < 0 || count > total - received)
				throw new IOException("Bad DATA fragment length " + count);
		}
	}

	/**
	 * Encrypts a payload and sends it as DATA, split as the client splits: the first fragment
	 * with a 10-byte header, the others with a 2-byte length, none longer than the packet size.
	 * 
	 * @param data The payload; it is encrypted in place.
	 * @exception IOException Thrown if an I/O error occurs.
	 * @exception OpiException Thrown if encryption fails.
	 */
	private void mSendData(byte data[]) throws IOException, OpiException
	{
		if (mEncrypter != null)
			mEncrypter.encrypt(data, 0, data.length);
		synchronized (mOut)
		{
			int count = Math.min(data.length, mPacketSize - 10);
			mOut.writeShort(count + 8);
			mOut.writeByte(ComMgrConnection.DCNP_DATA_PACKET);
			mOut.writeByte(0);
			mOut.writeInt(data.length);
			mOut.writeShort(0);
			mOut.write(data, 0, count);
			for (int sent = count; sent < data.length; sent += count)
			{
				count = Math.min(data.length - sent, mPacketSize - 2);
				mOut.writeShort(count);
				mOut.write(data, sent, count);
			}
			mOut.flush();
		}
	}

	/**
	 * Sends an ERROR packet, the answer to a request that fails below the OPI level.
	 * 
	 * @param dmstat The status code.
	 * @exception IOException Thrown if an I/O error occurs.
	 */
	private void mSendError(int dmstat) throws IOException
	{
		synchronized (mOut)
		{
			mOut.writeShort(5);
			mOut.writeByte(ComMgrConnection.DCNP_ERROR_PACKET);
			mOut.writeInt(dmstat);
			mOut.flush();
		}
	}

	/**
	 * Gets the bytes of a NUL-padded field up to its first NUL.
	 * 
	 * @param packet The packet.
	 * @param offset The offset of the field.
	 * @param length The length of the field.
	 * @return The bytes before the first NUL.
	 */
	private static byte[] gCString(byte packet[], int offset, int length)
	{
		int end = offset;
		while (end < offset + length && packet[end] != 0)
			end++;
		return Arrays.copyOfRange(packet, offset, end);
	}
}
