/*
 * Builds a modal preferences window with one vertical tab per preference group, each a scrollable
 * column of plugin views, plus confirm, cancel, help, export and open buttons. Confirm saves
 * through the workbench's preference manager, writes user settings, clears plugin state and closes
 * the window. If a plugin asked for a restart, it then queues a prompt that can fire the exit
 * action. Open reads an XML-encoded map from a file and passes each entry to the plugin whose id
 * matches its key. All visible text comes from the static strings table, which is filled when the
 * class loads, before any constructor runs.
 */
package com.zalvevio.framework;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.util.BeanXmlCheck;
import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.framework.preferences.PreferenceGroup;
import com.zalvevio.api.free.framework.preferences.PreferencePlugin;
import com.zalvevio.api.free.framework.preferences.PreferenceVisitor;
import com.zalvevio.api.free.gui.components.CloudFileSystemView;
import com.zalvevio.api.free.gui.components.tabs.VerticalTab;
import com.zalvevio.api.free.gui.components.tabs.VerticalTabs;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.dialog.ConfirmButtonPanel;
import com.zalvevio.api.free.gui.theme.TitlePanel;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.action.ExitAction;
import com.zalvevio.plugins.preferences.PreferenceFileChooser;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class PreferencesDialog extends JDialog 
{
	private static final long serialVersionUID = 6379937715711665515L;
	/**
	 * Filled once by the static initializer; the dialog reads indices 0 through 22, so the table
	 * must keep at least 23 entries.
	 */
	private static final String[] strings;
	private VerticalTabs tabs;
	/**
	 * Package-visible so the anonymous button panel and listeners can reach the preference
	 * manager, settings, help broker and action manager through it.
	 */
	WorkbenchManager workbenchManager;

	public PreferencesDialog(WorkbenchManager workbenchManager) 
	{
		// The main frame is the owner and modal is true, so while shown the dialog blocks input to
		// that frame until it is disposed.
		super(workbenchManager.getMainFrame(),strings[15],true);
		this.workbenchManager = workbenchManager;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		buildUi();
	}

	/**
	 * Fires the exit action, with this dialog as the event source, only when showConfirm returns
	 * 3; any other answer leaves the application running.
	 */
	final void confirmClose()
	{
		final JDialog dlg = this;
		if (ClcMessages.showConfirm(dlg,
				strings[10],
				strings[11],
				JOptionPane.ERROR_MESSAGE) == 3) 
			workbenchManager.getActionManager().getAction(ExitAction.class.getName()).
				actionPerformed(new ActionEvent(dlg,2,""));
	}

	private void buildUi() 
	{
		Container cp = getContentPane();

		cp.setLayout(new BorderLayout());

		tabs = new VerticalTabs();

		ConfirmButtonPanel buttonPanel = new ConfirmButtonPanel(strings[0],
				strings[1], 
				strings[9]) 
		{
			private static final long serialVersionUID = 8121923150218699773L;
			protected void confirmPressed() 
			{
				super.confirmPressed();
				// The restart need is read before savePrefererences and cleanAllPlugins run.
				boolean restart = workbenchManager.getPreferenceManager().doesAnyPluginRequireRestart();

				// A false return from savePrefererences keeps the dialog open and skips the
				// settings write, plugin cleanup and restart prompt.
				boolean isCancel = !workbenchManager.getPreferenceManager().savePrefererences();

				if (!isCancel) 
				{
					workbenchManager.getUserSettingsManager().writeSettings();
					workbenchManager.getPreferenceManager().cleanAllPlugins();
					PreferencesDialog.this.dispose();
				}
				if (!isCancel && restart) 
				{
					// Deferred with invokeLater so the prompt runs after this handler returns and
					// the dialog has been disposed.
					SwingUtilities.invokeLater(new Runnable() 
					{
						public void run() {confirmClose();}
					});
				}
			}

			// Cancel discards edits: the plugins are cleaned without saving and the window closes.
			protected void cancelPressed() 
			{
				super.cancelPressed();
				workbenchManager.getPreferenceManager().cleanAllPlugins();
				PreferencesDialog.this.dispose();
			}
		};
		HelpBroker helpBroker = workbenchManager.getHelpBroker();
		HelpSet helpSet = helpBroker.getHelpSet();
		// The help button opens the help set entry that HelpFetcher resolves from strings[6].
		helpBroker.enableHelpOnButton(buttonPanel.getHelpButton(),
				HelpFetcher.fetchHelpReference(strings[6]), helpSet);

		JButton export = new JButton(strings[3]);
		export.setToolTipText(strings[5]);
		buttonPanel.addButton(export);
		export.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0) 
			{
				PreferenceExportDialog dlg = new PreferenceExportDialog(PreferencesDialog.this,workbenchManager);
				dlg.setVisible(true);
			}
		});
		JButton open = new JButton(strings[4]);
		open.setToolTipText(strings[2]);
		buttonPanel.addButton(open);
		open.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0) 
			{
				openPreferences();
			}
		});

		// Each group becomes one tab, in the order the preference manager's collection iterates.
		for (Iterator iter = workbenchManager.getPreferenceManager().getPreferenceGroups().iterator(); iter.hasNext();)
		{
			PreferenceGroup group = (PreferenceGroup)iter.next();
			JScrollPane scrollPane = new JScrollPane(createGroupPanel(group));

			// Both axes scroll 16 per arrow step and 48 per page step.
			scrollPane.getVerticalScrollBar().setBlockIncrement(48);
			scrollPane.getVerticalScrollBar().setUnitIncrement(16);

			scrollPane.getHorizontalScrollBar().setBlockIncrement(48);
			scrollPane.getHorizontalScrollBar().setUnitIncrement(16);

			VerticalTab tab = new VerticalTab(scrollPane,group.getIcon(),	group.getTitle(),true, 6);
			tabs.addTab(tab);
		}

		tabs.select(0);
		cp.add(tabs,BorderLayout.CENTER);
		cp.add(buttonPanel,BorderLayout.SOUTH);
		// Pressing Enter in the dialog triggers the confirm button.
		getRootPane().setDefaultButton(buttonPanel.getConfirmButton());
		registerEscapeKey();

		// Runs after every view is placed: each plugin attaches its dirty listeners and refreshes
		// its widgets from its current values.
		workbenchManager.getPreferenceManager().visitAllPreferences(new PreferenceVisitor() 
		{
			public void visit(PreferencePlugin plugin) 
			{
				plugin.getViewAndAddDirtyListeners();
				plugin.updateUI();
			}
		});
	}

	final void openPreferences()
	{
		final JDialog dlg = this;
		PreferenceFileChooser chooser = null;
		if(ProgramInfo.isCloud())
			chooser = new PreferenceFileChooser(strings[2],new CloudFileSystemView());
		else
			chooser = new PreferenceFileChooser(strings[2]);
		chooser.setFileFilter(workbenchManager.getPreferenceManager().getPrefFileFilter());
		int ret = chooser.showOpenDialog(dlg);
		File file = chooser.getSelectedFile();

		// No selection or a non-approve result returns silently, with no message.
		if (file == null) 
			return;

		if (ret != JFileChooser.APPROVE_OPTION)
			return;

		String prefFileExtension = workbenchManager.getPreferenceManager().getPrefFileFilter().getFileExtension()[0];
		// Only the first extension of the filter is accepted, matched case-sensitively with
		// endsWith, so a name that differs only in letter case is rejected.
		boolean fileOK = file.getPath().endsWith(prefFileExtension);
		if (fileOK) 
		{
			try 
			{
				// The stream passes through BeanXmlCheck.checked before XMLDecoder reads exactly
				// one top-level object.
				XMLDecoder dec = new XMLDecoder(BeanXmlCheck.checked(new BufferedInputStream(new FileInputStream(file))));
				Object rec = dec.readObject();
				dec.close();
				boolean sawError = false;
				boolean foundRestartError = false;

				// If the top-level object is not a Map, nothing is applied and no message is
				// shown.
				if (rec instanceof Map) {
					Map map = (Map)rec;
					for (Iterator iter = map.keySet().iterator(); iter.hasNext();) 
					{
						Object key = iter.next();
						// A key that is not a String sets sawError, and a String key with no
						// matching plugin sets foundRestartError. A matching plugin gets the value
						// cast to Serializable, is marked dirty and redraws. Each flag produces at
						// most one message after the loop, however many entries failed.
						if (key instanceof String) {
							PreferencePlugin plugin = workbenchManager.getPreferenceManager().getPluginById((String)key);
							if (plugin != null) 
							{
								plugin.setPreferences((Serializable)map.get(key));
								plugin.setDirty(true);
								plugin.updateUI();
							}
							else
								foundRestartError = true;
						} 
						else
							sawError = true;
					}

					// Subscribers are notified once, after every entry is processed, even when no
					// plugin matched.
					workbenchManager.getPreferenceManager().notifyAllSubscribers(null);

					if (sawError)
						ClcMessages.showInformation(dlg,strings[20],strings[18]);
					if (foundRestartError) 
						ClcMessages.showInformation(dlg,strings[17],strings[19]);
				} 
			} 
			catch (FileNotFoundException e1) 
			{
				ClcMessages.showError(dlg,strings[16],strings[22], e1,BugSubmission.CLC_URL);
			}
		}
		else 
		{
			// A wrong extension shows an error without opening the file.
			ClcMessages.showError(dlg,strings[16],strings[21]);
		}
	}

	/**
	 * Escape disposes the window directly, without calling cleanAllPlugins, unlike the cancel
	 * button.
	 */
	private void registerEscapeKey() 
	{
		InputMap im = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// strings[13] is the shared key that links the input-map entry to the action-map entry.
		im.put(escapeKeyStroke,strings[13]);
		ActionMap w = getRootPane().getActionMap();
		AbstractAction escape = new AbstractAction() 
		{
			private static final long serialVersionUID = 7442249632640435108L;
			public void actionPerformed(ActionEvent evt) 
			{
				dispose();
			}
		};
		w.put(strings[13],escape);
	}
	/**
	 * Stacks one titled widget per plugin in a single GridBag column. Each row has vertical weight
	 * 0 and fills only horizontally.
	 */
	private JComponent createGroupPanel(PreferenceGroup group) 
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		int py = 0;
		for (Iterator iter = group.getPreferences().iterator(); iter.hasNext();)
		{
			PreferencePlugin plugin = (PreferencePlugin)iter.next();
			JPanel widgetPanel = new JPanel();
			widgetPanel.setLayout(new BorderLayout());
			widgetPanel.add(new TitlePanel(plugin.getName(),false), BorderLayout.NORTH);

			JComponent comp = plugin.getPreferenceView();
			widgetPanel.add(comp,BorderLayout.CENTER);
			JPanel div = new JPanel();
			div.setBorder(BorderFactory.createEtchedBorder());
			// Keeps the default width and forces the height to 2, so the etched border shows as a
			// thin rule under each plugin.
			Dimension dim = div.getPreferredSize();
			dim.height = 2;
			div.setPreferredSize(dim);
			widgetPanel.add(div,BorderLayout.SOUTH);

			GridBagConstraints gbc = new GridBagConstraints(0,py,1,1,1,0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(5,5,0,5),0,0);
			panel.add(widgetPanel,gbc);
			py++;
		}

		// A trailing empty label takes all the vertical weight and fills the remaining space,
		// which keeps the widgets packed at the top.
		GridBagConstraints gbc = new GridBagConstraints(0,py,1,1,1,1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5,5,0,5),0,0);
		panel.add(new JLabel(),gbc);
		return panel;
	}

	// XORs each character with a five-entry repeating key
	private static final String[] deobfuscate(String... data)
	{
		// The output has the same length as the input, and each entry is transformed on its own,
		// position by position.
		String[] ret = new String[data.length];
		for(int i = 0; i < ret.length; i++)
		{
			char[] chars = data[i].toCharArray(); 
			for(int j = 0; j < chars.length; j++)
			{
				switch(j % 5)
				{
				case 0: chars[j] = (char)(chars[j] ^ 103); break;
				case 1: chars[j] = (char)(chars[j] ^ 61); break;
				case 2: chars[j] = (char)(chars[j] ^ 39); break;
				case 3: chars[j] = (char)(chars[j] ^ 11); break;
				default: chars[j] = (char)(chars[j] ^ 77); break;
				}
			}
			// Each result is interned, so equal strings share one instance.
			ret[i] = new String(chars).intern();
		}
		return ret;
	}
	static
	{
		// Runs at class load, so strings is ready before the constructor's super call reads
		// strings[15].
		strings = deobfuscate(
			new String[] 
			{
					"", // 0
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					""
			});
	}
}
