package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.ber.BerModule;
import com.weldero.basis.ber.BerObject;
import com.weldero.basis.ber.BerOctetString;
import com.weldero.basis.util.BasisMessages;
import com.weldero.basis.util.Finalizers;
import com.vizdom.util.CharacterEncoder;
import com.vizdom.util.Debug;
import com.vizdom.util.NotImplementedException;
import com.vizdom.util.Toolbox;
import com.vizdom.util.UnreachableCodeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
* Class for connection to the OPIRPC Server.
* <pre class="codeexample">
* // Connect to OPIRPC Server
* OpiProperties props = new OpiProperties();
* props.setProperty("host.name", "&lt;host&gt;");
* props.setProperty("host.port", "1234");
* OpiConnection conn = new OpiConnection();
* conn.connRPCServer(props);
*
* // Connect to Database Server
* conn.connDBServer("&lt;user&gt;", "&lt;password&gt;", "&lt;account&gt;");
*
* // Set default database
* conn.setDefaultDatabase("<CUST>");
*
* // Find and get
* OpiFindResults r = conn.find("john doe", "", false, true, 1, -1, 10000, -1, true, 0);
* int id = r.getResultSetID();
* OpiFieldList l = conn.makeFieldList(new String[] { "FULLNAME" }, OpiFieldList.FIELD_NAMES);
* OpiMember[] m = conn.getData(l, 1, 1, "*", 0, -1, true, 0);
* for (int i = 0; i < m.length; i++)
* {
*    OpiField f = m[i].getField(0);
*    OpiTextImageObject[] tio = f.getTextImageObjects();
*    for (int j = 0; j < tio.length; j++)
*    {
*       // We've gotten CHARSTRING objects
*       String s = tio[j].getCharString(); // returns "John Doe" from FULLNAME
*    }
* }
*
* // Clean up.
* conn.abortTransaction();
* conn.discardSets(new int[] { id });
* conn.discDBServer();
* conn.discRPCServer();
*
* // You should always use finally to ensure resources are released.
* // See examples for full details.
* </pre>
* <p>
* When done with OpiConnection, you should call "shutdown" to prevent
* resource leaks.
*
* @see      com.weldero.basis.opi.Opi
*/
public final class OpiConnection
{
	/**
	 * Null whenever no OPIRPC connection is open. Every request path checks it first and fails
	 * with 54207. Each request is an AsnOpiPacket whose size is one more than the highest field
	 * index set.
	 */
	private ComMgrConnection mConn = null;
	private boolean mIsDBServerConnected = false;
	private boolean mIsSASignedOn = false;
	private OpiTagProperties mTagProperties = null;
	private String mDefaultDatabase = null;
	private String mPresenter = null;
	private boolean mConvertByteStringToHex = false;
	private boolean mIsOutputFormatted = true;
	private boolean mIgnoreInterrupts = false;
	private int mEndOfLineType = 0;
	/**
	 * Count of status entries from the most recent reply that reported any. It is shared by all
	 * threads and guarded by mStatusInfoLock.
	 */
	private int mStatusInfoCount = 0;
    private Object mStatusInfoLock = new Object();
	/**
	 * Warnings are kept per thread, so each thread's getWarnings reflects its own last request.
	 */
	private ThreadLocal<OpiStatusEntry[]> mStatusInfo = new ThreadLocal<OpiStatusEntry[]>();
    private Object mAuthorizationInfoLock = new Object();
    private Object mGetAllFieldInfoLock = new Object();
    private Object mGetAllFieldListsLock = new Object();
	/**
	 * Only ever 0 or 1, because startThesTrans acts only at level 0.
	 */
	private int mThesTransLevel = 0;
	/**
	 * 0 means no thesaurus has been made.
	 */
	private int mThesaurusID = 0;
	private int mMaxDatabuffSize;
	private int mMaxFileBufferSize;
	private int mMaxWordListSize;
	private int mSysgenParmCnt;
	/**
	 * Per-entry sizes used to work out how many SA entries fit in one data buffer; set at connect
	 * from the database version.
	 */
	private int mSaMaxSignonDblc;
	private int mSaMaxOpendbDblc;
	private int mSaMaxUserDblc;
	private int mSaMaxAuthDblc;
	private int mSaMaxDataDblc;
	private int mSaSysgenDblc;
	private String mDatabaseVersion;
	private int mDatabaseMajorVersion;
	private int mDatabaseMinorVersion;
	private String mPasswordEncryptionType = null;

	private final static Logger gLog =
		Logger.getLogger(OpiConnection.class);
	/**
	 * FIND commands are logged under their own logger name, so they can be enabled separately.
	 */
	private final static Logger gFindLog =
		Logger.getLogger("com.weldero.basis.opi.FIND");
	/**
	 * Reply identifier that mProcess lets through with an error status when members were returned.
	 */
	private static final BerIdentifier gGetDataResponse = BerOpiModule.createBerIdentifier(16781824);

	public static final int MAX_FIELD_BUFFER_LIMIT = 16501;
	/**
	 * Upper bound on the member count of one getData request.
	 */
	final static int gMaxGetDataMemberCount = 65535;

	/**
	 * Shuts down communications with the server.
	 * This method should be called before the JVM
	 * exits to prevent a resource leak.
	 */
	public static void shutdown()
	{
		// Static with no connection argument, so it acts on communications for the whole process
		// rather than one connection.
		ComMgrHailer.shutdown();
	}

	private static void gPrintStatus(AsnOpiStatus aStatus)
	{
        // Falls back to CRLF when line.separator is unset.
        String eol = System.getProperty("line.separator", "\r\n");
		gLog.debug(
			"Status return code: " + aStatus.getReturnCode() + eol +
			"Status detail code: " + aStatus.getDetailCode() + eol +
			"Status total count: " + aStatus.getTotalCount() + eol +
			"Status errors: " + aStatus.getErrorCount() + eol +
			"Status warnings: " + aStatus.getWarnCount() + eol +
			"Status informationals: " + aStatus.getInformCount());
	}

	private static String gGetCanonicalModelSpec(String aModel)
	{
		// Brackets are added only when neither end has one: "CUST" becomes "<CUST>", "<CUST>" is
		// unchanged, and a half-bracketed "<CUST" is also left as it is.
		if (!aModel.startsWith("<") && !aModel.endsWith(">"))
		{
			StringBuilder sb = new StringBuilder(aModel.length() + 2);
			sb.append('<');
			sb.append(aModel);
			sb.append('>');
			aModel = sb.toString();
		}

		return aModel;
	}

    protected void finalize() throws Throwable
	{
		// Tears down whatever is still open, innermost first. discRPCServer refuses to run while a
		// database session or SA signon is active, so those must end before it.
		Finalizers.logFinalize(this);

        synchronized (this)
        {
		    if (mConn != null)
		    {
				try
				{
					// discDBServer and saSignoff clear their flag before sending. Even if their
					// request fails, the discRPCServer in the finally block passes its session
					// checks.
					if (mIsDBServerConnected)
						discDBServer();
					else if (mIsSASignedOn)
						saSignoff();
				}
				finally
				{
					try
					{
						this.discRPCServer();
					}
					finally
					{
						// discRPCServer can throw before it reaches its own reset of mConn, so the
						// reset is repeated here whatever happens.
						mConn = null;
					}
				}
		    }
        }

		super.finalize();
	}

	/**
	 * Sends one request and maps the reply status onto this connection's warning and error model.
	 * The whole exchange runs under mStatusInfoLock, the same lock getStatusInfo and
	 * clearStatusInfo take, so one thread's status fetch or clear cannot interleave with another
	 * thread's request on this connection. Return code 0 passes the reply through. Code 1 keeps
	 * the reply and records warnings. Code 2 returns null, returns the reply, or throws. Any other
	 * code ends in UnreachableCodeException.
	 */
	AsnOpiPacket mProcess(AsnOpiPacket aPacket) throws OpiException
	{
		this.mAssertRPCConnected();

		synchronized (mStatusInfoLock)
		{
			AsnOpiPacket ret = mConn.processData(aPacket);

			AsnOpiStatus status = AsnOpiStatus.getStatus(ret);
			int cnt = status.getTotalCount();
			// The shared count is overwritten only when the server reports entries; a reply with a
			// count of 0 leaves mStatusInfoCount as it was.
			if (cnt > 0)
				mStatusInfoCount = cnt;

			// The calling thread's warnings from its previous request are dropped before this
			// reply is classified, so getWarnings only reports the latest request made on that
			// thread.
			mStatusInfo.remove();
			switch (status.getReturnCode())
			{
				case 0:
					// Do nothing, return the results.
					return ret;

				case 1:
					if (gLog.isDebugEnabled())
						gPrintStatus(status);

					// The entries must be fetched while mStatusInfoCount still holds this reply's
					// count. clearStatusInfo resets the count to 0, so swapping these two calls
					// would make getStatusInfo return null.
					if (cnt > 0)
						mStatusInfo.set(this.getStatusInfo());
					// clearStatusInfo sends its own request back through this method, which
					// removes the thread's warnings again. It saves them before that call and
					// restores them afterwards, which is why the warnings set just above survive.
					// The nested call takes mStatusInfoLock a second time on the same thread,
					// which works because Java monitors are reentrant.
					clearStatusInfo();

					return ret;

				case 2:
					if (gLog.isDebugEnabled())
						gPrintStatus(status);

					// Return code 2 with detail code 1 reaches callers as a null reply, not an
					// exception. getAuthorizationInfo and mGetFieldList rely on that null to end
					// their listing loops.
					if (status.getDetailCode() == Opi.STAT_END_OF_INFO)
					{
						if (cnt > 0)
							clearStatusInfo();

						return null;
					}

					// A GETDATA response that still carries members is
					// returned despite the error.
					if (ret.getIdentifier().equals(gGetDataResponse) &&
						ret.getInteger(2) > 0)
					{
						// A GETDATA reply whose member count in field 2 is positive is handed back
						// despite the error, so getData can decode the members it did receive. The
						// server-side status list is cleared, but nothing is kept as a warning.
						if (cnt > 0)
							clearStatusInfo();

						return ret;
					}

					// Otherwise the error is thrown. The entries are fetched before the clear, so
					// the exception carries them and the server-side list starts empty for the
					// next request.
					if (cnt > 0)
					{
						OpiStatusEntry[] info = this.getStatusInfo();
						this.clearStatusInfo();
						throw new OpiRemoteException(this, status.getDetailCode(), info);
					}
					else
						throw new OpiRemoteException(this, status.getDetailCode());
			}

			// Reached only for a return code other than 0, 1 or 2.
			throw new UnreachableCodeException(status.getReturnCode());
		}
	}

	/**
	* Gets the message text corresponding to a specified
	* OPI message number.
	* @param aMessageNumber the message number for which the text value is
	* retrieved
	* @return null if the message number to text
	* mapping is not already known
	*/
	public String getMessageText(int aMessageNumber) throws OpiException
	{
		// Returns null when not connected, rather than raising the 54207 error the other methods
		// raise.
		return mConn == null ? null : mConn.getMessageText(aMessageNumber);
	}

	/**
	 * Gets the character encoding.
	 */
	public String getCharacterEncoding() throws OpiException
	{
		this.mAssertRPCConnected();
		return mConn.mGetCharacterEncoding();
	}

	/**
	 * Sets the character encoding.
	 * @param aEncoding the encoding for either input or output
	 */
	public void setCharacterEncoding(String aEncoding) throws OpiException
	{
		this.mAssertRPCConnected();
		mConn.mSetCharacterEncoding(aEncoding);
	}

	boolean isPadded()
	{
		// Requires a connection. The padding flag is passed to every BER read and write in this
		// class.
		return mConn.isPadded();
	}

	/**
	 * Returns <code>true</code> if UTF-8 encoding should be used when specifying
	 * paths to server-side files.
	 * @return <code>true</code> if UTF-8 encoding should be used
	 */
	public boolean useUtf8ForServerFiles()
	{
		// Before a connection the major version is still 0, so this returns false.
		return mDatabaseMajorVersion >= 11;
	}

	private static BerModule gGetBerModule()
	{
		return BerOpiModule.getInstance();
	}

	/**
	* Gets the warning and error conditions that were
	* generated by the previous database server command.
	* @return null if there is no warning and error status
	* returned from the server; otherwise, an array
	* containing the status entry information
	*/
	public OpiStatusEntry[] getStatusInfo() throws OpiException
	{
		// Fetches the entries in pages and calls mConn.processData directly rather than mProcess.
		// That way, retrieving status does not go through mProcess's status handling and does not
		// reset the calling thread's warnings. Server numbering starts at 1, and each page asks
		// for everything still missing. For example, with 30 entries of which 12 have been
		// received, the next request starts at 13 and asks for 18.
		this.mAssertRPCConnected();

		synchronized (mStatusInfoLock)
		{
			if (mStatusInfoCount == 0)
				return null;

			// Sized from the count of the last reply that reported entries; successive pages fill
			// the next slots through done.
			AsnOpiStatusEntry[] info = new AsnOpiStatusEntry[mStatusInfoCount];
			int done = 0;

			while (done < mStatusInfoCount)
			{
				// Any OpiException during a page, including the decoding failures mapped to 54216
				// and 54212 below, is not propagated. The fetch ends with a single
				// ExceptionStatusEntry describing that failure, and any entries already read are
				// discarded.
				try
				{
					AsnOpiPacket p = new AsnOpiPacket(16781345, 5, getCharacterEncoding());

					// OPI_IOCTL_STATUSINFO_GETMETHOD
					p.setString(1, "");

					// Starting index -- OPI numbering starts at 1
					p.setInteger(2, done + 1);

					// Databuff size
					p.setInteger(3, Opi.MAX_DATABUFF_LC);

					// Requested entries
					p.setInteger(4, mStatusInfoCount - done);

					AsnOpiPacket ret = mConn.processData(p);

					AsnOpiStatus status = AsnOpiStatus.getStatus(ret);
					switch (status.getReturnCode())
					{
						case 0:
							// Carry on.
							break;

						case 1:
							// Print the warnings, if we can
							if (gLog.isDebugEnabled())
								gPrintStatus(status);

							// But carry on.
							break;

						// A status fetch the server rejects is returned as a one-element array
						// rather than thrown; the message text is looked up for its detail code.
						case 2:
							// Remote exception -- print it and
							// return it as the result.
							if (gLog.isDebugEnabled())
								gPrintStatus(status);

							int code = status.getDetailCode();
							String text = this.getMessageText(code);

							return new OpiStatusEntry[]
								{
									new ExceptionStatusEntry(text, code)
								};

						default:
							throw new UnreachableCodeException(status.getReturnCode());
					}

					// Now, from the packet retrieved, get the buffer request
					// count.
					int cnt = ret.getInteger(2);

					// Strip the buffer information from the packet.
					byte[] buf = ret.getBytes(3);

					if (gLog.isTraceEnabled())
					{
						int bytesUsed = ret.getInteger(1);
						gLog.trace("Databuff bytes used = " + bytesUsed);
						BerOpiBuffer.log(gLog, buf, cnt, mConn.isPadded());
					}

					// The page buffer holds one BER octet string per entry, and its content bytes
					// are decoded as an AsnOpiStatusEntry. Reading stops at the end of the buffer
					// or after the page's reported count, whichever comes first.
					ByteArrayInputStream bis = new ByteArrayInputStream(buf);
					int offset = 0;
					while (bis.available() > 0 && offset < cnt)
					{
						try
						{
							BerObject bo = gGetBerModule().readFrom(bis, mConn.isPadded());

							byte[] b = ((BerOctetString) bo).toByteArray();
							ByteArrayInputStream bais = new ByteArrayInputStream(b);

							final AsnOpiStatusEntry se = new AsnOpiStatusEntry();
							se.mReadContents(bais, gGetBerModule(),
								bo.getIdentifier(), b.length, mConn.isPadded());

							info[done++] = se;

							++offset;
						}
						catch (UnsupportedEncodingException e)
						{
							throw new OpiLocalException(54216, e.getMessage());
						}
						catch (IOException e)
						{
							throw new OpiLocalException(54212, e);
						}
					}
				}
				catch (OpiException e)
				{
					// An error with the OpiService -- check to see if
					// the message was retrieved.
					return new OpiStatusEntry[]
						{
							new ExceptionStatusEntry(e.getMessage(), e.getStatus())
						};
				}
			}
			return info;
		}
	}

	/**
	* Clears all warning and error conditions that were
	* generated by a previous database server command.
	*/
	public void clearStatusInfo() throws OpiException
	{
		// Resets the server-side status list and the shared count. The calling thread's warnings
		// are saved first and put back afterwards, because the request below goes through
		// mProcess, which removes them.
		this.mAssertRPCConnected();

		synchronized (mStatusInfoLock)
		{
			OpiStatusEntry[] info = mStatusInfo.get();

			AsnOpiPacket p = new AsnOpiPacket(16781348, 1, getCharacterEncoding());
			this.mProcess(p);

			mStatusInfoCount = 0;
			if (info != null)
				mStatusInfo.set(info);
		}
	}

	/**
	* Gets the warnings generated by a previous
	* database server command.
	* The returned warnings are only associated with the
	* last server command invoked. If a new server command
	* is invoked, new warnings may be retrieved.
	* @return the warnings stored locally about the
	* OPI connection, or null if there are none
	*/
	public OpiWarning getWarnings()
	{
		// Warnings are held per thread. A thread sees only the warnings from its own requests on
		// this connection, and another thread's request does not overwrite them.
		synchronized (mStatusInfoLock)
		{
			OpiStatusEntry[] info = mStatusInfo.get();
			if (info == null)
				return null;
			else
				return new OpiWarning(info);
		}
	}

	/**
	* Clears all warning conditions reported for the
	* current OPI connection.
	* After calling this method, getWarnings
	* will return null until a new warning
	* is posted to the current OPI connection.
	*/
	public void clearWarnings()
	{
		// Only the calling thread's warnings are dropped; the server-side status list and the
		// shared count are untouched.
		synchronized (mStatusInfoLock)
		{
			mStatusInfo.remove();
		}
	}

	/**
	* Cancels the current transacion.
	*/
	public void cancel() throws OpiException
	{
		// Takes no lock in this class, so it can be called while another thread is inside
		// mProcess.
		this.mAssertRPCConnected();

		mConn.processCancel();
	}

	/**
	* Establishes a connection with an OPIRPC server.
	* @param aProps the connection properties
	*/
	public synchronized void connRPCServer(OpiProperties aProps, String aName, String aPassword)
        throws OpiException
    {
        // The name and password only fill in properties the caller left unset; an explicit
        // host.user or host.password wins. The caller's properties object is modified.
        if (aProps.getProperty("host.user") == null &&
            aName != null)
            aProps.put("host.user", aName);
        
        if (aProps.getProperty("host.password") == null &&
            aPassword != null)
            aProps.put("host.password", aPassword);

        connRPCServer(aProps);
    }

	/**
	* Establishes a connection with an OPIRPC server.
	* @param aProps the connection properties
	*/
	public synchronized void connRPCServer(OpiProperties aProps) throws OpiException
	{
		// One OPIRPC connection at a time: a second connect without discRPCServer is refused.
		if (mConn != null)
			throw new OpiLocalException(54208);

		if (aProps == null)
		{
			throw new OpiLocalException(54209,
											new String[] { "1", null });
		}

		String hname = aProps.getProperty("host.name");
		int port;
		try
		{
			// A missing host.port reaches parseInt as null, which also throws
			// NumberFormatException, so both missing and non-numeric ports end in 54222.
			port = Integer.parseInt(aProps.getProperty("host.port"));
		}
		catch (NumberFormatException e)
		{
			throw new OpiLocalException(54222);
		}

		mConn = mGetOpirpcConnection(
			hname, port, aProps.getProperty("opirpc.version"));

		// The major version is written back into the properties before connect, so the connection
		// sees the parsed value. For example, "10.2" gives "10", and an unparsable version, having
		// fallen back to 10.0, also gives "10".
		mSetDatabaseVersion(aProps.getProperty("database.version"));
		aProps.put("database.version.major", String.valueOf(mDatabaseMajorVersion));

		try
		{
			mConn.connect(aProps);
			mConn.setConId(0);
		}
		catch (OpiException e)
		{
			// On a failed connect, the partly opened connection is closed and any error from close
			// is dropped, so the original exception is the one thrown. mConn goes back to null so
			// connRPCServer can be tried again.
			try
			{
				mConn.close();
			}
			catch (Throwable t)
			{
				// Ignore.
			}

			mConn = null;
			throw e;
		}

		mPasswordEncryptionType = aProps.getProperty("password.encryptionType");

		// Buffer limits follow the database version. 10.2 and later get a 650000-byte data buffer,
		// 10.1 gets 325000, 10.0 gets 130000, and 9 or earlier gets 32000, with smaller file and
		// word-list limits before 10. For example, "11.0" and "10.5" both take the 650000 branch.
		int major = getDatabaseMajorVersion();

		if (major >= 10)
		{
			if (major > 10 || getDatabaseMinorVersion() >= 2)
			{
				gLog.debug("Database version 10.2 or later.");
				mMaxDatabuffSize = Opi.MAX_DATABUFF_LC;
			}
			else if (getDatabaseMinorVersion() == 1)
			{
				gLog.debug("Database version 10.1.");
				mMaxDatabuffSize = Opi.MAX_DATABUFF_LC_V10_1;
			}
			else
			{
				gLog.debug("Database version 10.0.");
				mMaxDatabuffSize = Opi.MAX_DATABUFF_LC_V10_0;
			}

			mMaxFileBufferSize = 65535;
			mMaxWordListSize = 65535;
		}
		else
		{
			gLog.debug("Database version 9 or earlier.");

			mMaxDatabuffSize = Opi.MAX_DATABUFF_LC_V9;
			mMaxFileBufferSize = 31500;
			mMaxWordListSize = 27500;
		}

		// The per-entry sizes used to page SA listings split at a different point. Only major
		// versions above 10 take the first set, so "10.5" uses the second set while still getting
		// the largest data buffer.
		if (major > 10)
		{
			mSysgenParmCnt		= Opi.SYSGEN_PARM_CNT_11;
			mSaMaxSignonDblc	= Opi.SA_MAX_SIGNON_DBLC_11;
			mSaMaxOpendbDblc	= Opi.SA_MAX_OPENDB_DBLC_11;
			mSaMaxUserDblc		= Opi.SA_MAX_USER_DBLC_11;
			mSaMaxAuthDblc		= Opi.SA_MAX_AUTH_DBLC_11;
			mSaMaxDataDblc		= Opi.SA_MAX_DATA_DBLC_11;
			mSaSysgenDblc		= Opi.SA_SYSGEN_DBLC_11;
		}
		else
		{
			mSysgenParmCnt		= Opi.SYSGEN_PARM_CNT;
			mSaMaxSignonDblc	= Opi.SA_MAX_SIGNON_DBLC;
			mSaMaxOpendbDblc	= Opi.SA_MAX_OPENDB_DBLC;
			mSaMaxUserDblc		= Opi.SA_MAX_USER_DBLC;
			mSaMaxAuthDblc		= Opi.SA_MAX_AUTH_DBLC;
			mSaMaxDataDblc		= Opi.SA_MAX_DATA_DBLC;
			mSaSysgenDblc		= Opi.SA_SYSGEN_DBLC;
		}

		// Logged only after a successful connect, so a failed attempt leaves no constructor log.
		Finalizers.logConstructor(this);
	}

