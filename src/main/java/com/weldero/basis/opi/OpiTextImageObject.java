/*
 * Turns one decoded BER element of a text stream into an immutable text image object. The
 * constructor reads the wire display id from the element's identifier and translates it through
 * mMapTIOType into an Opi.TIOID_* type. It then keeps either a string (for octet elements) or an
 * int (for integer elements). A null mStringValue is the single marker of which kind the object
 * holds, and getInt, getString, toString and mLog all branch on it. Any id the switch does not
 * list, and any element class besides AsnOpiOctets and AsnOpiInteger, ends in
 * UnreachableCodeException.
 */
package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.weldero.basis.ber.BerObject;
import com.vizdom.util.Toolbox;
import com.vizdom.util.UnreachableCodeException;

import org.apache.log4j.Logger;

public class OpiTextImageObject
{
  /**
   * Wire-level display ids as they arrive in the stream; only mMapTIOType reads them, and some
   * pairs share a value.
   */
  private static final int OPI_DISID_DBG_START = 11;
  /**
   * Has the same value 11 as OPI_DISID_DBG_START, so the switch matches it through that case,
   * which yields Opi.TIOID_TEXT_CONTENT.
   */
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
  /**
   * Same value 101 as OPI_DISID_DBI_START; the switch lists the DBI_START case, which yields
   * Opi.TIOID_CU_START.
   */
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
   * Opi.TIOID_* code produced by mMapTIOType, not the raw wire id.
   */
  private final int mType;

  /**
   * Integer payload; left at 0 when the object carries a string.
   */
  private final int mIntValue;

  /**
   * Null for objects built from AsnOpiInteger; the accessors treat null as holding an int.
   */
  private final String mStringValue;

  public OpiTextImageObject(BerObject obj) throws OpiException
  {
    BerIdentifier id = obj.getIdentifier();
    int number = id.getTagNumber();

    // The assertion bounds the BER tag number to 11..115, while the type mapping below is keyed by
    // the id BerOpiModule.getOpiId derives from the whole identifier.
    assert number >= OPI_DISID_DBG_START && number <= OPI_DISID_MEA_INTV_ULONG:
      number;

    // The type is resolved before the value, so an unknown id throws before the payload class is
    // examined.
    mType = mMapTIOType(BerOpiModule.getOpiId(id));

    if(obj instanceof AsnOpiOctets)
    {
      mIntValue = 0;
      // Octet elements carry text, converted through Toolbox.toJavaString from the element's
      // toString form; the int slot is zeroed so the final field is assigned on this path too.
      mStringValue = Toolbox.toJavaString(obj.toString());
    }
    else if(obj instanceof AsnOpiInteger)
    {
      mIntValue = ((AsnOpiInteger)obj).intValue();
      mStringValue = null;
    }
    else
    {
      // Only octet and integer elements are expected; any other BER class is reported with its
      // class.
      throw new UnreachableCodeException(obj.getClass());
    }
  }

  public final int getType()
  {
    return mType;
  }

