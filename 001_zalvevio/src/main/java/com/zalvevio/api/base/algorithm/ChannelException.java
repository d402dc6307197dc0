package com.zalvevio.api.base.algorithm;

/**
 * Runtime exception thrown if an error occurs while passing data through a
 * channel. Note that this is a runtime exception and there is no need to catch
 * it where the methods of a channel is used. The only requited try-catch block is
 * in the top-level algorithm driving code.
 *
 */
public class ChannelException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ChannelException(AlgoException e) {
		super(e);
	}

	public ChannelException(InterruptedException e) {
		super(e);
	}

	/**
	 * Rethrows the nested exception
	 * 
	 * @throws AlgoException
	 * @throws InterruptedException
	 */
	public void rethrow() throws AlgoException, InterruptedException {
		if (getCause() instanceof AlgoException) {
			throw (AlgoException) getCause();
		} else if (getCause() instanceof InterruptedException) {
			throw (InterruptedException) getCause();
		}

	}
}
