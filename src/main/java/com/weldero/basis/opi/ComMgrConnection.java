/*
 * Keeps one client socket connection that speaks the DCNP framed protocol. The constructor opens
 * the socket and buffered data streams, connect runs authentication and then the INIT exchange,
 * and processData encodes an ASN packet, passes the bytes to subclass send and receive hooks, and
 * decodes the reply. Subclasses supply the ID and INIT sizes, the extended INIT fields, the data
 * framing and the receiver start and stop. mConnectionGuard's write side is taken by connect and
 * close, and its read side by requests. Stream writes and reads are serialized on mOut and mIn.
 * The server's csid chooses the character encoding and whether data is padded.
 */
package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.ber.BerInteger;
import com.weldero.basis.util.Finalizers;
import com.vizdom.util.CharacterEncoder;
import com.vizdom.util.Toolbox;
import com.vizdom.util.UnreachableCodeException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.HashSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * ComMgrConnection encapsulates the basic DCNP protocol itself.
 */

abstract class ComMgrConnection {
    protected static final Logger gLog = Logger.getLogger(ComMgrConnection.class);
    /**
     * Separate logger name, so full request and response dumps can be switched on apart from the
     * class's own trace output.
     */
    protected static final Logger gRpcLog = Logger.getLogger("com.weldero.basis.opi.OPIRPC");

    /**
     * Each socket the constructor opens is added here, and mClose removes it again; all access
     * synchronizes on the set itself.
     */
    private static final HashSet<Socket> gLiveSockets = new HashSet<Socket>();

    public static final int COMM_VERSION_V1 = 1;
    public static final int COMM_VERSION_V2 = 2;

    /**
     * Turns a configured password into plain text by encryption type, matched ignoring case.
     * "BASIC" means base64 text: it is decoded to bytes, decrypted in place when dec is true, and
     * mapped one byte per char. "NONE" returns the input unchanged. Any other type, including
     * null, fails with 54227. Failures are collected in ex and thrown once at the end, after the
     * stack trace is trimmed.
     */
    public static String getPassword(String password, String encryptionType, boolean dec) throws OpiException {
        Throwable ex = null;
        if ("BASIC".equalsIgnoreCase(encryptionType)) {
            try {
                byte[] bBuf = Toolbox.base64ToBytes(password);
                if (dec) {
                    // Decryption is sized to the decoded byte count and runs in place, so bBuf
                    // holds plain bytes afterwards.
                    RotorEncrypter.getPasswordEncrypter(bBuf.length).decrypt(bBuf, 0, bBuf.length);
                }
                // ISO8859_1 maps each byte 0-255 to the char of the same value, so
                // mProcessAuthentication gets the identical bytes back when it encodes with
                // ISO-8859-1.
                return new String(bBuf, "ISO8859_1");
            } catch (OpiException oEx) {
                ex = oEx;
            } catch (IllegalArgumentException iaEx) {
                // An IllegalArgumentException raised while decoding or decrypting is reported as
                // local error 54228, not passed on.
                ex = new OpiLocalException(54228);
            } catch (UnsupportedEncodingException ueEx) {
                //ISO8859_1 must be there
                ex = new UnreachableCodeException();
            }
        } else if ("NONE".equalsIgnoreCase(encryptionType)) {
            return password;
        } else {
            ex = new OpiLocalException(54227, encryptionType);
        }
        // Now we "hide" the method from which we're throwing, to make the
        // stack trace nicer (i.e. for the audience of the exception, it
        // appears as if this method threw it)

        assert (ex != null) : ex;
        // Drops the first frame named getPassword and every frame above it, so the trace begins at
        // the caller. For example, [decrypt, getPassword, mProcessAuthentication, connect] becomes
        // [mProcessAuthentication, connect]. If no frame matches, the trace is left as it is.
        StackTraceElement[] elements = ex.getStackTrace();
        for (int i = 0, n = elements.length; i < n; i++) {
            StackTraceElement elt = elements[i];
            if (elt.getMethodName().equals("getPassword")) {
                StackTraceElement[] newElts = new StackTraceElement[elements.length - i - 1];
                System.arraycopy(elements, i + 1, newElts, 0, elements.length - i - 1);
                ex.setStackTrace(newElts);
                break;
            }
        }
        // OpiException is rethrown as declared, and every other value assigned to ex above goes
        // out through the RuntimeException cast.
        if (ex instanceof OpiException) {
            throw (OpiException) ex;
        } else {
            throw (RuntimeException) ex;
        }
    }

