package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.ber.BerObject;
import com.vizdom.util.Toolbox;
import com.vizdom.util.UnreachableCodeException;

import org.apache.log4j.Logger;

/**
 * Holds one decoded text image object: a display id mapped to a public type, carrying either an
 * integer or a string value.
 */
public class OpiTextImageObject
{
  /**
   * Some ids share a value: DBG_START and TEXT_CONTENT are both 11, and DBI_START and CU_START are
   * both 101. Only one of each pair can be a case label in mMapTIOType.
   */
  private static final int OPI_DISID_DBG_START = 11;
  private static final int OPI_DISID_TEXT_CONTENT = 11;
  private static final int OPI_DISID_SUBFIELD_START = 12;
  private static final int OPI_DISID_LINE_END = 13; 
  private static final int OPI_DISID_PAGE_START = 14;
  private static final int OPI_DISID_WORDHIT_START = 15;
  private static final int OPI_DISID_WORDHIT_END = 16;
  private static final int OPI_DISID_CUHIT_END = 17;
  private static final int OPI_DISID_FF_BREAK = 18;
  private static final int OPI_DISID_FF_PAGE = 19;
  private static final int OPI_DISID_FF_BELL = 20;
  /**
   * These ids are far above the 11 to 115 tag-number range, so they can only match the value from
   * BerOpiModule.getOpiId.
   */
  private static final int OPI_DISID_FF_SKIP = 0x1000015;
  private static final int OPI_DISID_FF_SPACE = 0x1000016;
  private static final int OPI_DISID_VIS_TXTINDENT = 0x1000017;
  private static final int OPI_DISID_VIS_TXTRENDITION = 0x1000018; 
  private static final int OPI_DISID_VIS_TXTFONT = 25;
  private static final int OPI_DISID_VIS_TXTHEIGHT = 0x100001A;
  private static final int OPI_DISID_VIS_TXTCOLOR = 0x100001B;
  private static final int OPI_DISID_VIS_CHRRATIO = 0x100001C; 
  private static final int OPI_DISID_VIS_LINESPACE = 0x100001D;
  private static final int OPI_DISID_VIS_BACKCOLOR = 0x100001E;
  private static final int OPI_DISID_XREF = 31;
  private static final int OPI_DISID_HIDREF = 32;
  private static final int OPI_DISID_HIDE_START = 33; 
  private static final int OPI_DISID_HIDE_MIDDLE = 34;
  private static final int OPI_DISID_HIDE_END = 35;
  private static final int OPI_DISID_TRANSLATE_START = 36;
  private static final int OPI_DISID_TRANSLATE_MIDDLE = 37; 
  private static final int OPI_DISID_TRANSLATE_END = 38;
  private static final int OPI_DISID_OVERFLOWHIT_START = 39;
  private static final int OPI_DISID_OVERFLOWHIT_END = 40;
  private static final int OPI_DISID_MEA_NAMV = 41;
  private static final int OPI_DISID_MEA_LITV = 42;
  private static final int OPI_DISID_END_CHILDWINITEM = 43;
  private static final int OPI_DISID_OCTSTR = 44;
  private static final int OPI_DISID_DBI_START = 101;
  private static final int OPI_DISID_CU_START = 101;
  private static final int OPI_DISID_CUHIT_START = 102;
  private static final int OPI_DISID_ME_START = 103;
  private static final int OPI_DISID_ME_RANK = 104;
  private static final int OPI_DISID_ME_END = 105;
  private static final int OPI_DISID_MEA_START = 106;
  private static final int OPI_DISID_MEA_INTV = 107;
  private static final int OPI_DISID_START_CHILDWINITEM = 108;
  private static final int OPI_DISID_VIS_TXTPOSITION = 109;
  private static final int OPI_DISID_VIS_TXTALIGN = 110;
  private static final int OPI_DISID_TIO_INT = 111;
  private static final int OPI_DISID_CU_START_ULONG = 112; 
  private static final int OPI_DISID_CUHIT_START_ULONG = 113;
  private static final int OPI_DISID_ME_START_ULONG = 114;
  private static final int OPI_DISID_MEA_INTV_ULONG = 115;

  /**
   * Public type from mMapTIOType, not the wire id.
   */
  private final int mType;

  private final int mIntValue;

  /**
   * Null exactly when the value is an integer; getInt, getString, toString and mLog use this to
   * tell the two kinds apart.
   */
  private final String mStringValue;

  public OpiTextImageObject(BerObject obj) throws OpiException
  {
    BerIdentifier id = obj.getIdentifier();
    int number = id.getTagNumber();

    // This checks the raw tag number, but the switch in mMapTIOType also accepts ids above 115.
    assert number >= OPI_DISID_DBG_START && number <= OPI_DISID_MEA_INTV_ULONG:
      number;

    // Ids with no case in the switch, such as OCTSTR or TIO_INT, throw UnreachableCodeException
    // here.
    mType = mMapTIOType(BerOpiModule.getOpiId(id));

    // Octet objects become strings and integer objects become ints; any other BER class is
    // rejected.
    if(obj instanceof AsnOpiOctets)
    {
      mIntValue = 0;
      mStringValue = Toolbox.toJavaString(obj.toString());
    }
    else if(obj instanceof AsnOpiInteger)
    {
      mIntValue = ((AsnOpiInteger)obj).intValue();
      mStringValue = null;
    }
    else
    {
      throw new UnreachableCodeException(obj.getClass());
    }
  }

