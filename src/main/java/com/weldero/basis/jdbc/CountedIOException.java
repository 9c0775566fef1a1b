package com.weldero.basis.jdbc;

import java.io.IOException;

/**
 * Thrown by CountedInputStream and CountedReader when the data does not match the length given
 * for it. Callers report it as an invalid stream length (54282).
 */
class CountedIOException extends IOException {

  /**
   * Creates the exception. The message names the given length and the count actually read, for
   * example "100 (42 read)".
   * @param pLength the length given for the stream
   * @param pCount the number of bytes or characters read before the stream ended
   */
  CountedIOException(final int pLength, final int pCount) {
    super(pLength + " (" + pCount + " read)");
  }
}
