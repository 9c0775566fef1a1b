/*
 * Fetches text from the server in batches for one field list and keeps the latest batch as text
 * image objects. Each getTextData call sends a request packet built from the values fixed at
 * construction plus the per-call character count and search mode. It then decodes the BER buffer
 * in the reply into OpiTextImageObject instances held in mTioVector, which getTextObjects exposes.
 * close sends a release packet once and closes the field list; after that getTextData fails. Every
 * method touching mTioVector or mClosed is synchronized on the stream.
 */
package com.weldero.basis.opi;

import com.weldero.basis.ber.BerObject;
import com.weldero.basis.util.Finalizers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

public class OpiTextStream
{
  private static final Logger gLog = Logger.getLogger(OpiTextStream.class);

  private final OpiConnection mConnection;

  private final OpiFieldList mFieldList;

  private final boolean mWaitFlag;

  private final int mIntent;

  private boolean mClosed = false;

  private Vector<OpiTextImageObject> mTioVector = null;

  private final int mMaxDatabuffSize;

    OpiTextStream(OpiConnection connection, OpiFieldList fieldList,
                  boolean waitFlag, int intent, int maxDatabuffSize)
  {
    mConnection = connection;
    mFieldList = fieldList;
    mWaitFlag = waitFlag;
    mIntent  = intent;
    mMaxDatabuffSize = maxDatabuffSize;

    Finalizers.logConstructor(this);
  }

  
    /**
     * Returns the count from reply field 2; reqCha must be positive, and a closed stream raises
     * local error 54213 before anything is sent.
     */
    public synchronized int getTextData(int reqCha, int searchMode)
    throws OpiException
   {
     assert reqCha > 0;
     if(mClosed)
     {
       throw new OpiLocalException(54213);
     }

     AsnOpiPacket gettext =
         new AsnOpiPacket(16781330 , 7 , mConnection.getCharacterEncoding());

     gettext.setInteger(1 , mFieldList.getFieldList());

     gettext.setInteger(2 , reqCha);

     gettext.setBoolean(3  , mWaitFlag);

     gettext.setInteger(4 , mIntent);

     // Asks for 200 bytes less than the configured buffer size, e.g. a size of 32000 is sent as
     // 31800.
     gettext.setInteger(5 , mMaxDatabuffSize - 200);

     gettext.setInteger(6 , searchMode);

     AsnOpiPacket result = mConnection.mProcess(gettext);

     int numRet;

     numRet = result.getInteger(2);


     // A zero count drops the previous batch, so getTextObjects then returns null rather than an
     // empty enumeration.
     if(numRet == 0)
     {
       mTioVector = null;
     }
     else
     {

       // The vector is reused between calls and emptied first, so it holds only the latest batch,
       // and an enumeration taken earlier reads this same vector; capacity numRet * 10 is only a
       // presizing guess.
       if(mTioVector == null)
       {
         mTioVector = new Vector<OpiTextImageObject>(numRet * 10);
       }
       else
       {
         mTioVector.removeAllElements();
         mTioVector.ensureCapacity(numRet * 10);
       }

       byte[] berBuffer;

       berBuffer = result.getBytes(3);


       if(gLog.isTraceEnabled())
       {
         BerOpiBuffer.log(gLog, berBuffer, numRet, mConnection.isPadded());
       }

       ByteArrayInputStream bStream = new ByteArrayInputStream(berBuffer);

       try
       {

         // Objects are read until the buffer is exhausted, so the number stored follows the buffer
         // content, not numRet.
         while(bStream.available() > 0)
         {
           BerObject ber = BerOpiModule.getInstance().readFrom(bStream, mConnection.isPadded());

           gLog.trace("    reading tio...");

           mTioVector.addElement(new OpiTextImageObject(ber));
         }

         if(gLog.isTraceEnabled())
         {
           for(int idx = 0; idx < mTioVector.size(); ++idx)
           {
             mTioVector.get(idx).mLog(gLog);
           }
         }

       }
       catch(IOException ex)
       {
         // Decoding failures become local error 54212 with the IOException as cause; objects
         // already added stay in the vector.
         throw new OpiLocalException(54212 , ex);
       }
     }

     return numRet;

   }

  public synchronized Enumeration<OpiTextImageObject> getTextObjects()
  {
    return mTioVector == null ? null: mTioVector.elements();
  }

  public final synchronized void close() throws OpiException
  {
    Finalizers.logClose(this);

    // mClosed is set only after the release request returns, so if mProcess throws, the stream
    // stays open and a later close sends the request again; the field list is closed last.
    if(!mClosed)
    {
      Finalizers.logClosing(this);

      AsnOpiPacket reltext =
          new AsnOpiPacket(16781352 ,
                           2 , mConnection.getCharacterEncoding());

      reltext.setInteger(1 , mFieldList.getFieldList());

      mConnection.mProcess(reltext);

      mClosed = true;

      mFieldList.close();
    }
  }

  protected void finalize() throws Throwable
  {
    Finalizers.logFinalize(this);

    // Releases a stream that was never closed; close does nothing if it already ran.
    close();

    super.finalize();
  }

}
