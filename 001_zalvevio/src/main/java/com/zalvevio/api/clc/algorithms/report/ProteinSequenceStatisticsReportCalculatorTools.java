package com.zalvevio.api.clc.algorithms.report;

import com.zalvevio.api.clc.algorithms.sequence.FreeSequenceTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;

import java.text.NumberFormat;
import java.util.Map;

/**
 * Values of the protein statistics reports.
 */
public class ProteinSequenceStatisticsReportCalculatorTools {

	private ProteinSequenceStatisticsReportCalculatorTools() {
	}

	/**
	 * @return the numbers of negatively charged residues (D, E), positively
	 *         charged residues (K, R) and all charged residues, in this order
	 */
	public static double[] getCharged(ProteinSequence seq) {
		// Residues missing from the sequence are absent from the map, and count() reads them as 0.
		final Map<Character, Integer> counts = FreeSequenceTools.getResidueCounts(seq);
		final double negative = count(counts, 'D') + count(counts, 'E');
		final double positive = count(counts, 'K') + count(counts, 'R');
		return new double[] { negative, positive, negative + positive };
	}

	/**
	 * @return the isoelectric point, with two decimals
	 */
	public static String getSimpleIsoElectric(NumberFormat nf, ProteinSequence seq) {
		// The caller's format is changed too: it is left set to exactly two fraction digits.
		nf.setParseIntegerOnly(false);
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		return nf.format(FreeSequenceTools.getIsoelectric(seq));
	}

	/**
	 * The aliphatic index (Ikai 1980): the relative volume of the aliphatic
	 * side chains, a + 2.9 b + 3.9 (c + d) with a, b, c and d the mole
	 * percents of alanine, valine, isoleucine and leucine.
	 * 
	 * @return the aliphatic index, with two decimals
	 */
	public static String getSimpleAliphaticIndexComposition(NumberFormat nf, ProteinSequence seq) {
		// The caller's format is changed too: it is left set to exactly two fraction digits.
		nf.setParseIntegerOnly(false);
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		return nf.format(getAliphaticIndex(seq));
	}

	static double getAliphaticIndex(ProteinSequence seq) {
		final int length = seq.getLength();
		// An empty sequence has no mole percents; 0 is returned rather than dividing by zero.
		if (length == 0) {
			return 0;
		}
		final Map<Character, Integer> counts = FreeSequenceTools.getResidueCounts(seq);
		final double a = 100.0 * count(counts, 'A') / length;
		final double v = 100.0 * count(counts, 'V') / length;
		final double il = 100.0 * (count(counts, 'I') + count(counts, 'L')) / length;
		return a + 2.9 * v + 3.9 * il;
	}

	/**
	 * A residue absent from the counts occurs 0 times.
	 */
	private static int count(Map<Character, Integer> counts, char residue) {
		final Integer n = counts.get(residue);
		return n == null ? 0 : n.intValue();
	}
}
