/*
 * Lets the user drag a sequence's name label up or down to swap that sequence with its neighbour
 * in the alignment. objectHighLighted turns on up/down drag mode only over a sequence's name
 * label, and only when rearranging is permitted. positionStart opens an undo block and lays out
 * three reference positions around the row. Each step in positionChanged swaps the highlighted
 * sequence with the row above or below and rebuilds the positions around the new row. positionEnd
 * closes the undo block, so one whole drag undoes as a single step.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.util.PositionMouseDragger;
import com.zalvevio.api.clc.graphics.util.ScalablePosition;
import com.zalvevio.api.clc.graphics.util.ScalableVerticalPosition;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.editors.framework.MouseMode;

import java.awt.event.MouseEvent;

class SequenceRearrangeDragger extends PositionMouseDragger {

    final Alignment alignment;
    final AbstractLinearSequenceTypeEditor linearEditor;
    /**
     * Set at each drag start and cleared after the first swap, so only the first swap of a drag
     * adds a history entry; later swaps fall into the same undo block.
     */
    boolean dragging = false;
    final ShiftableAlignmentEditor owner;

    SequenceRearrangeDragger(ShiftableAlignmentEditor edt, GraphicsEditor ge, AbstractDrawingNode adn, boolean b, Alignment a, AbstractLinearSequenceTypeEditor linEdt) {
        super(ge, adn, b);
        owner = edt;
        alignment = a;
        linearEditor = linEdt;
    }
    
    @Override
    public void objectHighLighted(GraphicsEditor g, Object o, Object obj) {
        final boolean onSequence = obj instanceof Sequence;
        if (!onSequence){
            g.setMouseMode(this, null);
            return;
        }
        final boolean onLabel = o instanceof NameLabel;
        if (!onLabel) {
            g.setMouseMode(this, null);
            return;
        }
        final boolean allowed = PermissionToolsBasic.isAllowedIfWillNotify(alignment, Permissions.ALIGNMENT_REARRANGE_SEQUENCES, this);
        if (allowed) {
            g.setMouseMode(this, MouseMode.DRAG_UP_DOWN_MODE);
        }else{
            g.setMouseMode(this, null);
        }
    }

    @Override
    protected boolean isActive(MouseEvent me) {
        // The dragger only reacts while the linear editor's mouse mode was set by this dragger,
        // which happens only in objectHighLighted.
        return linearEditor.isMouseModeSource(this);
    }

    @Override
    protected boolean positionStart(double x, double y) {
        // The undo block and simple-draw mode opened here stay open until positionEnd; positions
        // start out relative to y = 0.0 at the drag start.
        alignment.startUndoBlock(strings[1]);
        linearEditor.getCanvas().simpleDrawStart();
        layoutPositions(0.0);
	dragging = true;
	return true;  // allow drag
    }

    @Override
    protected void positionChanged(MouseEvent evt, int pos, int changed) {
	final int highlighted = highlightedIndex();
	// A negative index means the highlight is no longer a sequence, so there is nothing to move.
	if (highlighted < 0) {
	    return;
	}
	// Builds an identity permutation with one transposition. changed indexes positions (0 above, 1
	// current, 2 below), so changed-1 is -1, 0 or +1; for example, highlighted 3 and changed 2
	// give toSwap 4, and rows 3 and 4 trade places.
	final int[] perm = new int[alignment.getSequenceCount()];
        for(int i = 0; i < perm.length; ++i) {
            perm[i] = i;
        }
        final int toSwap = highlighted + changed-1;
	perm[highlighted] = toSwap;
	perm[toSwap] = highlighted;

	final Permutation permutation = PermutationTools.getRearrangement(perm);
	if (dragging) {
	    alignment.rearrangeSequences(permutation);
	    alignment.addHistory(new HistoryEntry(strings[0], linearEditor.getManager()));
	    dragging = false;
        } else {
	    alignment.rearrangeSequences(permutation);
	}
	// After the swap, highlightedIndex yields the sequence's new row, so the positions are rebuilt
	// around the y just reached and index 1 becomes current again.
	layoutPositions(positions[changed].getFixedY());
	mouseDragged(evt);
    }

    @Override
    protected void positionEnd() {
	alignment.endUndoBlock();
	linearEditor.getCanvas().simpleDrawEnd();
    }

    /**
     * Row above is placed at y minus that row's height, row below at y plus its height; at the
     * first or last row the missing neighbour reuses the middle position.
     */
    private void layoutPositions(double y) {
        final int highlighted = highlightedIndex();
        positions = new ScalablePosition[3];
        positions[1] = new ScalableVerticalPosition(0.0, y, 0.0, 0.0);
        if (highlighted > 0) {
            positions[0] = new ScalableVerticalPosition(0.0, y - heightOfSequence(highlighted - 1), 0.0, 0.0);
        } else {
            positions[0] = positions[1];
        }
        if (highlighted < alignment.getSequenceCount() - 1) {
            positions[2] = new ScalableVerticalPosition(0.0, y + heightOfSequence(highlighted + 1), 0.0, 0.0);
        } else {
            positions[2] = positions[1];
        }
        setPosition(1);
    }

    private double heightOfSequence(int index) {
        // Row heights come from the node of the owner's first layer child, measured as its
        // vertical extent.
        final AbstractAlignmentLayer layer = (AbstractAlignmentLayer) owner.layers.getChild(0);
        final AbstractSequencePartNode node = layer.getRow(index);
        return node.getMaxY() - node.getMinY();
    }

    private int highlightedIndex() {
        final boolean isSeq = linearEditor.getHighlightedObject() instanceof Sequence;
        if (!isSeq) {
            return -1;
        }
        return alignment.getSequenceNumber((Sequence) linearEditor.getHighlightedObject());
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String s) {
        // XORs each character with a key that repeats every five characters, then interns the
        // result; applying it twice restores the input.
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Built once at class load: index 1 names the undo block, index 0 labels the history entry.
     */
    private static final String[] strings = { decode(""), decode("") };
}
