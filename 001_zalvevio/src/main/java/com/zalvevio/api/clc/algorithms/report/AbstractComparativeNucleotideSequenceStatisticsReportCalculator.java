/*
 * Builds report elements that compare several nucleotide sequences: symbol count and frequency
 * tables, a histogram of symbol percentages, a melting-temperature table and codon usage tables.
 * Each method reads the inherited sequence array and ambiguity flag. It runs a per-sequence
 * computation through DistributionCalculator, SequenceTools or CodonFrequencyTableTools and lays
 * the results out with one column per sequence. The methods share the inherited number formatter,
 * so each sets its fraction digits just before formatting. All labels come from a static string
 * table filled once when the class loads.
 */
package com.zalvevio.api.clc.algorithms.report;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.DistributionCalculator;
import com.zalvevio.api.clc.algorithms.translation.CodonFrequencyTableTools;
import com.zalvevio.api.clc.datatypes.graph.AssociativeDataSeries;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlot;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlotImpl;
import com.zalvevio.api.clc.datatypes.report.ClcReportTableModel;
import com.zalvevio.api.clc.datatypes.report.ReportCompositeElement;
import com.zalvevio.api.clc.datatypes.report.ReportGraphicsElement;
import com.zalvevio.api.clc.datatypes.report.ReportStringElement;
import com.zalvevio.api.clc.datatypes.report.ReportTableElement;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.Symbol;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.List;

/**
 * Subclasses get these report builders as final methods; they use seqArray, nf, manager and
 * hasAmbiguitySymbols inherited from the parent class.
 */
public abstract class AbstractComparativeNucleotideSequenceStatisticsReportCalculator extends AbstractComparativeSequenceStatisticsReportCalculator {

    /**
     * Creates the calculator for the given sequences.
     *
     * @param workbenchManager the workbenchManager.
     * @param sequences the set of sequences on which to do the calculation.
     */
    public AbstractComparativeNucleotideSequenceStatisticsReportCalculator(final WorkbenchManager workbenchManager, final List<Sequence> sequences) throws InterruptedException {
        // Passes the workbench manager and sequences straight to the parent constructor, whose
        // InterruptedException is declared here too.
        super(workbenchManager, sequences);
    }

    /**
     * Returns a count table with one row per alphabet symbol, including ambiguous symbols when
     * hasAmbiguitySymbols is set. It adds two rows of summed counts and puts one column per
     * sequence after the label column. For 4 symbols and 3 sequences the grid is 6 rows by 4
     * columns.
     */
    protected final ReportTableElement getDistributionTable() {
        String[] headers = new String[seqArray.length + 1];
        headers[0] = stringTable[2];
        Alphabet alph = seqArray[0].getAlphabet(); //TODO this implicitly assume that all sequences have the same alphabet!

        // The symbol list, and so the row count, comes from the first sequence's alphabet; symbol
        // index i lines up with index i of each count array.
        Symbol[] symbols = hasAmbiguitySymbols ?
                new Symbol[alph.sizeWithAmbiguous()] :
                new Symbol[alph.size()];
        for (int i = 0; i < symbols.length; i++) {
            symbols[i] = alph.getSymbol(i);
        }

        // The formatter is shared with the other builders, so zero fraction digits are set here to
        // print counts as whole numbers.
        nf.setParseIntegerOnly(true);
        nf.setMaximumFractionDigits(0);

        String[][] table = new String[symbols.length + 2][seqArray.length + 1];
        DistributionCalculator calc = new DistributionCalculator(alph);
        for (int seqCnt = 0; seqCnt < seqArray.length; seqCnt++) {
            // One calculator is reused across sequences, so its counts must be cleared before each
            // sequence is added; synonimize runs before the counts are read.
            calc.clearCounts();
            calc.addSymbols(seqArray[seqCnt]);
            calc.synonimize();
            headers[seqCnt + 1] = seqArray[seqCnt].getName();
            double[] distr = calc.getCounts();
            for (int symbolCount = 0; symbolCount < symbols.length; symbolCount++) {
                table[symbolCount][seqCnt + 1] = nf.format(distr[symbolCount]);
            }
            //Here we rely on the alphabet having at least 4 symbols
            table[symbols.length][seqCnt + 1] = nf.format(distr[1] + distr[2]);
            table[symbols.length + 1][seqCnt + 1] = nf.format(distr[0] + distr[3]);
        }

        for (int symbolCount = 0; symbolCount < symbols.length; symbolCount++) {
            // Row labels join the symbol's long name, stringTable[5] and its char name.
            table[symbolCount][0] = symbols[symbolCount].getLongName() + stringTable[5] + symbols[symbolCount].getCharName() + "";
        }
        table[symbols.length][0] = stringTable[3];
        table[symbols.length + 1][0] = stringTable[4];

        ClcReportTableModel tableModel = new ClcReportTableModel(headers, table);
        return new ReportTableElement(tableModel, true);
    }

