/*
 * Builds the pieces of a statistics report for one nucleotide sequence: a symbol count and
 * frequency table with two summed rows, a histogram plot of symbol percentages, a one-row melting
 * temperature table, and codon count tables built from CDS features. Every method reads the
 * inherited seq and builds its own DistributionCalculator or codon counts, so the methods can be
 * called in any order. getDistPlot fills its plot through addDistributionData. All labels come
 * from a static array that is decoded once when the class loads.
 */
package com.zalvevio.api.clc.algorithms.report;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.DistributionCalculator;
import com.zalvevio.api.clc.algorithms.translation.CodonFrequencyTableTools;
import com.zalvevio.api.clc.datatypes.graph.AssociativeDataSeries;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlot;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlotImpl;
import com.zalvevio.api.clc.datatypes.report.ClcReportTableModel;
import com.zalvevio.api.clc.datatypes.report.ReportCompositeElement;
import com.zalvevio.api.clc.datatypes.report.ReportGraphicsElement;
import com.zalvevio.api.clc.datatypes.report.ReportStringElement;
import com.zalvevio.api.clc.datatypes.report.ReportTableElement;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.Symbol;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.workbench.WorkbenchManager;

public abstract class AbstractIndividualNucleotideSequenceStatisticsReportCalculator extends AbstractIndividualSequenceStatisticsReportCalculator {

	// Report texts, stored XOR-encoded and decoded once on class load
	private static final String[] TEXTS;

	static {
		// The array has 29 entries, so indexes 0 to 28 are valid, and the methods below use each
		// one of them as a label.
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", ""};
		TEXTS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			TEXTS[i] = decode(encoded[i]);
	}

	/**
	 * XORs each character with one of five keys, picked by its position modulo 5, so position 7
	 * uses the key for index 2. Applying the same function again gives the input back. The result
	 * is interned so repeated labels share one instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 120;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public AbstractIndividualNucleotideSequenceStatisticsReportCalculator(WorkbenchManager manager, NucleotideSequence seq) throws InterruptedException {
		super(manager, seq);
	}

	/**
	 * There is one row per symbol, and it includes the ambiguity symbols only when
	 * hasAmbiguitySymbols is set. Two summary rows follow the symbol rows. The counts are read
	 * after addSymbols and synonimize have run, in that order.
	 */
	protected final ReportTableElement getDistributionTable() {
		Alphabet alpha = seq.getAlphabet();
		final int symbolCount = (hasAmbiguitySymbols) ?  alpha.sizeWithAmbiguous() : alpha.size();

		String[] names = new String[] {TEXTS[19], TEXTS[11], TEXTS[8]};
		Symbol[] symbols = new Symbol[symbolCount];
		for (int i = 0; i < symbols.length; i++)
			symbols[i] = alpha.getSymbol((byte) i);

		String[][] table = new String[symbols.length+2][names.length];
		DistributionCalculator calc = new DistributionCalculator(alpha);

		calc.addSymbols(seq);
		calc.synonimize();

		double[] counts = calc.getCounts();
		for (int i = 0; i < symbols.length; i++) {
			// The row label joins the symbol's long name, a separator label and the symbol's char
			// name.
			table[i][0] = symbols[i].getLongName() + TEXTS[16] + symbols[i].getCharName() + "";
			nf.setParseIntegerOnly(true);
			nf.setMaximumFractionDigits(0);
			table[i][1] = nf.format(counts[i]);
			nf.setParseIntegerOnly(false);
			nf.setMaximumFractionDigits(3);
			nf.setMinimumFractionDigits(3);
			// Frequency is count over sequence length, so 30 of 120 gives 0.250 with three
			// fraction digits.
			table[i][2] = nf.format(counts[i] / seq.getLength());
		}

		table[symbols.length][0] = TEXTS[18];
		// The label of the last summary row depends on a case-insensitive match of the sequence's
		// alphabet type.
		if (seq.getAlphabetType().equalsIgnoreCase(TEXTS[15]))
			table[symbols.length+1][0] = TEXTS[14];
		else
			table[symbols.length+1][0] = TEXTS[17];
		
		nf.setParseIntegerOnly(true);
		nf.setMaximumFractionDigits(0);
		// The summary rows add the counts at alphabet indexes 1 and 2, and at 0 and 3, so counts
		// must have at least four entries.
		table[symbols.length][1] = nf.format(counts[1] + counts[2]);
		table[symbols.length+1][1] = nf.format(counts[0] + counts[3]);

		nf.setParseIntegerOnly(false);
		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(3);

		table[symbols.length][2] = nf.format((counts[1] + counts[2]) / seq.getLength());
		table[symbols.length+1][2] = nf.format((counts[0] + counts[3]) / seq.getLength());

		ClcReportTableModel clcTable = new ClcReportTableModel(names, table);
		return new ReportTableElement(clcTable);
	}

