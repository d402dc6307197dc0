/*
 * Holds fixed BLAST option sets as enums: protein matrices, matrix and gap cost pairs, nucleotide
 * match, mismatch and gap cost sets, and organism queries. Each scoring enum turns a constant into
 * two forms of the same setting. One is a list of command line tokens for local programs, built as
 * option then value. The other is a key-to-value map for the URL API, kept in a TreeMap so keys
 * iterate sorted. The gap cost enum builds both forms on top of its matrix's output and picks a
 * matrix default by declaration order.
 */
package com.zalvevio.api.base.algorithm.blast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The choices of the BLAST parameters that are given as a fixed set: scoring matrices, gap costs, match and
 * mismatch scores and predefined Entrez queries. Each choice gives the options of the local BLAST programs
 * ({@code getCommands()}) and the parameters of the NCBI BLAST URL API ({@code getExternalCommands()}).
 */
public final class BlastParameterDefinitions {

    public static boolean a;

    private BlastParameterDefinitions() {
    }

    /**
     * The protein substitution matrices.
     */
    public enum ProteinMatrix {
        BLOSUM45, BLOSUM50, BLOSUM62, BLOSUM80, BLOSUM90, PAM30, PAM70, PAM250;

        /**
         * Gives a new list on each call, so callers may append to it; the constant name is the
         * value, so BLOSUM62 gives -matrix BLOSUM62.
         */
        public List<String> getCommands() {
            final List<String> commands = new ArrayList<String>();
            commands.add("-matrix");
            commands.add(name());
            return commands;
        }

        /**
         * The URL API takes the matrix under MATRIX_NAME, again spelled as the constant name.
         */
        public TreeMap<String, String> getExternalCommands() {
            final TreeMap<String, String> commands = new TreeMap<String, String>();
            commands.put("MATRIX_NAME", name());
            return commands;
        }
    }

    /**
     * A protein matrix with the gap costs (existence and extension) that BLAST accepts with it.
     */
    public enum ProteinMatrixAndGapCost {
        /**
         * Declaration order matters: getDefaultForMatrix returns the first constant of a matrix,
         * so the first line of each group is its default, for instance BLOSUM62 with existence 11
         * and extension 1.
         */
        BLOSUM45_Existence_15_Extension_2(ProteinMatrix.BLOSUM45, 15, 2),
        BLOSUM45_Existence_13_Extension_3(ProteinMatrix.BLOSUM45, 13, 3),
        BLOSUM45_Existence_19_Extension_1(ProteinMatrix.BLOSUM45, 19, 1),
        BLOSUM50_Existence_13_Extension_2(ProteinMatrix.BLOSUM50, 13, 2),
        BLOSUM50_Existence_11_Extension_3(ProteinMatrix.BLOSUM50, 11, 3),
        BLOSUM50_Existence_15_Extension_1(ProteinMatrix.BLOSUM50, 15, 1),
        BLOSUM62_Existence_11_Extension_1(ProteinMatrix.BLOSUM62, 11, 1),
        BLOSUM62_Existence_9_Extension_2(ProteinMatrix.BLOSUM62, 9, 2),
        BLOSUM62_Existence_8_Extension_2(ProteinMatrix.BLOSUM62, 8, 2),
        BLOSUM62_Existence_7_Extension_2(ProteinMatrix.BLOSUM62, 7, 2),
        BLOSUM62_Existence_12_Extension_1(ProteinMatrix.BLOSUM62, 12, 1),
        BLOSUM62_Existence_10_Extension_1(ProteinMatrix.BLOSUM62, 10, 1),
        BLOSUM80_Existence_10_Extension_1(ProteinMatrix.BLOSUM80, 10, 1),
        BLOSUM80_Existence_8_Extension_2(ProteinMatrix.BLOSUM80, 8, 2),
        BLOSUM80_Existence_9_Extension_1(ProteinMatrix.BLOSUM80, 9, 1),
        BLOSUM90_Existence_10_Extension_1(ProteinMatrix.BLOSUM90, 10, 1),
        BLOSUM90_Existence_9_Extension_1(ProteinMatrix.BLOSUM90, 9, 1),
        BLOSUM90_Existence_8_Extension_2(ProteinMatrix.BLOSUM90, 8, 2),
        PAM30_Existence_9_Extension_1(ProteinMatrix.PAM30, 9, 1),
        PAM30_Existence_7_Extension_2(ProteinMatrix.PAM30, 7, 2),
        PAM30_Existence_10_Extension_1(ProteinMatrix.PAM30, 10, 1),
        PAM70_Existence_10_Extension_1(ProteinMatrix.PAM70, 10, 1),
        PAM70_Existence_8_Extension_2(ProteinMatrix.PAM70, 8, 2),
        PAM70_Existence_11_Extension_1(ProteinMatrix.PAM70, 11, 1),
        PAM250_Existence_14_Extension_2(ProteinMatrix.PAM250, 14, 2),
        PAM250_Existence_13_Extension_3(ProteinMatrix.PAM250, 13, 3),
        PAM250_Existence_17_Extension_1(ProteinMatrix.PAM250, 17, 1);