    /**
     * Same layout as getDistributionTable, but each cell is a count divided by that sequence's
     * length, printed with exactly three fraction digits: 25 of 100 symbols prints 0.250.
     */
    protected final ReportTableElement getDistributionTableFreq() {
        String[] headers = new String[seqArray.length + 1];
        headers[0] = stringTable[2];
        Alphabet alph = seqArray[0].getAlphabet(); //TODO this implicitly assume that all sequences have the same alphabet!

        Symbol[] symbols = hasAmbiguitySymbols ?
                new Symbol[alph.sizeWithAmbiguous()] :
                new Symbol[alph.size()];
        for (int i = 0; i < symbols.length; i++) {
            symbols[i] = alph.getSymbol(i);
        }

        // Three fixed fraction digits are set here because the shared formatter keeps whatever the
        // previous builder set.
        nf.setParseIntegerOnly(false);
        nf.setMaximumFractionDigits(3);
        nf.setMinimumFractionDigits(3);

        String[][] table = new String[symbols.length + 2][seqArray.length + 1];
        DistributionCalculator calc = new DistributionCalculator(alph);
        for (int seqCnt = 0; seqCnt < seqArray.length; seqCnt++) {
            calc.clearCounts();
            calc.addSymbols(seqArray[seqCnt]);
            calc.synonimize();
            headers[seqCnt + 1] = seqArray[seqCnt].getName();
            double[] distr = calc.getCounts();
            for (int symbolCount = 0; symbolCount < symbols.length; symbolCount++) {
                table[symbolCount][seqCnt + 1] = nf.format((double) distr[symbolCount] / (double) seqArray[seqCnt].getLength());
            }
            //Here we rely on the alphabet having at least 4 symbols
            table[symbols.length][seqCnt + 1] = nf.format((double) (distr[1] + distr[2]) / (double) seqArray[seqCnt].getLength());
            table[symbols.length + 1][seqCnt + 1] = nf.format((double) (distr[0] + distr[3]) / (double) seqArray[seqCnt].getLength());
        }

        for (int symbolCount = 0; symbolCount < symbols.length; symbolCount++) {
            table[symbolCount][0] = symbols[symbolCount].getLongName() + stringTable[5] + symbols[symbolCount].getCharName() + "";
        }
        table[symbols.length][0] = stringTable[3];
        table[symbols.length + 1][0] = stringTable[4];

        ClcReportTableModel tableModel = new ClcReportTableModel(headers, table);
        return new ReportTableElement(tableModel, true);
    }


