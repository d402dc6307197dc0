package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchColorModel;

import java.awt.Color;

/**
 * The colors of the DNA symbols in read tracks, as the read color model gives them.
 */
final class SymbolColors {

    /**
     * One shared full-colour model serves every lookup; the symbol byte is boxed for it.
     */
    private static final ReadColorModel MODEL = new ReadColorModel(MatchColorModel.ReadRenderingColorSchemeEnum.COLOR_FULL);

    private SymbolColors() {
    }

    static Color getSymbolColor(byte symbol) {
        return MODEL.getSymbolColor(Byte.valueOf(symbol));
    }

    static Color getSemiTransparentSymbolColor(byte symbol) {
        return MODEL.getSemiTransparentSymbolColor(Byte.valueOf(symbol));
    }
}
