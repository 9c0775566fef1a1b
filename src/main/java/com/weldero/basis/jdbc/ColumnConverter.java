/*
 * Converts between the stored value of a column and the Java types a JDBC result set returns, with
 * the column's java.sql.Types code choosing the conversion. Each getter returns null, zero or
 * false for a null value; otherwise it switches on the column type. The numeric getters share
 * gGetNumber, which either uses the stored Number or parses a string. The date and time getters
 * parse strings either in the JDBC escape formats or with a caller-supplied pattern through
 * gGetDate. The update methods go the other way: they check the target type and turn a Java value
 * into the text, or bytes, to store. Unsupported type pairings throw BasisSQLException(54274),
 * while BLOB and CLOB throw UnreachableCodeException.
 */
package com.weldero.basis.jdbc;

import com.vizdom.util.UnreachableCodeException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;

class ColumnConverter {

    /**
     * Keeps one SimpleDateFormat per pattern string. Neither the HashMap nor the formats are
     * thread-safe. Both are reached only through gGetDateFormat, and every caller of that method
     * in this class is static synchronized, so all access holds the class lock.
     */
    private static final HashMap<String, DateFormat> gDateFormatCache = new HashMap<String, DateFormat>();

    /**
     * Returns the cached format for the pattern, creating and storing it on first use. Every later
     * call with an equal pattern gets the same instance, so the caller must hold the class lock
     * while parsing or formatting with it.
     */
    private static DateFormat gGetDateFormat(final String format) {
        DateFormat returnValue = gDateFormatCache.get(format);
        if (returnValue == null) {
            returnValue = new SimpleDateFormat(format);
            gDateFormatCache.put(format, returnValue);
        }
        return returnValue;
    }

    /**
     * Binary columns are decoded with the platform default charset. BIT values become "1" or "0",
     * and every other type uses toString. A null value gives null rather than an error.
     */
    public static String getString(final Object value, final int columnType) throws SQLException {
        String returnValue = null;
        if (value != null) {
            switch (columnType) {
                case Types.BINARY:
                case Types.LONGVARBINARY:
                case Types.VARBINARY:
                    final byte[] bytes = (byte[]) value;
                    returnValue = new String(bytes);
                    break;
                case Types.BIT:
                    returnValue = ((Boolean) value).booleanValue() ? "1" : "0";
                    break;
                default:
                    returnValue = value.toString();
                    break;
            }
        }
        return returnValue;
    }

    /**
     * A null value reads as false. Numbers are true when non-zero, compared at the width of their
     * column type. Strings go through Boolean.parseBoolean, which is true only for "true" in any
     * letter case, so "1" and "yes" read as false. Other types throw 54274.
     */
    public static boolean getBoolean(final Object value, final int columnType) throws SQLException {
        boolean returnValue = false;
        if (value != null) {
            try {
                switch (columnType) {
                    case Types.BIT:
                        returnValue = ((Boolean) value).booleanValue();
                        break;
                    case Types.INTEGER:
                    case Types.SMALLINT:
                    case Types.TINYINT:
                        returnValue = ((Number) value).intValue() != 0;
                        break;
                    case Types.BIGINT:
                        returnValue = ((Number) value).longValue() != 0;
                        break;
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        // compareTo ignores scale, so a stored 0.00 counts as zero and gives
                        // false.
                        returnValue = ((BigDecimal) value).compareTo(new BigDecimal(0)) != 0;
                        break;
                    case Types.FLOAT:
                    case Types.DOUBLE:
                        returnValue = ((Number) value).doubleValue() != 0;
                        break;
                    case Types.REAL:
                        returnValue = ((Number) value).floatValue() != 0;
                        break;
                    case Types.LONGVARCHAR:
                    case Types.CHAR:
                    case Types.VARCHAR:
                        returnValue = Boolean.parseBoolean((String) value);
                        break;
                    case Types.BLOB:
                    case Types.CLOB:
                        throw new UnreachableCodeException();
                    default:
                        throw new BasisSQLException(54274);
                }
            } catch (final NumberFormatException e) {
                throw new BasisSQLException(54257, value.toString());
            }
        }
        return returnValue;
    }