    /**
     * Returns the character encoding from the csid type. The OPIRPC daemon sends
     * its encoding in an integer called the csid. This method converts the csid
     * into the correct string to use with java.io.OutputStreamWriter.
     * @return - The encoding for the daemon
     * @throws OpiException
     */
    static String gGetCharacterEncoding(int csid, OpiProperties props) throws OpiException {
        // A non-blank opirpc.encoding property overrides the server's csid. A missing, empty or
        // whitespace-only value falls back to the csid table.
        String encoding = props.getProperty("opirpc.encoding");
        if (encoding != null && encoding.trim().length() != 0) {

        } else {
            encoding = gGetCharacterEncoding(csid);
        }
        if (gLog.isDebugEnabled()) {
            gLog.debug("Using the " + encoding + " character encoding as the server-side encoding.");
        }
        return encoding;
    }

    /**
     * Maps a server csid to a Java charset name. Any value with bit 0x2000 set is UTF-16 whatever
     * its other bits, so 0x3000 gives UTF-16BE and 0x2000 gives UTF-16LE. Any other value is
     * looked up in the fixed table below. For example, 37 and 137 both give Cp1140, and 23002
     * gives ISO8859_1.
     */
    private static String gGetCharacterEncoding(int csid) throws OpiException {
        // Unicode csid: bit 0x1000 selects big-endian
        if ((csid & 0x2000) == 0x2000) {
            if (gLog.isTraceEnabled())
                gLog.trace("v11 csid: " + Integer.toHexString(csid));

            return ((csid & 0x1000) == 0x1000) ?
                    "UTF-16BE" : "UTF-16LE";
        }

        String encoding = null;
        switch (csid) {
            // These three csids take whatever CharacterEncoder.getDefaultEncoding returns, not a
            // fixed name.
            case 20000:
            case 20001:
                encoding = CharacterEncoder.getDefaultEncoding();
                break;
            case 30000:
                encoding = CharacterEncoder.getDefaultEncoding();
                break;
            case 37:
            case 137:
                encoding = "Cp1140";
                break;
            case 273:
                encoding = "Cp1141";
                break;
            case 277:
                encoding = "Cp1142";
                break;
            case 278:
                encoding = "Cp1143";
                break;
            case 280:
                encoding = "Cp1144";
                break;
            case 284:
                encoding = "Cp1145";
                break;
            case 285:
                encoding = "Cp1146";
                break;
            case 297:
                encoding = "Cp1147";
                break;
            case 500:
                encoding = "Cp1148";
                break;
            case 23001:
                encoding = "DEC_MCS";
                break;
            case 23002:
                encoding = "ISO8859_1";
                break;
            case 23003:
                encoding = "Cp1252";
                break;
            case 23008:
                encoding = "HP_Roman8";
                break;
            case 23009:
                encoding = "Cp850";
                break;
            case 23010:
                encoding = "Europa_3";
                break;
            case 23011:
                encoding = "ISO8859_15";
                break;
            case 23012:
                encoding = "HP_Roman9";
                break;
            case 23013:
                encoding = "Cp858";
                break;
            case 23014:
                encoding = "MS874";
                break;
            case 23015:
                encoding = "UTF-16";
                break;
            case 23016:
                encoding = "Cp1250";
                break;
            case 23017:
                encoding = "Cp1251";
                break;
            case 23018:
                encoding = "Cp1253";
                break;
            case 23019:
                encoding = "Cp1254";
                break;
            case 23020:
                encoding = "Cp1255";
                break;
            case 23022:
                encoding = "Cp1257";
                break;
            case 23023:
                encoding = "ISO8859_2";
                break;
            case 23024:
                encoding = "ISO8859_7";
                break;
            default: {
                // An unlisted csid aborts the INIT exchange with 54214, carrying the csid in
                // decimal.
                throw new OpiLocalException(54214, new String[]{String.valueOf(csid)});
            }
        }
        return encoding;
    }

