/*
 * Describes one sysgen parameter. The type tests tell which getter group applies: integer, string,
 * file descriptor or boolean. Each group has current and default values, and integers also have
 * minimum and maximum bounds.
 */
package com.weldero.basis.opi;

/** Represents a sysgen entry */
public interface OpiSaSysgenEntry extends Cloneable
{
	public boolean isIntegerValue();

	public boolean isStringValue();

	public boolean isFileDescriptorValue();

	public boolean isBooleanValue();

	public boolean isChangeable();

	public boolean isAvailableOnWin32();

	public int getParameterID();

	public int getIntegerValueCurrent();
	public int getIntegerValueDefault();
	public int getIntegerValueMinimum();
	public int getIntegerValueMaximum();

	public String getStringValueCurrent();
	public String getStringValueDefault();

	public String getFileDescriptorValueCurrent();
	public String getFileDescriptorValueDefault();

	public boolean getBooleanValueCurrent();
	public boolean getBooleanValueDefault();

	/**
	 * Only the parameter ID and the integer and boolean current values can be set; string and file
	 * descriptor values are read-only through this interface.
	 */
	public void setParameterID(int newValue);
	public void setIntegerValueCurrent(int newValue);
	public void setBooleanValueCurrent(boolean newValue);

	/**
	 * Creates and returns a copy of this object.
	 */
	public Object clone();
}
