package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.base.util.iterator.MovableObjectIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A table of values made by an algorithm or an import. A row may point at the object (and the
 * region of it) that it was made from, so that selecting the row selects that region.
 * Tables are made with a {@link Builder}.
 */
public class GeneralClcTabular extends AbstractClcObject implements Replaceable, ClcTableModel, Tabular {

    private static final long serialVersionUID = 5360264823398779915L;

    /**
     * One row: its values, and the ids of the object it was made from and of that object's
     * containers (outermost first), with the region of that object.
     */
    public static final class Row implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Ids from the outermost container down to the source object; empty for rows added without
         * a source.
         */
        public final List<String> idPath;

        /**
         * Null for rows added without a source.
         */
        public final Region region;

        public final Serializable[] values;

        Row(List<String> idPath, Region region, Serializable[] values) {
            this.idPath = idPath;
            this.region = region;
            this.values = values;
        }
    }

    /**
     * Collects the rows of a new table.
     */
    public static final class Builder {

        private final GeneralClcTabular table;

        private Builder(GeneralClcTabular table) {
            this.table = table;
        }

        public void addRow(Serializable[] values) {
            // The values array is cloned, so later changes to the caller's array do not reach the
            // table.
            table.rows.add(new Row(Collections.<String>emptyList(), null, values.clone()));
        }

        /**
         * Adds a row made from {@code region} of {@code source}.
         */
        public void addRow(ClcObject source, Region region, Serializable[] values) {
            // Walks up the containers and adds each id at the front, so the path ends outermost
            // first. For example, object B inside A gives [id of A, id of B].
            LinkedList<String> path = new LinkedList<String>();
            for (ClcObject o = source; o != null; o = o.getContainerObject()) {
                path.addFirst(o.getId());
            }
            table.rows.add(new Row(new ArrayList<String>(path), region, values.clone()));
        }

        /**
         * Returns the same table each time, so rows added after finish also appear in it.
         */
        public GeneralClcTabular finish() {
            return table;
        }
    }

    private String headerText;

    private String[] columnNames;

    private boolean[] defaultColumns;

    private List<Row> rows = new ArrayList<Row>();

    /**
     * Column names and flags are cloned, so the caller's arrays can change afterwards without
     * effect.
     */
    private GeneralClcTabular(String name, String headerText, String[] columnNames, boolean[] defaultColumns) {
        super();
        getObjectHolder().setName(name);
        this.headerText = headerText;
        this.columnNames = columnNames.clone();
        this.defaultColumns = defaultColumns.clone();
    }

    /**
     * Leaves header, columns and flags null until restoreState fills them. The resolvable below
     * creates tables this way.
     */
    @Deprecated
    public GeneralClcTabular() {
        super();
    }

    /**
     * A builder of a table with all columns shown.
     */
    public static Builder createBuilder(String name, String headerText, String[] columnNames) {
        // One flag per column, all set, so every column is shown.
        boolean[] all = new boolean[columnNames.length];
        Arrays.fill(all, true);
        return createBuilder(name, headerText, columnNames, all);
    }

    /**
     * A builder of a table that shows the columns marked in {@code defaultColumns}.
     */
    public static Builder createBuilder(String name, String headerText, String[] columnNames, boolean[] defaultColumns) {
        return new Builder(new GeneralClcTabular(name, headerText, columnNames, defaultColumns));
    }

    public static Collection<Resolvable> getResolvables() {
        // Tells persistence that a GeneralClcTabularValue is restored into a new, empty
        // GeneralClcTabular.
        return Collections.<Resolvable>singletonList(new Resolvable() {

            public Class<?> getValueObjectClass() {
                return GeneralClcTabularValue.class;
            }

            public Replaceable getReplaceable() {
                return new GeneralClcTabular();
            }
        });
    }

    /**
     * The table is its own model.
     */
    public ClcTableModel getTableModel() {
        return this;
    }

    public String getHeaderText() {
        return headerText;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * The columns shown when the table is opened.
     */
    public boolean[] getDefaultColumns() {
        // A copy, so callers cannot change the table's flags through it.
        return defaultColumns.clone();
    }

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int row, int column) {
        Serializable[] values = rows.get(row).values;
        // A row may have fewer values than there are columns. Missing cells read as null.
        return column < values.length ? values[column] : null;
    }

    /**
     * The class that all values of the column have in common (Object if they differ).
     */
    public Class<?> getColumnClass(int column) {
        // Nulls and missing cells are skipped, and a column with no values gives Object. Each
        // further value moves the common class up its superclasses until the value fits. For
        // example, Integer then Double gives Number. The loop stops at Object at the latest,
        // because every value is an instance of it.
        Class<?> common = null;
        for (Row row : rows) {
            Object value = column < row.values.length ? row.values[column] : null;
            if (value == null) {
                continue;
            }
            if (common == null) {
                common = value.getClass();
            } else {
                while (!common.isInstance(value)) {
                    common = common.getSuperclass();
                }
            }
        }
        return common == null ? Object.class : common;
    }

    /**
     * An iterator over the rows that can be moved to any row.
     */
    public MovableObjectIterator<Row> iterator() {
        return new MovableObjectIterator<Row>() {

            // Starts at row 0. moveTo takes any position without a check. Only next rejects a
            // position past the end.
            private int position;

            public void moveTo(int position) {
                this.position = position;
            }

            public int getPosition() {
                return position;
            }

            public boolean hasNext() {
                // Reads the row list on each call, so rows added after the iterator was made are
                // seen.
                return position < rows.size();
            }

            public Row next() {
                if (position >= rows.size()) {
                    throw new NoSuchElementException();
                }
                return rows.get(position++);
            }

            public void remove() {
                // Rows cannot be removed through the iterator.
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public String getTypeName() {
        return "";
    }

    @Override
    public String getClassKey() {
        return "general_table";
    }

    @Override
    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        // The arrays are handed over as they are, and the rows as a new list. The Row objects
        // themselves are shared with the value.
        GeneralClcTabularValue value = new GeneralClcTabularValue();
        writeReplaceClcObject(value);
        value.headerText = headerText;
        value.columnNames = columnNames;
        value.defaultColumns = defaultColumns;
        value.rows = new ArrayList<Row>(rows);
        return value;
    }

    @Override
    @Deprecated
    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        GeneralClcTabularValue value = (GeneralClcTabularValue) state;
        restoreStateClcObject(value);
        headerText = value.headerText;
        columnNames = value.columnNames;
        defaultColumns = value.defaultColumns;
        // The persisted list is taken to hold Row objects and is copied into a new ArrayList.
        rows = new ArrayList<Row>((List<Row>) value.rows);
    }

}
