/*
 * Declares one visit overload per SQL syntax-tree node type, forming the double-dispatch half of
 * the tree walk. Each node's accept, as in the classes shown, calls aVisitor.visit(this, aEnv),
 * and because this has the node's own static class there, the compiler picks the matching overload
 * here. The node only dispatches; descending into children, such as an update's assignment list or
 * a weighted expression's weight, is left to each implementation. The accept methods shown hand
 * the environment along unchanged, and any SQLException from a visit passes straight back through
 * accept to its caller.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

/**
 * Adding a node class means adding an overload here and an accept override in that class; without
 * the override, the inherited accept binds the overload for a supertype instead.
 */
interface SQLVisitor {

	/**
	 * Each result is a plain Object whose meaning the implementation decides; the accept methods
	 * shown return it without casting or inspecting it.
	 */
	Object visit(SQLBinaryExpression aExp, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLUnaryExpression aUnaryExpression, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLTimezone aTimezone, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLExpressionWrapper aExpressionWrapper, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLCastExpression aCastExpression, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLDynamicParameter aParameter, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLExpressionList aExpressionList, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLNull aPrimaryNull, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLLiteral aLiteral, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLPseudoLiteral aPseudoLiteralExpression, SQLEnvironment aEnv) throws SQLException;

	/**
	 * SQLStringConstant is also the type of a wildcard pattern's optional escape; that escape is
	 * null when none was given, so calling accept on it without first checking
	 * SQLWildcardPattern.hasEscape fails on a null reference.
	 */
	Object visit(SQLStringConstant aStringConstantExpression, SQLEnvironment aEnv) throws SQLException;

	/**
	 * An SQLWeightedExpression's weight has this type, so an implementation that handles weights
	 * has to cope with this node as well.
	 */
	Object visit(SQLIntegerConstant aIntegerConstant, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLFloatConstant aFloatConstant, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLBooleanConstant aBooleanExpression, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLNullConstant aNullExpression, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLScalarFunctionReference aFunctionCall, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLCountFunction aCountFunction, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLDistinctFunction aDistinctFunction, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLAllFunction aAllFunction, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLSubQuery aSubQuery, SQLEnvironment aEnv) throws SQLException;

	// names and alias'
	Object visit(SQLTableName aTableName, SQLEnvironment aEnv) throws SQLException;

	/**
	 * SQLWeightSelectItem subclasses SQLColumnName, passing two null constructor arguments and a
	 * fixed column name, and declares no accept or overload of its own, so it is handled by
	 * whichever overload SQLColumnName's accept binds.
	 */
	Object visit(SQLColumnName aColumnName, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLColumnNameWildcard aColumnNameWildcard, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLCursorName aCursorName, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLUnqualifiedColumnName aUnqualifiedColumnName, SQLEnvironment aEnv) throws SQLException;

	// data type
	Object visit(SQLDataType aType, SQLEnvironment aEnv) throws SQLException;

	// internal lists for insert/joins
	Object visit(SQLColumnNameList aList, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLUnqualifiedColumnNameList aList, SQLEnvironment aEnv) throws SQLException;

	// boolean conditions
	Object visit(SQLBooleanOr aBooleanOr, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLBooleanAnd aBooleanAnd, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLBooleanNot aBooleanNot, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLBooleanExpressionWrapper aBooleanExpression, SQLEnvironment aEnv) throws SQLException;

	/**
	 * SQLWeightedExpression.accept lands here; the node holds an expression and an integer weight
	 * but does not visit them, so an implementation that needs them calls accept on each getter's
	 * result.
	 */
	Object visit(SQLWeightedExpression aExpression, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLComparisonPredicate aComparisonPredicate, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLQuantifiedPredicate aQuantifiedPredicate, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLBetweenPredicate aBetweenPredicate, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLLikePredicate aLikePredicate, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLInPredicate aInPredicate, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLExistsPredicate aExistsPredicate, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLOverlapsPredicate aOverlapsPredicate, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLNullPredicate aNullPredicate, SQLEnvironment aEnv) throws SQLException;

	// DELETE statement
	Object visit(SQLDeleteStatement aDelete, SQLEnvironment aEnv) throws SQLException;

