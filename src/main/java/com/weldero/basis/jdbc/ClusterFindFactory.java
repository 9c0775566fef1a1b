/*
 * Splits a list of key codes into FIND command strings that fit within a statement length, and
 * joins them when more than one is needed. getFind asks gGetFindList for the chunks. gGetFindList
 * calls gGetFindSingle repeatedly, and each call picks up the codes where the previous one
 * stopped. When there are several chunks, each one is run through a FindFunctor, and the set
 * numbers that come back are joined into one "FIND #a OR #b" command, returned in a FindInfo.
 * getKeys and gTranslateKey produce the codes from the rows of a one-column result set, and
 * getColumnPrecision sizes a column by its JDBC type.
 */
package com.weldero.basis.jdbc;

import com.weldero.basis.opi.OpiFindResults;
import com.vizdom.util.UnreachableCodeException;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

class ClusterFindFactory {

    /**
     * Used only to trace the finished chunk list, and only when trace logging is enabled.
     */
    private final static Logger gLog = Logger.getLogger(ClusterFindFactory.class);

    /**
     * Numeric and TIME columns keep the reported precision, DATE adds 40, and character columns
     * double it and add 2. So a VARCHAR of precision 10 gives 22 and a DATE of precision 8 gives
     * 48. Any other type throws UnreachableCodeException.
     */
    public static int getColumnPrecision(FieldInfo fieldInfo) {
        final int displayPrecision = fieldInfo.getPrecision();
        switch (fieldInfo.getColumnType()) {
            case Types.BIGINT:
            case Types.BIT:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.INTEGER:
            case Types.NUMERIC:
            case Types.REAL:
            case Types.SMALLINT:
            case Types.TIME:
            case Types.TINYINT:
                return displayPrecision;
            case Types.DATE:
                return displayPrecision + 40;
            case Types.CHAR:
            case Types.LONGVARCHAR:
            case Types.VARCHAR:
                return 2 * displayPrecision + 2;
            default:
                throw new UnreachableCodeException(fieldInfo.getColumnType());
        }
    }

    /**
     * Moves to each row number in ids, in order, and collects the translated value of its single
     * column. Deleted and restricted rows are left out, so the array can be shorter than ids. The
     * finally block closes the result set whether the loop finishes or throws, so the caller must
     * not use it afterwards.
     */
    public static String[] getKeys(final int[] ids, final BasisResultSet opiResult) throws SQLException {
        String[] codes;
        try {
            final ResultSetMetaData metaData = opiResult.getMetaData();
            // Keys are read from column 1 only, so any other column count is rejected before any
            // row is read.
            if (metaData.getColumnCount() != 1) {
                throw new UnreachableCodeException(metaData.getColumnCount());
            }
            final int columnType = metaData.getColumnType(1);
            final ArrayList<String> codeList = new ArrayList<String>(ids.length);
            for (int i = 0; i < ids.length; i++) {
                // A false return means the id names no row, which is treated as impossible and
                // thrown with that id.
                if (!opiResult.absolute(ids[i])) {
                    throw new UnreachableCodeException(ids[i]);
                }
                // Skip rows that are deleted or restricted
                if (!opiResult.rowDeleted() && !opiResult.rowRestricted()) {
                    codeList.add(gTranslateKey(opiResult.getString(1), columnType));
                }
            }
            codes = codeList.toArray(new String[codeList.size()]);
        } finally {
            opiResult.close();
        }
        return codes;
    }

    /**
     * Numeric and TIME values pass through unchanged. Character and DATE values go through
     * SQLInterpreter.translateString with true. Any other type throws UnreachableCodeException.
     */
    static String gTranslateKey(final String value, final int columnType) {
        String translated = null;
        switch (columnType) {
            case Types.BIGINT:
            case Types.BIT:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.INTEGER:
            case Types.NUMERIC:
            case Types.REAL:
            case Types.SMALLINT:
            case Types.TIME:
            case Types.TINYINT:
                translated = value;
                break;
            case Types.LONGVARCHAR:
            case Types.DATE:
            case Types.VARCHAR:
            case Types.CHAR:
                translated = SQLInterpreter.translateString(value, true);
                break;
            default:
                throw new UnreachableCodeException(columnType);
        }
        return translated;
    }

    /**
     * Runs one chunk command. The getResultSet number of the returned results becomes one "#n"
     * operand of the combined command.
     */
    public interface FindFunctor {

        OpiFindResults find(final String chunk) throws SQLException;

    }

    /**
     * A single chunk is returned as it is, with no intermediates. Otherwise the chunks run in list
     * order and their set numbers are joined, so sets 3 and 7 give "FIND #3 OR #7" with
     * intermediateSets {3, 7}. An empty list comes only from an empty codes array, and it throws
     * with that length, 0.
     */
    public static FindInfo getFind(final String from, final String keyField, final int whereClauseLength,
            final String[] codes, final float[] relevances, final int statementLength, final FindFunctor functor)
            throws SQLException {
        final List<String> list = gGetFindList(from, keyField, whereClauseLength, codes, relevances, statementLength);
        FindInfo retval = null;
        switch (list.size()) {
            case 0:
                throw new UnreachableCodeException(codes.length);
            case 1:
                // Don't bother creating intermediates for just one command
                retval = new FindInfo(list.iterator().next());
                break;
            default:
                final int[] sets = new int[list.size()];
                int nr = 0;
                for (final Iterator<String> i = list.iterator(); i.hasNext();) {
                    final OpiFindResults opiResult = functor.find(i.next());
                    sets[nr++] = opiResult.getResultSet();
                }
                final StringBuilder command = new StringBuilder();
                command.append("FIND ").append('#').append(sets[0]);
                for (int i = 1; i < sets.length; i++) {
                    command.append(" OR ").append('#').append(sets[i]);
                }
                retval = new FindInfo(command.toString(), sets);
                break;
        }
        return retval;
    }

