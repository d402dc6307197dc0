package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;

import java.awt.Color;

/**
 * The colours of the reads and residues of a read mapping track.
 */
public interface MatchColorModel extends TrackSessionViewModel {

    /**
     * The kinds of reads, each drawn in its own colour.
     */
    enum ReadTypeEnum {
        /**
         * Each constant needs a colour from getReadColor, so adding one means every
         * MatchColorModel must handle it.
         */
        FORWARD,
        REVERSE,
        AMBIGUOUS,
        PAIRED
    }

    /**
     * The colour schemes that reads can be drawn with.
     */
    enum ReadRenderingColorSchemeEnum {
        COLOR_FULL,
        COLOR_TRANSPARENT,
        GRAY_FULL,
        GRAY_TRANSPARENT
    }

    /**
     * @return the colour of reads of the given type
     */
    Color getReadColor(ReadTypeEnum readType);

    /**
     * @return the colour of the residue with the given symbol
     */
    Color getSymbolColor(Byte symbol);

    /**
     * @return the half transparent colour of the residue with the given symbol
     */
    Color getSemiTransparentSymbolColor(Byte symbol);
}
