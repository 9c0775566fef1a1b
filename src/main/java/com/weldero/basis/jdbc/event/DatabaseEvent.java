/*
 * Base event that records its creation time; each subclass implements accept to call its matching
 * listener method.
 */
package com.weldero.basis.jdbc.event;

import java.util.Date;
import java.util.EventObject;

public abstract class DatabaseEvent extends EventObject {

  private long mTimeMillis;

  public DatabaseEvent(Object source) {
    super(source);
    mTimeMillis = new Date().getTime();
  }

  public abstract void accept(DatabaseEventListener listener);

  /**
   * Builds a new Date on each call, so a caller changing it cannot alter the stored time.
   */
  public Date getDate() {
    return new Date(mTimeMillis);
  }
}
