/*
 * Stand-in for the unavailable database server: building reply packets.
 */
package com.weldero.basis.opi;

import com.weldero.basis.ber.BerObject;
import com.weldero.basis.ber.BerOctetString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Builds the parts of the stand-in server's replies with the project's own AsnOpiPacket: a reply
 * is an OPI packet with the status block in element 0 and typed elements after it; nested
 * objects (status block, status entries, members and the like) are AsnOpiPackets with the nested
 * object's id.
 */
final class StubReply
{
	/**
	 * Not instantiated.
	 */
	private StubReply()
	{
	}

	/**
	 * Creates a reply with the request's id, every element after element 0 holding INTEGER 0
	 * until it is set.
	 * 
	 * @param request The request.
	 * @param size The number of elements, element 0 included.
	 * @return The reply.
	 */
	static AsnOpiPacket create(AsnOpiPacket request, int size)
	{
		return create(BerOpiModule.getOpiId(request.getIdentifier()), size);
	}

	/**
	 * Creates a reply or nested object, every element after element 0 holding INTEGER 0 until it
	 * is set.
	 * 
	 * @param opiId The OPI id, such as 16781819 for a find reply.
	 * @param size The number of elements, element 0 included.
	 * @return The reply.
	 */
	static AsnOpiPacket create(int opiId, int size)
	{
		AsnOpiPacket reply = new AsnOpiPacket(opiId, size, StubSession.gENCODING);
		for (int i = 1; i < size; i++)
			reply.setInteger(i, 0);
		return reply;
	}

	/**
	 * Creates a status block.
	 * 
	 * @param returnCode 0 OK, 1 warning, 2 error.
	 * @param detailCode The detail code.
	 * @param errors The number of error entries.
	 * @param warnings The number of warning entries.
	 * @param informs The number of informative entries.
	 * @return The status block.
	 */
	static AsnOpiPacket createStatus(int returnCode, int detailCode, int errors, int warnings,
		int informs)
	{
		AsnOpiPacket status = new AsnOpiPacket(BerOpiModule.STATUS, 5, StubSession.gENCODING);
		status.setInteger(0, returnCode);
		status.setInteger(1, detailCode);
		status.setInteger(2, errors);
		status.setInteger(3, warnings);
		status.setInteger(4, informs);
		return status;
	}

	/**
	 * Sets a list the client reads with getRawString: each item followed by a NUL, and an empty
	 * list as a zero-length octet string.
	 * 
	 * @param packet The packet.
	 * @param index The element index.
	 * @param items The items.
	 */
	static void setList(AsnOpiPacket packet, int index, List<String> items)
	{
		StringBuilder sb = new StringBuilder();
		for (String item : items)
			sb.append(item).append('\0');
		try
		{
			packet.setAsnObject(index, new BerOctetString(sb.toString(), StubSession.gENCODING));
		}
		catch (IOException e)
		{
			// The stand-in's own encoding is always supported.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Sets the data buffer of a reply: 1 bytes used, 2 a count, 3 the objects encoded.
	 * 
	 * @param reply The reply.
	 * @param objects The objects.
	 * @param count The count, such as the number of members or terms.
	 */
	static void setDataBuffer(AsnOpiPacket reply, List<? extends BerObject> objects, int count)
	{
		byte buffer[] = encode(objects);
		reply.setInteger(1, buffer.length);
		reply.setInteger(2, count);
		reply.setBuffer(3, buffer);
	}

	/**
	 * Encodes objects one after the other, as the contents of a data buffer.
	 * 
	 * @param objects The objects.
	 * @return The encoded bytes.
	 */
	static byte[] encode(List<? extends BerObject> objects)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			for (BerObject object : objects)
				object.writeTo(out, false);
		}
		catch (IOException e)
		{
			// A byte array stream does not fail.
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
