/*
 * Carries a Clob read from a result set, which becomes the event source; accept dispatches to the
 * listener's clobFetched callback.
 */
package com.weldero.basis.jdbc.event;

import java.sql.Clob;
import java.sql.ResultSet;

public class ClobFetchedEvent extends DatabaseEvent {

  private Clob mClob;

  public ClobFetchedEvent(ResultSet resultSet, Clob clob) {
    super(resultSet);
    mClob = clob;
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.clobFetched(this);
  }

  public Clob getClob() {
    return mClob;
  }
}
