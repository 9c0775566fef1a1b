/*
 * Holds the options a caller fills in before passing them to BasisConnection.loadSchema(): a
 * subschema version, a wait flag, four validation and recovery flags and an open intent. All flags
 * except wait start true, the version starts at 0 and the intent at Opi.INTENT_USER. The two int
 * setters check their argument and throw BasisSQLException 54256 without changing state when it is
 * out of range, while the boolean setters accept any value. Every setter logs the change at trace
 * level through mLogSetter.
 */
package com.weldero.basis.jdbc;

import com.weldero.basis.opi.Opi;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * An instance of BasisSchemaProperties is used to pass in parameters to BasisConnection.loadSchema()
 */
public class BasisSchemaProperties
{
    private static final Logger gLog = Logger.getLogger ( BasisSchemaProperties.class );


    /**
     * setVersion keeps this within 0..99 inclusive, so it can never leave that range after
     * construction.
     */
    private int mVersion = 0; // version of the subschema (0..99)

    private boolean mWaitFlag; // does the user want a global lock, or to get one managed underneath

    private boolean mCheckRefFlag = true; // whether to validate referential integrity...overrides opc flag
    private boolean mValidateFlag = true; // validate conversions in picture strings, i.e. "999" not valid for int in dbms...
    private boolean mJournalFlag = true; // whether the opc server has journaling enabled
    private boolean mRecoveryFlag = true; // whether to have the opc server automatically attempt recovery of given schema
    /**
     * Only the four intent constants accepted by setIntent can be stored here.
     */
    private int mIntent = Opi.INTENT_USER;

    /**
     * Package-private, so only code in this package can create instances; the wait flag has no
     * default and must be given here.
     */
    BasisSchemaProperties ( boolean pWaitFlag )
    {
        mWaitFlag = pWaitFlag;
    }

    // --------------------------------------------------------------------------------------

    private void mLogSetter (String pParam, Object pValue)
    {
        // The "this" in the message is the class's default Object.toString, the class name plus a
        // hash code, because no toString is defined here.
        gLog.trace ( "In "+this+" setting "+pParam+" to "+pValue );
    }

    // --------------------------------------------------------------------------------------

    public int getVersion()
    {
        return mVersion;
    }

    // --------------------------------------------------------------------------------------

    public void setVersion (int pValue)
        throws SQLException
    {
        // Both bounds are inclusive: 0 and 99 are stored, while -1 or 100 fall through to the
        // exception and mVersion keeps its old value.
        if (pValue >= 0 && pValue <= 99)
        {
            // The isTraceEnabled check comes first so no boxing or string building is done when
            // tracing is off.
            if (gLog.isTraceEnabled ()) mLogSetter ( "version", new Integer(pValue) );
            mVersion = pValue;
        }
        else throw new BasisSQLException (54256, new String[] {String.valueOf(pValue), "1"});
    }

    // --------------------------------------------------------------------------------------

    public boolean getWait()
    {
        return mWaitFlag;
    }

    // --------------------------------------------------------------------------------------

    public void setWait (boolean pValue)
    {
        if (gLog.isTraceEnabled ()) mLogSetter ( "wait", pValue );
        mWaitFlag = pValue;
    }

    // --------------------------------------------------------------------------------------

    public boolean getCheckRefFlag ()
    {
        return mCheckRefFlag;
    }

    // --------------------------------------------------------------------------------------

    public void setCheckRefFlag ( boolean pValue )
    {
        if (gLog.isTraceEnabled ()) mLogSetter ( "checkRefFlag", pValue );
        mCheckRefFlag = pValue;
    }

    // --------------------------------------------------------------------------------------

    public boolean getValidateFlag ()
    {
        return mValidateFlag;
    }

    // --------------------------------------------------------------------------------------

    public void setValidateFlag ( boolean pValue )
    {
        if (gLog.isTraceEnabled ()) mLogSetter ( "validateFlag", pValue );
        mValidateFlag = pValue;
    }

    // --------------------------------------------------------------------------------------

    public boolean getJournalFlag ()
    {
        return mJournalFlag;
    }

    // --------------------------------------------------------------------------------------

    public void setJournalFlag ( boolean pValue )
    {
        if (gLog.isTraceEnabled ()) mLogSetter ( "journalFlag", pValue );
        mJournalFlag = pValue;
    }

    // --------------------------------------------------------------------------------------

    public boolean getRecoveryFlag ()
    {
        return mRecoveryFlag;
    }

    // --------------------------------------------------------------------------------------

    public void setRecoveryFlag ( boolean pValue )
    {
        if (gLog.isTraceEnabled ()) mLogSetter ( "recoveryFlag", pValue );
        mRecoveryFlag = pValue;
    }

    // --------------------------------------------------------------------------------------

    public int getIntent ()
    {
        return mIntent;
    }

    // --------------------------------------------------------------------------------------

    public void setIntent ( int pValue )
        throws SQLException
    {
        // Only the four listed Opi constants pass; any other int reaches the default branch and
        // throws, leaving mIntent unchanged.
        switch ( pValue )
        {
        case Opi.INTENT_READ:
        case Opi.INTENT_USER:
        case Opi.INTENT_UPDATE:
        case Opi.INTENT_EXCLUSIVE:
            if (gLog.isTraceEnabled ()) mLogSetter ( "intent", new Integer(pValue) );
            mIntent = pValue;
            break;

        default:
            // The rejected value is passed as text together with "1" as the replacement words for
            // message 54256, the same form setVersion uses.
            throw new BasisSQLException (54256, new String[] {String.valueOf(pValue), "1"});
        }
    }
}
