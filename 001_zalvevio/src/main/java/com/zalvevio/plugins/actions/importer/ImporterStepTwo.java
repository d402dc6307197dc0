/*
 * Shows a radio-button choice between local and server files and writes it into the shared
 * ImporterData as the remote-files flag. The UI is built lazily on the first getUI or commit call
 * and starts from isExecuteOnServer. Every button change runs commit, so the data tracks the
 * selection without waiting for Next, while updateUI restores the buttons from the stored flag.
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

public class ImporterStepTwo extends ClcWizardStepView
{

	private ClcWizardStepLayout stepPanel;
	private ImporterData dataStore;
	private JRadioButton localFile;
	private JRadioButton serverFile;
	private static final String[] strings;

	public ImporterStepTwo(ImporterWizardStep stepmodel, ImporterData data)
	{
		super(stepmodel);
		dataStore = data;
	}

	/**
	 * commit can run before the view is shown, so it builds the buttons first; it returns true
	 * when either button is selected, and the ButtonGroup keeps that to at most one.
	 */
	public boolean commit()
	{
		int i = ImporterWizardStep.stateCode;
		if(i == 0){
			if(stepPanel == null)
				getUI();
			dataStore.setRemoteFiles(serverFile.isSelected());
		}
		if((serverFile.isSelected()) || (i == 0)&&localFile.isSelected())
			return true;
		else return false;
	}

	public void updateUI()
	{
		int i = ImporterWizardStep.stateCode;
		// Clearing canFinish each time the step is shown makes the wizard's isFinishable return
		// false until something sets it again.
		dataStore.setCanFinish(false);
		if(i == 0){

			// Selecting a button fires its change listener and so commit, which writes the same
			// flag back.
			if(dataStore.isRemoteFiles())
			{
				serverFile.setSelected(true);
				if (i == 0) return;
			}
		}
		localFile.setSelected(true);
	}

	public JComponent getUI()
	{
		int i = ImporterWizardStep.stateCode;
		if(i == 0)
			if(stepPanel == null)
			{
				stepPanel = new ClcWizardStepLayout();
				Box box = Box.createVerticalBox();
				localFile = new JRadioButton(strings[1]);
				// The initial selection follows isExecuteOnServer, not isRemoteFiles; updateUI
				// later switches the buttons to the stored remote-files flag.
				localFile.setSelected(!(i == 0&&dataStore.isExecuteOnServer()));
				localFile.addChangeListener(getChangeListener());
				serverFile = new JRadioButton(strings[0]);
				serverFile.setSelected(dataStore.isExecuteOnServer());
				serverFile.addChangeListener(getChangeListener());
				// The group makes the buttons exclusive, so selecting one deselects the other and
				// both listeners run commit.
				ButtonGroup buttongroup = new ButtonGroup();
				buttongroup.add(localFile);
				buttongroup.add(serverFile);
				box.add(localFile);
				box.add(serverFile);
				// strings[2] is the group title; strings[0] and strings[1] are the button texts.
				stepPanel.addComponentGroup(strings[2], box);
			}
		return stepPanel;
	}

	private ChangeListener getChangeListener()
	{
		return new ChangeListener () { public void stateChanged(ChangeEvent event){commit();}};
	}

	// decodes the XOR-encoded string table
	static {
		{
			// Three passes: default writes slot 0, case 0 slot 1, and case 1 slot 2 before
			// leaving; each character is XORed with a five-value mask picked by its index modulo
			// 5.
			String[] decoded = new String[3];
			String[] tmpStrings = decoded;
			int tmpStringIndex = 0;
			String estring = "";
			int key = -1;
			decode:
			do
			{
				String string = estring;
				char[] cs = string.toCharArray();
				int i = 0, lenOfString = cs.length;
				boolean next = (lenOfString>0);
				while (next)
				{
					int mask;
					switch (i % 5)
					{
						case 0:
							mask = 125;
							break;
						case 1:
							mask = 44;
							break;
						case 2:
							mask = 85;
							break;
						case 3:
							mask = 28;
							break;
						default:
							mask = 35;
							break;
					}
					cs[i] = (char)(cs[i] ^ mask);
					i ++;
					next = (i < lenOfString);
				}
				string = new String(cs).intern();
				switch (key)
				{
					default:
						tmpStrings [tmpStringIndex] = string;
						tmpStrings = decoded;
						tmpStringIndex = 1;
						estring = "";
						key = 0;
						continue;
					case 0:
						tmpStrings [tmpStringIndex] = string;
						tmpStrings = decoded;
						tmpStringIndex = 2;
						estring = "";
						key = 1;
						continue;
					case 1:
						tmpStrings[tmpStringIndex] = string;
						break decode;
				}
			} while(true);
			strings = decoded;
		}

	}

}
