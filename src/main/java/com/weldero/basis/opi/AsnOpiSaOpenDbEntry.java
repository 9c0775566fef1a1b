/*
 * Decodes an open-database entry from a BER sequence of four elements: a database name, a database
 * number, a user count and an exclusive-access flag. gFACTORY gives an empty instance for the
 * OPENDB_ENTRY identifier. mReadContents lets the superclass read the sequence and copies elements
 * 0 to 3 into fields, and the getters then return them. The class has no setters, so its fields
 * are written only by mReadContents.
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

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 *
 * <p>Title: OPI Interface</p>
 *
 */
class AsnOpiSaOpenDbEntry
extends BerSequence implements OpiSaOpenDbEntry {

	//=========================================================================
	// Class constants
	//=========================================================================

	private static final Logger gLog = 
		Logger.getLogger(AsnOpiSaOpenDbEntry.class);

	/**
	 * Shared by the factory check and getIdentifier, so both use the same OPENDB_ENTRY identifier.
	 */
	static final BerIdentifier gIDENTIFIER =
		BerOpiModule.createBerIdentifier(BerOpiModule.OPENDB_ENTRY);

	/**
	 * Accepts an identifier only when it equals gIDENTIFIER.
	 */
	static final BerObjectFactory gFACTORY = new BerObjectFactory() {
		@Override
		public boolean acceptsIdentifier(BerIdentifier identifier) {
			return identifier.equals(gIDENTIFIER);
		}

		@Override
		public BerObject createBerObject() {
			return new AsnOpiSaOpenDbEntry();
		}
	}; // gFACTORY

	//=========================================================================
	// Instance variables
	//=========================================================================

	private String  mDatabaseName = "";
	/**
	 * Numbers start at zero before decoding.
	 */
	private int     mDatabaseNumber;
	private int     mNumberOfUsers;
	/**
	 * False until decoded; set from element 3.
	 */
	private boolean mExclusive;

	//=========================================================================
	// Constructors and finalization methods
	//=========================================================================

	// Creates an an empty open database entry.  Used by the factory.
	protected AsnOpiSaOpenDbEntry() {
	} // AsnOpiSaOpenDbEntry()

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

		// Runs before the reads below, which expect mSequence to hold at least four elements in
		// the order text, integer, integer, integer. A mismatch throws ClassCastException or
		// ArrayIndexOutOfBoundsException.
		super.mReadContents(inputStream, berModule, identifier, length,
			padded);

		// Element 0 is an octet string converted with Toolbox.toJavaString.
		mDatabaseName  = Toolbox.toJavaString(
			((BerOctetString) mSequence[0]).toString());
		mDatabaseNumber = ((BerInteger) mSequence[1]).intValue();
		mNumberOfUsers  = ((BerInteger) mSequence[2]).intValue();
		// Any nonzero integer gives true: 1 or 5 give true, and 0 gives false.
		mExclusive      = ((BerInteger) mSequence[3]).intValue() != 0;
		// The check keeps the concatenations from running when trace logging is off.
		if (gLog.isTraceEnabled()) {

			gLog.trace("Open DB object:" + this);
			gLog.trace("   database name = " + mDatabaseName);
			gLog.trace("   database number = " + mDatabaseNumber);
			gLog.trace("   number of users = " + mNumberOfUsers);
			gLog.trace("   exclusive? = " + mExclusive);
		}
	} // mReadContents(InputStream, BerModule, BerIdentifier, int, boolean)

	//=========================================================================
	// Getters
	//=========================================================================

	@Override
	public String getDatabaseName() {
		return mDatabaseName;

	} // getDatabaseName()

	//-------------------------------------------------------------------------

	@Override
	public int getDatabaseNumber() {
		return mDatabaseNumber;

	} // getDatabaseNumber()

	//-------------------------------------------------------------------------

	@Override
	public int getNumberOfUsers() {
		return mNumberOfUsers;

	} // getNumberOfUsers()

	//-------------------------------------------------------------------------

	@Override
	public boolean hasExclusiveAccess() {
		// Returns the flag derived from element 3, or false before decoding.
		return mExclusive;

	} // hasExclusiveAccess()

	//=========================================================================
	// Overridden object methods
	//=========================================================================

	@Override
	public BerIdentifier getIdentifier() {
		// Every instance returns the shared OPENDB_ENTRY identifier.
		return gIDENTIFIER;

	} // getIdentifier()

} // AsnOpiSaOpenDbEntry

//=============================================================================
// End
//=============================================================================