    /**
     * Each call to gGetFindSingle starts at the index the previous call returned, so each code is
     * used once and in order. Only the first chunk starts at index 0, so only it carries relevance
     * weights and the rank ordering.
     */
    static List<String> gGetFindList(final String from, final String keyField, final int whereClauseLength,
            final String[] codes, final float[] relevances, final int statementLength) {
        final LinkedList<String> commands = new LinkedList<String>();
        int index = 0;
        while (index < codes.length) {
            final StringBuilder builder = new StringBuilder();
            index = gGetFindSingle(from, keyField, whereClauseLength, codes, relevances, statementLength, index, builder);
            commands.add(builder.toString());
        }
        if (gLog.isTraceEnabled()) {
            gLog.trace("Cluster FIND strings: " + commands);
        }
        return commands;
    }

    /**
     * Appends "FIND <from> WHERE " and then groups of the form keyField=c1,c2,... with at most 255
     * codes each, joined by " OR ". Returns the index after the last code used. With 600 codes and
     * enough room, the groups hold 255, 255 and 90 codes.
     */
    static int gGetFindSingle(final String from, final String keyField, final int whereClauseLength,
            final String[] codes, final float[] relevances, final int statementLength, final int startAt,
            final StringBuilder builder) {
        assert startAt < codes.length : startAt;
        final boolean withRelevance = startAt == 0;
        final float factor = withRelevance ? gGetScaleFactor(relevances) : 0;
        builder.ensureCapacity(10 * codes.length);
        builder.append("FIND ");
        builder.append(from);
        builder.append(" WHERE ");
        final String rankString = withRelevance ? " ORDER BY $RANK" : "";
        // On the first chunk, with statementLength 1000 and whereClauseLength 50, the reduction is
        // 1 + 50 + 4 + 15 = 70, so maxLength is 930. Later chunks have no rank string, so their
        // reduction is 55.
        final int appended = ",".length();
        // Maximum length must be reduced by:
        // - " ORDER BY $RANK" on the last command appended to the statement.
        // - The maximum length of an intermediate
        final int lengthReduction = appended + whereClauseLength + "#100".length() + rankString.length();
        final int maxLength = statementLength - lengthReduction;
        final int OR_LENGTH = " or ".length();
        // A new OR group is started only while the builder stays within this bound, which leaves
        // room for " OR " and the next keyField. With keyField "ID" and maxLength 930 the bound is
        // 924.
        int maxORLength = maxLength - OR_LENGTH - keyField.length();
        int i = startAt;
        while (true) {
            // At most 255 codes per OR group
            int or = 0;
            // The length is checked before each code is appended, so a chunk can end past
            // maxLength by one code plus its relevance suffix.
            while (or < 255 && i != codes.length && builder.length() <= maxLength) {
                if (or == 0) {
                    builder.append(keyField).append('=');
                } else {
                    builder.append(',');
                }
                builder.append(codes[i]);
                if (withRelevance) {
                    // Scale the relevance so that the highest value maps to 100
                    final int relevance = (int) (factor * relevances[i]);
                    builder.append('#').append(relevance);
                }
                i++;
                or++;
            }
            // Fewer than 255 codes means the group stopped on length or ran out of codes, so no
            // further group is tried.
            if (or < 255) {
                assert builder.charAt(builder.length() - 1) != ' ' : builder.substring(builder.length() - 10);
                break;
            }
            // A full group is followed by another only when codes remain and the length still
            // allows one.
            if (i == codes.length || builder.length() > maxORLength) {
                break;
            }
            builder.append(" OR ");
        }
        // Non-empty only on the first chunk.
        builder.append(rankString);
        return i;
    }

    /**
     * Takes the largest relevance above zero. If that maximum exceeds 1 it returns 100 / max,
     * otherwise 100. With a maximum of 4 the factor is 25, so a relevance of 2.9 becomes (int)
     * 72.5 = 72. With a maximum of 0.8 the factor stays 100 and 0.8 becomes 80.
     */
    static float gGetScaleFactor(final float[] relevances) {
        float maxIn = 0;
        for (final float rel : relevances) {
            if (rel > maxIn) {
                maxIn = rel;
            }
        }
        return maxIn > 1 ? (100 / maxIn) : 100;
    }

    /**
     * Holds the command to run and the intermediate set numbers it refers to. intermediateSets is
     * an empty array when a single chunk was enough.
     */
    public static class FindInfo {
        public final String findCommand;

        public final int[] intermediateSets;

        FindInfo(final String findCommand) {
            this(findCommand, new int[0]);
        }

        FindInfo(final String findCommand, final int[] intermediateSets) {
            assert intermediateSets != null;
            this.findCommand = findCommand;
            this.intermediateSets = intermediateSets;
        }
    }

    /**
     * Throwing here stops the class from being instantiated even through reflection.
     */
    private ClusterFindFactory() {
        // Not instantiable
        throw new UnreachableCodeException();
    }

}
