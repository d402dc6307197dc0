package com.zalvevio.api.base.algorithm;

/**
 * Describes a channel consuming values from a stream of objects.
 * 
 * 
 * @param <T>
 *            The type of objects consumed by the channel
 */
public interface InputChannel<T> extends Channel<T>, InputDataProvider<T> {
	/**
	 * Sets the input data provider for the consuming node
	 * 
	 * 
	 * @param provider
	 *            The input data provider to assign
	 */
	public void setProvider(InputDataProvider<? extends T> provider);

	/**
	 * Returns true if there is an input data provider set
	 * 
	 * @return hasProvider
	 */
	public boolean hasProvider();
}