    /**
     * For numeric columns gGetNumber returns the stored Number unchanged, and byteValue keeps only
     * its low 8 bits, so an INTEGER holding 300 reads as 44. Character columns are first parsed as
     * TINYINT, which yields a Short.
     */
    public static byte getByte(final Object value, final int columnType) throws SQLException {
        byte returnValue = 0;
        if (value != null) {
            returnValue = gGetNumber(value, columnType, Types.TINYINT).byteValue();
        }
        return returnValue;
    }

    /**
     * Same path as getByte, keeping 16 bits, so an INTEGER holding 70000 reads as 4464. Character
     * columns are parsed as SMALLINT.
     */
    public static short getShort(final Object value, final int columnType) throws SQLException {
        short returnValue = 0;
        if (value != null) {
            returnValue = gGetNumber(value, columnType, Types.SMALLINT).shortValue();
        }
        return returnValue;
    }

    /**
     * A BIGINT holding 5000000000 keeps its low 32 bits and reads as 705032704. A DECIMAL holding
     * 12.9 reads as 12 because intValue drops the fraction.
     */
    public static int getInt(final Object value, final int columnType) throws SQLException {
        int returnValue = 0;
        if (value != null) {
            returnValue = gGetNumber(value, columnType, Types.INTEGER).intValue();
        }
        return returnValue;
    }

    /**
     * Character columns are parsed with Long. Fractional numeric values are truncated toward zero,
     * so -2.7 reads as -2.
     */
    public static long getLong(final Object value, final int columnType) throws SQLException {
        long returnValue = 0;
        if (value != null) {
            returnValue = gGetNumber(value, columnType, Types.BIGINT).longValue();
        }
        return returnValue;
    }

    /**
     * Character columns are parsed as REAL into a Float. A stored Double is narrowed to float and
     * can lose digits.
     */
    public static float getFloat(final Object value, final int columnType) throws SQLException {
        float returnValue = 0;
        if (value != null) {
            returnValue = gGetNumber(value, columnType, Types.REAL).floatValue();
        }
        return returnValue;
    }

    /**
     * Character columns are parsed as DOUBLE. Integer-typed values widen without loss up to 2^53.
     */
    public static double getDouble(final Object value, final int columnType) throws SQLException {
        double returnValue = 0;
        if (value != null) {
            returnValue = gGetNumber(value, columnType, Types.DOUBLE).doubleValue();
        }
        return returnValue;
    }

    /**
     * Delegates to the two-argument form, so the value keeps whatever scale it was stored or
     * parsed with.
     */
    public static BigDecimal getBigDecimal(final Object value, final int scale, final int columnType)
	    throws SQLException {
	return getBigDecimal(value, columnType);
    }

    /**
     * Character columns are parsed as DECIMAL, which gives a BigDecimal directly. Any other Number
     * goes through new BigDecimal(double), which is exact for that double, so Integer 5 gives 5
     * and Float 0.5f gives 0.5.
     */
    public static BigDecimal getBigDecimal(final Object value, final int columnType) throws SQLException {
        BigDecimal returnValue = null;
        if (value != null) {
            final Number number = gGetNumber(value, columnType, Types.DECIMAL);
            if (number instanceof BigDecimal) {
                returnValue = (BigDecimal) number;
            } else {
                returnValue = new BigDecimal(number.doubleValue());
            }
        }
        return returnValue;
    }

    /**
     * Only binary columns are accepted. The stored array itself is returned, so writes through it
     * change the stored value.
     */
    public static byte[] getBytes(final Object value, final int columnType) throws SQLException {
        byte[] returnValue = null;
        if (value != null) {
            switch (columnType) {
                case Types.BINARY:
                case Types.LONGVARBINARY:
                case Types.VARBINARY:
                    returnValue = (byte[]) value;
                    break;
                case Types.BLOB:
                case Types.CLOB:
                    throw new UnreachableCodeException();
                default:
                    throw new BasisSQLException(54274);
            }
        }
        return returnValue;
    }

