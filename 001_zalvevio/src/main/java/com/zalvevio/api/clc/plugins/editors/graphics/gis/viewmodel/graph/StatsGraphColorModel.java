package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.graph;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;

/**
 * The colours of the statistics graphs (e.g. coverage) of a track.
 */
public interface StatsGraphColorModel extends TrackSessionViewModel {
}
