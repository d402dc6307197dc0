package com.zalvevio.api.base.util;

import java.util.Iterator;

/**
 * An iterator that does not support removal; subclasses give hasNext and next.
 */
public abstract class NoRemovalIterator<T> implements Iterator<T> {

	/**
	 * @throws UnsupportedOperationException
	 *             always
	 */
	public final void remove() {
		// The method is final, so no subclass can bring removal back.
		throw new UnsupportedOperationException();
	}
}
