/*
 * Presents the characters of a TextStream as bytes in a given character encoding. Each read first
 * drains the bytes left from the previous chunk. It then pulls only as many characters as bytes
 * are still wanted, encodes them and keeps any surplus for the next read. close() drops the
 * TextStream, after which reads throw IOException.
 */
package com.weldero.basis.jdbc;

import com.vizdom.util.UnreachableCodeException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

class ClobInputStream extends InputStream {

  private static final Logger gLog = Logger.getLogger(BasisClob.class);

  private TextStream mTextStream;

  private String mCharacterEncoding;

  /**
   * Encoded bytes not yet returned; it starts empty so the first read fetches from the TextStream.
   */
  private ByteArrayInputStream mBuffer = new ByteArrayInputStream(new byte[0]);

  ClobInputStream(final TextStream pTextStream, final String pCharacterEncoding) {
    mTextStream = pTextStream;
    mCharacterEncoding = pCharacterEncoding;
  }

  private void mEnsureOpen() throws IOException {
    if (mTextStream == null) {
      throw new IOException("Stream closed");
    }
  }

  @Override
  public synchronized int read() throws IOException {
    mEnsureOpen();
    byte[] buffer;
    buffer = new byte[1];
    final int result = read(buffer, 0, 1);
    return result == -1 ? -1 : (buffer[0] & 0xFF);
  }

  @Override
  public synchronized int read(final byte[] pBuffer, final int pOffset, final int pLength)
      throws IOException {
    if (pBuffer == null) {
      throw new NullPointerException();
    } else if ((pOffset < 0) || (pLength < 0) || (pLength + pOffset > pBuffer.length)) {
      throw new IndexOutOfBoundsException();
    }
    if (pLength == 0) {
      return 0;
    }
    mEnsureOpen();
    // When enough bytes are buffered, the request is served from the buffer alone without touching
    // the TextStream.
    if (mBuffer.available() >= pLength) {
      return mBuffer.read(pBuffer, pOffset, pLength);
    }
    int pos = 0;
    if (mBuffer.available() > 0) {
      pos = mBuffer.read(pBuffer, pOffset, pLength);
    }
    if (pLength > pos) {
      // Asks for pLength - pos characters; a multi-byte encoding can yield more bytes than needed,
      // and the rest stay in mBuffer.
      mBuffer = mReadBuffer(pLength - pos);
    }
    if (mBuffer.available() > 0) {
      pos += mBuffer.read(pBuffer, pOffset + pos, pLength - pos);
    }
    // Returns -1 only when neither the old buffer nor a fresh chunk gave any bytes.
    return (pos == 0) ? -1 : pos;
  }

  @Override
  public synchronized void close() {
    mTextStream = null;
  }

  private ByteArrayInputStream mReadBuffer(int pLength) {
    final String buffer = mTextStream.read(pLength);
    try {
      return new ByteArrayInputStream(buffer.getBytes(mCharacterEncoding));
    } catch (UnsupportedEncodingException ex) {
      if(gLog.isEnabledFor(Level.WARN)) {
        gLog.warn("Unexpected exception with character encoding " + mCharacterEncoding, ex);
      }
      throw new UnreachableCodeException();
    }
  }
}
