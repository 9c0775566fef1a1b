/*
 * Holds the values of one thesaurus relation entry: term, counts, relation and level, tags,
 * reciprocal data, and add and revision stamps. The no-argument constructor starts every string as
 * empty and every number as zero; the other copies each value from an OpiThesaurusRelation. The
 * setters change only the string parts that can be edited and raise a flag, so isAssigned reports
 * whether any setter has been called since construction. Counts, level, usage, print tag and the
 * add and revision stamps have no setter and keep their constructed values.
 */
package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiThesaurusRelation;

final class ThesaurusField
{
  /**
   * Stays false after either constructor; only the setters turn it on, and nothing turns it off.
   */
  private boolean mIsAssigned = false;

  private String mTerm;
  private int mMembers;
  private int mReferences;

  private String mRelation;
  private int mLevel;

  private String mThesaurus;
  private String mAnnotation;

  private String mClassTag;
  private String mPrintTag;

  private String mPrimaryTerm;
  private int mUsage;

  private String mRecipClassTag;
  private String mRecipAnnotate;

  private String mAddUID;
  private String mAddDate;

  private String mRevisionUID;
  private String mRevisionDate;

  /**
   * Empty strings rather than null, so callers reading an unfilled field get a non-null value.
   */
  ThesaurusField ()
  {
    mTerm = "";
    mMembers = 0;
    mReferences = 0;

    mRelation = "";
    mLevel = 0;

    mThesaurus = "";
    mAnnotation = "";

    mClassTag = "";
    mPrintTag = "";

    mPrimaryTerm = "";
    mUsage = 0;

    mRecipClassTag = "";
    mRecipAnnotate = "";

    mAddUID = "";
    mAddDate = "";

    mRevisionUID = "";
    mRevisionDate = "";
  }

  /**
   * Copies every value but leaves mIsAssigned false, so a copied entry does not count as edited
   * until a setter runs.
   */
  ThesaurusField (OpiThesaurusRelation info)
  {
    mTerm       = info.getBrowseTerm();
    mMembers    = info.getMemberCount();
    mReferences = info.getReferenceCount();

    mRelation   = info.getRelationName();
    mLevel      = info.getLevelNumber();

    mThesaurus  = info.getThesaurus();

    mAnnotation = info.getAnnotation();

    mClassTag   = info.getClassTag();
    mPrintTag   = info.getPrintTag();

    mPrimaryTerm= info.getPrimaryTerm();
    mUsage      = info.getUsage();

    mRecipAnnotate = info.getRecipAnnotate();
    mRecipClassTag = info.getRecipClassTag();

    mAddUID = info.getAddUID();
    mAddDate = info.getAddDate();

    mRevisionUID = info.getRevisionUID();
    mRevisionDate = info.getRevisionDate();
  }

  public boolean isAssigned ()
  {
    return mIsAssigned;
  }

  public String getBrowseTerm ()
  {
    return mTerm;
  }

  public int getMemberCount ()
  {
    return mMembers;
  }

  public int getReferenceCount ()
  {
    return mReferences;
  }

  public String getRelationName ()
  {
    return mRelation;
  }

  public int getLevelNumber ()
  {
    return mLevel;
  }

  public String getThesaurus ()
  {
    return mThesaurus;
  }

  public String getAnnotation ()
  {
    return mAnnotation;
  }

  public String getClassTag ()
  {
    return mClassTag;
  }

  public String getPrintTag ()
  {
    return mPrintTag;
  }

  public String getPrimaryTerm ()
  {
    return mPrimaryTerm;
  }

  public int getUsage ()
  {
    return mUsage;
  }

  public String getRecipClassTag ()
  {
    return mRecipClassTag;
  }

  public String getRecipAnnotate ()
  {
    return mRecipAnnotate;
  }

  public String getAddUID ()
  {
    return mAddUID;
  }

  public String getAddDate ()
  {
    return mAddDate;
  }

  public String getRevisionUID ()
  {
    return mRevisionUID;
  }

  public String getRevisionDate ()
  {
    return mRevisionDate;
  }

  /**
   * Each setter marks the entry as assigned, even when the new value equals the old one.
   */
  public void setBrowseTerm (String term)
  {
    mTerm = term;
    mIsAssigned = true;
  }

  public void setRelationName (String relation)
  {
    mRelation = relation;
    mIsAssigned = true;
  }

  public void setThesaurus (String thesaurus)
  {
    mThesaurus = thesaurus;
    mIsAssigned = true;
  }

  public void setAnnotation (String annotation)
  {
    mAnnotation = annotation;
    mIsAssigned = true;
  }

  public void setClassTag (String classTag)
  {
    mClassTag = classTag;
    mIsAssigned = true;
  }

  public void setPrimaryTerm (String term)
  {
    mPrimaryTerm = term;
    mIsAssigned = true;
  }

  public void setRecipClassTag (String classTag)
  {
    mRecipClassTag = classTag;
    mIsAssigned = true;
  }

  public void setRecipAnnotate (String annotation)
  {
    mRecipAnnotate = annotation;
    mIsAssigned = true;
  }

}
