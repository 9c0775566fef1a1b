/*
 * Receives database events through double dispatch: an event's accept calls the one method here
 * that matches its own type, so no instanceof checks are needed. Every callback has an empty body,
 * so a subclass overrides only the events it cares about and silently ignores the others. The
 * callbacks cover connection lifecycle, schema changes, commit and rollback outcomes, selects,
 * browsing and fetching, and plain or thesaurus data changes.
 */
package com.weldero.basis.jdbc.event;

import java.util.EventListener;
import java.util.Properties;

public class DatabaseEventListener implements EventListener {

  /**
   * With no no-argument constructor, every subclass must pass a Properties object up through this
   * one.
   */
  public DatabaseEventListener(Properties rppProperties) {
  }

  public void connectionEstablished(ConnectionEstablishedEvent event) {
  }

  public void connectionClosed(ConnectionClosedEvent event) {
  }

  public void schemaSet(SchemaSetEvent event) {
  }

  public void schemaClosed(SchemaClosedEvent event) {
  }

  public void autoCommitDisabled(AutoCommitDisabledEvent event) {
  }

  public void autoCommitEnabled(AutoCommitEnabledEvent event) {
  }

  public void commitOccurred(CommitOccurredEvent event) {
  }

  /**
   * The failure itself is available from the event's getCause.
   */
  public void commitFailed(CommitFailedEvent event) {
  }

  public void rollbackOccurred(RollbackOccurredEvent event) {
  }

  public void rollbackFailed(RollbackFailedEvent event) {
  }

  public void selectExecuted(SelectExecutedEvent event) {
  }

  public void historyBrowsed(HistoryBrowsedEvent event) {
  }

  public void historyDropped(HistoryDroppedEvent event) {
  }

  public void indexBrowsed(IndexBrowsedEvent event) {
  }

  public void thesaurusBrowsed(ThesaurusBrowsedEvent event) {
  }

  public void thesaurusInfoBrowsed(ThesaurusInfoBrowsedEvent event) {
  }

  public void rowFetched(RowFetchedEvent event) {
  }

  public void blobFetched(BlobFetchedEvent event) {
  }

  public void clobFetched(ClobFetchedEvent event) {
  }

  public void dataInserted(DataInsertedEvent event) {
  }

  public void dataUpdated(DataUpdatedEvent event) {
  }

  public void dataDeleted(DataDeletedEvent event) {
  }

  public void dataCheckedOut(DataCheckedOutEvent event) {
  }

  public void checkoutCancelled(CheckoutCancelledEvent event) {
  }

  public void thesaurusDataInserted(ThesaurusDataInsertedEvent event) {
  }

  public void thesaurusDataUpdated(ThesaurusDataUpdatedEvent event) {
  }

  public void thesaurusDataDeleted(ThesaurusDataDeletedEvent event) {
  }
}
