/*
 * Reports a schema being closed on a connection, carrying the schema name; accept dispatches to
 * the listener's schemaClosed callback.
 */
package com.weldero.basis.jdbc.event;

import com.weldero.basis.jdbc.BasisConnection;

public class SchemaClosedEvent extends DatabaseEvent {

  private String mSchema;

  public SchemaClosedEvent(BasisConnection connection, String schema) {
    super(connection);
    mSchema = schema;
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.schemaClosed(this);
  }

  public String getSchema() {
    return mSchema;
  }
}
