package com.weldero.basis.opi;

/** Information about a relation of an opi pattern */
public class OpiRelationInfo
{
	private final int mUsage;
	private final String mRecipRelation;
	private final String mPrimaryPrintTag;
	private final String mSecPrintTag;

	/**
	 * Reads packet items 1 to 4 in this order. All fields are final, so the object cannot change
	 * after construction.
	 */
	OpiRelationInfo(AsnOpiPacket oPacket) throws OpiException
	{
		mUsage = oPacket.getInteger(1);
		mRecipRelation = oPacket.getString(2);
		mPrimaryPrintTag = oPacket.getString(3);
		mSecPrintTag = oPacket.getString(4);
	}

	/**
	 * Returns the usage for the relationship.
	 * @return The usage
	 */
	public int getUsage()
	{
		return mUsage;
	}

	/**
	 * Returns the reciprocal relation.
	 * @return The reciprocal relation
	 */
	public String getRecipRelation()
	{
		return mRecipRelation;
	}

	/**
	 * Returns the primary print tag.
	 * @return The primary print tag
	 */
	public String getPrimaryPrintTag()
	{
		return mPrimaryPrintTag;
	}

	/**
	 * Returns the secondary print tag.
	 * @return The secondary print tag
	 */
	public String getSecPrintTag()
	{
		return mSecPrintTag;
	}
}
