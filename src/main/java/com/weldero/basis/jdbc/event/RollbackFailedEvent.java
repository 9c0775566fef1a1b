/*
 * Reports a failed rollback on a connection together with the throwable behind it; accept
 * dispatches to rollbackFailed.
 */
package com.weldero.basis.jdbc.event;

import com.weldero.basis.jdbc.BasisConnection;

public class RollbackFailedEvent extends DatabaseEvent {

  private Throwable mCause;

  public RollbackFailedEvent(BasisConnection connection, Throwable cause) {
    super(connection);
    mCause = cause;
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.rollbackFailed(this);
  }

  public Throwable getCause() {
    return mCause;
  }
}
