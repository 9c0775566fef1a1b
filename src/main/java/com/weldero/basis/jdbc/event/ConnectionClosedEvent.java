/*
 * Signals that a connection was closed; accept forwards it to the listener's connectionClosed
 * callback.
 */
package com.weldero.basis.jdbc.event;

import com.weldero.basis.jdbc.BasisConnection;

public class ConnectionClosedEvent extends DatabaseEvent {

  public ConnectionClosedEvent(BasisConnection connection) {
    super(connection);
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.connectionClosed(this);
  }

}
