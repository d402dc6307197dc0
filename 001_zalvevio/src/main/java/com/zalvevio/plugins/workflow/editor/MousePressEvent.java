package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

import java.awt.Point;

/**
 * The mouse was pressed in the workflow editor, at a point of the graph.
 */
final class MousePressEvent extends AbstractObjectEvent {

    private final Point point;

    MousePressEvent(Point point) {
        // The event has no source object.
        super(null);
        this.point = point;
    }

    public boolean join(ObjectEvent event) {
        // Any other mouse press counts as joinable, whatever its point.
        return event instanceof MousePressEvent;
    }
}