  /**
   * Valid only for integer objects; on a string object it throws IllegalStateException rather than
   * returning the placeholder 0.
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
   * Counterpart of getInt: throws IllegalStateException when the object holds an int.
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
    // Gives the text itself for string objects and the decimal int otherwise, e.g. an int of 42
    // prints as 42.
    return mStringValue == null ? Integer.toString(mIntValue): mStringValue;
  }

  // Maps a wire-level display id to the public text image object type.
  private int mMapTIOType(int id)
  {
    int type;

    // Example: wire id 101 matches the OPI_DISID_DBI_START case and returns Opi.TIOID_CU_START,
    // and id 112 returns Opi.TIOID_CU_START_ULONG; an id with no case, such as 26, reaches the
    // default and throws.
    switch(id)

    {
      case OPI_DISID_DBG_START:
        type = Opi.TIOID_TEXT_CONTENT;
        break;
      case OPI_DISID_SUBFIELD_START:
        type = Opi.TIOID_SUBFIELD_START;
        break;
      case OPI_DISID_LINE_END:
        type = Opi.TIOID_LINE_END;
        break;
      case OPI_DISID_PAGE_START:
        type = Opi.TIOID_PAGE_START;
        break;
      case OPI_DISID_WORDHIT_START:
        type = Opi.TIOID_WORDHIT_START;
        break;
      case OPI_DISID_WORDHIT_END:
        type = Opi.TIOID_WORDHIT_END;
        break;
      case OPI_DISID_CUHIT_END:
        type = Opi.TIOID_CUHIT_END;
        break;
      case OPI_DISID_FF_BREAK:
        type = Opi.TIOID_FF_BREAK;
        break;
      case OPI_DISID_FF_PAGE:
        type = Opi.TIOID_FF_PAGE;
        break;
      case OPI_DISID_FF_BELL:
        type = Opi.TIOID_FF_BELL;
        break;
      case OPI_DISID_VIS_TXTFONT:
        type = Opi.TIOID_VIS_TXTFONT;
        break;
      case OPI_DISID_XREF:
        type = Opi.TIOID_XREF;
        break;
      case OPI_DISID_HIDREF:
        type = Opi.TIOID_HIDREF;
        break;
      case OPI_DISID_HIDE_START:
        type = Opi.TIOID_HIDE_START;
        break;
      case OPI_DISID_HIDE_MIDDLE:
        type = Opi.TIOID_HIDE_MIDDLE;
        break;
      case OPI_DISID_HIDE_END:
        type = Opi.TIOID_HIDE_END;
        break;
      case OPI_DISID_TRANSLATE_START:
        type = Opi.TIOID_TRANSLATE_START;
        break;
      case OPI_DISID_TRANSLATE_MIDDLE:
        type = Opi.TIOID_TRANSLATE_MIDDLE;
        break;
      case OPI_DISID_TRANSLATE_END:
        type = Opi.TIOID_TRANSLATE_END;
        break;
      case OPI_DISID_OVERFLOWHIT_START:
        type = Opi.TIOID_OVERFLOWHIT_START;
        break;
      case OPI_DISID_OVERFLOWHIT_END:
        type = Opi.TIOID_OVERFLOWHIT_END;
        break;
      case OPI_DISID_MEA_NAMV:
        type = Opi.TIOID_MEA_NAMV;
        break;
      case OPI_DISID_MEA_LITV:
        type = Opi.TIOID_MEA_LITV;
        break;
      case OPI_DISID_END_CHILDWINITEM:
        type = Opi.TIOID_END_CHILDWINITEM;
        break;
      case OPI_DISID_DBI_START:
        type = Opi.TIOID_CU_START;
        break;
      case OPI_DISID_CUHIT_START:
        type = Opi.TIOID_CUHIT_START;
        break;
      case OPI_DISID_ME_START:
        type = Opi.TIOID_ME_START;
        break;
      case OPI_DISID_ME_RANK:
        type = Opi.TIOID_ME_RANK;
        break;
      case OPI_DISID_ME_END:
        type = Opi.TIOID_ME_END;
        break;

      case OPI_DISID_MEA_START:
        type = Opi.TIOID_MEA_START;
        break;
      case OPI_DISID_MEA_INTV:
        type = Opi.TIOID_MEA_INTV;
        break;
      case OPI_DISID_START_CHILDWINITEM:
        type = Opi.TIOID_START_CHILDWINITEM;
        break;
      case OPI_DISID_VIS_TXTPOSITION:
        type = Opi.TIOID_VIS_TXTPOSITION;
        break;
      case OPI_DISID_VIS_TXTALIGN:
        type = Opi.TIOID_VIS_TXTALIGN;
        break;
      case OPI_DISID_CU_START_ULONG:
        type = Opi.TIOID_CU_START_ULONG;
        break;
      case OPI_DISID_CUHIT_START_ULONG:
        type = Opi.TIOID_CUHIT_START_ULONG;
        break;
      case OPI_DISID_ME_START_ULONG:
        type = Opi.TIOID_ME_START_ULONG;
        break;
      case OPI_DISID_MEA_INTV_ULONG:
        type = Opi.TIOID_MEA_INTV_ULONG;
        break;
      case OPI_DISID_FF_SKIP:
        type = Opi.TIOID_FF_SKIP;
        break;
      case OPI_DISID_FF_SPACE:
        type = Opi.TIOID_FF_SPACE;
        break;
      case OPI_DISID_VIS_TXTRENDITION:
        type = Opi.TIOID_VIS_TXTRENDITION;
        break;
      case OPI_DISID_VIS_TXTINDENT:
        type = Opi.TIOID_VIS_TXTINDENT;
        break;
      case OPI_DISID_VIS_TXTHEIGHT:
        type = Opi.TIOID_VIS_TXTHEIGHT;
        break;
      case OPI_DISID_VIS_TXTCOLOR:
        type = Opi.TIOID_VIS_TXTCOLOR;
        break;
      case OPI_DISID_VIS_CHRRATIO:
        type = Opi.TIOID_VIS_CHRRATIO;
        break;
      case OPI_DISID_VIS_LINESPACE:
        type = Opi.TIOID_VIS_LINESPACE;
        break;
      case OPI_DISID_VIS_BACKCOLOR:
        type = Opi.TIOID_VIS_BACKCOLOR;
        break;
      default:
        // Unknown ids throw rather than map to a fallback type, so a new wire id needs both a
        // constant and a case here.
        throw new UnreachableCodeException(id);
    }

    return type;
  }

  
  void mLog(Logger log)
  {
    // The guard keeps the string concatenation off the normal path when tracing is off.
    if(log.isTraceEnabled())
    {
      if(mStringValue == null)
      {
        log.trace("TIO: type = " + mType + "; value = " + mIntValue);
      }
      else
      {
        // String values are logged with their length and wrapped in bars so leading or trailing
        // spaces stay visible.
        log.trace("TIO: type = " + mType + "; length = " +
          mStringValue.length() + "; value = |" + mStringValue + "|");
      }
    }
  }
}
