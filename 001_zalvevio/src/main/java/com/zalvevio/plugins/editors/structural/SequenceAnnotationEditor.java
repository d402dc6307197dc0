/*
 * Shows the features of every sequence of one sequence-bearing object in an editable table and
 * keeps the table current. initEditorInstance stores the object, and createModelView builds the
 * table, fills it through reload and adds a listener on the object that queues reload on the event
 * thread for feature and sequence-list events. reload also rebuilds two parallel lists that map
 * each model row to its sequence and feature. applyModifiedFeature and deleteSelection convert
 * view rows through toModelRow before using those lists. cleanupInner removes the listener and
 * sets table to null, so any reload still queued does nothing.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.tabular.feature.PreHtml;
import com.zalvevio.api.clc.datatypes.tabular.feature.SequenceAccessibleFeatureTableModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.components.ClcTable;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Shows the annotations (features) of the sequences of an object as a table, one row per annotation;
 * names, types and regions can be edited in place and selected annotations deleted.
 */
public class SequenceAnnotationEditor extends AbstractEditor {

    /** Tables with this many rows or more are not sorted. */
    private static final int SORT_LIMIT = 10000;

    /**
     * The single edited object; reload casts it to BasicSequenceAccessible, the type canEdit
     * demands.
     */
    ClcObject annotatedObject;
    TableModel rowModel;
    ClcTable table;
    private SequenceAccessibleFeatureTableModel featureModel;
    /**
     * Null when the table has SORT_LIMIT rows or more; view and model rows are then the same.
     */
    private TableRowSorter<TableModel> sorter;
    private JScrollPane scrollPane;
    /**
     * Index i in this list and in rowFeatures describes model row i, assuming the feature table
     * model lists features in the order reload iterates them. Keeping the sequence lets an edit
     * remove and add the feature on the sequence that owns it.
     */
    private final List<BasicSequence> rowSequences = new ArrayList<BasicSequence>();
    private final List<Feature> rowFeatures = new ArrayList<Feature>();
    private ObjectListener objectListener;

    /**
     * Draws the annotation column: the html of the feature's annotations, with working links.
     */
    static class AnnotationRenderer implements TableCellRenderer {
        final SequenceAnnotationEditor editor;
        /**
         * One pane serves every cell: each call sets its text and background anew and returns the
         * same component.
         */
        private final JEditorPane pane = new JEditorPane();

        AnnotationRenderer(SequenceAnnotationEditor editor) {
            this.editor = editor;
            pane.setContentType("text/html");
            pane.setEditable(false);
            pane.addHyperlinkListener(new SequenceAnnotationEditorLinkListener(this));
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // PreHtml values give their html; any other value is shown as its string, so null
            // shows as "null".
            pane.setText(value instanceof PreHtml ? ((PreHtml) value).getHtml() : String.valueOf(value));
            pane.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            return pane;
        }
    }

