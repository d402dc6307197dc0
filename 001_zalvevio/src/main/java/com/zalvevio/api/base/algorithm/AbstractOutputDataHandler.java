package com.zalvevio.api.base.algorithm;

/** Default no-op implementation of an output data handler. */
public class AbstractOutputDataHandler<T> implements OutputDataHandler<T>{

	/** {@inheritDoc} */
	@Override
	public void endPosting(){}

	/** {@inheritDoc} */
	@Override
	public void postOutputObject(T object){}

	/** {@inheritDoc} */
	@Override
	public void startPosting(){}

}
