/*
 * Builds the rows and column layout of a cluster's conflict table. createWithRows picks the
 * annotated sequence through consensusOf and walks its conflict and resolved-conflict features
 * over the whole sequence. For each feature it maps the start position to the main sequence and
 * then to a global alignment column, and stores the symbol and the note text for that column.
 * getValueAt turns a stored row into the displayed value for the column that Column.getColumn
 * picks for the de novo flag fixed at construction.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The conflict table of a cluster: one row for each conflict annotated on its consensus (the main
 * sequence of a de novo cluster). Made without rows to show the columns at once, and with rows
 * (which reads the annotations and the alignment) away from the event thread.
 */
public final class AssemblySequenceClusterBaseTableModel {

    /**
     * The columns; a de novo cluster has no reference, so it lacks the reference column.
     */
    public enum Column {
        CONSENSUS_POSITION("", "", true),
        REFERENCE_POSITION("", "", false),
        CONSENSUS_SYMBOL("", "", true),
        FEATURE("", "", true),
        RESOLVED_BASE("", "", true),
        STATUS("", "", true),
        NOTES("", "", true);

        public final String name;

        public final String description;

        private final boolean inDeNovo;

        Column(String name, String description, boolean inDeNovo) {
            this.name = name;
            this.description = description;
            this.inDeNovo = inDeNovo;
        }

        /**
         * Keeps declaration order and drops only non-de-novo columns. A read mapping gets all
         * seven columns; a de novo cluster gets six, so CONSENSUS_SYMBOL moves from index 2 to 1.
         * The list is rebuilt on every call, so index lookups share no state.
         */
        private static List<Column> columns(boolean isDeNovo) {
            final List<Column> result = new ArrayList<Column>();
            for (Column column : values()) {
                if (!isDeNovo || column.inDeNovo) {
                    result.add(column);
                }
            }
            return result;
        }

        /**
         * The index of this column in the table of a de novo cluster or a read mapping, or -1.
         */
        public int getColumnIndex(boolean isDeNovo) {
            // For a de novo table, REFERENCE_POSITION is not in the list, so this gives -1.
            return columns(isDeNovo).indexOf(this);
        }

        public static Column getColumn(boolean isDeNovo, int columnIndex) {
            // Throws IndexOutOfBoundsException for an index outside 0 to 5 (de novo) or 0 to 6.
            return columns(isDeNovo).get(columnIndex);
        }
    }

    /**
     * One conflict.
     */
    public static final class Row {
        public final int consensusPosition;

        /**
         * Position on the main sequence, negative when the consensus position has none.
         */
        public final int referencePosition;

        /**
         * True for an open CONFLICT feature, false for a RESOLVED_CONFLICT one.
         */
        public final boolean isActualConflict;

        /** The conflict annotation on the consensus, or null where the conflict is not annotated. */
        public final Feature annotation;

        final char consensusSymbol;

        final String notes;

        Row(int consensusPosition, int referencePosition, boolean isActualConflict, Feature annotation, char consensusSymbol, String notes) {
            this.consensusPosition = consensusPosition;
            this.referencePosition = referencePosition;
            this.isActualConflict = isActualConflict;
            this.annotation = annotation;
            this.consensusSymbol = consensusSymbol;
            this.notes = notes;
        }
    }

    private static final Set<String> CONFLICT_TYPES = new HashSet<String>(Arrays.asList(FeatureTypes.CONFLICT, FeatureTypes.RESOLVED_CONFLICT));

    private final AssemblySequenceCluster cluster;

    private final boolean isDeNovo;

    /** The sequence the conflicts are annotated on. */
    public final Sequence consensus;

    /** The rows, or null for a table made without rows. */
    public final List<Row> rows;

    private AssemblySequenceClusterBaseTableModel(AssemblySequenceCluster cluster, List<Row> rows) {
        this.cluster = cluster;
        // Read once, so every column count, name and value lookup of this table uses the same
        // layout.
        this.isDeNovo = cluster.isDeNovoResult();
        this.consensus = consensusOf(cluster);
        this.rows = rows;
    }

