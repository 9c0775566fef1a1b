package com.weldero.basis.jdbc;

import com.weldero.basis.jdbc.text.ContentFilter;
import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiException;
import com.weldero.basis.opi.OpiTextInfo;
import com.weldero.basis.opi.OpiTextStream;
import com.vizdom.util.Debug;
import com.vizdom.util.UnreachableCodeException;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
  A {@link Clob} implementation for text streams from BasisConnection (OpiTextStream).
  Many of these methods are implemented partly or entirely in
  <code>TextStream</code>.
  @see       TextStream
  @see       java.sql.Clob
  @see       BasisConnection
  @see       BasisResultSet
 */

class TextStreamClob
  extends
    BasisClob
{

    /** Use a Logger to print diagnostic information. */
    private static final Logger gLog = Logger.getLogger(BasisClob.class);

    /** OpiTextStream from this Clob was instantiated. */
    private OpiTextStream mOpiTextStream;

    /**
     * Indicates whether this stream is closed. After closure, all methods
     * except close() will throw exceptions; calling close() multiple times
     * is safely ignored.
     */
    private boolean mIsClosed = false;

    /** Indicates whether this value is <code>SQL NULL</code> */
    private final boolean mIsNull;

    /** track open text streams and readers, to reap on Clob end of lifetime */
    private List<WeakReference<Closeable>> mOpenedStreams = new ArrayList<WeakReference<Closeable>>(1);

    /**
     * The number of elements retrieved by this stream.
     * This is different to the number of elements requested if the number of
     * elements requested is greater than the number available.
     */
    private final int mActualContextUnitCount;

    /**
     * The properties used to control the hit highlighting and anchor linking.
     */
    private final HitProperties mHitProperties;


    /**
     * Built on the first getHitContextUnits call and reused afterwards.
     */
    private Object [][] mHitContextUnits;

    /** OpiTextInfo returned when we instantiate the stream. */
    private final OpiTextInfo mTextInfo;
    private final int mHitCount;
    private ContentFilter mContentFilter;


    /**
     * Constructor.
     * @param aConnection a BasisConnection.
     * @param aFileName the file name.
     * @param aStartContextUnit the start context unit.
     * @param aSomeContextUnitCount the number of context unit to read.
     * @param someQueryStatement the query passed on for the OpiTextStream.
     * @param someProperties HitProperties for dynamic attributes for hit highlighting
     * @param someContentFilter ContentFilter for controlling filtering of text
     * @see com.weldero.basis.opi.OpiTextStream
     */
    TextStreamClob(
      BasisConnection aConnection,
      String aFileName,
      int aStartContextUnit,
      int aSomeContextUnitCount,
      String someQueryStatement,
      HitProperties someProperties,
      ContentFilter someContentFilter
    ) throws SQLException {
        try {
          OpiConnection aConn = aConnection.mGetOpiConnection();

          // The text info is looked up without the part after the last dot.
          int dotIndex = aFileName.lastIndexOf(".");
          assert dotIndex != -1;
          mTextInfo = aConn.getTextInfo(
                                      aFileName.substring(0, dotIndex),
                                      aStartContextUnit,
                                      aSomeContextUnitCount,
                                      someQueryStatement,
                                      0,
                                      aConnection.getWait());

          // Zero context units is treated as SQL NULL. No text stream is opened, so mOpiTextStream
          // stays null.
          if (mTextInfo.getCusInTextStream() == 0) {
              mIsNull = true;
              mActualContextUnitCount = 0;
          } else {
              mIsNull = false;
              mActualContextUnitCount = mTextInfo.getCusInTextStream();

            mOpiTextStream = aConn.getTextStream(
                                      aFileName,
                                      aStartContextUnit,
                                      aSomeContextUnitCount,
                                      someQueryStatement,
                                      0,
                                      aConnection.getWait(),
                                      0);
          }
        } catch (OpiException e) {
          throw new BasisSQLException(e);
        }

        mHitProperties = someProperties;
        mContentFilter = someContentFilter;
        // mTextInfo supplies the hit count even for a null value.
        mHitCount = mTextInfo.getHitCuCnt();
    }

    // Clob methods
    // ----------------------------------------------------------------------

    @Override
    @Deprecated
    public synchronized void close() throws SQLException {
    	// Both names share one shutdown path.
    	free();
    }

    @Override
    public synchronized void free() throws SQLException {
        if (!mIsClosed) {
            // Set first, so a second call does nothing even if closing below throws.
            mIsClosed = true;

            if (gLog.isDebugEnabled()) {
              gLog.debug("Closing the clob: " + this);
            }

            // Streams are only registered while a text stream exists, so a null value has nothing
            // to reap.
            if (mOpiTextStream != null) {
                // release the OpiTextStream object.
              try {
                mOpiTextStream.close();
              } catch (OpiException e) {
                // at this point, we can only log.
                gLog.warn("Exception closing text stream", e);
              }
              mOpiTextStream = null;
  
              // reap the Streams that we opened
              if (mOpenedStreams != null) {
                try {
                  // An entry whose stream was already collected yields null and is skipped.
                  for (int i = 0; i < mOpenedStreams.size(); ++i) {
                    Object aStream = mOpenedStreams.get(i).get();
                    if( aStream != null ) {
                      // Only ClobInputStream and ClobReader instances are registered, as
                      // InputStream and Reader.
                      if( aStream instanceof InputStream ) {
                        ((InputStream) aStream).close();
                      } else if( aStream instanceof Reader ) {
                        ((Reader) aStream).close();
                      } else {
                        throw (new UnreachableCodeException(aStream.getClass()));
                      }
                    }
                  }
                  // Cleared only after every stream is closed.
                  mOpenedStreams.clear(); // let them go
                  mOpenedStreams = null;
                } catch (IOException e) {
                  // An IOException stops the loop. Later streams stay open, and the list is kept.
                  throw new BasisSQLException(54254, e);
                }
              }
            }
        }
    }

    private synchronized void mEnsureNotClosed() throws SQLException {
      // Every public method except close and free calls this, and fails with error 54253 once
      // closed.
      if (mIsClosed) throw new BasisSQLException(54253);
    }

    /**
     * Returns {@link #mIsNull}
     * @throws SQLException if the Clob has been closed.
     */
    boolean mIsNull() throws SQLException {
        mEnsureNotClosed();
        return mIsNull;
    }

    /**
      Retrieves the CLOB value designated by this Clob object as a stream of
      Ascii bytes.
      @return A stream containing the entire CLOB value.
     */
    public InputStream getAsciiStream() throws SQLException {
      mEnsureNotClosed();
      // The whole value is the range from unit 1 to the actual context unit count.
      return (
        mIsNull ?
        null :
        mGetAsciiStream(1, mActualContextUnitCount)
      );
    }

    /**
      Retrieves a copy of a specified context unit range from this Clob object as a stream of
      Ascii bytes.
      @param aStartContextUnit  The first context unit to be retrieved.
      @param aSomeContextUnitCount  The number of context unit to be retrieved.
      @return A stream containing the requested range.
     */
    public InputStream getAsciiStream(
      int aStartContextUnit,
      int aSomeContextUnitCount
    ) throws SQLException {
      // Context units are numbered from 1. Parameters are checked before the closed state.
      Debug.assertParameter(1, aStartContextUnit > 0);
      Debug.assertParameter(2, aSomeContextUnitCount > 0);

      mEnsureNotClosed();
      // A start past the last unit returns null rather than throwing. With 5 units, start 6 gives
      // null.
      return (
        mIsNull || aStartContextUnit > mActualContextUnitCount ?
        null :
        mGetAsciiStream(aStartContextUnit, aSomeContextUnitCount)
      );
    }

    /**
      Retrieves the CLOB value designated by this Clob object as a stream of
      Unicode bytes.
      @return A stream containing the entire CLOB value.
     */
    public InputStream getUnicodeStream() throws SQLException {
      mEnsureNotClosed();
      return (
          mIsNull ?
        null :
          mGetInputStream(1, mActualContextUnitCount, "UTF8")
      );
    }

    /**
      Retrieves a copy of a specified context unit range from this Clob object as a stream of
      UTF8 bytes.
      @param aStartContextUnit  The first context unit to be retrieved.
      @param aSomeContextUnitCount  The number of context unit to be retrieved.
      @return A stream containing the requested range.
     */
    public InputStream getUnicodeStream(
      int aStartContextUnit,
      int aSomeContextUnitCount
    ) throws SQLException {
      Debug.assertParameter(1, aStartContextUnit > 0);
      Debug.assertParameter(2, aSomeContextUnitCount > 0);

      mEnsureNotClosed();
      return (
        mIsNull || aStartContextUnit > mActualContextUnitCount ?
        null :
        mGetInputStream(aStartContextUnit, aSomeContextUnitCount, "UTF8")
      );
    }

    /**
      Retrieves the CLOB value designated by this Clob object as a stream of
      characters.
      @return A stream containing the entire CLOB value.
     */
    public Reader getCharacterStream() throws SQLException {
      mEnsureNotClosed();
      return (
        mIsNull ?
        null :
        mGetReader(1, mActualContextUnitCount)
      );
    }

    /**
      Not implemented.
     @see     java.sql.Clob
     */
    public Reader getCharacterStream(
      long aStreamPosition,
      long aStreamLength
    ) throws SQLException {
      throw BasisSQLException.notImplementedException();
    }

    /**
      Retrieves a copy of a specified context unit range from this Clob
      object as a stream of characters.
      @param aStartContextUnit The first context unit to be retrieved.
      @param aSomeContextUnitCount The number of context unit to be retrieved.
      @return A stream containing the requested range.
      @see     #getSubString
      @see     #getCharacterStream
      @see     #getAsciiStream
      @see     #getUnicodeStream
      @see     java.sql.Clob
     */
    public Reader getCharacterStream(
      int aStartContextUnit,
      int aSomeContextUnitCount
    ) throws SQLException {
      Debug.assertParameter(1, aStartContextUnit > 0);
      Debug.assertParameter(2, aSomeContextUnitCount > 0);

      mEnsureNotClosed();
      return (
          mIsNull || aStartContextUnit > mActualContextUnitCount ?
          null :
        mGetReader(aStartContextUnit, aSomeContextUnitCount)
      );
    }

    /**
      Returns the contents of a <code>TextStreamClob</code>'s
      <code>OpiTextStream</code> as an ASCII byte stream.
      @param aStartContextUnit The first context unit to be retrieved.
      @param aSomeContextUnitCount The number of context unit to be retrieved.
      @return A stream containing the requested range.
      @see     #getSubString
      @see     #getCharacterStream
      @see     #getAsciiStream
      @see     #getUnicodeStream
      @see     java.sql.Clob
     */
    private InputStream mGetAsciiStream(
      int aStartContextUnit,
      int aSomeContextUnitCount
    ) throws SQLException {
      return mGetInputStream(aStartContextUnit, aSomeContextUnitCount, "ASCII");
    }

    /**
      Returns the contents of a <code>TextStreamClob</code>'s
      <code>OpiTextStream</code> as a byte stream.
      @param aStartContextUnit The first context unit to be retrieved.
      @param aSomeContextUnitCount The number of context unit to be retrieved.
      @param aNativeEncoding The encoding of the returned bytes.
      @return A stream containing the requested range.
      @see     #getSubString
      @see     #getCharacterStream
      @see     #getAsciiStream
      @see     #getUnicodeStream
      @see     java.sql.Clob
     */
    private synchronized InputStream mGetInputStream(
      int aStartContextUnit,
      int aSomeContextUnitCount,
      String aNativeEncoding
    ) throws SQLException {
      // Every stream gets its own TextStream with its own position over the one shared
      // OpiTextStream. The method is synchronized on this Clob.
      TextStream oTextStream = new TextStream(
                                   mOpiTextStream,
                                   aStartContextUnit,
                                   aSomeContextUnitCount,
                                   mHitProperties,
                                   mHitCount,
                                   mContentFilter
                                 );
      ClobInputStream oInputStream = new ClobInputStream(
                                           oTextStream,
                                           aNativeEncoding
                                         );
      // Held weakly, so a stream the caller drops can be collected. free closes the ones still
      // reachable.
      mOpenedStreams.add(new WeakReference<Closeable>(oInputStream));
      return oInputStream;
    }

    /**
      Returns the contents of a <code>TextStreamClob</code>'s
      <code>OpiTextStream</code> as a Unicode character stream.
      @param aStartContextUnit The first context unit to be retrieved.
      @param aSomeContextUnitCount The number of context unit to be retrieved.
      @see     #getSubString
      @see     #getCharacterStream
      @see     #getAsciiStream
      @see     #getUnicodeStream
      @see     java.sql.Clob
     */
    private synchronized ClobReader mGetReader(
      int aStartContextUnit,
      int aSomeContextUnitCount
    ) throws SQLException {
      TextStream oTextStream = new TextStream(
                                     mOpiTextStream,
                                     aStartContextUnit,
                                     aSomeContextUnitCount,
                                     mHitProperties,
                                     mHitCount,
                                     mContentFilter
                                   );
      ClobReader oReader = new ClobReader(
                                 oTextStream
                               );
      mOpenedStreams.add(new WeakReference<Closeable>(oReader));
      return oReader;
    }

    /**
     * Gets the number of characters in a <code>TextStreamClob</code> by reading it.
     * @return The number of characters, which is 0 if the Clob is null.
     */
    public long length() throws SQLException {

        mEnsureNotClosed();
        // A null value has length 0 rather than throwing.
        if (mIsNull) return 0;

        // Counts characters after rendering, so tags, highlight markup and links are included.
        // This is not the context unit count, and every call reads the whole value.
        int aLength = 0;
        ClobReader oReader = mGetReader(1, mActualContextUnitCount);
        char [] oBuffer = new char[4096];
        int readLength;

        try {
            while ((readLength = oReader.read(oBuffer)) != -1)
                aLength += readLength;
        } catch (IOException e) {
          throw new BasisSQLException(54254, e);
        } finally {
          oReader.close();
        }

      return aLength;
    }

    /**
     * Returns up to <code>thisLength</code> characters from the start of the
     * <code>TextStreamClob</code>.
     * @param aStreamPosition position of the first character; only 1 is supported.
     * @param thisLength the maximum number of characters in the substring.
     */
    public String getSubString(long aStreamPosition, int thisLength)
        throws SQLException {
      // Only position 1 is supported. Other positions throw before the closed check.
      if (aStreamPosition != 1) {
        throw BasisSQLException.notImplementedException();
      }

        mEnsureNotClosed();
        if (mIsNull) return null;

        int position = 0;
        ClobReader oReader = mGetReader(1, mActualContextUnitCount);
        // A thisLength of 0 returns an empty string, and a negative one makes the array allocation
        // throw.
        char [] oBuffer = new char[thisLength];
        int readLength;

        try {
            // read may return fewer characters than asked. For example 10 requested may arrive as
            // 6 then 4.
            while (
              position < thisLength &&
            (readLength = oReader.read(oBuffer, position, thisLength - position)) != -1
            ) position += readLength;
        } catch (IOException e) {
            throw new BasisSQLException(54254, e);
        } finally {
            oReader.close();
        }

        // Shorter than thisLength when the value ends first.
        return new String(oBuffer, 0, position);
    }

    /**
     Determines the context unit index where the given <code>pattern</code> begins.
     Not implemented.
     @param pattern the substring for which to search.
     @param aPosition the position at which to begin searching.
     @see     java.sql.Clob
     */
    public long position(
      String pattern,
      long aPosition
    ) throws SQLException {
      throw BasisSQLException.notImplementedException();
    }

    /**
      Determines the context unit index where the given <code>pattern</code> (supplied as a <code>Clob</code>) begins.
      Not implemented.
       @param pattern the substring for which to search.
       @param aPosition the position at which to begin searching.
       @see     java.sql.Clob
     */
    public long position(
      Clob pattern,
      long aPosition
    ) throws SQLException {
      throw BasisSQLException.notImplementedException();
    }

    // Not supported:
    // ----------------------------------------------------------------------

    /**
     * Writes the given Java <code>String</code> to the <code>TextStreamClob</code> at
     * the specified <code>position</code>.
     * @param aPosition the position at which to begin writing to the <code>TextStreamClob</code>.
     * @param aString the string to be written to the <code>TextStreamClob</code>.
     */
    public int setString(
      long aPosition,
      String aString
    ) throws SQLException {
      throw BasisSQLException.notImplementedException();
    }

    /**
     Writes <code>thisLength</code> characters of <code>String</code> to the
     <code>Clob</code> at <code>offset</code>.
     @param aPosition the position at which to begin writing to the <code>TextStreamClob</code>.
     @param aString the string to be written to the <code>TextStreamClob</code>.
     */
    public int setString(
      long aPosition,
      String aString,
      int anOffset,
      int thisLength
    ) throws SQLException {
      throw BasisSQLException.notImplementedException();
    }

    public OutputStream setAsciiStream(
      long aPosition
    ) throws SQLException {
      throw BasisSQLException.notImplementedException();
    }

    public Writer setCharacterStream(
      long aPosition
    ) throws SQLException {
      throw BasisSQLException.notImplementedException();
    }

    /**
     Truncates the <code>Clob</code> value to the supplied <code>length</code>. The <code>Clob</code>
     is modified accordingly.
     @param newLength the new length (in context units) of the <code>Clob</code> value.
     */
    public void truncate(long newLength) throws SQLException {
      throw BasisSQLException.notImplementedException();
    }

    // Basis extensions
    // ----------------------------------------------------------------------
    @Override
    public ResultSet getTextObjects() throws SQLException {
        mEnsureNotClosed();
        // Covers the whole value, from unit 1. This TextStream is not added to mOpenedStreams.
        TextStream oTextStream = new TextStream(
                                         mOpiTextStream,
                                         1,
                                         mActualContextUnitCount,
                                         mHitProperties,
                                         mHitCount,
                                         mContentFilter
                                     );
        return new ClobObjectResultSet(oTextStream);
    }

    @Override
    public int getContextUnitCount() throws SQLException {
      mEnsureNotClosed();
      return mActualContextUnitCount;
    }

    @Override
    public synchronized ResultSet getHitContextUnits() throws SQLException {
      mEnsureNotClosed();
      // Built once. Later calls return new result sets over the same rows.
      if (mHitContextUnits == null) { // unpack ints
        int[] oHits = mTextInfo.getHitCu();
        // One row per hit, with a single Integer column.
        mHitContextUnits = new Object[oHits.length][1];
        for (int i = 0; i < oHits.length; ++i) {
          mHitContextUnits[i][0] = new Integer(oHits[i]);
        }
      }
      return new MetaDataResultSet(
         new String[]{"CUNIT"},
         new int[]{Types.INTEGER},
         mHitContextUnits
      );
    }
}