    /**
     * Draws the region column; a region that does not lie on its sequence is drawn in red.
     */
    static class BadRegionRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // A RegionString whose getRegion() is null counts as bad; a non-RegionString value is
            // never red.
            boolean bad = value instanceof RegionTools.RegionString && ((RegionTools.RegionString) value).getRegion() == null;
            c.setForeground(bad ? Color.RED : (isSelected ? table.getSelectionForeground() : table.getForeground()));
            return c;
        }
    }

    public SequenceAnnotationEditor() {
    }

    public boolean canEdit(Class<?>[] types) {
        // True only for exactly one type that is BasicSequenceAccessible or a subtype; null or
        // several types give false.
        return types != null && types.length == 1 && BasicSequenceAccessible.class.isAssignableFrom(types[0]);
    }

    public void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
        // Only the first object is kept; it is stored before the superclass call.
        annotatedObject = objects[0];
        super.initEditorInstance(manager, objects, workspace);
    }

    protected JComponent createModelView() {
        // The empty DefaultTableModel is only a placeholder; reload, called below, replaces it
        // with the feature model.
        table = new SequenceAnnotationEditorTable(this, getManager(), new DefaultTableModel(), new AnnotationRenderer(this),
                new BadRegionRenderer());
        table.getTableHeader().addMouseListener(new SequenceAnnotationEditorHeaderListener(this));
        scrollPane = new JScrollPane(table);
        reload();
        objectListener = new ObjectListener() {
            public void eventOccurred(ObjectEvent event) {
                // All other events leave the table as it is.
                if (!(event instanceof SequenceFeatureChangedEvent || event instanceof SequenceListEvent)) {
                    return;
                }
                // The reload runs later on the event thread; by then cleanupInner may have set
                // table to null, hence the check.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (table != null) {
                            reload();
                        }
                    }
                });
            }
        };
        annotatedObject.addListener(objectListener);
        return scrollPane;
    }

    /**
     * Reads the annotations of the object again into the table.
     */
    private void reload() {
        // The previous model is cleaned up before it is replaced.
        if (featureModel != null) {
            featureModel.cleanup();
        }
        BasicSequenceAccessible accessible = (BasicSequenceAccessible) annotatedObject;
        featureModel = new SequenceAccessibleFeatureTableModel(accessible);
        // The rows of the model, in its order: the features of each sequence in turn
        rowSequences.clear();
        rowFeatures.clear();
        for (Iterator<BasicSequence> it = accessible.getBasicSequenceAccessor().getBasicSequenceIterator(SequenceType.ALL); it.hasNext();) {
            BasicSequence sequence = it.next();
            for (Iterator<Feature> features = sequence.getFeatureIterator(); features.hasNext();) {
                rowSequences.add(sequence);
                rowFeatures.add(features.next());
            }
        }
        rowModel = featureModel;
        table.setModel(featureModel);
        // A model of 9,999 rows gets a new sorter; one of 10,000 gets none, and any old sorter is
        // removed.
        if (featureModel.getRowCount() < SORT_LIMIT) {
            sorter = new TableRowSorter<TableModel>(featureModel);
            table.setRowSorter(sorter);
        } else {
            sorter = null;
            table.setRowSorter(null);
        }
    }

    SequenceAccessibleFeatureTableModel getFeatureModel() {
        return featureModel;
    }

    /**
     * Without a sorter the index passes through unchanged; with one, view row 0 may be model row 5
     * after a sort.
     */
    int toModelRow(int viewRow) {
        return sorter == null ? viewRow : sorter.convertRowIndexToModel(viewRow);
    }

    int toViewRow(int modelRow) {
        return sorter == null ? modelRow : sorter.convertRowIndexToView(modelRow);
    }

    /**
     * Puts the edited feature in place of the feature of the row being edited.
     */
    void applyModifiedFeature(Feature feature) {
        // The bounds check makes this return without change when the converted row lies outside
        // the row lists.
        int modelRow = toModelRow(table.getEditingRow());
        if (modelRow < 0 || modelRow >= rowFeatures.size()) {
            return;
        }
        BasicSequence sequence = rowSequences.get(modelRow);
        // the removal and the addition are one edit, undone in one step
        annotatedObject.startUndoBlock("");
        sequence.removeFeature(rowFeatures.get(modelRow));
        sequence.addFeature(feature);
        annotatedObject.endUndoBlock();
        // The row lists are updated in place, with no reload, so the row keeps its index.
        rowFeatures.set(modelRow, feature);
        // The selector gets the model row and runs later on the event thread.
        SwingUtilities.invokeLater(new SequenceAnnotationEditorRowSelector(this, modelRow));
    }

    /**
     * Removes the features of the selected rows from their sequences.
     */
    public void deleteSelection() {
        // These are view rows; each is converted before the lists are read.
        int[] viewRows = table.getSelectedRows();
        // All removals form one undo block.
        annotatedObject.startUndoBlock("");
        for (int viewRow : viewRows) {
            int modelRow = toModelRow(viewRow);
            rowSequences.get(modelRow).removeFeature(rowFeatures.get(modelRow));
        }
        annotatedObject.endUndoBlock();
        // The reload rebuilds the model and both lists, since the removed rows no longer match
        // their indices.
        reload();
    }

    /** @return whether rows are selected that cut and delete can act on */
    boolean getClipboardTarget() {
        // False after cleanup (table is null) or when no row is selected.
        return table != null && table.getSelectedRowCount() > 0;
    }

    /** @return whether the clipboard holds text to paste */
    boolean getClipboardSelection() {
        try {
            // An IllegalStateException from the clipboard is answered with false instead of being
            // thrown.
            return Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor);
        } catch (IllegalStateException e) {
            return false;
        }
    }

    protected void cleanupInner() {
        if (objectListener != null) {
            annotatedObject.removeListener(objectListener);
            objectListener = null;
        }
        if (featureModel != null) {
            featureModel.cleanup();
        }
        // A null table makes any reload still queued by the listener skip its work.
        table = null;
        super.cleanupInner();
    }

    protected void setEditorStateToDefault() {
    }

    protected State getEditorState() {
        // The editor keeps no state, so an empty State is returned.
        return new State();
    }

    protected void setEditorState(State state) {
    }

    public Serializable getSerializableKey() {
        // The class key serves as the serializable key.
        return getClassKey();
    }

    public ClcObject[] getEditingObjects(boolean includingLocked) {
        return new ClcObject[] { annotatedObject };
    }

    public String getName() {
        return "";
    }

    public String getSideTitle() {
        return getName();
    }

    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("annotationtable");
    }

    public JComponent getPreferenceView() {
        return null;
    }

    public double getVersion() {
        return 1.0;
    }

    public String getClassKey() {
        return "SequenceAnnotationEditor";
    }

    public int getPreferredLocation() {
        return 6;
    }
}
