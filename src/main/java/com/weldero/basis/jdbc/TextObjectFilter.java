package com.weldero.basis.jdbc;

import com.weldero.basis.jdbc.text.ContentFilter;
import com.weldero.basis.opi.Opi;
import com.weldero.basis.opi.OpiTextImageObject;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
* The TextObjectFilter is used to filter the output of
* OpiTextStream.getTextObjects(). Each text image object is turned into text,
* tags, entities or hit markup and passed to a TextInserter, optionally
* through a ContentFilter.
*/

final class TextObjectFilter {

  /**
   * Use a Logger to print diagnostic information.
   */
  private static final Logger gLog = Logger.getLogger(TextObjectFilter.class);

  /**
   * The text element code for a HTAG.
   */
  private static final int gHTAG_ELEMENT_CODE = 34;

  /**
   * The text element code for a HENT.
   */
  private static final int gHENT_ELEMENT_CODE = 35;

  /**
   * Indicates whether in a HENT tag.
   */
  private boolean mInHentTag = false;

  /**
   * Indicates whether in a HTAG tag.
   */
  private boolean mInHtagTag = false;

  /**
   * Indicates whether in a &lt;a ...&gt; tag.
   */
  private boolean mInAnchor = false;
  /**
   * Records whether the current hit started or ended inside an anchor. The matching previousHit or
   * nextHit link is then written only when "/A" closes the anchor, so no link is written inside
   * the anchor.
   */
  private boolean mHitStartedInAnchor = false;
  private boolean mHitEndedInAnchor = false;
  /**
   * Stays true until the first TIOID_TEXT_CONTENT object. While it holds, page starts, line ends
   * and TIOID_SUBFIELD_START objects are dropped.
   */
  private boolean mIsBeforeText = true;
  private TextInserter mTextInserter;
  private ContentFilter mContentFilter;

  /**
   * Constructor.
   */
  TextObjectFilter(TextInserter textInserter) {
    super();
    mTextInserter = textInserter;
  }

  public void setContentFilter(ContentFilter contentFilter) {
    mContentFilter = contentFilter;
  }

