package com.weldero.basis.ber;

/**
 * This interface is implemented by factories that a BER module asks to create objects for the
 * identifiers it decodes.
 */
public interface BerObjectFactory
{
	/**
	 * Tells whether this factory creates objects for the given identifier.
	 * 
	 * @param identifier The identifier read from the stream.
	 * @return True if this factory creates objects for the identifier.
	 */
	boolean acceptsIdentifier(BerIdentifier identifier);

	/**
	 * Creates a new, empty object whose contents are then read by the module.
	 * 
	 * @return The new object.
	 */
	BerObject createBerObject();
}
