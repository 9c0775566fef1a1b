/*
 * A ResultSet with an internalClose hook that Completable calls once when it closes.
 */
package com.weldero.basis.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

interface CompletableResultSet extends ResultSet {

    public void internalClose() throws SQLException;

}
