package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiProperties;

import java.sql.SQLException;
import java.util.Properties;

/**
 * The properties of a connection. Lookups fall back to the OPI defaults; the caller's properties
 * and then the values in the URL are stored over them as own entries. The URL is
 * <code>BasisDriver.URL_PREFIX</code> followed by an optional <code>host[:port]</code> and any
 * number of <code>;name=value</code> pairs, for example <code>myhost:7000;user=jane</code>, which
 * sets host.name, host.port and user. The tail may be empty.
 */
class ConnectionProperties extends OpiProperties
{
	/**
	 * Creates the properties of a connection.
	 * @param url the connection URL
	 * @param info the caller's properties, or null
	 * @throws SQLException 54267 if the URL does not start with the driver prefix, 54269 if a pair
	 * has no name or no '='
	 */
	ConnectionProperties(String url, Properties info) throws SQLException
	{
		// The defaults stay defaults, so containsKey and get see only supplied values.
		super();
		put(info);

		if (!url.regionMatches(true, 0, BasisDriver.URL_PREFIX, 0, BasisDriver.URL_PREFIX.length()))
			throw new BasisSQLException(54267);

		// For example "h:7001;user=jane" gives "h:7001" and "user=jane". Empty parts are kept, so a
		// stray ';' is reported as malformed.
		String[] parts = url.substring(BasisDriver.URL_PREFIX.length()).split(";", -1);

		// The first part is the address: empty, host or host:port
		String address = parts[0];
		if (address.length() > 0)
		{
			int colon = address.indexOf(':');
			if (colon == -1)
				setProperty("host.name", address);
			else
			{
				setProperty("host.name", address.substring(0, colon));
				setProperty("host.port", address.substring(colon + 1));
			}
		}

		// The rest are name=value pairs; the value may be empty and may contain '='
		for (int i = 1; i < parts.length; i++)
		{
			int equals = parts[i].indexOf('=');
			if (equals < 1)
				throw new BasisSQLException(54269);
			setProperty(parts[i].substring(0, equals), parts[i].substring(equals + 1));
		}
	}
}
