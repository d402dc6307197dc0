package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;

/**
 * Tells how far beyond the visible area track data is fetched.
 */
public interface PrefetchModel extends TrackSessionViewModel {

    /**
     * @return the number of positions to fetch on each side of the visible area at the granularity
     */
    int getPrefetch(Granularity granularity);
}
