/*
 * Keeps the filter settings, the filtered enzymes and the ticked enzyme names for one wizard step,
 * and presents them as a Swing table model. Every filter setter that changes a value, stepEntered
 * and loadModel call refilter, which rebuilds the shown list from the enzyme list picked by index
 * among the owner's selected objects and then calls changed. changed refreshes the table at once
 * and queues a LoadEnzymeListModelChangeNotifier on the Swing event thread. Ticks are kept by
 * enzyme name, apart from the shown list, so they outlast a refilter, and getSelectedCutters and
 * isCommitable count only ticked enzymes that are shown. setOwner has to be called first, since
 * without an owner there are no enzyme lists and the table stays empty.
 */
package com.zalvevio.plugins.actions.wizards.loadenzymelist;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.clc.plugins.editors.table.TableSorter;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The step of the "load restriction enzyme list" wizard that shows the enzymes of the chosen enzyme list,
 * filtered by recognition site length and by the kind of ends they cut, and lets the user tick the enzymes
 * to use.
 */
public abstract class LoadEnzymeListStepModel extends ClcWizardStepModel {

    public static boolean skipChecks;
    public static boolean traceEnabled;

    private static final String KEY_MIN_LENGTH = "minLength";
    private static final String KEY_BLUNT = "blunt";
    private static final String KEY_3END = "3end";
    private static final String KEY_5END = "5end";
    private static final String KEY_SORTING = "sorting";

    static final int COLUMN_SELECTED = 0;
    static final int COLUMN_NAME = 1;
    static final int COLUMN_SITE = 2;
    static final int COLUMN_OVERHANG = 3;
    /**
     * The length of this array sets the column count, the length of sortingStatus and the exact
     * length loadModel demands of a saved sorting array.
     */
    private static final String[] COLUMN_NAMES = {"", "", "", ""};

    private LoadEnzymeListModel owner;
    /**
     * With the default of 4, an enzyme whose recognition pattern has fewer than 4 letters is
     * hidden until the minimum is lowered.
     */
    private int minLength = 4;
    private boolean includeBlunt = true;
    private boolean include3End = true;
    private boolean include5End = true;
    /**
     * Index into getEnzymeLists(); an index past the end of that array leaves the table empty
     * instead of failing.
     */
    private int selectedEnzymeListIndex = 0;
    /**
     * One sorting status per column, held apart from the TableSorter and carried through saveModel
     * and loadModel.
     */
    private int[] sortingStatus = new int[COLUMN_NAMES.length];

    /** The enzymes shown (the filtered enzymes of the chosen list). */
    private final List<SequenceCutter> shown = new ArrayList<SequenceCutter>();
    /** The ticked enzymes, by name. */
    private final Set<String> ticked = new HashSet<String>();
    /**
     * The one table model instance that the lazily built sorter wraps, so fireTableDataChanged on
     * it reaches any table showing the sorter.
     */
    private final CutterTableModel tableModel = new CutterTableModel();
    private TableSorter tableSorter;

    void setOwner(LoadEnzymeListModel owner) {
        this.owner = owner;
    }

    @Override
    protected void stepEntered() {
        super.stepEntered();
        // Refiltering on entry makes the table follow the objects picked in the earlier step,
        // which may have changed since the step was last shown.
        refilter();
    }

    /**
     * @return the enzyme lists selected in the first step of the wizard
     */
    public SequenceCutterList[] getEnzymeLists() {
        List<SequenceCutterList> lists = new ArrayList<SequenceCutterList>();
        if (owner != null) {
            // Objects that are not SequenceCutterList are skipped, so the list index counts enzyme
            // lists only, in the order the owner returns them.
            for (ClcObject o : owner.getSelectedObjects()) {
                if (o instanceof SequenceCutterList) {
                    lists.add((SequenceCutterList) o);
                }
            }
        }
        return lists.toArray(new SequenceCutterList[lists.size()]);
    }

    public int getSelectedEnzymeListIndex() {
        return selectedEnzymeListIndex;
    }

