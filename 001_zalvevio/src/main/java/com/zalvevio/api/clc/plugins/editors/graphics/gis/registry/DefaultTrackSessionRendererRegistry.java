/*
 * Keeps one renderer factory per track session interface in a hash map, filled through register.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;

import java.util.HashMap;
import java.util.Map;

public class DefaultTrackSessionRendererRegistry implements TrackSessionRendererRegistry {

    private final Map<Class<?>, RendererFactory<?, ?>> map = new HashMap<Class<?>, RendererFactory<?, ?>>();

    @Override
    public void register(Class<? extends TrackSession<?>> sessionType, RendererFactory<?, ?> factory) {
        // Only interfaces may be keys; an implementing class fails with IllegalArgumentException
        // naming the type, and a null type fails here with a NullPointerException.
        if (!sessionType.isInterface()) {
            throw new IllegalArgumentException("" + sessionType);
        }
        // Registering the same interface again replaces the earlier factory.
        map.put(sessionType, factory);
    }
}
