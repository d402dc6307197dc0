/*
 * Tracks which label the pointer is over and turns Swing mouse events into SequenceMouseHandler
 * callbacks: leaving a label fires handleRelease, entering one fires handlePress, a click fires
 * handleDrag, and a popup trigger fires handleMove. All callbacks act on the label recorded by the
 * latest mouseMoved call.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class SequenceMouseListener extends MouseInputAdapter {

    final SequenceLabelLayer owner;
    private LayoutItem currentLabel;

    SequenceMouseListener(SequenceLabelLayer owner) {
        this.owner = owner;
    }

    @Override
    public void mouseMoved(MouseEvent evt) {
        LayoutItem li = currentLabel;
        currentLabel = owner.findLabelAt(evt);
        if (li == currentLabel) return;
        // Both null was caught above, so this fires when exactly one side is null or the keys
        // differ; two distinct items with equal keys replace currentLabel silently.
        if ((currentLabel == null) != (li == null) || !(currentLabel.getKey()).equals(li.getKey())) {
            for (int i = 0; i < owner.listeners.size(); i++) {
                if (li != null) owner.listeners.get(i).handleRelease(li, evt);
                if (currentLabel != null) owner.listeners.get(i).handlePress(currentLabel, evt);
            }
        }
    }

    @Override
    public void mouseExited(MouseEvent evt) {
        LayoutItem li = currentLabel;
        if (li == null) return;
        currentLabel = null;
        for (int i = owner.listeners.size() - 1; i >= 0; i--) {
            owner.listeners.get(i).handleRelease(li, evt);
        }
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        if (currentLabel == null) return;
        for (int i = owner.listeners.size() - 1; i >= 0; i--) {
            owner.listeners.get(i).handleDrag(currentLabel, evt);
        }
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        // The popup trigger is checked on both press and release because platforms differ in which
        // of the two events carries it.
        if (evt.isPopupTrigger()) dispatchPopup(evt);
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
        if (evt.isPopupTrigger()) dispatchPopup(evt);
    }

    private void dispatchPopup(MouseEvent evt) {
        if (currentLabel == null) return;
        for (int i = owner.listeners.size() - 1; i >= 0; i--) {
            owner.listeners.get(i).handleMove(currentLabel, evt);
        }
        // Consumed so other listeners do not also act on the popup gesture.
        evt.consume();
    }
}
