/*
 * Decodes a database entry from a BER sequence of eight elements mixing text and integer values:
 * database name, database number, owner name, account number, priority, kernel name, status and a
 * DDB file descriptor. gFACTORY supplies an empty instance for the DATABASE_ENTRY identifier.
 * mReadContents lets the superclass read the sequence and then copies each element into a field,
 * and the getters and setters work on those fields only. Text elements pass through
 * Toolbox.toJavaString before they are stored.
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

/**
 *
 * <p>Title: OPI Interface</p>
 *
 */
class AsnOpiSaDatabaseEntry
extends BerSequence implements OpiSaDatabaseEntry {

	//=========================================================================
	// Class constants
	//=========================================================================

	private static final Logger gLog = 
		Logger.getLogger(AsnOpiSaDatabaseEntry.class);

	/**
	 * Built once from BerOpiModule.DATABASE_ENTRY and shared by the factory check and
	 * getIdentifier, so both always agree.
	 */
	static final BerIdentifier gIDENTIFIER =
		BerOpiModule.createBerIdentifier(BerOpiModule.DATABASE_ENTRY);

	/**
	 * Matches only an identifier equal to gIDENTIFIER.
	 */
	static final BerObjectFactory gFACTORY = new BerObjectFactory() {
		@Override
		public boolean acceptsIdentifier(BerIdentifier identifier) {
			return identifier.equals(gIDENTIFIER);
		}

		@Override
		public BerObject createBerObject() {
			// Returns an instance whose fields hold their defaults until mReadContents runs.
			return new AsnOpiSaDatabaseEntry();
		}
	}; // gFACTORY

	//=========================================================================
	// Instance variables
	//=========================================================================

	private String mDatabaseName = "";
	/**
	 * Numeric fields start at zero and text fields at "", so an unread instance returns those
	 * values.
	 */
	private int    mDatabaseNumber;
	private String mOwnerName = "";
	private String mAccountNumber = "";
	private int    mPriority;
	private String mKernelName = "";
	private int    mStatus;
	/**
	 * Stays "" until element 7 is read or the setter is called.
	 */
	private String mDDBFileDescriptor = "";

	//=========================================================================
	// Constructors and finalization methods
	//=========================================================================

	// Creates an an empty database entry object.  Used by the factory.
	protected AsnOpiSaDatabaseEntry() {
	} // AsnOpiSaDatabaseEntry()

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

		// Must come first, since the reads below index mSequence 0 to 7 and cast each element. A
		// text slot holding an integer, or the reverse, throws ClassCastException, and a shorter
		// sequence throws ArrayIndexOutOfBoundsException.
		super.mReadContents(inputStream, berModule, identifier, length,
			padded);

		// Element 0 must be an octet string; its text goes through Toolbox.toJavaString before it
		// is kept.
		mDatabaseName = Toolbox.toJavaString(
			((BerOctetString) mSequence[0]).toString()
		);
		// Element 1 is an integer between two text elements; the cast types here must match the
		// element order exactly.
		mDatabaseNumber = ((BerInteger) mSequence[1]).intValue();
		mOwnerName      = Toolbox.toJavaString(
			((BerOctetString) mSequence[2]).toString());
		mAccountNumber  = Toolbox.toJavaString(
			((BerOctetString) mSequence[3]).toString());
		mPriority       = ((BerInteger) mSequence[4]).intValue();
		mKernelName     = Toolbox.toJavaString(
			((BerOctetString) mSequence[5]).toString());
		// Status is stored as the raw int, with no mapping to named values.
		mStatus         = ((BerInteger) mSequence[6]).intValue();
		// Element 7 is the last one read, so a sequence needs at least eight elements for decoding
		// to succeed.
		mDDBFileDescriptor = Toolbox.toJavaString(
			((BerOctetString) mSequence[7]).toString());
		// Guarding with isTraceEnabled avoids building these strings when trace logging is off.
		if (gLog.isTraceEnabled()) {
			gLog.trace("Database Entry object:" + this);
			gLog.trace("   database name = " + mDatabaseName);
			gLog.trace("   database number = " + mDatabaseNumber);
			gLog.trace("   owner name = " + mOwnerName);
			gLog.trace("   account number = " + mAccountNumber);
			gLog.trace("   priority = " + mPriority);
			gLog.trace("   kernel name = " + mKernelName);
			gLog.trace("   status = " + mStatus);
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
	public String getOwnerName() {
		return mOwnerName;

	} // getOwnerName()

	//-------------------------------------------------------------------------

	@Override
	public String getAccountNumber() {
		return mAccountNumber;

	} // getAccountNumber()

	//-------------------------------------------------------------------------

	@Override
	public int getPriority() {
		return mPriority;

	} // getPriority()

	//-------------------------------------------------------------------------

	@Override
	public String getKernelName() {
		return mKernelName;

	} // getKernelName()

	//-------------------------------------------------------------------------

	@Override
	public int getStatus() {
		return mStatus;

	} // getStatus()

	//-------------------------------------------------------------------------

	@Override
	public String getDDBFileDescriptor() {
		return mDDBFileDescriptor;

	} //getDDBFileDescriptor()

	//=========================================================================
	// Setters
	//=========================================================================

	@Override
	public void setDatabaseName(String databaseName) {
		// Setters change only the fields, not the decoded elements in mSequence, so the two can
		// differ after a call.
		mDatabaseName = databaseName;

	} // setDatabaseName(String)

	//-------------------------------------------------------------------------

	@Override
	public void setDatabaseNumber(int databaseNumber) {
		mDatabaseNumber = databaseNumber;

	} // setDatabaseNumber(int)

	//-------------------------------------------------------------------------

	@Override
	public void setOwnerName(String ownerName) {
		mOwnerName = ownerName;

	} // setOwnerName(String)

	//-------------------------------------------------------------------------

	@Override
	public void setAccountNumber(String accountNumber) {
		mAccountNumber = accountNumber;

	} // setAccountNumber(String)

	//-------------------------------------------------------------------------

	@Override
	public void setPriority(int priority) {
		mPriority = priority;

	} // setPriority(int)

	//-------------------------------------------------------------------------

	@Override
	public void setKernelName(String kernelName) {
		mKernelName = kernelName;

	} // setKernelName(String)

	//-------------------------------------------------------------------------

	@Override
	public void setStatus(int status) {
		// Any int is accepted; no range is checked.
		mStatus = status;

	} // setStatus(int)

	//-------------------------------------------------------------------------

	@Override
	public void setDDBFileDescriptor(String fileDescriptor) {
		mDDBFileDescriptor = fileDescriptor;

	} //setDDBFileDescriptor(String)

	//=========================================================================
	// Overridden object methods
	//=========================================================================

	@Override
	public BerIdentifier getIdentifier() {
		// The same shared identifier for every instance.
		return gIDENTIFIER;

	} // getIdentifier()

	/**
	 * CloneNotSupportedException is wrapped in UnreachableCodeException, so clone declares no
	 * checked exception.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();

		} catch (CloneNotSupportedException caught) {
			throw new UnreachableCodeException();
		}
	}

} // AsnOpiSaDatabaseEntry
