package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.ActiveRenderingContext;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.BackgroundRenderingContext;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.session.RendererConfiguration;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModelProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;

/**
 * Maps track session types to the factories of their renderers.
 */
public interface TrackSessionRendererRegistry {

    /**
     * Creates the renderer of a track session.
     *
     * @param <R> the type of renderer created
     * @param <M> the type of model that draws into the renderer
     */
    interface RendererFactory<R, M> {
        /**
         * The active context serves interaction and the background context serves data fetching.
         * viewModelProvider gives the settings to draw with, and rendererConfig gives how
         * positions map to the canvas.
         */
        R createRenderer(ActiveRenderingContext activeContext, BackgroundRenderingContext backgroundContext,
                TrackSession<?> session, TrackSessionViewModelProvider viewModelProvider,
                RendererConfiguration rendererConfig);
    }

    /**
     * Registers the renderer factory for a track session interface.
     */
    void register(Class<? extends TrackSession<?>> sessionType, RendererFactory<?, ?> factory);
}
