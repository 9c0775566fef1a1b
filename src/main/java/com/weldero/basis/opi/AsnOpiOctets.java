package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.ber.BerModule;
import com.weldero.basis.ber.BerObject;
import com.weldero.basis.ber.BerObjectFactory;
import com.weldero.basis.ber.BerOctetString;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * <p>Title: OPI Interface</p>
 *
 * <p>This class is not an Abstract Syntax Notation (ASN) object in the
 * traditional sense (also note that it is an extension of
 * <code>BerOctetString</code>, not of <code>BerObject</code>).  Instead, it
 * combines the ideas of Basic Encoding Rule (BER) encoding with this octet
 * string to provide a means of sending Open Prism Interface (OPI) buffers.
 *
 * The content portion of this octet string represents the buffer.</p>
 */
class AsnOpiOctets extends BerOctetString {

	//=========================================================================
	// Class constants
	//=========================================================================

	static final BerObjectFactory gFACTORY = new BerObjectFactory() {
		// Only the tag number is checked, not the tag class or the constructed flag. Every
		// identifier with tag number 11 through 100 inclusive is read as an octet buffer, while 10
		// and 101 are rejected.
		@Override
		public boolean acceptsIdentifier(BerIdentifier berIdentifier) {
			final int tagNumber = berIdentifier.getTagNumber();
			return tagNumber >= BerOpiModule.TIO_START && tagNumber < BerOpiModule.INTEGER_START;

		} // acceptsIdentifier(BerIdentifier)

		@Override
		public BerObject createBerObject() {
			// A factory-built instance has no identifier until mReadContents sets it.
			return new AsnOpiOctets();

		} // createBerObject()
	}; // gFACTORY

	//=========================================================================
	// Instance variables
	//=========================================================================

	/**
	 * This value fully specifies the value for this object's BER identifier.
	 * When read from a BER input stream it is the identifier that was read.
	 */
	private BerIdentifier mIdentifier;

	//=========================================================================
	// Constructors & Finalizers
	//=========================================================================

	/**
	 * Empty protected constructor, necessary for the factory.
	 */
	protected AsnOpiOctets() {
	} // AsnOpiOctets()

	//-------------------------------------------------------------------------

	/**
	 * Converts the specified <code>String</code> to an ASN.1 <code>Octet
	 * String</code>.
	 *
	 * @param s                  the string to convert
	 * @param characterEncoding  the character encoding to use during the
	 *                           conversion
	 * @param berIdentifier      the value to set as this object's BER
	 *                           identifier
	 *
	 * @throws <code>UnsupportedEncodingException</code> when the
	 *         <code>String</code> cannot be converted into a byte array using
	 *         the specified <code>characterEncoding</code>
	 */
	public AsnOpiOctets(String s,
	                             String characterEncoding,
	                             BerIdentifier  berIdentifier)
		throws UnsupportedEncodingException {

		// The encoding turns the string into bytes; an unsupported encoding name throws
		// UnsupportedEncodingException from this call.
		super(s, characterEncoding);
		// The identifier is kept as given and returned by getIdentifier, so it decides the tag
		// this object reports.
		mIdentifier = berIdentifier;

	} // AsnOpiOctets(String, String, BerIdentifier)

	//-------------------------------------------------------------------------

	/**
	 * Converts the specified <code>byte[]</code> to an ASN.1 <code>Octet
	 * String</code>.
	 *
	 * @param byteArray     the byte array to convert
	 * @param berIdentifier the value to set as this object's BER identifier
	 */
	public AsnOpiOctets(byte[]        byteArray,
	                             BerIdentifier berIdentifier) {

		super(byteArray);
		mIdentifier = berIdentifier;

	} // AsnOpiOctets(byte[], BerIdentifier)

	//=========================================================================
	// Methods
	//=========================================================================

	@Override
	protected void mReadContents(InputStream inputStream,
	                             BerModule   berModule,
	                             BerIdentifier    berIdentifier,
	                             int         length,
	                             boolean     padded)
		throws IOException {

		super.mReadContents(inputStream, berModule, berIdentifier, length,
			padded);

		// Set after the superclass read. Keeping the identifier actually read lets one class cover
		// a whole range of tags and still report the exact tag received.
		mIdentifier = berIdentifier;

	} // mReadContents(InputStream, BerModule, BerIdentifier, int, boolean)

	//-------------------------------------------------------------------------

	@Override
	public BerIdentifier getIdentifier() {
		// Null for a factory-built instance until it has been read.
		return mIdentifier;

	} // getIdentifier()

} // AsnOpiOctets

//=============================================================================
// End
//=============================================================================