    /**
     * Character columns with no pattern must be in the JDBC form yyyy-[m]m-[d]d, and with a
     * pattern they are parsed by gGetDate. TIMESTAMP values have their time of day cleared. DATE
     * values are returned as stored. Every other listed type throws 54274.
     */
    public static Date getDate(final Object value, final int columnType, final String dateFormatLocal)
	    throws SQLException {
        Date returnValue = null;
        if (value != null) {
            java.util.Date date = null;
            switch (columnType) {
                case Types.CHAR:
                case Types.VARCHAR:
                case Types.LONGVARCHAR:
                    if (dateFormatLocal == null) {
                        try {
                            returnValue = Date.valueOf((String) value);
                        } catch (final Exception e) {
                            throw new BasisSQLException(54258, value.toString());
                        }
                    } else {
                        date = gGetDate((String) value, columnType, dateFormatLocal);
                        returnValue = new Date(date.getTime());
                    }
                    break;
                case Types.TIMESTAMP:
                    // The value is copied first, so clearing hours, minutes and seconds does not
                    // change the stored object. These deprecated setters work in the default time
                    // zone.
                    date = new java.util.Date(((java.util.Date) value).getTime());
                    date.setHours(0);
                    date.setMinutes(0);
                    date.setSeconds(0);
                    returnValue = new Date(date.getTime());
                    break;
                case Types.DATE:
                    returnValue = (Date) value;
                    break;
                case Types.ARRAY:
                case Types.BIGINT:
                case Types.BINARY:
                case Types.BIT:
                case Types.DATALINK:
                case Types.DECIMAL:
                case Types.DISTINCT:
                case Types.DOUBLE:
                case Types.FLOAT:
                case Types.INTEGER:
                case Types.JAVA_OBJECT:
                case Types.LONGVARBINARY:
                case Types.NULL:
                case Types.NUMERIC:
                case Types.OTHER:
                case Types.REAL:
                case Types.REF:
                case Types.SMALLINT:
                case Types.STRUCT:
                case Types.TIME:
                case Types.TINYINT:
                case Types.VARBINARY:
                    throw new BasisSQLException(54274);
                case Types.BLOB:
                case Types.CLOB:
                    throw new UnreachableCodeException();
                default:
                    throw new BasisSQLException(54274);
            }
        }
        return returnValue;
    }

    /**
     * Character columns with no pattern must be hh:mm:ss. With a pattern, the text first goes
     * through JdbcDateTimeType.padString with that pattern and is then parsed by gGetDate. TIME
     * values are returned as stored, and DATE columns are rejected with 54274.
     */
    public static Time getTime(final Object value, final int columnType, final String dateFormatLocal)
	    throws SQLException {
        Time returnValue = null;
        if (value != null) {
            java.util.Date date = null;
            switch (columnType) {
                case Types.CHAR:
                case Types.VARCHAR:
                case Types.LONGVARCHAR:
                    if (dateFormatLocal == null) {
                        try {
                            returnValue = Time.valueOf((String) value);
                        } catch (final Exception e) {
                            throw new BasisSQLException(54258, value.toString());
                        }
                    } else {
                        date = gGetDate(JdbcDateTimeType.padString((String) value, dateFormatLocal), columnType,
                                dateFormatLocal);
                        returnValue = new Time(date.getTime());
                    }
                    break;
                case Types.TIMESTAMP:
                    // The stored value is copied before the date part is changed. In
                    // java.util.Date, year 70 counts from 1900, so with month 0 and day 1 the date
                    // becomes the epoch day in the local time zone while the time of day is kept.
                    date = new java.util.Date(((java.util.Date) value).getTime());
                    date.setYear(70);
                    date.setMonth(0);
                    date.setDate(1);
                    returnValue = new Time(date.getTime());
                    break;
                case Types.TIME:
                    returnValue = (Time) value;
                    break;
                case Types.ARRAY:
                case Types.BIGINT:
                case Types.BINARY:
                case Types.BIT:
                case Types.DATALINK:
                case Types.DECIMAL:
                case Types.DISTINCT:
                case Types.DOUBLE:
                case Types.FLOAT:
                case Types.INTEGER:
                case Types.JAVA_OBJECT:
                case Types.LONGVARBINARY:
                case Types.NULL:
                case Types.NUMERIC:
                case Types.OTHER:
                case Types.REAL:
                case Types.REF:
                case Types.SMALLINT:
                case Types.STRUCT:
                case Types.DATE:
                case Types.TINYINT:
                case Types.VARBINARY:
                    throw new BasisSQLException(54274);
                case Types.BLOB:
                case Types.CLOB:
                    throw new UnreachableCodeException();
                default:
                    throw new BasisSQLException(54274);
            }
        }
        return returnValue;
    }