	private ComMgrConnection mGetOpirpcConnection(
				String aHost, int aPort, String aRpcVersion)
		throws OpiException
	{
		// The version text selects the protocol class. "1" or "2", with surrounding spaces
		// allowed, pick V1 or V2. Anything else, including text that is not a number, logs a
		// warning and falls back to "2". The assertion keeps the fallback from recursing forever
		// should "2" itself ever reach the default branch.
		int version;
		try
		{
			version = Integer.parseInt(aRpcVersion.trim());
		}
		catch (NumberFormatException e)
		{
			version = 0;
		}

		switch (version)
		{
			case ComMgrConnection.COMM_VERSION_V1:
				return new ComMgrConnectionV1(aHost, aPort);

			case ComMgrConnection.COMM_VERSION_V2:
				return new ComMgrConnectionV2(aHost, aPort);

			default:
				if (gLog.isEnabledFor(Level.WARN))
				{
					gLog.warn(
						"opirpc.version" + " property value \"" +
						aRpcVersion + "\" is invalid; using \"" +
						"2" + "\" instead.");
				}

				Debug.assertParameter(3, !"2".equals(aRpcVersion));
				return mGetOpirpcConnection(aHost, aPort, "2");
		}
	}

	private void mSetDatabaseVersion(String aDatabaseVersion)
	{
		// Splits at the first dot: "10" gives 10.0, and "10.2" gives 10 and 2. "10.2.1" leaves
		// "2.1" as the minor part, which does not parse, so the whole version falls back to "10.0"
		// with a warning. The assertion stops that fallback from recursing if "10.0" itself ever
		// failed. mDatabaseVersion keeps the trimmed text.
		String version = aDatabaseVersion.trim();

		int dotIdx = version.indexOf(".");
		String major, minor;
		if (dotIdx == -1)
		{
			major = version;
			minor = "0";
		}
		else
		{
			major = version.substring(0, dotIdx);
			minor = version.substring(dotIdx + 1);
		}

		try
		{
			mDatabaseMajorVersion = Integer.parseInt(major);
			mDatabaseMinorVersion = Integer.parseInt(minor);
			mDatabaseVersion = version;
		}
		catch (NumberFormatException e)
		{
			if (gLog.isEnabledFor(Level.WARN))
			{
				gLog.warn(
					"database.version" + " property value \"" +
					aDatabaseVersion + "\" cannot be parsed; using \"" +
					"10.0" + "\" instead.");
			}

			Debug.assertParameter(1, !"10.0".equals(aDatabaseVersion));
			mSetDatabaseVersion("10.0");
		}
	}

	public synchronized int getDatabaseMajorVersion() throws OpiException
	{
		this.mAssertRPCConnected();
		return mDatabaseMajorVersion;
	}

	public synchronized int getDatabaseMinorVersion() throws OpiException
	{
		this.mAssertRPCConnected();
		return mDatabaseMinorVersion;
	}

	public synchronized String getDatabaseVersion() throws OpiException
	{
		this.mAssertRPCConnected();
		return mDatabaseVersion;
	}

	/**
	 * Returns the maximum buffer file buffer size, regardless of OPIRPC protocol.
	 * Not synchronized -- assumes OpiConnection object not shared across threads.
	 */
	int mGetMaxFileBufferSize()
	{
		assert mConn != null;
		return mMaxFileBufferSize;
	}

	/**
	* Gets the maximum buffer size for putting or
	* getting file data.
	* @return the maximum size of a
	* buffer
	*/
	public synchronized int getFileBufferSize() throws OpiException
	{
		// A maximum packet of 4096 gives 3996, and any packet of 1000 or less gives 900.
		this.mAssertRPCConnected();

		// Keep it positive even if the packet size is small.
		return Math.max(mConn.mMaxPacketSize - 100, 900);
	}

	private void mAssertRPCConnected() throws OpiException
	{
		if (mConn == null)
			throw new OpiLocalException(54207);
	}

	/**
	 * The connection is checked before the session, so the not-connected error takes precedence.
	 */
	private void mAssertDBServerConnected() throws OpiException
	{
		if (mConn == null)
			throw new OpiLocalException(54207);

		if (!mIsDBServerConnected)
			throw new OpiLocalException(54217);
	}

	private void mAssertSASignedOn() throws OpiException
	{
		if (mConn == null)
			throw new OpiLocalException(54207);

		if (!mIsSASignedOn)
			throw new OpiLocalException(54225);
	}

	/**
	* Performs a graceful disconnect with the OPIRPC server.
	* Having obtained a valid connection, once the connection is terminated,
	* the OpiConnection
	* should not be accessed.
	*/
	public synchronized void discRPCServer() throws OpiException
	{
		// Close is logged before the checks, so a refused call is still logged.
		Finalizers.logClose(this);
		Finalizers.logClosing(this);

		this.mAssertRPCConnected();

		// A database session or SA signon must be ended first.
		if (mIsDBServerConnected)
			throw new OpiLocalException(54218);
		if (mIsSASignedOn)
			throw new OpiLocalException(54226);

		// mConn.close() can throw an exception, but we must clean up first.
		ComMgrConnection conn = mConn;
		mConn = null;
		conn.close();
	}

	/**
	* Starts processing with a Database Server Instance.
	*/
	public synchronized void connDBServer(String aIdent, String aPass, String aAcct)
		throws OpiException
	{
		// A database session and an SA signon exclude each other on one connection; either one
		// already active is refused.
		this.mAssertRPCConnected();

		if (mIsDBServerConnected)
			throw new OpiLocalException(54218);
		else if (mIsSASignedOn)
			throw new OpiLocalException(54226);

		// The password is passed through ComMgrConnection.getPassword with the encryption type
		// read from the connect properties.
		AsnOpiPacket p = new AsnOpiPacket(16781317, 5, getCharacterEncoding());

		// signon_type
		p.setInteger(1, 2);
		// user
		p.setString(2, aIdent);
		// password
		p.setString(3, ComMgrConnection.getPassword(aPass, mPasswordEncryptionType, true));
		// account_info
		p.setString(4, aAcct);

		p = mProcess(p);

		// The connection id from the reply is set on mConn before the flag is raised;
		// connRPCServer started it at 0.
		int conId = p.getInteger(1);
		mConn.setConId(conId);
		mIsDBServerConnected = true;

		// The tag properties are only reachable while the session is up; getTagProperties checks
		// the session flag.
		mTagProperties = new OpiTagProperties(p.getString(2), p.getString(3),
			p.getString(4), p.getString(5));
	}

	/**
	* Ends processing with a Database Server Instance.
	* Once the Database Server session has ended, the
	* OpiConnection will remain valid until it disconnects
	* from the system, but a new Database Server
	* session cannot be started using the existing
	* OpiConnection.
	*/
	public synchronized void discDBServer() throws OpiException
	{
		this.mAssertDBServerConnected();

		// The flag is cleared before the request. A failed disconnect still leaves this object
		// without a session, so discRPCServer can proceed. The warnings are cleared only if the
		// request succeeds.
		mIsDBServerConnected = false;

		AsnOpiPacket p = new AsnOpiPacket(16781318, 1, getCharacterEncoding());
		this.mProcess(p);

		// Clear the warning and error information
		this.clearWarnings();
	}

	/**
	* Returns the OpiTagProperties for this instance
	* of OpiConnection.
	*/
	public OpiTagProperties getTagProperties() throws OpiException
	{
		this.mAssertDBServerConnected();

		return mTagProperties;
	}

	/**
	* Sets the default database for this OpiConnection instance.
	* Once processing is started with a database server instance,
	* it is possible to set a default database name and store the
	* value as part of that server instance connection.
	* @param aDatabase the default database specification
	*/
	public void setDefaultDatabase(String aDatabase) throws OpiException
	{
		this.mAssertDBServerConnected();

		// Stored in bracket form, which is what closeDatabase compares against. The local value
		// changes only after the server accepts it, since mProcess throws otherwise.
		aDatabase = gGetCanonicalModelSpec(aDatabase);
		this.mSetConnectionAttr(Opi.ATT_DEFAULT_MODEL_SPEC, aDatabase);
		mDefaultDatabase = aDatabase;
	}

	/**
	* Gets the default database name that is associated
	* with the current OpiConnection.
	* @return the default database defined for the
	* current Database Server instance
	*/
	public String getDefaultDatabase()
	{
		return mDefaultDatabase;
	}

	/**
	* Sets the generic presenter for this OpiConnection instance.
	* Once processing is started with a server instance,
	* it is possible to set a generic presentation name and
	* store the value as part of that server instance connection.
	* @param aPresenter the generic presentation specification
	*/
	public void setPresenter(String aPresenter) throws OpiException
	{
		this.mAssertDBServerConnected();

		// As with every attribute setter here, the cached value changes only after the server
		// accepts the request, so after a failure the getter still reports the previous setting.
		this.mSetConnectionAttr(Opi.ATT_PRESENTER_NAME, aPresenter);
		mPresenter = aPresenter;
	}

	/**
	* Gets the generic presenter name that is associated
	* with the current OpiConnection.
	* @return the generic presentation name defined for the
	* connection
	*/
	public String getPresenter()
	{
		return mPresenter;
	}

	/**
	* Indicates whether byte strings should be converted
	* to a hex string representation.
	* Binary data that is not in hexadecimal form is returned
	* by OPI and represented as byte strings.
	* @param aEnable true indicates that byte strings should
	*  be converted to their hexadecimal representations;
	*  false indicates that byte strings should be returned
	*  as they are
	*/
	public void setConvertByteStringToHex(boolean aEnable) throws OpiException
	{
		this.mAssertDBServerConnected();

		this.mSetConnectionAttr(Opi.ATT_CNV_BYTESTR_TO_HEX,
			aEnable);
		mConvertByteStringToHex = aEnable;
	}

	/**
	* Gets the current setting indicating whether byte strings
	* should be converted to a hex string representation
	* for the current OpiConnection.
	* Binary data that is not in hexadecimal form is returned
	* by OPI and represented as byte strings.
	* @return true indicates that byte strings should
	*  be converted to their hexadecimal representations;
	*  false indicates that byte strings should be returned
	*  as they are
	*/
	public boolean isConvertByteStringToHex()
	{
		return mConvertByteStringToHex;
	}

	/**
	* Indicates whether output from a server command should be formatted.
	* When true, the string is formatted using the font specifications in a
	* glyph file. When false, there is no special formatting.
	* @param aFormat true instructs the server that output should be formatted
	*  using the font specified in the glyph file; false dictates that it should
	*  not.
	*/
	public void setOutputFormatted(boolean aFormat) throws OpiException
	{
		this.mAssertDBServerConnected();

		this.mSetConnectionAttr(Opi.ATT_FORMAT_OUTPUT, aFormat);
		mIsOutputFormatted = aFormat;
	}

	/**
	* Gets the current setting indicating whether output from
	* a server command should be formatted
	* for the current OpiConnection.
	* When true, the string is formatted using the font specifications in a
	* glyph file. When false, there is no special formatting.
	* @return true instructs the server that output should be formatted
	*  using the font specified in the glyph file; false dictates that it should
	*  not.
	*/
	public boolean isOutputFormatted()
	{
		// Reports the cached value without asking the server or checking the connection; it stays
		// true until setOutputFormatted succeeds.
		return mIsOutputFormatted;
	}

	/**
	* Indicates whether an OPIRPC connection should be allowed to
	* handle interrupts to terminate a client session.
	* @param aIgnore true indicates that the client is to ignore requests to
	* interrupt, false for allowing interrupts.
	*/
	public void setIgnoreInterrupts(boolean aIgnore) throws OpiException
	{
		this.mAssertDBServerConnected();

		this.mSetConnectionAttr(Opi.ATT_IGNORE_INTERRUPTS, aIgnore);
		mIgnoreInterrupts = aIgnore;
	}

	/**
	* Gets the current setting indicating whether the OPIRPC
	* connection must ignore requests to interrupt
	* for the current OpiConnection.
	* @return true indicates that the client is to ignore requests to
	* interrupt, false for nominal interrupts.
	*/
	public boolean isIgnoreInterrupts()
	{
		return mIgnoreInterrupts;
	}

	/**
	* Indicates the end-of-line type by which a server should terminate lines
	* when generating output for field data.
	* When getData is invoked, subsequent requests for the current OpiTextStream
	* use end-of-line delimiters based on the connection attribute settings.
	* @param aEndOfLineType a constant indicating the
	* end-of line representation to use for connections; A constant that is
	* computed through a bitwise "OR" of the EOL_* values.
	* @see OpiService
	* @see OpiTextStream
	*/
	public void setEndOfLineType(int aEndOfLineType) throws OpiException
	{
		this.mAssertDBServerConnected();

		this.mSetConnectionAttr(Opi.ATT_MESSAGE_EOL_TYPE, aEndOfLineType);
		mEndOfLineType = aEndOfLineType;
	}

	/**
	* Gets the current setting indicating the end-of-line type for the current
	* OpiConnection.
	* When getData is invoked, subsequent requests for the current OpiTextStream
	* use end-of-line delimiters based on the connection attribute settings.
	* @return a constant indicating the
	* end-of line representation to use for connections; A constant that is
	* computed through a bitwise "OR" of the EOL_* values.
	* @see OpiService
	* @see OpiTextStream
	*/
	public int getEndOfLineType()
	{
		return mEndOfLineType;
	}

	private void mSetConnectionAttr(int aOption, String aValue) throws OpiException
	{
		// String attributes use their own request type. The int and boolean overloads share
		// another, differing only in how field 2 is encoded.
		AsnOpiPacket p = new AsnOpiPacket(16781396, 3,
									getCharacterEncoding());
		p.setInteger(1, aOption);
		p.setString(2, aValue);
		this.mProcess(p);
	}

