/*
 * Implements a JDBC driver that accepts URLs starting with URL_PREFIX, ignoring case, and opens a
 * BasisConnection for them, passing itself to each connection. Loading the class registers one new
 * instance with DriverManager and logs a banner. Each driver instance keeps its own synchronized
 * list of DatabaseEventListener objects. The package-level mFireEvent and mWantsEvents let other
 * code in the package check for listeners and send events to them. Property metadata comes from a
 * static default table, built lazily, overlaid with values parsed from the URL and the supplied
 * properties.
 */
package com.weldero.basis.jdbc;

import com.weldero.basis.jdbc.event.DatabaseEvent;
import com.weldero.basis.jdbc.event.DatabaseEventListener;
import com.weldero.basis.opi.OpiConnection;
import com.vizdom.util.Debug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

public class BasisDriver implements Driver {
	public static final String URL_PREFIX = "jdbc:opentext:basis:";
	
	private static final int gMAJOR_VERSION = 11;
	private static final int gMINOR_VERSION = 0;
	private static final String gDRIVER_VERSION = "11.0.0.254";
	private static final String gDRIVER_NAME = "Open Text Collections Server JDBC Driver";
	private static final String gBANNER = gDRIVER_NAME + " " + gDRIVER_VERSION;
	
	private static DriverPropertyInfo[] gDriverProperties = null;
	
	/**
	 * Wrapped with Collections.synchronizedList, so each single call locks the list itself;
	 * iteration must lock on mListeners explicitly, as the methods below do.
	 */
	private final List<DatabaseEventListener> mListeners = Collections.synchronizedList(new ArrayList<DatabaseEventListener>());

	// Logs the banner through Log4J if it is available, then registers the driver
	static {
		try {
			// Log4J is reached by reflection so the driver loads even when that library is absent;
			// any of the caught failures just skips the banner log.
			Class loggerClass = Class.forName("org.apache.log4j.Logger");
			Method constructLogger = loggerClass.getMethod("getLogger", Class.class);
			Object l4JLogger = constructLogger.invoke(null, BasisDriver.class);
			Method info = loggerClass.getMethod("info", Object.class);
			info.invoke(l4JLogger, gBANNER);
		}
		catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			// Don't worry about it. We just find if there is Log4J there and use it.
			// If Log4J is not there then we won't use it.
		}
		
