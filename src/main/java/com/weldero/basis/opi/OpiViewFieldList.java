/*
 * Pairs a name with an array of field names; getFields returns the very array given to the
 * constructor, so changes on either side show through.
 */
package com.weldero.basis.opi;

public class OpiViewFieldList
{
  private final String mName;

  private final String[] mFields;

  OpiViewFieldList(String name, String[] fields)
  {
    mName = name;
    mFields = fields;
  }

  public String getName()
  {
    return mName;
  }

  public String[] getFields()
  {
    return mFields;
  }
}