        /**
         * The matrix whose tokens and API map this constant extends.
         */
        private final ProteinMatrix matrix;
        private final int existence;
        private final int extension;

        ProteinMatrixAndGapCost(final ProteinMatrix matrix, final int existence, final int extension) {
            this.matrix = matrix;
            this.existence = existence;
            this.extension = extension;
        }

        public ProteinMatrix getMatrix() {
            return matrix;
        }

        public int getExistence() {
            return existence;
        }

        public int getExtension() {
            return extension;
        }

        /**
         * @return the default gap costs of the matrix: the first choice listed for it
         */
        public static ProteinMatrixAndGapCost getDefaultForMatrix(final ProteinMatrix matrix) {
            // Scans constants in declaration order; each of the eight matrices has at least one
            // constant, so only a null matrix reaches the exception.
            for (final ProteinMatrixAndGapCost cost : values()) {
                if (cost.matrix == matrix) {
                    return cost;
                }
            }
            throw new IllegalArgumentException("" + matrix);
        }

        /**
         * Starts from a copy of the matrix tokens and appends the gap options:
         * BLOSUM62_Existence_11_Extension_1 gives -matrix BLOSUM62 -gapopen 11 -gapextend 1.
         */
        public List<String> getCommands() {
            final List<String> commands = new ArrayList<String>(matrix.getCommands());
            commands.add("-gapopen");
            commands.add(String.valueOf(existence));
            commands.add("-gapextend");
            commands.add(String.valueOf(extension));
            return commands;
        }

        /**
         * Adds GAPCOSTS as existence and extension separated by one space, such as "11 1", beside
         * MATRIX_NAME copied from the matrix map.
         */
        public TreeMap<String, String> getExternalCommands() {
            final TreeMap<String, String> commands = new TreeMap<String, String>(matrix.getExternalCommands());
            // Keys sort alphabetically, so GAPCOSTS comes ahead of MATRIX_NAME when iterated.
            commands.put("GAPCOSTS", existence + " " + extension);
            return commands;
        }
    }

    /**
     * The nucleotide match reward and mismatch penalty with the gap costs that BLAST accepts with them.
     */
    public enum MatchMismatchAndGapCost {
        /**
         * Each name spells out its four values in constructor order; there is no default lookup
         * here, so declaration order matters only to values() and ordinals.
         */
        Match_1_Mismatch_2_Existence_5_Extension_2(1, 2, 5, 2),
        Match_1_Mismatch_2_Existence_2_Extension_2(1, 2, 2, 2),
        Match_1_Mismatch_2_Existence_1_Extension_2(1, 2, 1, 2),
        Match_1_Mismatch_2_Existence_0_Extension_2(1, 2, 0, 2),
        Match_1_Mismatch_2_Existence_3_Extension_1(1, 2, 3, 1),
        Match_1_Mismatch_2_Existence_2_Extension_1(1, 2, 2, 1),
        Match_1_Mismatch_2_Existence_1_Extension_1(1, 2, 1, 1),
        Match_1_Mismatch_3_Existence_5_Extension_2(1, 3, 5, 2),
        Match_1_Mismatch_3_Existence_2_Extension_2(1, 3, 2, 2),
        Match_1_Mismatch_3_Existence_1_Extension_2(1, 3, 1, 2),
        Match_1_Mismatch_3_Existence_0_Extension_2(1, 3, 0, 2),
        Match_1_Mismatch_3_Existence_2_Extension_1(1, 3, 2, 1),
        Match_1_Mismatch_3_Existence_1_Extension_1(1, 3, 1, 1),
        Match_1_Mismatch_4_Existence_5_Extension_2(1, 4, 5, 2),
        Match_1_Mismatch_4_Existence_1_Extension_2(1, 4, 1, 2),
        Match_1_Mismatch_4_Existence_0_Extension_2(1, 4, 0, 2),
        Match_1_Mismatch_4_Existence_2_Extension_1(1, 4, 2, 1),
        Match_1_Mismatch_4_Existence_1_Extension_1(1, 4, 1, 1),
        Match_2_Mismatch_3_Existence_4_Extension_4(2, 3, 4, 4),
        Match_2_Mismatch_3_Existence_2_Extension_4(2, 3, 2, 4),
        Match_2_Mismatch_3_Existence_0_Extension_4(2, 3, 0, 4),
        Match_2_Mismatch_3_Existence_3_Extension_3(2, 3, 3, 3),
        Match_2_Mismatch_3_Existence_6_Extension_2(2, 3, 6, 2),
        Match_2_Mismatch_3_Existence_5_Extension_2(2, 3, 5, 2),
        Match_2_Mismatch_3_Existence_4_Extension_2(2, 3, 4, 2),
        Match_2_Mismatch_3_Existence_2_Extension_2(2, 3, 2, 2),
        Match_4_Mismatch_5_Existence_12_Extension_8(4, 5, 12, 8),
        Match_4_Mismatch_5_Existence_6_Extension_5(4, 5, 6, 5),
        Match_4_Mismatch_5_Existence_5_Extension_5(4, 5, 5, 5),
        Match_4_Mismatch_5_Existence_4_Extension_5(4, 5, 4, 5),
        Match_4_Mismatch_5_Existence_3_Extension_5(4, 5, 3, 5);

