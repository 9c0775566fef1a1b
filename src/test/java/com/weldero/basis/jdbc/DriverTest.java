package com.weldero.basis.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.weldero.basis.util.BasisMessages;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.Test;

/**
 * Loading, identifying and refusing: the driver as DriverManager finds it.
 */
public class DriverTest
{
	/**
	 * Loading the class registers the driver for its URLs; main prints the banner;
	 * getPropertyInfo marks user and password required and takes values from the URL tail.
	 */
	@Test
	public void testLoadAndIdentify() throws Exception
	{
		Class.forName("com.weldero.basis.jdbc.BasisDriver");
		Driver driver = DriverManager.getDriver(BasisDriver.URL_PREFIX + "localhost:7000");
		assertTrue(driver instanceof BasisDriver);
		assertFalse(driver.acceptsURL("jdbc:other:"));

		PrintStream out = System.out;
		ByteArrayOutputStream banner = new ByteArrayOutputStream();
		System.setOut(new PrintStream(banner, true));
		try
		{
			BasisDriver.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		BasisDriver basis = (BasisDriver) driver;
		assertEquals(basis.getName() + " " + basis.getVersion(), banner.toString().trim());

		DriverPropertyInfo info[] = driver.getPropertyInfo(BasisDriver.URL_PREFIX + "db1:7001;user=jane", null);
		assertEquals(14, info.length);
		for (DriverPropertyInfo property : info)
		{
			assertEquals(property.name, property.name.equals("user") || property.name.equals("password"),
				property.required);
			if (property.name.equals("host.name"))
				assertEquals("db1", property.value);
			if (property.name.equals("host.port"))
				assertEquals("7001", property.value);
			if (property.name.equals("user"))
				assertEquals("jane", property.value);
		}
	}

	/**
	 * With no server listening, connecting fails with the driver's own message; a URL pair
	 * without '=' and a missing password are refused before any network call.
	 */
	@Test
	public void testRefusals() throws Exception
	{
		Class.forName("com.weldero.basis.jdbc.BasisDriver");
		int port;
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		Properties props = new Properties();
		props.setProperty("user", "ALICE");
		props.setProperty("password", "wonder");
		props.setProperty("database.version", "10.0");
		Object refusals[][] = { { BasisDriver.URL_PREFIX + "localhost:" + port, 54210 },
			{ BasisDriver.URL_PREFIX + ";user", 54269 } };
		for (Object refusal[] : refusals)
		{
			try
			{
				DriverManager.getConnection((String) refusal[0], props);
				fail("connected");
			}
			catch (SQLException e)
			{
				assertEquals(refusal[1], e.getErrorCode());
				// The bundle's text, its slot left empty: "I/O error, transport failure: "
				String text = BasisMessages.getInstance().getMessage(e.getErrorCode(), new Object[] { "" });
				assertTrue(e.getMessage(), e.getMessage().startsWith(text));
			}
		}
		props.remove("password");
		try
		{
			DriverManager.getConnection(BasisDriver.URL_PREFIX, props);
			fail("connected");
		}
		catch (SQLException e)
		{
			assertEquals(54305, e.getErrorCode());
			assertTrue(e.getMessage(), e.getMessage().contains("password"));
		}
	}
}
