package com.zalvevio.api.base.algorithm.parameter.keys;

public interface KeyChangeListener<T> {
	
	/**
	 * Called when the observed {@link Key} changes.
	 */
	void keyChanged();
	

}
