/*
 * Holds one authorization entry with three text fields (user, database and model names) and four
 * integers (priority, read and write access codes, privileges). It is filled in one of three ways:
 * from constructor arguments, from slots 1 to 7 of an AsnOpiPacket, or by decoding a BER sequence
 * through mReadContents, which uses elements 0 to 6. Getters and setters act only on the Java
 * fields, and the setters do not touch the elements held in mSequence. gFACTORY creates the empty
 * instance that mReadContents fills, and toString gives a bracketed summary of all seven fields.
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
 * <p>Title: OPI Interface</p>
 *
 */
class AsnOpiSaAuthorizationEntry
extends BerSequence implements OpiSaAuthorizationEntry {

	//=========================================================================
	// Class constants
	//=========================================================================

	private static final Logger gLog = 
		Logger.getLogger(AsnOpiSaAuthorizationEntry.class);

	/**
	 * Built once and shared by the factory check and getIdentifier, so the two always agree.
	 */
	static final BerIdentifier gIDENTIFIER =
		BerOpiModule.createBerIdentifier(BerOpiModule.AUTHORIZATION_ENTRY);

	/**
	 * Accepts an identifier only when it equals the AUTHORIZATION_ENTRY identifier.
	 */
	static final BerObjectFactory gFACTORY = new BerObjectFactory() {
		@Override
		public boolean acceptsIdentifier(BerIdentifier identifier) {
			return identifier.equals(gIDENTIFIER);
		}

		@Override
		public BerObject createBerObject() {
			return new AsnOpiSaAuthorizationEntry();
		}
	}; // gFACTORY

	//=========================================================================
	// Instance variables
	//=========================================================================

	private String mUserName = "";
	/**
	 * Like mUserName, the text fields start as "" so the getters return an empty string rather
	 * than null before any read, unless null is passed in.
	 */
	private String mDatabaseName = "";
	private String mModelName = "";
	private int    mPriority;
	private int    mReadAccessCode;
	private int    mWriteAccessCode;
	/**
	 * Holds the int exactly as it was set; only the packet constructor narrows it to 16 bits.
	 */
	private int    mPrivileges;

	//=========================================================================
	// Constructors and finalization methods
	//=========================================================================

	// Creates an an empty database authorization entry object.  This protected
	// constructor is used by the factory.
	protected AsnOpiSaAuthorizationEntry() {
	} // AsnOpiSaAuthorizationEntry()

	//=========================================================================

	protected AsnOpiSaAuthorizationEntry(
		String userName,
		String databaseName,
		String modelName,
		int    priority,
		int    readAccessCode,
		int    writeAccessCode,
		int    privileges) {

		// Stores the arguments as given, with no conversion or null check.
		mUserName        = userName;
		mDatabaseName    = databaseName;
		mModelName       = modelName;
		mPriority        = priority;
		mReadAccessCode  = readAccessCode;
		mWriteAccessCode = writeAccessCode;
		mPrivileges      = privileges;

	} // AsnOpiSaAuthorizationEntry(String, String, String, int, int, int, int)

	//=========================================================================

	AsnOpiSaAuthorizationEntry (AsnOpiPacket opiBuffer) {

		// Starts at index 1 because slot 0 of an AsnOpiPacket holds the reserved value set by its
		// constructor. String slots pass through getString and integer slots through getInteger,
		// so a slot of the wrong type throws ClassCastException.
		mUserName     = opiBuffer.getString(1);
		mDatabaseName = opiBuffer.getString(2);
		mModelName    = opiBuffer.getString(3);
		mPriority     = opiBuffer.getInteger(4);
		mReadAccessCode = opiBuffer.getInteger(5);
		mWriteAccessCode= opiBuffer.getInteger(6);
		// The mask keeps only the low 16 bits, so a stored -1 becomes 65535 and 0x12345 becomes
		// 0x2345.
		mPrivileges   = opiBuffer.getInteger(7) & 0xFFFF;
	} // AsnOpiSaAuthorizationEntry (AsnOpiPacket)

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

		// Runs before the reads below, which take elements 0 to 6 of mSequence (three octet
		// strings, then four integers), each cast to its expected type.
		super.mReadContents(inputStream, berModule, identifier, length,
			padded);

		// Each index here is one lower than in the packet constructor, because the decoded
		// sequence has no reserved slot.
		mUserName = Toolbox.toJavaString(
			((BerOctetString) mSequence[0]).toString()
		);
		mDatabaseName = Toolbox.toJavaString(
			((BerOctetString) mSequence[1]).toString()
		);
		mModelName = Toolbox.toJavaString(
			((BerOctetString) mSequence[2]).toString()
		);
		mPriority    = ((BerInteger)mSequence[3]).intValue();
		mReadAccessCode = ((BerInteger)mSequence[4]).intValue();
		mWriteAccessCode = ((BerInteger)mSequence[5]).intValue();
		// Taken as the full int, without the 16-bit mask that the packet constructor applies, so
		// -1 stays -1.
		mPrivileges = ((BerInteger)mSequence[6]).intValue();

		// The guard skips building the concatenated messages when trace logging is off; the first
		// message includes the summary from toString.
		if (gLog.isTraceEnabled()) {
			gLog.trace("Authorization Entry object:" + this);
			gLog.trace("   user name = " + mUserName);
			gLog.trace("   database name = " + mDatabaseName);
			gLog.trace("   model name = " + mModelName);
			gLog.trace("   priority = " + mPriority);
			gLog.trace("   read access code = " + mReadAccessCode);
			gLog.trace("   write access code = " + mWriteAccessCode);
			gLog.trace("   privileges = " + mPrivileges);
		}

	} // mReadContents(InputStream, BerModule, BerIdentifier, int, boolean)

	//=========================================================================
	// Getters
	//=========================================================================

	@Override
	public String getUserName() {
		return mUserName;

	} // getUserName()

	//-------------------------------------------------------------------------

	@Override
	public String getDatabaseName() {
		return mDatabaseName;

	} // getDatabaseName()

	//-------------------------------------------------------------------------

	@Override
	public String getModelName() {
		return mModelName;

	} // getModelName()

	//-------------------------------------------------------------------------

	@Override
	public int getPriority() {
		return mPriority;

	} // getPriority()

	//-------------------------------------------------------------------------

	@Override
	public int getReadAccessCode() {
		return mReadAccessCode;

	} // getReadAccessCode()

	//-------------------------------------------------------------------------

	@Override
	public int getWriteAccessCode() {
		return mWriteAccessCode;

	} // getWriteAccessCode()

	@Override
	public int getPrivileges() {
		return mPrivileges;

	} // getPrivileges()

	//=========================================================================
	// Setters
	//=========================================================================

	@Override
	public void setUserName(String userName) {
		// Changes only the field; a later mReadContents overwrites it again.
		mUserName = userName;

	} // setUserName(String)

	//-------------------------------------------------------------------------

	@Override
	public void setDatabaseName(String databaseName) {
		mDatabaseName = databaseName;

	} // setDatabaseName(String)

	//-------------------------------------------------------------------------

	@Override
	public void setModelName(String modelName) {
		mModelName = modelName;

	} // setModelName(String)

	//-------------------------------------------------------------------------

	@Override
	public void setPriority(int priority) {
		mPriority = priority;

	} // setPriority(int)

	//-------------------------------------------------------------------------

	@Override
	public void setReadAccessCode(int readAccessCode) {
		mReadAccessCode = readAccessCode;

	} // setReadAccessCode(int)

	//-------------------------------------------------------------------------

	@Override
	public void setWriteAccessCode(int writeAccessCode) {
		mWriteAccessCode = writeAccessCode;

	} // setWriteAccessCode(int)

	@Override
	public void setPrivileges(int privileges) {
		mPrivileges = privileges;

	} // setPrivileges(int)
	
	//=========================================================================
	// Overridden object methods
	//=========================================================================

	@Override
	public BerIdentifier getIdentifier() {
		// Fixed for every instance, unlike AsnOpiPacket, which keeps the identifier it read.
		return gIDENTIFIER;

	} // getIdentifier()

	/**
	 * The checked CloneNotSupportedException is rethrown as UnreachableCodeException, so callers
	 * of clone need no catch block.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();

		} catch (CloneNotSupportedException caught) {
			throw new UnreachableCodeException();
		}
	}

	@Override
	public String toString() {
		// With user a, database b, model c and zeros elsewhere, the result is [username=a,
		// databasename=b, modelname=c, priority=0, readaccesscode=0, writeaccesscode=0,
		// privileges=0].
		StringBuffer toStringBuffer = new StringBuffer();

		toStringBuffer.append("[username=")
		.append(mUserName)
		.append(", databasename=")
		.append(mDatabaseName)
		.append(", modelname=")
		.append(mModelName)
		.append(", priority=")
		.append(mPriority)
		.append(", readaccesscode=")
		.append(mReadAccessCode)
		.append(", writeaccesscode=")
		.append(mWriteAccessCode)
		.append(", privileges=")
		.append(mPrivileges)
		.append("]");

		return toStringBuffer.toString();
	}

} // AsnOpiSaAuthorizationEntry
