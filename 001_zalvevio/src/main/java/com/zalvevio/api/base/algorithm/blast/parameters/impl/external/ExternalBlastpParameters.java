/*
 * Presents the blastp parameter set over one AlgoParameters object, forwarding each getter and
 * setter to a matrix-and-gap-cost helper, a general blast helper or an external helper, all
 * constructed with this object. getKeys returns the union of their keys, and setToDefault resets
 * all three before forcing word size 3. getExternalCommands builds one sorted option map. It joins
 * the values of the one key that both the blast and external helpers can emit, then layers the
 * matrix and external options over it.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.external;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.BlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.ExternalBlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.MatrixAndGapCostableHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalBlastParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.MatrixAndGapCostable;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.Set;
import java.util.TreeMap;

public final class ExternalBlastpParameters extends AlgoParametersInterpreter
        implements ExternalBlastParameters, MatrixAndGapCostable {

    /**
     * Index 0 is the option key merged in getExternalCommands; index 1 is the class key.
     */
    private static final String[] STRINGS = {decode(""), decode("")};

    /**
     * Field initialisers run after the superclass constructor, so the helpers exist before any
     * method here can be called from outside.
     */
    private final MatrixAndGapCostableHelper matrixAndGapCostHelper =
            new MatrixAndGapCostableHelper(this, true);
    private final BlastParametersHelper blastParametersHelper =
            new BlastParametersHelper(this, true);
    private final ExternalBlastParametersHelper externalBlastParametersHelper =
            new ExternalBlastParametersHelper(this, true);

    // Strings are stored XOR-encoded with a repeating five-value mask.
    private static String decode(String s) {
        // The masks repeat every five characters: index 0 uses 67, and index 6 (6 mod 5 = 1) uses
        // 25. XOR is self-inverse, so one pass both encodes and decodes.
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 25;
                    break;
                case 2:
                    mask = 40;
                    break;
                case 3:
                    mask = 28;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // The interned result lets every caller share one instance per distinct string.
        return new String(chars).intern();
    }

    public ExternalBlastpParameters(AlgoParameters parms) {
        super(parms);
    }

    /**
     * Hit count, e-value, word size and both masking flags go to the general blast helper.
     */
    @Override
    public int getMaxNumHits() {
        return blastParametersHelper.getMaxNumHits();
    }

    @Override
    public void setMaxNumHits(int target_seqs) {
        blastParametersHelper.setMaxNumHits(target_seqs);
    }


    /**
     * Only the combined matrix-and-costs value can be read; setMatrix and setMatrixAndGapCosts
     * both write through the matrix helper, which decides how they interact.
     */
    @Override
    public BlastParameterDefinitions.ProteinMatrixAndGapCost getMatrixAndGapCosts() {
        return matrixAndGapCostHelper.getMatrixAndGapCosts();
    }

    @Override
    public double getEvalue() {
        return blastParametersHelper.getEvalue();
    }

    @Override
    public int getWord_size() {
        return blastParametersHelper.getWord_size();
    }

    @Override
    public void setEvalue(double evalue) {
        blastParametersHelper.setEvalue(evalue);
    }

    @Override
    public void setWord_size(int word_size) {
        blastParametersHelper.setWord_size(word_size);
    }

    @Override
    public void setMatrix(BlastParameterDefinitions.ProteinMatrix matrix) {
        matrixAndGapCostHelper.setMatrix(matrix);
    }

    @Override
    public void setMatrixAndGapCosts(BlastParameterDefinitions.ProteinMatrixAndGapCost costs) {
        matrixAndGapCostHelper.setMatrixAndGapCosts(costs);
    }

    @Override
    public boolean isMaskLowerCase() {
        return blastParametersHelper.isMaskLowerCase();
    }

    @Override
    public void setMaskLowerCase(boolean lcase_masking) {
        blastParametersHelper.setMaskLowerCase(lcase_masking);
    }

    @Override
    public boolean isMaskLowComplexity() {
        return blastParametersHelper.isMaskLowComplexity();
    }

    @Override
    public void setMaskLowComplexity(boolean seg) {
        blastParametersHelper.setMaskLowComplexity(seg);
    }

    /**
     * Human-repeat and lookup masking, the Entrez query and the database go to the external
     * helper.
     */
    @Override
    public boolean isMaskHumanRepeats() {
        return externalBlastParametersHelper.isMaskHumanRepeats();
    }

    @Override
    public void setMaskHumanRepeats(boolean humanRepeatMasking) {
        externalBlastParametersHelper.setMaskHumanRepeats(humanRepeatMasking);
    }

    @Override
    public boolean isMaskForLookup() {
        return externalBlastParametersHelper.isMaskForLookup();
    }

    @Override
    public void setMaskForLookup(boolean maskingForLookup) {
        externalBlastParametersHelper.setMaskForLookup(maskingForLookup);
    }

    @Override
    public String getEntrezQuery() {
        return externalBlastParametersHelper.getEntrezQuery();
    }

    @Override
    public void setEntrezQuery(BlastParameterDefinitions.PredefinedQuery query) {
        externalBlastParametersHelper.setEntrezQuery(query);
    }

    @Override
    public void setEntrezQuery(String entrezQuery) {
        externalBlastParametersHelper.setEntrezQuery(entrezQuery);
    }

    @Override
    public String getDatabase() {
        return externalBlastParametersHelper.getDatabase();
    }

    @Override
    public void setDatabase(String database) {
        externalBlastParametersHelper.setDatabase(database);
    }

    @Override
    public Set<String> getKeys() {
        // Keys are gathered into the set returned by the matrix helper, so duplicates across
        // helpers collapse to one entry.
        final Set<String> parmKeys = matrixAndGapCostHelper.getKeys();
        parmKeys.addAll(blastParametersHelper.getKeys());
        parmKeys.addAll(externalBlastParametersHelper.getKeys());
        return parmKeys;
    }

    @Override
    public void setToDefault() {
        matrixAndGapCostHelper.setToDefault();
        blastParametersHelper.setToDefault();
        externalBlastParametersHelper.setToDefault();
        // Word size is set after the helper resets so that 3 replaces whatever the blast helper's
        // reset left; the database stays at the external helper's default.
        setWord_size(3);
    }

    @Override
    public TreeMap<String, String> getExternalCommands() {
        // Later putAll calls replace entries with the same key, so precedence rises from blast
        // helper options to the joined key, then matrix options, then external options.
        final TreeMap<String, String> commands = new TreeMap<>();
        commands.putAll(blastParametersHelper.getExternalCommands());
        final String key = STRINGS[0];
        final String option = commands.get(key);
        final TreeMap<String, String> externalBlastCommands =
                externalBlastParametersHelper.getExternalCommands();
        // Removing the shared key stops the last putAll from replacing the joined value. If the
        // blast helper gives "x" and the external helper gives "y", the key maps to "xy"; if both
        // give null, the key is not written.
        String externalOption = externalBlastCommands.remove(key);
        externalOption = ExternalBlastParameterTools.append(option, externalOption);
        if (externalOption != null) {
            commands.put(key, externalOption);
        }
        final TreeMap<String, String> matrixAndGapCostCommands =
                matrixAndGapCostHelper.getExternalCommands();
        commands.putAll(matrixAndGapCostCommands);
        commands.putAll(externalBlastCommands);
        return commands;
    }

    @Override
    public String getClassKey() {
        // The class key is the decoded constant at index 1.
        return STRINGS[1];
    }
}
