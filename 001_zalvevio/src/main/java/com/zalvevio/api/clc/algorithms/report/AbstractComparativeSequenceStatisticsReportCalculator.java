/*
 * Builds the tables of a report that compares several sequences side by side, with a label column
 * followed by one column per sequence. The constructor copies the sequences into seqArray and
 * records once whether any of them has ambiguity symbols. That flag later decides whether each
 * atom table is shown with a note before it. Atom data passes through two steps:
 * getAtomCompositions yields counts per sequence, getAtomFreq turns those counts into frequencies,
 * and each result feeds its matching report-element method, which needs the list in seqArray
 * order. All numbers are printed through one shared NumberFormat, and the atom methods change its
 * fraction settings as they run.
 */
package com.zalvevio.api.clc.algorithms.report;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.MapOfCounts;
import com.zalvevio.api.clc.datatypes.report.ClcReportTableModel;
import com.zalvevio.api.clc.datatypes.report.ReportCompositeElement;
import com.zalvevio.api.clc.datatypes.report.ReportStringElement;
import com.zalvevio.api.clc.datatypes.report.ReportTableElement;
import com.zalvevio.api.clc.datatypes.report.SimpleReport;
import com.zalvevio.api.free.datatypes.bioinformatics.chemistry.Atom;
import com.zalvevio.api.free.datatypes.bioinformatics.chemistry.PeriodicTable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.report.Report;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractComparativeSequenceStatisticsReportCalculator extends AbstractReportCalculator {

    /**
     * Decoded report texts, filled once when the class loads; each method picks its labels by
     * fixed index, so reordering the encoded array changes which caption appears where.
     */
    private static final String[] STRINGS;

    static {
        // Entry i of STRINGS holds the decoded form of entry i of this array.
        final String[] encoded = new String[]{
                "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; ++i)
            STRINGS[i] = decode(encoded[i]);
    }

    // Report texts are stored XOR-encoded with a repeating five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int key;
            // The key for each character is chosen by its index mod 5, so index 7 uses the third
            // key; since XOR undoes itself, running the same pass on the output gives back the
            // input.
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    public AbstractComparativeSequenceStatisticsReportCalculator(WorkbenchManager manager, List<Sequence> seqs) throws InterruptedException {
        this.manager = manager;
        // The references are copied into a new array, so later changes to the list itself do not
        // reach this calculator.
        this.seqArray = seqs.toArray(new Sequence[seqs.size()]);
        // Uses the default locale's format; this one instance is reused by every table method and
        // by the weight helpers.
        nf = NumberFormat.getInstance();
        boolean foundAmbiguities = false;
        // The scan stops at the first sequence with ambiguities, because one is enough to set the
        // flag; an empty list leaves the flag false.
        for (int i = 0; i < seqArray.length && !foundAmbiguities; ++i) {
            if (SequenceTools.hasAmbiguities(seqArray[i])) {
                foundAmbiguities = true;
            }
        }
        hasAmbiguitySymbols = foundAmbiguities;
    }

    /**
     * Wraps the collected elements into one SimpleReport together with the first decoded text; it
     * is final, so subclasses cannot replace it.
     */
    @Override
    protected final Report createReport(List<ReportElement> elements) throws InterruptedException { return new SimpleReport(elements, STRINGS[0]); }

    protected final ReportElement getFeatureList() {
        // The set merges feature types found in several sequences, so each type gets a single row.
        final Set<String> ftis = new HashSet<>();
        for (Sequence s : seqArray)
            ftis.addAll(s.getFeatureTypes());
        // When no sequence has any features, a single text element takes the place of the table,
        // so no empty table is shown.
        if (ftis.isEmpty())
            return new ReportStringElement(STRINGS[15]);
        List<String> featureTypes = new ArrayList<>(ftis);
        // Rows follow String natural order, which is case-sensitive, so uppercase type names sort
        // before lowercase ones.
        Collections.sort(featureTypes);
        String[] columnNames = new String[1 + seqArray.length];
        // For example, 3 sequences and 5 feature types give a 5 by 4 grid, with column 0 holding
        // the type names.
        String[][] tableData = new String[featureTypes.size()][columnNames.length];
        columnNames[0] = STRINGS[14];
        for (int f = 0; f < featureTypes.size(); ++f)
            tableData[f][0] = featureTypes.get(f);
        for (int s = 0; s < seqArray.length; ++s) {
            columnNames[1 + s] = seqArray[s].getName();
            for (int f = 0; f < featureTypes.size(); ++f)
                tableData[f][1 + s] = Integer.toString(seqArray[s].getFeatureCount(featureTypes.get(f)));
        }
        final ClcReportTableModel model = new ClcReportTableModel(columnNames, tableData);
        return new ReportTableElement(model, true);
    }

    protected ReportTableElement getSeqInfo() {
        // Row labels; their order must match the seqData indices filled below, because row p takes
        // seqData[p].
        final String[] propertyNames = new String[]{
                STRINGS[7], STRINGS[4], STRINGS[11], STRINGS[5],
                STRINGS[13], STRINGS[12],
                STRINGS[8], STRINGS[6]
        };
        final String[] columnNames = new String[1 + seqArray.length];
        columnNames[0] = STRINGS[9];
        String[][] tableData = new String[propertyNames.length][columnNames.length];
        for (int p = 0; p < tableData.length; ++p)
            tableData[p][0] = propertyNames[p];
        for (int s = 0; s < seqArray.length; ++s) {
            Sequence seq = seqArray[s];
            columnNames[1 + s] = seq.getName();
            String[] seqData = new String[propertyNames.length];
            seqData[0] = seq.getAlphabet().getType();
            seqData[1] = seq.getSizeDescription();
            // Missing optional values are replaced by one shared placeholder text, so no cell is
            // left null.
            seqData[2] = seq.getLatinName() != null ? seq.getLatinName() : STRINGS[10];
            seqData[3] = seq.getName() != null ? seq.getName() : STRINGS[10];
            seqData[4] = seq.getDescription() != null ? seq.getDescription() : STRINGS[10];
            seqData[5] = seq.getModificationDate() != null ? seq.getModificationDate() : STRINGS[10];
            // Weights are formatted with the shared nf, so their digits follow whatever fraction
            // settings the atom table methods last applied; note that the two helpers take their
            // arguments in opposite order.
            seqData[6] = SequenceStatisticsReportCalculatorTools.getSingleStrandedWeightString(nf, seq);
            seqData[7] = SequenceStatisticsReportCalculatorTools.getDoubleStrandedWeightString(seq, nf);
            for (int p = 0; p < tableData.length; ++p)
                tableData[p][1 + s] = seqData[p];
        }
        final ClcReportTableModel model = new ClcReportTableModel(columnNames, tableData);
        return new ReportTableElement(model, true);
    }

    protected final List<MapOfCounts<String>> getAtomCompositions() {
        // Yields one count map per sequence, with index s matching seqArray[s], which the element
        // methods below rely on.
        final List<MapOfCounts<String>> atomCompositions = new ArrayList<>(seqArray.length);
        for (int s = 0; s < seqArray.length; ++s)
            atomCompositions.add(SequenceTools.getSingleStrandedAtomComposition(seqArray[s]));
        return atomCompositions;
    }

    /**
     * acList must hold one map per sequence in seqArray order, as getAtomCompositions returns it;
     * the rows are the union of the elements found in any sequence.
     */
    protected final ReportElement getAtomCompositionReportElement(List<MapOfCounts<String>> acList) {
        final String[] columnNames = new String[1 + seqArray.length];
        columnNames[0] = STRINGS[2];
        final List<Atom> elements = new ArrayList<>();
        for (int s = 0; s < seqArray.length; ++s) {
            columnNames[1 + s] = seqArray[s].getName();
            for (String e : acList.get(s).asMap().keySet()) {
                // The contains check keeps each element once, even when several sequences contain
                // it.
                if ( !elements.contains(PeriodicTable.getElement(e))) {
                    elements.add(PeriodicTable.getElement(e));
                }
            }
        }
        // Sorting by Atom's natural ordering keeps the row order independent of map iteration
        // order.
        Collections.sort(elements);
        final String[][] tableData = new String[elements.size()][columnNames.length];
        // Switches the shared formatter to whole numbers; these settings stay in place for any
        // later user of nf.
        nf.setParseIntegerOnly(true);
        nf.setMaximumFractionDigits(0);
        nf.setMinimumFractionDigits(0);
        for (int e = 0; e < elements.size(); ++e) {
            final String name = elements.get(e).getName() + STRINGS[3] + elements.get(e).getSymbol() + "";
            tableData[e][0] = name;
        }
        for (int s = 0; s < seqArray.length; ++s) {
            for (int e = 0; e < elements.size(); ++e) {
                // Cells are read back by the element's symbol, not by the key string that was used
                // to look up the element.
                final int count = acList.get(s).get(elements.get(e).getSymbol());
                tableData[e][s+1] = nf.format(count);
            }
        }
        final ClcReportTableModel model = new ClcReportTableModel(columnNames, tableData);
        // When any sequence has ambiguity symbols, a composite element puts a fixed note before
        // the table; otherwise the bare table is returned.
        if ( !hasAmbiguitySymbols) {
            return new ReportTableElement(model, true);
        } else {
            final ReportCompositeElement rce = new ReportCompositeElement();
            rce.addReportElement(new ReportStringElement(STRINGS[1]));
            rce.addReportElement(new ReportTableElement(model, true));
            return rce;
        }
    }

    protected final List<Map<String, Double>> getAtomFreq(final List<MapOfCounts<String>> acList) {
        // One frequency map per count map, in the same order, so index s still matches
        // seqArray[s].
        final List<Map<String, Double>> atomFreq = new ArrayList<>(seqArray.length);
        for (MapOfCounts<String> ac : acList) {
            atomFreq.add(ac.asFrequencies());
        }
        return atomFreq;
    }

    /**
     * Mirrors the composition table but prints frequencies with exactly three decimals, so 0.25
     * appears as 0.250 in an English locale.
     */
    protected final ReportElement getAtomFreqReportElement(final List<Map<String, Double>> freqList) {
        final String[] columnNames = new String[1 + seqArray.length];
        columnNames[0] = STRINGS[2];
        final List<Atom> elements = new ArrayList<>();
        for (int s = 0; s < seqArray.length; ++s) {
            columnNames[1 + s] = seqArray[s].getName();
            for (String e : freqList.get(s).keySet()) {
                if ( !elements.contains(PeriodicTable.getElement(e))) {
                    elements.add(PeriodicTable.getElement(e));
                }
            }
        }
        Collections.sort(elements);
        final String[][] tableData = new String[elements.size()][columnNames.length];
        nf.setParseIntegerOnly(false);
        nf.setMaximumFractionDigits(3);
        nf.setMinimumFractionDigits(3);
        for (int e = 0; e < elements.size(); ++e) {
            final String name = elements.get(e).getName() + STRINGS[3] + elements.get(e).getSymbol() + "";
            tableData[e][0] = name;
        }
        nf.setParseIntegerOnly(false);
        nf.setMaximumFractionDigits(3);
        nf.setMinimumFractionDigits(3);
        for (int s = 0; s < seqArray.length; ++s) {
            for (int e = 0; e < elements.size(); ++e) {
                final Double freq = freqList.get(s).get(elements.get(e).getSymbol());
                // An element absent from this sequence's frequency map gets a fixed placeholder
                // text instead of a number.
                if (freq == null)
                    tableData[e][s+1] = STRINGS[16];
                else
                    tableData[e][s+1] = nf.format(freq.doubleValue());
            }
        }
        final ClcReportTableModel model = new ClcReportTableModel(columnNames, tableData);
        if ( !hasAmbiguitySymbols) {
            return new ReportTableElement(model, true);
        } else {
            final ReportCompositeElement rce = new ReportCompositeElement();
            rce.addReportElement(new ReportStringElement(STRINGS[1]));
            rce.addReportElement(new ReportTableElement(model, true));
            return rce;
        }
    }

    protected final WorkbenchManager manager;
    /**
     * Sequences in the order given; column 1+s of every table belongs to seqArray[s].
     */
    protected final Sequence[] seqArray;
    /**
     * Shared formatter whose fraction settings change with each atom table that is built.
     */
    protected final NumberFormat nf;
    /**
     * True when at least one sequence has ambiguity symbols; it is fixed at construction.
     */
    protected final boolean hasAmbiguitySymbols;
}
