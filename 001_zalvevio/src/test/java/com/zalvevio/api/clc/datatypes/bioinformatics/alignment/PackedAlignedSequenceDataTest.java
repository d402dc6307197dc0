/*
 * Checks how a packed row of residue and gap flags maps aligned columns to residue numbers, and
 * that replacing columns gives an edit that can be undone and redone. The row A C - - G T - is the
 * fixture for every case.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.swing.undo.UndoableEdit;

import org.junit.Test;

/**
 * An aligned sequence maps aligned columns to residues, and editing its gaps can be undone and redone.
 */
public class PackedAlignedSequenceDataTest {

    // A C - - G T -
    private static final boolean[] ROW = { true, true, false, false, true, true, false };

    @Test
    public void mapsColumnsToResidues() {
        PackedAlignedSequenceData data = new PackedAlignedSequenceData(ROW);
        assertEquals(7, data.getLength());
        // Column 1 is the residue C, numbered 1.
        assertEquals(1, data.getSequencePosition(1));
        // Column 3 is a gap, so the result is the bitwise complement of the next residue's number:
        // G is residue 2, so ~2, which is -3.
        assertEquals(~2, data.getSequencePosition(3));
        assertEquals(3, data.getSequencePosition(5));
        // The gap in column 6 follows the last residue, so it encodes ~4, four being the number of
        // residues.
        assertEquals(~4, data.getSequencePosition(6));
        // Reads three columns starting at column 3: the gap, then G and T.
        assertArrayEquals(new boolean[] { false, true, true }, data.getResidues(3, 3));
    }

    @Test
    public void replacingGapsCanBeUndoneAndRedone() {
        PackedAlignedSequenceData data = new PackedAlignedSequenceData(ROW);
        // Replaces the two gap columns starting at column 2 with one gap, so the row shortens from
        // 7 columns to 6.
        UndoableEdit edit = data.replacePositions(2, 2, new boolean[] { false });
        assertEquals(6, data.getLength());
        assertArrayEquals(new boolean[] { true, true, false, true, true, false }, data.getResidues(0, 6));

        edit.undo();
        assertEquals(7, data.getLength());
        assertArrayEquals(ROW, data.getResidues(0, 7));

        edit.redo();
        assertEquals(6, data.getLength());
        // After redo, column 3 now holds G, which is residue 2.
        assertEquals(2, data.getSequencePosition(3));
    }
}
