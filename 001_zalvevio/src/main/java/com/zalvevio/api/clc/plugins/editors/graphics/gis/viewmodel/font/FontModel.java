package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.font;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;

import java.awt.Font;

/**
 * The font that a track is rendered with.
 */
public interface FontModel extends TrackSessionViewModel {

    Font getFont();
}
