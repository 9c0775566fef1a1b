/*
 * Talks to the Communication Manager synchronously on the caller's thread. There is no receiver
 * thread, extended init or encryption, so those hooks are empty. A message goes out as one DATA
 * packet with a 10-byte header, followed by as many length-prefixed continuation packets as
 * needed, and mReceiveData reassembles that layout. Writes hold mOut and reads hold mIn. An error
 * packet with status 50071 is skipped by reading the next packet in its place.
 */
package com.weldero.basis.opi;

import java.io.IOException;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Communication Manager connection implementation  with support to
 * existing connection protocol.
 */
final class ComMgrConnectionV1 extends ComMgrConnection {
    private static final Logger gLog = Logger.getLogger(ComMgrConnectionV1.class);

    public ComMgrConnectionV1(String hostName, int softwarePort) throws OpiException {
        super(hostName, softwarePort);
    }

    protected int getIdLength() {
        return 16;
    }

    protected int getInitPacketLength() {
        return 9;
    }

    protected void sendExtendedInit(OpiProperties properties) throws IOException {
    }

    protected void readExtendedInit() throws IOException {
    }

    protected void startReceiver() {
    }

    protected void stopReceiver() {
    }

    /**
     * Reads the hail reply with a 10 second socket timeout and restores the previous timeout in
     * the finally block. A HAIL packet must have length 1. An error packet throws
     * OpiRemoteException unless its status is 50071, in which case the reply is read again.
     */
    protected void mReceiveHail() throws IOException, OpiException {
        synchronized (mIn) {
            int soTimeout;
            soTimeout = mSocket.getSoTimeout();
            mSocket.setSoTimeout(10000);
            try {
                gLog.debug("Streams: receiving HAIL");
                short len = mIn.readShort();
                byte type = mIn.readByte();
                if (gLog.isDebugEnabled())
                    gLog.debug("Streams: reading HAIL; length = " + len + "; type = " + type);

                if (type == DCNP_ERROR_PACKET) {
                    int dmstat = mIn.readInt();
                    if (gLog.isDebugEnabled())
                        gLog.debug("ERROR packet, dmstat = " + dmstat);

                    if (dmstat == 50071) {
                        mReceiveHail();
                    } else {
                        throw new OpiRemoteException(this, dmstat);
                    }
                } else if (type == DCNP_HAIL_PACKET) {
                    if (len != 1)
                        throw mBadPacketLength(DCNP_HAIL_PACKET, len);

                } else
                    throw mUnexpectedPacket(DCNP_HAIL_PACKET, len, type);

            } finally {
                mSocket.setSoTimeout(soTimeout);
            }
        }
    }

    /**
     * Runs one hail round trip while holding mProcessDataLock, which keeps it from interleaving
     * with other code that holds that lock. Failures are handed to mSetHailException instead of
     * being thrown, and I/O errors are wrapped under status 54210.
     */
    public void processHail() {
        mConnectionGuard.beforeRead();
        try {
            mAssertConnected();
            gLog.debug("Hail!");
            synchronized (mProcessDataLock) {
                mSendHail();
                mReceiveHail();
            }
        } catch (IOException e) {
            mSetHailException(new OpiLocalException(54210, e));
        } catch (OpiException e) {
            mSetHailException(e);
        } finally {
            mConnectionGuard.afterRead();
        }
    }

    /**
     * The length field excludes its own two bytes, so the first packet's 10 header bytes plus
     * payload give 10 + length - 2. With mMaxPacketSize 100 and 250 bytes of data, the chunks are
     * 90, 98 and 62 bytes with length fields 98, 98 and 62. Empty data sends only a header with
     * length 8.
     */
    protected void mSendData(byte[] data) throws IOException {
        int pos = 0;
        int totalLength = data.length;
        int length = Math.min(totalLength, mMaxPacketSize - 10);
        int packetLength = 10 + length - 2;

        if (gLog.isDebugEnabled())
            mCheckOverflow("Data ready before the request");

        // Holding mOut across the whole loop keeps one message's continuation packets from
        // interleaving with another writer's packets.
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
                mOut.write(data, pos, length);
                mOut.flush();
                totalLength -= length;
                pos += length;
            }
        }
    }

    /**
     * dataLength is the first packet's payload: the length field minus the 8 header bytes that
     * follow it. Continuation packets are read until totalLength bytes are in, and each must fit
     * in what is left, so the returned array is exactly totalLength long.
     */
    protected byte[] mReceiveData(boolean nonFatal) throws OpiException, IOException {
        synchronized (mIn) {
            gLog.debug("Streams: receiving DATA");
            short packetLength = mIn.readShort();
            int dataLength = packetLength - 10 + 2;
            if (gLog.isDebugEnabled())
                gLog.debug("Streams: reading DATA; length = " + dataLength);

            byte packetType = mIn.readByte();
            if (gLog.isDebugEnabled())
                gLog.debug("Streams: packet type = " + packetType);

            if (packetType == DCNP_ERROR_PACKET) {
                int dmstat = mIn.readInt();
                if (gLog.isDebugEnabled())
                    gLog.debug("ERROR packet, dmstat = " + dmstat);

                if (dmstat == 50071)
                    return mReceiveData(nonFatal);

                // A nonFatal request or an unexpected-packet status gets OpiLocalException; any
                // other server status becomes OpiRemoteException.
                if (nonFatal || dmstat == Opi.STAT_UNEXPECTED_PACKET)
                    throw new OpiLocalException(dmstat);
                else
                    throw new OpiRemoteException(this, dmstat);
            }
            if (packetType != DCNP_DATA_PACKET)
                throw mUnexpectedPacket(DCNP_DATA_PACKET, packetLength, packetType);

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
                pos += dataLength;
            }
            if (gLog.isDebugEnabled())
                mCheckOverflow("Data left after read");

            return data;
        }
    }

    protected void checkReceiveException() {
    }

    /**
     * Doubles the buffer toward totalLength but never below required. A 90-byte buffer with total
     * 250 needing 188 gets max(188, 180) = 188; needing 250 next, it gets min(250, 376) = 250.
     */
    private static byte[] gGrowBuffer(byte[] data, int required, int totalLength) {
        if (required <= data.length)
            return data;
        int newLength = Math.max(required, Math.min(totalLength, data.length * 2));
        return Arrays.copyOf(data, newLength);
    }

}
