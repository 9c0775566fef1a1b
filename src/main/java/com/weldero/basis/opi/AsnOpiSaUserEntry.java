/*
 * Decodes a user record from a BER sequence into name, number, signon limit, account number and
 * signon privileges, reading the elements by position and skipping element 4. The password is
 * never taken from the sequence and is reset to empty on each decode, so only setUserPassword
 * gives it a value. gFACTORY creates blank instances for mReadContents to fill, and the setters
 * and clone let callers build altered copies.
 */
package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.ber.BerInteger;
import com.weldero.basis.ber.BerModule;
import com.weldero.basis.ber.BerObject;
import com.weldero.basis.ber.BerObjectFactory;
import com.weldero.basis.ber.BerOctetString;
import com.weldero.basis.ber.BerSequence;
import com.vizdom.util.Toolbox;
import com.vizdom.util.UnreachableCodeException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

class AsnOpiSaUserEntry extends BerSequence
    implements OpiSaUserEntry {

    // log4j logging instance for use throughout this class
    private static final Logger gLog = Logger.getLogger(AsnOpiSaUserEntry.class);

    static final BerIdentifier gIDENTIFIER =
        BerOpiModule.createBerIdentifier(BerOpiModule.USER_ENTRY);

    static final BerObjectFactory gFACTORY = new BerObjectFactory() {
        public boolean acceptsIdentifier(BerIdentifier aIdentifier) {
            return aIdentifier.equals(gIDENTIFIER);
        }
        public BerObject createBerObject() {
            return new AsnOpiSaUserEntry();
        }
    };

    /**
     * String fields start empty so the getters return "" rather than null on a blank instance.
     */
    private String mUserName = "";
    private int mUserNumber;
    private String mUserPassword = "";
    private int mSignonLimit;
    private String mAccountNumber = "";
    private int mSignonPrivileges;

    protected AsnOpiSaUserEntry() {
        super();
    }

    protected void mReadContents(
        final InputStream aInputStream,
        final BerModule aBerModule,
        final BerIdentifier aIdentifier,
        final int aContentsLength,
        final boolean aPadded)
        throws IOException {

        // This must run first because it fills mSequence, which the positional reads below index
        // into.
        super.mReadContents(
            aInputStream, aBerModule, aIdentifier, aContentsLength, aPadded);

        int i = 0;

        mUserName = Toolbox.toJavaString(((BerOctetString)mSequence[i++]).toString());
        mUserNumber = ((BerInteger)mSequence[i++]).intValue();
        // Overwrites any password set before decoding, so a decoded entry always starts with an
        // empty password.
        mUserPassword = "";
        mSignonLimit = ((BerInteger)mSequence[i++]).intValue();
        mAccountNumber = Toolbox.toJavaString(((BerOctetString)mSequence[i++]).toString());
        // Skipping keeps the index aligned; without it mSignonPrivileges would be read from
        // element 4 instead of element 5.
        i++; // element 4 is not used
        mSignonPrivileges = ((BerInteger)mSequence[i++]).intValue();

        if (gLog.isTraceEnabled()) {
            gLog.trace("User Entry object:" + this);
            gLog.trace("   user name = " + mUserName);
            gLog.trace("   user number = " + mUserNumber);
            // At this point the logged password is always the empty string set above.
            gLog.trace("   user password = " + mUserPassword);
            gLog.trace("   signon limit = " + mSignonLimit);
            gLog.trace("   account number = " + mAccountNumber);
            gLog.trace("   signon privileges = " + mSignonPrivileges);
        }

    }

    // implementation of OpiSaUserEntry interface
    
    public String getUserName() {
        return mUserName;
    }

    public int getUserNumber() {
        return mUserNumber;
    }

    public String getUserPassword() {
        return mUserPassword;
    }

    public int getSignonLimit() {
        return mSignonLimit;
    }

    public String getAccountNumber() {
        return mAccountNumber;
    }

    public int getSignonPrivileges() {
        return mSignonPrivileges;
    }
    
    public void setUserName(String userName) {
        // The setters store the value as given with no check, so null can replace the empty-string
        // default.
        this.mUserName = userName;
    }
    
    public void setUserNumber(int userNumber) {
        this.mUserNumber = userNumber;
    }
    
    public void setUserPassword(String userPassword) {
        this.mUserPassword = userPassword;
    }
    
    public void setSignonLimit(int signonLimit) {
        this.mSignonLimit = signonLimit;
    }
    
    public void setAccountNumber(String accountNumber) {
        this.mAccountNumber = accountNumber;
    }
    
    public void setSignonPrivileges(int signonPrivileges) {
        this.mSignonPrivileges = signonPrivileges;
    }

    /**
     * Returns the PDU identifier of this OpiSaUserEntry.
     * @return This OpiSaUserEntry's identifier.
     */
    public BerIdentifier getIdentifier() {
        return gIDENTIFIER;
    }

    public Object clone() {
        try {
            // The catch exists only to satisfy the checked CloneNotSupportedException; reaching it
            // throws UnreachableCodeException.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new UnreachableCodeException();
        }
    }
}
