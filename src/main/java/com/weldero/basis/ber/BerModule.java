package com.weldero.basis.ber;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class decodes BER objects, using the factories registered for their identifiers. It
 * decodes the universal INTEGER, OCTET STRING, NULL and SEQUENCE types by itself, and holds the
 * character encoding used to decode octet strings.
 */
public class BerModule
{
	/** The factories registered for one exact identifier each. */
	private final Map<BerIdentifier, BerObjectFactory> mExactFactories =
		new HashMap<BerIdentifier, BerObjectFactory>();

	/** The factories asked in registration order when no exact factory is registered. */
	private final List<BerObjectFactory> mFactories = new ArrayList<BerObjectFactory>();

	/** The character encoding used to decode octet strings read from now on. */
	private volatile String mCharacterEncoding = Charset.defaultCharset().name();

	/**
	 * Constructor. Registers the universal types.
	 */
	protected BerModule()
	{
		registerFactory(BerInteger.gUNIVERSAL_FACTORY, BerInteger.gUNIVERSAL_IDENTIFIER);
		registerFactory(BerOctetString.gUNIVERSAL_FACTORY, BerOctetString.gUNIVERSAL_IDENTIFIER);
		registerFactory(BerNull.gUNIVERSAL_FACTORY, BerNull.gUNIVERSAL_IDENTIFIER);
		registerFactory(BerSequence.gUNIVERSAL_FACTORY, BerSequence.gUNIVERSAL_IDENTIFIER);
	}

	/**
	 * Registers a factory for one exact identifier. It wins over the factories registered without
	 * an identifier, and replaces any factory registered before for the same identifier.
	 * 
	 * @param factory The factory.
	 * @param identifier The identifier.
	 */
	protected final void registerFactory(BerObjectFactory factory, BerIdentifier identifier)
	{
		mExactFactories.put(identifier, factory);
	}

	/**
	 * Registers a factory that is asked, in registration order, for identifiers with no exact
	 * factory.
	 * 
	 * @param factory The factory.
	 */
	protected final void registerFactory(BerObjectFactory factory)
	{
		mFactories.add(factory);
	}

	/**
	 * Reads one complete object and leaves the stream just after it.
	 * 
	 * @param in The input stream.
	 * @param padded True if the object is in padded mode.
	 * @return The object read.
	 * @exception IOException Thrown if an I/O error occurs, the stream ends (EOFException), the
	 *            object is malformed or no factory accepts its identifier.
	 */
	public BerObject readFrom(InputStream in, boolean padded) throws IOException
	{
		BerIdentifier identifier = BerIdentifier.gReadFrom(in, padded);
		int length = BerObject.gReadLength(in, padded);
		BerObjectFactory factory = mExactFactories.get(identifier);
		for (int i = 0; factory == null && i < mFactories.size(); i++)
		{
			if (mFactories.get(i).acceptsIdentifier(identifier))
				factory = mFactories.get(i);
		}
		if (factory == null)
			throw new IOException("No BER factory for " + identifier);
		BerObject object = factory.createBerObject();
		object.mReadContents(in, this, identifier, length, padded);
		return object;
	}

	/**
	 * Gets the character encoding used to decode octet strings.
	 * 
	 * @return The character encoding name; the JVM default until one is set.
	 */
	public String getCharacterEncoding()
	{
		return mCharacterEncoding;
	}

	/**
	 * Sets the character encoding used to decode octet strings read from now on.
	 * 
	 * @param characterEncoding The character encoding name.
	 * @exception UnsupportedEncodingException Thrown if the encoding is not supported.
	 */
	public void setCharacterEncoding(String characterEncoding) throws UnsupportedEncodingException
	{
		// This throws for an unsupported name, so only usable names are kept.
		"".getBytes(characterEncoding);
		mCharacterEncoding = characterEncoding;
	}
}
