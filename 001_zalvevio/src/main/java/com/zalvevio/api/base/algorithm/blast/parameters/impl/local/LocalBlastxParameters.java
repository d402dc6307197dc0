/*
 * Presents BLASTX settings for a local search by holding four helpers and forwarding each getter
 * and setter to the helper that owns that setting. getCommands joins the helpers' command lists in
 * a fixed order. It adds the local helper's commands and two extra entries only while the static
 * LocaltBlastxParameters.flipped is false. setToDefault resets every helper and then sets the word
 * size to 3, and getKeys merges the four helpers' key sets.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.local;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.BlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.LocalBlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.MatrixAndGapCostableHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.QueryTranslatingHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.LocalBlastParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.MatrixAndGapCostable;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.QueryTranslating;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implementation of BLASTX parameters for running local blast searches.
 */
public final class LocalBlastxParameters extends AlgoParametersInterpreter implements QueryTranslating, LocalBlastParameters, MatrixAndGapCostable {
    /**
     * Each helper is given this interpreter. Java runs these field initialisers only after the
     * superclass constructor returns, so every helper is created after super(params) has run.
     */
    private final QueryTranslatingHelper queryTranslatingHelper = new QueryTranslatingHelper(this, true);
    private final BlastParametersHelper blastParametersHelper = new BlastParametersHelper(this, true);
    private final LocalBlastParametersHelper localBlastParametersHelper = new LocalBlastParametersHelper(this, true);
    private final MatrixAndGapCostableHelper matrixAndGapCostHelper = new MatrixAndGapCostableHelper(this, true);
    
    /**
     * The body only passes params upward; the four helper fields are already set before it
     * finishes.
     */
    public LocalBlastxParameters(AlgoParameters params) {
        super(params);
    }

    // ####### Delegated to BlastParametersHelper #######
    public int getMaxNumHits() {
        return blastParametersHelper.getMaxNumHits();
    }

    public void setMaxNumHits(int maxHitNo) {
        blastParametersHelper.setMaxNumHits(maxHitNo);
    }

    // ####### Implementation of MatrixAndGapCostable #######

    public BlastParameterDefinitions.ProteinMatrixAndGapCost getMatrixAndGapCosts() {
        return matrixAndGapCostHelper.getMatrixAndGapCosts();
    }

    public void setMatrix(BlastParameterDefinitions.ProteinMatrix matrix) {
        matrixAndGapCostHelper.setMatrix(matrix);
    }

    public void setMatrixAndGapCosts(BlastParameterDefinitions.ProteinMatrixAndGapCost matrixAndGapCost) {
        matrixAndGapCostHelper.setMatrixAndGapCosts(matrixAndGapCost);
    }
    
    // ####### Implementation of query translating ########
    
    public int getQueryGeneticCode() {
        return queryTranslatingHelper.getQueryGeneticCode();
    }

    public void setQueryGeneticCode(int queryGeneticCode) {
        queryTranslatingHelper.setQueryGeneticCode(queryGeneticCode);
    }
    
    // ####### Blast search settings ########

    public double getEvalue() {
        return blastParametersHelper.getEvalue();
    }

    public int getWord_size() {
        return blastParametersHelper.getWord_size();
    }

    public void setEvalue(double evalue) {
        blastParametersHelper.setEvalue(evalue);
    }

    public void setWord_size(int word_size) {
        blastParametersHelper.setWord_size(word_size);
    }

    public boolean isMaskLowerCase() {
        return blastParametersHelper.isMaskLowerCase();
    }

    public void setMaskLowerCase(boolean maskLowerCase) {
        blastParametersHelper.setMaskLowerCase(maskLowerCase);
    }

    public boolean isMaskLowComplexity() {
        return blastParametersHelper.isMaskLowComplexity();
    }

    public void setMaskLowComplexity(boolean maskLowComplexity) {
        blastParametersHelper.setMaskLowComplexity(maskLowComplexity);
    }

