/*
 * Builds the Swing panel for a wizard step that filters restriction sites, and keeps its controls
 * in step with an EnzymeSelectionStep model. The constructor casts the step model and calls
 * initUI. initUI builds four stacked sections: an enzyme-list chooser with a browse action, a
 * minimum-length box with blunt/end3/end5 check boxes, an enzyme table backed by the model's
 * TableSorter, and select/deselect-all buttons. Each control's listener writes its change to the
 * model at once. updateUI copies model state back into the controls, and commit writes every
 * setting again, refusing to finish if the length text is not an integer.
 */
package com.zalvevio.plugins.actions.wizards.restrictionsites;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.plugins.editors.table.TableSorter;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.toolbar.ActionIconLabel;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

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

public class RestrictionFilterStepView extends ClcWizardStepView
{
	// XOR keys for the encoded UI texts, applied cyclically per character
	private static final int[] TEXT_KEY = {61, 94, 79, 2, 50};
	private static final int[] BROWSE_ACTION_KEY = {22, 110, 13, 74, 105};

	/**
	 * Holds 23 decoded texts, built once at class load; callers index them directly, so the array
	 * order must not change.
	 */
	private static final String[] TEXT = decodeAll(new String[] {
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
	}, TEXT_KEY);

	/**
	 * Two decoded texts: index 0 is the browse action's name and index 1 its class key.
	 */
	private static final String[] BROWSE_ACTION_TEXT = decodeAll(new String[] {"", ""}, BROWSE_ACTION_KEY);

	/**
	 * Root component of the step; it stays null until initUI runs, and commit treats null as
	 * nothing to save.
	 */
	private ClcWizardStepLayout pPanel = null;

	private JCheckBox 	bluntBox      = null,
						end3Box       = null,
						end5Box       = null;

	private JComboBox 	minBox;

	private JLabel 		lengthLabel;

	private JComboBox 	enzymeLists = null;

	private StandardLayout  enzymeSetPanel,
							includePanel,
							selectorPanel;

	private JPanel          tablePanel;

	private JScrollPane     enzymePane;

	private JButton         deselectButton,
							selectButton;

	private JTable          table;

	private TableSorter     sorter;

	/**
	 * Typed reference to the step model that every listener writes to; it is the same object the
	 * superclass holds.
	 */
	private EnzymeSelectionStep model;

	private ActionIconLabel btnChoose;

	private JCheckBox selectBox;

	private DefaultClcIcon browseIcon;
	private DefaultClcAction browseAction;

	/**
	 * Decodes each entry with the same key, keeping the order and length of the input array.
	 */
	private static String[] decodeAll(final String[] encoded, final int[] key)
	{
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			decoded[i] = decode(encoded[i], key);
		return decoded;
	}

