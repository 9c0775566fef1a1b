package com.weldero.basis.jdbc;

/**
 * Represents a Boolean value that can be compared using <code>Comparable<BooleanComparable></code>
 * 
 */
final class BooleanComparable implements ComparableAdapter<BooleanComparable> {
  private final boolean mValue;
  private final String mBasisValue;

  public BooleanComparable(final boolean pValue, final String pBasisValue) {
    mValue = pValue;
    mBasisValue = pBasisValue;
  }

  /**
   * {@inheritDoc}
   * This treats true values as after false values
   */
  public int compareTo(final BooleanComparable pOther) {
    final boolean otherValue = pOther.mValue;
    // false orders before true. For example, false compared to true gives -1.
    return mValue ? (otherValue ? 0 : 1) :(otherValue ? -1 : 0);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(final Object pOther) {
    // Equality and hashCode use only the boolean, so two instances with different BASIS spellings
    // are equal.
    return ((pOther instanceof BooleanComparable) && (mValue == ((BooleanComparable) pOther).mValue));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    return toObject().hashCode();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    // This returns the BASIS spelling of the value, not "true" or "false".
    return mBasisValue;
  }

  @Override
  public Object toObject() {
    return mValue ? Boolean.TRUE : Boolean.FALSE;
  }
}
