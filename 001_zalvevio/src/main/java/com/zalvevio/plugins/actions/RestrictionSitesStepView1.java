/*
 * Builds and drives the enzyme-choice step of the restriction sites wizard. The model's set of
 * selected names decides what is chosen. The left rows come from listCutters for the current
 * source, narrowed by the left filter. The right rows come from findCutters for the selected
 * names, narrowed by the right filter. getUI builds the panel once and calls resetUI. Adding or
 * removing enzymes changes the selected names, rebuilds the right rows, makes the step commitable
 * only when something is chosen, and fires a model change. commit hands the names to the model's
 * loadCutters. Listener objects receive this view and call its package-private methods.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.clc.plugins.editors.table.TableSorter;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.projecttree.SelectObjectsDialog;
import com.zalvevio.api.free.gui.components.ClcTable;
import com.zalvevio.api.free.gui.components.DefaultMultiSelectRestrictor;
import com.zalvevio.api.free.gui.wizard.ConcreteSelectObjectsWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/** This class represents the GUI-functionality of step 1 in the
 Restriction sites wizard: the choice of the enzymes. The enzymes of the
 database (or of a chosen enzyme list) stand in the left table, the chosen
 ones in the right table.
 */
public class RestrictionSitesStepView1 extends ClcWizardStepView {

    public static int controlFlag;
    public static int checkFlag;

    private static final String[] COLUMNS = {"", "", "", ""};

    final RestrictionSitesStepModel currentModel;
    /**
     * Raw list of the left table's rows in model order; filterInputEnzymes replaces it each time
     * it runs.
     */
    List currentEnzymesInLeftList = new ArrayList();
    /**
     * Read only by commit, and only in model mode 5; resetUI clears it.
     */
    HashSet singleEnzymeSelected = null;

    JComboBox enzymeLists = null;
    JButton browseButtonChoose = null;
    JCheckBox selectBox = null;
    JCheckBox saveListBox = null;
    JLabel leftListCaption = null;
    JLabel labelIllegalInput = null;
    JLabel recognitionLabel = null;
    JTextField recognitionSeqText = null;
    ClcTable leftTable = null;
    ClcTable rightTable = null;

    private JTextField leftFilterText = null;
    private JTextField rightFilterText = null;
    private JPanel panel = null;
    /**
     * Every enzyme of the current source before filtering.
     */
    private List<SequenceCutter> allEnzymesInLeftList = new ArrayList<SequenceCutter>();
    /**
     * Rows of the right table, rebuilt from scratch by performRightFiltering.
     */
    private final List<SequenceCutter> rightRows = new ArrayList<SequenceCutter>();
    private EnzymeTableModel leftModel = null;
    private EnzymeTableModel rightModel = null;
    private TableSorter leftSorter = null;
    private TableSorter rightSorter = null;

    public RestrictionSitesStepView1(RestrictionSitesStepModel model) {
        super(model);
        this.currentModel = model;
    }

    /**
     * Loads the chosen names into the model, or the single-enzyme set in mode 5, and always
     * returns true.
     */
    public boolean commit() {
        Set<String> names = currentModel.getSelectedNames();
        if (currentModel.getMode() == 5 && singleEnzymeSelected != null)
            names = singleEnzymeSelected;
        currentModel.loadCutters(names);
        return true;
    }

    public void updateUI() {
        // Does nothing before getUI has built the table models.
        if (leftModel != null)
            leftModel.fireTableDataChanged();
    }

