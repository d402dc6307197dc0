package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;

/**
 * Maps track types to the entries that know their view models.
 */
public interface TrackViewModelRegistry {

    /**
     * Registers the entry for a track interface.
     */
    void register(Class<? extends Track<?>> trackType, TrackViewModelRegistryEntry entry);
}
