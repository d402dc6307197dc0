/*
 * Assembles the local nucleotide-search parameter set from three helpers, each working on this
 * object as its client. One helper holds match/mismatch and gap costs, one holds shared search
 * settings, and one holds local-run settings such as the thread count. Most getters and setters
 * forward to the helper that owns the value. setToDefault, getKeys and getCommands combine the
 * helpers, and getCommands adds its own pair of words when low-complexity masking is on.
 * getClassKey returns a constant from names, which the helpers may read while they are being
 * constructed.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.local;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.BlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.LocalBlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.MatchMismatchAndGapCostableHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.LocalBlastParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.MatchMismatchAndGapCostable;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class LocalBlastnParameters extends AlgoParametersInterpreter implements LocalBlastParameters, MatchMismatchAndGapCostable {

    private final BlastParametersHelper  blastParametersHelper;
    /**
     * As a field initializer this runs after super(parent) returns and before the constructor
     * body, so this helper exists before the other two. getClassKey reads only a static array, so
     * it already answers at that point.
     */
    private final MatchMismatchAndGapCostableHelper blastnParametersHelper = new MatchMismatchAndGapCostableHelper(this, true);
    private final LocalBlastParametersHelper localBlastParametersHelper;

    public LocalBlastnParameters(AlgoParameters parent) {
        super(parent);
        this.blastParametersHelper = new BlastParametersHelper(this, true);
        this.localBlastParametersHelper = new LocalBlastParametersHelper(this, true);
    }

    @Override
    public Set<String> getKeys() {
         final Set<String> keys;
         // The result starts from the set the cost helper returns and grows in place. Because it
         // is a Set, keys returned by more than one helper appear once.
         keys = blastnParametersHelper.getKeys(); 
         keys.addAll(blastParametersHelper.getKeys());
         keys.addAll(blastnParametersHelper.getKeys());
         keys.addAll(localBlastParametersHelper.getKeys());
         return keys;
    }

    @Override
    public void setToDefault() {
        blastParametersHelper.setToDefault();
        blastnParametersHelper.setToDefault();
        localBlastParametersHelper.setToDefault();

        // These run after the helper defaults, so they are the values left in place; the default
        // word size 11 is above the minimum of 4 from getMinimumWordSize.
        setWord_size(11);
        setNumberOfThreads(1);
    }

    @Override
    public List<String> getCommands() {
        // The output order is cost options, then shared options, then the masking pair when it is
        // enabled, then local-run options.
        final List<String> commands = new ArrayList<String>();
        commands.addAll(blastnParametersHelper.getCommands());
        commands.addAll( blastParametersHelper.getCommands());
        final boolean maskLowComplexity = isMaskLowComplexity();
        if( maskLowComplexity)
        {
            // names[0] and names[1] are added as two consecutive elements, and only when
            // isMaskLowComplexity is true.
            commands.add(names[0]);
            commands.add(names[1]);
        }
        commands.addAll(localBlastParametersHelper.getCommands());
        return commands;
    }

    @Override
    public int getMaxNumHits() {
        return blastParametersHelper.getMaxNumHits();
    }

    @Override
    public void setMaxNumHits(int value) {
        blastParametersHelper.setMaxNumHits(value);
    }

    @Override
    public BlastParameterDefinitions.MatchMismatchAndGapCost getMatchMismatchAndGapCosts() {
        return blastnParametersHelper.getMatchMismatchAndGapCosts();
    }

    @Override
    public void setMatchMismatchAndGapCost(BlastParameterDefinitions.MatchMismatchAndGapCost cost) {
         blastnParametersHelper.setMatchMismatchAndGapCost(cost);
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
    public void setWord_size(int wordSize) {
        blastParametersHelper.setWord_size(wordSize);
    }

    @Override
    public boolean isMaskLowerCase() {
        return blastParametersHelper.isMaskLowerCase();
    }

    @Override
    public void setMaskLowerCase(boolean maskLowerCase) {
        blastParametersHelper.setMaskLowerCase(maskLowerCase);
    }

    @Override
    public boolean isMaskLowComplexity() {
        return blastParametersHelper.isMaskLowComplexity();
    }

    @Override
    public void setMaskLowComplexity(boolean maskLowComplexity) {
        blastParametersHelper.setMaskLowComplexity(maskLowComplexity);
    }

    @Override
    public int getNumberOfThreads() {
        return localBlastParametersHelper.getNumberOfThreads();
    }

    @Override
    public void setNumberOfThreads(int value) {
        localBlastParametersHelper.setNumberOfThreads(value);
    }

    @Override
    public int getMinimumWordSize() {
        // This value is fixed for this search type; the protein variant returns 2.
        return 4;
    }

    @Override
    public String getClassKey() {
        return names[2];
    }

    // XOR-decodes a stored string constant with this class's five-value key
    private static String decode(String value) {
        final int[] key = {39, 84, 125, 64, 95};
        final char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Key entries cycle every five characters, so character 5 again uses key[0].
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    private static final String names[] = {
        decode(""), decode(""), decode("")
    };
}
