/*
 * Passes list posts, status updates and messages straight to the wrapped handler. The
 * single-object posts wrap the object in a singleton list and route through this class's own list
 * overloads.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Collections;
import java.util.List;

public class DelegatingOutputHandler implements OutputHandler {

	private final OutputHandler delegate;

	public DelegatingOutputHandler(OutputHandler delegate) {
		this.delegate = delegate;
	}

	@Override
	public void postOutputObjects(List<? extends ClcObject> objects, Algo algo)
			throws AlgoException, InterruptedException {
		delegate.postOutputObjects(objects, algo);
	}

	@Override
	public void postOutputObjects(List<? extends ClcObject> objects, Algo algo,
			OutputInfo outInfo) throws AlgoException, InterruptedException {
		delegate.postOutputObjects(objects, algo, outInfo);
	}

	@Override
	public void postStatus(String message, Algo algo) {
		delegate.postStatus(message, algo);

	}

	@Override
	public void postMessage(String message, Algo algo) {
		delegate.postMessage(message, algo);

	}

	@Override
	public void postOutputObjects(ClcObject output, Algo algo)
			throws AlgoException, InterruptedException {
		// Calling this object's overload instead of the delegate's means a subclass that overrides
		// the list form also intercepts single-object posts.
		postOutputObjects(Collections.singletonList(output), algo);

	}

	@Override
	public void postOutputObjects(ClcObject object, Algo a, OutputInfo outInfo)
			throws AlgoException, InterruptedException {
		postOutputObjects(Collections.singletonList(object), a, outInfo);
	}

}
