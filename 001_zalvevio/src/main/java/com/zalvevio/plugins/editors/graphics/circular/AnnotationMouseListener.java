package com.zalvevio.plugins.editors.graphics.circular;

import java.awt.event.MouseEvent;

/**
 * A node of the circular view that has labels: it adds them to the label layout, and is told
 * when the mouse enters, leaves, clicks or pops up a menu on one of its labels.
 */
public interface AnnotationMouseListener {

    /** Adds the node's labels to the layout. */
    void addLabels(ArcLayout layout);

    /** A click on a label. */
    void onClick(CircularLabel label, MouseEvent event);

    /** The mouse left a label. */
    void onPress(CircularLabel label, MouseEvent event);

    /** The mouse entered a label. */
    void onDrag(CircularLabel label, MouseEvent event);

    /** A popup trigger on a label. */
    void onRelease(CircularLabel label, MouseEvent event);

    /**
     * The default methods map the annotation event names onto the five abstract methods, so
     * implementations only write those five.
     */
    default void layout(ArcLayout layout) {
        addLabels(layout);
    }

    default void annotationClicked(CircularLabel label, MouseEvent event) {
        onClick(label, event);
    }

    /**
     * Leaving a label is passed on as onPress.
     */
    default void annotationExited(CircularLabel label, MouseEvent event) {
        onPress(label, event);
    }

    /**
     * Entering a label is passed on as onDrag.
     */
    default void annotationEntered(CircularLabel label, MouseEvent event) {
        onDrag(label, event);
    }

    /**
     * A popup trigger is passed on as onRelease.
     */
    default void annotationPopupTriggered(CircularLabel label, MouseEvent event) {
        onRelease(label, event);
    }
}
