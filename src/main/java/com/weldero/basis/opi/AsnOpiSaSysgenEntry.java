/*
 * Decodes one sysgen parameter record from a BER sequence of five integers followed by two octet
 * strings, then replaces the wire parameter id with an internal id taken from
 * Opi.SYSGEN_ID_TO_INTERNAL_ID. That internal id packs a value type, a changeable flag, a
 * not-Win32 flag and a symbol number, and the is* tests and typed getters all read it through the
 * Opi masks. A typed getter returns the stored value only when the type bits match, and otherwise
 * a neutral 0, "" or false. gFACTORY creates blank instances that mReadContents then fills, and
 * the setters and clone let callers build modified copies.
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

class AsnOpiSaSysgenEntry extends BerSequence
    implements OpiSaSysgenEntry {

    // log4j logging instance for use throughout this class
    private static final Logger gLog = Logger.getLogger(AsnOpiSaSysgenEntry.class);

    static final BerIdentifier gIDENTIFIER =
        BerOpiModule.createBerIdentifier(BerOpiModule.SYSGEN_ENTRY);

    /**
     * Answers only for the SYSGEN_ENTRY identifier and supplies a blank instance whose fields keep
     * their defaults until mReadContents runs.
     */
    static final BerObjectFactory gFACTORY = new BerObjectFactory() {
        public boolean acceptsIdentifier(BerIdentifier aIdentifier) {
            return aIdentifier.equals(gIDENTIFIER);
        }
        public BerObject createBerObject() {
            return new AsnOpiSaSysgenEntry();
        }
    };

    /**
     * After mReadContents this holds the internal id rather than the wire value, whenever the map
     * has an entry for it.
     */
    private int mParameterID;
    private int mIntegerValueCurrent;
    private int mIntegerValueDefault;
    private int mIntegerValueMinimum;
    private int mIntegerValueMaximum;
    /**
     * Start as empty strings so the string getters return "" rather than null before decoding.
     */
    private String mStringValueCurrent = "";
    private String mStringValueDefault = "";

    protected AsnOpiSaSysgenEntry() {
        super();
    }

    protected void mReadContents(
        final InputStream aInputStream,
        final BerModule aBerModule,
        final BerIdentifier aIdentifier,
        final int aContentsLength,
        final boolean aPadded)
        throws IOException {

        // The superclass fills mSequence, so the positional reads below depend on it running
        // first.
        super.mReadContents(
            aInputStream, aBerModule, aIdentifier, aContentsLength, aPadded);

        int i = 0;

        // Elements are read strictly by position: 0 to 4 are integers and 5 and 6 are octet
        // strings. An element of another type throws ClassCastException, and a shorter sequence
        // throws ArrayIndexOutOfBoundsException.
        mParameterID = ((BerInteger)mSequence[i++]).intValue();
        mIntegerValueCurrent = ((BerInteger)mSequence[i++]).intValue();
        mIntegerValueDefault = ((BerInteger)mSequence[i++]).intValue();
        mIntegerValueMinimum = ((BerInteger)mSequence[i++]).intValue();
        mIntegerValueMaximum = ((BerInteger)mSequence[i++]).intValue();
        mStringValueCurrent = Toolbox.toJavaString(((BerOctetString)mSequence[i++]).toString());
        mStringValueDefault = Toolbox.toJavaString(((BerOctetString)mSequence[i++]).toString());

        // Change value from SYSGEN ID to OPI internal parameter ID

        Integer internalParameterID =
            Opi.SYSGEN_ID_TO_INTERNAL_ID.get(new Integer(mParameterID));
        // An id with no map entry is kept as received, so the mask tests then apply to the raw
        // wire id.
        if (internalParameterID != null) {
            mParameterID = internalParameterID.intValue();
        }
        
        if (gLog.isTraceEnabled()) {
            gLog.trace("Sysgen Entry object:" + this);
            gLog.trace("   parameter id = " + mParameterID);
            
            // Only the first matching type branch logs values, and an id that matches none of the
            // four types logs no values at all.
            if (isIntegerValue()) {
                gLog.trace("   integer value current = " + mIntegerValueCurrent);
                gLog.trace("   integer value default = " + mIntegerValueDefault);
                gLog.trace("   integer value minimum = " + mIntegerValueMinimum);
                gLog.trace("   integer value maximum = " + mIntegerValueMaximum);
            }
            else if (isStringValue()) {
                gLog.trace("   string value current = " + mStringValueCurrent);
                gLog.trace("   string value default = " + mStringValueDefault);
            }
            else if (isBooleanValue()) {
                gLog.trace("   boolean value current = " + (mIntegerValueCurrent != 0));
                gLog.trace("   boolean value default = " + (mIntegerValueDefault != 0));
            }
            else if (isFileDescriptorValue()) {
                gLog.trace("   file descriptor current = " + mStringValueCurrent);
                gLog.trace("   file descriptor default = " + mStringValueDefault);
            }

            if (isChangeable()) {
                gLog.trace("   CHANGEABLE");
            }
            else {
                gLog.trace("   NOT CHANGEABLE");
            }

            if (isAvailableOnWin32()) {
                gLog.trace("   AVAILABLE ON WIN32");
            }
            else {
                gLog.trace("   NOT AVAILABLE ON WIN32");
            }
        }
    }

    public boolean isIntegerValue() {
        // The type is the masked bits compared for equality, so an id whose type bits equal
        // SYSGEN_INT is an integer parameter whatever its flag bits are.
        return ((mParameterID & Opi.SYSGEN_TYPE_MASK) == Opi.SYSGEN_INT);
    }

    public boolean isStringValue() {
        return ((mParameterID & Opi.SYSGEN_TYPE_MASK) == Opi.SYSGEN_CHAR);
    }

    public boolean isBooleanValue() {
        return ((mParameterID & Opi.SYSGEN_TYPE_MASK) == Opi.SYSGEN_YN);
    }

    public boolean isFileDescriptorValue() {
        return ((mParameterID & Opi.SYSGEN_TYPE_MASK) == Opi.SYSGEN_FD);
    }

    public boolean isChangeable() {
        return ((mParameterID & Opi.SYSGEN_CHANGEABLE) != 0);
    }

    public boolean isAvailableOnWin32() {
        // The flag is inverted: a clear SYSGEN_NOT_WIN32 bit means the parameter is available.
        return ((mParameterID & Opi.SYSGEN_NOT_WIN32) == 0);
    }

    public int getParameterID() {
        // Strips the type and flag bits, so two ids that differ only in their flags report the
        // same number.
        return (mParameterID & Opi.SYSGEN_SYMBOL_MASK);
    }

    public int getIntegerValueCurrent() {
        int value = 0;
        // Boolean parameters keep their value in the integer fields, so this returns the raw
        // integer for them too, for example 1 for a true flag.
        if (isIntegerValue() || isBooleanValue()) {
            value = mIntegerValueCurrent;
        }
        return value;
    }

    public int getIntegerValueDefault() {
        int value = 0;
        if (isIntegerValue() || isBooleanValue()) {
            value = mIntegerValueDefault;
        }
        return value;
    }

    public int getIntegerValueMinimum() {
        int value = 0;
        // Minimum and maximum apply only to integer parameters; a boolean yields 0 here even
        // though getIntegerValueCurrent returns its value.
        if (isIntegerValue()) {
            value = mIntegerValueMinimum;
        }
        return value;
    }

    public int getIntegerValueMaximum() {
        int value = 0;
        if (isIntegerValue()) {
            value = mIntegerValueMaximum;
        }
        return value;
    }

    public String getStringValueCurrent() {
        String value = "";
        // File descriptor parameters share the string fields but are excluded here, and are read
        // through getFileDescriptorValueCurrent instead.
        if (isStringValue()) {
            value = mStringValueCurrent;
        }
        return value;
    }

    public String getStringValueDefault() {
        String value = "";
        if (isStringValue()) {
            value = mStringValueDefault;
        }
        return value;
    }

    public boolean getBooleanValueCurrent() {
        boolean value = false;
        if (isBooleanValue()) {
            // Any nonzero stored value counts as true, so a stored 2 gives true.
            value = (mIntegerValueCurrent != 0);
        }
        return value;
    }

    public boolean getBooleanValueDefault() {
        boolean value = false;
        if (isBooleanValue()) {
            value = (mIntegerValueDefault != 0);
        }
        return value;
    }

    public String getFileDescriptorValueCurrent() {
        String value = "";
        if (isFileDescriptorValue()) {
            value = mStringValueCurrent;
        }
        return value;
    }

    public String getFileDescriptorValueDefault() {
        String value = "";
        if (isFileDescriptorValue()) {
            value = mStringValueDefault;
        }
        return value;
    }

    /**
     * Returns the PDU identifier of this OpiSaSysgenEntry.
     * @return This OpiSaSysgenEntry's identifier.
     */
    public BerIdentifier getIdentifier() {
        return gIDENTIFIER;
    }

    public void setParameterID(int parameterID) {
        // The id must be a key of SYSGEN_ID_TO_INTERNAL_ID, because the looked-up value is unboxed
        // directly and a missing key throws NullPointerException.
        mParameterID =
            Opi.SYSGEN_ID_TO_INTERNAL_ID.get(new Integer(parameterID)).intValue();
    }

    public void setIntegerValueCurrent(int integerValueCurrent) {
        this.mIntegerValueCurrent = integerValueCurrent;
    }

    public void setBooleanValueCurrent(boolean value) {
        // Stores true as 1 and false as 0 in the shared integer field, which
        // getBooleanValueCurrent reads back as a nonzero test.
        mIntegerValueCurrent = value ? 1 : 0;
    }

    public Object clone() {
        try {
            // The catch exists only because clone declares a checked exception; reaching it throws
            // UnreachableCodeException.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new UnreachableCodeException();
        }
    }
}
