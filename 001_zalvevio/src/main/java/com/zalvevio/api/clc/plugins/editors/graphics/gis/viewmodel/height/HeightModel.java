package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.height;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;

/**
 * The height of a track in the view, within its limits.
 */
public interface HeightModel extends TrackSessionViewModel {

    /**
     * Expected to lie between getMinHeight() and getMaxHeight().
     */
    double getHeight();

    double getMinHeight();

    double getMaxHeight();
}
