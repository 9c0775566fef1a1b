/*
 * Reports a schema being set on a connection, carrying its name and a BasisSchemaProperties
 * object; accept dispatches to the listener's schemaSet callback.
 */
package com.weldero.basis.jdbc.event;

import com.weldero.basis.jdbc.BasisConnection;
import com.weldero.basis.jdbc.BasisSchemaProperties;

public class SchemaSetEvent extends DatabaseEvent {

  private String mSchema;
  private BasisSchemaProperties mProperties;

  public SchemaSetEvent(BasisConnection connection, String schema,
      BasisSchemaProperties properties) {
    super(connection);
    mSchema = schema;
    mProperties = properties;
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.schemaSet(this);
  }

  public String getSchema() {
    return mSchema;
  }

  /**
   * Returns the stored reference as given to the constructor, not a copy.
   */
  public BasisSchemaProperties getSchemaProperties() {
    return mProperties;
  }
}
