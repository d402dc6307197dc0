/*
 * Base for background rendering contexts, leaving getExecutor, isSynchronous and
 * startBackgroundActivity for subclasses to supply. The activity callbacks and the exception
 * handler do nothing, and reportRendering answers false.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.context;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

/**
 * This class implements empty version of all methods from BackgroundRenderingContext.
 * 
 */
public abstract class AbstractBackgroundRenderingContext implements
		BackgroundRenderingContext {

	public void backgroundActivityUpdate(Activity activity) {
	}

	@Override
	public void backgroundActivityEnded(Activity activity) {
	}

	@Override
	public void stopBackgroundActivity(Activity activity) {
	}

	/**
	 * Any track data access exception passed here is dropped unless a subclass overrides this.
	 */
	@Override
	public void handleException(Activity activity, TrackDataAccessException ex) {
	}

	@Override
	public boolean reportRendering() {
		// A fixed false.
		return false;
	}

	@Override
	public void objectsRendered(Object... renderedObjects) {
	}
}
