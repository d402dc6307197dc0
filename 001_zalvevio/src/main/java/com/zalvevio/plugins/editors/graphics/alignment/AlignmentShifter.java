package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;

/**
 * Moves the selected block of an alignment one column at a time while the user drags it. The
 * steps are recorded in the history once, when the drag ends.
 */
final class AlignmentShifter {

    /** The mouse handler that puts the editor in drag mode over the selection. */
    final Object mouseModeSource;
    private final ShiftableAlignmentEditor editor;

    AlignmentShifter(ShiftableAlignmentEditor editor) {
        this.editor = editor;
        // Read once here. A later change to the editor's mouse handler is not followed.
        this.mouseModeSource = editor.mouseHandler;
    }

    /** @return a position provider for the columns of the first block, up to the given end */
    PositionProvider getPositionProvider(int blockNumber, int end) {
        return editor.startProvider(blockNumber, end);
    }

    /** @return the number of columns of the alignment */
    int getEndIndex() {
        return editor.getAlignment().getLength();
    }

    boolean canShiftLeft() {
        return editor.canMoveLeft();
    }

    boolean canShiftRight() {
        return editor.canMoveRight();
    }

    /**
     * Moves one column only. The history is written only in finishShift.
     */
    void shiftLeft() {
        editor.shiftLeftCore();
    }

    void shiftRight() {
        editor.shiftRightCore();
    }

    /** @return the message telling how far the selection has moved */
    String getShiftMessage(int steps) {
        return editor.describeShift(steps);
    }

    /** Records the whole drag, the given number of columns to the right, in the history. */
    void finishShift(int steps) {
        // A drag that ends where it started adds no history entry.
        if (steps != 0) {
            editor.addShiftHistory(steps);
        }
    }
}