    /**
     * TIMESTAMP, DATE and TIME values are rewrapped as a new Timestamp from their milliseconds.
     * Character columns with no pattern must match yyyy-mm-dd hh:mm:ss[.f...]. With a pattern they
     * are parsed by gGetDate.
     */
    public static Timestamp getTimestamp(final Object value, final int columnType, final String dateFormatLocal)
	    throws SQLException {
        Timestamp returnValue = null;
        if (value != null) {
            java.util.Date date = null;
            switch (columnType) {
                case Types.TIMESTAMP:
                    returnValue = new Timestamp(((java.util.Date) value).getTime());
                    break;
                case Types.CHAR:
                case Types.VARCHAR:
                case Types.LONGVARCHAR:
                    if (dateFormatLocal == null) {
                        try {
                            returnValue = Timestamp.valueOf((String) value);
                        } catch (final Exception e) {
                            throw new BasisSQLException(54258, value.toString());
                        }
                    } else {
                        date = gGetDate((String) value, columnType, dateFormatLocal);
                        returnValue = new Timestamp(date.getTime());
                    }
                    break;
                case Types.DATE:
                case Types.TIME:
                    returnValue = new Timestamp(((java.util.Date) value).getTime());
                    break;
                case Types.ARRAY:
                case Types.BIGINT:
                case Types.BINARY:
                case Types.BIT:
                case Types.DECIMAL:
                case Types.DOUBLE:
                case Types.FLOAT:
                case Types.INTEGER:
                case Types.LONGVARBINARY:
                case Types.NUMERIC:
                case Types.REAL:
                case Types.SMALLINT:
                case Types.TINYINT:
                case Types.VARBINARY:
                    throw new BasisSQLException(54274);
                case Types.BLOB:
                case Types.CLOB:
                    throw new UnreachableCodeException();
                default:
                    throw new BasisSQLException(54274);
            }
        }
        return returnValue;
    }

    /**
     * Binary columns stream their bytes as stored. Character columns are encoded as ASCII, where
     * String.getBytes replaces each unmappable character with '?', so "né" yields the two bytes
     * 'n' and '?'. Numeric and temporal columns throw 54274.
     */
    public static InputStream getAsciiStream(final Object value, final int columnType) throws SQLException {
        InputStream returnValue = null;
        if (value != null) {
            switch (columnType) {
                case Types.BIGINT:
                case Types.BIT:
                case Types.DATE:
                case Types.DECIMAL:
                case Types.DOUBLE:
                case Types.FLOAT:
                case Types.INTEGER:
                case Types.NUMERIC:
                case Types.REAL:
                case Types.SMALLINT:
                case Types.TIME:
                case Types.TIMESTAMP:
                case Types.TINYINT:
                    throw new BasisSQLException(54274);
                case Types.BINARY:
                case Types.LONGVARBINARY:
                case Types.VARBINARY:
                    final byte[] bytes = (byte[]) value;
                    returnValue = new ByteArrayInputStream(bytes);
                    break;
                case Types.LONGVARCHAR:
                case Types.CHAR:
                case Types.VARCHAR:
                    try {
                        returnValue = new ByteArrayInputStream(((String) value).getBytes("ASCII"));
                    } catch (final UnsupportedEncodingException e) {
                        throw new BasisSQLException(54255, new String[] { "ASCII" }, e);
                    }
                    break;
                case Types.BLOB:
                case Types.CLOB:
                    throw new UnreachableCodeException();
                default:
                    throw new BasisSQLException(54274);
            }
        }
        return returnValue;
    }

    /**
     * Character columns are encoded as UTF-8, one to four bytes per character, so "né" yields
     * three bytes. Binary columns stream their bytes unchanged.
     */
    public static InputStream getUnicodeStream(final Object value, final int columnType) throws SQLException {
        InputStream returnValue = null;
        if (value != null) {
            switch (columnType) {
                case Types.BIGINT:
                case Types.BIT:
                case Types.DATE:
                case Types.DECIMAL:
                case Types.DOUBLE:
                case Types.FLOAT:
                case Types.INTEGER:
                case Types.NUMERIC:
                case Types.REAL:
                case Types.SMALLINT:
                case Types.TIME:
                case Types.TIMESTAMP:
                case Types.TINYINT:
                    throw new BasisSQLException(54274);
                case Types.BINARY:
                case Types.LONGVARBINARY:
                case Types.VARBINARY:
                    final byte[] bytes = (byte[]) value;
                    returnValue = new ByteArrayInputStream(bytes);
                    break;
                case Types.LONGVARCHAR:
                case Types.CHAR:
                case Types.VARCHAR:
                    try {
                        returnValue = new ByteArrayInputStream(((String) value).getBytes("UTF8"));
                    } catch (final UnsupportedEncodingException e) {
                        throw new BasisSQLException(54255, new String[] { "UTF8" });
                    }
                    break;
                case Types.BLOB:
                case Types.CLOB:
                    throw new UnreachableCodeException();
                default:
                    throw new BasisSQLException(54274);
            }
        }
        return returnValue;
    }

