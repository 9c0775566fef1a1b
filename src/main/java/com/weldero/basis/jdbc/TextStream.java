package com.weldero.basis.jdbc;

import com.weldero.basis.jdbc.text.ContentFilter;
import com.weldero.basis.opi.OpiException;
import com.weldero.basis.opi.OpiTextImageObject;
import com.weldero.basis.opi.OpiTextStream;
import com.vizdom.util.UnreachableCodeException;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
* The TextStream is a variable length stream of text and tagged text, that is
* used to implement Clobs over an <code>OpiTextStream</code>.
**/
final class TextStream
  implements
    TextInserter,
    Enumeration<OpiTextImageObject>
{

  private final OpiTextStream mOpiTextStream;
  /**
   * Position and remaining context units in the OpiTextStream. Each getTextData call moves them;
   * for example index 1, count 10 and 4 read gives index 5, count 6.
   */
  private int mIndex;
  private int mContextUnitCount;
  private Enumeration<OpiTextImageObject> mTextImageObjects;
  private StringBuilder mBuffer; // buffer to contain HTML text

  /**
   * Indicates whether hit highlighting is on.
   */
  private final boolean mIsHitHighlighting;

  /**
   * Contains the start hit highlighting tag.
   */
  private final String mHitStartTag;

  /**
   * Contains the end hit highlighting tag.
   */
  private final String mHitEndTag;

  /**
   * Indicates the number of hits in this stream.
   */
  private final int mHitCount;

  /**
   * Indicates whether hit linking is on.
   */
  private final boolean mIsHitLinking;

  /**
   * Contains the previous highlighting link HTML.
   */
  private final String mHitPreviousLink;

  /**
   * Contains the next highlighting link HTML.
   */
  private final String mHitNextLink;

  private ContentFilter mContentFilter;

  /**
   * Indicates whether nothing has been read yet.
   */
  private boolean mIsVirgin = true;

  /**
   * Indicates whether this stream is finished.
   */
  private boolean mIsFinished = false;

  /**
   * Counts the number of hits seen so far.
   */
  private int mHitsSoFar = 0;

  /**
   * Counts the number of anchors seen so far.
   * Each anchor is assigned a uniquely numbered identifier.
   */
  private int mAnchorsSoFar = 0;
  
  private final TextObjectFilter mTextFilter;

  /**
   * Constructor.
   * @param someOpiTextStream the OpiTextStream from which to read.
   * @param someIndex the start index in the OpiTextStream.
   * @param someContextUnitCount the number of context units to read.
   * @param someProperties HitProperties for dynamic attributes for hit highlighting
   * @param someHitCount how many hits this stream contains
   * @param someContentFilter ContentFilter for controlling filtering of text
   * @see com.weldero.basis.opi.OpiTextStream
   */
  TextStream(
    OpiTextStream someOpiTextStream,
    int someIndex,
    int someContextUnitCount,
    HitProperties someProperties,
    int someHitCount,
    ContentFilter someContentFilter
  ) throws SQLException {
    mOpiTextStream = someOpiTextStream;

    mIndex = someIndex;
    mContextUnitCount = someContextUnitCount;

    // The first batch is read here so hasMoreElements is meaningful before the first read.
    try {
      // Update OpiTextStream position state.
      int readBytes = mOpiTextStream.getTextData(mIndex, mContextUnitCount);
      mIndex += readBytes;
      mContextUnitCount -= readBytes;

      mTextImageObjects = mOpiTextStream.getTextObjects();
    } catch (OpiException e) {
      throw new BasisSQLException(e);
    }

    // Set hit highlighting flags.
    mIsHitHighlighting = someProperties.isHitHighlighting;
    mHitStartTag = someProperties.hitStartTag;
    mHitEndTag = someProperties.hitEndTag;

    // Set hit linking flags.
    mIsHitLinking = someProperties.isHitLinking && someHitCount > 0;
    mHitPreviousLink = someProperties.hitPreviousLink;
    mHitNextLink = someProperties.hitNextLink;
    mHitCount = someHitCount;
    
    mContentFilter = someContentFilter;
    
    mTextFilter = new TextObjectFilter(this);
    mTextFilter.setContentFilter(mContentFilter);
  }

  /**
   * Read up to <code>someBufferLength</code> characters of text into a String.
   * @return a String containing up to <code>someBufferLength</code> characters.
   * @param someBufferLength the maximum number of characters to read.
   */
  public String read(int someBufferLength) {
    // Once finished, every further call returns an empty string.
    if (mIsFinished) return "";

    try {
      // Pre-allocate twice the requested length to leave room for markup.
      mBuffer = new StringBuilder(someBufferLength * 2);

      // The leading "next hit" link is written once, before any text.
      if (mIsVirgin) {
        beforeFilter();
        mIsVirgin = false;
      }

      // One object is appended whole, so the result can run past someBufferLength.
      while (mBuffer.length() < someBufferLength && hasMoreElements()) {
        mTextFilter.filter(nextElement());
      }

      // The stream is finished only when the current batch is empty and no context units remain to
      // fetch. Only then is the trailing link added.
      if (!hasMoreElements() && mContextUnitCount == 0) {
        afterFilter();
        mIsFinished = true;
      }
      return mBuffer.toString();
    } finally {
      // mBuffer exists only during read, so append, startHit and the other callbacks work only
      // from within it.
      mBuffer = null;
    }
  }

  /**
   * Tells if the enumeration contains another element.
   * @return true if the enumeration contains another element false otherwise
   */
  public boolean hasMoreElements() {
    return mTextImageObjects != null && mTextImageObjects.hasMoreElements();
  }

  /**
   * Returns the next OpiTextImageObject in the enumeration.
   * This method automatically fetches more text into the
   * enumeration if it exhausts its current elements.
   * @return an OpiTextImageObject.
   */
  public OpiTextImageObject nextElement() {
    if (hasMoreElements()) {
      OpiTextImageObject anOpiTextImageObject = mTextImageObjects.nextElement();

      // Refills as soon as the last object of a batch is taken, so hasMoreElements stays true
      // across batches.
      if (
        !mTextImageObjects.hasMoreElements() &&
        mContextUnitCount > 0
      ) try {
        // Update OpiTextStream position state.
        int readBytes = mOpiTextStream.getTextData(mIndex, mContextUnitCount);
        mIndex += readBytes;
        mContextUnitCount -= readBytes;
        mTextImageObjects = mOpiTextStream.getTextObjects();
      } catch (OpiException e) {
        // The remaining text cannot be read, so the failure is reported to the caller.
        throw new IllegalStateException(e);
      }

      return anOpiTextImageObject;
    }
    throw new NoSuchElementException();
  }

  /**
   * Writes an anchor (&lt;a&gt;&lt;/a&gt;) to the output buffer.
   * 
   * @param aSomeAnchor
   *          the anchor number.
   * @param aSomeDestination
   *          the anchor destination.
   * @param anHrefText
   *          the text appearing between the anchor link and end anchor tags.
   **/
  private void mCopyAnchor(
    int aSomeAnchor,
    int aSomeDestination,
    String anHrefText
  ) {
    Object [] oArguments = {
      new Integer(aSomeAnchor),
      new Integer(aSomeDestination),
      anHrefText
    };

    append(MessageFormat.format("<a name=\"BWHR{0}\" href=\"#BWHR{1}\">{2}</a>", oArguments));
  }

  /**
   * Writes a hyperlink (&lt;a href=...&gt;&lt;/a&gt;) to the output buffer.
   * @param aSomeDestination
   *          the anchor destination.
   * @param anHrefText
   *          the text appearing between the anchor link and end anchor tags.
   **/
  private void mCopyLinkAnchor(
    int aSomeDestination,
    String anHrefText
  ) {
    Object [] oArguments = {
      new Integer(aSomeDestination),
      anHrefText
    };

    append(MessageFormat.format("<a href=\"#BWHR{0}\">{1}</a>", oArguments));
  }

  /**
   * Writes an anchor (&lt;a&gt;&lt;/a&gt;) to the output buffer.
   * @param aSomeAnchor
   *          the anchor number.
   * @param anHrefText
   *          the text appearing between the anchor link and end anchor tags.
   **/
  private void mCopyNamedAnchor(
    int aSomeAnchor,
    String anHrefText
  ) {
    Object [] oArguments = {
      new Integer(aSomeAnchor),
      anHrefText
    };

    append(MessageFormat.format("<a name=\"BWHR{0}\">{1}</a>", oArguments));
  }

  public void beforeFilter() {
      if (mIsHitLinking) {
          // Links to anchor 1, which the first previousHit names. Chain for two hits: link to
          // BWHR1, BWHR1 named, link to BWHR2, BWHR2 links back to BWHR1.
          mCopyLinkAnchor(mAnchorsSoFar + 1, mHitNextLink);
          mAnchorsSoFar++;
        }
  }
  
  public void afterFilter() {
    // Points back to the last named anchor, which is mAnchorsSoFar - 1.
    if(mIsHitLinking) mCopyLinkAnchor(mAnchorsSoFar - 1, mHitPreviousLink);
  }
  
  public void append(String someString) {
    mBuffer.append(someString);
  }
  
  public void push() {
    // TextObjectFilter calls this for type 1 objects seen after text starts, so such an object
    // ends the read with this exception.
    throw new UnreachableCodeException();
  }

  public void startHit() {
      // Write the start of the next hit highlighting tag.
      if (mIsHitHighlighting) append(mHitStartTag);

      // Counted even without highlighting, because nextHit relies on it.
      mHitsSoFar++;
  }
  
  public void endHit() {
      // Write the end of the hit highlighting tag.
      if(mIsHitHighlighting) append(mHitEndTag);
  }
  
  public void previousHit() {
    if(mIsHitLinking) {
      // The first hit has no anchor to point back to. It is only named, as the target of the
      // leading link.
      if (mAnchorsSoFar > 1) {
        // Write a link to the previous anchor.
        mCopyAnchor(
          mAnchorsSoFar,
          mAnchorsSoFar - 1,
          mHitPreviousLink
        );
    } else {
      // No previous anchor yet, so only name this one.
      mCopyNamedAnchor(mAnchorsSoFar, "");
    }
      mAnchorsSoFar++;
    }
  }
  
  public void nextHit() {
      // No next link is written after the last hit. With 3 hits, the third hit's end adds nothing.
      if (mIsHitLinking && mHitsSoFar < mHitCount) {
          mCopyLinkAnchor(mAnchorsSoFar, mHitNextLink);
        }
  }
}
