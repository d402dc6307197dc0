/*
 * Keeps one view model entry per track interface in a hash map, filled through register.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

import java.util.HashMap;
import java.util.Map;

public class DefaultTrackViewModelRegistry implements TrackViewModelRegistry {

    private final Map<Class<?>, TrackViewModelRegistryEntry> map = new HashMap<Class<?>, TrackViewModelRegistryEntry>();

    @Override
    public void register(Class<? extends Track<?>> trackType, TrackViewModelRegistryEntry entry) {
        // Only interfaces may be keys; an implementing class fails with IllegalArgumentException
        // naming the type, and a null type fails here.
        if (!trackType.isInterface()) {
            throw new IllegalArgumentException("" + trackType);
        }
        // Registering the same interface again replaces the earlier entry.
        map.put(trackType, entry);
    }
}
