package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.symbols;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;

/**
 * The colours of the symbols (residues) of a track.
 */
public interface SymbolColorModel extends TrackSessionViewModel {
}
