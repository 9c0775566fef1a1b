/*
 * Holds the array of OpiTextImageObject values given to the constructor, logs each one when trace
 * logging is on, and offers indexed read access bounded by size().
 */
package com.weldero.basis.opi;

import com.vizdom.util.Debug;

import org.apache.log4j.Logger;

public final class OpiField
{
   private static final Logger gLog = Logger.getLogger(OpiField.class);

   private final OpiTextImageObject[] mTIOList;

   OpiField(OpiTextImageObject[] tioList)
   {
      mTIOList = tioList;
      if (gLog.isTraceEnabled())
      {
         for (int i = 0; i < tioList.length; i++)
         {
            tioList[i].mLog(gLog);
         }
      }
   }

   public OpiTextImageObject getDisplayTIO(int i)
   {
      // Accepted indexes run from 0 to size() - 1, and the check is made through
      // Debug.assertParameter.
      Debug.assertParameter(1, i >= 0 && i < size());

      return mTIOList[i];
   }

   public int size()
   {
      return mTIOList.length;
   }
}
