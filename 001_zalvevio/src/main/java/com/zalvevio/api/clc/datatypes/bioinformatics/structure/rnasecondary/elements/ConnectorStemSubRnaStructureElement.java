/*
 * A sub-element of a base pair whose two fixed strings, STRINGS[1] and then STRINGS[0], are passed
 * to the superclass constructor along with the parent.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

public final class ConnectorStemSubRnaStructureElement extends SubRnaStructureElement {
	// Strings are stored XOR-encoded and decoded when the class is loaded
	private static final int[] KEY = {4, 116, 51, 127, 102};
	private static final String[] STRINGS = {decode(""), decode("")};

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= KEY[i % KEY.length];
		}
		return new String(chars).intern();
	}

	public ConnectorStemSubRnaStructureElement(BasePairRnaStructureElement parent) {
		super(parent, STRINGS[1], STRINGS[0]);
	}
}
