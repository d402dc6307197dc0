package com.zalvevio.api.clc.algorithms.sequence;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.util.HashMap;
import java.util.Map;

/**
 * Sequence calculations of the free part of the workbench.
 */
public class FreeSequenceTools {

	/** pKa of the amino terminus. */
	private static final double PKA_N_TERMINUS = 8.6;
	/** pKa of the carboxyl terminus. */
	private static final double PKA_C_TERMINUS = 3.6;
	/** pKa of the side chains that are positive when protonated (K, R, H). */
	private static final Map<Character, Double> PKA_POSITIVE = new HashMap<Character, Double>();
	/** pKa of the side chains that are negative when deprotonated (D, E, C, Y). */
	private static final Map<Character, Double> PKA_NEGATIVE = new HashMap<Character, Double>();

	static {
		PKA_POSITIVE.put('K', 10.8);
		PKA_POSITIVE.put('R', 12.5);
		PKA_POSITIVE.put('H', 6.5);
		PKA_NEGATIVE.put('D', 3.9);
		PKA_NEGATIVE.put('E', 4.1);
		PKA_NEGATIVE.put('C', 8.5);
		PKA_NEGATIVE.put('Y', 10.1);
	}

	private FreeSequenceTools() {
	}

	/**
	 * The isoelectric point: the pH at which the net charge of the protein is
	 * zero, from the pKa values of its termini and charged side chains
	 * (Henderson-Hasselbalch), found by bisection between pH 0 and 14.
	 * 
	 * @return the isoelectric point, or 0 for an empty sequence
	 */
	public static double getIsoelectric(ProteinSequence sequence) {
		// An empty sequence has no charged groups; 0 stands in for the result.
		if (sequence.getLength() == 0) {
			return 0;
		}
		final Map<Character, Integer> counts = getResidueCounts(sequence);
		double low = 0;
		double high = 14;
		// The net charge falls as the pH rises, so a positive charge means the point lies above
		// pH. The interval of 14 halves each step and is below 0.0001 after 18 steps.
		while (high - low > 0.0001) {
			final double pH = (low + high) / 2;
			if (getCharge(counts, pH) > 0) {
				low = pH;
			} else {
				high = pH;
			}
		}
		return (low + high) / 2;
	}

	/**
	 * @return the net charge of a protein with the given residue counts at the given pH
	 */
	private static double getCharge(Map<Character, Integer> counts, double pH) {
		// Every chain counts exactly one amino and one carboxyl terminus, whatever its length.
		double charge = positive(PKA_N_TERMINUS, pH) - negative(PKA_C_TERMINUS, pH);
		for (Map.Entry<Character, Double> e : PKA_POSITIVE.entrySet()) {
			charge += count(counts, e.getKey()) * positive(e.getValue(), pH);
		}
		for (Map.Entry<Character, Double> e : PKA_NEGATIVE.entrySet()) {
			charge -= count(counts, e.getKey()) * negative(e.getValue(), pH);
		}
		return charge;
	}

	/** The protonated (charged) fraction of a basic group. */
	private static double positive(double pKa, double pH) {
		// At pH equal to the pKa the group is half charged: 1 / (1 + 10^0) = 0.5. One unit above
		// it, 1 / 11, about 0.09.
		return 1 / (1 + Math.pow(10, pH - pKa));
	}

	/** The deprotonated (charged) fraction of an acidic group. */
	private static double negative(double pKa, double pH) {
		return 1 / (1 + Math.pow(10, pKa - pH));
	}

	private static int count(Map<Character, Integer> counts, char residue) {
		final Integer n = counts.get(residue);
		return n == null ? 0 : n.intValue();
	}

	/**
	 * @return the number of times each residue (by upper case letter,
	 *         synonyms resolved) occurs in the sequence
	 */
	public static Map<Character, Integer> getResidueCounts(BasicSequence sequence) {
		final Alphabet alphabet = sequence.getAlphabet();
		// The symbol indices from the iterator must lie below sizeFull(), or the array index
		// throws.
		final int[] counts = new int[alphabet.sizeFull()];
		final BulkByteIterator it = sequence.getSymbolIterator();
		while (it.hasNext()) {
			counts[it.next()]++;
		}
		final Map<Character, Integer> result = new HashMap<Character, Integer>();
		for (int i = 0; i < counts.length; i++) {
			if (counts[i] > 0) {
				// Lower case letters and synonyms fold into one letter, so their counts are added
				// rather than overwritten.
				final char c = Character.toUpperCase(alphabet.getSymbol(alphabet.getSynonym((byte) i)).getCharName());
				final Integer old = result.get(c);
				result.put(c, (old == null ? 0 : old.intValue()) + counts[i]);
			}
		}
		return result;
	}
}
