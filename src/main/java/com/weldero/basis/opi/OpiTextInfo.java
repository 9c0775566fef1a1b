/*
 * Holds the summary a server packet gives for a text stream: the number of context units, a hit
 * count and the list of context units with hits. The constructor reads packet fields 1 to 4 once,
 * and the getters only return the stored values.
 */
package com.weldero.basis.opi;

import com.vizdom.util.Toolbox;

import org.apache.log4j.Logger;

public class OpiTextInfo
{
  
  private static final Logger gLog = Logger.getLogger(OpiTextInfo.class);

  private int mCusInTextStream;

  private int mHitCuCnt ;

  private int [] mHitCu;

  OpiTextInfo(AsnOpiPacket packet) throws OpiException
  {
    mCusInTextStream = packet.getInteger(1);
    mHitCuCnt = packet.getInteger(2);
    int length = packet.getInteger(3);

    String str = packet.getString(4);

    // Field 4 is a comma-separated list and field 3 its element count, both passed to
    // Toolbox.toIntArray; getHitCu returns this same array, not a copy.
    mHitCu = Toolbox.toIntArray(str, length, ',');

    if(gLog.isDebugEnabled())
    {
      gLog.debug("OpiTextInfo fields:");
      gLog.debug("   context units = " + mCusInTextStream);
      gLog.debug("            hits = " + mHitCuCnt);
      gLog.debug("   cus with hits = " + str);
    }
  }

  public final int getCusInTextStream()
  {
    return mCusInTextStream;
  }

  public final int getHitCuCnt()
  {
    return mHitCuCnt;
  }

  public final int[] getHitCu()
  {
    return mHitCu;
  }
}
