/*
 * Marks auto-commit being switched on for a connection; accept routes it to the listener's
 * autoCommitEnabled callback.
 */
package com.weldero.basis.jdbc.event;

import com.weldero.basis.jdbc.BasisConnection;

public class AutoCommitEnabledEvent extends DatabaseEvent {

  public AutoCommitEnabledEvent(BasisConnection connection) {
    super(connection);
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.autoCommitEnabled(this);
  }
}