    /**
     * Cancel is sent as a bare 0xFFFF short in the length position, with no type byte after it,
     * unlike every other packet here.
     */
    protected static final short DCNP_CANCEL_PACKET = (short) -1;
    /**
     * Type byte that follows each 2-byte length. The one-byte authentication reply reuses INIT to
     * mean success and DATA to mean rejection.
     */
    protected static final byte DCNP_INIT_PACKET = (byte) 0;
    protected static final byte DCNP_DATA_PACKET = (byte) 1;
    protected static final byte DCNP_CLOSE_PACKET = (byte) 2;
    protected static final byte DCNP_ERROR_PACKET = (byte) 3;
    protected static final byte DCNP_HAIL_PACKET = (byte) 4;

    protected static final int DATA_PKT_HDR_SIZE = 10;
    protected static final int SUBS_DATA_PKT_HDR_SIZE = 2;
    protected static final int DATA_PKT_LC_SIZE = 2;

    protected static final short PROTOCOL_NONE = 0;
    protected static final short PROTOCOL_DCNP = 1;

    protected static final short ENCRYPT_TYPE_NONE = 0;
    protected static final short ENCRYPT_TYPE_BASIC = 1;

    protected static final short COMM_MAJOR_VERSION = 8;
    protected static final short COMM_MAJOR_VERSION_11 = 11;
    protected static final short COMM_MINOR_VERSION = 0;

    protected static final short API_MAJOR_VERSION = 8;
    protected static final short API_MAJOR_VERSION_11 = 11;
    protected static final short API_MINOR_VERSION = 0;

    protected static final short OS_UNDEFINED = 0;
    protected static final short OS_UNIX = 1;
    protected static final short OS_NT = 2;
    protected static final short OS_VMS = 4;
    protected static final short OS_LINUX = 7;

    /**
     * Held for a whole processData exchange, so only one request at a time is between its send and
     * its reply.
     */
    protected final Object mProcessDataLock = new Object();
    private final Object mHailExceptionLock = new Object();
    /**
     * Close and connect take the write side and processData, processCancel and getMessageText take
     * the read side, so teardown waits for in-flight requests.
     */
    protected final ReadWriteLock mConnectionGuard = new ReadWriteLock();

    protected Socket mSocket = null;
    protected DataInputStream mIn = null;
    protected DataOutputStream mOut = null;

    /**
     * Created only at the end of a successful connect; it stays null if connect fails earlier,
     * which mClose allows for.
     */
    private ComMgrHailer mHailer = null;
    /**
     * The first hailer failure not yet reported; it is set and cleared only under
     * mHailExceptionLock.
     */
    private OpiException mHailException = null;
    /**
     * mHailTimeout, mMaxPacketSize and mReadTimeout all come from the server's INIT reply, not
     * from the client's request.
     */
    private int mHailTimeout;
    protected int mMaxPacketSize;
    private int mReadTimeout;
    private String mCharacterEncoding;
    /**
     * Written into slot 0 of every outgoing packet by mEncodeData; setConId supplies it.
     */
    private BerInteger mConId;
    private boolean mIsConnected = false;
    /**
     * Becomes true once a UTF-16 encoding is chosen; nothing in this class sets it back to false.
     */
    private boolean mIsPadded;

    // Called as part of the concrete constructor
    // Establish the necessary input and output streams
    public ComMgrConnection(String host, int port) throws OpiException {
        try {
            // On an IOException here, construction fails with 54210. Because both streams are
            // buffered, every packet writer below must flush.
            mSocket = new Socket(host, port);
            synchronized (gLiveSockets) { gLiveSockets.add(mSocket); }
            mIn = new DataInputStream(new BufferedInputStream(mSocket.getInputStream()));
            mOut = new DataOutputStream(new BufferedOutputStream(mSocket.getOutputStream()));
        } catch (IOException ioEx) {
            throw new OpiLocalException(54210, ioEx);
        }
        Finalizers.logConstructor(this);
    }

