/*
 * Carries a Blob read from a result set, which becomes the event source; accept dispatches to the
 * listener's blobFetched callback.
 */
package com.weldero.basis.jdbc.event;

import java.sql.Blob;
import java.sql.ResultSet;

public class BlobFetchedEvent extends DatabaseEvent {

  private Blob mBlob;

  public BlobFetchedEvent(ResultSet resultSet, Blob blob) {
    super(resultSet);
    mBlob = blob;
  }

  @Override
  public void accept(DatabaseEventListener listener) {
    listener.blobFetched(this);
  }

  public Blob getBlob() {
    return mBlob;
  }
}
