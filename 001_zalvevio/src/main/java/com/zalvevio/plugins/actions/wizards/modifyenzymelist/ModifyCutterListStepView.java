/*
 * Builds the Swing panel for the cutter-list wizard step: a sortable table of the source list, a
 * row with add and remove buttons, and a sortable table of the chosen cutters, stacked vertically.
 * Both tables wrap their model in a TableSorter, so row indices from the UI are converted with
 * modelIndex before they reach the step model's addCutter or removeCutters. Double-clicking a
 * source row or pressing add copies cutters across; double-clicking a target row or pressing
 * remove deletes them. Cell tooltips come from the model's getDescription, and titles, tooltips
 * and icon names come from a string table filled in the static initializer.
 */
package com.zalvevio.plugins.actions.wizards.modifyenzymelist;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterListTableModel;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.plugins.editors.table.TableSorter;
import com.zalvevio.api.free.gui.components.ClcTable;
import com.zalvevio.api.free.gui.icon.ClcIconButton;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellRenderer;

public class ModifyCutterListStepView extends ClcWizardStepView {
    /**
     * Static, so one value is shared by every view, and the step models read it before creating
     * views.
     */
    public static boolean traceEnabled;
    /**
     * Eight entries used by index: 5 titles the source pane, 4 the target pane, 1 and 2 name the
     * add and remove icons, and 0 and 6 are their tooltips.
     */
    private static final String[] lookupStrings;

    public ModifyCutterListStepView(ModifyCutterListStepModel stepModel) {
        super(stepModel);
    }

    public void updateUI() {
    }

    /**
     * Always accepts, because every change has already been passed to the target model as the user
     * worked.
     */
    public boolean commit() {
        return true;
    }