    /**
     * Builds one histogram plot holding a data series per sequence. The plot name joins the first
     * sequence's name with the number of other sequences, so 4 sequences put 3 in the name.
     */
    protected final ReportGraphicsElement getDistPlot() {
        HistoryEntry hist = new HistoryEntry(stringTable[23], manager);

        // The sequences are attached to the history entry only if every one has a non-null id; a
        // single missing id leaves the entry with no referred objects.
        boolean allHaveId = true;
        for (Sequence seq : seqArray) {
            if (null == ((ClcObject) seq).getId()) {
                allHaveId = false;
                break;
            }
        }
        if (allHaveId) {
            hist.addReferredObjects(seqArray);
        }

        FunctionPlotImpl fpi = new FunctionPlotImpl(stringTable[22]);

        // Name, data, histogram flag and history are all set inside a no-undo block, which
        // endNoUndoBlock closes before the plot is wrapped in a report element.
        fpi.startNoUndoBlock();
        fpi.setName(stringTable[20] +
                seqArray[0].getName() +
                stringTable[21] +
                (seqArray.length - 1) +
                stringTable[24]);

        for (Sequence seq : seqArray) {
            addDistributionData(fpi, seq);
        }

        fpi.setHistogram(true);

        fpi.addHistory(hist);
        fpi.endNoUndoBlock();

        return new ReportGraphicsElement(fpi);
    }

    /**
     * Adds one series of percentages to the plot: each base symbol's count times 100 over the
     * sequence length, so 30 of 120 gives 25.0. When hasAmbiguitySymbols is set, one extra bar
     * after the base symbols holds the ambiguous count as a percentage, labelled stringTable[0].
     */
    protected final void addDistributionData(FunctionPlot plot, Sequence seq) {
        int i;
        String dataName;
        String xAxisName;
        String yAxisName;

        dataName = seq.getName();
        Alphabet alph = seq.getAlphabet();
        // A fresh calculator is made on every call, so unlike the table builders no clearing is
        // needed.
        DistributionCalculator calc = new DistributionCalculator(seq.getAlphabet());
        calc.addSymbols(seq);
        calc.synonimize();
        double[] tmpCounts = calc.getCounts();

        String[] symbolNames = hasAmbiguitySymbols ?
                new String[alph.size() + 1] :
                new String[alph.size()];

        double[] symbolCounts = hasAmbiguitySymbols ?
                new double[alph.size() + 1] :
                new double[alph.size()];

        if (hasAmbiguitySymbols) {
            symbolNames[alph.size()] = stringTable[0];
            symbolCounts[alph.size()] = 100 * (calc.getNumAmbiguous()) / seq.getLength();
        }


        // Only the first alph.size() counts are read; ambiguous symbols are pooled into the single
        // extra bar instead of getting bars of their own.
        for (i = 0; i < alph.size(); i++) {
            symbolNames[i] = alph.getSymbol(i).getShortName();
            symbolCounts[i] = (double) 100 * (tmpCounts[i]) / (double) seq.getLength();
        }

        xAxisName = stringTable[2];
        yAxisName = stringTable[1];
        DataSeries ds = new AssociativeDataSeries(dataName, xAxisName, yAxisName, 0.0, 1.0, symbolCounts, symbolNames, null);
        plot.addData(ds);
    }


    /**
     * Builds a five-row table of melting temperatures with one column per sequence, using
     * SequenceTools.getMeltingTempLongSeq with its second argument stepping by 0.1 per row.
     */
    protected final ReportTableElement getMeltingTemp() {

        // row names
        String[] rowNames = {
            stringTable[17], stringTable[14], stringTable[16], stringTable[19], stringTable[15]
        };

        //colNames
        String[] colNames = new String[seqArray.length + 1];
        colNames[0] = stringTable[18];
        for (int i = 0; i < seqArray.length; i++) {
            colNames[i + 1] = seqArray[i].getName();
        }

        String[][] table = new String[rowNames.length][colNames.length];

        // table entries
        double Na = 0.1;
        double deltaNa = 0.1;

        // Two fixed fraction digits are set for the temperatures, overriding whatever the previous
        // builder left in the shared formatter.
        nf.setParseIntegerOnly(false);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        for (int i = 0; i < rowNames.length; i++) {
            table[i][0] = rowNames[i];
            // Rows 0 to 4 pass 0.1, 0.2, 0.3, 0.4 and 0.5, up to floating-point rounding.
            Na = 0.1 + (double) i * deltaNa;
            for (int j = 0; j < seqArray.length; j++) {
                // Each sequence is cast to NucleotideSequence, so the list must hold only
                // nucleotide sequences or a ClassCastException is thrown.
                table[i][j + 1] = nf.format(
                        SequenceTools.getMeltingTempLongSeq(
                        (NucleotideSequence) seqArray[j], Na, 0.0));
            }
        }

        ClcReportTableModel tableModel = new ClcReportTableModel(colNames, table);
        return new ReportTableElement(tableModel, true);
    }

