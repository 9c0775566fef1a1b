/*
 * Runs one named daemon thread per encrypted connection, calling receivePackets until it returns
 * false, stop is called, or the connection has been garbage collected. The weak reference lets an
 * abandoned connection be collected while its reader thread is still alive.
 */
package com.weldero.basis.opi;

import java.lang.ref.WeakReference;

import org.apache.log4j.Logger;

class ComMgrReceiver implements Runnable {

    private static final Logger gLog = Logger.getLogger(ComMgrReceiver.class);

    private static int gThreadNumber = 0;
    /**
     * Synchronized so that concurrently created receivers get distinct numbers in their thread
     * names.
     */
    private static synchronized int gNextThreadNumber() {
        return ++gThreadNumber;
    }

    ComMgrReceiver(ComMgrConnectionV2 connection) {
        mConnection = new WeakReference<ComMgrConnectionV2>(connection);
        mThreadName = "ComMgrReceiver-" + gNextThreadNumber();

        if (gLog.isDebugEnabled())
            gLog.debug(mThreadName + ": starting for " + connection);

        mThread = new Thread(this, mThreadName);
        mThread.setDaemon( true );
        mThread.start();
    }

    public void stop() {
        // The volatile flag ends the loop after the current receivePackets call; the interrupt may
        // cut a blocking wait short.
        mRun = false;
        mThread.interrupt();
    }

    /**
     * Receive packets from the server.
     */
    public void run() {
        while (mRun) {
            ComMgrConnectionV2 connection = mConnection.get();
            if (connection == null)
                // if the Connection object goes out of scope then exit
                break;
            if (!connection.receivePackets())
                mRun = false;
            if (gLog.isDebugEnabled() && mRun)
                gLog.debug(mThreadName + ": packet received.");
        }
        if (gLog.isDebugEnabled())
            gLog.debug(mThreadName + ": exiting.");
    }

    private final WeakReference<ComMgrConnectionV2> mConnection;
    private volatile boolean mRun = true;
    private final String mThreadName;
    private final Thread mThread;
}
