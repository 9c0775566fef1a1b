/*
 * Formats a SQLException for log4j by writing it and each exception chained through
 * getNextException on its own line, and returns the whole text as one string.
 */
package com.weldero.basis.jdbc.log4j;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;

import org.apache.log4j.or.ObjectRenderer;

/**
 * Log4J ObjectRenderer implementation for translating {@link SQLException}s into
 * formatted strings for logging.
 */
public class SQLExceptionRenderer implements ObjectRenderer {
    public String doRender(Object o) {
        // Any object that is not a SQLException, including null, renders as an empty string
        // instead of throwing.
        if (!(o instanceof SQLException)) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        SQLException sqle = (SQLException) o;
        while (sqle != null) {
            pw.println(sqle.toString());
            sqle = sqle.getNextException();
        }
        pw.close();
        return sw.toString();
    }
}
