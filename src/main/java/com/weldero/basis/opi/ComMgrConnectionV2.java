/*
 * Runs the encrypted protocol, in which a ComMgrReceiver thread owns all reads. receivePackets is
 * called in a loop, reads one packet and hands it over through shared fields guarded by
 * mReceiveDataLock or mReceiveHailLock, waking the thread blocked in mReceiveData or mReceiveHail.
 * The handshake first sends version and encryption settings, choosing a RotorEncrypter or none
 * from opirpc.encryptionType. That encrypter then transforms outgoing and incoming data chunks in
 * place. A receive failure is stored once and both waiters are woken, so pending and later data
 * calls rethrow it instead of blocking.
 */
package com.weldero.basis.opi;

import com.vizdom.util.UnreachableCodeException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Communication Manager connection implementation for an encrypted connection.
 */
final class ComMgrConnectionV2 extends ComMgrConnection {
    private static final Logger gLog = Logger.getLogger(ComMgrConnectionV2.class);

    /**
     * Maps opirpc.encryptionType, ignoring case: BASIC gives a new RotorEncrypter and NONE gives
     * null. Any other value, including a missing property, throws OpiLocalException 54227 carrying
     * the value.
     */
    private static RotorEncrypter gGetEncrypter(OpiProperties properties) throws OpiException {
        String encryptionType = properties.getProperty("opirpc.encryptionType");
        if ("BASIC".equalsIgnoreCase(encryptionType)) {
            RotorEncrypter encrypter = new RotorEncrypter();
            if (gLog.isDebugEnabled()) {
                gLog.debug("Using basic packet encryption.");
            }
            return encrypter;
        } else if ("NONE".equalsIgnoreCase(encryptionType)) {
            gLog.debug("No packet encryption in use.");
            return null;
        }
        throw new OpiLocalException(54227, new String[]{encryptionType});
    }

    public ComMgrConnectionV2(String hostName, int softwarePort) throws OpiException {
        super(hostName, softwarePort);
    }

    protected int getIdLength() {
        return 32;
    }

    protected int getInitPacketLength() {
        return 27;
    }

    /**
     * Writes the version fields, then the encryption type and seeds. Release and high release are
     * 8 for a database major version below 11 and 11 otherwise, so major 10 sends 8 and major 12
     * sends 11. mEncrypter is chosen here, so data is sent and read unencrypted until this has
     * run.
     */
    protected void sendExtendedInit(OpiProperties properties) throws IOException, OpiException {
        int major;
        try {
            // Integer.parseInt also throws NumberFormatException when the property is missing.
            major = Integer.parseInt(properties.getProperty("database.version.major"));
        } catch (NumberFormatException e) {
            throw new UnreachableCodeException();
        }
        // VERSION_MINOR
        mOut.writeShort(1);
        if (major < 11) {
            // VERSION_RELEASE
            mOut.writeShort(8);
        } else {
            // VERSION_RELEASE
            mOut.writeShort(11);
        }
        // VERSION_UPDATE
        mOut.writeShort(0);
        if (major < 11) {
            // HI_VERSION_RELEASE
            mOut.writeShort(8);
        } else {
            // HI_VERSION_RELEASE
            mOut.writeShort(11);
        }
        // HI_VERSION_UPDATE
        mOut.writeShort(0);
        // BUILD_NUMBER
        mOut.writeShort(0);
        mEncrypter = gGetEncrypter(properties);
        if (mEncrypter != null) {
            // USE_ENCRYPTION
            mOut.writeShort(ENCRYPT_TYPE_BASIC);
            // TABLE_SEED
            mOut.writeShort(mEncrypter.getTableSeed());
            // ENCODE_SEED
            mOut.writeShort(mEncrypter.getEncodeSeed());
        } else {
            // USE_ENCRYPTION
            mOut.writeShort(ENCRYPT_TYPE_NONE);
            // TABLE_SEED
            mOut.writeShort(0);
            // ENCODE_SEED
            mOut.writeShort(0);
        }
    }