    public int getNumberOfThreads() {
        return localBlastParametersHelper.getNumberOfThreads();
    }

    public void setNumberOfThreads(int numThreads) {
        localBlastParametersHelper.setNumberOfThreads(numThreads);
    }

    // ####### Implementation of methods in the AlgoParametersInterpreter ####### 
    
    @Override public String getClassKey() {
        // The class key is the third entry of the static strings table, which the static
        // initialiser below fills once when the class is loaded.
        return strings[2];
    }

    /**
     * Returns the parameters as the commands that will be submitted to the command line blast searches.
     *
     * @see AlgoParametersInterpreter
     */
    @Override public List<String> getCommands() {
        // A new list is built on each call, so a caller may change the returned list without
        // affecting the helpers.
        List<String> commands = new ArrayList<String>();
        commands.addAll(blastParametersHelper.getCommands());
        commands.addAll(matrixAndGapCostHelper.getCommands());
        commands.addAll(queryTranslatingHelper.getCommands());
        // The flag belongs to the TBLASTX class, so one static switch governs this class and the
        // BLASTN class alike. When it is true, only the first three helpers' commands are
        // returned.
        if (!LocaltBlastxParameters.flipped) {
            commands.addAll(localBlastParametersHelper.getCommands());
            // The two table entries are added as a pair, in this order, after the local helper's
            // commands. With low-complexity masking off, nothing is added here.
            if (isMaskLowComplexity()) {
                commands.add(strings[1]);
                commands.add(strings[0]);
            }
        }
        return commands; 
    }

    /**
     * The explicit word size of 3 is set after all helper resets, so it is the value left in place
     * whatever the blast helper's reset chose.
     */
    @Override public void setToDefault() {
        blastParametersHelper.setToDefault();
        matrixAndGapCostHelper.setToDefault();
        localBlastParametersHelper.setToDefault();
        queryTranslatingHelper.setToDefault();
        setWord_size(3);
    }

    @Override
    public int getMinimumWordSize() {
        // The smallest word size this class accepts, one below the default of 3 that setToDefault
        // applies.
        return 2;
    }

    @Override public Set<String> getKeys() {
        // Starts from the blast helper's set and adds the other three helpers' keys. Because it is
        // a Set, a key reported by more than one helper appears once.
        Set<String> keys = blastParametersHelper.getKeys();
        keys.addAll(matrixAndGapCostHelper.getKeys());
        keys.addAll(localBlastParametersHelper.getKeys());
        keys.addAll(queryTranslatingHelper.getKeys());

        return keys;
    }

    static {
        // The strings are stored xor-encoded with a five-value key; each is decoded once here.
        String[] encrypted = { "", "", "" };
        // Decoded values land at the same index as their source, so strings[k] always comes from
        // encrypted[k].
        String[] decrypted = new String[encrypted.length];

        for (int index = 0; index < encrypted.length; index++) {
            char[] temp = encrypted[index].toCharArray();
            int i = 0;
            // The guard skips the do-while body for an empty entry, which would otherwise read
            // temp[0] and throw. Within an entry, character i is XORed with the value chosen by i
            // % 5, so the five values repeat every five characters. For example, i = 6 gives i % 5
            // = 1 and so uses 42.
            if (temp.length > 0) do {
                int key;
                switch ( i % 5 ) {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 42;
                        break;
                    case 2:
                        key = 75;
                        break;
                    case 3:
                        key = 4;
                        break;
                    default:
                        key = 12;
                        break;
                }

                temp[ i ] = ( char )( temp[ i ] ^ key );
                i++;
            } while ( i < temp.length );

            // Interning makes each decoded string the pooled instance, so an equal string
            // elsewhere is the same object.
            decrypted[ index ] = new String( temp ).intern();
        }
        // A static block may assign a field declared later in the class by its simple name, so
        // this single assignment sets the final field before any method can read it.
        strings = decrypted;
    }
    
    private static final String[] strings;
}
