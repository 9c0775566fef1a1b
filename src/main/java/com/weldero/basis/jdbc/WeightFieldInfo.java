/*
 * Describes the numeric weight field named DM_WEIGHT, which has no OPI field name.
 */
package com.weldero.basis.jdbc;

final class WeightFieldInfo extends NumericFieldInfo implements FieldInfo
{
  WeightFieldInfo (int ordinal)
  {
    super(FieldInfo.WEIGHT,ordinal,"DM_WEIGHT","DM_WEIGHT");
  }

  @Override
  public String getOpiFieldName ()
  {
    return null;
  }
}
