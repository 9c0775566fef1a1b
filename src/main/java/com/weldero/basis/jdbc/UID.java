/*
 * Generates text identifiers of the form address_stamp_count. The address and stamp are computed
 * once when the class loads and shared by every instance; the count comes from a synchronized
 * counter, so each new instance gets the next number, starting at 1.
 */
package com.weldero.basis.jdbc;

import java.net.InetAddress;
import java.net.UnknownHostException;

class UID
{
  private final static String gInetAddress = gGetLocalAddress();
  private final static String gProcessId = gGetProcessId();

  private static int gCount = 0;

  private static String gGetLocalAddress ()
  {
    try
    {
      byte[] address = InetAddress.getLocalHost().getAddress();

      int value =
          ((address[0] & 0xFF) << 24)
        | ((address[1] & 0xFF) << 16)
        | ((address[2] & 0xFF) << 8)
        | ((address[3] & 0xFF));

      return Integer.toString(value,16);
    }
    catch (UnknownHostException e)
      { return "ffffffff"; }
  }

  private static String gGetProcessId ()
  {
    // The stamp joins the load time in milliseconds and an object hash code, both in base 36.
    long millis = System.currentTimeMillis();
    int hash = new Object().hashCode();
    StringBuilder builder = new StringBuilder(20);
    builder.append(Long.toString(millis,36));
    builder.append(Integer.toString(hash,36));
    return builder.toString();
  }

  /**
   * Synchronized so concurrent constructors never receive the same count.
   */
  private static synchronized int gGenerateUIDCount ()
  {
    return ++gCount;
  }

  private final String mValue;

  public UID ()
  {
    StringBuilder uid =
      new StringBuilder(gInetAddress.length() + gProcessId.length() + 11);

    uid.append(gInetAddress);
    uid.append('_');
    uid.append(gProcessId);
    uid.append('_');
    uid.append(gGenerateUIDCount());

    mValue = uid.toString();
  }

  @Override
  public String toString ()
  {
    return mValue;
  }
}
