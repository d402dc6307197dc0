package com.zalvevio.api.clc.plugins.editors.graphics.gis.session;

import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

/**
 * Lays out and draws the data of a track session into its renderer.
 *
 * @param <R> the type of renderer drawn into
 */
public interface TrackSessionRendererPresentationModel<R extends TrackSessionRenderer<R>> {

    /**
     * Lays out the renderer (sizes it to the data).
     */
    void layout(R renderer);

    /**
     * Draws the positions from start to end into the renderer.
     */
    DrawingResult render(R renderer, boolean drawOutline, DrawingLayer layer, int start, int end);

    /**
     * Tells the model that the renderer has finished drawing.
     */
    void renderingDone(R renderer);

    /**
     * Releases what the model holds (listeners, running fetches).
     */
    void cleanup();
}
