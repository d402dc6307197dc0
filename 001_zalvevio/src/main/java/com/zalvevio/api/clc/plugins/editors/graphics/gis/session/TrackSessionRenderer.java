package com.zalvevio.api.clc.plugins.editors.graphics.gis.session;

import com.zalvevio.api.clc.graphics.framework.DrawingResult;

/**
 * A node that draws the data of a track session; its presentation model draws into it.
 *
 * @param <R> the renderer type itself
 */
public interface TrackSessionRenderer<R extends TrackSessionRenderer<R>> {

    /**
     * Draws in place of the data that could not be read.
     *
     * @param errorMsg the reason the data could not be read
     */
    DrawingResult renderSessionFailure(String errorMsg);
}
