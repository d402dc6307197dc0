/*
 * Keeps a list of enzyme sources, with the full database at index 0 and each loaded enzyme file
 * appended after it, and shows the enzymes of one source that pass the length and end filters in a
 * table with a tick column. The selected source is shown only while the enzyme filter is on; with
 * it off, refilter reads the database. Setters, source changes, file loads and ticks all end in
 * refilter or changed, which refreshes the table and queues fireModelChanged on the Swing event
 * thread. Ticks are kept by name apart from the shown list, so getCutters, getEnzymeCount and
 * isCommitable count only ticked enzymes that are currently shown.
 */
package com.zalvevio.plugins.actions.wizards.restrictionsites;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.plugins.editors.table.TableSorter;
import com.zalvevio.api.clc.util.bioinformatics.restriction.SequenceCutterDB;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The step of the restriction sites wizard that chooses the enzymes: the enzymes of the
 * database or of a loaded enzyme file, filtered by recognition site length and by the
 * ends they cut, are ticked in a table.
 */
public class EnzymeSelectionStep extends ClcWizardStepModel {

    /**
     * KEY_TICKED stores the names of every ticked enzyme, hidden ones included.
     */
    private static final String KEY_MIN_LENGTH = "minLength";
    private static final String KEY_BLUNT = "blunt";
    private static final String KEY_3END = "3end";
    private static final String KEY_5END = "5end";
    private static final String KEY_FILTER = "enzymeFilter";
    private static final String KEY_TICKED = "enzymes";
    private static final String KEY_SINGLE = "singleCut";
    private static final String KEY_DOUBLE = "doubleCut";
    private static final String KEY_MULTI = "multiCut";
    /**
     * The name listed for the database source, which stays at index 0.
     */
    private static final String DATABASE_NAME = "";
    private static final String[] COLUMN_NAMES = {"", "", "", ""};

    private int minLength = 4;
    private boolean blunt = true;
    private boolean end3 = true;
    private boolean end5 = true;
    private boolean enzymeFilterEnabled = false;
    /**
     * These three flags have no setters in this class; they are restored by loadModel, saved by
     * saveModel and read through their getters.
     */
    private boolean singleCut = true;
    private boolean doubleCut = true;
    private boolean multiCut = false;

    /** The enzyme sources: the database first, then the loaded files. */
    private final List<String> listNames = new ArrayList<String>();
    /**
     * Parallel to listNames: the same index names and holds the same source, and loadEnzymeFile
     * appends to both together.
     */
    private final List<List<SequenceCutter>> lists = new ArrayList<List<SequenceCutter>>();
    /**
     * Affects the shown enzymes only while enzymeFilterEnabled is true.
     */
    private int selectedList = 0;

    private final List<SequenceCutter> shown = new ArrayList<SequenceCutter>();
    private final Set<String> ticked = new HashSet<String>();
    private final CutterTableModel tableModel = new CutterTableModel();
    private TableSorter tableSorter;
    private ClcWizardStepView view;

    public EnzymeSelectionStep() {
        listNames.add(DATABASE_NAME);
        // The database enzymes are copied into a list of their own, and the first refilter fills
        // the table before any settings are loaded.
        lists.add(new ArrayList<SequenceCutter>(Arrays.asList(SequenceCutterDB.getAllSequenceCutters())));
        refilter();
    }

    @Override
    public String getUniqueStepID() {
        return "restriction_enzyme_selection";
    }

    @Override
    public ClcWizardStepView getView() {
        if (view == null) {
            view = new RestrictionFilterStepView(this);
        }
        return view;
    }

    @Override
    public boolean isCommitable() {
        return getEnzymeCount() > 0;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        // These setters refilter even when the value is unchanged, so each call refreshes the
        // table and fires a model change.
        this.minLength = minLength;
        refilter();
    }

    public boolean isBlunt() {
        return blunt;
    }

    public void setBlunt(boolean blunt) {
        this.blunt = blunt;
        refilter();
    }

    public boolean isEnd3() {
        return end3;
    }

    public void setEnd3(boolean end3) {
        this.end3 = end3;
        refilter();
    }

    public boolean isEnd5() {
        return end5;
    }

    public void setEnd5(boolean end5) {
        this.end5 = end5;
        refilter();
    }

    public boolean isSingleCut() {
        return singleCut;
    }

