package com.weldero.basis.opi;

import java.util.Enumeration;
import java.util.Properties;

/**
 * This class stores communication-related custom preferences, such as the host name, host port, and encryption type.
 */
public class OpiProperties extends Properties
{
	
	/**
	 * Defaults are strings because Properties lookups via getProperty only return String values.
	 */
	public static final String gDefaultHostName = "localhost";
	public static final String gDefaultHostPort = "7000";
	public static final String gDefaultPasswordEncryptionType = "NONE";
	public static final String gDefaultDatabaseVersion = "10.0";
	public static final String gDefaultOpirpcTimeout = "600";
	public static final String gDefaultOpirpcPacketsize = "32767";
	public static final String gDefaultOpirpcLoginTimeout = "180";
	public static final String gDefaultOpirpcVersion = "2";
	public static final String gDefaultOpirpcEncryptionType = "NONE";

	/**
	 * Shared by every instance that uses the no-argument constructor, as its fallback table.
	 */
	private static Properties gDefaults = new Properties(); //DEFINE DEFAULT VALUES HERE

	static
	{
		gDefaults.put("host.name", gDefaultHostName);
		gDefaults.put("host.port", gDefaultHostPort);
		gDefaults.put("password.encryptionType", gDefaultPasswordEncryptionType);
		gDefaults.put("database.version", gDefaultDatabaseVersion);
		gDefaults.put("opirpc.timeout", gDefaultOpirpcTimeout);
		gDefaults.put("opirpc.packetsize", gDefaultOpirpcPacketsize);
		gDefaults.put("opirpc.loginTimeout", gDefaultOpirpcLoginTimeout);
		gDefaults.put("opirpc.version", gDefaultOpirpcVersion);
		gDefaults.put("opirpc.encryptionType", gDefaultOpirpcEncryptionType);
	}

	/**
	 * propertyNames includes keys from src's own defaults chain, and getProperty resolves them.
	 * With a null src or dest, nothing is copied and dest is returned.
	 */
	private static Properties gCopyInto(final Properties src, final Properties dest)
	{	//Copy properties object src into dest (as a convenience, handles null src or dest).
		if (src != null && dest != null)
		{
			for (Enumeration nameEnum = src.propertyNames(); nameEnum.hasMoreElements(); )
			{
				final String propName = (String)nameEnum.nextElement();
				dest.put(propName, src.getProperty(propName));
			}
		}
		return dest;
	}

	/** Creates an instance of an <code>OpiProperties</code> object with default values.
	 */
	public OpiProperties()
	{
		// Lookups fall through to gDefaults; put on this instance does not change it.
		super(gDefaults);	//set the (internal, per-instance) defaults set
	}

	/** Creates an instance of an <code>OpiProperties</code> object with values from a supplied <code>Properties</code> object.
	 *
	 * @param	oprops
	 *			A valid <code>Properties</code> object.
	 */
	public OpiProperties(final Properties oprops)
	{
		// A clone is used so that copying oprops never alters the shared defaults. A null oprops
		// leaves the plain defaults.
		super(gCopyInto(oprops, (Properties)gDefaults.clone()));	//set the specified Properties details
	}

	/**	Sets the property values in this instance to the values in <code>oprops</code>.
 	 *
	 * @param	oprops
	 *			New property values.
	 */
	public void put(final Properties oprops)
	{
		// Existing keys are overwritten; a null oprops is ignored.
		gCopyInto(oprops, this);
	}

}