    /**
     * Only character columns give a reader, which reads the stored string as it is.
     */
    public static Reader getCharacterStream(final Object value, final int columnType) throws SQLException {
        Reader returnValue = null;
        if (value != null) {
            switch (columnType) {
                case Types.BIGINT:
                case Types.BINARY:
                case Types.BIT:
                case Types.DATE:
                case Types.DECIMAL:
                case Types.DOUBLE:
                case Types.FLOAT:
                case Types.INTEGER:
                case Types.LONGVARBINARY:
                case Types.NUMERIC:
                case Types.REAL:
                case Types.SMALLINT:
                case Types.TIME:
                case Types.TIMESTAMP:
                case Types.TINYINT:
                case Types.VARBINARY:
                    throw new BasisSQLException(54274);
                case Types.BLOB:
                case Types.CLOB:
                    throw new UnreachableCodeException();
                case Types.CHAR:
                case Types.LONGVARCHAR:
                case Types.VARCHAR:
                    returnValue = new StringReader((String) value);
                    break;
                default:
                    throw new BasisSQLException(54274);
            }
        }
        return returnValue;
    }

    /**
     * Only binary columns give a stream, which reads over the stored array. LONGVARCHAR falls to
     * the default branch and throws 54274 like the other character types.
     */
    public static InputStream getBinaryStream(final Object value, final int columnType) throws SQLException {
        InputStream returnValue = null;
        if (value != null) {
            switch (columnType) {
                case Types.BIGINT:
                case Types.BIT:
                case Types.CHAR:
                case Types.DATE:
                case Types.DECIMAL:
                case Types.DOUBLE:
                case Types.FLOAT:
                case Types.INTEGER:
                case Types.NUMERIC:
                case Types.REAL:
                case Types.SMALLINT:
                case Types.TIME:
                case Types.TIMESTAMP:
                case Types.TINYINT:
                case Types.VARCHAR:
                    throw new BasisSQLException(54274);
                case Types.BLOB:
                case Types.CLOB:
                    throw new UnreachableCodeException();
                case Types.BINARY:
                case Types.LONGVARBINARY:
                case Types.VARBINARY:
                    returnValue = new ByteArrayInputStream((byte[]) value);
                    break;
                default:
                    throw new BasisSQLException(54274);
            }
        }
        return returnValue;
    }

    /**
     * Only ARRAY columns are accepted, and the stored object is cast and returned.
     */
    public static Array getArray(final Object value, final int columnType) throws SQLException {
        Array returnValue = null;
        if (value != null) {
            switch (columnType) {
                case Types.ARRAY:
                    returnValue = (Array) value;
                    break;
                case Types.BIGINT:
                case Types.BINARY:
                case Types.BIT:
                case Types.CHAR:
                case Types.DATE:
                case Types.DECIMAL:
                case Types.DOUBLE:
                case Types.FLOAT:
                case Types.INTEGER:
                case Types.LONGVARBINARY:
                case Types.NUMERIC:
                case Types.REAL:
                case Types.SMALLINT:
                case Types.TIME:
                case Types.TIMESTAMP:
                case Types.TINYINT:
                case Types.VARBINARY:
                case Types.VARCHAR:
                    throw new BasisSQLException(54274);
                case Types.BLOB:
                case Types.CLOB:
                    throw new UnreachableCodeException();
                default:
                    throw new BasisSQLException(54274);
            }
        }
        return returnValue;
    }

