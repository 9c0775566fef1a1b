package com.weldero.basis.example;

import com.weldero.basis.jdbc.BasisDriver;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

/**
 * Example: connects through the driver, prints every table of the listed schemas with its columns
 * and their types, inserts two documents and searches the documents with a find predicate, each
 * statement prepared with its values as parameters. The one argument is the URL tail after
 * BasisDriver.URL_PREFIX, "localhost:7000" by default; pairs in it such as
 * ";user=SA;password=admin" override the properties set here.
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
			PreparedStatement insert = conn.prepareStatement("INSERT INTO ARCHIVE_PAPERS.DOCUMENTS"
				+ " (TITLE, AUTHOR_ID, KEYWORDS) VALUES (?, ?, ?)");
			insert.setString(1, "Tides of the fjord");
			insert.setInt(2, 12);
			insert.setString(3, "tides");
			insert.executeUpdate();
			insert.setString(1, "Moonlit shores");
			insert.setString(3, "moon");
			insert.executeUpdate();
			PreparedStatement search = conn.prepareStatement("SELECT DOC_ID, TITLE FROM ARCHIVE_PAPERS.DOCUMENTS"
				+ " WHERE TITLE INC ? OR KEYWORDS = ? ORDER BY DOC_ID");
			search.setString(1, "tide%");
			search.setString(2, "moon");
			ResultSet rs = search.executeQuery();
			while (rs.next())
				System.out.println(rs.getInt("DOC_ID") + " " + rs.getString("TITLE"));
		}
	}
}
