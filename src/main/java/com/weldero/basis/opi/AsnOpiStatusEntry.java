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

import org.apache.log4j.Logger;

/**
 * One status message with an optional location inside a field. Zero in the subfield, start or end
 * positions means that part is absent.
 */
class AsnOpiStatusEntry extends BerSequence
    implements OpiStatusEntry {

    // log4j logging instance for use throughout this class
    private static final Logger gLog = Logger.getLogger(AsnOpiStatusEntry.class);

    static final BerIdentifier gIDENTIFIER =
        BerOpiModule.createBerIdentifier(BerOpiModule.STATUS_ENTRY);

    static final BerObjectFactory gFACTORY = new BerObjectFactory() {
        public boolean acceptsIdentifier(BerIdentifier aIdentifier) {
            return aIdentifier.equals(gIDENTIFIER);
        }
        public BerObject createBerObject() {
            return new AsnOpiStatusEntry();
        }
    };

    private int mStatusCode;
    private int mSubfieldNumber;
    private int mStartChar;
    private int mEndChar;
    private int mErrorType;
    /**
     * Both strings stay null until decoded. toString needs a decoded entry, because it trims
     * mMessageText.
     */
    private String mFieldName;
    private String mMessageText;

    protected AsnOpiStatusEntry() {
        super();
    }

    protected void mReadContents(
        final InputStream aInputStream,
        final BerModule aBerModule,
        final BerIdentifier aIdentifier,
        final int aContentsLength,
        final boolean aPadded)
        throws IOException {

        // Must run first so that mSequence holds the elements read by position below.
        super.mReadContents(
            aInputStream, aBerModule, aIdentifier, aContentsLength, aPadded);

        int i = 0;

        mStatusCode = ((BerInteger)mSequence[i++]).intValue();
        mSubfieldNumber = ((BerInteger)mSequence[i++]).intValue();
        mStartChar = ((BerInteger)mSequence[i++]).intValue();
        mEndChar = ((BerInteger)mSequence[i++]).intValue();
        mErrorType = ((BerInteger)mSequence[i++]).intValue();
        mFieldName = Toolbox.toJavaString(((BerOctetString)mSequence[i++]).toString());
        mMessageText = Toolbox.toJavaString(((BerOctetString)mSequence[i++]).toString());

        if (gLog.isDebugEnabled()) {
            gLog.debug("Status entry object:");
            gLog.debug("   status code = " + mStatusCode);
            gLog.debug("   subfield number = " + mSubfieldNumber);
            gLog.debug("   start char = " + mStartChar);
            gLog.debug("   end char = " + mEndChar);
            gLog.debug("   error type = " + mErrorType);
            gLog.debug("   field name = " + mFieldName);
            gLog.debug("   message text = " + mMessageText);
        }
    }

    // implementation of OpiStatusEntry interface

    /**
     * Gets the status code.
     * @return the status code.
     */
    public final int getStatusCode() {
        return mStatusCode;
    }

    /**
     * Gets which subfield number caused the error.
     * @return the sub field number.
     */
    public final int getSubfieldNumber() {
        return mSubfieldNumber;
    }

    /**
     * Gets the start character position.
     * @return the start char.
     */
    public final int getStartChar() {
        return mStartChar;
    }

    /**
     * Gets the end character position.
     * @return the end char.
     */
    public final int getEndChar() {
        return mEndChar;
    }

    /**
     * Gets the type of error.
     * @return the error type.
     */
    public final int getErrorType() {
        return mErrorType;
    }

    /**
     * Gets the name of the field that caused the error.
     * @return the field name.
     */
    public final String getFieldName() {
        return mFieldName;
    }

    /**
     * Gets the error message text.
     * @return the error message text.
     */
    public final String getMessageText() {
        return mMessageText;
    }

    /**
     * Returns the PDU identifier of this OpiStatusEntry.
     * @return This OpiStatusEntry's identifier.
     */
    public BerIdentifier getIdentifier() {
        return gIDENTIFIER;
    }

    /**
     * Returns a String representation of this OPI Status Entry.
     * @return A String representation of this OPI Status Entry.
     */
    public String toString() {

        StringBuilder sb = new StringBuilder();

        // Trimmed so the location suffix follows the text after exactly one space.
        sb.append(mMessageText.trim());
        // Any non-null field name, even an empty one, adds the braces. For example, text "Bad
        // value ", field "TITLE", subfield 2, start 5 and end 9 give "Bad value {TITLE(2)[5:9]}".
        if (mFieldName != null ||
            mSubfieldNumber != 0 ||
            mStartChar != 0 ||
            mEndChar != 0) {
                sb.append(" {");
                if (mFieldName != null) {
                    sb.append(mFieldName);
                }
                if (mSubfieldNumber != 0) {
                    sb.append("(");
                    sb.append(mSubfieldNumber);
                    sb.append(")");
                }
                if (mStartChar != 0) { 
                    sb.append("[");
                    sb.append(mStartChar);
                    // The end position is shown only together with a nonzero start. An end alone
                    // with no other parts yields just " {}".
                    if (mEndChar != 0) {
                        sb.append(":");
                        sb.append(mEndChar);
                    }
                    sb.append("]");
                }
                sb.append("}");
        }

        return sb.toString();
    }
}
