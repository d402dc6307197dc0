package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.symbols;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;

/**
 * The font of the symbols (residues) of a track.
 */
public interface SymbolFontModel extends TrackSessionViewModel {
}