    /**
     * Builds codon usage reports from CDS features: 64-row codon count and frequency tables and
     * 12-row tables of base counts and frequencies per codon position. Those four elements come
     * back in that order if any sequence has at least one counted codon. Otherwise a single
     * element holding the stringTable[7] message is returned.
     */
    protected final ReportCompositeElement[] getCodonCounts() {
        boolean hasCodons = false;
        String[] column1 = new String[seqArray.length + 1];
        String[] column2 = new String[seqArray.length + 1];
        column1[0] = stringTable[10];
        column2[0] = stringTable[6];
        for (int seq = 1; seq<column1.length;seq++) {
            column1[seq] = seqArray[seq-1].getName();
            column2[seq] = seqArray[seq-1].getName();
        }

        String[] base = {
            "", "", "", ""
        };

        // The codon tables use column1 headers and the position tables use column2; both have a
        // label column followed by one column per sequence.
        String[][] codonTable = new String[64][column1.length];
        String[][] freqTable = new String[64][column1.length];
        String[][] countsTable = new String[12][column2.length];
        String[][] freqsTable = new String[12][column2.length];

        for (int frame = 0; frame < 3; frame++) {
            for (int firstBase = 0; firstBase < base.length; firstBase++) {
                // Position rows are indexed frame*4+firstBase, so position 2 with base index 3
                // lands on row 7. Labels join the 1-based position, stringTable[13] and the base
                // entry.
                countsTable[frame*4+firstBase][0] = (frame+1) + stringTable[13] + base[firstBase];
                freqsTable[frame*4+firstBase][0] = (frame+1) + stringTable[13] + base[firstBase];
            }
        }

        nf.setParseIntegerOnly(false);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        for (int seq = 0; seq < this.seqArray.length; seq++) {
            Sequence sequence = seqArray[seq];
            NucleotideSequence ns = (NucleotideSequence) sequence;
            // countCodons returns counts indexed [first][second][third] base, each index 0 to 3,
            // as the loops below read them.
            int[][][] codonTableCounts = CodonFrequencyTableTools.countCodons(ns, FeatureTypes.CDS);

            // codonTotalCounts[p][b] counts codons with base b at position p. Sum is the total
            // codon count, so each position's four totals add up to sum.
            int[][] codonTotalCounts = new int[3][4];
            int row = 0;
            int sum = 0;

            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    for (int k = 0; k < 4; k++) {
                        // Rows run first-base-major, row = 16*i + 4*j + k, so i=1, j=2, k=3 is row
                        // 27. The label column is rewritten identically for each sequence.
                        codonTable[row][0] = base[i] + base[j] + base[k];
                        codonTable[row][seq + 1] = Integer.toString(codonTableCounts[i][j][k]);
                        row++;
                        sum += codonTableCounts[i][j][k];
                        codonTotalCounts[0][i] += codonTableCounts[i][j][k]; //First base
                        codonTotalCounts[1][j] += codonTableCounts[i][j][k]; //Second base
                        codonTotalCounts[2][k] += codonTableCounts[i][j][k]; //Third base
                    }
                }
            }

