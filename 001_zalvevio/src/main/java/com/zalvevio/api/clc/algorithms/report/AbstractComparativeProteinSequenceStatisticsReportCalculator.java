/*
 * Builds the tables and the histogram plot for a report that compares several protein sequences
 * side by side. Each table puts row labels in column 0 and one column per entry of the inherited
 * seqArray, in array order, and each table is wrapped in a ReportTableElement. Every method
 * reconfigures the inherited shared NumberFormat nf before formatting, and settings one method
 * does not reset carry over from the last method called. All user-visible texts come from the
 * labels table, built once at class load. The background-distribution settings add an extra column
 * and plot series only when enabled.
 */
package com.zalvevio.api.clc.algorithms.report;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.DistributionCalculator;
import com.zalvevio.api.clc.datatypes.graph.AssociativeDataSeries;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlot;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlotImpl;
import com.zalvevio.api.clc.datatypes.report.ClcReportTableModel;
import com.zalvevio.api.clc.datatypes.report.ReportGraphicsElement;
import com.zalvevio.api.clc.datatypes.report.ReportTableElement;
import com.zalvevio.api.clc.util.bioinformatics.ProteinStatisticTools;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.bioinformatics.chemistry.HalfLife;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.Symbol;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.List;

/**
 * Abstract class as parent of Comparative report calculator classes
 * Contains comparative report generation methods
 */
public abstract class AbstractComparativeProteinSequenceStatisticsReportCalculator extends AbstractComparativeSequenceStatisticsReportCalculator {

    /**
     * When true, getDistributionFreq appends a last column, getBackgroundDist records the setting
     * in the history, and a background series is added to the plot.
     */
    private final boolean useBackgroundDist;
    /**
     * Name of the background distribution: it is passed to
     * AminoAcidBackgroundDistributions.getDistribution and used as a column header and series
     * name.
     */
    private final String backgroundDist;

    // Encoded report texts, decoded once at class load
    private static final String[] labels;

