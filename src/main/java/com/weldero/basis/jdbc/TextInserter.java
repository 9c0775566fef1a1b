package com.weldero.basis.jdbc;

/**
 * Receives the output of a TextObjectFilter: text, hit markers and subfield starts. None of the
 * methods throws a checked exception.
 */
interface TextInserter {

  /**
   * Appends text to the output.
   * @param someString the text
   */
  void append(String someString);

  /**
   * Starts a new subfield; the text appended so far belongs to the previous one.
   */
  void push();

  /**
   * Marks the start of a hit.
   */
  void startHit();

  /**
   * Marks the end of a hit.
   */
  void endHit();

  /**
   * Called before a hit starts, where a link to the previous hit may go.
   */
  void previousHit();

  /**
   * Called after a hit ends, where a link to the next hit may go.
   */
  void nextHit();
}
