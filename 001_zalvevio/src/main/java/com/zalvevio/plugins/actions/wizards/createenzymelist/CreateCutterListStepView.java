/*
 * Builds the step's UI from three parts: an upper sorted table of available cutters taken from the
 * wizard's source model, a row of add and delete buttons, and a lower sorted table of the cutters
 * chosen for the new list. A double click or the add button passes the selected upper rows to the
 * step model, and a double click or the delete button in the lower table removes rows. In each
 * case the rows are first turned from sorted view order into model order through that table's
 * TableSorter. The public static mode field is shared with both model classes, and these are the
 * paths taken while it is 0.
 */
package com.zalvevio.plugins.actions.wizards.createenzymelist;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterListTableModel;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.plugins.editors.table.TableSorter;
import com.zalvevio.api.free.gui.components.ClcTable;
import com.zalvevio.api.free.gui.icon.ClcIconButton;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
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

/**
 * This is the view part of a wizard created according to the MVC
 * pattern.
 */
public class CreateCutterListStepView extends ClcWizardStepView {

    /**
     * Read by all three classes to choose their code paths; among them, only
     * CreateCutterListStepModel.createObject increments it.
     */
    public static int mode = 0;

    /**
     * Looked up by index for border titles, tooltips, icon names and layout constraint keys.
     */
    private final static String[] strings;

