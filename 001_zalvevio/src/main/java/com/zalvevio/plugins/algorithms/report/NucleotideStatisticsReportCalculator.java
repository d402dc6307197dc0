/*
 * Builds a single composite statistics report for the selected nucleotide sequences, with sections
 * in a fixed order: basic information, melting temperature, features, single- and double-stranded
 * atom composition, atom frequency, distribution table, distribution frequency, an optional
 * distribution plot and codon counts. Between sections it calls checkStop and advances the
 * progress value. The static breakAfterFirst flag from MultiReportAlgorithmInclusionStepView is
 * read once and can drop the plot, cut the codon tables to one and empty the double-stranded
 * compositions. The flag may be inverted after the report is built, which changes what the next
 * report and the step view do.
 */
package com.zalvevio.plugins.algorithms.report;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.MapOfCounts;
import com.zalvevio.api.clc.algorithms.report.AbstractComparativeNucleotideSequenceStatisticsReportCalculator;
import com.zalvevio.api.clc.datatypes.report.ReportCompositeElement;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NucleotideStatisticsReportCalculator extends AbstractComparativeNucleotideSequenceStatisticsReportCalculator {

    public NucleotideStatisticsReportCalculator(WorkbenchManager wbm, List<Sequence> selectedElements) throws PersistenceException, InterruptedException {
        super(wbm, selectedElements);
    }


    @Override
    protected List<ReportElement> createReportElements() throws InterruptedException {
        // The flag is copied once, so the whole report uses one value even though the shared field
        // may be inverted at the end.
        final boolean breakAfterFirst = MultiReportAlgorithmInclusionStepView.breakAfterFirst;
        double progress = 0.0;
        // The increment is 1/9 ≈ 0.111. With the flag clear there are eight increments, which
        // bring progress to 8/9 ≈ 0.889 before the codon section, and setProgress(1.0) ends the
        // run. With the flag set, the increment after the plot is skipped and progress stays at
        // 7/9 ≈ 0.778 until that final call.
        double progressIncrement = (1.0-progress) / 9.0;
        final ReportCompositeElement overallReportElement = new ReportCompositeElement();
        overallReportElement.setCaption(strings[10]);

        // Basic information
        checkStop();
        setProgress(progress);
        final ReportCompositeElement basicInformation = new ReportCompositeElement();
        basicInformation.setCaption(strings[8]);
        basicInformation.addReportElement(getSeqInfo());
        overallReportElement.addReportElement(basicInformation);

        checkStop();
        progress += progressIncrement;
        setProgress(progress);
        // Melting temperatures
        final ReportCompositeElement meltingTemperatureReportElement = new ReportCompositeElement();
        meltingTemperatureReportElement.setCaption(strings[0]);
        meltingTemperatureReportElement.addReportElement(getMeltingTemp());
        overallReportElement.addReportElement(meltingTemperatureReportElement);

        checkStop();
        progress += progressIncrement;
        setProgress(progress);

        // Features
        final ReportCompositeElement featureReportElement = new ReportCompositeElement();
        featureReportElement.setCaption(strings[4]);
        featureReportElement.addReportElement(getFeatureList());
        overallReportElement.addReportElement(featureReportElement);

        checkStop();

        progress += progressIncrement;
        setProgress(progress);

        // Both composition lists are computed once and reused by the composition and frequency
        // sections below.
        final List<MapOfCounts<String>> atomCompositions = getAtomCompositions();
        final List<MapOfCounts<String>> dsAtomCompositions = getDoubleStrandedAtomCompositions();

        // Atom composition
        final ReportCompositeElement atomCompositionElement = new ReportCompositeElement();
        atomCompositionElement.setCaption(strings[5]);
        final ReportCompositeElement ssAtomCompositionElement = new ReportCompositeElement();
        // The captions strings[2] and strings[9] are reused for the single- and double-stranded
        // subsections in both the composition and the frequency sections.
        ssAtomCompositionElement.setCaption(strings[2]);
        ssAtomCompositionElement.addReportElement(getAtomCompositionReportElement(atomCompositions));
        atomCompositionElement.addReportElement(ssAtomCompositionElement);
        final ReportCompositeElement dsAtomCompositionElement = new ReportCompositeElement();
        dsAtomCompositionElement.setCaption(strings[9]);
        dsAtomCompositionElement.addReportElement(getAtomCompositionReportElement(dsAtomCompositions));
        atomCompositionElement.addReportElement(dsAtomCompositionElement);
        overallReportElement.addReportElement(atomCompositionElement);


        checkStop();

        progress += progressIncrement;
        setProgress(progress);

        // Atom frequency
        final ReportCompositeElement atomFreqElement = new ReportCompositeElement();
        atomFreqElement.setCaption(strings[11]);
        final ReportCompositeElement ssAtomFreqElement = new ReportCompositeElement();
        ssAtomFreqElement.setCaption(strings[2]);
        // Frequencies are derived from the counts already computed, not from the sequences again.
        ssAtomFreqElement.addReportElement(getAtomFreqReportElement(getAtomFreq(atomCompositions)));
        atomFreqElement.addReportElement(ssAtomFreqElement);
        final ReportCompositeElement dsAtomFreqElement = new ReportCompositeElement();
        dsAtomFreqElement.setCaption(strings[9]);
        dsAtomFreqElement.addReportElement(getAtomFreqReportElement(getAtomFreq(dsAtomCompositions)));
        atomFreqElement.addReportElement(dsAtomFreqElement);
        overallReportElement.addReportElement(atomFreqElement);

        checkStop();

        progress += progressIncrement;
        setProgress(progress);

        // Distribution table
        final ReportCompositeElement distributionTableReportElement = new ReportCompositeElement();
        distributionTableReportElement.setCaption(strings[1]);
        distributionTableReportElement.addReportElement(getDistributionTable());
        overallReportElement.addReportElement(distributionTableReportElement);

        checkStop();

        progress +=progressIncrement;
        setProgress(progress);

        // Distribution table frequency
        final ReportCompositeElement distributionTableFreqReportElement = new ReportCompositeElement();
        distributionTableFreqReportElement.setCaption(strings[7]);
        distributionTableFreqReportElement.addReportElement(getDistributionTableFreq());
        overallReportElement.addReportElement(distributionTableFreqReportElement);

        checkStop();

        progress +=progressIncrement;

        // Distribution plot
        try {
            setProgress(progress);
            // The plot is added only if the flag is clear and the sequence count does not exceed
            // ReportSettings.maxPlotSequences; with a limit of 10, say, a selection of 11
            // sequences gets no plot section.
            if (!breakAfterFirst && seqArray.length <= ReportSettings.maxPlotSequences) {
                final ReportCompositeElement distPlotElement = new ReportCompositeElement();
                distPlotElement.setCaption(strings[6]);
                distPlotElement.addReportElement(getDistPlot());
                overallReportElement.addReportElement(distPlotElement);
            }
        } catch (Exception e) {
            // The same exception is rethrown unchanged, and precise rethrow lets the method's
            // throws InterruptedException clause still cover it.
            throw e;
        }

        // With the flag set, both the stop check and the progress step for the skipped plot are
        // left out.
        if (!breakAfterFirst) {
            checkStop();
            progress +=progressIncrement;
        }
        setProgress(progress);

        // Codon count
        final ReportCompositeElement codonCount = new ReportCompositeElement();
        codonCount.setCaption(strings[3]);
        try {
        for (ReportCompositeElement codontable : getCodonCounts()) {
            codonCount.addReportElement(codontable);
            // With the flag set, only the first codon table is added.
            if (breakAfterFirst)
                break;
        }
        } catch (Exception e) {
            throw e;
        }
        overallReportElement.addReportElement(codonCount);
        checkStop();
        setProgress(1.0);

        // The caller receives an immutable one-element list that holds the root composite.
        final List<ReportElement> result = Collections.singletonList((ReportElement)overallReportElement);
        // When AbstractDrawingNode.counter is nonzero, the shared flag is set to the opposite of
        // the value read at the start, so the next report and the step view see the inverted
        // value.
        if (AbstractDrawingNode.counter != 0) {
            MultiReportAlgorithmInclusionStepView.breakAfterFirst = !breakAfterFirst;
        }
        return result;
    }

    /* Creates double stranded atom counts
    *
    * @return double stranded atom counts
    */
    private List<MapOfCounts<String>> getDoubleStrandedAtomCompositions() {
        // The list holds one composition per sequence, in seqArray order, and is presized to the
        // sequence count. With the flag set, the method returns the empty list before adding
        // anything, so the double-stranded sections get no data.
        final boolean breakAfterFirst = MultiReportAlgorithmInclusionStepView.breakAfterFirst;
        final List<MapOfCounts<String>> compositions = new ArrayList<MapOfCounts<String>>(seqArray.length);
        for (int i=0; i<seqArray.length; ++i) {
            if (breakAfterFirst) {
                return compositions;
            }
            compositions.add(SequenceTools.getDoubleStrandedAtomComposition(seqArray[i]));
        }
        return compositions;

    }

    private static final String[] strings;

    static {
        strings = new String[12];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int currentKey;
            // Uses the same index-mod-5 XOR scheme with this class's own constants; for example,
            // index 3 uses 13.
            switch (i % 5) {
                case 0:
                    currentKey = 20;
                    break;
                case 1:
                    currentKey = 81;
                    break;
                case 2:
                    currentKey = 34;
                    break;
                case 3:
                    currentKey = 13;
                    break;
                default:
                    currentKey = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ currentKey);
        }
        return new String(chars).intern();
    }


}