  /**
   * Filter an OpiTextImageObject, which is a portion of the output of
   * OpiTextStream.getTextObjects().
   */
  public void filter(OpiTextImageObject object) {
    switch(object.getType()) {
      case Opi.TIOID_WORDHIT_START:
        // A hit that starts inside an anchor defers its previousHit link to the "/A" tag.
        mHitStartedInAnchor = mInAnchor;
        if( !mInAnchor ) mTextInserter.previousHit();
        mTextInserter.startHit();
        break;

      case Opi.TIOID_WORDHIT_END:
        // The end tag goes out before the next link, so the link follows the highlighted text
        // rather than sitting inside it.
        mTextInserter.endHit();
        mHitEndedInAnchor = mInAnchor;
        if( !mInAnchor ) mTextInserter.nextHit();
        break;

      case Opi.TIOID_ME_START:
      case Opi.TIOID_ME_START_ULONG:
        {
          // The element code sets how the next TIOID_MEA_LITV string is rendered. Any other code
          // clears both flags.
          switch(object.getInt()) {
            // This is an HTAG tagged piece of the stream. It can be an HTML tag
            // or anything else starting with an open angle.
            case gHTAG_ELEMENT_CODE:
              mInHtagTag = true;
              break;

            // This is an HENT tagged piece of the stream. It can be an HTML entity
            // reference or anything else starting with an ampersand.
            case gHENT_ELEMENT_CODE:
              mInHentTag = true;
              break;

            default:
              mInHtagTag = false;
              mInHentTag = false;
              break;
          }
        }
        break;

      case Opi.TIOID_PAGE_START:
        if(!mIsBeforeText) {
          String text = "\f";
          if( mContentFilter != null ) text = mContentFilter.filterPageStart(text);
          mTextInserter.append(text);
        }
        break;

      case Opi.TIOID_LINE_END:
        if(!mIsBeforeText) {
          String text = "\n";
          if( mContentFilter != null ) text = mContentFilter.filterLineEnd(text);
          mTextInserter.append(text);
        }
        break;

      case Opi.TIOID_ME_END:
        if (object.getInt() == gHENT_ELEMENT_CODE) {
          // Only a HENT end clears a flag here. The HTAG flag is cleared after one tag string is
          // written.
          assert mInHentTag;
          mInHentTag = false;
        }
        break;

      case Opi.TIOID_TEXT_CONTENT:
        mIsBeforeText = false;
        // Text inside a HENT element is dropped. The entity is emitted from its TIOID_MEA_LITV
        // string instead.
        if(!mInHentTag) {
          String text = object.getString();
          if( mContentFilter != null ) text = mContentFilter.filterText(text);
          mTextInserter.append(text);
        }
        break;

      case Opi.TIOID_SUBFIELD_START:
        if(!mIsBeforeText) mTextInserter.push();
        break;

      case Opi.TIOID_FF_PAGE:
        {
          String text = "\f";
          if( mContentFilter != null ) text = mContentFilter.filterPageBreak(text);
          mTextInserter.append(text);
          break;
        }

      case Opi.TIOID_FF_BREAK:
        {
          String text = "\n";
          if( mContentFilter != null ) text = mContentFilter.filterLineBreak(text);
          mTextInserter.append(text);
          break;
        }

      case Opi.TIOID_FF_BELL:
        {
          // Without a content filter a bell produces no output.
          if( mContentFilter != null ) mTextInserter.append(mContentFilter.filterBell(""));
          break;
        }

    case Opi.TIOID_MEA_LITV:
        if (mInHtagTag) {
          // Tag text escapes double quotes as !q, single quotes as !s and
          // exclamation marks as !!; these are restored here.
          String s = object.getString();
          // Matches "A" alone or "A " followed by attributes. "ABBR" does not match.
          if (s.regionMatches(true, 0, "A ", 0, 2) || s.equalsIgnoreCase("A")) {
            mInAnchor = true;
            mHitStartedInAnchor = false;
            mHitEndedInAnchor = false;
          }

          // The extra 2 characters are for the angle brackets.
          StringBuilder oStringBuilder = new StringBuilder(s.length() + 2);
          oStringBuilder.append('<');
          for (int i = 0; i < s.length(); i++) {
            // A lone "!" at the very end has nothing after it and is copied as is. For example
            // "a!qb!" becomes <a"b!>.
            if (s.charAt(i) == '!' && i + 1 < s.length()) {
              char c = s.charAt(i + 1);
              i++;
              switch (Character.toLowerCase(c)) {
                case 'q':
                  oStringBuilder.append('"');
                  break;
                case 's':
                  oStringBuilder.append('\'');
                  break;
                case '!':
                  oStringBuilder.append('!');
                  break;
                default:
                  // Invalid escape sequence (e.g. !a), pass the ! through.
                  
                  assert false : "Unescaped ! or invalid escape sequence !" +
                      s.charAt(i) + " in " + s;
                  
                  // Step back so the character after "!" is handled normally on the next pass. For
                  // example "!a" stays "!a".
                  i--;
                  oStringBuilder.append('!');
                  break;
              }
            } else {
              oStringBuilder.append(s.charAt(i));
            }
          }
          oStringBuilder.append('>');
          
          String tag = oStringBuilder.toString();
          if( mContentFilter != null ) tag = mContentFilter.filterTag(tag);
          mTextInserter.append(tag);
          
          // On leaving an anchor, emit the hit links that were held back inside it.
          if (s.equalsIgnoreCase("/A")) {
            mInAnchor = false;
            if (mHitStartedInAnchor) {
              mTextInserter.previousHit();
              mHitStartedInAnchor = false;
            }
            if (mHitEndedInAnchor) {
              mTextInserter.nextHit();
              mHitEndedInAnchor = false;
            }
          }
          // The flag covers a single tag string, so each tag needs its own HTAG start.
          mInHtagTag = false;
        } else if (mInHentTag) {
          // Entity references do not undergo the escaping convention described above.
          String s = object.getString();
          if( mContentFilter != null ) s = mContentFilter.filterEntity(s);
          mTextInserter.append(s);
        }
        break;

      case Opi.TIOID_CU_START:
      case Opi.TIOID_CUHIT_START:
      case Opi.TIOID_CUHIT_END:
      case Opi.TIOID_OVERFLOWHIT_START:
      case Opi.TIOID_OVERFLOWHIT_END:
      case Opi.TIOID_MEA_START:
      case Opi.TIOID_MEA_NAMV:
      case Opi.TIOID_CU_START_ULONG:
      case Opi.TIOID_CUHIT_START_ULONG:
        break;

      // Unknown types are skipped. They are only logged when WARN is enabled.
      default:
        if( gLog.isEnabledFor(Level.WARN) ) {
          gLog.warn(
            "Ignoring a TIO with type = " +
            object.getType() +
            "; value = |" +
            object.toString() +
            "|"
          );
        }
        break;
    }
  }
}
