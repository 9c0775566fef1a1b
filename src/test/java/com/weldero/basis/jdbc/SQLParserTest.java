/*
 * Checks that SQLParser.parseSQL, given a statement and the default database name ARCHIVE_PAPERS,
 * returns the node class expected for its kind, and that malformed statements raise SQLException
 * with code 54381.
 */
package com.weldero.basis.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.SQLException;

import org.junit.Test;

/**
 * The parser on one statement of each kind, and on malformed ones.
 */
public class SQLParserTest
{
	/**
	 * Each statement parses to its node class, keywords in any case.
	 */
	@Test
	public void testEachKind() throws Exception
	{
		// Each row pairs a statement with its node class; lowercase or mixed-case keywords, a
		// trailing semicolon and an unqualified table name are included.
		Object statements[][] = {
			{ "SELECT DOC_ID, TITLE, DM_WEIGHT FROM ARCHIVE_PAPERS.DOCUMENTS WHERE BODY PH WORDS ALL ('moon', 'tide%') "
				+ "AND TITLE INC 'salt%' ORDER BY DM_WEIGHT DESC", SQLSelectStatement.class },
			{ "insert into ARCHIVE_PAPERS.DOCUMENTS (DOC_ID, TITLE) values (?, 'Sea ice')", SQLInsertStatement.class },
			{ "UPDATE DOCUMENTS SET TITLE = ?, AUTHOR_ID = NULL WHERE DOC_ID = 4", SQLUpdateStatement.class },
			{ "DELETE FROM ARCHIVE_PAPERS.DOCUMENTS WHERE KEYWORDS PH ANY 'obsolete';", SQLDeleteStatement.class },
			{ "BROWSE INDEX OF ARCHIVE_PAPERS.DOCUMENTS.TITLE ADJACENT (10) FROM 'Sal%'", SQLBrowseIndexStatement.class },
			{ "Browse Thesaurus TERMS.MAIN DOWN TOPTERMS FROM 'moon'", SQLBrowseThesaurusStatement.class },
			{ "THESAURUS INSERT INTO TERMS.MAIN RELATION 'tides' BT 'ocean' ANNOTATE 'since 2024'",
				SQLThesaurusInsertStatement.class },
			{ "BROWSE HISTORY #2", SQLBrowseHistoryStatement.class },
			{ "CLUSTER FIELD = DOCUMENTS.BODY, SET = 1, NUMBER = 5, NR_MEMBERS = 3, QUALITY = 0.5, MEMBER_SCORES = YES",
				SQLClusterStatement.class },
			{ "EXTRACT/CONCEPTS STRING = 'The moon pulls the oceans', TYPE = EN, LIMIT = 10",
				SQLExtractConceptsStatement.class } };
		// The statement text is the assertion message, so a failing row names itself.
		for (Object statement[] : statements)
			assertEquals((String) statement[0], statement[1],
				SQLParser.parseSQL((String) statement[0], "ARCHIVE_PAPERS").getClass());
	}

	/**
	 * A grammar error and a lexer error both give the parser's code.
	 */
	@Test
	public void testMalformed()
	{
		// The first lacks column and table names; the second leaves a quoted string unclosed.
		for (String sql : new String[] { "SELECT FROM WHERE", "SELECT TITLE FROM DOCUMENTS WHERE TITLE = 'open" })
		{
			try
			{
				SQLParser.parseSQL(sql, "ARCHIVE_PAPERS");
				// fail throws AssertionError, not SQLException, so the catch below cannot swallow
				// it.
				fail(sql);
			}
			catch (SQLException e)
			{
				// Both kinds of error must report this same code.
				assertEquals(54381, e.getErrorCode());
			}
		}
	}
}
