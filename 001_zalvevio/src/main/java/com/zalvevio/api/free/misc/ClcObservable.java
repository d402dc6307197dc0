/*
 * Contract for objects that register observers and notify them of changes.
 */
package com.zalvevio.api.free.misc;

public interface ClcObservable
{
	public void addObserver(ClcObserver changeObserver);

	public void notifyObservers();
}
