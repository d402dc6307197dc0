/*
 * Alignment node that registers a sequence-rearranging dragger and a column-shifting dragger, and
 * shifts a selected block of columns one step left or right within the selected sequences. A shift
 * needs a single non-empty selected interval, scaleX of at least 1.0 and permission to change the
 * alignment. It also needs the neighbouring column, or every column of the interval, to be a gap
 * in each selected sequence. shiftLeft and shiftRight check this, rotate each selected sequence's
 * residue flags, move the selection with the block and record one history entry inside one
 * undo-and-event block.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.base.util.iterator.MovableBooleanIterator;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;

import java.util.Iterator;

public class ShiftableAlignmentEditor extends AbstractAlignmentNode {

    public ShiftableAlignmentEditor(AbstractLinearSequenceTypeEditor edt, Alignment a) {
        super(edt, a);
        // Each dragger is added both as a mouse listener on this node and as a highlight listener
        // on the editor; edt serves as both the graphics editor and the linear editor.
        SequenceRearrangeDragger sRearrange = new SequenceRearrangeDragger(this, edt, this, false, a, edt);
        addMouseInputListener(sRearrange);
        edt.addHighlightListener(sRearrange);

        AlignmentPositionDragger mDrag = new AlignmentPositionDragger(new AlignmentShifter(this), edt, this, false, edt, a);
        addMouseInputListener(mDrag);
        edt.addHighlightListener(mDrag);
    }

    @Override
    public boolean canSelectRegion() {
        boolean res = PermissionToolsBasic.isAllowedIfWillNotify(alignment,
                Permissions.ALIGNMENT_CHANGE_ALIGNMENT, alignment);
        if (!res)
            return false;
        return canMoveLeft() || canMoveRight();
    }

    public boolean canMoveLeft() {
        // Needs min above 0, and column min-1 or the whole interval must be gap-only in the
        // selected sequences.
        if (scaleX < 1.0)
            return false;
        final Interval iRegion = selectedInterval();
        if (iRegion == null)
            return false;
        final int min = iRegion.getFirstPos().getMin();
        if (min > 0) {
            final boolean first = isColumnSelected(min - 1);
            if (first)
                return true;
            return isIntervalFullySelected();
        }
        return false;
    }

    public boolean canMoveRight() {
        if (scaleX < 1.0)
            return false;
        final Interval iRegion = selectedInterval();
        if (iRegion == null)
            return false;
        final int max = iRegion.getLastPos().getMax();
        // The interval's max is exclusive, so column max is the right neighbour and must lie below
        // the alignment length.
        if (max < alignment.getLength()) {
            final boolean l = isColumnSelected(max);
            if (l)
                return true;
            return isIntervalFullySelected();
        }
        return false;
    }

    /**
     * Despite the name, checks that every column from min to max-1 is a gap in all selected
     * sequences; a missing interval counts as true.
     */
    private boolean isIntervalFullySelected() {
        final Interval iRegion = selectedInterval();
        if (iRegion == null)
            return true;
        final int min = iRegion.getFirstPos().getMin();
        final int max = iRegion.getLastPos().getMax();
        for (int i = min; i < max; i++) {
            final boolean l = isColumnSelected(i);
            if (!l)
                return false;
        }
        return true;
    }

    private Interval selectedInterval() {
        // Returns null when there is no region, no interval, more than one interval, or a
        // zero-length one; otherwise clips the interval to 0..length.
        final Region r = alignment.getSelection().getRegion();
        if (r == null)
            return null;
        final Iterator it = r.getIntervalIterator();
        if (!it.hasNext())
            return null;
        final Interval i = (Interval) it.next();
        if (it.hasNext())
            return null;
        if (i.getMaxLength() == 0)
            return null;
        return i.getIntersectionInterval(new SimpleInterval(0, alignment.getLength(), i.getStrand()));
    }

    // True when every selected sequence has a gap at the given column
    private boolean isColumnSelected(int col) {
        final AlignmentSelection sel = alignment.getSelection();
        for (int i = 0; i < alignment.getSequenceCount(); i++) {
            if (!sel.isSequenceSelected(i)) {
                continue;
            }
            // A negative sequence position marks a gap; unselected sequences are skipped, so with
            // none selected every column counts as a gap column.
            final int pos = alignment.getSequencePosition(i, col);
            if (pos >= 0) {
                // not a gap
                return false;
            }
        }
        return true;
    }

    public void shiftRight() {
        if (!canMoveRight()) {
            return;
        }
        // The shift and its history entry share one undo-and-event block, so undo reverts both
        // together.
        alignment.startUndoAndEventBlock(strings[0]);
        shiftRightCore();
        addShiftHistory(1);
        alignment.endUndoAndEventBlock();
    }

    public void shiftLeft() {
        if (!canMoveLeft()) {
            return;
        }
        alignment.startUndoAndEventBlock(strings[0]);
        shiftLeftCore();
        addShiftHistory(-1);
        alignment.endUndoAndEventBlock();
    }

    final void shiftLeftCore() {
        final int seqs = alignment.getSequenceCount();
        final AlignmentSelection sel = alignment.getSelection();
        final Interval selInt = selectedInterval();
        final int min = selInt.getFirstPos().getMin();
        final int max = selInt.getLastPos().getMax();
        // Holds flags for columns min-1..max-1. The flag of column min-1 goes to the end and the
        // others move down one; with min 5 and max 8, columns 5, 6 and 7 fill slots 0 to 2, column
        // 4 fills slot 3, and all four are written back from column 4.
        final boolean[] isRes = new boolean[max - min + 1];
        for (int i = 0; i < seqs; i++) {
            if (!sel.isSequenceSelected(i)) {
                continue;
            }
            final MovableBooleanIterator it = alignment.getIsResidueIterator(i);
            it.moveTo(min - 1);
            isRes[max - min] = it.next();
            for (int q = min; q < max; q++) {
                isRes[q - min] = it.next();
            }
            alignment.changeAlignment(i, min - 1, isRes);
        }
        editor.recreateBlocksAndUpdateEditor();
        // The selection follows the block one column left.
        final SimpleInterval i2 = new SimpleInterval(SimplePosition.valueOf(min - 1), SimplePosition.valueOf(max - 1));
        editor.suspendFollowSelection();
        sel.setRegion(new Region(i2));
        editor.resumeFollowSelection();
    }

    final void shiftRightCore() {
        final int seqs = alignment.getSequenceCount();
        final AlignmentSelection sel = alignment.getSelection();
        final Interval selInt = selectedInterval();
        final int min = selInt.getFirstPos().getMin();
        final int max = selInt.getLastPos().getMax();
        // Holds flags for columns min..max. Column max goes to slot 0 and the rest move up one;
        // with min 5 and max 8, columns 5 to 7 fill slots 1 to 3, column 8 fills slot 0, and all
        // four are written back from column 5.
        final boolean[] isRes = new boolean[max - min + 1];
        for (int i = 0; i < seqs; i++) {
            if (!sel.isSequenceSelected(i)) {
                continue;
            }
            final MovableBooleanIterator it = alignment.getIsResidueIterator(i);
            it.moveTo(min);
            for (int q = min; q < max; q++) {
                isRes[q - min + 1] = it.next();
            }
            // Reads column max right after column max-1, which canMoveRight has already checked
            // lies inside the alignment.
            isRes[0] = it.next();
            alignment.changeAlignment(i, min, isRes);
        }
        editor.recreateBlocksAndUpdateEditor();
        final SimpleInterval i2 = new SimpleInterval(SimplePosition.valueOf(min + 1), SimplePosition.valueOf(max + 1));
        editor.suspendFollowSelection();
        sel.setRegion(new Region(i2));
        editor.resumeFollowSelection();
    }

    final String describeShift(final int nBases) {
        // A label is picked by sign and size: single steps have their own strings, other counts
        // are built from a shared prefix, the count and a direction suffix, and zero has its own
        // label.
        if (nBases == 1) {
            return strings[1];
        } else if (nBases == -1) {
            return strings[3];
        } else if (nBases > 0) {
            return strings[5] + nBases + strings[2];
        } else if (nBases < 0) {
            return strings[5] + (-nBases) + strings[6];
        } else {
            return strings[4];
        }
    }

    final void addShiftHistory(final int nBases) {
        final HistoryEntry e = new HistoryEntry(describeShift(nBases), editor.getManager());
        // Selected sequence names are joined with a separator between names but none before the
        // first.
        final StringBuilder seqNames = new StringBuilder();
        final AlignmentSelection sel = alignment.getSelection();
        for (int i = 0; i < alignment.getSequenceCount(); i++) {
            final boolean inSel = sel.isSequenceSelected(i);
            if (inSel) {
                if (seqNames.length() > 0) {
                    seqNames.append(strings[7]);
                }
                seqNames.append(alignment.getSequence(i).getName());
            }
        }
        e.addParameterEntry(strings[8], seqNames.toString());
        // Shifting the current selection by -nBases gives the region as it stood before the shift.
        e.addParameterEntry(strings[9], sel.getRegion().getShifted(-nBases).toUserString());
        alignment.addHistory(e);
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String s) {
        // XORs each character with a key that repeats every five characters and interns the
        // result.
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Built once at class load; callers index the labels directly, so the order of entries
     * matters.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };
}
