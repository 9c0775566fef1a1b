/*
 * Coordinates many concurrent readers with one exclusive writer using this object's monitor;
 * callers must pair beforeRead with afterRead and beforeWrite with afterWrite. A waiting writer
 * blocks new readers, so a stream of readers cannot hold a writer off indefinitely.
 */
package com.weldero.basis.opi;

class ReadWriteLock
{
    private int mActiveReaders  = 0;
    private int mActiveWriters  = 0;
    private int mWaitingReaders = 0;
    private int mWaitingWriters = 0;

    private boolean mAllowReader()
    {
    	return (mWaitingWriters == 0) && (mActiveWriters == 0);
    }

    private boolean mAllowWriter()
    {
    	return (mActiveReaders == 0) && (mActiveWriters == 0);
    }

    public synchronized void beforeRead()
    {
        ++mWaitingReaders;

        boolean interrupted = false;
        while (!mAllowReader()) {
            // An interrupt is recorded rather than thrown, so the loop keeps waiting until access
            // is granted, and the flag is restored afterwards.
            try { wait(); } catch (InterruptedException e) { interrupted = true; }
        }

        --mWaitingReaders;
        ++mActiveReaders;
        if (interrupted) Thread.currentThread().interrupt();
    }

    public synchronized void afterRead()
    {
        --mActiveReaders;
        // Uses notifyAll because readers and writers share one wait set.
        notifyAll();
    }

    public synchronized void beforeWrite()
    {
        ++mWaitingWriters;

        boolean interrupted = false;
        while (!mAllowWriter()) {
            try { wait(); } catch (InterruptedException e) { interrupted = true; }
        }

        --mWaitingWriters;
        ++mActiveWriters;
        if (interrupted) Thread.currentThread().interrupt();
    }

    public synchronized void afterWrite()
    {
        --mActiveWriters;
        notifyAll();
    }
}
