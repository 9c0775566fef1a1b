/*
 * Holds an update statement's assignments as one node, so a visitor can treat the whole list
 * through its own overload.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;
import java.util.List;

class SQLUpdateAssignmentList extends SQLNodeList<SQLUpdateAssignment> {

	SQLUpdateAssignmentList(List<SQLUpdateAssignment> aAssignments) {
		super(aAssignments);
	}

	@Override
	public Object accept(SQLVisitor aVisitor, SQLEnvironment aEnv) throws SQLException {
		return aVisitor.visit(this, aEnv);
	}

}
