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
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

/**
 * <p>Title: OPI Interface</p>
 * 
 */
class AsnOpiPacket extends BerSequence {

	//=========================================================================
	// Class constants
	//=========================================================================

	private static final Logger gLog = 
		Logger.getLogger(AsnOpiPacket.class);

	/**
	 * A catch-all for every OPI id at or above this value, unlike the entry classes, which each
	 * match one exact identifier.
	 */
	static final BerObjectFactory gFACTORY = new BerObjectFactory() {
		@Override
		public boolean acceptsIdentifier(BerIdentifier berIdentifier) {
			return BerOpiModule.getOpiId(berIdentifier) >= BerOpiModule.PACKET_START;
		} // acceptsIdentifier(BerIdentifier)

		@Override
		public BerObject createBerObject() {
			return new AsnOpiPacket();
		} // createBerObject()
	}; // gFACTORY

	/**
	 * These shared instances end up in many packets at once, so they must not be changed in place.
	 */
	private static final BerInteger gAsnTrue = new BerInteger(1);
	private static final BerInteger gAsnFalse = new BerInteger(0);

	/**
	 * Null strings, empty strings and empty byte arrays are all stored as this one-byte octet
	 * string holding a single zero byte, not as a zero-length string.
	 */
	private static final BerOctetString gAsnEmpty
	= new BerOctetString(new byte[]{0});

	// Shared instances for the common values one and zero, so setInteger()
	// need not allocate new objects for them.
	private static final BerInteger gAsnOne  = gAsnTrue;
	private static final BerInteger gAsnZero = gAsnFalse;

	private static final BerIdentifier gAsnOpiBufferType =
	BerOpiModule.createBerIdentifier(BerOpiModule.DATA_BUFFER);

	//=========================================================================
	// Instance variables
	//=========================================================================

	/**
	 * This value fully specifies the value for this object's BER identifier.
	 * When read from a BER input stream it is the identifier that was read.
	 */
	private BerIdentifier mIdentifier;

	private String mCharacterEncoding;

	//=========================================================================
	// Constructors
	//=========================================================================

	/**
	 * Empty protected constructor, necessary for the factory.
	 */
	protected AsnOpiPacket() {} // AsnOpiPacket()

	//-------------------------------------------------------------------------

	/**
	 * Normal constructor.
	 *
	 * @param opiId            the OPI id from which this object's BER
	 *                         identifier is created; NOTE that the caller is
	 *                         responsible for providing legal values
	 * @param size             the number of data value positions in this
	 *                         packet (the first position is reserved)
	 * @param characterEncoding the value to set as the encoding to use when
	 *                           converting byte sequences 
	 */
	public AsnOpiPacket(int    opiId,
	                           int    size,
	                           String characterEncoding) {

		// All size slots start null. Slot 0 is reserved and set to zero, so data goes in slots 1
		// through size - 1; for example, size 8 gives data slots 1 to 7.
		super(new BerObject[size]);
		mIdentifier = BerOpiModule.createBerIdentifier(opiId);
		// setString relies on this value. A packet built by the factory never sets it.
		mCharacterEncoding = characterEncoding;
		mSequence[0] = gAsnZero; // reserved

	} // AsnOpiPacket(int, int, String)

	//=========================================================================
	// Methods
	//=========================================================================

	@Override
	protected void mReadContents(InputStream inputStream,
	                             BerModule   berModule,
	                             BerIdentifier    identifier,
	                             int         length,
	                             boolean     padded)
		throws IOException {

		super.mReadContents(inputStream, berModule, identifier, length,
			padded);

		// Keeps the identifier actually read, since the factory accepts a whole range of ids.
		mIdentifier = identifier;

	} // mReadContents(InputStream, BerModule, BerIdentifier, int, boolean)

	//=========================================================================
	// Setters
	//=========================================================================

	public final int size() {
		return mSequence.length;

	} // size()

	//-------------------------------------------------------------------------

	public final void setInteger(int index,
	                                       int value) {

		final BerInteger berInteger;

		// The values 0 and 1 reuse the shared instances; any other value gets a new BerInteger.
		switch (value) {
		case 0:
			berInteger = gAsnZero;
			break;

		case 1:
			berInteger = gAsnOne;
			break;

		default:
			berInteger = new BerInteger(value);
		} // switch (value)

		mSetAsnObject(berInteger, index);

	} // setInteger(int, int)

	//-------------------------------------------------------------------------

	/**
	 * Floats are represented in OPI buffers by their textual
	 * (<code>String</code>) equivalent.
	 *
	 * @param index the index into this packet where the value is to be stored
	 * @param value the value to store
	 */        
	public final void setFloat(int   index,
	                                     float value) {

		// Stored as text, so 1.5f is stored as the string "1.5".
		setString(index, Float.toString(value));

	} // setFloat(int, float)

	//-------------------------------------------------------------------------

	/**
	 * Booleans are represented in OPI buffers by one or zero values in the
	 * same fashion as C language.
	 *
	 * @param index the index into this packet where the value is to be stored
	 * @param value the value to store
	 */        
	public final void setBoolean(int     index,
	                                       boolean value) {

		mSetAsnObject(value ? gAsnTrue : gAsnFalse, index);

	} // setBoolean(int, boolean)

