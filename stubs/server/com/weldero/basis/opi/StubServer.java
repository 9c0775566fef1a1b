/*
 * Stand-in for the unavailable database server: the listener and its entry points.
 */
package com.weldero.basis.opi;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * A stand-in for the database server, for tests and trials of the driver. It listens on the
 * loopback address, serves each connection on a thread of its own (StubConnection) and computes
 * every reply from the request and the data it holds in memory (StubData), which starts from a
 * plain data file: StubServer.data beside this class unless another file is named.
 * <p>
 * Run: <code>mvn -q -B test-compile exec:java -Dexec.mainClass=com.weldero.basis.opi.StubServer
 * -Dexec.classpathScope=test -Dexec.args="7000"</code>. Arguments: the port (default 7000), then
 * any of: a data file path; <code>hail=N</code>, the hail timeout in seconds announced to
 * clients (default 60; the client hails every N/2 seconds); <code>delay=MS</code>, the time every
 * find takes (default 0), so that a client can cancel a find or reach its query timeout.
 */
public final class StubServer
{
	private static final Logger gLog = Logger.getLogger(StubServer.class);

	/** The port when none is given. */
	private static final int gDEFAULT_PORT = 7000;

	/** The hail timeout when none is given, in seconds. */
	private static final int gDEFAULT_HAIL_TIMEOUT = 60;

	/** The listening socket. */
	private final ServerSocket mServerSocket;

	/** The data shared by all connections. */
	private final StubData mData;

	/** The hail timeout announced to clients, in seconds. */
	private final int mHailTimeout;

	/** The sockets of the open connections. */
	private final Set<Socket> mSockets = new HashSet<Socket>();

	/** The thread that accepts connections. */
	private final Thread mAcceptThread;

	/**
	 * Runs the stand-in server until the process is ended.
	 * 
	 * @param args The port, then options: a data file path, hail=N, delay=MS.
	 * @exception IOException Thrown if the port cannot be opened or the data file read.
	 * @exception InterruptedException Thrown if the main thread is interrupted.
	 */
	public static void main(String args[]) throws IOException, InterruptedException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : gDEFAULT_PORT;
		StubServer server = start(port, Arrays.copyOfRange(args, Math.min(args.length, 1), args.length));
		System.out.println("Stand-in server listening on port " + server.getPort());
		server.mAcceptThread.join();
	}

	/**
	 * Starts a stand-in server in this process.
	 * 
	 * @param port The port; 0 for any free port.
	 * @param options Options as main takes them after the port: a data file path, hail=N,
	 *        delay=MS.
	 * @return The running server.
	 * @exception IOException Thrown if the port cannot be opened or the data file read.
	 */
	public static StubServer start(int port, String... options) throws IOException
	{
		String dataFile = null;
		int hailTimeout = gDEFAULT_HAIL_TIMEOUT;
		int delay = 0;
		for (String option : options)
		{
			if (option.startsWith("hail="))
				hailTimeout = Integer.parseInt(option.substring(5));
			else if (option.startsWith("delay="))
				delay = Integer.parseInt(option.substring(6));
			else
				dataFile = option;
		}
		InputStream in = dataFile == null ? StubServer.class.getResourceAsStream("StubServer.data")
			: new FileInputStream(dataFile);
		if (in == null)
			throw new IOException("StubServer.data is not on the classpath");
		StubData data;
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8))
		{
			data = new StubData(reader);
		}
		StubFindDelay.gSet(data, delay);
		// The stand-in sends and reads all text as ISO8859_1 (csid 23002), which passes every
		// byte through unchanged.
		BerOpiModule.getInstance().setCharacterEncoding(StubSession.gENCODING);
		return new StubServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), data,
			hailTimeout);
	}

	/**
	 * Constructor. Starts accepting connections.
	 * 
	 * @param serverSocket The listening socket.
	 * @param data The data.
	 * @param hailTimeout The hail timeout, in seconds.
	 */
	private StubServer(ServerSocket serverSocket, StubData data, int hailTimeout)
	{
		mServerSocket = serverSocket;
		mData = data;
		mHailTimeout = hailTimeout;
		mAcceptThread = new Thread(this::mAccept, "StubServer-" + getPort());
		mAcceptThread.setDaemon(true);
		mAcceptThread.start();
	}

	/**
	 * Gets the port the server listens on.
	 * 
	 * @return The port.
	 */
	public int getPort()
	{
		return mServerSocket.getLocalPort();
	}

	/**
	 * Stops the server: closes the listening socket and every open connection.
	 */
	public void stop()
	{
		try
		{
			mServerSocket.close();
		}
		catch (IOException e)
		{
			gLog.warn("Closing the listening socket failed", e);
		}
		List<Socket> sockets;
		synchronized (mSockets)
		{
			sockets = new ArrayList<Socket>(mSockets);
		}
		for (Socket socket : sockets)
			mClose(socket);
	}

	/**
	 * Accepts connections until the listening socket is closed.
	 */
	private void mAccept()
	{
		while (true)
		{
			Socket socket;
			try
			{
				socket = mServerSocket.accept();
			}
			catch (IOException e)
			{
				if (!mServerSocket.isClosed())
					gLog.error("Accepting a connection failed", e);
				return;
			}
			synchronized (mSockets)
			{
				mSockets.add(socket);
			}
			Thread thread = new Thread(new StubConnection(this, socket, mData, mHailTimeout),
				"StubConnection-" + socket.getPort());
			thread.setDaemon(true);
			thread.start();
		}
	}

	/**
	 * Closes the socket of a connection.
	 * 
	 * @param socket The socket.
	 */
	void mClose(Socket socket)
	{
		synchronized (mSockets)
		{
			mSockets.remove(socket);
		}
		try
		{
			socket.close();
		}
		catch (IOException e)
		{
			gLog.debug("Closing a connection failed: " + e);
		}
	}
}
