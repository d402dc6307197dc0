package com.zalvevio.api.free.datatypes.lazyreference;

/**
 * This interface is implemented by {@code ClcObject}s that are the referenced
 * object of a {@code LazyReference}.
 * <p/>
 * A {@code ClcObject} implementing this interface may revert to an empty state,
 * though the reference still hold the object in question.
 *
 *
 * @see LazyReference
 */
public interface PerishableReferencedObject
{
	/**
	 * Returns whether the referenced <code>ClcObject</code> is in an empty state.
	 */
	public abstract boolean referenceIsEmpty();
}