    /**
     * Parses a character column value into the Number type for sqlType. The value is trimmed
     * first, so " 42 " for INTEGER becomes Integer 42. BIT and TINYINT both parse into a Short, so
     * "300" is accepted here and narrowed later by the caller. A NumberFormatException is reported
     * as 54257 with the trimmed text.
     */
    private static Number gGetNumber(final String str, final int sqlType) throws SQLException {
        Number returnValue = null;
        final String value = str.trim();
        try {
            switch (sqlType) {
                case Types.BIGINT:
                    returnValue = new Long(value);
                    break;
                case Types.DECIMAL:
                case Types.NUMERIC:
                    returnValue = new BigDecimal(value);
                    break;
                case Types.REAL:
                    returnValue = new Float(value);
                    break;
                case Types.DOUBLE:
                case Types.FLOAT:
                    returnValue = new Double(value);
                    break;
                case Types.INTEGER:
                    returnValue = new Integer(value);
                    break;
                case Types.SMALLINT:
                    returnValue = new Short(value);
                    break;
                case Types.BIT:
                case Types.TINYINT:
                    returnValue = new Short(value);
                    break;
                case Types.BINARY:
                case Types.CHAR:
                case Types.DATE:
                case Types.DATALINK:
                case Types.DISTINCT:
                case Types.JAVA_OBJECT:
                case Types.LONGVARBINARY:
                case Types.NULL:
                case Types.OTHER:
                case Types.REF:
                case Types.STRUCT:
                case Types.TIME:
                case Types.TIMESTAMP:
                case Types.VARBINARY:
                case Types.VARCHAR:
                    throw new BasisSQLException(54274);
                case Types.BLOB:
                case Types.CLOB:
                    throw new UnreachableCodeException();
                default:
                    throw new BasisSQLException(54274);
            }
        } catch (final NumberFormatException nfe) {
            throw new BasisSQLException(54257, new String[] { value });
        }

        return returnValue;
    }

    /**
     * columnType decides how the stored value is read. sqlType matters only for character columns,
     * where it chooses the parser. Numeric column values are returned without any range check, so
     * the caller's narrowing call decides the final value.
     */
    private static Number gGetNumber(final Object value, final int columnType, final int sqlType) throws SQLException {
        Number returnValue = null;
        try {
            switch (columnType) {
                case Types.BIT:
                    // A Boolean, or the Short that JdbcNumericType parses a BIT column into.
                    returnValue = value instanceof Boolean ? Integer.valueOf(((Boolean) value).booleanValue() ? 1 : 0) : (Number) value;
                    break;
                case Types.BIGINT:
                case Types.DECIMAL:
                case Types.REAL:
                case Types.INTEGER:
                case Types.DOUBLE:
                case Types.FLOAT:
                case Types.NUMERIC:
                case Types.SMALLINT:
                case Types.TINYINT:
                    returnValue = (Number) value;
                    break;
                case Types.CHAR:
                case Types.LONGVARCHAR:
                case Types.VARCHAR:
                    returnValue = gGetNumber((String) value, sqlType);
                    break;
                case Types.TIME:
                case Types.TIMESTAMP:
                case Types.ARRAY:
                case Types.BINARY:
                case Types.DATE:
                case Types.DATALINK:
                case Types.DISTINCT:
                case Types.JAVA_OBJECT:
                case Types.LONGVARBINARY:
                case Types.NULL:
                case Types.OTHER:
                case Types.REF:
                case Types.STRUCT:
                case Types.VARBINARY:
                    throw new BasisSQLException(54274);
                case Types.BLOB:
                case Types.CLOB:
                    throw new UnreachableCodeException();
                default:
                    throw new BasisSQLException(54274);
            }
        } catch (final NumberFormatException nfe) {
            throw new BasisSQLException(54257, new String[] { value.toString() });
        }

        return returnValue;
    }

    /**
     * Parses with the cached format for the pattern. The method is synchronized so that only one
     * thread uses the shared SimpleDateFormat at a time. DateFormat.parse(String) reads from the
     * start of the text and may stop before its end, so trailing text is accepted. A
     * ParseException is reported as 54258. getDate, getTime and getTimestamp call this only for
     * character column types.
     */
    private static synchronized java.util.Date gGetDate(final String str, final int columnType, final String dateFormat)
	    throws SQLException {
        java.util.Date returnValue = null;
        try {
            switch (columnType) {
                case Types.CHAR:
                case Types.DATE:
                case Types.LONGVARCHAR:
                case Types.TIME:
                case Types.TIMESTAMP:
                case Types.VARCHAR:
                    returnValue = gGetDateFormat(dateFormat).parse(str);
                    if (returnValue == null) {
                        throw new BasisSQLException(54258, str);
                    }
                    break;
                default:
                    // Quietly do nothing
                    break;
            }
        } catch (final java.text.ParseException e) {
            throw new BasisSQLException(54258, str);
        }
        return returnValue;
    }

