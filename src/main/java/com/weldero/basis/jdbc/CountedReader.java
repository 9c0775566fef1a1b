package com.weldero.basis.jdbc;

import java.io.IOException;
import java.io.Reader;

/**
 * Delivers exactly the given number of characters of a reader and then reports the end of the
 * data. It throws CountedIOException when the reader ends sooner, or at once when the length is
 * negative. Characters past the length are left unread.
 */
class CountedReader extends Reader {

  private final Reader mReader;

  private final int mLength;

  /**
   * The number of characters delivered so far.
   */
  private int mCount = 0;

  /**
   * Creates a counted reader.
   * @param pReader the reader to read
   * @param pLength the number of characters it must deliver
   */
  CountedReader(final Reader pReader, final int pLength) {
    mReader = pReader;
    mLength = pLength;
  }

  @Override
  public int read(final char[] pBuffer, final int pOffset, final int pLength) throws IOException {
    if (mLength < 0) {
      throw new CountedIOException(mLength, mCount);
    }
    if (mCount == mLength) {
      return -1;
    }
    final int result = mReader.read(pBuffer, pOffset, Math.min(pLength, mLength - mCount));
    if (result == -1) {
      throw new CountedIOException(mLength, mCount);
    }
    mCount += result;
    return result;
  }

  @Override
  public void close() throws IOException {
    mReader.close();
  }
}
