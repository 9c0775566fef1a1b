package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiException;
import com.weldero.basis.opi.OpiStatusEntry;
import com.weldero.basis.util.BasisErrorCodes;
import com.weldero.basis.util.BasisMessages;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * This subclass of {@link SQLException} provides access to
 * any specific error code returned by the SQL database system
 * that generated the error.
 */
public class BasisSQLException extends SQLException implements BasisErrorCodes
{
    private static final Logger gLog = Logger.getLogger ( BasisSQLException.class );
    protected static final BasisMessages gMessages = BasisMessages.getInstance ();

    /**
     * Fills the message's single placeholder with the cause's localized message. When that is null
     * or "", it falls back to the cause's toString(), which at least gives its class name.
     */
    private static String gGetExceptionMessage (final int pIndex, final Throwable pException)
    {
        final String lMsg = pException.getLocalizedMessage ();
        return gMessages.getMessageOrDefault
            (pIndex,new Object[]{(lMsg == null || lMsg.equals(""))? pException.toString() : lMsg});
    }

    /**
     * Factory method to create a SQLException for non-implemented methods.
     *
     * @return the exception to throw
     */
    static SQLException notImplementedException () {
        return new BasisSQLException(54279, gGetMethod());
    }

    /**
     * Factory method for 'not yet supported' features.
     * @return the exception to throw
     */
    static SQLException notSupportedException() {
        return new BasisSQLException(54251, gGetMethod());
    }

    /**
     * Stack slot 0 is this method and slot 1 is the factory that called it, so slot 2 is the
     * caller being reported. This holds only when called directly from a factory method. A shorter
     * stack yields "".
     */
    private static Object[] gGetMethod()  {
        // need to show the name of the calling method, not the name of the exception factory method.
        final StackTraceElement[] lStack = new Throwable().getStackTrace();
        return new Object[]
            {
                (lStack.length > 2 ? lStack[2].toString() : "")
            };
    }

    /**
     * Creates a SQLException from an OPI exception.  The exception's status
     * code is used to determine the SQLState message to find in its associated
     * properties file.  If no such message is found, the default generic
     * SQLState message is used.
     */
    BasisSQLException ( OpiException pOpiException )
    {
        // The SQLState is looked up from the OPI status, with a generic default when none is
        // mapped.
        this ( pOpiException, gMessages.getSQLStateOrDefault ( pOpiException.getStatus () ) );
    }

    /**
     * Creates a SQLException from a message, a SQLState code and a vendor error code.
     */
    private BasisSQLException ( String pMessage, String pSQLState, int pErrorCode )
    {
        super ( pMessage, pSQLState, pErrorCode );
        // Used for the chained entries built below, so each of them is logged as it is created.
        gLog.debug ( this, this );
    }

    /**
     * Creates a SQLException from an OPI exception.  The SQLState code is
     * provided by the passed in argument.
     */
    BasisSQLException ( OpiException pOpiException, String pSQLState )
    {
        // Code and message come from the OPI exception itself. Its status entries follow as a
        // chain.
        super ( pOpiException.getMessage (), pSQLState, pOpiException.getStatus () );
        final OpiStatusEntry lStatusInfo[] = pOpiException.getStatusInfo ();
        if ( lStatusInfo != null )
        {
            SQLException lSQLEx = null;
            for ( int l = 0 ; l < lStatusInfo.length ; l++ )
            {
                final String lMsg = lStatusInfo[l].toString ();
                final int    lCode = lStatusInfo[l].getStatusCode ();
                final String lState = gMessages.getSQLStateOrDefault ( lCode );
                final int    lType = lStatusInfo[l].getErrorType ();

                // entries of a non-zero error type are chained as warnings
                if ( lType != 0 )
                {
                    lSQLEx = new BasisSQLWarning ( lMsg, lState, lCode );
                }
                else
                {
                    lSQLEx = new BasisSQLException ( lMsg, lState, lCode );
                }

                // setNextException appends to the end of the chain, so entries keep the order of
                // the status array.
                setNextException ( lSQLEx );
            }
        }
        // Set after super() because initCause may be called only once, and this super constructor
        // sets no cause.
        initCause ( pOpiException );
        gLog.debug ( this, this );
    }

    /**
     * Creates a SQLException from a message ID.  The SQLState code is
     * inferred.
     */
    BasisSQLException ( int pMessageID )
    {
        super ( gMessages.getMessageOrDefault ( pMessageID ),
                gMessages.getSQLStateOrDefault ( pMessageID ),
                pMessageID);
        gLog.debug ( this, this );
    }
    
    /**
     * Creates a SQLException from a message ID and a single replacement string.  The SQLState code is
     * inferred.
     */
    BasisSQLException ( int pMessageID, String pWord )
    {
        this(pMessageID, new Object[]{pWord});
    }
    
    /**
     * Creates a SQLException from a message ID and replacement strings.  The SQLState code is
     * inferred.
     */
    BasisSQLException ( int pMessageID, Object[] pWords )
    {
        super ( gMessages.getMessageOrDefault ( pMessageID, pWords ),
                gMessages.getSQLStateOrDefault ( pMessageID ),
                pMessageID);
        gLog.debug ( this, this );
    }
    
    /**
     * Creates a SQLException from a message ID and a previous exception.  The SQLState code is
     * inferred.
     */
    BasisSQLException ( int pMessageID, Throwable pException )
    {
        super ( BasisSQLException.gGetExceptionMessage ( pMessageID, pException ),
                gMessages.getSQLStateOrDefault ( pMessageID ),
                pMessageID );
        initCause ( pException );
        gLog.debug ( this, this );
    }


    /**
     * Creates a SQLException from a message ID, replacement strings and a previous exception.
     */
    BasisSQLException ( int pMessageID, Object[] pWords, Exception pRootCause )
    {
        // The delegated constructor already logs; this constructor logs again once the root cause
        // is attached.
        this(pMessageID,pWords);
        initCause ( pRootCause );
        gLog.debug ( this, this );
    }

    /**
     * Return the info as a string giving the exception's name, message,
     * errorCode and SQLState.
     *
     * @return the string description of this exception
     */
    public String toString () {
        return getClass().getName() + ": " + getLocalizedMessage() +  " (" + getErrorCode()  + ") (" + getSQLState() + ")" ;
    }
}
