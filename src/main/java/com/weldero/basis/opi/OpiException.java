package com.weldero.basis.opi;

import com.weldero.basis.util.BasisErrorCodes;
import com.weldero.basis.util.BasisMessages;

/**
 * An Exception generated during OPI method processing.  OPI methods throw exceptions
 * that contain specific OPI error codes.  These codes are defined in the
 * {@link BasisErrorCodes}
 * interface.
 *
 * @see BasisErrorCodes
 * @see OpiStatusEntry
 */
public abstract class OpiException extends Exception implements BasisErrorCodes {
    protected static final BasisMessages gMessages = BasisMessages.getInstance();
    private final int mStatus;
    private final OpiStatusEntry[] mStatusInfo;

    protected OpiException(int status,String message) {
        this(status,message,null);
    }

    protected OpiException(int status,String message,OpiStatusEntry[] statusInfo) {
        super(message);
        mStatus = status;
        mStatusInfo=statusInfo;
    }

    /**
     * Get the status for the exception.
     *
     * @return the status.
     */
    public int getStatus(){
        return mStatus;
    }

    public String toString(){
        StringBuilder builder= new StringBuilder();
        builder.append(this.getClass().getName());
        builder.append(": ");
        builder.append(this.getMessage());
        builder.append(" (");
        builder.append(mStatus);
        builder.append(")");
        if(mStatusInfo!=null){
            String sep=System.getProperty("line.separator");
            builder.append(sep);
            for (int i=0;i<mStatusInfo.length;i++){
                builder.append(mStatusInfo[i]).append(sep);
            }
        }
        return builder.toString();
    }

    /**Returns an array of status information entries associated with this exception.
     *
     * @return the status info entries or null if none.
     */

    public OpiStatusEntry[] getStatusInfo() {
            return mStatusInfo;
    }
}