    static {
        // The array length fixes the size of labels; the methods below index it from 0 to 44, so
        // any new text must keep existing indices in place.
        String[] encoded = new String[]{
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", ""
        };
        // Each label keeps the index of its encoded source, so references such as labels[28] stay
        // stable.
        labels = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            labels[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each character with a repeating five-value key.
     */
    private static String decode(String text) {
        // toCharArray works on a copy, so the argument string is unchanged. XOR is its own
        // inverse, so applying the same key sequence twice returns the input.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles every five characters by position, e.g. the character at position 7
            // uses 7 % 5 = 2, key 85, and position 10 starts the cycle again with 76.
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal labels share one String instance.
        return new String(chars).intern();
    }

    /**
     * Constructor for abstract class with shared fields
     * @param manager
     * @param seq_list
     * @param useBackgroundDist
     * @param backgroundDist
     * @throws InterruptedException
     */
    public AbstractComparativeProteinSequenceStatisticsReportCalculator(WorkbenchManager manager, List<Sequence> seq_list, boolean useBackgroundDist, String backgroundDist) throws InterruptedException {
        super(manager,seq_list);
        this.useBackgroundDist = useBackgroundDist;
        this.backgroundDist = backgroundDist;
    }

    /**
     * Coefficients at even indices are formatted as whole numbers and those at odd indices with up
     * to three decimals, into four fixed rows. The result of getExtinctionCoeff must therefore
     * have at most four entries, or the row index runs past data. For a four-value result, the
     * first loop fills rows 0 and 2 and the second fills rows 1 and 3.
     */
    protected final ReportTableElement getExtinctionCoeff(){
        nf.setMaximumFractionDigits(3);
        nf.setParseIntegerOnly(false);
        String[] colNames = new String[seqArray.length+1];
        colNames[0] = labels[28];
        // Placeholders are aligned by row, so even rows and odd rows each get their own
        // placeholder text.
        String[] nullStrings = new String[]{labels[31], labels[30], labels[31], labels[30]};
        String[] rowNames = new String[]{labels[33],labels[29],labels[32],labels[34]};
        String[][] data = new String[rowNames.length][colNames.length];
        for (int i = 0; i < data.length; i++) {data[i][0] = rowNames[i];}
        
        for (int i=0;i<seqArray.length;i++)
        {
            colNames[i+1] = seqArray[i].getName();
            double[] coeffs = ProteinStatisticTools.getExtinctionCoeff((ProteinSequence)seqArray[i]);
              for (int j=0;j<coeffs.length;j=j+2) {
                  // The test uses coeffs[0] for every j, so a sequence's column is either all
                  // numbers or all placeholders, never mixed.
                  if (coeffs[0]>0) {
                      // Precision is reset on every pass because the two loops need different
                      // settings on the same shared formatter.
                      nf.setMaximumFractionDigits(0);
                      data[j][i+1] = nf.format(coeffs[j]);
                  } else {
                      data[j][i+1] = nullStrings[j];
                  }
              }
              for (int j=1;j<coeffs.length;j=j+2) {
                  if (coeffs[0]>0) {
                      nf.setMaximumFractionDigits(3);
                      data[j][i+1] = nf.format(coeffs[j]);
                  } else {
                      data[j][i+1] = nullStrings[j];
                  }
              }
        }
        

        ClcReportTableModel mod = new ClcReportTableModel(colNames, data);
        return new ReportTableElement(mod, true);
    }

    /**
     * Reports values for the residue at position 0 only, using the first sequence's alphabet for
     * every column. Each sequence must therefore have at least one residue. Rows are the residue's
     * long name followed by the mammalian, yeast and coli half-life values.
     */
    protected final ReportTableElement getHalfLife() {

        Alphabet alphabet = seqArray[0].getAlphabet();
        String[] colNames = new String[seqArray.length+1];
        colNames[0] = labels[13];
        String[] rowNames = new String[]{labels[43],labels[41],labels[40],labels[42]};
        String[][] data = new String[rowNames.length][colNames.length];
        for (int i = 0; i < data.length; i++) {data[i][0] = rowNames[i];}
        for (int i = 0; i < seqArray.length; i++) {            
            HalfLife halflife;
            byte index = seqArray[i].getResidueIndexAt(0);
            // A residue outside the alphabet (e.g. a gap) has no annotation to look up
            if (index >= alphabet.size()) {
                // The same placeholder text fills all three half-life rows for this residue.
                halflife = new HalfLife(labels[38], labels[38], labels[38]);
            } else {
                // Synonyms are followed, so a residue with no direct annotation can take the value
                // of the symbol it is a synonym of.
                halflife = (HalfLife)AlphabetTools.getResidueAnnotationFollowSynonyms(alphabet,
                                                         (ArrayAnnotationData)alphabet.getAnnotation(labels[39]),
                                                         labels[44], index);
            }
            data[0][i+1] = alphabet.getSymbol(index).getLongName();
            data[1][i+1] = halflife.getMammalianValue();
            data[2][i+1] = halflife.getYeastValue();
            data[3][i+1] = halflife.getColiValue();
            colNames[i+1] = seqArray[i].getName();
        }        
        ClcReportTableModel mod = new ClcReportTableModel(colNames, data);
        return new ReportTableElement(mod, true);
    }

    /**
     * Charged-residue counts are formatted as whole numbers, one row per entry of getCharged,
     * which must have at most three entries. Row labels are written inside the sequence loop, so
     * with no sequences column 0 stays null.
     */
    protected final ReportTableElement getChargedCount() {
       
        nf.setParseIntegerOnly(true); nf.setMaximumFractionDigits(0);
        String[] colNames = new String[seqArray.length+1];
        colNames[0] = labels[22];
        String[] rowNames = new String[]{labels[21],labels[19],labels[20]};
        String[][] data = new String[rowNames.length][colNames.length];
        for (int i=0;i<seqArray.length;i++)
        {
            colNames[i+1] = seqArray[i].getName();
            double[] charged = ProteinSequenceStatisticsReportCalculatorTools.getCharged((ProteinSequence)seqArray[i]);
            for (int j=0;j<charged.length;j++){
            data[j][0] = rowNames[j];
            data[j][i+1] = nf.format(charged[j]);
            }
        }
        ClcReportTableModel mod = new ClcReportTableModel(colNames, data);
        return new ReportTableElement(mod, true);
    }

    /**
     * Each count is divided by the sequence length and shown with exactly three decimals, e.g. 12
     * charged residues in 300 gives 0.040. A zero-length sequence divides by zero in double
     * arithmetic, which yields NaN or infinity rather than an exception.
     */
    protected final ReportTableElement getChargedFreq() {

        nf.setMaximumFractionDigits(3); nf.setMinimumFractionDigits(3);
        String[] colNames = new String[seqArray.length+1];
        colNames[0]= labels[22];
        String[] rowNames = new String[]{labels[21],labels[19],labels[20]};
        String[][] data = new String[rowNames.length][colNames.length];
        for (int i=0;i<seqArray.length;i++)
        {
            colNames[i+1] = seqArray[i].getName();
            double[] charged = ProteinSequenceStatisticsReportCalculatorTools.getCharged((ProteinSequence)seqArray[i]);
            for (int j=0;j<charged.length;j++){
            data[j][0] = rowNames[j];
            data[j][i+1] = nf.format(charged[j]/seqArray[i].getLength());
            }
        }
        ClcReportTableModel mod = new ClcReportTableModel(colNames, data);
        return new ReportTableElement(mod, true);
    }


    /**
     * Fills a nine-row column for each sequence. The out array must follow the same order as
     * rowNames, because the loop at the end copies it row by row. Missing text fields show
     * labels[12] instead of null.
     */
    @Override
    protected final ReportTableElement getSeqInfo() {
        
        String[] rowNames = new String[]{labels[8],labels[9],labels[17],labels[18],labels[10],labels[16],labels[11],labels[15],labels[14]};
        String[] colNames= new String[seqArray.length+1];
        colNames[0] = labels[13];
        String[][] data = new String[rowNames.length][colNames.length];
        for (int i = 0; i < data.length; i++) {
            data[i][0] = rowNames[i];
        }
        for (int i = 0; i < seqArray.length; i++) {
            ProteinSequence currSeq1 = (ProteinSequence)seqArray[i];
            colNames[i+1] = currSeq1.getName();
            String[] out = new String[rowNames.length];
            out[0] = currSeq1.getAlphabet().getType();
            out[1] = currSeq1.getSizeDescription();
            if (currSeq1.getLatinName() != null) {
                out[2] = currSeq1.getLatinName();
            } else {
                out[2] = labels[12];
            }
            if (currSeq1.getName() != null) {
                out[3] = currSeq1.getName();
            } else {
                out[3] = labels[12];
            }
            if (currSeq1.getDescription() != null) {
                out[4] = currSeq1.getDescription();
            } else {
                out[4] = labels[12];
            }
            if (currSeq1.getModificationDate() != null) {
                out[5] = currSeq1.getModificationDate();
            } else {
                out[5] = labels[12];
            }
            // The three numeric rows come from helper tools that receive the shared formatter in
            // whatever state earlier calls left it.
            out[6] = SequenceStatisticsReportCalculatorTools.getSingleStrandedWeightString(nf, currSeq1);
            out[7] = ProteinSequenceStatisticsReportCalculatorTools.getSimpleIsoElectric(nf, currSeq1);
            out[8] = ProteinSequenceStatisticsReportCalculatorTools.getSimpleAliphaticIndexComposition(nf,currSeq1);
            for (int j = 0; j < data.length; j++) {
                data[j][i+1] = out[j];
            }
        } 
        ClcReportTableModel mod = new ClcReportTableModel(colNames, data);
        return new ReportTableElement(mod, true);
    }

    /**
     * Polarity counts come from SequenceTools.getPolarityCount and are formatted as whole numbers.
     * The result must have at most three entries to fit the rows. The middle row label differs
     * from the one getHydroFreq uses.
     */
    protected final ReportTableElement getHydroCount() {

        String[] colNames = new String[seqArray.length+1];
        colNames[0] = labels[27];
        String[] rowNames = new String[]{labels[25],labels[37],labels[20]};
        String[][] data = new String[rowNames.length][colNames.length];
        for (int i = 0; i < data.length; i++) {
            data[i][0] = rowNames[i];
        }
        double[] counts;
        for (int i=0; i<seqArray.length; i++) {
            colNames[i+1] = seqArray[i].getName();
            counts = SequenceTools.getPolarityCount(seqArray[i]);
            for (int j=0; j<counts.length; j++) {
                nf.setParseIntegerOnly(true); nf.setMaximumFractionDigits(0);
                data[j][i+1] = nf.format(counts[j]);
            }
        }        
        ClcReportTableModel mod = new ClcReportTableModel(colNames, data);
        return new ReportTableElement(mod, true);
    }


    /**
     * Like getHydroCount, but each count is divided by the sequence length. Minimum fraction
     * digits are 0 here, so 0.5 prints as 0.5, while getChargedFreq would print 0.500.
     */
    protected final ReportTableElement getHydroFreq() {

        String[] colNames = new String[seqArray.length+1];
        colNames[0] = labels[27];
        String[] rowNames = new String[]{labels[25],labels[26],labels[20]};
        String[][] data = new String[rowNames.length][colNames.length];
        for (int i = 0; i < data.length; i++) {
            data[i][0] = rowNames[i];
        }
        double[] counts;
        for (int i = 0; i < seqArray.length; i++) {
            colNames[i+1] = seqArray[i].getName();
            counts = SequenceTools.getPolarityCount(seqArray[i]);
            for (int j=0; j<counts.length; j++) {
                nf.setParseIntegerOnly(false); nf.setMaximumFractionDigits(3); nf.setMinimumFractionDigits(0);
                data[j][i+1] = nf.format(counts[j]/seqArray[i].getLength());
            }
        }
        ClcReportTableModel mod = new ClcReportTableModel(colNames, data);
        return new ReportTableElement(mod, true);
    }

    /**
     * Rows are the symbols of the first sequence's alphabet, including ambiguous symbols only when
     * hasAmbiguitySymbols is set. counts[j] is assumed to belong to symbol index j. Row labels are
     * the long name, labels[23] and the character name.
     */
    protected final ReportTableElement getDistributionTable() {

        String[] colNames = new String[seqArray.length+1];
        colNames[0] = labels[24];
        Alphabet alphabet = seqArray[0].getAlphabet();
        Symbol[] symbols;
        if (hasAmbiguitySymbols)
            symbols = new Symbol[alphabet.sizeWithAmbiguous()];
        else 
            symbols = new Symbol[alphabet.size()];
        // The byte counter only covers indices up to 127, which bounds the alphabet sizes this
        // loop handles.
        for (byte i=0; i<symbols.length; i++) {
            symbols[i] = alphabet.getSymbol(i);
        }
        String[][] data = new String[symbols.length][colNames.length];      
        nf.setParseIntegerOnly(true); nf.setMaximumFractionDigits(0);
        
        DistributionCalculator calcer = new DistributionCalculator(alphabet);
        for (int i=0;i<seqArray.length;i++) {
            // One calculator is reused, so it is cleared before each sequence; otherwise counts
            // would build up across columns.
            calcer.clearCounts();
            calcer.addSymbols(seqArray[i]);
            // Synonyms are resolved before counts are read, as in every distribution method here.
            calcer.synonimize();
            colNames[i+1] = seqArray[i].getName();
            double[] counts = calcer.getCounts();
            for (int j=0; j<symbols.length; j++) {
                data[j][i+1] = nf.format(counts[j]);
            }
        }
        for (int j=0; j<symbols.length; j++) {
            data[j][0] = symbols[j].getLongName() + labels[23] + symbols[j].getCharName()+"";
        }
        ClcReportTableModel mod = new ClcReportTableModel(colNames, data);
        return new ReportTableElement(mod, true);
    }

    /**
     * Same rows as getDistributionTable, but each count is divided by the sequence length with
     * three fixed decimals, e.g. 7 of 140 residues gives 0.050. When background is enabled, the
     * last column, headed by backgroundDist, holds the background values.
     */
    protected final ReportTableElement getDistributionFreq() {
        String[] colNames;
        if (useBackgroundDist)
            colNames = new String[seqArray.length+2];
        else
            colNames = new String[seqArray.length+1];
        colNames[0] = labels[24];
        Alphabet alphabet = seqArray[0].getAlphabet();
        Symbol[] symbols;
        if (hasAmbiguitySymbols)
            symbols = new Symbol[alphabet.sizeWithAmbiguous()];
        else
            symbols = new Symbol[alphabet.size()];

        for (byte i=0; i<symbols.length; i++) {
            symbols[i] = alphabet.getSymbol(i);
        }
        if (useBackgroundDist) {               
            colNames[colNames.length - 1] = backgroundDist;
        }
        String[][] data = new String[symbols.length][colNames.length];
        
        nf.setParseIntegerOnly(false); nf.setMaximumFractionDigits(3); nf.setMinimumFractionDigits(3);
        DistributionCalculator calcer = new DistributionCalculator(alphabet);
        for (int i=0;i<seqArray.length;i++) {
            calcer.clearCounts();
            calcer.addSymbols(seqArray[i]);
            calcer.synonimize();
            colNames[i+1] = seqArray[i].getName();
            double[] counts = calcer.getCounts();
            for (int j=0; j<symbols.length; j++) {
                data[j][i+1] = nf.format(counts[j]/seqArray[i].getLength());
            }
        }
        // The lookup happens whatever the flag says; the values are read only when
        // useBackgroundDist is true.
        double[] backgroundDistValues = AminoAcidBackgroundDistributions.getDistribution(backgroundDist);
        for (int j=0; j<symbols.length; j++) {
            data[j][0] = symbols[j].getLongName() + labels[23] + symbols[j].getCharName()+"";
            if (useBackgroundDist)
            {
                // Without ambiguity symbols, the background array must have an entry for every
                // symbol. With them, symbols past its end show 0.
                if (!hasAmbiguitySymbols)
                {
                    // Background values are percentages and are divided by 100 to match the
                    // fractions above, e.g. 5.0 becomes 0.050.
                    data[j][colNames.length-1] = nf.format(backgroundDistValues[j]/100.0);
                }
                else if (j>= backgroundDistValues.length)
                    data[j][colNames.length-1] = nf.format(0/100.0);
                else
                    data[j][colNames.length-1] = nf.format(backgroundDistValues[j]/100.0);

            }
        }
        ClcReportTableModel mod = new ClcReportTableModel(colNames, data);
        return new ReportTableElement(mod, true);
    }

    /**
     * Builds one histogram with a series per sequence, followed by the background series if
     * enabled. It attaches a history entry naming the referred sequences and parameters. The plot
     * name joins the first sequence's name with the count of the others, e.g. 4 sequences gives
     * that name with 3.
     */
    protected final ReportGraphicsElement getBackgroundDist() {

        HistoryEntry history = new HistoryEntry(labels[3], manager);
        // Add reference objects
        String obString = "";
        // The flag keeps the separator labels[0] off the front: names A, B, C give A, separator,
        // B, separator, C.
        boolean firstOb = true;
        for (Sequence s : seqArray) {
            if (!firstOb)
                obString += labels[0];
            firstOb = false;
            obString += s.getName();
        }
        history.addReferredObjects(seqArray);
        history.addParameterEntry(labels[4], obString);
        if (useBackgroundDist) {
            history.addParameterEntry(labels[6], backgroundDist);
        }
        FunctionPlotImpl plot = new FunctionPlotImpl(labels[2]);
        // All changes up to endNoUndoBlock, including the history, are grouped into one block that
        // leaves no undo steps.
        plot.startNoUndoBlock();
        plot.setName(labels[7] + seqArray[0].getName() + labels[1] + (seqArray.length-1) + labels[5]);
        for (int i=0; i<seqArray.length; i++) {
            addDistributionData(plot, (ProteinSequence)seqArray[i]);
        }
        if (useBackgroundDist) {
            addBackgroundDistribution(seqArray[0].getAlphabet(), plot);
        }
        plot.setHistogram(true);
        plot.addHistory(history);
        plot.endNoUndoBlock();
        return new ReportGraphicsElement(plot);

    }

    /**
     * Add a background distribution as a data to a FunctionPlot object
     * @param alphabet    the Alphabet for this sequence
     * @param plot        the FunctionPlotImpl object to add the distribution to
     */
    protected final void addBackgroundDistribution(Alphabet alphabet, FunctionPlotImpl plot) {
        String name = backgroundDist;

        // Get a list short names from the alphabet
        String[] categories = new String[alphabet.size()];
        for (byte i=0; i<alphabet.size(); i++)
            categories[i] = alphabet.getSymbol(i).getShortName();
        double[] xValues = AminoAcidBackgroundDistributions.getDistribution(backgroundDist);
        String xAxName = labels[36];
        String yAxName = labels[35];

        AssociativeDataSeries data = new AssociativeDataSeries(name, xAxName, yAxName, 0.0, 1.0, xValues, categories, null);
        plot.addData(data);
    }

    /**
     * Add a distribution as data to a FunctionPlot object
     * @param plot      the FunctionPlot object to add the distribution to
     * @param seq       the protein sequence for which to find the symbol distribution
     */
    protected final void addDistributionData(FunctionPlot plot, ProteinSequence seq) {

        String name = seq.getName();
        Alphabet alphabet = seq.getAlphabet();
        // Get a list short names from the alphabet
        String[] categories;
        double[] xValues;

        // A fresh calculator is made for each call, so no clearing is needed.
        DistributionCalculator tCalc = new DistributionCalculator(seq.getAlphabet());
        tCalc.addSymbols(seq);
        tCalc.synonimize();
        double[] xValues2 = tCalc.getCounts();

        if (hasAmbiguitySymbols)
        {
            categories = new String[alphabet.sizeWithAmbiguous()];
            xValues = new double[alphabet.sizeWithAmbiguous()];
        } else {
            categories = new String[alphabet.size()];
            xValues = new double[alphabet.size()];
        }

        for (byte i=0; i<categories.length; i++) {
            categories[i] = alphabet.getSymbol(i).getShortName();
            // Counts become percentages of the sequence length, e.g. 14 residues of 200 gives 7.0.
            // xValues2 is indexed by symbol index, as in the tables.
            xValues[i] = 100.0 * xValues2[i] / seq.getLength();
        }

        String xAxName = labels[36];
        String yAxName = labels[35];
        AssociativeDataSeries data = new AssociativeDataSeries(name, xAxName, yAxName, 0.0, 1.0, xValues, categories, null);
        plot.addData(data);
    }

}
