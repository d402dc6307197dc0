/*
 * Holds codon usage data for one species as 4×4×4 arrays indexed by the three codon positions: raw
 * counts, counts per thousand of all codons, and each codon's share among the codons of its amino
 * acid. The three-argument constructor stores the name, genetic code number and counts, picks a
 * genetic code nature from the name, then derives fractions and frequencies. That order matters:
 * the nature reads the name, and calcFraction reads the genetic code set just before it. Each
 * setter and calcFraction mark the object dirty.
 */
package com.zalvevio.api.base.translation;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.data.Replaceable;

import java.io.ObjectStreamException;

/**
 * 密码子频率表
 */
public final class CodonFrequencyTable extends AbstractClcObject implements Replaceable {
    private int genCode;
    public GeneticCodeNature geneticCodeNature;
    private int taxonId;

    /**
     * Per-thousand frequencies, written only by calcFrequencies.
     */
    private double frequencies[][][];
    private int counts[][][];
    /**
     * Share of each codon within its amino acid, written by calcFraction or setFraction.
     */
    private double fraction[][][];

    //XOR 编码的字符串
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Chosen by setGeneticCodeNature when the table name starts with this constant's string; every
     * other name gets the constant below.
     */
    public static final GeneticCodeNature GENETICCODENATURE_MITOCHONDRION = new GeneticCodeNature(STRINGS[8]);
    public static final GeneticCodeNature GENETICCODENATURE_GENETICCODE = new GeneticCodeNature(STRINGS[7]);

    private static final long serialVersionUID = -4400292371171580276L;

    /**
     * XORs each character with one of five fixed keys chosen by its index mod 5, then interns the
     * result, so running it twice gives back the input.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Leaves all three arrays null until they are set or calculated.
     */
    public CodonFrequencyTable() {
        super.setDirty(true);
    }

    //密码子表的基本数据结构是一个三维数组
    public CodonFrequencyTable(String speciesName, int genCode, int counts[][][]) {
        super.setDirty(true);
        getObjectHolder().setName(speciesName);
        setGenCode(genCode);
        setCounts(counts);
        setGeneticCodeNature();
        calcFraction(counts, new HistoryEntry(STRINGS[4]));
        // this.counts is the same array passed in, stored by setCounts above.
        calcFrequencies(this.counts, new HistoryEntry(STRINGS[3]));
    }

    public double[][][] getFrequencies() {
        return frequencies;
    }

    /**
     * Sums every count, then scales each one to a per-thousand value; for example, 3 of a total of
     * 600 gives 3 × 1000 / 600 = 5.0. The result is always a new 4×4×4 array that replaces the
     * field.
     */
    public void calcFrequencies(int counts[][][], HistoryEntry historyentry) {
        double frequencies[][][] = new double[4][4][4];
        int sum = 0;
        for (int i = 0; i < counts.length; i++) {
            for (int j = 0; j < counts[i].length; j++) {
                for (int k = 0; k < counts[i][j].length; k++)
                    sum += counts[i][j][k];

            }
        }
        // An all-zero or empty count array throws here, before the old frequencies are replaced.
        if (sum == 0) throw new IllegalArgumentException(STRINGS[5]);
        for (int i = 0; i < counts.length; i++) {
            for (int j = 0; j < counts[i].length; j++) {
                for (int k = 0; k < counts[i][j].length; k++)
                    frequencies[i][j][k] = ((double) counts[i][j][k] * 1000D) / (double) sum;

            }

        }
        this.frequencies = frequencies;
    }

    /**
     * Returns the stored array itself, so changes made by the caller change this table.
     */
    public int[][][] getCounts() {
        return counts;
    }

    public int getTaxon_Id() {
        return taxonId;
    }

    public void setTaxon_Id(int taxon_Id, HistoryEntry historyentry) {
        super.setDirty(true);
        taxonId = taxon_Id;
    }

    /**
     * A prefix test on the table name: the mitochondrion nature wins only if the name begins with
     * its string.
     */
    private void setGeneticCodeNature() {
        if (getName().startsWith(GENETICCODENATURE_MITOCHONDRION.toString()))
            geneticCodeNature = GENETICCODENATURE_MITOCHONDRION;
        else
            geneticCodeNature = GENETICCODENATURE_GENETICCODE;
    }

    public int getGenCode() {
        return genCode;
    }

    public void setGenCode(int code) {
        super.setDirty(true);
        genCode = code;
    }

    public void setCounts(int[][][] old) {
        super.setDirty(true);
        counts = old;
    }

    public void setFraction(double[][][] old, HistoryEntry historyentry) {
        super.setDirty(true);
        fraction = old;
    }

    /**
     * 计算密码子在其氨基酸中的占比
     *
     * @param counts 计数数组
     */
    public void calcFraction(int counts[][][], HistoryEntry historyentry) {
        super.setDirty(true);
        Translator translator = TranslatorTools.getRnaToProteinTranslator(getGenCode());
        if (translator == null) {
            // On the constructor path the taxon id printed here is still 0, because nothing sets
            // it before this call.
            System.out.println(STRINGS[0] + getName() + STRINGS[2] + getTaxon_Id() + STRINGS[1] + getGenCode());
            // Without a translator every fraction becomes 0 instead of failing.
            fraction = new double[4][4][4];
            return;
        }
        // The translation array maps each codon position triple to an amino acid index, which the
        // loops below use to index aminoAcidFrequencies; a translator of another class fails this
        // cast with ClassCastException.
        byte[][][] standardTable = ((NucleotideTranslator) translator).getTranslationArray();
        int[] aminoAcidFrequencies = new int[AlphabetTools.getProteinAlphabet().sizeFull()];
        //氨基酸占比计数
        for (int i = 0; i < standardTable.length; i++)
            for (int j = 0; j < standardTable[0].length; j++)
                for (int k = 0; k < standardTable[0][0].length; k++)
                    aminoAcidFrequencies[standardTable[i][j][k]] += counts[i][j][k];
        // The first pass totals the counts per amino acid; here each codon's count is divided by
        // its amino acid's total. If two codons for one amino acid have counts 30 and 10, their
        // fractions are 0.75 and 0.25.
        double fractions[][][] = new double[3 + 1][4][4];
        //氨基酸占比归一化
        for (int i = 0; i < standardTable.length; i++)
            for (int j = 0; j < standardTable[0].length; j++)
                for (int k = 0; k < standardTable[0][0].length; k++) {
                    double d = counts[i][j][k];
                    double sum = aminoAcidFrequencies[standardTable[i][j][k]];
                    // An amino acid with no counts gives 0 instead of NaN from 0/0.
                    fractions[i][j][k] = sum == 0 ? 0 : d / sum;
                }
        fraction = fractions;
    }

    public double[][][] getFractions() {
        return fraction;
    }

    public String toString() {
        return getName();
    }

    public String getClassKey() {
        return STRINGS[6];
    }

    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        return null;
    }

    @Deprecated
    public void restoreState(Object object) throws ObjectStreamException {
    }

    /**
     * Wraps one string, returned by toString; the two constants above are its only instances
     * shown.
     */
    public static class GeneticCodeNature {
        private String s = null;

        public GeneticCodeNature(String s) {
            this.s = s;
        }

        public String toString() {
            return s;
        }
    }
}
