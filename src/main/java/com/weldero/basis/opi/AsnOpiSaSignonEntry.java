package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.ber.BerInteger;
import com.weldero.basis.ber.BerModule;
import com.weldero.basis.ber.BerObject;
import com.weldero.basis.ber.BerObjectFactory;
import com.weldero.basis.ber.BerOctetString;
import com.weldero.basis.ber.BerSequence;
import com.vizdom.util.Toolbox;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * One SA signon entry decoded from a BER sequence. Fields are set only by mReadContents; until
 * then the user name is "", the numbers are 0 and the database list is null.
 */
class AsnOpiSaSignonEntry extends BerSequence implements OpiSaSignonEntry {

    // log4j logging instance for use throughout this class
    private static final Logger gLog = Logger.getLogger(AsnOpiSaSignonEntry.class);
    
    static final BerIdentifier gIDENTIFIER =
        BerOpiModule.createBerIdentifier(BerOpiModule.SIGNON_ENTRY);
        
    /**
     * Accepts only gIDENTIFIER and returns an empty entry, which is filled when its contents are
     * read.
     */
    static final BerObjectFactory gFACTORY = new BerObjectFactory() {
        public boolean acceptsIdentifier(BerIdentifier aIdentifier) {
            return aIdentifier.equals(gIDENTIFIER);
        }
        public BerObject createBerObject() {
            return new AsnOpiSaSignonEntry();
        }
    };
        
    private String mUserName = "";
    private int mUserNumber;
    private int mLineNumber;
    private int mLineStatus;
    private int mPID;
    private int mKRU;
    private int mNumberOfOpens;
    private int mThreadNumber;
    private String[] mDatabaseNameList;
        
    protected AsnOpiSaSignonEntry() {
        super();
    }
    
    protected void mReadContents(
        final InputStream aInputStream,
        final BerModule aBerModule,
        final BerIdentifier aIdentifier,
        final int aContentsLength,
        final boolean aPadded)
        throws IOException {
        
        // Must run first: it fills mSequence, which the reads below index by position.
        super.mReadContents(
            aInputStream,
            aBerModule,
            aIdentifier,
            aContentsLength,
            aPadded);
        
        // Fixed order: name, user number, line, status, PID, KRU, opens, thread, database names. A
        // missing element or one of the wrong BER type throws when indexed or cast.
        int i = 0;

        mUserName = Toolbox.toJavaString(((BerOctetString)mSequence[i++]).toString());
        mUserNumber = ((BerInteger)mSequence[i++]).intValue();
        mLineNumber = ((BerInteger)mSequence[i++]).intValue();
        mLineStatus = ((BerInteger)mSequence[i++]).intValue();
        mPID = ((BerInteger)mSequence[i++]).intValue();
        mKRU = ((BerInteger)mSequence[i++]).intValue();
        mNumberOfOpens = ((BerInteger)mSequence[i++]).intValue();
        mThreadNumber = ((BerInteger)mSequence[i++]).intValue();

        // database names arrive as one whitespace-separated string
        String databaseNames =
            Toolbox.toJavaString(((BerOctetString)mSequence[i++]).toString());
        // Uses the default whitespace delimiters, so runs of blanks give no empty names. For
        // example "DB1   DB2" gives [DB1, DB2], and a blank string gives an empty array, never
        // null.
        StringTokenizer tokenizer = new StringTokenizer(databaseNames);
        // Counted before any token is taken, so the array is sized exactly.
        mDatabaseNameList = new String[tokenizer.countTokens()];
        int j = 0;
        while (tokenizer.hasMoreTokens()) {
            mDatabaseNameList[j++] = tokenizer.nextToken();
        }

        if (gLog.isTraceEnabled()) {
            gLog.trace("Signon Entry object:" + this);
            gLog.trace("   user name = " + mUserName);
            gLog.trace("   user number = " + mUserNumber);
            gLog.trace("   line number = " + mLineNumber);
            gLog.trace("   line status = " + mLineStatus);
            gLog.trace("   pid = " + mPID);
            gLog.trace("   kru = " + mKRU);
            gLog.trace("   number of opens = " + mNumberOfOpens);
            gLog.trace("   thread number = " + mThreadNumber);
            gLog.trace("   database names = " + Arrays.toString(mDatabaseNameList));
        }
    }

    // implementation of OpiSaSignonEntry interface
    
    /**
     * Gets the user name field in the SA Signon Entry.
     * @return the user name.
     */
    public String getUserName() {
        return mUserName;
    }

    /**
     * Gets the line number field in the SA Signon Entry.
     * @return the line number.
     */
    public int getLineNumber() {
        return mLineNumber;
    }

    /**
     * Gets the line status field in the SA Signon Entry.
     * @return the line status number.
     */
    public int getLineStatus() {
        return mLineStatus;
    }

    /**
     * Gets an array of database names in the SA Signon Entry.
     * @return the array of database names.
     */
    public String[] getDatabaseNameList() {
        // Returns the field itself, not a copy, so changes made by the caller show up in this
        // entry.
        return mDatabaseNameList;
    }

    /**
     * Gets the user Process ID (PID) in the SA Signon Entry.
     * @return the user PID.
     */
    public int getPID() {
        return mPID;
    }

    /**
     * Gets the KRU number in the SA Signon Entry.
     * @return the KRU number.
     */
    public int getKRU() {
        return mKRU;
    }

    /**
     * Gets the number of opens in the SA Signon Entry.
     * @return the number of opens.
     */
    public int getNumberOfOpens() {
        return mNumberOfOpens;
    }

    /**
     * Gets the thread number in the SA Signon Entry.
     * @return the thread number.
     */
    public int getThreadNumber() {
        return mThreadNumber;
    }

    public BerIdentifier getIdentifier() {
        return gIDENTIFIER;
    }
}
