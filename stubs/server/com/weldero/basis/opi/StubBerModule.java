/*
 * Stand-in for the unavailable database server: the decoder of requests.
 */
package com.weldero.basis.opi;

import com.weldero.basis.ber.BerModule;

import java.io.UnsupportedEncodingException;

/**
 * Decodes the stand-in server's requests: OPI packets whose elements are INTEGERs, OCTET STRINGs
 * and data buffers, as BerOpiModule decodes them, and the cluster set id list of
 * discardClusterSets, for which BerOpiModule has no factory; that list decodes as an AsnOpiPacket
 * of INTEGERs. Octet strings are read as ISO8859_1 (StubSession.gENCODING).
 */
final class StubBerModule extends BerModule
{
	/** The one instance. */
	static final StubBerModule gINSTANCE = new StubBerModule();

	/**
	 * Constructor.
	 */
	private StubBerModule()
	{
		registerFactory(AsnOpiPacket.gFACTORY);
		registerFactory(AsnOpiDataBuffer.gFACTORY, AsnOpiDataBuffer.gIDENTIFIER);
		registerFactory(AsnOpiPacket.gFACTORY, AsnOpiClusterSetIdList.gIDENTIFIER);
		try
		{
			setCharacterEncoding(StubSession.gENCODING);
		}
		catch (UnsupportedEncodingException e)
		{
			// The stand-in's own encoding is always supported.
			throw new IllegalStateException(e);
		}
	}
}
