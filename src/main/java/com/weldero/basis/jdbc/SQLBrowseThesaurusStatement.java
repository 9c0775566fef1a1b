/*
 * Captures a thesaurus browse as a fixed query node built by one of two constructors. One takes an
 * int format and leaves both relation lists null; the other takes hierarchical and plain relation
 * lists and sets the format to 0. A visitor gets the node through accept and reads it through the
 * getters. It tests hasCriterion, hasHierarchicalRelationsList and hasRelationsList before the
 * matching getter, since each of those getters can return null.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

class SQLBrowseThesaurusStatement extends SQLQueryStatement {

	/**
	 * Both constructors set this to true, so isExtended returns true for every instance.
	 */
	private final boolean mIsExtended;
	private final boolean mIsInverted;
	private final boolean mIsAdjacent;
	private final boolean mIsTopTerms;
	private final SQLName mName;
	private final SQLPrimary mCriterion;
	private final SQLThesaurusRelationList mHierarchicalRelationsList;
	private final SQLThesaurusRelationList mRelationsList;
	private final int mFormat;
	private final int mAdjacencyCount;

	SQLBrowseThesaurusStatement( SQLName name, SQLPrimary criterion, int format, boolean isInverted, boolean isAdjacent, boolean isTopTerms, int adjacencyCount ) {
		super(Boolean.FALSE);
		mIsExtended = true;
		mName = name;
		mCriterion = criterion;
		// The format form carries no relation lists, so both has…List methods return false for it.
		mHierarchicalRelationsList = null;
		mRelationsList = null;
		mFormat = format;
		mIsInverted = isInverted;
		mIsAdjacent = isAdjacent;
		mIsTopTerms = isTopTerms;
		mAdjacencyCount = adjacencyCount;
	}

	SQLBrowseThesaurusStatement( SQLName name, SQLPrimary criterion, SQLThesaurusRelationList hierarchicalRelationsList, SQLThesaurusRelationList relationsList, boolean isInverted, boolean isAdjacent, boolean isTopTerms, int adjacencyCount ) {
		super(Boolean.FALSE);
		mIsExtended = true;
		mName = name;
		mCriterion = criterion;
		mHierarchicalRelationsList = hierarchicalRelationsList;
		mRelationsList = relationsList;
		// With relation lists there is no format argument, so getFormat returns 0 for nodes built
		// this way.
		mFormat = 0;
		mIsInverted = isInverted;
		mIsAdjacent = isAdjacent;
		mIsTopTerms = isTopTerms;
		mAdjacencyCount = adjacencyCount;
	}

	public boolean isExtended() {
		return mIsExtended;
	}

	public boolean isInverted() {
		return mIsInverted;
	}

	public boolean isAdjacent() {
		return mIsAdjacent;
	}

	public boolean isTopTerms() {
		return mIsTopTerms;
	}

	public SQLName getName() {
		return mName;
	}

	public boolean hasCriterion() {
		return mCriterion != null;
	}

	public SQLPrimary getCriterion() {
		return mCriterion;
	}

	public int getFormat() {
		return mFormat;
	}

	public int getAdjacencyCount() {
		return mAdjacencyCount;
	}

	public boolean hasHierarchicalRelationsList() {
		return mHierarchicalRelationsList != null;
	}

	public SQLThesaurusRelationList getHierarchicalRelationsList() {
		return mHierarchicalRelationsList;
	}

	public boolean hasRelationsList() {
		return mRelationsList != null;
	}

	public SQLThesaurusRelationList getRelationsList() {
		return mRelationsList;
	}

	public Object accept( final SQLVisitor visitor, final SQLEnvironment env ) throws SQLException {
		return visitor.visit(this, env);
	}

}
