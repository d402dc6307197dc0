/*
 * Checks that when a cleavage table drops a fragment by its filter, the next fragment still names
 * the protease that made its own starting cut.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.util.Arrays;

import org.junit.Test;

public class ProtCleavageTableModelTest {

    @Test
    public void fragmentAfterAFilteredOneNamesItsOwnStartCutter() {
        FactoryManager.setInstance(new FactoryManagerImpl());
        Sequence protein = FactoryManager.getInstance().getSequenceFactory()
                .createSequence("p", "GGGGGKGKGGGGGG", AlphabetTools.PROTEINTYPE);
        Protease first = new Protease("first", 0, "K");
        Protease second = new Protease("second", 0, "K");
        // fragments 1-6, 7-8 (too short for the filter) and 9-14
        ProtCleavageTableModel model = new ProtCleavageTableModel(Arrays.asList(
                new ProtCleavage(5, 1, first), new ProtCleavage(7, 1, second)), protein, 3, 100, 0, 1e6);
        assertEquals(2, model.getRowCount());
        // Row 1 is the 9-14 fragment, and its start comes from the second protease's cut, so
        // column 6 must name "second" and not "first".
        assertEquals(9, model.getValueAt(1, 0));
        assertEquals("second", model.getValueAt(1, 6));
    }
}
