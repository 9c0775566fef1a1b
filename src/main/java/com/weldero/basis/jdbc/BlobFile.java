/*
 * Holds a BLOB column's contents in a server-side file that several result sets can share. The
 * constructor exports the column to a descriptor file, takes a file extension from the name found
 * between its tags, and deletes that file. It then opens the content file once to decide whether
 * the value is null and how long it is. Each stream handed out is recorded weakly so free() can
 * close the ones still reachable before deleting the file. A reference count starting at 1 decides
 * when free() runs, and after that stream and length calls fail.
 */
package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiException;
import com.weldero.basis.opi.OpiTagProperties;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class manages the temporary local file used to store the contents of a BLOB field. It allows
 * each ResultSet to separately control the release of resources associated with this file.
 * 
 */
class BlobFile {

  private static final Logger gLog = Logger.getLogger(BlobFile.class);

  /**
   * Set once by free(); afterwards getBinaryStream() and length() throw, and later free() calls do
   * nothing.
   */
  private boolean mIsClosed = false;

  private final boolean mIsNull;

  private RemoteFile mBlobFile;

  /**
   * Stream opened by the constructor and handed to the first getBinaryStream() caller, so that one
   * is not reopened; null once handed out, after free(), or when the value is null.
   */
  private InputStream mFirstStream;

  /**
   * Weak references let streams a caller dropped be garbage collected, while free() closes those
   * still reachable; entries are only added until free() clears the list.
   */
  private List<WeakReference<Closeable>> mOpenedStreams = new ArrayList<WeakReference<Closeable>>(1);

  private long mLength;

  /**
   * Starts at 1 for the creator; each addReference() raises it, and the file is freed when
   * deleteReference() brings it to 0.
   */
  private int mReferenceCount = 1;

  /**
   * Contruct an instance based on the reference returned by a BASIS statement.
   * 
   * @param pConnection a <code>BasisConnection</code> value
   * @param pStatement a <code>BasisStatement</code>
   * @param pRegister a register containing the column text-mode ptr
   * @param pColumn the column number
   * @param pCUnit the cunit of record which contains the basis column
   * @param pOffset the offset in CUNITs of the column
   * @throws SQLException if the resource cannot be created
   */
  BlobFile(final BasisConnection pConnection, final BasisStatement pStatement,
      final String pRegister, final int pColumn, final int pCUnit, final String pOffset)
      throws SQLException {
    final OpiConnection opiConnection = pConnection.mGetOpiConnection();
    final RemoteFile rf;
    String extension = null;
    try {
      // Server files are read as UTF-8 when the connection asks for that, otherwise in the
      // connection's own character encoding.
      rf = new RemoteFile(pConnection, opiConnection.useUtf8ForServerFiles() ? StandardCharsets.UTF_8
          .name() : opiConnection.getCharacterEncoding());
    } catch (final OpiException ex) {
      throw new BasisSQLException(ex);
    }
    try {
      if (gLog.isTraceEnabled()) {
        gLog.trace("Server filename = " + rf.getFilename());
      }
      opiConnection.exportFile(rf.getFilename(), pRegister, pColumn, pCUnit, pOffset,
          1, 4, pStatement.getConverter(),
          pConnection.getWait());
      try {
        final Reader reader = rf.getReader();
        final BufferedReader buffReader = new BufferedReader(reader);
        String docText;
        try {
          final StringBuilder result = new StringBuilder(256);
          String line = null;
          // readLine() drops line terminators, so the lines are joined with no separators.
          while ((line = buffReader.readLine()) != null) {
            result.append(line);
          }
          docText = result.toString();
        } finally {
          buffReader.close();
        }
        final OpiTagProperties curProps = opiConnection.getTagProperties();
        // The extension comes from the trimmed text between the first tag close and the first
        // end-tag open; if that text is "report.pdf", posDot is 6 and extension becomes ".pdf".
        // With no such pair or no dot, extension stays null.
        final int endOfDOCTag = docText.indexOf(curProps.getTagClose());
        final int end = docText.indexOf(curProps.getEndTagOpen());
        if ((endOfDOCTag != -1) && (end != -1)) {
          final String filenameMacro = docText.substring(endOfDOCTag + 1, end).trim();
          final int posDot = filenameMacro.lastIndexOf(".");
          if (posDot != -1) {
            extension = filenameMacro.substring(posDot);
          }
        }
      } catch (final IOException ex) {
        throw new BasisSQLException(54210, ex.getMessage());
      } finally {
        // The descriptor file is deleted whether or not reading it succeeded; only the content
        // file kept in mBlobFile survives.
        rf.delete();
      }
    } catch (final OpiException ex) {
      throw new BasisSQLException(ex);
    }
    mBlobFile = rf.addFileExtension(extension);
    /* Cache first stream from calculating length to issuing first BasisBlob.getBinaryStream */
    mFirstStream = mGetBinaryStream(true);
    // Opened with pNullIfMissing true, so an OpiException with status 4 marks the value null with
    // length 0 instead of failing.
    if (mFirstStream == null) {
      mIsNull = true;
      mLength = 0;
    } else {
      mIsNull = false;
      mLength = mBlobFile.getLength(mFirstStream);
    }
  }

