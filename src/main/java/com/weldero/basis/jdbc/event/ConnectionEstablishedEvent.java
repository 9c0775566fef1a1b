/*
 * Reports a newly established connection with a Properties object supplied by the caller; accept
 * dispatches to connectionEstablished.
 */
package com.weldero.basis.jdbc.event;

import com.weldero.basis.jdbc.BasisConnection;

import java.util.Properties;

public class ConnectionEstablishedEvent extends DatabaseEvent {

  private Properties mConnectionProperties;

  public ConnectionEstablishedEvent(BasisConnection connection, Properties connectionProperties) {
    super(connection);
    mConnectionProperties = connectionProperties;
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.connectionEstablished(this);
  }

  /**
   * Returns the stored reference exactly as passed in, not a copy.
   */
  public Properties getProperties() {
    return mConnectionProperties;
  }
}
