/*
 * Reads one thesaurus description from a server packet: the relation count, type, case
 * sensitivity, title and two language names come from fields 2 to 7, and the relation names from
 * field 8. The getters return the stored values, the relations array without a copy.
 */
package com.weldero.basis.opi;

import com.vizdom.util.Toolbox;

public class OpiThesaurusInfo
{
  private final int mNumberOfRelations;

  private final int mThesType;

  private final boolean mCaseSensSearches;

  private final String mThesaurusTitle;

  private final String mBaseLanguage;

  private final String mAltLanguage;

  private final String[] mRelations;

  OpiThesaurusInfo(AsnOpiPacket packet) throws OpiException
  {
    mNumberOfRelations =
      packet.getInteger(2);

    mThesType = packet.getInteger(3);

    mCaseSensSearches =
      packet.getBoolean(4);

    mThesaurusTitle = packet.getString(5);

    mBaseLanguage = packet.getString(6);

    mAltLanguage = packet.getString(7);


    // Field 1 is the list length used to split field 8 and is asserted equal to the relation count
    // from field 2; only this length drives the split, e.g. 3 yields three NUL-separated names.
    int length = packet.getInteger(1);

    assert length == mNumberOfRelations;

    mRelations =
    Toolbox.toStringArray(packet.getRawString(8) ,
                          length , (char) 0);
  }

  public int getNumberOfRelations()
  {
    return mNumberOfRelations;
  }

  public int getThesaurusType()
  {
    return mThesType;
  }

  public boolean getCaseSensSearches()
  {
    return mCaseSensSearches;
  }

  public String getThesaurusTitle()
  {
    return mThesaurusTitle;
  }

  public String getBaseLanguage()
  {
    return mBaseLanguage;
  }

  public String getAltLanguage()
  {
    return mAltLanguage;
  }

  public String[] getRelations()
  {
    return mRelations;
  }
}