	//WHERE CURRENT OF
	Object visit(SQLPositionedWhere aWhereClause, SQLEnvironment aEnv) throws SQLException;
	
	// INSERT statement
	Object visit(SQLInsertStatement aInsert, SQLEnvironment aEnv) throws SQLException;

	// query specification
	Object visit(SQLSelectStatement aSelect, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLQueryUnion aQueryUnion, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLQuerySpecification aQuerySpec, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLSelectList aSelectList, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLSelectWildcard aSelectWildcard, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLNamedExpression aSelectItem, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLTableReferenceList aFrom, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLJoinedTableNatural aJoinCondition, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLJoinedTableUsing aJoinCondition, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLJoinedTableOn aJoinCondition, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLTablePrimary aTableRef, SQLEnvironment aEnv) throws SQLException;

	// order by
	
	Object visit(SQLOrderItemList aOrderBy, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLOrderByWeight aOrderByWeight, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLOrderColumn aOrderByColumn, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLOrderPosition aOrderByPosition, SQLEnvironment aEnv) throws SQLException;
	
	// update
	
	Object visit(SQLUpdateStatement aUpdate, SQLEnvironment aEnv) throws SQLException;

	/**
	 * The list an SQLUpdateStatement exposes through getValueList has this type; its elements are
	 * SQLUpdateAssignment nodes, matching the next overload, and the implementation must visit
	 * them itself.
	 */
	Object visit(SQLUpdateAssignmentList aValueList, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLUpdateAssignment aUpdateAssignment, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLNative aNative, SQLEnvironment aEnv) throws SQLException;

	/**
	 * An SQLViewRestriction is a statement rather than an expression, yet it holds only one
	 * SQLBooleanExpression; visiting that condition is left to this overload's implementation.
	 */
	Object visit(SQLViewRestriction aViewRestriction, SQLEnvironment aEnv) throws SQLException;
	
	// history
	
	Object visit(SQLBrowseHistoryStatement aBrowseHistory, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLDropHistoryStatement aDropHistory, SQLEnvironment aEnv) throws SQLException;

	// CBI
	
	Object visit(SQLBrowseIndexStatement aBrowseIndex, SQLEnvironment aEnv) throws SQLException;
	
	// thesaurus
	
	Object visit(SQLBrowseThesaurusStatement aBrowseThesaurus, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLBrowseThesInfoStatement aBrowseThesInfo, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLThesaurusInsertStatement aThesaurusInsert, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLThesaurusDeleteStatement aThesaurusDelete, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLThesaurusName aThesaurusName, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLThesaurusUpdateStatement aThesaurusUpdate, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLThesaurusRelationList aThesaurusRelationList, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLThesaurusAssignment aThesaurusAssignment, SQLEnvironment aEnv) throws SQLException;
	
	// condensed result sets
	
	Object visit(SQLResultSetOr aResultSetOr, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLResultSetAnd aResultSetAnd, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLResultSetWith aResultSetWith, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLResultSetNumber aResultSetNumber, SQLEnvironment aEnv) throws SQLException;
	
	// checkout
	
	Object visit(SQLCheckoutTableReference aCheckoutTableName, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLClusterReference aClusterReference, SQLEnvironment aEnv) throws SQLException;

	Object visit(SQLCheckoutStatement aCheckout, SQLEnvironment aEnv) throws SQLException;
	
	// cluster
	
	Object visit(SQLClusterStatement aCluster, SQLEnvironment aEnv) throws SQLException;
	
	// concept summary
	
	Object visit(SQLExtractConceptsStatement aExtractConcepts, SQLEnvironment aEnv) throws SQLException;
	
	// B-LEM
	
	Object visit(SQLRestoreResultSet aRestoreResultSet, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLFindPredicate aFindPredicate, SQLEnvironment aEnv) throws SQLException;
	
	Object visit(SQLFindValues aFindValues, SQLEnvironment aEnv) throws SQLException;
	
	// LIKE pattern container
	
	Object visit(SQLWildcardPattern aWildcardPattern, SQLEnvironment aEnv) throws SQLException;
	
}
