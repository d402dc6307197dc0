/*
 * Callback for drawing circular-chromosome markers at a model position.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.session;

public interface CircularEndTrackSessionRenderer {
    void drawCircularStartPosition(int position);

    void drawCircularEndPosition(int position);
}