    // Authenticate and send the OPI INIT packet
    // Start the receiver
    // Start the hailer
    public final void connect(OpiProperties props) throws OpiException {
        // The login timeout covers both authentication and INIT; for example, "30" sets a 30000 ms
        // socket read timeout. A missing or non-numeric property throws NumberFormatException from
        // parseInt.
        mConnectionGuard.beforeWrite();
        try {
            mSocket.setSoTimeout(Integer.parseInt(props.getProperty("opirpc.loginTimeout")) * 1000);

            try {
                mProcessAuthentication(props.getProperty("host.user"),
                        props.getProperty("host.password"),
                        props.getProperty("password.encryptionType"));
                mProcessInit(props);
            } catch (OpiException oEx) {
                // A failed authentication or INIT tears down the socket at once. mIsConnected is
                // still false, so a later close() does nothing.
                mClose();
                throw oEx;
            }
            mIsConnected = true;

            // Switches to the read timeout the server sent in INIT, converted from seconds to
            // milliseconds.
            mSocket.setSoTimeout(mReadTimeout * 1000);
            startReceiver();
            // The hailer gets mHailTimeout times 500; for example, a server value of 60 becomes
            // 30000.
            mHailer = new ComMgrHailer(this, mHailTimeout * 500);
        } catch (SocketException e) {
            throw new OpiLocalException(54210, e);
        } finally {
            mConnectionGuard.afterWrite();
        }
    }

    protected abstract int getIdLength();

    protected abstract int getInitPacketLength();

    protected abstract void sendExtendedInit(OpiProperties props) throws IOException, OpiException;

    protected abstract void readExtendedInit() throws IOException;

    protected abstract void startReceiver();

    protected abstract void stopReceiver();

    /**
     * Sends the client's INIT proposal and reads the server's reply. The reply's length must equal
     * the subclass's INIT length exactly, and its type must be INIT; otherwise the error carries a
     * dump of the bytes read. The server's hail timeout, packet size and read timeout then replace
     * the client's values, and its csid sets the encoding.
     */
    private void mProcessInit(OpiProperties props) throws OpiException {
        int PKT_LEN = getInitPacketLength();
        try {
            synchronized (mOut) {
                gLog.debug("Streams: sending INIT");
                int lReadTimeout = Integer.parseInt(props.getProperty("opirpc.timeout"));
                int lMaxPacketSize = Integer.parseInt(props.getProperty("opirpc.packetsize"));
                // The write timeout offered is twice the read timeout; for example, opirpc.timeout
                // 60 sends 60 and 120. writeShort keeps only the low 16 bits of each value.
                int lWriteTimeout = lReadTimeout * 2;

                int lNumSubsystems = 0;
                mOut.writeShort(PKT_LEN);
                mOut.writeByte(DCNP_INIT_PACKET);
                mOut.writeShort(lReadTimeout);
                mOut.writeShort(lMaxPacketSize);
                mOut.writeShort(lWriteTimeout);
                mOut.writeShort(lNumSubsystems);
                sendExtendedInit(props);
                mOut.flush();
            }
            synchronized (mIn) {
                gLog.debug("Streams: receiving INIT");
                int len = mIn.readShort();
                if (gLog.isDebugEnabled()) {
                    gLog.debug("Streams: reading INIT of " + len + " bytes.");
                }
                if (len != PKT_LEN) {
                    throw mBadPacketLength(DCNP_INIT_PACKET, len);
                }
                int type = mIn.readByte();
                if (type != DCNP_INIT_PACKET) {
                    throw mUnexpectedPacket(DCNP_INIT_PACKET, len, type);
                }
                // readShort is signed, so wire values above 32767 arrive as negative numbers.
                mHailTimeout = mIn.readShort();
                mMaxPacketSize = mIn.readShort();
                mReadTimeout = mIn.readShort();
                // A negative short widens with its sign. For example, 0xA000 becomes 0xFFFFA000,
                // which still has 0x2000 set and no 0x1000, giving UTF-16LE.
                short csid = mIn.readShort();
                // Resolving the encoding here also sets the BER module's encoding and the padding
                // flag used by every later data packet. An unknown csid or an unsupported charset
                // aborts connect, and connect then closes the socket.
                mSetCharacterEncoding(gGetCharacterEncoding(csid, props));

                readExtendedInit();
                if (gLog.isDebugEnabled()) {
                    gLog.debug("Server character set ID = " + csid + " (" + Integer.toHexString(csid) + ")");
                    gLog.debug("Server character encoding = " + mCharacterEncoding);

                    if (len > PKT_LEN && gLog.isTraceEnabled()) {
                        byte[] bBuf = new byte[len - PKT_LEN];
                        mIn.read(bBuf);
                        gLog.trace("rest = ");
                        gLog.trace(BerOpiBuffer.format(bBuf));
                    }
                }
            }
        } catch (IOException e) {
            throw new OpiLocalException(54210, e);
        }
        if (gLog.isTraceEnabled()) {
            gLog.trace("Server wanted a hail timeout of " + mHailTimeout);
            gLog.trace("Server wanted a packet size of " + mMaxPacketSize);
            gLog.trace("Server wanted a read timeout of " + mReadTimeout);
        }
    }

