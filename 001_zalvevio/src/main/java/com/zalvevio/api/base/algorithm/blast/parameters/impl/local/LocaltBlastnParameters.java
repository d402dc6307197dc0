/*
 * Presents BLASTN settings for a local search through four helpers: blast, database translation,
 * local and matrix-and-gap-cost. Each public setting method forwards to one of them. getCommands
 * emits blast, then database-translation, then matrix commands. It adds the local helper's
 * commands and two table entries only while LocaltBlastxParameters.flipped is false. Unlike the
 * BLASTX classes, setToDefault leaves the word size at whatever the helpers reset it to.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.local;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.BlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.DbTranslatingHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.LocalBlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.MatrixAndGapCostableHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.DbTranslating;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.LocalBlastParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.MatrixAndGapCostable;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implementation of BLASTN parameters for running local blast searches.
 */
public final class LocaltBlastnParameters extends AlgoParametersInterpreter implements DbTranslating, LocalBlastParameters, MatrixAndGapCostable {
    /**
     * This field and the matrix helper are created by initialisers that run after super(params)
     * and before the constructor body.
     */
    private final DbTranslatingHelper dbTranslatingHelper = new DbTranslatingHelper(this, true);
    private final BlastParametersHelper blastParametersHelper;
    private final LocalBlastParametersHelper localBlastParametersHelper;
    /**
     * This field holds the MatrixAndGapCostableHelper, and all three matrix methods below forward
     * to it.
     */
    private final MatrixAndGapCostableHelper blastpParametersHelper = new MatrixAndGapCostableHelper(this, true);
    
    /**
     * The blast and local helpers are built in the body after super(params), so all four helpers
     * exist once construction ends.
     */
    public LocaltBlastnParameters(AlgoParameters params) {
        super(params);
        blastParametersHelper = new BlastParametersHelper(this, true);
        localBlastParametersHelper = new LocalBlastParametersHelper(this, true);
    }
    // ****** Delegated to BlastParametersHelper ******************************

    public int getMaxNumHits() {
        return blastParametersHelper.getMaxNumHits();
    }

    public void setMaxNumHits(int maxHitNo) {
        blastParametersHelper.setMaxNumHits(maxHitNo);
    }
    
    
    // ****** Implementation of MatrixAndGapCostable **************************
    
    public BlastParameterDefinitions.ProteinMatrixAndGapCost getMatrixAndGapCosts() {
        return blastpParametersHelper.getMatrixAndGapCosts();
    }

    public void setMatrix(BlastParameterDefinitions.ProteinMatrix matrix) {
        blastpParametersHelper.setMatrix(matrix);
    }
    
    public void setMatrixAndGapCosts(BlastParameterDefinitions.ProteinMatrixAndGapCost matrixAndGapCost) {
        blastpParametersHelper.setMatrixAndGapCosts(matrixAndGapCost);
    }

    // ******** Blast search settings *********************************

    public double getEvalue() {
        // Every search setting from here down reads or writes the blast helper's state. Only the
        // thread count goes to the local helper.
        return this.blastParametersHelper.getEvalue();
    }

    public int getWord_size() {
        return this.blastParametersHelper.getWord_size();
    }

    public void setEvalue(double evalue) {
        this.blastParametersHelper.setEvalue(evalue);
    }

    public void setWord_size(int word_size) {
        this.blastParametersHelper.setWord_size(word_size);
    }

    public boolean isMaskLowerCase() {
        return this.blastParametersHelper.isMaskLowerCase();
    }

    public void setMaskLowerCase(boolean maskLowerCase) {
        this.blastParametersHelper.setMaskLowerCase(maskLowerCase);
    }

    public boolean isMaskLowComplexity() {
        return this.blastParametersHelper.isMaskLowComplexity();
    }

    public void setMaskLowComplexity(boolean maskLowComplexity) {
        this.blastParametersHelper.setMaskLowComplexity(maskLowComplexity);
    }

