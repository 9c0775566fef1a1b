package com.weldero.basis.jdbc;

import java.io.IOException;
import java.io.InputStream;

/**
 * Delivers exactly the given number of bytes of a stream and then reports the end of the data.
 * It throws CountedIOException when the stream ends sooner, or at once when the length is
 * negative. Bytes past the length are left unread.
 */
class CountedInputStream extends InputStream {

  private final InputStream mStream;

  private final int mLength;

  /**
   * The number of bytes delivered so far.
   */
  private int mCount = 0;

  /**
   * Creates a counted stream.
   * @param pStream the stream to read
   * @param pLength the number of bytes it must deliver
   */
  CountedInputStream(final InputStream pStream, final int pLength) {
    mStream = pStream;
    mLength = pLength;
  }

  @Override
  public int read() throws IOException {
    final byte[] buffer = new byte[1];
    final int result = read(buffer, 0, 1);
    return (result == -1) ? -1 : (buffer[0] & 0xFF);
  }

  @Override
  public int read(final byte[] pBuffer, final int pOffset, final int pLength) throws IOException {
    if (mLength < 0) {
      throw new CountedIOException(mLength, mCount);
    }
    if (mCount == mLength) {
      return -1;
    }
    final int result = mStream.read(pBuffer, pOffset, Math.min(pLength, mLength - mCount));
    if (result == -1) {
      throw new CountedIOException(mLength, mCount);
    }
    mCount += result;
    return result;
  }

  @Override
  public void close() throws IOException {
    mStream.close();
  }
}
