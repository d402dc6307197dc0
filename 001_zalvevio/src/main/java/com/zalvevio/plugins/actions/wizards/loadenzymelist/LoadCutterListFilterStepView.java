/*
 * Builds and drives the filter step of an enzyme-list wizard: blunt, 3-end and 5-end checkboxes,
 * an editable minimum-length box, a list selector and a table built on the model's TableSorter.
 * Widget listeners write straight into the shared LoadEnzymeListStepModel, updateUI copies model
 * state back into the widgets, and commit re-reads the widgets into the model. The static
 * LoadEnzymeListStepModel.skipChecks flag changes which paths initUI, updateUI and commit take,
 * and updateUI can flip it.
 */
package com.zalvevio.plugins.actions.wizards.loadenzymelist;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.plugins.editors.table.TableSorter;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class LoadCutterListFilterStepView extends ClcWizardStepView {

    private JPanel pPanel = null;
    private JCheckBox bluntBox = null;
    private JCheckBox end3Box = null;
    private JCheckBox end5Box = null;
    private JComboBox minBox;
    private JLabel lengthLabel;
    private JComboBox enzymeLists = null;
    private StandardLayout enzymeSetPanel;
    private StandardLayout includePanel;
    private StandardLayout selectorPanel;
    private LoadEnzymeListStepModel model;

    /**
     * For a model that is not a LoadEnzymeListStepModel the cast fails, an error is shown and
     * model stays null, yet initUI still runs.
     */
    public LoadCutterListFilterStepView(ClcWizardStepModel wizardStepModel) {
        super(wizardStepModel);
        try {
            model = (LoadEnzymeListStepModel) wizardStepModel;
        }
        catch (Exception e) {
            ClcMessages.showError(pPanel, l1, l2, e, BugSubmission.CLC_URL);
        }
        initUI();
    }

    public void updateUI() {
        // The flag is read once here, so the loop, the list refresh and the flip at the end all
        // act on its value at entry.
        boolean skip = LoadEnzymeListStepModel.skipChecks;
	 		bluntBox.setSelected(model.isIncludeBlunt());
	 		end3Box.setSelected(model.isInclude3End());
	 		end5Box.setSelected(model.isInclude5End());
            minBox.setSelectedItem(model.getMinLength()+"");
			// One status per table column, by index, pushed into the same sorter the table was
			// built on.
			int[] status = model.getSortingStatus();
			boolean interrupted = false;
			for (int col=0; col<status.length;col++) {
				sorter.setSortingStatus(col,status[col]);
				if (skip) {
					// only the first column is restored and the list selection is left unchanged
					interrupted = true;
					break;
				}
			}
	
			// The combo model is rebuilt from the model's current lists before the stored index is
			// applied, since that index refers to the new list.
			if (!interrupted) {
				enzymeLists.setModel(new DefaultComboBoxModel(((LoadEnzymeListStepModel) getModel()).getEnzymeLists()));
				enzymeLists.setSelectedIndex(((LoadEnzymeListStepModel) getModel()).getSelectedEnzymeListIndex());
			}
			// While the counter is non-zero, the shared flag is set to the opposite of its value
			// at entry, so successive calls alternate between the full and the shortened restore.
			if (AbstractDrawingNode.flowCounter != 0) {
				LoadEnzymeListStepModel.skipChecks = !skip;
			}
    }

    public JComponent getUI() {
        return pPanel;
    }

    /**
     * With checks on, an existing pPanel ends initUI early so widgets are built once; with
     * skipChecks set, that guard is skipped and the panels already held in the fields are used.
     */
    private void initUI() {
        if (!LoadEnzymeListStepModel.skipChecks) {
            if (pPanel!=null) return;
            pPanel = new JPanel(new GridBagLayout());
            enzymeSetPanel = new StandardLayout();
            includePanel = new StandardLayout();
            selectorPanel = new StandardLayout();
        }
        tablePanel = new JPanel(new BorderLayout());
        // Rows are include options (1), table (2) and selector buttons (3); only the table row has
        // weight 1, so it alone takes extra space when the dialog grows.
        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 0;
        c.weighty = 0;
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.gridy = 1;
        c.weightx = 0;
        c.weighty = 0;
        pPanel.add(includePanel,c);
        c.gridy = 2;
        c.weightx = 1;
        c.weighty = 1;
        pPanel.add(tablePanel,c);
        c.gridy = 3;
        c.weightx = 0;
        c.weighty = 0;
        pPanel.add(selectorPanel,c);

        enzymeSetPanel.setTitledBorder(l5);
        includePanel.setTitledBorder(l14);
        tablePanel.setBorder(BorderFactory.createTitledBorder(l18));

		// The table is built on the model's own sorter, so sorting state lives in the model and
		// updateUI can restore it.
		sorter = model.getTableSorter();
		table = new JTable(sorter);
		enzymePane = new JScrollPane(table);
		sorter.setTableHeader(table.getTableHeader());
		tablePanel.add(enzymePane);

        selectButton = new JButton(l17);
        deselectButton = new JButton(l6);
        selectButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					model.selectAll();
				}
		});
        deselectButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					model.deselectAll();
				}
		});
        selectorPanel.add(selectButton);
        selectorPanel.add(deselectButton);
        enzymeLists = new JComboBox();
		enzymeLists.setToolTipText(l7);
		enzymeLists.setModel(new DefaultComboBoxModel(((LoadEnzymeListStepModel) getModel()).getEnzymeLists()));
		enzymeLists.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							// Only the index is stored; updateUI reselects the list from it.
							model.setSelectedEnzymeListIndex(enzymeLists.getSelectedIndex());
						}
					});
        enzymeSetPanel.addComp(enzymeLists);
        final String[] lengths = {"","","","","",""};
		minBox = new JComboBox(lengths);
		minBox.setToolTipText(l8);

        minBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

				// The fallback is the model's current value, so text that fails to parse leaves
				// the minimum length unchanged while the box is reset to its first entry.
				int selectedLength = model.getMinLength();
				try {
					selectedLength = Integer.parseInt((String) minBox.getSelectedItem());
				}
				catch(NumberFormatException ex) {
					minBox.setSelectedIndex(0);
				}
				model.setMinLength(selectedLength);
            }
        });
        minBox.setEditable(true);
        bluntBox = new JCheckBox(l16);
		bluntBox.setToolTipText(l13);
		bluntBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					model.setIncludeBlunt(bluntBox.isSelected());
				}
		});
        end3Box = new JCheckBox(l9);
		end3Box.setToolTipText(l11);
		end3Box.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					model.setInclude3End(end3Box.isSelected());
				}
		});
        end5Box = new JCheckBox(l15);
		end5Box.setToolTipText(l10);
		end5Box.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					model.setInclude5End(end5Box.isSelected());
				}
		});

        lengthLabel = new JLabel(l12);
        lengthLabel.setToolTipText(l8);
        includePanel.addComps(lengthLabel, minBox, StandardLayout.FILL_TO_FIT);
        includePanel.addComp(bluntBox);
        includePanel.addComp(end3Box);
        includePanel.addComp(end5Box);

        lengthLabel.setEnabled(true);
		
    }

    private JPanel tablePanel;
	private JScrollPane enzymePane;
	private JButton deselectButton;
	private JButton selectButton;
	private JTable table;
	private TableSorter sorter;

	public boolean commit() {
        // With checks on and no UI built there is nothing to copy, so commit succeeds at once.
        if (!LoadEnzymeListStepModel.skipChecks && pPanel==null) return true;
        try {
            // The length is parsed first; on failure an error is shown, false is returned and the
            // checkbox states are not written.
            model.setMinLength(Integer.parseInt((String) minBox.getSelectedItem()));
        }
        catch(Exception ex) {
            ClcMessages.showError(pPanel, l3, l4);
            return false;
        }
        model.setIncludeBlunt(bluntBox.isSelected());
        model.setInclude3End(end3Box.isSelected());
        model.setInclude5End(end5Box.isSelected());
        return true;
    }

    private static final String l1 = "";
	private static final String l2 = "";
	private static final String l3 = "";
	private static final String l4 = "";
	private static final String l5 = "";
	private static final String l6 = "";
	private static final String l7 = "";
	private static final String l8 = "";
	private static final String l9 = "";
	private static final String l10 = "";
	private static final String l11 = "";
	private static final String l12 = "";
	private static final String l13 = "";
	private static final String l14 = "";
	private static final String l15 = "";
	private static final String l16 = "";
	private static final String l17 = "";
	private static final String l18 = "";
	
}
