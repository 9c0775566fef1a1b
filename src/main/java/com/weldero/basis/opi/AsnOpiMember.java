/*
 * Decodes one BER sequence of five integers into a read-only record: member number, explode sub
 * value, weight, field count and a section-in-member flag. gFACTORY matches only the identifier
 * built from BerOpiModule.MEMBER and returns an empty object. mReadContents then lets the
 * superclass read the sequence and copies its elements 0 to 4 into fields, after which the getters
 * return them. Before mReadContents runs, every getter returns zero or false.
 */
package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.ber.BerInteger;
import com.weldero.basis.ber.BerModule;
import com.weldero.basis.ber.BerObject;
import com.weldero.basis.ber.BerObjectFactory;
import com.weldero.basis.ber.BerSequence;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>Title: OPI Interface</p>
 *
 */
class AsnOpiMember extends BerSequence {

	//=========================================================================
	// Class constants
	//=========================================================================

	static final BerIdentifier gIDENTIFIER =
		BerOpiModule.createBerIdentifier(BerOpiModule.MEMBER);

	/**
	 * Matches by equals on the whole identifier, not by a tag range, so only the MEMBER identifier
	 * selects this class.
	 */
	static final BerObjectFactory gFACTORY = new BerObjectFactory() {
		@Override
		public boolean acceptsIdentifier(BerIdentifier identifier) {
			return identifier.equals(gIDENTIFIER);
		}

		@Override
		public BerObject createBerObject() {
			// The new object holds only default values until mReadContents fills it.
			return new AsnOpiMember();
		}
	}; // gFACTORY

	//=========================================================================
	// Instance variables
	//=========================================================================

	private int     mMemberNumber;
	private int     mExplodeSub;
	private int     mWeight;
	private int     mFieldCount;
	private boolean mSectionInMember;

	//=========================================================================
	// Constructors and finalization methods
	//=========================================================================

	protected AsnOpiMember() {
	} // AsnOpiMember()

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

		// Must come first, because the lines below read mSequence after this call and cast each
		// element. An element that is not a BerInteger throws ClassCastException, and fewer than
		// five elements throw ArrayIndexOutOfBoundsException.
		super.mReadContents(inputStream, berModule, identifier, length,
			padded);

		mMemberNumber = ((BerInteger) mSequence[0]).intValue();
		mExplodeSub   = ((BerInteger) mSequence[1]).intValue();
		mWeight       = ((BerInteger) mSequence[2]).intValue();
		mFieldCount   = ((BerInteger) mSequence[3]).intValue();
		// Any nonzero value counts as true, so 1 and 2 both give true and only 0 gives false.
		mSectionInMember = ((BerInteger) mSequence[4]).intValue() != 0;

	} // mReadContents(InputStream, BerModule, BerIdentifier, int, boolean)

	//=========================================================================
	// Getters
	//=========================================================================

	public final int getMemberNumber() {
		return mMemberNumber;

	} // getMemberNumber()

	//-------------------------------------------------------------------------

	public final int getExplodeSub() {
		return mExplodeSub;

	} // getExplodeSub()

	//-------------------------------------------------------------------------

	public final int getWeight() {
		return mWeight;

	} // getWeight()

	//-------------------------------------------------------------------------

	public final int getFieldCount() {
		return mFieldCount;

	} // getFieldCount()

	//-------------------------------------------------------------------------

	public final boolean isSectionInMember() {
		return mSectionInMember;

	} // isSectionInMember()

	//-------------------------------------------------------------------------
	// com.weldero.basis.ber.BerObject overrides
	//-------------------------------------------------------------------------

	@Override
	public BerIdentifier getIdentifier() {
		// Always the shared MEMBER identifier, whatever identifier was passed to mReadContents.
		return gIDENTIFIER;

	} // getIdentifier()

} // AsnOpiMember

//=============================================================================
// End
//=============================================================================
