/*
 * Builds report elements that describe one sequence: a general information table, symbol-pair
 * count and frequency tables over the sequence alphabet, a feature count table per type and an
 * atom composition table. The constructor captures the sequence, a number formatter for the
 * default locale and an ambiguity flag, and every builder method shares them. Labels come from a
 * static string table that is filled when the class loads. Subclasses supply the element list, and
 * createReport wraps it in a SimpleReport.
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
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.report.Report;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class AbstractIndividualSequenceStatisticsReportCalculator extends AbstractReportCalculator {

	protected final WorkbenchManager manager;
	protected final Sequence seq;
	/**
	 * getAtomCompositionReportElement changes this formatter's fraction-digit settings and leaves
	 * them changed, so later formatting elsewhere, including getDiCharFreqTable and the weight
	 * helpers in getSeqInfo, sees those settings.
	 */
	protected final NumberFormat nf;
	/**
	 * Computed once per calculator; it decides whether a note is placed before the atom
	 * composition table.
	 */
	protected final boolean hasAmbiguitySymbols;

	/**
	 * The builder methods read labels from this table by index; index 4 is the placeholder for any
	 * missing sequence property.
	 */
	private static final String[] stringTable = new String[18];
	static {
		// Entries are stored XOR-encoded and decoded once when the class is loaded.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
		};
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				// The key cycles with period five over the character position, so position 7 uses
				// the same key as position 2.
				switch (pos % 5) {
					case 0:
						key = 53;
						break;
					case 1:
						key = 2;
						break;
					case 2:
						key = 92;
						break;
					case 3:
						key = 113;
						break;
					default:
						key = 57;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			stringTable[index] = new String(chars).intern();
		}
	}

	public AbstractIndividualSequenceStatisticsReportCalculator(WorkbenchManager manager, Sequence seq) throws InterruptedException {
		
		this.manager = manager;
		this.seq = seq;
        this.nf = NumberFormat.getInstance( Locale.getDefault() );

		this.hasAmbiguitySymbols = SequenceTools.hasAmbiguities(seq);

	}


	@Override
	protected final Report createReport(List<ReportElement> list) throws InterruptedException {
		return new SimpleReport(list, stringTable[12]);
	}

	/**
	 * Builds a square table with one row and one column per alphabet symbol, where cell (row i,
	 * column k) holds values[i][k-1] from getDiCharacterFreq, formatted with nf.
	 */
	protected final ReportElement getDiCharFreqTable() {
		int i=0, k=0;


		Alphabet alphabet = seq.getAlphabet();
		// For a 4-symbol alphabet the header has 5 entries: a fixed corner label, then symbols 0
		// to 3.
		String[] header = new String[alphabet.size()+1]; header[i++] = stringTable[13];
		for (i = 1; i < header.length; i++) {
			header[i] = alphabet.getSymbol((byte) (i-1)).getShortName();
		}

			double[][] values = SequenceTools.getDiCharacterFreq(seq);

			// Rows leave out the corner label, so with 4 symbols the content is 4 by 5 and row i
			// is labelled header[i+1].
			String[][] content = new String[header.length-1][header.length];

			for (i = 0; i < content.length; i++) {
				content[i][0] = header[i+1];
				for (k = 1; k < content[i].length; k++) {
					content[i][k] = nf.format(values[i][k-1]);
				}
			}

			ClcReportTableModel tableModel = new ClcReportTableModel(header, content);
			ReportTableElement table = new ReportTableElement(tableModel);

			return table;

	}


	/**
	 * Same layout as getDiCharFreqTable, but with raw integer counts from getDiCharacterCounts,
	 * printed without locale formatting.
	 */
	protected final ReportElement getDiCharTable() {
		int i=0, k=0;

		Alphabet alphabet = seq.getAlphabet();
		String[] header = new String[alphabet.size()+1]; header[i++] = stringTable[13];
		for (i = 1; i < header.length; i++) {
			header[i] = alphabet.getSymbol((byte) (i-1)).getShortName();
		}


			int[][] values = SequenceTools.getDiCharacterCounts(seq);

			String[][] content = new String[header.length-1][header.length];

			for (i = 0; i < content.length; i++) {
				content[i][0] = header[i+1];
				for (k = 1; k < content[i].length; k++) {
					content[i][k] = Integer.toString(values[i][k-1]);
				}
			}

			ClcReportTableModel tableModel = new ClcReportTableModel(header, content);
			ReportTableElement table = new ReportTableElement(tableModel);

		return table;

	}

	/**
	 * A sequence with no features yields a text element instead of a table; otherwise there is one
	 * row per feature type, holding the type and its count.
	 */
	protected final ReportElement getFeatureList() {


		String[] header;
		if (seq.getFeatureCount() == 0) {
			return new ReportStringElement(stringTable[0]);
		} else {
			header = new String[2];
			header[0] = stringTable[2];
			header[1] = stringTable[1];
		}
		List<String> list = new ArrayList<String>( seq.getFeatureTypes());
		// Sorting fixes the row order to the strings' natural order, whatever the iteration order
		// of the type collection.
		Collections.sort(list);
		String content[][] = new String[list.size()][header.length];
		for (int i = 0; i < content.length; i++) {
			String type = list.get(i);
			content[i][0] = type;
			content[i][1] = Integer.toString(seq.getFeatureCount(type));
		}
		ClcReportTableModel tm = new ClcReportTableModel(header, content);

		ReportTableElement table = new ReportTableElement(tm);

		return table;
	}

	protected final MapOfCounts<String> getAtomComposition() {
		return SequenceTools.getSingleStrandedAtomComposition(seq);
	}

	/**
	 * Turns a symbol-to-count map into rows of element name with symbol, count and fraction of all
	 * atoms, ordered by Atom's natural ordering.
	 */
	protected final ReportElement getAtomCompositionReportElement(MapOfCounts<String> composition) {

		String[] header = {
				stringTable[14],
				stringTable[1],
				stringTable[17],
		};


		List<Atom> atoms = new ArrayList<Atom>(composition.asMap().size());

		// Summed as a double so that count / total is a floating-point division: counts C=5 and
		// H=3 give a total of 8 and a C fraction of 0.625.
		double total = 0;
		for (Iterator<String> iter = composition.asMap().keySet().iterator(); iter.hasNext(); ) {
			String symbol = iter.next();
			Atom atom = PeriodicTable.getElement(symbol);
			atoms.add(atom);
			total += composition.get(symbol);
		}
		Collections.sort(atoms);
		String[][] content = new String[atoms.size()][header.length];
		for (int i = 0; i < content.length; i++) {
			Atom a = atoms.get(i);
			int count = composition.get(a.getSymbol());
			content[i][0] = a.getName() + stringTable[16] + a.getSymbol() + "";
			// Counts print with no fraction digits, then the formatter switches to exactly three
			// for the fraction column, and these settings stay on the shared nf.
			nf.setParseIntegerOnly(true);
			nf.setMaximumFractionDigits(0);
			content[i][1] = nf.format(count);
			nf.setParseIntegerOnly(false);
			nf.setMaximumFractionDigits(3);
			nf.setMinimumFractionDigits(3);
			content[i][2] = nf.format(count / total);
		}

		ClcReportTableModel tm = new ClcReportTableModel(header, content);
		// When ambiguity symbols are present, the note and the table are wrapped together in a
		// composite element.
		if (hasAmbiguitySymbols) {
			final ReportCompositeElement composite = new ReportCompositeElement();
			composite.addReportElement(new ReportStringElement(stringTable[15]));
			composite.addReportElement(new ReportTableElement(tm));
			return composite;
		} else {
			return new ReportTableElement(tm);
		}
	}

	/**
	 * Produces an eight-row, two-column key/value table with blank column headers, each row
	 * pairing a label with one sequence property.
	 */
	protected ReportTableElement getSeqInfo() {
		String[] title = new String[8];
		String[] header = {"", ""};
		title[0] = stringTable[5];
		title[1] = stringTable[10];
		title[2] = stringTable[11];
		title[3] = stringTable[9];
		title[4] = stringTable[6];
		title[5] = stringTable[7];
		title[6] = stringTable[8];
		title[7] = stringTable[3];

		String[] info = new String[title.length];

		info[0] = seq.getAlphabet().getType();
		info[1] = seq.getSizeDescription();

		// Latin name, name, description and modification date each fall back to the same
		// placeholder label when null.
		if (seq.getLatinName() == null) {
			info[2] = stringTable[4];
		} else {
			info[2] = seq.getLatinName();
		}
		if (seq.getName() == null) {
			info[3] = stringTable[4];
		} else {
			info[3] = seq.getName();
		}
		if (seq.getDescription() == null) {
			info[4] = stringTable[4];
		} else {
			info[4] = seq.getDescription();
		}
		if (seq.getModificationDate() == null) {
			info[5] = stringTable[4];
		} else {
			info[5] = seq.getModificationDate();
		}


		// Both weight strings are delegated to SequenceStatisticsReportCalculatorTools, whose two
		// helpers take nf and seq in opposite argument order.
		info[6] = SequenceStatisticsReportCalculatorTools.getSingleStrandedWeightString(nf, seq);
		info[7] = SequenceStatisticsReportCalculatorTools.getDoubleStrandedWeightString(seq, nf);

		String content[][] = new String[title.length][header.length];
		for (int i = 0; i < content.length; i++) {
			content[i][0] = title[i];
			content[i][1] = info[i];
		}

		ClcReportTableModel tm = new ClcReportTableModel(header, content);
		return new ReportTableElement(tm);
	}
}