    public JComponent getUI() {
        boolean trace = traceEnabled;

        // Table of the source cutter list
        final TableSorter motherSorter = new TableSorter(((ModifyCutterListStepModel)this.getModel()).getSourceModel());
        // The source table starts out sorted on its first column.
        motherSorter.setSortingStatus(0, 1);
        final ClcTable motherTable = new ClcTable(motherSorter){
            private static final long serialVersionUID = -9152533400195629092L;

            @Override
			public TableCellRenderer getDefaultRenderer(Class theClass) {
                if (Boolean.class.equals(theClass)) {
                    return new ClcTable.ClcBooleanRenderer();
                }
                return super.getDefaultRenderer(theClass);
            }

            @Override
			public String getToolTipText(MouseEvent me) {
                boolean traceFlag = traceEnabled;
                int column = this.columnAtPoint(me.getPoint());
                int row = this.rowAtPoint(me.getPoint());
                // A pointer outside the rows gets an empty tooltip, e.g. below the last of 10 rows
                // rowAtPoint gives -1; otherwise the sorted view row is mapped to its model row,
                // since getDescription indexes the unsorted model.
                if (!traceFlag) {
                    if (row < 0) {
                        return "";
                    }
                    if (row >= motherSorter.getRowCount()) {
                        return "";
                    }
                    row = motherSorter.modelIndex(row);
                }
                return ((SequenceCutterListTableModel)motherSorter.getTableModel()).getDescription(row, column);
            }
        };
        motherTable.addMouseListener(new MouseAdapter(){

            @Override
			public void mouseClicked(MouseEvent me) {
                // Single clicks are ignored; on a double click the selected view row is mapped
                // through the sorter and that source cutter is copied into the target list.
                int row = me.getClickCount();
                if (!traceEnabled) {
                    if (row <= 1) {
                        return;
                    }
                    row = motherSorter.modelIndex(motherTable.getSelectedRow());
                }
                ((ModifyCutterListStepModel)ModifyCutterListStepView.this.getModel()).addCutter(row);
            }

        });
        // Giving the sorter the header lets clicks on column titles change the sort order.
        motherSorter.setTableHeader(motherTable.getTableHeader());

        // Table of the chosen cutters
        final TableSorter newSorter = new TableSorter(((ModifyCutterListStepModel)this.getModel()).getTargetModel());
        final ClcTable newTable = new ClcTable(newSorter){
            private static final long serialVersionUID = 6685405748984605622L;

            @Override
			public String getToolTipText(MouseEvent me) {
                boolean traceFlag = traceEnabled;
                int column = this.columnAtPoint(me.getPoint());
                int row = this.rowAtPoint(me.getPoint());
                if (!traceFlag) {
                    if (row < 0) {
                        return "";
                    }
                    if (row >= newSorter.getRowCount()) {
                        return "";
                    }
                    row = newSorter.modelIndex(row);
                }
                return ((SequenceCutterListTableModel)newSorter.getTableModel()).getDescription(row, column);
            }

        };
        newTable.addMouseListener(new MouseAdapter(){

            @Override
			public void mouseClicked(MouseEvent e) {
                // A double click on a chosen cutter removes just that row, sent as a one-element
                // array of model indices.
                int row = e.getClickCount();
                if (!traceEnabled) {
                    if (row <= 1) {
                        return;
                    }
                    row = newSorter.modelIndex(newTable.getSelectedRow());
                }
                ((ModifyCutterListStepModel)ModifyCutterListStepView.this.getModel()).removeCutters(new int[]{row});
            }

        });
        newSorter.setSortingStatus(0, 1);
        newSorter.setTableHeader(newTable.getTableHeader());

        // Layout components
        JScrollPane leftPane = new JScrollPane(motherTable);
        leftPane.setBorder(BorderFactory.createTitledBorder(lookupStrings[5]));
        JPanel leftPanel = new JPanel();
        leftPanel.add(leftPane, lookupStrings[7]);
        leftPanel.add(new JLabel(lookupStrings[5]), lookupStrings[3]);

        JScrollPane rightPane = new JScrollPane(newTable);
        rightPane.setBorder(BorderFactory.createTitledBorder(lookupStrings[4]));
        DefaultClcIcon removeIcon = new DefaultClcIcon(lookupStrings[2]);
        DefaultClcIcon addIcon = new DefaultClcIcon(lookupStrings[1]);
        // The buttons show only icons, so their tooltips carry the text.
        JButton addButton = new ClcIconButton("", addIcon, true);
        addButton.setToolTipText(lookupStrings[0]);
        JButton removeButton = new ClcIconButton("", removeIcon, true);
        removeButton.setToolTipText(lookupStrings[6]);
        JPanel buttonBasePanel = new JPanel();
        buttonBasePanel.add(addButton);
        buttonBasePanel.add(removeButton);
        addButton.addActionListener(new ActionListener(){

            @Override
			public void actionPerformed(ActionEvent e) {
                boolean traceFlag = traceEnabled;
                // All selected view rows are mapped to model rows before any cutter is added;
                // adding touches only the target, so the source mapping stays valid, e.g. view
                // rows {0, 2} might become model rows {4, 1}, and those cutters are appended in
                // that order.
                int[] selectedRows = motherTable.getSelectedRows();
                int i = 0;
                // Convert view rows to model rows
                while (i < selectedRows.length) {
                    selectedRows[i] = motherSorter.modelIndex(selectedRows[i]);
                    ++i;
                    if (traceFlag) {
                        break;
                    }
                }
                if (!traceFlag) {
                    i = 0;
                }
                while (i < selectedRows.length) {
                    ((ModifyCutterListStepModel)ModifyCutterListStepView.this.getModel()).addCutter(selectedRows[i]);
                    ++i;
                    if (traceFlag) {
                        break;
                    }
                }
            }

        });
        removeButton.addActionListener(new ActionListener(){

            @Override
			public void actionPerformed(ActionEvent e) {
                boolean traceFlag = traceEnabled;
                // Every index is converted before the single removeCutters call, because removing
                // rows changes newSorter's mapping and later conversions would point at the wrong
                // cutters.
                int[] selectedRows = newTable.getSelectedRows();
                int i = 0;
                // Convert view rows to model rows
                while (i < selectedRows.length) {
                    selectedRows[i] = newSorter.modelIndex(selectedRows[i]);
                    ++i;
                    if (traceFlag) {
                        return;
                    }
                }
                ((ModifyCutterListStepModel)ModifyCutterListStepView.this.getModel()).removeCutters(selectedRows);
            }

        });

        // Three rows in one column: the source and target panes fill their cells and share spare
        // height equally (weight 1), while the button row between them keeps its preferred size
        // (fill 1 is BOTH, 0 is NONE).
        JPanel innerRightPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridx = 0;
        c.gridy = 0;
        c.fill = 1;
        innerRightPanel.add(leftPane, c);
        c.gridy = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.fill = 0;
        innerRightPanel.add(buttonBasePanel, c);
        c.gridy = 2;
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.fill = 1;
        innerRightPanel.add(rightPane, c);
        if (trace) {
            AbstractDrawingNode.traceCount++;
        }
        return innerRightPanel;
    }

	// Decodes the string table
	static {
        // Each entry is handled on its own: every character is XORed with a key chosen by its
        // position modulo 5 (15, 103, 69, 34, 37), and the interned result is stored at the same
        // index in lookupStrings.
        String[] encoded = {"", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0: {
                        key = 15;
                        break;
                    }
                    case 1: {
                        key = 103;
                        break;
                    }
                    case 2: {
                        key = 69;
                        break;
                    }
                    case 3: {
                        key = 34;
                        break;
                    }
                    default: {
                        key = 37;
                    }
                }
                chars[pos] = (char)(chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        lookupStrings = decoded;
    }
}
