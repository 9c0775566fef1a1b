package com.weldero.basis.util;

import com.vizdom.util.UnreachableCodeException;

import org.apache.log4j.Logger;

/**
 * A set of utility methods for generating log messages related to object
 * lifecycle.
 *
 */
public final class Finalizers
{
    private static final Logger gLog = Logger.getLogger(Finalizers.class);

    /**
     * Log constructor call with its stack trace.
     */
    public static void logConstructor(Object obj)
    {
        // The check is done first so that, when trace is off, neither the Exception and its stack
        // capture nor the message string is created.
        if (gLog.isTraceEnabled())
        {
            // The Exception is never thrown. It exists only so the log records the call stack of
            // the constructor.
            gLog.trace("Constructor stack trace (not an error)",
                       new Exception("FINALIZE: constructor " + obj));
        }
    }

    /**
     * Log finalize() call.
     */
    public static void logFinalize(Object obj)
    {
        if (gLog.isTraceEnabled())
        {
            gLog.trace("FINALIZE: finalize " + obj);
        }
    }

    /**
     * Log close call.
     */
    public static void logClose(Object obj)
    {
        if (gLog.isTraceEnabled())
        {
            gLog.trace("FINALIZE: close " + obj);
        }
    }

    /**
     * Log closing call.
     */
    public static void logClosing(Object obj)
    {
        if (gLog.isTraceEnabled())
        {
            gLog.trace("FINALIZE: closing " + obj);
        }
    }

    private Finalizers()
    {
        // This throws even on reflective calls, so the class can never be instantiated.
        throw new UnreachableCodeException();
    }
}
