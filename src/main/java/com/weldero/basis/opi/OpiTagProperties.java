package com.weldero.basis.opi;

/**
 * Encapsulates a set of OPI Tag properties such as the delimiters and the field tag
 */
public class OpiTagProperties
{
	/**
	 * All fields are final and there are no setters, so the delimiters stay fixed after
	 * construction.
	 */
	private final String mStartTagOpen;
	private final String mEndTagOpen;
	private final String mTagClose;
	private final String mFieldTag;

	/**
	 * Package-private, so instances are only created within this package.
	 */
	OpiTagProperties(String startTagOpen, String endTagOpen, String tagClose, String fieldTag)
	{
		mStartTagOpen = startTagOpen;
		mEndTagOpen = endTagOpen;
		mTagClose = tagClose;
		mFieldTag = fieldTag;
	}

	/**
	 * Returns the start tag open delimiter
	 * @return The start tag open delimiter
	 */
	public final String getStartTagOpen()
	{
		return mStartTagOpen;
	}

	/**
	 * Returns the end tag open delimiter
	 * @return The end tag open delimiter
	 */
	public final String getEndTagOpen()
	{
		return mEndTagOpen;
	}

	/**
	 * Returns the tag close delimiter
	 * @return The tag close delimiter
	 */
	public final String getTagClose()
	{
		return mTagClose;
	}

	/**
	 * Returns the field tag
	 * @return The field tag
	 */
	public final String getFieldTag()
	{
		return mFieldTag;
	}
}