    /**
     * Numeric and character target types take the text unchanged, including null. Every other type
     * throws 54274.
     */
    private static String gUpdateNumber(final String value, final int sqlType) throws SQLException {
        switch (sqlType) {
            case Types.REAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.BIGINT:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIT:
            case Types.VARCHAR:
            case Types.CHAR:
            case Types.LONGVARCHAR:
                return value;
            case Types.TIME:
            case Types.TIMESTAMP:
            case Types.BINARY:
            case Types.BLOB:
            case Types.CLOB:
            case Types.DATE:
            case Types.DATALINK:
            case Types.DISTINCT:
            case Types.JAVA_OBJECT:
            case Types.LONGVARBINARY:
            case Types.NULL:
            case Types.OTHER:
            case Types.REF:
            case Types.STRUCT:
            case Types.VARBINARY:
                throw new BasisSQLException(54274);
            default:
                throw new BasisSQLException(54274);
        }
    }

    /**
     * String.valueOf gives plain decimal text, so -5 becomes "-5".
     */
    public static String updateByte(final byte x, final int sqlType) throws SQLException {
        return gUpdateNumber(String.valueOf(x), sqlType);
    }

    public static String updateShort(final short x, final int sqlType) throws SQLException {
        return gUpdateNumber(String.valueOf(x), sqlType);
    }

    public static String updateInt(final int x, final int sqlType) throws SQLException {
        return gUpdateNumber(String.valueOf(x), sqlType);
    }

    public static String updateLong(final long x, final int sqlType) throws SQLException {
        return gUpdateNumber(String.valueOf(x), sqlType);
    }

    /**
     * String.valueOf(float) switches to exponent notation for large values, so 1.0E10f becomes
     * "1.0E10".
     */
    public static String updateFloat(final float x, final int sqlType) throws SQLException {
        return gUpdateNumber(String.valueOf(x), sqlType);
    }

    /**
     * Same text rules as updateFloat, so 0.5 becomes "0.5" and 1e20 becomes "1.0E20".
     */
    public static String updateDouble(final double x, final int sqlType) throws SQLException {
        return gUpdateNumber(String.valueOf(x), sqlType);
    }

    /**
     * Matches how getString reads a BIT column: true becomes "1" and false becomes "0".
     */
    public static String updateBoolean(final boolean x, final int sqlType) throws SQLException {
        return gUpdateNumber(x ? "1" : "0", sqlType);
    }

    /**
     * A null value passes through as null for accepted types. BigDecimal.toString can use exponent
     * notation, so 1E+3 stays "1E+3".
     */
    public static String updateBigDecimal(final BigDecimal x, final int sqlType) throws SQLException {
        return gUpdateNumber(x == null ? null : x.toString(), sqlType);
    }

    /**
     * Only binary target types keep the array, returning it as given, including null. Every other
     * type throws 54274, including LONGVARCHAR through the default branch.
     */
    public static byte[] updateBytes(final byte[] x, final int sqlType) throws SQLException {
	byte[] updatedBytes = null;
	switch (sqlType) {
	case Types.BINARY:
	case Types.LONGVARBINARY:
	case Types.VARBINARY:
	    updatedBytes = x;
	    break;
	case Types.CHAR:
	case Types.VARCHAR:
	case Types.INTEGER:
	case Types.REAL:
	case Types.DOUBLE:
	case Types.FLOAT:
	case Types.BIGINT:
	case Types.NUMERIC:
	case Types.TINYINT:
	case Types.SMALLINT:
	case Types.BIT:
	case Types.TIME:
	case Types.TIMESTAMP:
	case Types.BLOB:
	case Types.CLOB:
	case Types.DATE:
	case Types.DATALINK:
	case Types.DECIMAL:
	case Types.DISTINCT:
	case Types.JAVA_OBJECT:
	case Types.NULL:
	case Types.OTHER:
	case Types.REF:
	case Types.STRUCT:
	    throw new BasisSQLException(54274);
	default:
	    throw new BasisSQLException(54274);
	}
	return updatedBytes;
    }

