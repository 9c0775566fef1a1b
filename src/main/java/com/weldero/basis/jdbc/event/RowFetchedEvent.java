/*
 * Signals a row fetched from a BasisResultSet, which is the event source; accept dispatches to
 * rowFetched.
 */
package com.weldero.basis.jdbc.event;

import com.weldero.basis.jdbc.BasisResultSet;

public class RowFetchedEvent extends DatabaseEvent {

  public RowFetchedEvent(BasisResultSet resultSet) {
    super(resultSet);
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.rowFetched(this);
  }
}
