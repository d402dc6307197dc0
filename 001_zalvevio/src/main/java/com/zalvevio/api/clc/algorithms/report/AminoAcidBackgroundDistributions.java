package com.zalvevio.api.clc.algorithms.report;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Amino acid distributions that a protein's composition can be compared
 * with. Each distribution gives the percentage of each of the 20 amino acids,
 * in the order of the protein alphabet (A C D E F G H I K L M N P Q R S T V W
 * Y).
 */
public class AminoAcidBackgroundDistributions {

	/**
	 * Insertion order is kept, so the first entry put in is the default that getDistributionNames
	 * lists first.
	 */
	private static final Map<String, double[]> DISTRIBUTIONS = new LinkedHashMap<String, double[]>();

	static {
		// average composition of the reviewed protein database
		DISTRIBUTIONS.put("swissprot", new double[] {
				8.25, 1.37, 5.45, 6.75, 3.86, 7.07, 2.27, 5.96, 5.84, 9.66,
				2.42, 4.06, 4.70, 3.93, 5.53, 6.56, 5.34, 6.87, 1.08, 2.92 });
		final double[] uniform = new double[20];
		// Twenty entries of 5.0 sum to 100 percent.
		Arrays.fill(uniform, 5.0);
		DISTRIBUTIONS.put("uniform", uniform);
	}

	private AminoAcidBackgroundDistributions() {
	}

	/**
	 * @return the names of the distributions, the default first
	 */
	public static String[] getDistributionNames() {
		return DISTRIBUTIONS.keySet().toArray(new String[0]);
	}

	/**
	 * @return a copy of the percentages of the named distribution, or null
	 *         when there is none of that name
	 */
	public static double[] getDistribution(String name) {
		final double[] distribution = DISTRIBUTIONS.get(name);
		// Returns a copy so that callers cannot change the shared table.
		return distribution == null ? null : distribution.clone();
	}
}
