package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.BasePairRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.NonstructuralNucleotideRnaStructureElement;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Helpers for building {@link RnaStructure}s from the bracket notation of secondary structures.
 */
public final class RnaStructureTools {

	/** Opening brackets; the closing bracket of each is at the same index of {@link #CLOSING}. */
	private static final String OPENING = "([{<";
	private static final String CLOSING = ")]}>";

	private RnaStructureTools() {
	}

	/**
	 * Reads a structure in bracket notation: '.' (or '-', ',', ':', '_') for an unpaired nucleotide,
	 * matching brackets for the two nucleotides of a base pair; the four kinds of brackets (), [], {}
	 * and <> are matched separately.
	 * @param brackets the structure, one character per nucleotide
	 * @return for each position the position it is paired with, -1 if unpaired
	 * @throws IllegalArgumentException if the brackets do not match or a character is not known
	 */
	public static int[] createPairingArray(String brackets) {
		int[] pairing = new int[brackets.length()];
		List<Deque<Integer>> open = new ArrayList<Deque<Integer>>();
		for (int k = 0; k < OPENING.length(); k++) {
			open.add(new ArrayDeque<Integer>());
		}
		for (int i = 0; i < brackets.length(); i++) {
			char c = brackets.charAt(i);
			// Every position starts unpaired. A closing bracket later overwrites its opener's
			// entry.
			pairing[i] = -1;
			int opening = OPENING.indexOf(c);
			int closing = CLOSING.indexOf(c);
			if (opening >= 0) {
				// One stack per kind of bracket, so kinds may cross. "([)]" pairs 0 with 2 and 1
				// with 3.
				open.get(opening).push(i);
			} else if (closing >= 0) {
				// The message names the closing bracket and its 1-based position.
				if (open.get(closing).isEmpty()) {
					throw new IllegalArgumentException("" + c + "" + (i + 1));
				}
				int partner = open.get(closing).pop();
				pairing[i] = partner;
				pairing[partner] = i;
			} else if (".-,:_".indexOf(c) < 0) {
				throw new IllegalArgumentException("" + c + "" + (i + 1));
			}
		}
		// An opener left unclosed is reported at the last one of its kind, 1-based. "((..))"
		// passes and gives [5, 4, -1, -1, 1, 0].
		for (int k = 0; k < OPENING.length(); k++) {
			if (!open.get(k).isEmpty()) {
				throw new IllegalArgumentException("" + OPENING.charAt(k) + "" + (open.get(k).peek() + 1));
			}
		}
		return pairing;
	}

	/**
	 * Creates the atomic elements of a structure known only by its pairing: a base pair element for
	 * each pair and a nonstructural nucleotide element for each unpaired position, with no energies.
	 * @param pairing for each position the position it is paired with, -1 if unpaired
	 */
	public static List<RnaStructureElement> createStructureElements(int[] pairing) {
		List<RnaStructureElement> elements = new ArrayList<RnaStructureElement>();
		for (int i = 0; i < pairing.length; i++) {
			if (pairing[i] < 0) {
				elements.add(new NonstructuralNucleotideRnaStructureElement(i));
			} else if (pairing[i] > i) {
				elements.add(new BasePairRnaStructureElement(0, i, pairing[i]));
			}
		}
		return elements;
	}
}