    public void setSelectedEnzymeListIndex(int index) {
        // Negative indexes are ignored, and an unchanged index returns without a refilter, so no
        // table refresh or notification is sent for nothing.
        if (index < 0 || index == selectedEnzymeListIndex) {
            return;
        }
        selectedEnzymeListIndex = index;
        refilter();
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        // Like the other filter setters, an equal value returns early, so refilter and its
        // notifications run only on a real change.
        if (this.minLength == minLength) {
            return;
        }
        this.minLength = minLength;
        refilter();
    }

    public boolean isIncludeBlunt() {
        return includeBlunt;
    }

    public void setIncludeBlunt(boolean includeBlunt) {
        if (this.includeBlunt == includeBlunt) {
            return;
        }
        this.includeBlunt = includeBlunt;
        refilter();
    }

    public boolean isInclude3End() {
        return include3End;
    }

    public void setInclude3End(boolean include3End) {
        if (this.include3End == include3End) {
            return;
        }
        this.include3End = include3End;
        refilter();
    }

    public boolean isInclude5End() {
        return include5End;
    }

    public void setInclude5End(boolean include5End) {
        if (this.include5End == include5End) {
            return;
        }
        this.include5End = include5End;
        refilter();
    }

    /**
     * @return the sorting status (see {@link TableSorter}) of each column of the table
     */
    public int[] getSortingStatus() {
        // A copy, so a caller cannot alter the stored statuses.
        return sortingStatus.clone();
    }

    /**
     * @return the sortable table of the shown enzymes, with a tick column
     */
    public TableSorter getTableSorter() {
        if (tableSorter == null) {
            tableSorter = new TableSorter(tableModel);
        }
        return tableSorter;
    }

    public void selectAll() {
        // Ticks only the shown enzymes; enzymes hidden by the filters keep whatever tick state
        // they had.
        for (SequenceCutter cutter : shown) {
            ticked.add(cutter.getName());
        }
        changed();
    }

    public void deselectAll() {
        // Clears hidden ticks too, so an enzyme that was ticked, hidden by a filter and shown
        // again comes back unticked.
        ticked.clear();
        changed();
    }

    /**
     * @return the shown enzymes that are ticked
     */
    public SequenceCutter[] getSelectedCutters() {
        List<SequenceCutter> selected = new ArrayList<SequenceCutter>();
        // Walks the shown list rather than the ticked set, so the result keeps the list's order
        // and leaves out ticked names that the filters now hide.
        for (SequenceCutter cutter : shown) {
            if (ticked.contains(cutter.getName())) {
                selected.add(cutter);
            }
        }
        return selected.toArray(new SequenceCutter[selected.size()]);
    }

    @Override
    public boolean isCommitable() {
        return getSelectedCutters().length > 0;
    }

    /**
     * @return true when the enzyme passes the length and end filters
     */
    boolean accepts(SequenceCutter cutter) {
        // A null pattern or one shorter than minLength fails whatever its ends; with minLength 4 a
        // 3-letter pattern is rejected. Rejecting null here is what lets getValueAt uppercase the
        // pattern without a check.
        if (cutter.getPattern() == null || cutter.getPattern().length() < minLength) {
            return false;
        }
        // One allowed kind of end is enough: with blunt ends off and 5' overhangs on, an enzyme
        // that can give both still passes; with all three off nothing passes.
        return (includeBlunt && cutter.canYieldBluntEnd())
                || (include3End && cutter.canYield3Overhang())
                || (include5End && cutter.canYield5Overhang());
    }

    private void refilter() {
        // Only the shown list is rebuilt; the ticked names stay as they are.
        shown.clear();
        SequenceCutterList[] lists = getEnzymeLists();
        // Guards against an index beyond the lists, for example when the owner now has fewer
        // enzyme lists selected.
        if (selectedEnzymeListIndex < lists.length) {
            for (SequenceCutter cutter : lists[selectedEnzymeListIndex].getCutters()) {
                if (accepts(cutter)) {
                    shown.add(cutter);
                }
            }
        }
        changed();
    }