    /**
     * Sends a raw authentication block with no length prefix, then reads a one-byte reply. A null
     * user or password is sent as empty. The password is decrypted only when this is a
     * ComMgrConnectionV1.
     */
    private void mProcessAuthentication(String user, String password, String pwEncryptType) throws OpiException {
        int idLen = getIdLength();
        user = user == null ? "" : user;
        password = password == null ? "" : password;
        password = getPassword(password, pwEncryptType, this instanceof ComMgrConnectionV1);
        byte response;
        if (gLog.isDebugEnabled()) {
            gLog.debug("Sending authentication: " + user);
        }
        // A BASIC password is re-encoded as ISO-8859-1, so the decoded bytes go out unchanged.
        // Other passwords and the user name use the platform default charset.
        byte[] pwd = "BASIC".equalsIgnoreCase(pwEncryptType) ? password.getBytes(Charset.forName("ISO-8859-1")) : password.getBytes();
        // A field may use all idLen bytes. Each field has idLen + 1 bytes in the block, so at
        // least one zero byte always follows it.
        if (user.getBytes().length > idLen) {
            throw new OpiLocalException(54204);
        } else if (pwd.length > idLen) {
            throw new OpiLocalException(54205);
        }
        // For example, with idLen 32 the block is 66 bytes: the user starts at offset 0 and the
        // password at offset 33, and all unused bytes stay zero.
        byte pkt[] = new byte[2 * (idLen + 1)];
        byte[] userId = user.getBytes();
        System.arraycopy(userId, 0, pkt, 0, userId.length);
        System.arraycopy(pwd, 0, pkt, (idLen + 1), pwd.length);

        try {
            synchronized (mOut) {
                gLog.debug("Streams: sending authentication");
                mOut.write(pkt);
                mOut.flush();
            }
            synchronized (mIn) {
                gLog.debug("Streams: receiving authentication");
                response = mIn.readByte();
                switch (response) {
                    case DCNP_INIT_PACKET:
                        break; // Server responded - authentication is successful
                    case DCNP_DATA_PACKET:
                        throw new OpiLocalException(54206);
                    default:
                        // Any other reply byte becomes 54230 with a dump of that byte plus
                        // whatever input is already waiting.
                        throw mServerFailure(response);
                }
            }
        } catch (IOException e) {
            throw new OpiLocalException(54210, e);
        }
    }

    public final void setConId(int id) {
        // processData reads mConId for slot 0. With debug logging on, it also calls intValue on
        // it, so a request before setConId throws NullPointerException there.
        mConId = new BerInteger(id);
    }

    public final boolean isPadded() {
        return mIsPadded;
    }

    /**
     * Tears down only the first time after a successful connect. Clearing the flag before mClose
     * makes any repeat call a no-op.
     */
    public final void close() {
        Finalizers.logClose(this);
        mConnectionGuard.beforeWrite();
        try {
            if (mIsConnected) {
                mIsConnected = false;
                mClose();
            }
        } finally {
            mConnectionGuard.afterWrite();
        }
    }

