package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiConnection;
import com.weldero.basis.opi.OpiException;
import com.weldero.basis.opi.OpiProperties;
import com.weldero.basis.opi.StubServer;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.rules.ExternalResource;

/**
 * The stand-in server for the tests, as a @ClassRule (one server for the class) or a @Rule (a
 * fresh server for each test): loads the driver and starts the server on a free port before, stops
 * it after, and connects to it through DriverManager or OpiConnection.
 */
public class StubServerFixture extends ExternalResource
{
	/** The server's options, as StubServer.start takes them. */
	private final String mOptions[];

	/** The running server. */
	private StubServer mServer;

	/**
	 * Constructor.
	 * 
	 * @param options The server's options, as StubServer.start takes them after the port.
	 */
	public StubServerFixture(String... options)
	{
		mOptions = options;
	}

	@Override
	protected void before() throws ClassNotFoundException, IOException
	{
		Class.forName("com.weldero.basis.jdbc.BasisDriver");
		mServer = StubServer.start(0, mOptions);
	}

	@Override
	protected void after()
	{
		mServer.stop();
	}

	/**
	 * The driver URL of the running server.
	 */
	public String mGetUrl()
	{
		return BasisDriver.URL_PREFIX + "localhost:" + mServer.getPort();
	}

	/**
	 * Connects through DriverManager as ALICE with database.version 10.0.
	 * 
	 * @param databaseList The database.list property.
	 * @param properties Property name/value pairs over these.
	 */
	public Connection mConnect(String databaseList, String... properties) throws SQLException
	{
		Properties props = new Properties();
		props.setProperty("user", "ALICE");
		props.setProperty("password", "wonder");
		props.setProperty("database.list", databaseList);
		props.setProperty("database.version", "10.0");
		for (int i = 0; i < properties.length; i += 2)
			props.setProperty(properties[i], properties[i + 1]);
		return DriverManager.getConnection(mGetUrl(), props);
	}

	/**
	 * Connects an OpiConnection to the RPC server, not yet signed on.
	 * 
	 * @param properties Property name/value pairs over host.port.
	 */
	public OpiConnection mConnectOpi(String... properties) throws OpiException
	{
		OpiProperties props = new OpiProperties();
		props.setProperty("host.port", String.valueOf(mServer.getPort()));
		for (int i = 0; i < properties.length; i += 2)
			props.setProperty(properties[i], properties[i + 1]);
		OpiConnection conn = new OpiConnection();
		conn.connRPCServer(props);
		return conn;
	}
}
