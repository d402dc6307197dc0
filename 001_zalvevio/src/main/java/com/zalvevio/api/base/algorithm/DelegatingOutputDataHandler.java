/*
 * Forwards each of the three posting calls unchanged to the wrapped handler, so a subclass
 * overrides only the steps it needs to alter.
 */
package com.zalvevio.api.base.algorithm;

public class DelegatingOutputDataHandler<T> implements OutputDataHandler<T> {

	private final OutputDataHandler<T> delegate;

	public DelegatingOutputDataHandler(OutputDataHandler<T> delegate) {
		this.delegate = delegate;
	}

	@Override
	public void startPosting() {
		delegate.startPosting();
	}

	@Override
	public void postOutputObject(T object) {
		delegate.postOutputObject(object);
	}

	@Override
	public void endPosting() {
		delegate.endPosting();
	}

}
