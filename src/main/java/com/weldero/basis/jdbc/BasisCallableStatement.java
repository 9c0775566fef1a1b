/*
 * Provides the CallableStatement layer of the driver's statement hierarchy on top of
 * BasisPreparedStatement. Apart from the two constructors, every method declared here throws the
 * exception built by BasisSQLException.notSupportedException(). Both constructors hand everything
 * to the superclass, so the SQL text, properties and result-set settings are held and handled
 * there. Registering output parameters, every getter, wasNull and each setter keyed by parameter
 * name all refuse the call, so nothing can be read back from this object. Positional setters and
 * execution methods are not overridden here and keep whatever BasisPreparedStatement provides.
 */
package com.weldero.basis.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;

/*
 * Note: All callable statement operations are currently unsupported.
 */
public class BasisCallableStatement extends BasisPreparedStatement
    implements CallableStatement
{
    /**
     * Passes the connection, SQL text, properties and the caller's result-set type and concurrency
     * codes straight to the superclass. Nothing is checked or stored at this level, and any
     * SQLException raised by the superclass propagates unchanged.
     */
    BasisCallableStatement(final BasisConnection aConnection, final String aSql, final Properties aProperties, final int rsType, final int rsConcur) throws SQLException
    {
        super(aConnection, aSql, aProperties, rsType, rsConcur);
    }

    /**
     * This variant takes no result-set type or concurrency arguments. Whatever values the
     * statement ends up with are chosen by the three-argument BasisPreparedStatement constructor,
     * not here.
     */
    BasisCallableStatement(final BasisConnection aConnection, final String aSql, final Properties aProperties) throws SQLException
    {
        super(aConnection, aSql, aProperties);
    }

    // Base CallableStatement.

	@Override
    public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException
    {
        // Registering an output parameter is the first step of any stored-procedure call that
        // returns values, so callers are stopped here before execution. The index is never
        // checked, so even an out-of-range index yields the not-supported exception rather than an
        // index error.
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException
    {
        // The scale overload, meant for DECIMAL and NUMERIC outputs, refuses in the same way. The
        // scale value is ignored, including a negative one.
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public void registerOutParameter(int parameterIndex, int sqlType, String string) throws SQLException
    {
        // The type-name overload, used for user-defined and REF outputs, also refuses without
        // looking at the name, so a null name gives the same exception.
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public void registerOutParameter(String parameter, int sqlType) throws SQLException
    {
        // The named registration overloads mirror the indexed ones: the name is never looked up,
        // so unknown, duplicate or null names still produce the not-supported exception.
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public void registerOutParameter(String parameter, int sqlType, int scale) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public void registerOutParameter(String parameter, int sqlType, String string) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public boolean wasNull() throws SQLException
    {
        // Callers usually call wasNull right after a getter to tell SQL NULL from 0 or false.
        // Because the getter throws first, such code fails before reaching this check, and calling
        // it on its own fails too.
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public String getString(int parameterIndex) throws SQLException
    {
        // Indexed getters read output parameters. Registration is refused, so no output value can
        // ever exist, and each getter throws before touching the index.
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public String getString(String parameter) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public void setString(String arg0, String arg1) throws SQLException
    {
        // Setters keyed by parameter name are refused here. Binding by name therefore always
        // fails, while binding by position goes to whatever BasisPreparedStatement implements;
        // JDBC positions start at 1.
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public boolean getBoolean(int parameterIndex) throws SQLException
    {
        // Primitive getters have no null value of their own. With wasNull also throwing, there is
        // no fallback that would return false for a missing value.
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public boolean getBoolean(String parameter) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
    public void setBoolean(String arg0, boolean arg1) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public byte getByte(int parameterIndex) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public byte getByte(String parameter) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
    public void setByte(String arg0, byte arg1) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public short getShort(int parameterIndex) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public short getShort(String parameter) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
    public void setShort(String arg0, short arg1) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public int getInt(int parameterIndex) throws SQLException
    {
        // The numeric getters from byte through double behave alike: no conversion or range check
        // is attempted, so an overflowing or mismatched value never reaches a conversion error.
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public int getInt(String parameter) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
    public void setInt(String arg0, int arg1) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public long getLong(int parameterIndex) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public long getLong(String parameter) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
    public void setLong(String arg0, long arg1) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public float getFloat(int parameterIndex) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public float getFloat(String parameter) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
    public void setFloat(String arg0, float arg1) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public double getDouble(int parameterIndex) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public double getDouble(String parameter) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
    public void setDouble(String arg0, double arg1) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException
	{
		// No scale is applied and no rounding happens, because no value is ever produced.
		throw BasisSQLException.notSupportedException();
	}

	@Override
	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException
	{
		// JDBC marks this explicit-scale overload deprecated, but the interface still declares it,
		// so it must be overridden. It throws like its neighbours.
		throw BasisSQLException.notSupportedException();
	}

	@Override
	public BigDecimal getBigDecimal(String parameter) throws SQLException
	{
		throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setBigDecimal(String arg0, BigDecimal arg1) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
    public byte[] getBytes(int parameterIndex) throws SQLException
    {
        // Byte-array outputs are refused both by index and by name, so binary output parameters
        // cannot be read through this class.
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public byte[] getBytes(String parameter) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
    public void setBytes(String arg0, byte[] arg1) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public Date getDate(int parameterIndex) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public Date getDate(int parameterIndex, Calendar cal) throws SQLException
    {
        // The Calendar would normally supply the time zone used to build the date. It is neither
        // read nor changed, so a null Calendar makes no difference.
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public Date getDate(String parameter) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
    public Date getDate(String parameter, Calendar cal) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
    public void setDate(String arg0, Date arg1) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public void setDate(String arg0, Date arg1, Calendar arg2) throws SQLException
    {
        // Calendar-taking setters ignore the Calendar, just as the getters do, and the date
        // argument is never examined.
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public Time getTime(int parameterIndex) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public Time getTime(int parameterIndex, Calendar cal) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public Time getTime(String parameter) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public Time getTime(String parameter, Calendar cal) throws SQLException
	{
		throw BasisSQLException.notSupportedException();
	}

	@Override
    public void setTime(String arg0, Time arg1) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public void setTime(String arg0, Time arg1, Calendar arg2) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public Timestamp getTimestamp(int parameterIndex) throws SQLException
    {
        // The timestamp getters follow the date and time pattern: the plain and Calendar forms, by
        // index or by name, all refuse before any time-zone arithmetic.
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public Timestamp getTimestamp(String parameter) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
    public Timestamp getTimestamp(String parameter, Calendar cal) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
    public void setTimestamp(String arg0, Timestamp arg1) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public void setTimestamp(String arg0, Timestamp arg1, Calendar arg2) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public Object getObject(int parameterIndex) throws SQLException {
        // Generic object access fails the same way in every overload below, whether a type map or
        // a target Class is given. Neither argument is inspected, so a null map or class gives the
        // same exception.
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public Object getObject(String parameter) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public Object getObject(String parameter, Map<String, Class<?>> map)
			throws SQLException
	{
		throw BasisSQLException.notSupportedException();
	}

	@Override
	public <T> T getObject(String parameterName, Class<T> type)
			throws SQLException
	{
		throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setObject(String arg0, Object arg1) throws SQLException
	{
	    // The named setObject overloads refuse whatever the target SQL type or scale arguments, so
	    // no value conversion is ever attempted.
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setObject(String arg0, Object arg1, int arg2)
			throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setObject(String arg0, Object arg1, int arg2, int arg3)
			throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public Array getArray(int parameterIndex) throws SQLException
	{
		// Array outputs are refused, so no java.sql.Array is created that would later need to be
		// freed.
		throw BasisSQLException.notSupportedException();
	}

	@Override
    public Array getArray(String parameter) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

    public void setArray(String parameterName, Array value) throws SQLException
    {
        // CallableStatement declares no setArray that takes a name, which is why this method and
        // setRef carry no @Override. Both can be reached only through a reference typed as
        // BasisCallableStatement, and both throw.
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public Blob getBlob(int parameterIndex) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public Blob getBlob(String parameter) throws SQLException
	{
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public void setBlob(String arg0, Blob arg1) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setBlob(String arg0, InputStream arg1) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setBlob(String arg0, InputStream arg1, long arg2)
			throws SQLException
	{
	    // The long length argument is not checked, so a negative or oversized length is refused
	    // with the same not-supported exception rather than a length error. The stream is never
	    // read or closed and stays owned by the caller.
	    throw BasisSQLException.notSupportedException();
	}

	@Override
    public Clob getClob(int parameterIndex) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public Clob getClob(String parameter) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setClob(String arg0, Clob arg1) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setClob(String arg0, Reader arg1) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setClob(String arg0, Reader arg1, long arg2) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
    public Ref getRef(int parameterIndex) throws SQLException
    {
        // REF outputs are refused by both index and name.
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public Ref getRef(String parameter) throws SQLException
	{
		throw BasisSQLException.notSupportedException();
	}

    public void setRef(String parameterName, Ref value) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public void setAsciiStream(String arg0, InputStream arg1, int arg2)
			throws SQLException
	{
	    // Stream setters are refused alike in the int-length, long-length and no-length forms. The
	    // caller keeps ownership of the stream, which these methods never read or close.
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setAsciiStream(String arg0, InputStream arg1, long arg2)
			throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setAsciiStream(String arg0, InputStream arg1)
			throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setBinaryStream(String arg0, InputStream arg1)
			throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setBinaryStream(String arg0, InputStream arg1, int arg2)
			throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setBinaryStream(String arg0, InputStream arg1, long arg2)
			throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public Reader getCharacterStream(int arg0) throws SQLException
    {
        // The Reader getters throw before any reader is created, so the caller has nothing to
        // close.
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public Reader getCharacterStream(String parameterName) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public void setCharacterStream(String arg0, Reader arg1, int arg2)
	        throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setCharacterStream(String arg0, Reader arg1, long arg2)
	        throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setCharacterStream(String arg0, Reader arg1)
	        throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public Reader getNCharacterStream(int arg0) throws SQLException
	{
		// The national-character variants behave the same as their plain counterparts and perform
		// no character-set handling.
		throw BasisSQLException.notSupportedException();
	}

	@Override
	public Reader getNCharacterStream(String arg0) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setNCharacterStream(String arg0, Reader arg1)
			throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setNCharacterStream(String arg0, Reader arg1, long arg2)
			throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public NClob getNClob(int arg0) throws SQLException
	{
		// NClob outputs are refused by index and by name, so no large-object handle is ever
		// returned.
		throw BasisSQLException.notSupportedException();
	}

	@Override
    public NClob getNClob(String parameter) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public void setNClob(String arg0, Reader arg1) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setNClob(String arg0, Reader arg1, long arg2) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setNClob(String arg0, NClob arg1) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
    public String getNString(int arg0) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public String getNString(String parameterName) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setNString(String arg0, String arg1) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setNull(String arg0, int arg1) throws SQLException
	{
	    // Setting SQL NULL by name is refused for any type code, so the int argument is never
	    // compared against java.sql.Types.
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setNull(String arg0, int arg1, String arg2) throws SQLException
	{
	    // The type-name overload for user-defined or REF nulls ignores the name as well.
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public RowId getRowId(int arg0) throws SQLException
	{
		// RowId outputs cannot be read by index or by name.
		throw BasisSQLException.notSupportedException();
	}

	@Override
	public RowId getRowId(String parameterName) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public void setRowId(String arg0, RowId arg1) throws SQLException
	{
	    throw BasisSQLException.notSupportedException();
	}

	@Override
	public SQLXML getSQLXML(String parameter) throws SQLException
    {
        // SQLXML getters and the named setter refuse before any XML object is created or consumed.
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public SQLXML getSQLXML(int parameterIndex) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
	public URL getURL(int parameterIndex) throws SQLException
	{
		// URL getters never construct a java.net.URL, so a malformed value cannot surface as a
		// different error.
		throw BasisSQLException.notSupportedException();
	}

	@Override
    public URL getURL(String parameter) throws SQLException
    {
        throw BasisSQLException.notSupportedException();
    }

	@Override
    public void setURL(String parameterName, URL url) throws SQLException
    {
        // Like every other named setter here, this one refuses the URL, including a null one.
        throw BasisSQLException.notSupportedException();
    }
}