    /**
     * Consumes the server's part of the handshake. Five shorts are discarded, the platform is read
     * and only logged, and the three encryption shorts are discarded, so the server's encryption
     * fields are not compared with what was sent.
     */
    protected void readExtendedInit() throws IOException {
        mIn.readShort();
        mIn.readShort();
        mIn.readShort();
        mIn.readShort();
        mIn.readShort();
        // PLATFORM
        short serverOs = mIn.readShort();
        if (gLog.isDebugEnabled()) {
            String serverOsType;
            switch (serverOs) {
                case OS_UNDEFINED:
                    serverOsType = "undefined";
                    break;
                case OS_UNIX:
                    serverOsType = "Unix";
                    break;
                case OS_NT:
                    serverOsType = "Windows";
                    break;
                case OS_VMS:
                    serverOsType = "OpenVMS";
                    break;
                case OS_LINUX:
                    serverOsType = "Linux";
                    break;
                default:
                    serverOsType = "unknown";
                    break;
            }
            gLog.debug("Server OS = " + serverOsType + " (" + serverOs + ")");
        }
        // USE_ENCRYPTION
        mIn.readShort();
        // TABLE_SEED
        mIn.readShort();
        // ENCODE_SEED
        mIn.readShort();
    }

    protected void startReceiver() {
        mReceiver = new ComMgrReceiver(this);
    }

    /**
     * mReceiver is cleared before stop is called. receivePackets then sees null and treats the I/O
     * or runtime error caused by the shutdown as expected, without recording it. Exceptions from
     * stopping are only logged.
     */
    protected void stopReceiver() {
        try {
            if (mReceiver != null) {
                gLog.debug("Stopping the receiver...");
                ComMgrReceiver receiver = mReceiver;
                mReceiver = null;
                receiver.stop();
            }
        } catch (Exception e) {
            gLog.warn("Caught exception stopping receiver", e);
        }

    }

    /**
     * Waits once, up to 10 seconds, for receivePackets to flag a HAIL packet; an interrupt cuts
     * the wait short. Without the flag it throws status 54219. With the flag set, it resets the
     * flag so the next hail waits for a fresh reply.
     */
    protected void mReceiveHail() throws OpiException {
        synchronized (mReceiveHailLock) {
            if (!mHailResponseReceived)
                try {
                    mReceiveHailLock.wait(10000);
                } catch (InterruptedException ignore) {
                }
            if (!mHailResponseReceived)
                throw new OpiLocalException(54219);
            else
                mHailResponseReceived = false;
        }
    }

    /**
     * No data lock is needed here because the receiver thread routes HAIL and DATA packets to
     * separate waiters. Failures go to mSetHailException rather than being thrown.
     */
    public void processHail() {
        mConnectionGuard.beforeRead();
        try {
            mAssertConnected();
            gLog.debug("Hail!");
            mSendHail();
            mReceiveHail();
        } catch (IOException e) {
            mSetHailException(new OpiLocalException(54210, e));
            return;
        } catch (OpiException e) {
            mSetHailException(e);
            return;
        } finally {
            mConnectionGuard.afterRead();
        }
    }

