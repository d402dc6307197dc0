/*
 * First step of the import wizard, which chooses where the import runs: locally, on a server or on
 * a grid. The choice is kept in the shared ImporterData through three radio buttons in one
 * ButtonGroup. getUI builds the panel once, and commit and updateUI both call it first, so they
 * work even if the panel is not shown yet. updateUI copies the stored type onto the buttons, and
 * commit writes the selected button back to the store.
 */
package com.zalvevio.plugins.actions.importer;

import com.zalvevio.api.free.actions.ImporterData;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The first step of the import wizard: where the import runs (on this computer, on the server, or on a
 * grid from the server).
 */
public class ImporterStepOne extends ClcWizardStepView
{
	private ClcWizardStepLayout stepPanel;
	private ImporterData dataStore;
	private JRadioButton localButton;
	private JRadioButton serverButton;
	private JRadioButton gridButton;

	public ImporterStepOne(ImporterBranchStep stepmodel, ImporterData data)
	{
		super(stepmodel);
		dataStore = data;
	}

	/**
	 * Returns true every time, so this step never blocks moving on.
	 */
	public boolean commit()
	{
		if (stepPanel == null)
			getUI();
		// Grid is checked first, then server. If neither is selected, including the case where no
		// button is selected, the type becomes LOCAL.
		if (gridButton.isSelected())
			dataStore.setEnvironmentType(ImporterData.ENVIRONMENTTYPE.GRID);
		else if (serverButton.isSelected())
			dataStore.setEnvironmentType(ImporterData.ENVIRONMENTTYPE.SERVER);
		else
			dataStore.setEnvironmentType(ImporterData.ENVIRONMENTTYPE.LOCAL);
		return true;
	}

	public void updateUI()
	{
		if (stepPanel == null)
			getUI();
		// Finishing is not possible from this step, so it resets the flag whenever it is shown.
		dataStore.setCanFinish(false);
		switch (dataStore.getEnvironmentType())
		{
			case GRID:
				gridButton.setSelected(true);
				break;
			case SERVER:
				serverButton.setSelected(true);
				break;
			// LOCAL and any other type select the local button.
			default:
				localButton.setSelected(true);
				break;
		}
	}

	public JComponent getUI()
	{
		if (stepPanel == null)
		{
			// stepPanel is set before updateUI runs below, so updateUI sees a built panel and does
			// not call getUI again.
			stepPanel = new ClcWizardStepLayout();
			Box box = Box.createVerticalBox();
			ChangeListener listener = new ChangeListener()
			{
				public void stateChanged(ChangeEvent event)
				{
					commit();
				}
			};
			localButton = new JRadioButton("");
			serverButton = new JRadioButton("");
			gridButton = new JRadioButton("");
			ButtonGroup group = new ButtonGroup();
			for (JRadioButton button : new JRadioButton[] { localButton, serverButton, gridButton })
			{
				group.add(button);
				box.add(button);
			}
			stepPanel.addComponentGroup("", box);
			// Runs before the listeners are added, so selecting the stored type does not trigger
			// commit.
			updateUI();
			// A change listener fires on any button state change, such as arming or rollover, not
			// only on selection, so commit may run many times with the same result.
			localButton.addChangeListener(listener);
			serverButton.addChangeListener(listener);
			gridButton.addChangeListener(listener);
		}
		return stepPanel;
	}
}