    static {
        // XOR-decode the string constants
        String[] string = new String[8];
        for (int index = 0; index < string.length; index++) {
            char[] cs = "".toCharArray();
            int i = 0;
            if (cs.length > 0) do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 6;
                        break;
                    case 1:
                        key = 102;
                        break;
                    case 2:
                        key = 70;
                        break;
                    case 3:
                        key = 55;
                        break;
                    default:
                        key = 89;
                        break;
                }
                cs[i] = (char) (cs[i] ^ key);
                i++;
            } while (i < cs.length);
            string[index] = new String(cs).intern();
        }
        strings = string;
    }

    /**
     * The model must be a CreateCutterListStepModel, because getUI casts getModel() to that type.
     */
    public CreateCutterListStepView(ClcWizardStepModel clcwizardstepmodel) {
        super(clcwizardstepmodel);
    }

    public boolean commit() {
        return true;
    }

    public void updateUI() {
    }

    public JComponent getUI() {
        // Read once per getUI call and used only for the counter check at the end; the listeners
        // read the field again when each event arrives.
        int mode = CreateCutterListStepView.mode;
        TableSorter motherSorter = new TableSorter(((CreateCutterListStepModel) getModel()).getSourceCutterModel());
        motherSorter.setSortingStatus(0, 1);
        final ClcTable motherTable = new ClcTable(motherSorter) {

            private static final long serialVersionUID = 2874132454705582985L;

            // Boolean columns are drawn with ClcBooleanRenderer, and every other column type keeps
            // the default renderer.
            public TableCellRenderer getDefaultRenderer(Class c) {
                if (Boolean.class.equals(c)) {
                    return new ClcTable.ClcBooleanRenderer();
                }
                return super.getDefaultRenderer(c);
            }

            // With mode 0, a point below the last row (rowAtPoint gives -1) or past the sorter's
            // row count yields empty text. Otherwise the view row is mapped to a model row, so the
            // description matches the cutter under the cursor after re-sorting.
            public String getToolTipText(MouseEvent e) {
                int _mode = CreateCutterListStepView.mode;
                int column = columnAtPoint(e.getPoint());
                int row = rowAtPoint(e.getPoint());
                if (_mode == 0) {
                    if (row < 0) {
                        return "";
                    }
                }
                if (_mode == 0) {
                    if (row >= motherSorter.getRowCount()) {
                        return "";
                    }
                    row = motherSorter.modelIndex(row);
                }
                return ((SequenceCutterListTableModel) motherSorter.getTableModel()).getDescription(row, column);
            }
        };

        motherTable.addMouseListener(new MouseAdapter() {

            // Only double or higher click counts act. The variable first holds the click count,
            // then the model index of the selected row.
            public void mouseClicked(MouseEvent e) {
                int index = e.getClickCount();
                if (CreateCutterListStepView.mode == 0) {
                    if (index <= 1) {
                        return;
                    }
                    index = motherSorter.modelIndex(motherTable.getSelectedRow());
                }
                ((CreateCutterListStepModel) getModel()).addCutterByIndex(index);
            }
        });

        motherSorter.setTableHeader(motherTable.getTableHeader());
        JScrollPane sp1 = new JScrollPane(motherTable);
        sp1.setBorder(BorderFactory.createTitledBorder(strings[6]));
        JPanel topPanel = new JPanel();


        topPanel.add(sp1, strings[2]);
        topPanel.add(new JLabel(strings[6]), strings[4]);

        // Shows the step model's own working table, so rows added through addCutterByIndex or
        // removed through removeCutters show up here.
        final TableSorter newSorter = new TableSorter(((CreateCutterListStepModel) getModel()).getCutterModel());
        final ClcTable newTable = new ClcTable(newSorter) {

            private static final long serialVersionUID = 8119438011761136797L;

            public String getToolTipText(MouseEvent e) {
                int _mode = CreateCutterListStepView.mode;
                int column = columnAtPoint(e.getPoint());
                int row = rowAtPoint(e.getPoint());
                if (_mode == 0) {
                    if (row < 0) {
                        return "";
                    }
                }
                if (_mode == 0) {
                    if (row >= newSorter.getRowCount()) {
                        return "";
                    }
                    row = newSorter.modelIndex(row);
                }
                return ((SequenceCutterListTableModel) newSorter.getTableModel()).getDescription(row, column);
            }

        };

        newTable.addMouseListener(new MouseAdapter() {

            // A double click removes the selected lower row, after mapping it to model order.
            public void mouseClicked(MouseEvent e) {
                int index = e.getClickCount();
                if (CreateCutterListStepView.mode == 0) {
                    if (index <= 1) {
                        return;
                    }
                    index = newSorter.modelIndex(newTable.getSelectedRow());
                }
                ((CreateCutterListStepModel) getModel()).removeCutters(new int[]{index});
            }
        });

        // Sorts on the same column as the upper table.
        newSorter.setSortingStatus(0, 1);
        newSorter.setTableHeader(newTable.getTableHeader());

        JScrollPane sp2 = new JScrollPane(newTable);
        sp2.setBorder(BorderFactory.createTitledBorder(strings[3]));

        // Add moves cutters down into the lower table, so it takes the down icon, and delete takes
        // the up icon.
        DefaultClcIcon up = new DefaultClcIcon(strings[0]);
        DefaultClcIcon down = new DefaultClcIcon(strings[7]);
        final JButton addButton = new ClcIconButton("", down, true);
        addButton.setToolTipText(strings[1]);
        final JButton delButton = new ClcIconButton("", up, true);
        delButton.setToolTipText(strings[5]);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(addButton);
        buttonPanel.add(delButton);

        addButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                int _mode = CreateCutterListStepView.mode;
                // With mode 0, the first loop maps every selected row to model order and then
                // resets i to 0, so the second loop adds all of them. For example, view rows {0,
                // 2} become their two model rows, and both are added in that order.
                int[] rows = motherTable.getSelectedRows();
                int i = 0;
                while (true) {
                    if (i >= rows.length) {
                        i = 0;
                        break;
                    }
                    rows[i] = motherSorter.modelIndex(rows[i]);
                    i++;
                    if (_mode != 0)
                        break;
                }

                for (; i < rows.length; i++) {
                    ((CreateCutterListStepModel) getModel()).addCutterByIndex(rows[i]);
                    if (_mode != 0)
                        break;
                }
            }
        });

        delButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                int _mode = CreateCutterListStepView.mode;
                // Every row is mapped before the call, so removeCutters gets the whole set in
                // model order in one call and fires a single model-changed event.
                int[] rows = newTable.getSelectedRows();
                for (int i = 0; i < rows.length; i++) {
                    rows[i] = newSorter.modelIndex(rows[i]);
                    if (_mode != 0)
                        return;
                }
                ((CreateCutterListStepModel) getModel()).removeCutters(rows);
            }
        });


        // Three rows in column 0: the two tables have weight 1 and fill both ways, so they share
        // any extra height equally, while the button row at gridy 1 has weight 0 and keeps its
        // preferred size.
        JPanel mainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbcComp = new GridBagConstraints();
        gbcComp.weightx = 1;
        gbcComp.weighty = 1;
        gbcComp.gridx = 0;
        gbcComp.gridy = 0;
        gbcComp.fill = GridBagConstraints.BOTH;
        mainPanel.add(sp1, gbcComp);

        gbcComp.gridy = 1;
        gbcComp.weightx = 0;
        gbcComp.weighty = 0;
        gbcComp.fill = GridBagConstraints.NONE;
        mainPanel.add(buttonPanel, gbcComp);

        gbcComp.gridy = 2;
        gbcComp.weighty = 1;
        gbcComp.weightx = 1;
        gbcComp.fill = GridBagConstraints.BOTH;
        mainPanel.add(sp2, gbcComp);
        // Uses the mode read at the start of getUI; createObject later checks this counter.
        if (mode != 0) {
            AbstractDrawingNode.counter++;
        }
        return mainPanel;
    }
}