	//-------------------------------------------------------------------------

	public final void setString(int    index,
	                                      String value) {

		final BerOctetString berOctetString;

		// Null and "" both store the shared single-zero-byte string.
		if (value == null || value.equals("")) {
			berOctetString = gAsnEmpty;

		} else {
			if (gLog.isTraceEnabled())
				gLog.trace( "before length = " + value.length() + "; value = " + value);
			// Only the converted string is encoded; the trace lines log its length before and
			// after conversion.
			String s = Toolbox.toCString(value);
			if (gLog.isTraceEnabled())
				gLog.trace( "after length = " + s.length());

			try {
				berOctetString = new BerOctetString(s, mCharacterEncoding);

			} catch (UnsupportedEncodingException caught) {
				// An unsupported mCharacterEncoding surfaces here as an unchecked
				// UnreachableCodeException instead of a checked exception.
				throw new UnreachableCodeException();
			}
		}
		mSetAsnObject(berOctetString, index);
	} // setString(int, String)

	//-------------------------------------------------------------------------

	public final void setBytes(int    index,
	                                     byte[] value) {

		// A null array throws NullPointerException. A zero-length array stores the shared
		// single-zero-byte string, so an empty array is sent as one byte.
		mSetAsnObject(value.length == 0 ? gAsnEmpty
		                                : new BerOctetString(value), index);

	}
	
	//-------------------------------------------------------------------------

	public final void setBuffer(int index, byte[] bytes) {
		// The bytes are wrapped as AsnOpiOctets tagged with gAsnOpiBufferType, not as a plain
		// BerOctetString.
		mSetAsnObject(new AsnOpiOctets(bytes, gAsnOpiBufferType), index);
	}
	//-------------------------------------------------------------------------

	public final void setAsnObject(int       index,
	                                         BerObject berObject) {

		mSetAsnObject(berObject, index);

	} // setAsnObject(int, BerObject)

	//-------------------------------------------------------------------------

	private void mSetAsnObject(BerObject berObject,
	                                       int      index) {

		// The assert runs only when assertions are enabled. Otherwise an out-of-range index throws
		// ArrayIndexOutOfBoundsException from the array access.
		assert 0 <= index && index < mSequence.length
		: index + " is out of range [0;" + mSequence.length + ")";

		mSequence[index] = berObject;

	} // mSetAsnObject(BerObject, int)

	//=========================================================================
	// Getters
	//=========================================================================

	@Override
	public final BerIdentifier getIdentifier() {
		return mIdentifier;

	} // getIdentifier()

    //-------------------------------------------------------------------------

	public final int getInteger(int index) {
		// The slot must hold a BerInteger. A slot never set is null and throws
		// NullPointerException; any other type throws ClassCastException.
		return ((BerInteger) mGetAsnObject(index)).intValue();

	} // getInteger(int)

    //-------------------------------------------------------------------------

    public final int getUnsignedInteger(int index) {
        int value = ((BerInteger) mGetAsnObject(index)).intValue();
        // Only negative values are masked to their low 16 bits, so -1 becomes 65535 and -65536
        // becomes 0. Non-negative values pass through unchanged, even above 65535.
        if (value < 0)
            value = value & 0xFFFF;

        return value;

    } // getUnsignedInteger(int)

	//-------------------------------------------------------------------------

	public final float getFloat(int index) {
		// A slot holding text, as setFloat stores it, is parsed; for example, "1.5" gives 1.5f.
		// Otherwise the stored integer's bits are read as an IEEE 754 float; for example,
		// 0x3FC00000 gives 1.5f.
		if (mGetAsnObject(index) instanceof BerOctetString)
			return Float.parseFloat(getString(index));
		return Float.intBitsToFloat(getInteger(index));

	} // getFloat(int)

	//-------------------------------------------------------------------------

	public final boolean getBoolean(int index) {
		// Any nonzero value is true, which matches the 1 and 0 that setBoolean stores.
		return getInteger(index) != 0;

	} // getBoolean(int)

	//-------------------------------------------------------------------------

	public final String getString(int index) {
		// Unlike getRawString, this passes the text through Toolbox.toJavaString.
		return Toolbox.toJavaString(
			((BerOctetString) mGetAsnObject(index)).toString()
		);

	} // getString(int)

	public final String getRawString(int index) {
		return ((BerOctetString) mGetAsnObject(index)).toString();
	}

	//-------------------------------------------------------------------------

	public final byte[] getBytes(int index) {
		return ((BerOctetString) mGetAsnObject(index)).toByteArray();

	} // getBytes(int)

	//-------------------------------------------------------------------------

	public final BerObject getAsnObject(int index) {
		return mGetAsnObject(index);

	} // getAsnObject(int)

	//-------------------------------------------------------------------------

	private BerObject mGetAsnObject(int index) {
		assert 0 <= index && index < mSequence.length
		: index + " is out of range [0;" + mSequence.length + ")";

		return mSequence[index];

	} // mGetAsnObject(int)

} // AsnOpiPacket

//=============================================================================
// End
//=============================================================================