    public int getNumberOfThreads() {
        return this.localBlastParametersHelper.getNumberOfThreads();
    }

    public void setNumberOfThreads(int numThreads) {
        this.localBlastParametersHelper.setNumberOfThreads(numThreads);
    }

    
    // ****** Implementation of methods in DbTranslating **************************

    public int getDbGeneticCode() {
        // The database genetic code is kept only in the database-translation helper. Its commands
        // are emitted second by getCommands.
        return this.dbTranslatingHelper.getDbGeneticCode();
    }

    public void setDbGeneticCode(int dbGeneticCode) {
        this.dbTranslatingHelper.setDbGeneticCode(dbGeneticCode);
    }
    
    // ****** Implementation of AlgoParametersInterpreter ************************************
    
    @Override public String getClassKey() {
        // This class takes its key from index 0 of its table, while the two BLASTX classes use
        // index 2 of theirs.
        return strings[0];
    }

    @Override public List<String> getCommands() {
        // A fresh list per call. The blast, database-translation and matrix helpers always
        // contribute, in that order, whatever the flag says.
        List<String> commands = new ArrayList<String>();
        commands.addAll(blastParametersHelper.getCommands());
        commands.addAll(dbTranslatingHelper.getCommands());
        commands.addAll(blastpParametersHelper.getCommands());
        // This reads the static flag owned by the TBLASTX class, so a change made there alters the
        // output of this class too.
        if (!LocaltBlastxParameters.flipped) {
            commands.addAll(localBlastParametersHelper.getCommands());
            // Here the pair added for low-complexity masking is strings[1] then strings[2], after
            // the local helper's commands.
            if (isMaskLowComplexity()) {
                commands.add(strings[1]);
                commands.add(strings[2]);
            }
        }
        return commands;
    }

    /**
     * No word size is set after the resets, so the value comes from the blast helper's own
     * default.
     */
    @Override public void setToDefault() {
        blastParametersHelper.setToDefault();
        blastpParametersHelper.setToDefault();
        localBlastParametersHelper.setToDefault();
        dbTranslatingHelper.setToDefault();
    }

    @Override public Set<String> getKeys() {
        // The blast helper's set collects the other helpers' keys. Duplicate keys from different
        // helpers collapse to one entry.
        Set<String> keys = blastParametersHelper.getKeys();
        keys.addAll(blastpParametersHelper.getKeys());
        keys.addAll(localBlastParametersHelper.getKeys());
        keys.addAll(dbTranslatingHelper.getKeys());
        return keys;
    }

    @Override public int getMinimumWordSize() {
        // The minimum word size is 2, the same as in both BLASTX classes.
        return 2;
    }

    static {
        // The strings are stored xor-encoded with a five-value key; each is decoded once here.
        String[] encrypted = { "", "", "" };
        // The output array matches the input length, so every index used by the methods above must
        // exist in the encoded array.
        String[] decrypted = new String[encrypted.length];

        for (int index = 0; index < encrypted.length; index++) {
            char[] temp = encrypted[index].toCharArray();
            int i = 0;
            // The guard prevents reading temp[0] for an empty entry. Each character is XORed with
            // one of five values cycling on i % 5; for example, the seventh character (i = 6) uses
            // 113.
            if (temp.length > 0) do {
                int key;
                switch ( i % 5 ) {
                    case 0:
                        key = 58;
                        break;
                    case 1:
                        key = 113;
                        break;
                    case 2:
                        key = 65;
                        break;
                    case 3:
                        key = 96;
                        break;
                    default:
                        key = 39;
                        break;
                }

                temp[ i ] = ( char )( temp[ i ] ^ key );
                i++;
            } while ( i < temp.length );

            // Interned so each decoded value is the pooled instance for that text.
            decrypted[ index ] = new String( temp ).intern();
        }
        // The final static field is assigned here although it is declared below. Java permits such
        // forward assignment by simple name inside a static block.
        strings = decrypted;
    }

    private static final String[] strings;
}