    public JComponent getUI() {
        // Built only once; later calls return the same panel, so filters and selections remain
        // when the step is shown again.
        if (panel != null)
            return panel;
        enzymeLists = new JComboBox();
        if (currentModel.getOriginalList() != null)
            enzymeLists.addItem(currentModel.getOriginalList());
        browseButtonChoose = new JButton("...");
        selectBox = new JCheckBox("");
        // The list checkbox starts ticked only when the model has an original list, and the combo
        // and browse button are enabled to match it.
        selectBox.setSelected(currentModel.getOriginalList() != null);
        enzymeLists.setEnabled(selectBox.isSelected());
        browseButtonChoose.setEnabled(selectBox.isSelected());
        // One listener serves both the checkbox and the combo, so toggling the source and picking
        // another list are handled in the same way.
        ActionListener listChoice = new RestrictionSitesStepView1ListChoiceListener(this);
        selectBox.addActionListener(listChoice);
        enzymeLists.addActionListener(listChoice);
        browseButtonChoose.addActionListener(new RestrictionSitesStepView1BrowseListener(this));
        leftListCaption = new JLabel(" ");
        labelIllegalInput = new JLabel(" ");
        recognitionLabel = new JLabel(" ");
        recognitionSeqText = new JTextField(20);
        recognitionSeqText.addKeyListener(new RestrictionSitesStepView1RecognitionKeyListener(this));
        leftFilterText = new JTextField(10);
        leftFilterText.addKeyListener(new RestrictionSitesStepView1LeftFilterKeyListener(this));
        JButton filterButton = new JButton("");
        filterButton.addActionListener(new RestrictionSitesStepView1FilterListener(this));
        JButton clearButton = new JButton("");
        clearButton.addActionListener(new RestrictionSitesStepView1ClearListener(this));
        rightFilterText = new JTextField(10);
        // The right filter re-runs on every document change; the left filter is driven by a key
        // listener and the filter button.
        rightFilterText.getDocument().addDocumentListener(new RestrictionSitesStepView1RightFilterListener(this));
        saveListBox = new JCheckBox("");
        saveListBox.setSelected(currentModel.isSaveRequested());
        saveListBox.addActionListener(new RestrictionSitesStepView1SaveListListener(this));

        leftModel = new EnzymeTableModel(true);
        leftSorter = new TableSorter(leftModel);
        leftTable = new RestrictionSitesStepView1EnzymeTable(this, leftSorter);
        // Clicking a header sorts the table, so a view row can differ from its model row; row
        // lookups below go through the sorter's modelIndex.
        leftSorter.setTableHeader(leftTable.getTableHeader());
        leftTable.addMouseListener(new RestrictionSitesStepView1TableMouseListener(this));
        rightModel = new EnzymeTableModel(false);
        rightSorter = new TableSorter(rightModel);
        rightTable = new ClcTable(rightSorter);
        rightSorter.setTableHeader(rightTable.getTableHeader());
        rightTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double click removes the selected chosen enzymes, like the "<-" button does.
                if (e.getClickCount() > 1)
                    removeEnzymesFromSelectionList();
            }
        });
        JButton addButton = new JButton("->");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addEnzymeToSelectionList();
            }
        });
        JButton removeButton = new JButton("<-");
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeEnzymesFromSelectionList();
            }
        });

        JPanel listPanel = new JPanel();
        listPanel.add(selectBox);
        listPanel.add(enzymeLists);
        listPanel.add(browseButtonChoose);
        JPanel leftPanel = new JPanel(new BorderLayout());
        JPanel leftFilter = new JPanel();
        leftFilter.add(leftFilterText);
        leftFilter.add(filterButton);
        leftFilter.add(clearButton);
        leftFilter.add(labelIllegalInput);
        leftPanel.add(leftListCaption, BorderLayout.NORTH);
        leftPanel.add(new JScrollPane(leftTable), BorderLayout.CENTER);
        leftPanel.add(leftFilter, BorderLayout.SOUTH);
        JPanel buttons = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // Both buttons keep gridx 0, so they stack vertically in one column.
        buttons.add(addButton, gbc);
        buttons.add(removeButton, gbc);
        JPanel rightPanel = new JPanel(new BorderLayout());
        rightPanel.setBorder(BorderFactory.createTitledBorder(""));
        rightPanel.add(new JScrollPane(rightTable), BorderLayout.CENTER);
        JPanel rightFilter = new JPanel();
        rightFilter.add(new JLabel(""));
        rightFilter.add(rightFilterText);
        rightPanel.add(rightFilter, BorderLayout.SOUTH);
        JPanel tables = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        tables.add(leftPanel, gbc);
        // The left and right panels share extra space equally, and the button column between them
        // keeps its preferred size.
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        tables.add(buttons, gbc);
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        tables.add(rightPanel, gbc);
        JPanel bottom = new JPanel();
        bottom.add(recognitionLabel);
        bottom.add(recognitionSeqText);
        bottom.add(saveListBox);

        panel = new JPanel(new BorderLayout());
        panel.add(listPanel, BorderLayout.NORTH);
        panel.add(tables, BorderLayout.CENTER);
        panel.add(bottom, BorderLayout.SOUTH);
        // Must come after panel is assigned, since resetUI returns early while panel is null.
        resetUI();
        return panel;
    }

    /** Brings the view back to the model's state: the enzyme source and the chosen enzymes. */
    void resetUI() {
        if (panel == null)
            return;
        Set<String> selected = currentModel.getSelectedNames();
        // With nothing chosen yet and an original list present, all the model's cutter names are
        // added to the set the model returned, the same set that add and remove work on.
        if (selected.isEmpty() && currentModel.getOriginalList() != null)
            selected.addAll(currentModel.getCutterNames());
        singleEnzymeSelected = null;
        leftFilterText.setText("");
        rightFilterText.setText("");
        labelIllegalInput.setText(" ");
        // false also clears the left filter text, so the whole source is shown.
        filterInputEnzymes(false);
        performRightFiltering();
        // The step can only commit when at least one enzyme is chosen.
        currentModel.setCommitable(!selected.isEmpty());
        currentModel.fireModelChanged();
    }

    /** Shows the enzymes of the left source whose name or recognition site contain the filter text. */
    void filterInputEnzymes(boolean filter) {
        // null when the checkbox is clear; the model's listCutters then decides the source.
        SequenceCutterList list = selectBox.isSelected() ? (SequenceCutterList) enzymeLists.getSelectedItem() : null;
        try {
            // If loading throws, the earlier list is kept and filtered again.
            allEnzymesInLeftList = currentModel.listCutters(list);
        } catch (PersistenceException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!filter)
            leftFilterText.setText("");
        // Both sides are upper-cased, so matching ignores case: "eco" keeps EcoRI by name, and
        // "gaattc" keeps an enzyme whose site is GAATTC.
        String text = leftFilterText.getText().trim().toUpperCase();
        List shown = new ArrayList();
        for (SequenceCutter cutter : allEnzymesInLeftList) {
            // Null entries of the source never reach the table.
            if (cutter == null)
                continue;
            // An empty filter keeps every enzyme.
            if (text.length() == 0 || cutter.getName().toUpperCase().contains(text)
                    || cutter.getPattern().toUpperCase().contains(text))
                shown.add(cutter);
        }
        currentEnzymesInLeftList = shown;
        leftModel.fireTableDataChanged();
    }

    /** Shows the chosen enzymes whose name or recognition site contain the right filter text. */
    void performRightFiltering() {
        String text = rightFilterText.getText().trim().toUpperCase();
        rightRows.clear();
        // The right rows follow the order that findCutters returns, before any sorting by the
        // table.
        for (SequenceCutter cutter : currentModel.findCutters(currentModel.getSelectedNames())) {
            if (text.length() == 0 || cutter.getName().toUpperCase().contains(text)
                    || cutter.getPattern().toUpperCase().contains(text))
                rightRows.add(cutter);
        }
        rightModel.fireTableDataChanged();
    }

    /** Moves the enzymes selected in the left table to the chosen ones. */
    void addEnzymeToSelectionList() {
        Set<String> selected = currentModel.getSelectedNames();
        int[] rows = leftTable.getSelectedRows();
        for (int i = 0; i < rows.length; i++)
            selected.add(((SequenceCutter) currentEnzymesInLeftList.get(getLeftActualRow(leftTable, rows[i]))).getName());
        performRightFiltering();
        currentModel.setCommitable(!selected.isEmpty());
        currentModel.fireModelChanged();
    }

    private void removeEnzymesFromSelectionList() {
        Set<String> selected = currentModel.getSelectedNames();
        int[] rows = rightTable.getSelectedRows();
        for (int i = 0; i < rows.length; i++)
            selected.remove(rightRows.get(rightSorter.modelIndex(rows[i])).getName());
        performRightFiltering();
        currentModel.setCommitable(!selected.isEmpty());
        currentModel.fireModelChanged();
    }

    /** The row of currentEnzymesInLeftList that a (sorted) row of the left table shows. */
    int getLeftActualRow(JTable table, int row) {
        // The mapping goes through the left sorter.
        return leftSorter.modelIndex(row);
    }

    /** Lets the user pick enzyme lists in the project tree and offers them as source. */
    void getNewEnzymeListFromTree() {
        DefaultMultiSelectRestrictor restrictor = new DefaultMultiSelectRestrictor() {
            public boolean canAddObject(ClcObject[] objects, ClcObject object) {
                // Only enzyme lists can be picked in the tree.
                return object instanceof SequenceCutterList;
            }
        };
        ConcreteSelectObjectsWizardModel wizard = new ConcreteSelectObjectsWizardModel(
                currentModel.getWorkbenchManager(), "", "", restrictor, null);
        new SelectObjectsDialog(wizard).setVisible(true);
        // The choice is read from the wizard model after setVisible returns; null means nothing
        // was picked.
        ClcObject[] chosen = wizard.getSelectedObjects();
        if (chosen == null)
            return;
        for (ClcObject o : chosen) {
            if (o instanceof SequenceCutterList) {
                // Each picked list is added and selected in turn, so the last one becomes the
                // current source. setSelectedItem fires the combo's action listener.
                enzymeLists.addItem(o);
                enzymeLists.setSelectedItem(o);
            }
        }
    }

    /** Enzymes of the left source (left) or the chosen enzymes (right). */
    private class EnzymeTableModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;
        /**
         * true reads the left rows, false the right rows.
         */
        private final boolean left;

        EnzymeTableModel(boolean left) {
            this.left = left;
        }

        public int getRowCount() {
            return left ? currentEnzymesInLeftList.size() : rightRows.size();
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        public Object getValueAt(int row, int column) {
            // row is a model row; the sorter has already mapped it from the view.
            SequenceCutter cutter = left ? (SequenceCutter) currentEnzymesInLeftList.get(row) : rightRows.get(row);
            // The columns are the name, the upper-cased recognition site, the overhang and the
            // suppliers; any column above 2 gives the suppliers.
            switch (column) {
                case 0:
                    return cutter.getName();
                case 1:
                    return cutter.getPattern().toUpperCase();
                case 2:
                    return cutter.getOverhang();
                default:
                    return cutter.getSuppliersAsString();
            }
        }
    }
}