    /**
     * Reads and dispatches one packet and returns whether the receiver should keep going: false
     * after a CLOSE packet or a recorded failure, true otherwise. Error packets other than 50071
     * set mDmstat and wake the data waiter. Status 50071 is dropped without waking anyone.
     */
    public boolean receivePackets() {
        boolean receiving = true;
        synchronized (mIn) {
            try {
                gLog.debug("Streams: receiving Packet");
                short packetLength = mIn.readShort();
                if (gLog.isDebugEnabled())
                    gLog.debug("Streams: reading Packet; length = " + packetLength);

                byte packetType = mIn.readByte();
                if (gLog.isDebugEnabled())
                    gLog.debug("Streams: packet type = " + packetType);

                if (packetType == DCNP_ERROR_PACKET) {
                    int dmstat = mIn.readInt();
                    if (gLog.isDebugEnabled())
                        gLog.debug("Streams: ERROR packet, dmstat = " + dmstat);

                    if (dmstat != 50071)
                        synchronized (mReceiveDataLock) {
                            mDataResponseReceived = true;
                            mDmstat = dmstat;
                            mReceiveDataLock.notify();
                        }
                } else if (packetType == DCNP_HAIL_PACKET) {
                    gLog.debug("Streams: HAIL packet");
                    if (packetLength != 1)
                        throw mBadPacketLength(DCNP_HAIL_PACKET, packetLength);

                    // The flag is set under the lock before notify, so a hail waiter that has not
                    // yet started waiting still sees the reply.
                    synchronized (mReceiveHailLock) {
                        mHailResponseReceived = true;
                        mReceiveHailLock.notify();
                    }
                } else if (packetType == DCNP_DATA_PACKET) {
                    gLog.debug("Streams: DATA packet");
                    // Uses the same layout as the synchronous read: the payload is the length
                    // field minus 8 header bytes. Each chunk is decrypted in place right after it
                    // is read, before pos moves past it.
                    int dataLength = packetLength - 10 + 2;
                    if (dataLength < 0)
                        throw mBadPacketLength(DCNP_DATA_PACKET, packetLength);

                    // PACKET_COUNTER
                    mIn.readByte();
                    int totalLength = mIn.readInt();
                    // RETRIES
                    mIn.readShort();
                    if (gLog.isDebugEnabled())
                        gLog.debug("Streams: data length = " + totalLength);

                    if (totalLength < dataLength)
                        throw mBadPacketLength(DCNP_DATA_PACKET, packetLength);

                    int pos = 0;
                    byte[] data = new byte[dataLength];
                    mIn.readFully(data, pos, dataLength);
                    if (mEncrypter != null)
                        mEncrypter.decrypt(data, pos, dataLength);
                    pos += dataLength;
                    while (pos < totalLength) {
                        packetLength = mIn.readShort();
                        dataLength = packetLength;
                        if (gLog.isDebugEnabled())
                            gLog.debug("Streams: reading SUBSEQUENT_DATA, length = " + dataLength);

                        if (dataLength < 0 || dataLength > totalLength - pos)
                            throw mBadPacketLength(DCNP_DATA_PACKET, packetLength);

                        data = gGrowBuffer(data, pos + dataLength, totalLength);
                        mIn.readFully(data, pos, dataLength);
                        if (mEncrypter != null)
                            mEncrypter.decrypt(data, pos, dataLength);
                        pos += dataLength;
                    }
                    if (gLog.isDebugEnabled() && mIn.available() > 0)
                        gLog.debug("Data available after read");

                    // The whole reassembled, decrypted message is published at once; mReceiveData
                    // takes it and clears mDataBuffer.
                    synchronized (mReceiveDataLock) {
                        mDataResponseReceived = true;
                        mDataBuffer = data;
                        mReceiveDataLock.notify();
                    }
                } else if (packetType == DCNP_CLOSE_PACKET) {
                    gLog.debug("Streams: CLOSE packet");
                    receiving = false;
                } else
                    throw mUnexpectedPacket(DCNP_DATA_PACKET, packetLength, packetType);
            } catch (InterruptedIOException e) {
                // A socket read timeout is recorded as status 54219 and stops the receiver.
                mSetReceiveException(new OpiLocalException(54219, e));
                receiving = false;
            } catch (IOException e) {
                // A null mReceiver means stopReceiver is shutting things down, so the error is
                // expected and not recorded.
                if (mReceiver == null) {
                    if (gLog.isDebugEnabled())
                        gLog.debug("Receiver shutting down; ignoring " + e);
                } else {
                    mSetReceiveException(new OpiLocalException(54210, e));
                }
                receiving = false;
            } catch (OpiException e) {
                mSetReceiveException(e);
                receiving = false;
            } catch (RuntimeException e) {
                // While the receiver is active, a runtime error propagates out of the receiver
                // thread. During shutdown it is ignored and receiving stays true, leaving
                // ComMgrReceiver's run flag to end the loop.
                if (mReceiver != null)
                    throw e;
                if (gLog.isDebugEnabled())
                    gLog.debug("Receiver shutting down; ignoring " + e);
            }
        }
        return receiving;
    }

