package com.zalvevio.api.clc.plugins.editors.graphics.gis.context;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

import java.util.concurrent.Executor;

/**
 * The context in which track data is fetched and rendered in the background.
 */
public interface BackgroundRenderingContext {

    /**
     * @return the executor that runs the background work of the renderers
     */
    Executor getExecutor();

    /**
     * @return true if data must be fetched in the calling thread (e.g. when printing)
     */
    boolean isSynchronous();

    /**
     * Starts an activity that shows the progress of a background job.
     *
     * @param name the name of the job
     * @return the activity of the job
     */
    Activity startBackgroundActivity(String name);

    /**
     * Tells that a background job has ended.
     */
    void backgroundActivityEnded(Activity activity);

    /**
     * Stops a running background job.
     */
    void stopBackgroundActivity(Activity activity);

    /**
     * Handles a failure to read track data in a background job.
     */
    void handleException(Activity activity, TrackDataAccessException ex);

    /**
     * Tells which objects have been rendered; only called when {@link #reportRendering()} is true.
     */
    void objectsRendered(Object... renderedObjects);

    /**
     * @return true if the renderers should report the objects they render
     */
    boolean reportRendering();
}
