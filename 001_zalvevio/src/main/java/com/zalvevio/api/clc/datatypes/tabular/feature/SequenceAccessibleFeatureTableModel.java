package com.zalvevio.api.clc.datatypes.tabular.feature;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.io.parser.GBFeatureLocationParser;
import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The table of the features (annotations) of the sequences of an object: one row per feature with its
 * sequence (when there are several), name, type and region, then one column per annotation key found.
 * Name, type and region can be edited: {@link #featureModified} gives the feature with the new value.
 */
public class SequenceAccessibleFeatureTableModel extends RepaintableTableModel implements ClcTableModel, Cleanupable {

    private static final long serialVersionUID = 1L;

    /** Thrown when an edited value does not give a valid feature. */
    public static class IllegalFeatureException extends Exception {

        private static final long serialVersionUID = 1L;

        public IllegalFeatureException(String message) {
            super(message);
        }
    }

    private List<BasicSequence> rowSequences = new ArrayList<BasicSequence>();

    private List<Feature> rowFeatures = new ArrayList<Feature>();

    private List<Object> annotationKeys = new ArrayList<Object>();

    /** Whether the first column names the sequence of the feature. */
    private final boolean sequenceColumn;

    public SequenceAccessibleFeatureTableModel(BasicSequenceAccessible accessible) {
        // The linked set drops repeated keys and keeps first-seen order, so the annotation columns
        // follow the order in which the keys first appear across all features.
        Set<Object> keys = new LinkedHashSet<Object>();
        int sequences = 0;
        Iterator<BasicSequence> it = accessible.getBasicSequenceAccessor().getBasicSequenceIterator(SequenceType.ALL);
        while (it.hasNext()) {
            BasicSequence sequence = it.next();
            sequences++;
            Iterator<Feature> features = sequence.getFeatureIterator();
            while (features.hasNext()) {
                Feature feature = features.next();
                // The two lists are filled in step, so index i of both describes row i.
                rowSequences.add(sequence);
                rowFeatures.add(feature);
                for (Iterator<ClcKeyValue> a = feature.getAnnotationIterator(); a.hasNext();) {
                    keys.add(a.next().getKey());
                }
            }
        }
        // Sequences count even when they have no features. With one sequence or none, there is no
        // sequence column.
        sequenceColumn = sequences > 1;
        annotationKeys.addAll(keys);
    }

    private int firstColumn() {
        return sequenceColumn ? 1 : 0;
    }

    /**
     * @return the column of the region
     */
    public int getRegionCol() {
        // With a sequence column, the columns are 0 sequence, 1 name, 2 type, 3 region, and 4
        // onwards annotations. Without it, each column moves one to the left.
        return firstColumn() + 2;
    }

    /**
     * @return the first column of the annotations; the columns before it can be edited
     */
    public int getAnnoCol() {
        return firstColumn() + 3;
    }

    @Override
    public int getRowCount() {
        return rowFeatures.size();
    }

    @Override
    public int getColumnCount() {
        return getAnnoCol() + annotationKeys.size();
    }

    @Override
    public String getColumnName(int column) {
        if (sequenceColumn && column == 0) {
            return "";
        }
        int c = column - firstColumn();
        switch (c) {
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                return "";
            default:
                // Annotation column n maps to key index n - getAnnoCol().
                return String.valueOf(annotationKeys.get(column - getAnnoCol()));
        }
    }

    @Override
    public String getHeaderText() {
        return "";
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only name, type and region are editable; the sequence column and the annotation columns
        // are not.
        return column >= firstColumn() && column < getAnnoCol();
    }

    @Override
    public Object getValueAt(int row, int column) {
        Feature feature = rowFeatures.get(row);
        if (sequenceColumn && column == 0) {
            BasicSequence sequence = rowSequences.get(row);
            // A Sequence shows its name; any other BasicSequence shows its id.
            return sequence instanceof Sequence ? ((Sequence) sequence).getName() : sequence.getId();
        }
        int c = column - firstColumn();
        switch (c) {
            case 0:
                return feature.getName();
            case 1:
                return feature.getType();
            case 2:
                // A feature without a region shows an empty cell.
                return feature.getRegion() == null ? "" : feature.getRegion().toUserString();
            default:
                Object[] values = feature.getAnnotation(annotationKeys.get(column - getAnnoCol()));
                StringBuilder b = new StringBuilder();
                // Several values are joined with "; ", so a and b give "a; b"; no values give an
                // empty cell.
                for (Object value : values) {
                    if (b.length() > 0) {
                        b.append("; ");
                    }
                    b.append(value);
                }
                return b.toString();
        }
    }

    /**
     * Gives the feature of the row with the edited cell set to the new value; the table keeps the old one.
     *
     * @throws ParseException if a new region cannot be read or does not lie on the sequence
     * @throws IllegalFeatureException if the new value gives no valid feature (an empty name or type, or a
     *         column that cannot be edited)
     */
    public Feature featureModified(Object newValue, int row, int column) throws ParseException, IOException, IllegalFeatureException {
        // A null value counts as empty text, and the trim makes a blank name or type count as
        // empty.
        String text = newValue == null ? "" : newValue.toString().trim();
        // The edit is applied to a new Feature built from the row's feature.
        Feature feature = new Feature(rowFeatures.get(row));
        int c = column - firstColumn();
        // The sequence column maps to -1 and annotation columns give 3 or more, so both reach the
        // default case and throw.
        switch (column < firstColumn() ? -1 : c) {
            case 0:
                if (text.length() == 0) {
                    throw new IllegalFeatureException("");
                }
                feature.setName(text);
                return feature;
            case 1:
                if (text.length() == 0) {
                    throw new IllegalFeatureException("");
                }
                feature.setType(text);
                return feature;
            case 2:
                // The text is read against the length of this row's sequence; a null result
                // becomes a ParseException at offset 0.
                Region region = GBFeatureLocationParser.parseSimpleCrossingStart(text, rowSequences.get(row).getLength());
                if (region == null) {
                    throw new ParseException(text, 0);
                }
                feature.setRegion(region);
                return feature;
            default:
                throw new IllegalFeatureException("" + getColumnName(column) + "");
        }
    }

    @Override
    public void cleanup() {
        // After cleanup the table has no rows and only its fixed columns.
        rowSequences = new ArrayList<BasicSequence>();
        rowFeatures = new ArrayList<Feature>();
        annotationKeys = new ArrayList<Object>();
    }
}
