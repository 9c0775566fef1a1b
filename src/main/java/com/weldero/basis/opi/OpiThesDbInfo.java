/*
 * Reads the thesaurus and list names of a database from a server packet. Fields 1 and 3 give the
 * counts, and fields 2 and 4 give the lengths, which are asserted to match them. Fields 5 and 6
 * hold the names separated by NUL characters, which Toolbox.toStringArray splits into the arrays
 * the getters return without copying.
 */
package com.weldero.basis.opi;

import com.vizdom.util.Toolbox;

public class OpiThesDbInfo
{
  private final int mNumberOfThesaurus;

  private final int mNumberOfLists;

  private final String[] mThesaurus;

  private final String[] mLists;

  OpiThesDbInfo(AsnOpiPacket packet) throws OpiException
  {
    mNumberOfThesaurus =
      packet.getInteger(1);

    mNumberOfLists = packet.getInteger(3);

    int length = packet.getInteger(2);

    int listLength = packet.getInteger(4);

    assert length == mNumberOfThesaurus;

    assert listLength == mNumberOfLists;

    String listNames = packet.getRawString(6);

    mThesaurus = Toolbox.toStringArray(packet.getRawString(5) , length , (char) 0);

    mLists = Toolbox.toStringArray(listNames, listLength, (char) 0);
  }

  public int getNumberOfThesaurus()
  {
    return mNumberOfThesaurus;
  }

  public int getNumberOfLists()
  {
    return mNumberOfLists;
  }

  public String[] getThesaurus()
  {
    return mThesaurus;
  }

  public String[] getLists()
  {
    return mLists;
  }
}
