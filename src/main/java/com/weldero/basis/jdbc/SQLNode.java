/*
 * Root node type: each node hands itself and an environment to a visitor.
 */
package com.weldero.basis.jdbc;

import java.sql.SQLException;

interface SQLNode {

	Object accept(SQLVisitor visitor, SQLEnvironment context) throws SQLException;

}