    private void changed() {
        // The table is refreshed synchronously before the deferred notice, so anything reacting to
        // the notice reads the new rows.
        tableModel.fireTableDataChanged();
        // Queued on the Swing event thread, so it runs after the current event has been handled.
        SwingUtilities.invokeLater(new LoadEnzymeListModelChangeNotifier(this));
    }

    @Override
    public void loadModel(HashMap parameters) {
        // A null map keeps the current settings and skips the refilter.
        if (parameters == null) {
            return;
        }
        // Each value is taken only when present with the expected type; otherwise the current
        // field is kept.
        if (parameters.get(KEY_MIN_LENGTH) instanceof Integer) {
            minLength = ((Integer) parameters.get(KEY_MIN_LENGTH)).intValue();
        }
        if (parameters.get(KEY_BLUNT) instanceof Boolean) {
            includeBlunt = ((Boolean) parameters.get(KEY_BLUNT)).booleanValue();
        }
        if (parameters.get(KEY_3END) instanceof Boolean) {
            include3End = ((Boolean) parameters.get(KEY_3END)).booleanValue();
        }
        if (parameters.get(KEY_5END) instanceof Boolean) {
            include5End = ((Boolean) parameters.get(KEY_5END)).booleanValue();
        }
        // A sorting array is accepted only as an int[] of exactly the column count, and it is
        // copied so later changes to the map do not reach this step.
        if (parameters.get(KEY_SORTING) instanceof int[] && ((int[]) parameters.get(KEY_SORTING)).length == COLUMN_NAMES.length) {
            sortingStatus = ((int[]) parameters.get(KEY_SORTING)).clone();
        }
        // A single refilter after all settings are applied, instead of one per setting as the
        // setters would do.
        refilter();
    }

    @Override
    public HashMap saveModel() {
        HashMap map = new HashMap();
        map.put(KEY_MIN_LENGTH, Integer.valueOf(minLength));
        map.put(KEY_BLUNT, Boolean.valueOf(includeBlunt));
        map.put(KEY_3END, Boolean.valueOf(include3End));
        map.put(KEY_5END, Boolean.valueOf(include5End));
        // Copied so later sorting changes do not alter a map that has already been saved.
        map.put(KEY_SORTING, sortingStatus.clone());
        return map;
    }

    /**
     * The shown enzymes, with a column to tick them.
     */
    private final class CutterTableModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;

        public int getRowCount() {
            return shown.size();
        }

        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMN_NAMES[column];
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Declaring Boolean lets the table draw the tick column as check boxes.
            return column == COLUMN_SELECTED ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the tick column can be edited; name, site and overhang are read-only.
            return column == COLUMN_SELECTED;
        }

        public Object getValueAt(int row, int column) {
            SequenceCutter cutter = shown.get(row);
            switch (column) {
                case COLUMN_SELECTED:
                    return Boolean.valueOf(ticked.contains(cutter.getName()));
                case COLUMN_NAME:
                    return cutter.getName();
                case COLUMN_SITE:
                    // The pattern cannot be null here because accepts rejects null patterns; it is
                    // uppercased for display only.
                    return cutter.getPattern().toUpperCase();
                default:
                    // The default branch serves COLUMN_OVERHANG.
                    return cutter.getOverhangType();
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            if (column != COLUMN_SELECTED) {
                return;
            }
            String name = shown.get(row).getName();
            // Any value other than Boolean.TRUE, null included, removes the tick.
            if (Boolean.TRUE.equals(value)) {
                ticked.add(name);
            } else {
                ticked.remove(name);
            }
            // Only this cell is repainted, because the shown list itself did not change.
            fireTableCellUpdated(row, column);
            SwingUtilities.invokeLater(new LoadEnzymeListModelChangeNotifier(LoadEnzymeListStepModel.this));
        }
    }
}
