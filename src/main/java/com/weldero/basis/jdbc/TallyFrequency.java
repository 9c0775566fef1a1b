package com.weldero.basis.jdbc;

/**
 * A count in a tally: how often a value occurs, or in how many rows.
 * It is a <code>Number</code>, so the tally result set converts it like
 * any integer value, and it orders by its count.
 */
final class TallyFrequency extends Number
  implements Comparable<TallyFrequency> {

  private static final long serialVersionUID = 1L;

  /**
   * The count.
   */
  private int mCount;

  /**
   * Creates a count.
   * @param initial The starting count.
   */
  TallyFrequency(int initial) {
    mCount = initial;
  } // end of constructor()

  /**
   * Adds one to the count.
   */
  void increment() {
    mCount++;
  } // end of increment()

  @Override
  public int intValue() {
    return mCount;
  } // end of intValue()

  @Override
  public long longValue() {
    return mCount;
  } // end of longValue()

  @Override
  public float floatValue() {
    return mCount;
  } // end of floatValue()

  @Override
  public double doubleValue() {
    return mCount;
  } // end of doubleValue()

  /**
   * Orders by count, smaller counts first.
   */
  @Override
  public int compareTo(TallyFrequency other) {
    return Integer.compare(mCount, other.mCount);
  } // end of compareTo()

  /**
   * Returns the count in decimal.
   */
  @Override
  public String toString() {
    return String.valueOf(mCount);
  } // end of toString()

} // end of class TallyFrequency
