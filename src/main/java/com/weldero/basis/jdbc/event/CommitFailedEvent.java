/*
 * Reports a failed commit on a connection together with the throwable behind it; accept dispatches
 * to the listener's commitFailed callback.
 */
package com.weldero.basis.jdbc.event;

import com.weldero.basis.jdbc.BasisConnection;

public class CommitFailedEvent extends DatabaseEvent {

  private Throwable mCause;

  public CommitFailedEvent(BasisConnection connection, Throwable cause) {
    super(connection);
    mCause = cause;
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.commitFailed(this);
  }

  public Throwable getCause() {
    return mCause;
  }
}
