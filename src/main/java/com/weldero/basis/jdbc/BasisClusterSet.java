/*
 * Extends ResultSet with a row count and two numeric identifiers, and re-declares its holdability
 * and closed-state queries unchanged.
 */
package com.weldero.basis.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface BasisClusterSet
	extends ResultSet
{
    public int size() throws SQLException;
    public int getResultSetNr();
    public int getClusterSetNr();

	@Override
	public int getHoldability() throws SQLException;
	@Override
	public boolean isClosed() throws SQLException;
}