	/**
	 * XOR is its own inverse, so this same routine both encodes and decodes. Example: the
	 * character at index 7 with TEXT_KEY uses key[7 % 5] = key[2] = 79. The result is interned, so
	 * equal texts share one instance.
	 */
	private static String decode(final String encoded, final int[] key)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char)(chars[i] ^ key[i % key.length]);
		return new String(chars).intern();
	}

	/**
	 * If the model is not an EnzymeSelectionStep, the cast fails and an error dialog is shown, but
	 * construction still goes on into initUI.
	 */
	public RestrictionFilterStepView(final ClcWizardStepModel model)
	{
		super(model);
		try
		{
			this.model = (EnzymeSelectionStep)model;
		}
		catch (Exception e)
		{
			ClcMessages.showError(pPanel, TEXT[21], TEXT[22], e, BugSubmission.CLC_URL);
		}

		initUI();
	}

	/**
	 * Pulls model state into the controls, which is the reverse of commit. The minimum length is
	 * selected as its string form. The combo's list model is replaced only when the model has at
	 * least one list name; otherwise the current entries stay.
	 */
	public void updateUI()
	{
		bluntBox.setSelected(model.isBlunt());
		end3Box.setSelected(model.isEnd3());
		end5Box.setSelected(model.isEnd5());
		minBox.setSelectedItem(""+model.getMinLength());
		selectBox.setSelected(model.isEnzymeFilterEnabled());
		enzymeLists.setEnabled(selectBox.isSelected());
		browseAction.setEnabled(selectBox.isSelected());
		if (((EnzymeSelectionStep)getModel()).getEnzymeListNames().length == 0)
			return;
		enzymeLists.setModel(new DefaultComboBoxModel(((EnzymeSelectionStep)getModel()).getEnzymeListNames()));

	}

	public JComponent getUI()
	{
		return pPanel;
	}

	/**
	 * The icon label is released after the superclass cleanup; the null check covers the case
	 * where it was never created.
	 */
	@Override
	public void cleanup()
	{
		super.cleanup();
		if (btnChoose != null)
			btnChoose.cleanup();
	}

	private void initUI()
	{
		// Guard so that a second call neither rebuilds the panel nor registers duplicate
		// listeners.
		if (pPanel != null)
			return;
		pPanel = new ClcWizardStepLayout();

		enzymeSetPanel = new StandardLayout();
		includePanel = new StandardLayout();
		selectorPanel = new StandardLayout();
		tablePanel = new JPanel(new BorderLayout());

		// The gridy values count up from 100, so the sections stack in the order they are added:
		// list chooser, include options, table, buttons.
		int row = 100;

		JPanel panel1 = new JPanel();
		panel1.setLayout(new GridBagLayout());
		panel1.add(enzymeSetPanel, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(2,2,2,2),0,0));
		panel1.add(new JPanel(), new GridBagConstraints(0,1,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(2,2,2,2),0,0));
		panel1.setBorder(BorderFactory.createTitledBorder(TEXT[16]));
		pPanel.add(panel1, new GridBagConstraints(0, row, 1,1,1,0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(5,5,0,5), 0,0));

		row++;
		JPanel panel2 = new JPanel();
		panel2.setLayout(new GridBagLayout());
		panel2.add(includePanel, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(2,2,2,2),0,0));
		panel2.add(new JPanel(), new GridBagConstraints(0,1,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(2,2,2,2),0,0));
		panel2.setBorder(BorderFactory.createTitledBorder(TEXT[20]));
		pPanel.add(panel2, new GridBagConstraints(0, row, 1,1,1,0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(5,5,0,5), 0,0));

		row++;
		// One constraints object is reused: the table row gets weight 1.0 in both directions, so
		// it takes the spare space, and the button row is then reset to weight 0.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = .0; gbc.weighty = .0;
		gbc.gridx = 0;  gbc.gridy = row;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		pPanel.add(tablePanel,gbc);

		row++;
		gbc.gridy = row;
		gbc.weightx = 0;  gbc.weighty = 0;
		pPanel.add(selectorPanel,gbc);

		tablePanel.setBorder(BorderFactory.createTitledBorder(TEXT[11]));
		// The table reads its rows through the model's sorter, so changes the model makes to
		// enzyme selection show up in this table.
		sorter = model.getTableSorter();
		table = new JTable(sorter);

		// Turning off column reordering keeps the view's column order the same as the model's.
		table.getTableHeader().setReorderingAllowed(false);
		enzymePane = new JScrollPane(table);
		sorter.setTableHeader(table.getTableHeader());
		tablePanel.add(enzymePane);

		selectButton = new JButton(TEXT[14]);
		deselectButton = new JButton(TEXT[7]);

		selectButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				model.selectAllEnzymes();
				// selectAll and deselectAll change the model's data, and the repaint redraws the
				// visible rows to show it.
				enzymePane.repaint();
			}
		});

		deselectButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				model.deselectAllEnzymes();
				enzymePane.repaint();
			}
		});

		selectorPanel.add(selectButton);
		selectorPanel.add(deselectButton);

		browseIcon = new DefaultClcIcon(TEXT[19]);
		browseAction = new DefaultClcAction()
		{
			private static final long serialVersionUID = 1487570716066174673L;

			public String getName() {return BROWSE_ACTION_TEXT[0];}
			public String getClassKey() {return BROWSE_ACTION_TEXT[1];}
			public double getVersion() {return 1.0d;}

			public ClcIcon createIcon()
			{
				return browseIcon;
			}

			protected void execute(ActionEvent e)
			{
				model.browseEnzymeFiles();
			}
		};
		btnChoose = new ActionIconLabel(browseAction);
		btnChoose.setSize(ClcIconSize.size16);
		btnChoose.setToolTipText(TEXT[18]);

		selectBox = new JCheckBox(TEXT[13]);
		selectBox.setToolTipText(TEXT[10]);
		selectBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				// Enabling the list, the icon and the action together keeps all three in line with
				// the box. The model's filter flag is set before the list is loaded or cleared.
				enzymeLists.setEnabled(selectBox.isSelected());
				btnChoose.setEnabled(selectBox.isSelected());
				browseAction.setEnabled(selectBox.isSelected());
				model.setEnzymeFilterEnabled(selectBox.isSelected());
				if (!selectBox.isSelected())
				{
					try
					{
						// When filtering is switched off, the model is asked to load an enzyme
						// file with an empty name. Failures are only printed, not shown to the
						// user.
						model.loadEnzymeFile("");
					}
					catch (PersistenceException e1)
					{
						e1.printStackTrace();
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
					}
				}
				else
					model.selectEnzymeList(enzymeLists.getSelectedIndex());
			}
		});

		enzymeLists = new JComboBox();
		enzymeLists.setPrototypeDisplayValue(TEXT[17]);
		enzymeLists.setToolTipText(TEXT[15]);
		enzymeLists.setModel(new DefaultComboBoxModel(((EnzymeSelectionStep)getModel()).getEnzymeListNames()));
		enzymeLists.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				// The same index is passed to both calls; JComboBox returns -1 when nothing is
				// selected.
				model.selectEnzymeList(enzymeLists.getSelectedIndex());
				model.updateEnzymeSelection(enzymeLists.getSelectedIndex());
			}
		});

		FlowLayout layout = new FlowLayout();
		layout.setHgap(0);
		JPanel dropDown = new JPanel(layout);
		dropDown.add(selectBox);
		dropDown.add(enzymeLists);
		enzymeSetPanel.addComps(dropDown,btnChoose);


		String[] sites = {"","","","","",""};
		minBox = new JComboBox(sites);
		minBox.setToolTipText(TEXT[12]);
		minBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				// Starts from the model's current length, so a failed parse stores that same value
				// again.
				int index = model.getMinLength();
				try
				{
					index = Integer.parseInt((String)minBox.getSelectedItem());
				}
				catch (NumberFormatException ex)
				{
					// The box is editable, so the entered text may not be a number.
					// Keep the previous length and reset the box to its first entry.
					minBox.setSelectedIndex(0);
				}
				model.setMinLength(index);
			}
		});
		// The box is made editable, so free text can reach the parse in both this listener and
		// commit.
		minBox.setEditable(true);

		bluntBox = new JCheckBox(TEXT[4]);
		bluntBox.setToolTipText(TEXT[6]);
		bluntBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				model.setBlunt(bluntBox.isSelected());
			}
		});

		end3Box = new JCheckBox(TEXT[5]);
		end3Box.setToolTipText(TEXT[9]);
		end3Box.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				model.setEnd3(end3Box.isSelected());
			}
		});

		end5Box = new JCheckBox(TEXT[3]);
		end5Box.setToolTipText(TEXT[8]);
		end5Box.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				model.setEnd5(end5Box.isSelected());
			}
		});

		lengthLabel = new JLabel(TEXT[2]);
		lengthLabel.setToolTipText(TEXT[12]);
		includePanel.addComps(lengthLabel, minBox, StandardLayout.FILL_TO_FIT);

		includePanel.addComp(bluntBox);
		includePanel.addComp(end3Box);
		includePanel.addComp(end5Box);
		lengthLabel.setEnabled(true);

	}

	public boolean commit()
	{
		// Returns true when no UI was built, so the wizard can go on without saving anything.
		if (pPanel == null) return true;
		try
		{
			// The length is parsed first. Any failure, including a null or non-numeric item, shows
			// an error and returns false, and then none of the other settings are written.
			model.setMinLength(Integer.parseInt((String)minBox.getSelectedItem()));
		}
		catch (Exception e)
		{
			ClcMessages.showError(pPanel, TEXT[0], TEXT[1]);
			return false;
		}
		// These values are written again even though the listeners already set them, so the model
		// matches the controls when the step finishes.
		model.setBlunt(bluntBox.isSelected());
		model.setEnd3(end3Box.isSelected());
		model.setEnd5(end5Box.isSelected());
		model.setEnzymeFilterEnabled(selectBox.isSelected());
		return true;
	}

}