    /**
     * A null value returns null before the type is checked, so null is accepted for any target
     * type. With no pattern, Date.toString gives yyyy-mm-dd. With a pattern, the shared cached
     * formatter is used, which is why the method is synchronized.
     */
    public static synchronized String updateDate(final Date x, final int sqlType, final String dateFormatLocal)
	    throws SQLException {
        if (x == null) {
            return null;
        }
        switch (sqlType) {
            case Types.TIMESTAMP:
                if (dateFormatLocal == null) {
                    return x.toString();
                }
                return gGetDateFormat(dateFormatLocal).format(x);
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            case Types.DATE:
                if (dateFormatLocal == null) {
                    return x.toString();
                }
                return gGetDateFormat(dateFormatLocal).format(x);
            case Types.REAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.BIGINT:
            case Types.NUMERIC:
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIT:
            case Types.TIME:
            case Types.BINARY:
            case Types.BLOB:
            case Types.CLOB:
            case Types.DATALINK:
            case Types.DECIMAL:
            case Types.DISTINCT:
            case Types.JAVA_OBJECT:
            case Types.LONGVARBINARY:
            case Types.NULL:
            case Types.OTHER:
            case Types.REF:
            case Types.STRUCT:
            case Types.VARBINARY:
                throw new BasisSQLException(54274);
            default:
                throw new BasisSQLException(54274);
        }
    }

    /**
     * With no pattern, Time.toString gives hh:mm:ss. A DATE target is rejected with 54274, while
     * TIMESTAMP, TIME and character targets all give the same text.
     */
    public static synchronized String updateTime(final Time x, final int sqlType, final String dateFormatLocal)
	    throws SQLException {
        if (x == null) {
            return null;
        }
        switch (sqlType) {
            case Types.TIMESTAMP:
                if (dateFormatLocal == null) {
                    return x.toString();
                }
                return gGetDateFormat(dateFormatLocal).format(x);
            case Types.TIME:
                if (dateFormatLocal == null) {
                    return x.toString();
                }
                return gGetDateFormat(dateFormatLocal).format(x);
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
                if (dateFormatLocal == null) {
                    return x.toString();
                }
                return gGetDateFormat(dateFormatLocal).format(x);
            case Types.REAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.BIGINT:
            case Types.NUMERIC:
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIT:
            case Types.DATE:
            case Types.BINARY:
            case Types.BLOB:
            case Types.CLOB:
            case Types.DATALINK:
            case Types.DECIMAL:
            case Types.DISTINCT:
            case Types.JAVA_OBJECT:
            case Types.LONGVARBINARY:
            case Types.NULL:
            case Types.OTHER:
            case Types.REF:
            case Types.STRUCT:
            case Types.VARBINARY:
                throw new BasisSQLException(54274);
            default:
                throw new BasisSQLException(54274);
        }
    }

    /**
     * With no pattern, Timestamp.toString gives yyyy-mm-dd hh:mm:ss.f with trailing zeros trimmed
     * from the fraction, so zero nanoseconds ends in ".0". A TIME target is rejected with 54274.
     */
    public static synchronized String updateTimestamp(final Timestamp x, final int sqlType, final String dateFormatLocal)
	    throws SQLException {
        if (x == null) {
            return null;
        }
        switch (sqlType) {
            case Types.TIMESTAMP:
                if (dateFormatLocal == null) {
                    return x.toString();
                }
                return gGetDateFormat(dateFormatLocal).format(x);
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
                if (dateFormatLocal == null) {
                    return x.toString();
                }
                return gGetDateFormat(dateFormatLocal).format(x);
            case Types.DATE:
                if (dateFormatLocal == null) {
                    return x.toString();
                }
                return gGetDateFormat(dateFormatLocal).format(x);
            case Types.REAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.BIGINT:
            case Types.NUMERIC:
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIT:
            case Types.TIME:
            case Types.BINARY:
            case Types.BLOB:
            case Types.CLOB:
            case Types.DATALINK:
            case Types.DECIMAL:
            case Types.DISTINCT:
            case Types.JAVA_OBJECT:
            case Types.LONGVARBINARY:
            case Types.NULL:
            case Types.OTHER:
            case Types.REF:
            case Types.STRUCT:
            case Types.VARBINARY:
                throw new BasisSQLException(54274);
            default:
                throw new BasisSQLException(54274);
        }
    }

    /**
     * Throwing here stops instantiation even through reflection.
     */
    private ColumnConverter() {
        // No instantiation
        throw new UnreachableCodeException();
    }

}
