package com.zalvevio.api.clc.plugins.editors.graphics.gis.session;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;

/**
 * The configuration that a track session renderer is placed with: how sequence positions map to
 * canvas coordinates when residues are drawn as letters and when they are drawn as lines.
 */
public interface RendererConfiguration {

    /**
     * The two providers can differ, so a renderer must use the one that matches how residues are
     * drawn.
     */
    PositionProvider getLetterPositionProvider();

    PositionProvider getLinePositionProvider();
}
