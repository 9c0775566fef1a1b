/*
 * Decodes a server description of a view from one packet. The packet carries a change timestamp, a
 * primary-key number, field counts, form-view flags, and get, add, modify and delete privileges.
 * It also holds queue, deferred-update and system-key flags, a style value, the primary key and
 * default field names, the field names and the source tables. The constructor reads fields 1 to 18
 * by fixed position, and the getters just return what it stored. The field-name and source lists
 * arrive as NUL-separated strings that Toolbox.toStringArray splits.
 */
package com.weldero.basis.opi;

import com.vizdom.util.Toolbox;

import org.apache.log4j.Logger;

public class OpiViewInfo
{
  
  private static final Logger gLog = Logger.getLogger(OpiViewInfo.class);

  private int mChangeTimeStamp;

  private int mUdmPrimaryKeyNum;

  private int mNumberOfFields;

  private int mReturnedNumberOfFields;

  private boolean mFormView;

  private boolean mDummyFormView;

  private boolean mGetPriv;

  private boolean mAddPriv;

  private boolean mModifyPriv;

  private boolean mDeletePriv;

  private boolean mQueueDefined;

  private boolean mDeferredUpdate;

  private boolean mSystemKeyUsed;

  private String mUdmPrimaryKeyFieldName;

  private String mDefaultFieldName;

  private String[] mSourceList;

  private int mStyle;

  private String[] mFields;

  /**
   * Field 3 is the total field count and field 4 the count actually returned; only field 4 sizes
   * mFields, so getFields has the returned count, which may differ from getNumberOfFields.
   */
  public OpiViewInfo(AsnOpiPacket packet) throws OpiException
  {
    mChangeTimeStamp = packet.getInteger(1);

    mUdmPrimaryKeyNum = packet.getInteger(2);

    mNumberOfFields = packet.getInteger(3);

    mReturnedNumberOfFields = packet.getInteger(4);

    mFormView = packet.getBoolean(5);

    mDummyFormView = packet.getBoolean(6);

    mGetPriv = packet.getBoolean(7);

    mAddPriv = packet.getBoolean(8);

    mModifyPriv = packet.getBoolean(9);

    mDeletePriv = packet.getBoolean(10);

    mQueueDefined = packet.getBoolean(11);

    mDeferredUpdate = packet.getBoolean(12);

    mSystemKeyUsed = packet.getBoolean(13);

    mStyle = packet.getInteger(14);

    String fields = packet.getRawString(15);

    mUdmPrimaryKeyFieldName = packet.getString(16);

    mDefaultFieldName = packet.getString(17);

    String sourceBuffer = packet.getRawString(18);

    if(gLog.isDebugEnabled())
    {
      gLog.debug("OpiViewInfo fields:");
      gLog.debug("   primary key = " + mUdmPrimaryKeyFieldName);
      gLog.debug("   default field = " + mDefaultFieldName);
      gLog.debug("   get privilege = " + mGetPriv);
      gLog.debug("   add privilege = " + mAddPriv);
      gLog.debug("   modify privilege = " + mModifyPriv);
      gLog.debug("   delete privilege = " + mDeletePriv);

      // The source buffer is split here just for logging; the stored list is split again at the
      // end.
      String[] buffer = Toolbox.toStringArray(sourceBuffer, (char) 0);

      gLog.debug("   source tables = " + buffer.length);

      for(int idx = 0; idx < buffer.length; ++idx)
      {
        gLog.debug("   source tables[" + idx + "] = " + buffer[idx]);
      }

      gLog.debug("   field buffer size = " + fields.length());
      // The raw field buffer is logged at trace level only, and only inside the debug guard.
      gLog.trace("   field buffer = " + fields);
    }

    // Splits the buffer into as many names as packet field 4 gives, e.g. three NUL-separated names
    // with field 4 equal to 3 give a three-element array.
    mFields = Toolbox.toStringArray(fields , packet.getInteger(4), (char) 0);

    if(gLog.isDebugEnabled())
    {
      gLog.debug("OpiViewInfo field count = " + mFields.length);

      for(int idx = 0; idx < mFields.length; ++idx)
      {
        gLog.debug("field " + idx + " = " + mFields[idx]);
      }
    }

    // Unlike the field names, the source tables are split with no count, so the array length
    // follows the buffer content.
    mSourceList = Toolbox.toStringArray(sourceBuffer, (char) 0);
  }

  /**
   * Returns the stored array itself; changes by a caller alter this object.
   */
  public final String[] getFields()
  {
    return mFields;
  }

  public final int getChangeTimeStamp()
  {
    return mChangeTimeStamp;
  }

  public final int getUdmPrimaryKeyNum()
  {
    return mUdmPrimaryKeyNum;
  }

  public final int getNumberOfFields()
  {
    return mNumberOfFields;
  }

  public final int getReturnedNumberOfFields()
  {
    return mReturnedNumberOfFields;
  }

  public boolean isFormView()
  {
    return mFormView;
  }

  public boolean isDummyFormView()
  {
    return mDummyFormView;
  }

  public boolean isGetPriv()
  {
    return mGetPriv;
  }

  public boolean isAddPriv()
  {
    return mAddPriv;
  }

  public boolean isModifyPriv()
  {
    return mModifyPriv;
  }

  public boolean isDeletePriv()
  {
    return mDeletePriv;
  }

  public boolean isQueueDefined()
  {
    return mQueueDefined;
  }

  public boolean isDeferredUpdate()
  {
    return mDeferredUpdate;
  }

  public boolean isSystemKeyUsed()
  {
    return mSystemKeyUsed;
  }

  public String getUdmPrimaryKeyFieldName()
  {
    return mUdmPrimaryKeyFieldName;
  }

  public String getDefaultFieldName()
  {
    return mDefaultFieldName;
  }

  public String[] getSourceList()
  {
    return mSourceList;
  }

  public int getStyle()
  {
    return mStyle;
  }
}