            // Dividing by sum needs at least one codon. A sequence with none gets 0.00 frequencies
            // and blank base counts in the else branch, while its codon count column still shows
            // zeros.
            if (sum > 0) {
                hasCodons = true;
                row = 0;
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 4; j++) {
                        for (int k = 0; k < 4; k++) {
                            freqTable[row][0] = base[i] + base[j] + base[k];
                            // With two fraction digits, 12 of 200 codons prints 0.06.
                            freqTable[row][seq + 1] = nf.format((double) codonTableCounts[i][j][k] / (double) sum);
                            row++;
                        }
                    }
                }

                for (int i = 0; i < codonTotalCounts.length; i++) {
                    for (int j = 0; j < codonTotalCounts[0].length; j++) {
                        countsTable[i*4+j][seq + 1] = Integer.toString(codonTotalCounts[i][j]);
                        freqsTable[i*4+j][seq + 1] = nf.format((double) codonTotalCounts[i][j] / (double) sum);
                    }
                }

            } else {
                row = 0;
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 4; j++) {
                        for (int k = 0; k < 4; k++) {
                            freqTable[row][0] = base[i] + base[j] + base[k];
                            freqTable[row][seq + 1] = nf.format(0.0);
                            row++;
                        }
                    }
                }
                for (int i = 0; i < codonTotalCounts.length; i++) {
                    for (int j = 0; j < codonTotalCounts[0].length; j++) {
                        countsTable[i*4+j][seq + 1] = "";
                        freqsTable[i*4+j][seq + 1] = nf.format(0.0);
                    }
                }

            }
        }

        // Captions come from stringTable entries 12, 11, 9 and 8; each composite wraps a single
        // table element.
        ReportCompositeElement codonCountsCmt = new ReportCompositeElement();
        codonCountsCmt.setCaption(stringTable[12]);
        codonCountsCmt.addReportElement(new ReportTableElement(new ClcReportTableModel(column1, codonTable), true));



        ReportCompositeElement codonFreqCmt = new ReportCompositeElement();
        codonFreqCmt.setCaption(stringTable[11]);
        codonFreqCmt.addReportElement(new ReportTableElement(new ClcReportTableModel(column1, freqTable), true));

        ReportCompositeElement countCmt = new ReportCompositeElement();
        countCmt.setCaption(stringTable[9]);
        countCmt.addReportElement(new ReportTableElement(new ClcReportTableModel(column2, countsTable), true));

        ReportCompositeElement freqCmt = new ReportCompositeElement();
        freqCmt.setCaption(stringTable[8]);
        freqCmt.addReportElement(new ReportTableElement(new ClcReportTableModel(column2, freqsTable), true));


        // The tables are returned if at least one sequence had coding regions
        if (hasCodons) {
            return new ReportCompositeElement[]{codonCountsCmt, codonFreqCmt, countCmt, freqCmt};

        } else {
            ReportCompositeElement noProperData = new ReportCompositeElement();
            noProperData.addReportElement(new ReportStringElement(stringTable[7]));
            return new ReportCompositeElement[]{noProperData};
        }
    }

    /**
     * Labels are read by index from every report builder; the static block fills all 25 entries
     * once, and the final field is never reassigned.
     */
    private static final String[] stringTable;
    static {
        String[] table = new String[25];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        table[7] = decode("");
        table[8] = decode("");
        table[9] = decode("");
        table[10] = decode("");
        table[11] = decode("");
        table[12] = decode("");
        table[13] = decode("");
        table[14] = decode("");
        table[15] = decode("");
        table[16] = decode("");
        table[17] = decode("");
        table[18] = decode("");
        table[19] = decode("");
        table[20] = decode("");
        table[21] = decode("");
        table[22] = decode("");
        table[23] = decode("");
        table[24] = decode("");
        stringTable = table;
    }

    // XORs each character with a key chosen by its position modulo 5
    private static String decode(String encoded) {
        // The key depends on position: index 7 gives 7 % 5 = 2 and uses 'y', while indexes 3 and 4
        // both use 'w'. Applying decode twice restores the input, since XOR with the same key
        // cancels out.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= ((i % 5) == 0) ? 'a'
                    : ((i % 5) == 1) ? 'g'
                    : ((i % 5) == 2) ? 'y'
                    : ((i % 5) == 3) ? 'w'
                    : 'w';
        }
        // intern returns the JVM's canonical instance for strings with equal contents.
        return new String(chars).intern();
    }
}
