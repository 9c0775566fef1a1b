/*
 * Collects named field values for one view, along with the view name, a field limit, two
 * delimiters and a converter name, all with public getters and setters. Fields live in a Hashtable
 * keyed by field name. They come either as fields decoded within the package or as name and value
 * strings, which are wrapped in AsnOpiViewField using the buffer's character encoding.
 */
package com.weldero.basis.opi;

import com.vizdom.util.Debug;

import java.util.Enumeration;
import java.util.Hashtable;

public class OpiViewBuffer
{
  private String mViewName;

  private int mMaxNumberOfFields;

  /**
   * Both delimiters default to a carriage return followed by a line feed.
   */
  private String mSubfieldDelimiter = "\r\n";

  private String mTextImageDelimiter = "\r\n";

  private String mConverter = "SYS_BLOB_HARD_INDIRECT";

  private final Hashtable<String, OpiViewField> mViewFields;

  private final String mCharacterEncoding;

  
    OpiViewBuffer(String viewName, int maxFlds, String encoding)
  {
    // Preconditions: a non-empty view name of at most 53 characters and a field limit from 1 to
    // 8000; the setters below skip these checks.
    Debug.assertParameter(1 , viewName != null && viewName.length() > 0 && viewName.length() <= 53);
    
    Debug.assertParameter(2 , maxFlds > 0 &&
      maxFlds <= 8000);
    
    mViewName = viewName;

    mMaxNumberOfFields = maxFlds;

    // Capacity is twice the field limit but at least 11, e.g. a limit of 3 gives 11 and a limit of
    // 100 gives 200.
    mViewFields = new Hashtable<String, OpiViewField>(Math.max(2 * maxFlds, 11));

    mCharacterEncoding = encoding;
  }

  public void clear()
  {
    mViewFields.clear();
  }

  public Enumeration<OpiViewField> getFields()
  {
    return mViewFields.elements();
  }

  /**
   * A null name raises local error 54221; an unknown name returns null.
   */
  public OpiViewField getField(String fldName) throws OpiException
  {
    if(fldName == null)
    {
      throw new OpiLocalException(54221);
    }

    return mViewFields.get(fldName);
  }

  public int getNumberOfFields()
  {
    return mViewFields.size();
  }

  public String getViewName()
  {
    return mViewName;
  }

  public int getMaxNumberOfFields()
  {
    return mMaxNumberOfFields;
  }

  public String getSubfieldDelimiter()
  {
    return mSubfieldDelimiter;
  }

  public String getTextImageDelimiter()
  {
    return mTextImageDelimiter;
  }

  public String getConverter()
  {
    return mConverter;
  }

  public void setViewName(String viewName)
  {
    mViewName = viewName;
  }

  public void setMaxNumberOfFields(int maxFlds)
  {
    mMaxNumberOfFields = maxFlds;
  }

  public void setSubfieldDelimiter(String delimiter)
  {
    mSubfieldDelimiter = delimiter;
  }

  public void setTextImageDelimiter(String delimiter)
  {
    mTextImageDelimiter = delimiter;
  }

  public void setConverter(String converter)
  {
    mConverter = converter;
  }

  
  void putViewField(AsnOpiViewField field)
  {
    // Keyed by field name, so a field whose name is already present replaces the earlier one; the
    // field limit is not checked here.
    mViewFields.put(field.getFieldName(), field);
  }

  public void putViewField(String fldName, String fldVal)
  {
    // A null name or value makes the Hashtable throw NullPointerException.
    mViewFields.put(fldName,
      new AsnOpiViewField(fldName, fldVal, mCharacterEncoding));
  }
}
