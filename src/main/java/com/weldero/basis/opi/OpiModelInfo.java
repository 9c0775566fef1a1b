/*
 * Reads a model's total view count, the count of view names actually returned, the default view
 * name and the view names themselves from a response packet.
 */
package com.weldero.basis.opi;

import com.vizdom.util.Toolbox;

public class OpiModelInfo
{
   private final int mNumberOfViews;
   private final int mReturnedNumberOfViews;
   private final String mDefaultViewName;
   private final String[] mViews;

   OpiModelInfo(AsnOpiPacket rsp)
      throws OpiException
   {
      mNumberOfViews = rsp.getInteger(2);
      mReturnedNumberOfViews = rsp.getInteger(1);
      mDefaultViewName = rsp.getString(3);
      // The returned count from tag 1, not the total from tag 2, bounds how many names
      // Toolbox.toStringArray takes from the NUL-separated raw string.
      mViews = Toolbox.toStringArray(rsp.getRawString(4), mReturnedNumberOfViews, '\0');
   }

   public int getNumberOfViews()
   {
      return mNumberOfViews;
   }

   public int getReturnedNumberOfViews()
   {
      return mReturnedNumberOfViews;
   }

   public String getDefaultViewName()
   {
      return mDefaultViewName;
   }

   public String[] getViews()
   {
      return mViews;
   }
}
