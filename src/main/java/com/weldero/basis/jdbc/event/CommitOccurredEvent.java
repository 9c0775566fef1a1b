/*
 * Signals a commit on a connection; accept forwards it to the listener's commitOccurred callback.
 */
package com.weldero.basis.jdbc.event;

import com.weldero.basis.jdbc.BasisConnection;

public class CommitOccurredEvent extends DatabaseEvent {

  public CommitOccurredEvent(BasisConnection connection) {
    super(connection);
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.commitOccurred(this);
  }
}
