package com.weldero.basis.opi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

/**
 * Tests the BER encoding of OPI packets through BerOpiModule.
 */
public class BerPacketTest
{
	/** A field value long enough to need the long length form. */
	private static final String gLONG_VALUE = new String(new char[130]).replace('\0', 'x');

	/**
	 * Builds a request as OpiConnection does, with a buffer holding a view field and a cluster
	 * member; the member's tag 16 is also in the AsnOpiOctets catch-all range.
	 */
	private static AsnOpiPacket gRequest(String encoding, boolean padded) throws IOException
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		new AsnOpiViewField("NAME", gLONG_VALUE, encoding).writeTo(buffer, padded);
		AsnOpiPacket member = new AsnOpiPacket(BerOpiModule.CLUSTER_MEMBER, 2, encoding);
		member.setString(0, "0.5");
		member.setInteger(1, 3);
		member.writeTo(buffer, padded);
		AsnOpiPacket p = new AsnOpiPacket(16781353, 6, encoding);
		p.setInteger(1, 54231);
		p.setString(2, "");
		p.setString(3, "Ab");
		p.setInteger(4, -129);
		p.setBuffer(5, buffer.toByteArray());
		return p;
	}

	/**
	 * Writes a request and reads it back with the same values, in both modes.
	 */
	@Test
	public void testRoundTrip() throws IOException
	{
		BerOpiModule module = BerOpiModule.getInstance();
		for (boolean padded : new boolean[] { false, true })
		{
			String encoding = padded ? "UTF-16LE" : "ISO8859_1";
			module.setCharacterEncoding(encoding);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			gRequest(encoding, padded).writeTo(out, padded);
			assertEquals(0, padded ? out.size() % 2 : 0);

			AsnOpiPacket p = (AsnOpiPacket) module.readFrom(new ByteArrayInputStream(out.toByteArray()), padded);
			assertEquals(16781353, BerOpiModule.getOpiId(p.getIdentifier()));
			assertEquals(6, p.size());
			assertEquals(0, p.getInteger(0));
			assertEquals(54231, p.getInteger(1));
			assertEquals("", p.getString(2));
			assertEquals("Ab", p.getString(3));
			assertEquals(-129, p.getInteger(4));

			ByteArrayInputStream nested = new ByteArrayInputStream(p.getBytes(5));
			AsnOpiViewField field = (AsnOpiViewField) module.readFrom(nested, padded);
			assertEquals("NAME", field.getFieldName());
			assertEquals(gLONG_VALUE, field.getFieldValue());
			assertEquals(0, field.getFieldType());
			AsnOpiClusterMember member = (AsnOpiClusterMember) module.readFrom(nested, padded);
			assertEquals(0.5f, member.getScore(), 0f);
			assertEquals(3, member.getNumber());
			assertEquals(0, nested.available());
		}
	}

	/**
	 * Pins the non-padded wire form of a small request.
	 */
	@Test
	public void testWireForm() throws IOException
	{
		AsnOpiPacket p = new AsnOpiPacket(16781353, 4, "ISO8859_1");
		p.setInteger(1, 54231);
		p.setString(2, "");
		p.setString(3, "Ab");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		p.writeTo(out, false);
		int expected[] = { 0x7F, 0xA0, 0x29, 0x10, 0x02, 0x01, 0x00, 0x02, 0x03, 0x00, 0xD3, 0xD7,
			0x04, 0x01, 0x00, 0x04, 0x03, 0x41, 0x62, 0x00 };
		byte bytes[] = new byte[expected.length];
		for (int i = 0; i < expected.length; i++)
			bytes[i] = (byte) expected[i];
		assertArrayEquals(bytes, out.toByteArray());
	}

	/**
	 * A truncated packet and a packet holding an identifier with no factory are refused.
	 */
	@Test
	public void testMalformedRefused() throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		gRequest("ISO8859_1", false).writeTo(out, false);
		byte truncated[] = Arrays.copyOf(out.toByteArray(), out.size() - 1);
		// Tag 4003 has no factory in BerOpiModule.
		AsnOpiPacket unknown = new AsnOpiPacket(16781353, 2, "ISO8859_1");
		unknown.setAsnObject(1, new AsnOpiClusterSetIdList(new int[] { 7 }));
		out.reset();
		unknown.writeTo(out, false);
		for (byte b[] : new byte[][] { truncated, out.toByteArray() })
		{
			try
			{
				BerOpiModule.getInstance().readFrom(new ByteArrayInputStream(b), false);
				fail("IOException expected");
			}
			catch (IOException expected)
			{
			}
		}
	}
}
