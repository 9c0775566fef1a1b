package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiStatusEntry;
import com.weldero.basis.opi.OpiWarning;
import com.weldero.basis.util.BasisErrorCodes;
import com.weldero.basis.util.BasisMessages;

import java.sql.SQLException;
import java.sql.SQLWarning;

import org.apache.log4j.Logger;

/**
 * A BasisSQLWarning is a subclass of {@link SQLWarning} that can be created
 * by any JDBC component of Basis, represents the fact that an operation
 * succeeded (if appropriate) but that something is wrong or should be
 * changed.
 */
public class BasisSQLWarning extends SQLWarning implements BasisErrorCodes
{
    private static final Logger gLog = Logger.getLogger ( BasisSQLWarning.class );
    protected static final BasisMessages gMessages = BasisMessages.getInstance ();

    /* detailed status information, most likely from the OPI */
    private OpiStatusEntry mStatusInfo;

    /**
     * Creates a BasisSQLWarning from a SQLException.  The SQLState code
     * may be incorrect.
     */
    BasisSQLWarning ( SQLException pSQLException )
    {
        // Each exception chained after the first is copied as a plain SQLWarning that keeps only
        // its message, SQLState and code. Causes and Basis types are not carried over.
        super ( pSQLException.getMessage (), pSQLException.getSQLState (),
                pSQLException.getErrorCode () );
        SQLException lSQLEx;
        for ( lSQLEx = pSQLException.getNextException () ;
              lSQLEx != null ;
              lSQLEx = lSQLEx.getNextException () )
        {
            setNextWarning ( new SQLWarning ( lSQLEx.getMessage (), lSQLEx.getSQLState (),
                                              lSQLEx.getErrorCode () ) );
        }
    }

    /**
     * Creates a BasisSQLWarning from a OpiWarning.
     */
    BasisSQLWarning ( OpiWarning pOpiWarning )
    {
        // Requires at least one status entry. Entry 0 supplies this warning's trimmed message,
        // while the code and SQLState come from the overall status.
        super ( pOpiWarning.getStatusInfo() [0].getMessageText().trim(),
                gMessages.getSQLStateOrDefault ( pOpiWarning.getStatus () ),
                pOpiWarning.getStatus () );

        OpiStatusEntry lStatus[] = pOpiWarning.getStatusInfo ();
        mStatusInfo = lStatus[0];

        // Starts at 1 because entry 0 is already represented by this warning.
        for ( int l = 1 ; l < lStatus.length ; l++ )
        {
            BasisSQLWarning lWarning;

            // Goes through the logging constructor, so each chained entry is logged at warn level;
            // this head warning is not.
            lWarning = new BasisSQLWarning ( lStatus[l].getMessageText().trim (),
                    gMessages.getSQLStateOrDefault ( lStatus[l].getStatusCode () ), 
                    lStatus[l].getStatusCode () );
            // Each chained warning keeps its own status entry for getOpiStatusEntry.
            lWarning.mSetStatusInfo ( lStatus[l] );
            setNextWarning ( lWarning );
        }

        initCause ( pOpiWarning );
    }

    /**
     * Creates a BasisSQLWarning from a message, a SQLState code, and
     * a vendor error code.
     */
    BasisSQLWarning ( String pMessage, String pSQLState, int pErrorCode )
    {
        super ( pMessage, pSQLState, pErrorCode );
        gLog.warn ( this, this );
    }

    /**
     * Creates a BasisSQLWarning from a message id.
     */
    BasisSQLWarning ( int pMessageID )
    {
        super ( gMessages.getMessageOrDefault ( pMessageID ),
                gMessages.getSQLStateOrDefault ( pMessageID ),
                pMessageID );
        gLog.warn ( this, this );
    }

    /**
     * Creates a BasisSQLWarning from a message id using one replacement string.
     */
    BasisSQLWarning ( int pMessageID, String pWord )
    {
        this(pMessageID,new String[]{pWord});
    }


    /**
     * Creates a BasisSQLWarning from a message id using a set of replacement strings in an array.
     */
    BasisSQLWarning ( int pMessageID, String[] pWords )
    {
        super ( gMessages.getMessageOrDefault ( pMessageID, pWords ),
                gMessages.getSQLStateOrDefault ( pMessageID ),
                pMessageID );
        gLog.warn ( this, this );
    }

    private void mSetStatusInfo ( OpiStatusEntry pStatusInfo )
    {
        mStatusInfo = pStatusInfo;
    }

    /**
     * Returns an OpiStatusEntry object from the underlying OPI provider.
     *
     * @return an OpiStatusEntry object containing the detailed status
     *     information from the OPI.
     */
    public OpiStatusEntry getOpiStatusEntry () {
        return mStatusInfo;
    }
    /**
     * Return the info as a string giving the warning's name, message,
     * errorCode and SQLState.
     * @return the string description of this warning
     */
    public String toString () {
        return getClass().getName() + ": " + getLocalizedMessage() +  " (" + getErrorCode()  + ") (" + getSQLState() + ")" ;
    }
}
