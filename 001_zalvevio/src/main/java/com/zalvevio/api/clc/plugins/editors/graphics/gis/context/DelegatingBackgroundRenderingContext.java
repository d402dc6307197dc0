/*
 * Wraps another background rendering context and forwards each call to it unchanged. These cover
 * executor lookup, the synchronous check, starting, ending and stopping activities, exception
 * handling and rendering reports. A subclass can intercept the calls it needs and inherit plain
 * forwarding for the rest.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.context;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

import java.util.concurrent.Executor;

public class DelegatingBackgroundRenderingContext implements
		BackgroundRenderingContext {

	/**
	 * The target of every forwarded call, fixed at construction.
	 */
	protected final BackgroundRenderingContext delegate;

	/**
	 * Stores the wrapped context without a check; a null value fails on the first forwarded call.
	 */
	public DelegatingBackgroundRenderingContext(
			BackgroundRenderingContext delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public Executor getExecutor() {
		return delegate.getExecutor();
	}

	@Override
	public boolean isSynchronous() {
		return delegate.isSynchronous();
	}

	@Override
	public Activity startBackgroundActivity(String name) {
		// The activity the delegate creates is returned as is, so later end and stop calls reach
		// the delegate with that same object.
		return delegate.startBackgroundActivity(name);
	}

	@Override
	public void backgroundActivityEnded(Activity activity) {
		delegate.backgroundActivityEnded(activity);
	}

	@Override
	public void stopBackgroundActivity(Activity activity) {
		delegate.stopBackgroundActivity(activity);
	}

	@Override
	public void handleException(Activity activity, TrackDataAccessException ex) {
		delegate.handleException(activity, ex);
	}

	@Override
	public void objectsRendered(Object... renderedObjects) {
		// Java passes the varargs array itself, so the delegate receives the caller's array
		// object.
		delegate.objectsRendered(renderedObjects);
	}

	@Override
	public boolean reportRendering() {
		return delegate.reportRendering();
	}
}