    /**
     * The order of teardown is: stop the receiver, cancel the hailer, send CLOSE while mOut is
     * still open, close the input, the output and the socket, then remove the socket from the live
     * set. Each step logs and swallows its own exception, so later steps still run.
     */
    private void mClose() {
        Finalizers.logClosing(this);
        gLog.debug("Closing the connection...");
        stopReceiver();
        try {
            if (mHailer != null) {
                gLog.debug("Stopping the hailer...");
                mHailer.cancel();
                mHailer = null;
            }
        } catch (Exception ex) {
            gLog.warn("Caught exception stopping hailer", ex);
        }
        try {
            gLog.debug("Closing the server process...");
            mProcessClose();
        } catch (Exception ex) {
            gLog.warn("Error while closing server process", ex);
        }
        try {
            if (gLog.isDebugEnabled()) {
                gLog.debug("Closing the socket input stream...");
                // Unread input is dumped only when debug logging is on; otherwise it is dropped
                // when the stream closes.
                mCheckOverflow("Data left during close");
            }
            mIn.close();
        } catch (Exception ex) {
            gLog.warn("Caught exception closing socket input stream", ex);
        }
        try {
            gLog.debug("Closing the socket output stream...");
            mOut.close();
        } catch (Exception ex) {
            gLog.warn("Caught exception closing socket output stream", ex);
        }
        mOut = null;
        try {
            gLog.debug("Closing the socket...");
            mSocket.close();
            gLog.debug("Closed.");
        } catch (Exception ex) {
            gLog.warn("Caught exception closing socket", ex);
        }
        // Removal happens even when socket.close failed, so the set never keeps a socket this
        // method has handled.
        synchronized (gLiveSockets) { gLiveSockets.remove(mSocket); }
        mSocket = null;
    }

    private void mProcessClose() throws OpiException {
        try {
            synchronized (mOut) {
                gLog.debug("Streams: sending CLOSE");
                // A length of 1 covers only the type byte that follows. mSendHail uses the same
                // two-byte layout.
                mOut.writeShort(1); // There is no data
                mOut.writeByte(DCNP_CLOSE_PACKET);
                mOut.flush();
            }
        } catch (IOException e) {
            throw new OpiLocalException(54210, e);
        }
    }

    protected final void mSendHail() throws IOException {
        // Synchronizing on mOut keeps a hail from landing in the middle of a packet another thread
        // is writing, and the flush is needed because the stream is buffered.
        synchronized (mOut) {
            gLog.debug("Streams: sending HAIL");
            mOut.writeShort(1); // There is no data
            mOut.writeByte(DCNP_HAIL_PACKET);
            mOut.flush();
        }
    }

    public abstract void processHail();

    /**
     * Keeps only the first failure. Later ones arriving before it is cleared are dropped without
     * being logged.
     */
    protected final void mSetHailException(OpiException ex) {
        synchronized (mHailExceptionLock) {
            if (mHailException == null) // Only report the first exception
            {
                mHailException = ex;
                gLog.warn("Hailer caught an exception", mHailException);
            }
        }
    }

    /**
     * Rethrows the stored failure and clears it, so each hail failure reaches exactly one caller
     * of processData or processCancel.
     */
    private void mClearHailException() throws OpiException {
        synchronized (mHailExceptionLock) {
            if (mHailException != null) {
                gLog.warn("Throwing a hailer exception", mHailException);
                OpiException ex = mHailException;
                mHailException = null;
                throw ex;
            }
        }
    }

    protected abstract void checkReceiveException() throws OpiException;

    /**
     * Takes only the read lock and not mProcessDataLock, so a cancel can go out while processData
     * is still waiting for its reply. A pending hail failure is thrown before the connected check.
     */
    public final void processCancel() throws OpiException {
        mConnectionGuard.beforeRead();
        try {
            mClearHailException();
            mAssertConnected();
            try {
                mProcessCancel();
            } catch (IOException ex) {
                throw new OpiLocalException(54210, ex);
            }
        } finally {
            mConnectionGuard.afterRead();
        }
    }

    /**
     * Synchronizing on mOut makes the cancel short fall between packets, never inside one.
     */
    private void mProcessCancel() throws IOException {
        synchronized (mOut) {
            gLog.debug("Streams: sending CANCEL");
            mOut.writeShort(DCNP_CANCEL_PACKET); // There is no data
            mOut.flush();
        }
    }

    /**
     * Returns the exception rather than throwing it, so callers write "throw mServerFailure(...)".
     * For example, reply byte 0x05 with two bytes waiting builds a 3-byte dump.
     */
    protected final OpiLocalException mServerFailure(int response) throws IOException {
        byte[] rest = mCheckOverflow("Invalid authentication response");
        byte[] buffer = new byte[rest.length + 1];
        buffer[0] = (byte) (response & 0xff);
        System.arraycopy(rest, 0, buffer, 1, rest.length);
        return new OpiLocalException(54230,
                new String[]{BerOpiBuffer.format(buffer)});
    }

