/*
 * Copies one member's number, sort subfield, weight and section flag from an AsnOpiMember at
 * construction, and keeps the OpiField array supplied with it.
 */
package com.weldero.basis.opi;

public class OpiMember
{
   // MEMBER VARIABLES

   private int mMember;
   private int mSortSubField;
   private int mWeight;
   private boolean mIsSectionInMember;

   private OpiField[] mFields;


   // MEMBER FUNCTIONS

   OpiMember(AsnOpiMember asnMember, OpiField[] fields)
   {
      mMember = asnMember.getMemberNumber();
      // The sort subfield is taken from the member's getExplodeSub value.
      mSortSubField = asnMember.getExplodeSub();
      mWeight = asnMember.getWeight();
      mIsSectionInMember = asnMember.isSectionInMember();
      mFields = fields;
   }

   public final int getMember()
   {
      return mMember;
   }

   public final int getSortSubField()
   {
      return mSortSubField;
   }

   public final int getWeight()
   {
      return mWeight;
   }

   public final boolean isSectionInMember()
   {
      return mIsSectionInMember;
   }

   /**
    * Returns the array passed to the constructor, not a copy.
    */
   public final OpiField[] getFields()
   {
      return mFields;
   }
}
