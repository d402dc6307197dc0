package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

/**
 * A protease: its name, the regular expression of the sites it cleaves and the offset of the cut
 * from the end of such a site.
 */
public class Protease {

	private final String name;
	private final int cut;
	private final String regEx;

	/**
	 * Values are stored as given; the regular expression is neither compiled nor checked here.
	 */
	public Protease(String name, int cut, String regEx) {
		this.name = name;
		this.cut = cut;
		this.regEx = regEx;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return how many residues before the end of a matched site the protease cuts
	 */
	public int getCut() {
		return cut;
	}

	/**
	 * @return the regular expression matching the sites of the protease, on upper case residues
	 */
	public String getRegEx() {
		return regEx;
	}

	@Override
	public String toString() {
		// Only the name, so a protease turned into text reads as its name.
		return name;
	}
}