    /**
     * De novo uses the main sequence. Otherwise it uses the consensus sequence when there is one,
     * and falls back to the main sequence.
     */
    private static Sequence consensusOf(AssemblySequenceCluster cluster) {
        if (cluster.isDeNovoResult()) {
            return cluster.getMainSequence();
        }
        final SequenceClusterConsensus consensus = cluster.getConsensus();
        return consensus == null || consensus.getSequence() == null ? cluster.getMainSequence() : consensus.getSequence();
    }

    public static AssemblySequenceClusterBaseTableModel createWithoutRows(AssemblySequenceCluster cluster) {
        return new AssemblySequenceClusterBaseTableModel(cluster, null);
    }

    public static AssemblySequenceClusterBaseTableModel createWithRows(AssemblySequenceCluster cluster) {
        final Sequence consensus = consensusOf(cluster);
        final List<Row> rows = new ArrayList<Row>();
        if (consensus != null) {
            // Identity test: true when consensusOf fell back to the main sequence. Positions are
            // then already main positions, and no local alignment is needed.
            final boolean onMain = consensus == cluster.getMainSequence();
            final LocalAlignment la = onMain ? null : cluster.getConsensus().getLocalAlignment();
            for (Iterator<Feature> it = consensus.getFeatureIterator(CONFLICT_TYPES, 0, consensus.getLength()); it.hasNext();) {
                final Feature feature = it.next();
                // One row per feature, placed at the lowest position of its region, even when the
                // region spans several residues.
                final int position = feature.getRegion().getFirstPos().getMin();
                // A negative result is kept: it gives column -1 below and shows as "-" in the
                // reference column.
                final int mainPosition = onMain ? position : SequenceClusterConsensusTools.mainPositionOf(la, position);
                final int column = mainPosition < 0 ? -1 : cluster.getGlobalAlignment().getAlignmentPositionMain(false, mainPosition, true);
                // Turns the single symbol index at the position into its character through the
                // alphabet.
                final char symbol = consensus.getAlphabet().getCharNames(new byte[] { consensus.getSymbolIndexAt(position) })[0];
                rows.add(new Row(position, mainPosition, FeatureTypes.CONFLICT.equals(feature.getType()), feature, symbol,
                        SequenceClusterConflictTools.getColumnText(cluster, column)));
            }
        }
        return new AssemblySequenceClusterBaseTableModel(cluster, rows);
    }

    public int getRowCount() {
        // A table made without rows reports zero rows, so only its columns show.
        return rows == null ? 0 : rows.size();
    }

    public int getColumnCount() {
        return Column.columns(isDeNovo).size();
    }

    public String getColumnName(int columnIndex) {
        return Column.getColumn(isDeNovo, columnIndex).name;
    }

    public String getHeaderText() {
        final String name = consensus == null ? cluster.getName() : consensus.getName();
        return rows == null ? "" + name : rows.size() + "" + name;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Valid only for rowIndex below getRowCount().
        final Row row = rows.get(rowIndex);
        switch (Column.getColumn(isDeNovo, columnIndex)) {
            case CONSENSUS_POSITION:
                // Stored positions are 0-based and shown 1-based; position 0 shows as 1.
                return Integer.valueOf(row.consensusPosition + 1);
            case REFERENCE_POSITION:
                // The cast gives both branches the type Object; for example, 41 shows as 42, and
                // -1 shows as "-".
                return row.referencePosition < 0 ? "-" : (Object) Integer.valueOf(row.referencePosition + 1);
            case CONSENSUS_SYMBOL:
                return String.valueOf(row.consensusSymbol);
            case FEATURE:
                return row.annotation == null ? "" : row.annotation.getName();
            case RESOLVED_BASE:
                // Only a resolved conflict shows its symbol as the resolved base.
                return row.isActualConflict ? "" : String.valueOf(row.consensusSymbol);
            case STATUS:
                return row.isActualConflict ? "" : "";
            case NOTES:
                return row.notes;
            default:
                // Reached only if a constant were added without a case here.
                throw new AssertionError();
        }
    }
}