    /**
     * Rebuilds the two length bytes big-endian, because readShort has already consumed them. For
     * example, len 300 gives 0x01 0x2C, and -1 gives 0xFF 0xFF.
     */
    protected final OpiLocalException mBadPacketLength(int packetType, int len) throws IOException {
        byte[] rest = mCheckOverflow("Data after invalid packet length");
        byte[] buffer = new byte[2 + rest.length];
        buffer[0] = (byte) ((len >> 8) & 0xff);
        buffer[1] = (byte) (len & 0xff);
        System.arraycopy(rest, 0, buffer, 2, rest.length);
        return new OpiLocalException(54202,
                new String[]{String.valueOf(packetType), String.valueOf(len),
                        BerOpiBuffer.format(buffer)});
    }

    /**
     * Same dump as mBadPacketLength, plus the type byte. The message parameters are the expected
     * type and the actual type; the length appears only in the dump.
     */
    protected final OpiLocalException mUnexpectedPacket(int packetType, int len, int type) throws IOException {
        byte[] rest = mCheckOverflow("Data after invalid packet type");
        byte[] buffer = new byte[3 + rest.length];
        buffer[0] = (byte) ((len >> 8) & 0xff);
        buffer[1] = (byte) (len & 0xff);
        buffer[2] = (byte) (type & 0xff);
        System.arraycopy(rest, 0, buffer, 3, rest.length);
        return new OpiLocalException(54201,
                new String[]{String.valueOf(packetType), String.valueOf(type),
                        BerOpiBuffer.format(buffer)});
    }

    /**
     * Reads whatever input is available at once and returns it, logged at debug. When nothing is
     * waiting, it returns an empty array. The array is sized by the first available() call.
     */
    protected final byte[] mCheckOverflow(String prefix) throws IOException {
        byte[] bBuf = new byte[mIn.available()];
        if (mIn.available() > 0) {
            gLog.debug(prefix + ":");
            synchronized (mIn) {
                mIn.read(bBuf);
                gLog.debug("length = " + bBuf.length + " bytes");
                gLog.debug(BerOpiBuffer.format(bBuf));
            }
        }
        return bBuf;
    }

    protected abstract void mSendData(byte[] reqData) throws IOException, OpiException;

    protected abstract byte[] mReceiveData(boolean nonFatal) throws OpiException, IOException;

    /**
     * Writes the connection id into slot 0 of the caller's packet, so the request object is
     * changed, then serializes it with the current padding flag. A failure is reported as 54211.
     */
    private byte[] mEncodeData(AsnOpiPacket data) throws OpiException {
        try {
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            data.setAsnObject(0, mConId);
            data.writeTo(bOut, mIsPadded);
            return bOut.toByteArray();
        } catch (IOException ioEx) {
            throw new OpiLocalException(54211, ioEx);
        }
    }

    private byte[] mSendAndReceiveData(byte[] reqData, BerIdentifier reqId) throws OpiException {
        try {
            mSendData(reqData);
            // nonFatal is true only when the request id equals the id getMessageText builds its
            // packet with.
            return mReceiveData(BerOpiModule.getOpiId(reqId) == 16781353);
        } catch (InterruptedIOException ioExc) {
            gLog.warn("cleaning up after a read timeout", ioExc);
            try {
                mProcessCancel();
            } catch (Exception e) {
                // best effort only
                gLog.warn("Error cleaning up after a read timeout", e);
            }
            throw new OpiLocalException(54219);
        } catch (IOException ioEx) {
            throw new OpiLocalException(54210, ioEx);
        }
    }

    private AsnOpiPacket mDecodeData(byte[] respData) throws OpiException {
        try {
            // The cast assumes the top-level decoded object is an AsnOpiPacket. A decode
            // IOException is reported as 54212.
            return (AsnOpiPacket) BerOpiModule.getInstance().readFrom(new ByteArrayInputStream(respData), mIsPadded);
        } catch (IOException ioEx) {
            throw new OpiLocalException(54212, ioEx);
        }
    }

