package com.weldero.basis.opi;

import com.weldero.basis.util.Finalizers;

import org.apache.log4j.Logger;

public class OpiFieldList
{
   private static final Logger gLog = Logger.getLogger(OpiFieldList.class);

   private final OpiConnection mConnection;
   private final int mFieldList;

   // OBJECT STATE AND CONSTRUCTION

   private boolean mClosed = false;

   OpiFieldList(OpiConnection connection, int fieldList)
   {
      mConnection = connection;
      mFieldList = fieldList;
      Finalizers.logConstructor(this);
   }


   /**
    * Closes the field list.
    *
    * <p>The close method calls the close field list operation. If the
    * field list is already closed this method does nothing. This method
    * is automatically called when this object is finalized, but it is
    * wise to call it explicitly.</p>
    *
    * @throws  OpiException       Thrown if the operation fails.
    */
   public final void close()
      throws OpiException
   {
      Finalizers.logClose(this);

      if (mClosed)
      {
         return;
      }

      Finalizers.logClosing(this);
      // close field list request
      AsnOpiPacket cleReq = new AsnOpiPacket(
         16781325, 2, mConnection.getCharacterEncoding());
      cleReq.setInteger(1, mFieldList);
      mConnection.mProcess(cleReq);
      mClosed = true;
   }

   final int getFieldList()
      throws OpiException
   {
      if (mClosed)
      {
         throw new OpiLocalException(54213);
      }

      return mFieldList;
   }


   @Override
   protected void finalize()
      throws Throwable
   {
      Finalizers.logFinalize(this);
      close();
      super.finalize();
   }
}
