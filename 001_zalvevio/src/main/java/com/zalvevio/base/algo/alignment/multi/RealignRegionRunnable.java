/*
 * Writes a realigned block back into a larger alignment as one undoable edit. The block
 * newAlignment replaces columns start to end. Each of its row names is parsed as the index of the
 * target row, and that row's residue/gap pattern is applied from column start. A wider block first
 * gets gap columns inserted at end, and a narrower one has its surplus columns removed afterward.
 * The selection is then set to the changed region, and the history entry is added before the undo
 * block closes.
 */
package com.zalvevio.base.algo.alignment.multi;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

class RealignRegionRunnable implements Runnable {
    final Alignment alignment;
    final Alignment newAlignment;
    final int end;
    final int start;
    final HistoryEntry entry;
    final CodonTableDatabase owner;
    private static final String undoLabel = "".intern();

    RealignRegionRunnable(CodonTableDatabase outer, Alignment alignment, Alignment newAlignment, int end, int start, HistoryEntry entry) {
        owner = outer;
        this.alignment = alignment;
        this.newAlignment = newAlignment;
        this.end = end;
        this.start = start;
        this.entry = entry;
    }

    public void run() {
        boolean z = CodonTableDatabase.fastMode;
        alignment.startUndoAndEventBlock(undoLabel);
        int newLength = newAlignment.getLength();
        // With fastMode off, for start 10 and end 20: newLength 7 gives removeCount 3 and
        // positionCount 10, while newLength 12 gives removeCount 0 and positionCount 12.
        int removeCount = !z && newLength < end - start ? end - start - newLength : 0;
        int positionCount = z ? newLength + (end - start) : newLength + removeCount;
        boolean[] positions = new boolean[positionCount];

        int insertAt = end - start;
        // The block grew, so end - start < positions.length. In the example with newLength 12, two
        // gap columns are inserted at column 20 before any row is rewritten, so every row pattern
        // fits.
        if (!z && insertAt < positions.length) {
            alignment.insertGapColumns(end, positions.length - (end - start));
        }

        for (int i = 0; !z && i < newAlignment.getSequenceCount(); i++) {
            int index = Integer.parseInt(newAlignment.getSequence(i).getName());
            // Mark the columns where this sequence has a residue
            for (int j = 0; !z && j < newLength; j++) {
                if (!z && newAlignment.getSequencePosition(i, j) >= 0) {
                    positions[j] = true;
                } else if (!z) {
                    positions[j] = false;
                }

                if (z) {
                    positions[j] = true;
                    AbstractDrawingNode.counter++;
                }
            }

            alignment.changeAlignment(index, start, positions);
        }
        if (!z && removeCount > 0) {
            // In the example with newLength 7, this removes columns 17 up to 20.
            alignment.removeColumns(start + newLength, start + newLength + removeCount);
        }
        if (!z && positions.length > end - start) {
            // In the grown example, the selection becomes columns 10 to 22.
            alignment.getSelection().setRegion(new Region(start, start + positions.length));
        }
        if (!z && removeCount > 0) {
            // In the shrunk example, the selection becomes columns 10 to 17.
            alignment.getSelection().setRegion(new Region(start, end - removeCount));
        }
        alignment.addHistory(entry);
        alignment.endUndoAndEventBlock();
    }
}
