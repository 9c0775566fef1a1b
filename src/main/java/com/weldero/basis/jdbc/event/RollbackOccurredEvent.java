/*
 * Signals a rollback on a connection; accept forwards it to the listener's rollbackOccurred
 * callback.
 */
package com.weldero.basis.jdbc.event;

import com.weldero.basis.jdbc.BasisConnection;

public class RollbackOccurredEvent extends DatabaseEvent {

  public RollbackOccurredEvent(BasisConnection connection) {
    super(connection);
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.rollbackOccurred(this);
  }
}
