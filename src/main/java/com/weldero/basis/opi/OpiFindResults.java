/*
 * Decodes the outcome of a find or a restore response into a result set number and member and
 * reference counts. For a find, it also decodes the notify terms carried in an embedded data
 * buffer. The constructor picks its branch by comparing the packet's identifier with two cached
 * BerIdentifiers, and each branch reads the shared values from its own tag numbers. Notify terms
 * are decoded with BerOpiModule from a byte stream: the leading terms supply thesaurus relation
 * names, and the rest are stored as OpiBrowseTerm objects. A restore response carries a title but
 * never notify terms.
 */
package com.weldero.basis.opi;

import com.weldero.basis.ber.BerIdentifier;
import com.vizdom.util.UnreachableCodeException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public final class OpiFindResults
{
   private static final Logger gLog = Logger.getLogger(OpiFindResults.class);

   /**
    * Both identifiers are created once from their numeric codes, and each packet's identifier is
    * compared against them with equals.
    */
   private static final BerIdentifier findPacket = BerOpiModule.createBerIdentifier(16781819);
   private static final BerIdentifier restorePacket = BerOpiModule.createBerIdentifier(16781860);

   private final int mMemberCount;
   private final int mReferenceCount;
   private final int mResultSet;
   private final int mNotifyTermCount;
   private OpiBrowseTerm[] mNotifyTerms;
   private String[] mNotifyTermsThesaurusNames;
   private final String mResultSetTitle;

   /**
    * doubleByte is passed to every BerOpiModule.readFrom call, and it doubles the expected buffer
    * length in the size assertion.
    */
   OpiFindResults(AsnOpiPacket rsp, boolean doubleByte) throws OpiException
   {
      BerIdentifier identifier = rsp.getIdentifier();
      if (identifier.equals(findPacket))
      {
         mResultSet = rsp.getUnsignedInteger(6);
         mReferenceCount = rsp.getInteger(5);
         mMemberCount = rsp.getInteger(4);
         int dbUsed = rsp.getInteger(1);
         int notifyTermCount = rsp.getInteger(2);
         byte[] dbData = rsp.getBytes(3);
         mResultSetTitle = null;
         // The counts are logged only when some notify data is present, so plain finds add nothing
         // to the debug output.
         if (gLog.isDebugEnabled())
         {
            if (notifyTermCount != 0 || dbUsed != 0 || dbData.length !=0)
            {
               gLog.debug("Notify term count = " + notifyTermCount);
               gLog.debug("Databuff bytes used = " + dbUsed);
               gLog.debug("Databuff length = " + dbData.length);
            }
         }

         // An empty buffer forces the notify term count to 0, whatever tag 2 reported, so no
         // decoding is attempted.
         if (dbData.length == 0)
         {
            mNotifyTermCount = 0;
         }
         else
         {
            mNotifyTermCount = notifyTermCount;
            // With double-byte data the buffer holds two bytes per used unit, so a dbUsed of 40
            // must match a length of 80; otherwise the two must be equal. These checks run only
            // when Java assertions are enabled.
            if (doubleByte)
            {
               assert (dbUsed * 2) == dbData.length
                  : "Databuff bytes used = " + dbUsed + ", but databuff length = " + dbData.length;
            }
            else
            {
               assert dbUsed == dbData.length
                  : "Databuff bytes used = " + dbUsed + ", but databuff length = " + dbData.length;
            }
         }

         if (mNotifyTermCount > 0)
         {
            mNotifyTerms = new OpiBrowseTerm[mNotifyTermCount];
            ByteArrayInputStream bais = new ByteArrayInputStream(dbData);
            try
            {
               BerOpiModule module = BerOpiModule.getInstance();

               // the first term's member count is the number of thesaurus relation names that follow
               OpiBrowseTerm term = (OpiBrowseTerm) module.readFrom(bais, doubleByte);
               // The first decoded term is not stored as a notify term. Its member count gives how
               // many relation names lead the buffer, and its own relation name is the first of
               // them. For a count of 3, this term and the next two reads fill the three names
               // before any notify term is read.
               int relationCount = term.getMemberCount();
               mNotifyTermsThesaurusNames = new String[relationCount];
               mNotifyTermsThesaurusNames[0] = term.getRelationName(); // relationOne
               for (int i = 1; i <= relationCount - 1; i++)
               {
                  OpiBrowseTerm relation = (OpiBrowseTerm) module.readFrom(bais, doubleByte);
                  mNotifyTermsThesaurusNames[i] = relation.getRelationName(); // relationN
               }

               int i = 0;

               // Every element left until the stream is exhausted is a notify term, stored in
               // order, and the assertions check the total read against the count from tag 2.
               while (bais.available() > 0)
               {
                  assert mNotifyTermCount > i
                     : mNotifyTermCount + " terms read, but more are available";
                  mNotifyTerms[i] = (OpiBrowseTerm) module.readFrom(bais, doubleByte);
                  i++;
               }

               assert mNotifyTermCount == i
                  : "Expected " + mNotifyTermCount + " terms, but read " + i;
            }
            catch (IOException ex)
            {
               // An IOException raised while decoding is logged at trace level and rethrown as
               // local status 54212, with the original exception as its cause.
               if (gLog.isTraceEnabled())
               {
                  gLog.trace("Error reading notify terms", ex);
               }
               throw new OpiLocalException(54212, ex);
            }
         }
         else
         {
            // With no notify terms both arrays stay null, so getNotifyTerms returns null rather
            // than an empty array.
            mNotifyTerms = null;
            mNotifyTermsThesaurusNames = null;
         }
      }
      else if (identifier.equals(restorePacket))
      {
         // Restore responses use tags 1 to 4, with tag 1 holding the result set title.
         mResultSet = rsp.getUnsignedInteger(4);
         mReferenceCount = rsp.getInteger(3);
         mMemberCount = rsp.getInteger(2);
         mNotifyTermCount = 0;
         mNotifyTerms = null;
         mNotifyTermsThesaurusNames = null;
         mResultSetTitle = rsp.getString(1);
      }
      else
      {
         // Any other packet identifier is rejected with an UnreachableCodeException that carries
         // the identifier's text.
         throw new UnreachableCodeException(identifier.toString());
      }
   }

   public int getMemberCount()
   {
      return mMemberCount;
   }

   public int getReferenceCount()
   {
      return mReferenceCount;
   }

   public int getResultSet()
   {
      return mResultSet;
   }

   public int getNotifyTermCount()
   {
      return mNotifyTermCount;
   }

   /**
    * Returns the internal array itself, or null when getNotifyTermCount() is 0.
    */
   public OpiBrowseTerm[] getNotifyTerms()
   {
      return mNotifyTerms;
   }

   public String getResultSetTitle()
   {
      return mResultSetTitle;
   }
}