	/**
	 * Records a history entry naming the sequence. It then makes a histogram plot inside a no-undo
	 * block, so adding the data and setting histogram mode are not separate undo steps.
	 */
	protected final ReportGraphicsElement getDistPlot() {
		HistoryEntry entry = new HistoryEntry(TEXTS[28], manager);
		ClcObject[] objects = new ClcObject[] {seq};
		String parameterString = "";
		// Object names are joined with a separator placed before every name but the first. With
		// only the sequence in the array, the string is just its name.
		for (int i = 0; i < objects.length; i++) {
			if (i != 0)
				parameterString += TEXTS[27];
			parameterString += objects[i].getName();
		}
		entry.addReferredObjects(objects);
		entry.addParameterEntry(TEXTS[26], parameterString);
		FunctionPlotImpl plot = new FunctionPlotImpl(seq.getName());
		plot.startNoUndoBlock();
		plot.setName(TEXTS[25] +  seq.getName());
		plot.addHistory(entry);
		addDistributionData(plot);
		plot.setHistogram(true);
		plot.endNoUndoBlock();
		return new ReportGraphicsElement(plot);
	}

	/**
	 * Gives one row of five melting temperatures, with two fraction digits. Each column calls
	 * getMeltingTempLongSeq with a second argument from 0.1 to 0.5, stepping by 0.1, and a third
	 * argument of 0.0.
	 */
	protected final ReportTableElement getMeltingTemp() {
		String[] names = new String[]{TEXTS[23], TEXTS[22], TEXTS[24], TEXTS[21], TEXTS[20]};
		String[][] table = new String[1][names.length];
		nf.setParseIntegerOnly(false);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		table[0][0] = nf.format(SequenceTools.getMeltingTempLongSeq((NucleotideSequence) seq, 0.1, 0.0));
		table[0][1] = nf.format(SequenceTools.getMeltingTempLongSeq((NucleotideSequence) seq, 0.2, 0.0));
		table[0][2] = nf.format(SequenceTools.getMeltingTempLongSeq((NucleotideSequence) seq, 0.3, 0.0));
		table[0][3] = nf.format(SequenceTools.getMeltingTempLongSeq((NucleotideSequence) seq, 0.4, 0.0));
		table[0][4] = nf.format(SequenceTools.getMeltingTempLongSeq((NucleotideSequence) seq, 0.5, 0.0));

		ClcReportTableModel clcTable = new ClcReportTableModel(names, table);
		return new ReportTableElement(clcTable);
	}

	/**
	 * Adds one series of percentages, 100 times count over length, so 25 of 200 gives 12.5. Only
	 * the first alpha.size() symbols get their own entries by short name.
	 */
	protected final void addDistributionData(FunctionPlot plot) {
		String name = seq.getName();
		String[] dataNames;
		Alphabet alpha = seq.getAlphabet();
		DistributionCalculator calc = new DistributionCalculator(seq.getAlphabet());
		calc.addSymbols(seq);
		calc.synonimize();
		double[] dataValues;
		double[] counts = calc.getCounts();

		// With ambiguity symbols present, one extra entry at index alpha.size() holds the
		// ambiguous share taken from getNumAmbiguous.
		if (hasAmbiguitySymbols) {
			dataNames = new String[alpha.size()+1];
			dataValues = new double[alpha.size()+1];
			dataNames[alpha.size()] = TEXTS[1];
			dataValues[alpha.size()] = 100 * calc.getNumAmbiguous() / seq.getLength();
		} else {
			dataNames = new String[alpha.size()];
			dataValues = new double[alpha.size()];
		}
		for (byte i = 0; i < alpha.size(); i++) {
			dataNames[i] = alpha.getSymbol(i).getShortName();
			dataValues[i] = 100d * counts[i] / seq.getLength();
		}
		plot.addData(new AssociativeDataSeries(name, TEXTS[2], TEXTS[0], 0.0, 1.0, dataValues, dataNames, null));
	}
	