    public final AsnOpiPacket processData(AsnOpiPacket data) throws OpiException {
        mConnectionGuard.beforeRead();
        try {
            synchronized (mProcessDataLock) {
                // Stored hail and receiver failures are checked before the connected check, so a
                // broken connection reports its real cause rather than a generic not-connected
                // error.
                mClearHailException();
                checkReceiveException();
                mAssertConnected();
                if (gLog.isDebugEnabled()) {
                    gLog.debug("Request type = " + data.getIdentifier());
                    gLog.debug("Conn ID = " + mConId.intValue() + " on " + mSocket);
                }

                byte[] reqData = mEncodeData(data);
                if (gRpcLog.isTraceEnabled()) {
                    gRpcLog.trace("---------- BEGIN REQUEST ----------");
                    gRpcLog.trace(BerOpiBuffer.format(reqData));
                    gRpcLog.trace("----------- END REQUEST -----------");
                }
                if (gLog.isTraceEnabled()) {
                    BerOpiBuffer.read(gLog, reqData, mIsPadded);
                }

                byte[] respData = mSendAndReceiveData(reqData, data.getIdentifier());
                // Dropping each buffer as soon as it is used lets a large request or response be
                // collected while the later steps run.
                reqData = null;
                if (gRpcLog.isTraceEnabled()) {
                    gRpcLog.trace("---------- BEGIN RESPONSE ----------");
                    gRpcLog.trace(BerOpiBuffer.format(respData));
                    gRpcLog.trace("----------- END RESPONSE -----------");
                }
                if (gLog.isTraceEnabled()) {
                    BerOpiBuffer.read(gLog, respData, mIsPadded);
                }

                data = mDecodeData(respData);
                respData = null;

                if (gLog.isDebugEnabled()) {
                    gLog.debug("Response type = " + data.getIdentifier());
                }
                // The reply is a new packet; the caller's request keeps the connection id written
                // into its slot 0.
                return data;
            }
        } finally {
            mConnectionGuard.afterRead();
        }
    }

    protected final void mAssertConnected() throws OpiException {
        if (!mIsConnected) {
            // Raised before connect succeeds and after close.
            throw new OpiLocalException(54207);
        }
    }

    /**
     * Asks the server for the text of a message id. It builds a 3-slot packet in the session
     * encoding, with slot 0 left for the connection id, slot 1 holding the id and slot 2 an empty
     * string. It returns reply slot 1 when the return code is 0, and null otherwise.
     */
    public final String getMessageText(int messageId) throws OpiException {
        mConnectionGuard.beforeRead();
        try {
            mAssertConnected();
            AsnOpiPacket reqPkt = new AsnOpiPacket(16781353,
                    3, mCharacterEncoding);
            reqPkt.setInteger(1, messageId);
            reqPkt.setString(2, "");

            // processData takes the read side of mConnectionGuard again while this method already
            // holds it.
            AsnOpiPacket respPkt = processData(reqPkt);
            AsnOpiStatus status = AsnOpiStatus.getStatus(respPkt);
            String messageText = null;
            if (status.getReturnCode() == 0) {
                messageText = respPkt.getString(1);
            } else if (gLog.isDebugEnabled()) {
                gLog.debug("getMessageText got " + status.getDetailCode());
            }
            return messageText;
        } finally {
            mConnectionGuard.afterRead();
        }
    }

    final String mGetCharacterEncoding() {
        return mCharacterEncoding;
    }

    final void mSetCharacterEncoding(String characterEncoding) throws OpiException {
        try {
            // The module is updated first, so an unsupported name throws 54216 and leaves
            // mCharacterEncoding as it was.
            BerOpiModule.getInstance().setCharacterEncoding(characterEncoding);
        } catch (UnsupportedEncodingException ex) {
            if (gLog.isEnabledFor(Level.WARN)) {
                gLog.warn("Server character encoding '" + characterEncoding + "' is unsupported on this client.");
            }
            throw new OpiLocalException(54216, characterEncoding);
        }
        mCharacterEncoding = characterEncoding;

        // Any name starting with UTF-16 turns padding on, including plain "UTF-16" from csid 23015
        // and overrides such as "UTF-16LE".
        if (mCharacterEncoding.startsWith("UTF-16")) {
            mIsPadded = true;
        }
    }
}
