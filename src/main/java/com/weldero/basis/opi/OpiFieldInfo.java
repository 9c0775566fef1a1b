/*
 * Decodes one field's metadata from a response packet into final values and exposes each through a
 * getter. The constructor reads every value from the AsnOpiPacket by numeric tag. It turns the
 * word list and the code list, whose items are separated by NUL characters, into unmodifiable
 * lists. It logs a warning for each truncation flag that is set. The kind value decides whether
 * the occurrence limits are read at all. Nothing is reassigned after construction, and the list
 * getters return read-only views.
 */
package com.weldero.basis.opi;

import com.vizdom.util.Toolbox;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class OpiFieldInfo
{
   private static final Logger gLog = Logger.getLogger(OpiFieldInfo.class);

   private final String mComment;
   private final String[] mWordList;
   private final List<OpiCodeListEntry> mCodeList;
   private final int mAdmMaxLC;
   private final int mAdmMaxOccurs;
   private final int mUdmMaxLC;
   private final int mUdmMaxOccurs;
   private final int mMinOccurs;
   private final int mOutputWidth;
   private final int mDisplaySequenceNum;
   private final int mFindSequenceNum;
   private final int mScale;
   private final int mPrecision;
   private final int mAdmMinLC;
   private final boolean mDate;
   private final boolean mNumeric;
   private final boolean mVirtual;
   private final boolean mSearchFilter;
   private final boolean mDataThesaurus;
   private final boolean mSearchThesaurus;
   private final boolean mBlankControlData;
   private final boolean mRaiseData;
   private final boolean mCodeListTruncated;
   private final boolean mWordListTruncated;
   private final boolean mCommentTruncated;
   private final String mSingleRangeLow;
   private final String mSingleRangeHigh;
   private final String mContextParser;
   private final String mUdmFieldName;
   private final String mFieldLabel;
   private final String mOutputPicture;
   private final String mThesaurusID;
   private final String mFieldPattern;
   private final String mSource;

   private final int mFormat;
   private final int mUsage;
   private final int mLevel;
   private final int mIndexType;
   private final int mDefaultTest;
   private final int mDataType;
   private final int mKind;
   private final int mEditBlanks;

   /**
    * Each field is assigned exactly once from its packet tag; an OpiException from any packet read
    * propagates out, and no instance is created.
    */
   OpiFieldInfo(AsnOpiPacket rsp)
      throws OpiException
   {
      mSingleRangeLow = rsp.getString(1);
      mSingleRangeHigh = rsp.getString(2);
      mAdmMaxLC = rsp.getUnsignedInteger(9);

      // Kind is read before the occurrence limits because for Opi.KIND_MFI those three limits are
      // set to -1 instead of being read, so tags 10, 18 and 19 are left untouched.
      mKind = rsp.getInteger(53);
      if (mKind == Opi.KIND_MFI)
      {
         mAdmMaxOccurs = -1;
         mUdmMaxOccurs = -1;
         mMinOccurs= -1;
      }
      else
      {
         // For every other kind, tags 10, 18 and 19 supply mAdmMaxOccurs, mUdmMaxOccurs and
         // mMinOccurs as unsigned integers.
         mAdmMaxOccurs = rsp.getUnsignedInteger(10);
         mUdmMaxOccurs = rsp.getUnsignedInteger(18);
         mMinOccurs = rsp.getUnsignedInteger(19);
      }
      mUdmMaxLC = rsp.getUnsignedInteger(17);
      mOutputWidth = rsp.getInteger(20);
      mDisplaySequenceNum = rsp.getInteger(21);
      mFindSequenceNum = rsp.getInteger(22);
      mDate = rsp.getBoolean(23);
      mNumeric = rsp.getBoolean(24);
      mVirtual = rsp.getBoolean(25);
      mSearchFilter = rsp.getBoolean(26);
      mDataThesaurus = rsp.getBoolean(27);
      mSearchThesaurus = rsp.getBoolean(28);
      mFormat = rsp.getInteger(29);
      mUsage = rsp.getInteger(30);
      mLevel = rsp.getInteger(31);
      mIndexType = rsp.getInteger(32);
      mDefaultTest = rsp.getInteger(33);
      mDataType = rsp.getInteger(34);
      mContextParser = rsp.getString(35);
      mUdmFieldName = rsp.getString(36);
      mFieldLabel = rsp.getString(37);
      mOutputPicture = rsp.getString(38);
      mThesaurusID = rsp.getString(39);
      mFieldPattern = rsp.getString(40);

      mComment = rsp.getString(41);

      {
         // The word list arrives as one raw string split with a NUL separator; an empty string is
         // mapped straight to a zero-length array rather than handed to Toolbox.toStringArray.
         String wordList = rsp.getRawString(42);
         if (wordList.length() == 0)
         {
            mWordList = new String[0];
         }
         else
         {
            mWordList = Toolbox.toStringArray(wordList, '\0');
         }
      }

      // The code list is built once here, and getCodeList returns this same unmodifiable list on
      // every call.
      mCodeList = mGetCodeList(rsp.getRawString(43));

      mScale = rsp.getInteger(44);
      mPrecision = rsp.getInteger(45);
      mAdmMinLC = rsp.getInteger(46);
      mBlankControlData = rsp.getBoolean(47);
      mRaiseData = rsp.getBoolean(48);
      mSource = rsp.getString(52);

      // mUdmFieldName and mSource are read earlier so each truncation warning can name the field
      // and its source; the isEnabledFor check skips building the string when WARN is off.
      mCodeListTruncated = rsp.getBoolean(49);
      if (mCodeListTruncated && gLog.isEnabledFor(Level.WARN))
      {
         gLog.warn("Code list for " + mUdmFieldName + " (" + mSource + ") has been truncated.");
      }
      mWordListTruncated = rsp.getBoolean(50);
      if (mWordListTruncated && gLog.isEnabledFor(Level.WARN))
      {
         gLog.warn("Word list for " + mUdmFieldName + " (" + mSource + ") has been truncated.");
      }
      mCommentTruncated = rsp.getBoolean(51);
      if (mCommentTruncated && gLog.isEnabledFor(Level.WARN))
      {
         gLog.warn("Comment for " + mUdmFieldName + " (" + mSource + ") has been truncated.");
      }
      mEditBlanks = rsp.getInteger(54);
   }

   public final String getComment()
   {
      return mComment;
   }

   /**
    * Arrays.asList wraps the array without copying, and the unmodifiable wrapper rejects writes,
    * so callers cannot change the stored array through the returned list.
    */
   private <T> List<T> mToList(T[] array)
   {
      return Collections.unmodifiableList(Arrays.asList(array));
   }

   /**
    * Each call makes a fresh read-only view over the same stored array; an empty word list gives
    * an empty list.
    */
   public final List<?> getWordList()
   {
      return mToList(mWordList);
   }

   public final List<?> getCodeList()
   {
      return mCodeList;
   }

   /**
    * Null or empty input yields the immutable empty list. Otherwise the string is split with a NUL
    * separator, and each piece goes, in order, to the OpiCodeListEntry constructor. For example, a
    * string that splits into three pieces gives a three-element list in the same order.
    */
   private List<OpiCodeListEntry> mGetCodeList(String str)
   {
      if (str == null || str.length() == 0)
      {
         return Collections.emptyList();
      }

      String[] cles = Toolbox.toStringArray(str, '\0');
      OpiCodeListEntry[] entries = new OpiCodeListEntry[cles.length];

      for (int i = 0; i < cles.length; i++)
      {
         entries[i] = new OpiCodeListEntry(cles[i]);
      }
      return mToList(entries);
   }

   public final int getAdmMaxLC()
   {
      return mAdmMaxLC;
   }

   /**
    * Returns -1 when getKind() is Opi.KIND_MFI; getUdmMaxOccurs and getMinOccurs behave the same
    * way.
    */
   public final int getAdmMaxOccurs()
   {
      return mAdmMaxOccurs;
   }

   public final int getUdmMaxLC()
   {
      return mUdmMaxLC;
   }

   public final int getUdmMaxOccurs()
   {
      return mUdmMaxOccurs;
   }

   public final int getMinOccurs()
   {
      return mMinOccurs;
   }

   public final int getOutputWidth()
   {
      return mOutputWidth;
   }

   public final int getDisplaySequenceNum()
   {
      return mDisplaySequenceNum;
   }

   public final int getFindSequenceNum()
   {
      return mFindSequenceNum;
   }

   public final int getScale()
   {
      return mScale;
   }

   public final int getPrecision()
   {
      return mPrecision;
   }

   public final int getAdmMinLC()
   {
      return mAdmMinLC;
   }

   public final boolean isDate()
   {
      return mDate;
   }

   public final boolean isNumeric()
   {
      return mNumeric;
   }

   public final boolean isVirtual()
   {
      return mVirtual;
   }

   public final boolean isSearchFilter()
   {
      return mSearchFilter;
   }

   public final boolean isDataThesaurus()
   {
      return mDataThesaurus;
   }

   public final boolean isSearchThesaurus()
   {
      return mSearchThesaurus;
   }

   public final boolean isBlankControlData()
   {
      return mBlankControlData;
   }

   public final boolean isRaiseData()
   {
      return mRaiseData;
   }

   /**
    * True when the packet's flag at tag 49 was set, in which case a warning was logged at
    * construction.
    */
   public final boolean isCodeListTruncated()
   {
      return mCodeListTruncated;
   }

   public final boolean isWordListTruncated()
   {
      return mWordListTruncated;
   }

   public final boolean isCommentTruncated()
   {
      return mCommentTruncated;
   }

   public final String getSingleRangeLow()
   {
      return mSingleRangeLow;
   }

   public final String getSingleRangeHigh()
   {
      return mSingleRangeHigh;
   }

   public final String getContextParser()
   {
      return mContextParser;
   }

   public final String getUdmFieldName()
   {
      return mUdmFieldName;
   }

   public final String getFieldLabel()
   {
      return mFieldLabel;
   }

   public final String getOutputPicture()
   {
      return mOutputPicture;
   }

   public final String getThesaurusID()
   {
      return mThesaurusID;
   }

   public final String getFieldPattern()
   {
      return mFieldPattern;
   }

   public final String getSource()
   {
      return mSource;
   }

   public final int getFormat()
   {
      return mFormat;
   }

   public final int getUsage()
   {
      return mUsage;
   }

   public final int getLevel()
   {
      return mLevel;
   }

   public final int getIndexType()
   {
      return mIndexType;
   }

   public final int getDefaultTest()
   {
      return mDefaultTest;
   }

   public final int getDataType()
   {
      return mDataType;
   }

   public final int getKind()
   {
      return mKind;
   }

   public final int getEditBlanks()
   {
      return mEditBlanks;
   }
}