  public final int getType()
  {
    return mType;
  }

  /**
   * Throws IllegalStateException for a string-valued object.
   */
  public final int getInt()
  {
    if(mStringValue != null)
    {
      throw new IllegalStateException();
    }

    return mIntValue;
  }

  /**
   * Throws IllegalStateException for an integer-valued object.
   */
  public final String getString()
  {
    if(mStringValue == null)
    {
      throw new IllegalStateException();
    }

    return mStringValue;
  }

  public String toString()
  {
    // Integer values are rendered in decimal, e.g. 42 gives "42"; strings are returned unchanged.
    return mStringValue == null ? Integer.toString(mIntValue): mStringValue;
  }

  // Maps a wire-level display id to the public text image object type.
  private int mMapTIOType(int id)
  {
    int type;

    // The resulting types run from 0 to 46 and do not follow id order, e.g. LINE_END 13 maps to 9
    // and WORDHIT_START 15 maps to 5.
    switch(id)

    {
      case OPI_DISID_DBG_START:
        type = 0;
        break;
      case OPI_DISID_SUBFIELD_START:
        type = 1;
        break;
      case OPI_DISID_LINE_END:
        type = 9;
        break;
      case OPI_DISID_PAGE_START:
        type = 10;
        break;
      case OPI_DISID_WORDHIT_START:
        type = 5;
        break;
      case OPI_DISID_WORDHIT_END:
        type = 6;
        break;
      case OPI_DISID_CUHIT_END:
        type = 4;
        break;
      case OPI_DISID_FF_BREAK:
        type = 29;
        break;
      case OPI_DISID_FF_PAGE:
        type = 30;
        break;
      case OPI_DISID_FF_BELL:
        type = 28;
        break;
      case OPI_DISID_VIS_TXTFONT:
        type = 33;
        break;
      case OPI_DISID_XREF:
        type = 26;
        break;
      case OPI_DISID_HIDREF:
        type = 27;
        break;
      case OPI_DISID_HIDE_START:
        type = 11;
        break;
      case OPI_DISID_HIDE_MIDDLE:
        type = 12;
        break;
      case OPI_DISID_HIDE_END:
        type = 13;
        break;
      case OPI_DISID_TRANSLATE_START:
        type = 14;
        break;
      case OPI_DISID_TRANSLATE_MIDDLE:
        type = 15;
        break;
      case OPI_DISID_TRANSLATE_END:
        type = 16;
        break;
      case OPI_DISID_OVERFLOWHIT_START:
        type = 7;
        break;
      case OPI_DISID_OVERFLOWHIT_END:
        type = 8;
        break;
      case OPI_DISID_MEA_NAMV:
        type = 21;
        break;
      case OPI_DISID_MEA_LITV:
        type = 22;
        break;
      case OPI_DISID_END_CHILDWINITEM:
        type = 25;
        break;
      case OPI_DISID_DBI_START:
        type = 2;
        break;
      case OPI_DISID_CUHIT_START:
        type = 3;
        break;
      case OPI_DISID_ME_START:
        type = 17;
        break;
      case OPI_DISID_ME_RANK:
        type = 18;
        break;
      case OPI_DISID_ME_END:
        type = 19;
        break;

      case OPI_DISID_MEA_START:
        type = 20;
        break;
      case OPI_DISID_MEA_INTV:
        type = 23;
        break;
      case OPI_DISID_START_CHILDWINITEM:
        type = 24;
        break;
      case OPI_DISID_VIS_TXTPOSITION:
        type = 35;
        break;
      case OPI_DISID_VIS_TXTALIGN:
        type = 38;
        break;
      case OPI_DISID_CU_START_ULONG:
        type = 43;
        break;
      case OPI_DISID_CUHIT_START_ULONG:
        type = 44;
        break;
      case OPI_DISID_ME_START_ULONG:
        type = 45;
        break;
      case OPI_DISID_MEA_INTV_ULONG:
        type = 46;
        break;
      case OPI_DISID_FF_SKIP:
        type = 31;
        break;
      case OPI_DISID_FF_SPACE:
        type = 32;
        break;
      case OPI_DISID_VIS_TXTRENDITION:
        type = 36;
        break;
      case OPI_DISID_VIS_TXTINDENT:
        type = 37;
        break;
      case OPI_DISID_VIS_TXTHEIGHT:
        type = 34;
        break;
      case OPI_DISID_VIS_TXTCOLOR:
        type = 39;
        break;
      case OPI_DISID_VIS_CHRRATIO:
        type = 40;
        break;
      case OPI_DISID_VIS_LINESPACE:
        type = 41;
        break;
      case OPI_DISID_VIS_BACKCOLOR:
        type = 42;
        break;
      default:
        throw new UnreachableCodeException(id);
    }

    return type;
  }

  
  /**
   * Logs at trace level only. String values are shown with their length and wrapped in bars so
   * leading and trailing spaces stay visible.
   */
  void mLog(Logger log)
  {
    if(log.isTraceEnabled())
    {
      if(mStringValue == null)
      {
        log.trace("TIO: type = " + mType + "; value = " + mIntValue);
      }
      else
      {
        log.trace("TIO: type = " + mType + "; length = " +
          mStringValue.length() + "; value = |" + mStringValue + "|");
      }
    }
  }
}
