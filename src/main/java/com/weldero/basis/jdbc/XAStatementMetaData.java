/*
 * Holds a statement's read-only flag together with either a list of views or a thesaurus name.
 * With view names, the list goes to the read-only side when the flag is set and to the updatable
 * side otherwise, and the other side stays empty. Only the third constructor sets a thesaurus; the
 * others leave it null.
 */
package com.weldero.basis.jdbc;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class XAStatementMetaData
{
  private final boolean mIsReadOnly;
  private final List<String> mReadOnlyViewList;
  private final List<String> mUpdatableViewList;
  private final String mThesaurus;

  public XAStatementMetaData (boolean isReadOnly)
  {
    mIsReadOnly = isReadOnly;
    mReadOnlyViewList = Collections.emptyList();
    mUpdatableViewList = Collections.emptyList();
    mThesaurus = null;
  }

  public XAStatementMetaData (boolean isReadOnly, String viewNames[])
  {
    mIsReadOnly = isReadOnly;

    // Arrays.asList gives a fixed-size list backed by the caller's array, so later changes to that
    // array show through; a null array becomes an empty list.
    List<String> list =
      (viewNames == null) ? Collections.<String>emptyList()
        : Arrays.asList(viewNames);

    mReadOnlyViewList = mIsReadOnly ? list : Collections.<String>emptyList();
    mUpdatableViewList = mIsReadOnly ? Collections.<String>emptyList() : list;
    mThesaurus = null;
  }

  public XAStatementMetaData (boolean isReadOnly, String thesaurus)
  {
    mIsReadOnly = isReadOnly;
    mReadOnlyViewList = Collections.emptyList();
    mUpdatableViewList = Collections.emptyList();
    mThesaurus = thesaurus;
  }

  public boolean isReadOnly ()
  {
    return mIsReadOnly;
  }

  public List<String> getReadOnlyViewList ()
  {
    return mReadOnlyViewList;
  }

  public List<String> getUpdatableViewList ()
  {
    return mUpdatableViewList;
  }

  public String getThesaurus ()
  {
    return mThesaurus;
  }
}