	/**
	 * Counts codons inside CDS features with triplets indexed [first][second][third] base, each
	 * from 0 to 3. From these it builds a 64-row codon table and two 3-by-4 tables of base counts
	 * and frequencies per codon position.
	 */
	protected final ReportCompositeElement[] getCodonCounts() {
		String[] codonNames = new String[]{TEXTS[5], TEXTS[11], TEXTS[8]};
		String[] codonPosNames = new String[]{TEXTS[4], "", "", "", ""};
		String[] codonPosFreqNames = new String[]{TEXTS[4], "", "", "", ""};
		String[] codonPrefixes = new String[]{"", "", "", ""};
		String[][] codonTable = new String[64][codonNames.length];
		String[][] codonPosTable = new String[3][codonPosNames.length];
		String[][] codonPosFreqTable = new String[3][codonPosNames.length];
		nf.setParseIntegerOnly(false);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);

		int row = 0;
		int total = 0;
		int[][][] triplets = CodonFrequencyTableTools.countCodons((NucleotideSequence) seq, FeatureTypes.CDS);
		int[][] codonPos = new int[3][4];
		
		// Rows follow i, j, k nesting, so row = 16i + 4j + k. For example, triplets[1][2][3] lands
		// in row 27.
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				for (int k = 0; k < 4; k++) {
					codonTable[row][0] = codonPrefixes[i] + codonPrefixes[j] + codonPrefixes[k];
					codonTable[row][1] = Integer.toString(triplets[i][j][k]);
					row++;
					total += triplets[i][j][k];
					// Each codon adds its count once per position. A count of 5 at [1][2][3] adds
					// 5 to codonPos[0][1], codonPos[1][2] and codonPos[2][3].
					codonPos[0][i] += triplets[i][j][k];
					codonPos[1][j] += triplets[i][j][k];
					codonPos[2][k] += triplets[i][j][k];
				}

		// Frequencies need the final total, so they are filled in a second pass that walks the
		// same row order.
		row = 0;
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				for (int k = 0; k < 4; k++) {
					codonTable[row][2] = nf.format(triplets[i][j][k] / (double) total);
					row++;
				}			
		
		codonPosTable[0][0] = TEXTS[6];
		codonPosTable[1][0] = TEXTS[9];
		codonPosTable[2][0] = TEXTS[12];
		codonPosFreqTable[0][0] = TEXTS[6];
		codonPosFreqTable[1][0] = TEXTS[9];
		codonPosFreqTable[2][0] = TEXTS[12];
		for (int i = 0; i < codonPos.length; i++)
			for (int j = 0; j < codonPos[0].length; j++) {
				// Column j+1 holds base j because column 0 holds the position label.
				codonPosTable[i][j+1] = Integer.toString(codonPos[i][j]);
				codonPosFreqTable[i][j+1] = nf.format(codonPos[i][j] / (double) total);
			}

		ReportCompositeElement codonTableElement = new ReportCompositeElement();
		codonTableElement.setCaption(TEXTS[7]);
		codonTableElement.addReportElement(new ReportTableElement(new ClcReportTableModel(codonNames, codonTable)));
		ReportCompositeElement codonPosTableElement = new ReportCompositeElement();
		codonPosTableElement.setCaption(TEXTS[10]);
		codonPosTableElement.addReportElement(new ReportTableElement(new ClcReportTableModel(codonPosNames,codonPosTable)));
		ReportCompositeElement codonPosFreqTableElement = new ReportCompositeElement();
		codonPosFreqTableElement.setCaption(TEXTS[13]);
		codonPosFreqTableElement.addReportElement(new ReportTableElement(new ClcReportTableModel(codonPosFreqNames,codonPosFreqTable)));

		// The tables are always built, but they are returned only when some codon was counted.
		// With a total of 0, a single element holding a text label is returned in their place.
		if (total > 0)
			return new ReportCompositeElement[] {codonTableElement,codonPosTableElement,codonPosFreqTableElement};
		ReportCompositeElement noDataElement = new ReportCompositeElement();
		noDataElement.addReportElement(new ReportStringElement(TEXTS[3]));
		return new ReportCompositeElement[] {noDataElement};

	}

}
