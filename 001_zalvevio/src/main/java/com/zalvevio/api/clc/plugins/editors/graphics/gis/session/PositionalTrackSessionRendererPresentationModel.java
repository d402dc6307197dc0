/*
 * Presentation model that also receives mouse input on the track. Each handler gets the event plus
 * the model position under the pointer, and handleDrag also gets the drag distances.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.session;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

public interface PositionalTrackSessionRendererPresentationModel<R extends TrackSessionRenderer<R>>
        extends TrackSessionRendererPresentationModel<R> {
    void handleMouseExited();

    void handleMouseMoved(MouseEvent event, int position);

    void handleMouseClicked(MouseEvent event, int position);

    void handleMouseWheelMoved(MouseWheelEvent event, int position);

    void handleDrag(MouseEvent event, int position, double dx, double dy);
}