    public boolean isDoubleCut() {
        return doubleCut;
    }

    public boolean isMultiCut() {
        return multiCut;
    }

    public boolean isEnzymeFilterEnabled() {
        return enzymeFilterEnabled;
    }

    /** With the filter off the enzymes of the database are shown. */
    public void setEnzymeFilterEnabled(boolean enabled) {
        enzymeFilterEnabled = enabled;
        refilter();
    }

    /** @return the names of the enzyme sources, the database first */
    public String[] getEnzymeListNames() {
        return listNames.toArray(new String[listNames.size()]);
    }

    public void selectEnzymeList(int index) {
        // An out-of-range index is ignored and the current source is kept.
        if (index < 0 || index >= lists.size()) {
            return;
        }
        selectedList = index;
        refilter();
    }

    /** Ticks the shown enzymes of the enzyme source. */
    public void updateEnzymeSelection(int index) {
        // The new ticks are added to the existing ones; with the filter off the shown list is the
        // filtered database, so those enzymes are the ones ticked.
        selectEnzymeList(index);
        selectAllEnzymes();
    }

    /**
     * Loads an enzyme file: the names of the enzymes, one a line, looked up in the database.
     * An empty path goes back to the enzymes of the database.
     */
    public void loadEnzymeFile(String path) throws PersistenceException, IOException {
        // An empty path selects the database source and reads no file.
        if (path.length() == 0) {
            selectEnzymeList(0);
            return;
        }
        List<String> names = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped and names trimmed, so a line of spaces around a name
                // gives just the name.
                if (line.trim().length() > 0) {
                    names.add(line.trim());
                }
            }
        } finally {
            // The reader is closed even when reading throws; the exception still goes to the
            // caller.
            reader.close();
        }
        List<SequenceCutter> cutters = new ArrayList<SequenceCutter>();
        for (SequenceCutter cutter : SequenceCutterDB.getSequenceCutters(names.toArray(new String[names.size()]))) {
            // Null entries from the lookup are dropped, so a file of three names where one is not
            // found gives a source of two enzymes.
            if (cutter != null) {
                cutters.add(cutter);
            }
        }
        // The new source is named by the file name without its folder; loading the same file again
        // appends a second entry.
        listNames.add(new File(path).getName());
        lists.add(cutters);
        // Selects the new source, though the table changes to it only while the enzyme filter is
        // on.
        selectEnzymeList(lists.size() - 1);
    }

    /** Lets the user choose an enzyme file and loads it. */
    public void browseEnzymeFiles() {
        JFileChooser chooser = new JFileChooser();
        // Cancelling or closing the chooser leaves every setting unchanged.
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            loadEnzymeFile(chooser.getSelectedFile().getPath());
        } catch (Exception e) {
            // Any exception from the load is shown as an error message, and the view is still
            // refreshed below.
            JOptionPane.showMessageDialog(null, e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
        }
        // Refreshes the view so it can show the new source among the list names.
        getView().updateUI();
    }

    public TableSorter getTableSorter() {
        if (tableSorter == null) {
            tableSorter = new TableSorter(tableModel);
        }
        return tableSorter;
    }

    public void selectAllEnzymes() {
        // Ticks only the shown enzymes; hidden enzymes keep their tick state.
        for (SequenceCutter cutter : shown) {
            ticked.add(cutter.getName());
        }
        changed();
    }

    public void deselectAllEnzymes() {
        // Clears hidden ticks as well as shown ones.
        ticked.clear();
        changed();
    }

    /** @return the shown enzymes that are ticked */
    public SequenceCutter[] getCutters() {
        List<SequenceCutter> selected = new ArrayList<SequenceCutter>();
        // Follows the shown list, so ticked names that the filters or the source now hide are left
        // out.
        for (SequenceCutter cutter : shown) {
            if (ticked.contains(cutter.getName())) {
                selected.add(cutter);
            }
        }
        return selected.toArray(new SequenceCutter[selected.size()]);
    }

    public int getEnzymeCount() {
        return getCutters().length;
    }

    private boolean accepts(SequenceCutter cutter) {
        // With minLength 4 a 3-letter pattern is rejected whatever its ends; rejecting null here
        // lets getValueAt uppercase the pattern without a check.
        if (cutter.getPattern() == null || cutter.getPattern().length() < minLength) {
            return false;
        }
        // One allowed kind of end is enough; with all three end kinds off, no enzyme is shown.
        return (blunt && cutter.canYieldBluntEnd())
                || (end3 && cutter.canYield3Overhang())
                || (end5 && cutter.canYield5Overhang());
    }

    private void refilter() {
        shown.clear();
        // Index 0, the database, is read whenever the filter is off, whatever selectedList holds.
        for (SequenceCutter cutter : lists.get(enzymeFilterEnabled ? selectedList : 0)) {
            if (accepts(cutter)) {
                shown.add(cutter);
            }
        }
        changed();
    }

    private void changed() {
        tableModel.fireTableDataChanged();
        // The table refresh above is immediate, while the model change is queued to run after the
        // current Swing event.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireModelChanged();
            }
        });
    }

    @Override
    public void loadModel(HashMap parameters) {
        if (parameters == null) {
            return;
        }
        // A missing or non-Integer value keeps the current minimum length.
        if (parameters.get(KEY_MIN_LENGTH) instanceof Integer) {
            minLength = ((Integer) parameters.get(KEY_MIN_LENGTH)).intValue();
        }
        // Missing or non-Boolean values give true for the end kinds and the single and double cut
        // flags, and false for the enzyme filter and multi cut.
        blunt = !Boolean.FALSE.equals(parameters.get(KEY_BLUNT));
        end3 = !Boolean.FALSE.equals(parameters.get(KEY_3END));
        end5 = !Boolean.FALSE.equals(parameters.get(KEY_5END));
        enzymeFilterEnabled = Boolean.TRUE.equals(parameters.get(KEY_FILTER));
        singleCut = !Boolean.FALSE.equals(parameters.get(KEY_SINGLE));
        doubleCut = !Boolean.FALSE.equals(parameters.get(KEY_DOUBLE));
        multiCut = Boolean.TRUE.equals(parameters.get(KEY_MULTI));
        // The ticks are replaced only when a String[] is stored; otherwise the current ticks
        // remain.
        if (parameters.get(KEY_TICKED) instanceof String[]) {
            ticked.clear();
            ticked.addAll(Arrays.asList((String[]) parameters.get(KEY_TICKED)));
        }
        // One refilter after all settings are applied.
        refilter();
    }

    @Override
    public HashMap saveModel() {
        HashMap map = new HashMap();
        map.put(KEY_MIN_LENGTH, Integer.valueOf(minLength));
        map.put(KEY_BLUNT, Boolean.valueOf(blunt));
        map.put(KEY_3END, Boolean.valueOf(end3));
        map.put(KEY_5END, Boolean.valueOf(end5));
        map.put(KEY_FILTER, Boolean.valueOf(enzymeFilterEnabled));
        map.put(KEY_SINGLE, Boolean.valueOf(singleCut));
        map.put(KEY_DOUBLE, Boolean.valueOf(doubleCut));
        map.put(KEY_MULTI, Boolean.valueOf(multiCut));
        // Ticked names are saved whether shown or not; the source lists and selectedList are not
        // in the map, so loaded files and the chosen source are not restored by loadModel.
        map.put(KEY_TICKED, ticked.toArray(new String[ticked.size()]));
        return map;
    }

    /** The shown enzymes, with a column to tick them. */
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
            // Declaring Boolean lets the table draw column 0 as check boxes.
            return column == 0 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the tick column can be edited.
            return column == 0;
        }

        public Object getValueAt(int row, int column) {
            SequenceCutter cutter = shown.get(row);
            switch (column) {
                case 0:
                    return Boolean.valueOf(ticked.contains(cutter.getName()));
                case 1:
                    return cutter.getName();
                case 2:
                    // The pattern cannot be null here because accepts rejects null patterns; it is
                    // uppercased for display only.
                    return cutter.getPattern().toUpperCase();
                default:
                    return cutter.getOverhangType();
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            if (column != 0) {
                return;
            }
            String name = shown.get(row).getName();
            // Any value other than Boolean.TRUE, null included, removes the tick.
            if (Boolean.TRUE.equals(value)) {
                ticked.add(name);
            } else {
                ticked.remove(name);
            }
            // A full table refresh and a deferred model change, so the enzyme count and
            // isCommitable are re-read after each tick.
            changed();
        }
    }
}