        private final int match;
        /**
         * Kept as a positive number and negated only when the commands are built.
         */
        private final int mismatch;
        private final int existence;
        private final int extension;

        MatchMismatchAndGapCost(final int match, final int mismatch, final int existence, final int extension) {
            this.match = match;
            this.mismatch = mismatch;
            this.existence = existence;
            this.extension = extension;
        }

        public int getMatch() {
            return match;
        }

        /**
         * @return the mismatch penalty as a positive number
         */
        public int getMismatch() {
            return mismatch;
        }

        public int getExistence() {
            return existence;
        }

        public int getExtension() {
            return extension;
        }

        /**
         * Negates the stored penalty: Match_1_Mismatch_2_Existence_5_Extension_2 gives -reward 1
         * -penalty -2 -gapopen 5 -gapextend 2, and constants with existence 0 give -gapopen 0.
         */
        public List<String> getCommands() {
            final List<String> commands = new ArrayList<String>();
            commands.add("-reward");
            commands.add(String.valueOf(match));
            commands.add("-penalty");
            commands.add(String.valueOf(-mismatch));
            commands.add("-gapopen");
            commands.add(String.valueOf(existence));
            commands.add("-gapextend");
            commands.add(String.valueOf(extension));
            return commands;
        }

        /**
         * MATCH_SCORES joins reward and negated penalty with a comma and no space, such as "1,-2",
         * while GAPCOSTS uses a space, such as "5 2".
         */
        public TreeMap<String, String> getExternalCommands() {
            final TreeMap<String, String> commands = new TreeMap<String, String>();
            commands.put("MATCH_SCORES", match + "," + (-mismatch));
            commands.put("GAPCOSTS", existence + " " + extension);
            return commands;
        }
    }

    /**
     * Entrez queries that restrict the database search to a group of organisms.
     */
    public enum PredefinedQuery {
        /**
         * Constant names are labels and the query text can differ from them: Plants searches
         * Viridiplantae[ORGN], where the [ORGN] suffix limits an Entrez term to the organism
         * field.
         */
        All_organisms(""),
        Viruses("Viruses[ORGN]"),
        Bacteria("Bacteria[ORGN]"),
        Archaea("Archaea[ORGN]"),
        Fungi("Fungi[ORGN]"),
        Plants("Viridiplantae[ORGN]"),
        Mammals("Mammalia[ORGN]"),
        Primates("Primates[ORGN]"),
        Homo_sapiens("Homo sapiens[ORGN]"),
        Mus_musculus("Mus musculus[ORGN]");

        /**
         * getName returns this query text, not the constant identifier that name() returns.
         */
        private final String name;

        PredefinedQuery(final String name) {
            this.name = name;
        }

        /**
         * @return the Entrez query text
         */
        public String getName() {
            return name;
        }
    }
}
