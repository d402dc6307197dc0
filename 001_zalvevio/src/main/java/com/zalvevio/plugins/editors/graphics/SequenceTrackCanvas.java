/*
 * Drawing surface for sequence tracks, addressed by sequence position horizontally and by row
 * depth vertically. Renderers pass colors, strokes and fonts per call rather than storing them on
 * the canvas.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.session.TrackSessionRenderer;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.stamps.LineGraphRenderer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

/**
 * Canvas used for sequence tracks.
 */
public interface SequenceTrackCanvas extends TrackSessionRenderer<SequenceTrackCanvas> {

    /** @return whether the canvas draws a scale for its graph */
    boolean hasScales();

    void doLayout();

    void cleanup();

    void drawText(String text, String fontFamily, String color);

    /**
     * Draws a line spanning positions x1 to x2 at row y. The match renderer uses it for aligned
     * and gap stretches.
     */
    void drawLine(Color color, Stroke stroke, int x1, int x2, double y);

    void setLineWidth(int lineWidth);

    void setFontSize(int size);

    void setOffset(int offset);

    void setAlpha(int alpha);

    /**
     * Fills positions start to end at row y. The match renderer uses a span of one position for
     * each mark.
     */
    void fillRect(Color color, int start, int end, double y);

    /**
     * The match renderer passes either a color or null as outlineColor, and the row depth as
     * depth.
     */
    void drawSymbol(int position, byte symbol, boolean shaded, Alphabet alphabet, Font font, Color color, Color outlineColor, double depth);

    void setGraphType(int currentRow, LineGraphRenderer.GraphTypeEnum graphType);

    /**
     * Draw a range
     * @param start the start position
     * @param end the end position
     */
    void drawRange(int start, int end);

    void drawBackground(Color background, Color border, boolean background1);

    void drawArc(double v, int k, double y, double size, double zAdjust);

    boolean isVisible();

    double getScale();

}