		try
		{
			// Connections opened through DriverManager receive this registered instance as their
			// driver, so only listeners added to it are reachable from them, not those added to a
			// separately constructed BasisDriver.
			DriverManager.registerDriver(new BasisDriver());
			DriverManager.println(gBANNER);
		}
		catch (SQLException e)
		{
			// A registration failure is only written to the DriverManager log; class loading still
			// completes.
			DriverManager.println(e.toString());
		}
	}
	
	/**
	 * Builds the default table once, on the first call, under the class lock, and returns the same
	 * array afterwards. The array length must match the number of entries filled below; only user
	 * and password are marked required.
	 */
	static synchronized DriverPropertyInfo[] gGetDriverProperties() {
		if (gDriverProperties == null) {
			gDriverProperties = new DriverPropertyInfo[14];
			int i = 0;
			
			gDriverProperties[i] = new DriverPropertyInfo("host.name", "localhost");
			gDriverProperties[i].required = false;
			i++;
			
			gDriverProperties[i] = new DriverPropertyInfo("host.port", "7000");
			gDriverProperties[i].required = false;
			i++;
			
			gDriverProperties[i] = new DriverPropertyInfo("host.user", null);
			gDriverProperties[i].required = false;
			i++;
			
			gDriverProperties[i] = new DriverPropertyInfo("host.password", null);
			gDriverProperties[i].required = false;
			i++;
			
			gDriverProperties[i] = new DriverPropertyInfo("user", null);
			gDriverProperties[i].required = true;
			i++;
			
			gDriverProperties[i] = new DriverPropertyInfo("password", null);
			gDriverProperties[i].required = true;
			i++;
			
			gDriverProperties[i] = new DriverPropertyInfo("password.encryptionType", "NONE");
			gDriverProperties[i].required = false;
			i++;
			
			gDriverProperties[i] = new DriverPropertyInfo("database.list", null);
			gDriverProperties[i].required = false;
			i++;
			
			gDriverProperties[i] = new DriverPropertyInfo("database.version", "10.0");
			gDriverProperties[i].required = false;
			i++;
			
			gDriverProperties[i] = new DriverPropertyInfo("opirpc.timeout", "600");
			gDriverProperties[i].required = false;
			i++;
			
			gDriverProperties[i] = new DriverPropertyInfo("opirpc.packetsize", "32767");
			gDriverProperties[i].required = false;
			i++;
			
			gDriverProperties[i] = new DriverPropertyInfo("opirpc.encoding", null);
			gDriverProperties[i].required = false;
			i++;
			
			gDriverProperties[i] = new DriverPropertyInfo("opirpc.version", "2");
			gDriverProperties[i].required = false;
			i++;
			
			gDriverProperties[i] = new DriverPropertyInfo("opirpc.encryptionType", "NONE");
			gDriverProperties[i].required = false;
			i++;
		}
		return gDriverProperties;
	}

	/**
	 * Default constructor for the JDBC driver.
	 */
	public BasisDriver () {
		// No code to execute in constructor
	}

	/**
	 * Main procedure for the JDBC driver.
	 * @param  args  command-line arguments
	 */
	public static final void main (String[] args) {
		System.out.println (gBANNER);
	}

	public boolean hasListener (String listenerClassName) {
		if (listenerClassName == null) return false;
		// A class name that cannot be loaded counts as no match rather than an error.
		try	{ return hasListener (Class.forName (listenerClassName)); }
		catch (ClassNotFoundException e) { return false; }
	}

	public boolean hasListener (Class<?> listenerClass) {
		if (listenerClass == null) return false;
		synchronized (mListeners) {
			for (DatabaseEventListener l : mListeners) {
				// Exact class comparison: a listener whose class is a subclass of listenerClass
				// does not match.
				if (l.getClass ().equals (listenerClass)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasListener (DatabaseEventListener listener) {
		if (listener == null) return false;
		synchronized (mListeners) {
			return mListeners.contains (listener);
		}
	}

	public void addListener (DatabaseEventListener listener) {
		if (listener == null) return;
		mListeners.add (listener);
	}

	/**
	 * Removes the first database event listener whose class is exactly the given
	 * listener class.
	 * @param listenerClass of the listeners to remove
	 * @return true if a listener has been removed
	 */
	public boolean removeListener (Class<?> listenerClass) {
		if (listenerClass == null) return false;
		synchronized (mListeners) {
			DatabaseEventListener toRemove = null;
			for (DatabaseEventListener l : mListeners) {
				if (l.getClass ().equals (listenerClass)) {
					toRemove = l;
					break;
				}
			}
			if (toRemove != null) {
				// Called while already holding the list's lock, which is reentrant, so the search
				// and the removal happen in one locked pass.
				return removeListener (toRemove);
			}	
		}
		
		return false;			
	}

	public boolean removeListener (DatabaseEventListener listener) {
		if (listener == null) return false;
		return mListeners.remove (listener);
	}
	
	void mFireEvent (DatabaseEvent event) {
		// Returns early without locking when no listener is registered.
		if (mListeners.size () == 0) return;

		synchronized (mListeners) {
			// Holding the lock during dispatch means another thread calling addListener or
			// removeListener waits until every listener has been handed the event.
			for (DatabaseEventListener l : mListeners) {
				event.accept (l);
			}
		}
	}
	
	boolean mWantsEvents () {
		return mListeners.size () > 0;
	}
	
	/*
	 * @see java.sql.Driver#connect(java.lang.String, java.util.Properties)
	 */
	public Connection connect (String url, Properties info) throws SQLException {
		Debug.assertParameter (1, url != null);
		if (!acceptsURL (url))
			return null;
		return new BasisConnection (url, info, this);
	}

	/*
	 * @see java.sql.Driver#acceptsURL(java.lang.String)
	 */
	public boolean acceptsURL (String url) {
		// Case-insensitive prefix test: JDBC:OpenText:Basis:server is accepted, while
		// jdbc:opentext: is shorter than the prefix and rejected.
		return url != null && url.length () >= URL_PREFIX.length () &&
			url.regionMatches (true, 0, URL_PREFIX, 0, URL_PREFIX.length ());
	}

	/*
	 * @see java.sql.Driver#getPropertyInfo(java.lang.String, java.util.Properties)
	 */
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		final DriverPropertyInfo[] defaults = 
			BasisDriver.gGetDriverProperties();
		Properties connProps = new ConnectionProperties(url, info);
		
		DriverPropertyInfo[] result = new DriverPropertyInfo[defaults.length];
		for(int i=0; i<defaults.length; i++) {
			// Only keys present in the merged URL and info properties get a fresh entry carrying
			// that value and the default's required flag. The remaining slots reuse the cached
			// default objects, so changes a caller makes to those entries carry into later calls.
			if(connProps.containsKey(defaults[i].name)) {				
				DriverPropertyInfo dpi = 
					new DriverPropertyInfo(defaults[i].name, connProps.getProperty(defaults[i].name));
				dpi.required = defaults[i].required;
				result[i] = dpi;
			} else {
				result[i] = defaults[i];
			}
		}
		
		return result;
	}

	/*
	 * @see java.sql.Driver#getMajorVersion()
	 */
	public int getMajorVersion () {
		return gMAJOR_VERSION;
	}

	/*
	 * @see java.sql.Driver#getMinorVersion()
	 */
	public int getMinorVersion () {
		return gMINOR_VERSION;
	}

	/*
	 * @see java.sql.Driver#jdbcCompliant()
	 */
	public boolean jdbcCompliant () {
		// Declares the driver as not fully JDBC compliant.
		return false;
	}
	
	public final String getName() {
		return gDRIVER_NAME;
	}
	
	public final String getVersion() {
		return gDRIVER_VERSION;
	}
	
	public void shutdown() {
		// Delegates to the static OpiConnection.shutdown; no state of this instance is touched
		// here.
		OpiConnection.shutdown();
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		// Always throws, so callers cannot obtain a java.util.logging parent logger from this
		// driver.
		throw new java.sql.SQLFeatureNotSupportedException();
	}

}
