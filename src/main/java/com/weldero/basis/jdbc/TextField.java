package com.weldero.basis.jdbc;

import com.weldero.basis.jdbc.text.ContentFilter;
import com.weldero.basis.opi.OpiField;
import com.vizdom.util.Toolbox;

import java.util.ArrayList;
import java.util.List;

/**
* One field value of the current row in the server's string form, where "" is SQL NULL and " " an
* empty value. A fetched field renders its text image objects through a TextObjectFilter, one
* string per subfield; a field that has been set holds the values set on it until the row is
* written.
**/
final class TextField
  implements
    TextInserter
{

  /**
   * Joins the subfields when a field is read as one string.
   */
  private static final String gSUBFIELD_DELIMITER = "\n";

  /**
   * The fetched field, or null for a field of the insert row.
   */
  private final OpiField mField;

  /**
   * The values set on the field, one per subfield, or null for no value.
   */
  private String[] mValues = null;

  /**
   * Whether a value has been set on the field.
   */
  private boolean mIsDirty = false;

  /**
   * The finished subfields of the current filter run. Like the fields below, it exists only while
   * mFilter runs.
   */
  private List<String> mSubfields;

  /**
   * The subfield being built, or null before the first text.
   */
  private StringBuilder mBuffer;

  private boolean mIsHitHighlighting;
  private String mHitStartTag;
  private String mHitEndTag;

  /**
   * Creates an empty field for the insert row.
   */
  TextField() {
    this(null);
  }

  /**
   * Creates a field over fetched data.
   * @param field the field of a fetched member
   */
  TextField(OpiField field) {
    mField = field;
  }

  /**
   * Returns the value as one string, with subfields joined by a newline.
   * @param isHitHighlighting whether hits are marked with the tags
   * @param hitStartTag the text put before a hit
   * @param hitEndTag the text put after a hit
   * @param filter the content filter, or null
   * @return the value, or "" when the field has none
   */
  String getString(
    boolean isHitHighlighting,
    String hitStartTag,
    String hitEndTag,
    ContentFilter filter
  ) {
    String[] subfields = getArray(isHitHighlighting, hitStartTag, hitEndTag, filter);
    return subfields == null ? "" : Toolbox.toString(subfields, gSUBFIELD_DELIMITER);
  }

  /**
   * Returns the value as one string per subfield. Each call returns a new array, which callers
   * may change.
   * @param isHitHighlighting whether hits are marked with the tags
   * @param hitStartTag the text put before a hit
   * @param hitEndTag the text put after a hit
   * @param filter the content filter, or null
   * @return the subfields, or null when the field has no value
   */
  String[] getArray(
    boolean isHitHighlighting,
    String hitStartTag,
    String hitEndTag,
    ContentFilter filter
  ) {
    if (mIsDirty || mField == null) {
      return mValues == null ? null : mValues.clone();
    }
    return mFilter(isHitHighlighting, hitStartTag, hitEndTag, filter);
  }

  /**
   * Sets the value; "" sets no value.
   * @param basisValue the value in the server's string form
   */
  void setString(String basisValue) {
    mValues = basisValue.length() == 0 ? null : new String[] { basisValue };
    mIsDirty = true;
  }

  /**
   * Sets the value, one string per subfield. The array is kept, not copied.
   * @param basisValues the subfields in the server's string form
   */
  void setArray(String[] basisValues) {
    mValues = basisValues;
    mIsDirty = true;
  }

  /**
   * Tells whether a value has been set on the field.
   * @return true once setString or setArray has been called
   */
  boolean isDirty() {
    return mIsDirty;
  }

  /**
   * Renders the text image objects of the fetched field into subfields.
   * @return the subfields, or null when the field has no text
   */
  private String[] mFilter(
    boolean isHitHighlighting,
    String hitStartTag,
    String hitEndTag,
    ContentFilter filter
  ) {
    mIsHitHighlighting = isHitHighlighting;
    mHitStartTag = hitStartTag;
    mHitEndTag = hitEndTag;
    mSubfields = new ArrayList<String>();
    mBuffer = null;
    try {
      // A new filter per run, because the filter keeps state across objects.
      TextObjectFilter textFilter = new TextObjectFilter(this);
      textFilter.setContentFilter(filter);
      for (int i = 0; i < mField.size(); i++) {
        textFilter.filter(mField.getDisplayTIO(i));
      }
      if (mBuffer != null) {
        mSubfields.add(mBuffer.toString());
      }
      return mSubfields.isEmpty() ? null : mSubfields.toArray(new String[mSubfields.size()]);
    } finally {
      mSubfields = null;
      mBuffer = null;
    }
  }

  public void append(String someString) {
    if (mBuffer == null) {
      mBuffer = new StringBuilder();
    }
    mBuffer.append(someString);
  }

  public void push() {
    // The filter calls this only after text has started, so the previous subfield is complete.
    mSubfields.add(mBuffer == null ? "" : mBuffer.toString());
    mBuffer = new StringBuilder();
  }

  public void startHit() {
    if (mIsHitHighlighting) append(mHitStartTag);
  }

  public void endHit() {
    if (mIsHitHighlighting) append(mHitEndTag);
  }

  public void previousHit() {
    // Hit links belong to text streams only.
  }

  public void nextHit() {
    // Hit links belong to text streams only.
  }
}
