/*
 * Presents TBLASTX settings for a local search through five helpers: blast, local, query
 * translation, database translation and matrix. It also owns the public static flipped flag that
 * all three parameter classes read in getCommands. Creating an instance inverts flipped whenever
 * AbstractClcObject.a is true. A getCommands call that sees flipped true leaves out the
 * low-complexity pair and the matrix commands and inverts AbstractClcObject.a. The two statics
 * therefore change each other, and the output depends on how many constructions and command calls
 * came before.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.local;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.BlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.DbTranslatingHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.LocalBlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.MatrixHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.QueryTranslatingHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.DbTranslating;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.LocalBlastParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.Matrixable;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.QueryTranslating;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.free.datatypes.AbstractClcObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implementation of TBLASTX parameters for running local blast searches.
 */
public final class LocaltBlastxParameters extends AlgoParametersInterpreter implements Matrixable, QueryTranslating, DbTranslating, LocalBlastParameters {
    /**
     * All five helpers receive this object after the superclass constructor has run.
     */
    private final QueryTranslatingHelper queryTranslatingHelper = new QueryTranslatingHelper(this, true);
    private final DbTranslatingHelper dbTranslatingHelper = new DbTranslatingHelper(this, true);
    private final BlastParametersHelper blastParametersHelper = new BlastParametersHelper(this, true);
    private final LocalBlastParametersHelper localBlastParametersHelper = new LocalBlastParametersHelper(this, true);
    private final MatrixHelper matrixHelper = new MatrixHelper(this, true);
    
    // Shared switch, toggled together with AbstractClcObject.a; decides which options getCommands emits.
    public static boolean flipped = false;

    public LocaltBlastxParameters(AlgoParameters params) {
        super(params);
        // Trace: with flipped false and AbstractClcObject.a true, the first construction sets
        // flipped to true. A second one, with a still true, sets it back to false. While a is
        // false, constructions leave flipped alone.
        boolean temp = flipped;
        if (AbstractClcObject.a) {
            flipped = !temp;
        }
    }

    // ******** Delegated to BlastParametersHelper *******************
    public int getMaxNumHits() {
        return blastParametersHelper.getMaxNumHits();
    }

    public void setMaxNumHits(int maxHitNo) {
        blastParametersHelper.setMaxNumHits(maxHitNo);
    }
    
    // ******** Blast search settings *************************

    public double getEvalue() {
        // Every search setting from here down reads or writes the blast helper. The thread count
        // goes to the local helper.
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

    // ******** Implementation of methods in QueryTranslating ********************
    
    public int getQueryGeneticCode() {
        // The query and database genetic codes are kept in separate helpers, and both sets of
        // commands are always emitted.
        return queryTranslatingHelper.getQueryGeneticCode();
    }

    public void setQueryGeneticCode(int queryGeneticCode) {
        queryTranslatingHelper.setQueryGeneticCode(queryGeneticCode);
    }

    // ******** Implementation of methods in DbTranslating **********************

    public int getDbGeneticCode() {
        return dbTranslatingHelper.getDbGeneticCode();
    }

    public void setDbGeneticCode(int dbGeneticCode) {
        dbTranslatingHelper.setDbGeneticCode(dbGeneticCode);
    }

    // ******** Implementation of methods in AlgoParametersInterpreter *********************
    
    @Override public String getClassKey() {
        // The class key is index 2 of this class's own table.
        return strings[2];
    }

    @Override public List<String> getCommands() {
        // The flag is read once, so both checks below use the same value even if another
        // construction changes flipped during the call.
        boolean f = flipped;
        List<String> commands = new ArrayList<String>();
        commands.addAll(blastParametersHelper.getCommands());
        commands.addAll(dbTranslatingHelper.getCommands());
        // Unlike the BLASTN and BLASTX classes, the local helper's commands are added before the
        // flag check, so they are always present here.
        commands.addAll(localBlastParametersHelper.getCommands());
        commands.addAll(queryTranslatingHelper.getCommands());
        boolean isMaskLowComplexity = isMaskLowComplexity();
        // With the flag false, the masking pair (strings[1], strings[0]) is added when
        // low-complexity masking is on, and the matrix commands are always added.
        if (!f) {
            if (isMaskLowComplexity) {
                commands.add(strings[1]);
                commands.add(strings[0]);
            }
            commands.addAll(matrixHelper.getCommands());
        }
        // With the flag true, this call inverts AbstractClcObject.a. Example: with flipped true
        // and a true, a becomes false, so later constructions stop inverting flipped until a is
        // inverted again.
        if (f) {
            boolean b = AbstractClcObject.a;
            AbstractClcObject.a = !b;
        }
        return commands;

    }

    /**
     * The word size of 3 is set last, after all five helper resets, so it is the value that stays.
     */
    @Override public void setToDefault() {
        blastParametersHelper.setToDefault();
        localBlastParametersHelper.setToDefault();
        dbTranslatingHelper.setToDefault();
        queryTranslatingHelper.setToDefault();
        matrixHelper.setToDefault();
        setWord_size(3);
    }

    @Override public Set<String> getKeys() {
        // The blast helper's set gathers the keys of the other four helpers. A key shared by two
        // helpers appears once.
        Set<String> keys = blastParametersHelper.getKeys();
        keys.addAll(localBlastParametersHelper.getKeys());
        keys.addAll(dbTranslatingHelper.getKeys());
        keys.addAll(queryTranslatingHelper.getKeys());
        keys.addAll(matrixHelper.getKeys());

        return keys;
    }

    @Override public int getMinimumWordSize() {
        return 2;
    }

    @Override
    public void setMatrix(BlastParameterDefinitions.ProteinMatrix matrix) {
        // The matrix is held only by the matrix helper. Its commands reach getCommands only while
        // the flag is false.
        matrixHelper.setMatrix(matrix);
    }

    @Override
    public BlastParameterDefinitions.ProteinMatrix getMatrix() {
        return matrixHelper.getMatrix();
    }

    static {
        // The strings are stored xor-encoded with a five-value key; each is decoded once here.
        String[] encrypted = { "", "", "" };
        // The decoded array keeps the same indexes as the encoded one.
        String[] decrypted = new String[encrypted.length];

        for (int index = 0; index < encrypted.length; index++) {
            char[] temp = encrypted[index].toCharArray();
            int i = 0;
            // An empty entry skips the body. Otherwise each character is XORed with one of five
            // values cycling on i % 5; for example, i = 6 selects 124.
            if (temp.length > 0) do {
                int key;
                switch ( i % 5 ) {
                    case 0:
                        key = 37;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 44;
                        break;
                    case 3:
                        key = 12;
                        break;
                    default:
                        key = 76;
                        break;
                }

                temp[ i ] = ( char )( temp[ i ] ^ key );
                i++;
            } while ( i < temp.length );

            // Each decoded value is interned so equal text shares one pooled instance.
            decrypted[ index ] = new String( temp ).intern();
        }
        // The single forward assignment of the final table, made before any method can read it.
        strings = decrypted;
    }

    private static final String[] strings;

}
