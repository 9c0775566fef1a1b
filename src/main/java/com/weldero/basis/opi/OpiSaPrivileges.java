/*
 * Holds three server administration privilege flags; they are set once in the constructor and only
 * read afterwards.
 */
package com.weldero.basis.opi;

/** A set of Server Administration (table manager) privileges.
 */
public class OpiSaPrivileges
{
	private boolean mHasSAPrivileges;
	private boolean mHasOPPrivileges;
	private boolean mHasREGPrivileges;

	/**
	 * Flags are stored as given; no setters exist, so a new instance is needed to change them.
	 */
	public OpiSaPrivileges(boolean hasSAPrivileges, boolean hasOPPrivileges, boolean hasREGPrivileges)
	{
		mHasSAPrivileges = hasSAPrivileges;
		mHasOPPrivileges = hasOPPrivileges;
		mHasREGPrivileges = hasREGPrivileges;
	}

	public final boolean hasSAPrivileges()
	{
		return mHasSAPrivileges;
	}
	public final boolean hasOPPrivileges()
	{
		return mHasOPPrivileges;
	}
	public final boolean hasREGPrivileges()
	{
		return mHasREGPrivileges;
	}
}