	private void mSetConnectionAttr(int aOption, int aValue) throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781395, 3,
									getCharacterEncoding());
		p.setInteger(1, aOption);
		p.setInteger(2, aValue);
		this.mProcess(p);
	}

	private void mSetConnectionAttr(int aOption, boolean aValue) throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781395, 3,
									getCharacterEncoding());
		p.setInteger(1, aOption);
		p.setBoolean(2, aValue);
		this.mProcess(p);
	}

	/**
	* Returns an array of authorization
	* objects corresponding to those authorization definitions
	* received from the OPI server that are associated with a user and
	* represent accessible databases and models in the system as defined by
	* the DBA.
	* @param aUserName user information to be returned; use "*" for all
	* users
	* @param aDatabase database model information to be returned;
	* use "*" for all databases
	* @param aModel model name information to be returned;
	* use "*" for all models
	*/
	public OpiAuthorizationEntry[] getAuthorizationInfo(String aUserName, String aDatabase, String aModel)
		throws OpiException
	{
        synchronized(mAuthorizationInfoLock)
        {
		    // A request with no "*" in any argument names at most one entry, so it is sent once
		    // and not paged. With any wildcard, entries come one per reply: the first request
		    // sends continue flag 0, each later one 1, until mProcess returns null for the
		    // end-of-list status. The lock keeps a whole listing together, so one caller's
		    // continuation request never follows another caller's request on this connection.
		    boolean single = (!aUserName.equals("*") && !aDatabase.equals("*") && !aModel.equals("*"));

		    ArrayList<OpiAuthorizationEntry> list;
		    if (single)
			    list = null;
		    else
			    list = new ArrayList<OpiAuthorizationEntry>();

		    int continueFlag = Opi.AUTHORIZATION_ENTRY_FIRST;
		    AsnOpiPacket ret;
		    do
		    {
			    AsnOpiPacket p = new AsnOpiPacket(16781408, 5,
										    getCharacterEncoding());
			    p.setString(1, aUserName);
			    p.setString(2, aDatabase);
			    p.setString(3, aModel);
			    p.setInteger(4, continueFlag);

			    ret = this.mProcess(p);

			    if (single)
				    break;

			    // A wildcard query that matches nothing yields an empty array, never null.
			    if (ret == null)
				    return list.toArray(new OpiAuthorizationEntry[0]);
			    else
			    {
				    list.add(new AsnOpiSaAuthorizationEntry(ret));
				    continueFlag = Opi.AUTHORIZATION_ENTRY_NEXT;
			    }
		    } while(true);

		    // At this point, ret is either null (if no authorizations
		    // match the search criteria) or it represents the only
		    // authorization entry.
		    if (ret == null)
			    return new OpiAuthorizationEntry[0];
		    else
			    return new OpiAuthorizationEntry[] { new AsnOpiSaAuthorizationEntry(ret) };
        }
	}

	/**
	* Opens an application database and associates it
	* with the current server connection.
	* This method assigns a database its primary and secondary
	* databases. This method can also be used to open
	* secondary databases dynamically. A secondary database
	* must be opened dynamically if a new secondary database
	* is added to a primary database that is already open.
	* @param aDatabase the database name
	* @param aOpenMode mode for opening database
	* @param aReadOnly true, if read only access to database; false, otherwise
	* @param aExclusive true, if exclusive use of the database is requested;
	*          false, otherwise
	* @param aVolatile non-zero temporary database
	*          blocks for holding created records
	* @param aNoTransaction if true, indicates that database can be updated
	* without first having updated the database within the transaction;
	* false, otherwise
	* @param aAcceptCommand if true, FIND command remains valid in the
	* database; false, otherwise
	* @param aWaitSeconds length of time in seconds that the server waits
	* for access to a locked database
	* @see #closeDatabase
	*/
	public void openDatabase(	String aDatabase, int aOpenMode,
					boolean aReadOnly, boolean aExclusive, boolean aVolatile,
					boolean aNoTransaction, boolean aAcceptCommand, int aWaitSeconds)
		throws OpiException
	{
		aDatabase = gGetCanonicalModelSpec(aDatabase);

		AsnOpiPacket p = new AsnOpiPacket(16781320, 9, getCharacterEncoding());
		p.setString(1, aDatabase);
		p.setInteger(2, aOpenMode);
		p.setBoolean(3, aReadOnly);
		p.setBoolean(4, aExclusive);
		p.setBoolean(5, aVolatile);
		p.setBoolean(6, aNoTransaction);
		p.setBoolean(7, aAcceptCommand);
		p.setInteger(8, aWaitSeconds);
		this.mProcess(p);
	}

	/**
	* Opens a thesaurus database and associates it
	* with the current server connection.
	* The thesaurus database will be associated
	* with the specified database.
	* The open thesaurus database remains valid and
	* available for processing until it is closed
	* by this method or ends when the current server instance ends.
	* @see #closeThesDatabase
	*/
	public void openThesDatabase(String aThesName, boolean aReadOnly,
				boolean aExclusive, int aWaitSeconds) throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781361, 5, getCharacterEncoding());

		// Fields are placed by index, so the name can be set last.
		p.setBoolean(2, aExclusive);
		p.setBoolean(3, aReadOnly);
		p.setInteger(4, aWaitSeconds);
		p.setString(1, aThesName);

		this.mProcess(p);
	}

	/**
	* Closes a database that is associated
	* with the current server connection.
	* @param aDatabase name of database to be closed
	* @see #openDatabase
	*/
	public void closeDatabase(String aDatabase) throws OpiException
	{
		aDatabase = gGetCanonicalModelSpec(aDatabase);

		AsnOpiPacket p = new AsnOpiPacket(16781321, 2,
									getCharacterEncoding());
		p.setString(1, aDatabase);
		this.mProcess(p);

		// Compared case-insensitively against the bracket form, so closing "cust" clears a default
		// of "<CUST>".
		if (mDefaultDatabase != null && mDefaultDatabase.equalsIgnoreCase(aDatabase))
			mDefaultDatabase = null;
	}

	/**
	* Closes a database associated with the connection.
	* @param aThesName name of database to be closed
	*/
	public void closeThesDatabase(String aThesName) throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781356, 2,
									getCharacterEncoding());
		p.setString(1, aThesName);
		this.mProcess(p);

		// It's a bit hacky to guess the name of its TDBA... but it should work.
		String name = "<" + aThesName + ".TDBA>";
		// For example, closing "THES" clears a default database of "<THES.TDBA>".
		if (mDefaultDatabase != null && mDefaultDatabase.equalsIgnoreCase(name))
			mDefaultDatabase = null;
	}

	/**
	* Performs a search on the open database specified
	* for the current server connection session.
	* The results of the search are placed into the specified
	* destination set within the open database for the
	* current server connection. By default, only the records
	* found by the search are included in the resulting search
	* set (Select Only). However, it is possible to have the
	* original set of records included as part of the resulting
	* search set (Select From) or excluded from it (Select Except).
	* Records returned in the result set are identified by
	* index entries that are contained within the database server session.
	* If a STOPWORDLIST directive was included in the find command,
	* further processing options may need to be invoked on the next
	* command that processes the contents of the index set.
	* @param aFindCommand the OQL Find command string argument
	* @param aDestinationSet the destination set
	* @param aKeepIfTargetMatch whether or not to keep the record if the OQL's
	* destination set matches the argument set; true keeps the record, false discards
	* it.
	* @param aRemoveOriginal whether or not the original set is copied
	*   to the destination set; true copies records from the original set
	*   to the destination set, false does not
	* @param aOrdinalValue position within the results list at which to begin
	*  placing records
	* @param aOrdinalIncrement the increment to use to advance through the set of
	*  records; must be a positive integer greater than 1
	* @param aMaxResults maximum number of search results to return; enter a value less
	*  than 1 to indicate that all results are to be returned
	* @param aMaxTime maximum number of milliseconds, starting from the completion
	* of the last GETDATA command, to wait for records with unavailable text
	* images to become available; if text images do not become available or are not
	* accessible all retrieved document members are returned to the object
	* OBJECT_IMAGE_UNAVAILABLE
	* @param aEliminateDuplicates true to eliminate duplicate records from
	* the set
	* @param aSortOrder specifies whether the search results are to be sorted into
	*   ascending order where zero is least relevant to most relevant, descending
	*   order where zero is very relevant and N (Max Relevance) is no relevance, or
	*   in no order
	*/
	public OpiFindResults find(
		String aFindCommand,
		String aDestinationSet,
		boolean aKeepIfTargetMatch,
		boolean aRemoveOriginal,
		int aOrdinalValue,
		int aOrdinalIncrement,
		int aMaxResults,
		int aMaxTime,
		boolean aEliminateDuplicates,
		int aSortOrder) throws OpiException
	{
		if (gFindLog.isDebugEnabled())
			gFindLog.debug("FIND command: " + aFindCommand);

		// limit the return buffersize to zero
		// if we do not intend to return results
		int bufferReturnLimit = 0;
		// Any value other than 0, including -1, allows the full data buffer for this server
		// version.
		if (aMaxTime != 0)
			bufferReturnLimit = mMaxDatabuffSize;

		// Build the OPI packet to send to the server.
		AsnOpiPacket p = new AsnOpiPacket(16781322, 12,
									getCharacterEncoding());
		p.setString(1, aFindCommand);
		p.setString(2, aDestinationSet);
		p.setBoolean(3, aEliminateDuplicates);
		p.setBoolean(4, aKeepIfTargetMatch);
		p.setBoolean(5, aRemoveOriginal);
		p.setInteger(6, aSortOrder);
		p.setInteger(7, aOrdinalValue);
		p.setInteger(8, aMaxResults);
		p.setInteger(9, aOrdinalIncrement);
		p.setInteger(10, bufferReturnLimit);
		p.setInteger(11, aMaxTime);

		AsnOpiPacket ret = this.mProcess(p);

		// Unpack the resulting packet.
		return new OpiFindResults(ret, mConn.isPadded());
	}

	/**
	* Stores a result set previously defined with FIND within the server
	* connection session.
	* @param aResultSetID set ID to store
	* @param aDirectory directory to contain the file
	* @param aFile name of the file containing the set
	* @see #restoreResultSet
	*/
	public void storeResultSet(
					int aResultSetID,
					String aDirectory,
					String aFile) throws OpiException
	{
		if (gLog.isDebugEnabled())
			gLog.debug("Storing result set " + aResultSetID + " to " + aDirectory);

		AsnOpiPacket p = new AsnOpiPacket(16781404, 6,
									getCharacterEncoding());
		// Field 2 is always 4 and the document type always empty; restoreResultSet, importFile and
		// exportFile send the same fixed values.
		p.setInteger(1, aResultSetID);
		// rax_setload
		p.setInteger(2, 4);
		// doc_type
		p.setString(3, "");
		// asn_directory
		p.setString(4, aDirectory);
		// asn_file
		p.setString(5, aFile);
		this.mProcess(p);
	}

	/**
	* Restores an existing result set from a filesystem file
	* within the server connection session.
	* A set is assigned the set ID designated by aResultSetID.
	* If a set with the same name already exists in the server
	* connection session, it will be replaced by the restored
	* set. The set restored retains the set name defined at the
	* time the file was created. To create a file containing a set,
	* see storeResultSet.
	* Records returned in the result set are identified by
	* set entries.
	* @param aDirectory directory containing the file
	* @param aFile name of the file containing the set
	* @param aResultSetID set ID to retrieve
	* @param aKeepSet whether or not to keep the set if it already exists
	* @return an OpiFindResults instance containing a description of a
	* subset of the result set
	* @see #storeResultSet
	*/
	public OpiFindResults restoreResultSet(
					String aDirectory,
					int aResultSetID,
					boolean aKeepSet,
					String[] aFile) throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781405, 7,
									getCharacterEncoding());

		p.setInteger(1, aResultSetID);
		p.setBoolean(2, aKeepSet);
		p.setInteger(3, 4);
		p.setString(4, "");		// doc_type
		p.setString(5, aDirectory);
		// Several file names are sent as one comma-separated string.
		p.setString(6, Toolbox.toString(aFile, ','));

		AsnOpiPacket ret = this.mProcess(p);

		// Unpack the resulting packet.
		return new OpiFindResults(ret, mConn.isPadded());
	}

	/**
	* Deletes result set at the index entry level and releases all server connection
	* resources associated with them. All index entry-level sets within the server
	* connection session are deleted if aSetIds is null. These sets may be
	* created by either the find or the restoreResultSet method.
	* If the specified result set ID does not exist, the command is ignored.
	* Aggregated arrays of index entry-level sets are deleted by deleting their
	* member sets.
	* @param aSetIds stores the array of set IDs to discard
	*
	* @see #find
	* @see #restoreResultSet
	*/
	public void discardSets(int[] aSetIds) throws OpiException
	{
		int count;
		String sets;
		// A null array means all sets and is sent as a single id of 0; an empty array sends
		// nothing. The id list always ends with a trailing comma, so the null case sends "0,".
		if (aSetIds == null)
		{
			count = 1;
			sets = "0" + ',';
		}
		else if (aSetIds.length == 0)
			return;
		else
		{
			count = aSetIds.length;
			sets = Toolbox.toString(aSetIds, ',') + ',';
		}

		AsnOpiPacket p = new AsnOpiPacket(16781323, 3,
									getCharacterEncoding());

		p.setInteger(1, count);
		p.setString(2, sets);
		this.mProcess(p);
	}

	/**
	* Prepares a list of fields according to the specified list type.
	* The server creates and stores a list of fields for
	* retrieval based on the type of list specified.
	* This list must be prepared and stored for it to be
	* used on subsequent fetch operations that retrieve
	* document set data.
	* @param aFields string array containing field names or
	*        field IDs
	* @param aListType constant pertaining to field naming
	* conventions, either field name or field ID
	* @see OpiService
	* @see #getData
	*/
	public OpiFieldList makeFieldList(String[] aFields, int aListType)
		throws OpiException
	{
		int numFields = aFields.length;
		// The names are joined with NUL characters, and their count is sent separately.
		String string = Toolbox.toString(aFields, '\0');
		return mMakeFieldList(string, aListType, numFields);
	}

	/**
	* Prepares a list of fields according to the specified list type.
	* The server creates and stores a list of fields for
	* retrieval based on the type of list specified.
	* This list must be prepared and stored for it to be
	* used on subsequent fetch operations that retrieve
	* document set data.
	* @param aFieldNumbers array of which each element is an instance of
	*   OpiFieldNumberByName or OpiFieldNumberById
	* @see OpiService
	* @see #getData
	*/
	public OpiFieldList makeFieldList(OpiFieldNumber[] aFieldNumbers)
		throws OpiException
	{
		throw new NotImplementedException();
	}

	private OpiFieldList mMakeFieldList(String aFieldString, int aListType,
					int aNumFields) throws OpiException
	{
		// One more than the string length, to allow for a terminating NUL; a 12-character joined
		// string is announced as 13.
		int bufLen = aFieldString.length() + 1;

		AsnOpiPacket p = new AsnOpiPacket(16781324, 5,
									getCharacterEncoding());
		p.setInteger(1, bufLen);
		p.setInteger(2, aNumFields);
		p.setInteger(3, aListType);
		p.setString(4, aFieldString);

		AsnOpiPacket ret = this.mProcess(p);

		int handle = ret.getInteger(1);
		// The handle identifies the prepared list on the server in later getData, getTextStream,
		// concept and clustering calls.
		return new OpiFieldList(this, handle);
	}

	/**
	* Gets data from the members of a record set.
	* If a field name request extends across members,
	* multiple instances of that field will be returned,
	* one instance corresponding to each member. If
	* no member has the field, the members are not
	* included in the array returned.
	* If a specified subfield does not exist, then a field is returned that
	* contains zero text images and subfields.
	* If OBJECT_TEXT_IMAGE_UNAVAILABLE occurs, the server
	* waits for aTimeout msec for text images to become available
	* After aTimeout has been exceeded, if the text images are still unavailable, then
	* OBJECT_TEXT_IMAGE_UNAVAILABLE is returned in the OpiObject structure
	* for each member that was not returned and the remaining unpacked
	* elements of the structures are undefined.
	* @param aFieldList the field list prepared for a set of records
	* @param aFirstRecord indicates the first record to start returning field
	* data
	* @param aFirstSubfield the subfield within the dimension at which to begin
	* returning data
	* @param aTextImageDelimiter the delimiter between text images
	* @param aNumberOfSubfields the number of subfields to return
	* @param aRecordCount the maximum number of records to return for the function;
    *        use -1 to indicate that
	*		 all records are to be returned; however, if the number of records
	*        returned would exceed the server-set data buffer maximum,
	*		 an error is generated
	* @param aFormat indicates whether the text should be formatted with the font
    *        characteristics defined for the database
	* @param aTimeout specifies the maximum amount of time, in milliseconds,
	*		 to wait for non-returned data elements to become available.
	* @return an array of OpiMember
	*/
	public OpiMember[] getData(
			OpiFieldList aFieldList,
			int aFirstRecord,
			int aFirstSubfield,
			String aTextImageDelimiter,
			int aNumberOfSubfields,
			int aRecordCount,
			boolean aFormat,
			int aTimeout) throws OpiException
	{
		// databuff_buffer_size
		final int bufferSize = mMaxDatabuffSize - 200;
		// field_contents_array_size
		final int maxMemberCount = Math.min(aRecordCount, gMaxGetDataMemberCount);

		// The request leaves 200 bytes of the data buffer unused (for example, 650000 becomes
		// 649800) and caps the member count at 65535. A record count of -1, meaning all records,
		// stays -1 through the min, so it is neither capped nor logged. A request for 100000
		// members is sent as 65535 and logged at trace level.
		if (gLog.isTraceEnabled() && maxMemberCount != aRecordCount)
		{
			gLog.trace("Member request " + aRecordCount +
					   " larger than max allowed " +
					   gMaxGetDataMemberCount +
					   "; using max allowed value");
		}

		AsnOpiPacket p = new AsnOpiPacket(16781329, 10,
									getCharacterEncoding());
		p.setInteger(1, aFieldList.getFieldList());
		p.setInteger(2, aFirstRecord);
		p.setInteger(3, aFirstSubfield);
		p.setInteger(4, aNumberOfSubfields);
		p.setBoolean(5, aFormat);
		p.setInteger(6, aTimeout);
		p.setInteger(7, bufferSize);
		p.setInteger(8, maxMemberCount);
		p.setString(9, aTextImageDelimiter);

		// Through mProcess, a GETDATA reply that reports members is returned even with an error
		// status. The decoding below may therefore build a partial result instead of throwing.
		AsnOpiPacket ret = this.mProcess(p);

		// The member count is read unsigned and sizes the result. Slots for members the buffer
		// does not contain stay null.
		int count = ret.getUnsignedInteger(2);
		byte[] buf = ret.getBytes(3);

		// The buffer is one flat BER sequence: a member header, then for each field a field marker
		// followed by that field's text image objects, then the next member header. The first
		// header is read before the loop, and each pass reads ahead to the next header and keeps
		// it in nextMember.
		ByteArrayInputStream bis = new ByteArrayInputStream(buf);
		final boolean isPadded = mConn.isPadded();
		if (gLog.isTraceEnabled())
			BerOpiBuffer.log(gLog, buf, count, isPadded);

		OpiMember[] members = new OpiMember[count];
		int currMember = 0;

		AsnOpiMember readMember = null;

		try
		{
			if (bis.available() > 0 && currMember < count)
				readMember = (AsnOpiMember) gGetBerModule().readFrom(bis, isPadded);

			while (bis.available() > 0 && currMember < count)
			{
				assert readMember != null;	// Verified in the outer loop

				int currField = 0;
				int fieldCount = readMember.getFieldCount();
				OpiField[] fields = new OpiField[fieldCount];
				ArrayList<OpiTextImageObject> currTIOs = new ArrayList<OpiTextImageObject>();

				AsnOpiMember nextMember = null;

				if (gLog.isDebugEnabled())
				{
					gLog.debug("Member #" + (currMember + 1) + " of " + count);
					gLog.debug(" field count = " + fieldCount);
				}

				// Field numbers count from 1, hence the <=. A member header ends the current
				// member, and whatever was read before it belongs to that member's last field.
				while (bis.available() > 0 && currField <= fieldCount)	// counts start at 1
				{
					BerObject ber = gGetBerModule().readFrom(bis, isPadded);
					if (ber instanceof AsnOpiMember)
					{
						// We've parsed a complete OpiMember -- everything
						// before this belongs to the previous record's
						// last field.
						nextMember = (AsnOpiMember) ber;
						break;
					}
					else if (ber instanceof AsnOpiField)
					{
						// Another field
						if (currField > 0)
						{
							// There's a previous field.
							if (gLog.isTraceEnabled())
								gLog.trace(" end of field #" + currField);

							OpiTextImageObject[] tios =
								new OpiTextImageObject[currTIOs.size()];
							currTIOs.toArray(tios);
							currTIOs.clear();
							// A field whose marker never appears in the buffer leaves its slot in
							// fields null.
							fields[currField - 1] = new OpiField(tios);
						}

						++currField;
						if (gLog.isTraceEnabled())
							gLog.trace(" start of field #" + currField);
					}
					else
					{
						// Part of the current field. Note that there might
						// not be any field objects for empty fields.
						currTIOs.add(new OpiTextImageObject(ber));
					}
				}

				// Closes the member's last field, whether the inner loop stopped on a new member
				// header or at the end of the buffer.
				if (currField > 0)
				{
					// There's a previous field.
					if (gLog.isTraceEnabled())
						gLog.trace(" end of field #" + currField);

					OpiTextImageObject[] tios =
						new OpiTextImageObject[currTIOs.size()];
					currTIOs.toArray(tios);
					currTIOs.clear();
					fields[currField - 1] = new OpiField(tios);
				}

				// The current member is now complete.
				members[currMember] = new OpiMember(readMember, fields);
				++currMember;

				// The header that ended this member becomes the next member; null here means the
				// buffer was used up.
				readMember = nextMember;
			}
		}
		catch (UnsupportedEncodingException e)
		{
			// Decoding failures become local errors: an unsupported character encoding gives
			// 54216, and any other I/O failure gives 54212.
			throw new OpiLocalException(54216, e.getMessage());
		}
		catch (IOException e)
		{
			throw new OpiLocalException(54212, e);
		}

		return members;
	}

	/**
	* Returns a data stream for the
	* indicated subfield of a specified field of members
	* in the current set.
	* The data stream represents a single subfield in a dimension of a member.
	* @param aFieldName the name of the field for which
	* character string is to be returned
	* @param aStartChar the starting character position,
	*
	* @param aEndChar the ending character position,
	* @param aTextImageDelimiter the name of a delimiter to define
	* the text image subfields contained within field dimensions
	* @param aSubfield index indicating which subfield
	* in a document field dimension to be part of the structure
	* @param aFormat indicates whether the text should be formatted with the font characteristics
	*    defined for the database or not
	* @param aTimeout the maximum amount of time in msec to wait
	* if an requested text image is unavailable
	* @return an OpiTextStream object to receive field data
	*/
	public OpiTextStream getTextStream(	String aFieldName,
										int aStartChar,
										int aEndChar,
										String aTextImageDelimiter,
										int aSubfield,
										boolean aFormat,
										int aTimeout)
		throws OpiException
	{
		// Each call prepares a new server-side field list for the single field, passing list type
		// 2.
		OpiFieldList fields = this.makeFieldList(new String[] { aFieldName },
							 		  			 2);

		AsnOpiPacket p = new AsnOpiPacket(16781351, 8,
								getCharacterEncoding());

		// list
		p.setInteger(1, fields.getFieldList());
		// first_character_offset
		p.setInteger(2, aStartChar);
		// last_character_offset
		p.setInteger(3, aEndChar);
		// subfield
		p.setInteger(5, aSubfield);
		// timeout
		p.setInteger(7, aTimeout);
		// format
		p.setBoolean(6, aFormat);
		// text image delimiter
		p.setString(4, aTextImageDelimiter);

		// The reply is not used. The stream is given the field list, the format, the timeout and
		// this version's data buffer size.
		this.mProcess(p);

		return new OpiTextStream(this, fields, aFormat, aTimeout, mMaxDatabuffSize);
	}

	/**
	* Returns information about a specified unit of text data for
	* a specified unit of text data identifier and model name.
	* Only one text block may be acquired at a time.
	* This method accepts a character offset to define the start of the text
	* block to be acquired and a maximum length to limit the number of
	* characters to be returned for the text block.
	* @param aModelName name of the model containing the field
	* @param aStartChar character offset of the first character of the text
	* block within the text image to be acquired
	* @param aEndChar the ending character position,
	* @param aTextID specifies the unit of text data to be acquired within
	*  the specified model
	* @param aSubfield index indicating which subfield
	* in a document field dimension to be part of the structure
	* @param aFormat indicates whether the text should be formatted with the font characteristics
	*    defined for the database or not
	* @return an OpiTextInfo object containing text and font information
	* and a reply code indicating the length of the unit of text data
	*/
	public OpiTextInfo getTextInfo(	String aModelName,
									int aStartChar,
									int aEndChar,
									String aTextID,
									int aSubfield,
									boolean aFormat)
		throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781327, 8,
								getCharacterEncoding());

		p.setString(1, aModelName);
		p.setString(2, aTextID);
		p.setInteger(3, aStartChar);
		p.setInteger(4, aEndChar);
		p.setInteger(5, aSubfield);
		// Field 6 is a fixed 32767 regardless of the character range requested.
		p.setInteger(6, 32767);
		p.setBoolean(7, aFormat);

		AsnOpiPacket ret = this.mProcess(p);

		return new OpiTextInfo(ret);
	}

	/**
	* Returns illustrative examples of text in a field along with
	* total frequency counts for each unique value.
	* The exact format of image text used by the server
	*     (i.e. CHARSTRING versus NUMBER) may be
	*      set on a field by field basis. This may affect the
	*      first_character_ordinal if it is expensive to get the
	*      Nth occurrence when N > 1. This is not the case with common DBMS
	*      implementations.
	* <p>
	* The text image may be either CHARSTRING,
	* DOCASCII, DOCANSI or NUMBER.
	* For other supported images types,
	* the contents of the text image is returned
	* The first word in a word list is the most frequently occurring word.
	* @param aFieldName the name of the field whose word list is to be returned
	* @param aFirstCharacterOrdinal indicates the first occurrence of the text
	*  image to be considered
	* @param aMaxStringLen maximum number of characters from the text value to include
	* in the list
	* @param aMaxValueCount maximum number of different text values to
	*  include in the list
	*/
	public OpiFieldInfo getFieldInfo(
			String aFieldName,
			int aFirstCharacterOrdinal,
			int aMaxStringLen,
			int aMaxValueCount)
		throws OpiException
	{
		// Passes an empty model name and info type 0, so this is a single-field request.
		return this.mGetFieldInfo(aFieldName, "", 0, aFirstCharacterOrdinal,
								  aMaxStringLen, aMaxValueCount);
	}

	/**
	* Get field information for each field in a specified view.
	* @see #getFieldInfo
	* @param aView name of view model
	*/
	public OpiFieldInfo[] getAllFieldInfo(
	        String aView,
	        int aFirstCharacterOrdinal,
	        int aMaxStringLen,
	        int aMaxValueCount) throws OpiException
	{
	    // The field count comes from getViewInfo with info type 0. The first field request uses
	    // type 0 and each later one type 1, walking the view's fields one reply at a time; a view
	    // of 5 fields takes one type-0 request and four type-1 requests. The lock keeps that
	    // sequence from interleaving with another caller's sequence on this connection.
	    int count = this.getViewInfo(aView, 0).getNumberOfFields();
	    OpiFieldInfo[] fieldInfo = new OpiFieldInfo[count];

	    synchronized(mGetAllFieldInfoLock)
	    {
	        fieldInfo[0] = mGetFieldInfo("", aView, Opi.FIELD_FIRST, aFirstCharacterOrdinal,
	                aMaxStringLen, aMaxValueCount);
    	    for (int i = 1; i < count; ++i)
    		    fieldInfo[i] = mGetFieldInfo("", aView, Opi.FIELD_NEXT, aFirstCharacterOrdinal,
    		            aMaxStringLen, aMaxValueCount);
	    }

	    return fieldInfo;
    }

	/**
	* Returns field information for a specified field.
	* The following table summarizes the relationships between the
	* field definition parameters and the type and name of the field
	* being defined:
	* <table>
	* <tr><td>Input Parameter</td><td>Field Definition Parameter</td><td>Example Result</td></tr>
	* <tr><td>fieldname</td><td>first parameter</td><td>/PHYSICIANS/<br />MODELNAME.FIELDNAME</td></tr>
	* <tr><td>model</td><td>first parameter</td><td>MODELNAME</td></tr>
	* <tr><td>fieldidentifier</td><td>second parameter</td><td>FIELDNAME</td></tr>
	* <tr><td>fieldidentifier</td><td>second parameter</td><td>/FIELDNAME/FIELDNAME2</td></tr>
	* </table>
	*/
	private OpiFieldInfo mGetFieldInfo(
			String aFieldName,
			String aModelName,
			int aFieldInfoType,
			int aFirstCharacterOrdinal,
			int aMaxStringLen,
			int aMaxValueCount)
		 throws OpiException
	{
		// Either a field name or a model name is given, not both.
		assert aFieldName.equals("") || aModelName.equals("");
		// Model-based requests may only use info types 0 and 1.
		if (aModelName.length() != 0)
			assert aFieldInfoType == Opi.FIELD_FIRST || aFieldInfoType == Opi.FIELD_NEXT : aFieldInfoType;

		// Both limits are clipped to this version's word-list size; 100000 becomes 65535 on 10.x
		// and later, and 27500 before 10.
		int words = Math.min(aMaxStringLen, mMaxWordListSize);
		int values = Math.min(aMaxValueCount, mMaxWordListSize);

		AsnOpiPacket p = new AsnOpiPacket(16781344, 7,
									getCharacterEncoding());

		p.setString(1, aFieldName);
		p.setString(2, aModelName);
		p.setInteger(3, aFieldInfoType);
		p.setInteger(4, aFirstCharacterOrdinal);
		p.setInteger(5, words);
		p.setInteger(6, values);

		AsnOpiPacket ret = this.mProcess(p);
		return new OpiFieldInfo(ret);
	}

	/**
	 * Returns a list of the field identifiers or field names in the
	 * specified view.
	 *
	 * @param aViewName the name of the view model
	 * @param aDoIdentifiers True to return identifiers, false for field names
	 * @return the OpiViewFieldList containing the view name and list of fields
	 */
	public OpiViewFieldList getFieldList(String aViewName, boolean aDoIdentifiers)
		throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781406, 4,
									getCharacterEncoding());
		p.setString(1, aViewName);
		p.setBoolean(2, aDoIdentifiers);
		// The reply is limited to 3400 elements.
		p.setInteger(3, 3400);

		AsnOpiPacket ret = this.mProcess(p);

		int expectedCnt = ret.getInteger(1);

		int actualCnt = ret.getInteger(2);

		assert expectedCnt == actualCnt;

		// The names arrive as one NUL-separated string that is split into exactly the reported
		// count.
		String[] fields = Toolbox.toStringArray(ret.getRawString(3), expectedCnt, '\0');
		assert fields.length == expectedCnt;

		return new OpiViewFieldList(aViewName, fields);
	}

	/**
	 * Get field lists for a view.
	 *
	 * <p><b>Encoding Assumption:</b> This method assumes that the encoding of
	 * view and field names known by this OpiConnection will not change during
	 * the course of this call.
	 *
	 * @param aViewName the name of the view model
	 * @param aDoIdentifiers True to return identifiers, false for field names
	 * @param aStopBeforeHyphen True to stop at the first field name containing an
	 *                          interior hyphen, false to return all field lists
	 */
	public OpiViewFieldList[] getAllFieldLists(String aViewName, boolean aDoIdentifiers, boolean aStopBeforeHyphen)
	    throws OpiException
	{
	    synchronized(mGetAllFieldListsLock)
	    {
	        ArrayList<OpiViewFieldList> fieldLists = new ArrayList<OpiViewFieldList>();
	        
	        for (int startFlag = Opi.FIELD_LIST_FIRST; true; startFlag = Opi.FIELD_LIST_NEXT)
	        {
	            // Flag 0 opens the listing and 1 continues it. The loop ends on the null that
	            // mProcess returns for the end-of-list status, so a view with no field lists gives
	            // an empty array.
	            OpiViewFieldList fields = mGetFieldList(aViewName, startFlag, aDoIdentifiers, aStopBeforeHyphen);
	            if (fields != null)
	                fieldLists.add(fields);
	            else
	                return fieldLists.toArray(new OpiViewFieldList[fieldLists.size()]);
	        }
	    }
    }
	
    private OpiViewFieldList mGetFieldList(String aViewName, int aStartFlag, boolean aDoIdentifiers, boolean aStopBeforeHyphen)
        throws OpiException
    {
        assert aStartFlag == Opi.FIELD_LIST_FIRST || aStartFlag == Opi.FIELD_LIST_NEXT : aStartFlag;
        
        int elementCount;
        // Field names are requested only when identifiers are wanted. Otherwise 0 elements are
        // requested, and only the view name comes back, giving an OpiViewFieldList with null
        // fields.
        if (aDoIdentifiers)
            elementCount = 3400;
        else
            elementCount = 0;
        
		AsnOpiPacket p = new AsnOpiPacket(16781407, 5,
									getCharacterEncoding());
		p.setString(1, aViewName);
		p.setInteger(2, aStartFlag);
		p.setBoolean(3, aStopBeforeHyphen);
	    p.setInteger(4, elementCount);
		
		AsnOpiPacket ret = this.mProcess(p);
		
		// Null is the end-of-listing signal from mProcess.
		if (ret == null) return null;

		String viewName = ret.getString(1);
		
		if (aDoIdentifiers)
        {
    		int expectedCnt = ret.getInteger(2);
    
    		int actualCnt = ret.getInteger(3);
    
    		assert expectedCnt == actualCnt;
    
    		String[] fields = Toolbox.toStringArray(ret.getRawString(4), expectedCnt, '\0');
    		assert fields.length == expectedCnt;
    
    		return new OpiViewFieldList(viewName, fields);
        }
        else
        {
            assert 0 == ret.getInteger(3);
            assert ret.getRawString(4).equals("");
            
            return new OpiViewFieldList(viewName, null);
        }
	}

	/**
	* Returns information about a view.
	* @param aViewName the name of the view model
	* @param aInfoType the type of information requested
	*/
	public OpiViewInfo getViewInfo(String aViewName, int aInfoType)
		throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781343, 3,
									getCharacterEncoding());

		p.setInteger(1, aInfoType);
		p.setString(2, aViewName);

		AsnOpiPacket ret = this.mProcess(p);

		return new OpiViewInfo(ret);
	}

	/**
	* Returns information about a database model.
	* This method accepts the name of the model for which the information
	* is to be acquired.
	* The user should use caution
	* when returning datamap-related information for views because the database
	* models involved in view definitions may be inaccessible and generate
	* errors.
	* @param aModelSpec specification for model for which information is
	* returned, including the model name, SQL View Name, database name, and
	* database location
	*/
	public OpiModelInfo getModelInfo(String aModelSpec)
		throws OpiException
	{
		// The first attempt uses a view limit of 1000. If not every view came back, one retry is
		// sized from the view count: 40 views gives 40 * 33 + 1 = 1321, and 2000 views gives
		// 66001, clipped to 65535. If even that is short, the partial result is returned with a
		// warning.
		OpiModelInfo ret = getModelInfo(aModelSpec, 1000);

		// Can do a second, if necessary.
		if (ret.getNumberOfViews() == ret.getReturnedNumberOfViews())
			return ret;

		// we know how many the caller wants back
		// use this number for subsequent call
		// to getModelInfo
		int views = ret.getNumberOfViews();

		// objsize is the max length of the response: x*33 + 1
		views = views * 33 + 1;

		// do not go over 65535
		if (views > 65535) views = 65535;

		// do a second call
		ret = getModelInfo(aModelSpec, views);

		if (ret.getNumberOfViews() > ret.getReturnedNumberOfViews())
		{
			// we did not get all of the views
			gLog.warn(aModelSpec + " has " + ret.getNumberOfViews() + " views, but " +
					  ret.getReturnedNumberOfViews() + " views were returned.");
		}

		return ret;
	}

	/**
	* Returns information about a database model, with the size of the
	* view list limited by aMaxViews.
	*/
	public OpiModelInfo getModelInfo(String aModelSpec, int aMaxViews)
		throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781342, 3,
									getCharacterEncoding());

		// views_limit
		p.setInteger(1, aMaxViews);
		// model_spec
		p.setString(2, aModelSpec);

		AsnOpiPacket ret = this.mProcess(p);

		return new OpiModelInfo(ret);
	}

	/**
	* Returns information about a specified thesaurus database.
	* This method retrieves information using the specified thesaurus
	* database.
	* @param aThesDB the thesaurus database from which information
	* is returned;
	* use "" or "*" to specifying the default database
	*/
	public OpiThesDbInfo getThesDBInfo(String aThesDB)
		throws OpiException
	{
		// Both name and description buffers are 64 * 33 + 1 = 2113.
		AsnOpiPacket p = new AsnOpiPacket(16781359, 4,
									getCharacterEncoding());

		// thes_name_buffer_size
		p.setInteger(1, 64 * 33 + 1);
		// thes_descr_buffer_size
		p.setInteger(2, 64 * 33 + 1);
		// thes_database_name
		p.setString(3, aThesDB);

		AsnOpiPacket ret = this.mProcess(p);

		return new OpiThesDbInfo(ret);
	}

	/**
	* Returns information about a specified thesaurus within a
	* database.
	* This method retrieves information from a specified thesaurus
	* within the database.
	* @param aName the thesaurus from which information is returned;
	* use "" or "*" to specifying the default database
	* @return an instance of OpiThesaurusInfo
	*/
	public OpiThesaurusInfo getThesaurusInfo(String aName)
		throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781360, 3,
									getCharacterEncoding());

		// termid_and_relid_buffer_size
		p.setInteger(1, 960);
		// thesaurus_name
		p.setString(2, aName);

		AsnOpiPacket ret = this.mProcess(p);

		return new OpiThesaurusInfo(ret);
	}

	/**
	* Given a thesaurus relation name or short relation name this method
	* returns information about the relation.
	* @param aRelationName the name or short name of a relation
	* @return an instance of OpiRelationInfo
	*/
	public OpiRelationInfo getThesRelation(String aRelationName)
		throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781358, 2,
									getCharacterEncoding());

		// relation_name
		p.setString(1, aRelationName);

		AsnOpiPacket ret = this.mProcess(p);

		return new OpiRelationInfo(ret);
	}

	/**
	* Returns a list of terms, sorted in index order, from a specified
	* field of a database model.
	* @param aFlag One of the values: LOOK_NEXT, LOOK_PREV, LOOK_FIRST,
	*					LOOK_LAST, LOOK_POSITION
	* @param aTerm the term position at which to perform the look
	* @param aFieldName the name of the field to browse
	* @param aReadLocks true to position at previous or next term
	* @param aIncludeTerm true to return the starting term as the first
	*				term
	* @param aMatchLen the number of characters of aTerm to compare
	* @param aTermLimit the limit on the number of terms to return
	* @param aPos sets direction of index traversal and position to
	* begin returning terms, use negative for reverse relative to
	*
	* @see OpiService#LOOK_NEXT, OpiService#LOOK_PREV,
	* 		OpiService#LOOK_FIRST, OpiService#LOOK_LAST,
	* 		OpiService#LOOK_POSITION
	*/
	public OpiLookTerm[] look(
		int aFlag, String aTerm, String aFieldName,
		boolean aReadLocks, boolean aIncludeTerm,
		int aMatchLen, int aTermLimit, boolean aPos)
		throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781340, 10,
									getCharacterEncoding());

		// look_type
		p.setInteger(1, aFlag);
		// position_read_locks
		p.setBoolean(2, aReadLocks);
		// max_characters
		p.setInteger(3, aMatchLen);
		// starting_term
		p.setString(4, aTerm);
		// field_name
		p.setString(5, aFieldName);
		// show_only_term_values
		p.setBoolean(6, aIncludeTerm);
		// reverse_output_order
		p.setBoolean(7, aPos);
		// Databuff size
		p.setInteger(8, mMaxDatabuffSize);
		// Term # limit
		p.setInteger(9, aTermLimit);

		AsnOpiPacket ret = this.mProcess(p);

		// The count in field 2 sizes the result. mUnpackBuffer throws 54212 if the buffer holds
		// fewer objects and ignores any beyond the count.
		int count = ret.getInteger(2);
		byte[] buf = ret.getBytes(3);

		if (gLog.isTraceEnabled())
		{
			int bytesUsed = ret.getInteger(1);
			gLog.trace("Databuff bytes used = " + bytesUsed);
			BerOpiBuffer.log(gLog, buf, count, mConn.isPadded());
		}

		OpiLookTerm[] lookTerms = new OpiLookTerm[count];
		mUnpackBuffer(buf, "Term", lookTerms);
		return lookTerms;
	}

	/**
	* Accesses a model and relation and returns information
	* for terms that substring-match a search expression.
	* @param aFlag One of the values: AsnOpiPacket.LOOK_NEXT,
	*				LOOK_PREV, LOOK_FIRST, LOOK_LAST, LOOK_POSITION
	* @param aStartTerm the search expression
	* @param aField the name of the field to browse
	* @param aLinkObjectCount the count of link objects desired
	* @param aIncludeStartTermAsReplyTerm true to return the
	* starting term as the first term
	* @param aTermLinkOffset the first term relation object
	* position to return
	* @param aTerm2Offset the starting position within the
	* returned set of relation objects
	* @param aTermLimit the limit on the number of terms to return
	* @param aSingleThesaurus true to answer multiple current thesauri,
	* false otherwise
	*/
	public OpiBrowseTerm[] browse(
						int aFlag,
						String aStartTerm,
						String aField,
						String aThesName,
						String aRelName,
						boolean aIncludeStartTermAsReplyTerm,
						boolean aPos,
						int aTermLinkOffset,
						int aTerm2Offset,
						int aLinkObjectCount,
						int aTermLimit,
						boolean aSingleThesaurus)
		throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781341, 14,
									getCharacterEncoding());

		p.setInteger(1, aFlag);
		p.setBoolean(2, aIncludeStartTermAsReplyTerm);
		// term_link_offset
		p.setInteger(3, aTermLinkOffset);
		// term_2_offset
		p.setInteger(4, aTerm2Offset);
		p.setString(5, aStartTerm);
		p.setString(6, aField);
		p.setString(7, aThesName);
		p.setString(8, aRelName);
		p.setBoolean(9, aPos);
		p.setBoolean(10, aSingleThesaurus);
		p.setInteger(11, mMaxDatabuffSize);
		p.setInteger(12, aTermLimit);
		p.setInteger(13, aLinkObjectCount);

		AsnOpiPacket ret = this.mProcess(p);

		int totalreturnedobjcount = ret.getInteger(3);
		int totalreturnedtermcount = ret.getInteger(2);
		byte[] buf = ret.getBytes(4);

		if (gLog.isTraceEnabled())
		{
			int bytesUsed = ret.getInteger(1);
			gLog.trace("Databuff bytes used = " + bytesUsed);
			gLog.trace("Databuff object count = " + totalreturnedobjcount);
			gLog.trace("Databuff term count = " + totalreturnedtermcount);
			BerOpiBuffer.log(gLog, buf, totalreturnedobjcount, mConn.isPadded());
		}

		// The buffer starts with one thesaurus-name object per related thesaurus, numbering the
		// object count minus the term count, followed by the terms. For example, 12 objects and 9
		// terms means 3 names, then 9 terms.
		AsnOpiBrowseTerm[] btObjs = new AsnOpiBrowseTerm[totalreturnedtermcount];
		mUnpackBrowseTerms(buf, totalreturnedobjcount - totalreturnedtermcount, btObjs);
		return btObjs;
	}


	/**
	* Accesses a model and relation and returns information
	* for terms that substring-match a search expression. The relations and
	* subrelations requested and returned are computed internally and this
	* information is returned to the user. The relation scan is terminated
	* when the objsize limit is reached, or the number of brodata buffers
	* is exceeded (which limits the total number of objects returned).
	* @param aFlag One of the values: AsnOpiPacket.LOOK_NEXT,
	*				LOOK_PREV, LOOK_FIRST, LOOK_LAST, LOOK_POSITION
	* @param aStartTerm the search expression
	* @param aField the name of the field to browse
	* @param aLinkObjectCount the count of link objects desired
	* @param aIncludeStartTermAsReplyTerm true to return the
	* starting term as the first term
	* @param aTermLinkOffset the first term relation object
	* position to return
	* @param aTerm2Offset the starting position within the
	* returned set of relation objects
	* @param aTermLimit the limit on the number of terms to return
	* @param aSingleThesaurus true to answer multiple current thesauri,
	* false otherwise
	*/
	public OpiThesaurusRelation[] browseExtended(
						int aFlag,
						String aStartTerm,
						String aField,
						String aThesName,
						String aRelName,
						boolean aIncludeStartTermAsReplyTerm,
						boolean aPos,
						int aTermLinkOffset,
						String[] aSubRelNames,
						String[] aSubrelTypes,
						int aTerm2Offset,
						int aLinkObjectCount,
						int aTermLimit,
						boolean aSingleThesaurus)
		throws OpiException
	{
		// Sub-relation names and types are each sent as a single NUL-delimited string.
		String subRelNamesStr = Toolbox.toString(aSubRelNames, '\0', '\0');
		String subRelTypesStr = Toolbox.toString(aSubrelTypes, '\0', '\0');

		AsnOpiPacket p = new AsnOpiPacket(16781355, 16,
									getCharacterEncoding());

		p.setInteger(1, aFlag);
		p.setBoolean(2, aIncludeStartTermAsReplyTerm);
		// term_link_offset
		p.setInteger(3, aTermLinkOffset);
		// term_2_offset
		p.setInteger(4, aTerm2Offset);
		p.setString(5, aStartTerm);
		p.setString(6, aField);
		p.setString(7, aThesName);
		p.setString(8, aRelName);
		p.setBoolean(9, aPos);
		p.setBoolean(10, aSingleThesaurus);
		p.setInteger(11, mMaxDatabuffSize);
		p.setInteger(12, aTermLimit);
		p.setInteger(13, aLinkObjectCount);
		p.setString(14, subRelNamesStr);
		p.setString(15, subRelTypesStr);

		AsnOpiPacket ret = this.mProcess(p);

		int totalreturnedobjcount = ret.getInteger(3);
		int totalreturnedtermcount = ret.getInteger(2);
		byte[] buf = ret.getBytes(4);

		if (gLog.isTraceEnabled())
		{
			int bytesUsed = ret.getInteger(1);
			gLog.trace("Databuff bytes used = " + bytesUsed);
			gLog.trace("Databuff object count = " + totalreturnedobjcount);
			gLog.trace("Databuff term count = " + totalreturnedtermcount);
			BerOpiBuffer.log(gLog, buf, totalreturnedobjcount, mConn.isPadded());
		}

		AsnOpiThesaurusRelation[] btObjs = new AsnOpiThesaurusRelation[totalreturnedtermcount];
		mUnpackBrowseTerms(buf, totalreturnedobjcount - totalreturnedtermcount, btObjs);
		return btObjs;
	}

	private void mUnpackBrowseTerms(byte[] aDatabuff, int aRelatedTermCount,
					AsnOpiBrowseTerm[] aOutput)
		throws ArrayStoreException, OpiException
	{
		// Names and terms are read from the same stream, so the thesaurus names must be decoded
		// before the terms. A decoded object of the wrong type for its array fails with
		// ArrayStoreException when stored, which is why that exception is declared.
		ByteArrayInputStream bis = new ByteArrayInputStream(aDatabuff);

		OpiBrowseTerm[] thesNames = new OpiBrowseTerm[aRelatedTermCount];
		mUnpackBuffer(bis, "Thesaurus Name", thesNames);

		String[] nameStrings = new String[thesNames.length];

		int i = 0;
		for (OpiBrowseTerm tName : thesNames)
		{
			// Each thesaurus-name object is expected to report a member count equal to the number
			// of names.
			assert tName.getMemberCount() == aRelatedTermCount;
			nameStrings[i++] = tName.getRelationName();
		}

		mUnpackBuffer(bis, "Term", aOutput);

		// A term's thesaurus index is a zero-based position in the name list; an index outside it
		// throws ArrayIndexOutOfBoundsException.
		for (AsnOpiBrowseTerm output : aOutput)
			output.setThesaurus(nameStrings[output.getThesaurusIndex()]);
	}

	/**
	* Initializes a thesaurus for inclusion in a subsequent thesaurus session.
	* This method initializes and stores a thesaurus for use
	* within the current server session.
	* All operations within the thesaurus session are against this initialized
	* thesaurus.
	*/
	public int makeThesaurus(String aName) throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781366, 2,
												getCharacterEncoding());
		p.setString(1, aName);

		AsnOpiPacket ret = this.mProcess(p);
		return ret.getInteger(1);
	}

	/**
	* Destroys a thesaurus.
	* This method invalidates and discards a thesaurus.
	* @param aThesaurus the thesaurus ID to destroy
	*/
	public void destroyThesaurus(int aThesaurus) throws OpiException
	{
		// An id of 0 means no thesaurus, so nothing is sent for it.
		if (aThesaurus != 0)
		{
			AsnOpiPacket p = new AsnOpiPacket(16781367, 2,
									getCharacterEncoding());
			p.setInteger(1, aThesaurus);
			this.mProcess(p);
		}
	}


	/**
	* Updates a relation within a thesaurus.
	* This method either establishes a relation between term1 and term2,
	* editing the relation if it already exists, or optionally checking for
	* the existence of a relation.
	* This method should only be called within a transaction.
	* @param aNCheckExists determines if a check takes place for an
	* already existing relation
	* @param aTermID specifies the current thesaurus
	* @param aTerm1 contains the first term of the relation that is to be
	* added or updated
	* @param aRelName contains the relation between the two terms that is to
	* be added or updated
	* @param aTerm2 contains the second term of the relation that is to be
	* added or updated
	* @param aSourceLabel contains source information
	* @param aAttached1 first qualifier
	* @param aAttached2 second qualifier
	* @param aAttached3 third qualifier
	*/
	public void addThesRelation(
						boolean aNCheckExists,
						boolean aTermID,
						String aTerm1,
						String aRelName,
						String aTerm2,
						String aSourceLabel,
						String aAttached1, String aAttached2,
						String aAttached3)
		throws OpiException
	{
		// Requires the thesaurus made by startThesTrans. Outside a thesaurus transaction
		// mThesaurusID is 0, and the call fails locally before any request.
		if (mThesaurusID == 0)
			throw new OpiLocalException(54223);


		// parm_noption
		int nOption = aNCheckExists ? 1 : 0;

		AsnOpiPacket p = new AsnOpiPacket(16781363, 11,
									getCharacterEncoding());

		// parm_noption
		p.setInteger(1, nOption);
		// parm_termid
		p.setInteger(2, mThesaurusID);
		//
		p.setBoolean(3, aTermID);
		// thes_current_term
		p.setString(4, aTerm1);
		// thes_relation
		p.setString(5, aRelName);
		// thes_related_term
		p.setString(6, aTerm2);
		// thes_source
		p.setString(7, aSourceLabel);
		// thes_qualifier_1
		p.setString(8, aAttached1);
		// thes_qualifier_2
		p.setString(9, aAttached2);
		// thes_qualifier_3
		p.setString(10, aAttached3);

		this.mProcess(p);
	}

	/**
	* Discards a relation within in a thesaurus.
	*/
	public void deleteThesRelation(
						boolean aNCheckExists,
						boolean aTermID,
						String aTerm1,
						String aRelName,
						String aTerm2)
		throws OpiException
	{
		// Same requirement as addThesRelation: an open thesaurus transaction.
		if (mThesaurusID == 0)
			throw new OpiLocalException(54223);

		// parm_noption
		int nOption = aNCheckExists ? 3 : 2;

		AsnOpiPacket p = new AsnOpiPacket(16781364, 7,
					getCharacterEncoding());

		// parm_noption
		p.setInteger(1, nOption);
		// parm_termid
		p.setInteger(2, mThesaurusID);
		//
		p.setBoolean(3, aTermID);
		// thes_current_term
		p.setString(4, aTerm1);
		// thes_relation
		p.setString(5, aRelName);
		// thes_related_term
		p.setString(6, aTerm2);

		this.mProcess(p);
	}

	/**
	* Updates a relation within in a thesaurus.
	* The relation to be modified must be completely specified.
	* This method should only be called within a transaction.
	* @param aNCheckExists if true, checks that the requested relation exists
	* within the thesaurus
	* @param aTermID specifies the current thesaurus
	* @param aOldRelName old relation name
	* @param aNewRelName new relation name
	* @param aOldTerm1 old first term of relation being modified
	* @param aNewTerm1 new first term of relation being modified; must be
	* empty or equal to aOldTerm1, ignoring case
	* @param aOldScope the old scope of the relation being modified
	* @param aNewScope the new scope of the relation being modified
	* @param aOldTopic the old subject term of the relation being modified
	* @param aNewTopic the new subject term of the relation being modified
	* @param aOldUsage the old usage term of the relation being modified
	* @param aNewUsage the new usage term of the relation being modified
	* @param aOldSource the old source of the relation being modified
	* @param aNewSource the new source of the relation being modified
	* @param aOldTerm2 the old second term of the relation being modified
	* @param aNewTerm2 the new second term of the relation being modified
	*/
	public void editThesRelation(
							boolean aNCheckExists,
							boolean aTermID,
							String aOldRelName, String aNewRelName,
							String aOldTerm1, String aNewTerm1,
							String aOldScope, String aNewScope,
							String aOldTopic, String aNewTopic,
							String aOldUsage, String aNewUsage,
							String aOldSource, String aNewSource,
							String aOldTerm2, String aNewTerm2)
		throws OpiException
	{
		if (mThesaurusID == 0)
			throw new OpiLocalException(54223);

		// parm_noption
		int nOption = aNCheckExists ? 6 : 4;	// modify qualifiers && scope

		// The first term cannot be changed. aNewTerm1 must be empty or equal to aOldTerm1 ignoring
		// case, so "Cat" for "cat" passes and "Dog" fails. The "6" reported is aNewTerm1's
		// position in the parameter list.
		if (!aNewTerm1.equalsIgnoreCase(aOldTerm1) && aNewTerm1.length() > 0)
		{
			throw new OpiLocalException(54209,
										new String[] {"6", aNewTerm1});
		}

		AsnOpiPacket p = new AsnOpiPacket(16781365, 18,
			 		getCharacterEncoding());

		// parm_noption
		p.setInteger(1, nOption);
		// parm_termid
		p.setInteger(2, mThesaurusID);
		p.setBoolean(3, aTermID);
		// old values
		p.setString(4, aOldRelName);
		p.setString(5, aOldTerm1);
		p.setString(6, aOldScope);
		p.setString(7, aOldTopic);
		p.setString(8, aOldUsage);
		p.setString(9, aOldSource);
		p.setString(10, aOldTerm2);
		// new values
		p.setString(11, aNewRelName);
		p.setString(12, aNewTerm1);
		p.setString(13, aNewScope);
		p.setString(14, aNewTopic);
		p.setString(15, aNewUsage);
		p.setString(16, aNewSource);
		p.setString(17, aNewTerm2);

		this.mProcess(p);
	}

	/**
	* Starts a multi-server transaction.
	* All of the servers identified by the parameters
	* are used with the current transaction. An
	* OpiConnection
	* can have only one transaction open.
	* @param aRWAccess indicates if the user's transactions are read only
	* (true) or read|write (false)
	* @param aDatabases the array of databases that are open during the
	* transaction
	* @param aModels the array of database models; these are limited to the
	* models specified by VIEWS
	* @param aFields the array of datamap field names
	* @param aViews the array of datamap view names; these are limited to the
	* views specified by MODELS
	* @param aUsers the array of user accounts that can access the Transaction Domain
	* @param aWaitSeconds the time period, measured in seconds, from when the
	* server call is made to when that server call completes; negative values
	* are ignored
	* @see #finishTransaction
	* @see #abortTransaction
	*/
	public void startTransaction(
			boolean aRWAccess,
			String[] aDatabases,
			String[] aModels,
			String[] aFields,
			String[] aViews,
			String[] aUsers,
			int aWaitSeconds)
		throws OpiException
	{
		// Each list is sent as one comma-separated string.
		String databases = Toolbox.toString(aDatabases, ',');
		String models = Toolbox.toString(aModels, ',');
		String fields = Toolbox.toString(aFields, ',');
		String views = Toolbox.toString(aViews, ',');
		String users = Toolbox.toString(aUsers, ',');

		AsnOpiPacket p = new AsnOpiPacket(16781331, 8,
									getCharacterEncoding());

		p.setBoolean(1, aRWAccess);

		p.setString(2, databases);
		p.setString(3, models);
		p.setString(4, fields);
		p.setString(5, views);
		p.setString(6, users);
		p.setInteger(7, aWaitSeconds);

		this.mProcess(p);
	}

	/**
	* Creates a subtransaction for the database specified.
	*/
	public void startSubTrans(String aDatabase) throws OpiException
	{
		aDatabase = gGetCanonicalModelSpec(aDatabase);

		AsnOpiPacket p = new AsnOpiPacket(16781392, 2,
								getCharacterEncoding());

		p.setString(1, aDatabase);

		this.mProcess(p);
	}

	/**
	* Starts a thesaurus transaction.
	* An OpiConnection transaction defines those actions that can be made upon a
	* thesaurus. These actions are performed according to the attributes given in
	* the start_thesaurus_transaction command.
	* @param aRWAccess indicates if the user's transactions are read only
	* (true) or read|write (false)
	* @param aThesaurus specifies the subject thesaurus for the current
	* thesaurus session
	*/
	public void startThesTrans(boolean aRWAccess, String aThesaurus)
		throws OpiException
	{
		// Only the outermost call does anything. While a thesaurus transaction is open, further
		// calls return without a request, so mThesTransLevel never goes above 1. A thesaurus left
		// over from an earlier transaction is destroyed before a new one is made.
		if (mThesTransLevel == 0)
		{
			if (mThesaurusID != 0)
			{
				destroyThesaurus(mThesaurusID);
				mThesaurusID = 0;
			}

			mThesaurusID = makeThesaurus(aThesaurus);

			AsnOpiPacket p = new AsnOpiPacket(16781362, 3,
										getCharacterEncoding());

			p.setBoolean(1, aRWAccess);
			// thesaurus_id
			p.setInteger(2, mThesaurusID);

			this.mProcess(p);

			// Raised only after the server accepts the start. If the start fails, the new
			// thesaurus stays in mThesaurusID and is destroyed by the next start.
			++mThesTransLevel;
		}

	}

	/**
	* Finishes the current transaction.
	* For databases, the transaction terminates at the point
	* in the processing where all updates, insertions and deletions are
	* performed.
	* @see #startTransaction
	*/
	public void finishTransaction() throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781332, 1,
									getCharacterEncoding());
		this.mProcess(p);
	}

	/**
	* Indicates that the current thesaurus session is to be terminated.
	* Once a thesaurus session is ended, any action based upon this session will
	* generate an error.
	* @see #startThesTrans
	*/
	public void finishThesTrans() throws OpiException
	{
		// Does nothing without an open thesaurus transaction. If the finish request throws, the
		// level and the thesaurus id are left as they were.
		if (mThesTransLevel > 0)
		{
			AsnOpiPacket p = new AsnOpiPacket(16781357, 1,
										getCharacterEncoding());
			this.mProcess(p);

			--mThesTransLevel;

			// The thesaurus is destroyed only after the transaction has ended on the server.
			if (mThesaurusID != 0)
			{
				destroyThesaurus(mThesaurusID);
				mThesaurusID = 0;
			}
		}
	}

	/**
	* Finishes the current subtransaction transaction.
	*/
	public void finishSubTrans() throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781394, 1,
							getCharacterEncoding());
		this.mProcess(p);
	}

	/**
	* Aborts the current transaction.
	* @see #startTransaction
	*/
	public void abortTransaction() throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781333, 1,
									getCharacterEncoding());
		this.mProcess(p);
	}

	/**
	* Terminates the current thesaurus transaction.
	* This method causes all changes made within the thesaurus session to be ignored.
	* The connection to the thesaurus is terminated. Updates made to this
	* thesaurus database by other server connections during the
	* time the current connection was in transaction mode
	* are retained. Once a thesaurus session is ended, any attempts to access
	* the list based upon this session generate an error.
	* @see #startThesTrans
	*/
	public void abortThesTrans() throws OpiException
	{
		// Same rules as finishThesTrans: a no-op at level 0, and the state is unchanged if the
		// abort request throws.
		if (mThesTransLevel > 0)
		{
			AsnOpiPacket p = new AsnOpiPacket(16781354, 1,
										getCharacterEncoding());
			this.mProcess(p);

			--mThesTransLevel;

			if (mThesaurusID != 0)
			{
				destroyThesaurus(mThesaurusID);
				mThesaurusID = 0;
			}
		}
	}

	/**
	* Aborts the current subtransaction
	*/
	public void abortSubTrans() throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781393, 1,
							getCharacterEncoding());
		this.mProcess(p);
	}

	/**
	* Deletes a document.
	* This method deletes a specified document, either a unique document or a
	* document that may appear in multiple models.
	* @param aTextID the name of the object to be deleted; The
	* object will be deleted if it is not inCache; otherwise, a warning status information
	* record is generated; also, text index entries are not deleted in the
	* instance where there is a different text ID object
	* @param aAll if true, an aggregate may be deleted that belongs to multiple
	* aggregation hierarchies
	*/
	public void deleteDoc(String aTextID, boolean aAll) throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781336, 3,
								getCharacterEncoding());

		p.setString(1, aTextID);
		p.setBoolean(2, aAll);

		this.mProcess(p);
	}

	/**
	* Indicates that the specified document is to be
	* deleted from the database.
	* When using the queue discard delete function, a document
	* may belong to a single aggregate or folder hierarchy (singly inclusive) or
	* multiple aggregates and folders (multiply inclusive).
	* For multiple aggregates, folders and documents are always
	* singly included.
	* <p>
	* <table border width="100%" summary="Describes discard document restrictions and impact">
	* <caption><strong>Table 1-x Discard Document (DELETE) Restrictions and Impact</strong></caption>
	* <tr><th><strong>Document Cataloging</strong></th><th><strong>Situation</strong></th></tr>
	* <tr><td>Singly inclusive document</td><td>
	*			The text and all relationships between the document and other objects of the
	*			database will be deleted. Once removed, the document can be retrieved only
	*			through the relationships previously established between existing objects and
	*			the currently discarded document.
	* <tr><td>Multiply inclusive document</td><td>
	*				Only the relationships between the document and the aggregate within which
	*				the delete function was invoked will be affected. The text and all other
	*				relationships between the document and other objects of the database will
	*				be unaffected. The document remains available through the other multiply
	*				inclusive parents
	*				</td></tr>
	* <tr><td>Singly inclusive aggregate or folder that contains singly inclusive objects</td>
	* <td>This instance is treated as a singly inclusive document</td></tr>
	* <tr><td>Singly inclusive aggregate or folder that contains multiply inclusive objects</td>
	* <td>Only the relationships between the aggregate or folder and its immediate children will be affected.<br />
	*			The text and all other relationships between the aggregate or folder and other objects of the
	*			database will be unaffected. The relationships between the aggregate or folder and its direct
	*			children will be broken and deleted from the database. Any multiply inclusive children
	*			do not experience a change in their availability since they form multiple connections with other
	*			documents. Singly inclusive children will be removed from the database.
	*			</td></tr>
	* <tr><td>Multiply inclusive aggregate or folder</td><td>
	*			Only the connections established between the aggregate or folder and its immediate children,
	*			for the specific aggregate or folder invoked, will be severed. As above, the specifics will vary
	*			according to the containment of specific objects. Singly inclusive children will be removed from the
	*			database.<br />
	*			Be aware that it is possible to unknowingly fragment the database by discarding the
	*			last multiple inclusive aggregates to some logical portion of the original aggregate.
	*			</td> </tr>
	* </table>
	* @param aTextID the name of the object to be deleted; The
	* object will be deleted if it is not inCache; otherwise, a warning status information
	* record is generated; also, text index entries are not deleted in the
	* instance where there is a different text ID object
	* @param aAll if true, an aggregate may be deleted that belongs to multiple
	* aggregation hierarchies
	*/
	public void queueDiscardDoc(String aTextID, boolean aAll) throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781338, 3,
								getCharacterEncoding());
		p.setString(1, aTextID);
		p.setBoolean(2, aAll);
		this.mProcess(p);
	}

	/**
	* Creates a view buffer, an object that is responsible for
	* management of the data contained by view records.
	* This method accepts a view buffer name, and the maximum
	* number of fields defined for the view. After this call,
	* methods may be invoked on the resulting object.
	* @param aViewName the name of the view whose data is handled
	* by this instance of a view buffer
	* @param aMaxNumberOfFields the maximum number of fields defined for the
	* view
	* @return the view buffer object
	* @see OpiViewBuffer
	*/
	public OpiViewBuffer makeViewBuffer(String aViewName, int aMaxNumberOfFields)
		throws OpiException
	{
		return new OpiViewBuffer(aViewName, aMaxNumberOfFields, getCharacterEncoding());
	}

	/**
	* Fills a view buffer with field data.
	* Once the command is issued to the server,
	* field data for the view is returned to the caller. The view buffer
	* is cleared and filled with the current field data for the request.
	* <p>
	* The user should use caution
	* when examining datamap-related information for views because the database
	* models involved in view definitions may be inaccessible and generate
	* errors.
	* <p>
	* The calling environment should not attempt to parse or control
	* the format of field data.
	*
	* @param aViewBuffer the view buffer object that is to receive
	* the field data for the specified view
	* @param aFirstCharacterOrdinal the identifier of the first character in the
	*  field whose data is to be returned
	* @param aFirstFieldOrdinal the ordinal index of the first field to be returned
	* @param aTextID the identifier of the record whose data is returned
	* @param aNumSubfieldOrdinal a value indicating the number of subfields to be returned
	* @param aFormat a Boolean value to indicate whether the text should be formatted
	*  with the font characteristics defined for the database or not
	* @see #putViewData
	*/
	public void getViewData(
			OpiViewBuffer aViewBuffer,
			int aFirstCharacterOrdinal,
			int aFirstFieldOrdinal, String aTextID,
			int aNumSubfieldOrdinal,
			boolean aFormat)
		throws OpiException
	{
		// The buffer is cleared before the request, so after a failure it is empty rather than
		// holding stale fields.
		aViewBuffer.clear();

		AsnOpiPacket p = new AsnOpiPacket(16781369, 11,
									getCharacterEncoding());

		p.setInteger(1, aViewBuffer.getMaxNumberOfFields());
		p.setInteger(2, aFirstCharacterOrdinal);
		p.setInteger(3, aFirstFieldOrdinal);
		p.setInteger(4, aNumSubfieldOrdinal);
		p.setBoolean(5, aFormat);
		p.setString(6, aViewBuffer.getSubfieldDelimiter());
		p.setString(7, aViewBuffer.getTextImageDelimiter());
		p.setString(8, aViewBuffer.getViewName());
		p.setString(9, aViewBuffer.getConverter());
		p.setString(10, aTextID);

		AsnOpiPacket ret = this.mProcess(p);

		int cnt = ret.getInteger(1);
		byte[] abo = ret.getBytes(2);

		if (gLog.isTraceEnabled())
			BerOpiBuffer.log(gLog, abo, cnt, mConn.isPadded());

		// A count of 0 returns with the buffer empty. Otherwise every object in the buffer is
		// read, whatever the count says, and each must be an AsnOpiViewField.
		if (cnt == 0)
			// Empty view.
			return;

		ByteArrayInputStream bis = new ByteArrayInputStream(abo);

		int fieldNum = 0;
		try
		{
			while (bis.available() > 0)
			{
				if (gLog.isDebugEnabled())
					gLog.debug("Field #" + ++fieldNum + " of " + cnt);

				aViewBuffer.putViewField((AsnOpiViewField)
					gGetBerModule().readFrom(bis, mConn.isPadded()));
			}
		}
		catch (UnsupportedEncodingException e)
		{
			throw new OpiLocalException(54216, e.getMessage());
		}
		catch (IOException e)
		{
			throw new OpiLocalException(54212, e);
		}
	}

	/**
	* Inserts fields into a user-specified document.
	* This method accepts an object view buffer that provides information
	* about a view type and its field data. The buffer should contain values
	* defined for subfields and delimiters separating the text blocks
	* and subfields in a field; the view name also should be defined along
	* with field data.
	* @param aViewBuffer the view buffer that contains text blocks
	*         of field data to be sent for possible insertion into the current
	*         view type; it must contain at least one field
	* @param aFirstCharacterOrdinal the identifier of the first character in the
	*  field whose data is to be returned
	* @param aFirstFieldOrdinal the ordinal index of the first field to be returned
	* @param aTextID the identifier of the record whose data is put
	* @param aNumSubfieldOrdinal a value indicating the number of subfields to be returned
	* @param aFormat a Boolean value to indicate whether the text should be formatted
	* @return the textID value present on the reply
	* @see #getViewData
	*/
	public String putViewData(
		OpiViewBuffer aViewBuffer,
		int aFirstCharacterOrdinal,
		int aFirstFieldOrdinal,
		String aTextID,
		int aNumSubfieldOrdinal,
		boolean aFormat) throws OpiException
	{
		// An empty view buffer is rejected before anything is serialised. Fields are written in
		// the buffer's enumeration order, and a write failure becomes 54211.
		Debug.assertParameter(1, aViewBuffer.getNumberOfFields() > 0);

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		Enumeration<OpiViewField> fields = aViewBuffer.getFields();
		while (fields.hasMoreElements())
		{
			try
			{
				AsnOpiViewField aof = (AsnOpiViewField) fields.nextElement();
				aof.writeTo(bos, mConn.isPadded());
			}
			catch (IOException e)
			{
				throw new OpiLocalException(54211, e);
			}
		}

		byte[] abo = bos.toByteArray();

		AsnOpiPacket p = new AsnOpiPacket(16781368, 13,
									getCharacterEncoding());

		// The field count goes in field 1 and the serialised fields in field 12.
		p.setInteger(1, aViewBuffer.getNumberOfFields());
		p.setInteger(2, aFirstCharacterOrdinal);
		p.setInteger(3, aFirstFieldOrdinal);
		p.setInteger(4, aNumSubfieldOrdinal);
		p.setBoolean(5, aFormat);
		p.setString(6, aViewBuffer.getSubfieldDelimiter());
		p.setString(7, aViewBuffer.getTextImageDelimiter());
		p.setString(8, aViewBuffer.getViewName());
		p.setString(9, aViewBuffer.getConverter());
		p.setString(10, aTextID);
		p.setString(11, "");
		p.setBuffer(12, abo);

		AsnOpiPacket ret = this.mProcess(p);

		return ret.getString(1);
	}

	/**
	* Imports a file to be used as a text block to an existing text object.
	* The contents of the file may be stored in one of the following ways:
	* <table border width="100%" summary="Import File Text Block Type Description">
	* <caption><strong>Table 1-x Import File Text Block Type</strong></caption>
	* <tr><th><ul><li>Saved Test Type</li></ul></th>
	* <th><ul><li>Description</ul></th>
	* </tr>
	* <tr><td>Designated as the value of a specific field enclosed in brackets</td>
	* <td>This command may be used to store a single file as multiple text images
	* and assign each occurrence to consecutive dimensions of a field. If the user designates
	* a field name in subfields that exceed the number of dimensions defined for
	* the field, the server will automatically define a new dimension for each
	* subfield. The maximum number of dimensions depends on the field definition.
	* </td></tr>
	* <tr><td>Be aggregated into a single text block</td><td>As opposed to storing
	* a single file as different text images subfields, the user may choose to
	* store a single file as one text image where subfields should be stored in
	* the last subfield or dimension of a field.</td></tr>
	* </table>
	* <p>
	* When importing a file into a field that already contains one or more text
	* images, the user may change the order of text images in a field. Data
	* contained in a specific dimension of a field may be removed and replaced with
	* a newly acquired file, or deleted altogether.
	* @param aFileName the name of the file to be imported as brodata
	* @param aTextID the name of a brodata file whose text fields are to be replaced
	* @param aDimensionPosition the dimension in which to store the file
	* @param aSubfieldPosition the subfield in which to store the file
	* @param aViewFieldPosition the position description; if empty, it is
	*       built from aDimensionPosition and aSubfieldPosition
	* @param aLocationType the method by which the field data is to be stored;
	*       2 stores the whole file, 3 stores it at a given position
	* @param aConverterTable the converter table
	* @param aDeleteExisting whether existing data is deleted
	* @return a status buffer
	*/
	public String importFile(
		String aFileName,
		String aTextID,
		int aDimensionPosition,
		int aSubfieldPosition,
		String aViewFieldPosition,
		int aLocationType,
		String aConverterTable, boolean aDeleteExisting)
		throws OpiException
	{
		String tieDescription;

		// Location type 2 stores the whole file with an empty position. Type 3 uses
		// aViewFieldPosition, or builds "[dimension,subfield]" from the two numbers, so 2 and 1
		// give "[2,1]". Any other type throws UnreachableCodeException before a request is made.
		switch (aLocationType)
		{
			case 2:
				tieDescription = "";
				break;

			case 3:
				if (aViewFieldPosition.length() == 0)
				{
					StringBuilder sb = new StringBuilder();
					sb.append('[');
					sb.append(aDimensionPosition);
					sb.append(',');
					sb.append(aSubfieldPosition);
					sb.append(']');
					tieDescription = sb.toString();
				}
				else
				{
					tieDescription = aViewFieldPosition;
				}
				break;

			default:
				throw new UnreachableCodeException(aLocationType);
		}

		AsnOpiPacket p = new AsnOpiPacket(16781334, 15,
					getCharacterEncoding());

		p.setInteger(1, 4); // rax_setload
		p.setString(2, aFileName);
		p.setInteger(3, aLocationType);
		p.setBoolean(4, false); // multicharset_select
		p.setBoolean(5, false); // multifile_select
		p.setString(6, aTextID);
		p.setString(7, tieDescription);
		p.setString(8, "");		// file_text_delimiter
		p.setString(9, "");		// file_text_label
		p.setString(10, "");
		p.setBoolean(11, aDeleteExisting); // drun_delete_flag
		p.setString(12, "");
		p.setString(13, aConverterTable); // converter_table
		p.setString(14, ""); 	// can_file_import_dir

		AsnOpiPacket ret = this.mProcess(p);

		return ret.getString(1);
	}

	/**
	* Exports an object stored as text blocks to a file.
	* @param aFileName specifies the name of a file to which brodata will be
	* exported
	* @param aTextID the object identifier whose text field contains the text
	* blocks to be returned
	* @param aDimensionPosition identifies the dimension containing the
	* specific field data that is to be exported
	* @param aSubfieldPosition identifies a specific text block or subfield
	* that is to be exported
	* @param aViewFieldPosition the position description; if empty, it is
	* built from aDimensionPosition and aSubfieldPosition
	* @param aStartCharacterOffset the first character to export
	* @param aEndCharacterOffset the last character to export
	* @param aConverterTable pathname of the conversion table to use for
	* converting character strings
	* @param aFormat a Boolean value to indicate whether the text should be formatted
	*  with the font characteristics defined for the database or not
	*/
	public void exportFile(
		String aFileName,
		String aTextID,
		int aDimensionPosition,
		int aSubfieldPosition,
		String aViewFieldPosition,
		int aStartCharacterOffset,
		int aEndCharacterOffset,
		String aConverterTable,
		boolean aFormat)
		throws OpiException
	{
		String tieDescription;

		// Same position rule as importFile but without a type check: an empty aViewFieldPosition
		// with dimension 3 and subfield 1 gives "[3,1]".
		if (aViewFieldPosition.length() == 0)
		{
			StringBuilder sb = new StringBuilder();
			sb.append('[');
			sb.append(aDimensionPosition);
			sb.append(',');
			sb.append(aSubfieldPosition);
			sb.append(']');
			tieDescription = sb.toString();
		}
		else
			tieDescription = aViewFieldPosition;

		AsnOpiPacket p = new AsnOpiPacket(16781335, 12,
								getCharacterEncoding());

		p.setInteger(1, 4); // rax_setload
		p.setString(2, "");	// key_parm
		p.setString(3, aFileName);
		p.setBoolean(4, aFormat);
		p.setInteger(5, aStartCharacterOffset);
		p.setInteger(6, aEndCharacterOffset);
		p.setString(7, aTextID);
		p.setString(8, tieDescription);
		p.setString(9, "*");
		p.setString(10, aConverterTable);
		p.setString(11, "");	// file_export_dir

		AsnOpiPacket ret = this.mProcess(p);

		// The document type in the reply is only logged.
		String docType = ret.getString(1);

		if (gLog.isDebugEnabled())
			gLog.debug("Document format = " + docType);
	}

	/**
	* Opens a remote file for reading and returns an <code>InputStream</code>
	* to read from it.
	*
	* @param aAbsolutePath the absolute pathname to open
	* @param aOpenAction the open action; only the actions for reading an
	* existing file (2 and 6) are accepted
	* @throws OpiException
	* @return an <code>InputStream</code> to read from the remote file
	* @see #getRemoteFileReader
	* @see #deleteRemoteFileOnClose
	*/
	public InputStream getRemoteFileInputStream(String aAbsolutePath, int aOpenAction)
		throws OpiException
	{
		// Only open actions 2 and 6 are accepted here, the exact complement of
		// getRemoteFileOutputStream. The stream receives the handle and the file length from the
		// open reply.
		Debug.assertParameter(2, aOpenAction == Opi.OPEN_INTENT_READ
			|| aOpenAction == Opi.OPEN_INTENT_READ_BINARY);

		int[] file_data = this.mOpenFileRemote(aAbsolutePath, aOpenAction);
		int handle = file_data[0];
		int length = file_data[1];

		return new RemoteFileInputStream(this, aAbsolutePath, handle, length);
	}

	/**
	 * Returns the length of a remote file previously opened for reading using
	 * {@link #getRemoteFileInputStream getRemoteFileInputStream} or
	 * {@link #getRemoteFileReader getRemoteFileReader}. This method may only be
	 * called with an <code>InputStream</code> reference that was obtained from
	 * one of the aforementioned methods.
	 *
	 * @param aStream an <code>InputStream</code> previously opened for reading
	 * @return the length of the remote file corresponding to the
	 * <code>InputStream</code>
	 */
	public int getRemoteFileLength(InputStream aStream)
	{
		// Only streams created by this class carry the length.
		Debug.assertParameter(1, aStream instanceof RemoteFileInputStream);
		return ((RemoteFileInputStream) aStream).length();
	}

	/**
	* Opens a remote file for reading and returns an <code>Reader</code>
	* to read from it.
	*
	* @param aAbsolutePath the absolute pathname to open
	* @param aOpenAction the open action; only the actions for reading an
	* existing file (2 and 6) are accepted
	* @param aEncoding the character encoding to use for converting the file
	*      into characters
	* @throws OpiException
	* @return a <code>Reader</code> to read from the remote file
	* @see #getRemoteFileInputStream
	* @see #deleteRemoteFileOnClose
	*/
	public Reader getRemoteFileReader(String aAbsolutePath, int aOpenAction,
			String aEncoding) throws OpiException
	{
		InputStream is = this.getRemoteFileInputStream(aAbsolutePath, aOpenAction);
		try
		{
			return CharacterEncoder.toReader(is, aEncoding);
		}
		catch (UnsupportedEncodingException e)
		{
			gCloseAfterEncodingError(is);
			throw new OpiLocalException(54216, e.getMessage());
		}
	}

	/**
	 * Closes a remote file stream whose reader or writer could not be made.
	 */
	private static void gCloseAfterEncodingError(Closeable aStream)
	{
		try
		{
			aStream.close();
		}
		catch (IOException ignored)
		{
			// The encoding error is the one reported.
		}
	}

	/**
	* Opens a remote file for writing and returns an <code>OutputStream</code>
	* to write to it.
	*
	* @param aAbsolutePath the absolute pathname to open
	* @param aOpenAction the open action; the reading actions (2 and 6) are
	* not accepted
	* @throws OpiException
	* @see #getRemoteFileWriter
	*/
	public OutputStream getRemoteFileOutputStream(String aAbsolutePath, int aOpenAction)
		throws OpiException
	{
		Debug.assertParameter(2, aOpenAction != Opi.OPEN_INTENT_READ
			&& aOpenAction != Opi.OPEN_INTENT_READ_BINARY);

		int[] file_data = this.mOpenFileRemote(aAbsolutePath, aOpenAction);
		int handle = file_data[0];

		return new RemoteFileOutputStream(this, handle);
	}

	/**
	* Opens a remote file for writing and returns an <code>Writer</code>
	* to write to it.
	*
	* @param aAbsolutePath the absolute pathname to open
	* @param aOpenAction the open action; the reading actions (2 and 6) are
	* not accepted
	* @param aEncoding the character encoding to use for converting the
	*      characters into bytes
	* @throws OpiException
	* @see #getRemoteFileOutputStream
	*/
	public Writer getRemoteFileWriter(String aAbsolutePath, int aOpenAction,
			String aEncoding) throws OpiException
	{
		OutputStream os = this.getRemoteFileOutputStream(aAbsolutePath, aOpenAction);
		try
		{
			return CharacterEncoder.toWriter(os, aEncoding);
		}
		catch (UnsupportedEncodingException e)
		{
			gCloseAfterEncodingError(os);
			throw new OpiLocalException(54216, e.getMessage());
		}
	}

	/**
     * Creates a unique file in the requested directory.
     * The file is opened for writing and returned.
     *
	 * The {@link OutputStream#close close} method should be called when finished writing
	 * to the file. To delete the file, see the {@link #deleteRemoteFile deleteRemoteFile}
	 * method.
	 *
	 * @param aDir the directory in which to create the file.
	 * @param aTemplate the file name template: the requested pathname will start with
	 * this argument, but it must not end in digits. For example, "tt_tmp_totes_XXXXXX".
	 *
	 * @see #deleteRemoteFile
	 */
	public OpiRemoteTempFile getRemoteTempFile(String aDir, String aTemplate)
		throws OpiException
	{
		return mCreateUniqueFileRemote(aDir, aTemplate);
	}

	/**
	 * Deletes a remote file.
	 *
	 * @param aAbsolutePath the path to remove.
	 */
	public void deleteRemoteFile(String aAbsolutePath)
		throws OpiException
	{
		mRemoveFileRemote(aAbsolutePath);
	}

	/**
	 * Deletes a file that was opened for reading using
	 * {@link #getRemoteFileInputStream getRemoteFileInputStream}
	 * or {@link #getRemoteFileReader getRemoteFileReader}. The file will actually
	 * be deleted when the stream or reader is closed.
	 *
	 * @param aStream an <code>InputStream</code> previously opened for reading
	 */
	public void deleteRemoteFileOnClose(InputStream aStream)
	{
		Debug.assertParameter(1, aStream instanceof RemoteFileInputStream);
		((RemoteFileInputStream) aStream).deleteOnClose();
	}

	private OpiRemoteTempFile mCreateUniqueFileRemote(String aDir, String aTemplate)
		throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781375, 3,
				getCharacterEncoding());

		p.setString(1, aDir);
		p.setString(2, aTemplate);

		AsnOpiPacket ret = this.mProcess(p);

		// The handle comes back already open for writing, and the server supplies the final file
		// name derived from the template.
		int handle = ret.getInteger(1);
		String fileName = ret.getString(2);

		return new OpiRemoteTempFile(this, fileName, handle, getCharacterEncoding());
	}

	private int[] mOpenFileRemote(String aAbsolutePath, int aOpenAction) throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781370, 4,
								getCharacterEncoding());

		p.setString(1, aAbsolutePath);
		p.setInteger(2, aOpenAction);
		p.setString(3, "");

		AsnOpiPacket ret = this.mProcess(p);

		int handle = ret.getInteger(1);
		int length = ret.getInteger(2);

		if (gLog.isDebugEnabled())
			gLog.debug("Remote file size = " + length);

		return new int[] {handle, length};
	}

	int mReadFileRemote(int aHandle, byte[] aBuffer, int aOffset, int aLength)
		throws OpiException
	{
		// One request carries at most 0xFFFF bytes, and the target range must fit in aBuffer. The
		// reply may hold fewer bytes than requested; only nbytes are copied, and that count is
		// returned.
		assert aLength <= 0xFFFF : aLength;
		assert aOffset + aLength <= aBuffer.length;

		AsnOpiPacket p = new AsnOpiPacket(16781372, 3,
				getCharacterEncoding());

		p.setInteger(1, aHandle);
		p.setInteger(2, aLength);

		AsnOpiPacket ret = this.mProcess(p);

		byte[] bytesRead = ret.getBytes(1);
		int nbytes = ret.getUnsignedInteger(2);
		assert nbytes <= aLength;
		System.arraycopy(bytesRead, 0, aBuffer, aOffset, nbytes);
		return nbytes;
	}

	void mWriteFileRemote(int aHandle, byte[] aBuffer, int aOffset, int aLength)
		throws OpiException
	{
		assert aLength <= 0xFFFF : aLength;
		assert aOffset + aLength <= aBuffer.length;

		// The slice is copied into an array of exactly aLength bytes because the packet takes a
		// whole array; the length is also sent as its own field.
		byte[] block = new byte[aLength];
		System.arraycopy(aBuffer, aOffset, block, 0, aLength);

		AsnOpiPacket p = new AsnOpiPacket(16781373, 4,
				getCharacterEncoding());

		p.setInteger(1, aHandle);
		p.setBytes(2, block);
		p.setInteger(3, block.length);

		this.mProcess(p);
	}

	void mCloseFileRemote(int aHandle) throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781371, 2,
								getCharacterEncoding());
		p.setInteger(1, aHandle);
		this.mProcess(p);
	}

	private void mRemoveFileRemote(String aAbsolutePath) throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781374, 2,
								getCharacterEncoding());
		p.setString(1, aAbsolutePath);
		this.mProcess(p);
	}

	/**
	* Processes OPI commands that are contained in a remote document query
	* language file.
	* @param aDqlFile the name of the document query language file
	*/
	public void execRemote(String aDqlFile)
		throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781390, 2,
								getCharacterEncoding());
		p.setString(1, aDqlFile);

		this.mProcess(p);
	}

	/**
	* Creates the specified type of database index.
	* This method creates the specified type of database
	* index for the specified datamap field of the specified resource object.
	* @param aFieldName the name of the field on which the index should be
	*  created
	* @param aIndexOption information about the index being created, including
	* the index type
	* @param aModelSpec the name of the database model to index
	* @param aReferencedFieldName this field applies only to referenced tables
	* specified using IDEF1X notation; it may not be specified
	* on model layouts where all fields exist on the base
	* table; an instance of this parameter could be Directory_Part_Type
	* referenced in the Engr_Doc model layout
	* @param aModelType the model type
	* @param aReferentialIntegrity referential integrity in reference to the
	* referenced field
	*/
	public void indexCreate(
		String aFieldName,
		int aIndexOption,
		String aModelSpec,
		String aReferencedFieldName,
		int aModelType,
		boolean aReferentialIntegrity) throws OpiException
	{
		this.mAssertDBServerConnected();

		AsnOpiPacket p = new AsnOpiPacket(16781429, 7,
			getCharacterEncoding());

		p.setString(1, aFieldName);
		p.setInteger(2, aIndexOption);
		p.setString(3, aModelSpec);
		p.setString(4, aReferencedFieldName);
		p.setInteger(5, aModelType);
		p.setBoolean(6, aReferentialIntegrity);

		this.mProcess(p);
	}

	/**
	* Drops a specified index and
	* optionally drops the corresponding registration entries
	* from the IMG_INDEX mode.
	* @param aFieldName the name of the field on which the index should be
	*  created
	* @param aIndexOption information about the index being created, including
	* the index type
	* @param aModelSpec the name of the database model to index
	* @param aReferencedFieldName this field applies only to referenced tables
	* specified using IDEF1X notation; it may not be specified
	* on model layouts where all fields exist on the base
	* table; an instance of this parameter could be Directory_Part_Type
	* referenced in the Engr_Doc model layout
	* @param aDropRegistration drops the corresponding registration entries in
	* the IMG_INDEX model
	*/
	public void indexDrop(
		String aFieldName,
		int aIndexOption,
		String aModelSpec,
		String aReferencedFieldName,
		boolean aDropRegistration) throws OpiException
	{
		this.mAssertDBServerConnected();

		AsnOpiPacket p = new AsnOpiPacket(16781430, 6,
			getCharacterEncoding());

		p.setString(1, aFieldName);
		p.setInteger(2, aIndexOption);
		p.setString(3, aModelSpec);
		p.setString(4, aReferencedFieldName);
		p.setBoolean(5, aDropRegistration);

		this.mProcess(p);
	}

	/**
	* Extracts the concepts from the supplied string.
	* @param aTextBlock the string to extract concepts from
	* @param aConfig a language code FCS_ALPHABET.FCS_LANGUAGE=0000, etc.
	* @param aMaxConcepts the maximum number of concepts to return
	* @param aUseStopWords default is true
	* @see OpiService
	*/
	public OpiConcept[] extractConceptsFromCharString(
					String aTextBlock,
					String aConfig,
					int aMaxConcepts,
					boolean aUseStopWords) throws OpiException
	{
		// Null or empty text is refused locally. So is text longer than the data buffer, counted
		// in characters, whose error message shows only its first 10 characters.
		if (aTextBlock == null || aTextBlock.length() == 0)
			throw new OpiLocalException(54209,
										new String[] {"1", aTextBlock});

		if (aTextBlock.length() > mMaxDatabuffSize)
		{
			throw new OpiLocalException(54209,
										new String[] {"1", aTextBlock.substring(0, 10) + "..."});
		}

		return mExtractConcepts(aTextBlock, aConfig, aMaxConcepts, aUseStopWords,
				16781431);
	}

	/**
	* Extracts the concepts of a document field.
	* @param aFieldList the field list
	* @param aRecordNumber specifies the record from which the field is present
	* @param aSubfield the subfield to process
	* @param aValuePath a value defined to facilitate extraction of text from OPTION types
	* @param aMaxConcepts the maximum number of concepts to return
	* @param aUseStopWords default is true
	*/
	public OpiConcept[] extractConceptsFromDocField(
		OpiFieldList aFieldList,
		int aRecordNumber,
		int aSubfield,
		String aValuePath,
		int aMaxConcepts,
		boolean aUseStopWords) throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781433,
			8,
			getCharacterEncoding());

		// Fields are placed by index, so the order of these calls does not matter.
		p.setInteger(1, aFieldList.getFieldList());
		p.setInteger(2, aRecordNumber);
		p.setInteger(3, aSubfield);
		p.setString(4, aValuePath);
		p.setInteger(6, mMaxDatabuffSize);
		p.setInteger(7, aMaxConcepts);
		p.setBoolean(5, aUseStopWords);

		AsnOpiPacket ret = this.mProcess(p);

		return mUnpackConcepts(ret);
	}

	/**
	* Extracts the concepts from the file supplied.
	* @param aFileName the name of the file to use
	* @param aConfig a language code FCS_ALPHABET.FCS_LANGUAGE=0000, etc.
	* @param aMaxConcepts the maximum number of concepts to return
	* @param aUseStopWords default is true
	*/
	public OpiConcept[] extractConceptsFromFile(
				String aFileName,
				String aConfig,
				int aMaxConcepts,
				boolean aUseStopWords) throws OpiException
	{
		return mExtractConcepts(aFileName, aConfig, aMaxConcepts, aUseStopWords,
								16781432);
	}

	private OpiConcept[] mExtractConcepts(
				String aConceptsFrom,
				String aConfig,
				int aMaxConcepts,
				boolean aUseStopWords,
				int opiType) throws OpiException
	{
		// The text and file variants share this request shape and differ only in the request type
		// passed in.
		AsnOpiPacket p = new AsnOpiPacket(opiType,
										  6,
										  getCharacterEncoding());
		p.setString(1, aConceptsFrom);
		p.setString(2, aConfig);
		p.setInteger(4, mMaxDatabuffSize);
		p.setInteger(5, aMaxConcepts);
		p.setBoolean(3, aUseStopWords);

		AsnOpiPacket ret = this.mProcess(p);

		return mUnpackConcepts(ret);
	}


	private OpiConcept[] mUnpackConcepts(AsnOpiPacket aPacket)
		throws OpiException
	{
		// A buffer holding fewer concepts than the reply's count fails with 54212, carrying
		// message 54232's text instead of the generic 54233.
		int objreturn = aPacket.getInteger(1);
		byte[] buf = aPacket.getBytes(3);

		if (gLog.isTraceEnabled())
		{
			int bytesUsed = aPacket.getInteger(2);
			gLog.trace("Databuff bytes used = " + bytesUsed);
			BerOpiBuffer.log(gLog, buf, objreturn, mConn.isPadded());
		}

		ByteArrayInputStream bis = new ByteArrayInputStream(buf);
		OpiConcept[] concepts = new OpiConcept[objreturn];
		mUnpackBuffer(bis, "Concept", concepts, 54232);
		return concepts;
	}

	private void mUnpackBuffer(byte[] aBuffer, String aType, Object[] aObj)
		throws ArrayStoreException, OpiException
	{
		mUnpackBuffer(new ByteArrayInputStream(aBuffer), aType, aObj);
	}

	private void mUnpackBuffer(ByteArrayInputStream aBuffer, String aType, Object[] aObj)
		throws ArrayStoreException, OpiException
	{
		mUnpackBuffer(aBuffer, aType, aObj, 54233);
	}

	private void mUnpackBuffer(ByteArrayInputStream aBuffer, String aType, Object[] aObj, int aMessageNumber)
		throws ArrayStoreException, OpiException
	{
		// Fills aObj in order until the buffer runs out or the array is full; objects beyond the
		// array length are left unread. A short buffer throws 54212 with the text of
		// aMessageNumber, so no partly filled array reaches the caller. The two loops differ only
		// in per-object debug logging.
		int offset = 0;

		if (gLog.isDebugEnabled())
		{
			while (aBuffer.available() > 0 && offset < aObj.length)
			{
				gLog.debug("Object #" + (offset + 1) + " of " + aObj.length);
				aObj[offset++] = mUnpackObject(aBuffer);
			}
		}
		else
		{
			while (aBuffer.available() > 0 && offset < aObj.length)
				aObj[offset++] = mUnpackObject(aBuffer);
		}

		if (offset < aObj.length)
		{
			throw new OpiLocalException(54212, BasisMessages.getInstance().getMessage(aMessageNumber));
		}
	}

	private <T> void mUnpackBuffer(byte[] aBuffer, int aStartOffset, int aNumEntries,
									   String aType, List<T> aEntries)
		throws OpiException
	{
		// Appends decoded objects to aEntries. Because of the unchecked cast, an object of the
		// wrong type only fails later, when the list is copied into a typed array.
		ByteArrayInputStream bis = new ByteArrayInputStream(aBuffer);
		int offset = aStartOffset;		// Offset numbering starts at zero.

		while (bis.available() > 0 && offset < aNumEntries)
		{
			if (gLog.isTraceEnabled())
			{
				gLog.trace(aType + " #" + (++offset) + " of " + aNumEntries);
			}

			@SuppressWarnings("unchecked")
			T t = (T) mUnpackObject(bis);
			aEntries.add(t);
		}

	}

	private Object mUnpackObject(InputStream aBuffer) throws OpiException
	{
		try
		{
			// An unsupported character encoding becomes 54216; any other decoding I/O failure
			// becomes 54212.
			return gGetBerModule().readFrom(aBuffer, mConn.isPadded());
		}
		catch (UnsupportedEncodingException e)
		{
			throw new OpiLocalException(54216, e.getMessage());
		}
		catch (IOException e)
		{
			throw new OpiLocalException(54212, e);
		}
	}

	private int mOptionalValue(Integer aValue, int aDefault)
	{
		return aValue != null ? aValue.intValue() : aDefault;
	}

	private float mOptionalValue(Float aValue, float aDefault)
	{
		return aValue != null ? aValue.floatValue() : aDefault;
	}

	private int mOptionalValue(Boolean aValue, int aDefault)
	{
		// true sends 1 and false sends 0; null sends the default.
		if (aValue != null)
			return aValue.booleanValue() ? 1 : 0;

		return aDefault;
	}

	private String mOptionalValue(String aValue, String aDefault)
	{
		return aValue != null ? aValue : aDefault;
	}

	/**
	* Return an OpiClusterResults object describing the results of clustering the documents
	* specified in a set name.
	* @param aSetName a string identifying the name of the clustered set
	* @param aParamFieldList the name of the field being clustered
	* @param aScaleFactor specifies the relative value by which the cluster is required for the
	* cluster set
	* @param aMoveFlag specifies how records between cluster sets will be moved; referring to
	* the number of times documents are examined to see whether they would be better
	* located in another condensed set
	* @param aMixingFlag whether the documents are allowed to be mixed or attracted
	* to the same cluster by means of the geometric centroids of the arrays describing
	* each document
	* @param aIterationCount dictates the number of times a set (of concepts) may move
	* between existing clusters based upon a documents similarity between objects
	* @param aExtraConceptFlag whether additional concepts necessary for tightly similar objects will be
	* kept
	* @param aExactClusterTotal application-generated number of clusters requested
	* @param aMinClusterSize specifies the smallest cluster to return
	* @param aMaxConceptsPerDocument the maximum number of concepts that may be used to describe a document
	* @param aMaxClusterSize specifies the largest cluster to return
	* @param aCommonWordList is used by the clustering method that extracts
	* common concepts automatically from an existing document
	* @param aDelimitedConceptList a delimited list of concepts that are to be used
	* @param aNormalizationFlag specifies whether document arrays describing concept
	* content within objects are normalized for comparison
	*/
	public OpiClusterResults clusterByConcept(
		String aSetName,
		String aParamFieldList,
		Integer aScaleFactor,
		Integer aMoveFlag,
		Integer aMixingFlag,
		Boolean aIterationCount,
		Integer aExtraConceptFlag,
		Integer aExactClusterTotal,
		Float aMinClusterSize,
		Float aMaxConceptsPerDocument,
		Integer aMaxClusterSize,
		String aCommonWordList,
		String aDelimitedConceptList,
		boolean aNormalizationFlag) throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781434, 15,
		 		getCharacterEncoding());

		p.setString(1, aSetName);
		p.setString(2, aParamFieldList);
		// Null arguments fall back to defaults: 0 for the integers, 0.0 for the floats, "" for the
		// strings, and 2 for aIterationCount, which sends 1 or 0 when given. aMoveFlag is sent
		// last, in field 14.
		p.setInteger(3, mOptionalValue(aScaleFactor, 0));
		p.setInteger(4, mOptionalValue(aMixingFlag, 0));
		p.setInteger(5, mOptionalValue(aIterationCount, 2));
		p.setInteger(6, mOptionalValue(aExtraConceptFlag, 0));
		p.setInteger(7, mOptionalValue(aExactClusterTotal, 0));
		p.setFloat(8, mOptionalValue(aMinClusterSize, 0.F));
		p.setFloat(9, mOptionalValue(aMaxConceptsPerDocument, 0.F));
		p.setInteger(10, mOptionalValue(aMaxClusterSize, 0));
		p.setString(11, mOptionalValue(aCommonWordList, ""));	// stopwordlist
		p.setString(12, mOptionalValue(aDelimitedConceptList, "")); // common words
		p.setBoolean(13, aNormalizationFlag);
		p.setInteger(14, mOptionalValue(aMoveFlag, 0));

		AsnOpiPacket ret;
		try
		{
			ret = this.mProcess(p);
		}
		catch (OpiException oe)
		{
			// Server status 92 becomes local error 54211 with message 54231's text, keeping the
			// server exception as the cause; any other failure propagates unchanged.
			if (oe.getStatus() == 92)
			{
				throw new OpiLocalException(54211, BasisMessages.getInstance().getMessage(54231), oe);
			}

			throw oe;
		}

		return new OpiClusterResults(ret);
	}

	/**
	* Return an OpiClusterResults object describing the results of clustering the documents
	* specified in a set name.
	* @param aFieldList the fields being clustered
	* @param aScaleFactor specifies the relative value by which the cluster is required for the
	* cluster set
	* @param aMoveFlag specifies how records between cluster sets will be moved; referring to
	* the number of times documents are examined to see whether they would be better
	* located in another condensed set
	* @param aMixingFlag whether the documents are allowed to be mixed or attracted
	* to the same cluster by means of the geometric centroids of the arrays describing
	* each document
	* @param aIterationCount dictates the number of times a set (of concepts) may move
	* between existing clusters based upon a documents similarity between objects
	* @param aExtraConceptFlag whether additional concepts necessary for tightly similar objects will be
	* kept
	* @param aExactClusterTotal application-generated number of clusters requested
	* @param aMinClusterSize specifies the smallest cluster to return
	* @param aMaxConceptsPerDocument the maximum number of concepts that may be used to describe a document
	* @param aMaxClusterSize specifies the largest cluster to return
	* @param aCommonWordList is used by the clustering method that extracts
	* common concepts automatically from an existing document
	* @param aDelimitedConceptList a delimited list of concepts that are to be used
	* @param aDocumentNormalizationFlag specifies whether document arrays describing
	* concept content within objects are normalized for comparison
	*/
	public OpiClusterResults clusterByField(
		OpiFieldList aFieldList,
		Integer aScaleFactor,
		Integer aMoveFlag,
		Integer aMixingFlag,
		Boolean aIterationCount,
		Integer aExtraConceptFlag,
		Integer aExactClusterTotal,
		Float aMinClusterSize,
		Float aMaxConceptsPerDocument,
		Integer aMaxClusterSize,
		String aCommonWordList,
		String aDelimitedConceptList,
		boolean aDocumentNormalizationFlag) throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781435, 14,
		 		getCharacterEncoding());

		p.setInteger(1, aFieldList.getFieldList());
		p.setInteger(2, mOptionalValue(aScaleFactor, 0));
		p.setInteger(3, mOptionalValue(aMixingFlag, 0));
		// Same defaults as clusterByConcept, with every field shifted down by one because there is
		// no set name; aMoveFlag goes in field 13.
		p.setInteger(4, mOptionalValue(aIterationCount, 2));
		p.setInteger(5, mOptionalValue(aExtraConceptFlag, 0));
		p.setInteger(6, mOptionalValue(aExactClusterTotal, 0));
		p.setFloat(7, mOptionalValue(aMinClusterSize, 0.F));
		p.setFloat(8, mOptionalValue(aMaxConceptsPerDocument, 0.F));
		p.setInteger(9, mOptionalValue(aMaxClusterSize, 0));
		p.setString(10, mOptionalValue(aCommonWordList, "")); // stopwordlist
		p.setString(11, mOptionalValue(aDelimitedConceptList, ""));	// common words
		p.setBoolean(12, aDocumentNormalizationFlag);
		p.setInteger(13, mOptionalValue(aMoveFlag, 0));

		AsnOpiPacket ret;
		try
		{
			ret = this.mProcess(p);
		}
		catch (OpiException oe)
		{
			if (oe.getStatus() == 92)
			{
				throw new OpiLocalException(54211, BasisMessages.getInstance().getMessage(54231), oe);
			}

			throw oe;
		}

		return new OpiClusterResults(ret);
	}

	/**
	* Returns the document count and total frequency
	* (sum of concept counts) associated with the specified cluster.
	*
	* @param aClusterSetHandle the handle to the cluster set, unique to the caller
	* @param aClusterNumber an integer value representing the number of the cluster
	*/
	public OpiClusterInfo go4ClusterInfo(int aClusterSetHandle, int aClusterNumber)
		throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781436, 3,
		 		getCharacterEncoding());

		p.setInteger(1, aClusterSetHandle);
		p.setInteger(2, aClusterNumber);

		AsnOpiPacket ret = this.mProcess(p);

		// A reply with fewer than three elements carries no info buffer; it is reported as 54212
		// with message 54231's text.
		if (ret.size() < 3)
		{
			throw new OpiLocalException(54212, BasisMessages.getInstance().getMessage(54231));
		}

		byte[] buf = ret.getBytes(2);
		if (gLog.isTraceEnabled())
		{
			int bytesUsed = ret.getInteger(1);
			gLog.trace("Databuff bytes used = " + bytesUsed);
			BerOpiBuffer.log(gLog, buf, mConn.isPadded());
		}

		ByteArrayInputStream bis = new ByteArrayInputStream(buf);
		// Only the first object in the buffer is decoded.
		return (AsnOpiClusterInfo) mUnpackObject(bis);
	}

	/**
	* This method returns an array of OpiClusterConcept objects containing the
	* descriptive concepts for the cluster set specified.
	* @param aClusterSetHandle the cluster set handle
	* @param aClusterNumber if passed as -1, flushes the cluster set and all
	* associated cluster infos
	* @param aNumberOfObjectsToReturn the number of objects to return
	*/
	public OpiClusterConcept[] go4ClusterConcepts(
						int aClusterSetHandle,
						int aClusterNumber,
						int aNumberOfObjectsToReturn) throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781437, 4,
		 		getCharacterEncoding());
		p.setInteger(1, aClusterSetHandle);
		p.setInteger(2, aClusterNumber);
		p.setInteger(3, aNumberOfObjectsToReturn);

		AsnOpiPacket ret = this.mProcess(p);

		int actualRet = ret.getInteger(1);

		byte[] buf = ret.getBytes(3);

		if (gLog.isTraceEnabled())
		{
			int bytesUsed = ret.getInteger(2);
			gLog.trace("Databuff bytes used = " + bytesUsed);
			BerOpiBuffer.log(gLog, buf, actualRet, mConn.isPadded());
		}

		// The count in field 1 sizes the result, and the buffer must hold at least that many
		// objects.
		OpiClusterConcept[] coObjects = new OpiClusterConcept[actualRet];
		mUnpackBuffer(buf, "Concept", coObjects);
		return coObjects;
	}

	/**
	* This method returns an array of OpiClusterMember objects
	* contained in the specified cluster in the current set.
	* @param aClusterSetHandle the cluster set handle
	* @param aClusterNumber -1 returns the cluster set handle
	* and flushes all of the associated cluster infos
	* @param aStartingPositionOfObjects the starting point in the cluster
	* to start
	* @param aNumberOfObjectsToReturn the number of objects to return
	*/
	public OpiClusterMember[] go4ClusterMembers(
			int aClusterSetHandle,
			int aClusterNumber,
			int aStartingPositionOfObjects,
			int aNumberOfObjectsToReturn) throws OpiException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781438, 5,
		 		getCharacterEncoding());
		p.setInteger(1, aClusterSetHandle);
		p.setInteger(2, aClusterNumber);
		p.setInteger(3, aStartingPositionOfObjects);
		p.setInteger(4, aNumberOfObjectsToReturn);

		AsnOpiPacket ret = this.mProcess(p);

		int actualRet = ret.getInteger(1);

		byte[] buf = ret.getBytes(3);

		if (gLog.isTraceEnabled())
		{
			int bytesUsed = ret.getInteger(2);
			gLog.trace("Databuff bytes used = " + bytesUsed);
			BerOpiBuffer.log(gLog, buf, actualRet, mConn.isPadded());
		}

		OpiClusterMember[] coObjects = new OpiClusterMember[actualRet];
		mUnpackBuffer(buf, "Member", coObjects);
		return coObjects;
	}

	/**
	* Discards document sets at the server connection
	* level and releases all server connection
	* resources associated with them.
	* @param aArray array of integer cluster set IDs
	*/
	public void discardClusterSets(int[] aArray) throws OpiException
	{
		// Unlike discardSets, null is rejected here rather than meaning all sets; an empty array
		// sends nothing.
		if (aArray == null)
		{
			throw new OpiLocalException(54209,
										new String[] { "1", null });
		}
		else if (aArray.length == 0)
			return;

		AsnOpiPacket p = new AsnOpiPacket(16781439, 3,
		 		getCharacterEncoding());

		p.setInteger(1, aArray.length);
		p.setAsnObject(2, new AsnOpiClusterSetIdList(aArray));
		this.mProcess(p);
	}

	/**
	* @return an OpiSaAuthorizationEntry
	*/
	public OpiSaAuthorizationEntry saMakeAuthorizationEntry()
		throws OpiException
	{
		return new AsnOpiSaAuthorizationEntry("", "", "", 0x08, 0, 0, 1988);
	}

	public OpiSaDatabaseEntry saMakeDatabaseEntry()
		throws OpiException
	{
		return new AsnOpiSaDatabaseEntry();
	}

	public OpiSaSysgenEntry saMakeSysgenEntry()
		throws OpiException
	{
		return new AsnOpiSaSysgenEntry();
	}

	public OpiSaUserEntry saMakeUserEntry()
		throws OpiException
	{
		return new AsnOpiSaUserEntry();
	}

	public synchronized void saSetSignonInfo(String aIdent, String aPass, String aAcct)
		throws OpiException
	{
		// The same exclusion rules as connDBServer. A successful signon sets the connection id
		// from the reply on mConn.
		this.mAssertRPCConnected();

		if (mIsDBServerConnected)
			throw new OpiLocalException(54218);
		else if (mIsSASignedOn)
			throw new OpiLocalException(54226);

		AsnOpiPacket p = new AsnOpiPacket(16781410, 5,
									getCharacterEncoding());

		// rax_setsasignon
		p.setInteger(1, 2);
		p.setString(2, aIdent);
		p.setString(3, ComMgrConnection.getPassword(aPass, mPasswordEncryptionType, true));
		p.setString(4, aAcct);

		p = mProcess(p);

		int conId = p.getInteger(1);
		mConn.setConId(conId);
		mIsSASignedOn = true;
	}

	public synchronized void saSignoff() throws OpiException
	{
		this.mAssertSASignedOn();

		// Cleared before the request, as in discDBServer, so a failed signoff still lets
		// discRPCServer proceed.
		mIsSASignedOn = false;

		AsnOpiPacket p = new AsnOpiPacket(16781428, 1,
							getCharacterEncoding());
		this.mProcess(p);
	}

	/**
	* Starts a kernel server using a kernel defined in the SYS_PROCESS model.
	* This service starts a kernel server using a kernel defined in SYS_PROCESS.
	* The available kernels are
	* found using the name field of all entries in the SYS_PROCESS
	* model/table.
	* A kernel must not already be running to start it.
	* Attributes of the kernel may be found by querying the
	* SYS_PROCESS model/table.
	* A kernel is started with its priority as entered in the
	* SYS_PROCESS model (not the current process priority).
	* @param aKernelName the kernel name; a string containing the kernel name
	* for which information is to be accessed
	* @param aKernelIdentifier a 16-bit transaction id for the kernel to be
	* created
	* @param aInitFile if the aInitFile contains a full path, the path is used to
	* locate the file; otherwise, the file name is found using the
	* sysgen parameter VECTOR_PATH
	*/
	public void saBeginKernel(String aKernelName, int aKernelIdentifier, String aInitFile)
		throws OpiException
	{
		this.mAssertSASignedOn();

		AsnOpiPacket p = new AsnOpiPacket(16781415, 4,
									getCharacterEncoding());

		p.setString(1, aKernelName);
		p.setInteger(2, aKernelIdentifier);
		p.setString(3, aInitFile);

		this.mProcess(p);
	}

	/**
	* Terminates a currently running kernel.
	* This service stops (stream) a kernel server. The current value for priority
	* is set from the passed input.
	* @param aKernelName the kernel name; a string containing the kernel name
	* for which information is to be accessed
	* @param aPriority kernel executes at a lower priority than the requestor
	*
	*/
	public void saTerminateKernel(String aKernelName, int aPriority)
		throws OpiException
	{
		this.mAssertSASignedOn();

		AsnOpiPacket p = new AsnOpiPacket(16781416, 3,
									getCharacterEncoding());

		p.setString(1, aKernelName);
		p.setInteger(2, aPriority);

		this.mProcess(p);
	}

	/**
	* Disconnects a user from the system.
	* @param aIdent the user identification
	* @param aSignonID signon ID being returned by OPI corresponding to the
	* specific user being processed
	* @param aProgramName specifies the last program that was invoked on behalf
	* of the user
	* @param aClientTerminalID specifies the terminal ID from which the OPI
	* session is conducted
	* @param aDisc specifies whether the exit code is for normal disconnect,
	* or whether an abnormal condition occurred
	*/
	public void saDisconnect(String aIdent, int aSignonID, String aProgramName,
							 String aClientTerminalID, int aDisc)
		throws OpiException
	{
		this.mAssertSASignedOn();

		AsnOpiPacket p = new AsnOpiPacket(16781419, 6,
									getCharacterEncoding());

		p.setString(1, aIdent);
		p.setInteger(2, aSignonID);
		p.setString(3, aProgramName);
		p.setString(4, aClientTerminalID);
		p.setInteger(5, aDisc);

		this.mProcess(p);
	}

	/**
	* Returns information based on an input range.
	* This service returns the value of records in the USR_AUTHORIZATION table where the
	* enter clause is defined using a wildcard. Information
	* is returned in partial chunks if the user is requesting
	* more information than the connection packet size will allow.
	* @param aIdent
	* @param aDatabase
	* @param aModel
	*/
	public OpiSaAuthorizationEntry[] saGetAuthorizations(
								String aIdent, String aDatabase, String aModel)
		throws OpiException
	{
		this.mAssertSASignedOn();

		// The page size is how many entries of the per-entry size fit in the data buffer: 650000 /
		// 67 = 9701 above version 10, and 32000 / 81 = 395 on version 9. Each request starts at
		// the number of entries received so far, and the loop ends once that number reaches the
		// total the server reports.
		int maxEntryCountAllowed = mMaxDatabuffSize / mSaMaxAuthDblc;
		List<OpiSaAuthorizationEntry> results = new Vector<OpiSaAuthorizationEntry>(maxEntryCountAllowed, maxEntryCountAllowed);

		int totalEntryCountReturned = 0;
		int startingIndexOfEntries = 0;
		int totalObjs;
		do
		{
			AsnOpiPacket p = new AsnOpiPacket(16781421, 7,
								getCharacterEncoding());

			p.setString(1, aIdent);
			p.setString(2, aDatabase);
			p.setString(3, aModel);
			p.setInteger(4, maxEntryCountAllowed);
			p.setInteger(5, mMaxDatabuffSize);
			p.setInteger(6, startingIndexOfEntries);

			AsnOpiPacket ret = this.mProcess(p);

			int objsRead = ret.getInteger(3);
			totalObjs = ret.getInteger(4);
			byte[] buf = ret.getBytes(1);

			if (gLog.isTraceEnabled())
			{
				int bytesUsed = ret.getInteger(2);
				gLog.trace("Databuff bytes used = " + bytesUsed);
				gLog.trace("Databuff object returned count = " + objsRead);
				gLog.trace("Databuff total object count = " + totalObjs);
				BerOpiBuffer.log(gLog, buf, objsRead, mConn.isPadded());
			}

			mUnpackBuffer(buf, startingIndexOfEntries, totalObjs, "AuthorizationEntry", results);

			totalEntryCountReturned += objsRead;
			startingIndexOfEntries = totalEntryCountReturned;
		} while (totalEntryCountReturned < totalObjs);

		return results.toArray(new OpiSaAuthorizationEntry[results.size()]);
	}

	/**
	* Returns information based on an input range.
	* This method returns the value of records in the SYS_DATABASE table where the
	* enter clause is defined using a wildcard. Information
	* is returned in partial chunks if the user is requesting
	* more information than the connection packet size will allow.
	* @param aIdent
	*/
	public OpiSaDatabaseEntry[] saGetDatabases(String aIdent)
		throws OpiException
	{
		this.mAssertSASignedOn();

		// Capped at 2047, so 650000 / 205 = 3170 is sent as 2047, while 32000 / 194 = 164 is sent
		// unchanged.
		int maxEntryCountAllowed =
			Math.min(Opi.MAX_DBS_IN_SYS, mMaxDatabuffSize / mSaMaxDataDblc);

		final List<OpiSaDatabaseEntry> results =
			new ArrayList<OpiSaDatabaseEntry>(Opi.MAX_DBS_IN_SYS);

		int totalEntryCountReturned = 0;
		int startingIndexOfEntries = 0;
		int totalObjs;
		do
		{
			AsnOpiPacket p = new AsnOpiPacket(16781422, 5,
									getCharacterEncoding());

			p.setString(1, aIdent);
			p.setInteger(2, maxEntryCountAllowed);
			p.setInteger(3, mMaxDatabuffSize);
			p.setInteger(4, startingIndexOfEntries);

			AsnOpiPacket ret = this.mProcess(p);

			int objsRead = ret.getInteger(3);
			totalObjs = ret.getInteger(4);
			byte[] buf = ret.getBytes(1);

			if (gLog.isTraceEnabled())
			{
				int bytesUsed = ret.getInteger(2);
				gLog.trace("Databuff bytes used = " + bytesUsed);
				gLog.trace("Databuff object returned count = " + objsRead);
				gLog.trace("Databuff total object count = " + totalObjs);
				BerOpiBuffer.log(gLog, buf, objsRead, mConn.isPadded());
			}

			mUnpackBuffer(buf, startingIndexOfEntries, totalObjs, "DatabaseEntry", results);

			totalEntryCountReturned += objsRead;
			startingIndexOfEntries = totalEntryCountReturned;
		} while (totalEntryCountReturned < totalObjs);

		return results.toArray(new OpiSaDatabaseEntry[results.size()]);
	}

	/**
	* Returns information based on an input range.
	* This method returns the value of records in the SYS_ACTIVE_OPENDB table where the
	* enter clause is defined using a wildcard. Information
	* is returned in partial chunks if the user is requesting
	* more information than the connection packet size will allow.
	* @param aIdent
	* @param aSignonID
	*/
	public OpiSaOpenDbEntry[] saGetOpenDBs(String aIdent, int aSignonID)
		throws OpiException
	{
		this.mAssertSASignedOn();

		// With the buffer sizes set at connect the quotient always exceeds 255; for example,
		// 650000 / 19 = 34210, so 255 is sent.
		int maxEntryCountAllowed =
			Math.min(255, mMaxDatabuffSize / mSaMaxOpendbDblc);

		final List<OpiSaOpenDbEntry> results =
			new ArrayList<OpiSaOpenDbEntry>(255);

		int totalEntryCountReturned = 0;
		int startingIndexOfEntries = 0;
		int totalObjs;
		do
		{
			AsnOpiPacket p = new AsnOpiPacket(16781418, 6,
									getCharacterEncoding());

			p.setString(1, aIdent);
			p.setInteger(2, aSignonID);
			p.setInteger(3, maxEntryCountAllowed);
			p.setInteger(4, mMaxDatabuffSize);
			p.setInteger(5, startingIndexOfEntries);

			AsnOpiPacket ret = this.mProcess(p);

			int objsRead = ret.getInteger(3);
			totalObjs = ret.getInteger(4);
			byte[] buf = ret.getBytes(1);

			if (gLog.isTraceEnabled())
			{
				int bytesUsed = ret.getInteger(2);
				gLog.trace("Databuff bytes used = " + bytesUsed);
				gLog.trace("Databuff object returned count = " + objsRead);
				gLog.trace("Databuff total object count = " + totalObjs);
				BerOpiBuffer.log(gLog, buf, objsRead, mConn.isPadded());
			}

			mUnpackBuffer(buf, startingIndexOfEntries, totalObjs, "OpenDBEntry", results);

			totalEntryCountReturned += objsRead;
			startingIndexOfEntries = totalEntryCountReturned;
		} while (totalEntryCountReturned < totalObjs);

		return results.toArray(new OpiSaOpenDbEntry[results.size()]);
	}

	/**
	* Returns information based on an input range.
	* This method returns information on all database entries for a user identification
	* that is defined in the enter clause.
	* Information is returned in partial chunks if the user is
	* requesting more information than the connection packet
	* size will allow.
	* @param aIdent
	* @param aStatus
	*/
	public OpiSaSignonEntry[] saGetSignons(String aIdent, int aStatus)
		throws OpiException
	{
		this.mAssertSASignedOn();

		// 650000 / 955 = 680 is capped to 511, while 130000 / 975 = 133 and 32000 / 975 = 32 are
		// sent unchanged.
		int maxEntryCountAllowed =
			Math.min(511, mMaxDatabuffSize / mSaMaxSignonDblc);

		final List<OpiSaSignonEntry> results =
			new ArrayList<OpiSaSignonEntry>(511);

		int totalEntryCountReturned = 0;
		int startingIndexOfEntries = 0;
		int totalObjs;
		do
		{
			AsnOpiPacket p = new AsnOpiPacket(16781417, 6,
									getCharacterEncoding());

			p.setString(1, aIdent);
			p.setInteger(2, aStatus);
			p.setInteger(3, maxEntryCountAllowed);
			p.setInteger(4, mMaxDatabuffSize);
			p.setInteger(5, startingIndexOfEntries);

			AsnOpiPacket ret = this.mProcess(p);

			int objsRead = ret.getInteger(3);
			totalObjs = ret.getInteger(4);
			byte[] buf = ret.getBytes(1);

			if (gLog.isTraceEnabled())
			{
				int bytesUsed = ret.getInteger(2);
				gLog.trace("Databuff bytes used = " + bytesUsed);
				gLog.trace("Databuff object returned count = " + objsRead);
				gLog.trace("Databuff total object count = " + totalObjs);
				BerOpiBuffer.log(gLog, buf, objsRead, mConn.isPadded());
			}

			mUnpackBuffer(buf, startingIndexOfEntries, totalObjs, "SignonEntry", results);

			totalEntryCountReturned += objsRead;
			startingIndexOfEntries = totalEntryCountReturned;
		} while (totalEntryCountReturned < totalObjs);

		return results.toArray(new OpiSaSignonEntry[results.size()]);
	}

	/**
	* Returns the system parameters.
	*/
	public OpiSaSysgenEntry[] saGetSysgens()
		throws OpiException
	{
		this.mAssertSASignedOn();

		AsnOpiPacket p = new AsnOpiPacket(16781423, 2,
									getCharacterEncoding());

		// One request with no paging. Everything in the buffer is decoded into a list presized to
		// the expected parameter count: 47 above version 10, 52 otherwise.
		p.setInteger(1, mMaxDatabuffSize);

		AsnOpiPacket ret = this.mProcess(p);

		int objsRead = ret.getInteger(3);
		int totalObjs = ret.getInteger(4);
		byte[] buf = ret.getBytes(1);

		if (gLog.isTraceEnabled())
		{
			int bytesUsed = ret.getInteger(2);
			gLog.trace("Databuff bytes used = " + bytesUsed);
			gLog.trace("Databuff object returned count = " + objsRead);
			gLog.trace("Databuff total object count = " + totalObjs);
			BerOpiBuffer.log(gLog, buf, objsRead, mConn.isPadded());
		}

		final List<OpiSaSysgenEntry> results =
			new ArrayList<OpiSaSysgenEntry>(mSysgenParmCnt);

		mUnpackBuffer(buf, 0, totalObjs, "SysgenEntry", results);

		return results.toArray(new OpiSaSysgenEntry[results.size()]);
	}

	/**
	* Returns information based on an input range.
	* This method returns the value of records in the USR_USER_TABLE where the
	* enter clause is defined using a wildcard. Information
	* is returned in partial chunks if the user is requesting
	* more information than the connection packet size will allow.
	* @param aIdent
	*/
	public OpiSaUserEntry[] saGetUsers(String aIdent)
		throws OpiException
	{
		this.mAssertSASignedOn();

		// With the buffer sizes set at connect the cap is never reached: 650000 / 315 = 2063.
		int maxEntryCountAllowed =
			Math.min(Opi.MAX_USERS_IN_SYSTEM, mMaxDatabuffSize / mSaMaxUserDblc);

		final List<OpiSaUserEntry> results =
			new ArrayList<OpiSaUserEntry>(Opi.MAX_USERS_IN_SYSTEM);

		int totalEntryCountReturned = 0;
		int startingIndexOfEntries = 0;
		int totalObjs;
		do
		{
			AsnOpiPacket p = new AsnOpiPacket(16781420, 5,
									getCharacterEncoding());

			p.setString(1, aIdent);
			p.setInteger(2, maxEntryCountAllowed);
			p.setInteger(3, mMaxDatabuffSize);
			p.setInteger(4, startingIndexOfEntries);

			AsnOpiPacket ret = this.mProcess(p);

			int objsRead = ret.getInteger(3);
			totalObjs = ret.getInteger(4);
			byte[] buf = ret.getBytes(1);

			if (gLog.isTraceEnabled())
			{
				int bytesUsed = ret.getInteger(2);
				gLog.trace("Databuff bytes used = " + bytesUsed);
				gLog.trace("Databuff object returned count = " + objsRead);
				gLog.trace("Databuff total object count = " + totalObjs);
				BerOpiBuffer.log(gLog, buf, objsRead, mConn.isPadded());
			}

			mUnpackBuffer(buf, startingIndexOfEntries, totalObjs, "UserEntry", results);

			totalEntryCountReturned += objsRead;
			startingIndexOfEntries = totalEntryCountReturned;
		} while (totalEntryCountReturned < totalObjs);

		return results.toArray(new OpiSaUserEntry[results.size()]);

	}

	/**
	* Adds a user to the system
	* @param aEntry the user information to add
	*/
	public void saAddUser(OpiSaUserEntry aEntry)
		throws OpiException
	{
		this.mAssertSASignedOn();

		AsnOpiPacket p = new AsnOpiPacket(16781411, 6,
									getCharacterEncoding());

		p.setString(1, aEntry.getUserName());
		p.setString(2, aEntry.getUserPassword());
		p.setString(3, aEntry.getAccountNumber());
		p.setInteger(4, aEntry.getSignonPrivileges());
		p.setInteger(5, aEntry.getSignonLimit());

		this.mProcess(p);
	}

	/**
	* Changes user information.
	* @param aEntry
	*/
	public void saEditUser(OpiSaUserEntry aEntry)
		throws OpiException
	{
		this.mAssertSASignedOn();

		AsnOpiPacket p = new AsnOpiPacket(16781427, 7,
									getCharacterEncoding());

		// 15 = all fields, 1 = password only, 14 = all fields except password
		int selection;
		// A password "x" with an empty account, privileges 0 and limit 0 gives 1. The same
		// password plus an account gives 15. An empty password gives 14, whatever else is set.
		if (aEntry.getUserPassword().length() > 0)
		{
			if (aEntry.getAccountNumber().length() > 0 ||
					aEntry.getSignonPrivileges() != 0 ||
					aEntry.getSignonLimit() != 0)
			{
				selection = 15;
			}
			else
				selection = 1;
		}
		else
			selection = 14;

		p.setString(1, aEntry.getUserName());
		p.setInteger(2, selection);
		p.setString(3, aEntry.getUserPassword());
		p.setString(4, aEntry.getAccountNumber());
		p.setInteger(5, aEntry.getSignonPrivileges());
		p.setInteger(6, aEntry.getSignonLimit());

		this.mProcess(p);
	}

	/**
	* Deletes a user from the USR_USER_TABLE table.
	* @param aEntry
	*/
	public void saDeleteUser(OpiSaUserEntry aEntry)
		throws OpiException
	{
		this.mAssertSASignedOn();

		AsnOpiPacket p = new AsnOpiPacket(16781412, 2,
									getCharacterEncoding());

		p.setString(1, aEntry.getUserName());

		this.mProcess(p);
	}

	/**
	* Adds, modifies or deletes database authorization information for
	* the named user
	* @param aEntry class to hold authorized entries
	*/
	public void saPutAuthorization(OpiSaAuthorizationEntry aEntry)
		throws OpiException
	{
		this.mAssertSASignedOn();

		AsnOpiPacket p = new AsnOpiPacket(16781413, 8,
			getCharacterEncoding());

		p.setString(1, aEntry.getUserName());
		p.setString(2, aEntry.getDatabaseName());
		p.setString(3, aEntry.getModelName());
		p.setInteger(4, aEntry.getPrivileges());
		p.setInteger(5, aEntry.getPriority());
		p.setInteger(6, aEntry.getReadAccessCode());
		p.setInteger(7, aEntry.getWriteAccessCode());

		this.mProcess(p);
	}

	/**
	* Removes a user's database authorization information.
	* @param aEntry
	*/
	public void saDeleteAuthorization(OpiSaAuthorizationEntry aEntry)
		throws OpiException
	{
		this.mAssertSASignedOn();

		AsnOpiPacket p = new AsnOpiPacket(16781414, 4,
									getCharacterEncoding());

		p.setString(1, aEntry.getUserName());
		p.setString(2, aEntry.getDatabaseName());
		p.setString(3, aEntry.getModelName());

		this.mProcess(p);
	}

	/**
	* Edits the system parameters in SYS_SYSGENS.
	* If the user is modifying integer fields, then the current integer value
	* should be populated. If the user is modifying string fields, then the
	* current string value should be populated.
	* @param aEntry a SYS_SYSGENS object
	*/
	public void saEditSysgen(OpiSaSysgenEntry aEntry)
		throws OpiException
	{
		this.mAssertSASignedOn();

		AsnOpiPacket p = new AsnOpiPacket(16781424, 4,
									getCharacterEncoding());

		// The public parameter id is translated through Opi.SYSGEN_ID_TO_INTERNAL_ID. An id
		// missing from that map gives null there and a NullPointerException before anything is
		// sent.
		p.setInteger(1, Opi.SYSGEN_ID_TO_INTERNAL_ID.get(new Integer(aEntry.getParameterID())).intValue());
		p.setInteger(2, aEntry.getIntegerValueCurrent());
		p.setString(3, aEntry.getStringValueCurrent());

		this.mProcess(p);
	}

	/**
	* Edits the system parameters in SYS_DATABASE.
	* @param aEntry a SYS_DATABASE object
	* @param aOperation a value indicating the database operation to perform
	*             when updating database entries in SYS_DATABASE. Permitted
	*             values are as follows:
	* <p><ul>
	* <li>Add = 0x1; <ul> <li> Add a Database Entry</li> <li> Only Fetch/Store_DBMS_ID=0
	*        or non-existant databases can be added </li> <li> Database
	*        created in SYS_DATABASE after which you can activate it
	*         </li></ul></li>
	* <li>Activate = 0x2; <ul><li>Activate a Closed Database with Info</li>
	*        <li>Call GetDatabases for the non-bracketed DDB file spec </li>
	*        <li> DDBFile In the non-active entry in SYS_DATABASE is used to
	*        activate the database for use by your server </li> <li> db in
	*        this format CREATE,UPDATE, NOLOGGING</li> </ul></li>
	* <li>Deactivate = 0x04; <ul><li>Deactivate an Open Database</li> <li> You can
	*        deactivate the database at any time
	* If default database, you are forced to redo an activate for any
	* database </ul></li>
	* <li>Delete = 0x8u;<ul><li>Delete a Non-active Database Entry (Database Closed)
	*        </li></ul></li>
	* </ul></p>
	* @see OpiSaDatabaseEntry
	*/
	public void saEditDatabaseEntry(
		OpiSaDatabaseEntry aEntry,
		int aOperation)
		throws OpiException
	{
		this.mAssertSASignedOn();

		AsnOpiPacket p = new AsnOpiPacket(16781426, 14,
									getCharacterEncoding());

		p.setString(1, aEntry.getDatabaseName());
		p.setInteger(2, aOperation);
		// ddbf
		p.setString(3, aEntry.getOwnerName());
		p.setString(4, aEntry.getAccountNumber());
		p.setString(5, aEntry.getDDBFileDescriptor());
		p.setInteger(6, aEntry.getPriority());
		p.setString(7, aEntry.getKernelName());
		// Field 8 is always 0. Status bits map to fields 9 to 13 as 0x1, 0x2, 0x10, 0x4 and 0x20,
		// not in ascending bit order, so a status of 0x12 sets fields 10 and 11.
		p.setInteger(8, 0);
		// db status flags
		p.setBoolean(9, (aEntry.getStatus() & Opi.DB_STATUS_SALOCK) == Opi.DB_STATUS_SALOCK);
		p.setBoolean(10, (aEntry.getStatus() & Opi.DB_STATUS_DEACT) == Opi.DB_STATUS_DEACT);
		p.setBoolean(11, (aEntry.getStatus() & Opi.DB_STATUS_DMR) == Opi.DB_STATUS_DMR);
		p.setBoolean(12, (aEntry.getStatus() & Opi.DB_STATUS_REMOTE) == Opi.DB_STATUS_REMOTE);
		p.setBoolean(13, (aEntry.getStatus() & Opi.DB_STATUS_READ) == Opi.DB_STATUS_READ);

		this.mProcess(p);
	}

	/**
	* Determines the user type using the USR_USER_TABLE and
	* returns it to the caller.
	*/
	public OpiSaPrivileges saCheckPrivileges() throws OpiException
	{
		this.mAssertSASignedOn();

		AsnOpiPacket p = new AsnOpiPacket(16781425, 1,
									getCharacterEncoding());
		p = this.mProcess(p);

		return new OpiSaPrivileges(p.getBoolean(1), p.getBoolean(2), p.getBoolean(3));
	}

	/**
	* A unique remote file opened for writing.
	*/
	public static class OpiRemoteTempFile
	{
		private OpiConnection mConnection;
		private String mFileName;
		private int mFileIndex;
		private String mCharacterEncoding;

		OpiRemoteTempFile(OpiConnection aConnection, String aFileName, int aFileIndex,
				String aCharacterEncoding)
		{
			mConnection = aConnection;
			mFileName = aFileName;
			mFileIndex = aFileIndex;
			mCharacterEncoding = aCharacterEncoding;
		}

		public String getFileName()
		{
			return mFileName;
		}

		public OutputStream getFileOutputStream() throws OpiException
		{
			// Each call wraps the same remote handle in a new stream.
			return new RemoteFileOutputStream(mConnection, mFileIndex);
		}

		public Writer getFileWriter() throws OpiException
		{
			OutputStream os = getFileOutputStream();
			try
			{
				return CharacterEncoder.toWriter(os, mCharacterEncoding);
			}
			catch (UnsupportedEncodingException e)
			{
				throw new OpiLocalException(54216, e.getMessage());
			}
		}
	}

	private static class ExceptionStatusEntry implements OpiStatusEntry
	{
		/**
		 * Reports a failure to fetch status entries in the same shape as a server entry. Only the
		 * code and message carry information; the positions and error type are 0, and the field
		 * name is null.
		 */
		private int mStatus;
		private String mMessage;

		ExceptionStatusEntry(String aMessage, int aStatus)
		{
			mMessage = aMessage;
			mStatus = aStatus;
		}

		public int getStatusCode()
		{
			return mStatus;
		}

		public int getSubfieldNumber()
		{
			return 0;
		}

		public int getStartChar()
		{
			return 0;
		}

		public int getEndChar()
		{
			return 0;
		}

		public int getErrorType()
		{
			return 0;
		}

		public String getFieldName()
		{
			return null;
		}

		public String getMessageText()
		{
			return mMessage;
		}
	}
}
