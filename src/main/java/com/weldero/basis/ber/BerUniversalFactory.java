package com.weldero.basis.ber;

import java.util.function.Supplier;

/**
 * This class is the factory of a universal type: it accepts the type's identifier and creates
 * empty objects of the type.
 */
final class BerUniversalFactory implements BerObjectFactory
{
	/** The identifier of the type. */
	private final BerIdentifier mIdentifier;

	/** Creates an empty object of the type. */
	private final Supplier<BerObject> mCreator;

	/**
	 * Constructor.
	 * 
	 * @param identifier The identifier of the type.
	 * @param creator Creates an empty object of the type.
	 */
	BerUniversalFactory(BerIdentifier identifier, Supplier<BerObject> creator)
	{
		mIdentifier = identifier;
		mCreator = creator;
	}

	/**
	 * Tells whether the identifier is the type's.
	 * 
	 * @param identifier The identifier read from the stream.
	 * @return True if it is the type's identifier.
	 */
	@Override
	public boolean acceptsIdentifier(BerIdentifier identifier)
	{
		return identifier.equals(mIdentifier);
	}

	/**
	 * Creates an empty object of the type.
	 * 
	 * @return The new object.
	 */
	@Override
	public BerObject createBerObject()
	{
		return mCreator.get();
	}
}
