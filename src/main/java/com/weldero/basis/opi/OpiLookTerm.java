/*
 * Exposes a term string together with its member and reference counts.
 */
package com.weldero.basis.opi;

public interface OpiLookTerm
{
   public int getMemberCount();
   public int getReferenceCount();
   public String getLookTerm();
}
