/*
 * Reads the characters of a TextStream through a Reader, fetching chunks sized to each request.
 * mAvailable counts the characters left in the current chunk so that read() knows when to fetch
 * another. close() drops the TextStream, and later reads throw IOException.
 */
package com.weldero.basis.jdbc;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

class ClobReader extends Reader {

  private TextStream mTextStream;

  private StringReader mBuffer = new StringReader("");

  /**
   * Kept in step with mBuffer: it drops by every read and is reset to the new chunk length by
   * mFillBuffer().
   */
  private int mAvailable = 0;

  ClobReader(final TextStream pTextStream) {
    mTextStream = pTextStream;
  }

  private void mEnsureOpen() throws IOException {
    if (mTextStream == null) {
      throw new IOException("Stream closed");
    }
  }

  @Override
  public synchronized int read() throws IOException {
    mEnsureOpen();
    final char[] buffer = new char[1];
    final int result = read(buffer, 0, 1);
    return (result == -1) ? -1 : buffer[0];
  }

  @Override
  public synchronized int read(final char[] pBuffer, final int pOffset, final int pLength)
      throws IOException {
    mEnsureOpen();
    if (mAvailable >= pLength) {
      final int result = mBuffer.read(pBuffer, pOffset, pLength);
      mAvailable -= result;
      return result;
    }
    int pos = 0;
    if (mAvailable > 0) {
      pos = mBuffer.read(pBuffer, pOffset, pLength);
    }
    if (pLength > pos) {
      mFillBuffer(pLength - pos);
    }
    if (mAvailable > 0) {
      final int result = mBuffer.read(pBuffer, pOffset + pos, pLength - pos);
      pos += result;
      mAvailable -= result;
    }
    // Returns -1 only when neither the old chunk nor a new one gave any characters.
    return (pos == 0) ? -1 : pos;
  }

  @Override
  public synchronized void close() {
    mTextStream = null;
  }

  private void mFillBuffer(final int pLength) {
    String buffer = mTextStream.read(pLength);
    mBuffer = new StringReader(buffer);
    mAvailable = buffer.length();
  }
}
