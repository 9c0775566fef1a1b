package com.weldero.basis.example;

import com.weldero.basis.jdbc.BasisDriver;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

/**
 * Example: connects through the driver, prints every table of the listed schemas with its columns
 * and their types, inserts two documents and searches the documents with a find predicate. The one
 * argument is the URL tail after BasisDriver.URL_PREFIX,
 * "localhost:7000" by default; pairs in it such as ";user=SA;password=admin" override the
 * properties set here.
 */
public class Example
{
	/**
	 * Runs the example.
	 *
	 * @param args the URL tail, optional
	 * @throws Exception if connecting, reading the metadata or running the SQL fails
	 */
	public static void main(String args[]) throws Exception
	{
		Class.forName("com.weldero.basis.jdbc.BasisDriver");
		Properties props = new Properties();
		props.setProperty("user", "ALICE");
		props.setProperty("password", "wonder");
		props.setProperty("database.list", "ARCHIVE_PAPERS,STAFF_PEOPLE");
		props.setProperty("database.version", "10.0");
		String url = BasisDriver.URL_PREFIX + (args.length > 0 ? args[0] : "localhost:7000");
		try (Connection conn = DriverManager.getConnection(url, props))
		{
			DatabaseMetaData md = conn.getMetaData();
			ResultSet tables = md.getTables(null, null, "%", null);
			while (tables.next())
			{
				String schema = tables.getString("TABLE_SCHEM");
				String table = tables.getString("TABLE_NAME");
				System.out.println(schema + "." + table);
				ResultSet columns = md.getColumns(null, schema, table, "%");
				while (columns.next())
					System.out.println("    " + columns.getString("COLUMN_NAME") + " " + columns.getString("TYPE_NAME"));
			}
			Statement stmt = conn.createStatement();
			stmt.executeUpdate("INSERT INTO ARCHIVE_PAPERS.DOCUMENTS (TITLE, AUTHOR_ID, KEYWORDS)"
				+ " VALUES ('Tides of the fjord', 12, 'tides')");
			stmt.executeUpdate("INSERT INTO ARCHIVE_PAPERS.DOCUMENTS (TITLE, AUTHOR_ID, KEYWORDS)"
				+ " VALUES ('Moonlit shores', 12, 'moon')");
			ResultSet rs = stmt.executeQuery("SELECT DOC_ID, TITLE FROM ARCHIVE_PAPERS.DOCUMENTS"
				+ " WHERE TITLE INC 'tide%' OR KEYWORDS = 'moon' ORDER BY DOC_ID");
			while (rs.next())
				System.out.println(rs.getInt("DOC_ID") + " " + rs.getString("TITLE"));
		}
	}
}
