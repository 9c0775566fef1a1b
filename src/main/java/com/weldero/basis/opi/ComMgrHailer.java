/*
 * Sends periodic hails for a connection from one shared daemon Timer, which is created lazily and
 * cancelled by shutdown. A task created after shutdown recreates the timer with a warning. Each
 * task holds its connection only weakly and cancels itself once the connection has been collected.
 */
package com.weldero.basis.opi;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

class ComMgrHailer extends TimerTask {

    private static final Logger gLog = Logger.getLogger(ComMgrHailer.class);

    private static Timer gTimer = null;
    private static boolean gIsInitialized = false;

    private static synchronized Timer gGetTimer() {
        if (gTimer == null) {
            if (gIsInitialized)
                gLog.warn("Hailer is being reinitialized after shutdown.");
            // The second argument makes the timer thread a daemon, so it does not keep the JVM
            // alive.
            gTimer = new Timer("ComMgrHailer", true);
            gIsInitialized = true;
        }
        return gTimer;
    }

    /**
     * Shutdown the Basis OPI Hailing service.
     */
    public static synchronized void shutdown() {
        if (gTimer != null) {
            gTimer.cancel();
            gTimer = null;
        }
    }

    /**
     * The first hail comes after sleepTime and later ones every sleepTime at fixed delay.
     * Timer.schedule rejects a non-positive sleepTime with IllegalArgumentException.
     */
    ComMgrHailer(ComMgrConnection connection, long sleepTime) {
        mConnection = new WeakReference<ComMgrConnection>(connection);
        mSleepTime = sleepTime;

        if (gLog.isDebugEnabled())
            gLog.debug("Hailer " + this + ": starting for " + connection);

        // start delay sleepTime
        // repeat every sleepTime
        gGetTimer().schedule(this, mSleepTime, mSleepTime);
    }

    /**
     * Cancels this TimerTask instance, removing it from its parent Timer's
     * task queue.
     * @return true if the TimerTask was successfully cancelled
     */
    @Override
    public boolean cancel() {
        if (gLog.isDebugEnabled())
            gLog.debug("Hailer " + this + ": exiting.");
        // Clearing the reference lets the connection be collected even while the Timer still holds
        // this task.
        mConnection.clear();
        return super.cancel();
    }

    /**
     * Send a hailing message.
     */
    @Override
    public void run() {
        ComMgrConnection connection = mConnection.get();
        if (connection == null) {
            cancel();
            return;
        }
        if (gLog.isDebugEnabled())
            gLog.debug("Hailer " + this + ": sending hail..." );
        connection.processHail();
    }

    private final WeakReference<ComMgrConnection> mConnection;
    private final long mSleepTime;
}
