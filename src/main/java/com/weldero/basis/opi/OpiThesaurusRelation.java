/*
 * Declares the read accessors a thesaurus relation adds to OpiBrowseTerm: annotation, class and
 * print tags, primary term, an int usage value, reciprocal annotation and class tag, and the user
 * ids and dates of its addition and revision.
 */
package com.weldero.basis.opi;

public interface OpiThesaurusRelation extends OpiBrowseTerm
{
  public String getAnnotation();

  public String getClassTag();

  public String getPrintTag();

  public String getPrimaryTerm();

  public int getUsage();

  public String getRecipAnnotate();

  public String getRecipClassTag();

  public String getAddUID();

  public String getRevisionUID();

  public String getAddDate();

  public String getRevisionDate();
}
