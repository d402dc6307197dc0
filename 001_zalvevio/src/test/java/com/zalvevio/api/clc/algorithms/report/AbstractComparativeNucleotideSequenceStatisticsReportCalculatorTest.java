/*
 * Checks that the distribution plot made by a nucleotide statistics report over two sequences has
 * an origin link that still records undo.
 */
package com.zalvevio.api.clc.algorithms.report;

import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.plugins.algorithms.report.NucleotideStatisticsReportCalculator;

import java.util.Arrays;

import org.junit.Test;

public class AbstractComparativeNucleotideSequenceStatisticsReportCalculatorTest {

    /** The distribution plot of two sequences comes out of its no-undo block, so edits to it are undoable. */
    @Test
    public void distributionPlotRecordsUndoAfterwards() throws Exception {
        // The factory manager is installed before the fixture creates the sequences.
        FactoryManager.setInstance(new FactoryManagerImpl());
        Sequence a = WorkbenchFixture.sequence("a", "one");
        // The second sequence is given explicit residues while the first uses the fixture's
        // shorter form, so the calculator compares two distinct inputs.
        Sequence b = WorkbenchFixture.sequence("b", "two", "GGCCTTAAGC");
        NucleotideStatisticsReportCalculator calculator = new NucleotideStatisticsReportCalculator(null, Arrays.asList(a, b));
        assertTrue(calculator.getDistPlot().getOriginLink().shouldUndo());
    }
}
