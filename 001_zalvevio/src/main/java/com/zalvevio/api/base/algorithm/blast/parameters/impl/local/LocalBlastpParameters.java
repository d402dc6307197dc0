/*
 * Assembles the local protein-search parameter set from three helpers that share this object as
 * their client: matrix and gap costs, shared search settings, and local-run settings. Getters and
 * setters forward to the helper that owns each value, while getKeys, setToDefault and getCommands
 * merge the helpers. getCommands appends a two-word masking option last when low-complexity
 * masking is on.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.local;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.BlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.LocalBlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.MatrixAndGapCostableHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.LocalBlastParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.MatrixAndGapCostable;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class LocalBlastpParameters extends AlgoParametersInterpreter implements MatrixAndGapCostable, LocalBlastParameters
{

    public LocalBlastpParameters(AlgoParameters parent) {
        super( parent );
        // The helpers are created after super(parent) returns, and each receives this before the
        // constructor finishes. getClassKey only reads the static names array, so it already works
        // at that point.
        this.matrixAndGapCostHelper = new MatrixAndGapCostableHelper(this, true);
        this.blastParametersHelper = new BlastParametersHelper(this, true);
        this.localBlastParametersHelper = new LocalBlastParametersHelper(this, true);

    }

    @Override
    public List<String> getCommands() {
        final List<String> commands = new  ArrayList<String> ();
        // The output order is shared options, then matrix and gap-cost options, then local-run
        // options, then the masking pair; reordering these calls changes the command list.
        commands.addAll(blastParametersHelper.getCommands());
        commands.addAll(matrixAndGapCostHelper.getCommands());
        commands.addAll(localBlastParametersHelper.getCommands());
        if( isMaskLowComplexity())
        {
            // Here names[2] comes before names[1], and both are added only when
            // isMaskLowComplexity is true.
            commands.add(names[2]);
            commands.add(names[1]);
        }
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
    public BlastParameterDefinitions.ProteinMatrixAndGapCost getMatrixAndGapCosts() {
        return matrixAndGapCostHelper.getMatrixAndGapCosts();
    }

    @Override
    public void setMatrix(BlastParameterDefinitions.ProteinMatrix proteinMatrix) {
        matrixAndGapCostHelper.setMatrix(proteinMatrix);
    }

    @Override
    public void setMatrixAndGapCosts(BlastParameterDefinitions.ProteinMatrixAndGapCost cost) {
        matrixAndGapCostHelper.setMatrixAndGapCosts(cost);
    }

    @Override
    public Set<String> getKeys() {
        final Set<String> keys;
        // Starts from the set returned by the shared-settings helper and adds the other helpers'
        // keys into it; a key present in several helpers appears once.
        keys = blastParametersHelper.getKeys();
        keys.addAll(matrixAndGapCostHelper.getKeys());
        keys.addAll(localBlastParametersHelper.getKeys());
        return keys;
    }

    @Override
    public void setToDefault() {
        matrixAndGapCostHelper.setToDefault();
        blastParametersHelper.setToDefault();
        localBlastParametersHelper.setToDefault();
        // Runs after all helper defaults, so word size 3 is the value that remains; it sits above
        // the minimum of 2 reported by getMinimumWordSize.
        setWord_size( 3);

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
        return 2;
    }

    /**
     * These fields are declared below the constructor, but all three are final and each is
     * assigned exactly once there.
     */
    private final MatrixAndGapCostableHelper matrixAndGapCostHelper;

    private final BlastParametersHelper blastParametersHelper;

    private final LocalBlastParametersHelper localBlastParametersHelper;
    @Override
    public String getClassKey() {
        // names[0] serves as the class key, while names[1] and names[2] form the masking option.
        return names[0];
    }

    // XOR-decodes a stored string constant with this class's five-value key
    private static String decode(String value) {
        final int[] key = {116, 57, 43, 23, 5};
        final char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Position i uses key[i % 5], so characters 0 and 5 share key[0].
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        // Interning lets equal decoded text share one String instance.
        return new String(chars).intern();
    }

    private static final String names[] = {
        decode(""), decode(""), decode("")
    };







}
