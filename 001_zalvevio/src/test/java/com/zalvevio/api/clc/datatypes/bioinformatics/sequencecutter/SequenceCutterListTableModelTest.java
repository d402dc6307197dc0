package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A cutter list saved without cutters comes back as an empty list.
 */
public class SequenceCutterListTableModelTest {

    @Test
    public void listRestoredWithoutCuttersIsEmpty() throws Exception {
        SequenceCutterList list = new SequenceCutterList();
        list.restoreState(list.writeReplace());
        assertEquals(0, list.getTableModel_2().getRowCount());
    }
}
