package com.zalvevio.api.clc.algorithms.report;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.text.NumberFormat;

/**
 * Values of the sequence statistics reports, formatted for the report
 * tables.
 */
public class SequenceStatisticsReportCalculatorTools {

	private SequenceStatisticsReportCalculatorTools() {
	}

	/**
	 * @return the weight of one strand of the sequence, e.g. "1.23 kDa"
	 */
	public static String getSingleStrandedWeightString(NumberFormat nf, Sequence seq) {
		return formatWeight(nf, SequenceTools.getSingleStrandedMass(seq));
	}

	/**
	 * @return the weight of the sequence and its complementary strand; for a
	 *         protein the weight of its single chain
	 */
	public static String getDoubleStrandedWeightString(Sequence seq, NumberFormat nf) {
		double mass = SequenceTools.getSingleStrandedMass(seq);
		if (!SequenceTools.isProtein(seq)) {
			// A nucleotide sequence adds the mass of its complement strand; a protein has only its
			// one chain.
			mass += SequenceTools.getSingleStrandedMass(SequenceTools.getComplement(seq));
		}
		return formatWeight(nf, mass);
	}

	/**
	 * @return the mass in Da below 1000 Da, otherwise in kDa
	 */
	private static String formatWeight(NumberFormat nf, double mass) {
		// The caller's format is changed too: it is left set to exactly two fraction digits.
		nf.setParseIntegerOnly(false);
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		// At 1000 and above the mass is divided by 1000, so 1234.5 is formatted as "1.23".
		if (mass < 1000) {
			return nf.format(mass) + "";
		}
		return nf.format(mass / 1000) + "";
	}
}
