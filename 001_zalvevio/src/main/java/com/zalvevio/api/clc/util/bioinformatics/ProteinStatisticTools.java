/*
 * Computes protein extinction coefficients from residue counts. A DistributionCalculator tallies
 * the sequence's symbols, and the counts at fixed alphabet positions are weighted and also divided
 * by SequenceTools.getMass. The public static controlFlag is read once per call, and when it is
 * nonzero AbstractDrawingNode.controlCounter is incremented before returning.
 */
package com.zalvevio.api.clc.util.bioinformatics;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.DistributionCalculator;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;

public class ProteinStatisticTools {
    public static int controlFlag;

    public static double[] getExtinctionCoeff(ProteinSequence proteinSequence) {
        int flag = controlFlag;

        DistributionCalculator distributionCalc = new DistributionCalculator(proteinSequence.getAlphabet());
        distributionCalc.addSymbols(proteinSequence);
        distributionCalc.synonimize();

        double[] mols = distributionCalc.getCounts();
        double mass = SequenceTools.getMass(proteinSequence);

        // Tyr (index 19), Trp (index 18) and cystine (half the Cys count, index 1) contributions
        double extinctionCoeff = mols[19] * 1280.0 + mols[18] * 5690.0 + mols[1] / 2.0 * 120.0;
        double extinctionCoeffTyrAndTrpOnly = mols[19] * 1280.0 + mols[18] * 5690.0;
        // The order is all contributions, all per mass, Tyr/Trp only, then Tyr/Trp only per mass.
        // For example, 2 Tyr, 1 Trp and 4 Cys give 2560 + 5690 + 240 = 8490 and 8250. A zero mass
        // would make the per-mass entries infinite under double division.
        double[] coefficients = new double[]{extinctionCoeff,
                            extinctionCoeff / mass,
                            extinctionCoeffTyrAndTrpOnly,
                            extinctionCoeffTyrAndTrpOnly / mass};
        if (flag != 0) {
            AbstractDrawingNode.controlCounter++;
        }
        return coefficients;
    }
}
