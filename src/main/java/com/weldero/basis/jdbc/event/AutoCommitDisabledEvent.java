/*
 * Marks auto-commit being switched off on a connection; accept routes it to the listener's
 * autoCommitDisabled callback.
 */
package com.weldero.basis.jdbc.event;

import com.weldero.basis.jdbc.BasisConnection;

public class AutoCommitDisabledEvent extends DatabaseEvent {

  public AutoCommitDisabledEvent(BasisConnection connection) {
    super(connection);
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.autoCommitDisabled(this);
  }
}
