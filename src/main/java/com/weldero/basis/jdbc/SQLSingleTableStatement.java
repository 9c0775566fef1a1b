/*
 * Base for statements that hold a single table name, fixed at construction.
 */
package com.weldero.basis.jdbc;

abstract class SQLSingleTableStatement extends SQLStatement {
  private final SQLTableName mTable;

  SQLSingleTableStatement (final SQLTableName table) {
    mTable = table;
  }

  public SQLTableName getTable () {
    return mTable;
  }
}
