/*
 * Carries every option of a clustering query as a fixed node. These are an optional type string
 * and column, three boolean score switches, numeric settings held as SQLConstant nodes, and a
 * config string. The one constructor takes all sixteen values in a fixed order, and a visitor
 * reads them back through the getters after accept dispatches to it.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

final class SQLClusterStatement extends SQLQueryStatement {

	private final String mType;
	private final SQLColumnName mColumn;
	private final SQLBooleanConstant mClusterScores;
	private final SQLBooleanConstant mConceptScores;
	private final SQLBooleanConstant mMemberScores;
	private final SQLConstant mSet;
	private final SQLConstant mNrMembers;
	private final SQLConstant mNumber;

	private final SQLConstant mExtraMembers;
	private final SQLConstant mMinSize;
	private final SQLConstant mMaxSize;
	private final SQLConstant mQuality;
	private final SQLConstant mSimilarity;
	private final SQLConstant mRefineCycles;
	private final SQLConstant mStartTerms;

	private final String mConfig;

	/**
	 * Arguments are positional and many share the SQLConstant type. Swapping two of them, such as
	 * minSize and maxSize, still compiles but stores each value under the other's getter.
	 */
	SQLClusterStatement( String type, SQLColumnName column, SQLBooleanConstant clusterScores, SQLBooleanConstant conceptScores, SQLBooleanConstant memberScores, SQLConstant set, SQLConstant nrMembers,
			SQLConstant number, SQLConstant extraMembers, SQLConstant minSize, SQLConstant maxSize, SQLConstant quality, SQLConstant similarity, SQLConstant refineCycles, SQLConstant startTerms,
			String config ) {
		super(Boolean.FALSE);
		mType = type;
		mColumn = column;
		mClusterScores = clusterScores;
		mConceptScores = conceptScores;
		mMemberScores = memberScores;
		mSet = set;
		mNrMembers = nrMembers;
		mNumber = number;
		mExtraMembers = extraMembers;
		mMinSize = minSize;
		mMaxSize = maxSize;
		mQuality = quality;
		mSimilarity = similarity;
		mRefineCycles = refineCycles;
		mStartTerms = startTerms;
		mConfig = config;
	}

	/**
	 * Only type and column have presence tests. The other getters return whatever the constructor
	 * received, null included, so callers check those themselves.
	 */
	public boolean hasType() {
		return mType != null;
	}

	public String getType() {
		return mType;
	}

	public boolean hasColumn() {
		return mColumn != null;
	}

	public SQLColumnName getColumn() {
		return mColumn;
	}

	public SQLBooleanConstant getClusterScores() {
		return mClusterScores;
	}

	public SQLBooleanConstant getConceptScores() {
		return mConceptScores;
	}

	public SQLBooleanConstant getMemberScores() {
		return mMemberScores;
	}

	public SQLConstant getSet() {
		return mSet;
	}

	public SQLConstant getNrMembers() {
		return mNrMembers;
	}

	public SQLConstant getNumber() {
		return mNumber;
	}

	public SQLConstant getExtraMembers() {
		return mExtraMembers;
	}

	public SQLConstant getMinSize() {
		return mMinSize;
	}

	public SQLConstant getMaxSize() {
		return mMaxSize;
	}

	public SQLConstant getQuality() {
		return mQuality;
	}

	public SQLConstant getSimilarity() {
		return mSimilarity;
	}

	public SQLConstant getRefineCycles() {
		return mRefineCycles;
	}

	public SQLConstant getStartTerms() {
		return mStartTerms;
	}

	public String getConfig() {
		return mConfig;
	}

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}

}
