/*
 * Read access to one view field: its name, value and integer type code.
 */
package com.weldero.basis.opi;

public interface OpiViewField
{
  public String getFieldName();

  public String getFieldValue();

  public int getFieldType();
}