  public boolean isNull() {
    return mIsNull;
  }

  private void mEnsureNotClosed() throws SQLException {
    if (mIsClosed) {
      throw new BasisSQLException(54253);
    }
  }

  /**
   * Every stream opened, the first included, is tracked for free(); status 4 gives null only when
   * pNullIfMissing is true, and any other failure becomes a BasisSQLException.
   */
  private InputStream mGetBinaryStream(final boolean pNullIfMissing) throws SQLException {
    try {
      final InputStream result = mBlobFile.getInputStream();
      mOpenedStreams.add(new WeakReference<Closeable>(result));
      return result;
    } catch (final OpiException ex) {
      if (pNullIfMissing && (ex.getStatus() == 4)) {
        return null;
      }
      throw new BasisSQLException(ex);
    }
  }

  /**
   * A null value gives null; otherwise the first call returns the stream cached by the constructor
   * and later calls open a fresh one.
   */
  public synchronized InputStream getBinaryStream() throws SQLException {
    mEnsureNotClosed();
    if (mIsNull) {
      return null;
    }
    if (mFirstStream != null) {
      final InputStream result = mFirstStream;
      mFirstStream = null;
      return result;
    }
    return mGetBinaryStream(false);
  }

  public synchronized long length() throws SQLException {
    mEnsureNotClosed();
    return mLength;
  }

  /**
   * pPos is a zero-based byte offset skipped from the start; the stream comes from
   * getBinaryStream(), so it may be the cached first one, and it is closed in the finally block.
   */
  public byte[] getBytes(final long pPos, final int pLen) throws SQLException {
    final InputStream is = getBinaryStream();
    try {
      // A position at or past the end yields an empty array, and the stream is still closed by the
      // finally block.
      if (pPos >= mLength) {
        return new byte[0];
      }
      if (pPos > 0) {
        is.skip(pPos);
      }
      // With mLength 10000, pPos 2000 and pLen 9000, toReadCount is min(8000, 9000) = 8000, read
      // as two 4000-byte chunks.
      final int toReadCount = (int) Math.min(mLength - pPos, pLen);
      int totalBytesRead = 0;
      final byte[] result = new byte[toReadCount];
      int maxBytesToRead = Math.min(toReadCount, 4000);
      int bytesThisRead;
      do {
        bytesThisRead = is.read(result, totalBytesRead, maxBytesToRead);
        if (bytesThisRead != -1) {
          totalBytesRead += bytesThisRead;
          if (totalBytesRead < toReadCount) {
            // The last chunk shrinks to what remains; 9000 bytes are read as 4000, 4000, then
            // 1000.
            if ((toReadCount - totalBytesRead) < maxBytesToRead) {
              maxBytesToRead = toReadCount - totalBytesRead;
            }
            continue;
          }
        }
        break;
      } while (true);
      // End of stream before toReadCount bytes is reported with the position, requested length,
      // total length and bytes actually read.
      if (totalBytesRead != toReadCount) {
        throw new BasisSQLException(54302, new String[] {String.valueOf(pPos), String.valueOf(pLen), String
            .valueOf(mLength), String.valueOf(totalBytesRead)});
      }
      return result;
    } catch (final IOException ex) {
      throw new BasisSQLException(54254, ex);
    } finally {
      try {
        is.close();
      } catch (final IOException e) {
        gLog.warn("Exception closing Blob " + this, e);
      }
    }
  }

  public synchronized void addReference() {
    ++mReferenceCount;
    gLog.debug("Adding a BlobFile, count = " + mReferenceCount);
  }
  
  /**
   * Returns true only when this call brought the count to 0 and freed the file.
   */
  public synchronized boolean deleteReference() throws SQLException {
    if (gLog.isDebugEnabled()) {
      gLog.debug("Releasing a BlobFile, count = " + mReferenceCount);
    }
    assert mReferenceCount > 0;
    --mReferenceCount;
    if (mReferenceCount == 0) {
      gLog.debug("Freeing a BlobFile");
      free();
      return true;
    }
    return false;
  }
  
  /**
   * Only the first call does any work: it closes the tracked streams still reachable and deletes
   * the content file; for a null value only the closed flag is set.
   */
  public synchronized void free() throws SQLException {
    if (!mIsClosed) {
      mIsClosed = true;
      assert mIsNull == (mOpenedStreams.size() == 0);
      if(mIsNull) {
        assert mFirstStream == null : mFirstStream;
      } else {
        mFirstStream = null;
        try {
          for (int index = 0; index < mOpenedStreams.size(); ++index) {
            // A null referent means the stream was already garbage collected, so it is skipped.
            final Closeable closeable = mOpenedStreams.get(index).get();
            if (gLog.isTraceEnabled()) {
              gLog.trace("Closing " + closeable);
            }
            if (closeable != null) {
              closeable.close();
            }
          }
          mOpenedStreams.clear();
          mOpenedStreams = null;
          mBlobFile.delete();
        } catch (IOException ex) {
          throw new BasisSQLException(54254, ex);
        }
      }
    }
  }
}