    /**
     * Uses the same packet layout as the synchronous send, but each chunk is encrypted in place in
     * the caller's array just before it is written. When encryption is on, the array therefore
     * holds ciphertext afterwards.
     */
    protected void mSendData(byte[] data) throws IOException, OpiException {
        int pos = 0;
        int totalLength = data.length;
        int length = Math.min(totalLength, mMaxPacketSize - 10);
        int packetLength = 10 + length - 2;
        synchronized (mOut) {
            if (gLog.isDebugEnabled())
                gLog.debug("Streams: sending DATA; packet length = " + packetLength);

            mOut.writeShort(packetLength);
            mOut.writeByte(DCNP_DATA_PACKET);
            // PACKET_COUNTER
            mOut.writeByte(0);
            mOut.writeInt(totalLength);
            // RETRIES
            mOut.writeShort(0);
            if (mEncrypter != null)
                mEncrypter.encrypt(data, pos, length);
            mOut.write(data, pos, length);
            mOut.flush();
            totalLength -= length;
            pos += length;
            while (totalLength > 0) {
                length = Math.min(totalLength, mMaxPacketSize - 2);
                packetLength = length;
                if (gLog.isDebugEnabled())
                    gLog.debug("Streams: sending SUBSEQUENT_DATA; Packet length = " + packetLength);

                mOut.writeShort(packetLength);
                if (mEncrypter != null)
                    mEncrypter.encrypt(data, pos, length);
                mOut.write(data, pos, length);
                mOut.flush();
                totalLength -= length;
                pos += length;
            }
        }
    }

    /**
     * Waits, ignoring interrupts, until receivePackets or mSetReceiveException sets
     * mDataResponseReceived, then clears it for the next message. A stored server status wins and
     * is reset to 0 before throwing. Otherwise a recorded receive failure is rethrown, and only
     * then is the buffer handed over and cleared.
     */
    protected byte[] mReceiveData(boolean nonFatal) throws OpiException {
        byte[] dataBuffer;
        synchronized (mReceiveDataLock) {
            // Checked before waiting so that a connection whose receiver already failed throws at
            // once instead of blocking.
            checkReceiveException();
            while (!mDataResponseReceived)
                try {
                    mReceiveDataLock.wait();
                } catch (InterruptedException ignore) {
                }
            mDataResponseReceived = false;
            if (mDmstat != 0) {
                int dmstat = mDmstat;
                mDmstat = 0;
                if (nonFatal || dmstat == Opi.STAT_UNEXPECTED_PACKET)
                    throw new OpiLocalException(dmstat);
                else
                    throw new OpiRemoteException(this, dmstat);
            }
            // mSetReceiveException sets the flag without supplying a buffer, so the failure must
            // be checked again here.
            checkReceiveException();
            dataBuffer = mDataBuffer;
            mDataBuffer = null;
        }
        return dataBuffer;
    }

    private static byte[] gGrowBuffer(byte[] data, int required, int totalLength) {
        if (required <= data.length)
            return data;
        int newLength = Math.max(required, Math.min(totalLength, data.length * 2));
        return Arrays.copyOf(data, newLength);
    }

    /**
     * Only the first failure is kept and logged. Both flags are raised and both waiters woken, so
     * neither mReceiveData nor mReceiveHail stays blocked.
     */
    private void mSetReceiveException(OpiException e) {
        synchronized (mReceiveExceptionLock) {
            if (mReceiveException == null) {
                mReceiveException = e;
                gLog.warn("Receiver caught an exception", e);
            }
        }
        synchronized (mReceiveDataLock) {
            mDataResponseReceived = true;
            mReceiveDataLock.notify();
        }
        synchronized (mReceiveHailLock) {
            mHailResponseReceived = true;
            mReceiveHailLock.notify();
        }
    }

    /**
     * mReceiveException is set only once and never cleared in this class. After a failure, every
     * call therefore throws a fresh OpiLocalException with the stored status, wrapping the
     * original.
     */
    protected void checkReceiveException() throws OpiException {
        synchronized (mReceiveExceptionLock) {
            if (mReceiveException != null)
                throw new OpiLocalException(mReceiveException.getStatus(), mReceiveException);
        }
    }

    private RotorEncrypter mEncrypter;
    private int mDmstat = 0;
    private byte[] mDataBuffer;
    private boolean mDataResponseReceived = false;
    private boolean mHailResponseReceived = false;

    private final Object mReceiveExceptionLock = new Object();
    private final Object mReceiveDataLock = new Object();
    private final Object mReceiveHailLock = new Object();
    /**
     * Volatile because stopReceiver clears it on one thread while the receiver thread reads it in
     * receivePackets' error handling.
     */
    private volatile ComMgrReceiver mReceiver = null;
    private OpiException mReceiveException = null;

}
