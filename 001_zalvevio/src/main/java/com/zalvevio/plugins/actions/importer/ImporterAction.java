/*
 * Adds an import command to the workbench that opens a wizard dialog and, once the wizard has
 * chosen a storage location and finished, runs an import process. init puts the action either into
 * a named action group or into the standard file-import group. That choice, kept in addedToGroup,
 * then sets the name, the menu position and whether the action appears in the toolbar. A lazily
 * created ImporterData object carries the wizard's choices to the import process, and it is also
 * saved and restored as user settings through a keyed map.
 */
package com.zalvevio.plugins.actions.importer;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.free.actions.ImporterData;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ImporterAction extends ClcAction implements UserSettingsStateable {

private static final long serialVersionUID = 1L;

	public static final String PLUGIN_GROUP = decode("");
	

	/** True when the action was added to the action group looked up in init */
	private boolean addedToGroup = false;
	
	/**
	 * Shared with the wizard and its listeners in this package, which write the chosen storage
	 * location into it; it stays null until getImporterData first creates it.
	 */
	ImporterData importerData;

	/**
	 * Every entry is built once by decode when the class loads. Entries are read by index
	 * throughout the class, for example as the group name, icon names, display names and
	 * user-state map keys.
	 */
	private static final String[] strings = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode("")
	};

	/**
	 * reverses the XOR encoding of the string constants
	 */
	private static String decode(String encoded) {
		// Works on a copy of the characters. Position i is XORed with the key chosen by i % 5, so
		// the key sequence repeats every five characters, and an empty input skips the loop.
		// Interning lets equal results share one instance.
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
			case 0:
				key = 83;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 121;
				break;
			case 3:
				key = 121;
				break;
			default:
				key = 28;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	@Override
	public void init(WorkbenchManager manager) {
		super.init(manager);
		// When a group with this name exists, the action joins it and is flagged as grouped;
		// otherwise it goes into the standard file-import group.
		ActionGroup targetGroup = getManager().getActionManager().findActionGroup(strings[13]);
			if (targetGroup != null){
				targetGroup.addAction(this);
				addedToGroup = true;
			
			}
			else{
				StaticActionGroupDefinitions.FILE_IMPORT_GROUP.addAction(this);
			}
			
	
		//standard swing actions:
		putValue(strings[15], getName());
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		putValue(strings[14], new Integer(KeyEvent.VK_I));
	}
	
	public ClcIcon createIcon() {
		
		return new DefaultClcIcon(strings[0]);
	}

	@Override
	public double getVersion() {
		return 0.0;
	}

	@Override
	public String getClassKey() {
		return strings[22];
	}

	@Override
	public boolean appliesTo(Class<?>[] handledClasses) {
		return true;
	}

	@Override
	public String getName() {
				// Depends on placement, so it must be read after init; before init it gives the
				// ungrouped name.
				return addedToGroup ? strings[19] : strings[20];
	}

	public JComponent getToolbarComponent() {
		return null;
	}

	@Override
	public int getPreferredMenuLocation() {
		// In the named group the action comes first at 0; in the fallback group it sits at 10.
		if (addedToGroup) return 0;
		return 10;
	}

	public boolean invokesDialog() {
		return true;
	}

	public boolean isInToolBar() {
		// Shown in the toolbar only when the action fell back to the standard import group.
		return !addedToGroup;
	}

	@Override
	public boolean isInMenu() {
		return true;
	}

	@Override
	public boolean isInDesktop() {
		return true;
	}

	@Override
	public Icon getHotDesktopIcon() {
		return IconLoader.loadIcon(strings[21]);
	}

	@Override
	public Icon getNormalDesktopIcon() {
		return IconLoader.loadIcon(strings[18]);
	}

	@Override
	public int getDesktopIndex() {
		return 10;
	}
	
	/**
	 * lazy initialising of the state object<br>
	 * 
	 * 
	 * @return data
	 */
	final ImporterData getImporterData() {
		
				// Creates the data on first use and returns the same instance on every later call.
				if (importerData == null) {
					importerData = new ImporterData();
				}
		return importerData;
	}
	
	
	protected void execute(ActionEvent e) throws Exception  {
		
		
		// The wizard receives this action so that its steps can fill importerData. The checks
		// below read what the wizard stored: an import starts only when a storage location was
		// recorded and the wizard reports it is finished.
		ImporterActionWizard wizard = new ImporterActionWizard(this,  getManager(), strings[17]);
		
		ClcWizardDialog dialog = new ClcWizardDialog(getManager().getMainFrame(), wizard);
		
		dialog.setSize(new Dimension(1010, 640));
		dialog.setLocationRelativeTo(getManager().getMainFrame());
		dialog.setVisible(true);
		
	if (importerData.getStorePersistenceStructures()!=null){
					
		if (importerData.isFinished())	{	
				
				ImporterProcess importerProcess = new ImporterProcess(getManager() , this , getImporterData() );
				
					importerProcess.start();
				
					// For remote files the process is started but is not added to the process
					// manager.
					if ((importerData.isRemoteFiles())) 
							return;
			
					getManager().getProcessManager().addProcess(importerProcess);		
				}
		}
	}
	
	 @Override
	 public Serializable getUserState() {
		 // Enumerated values are stored as their integer value and flags as Boolean, so that
		 // setUserState can cast them back; the keys must match the ones read there.
		 HashMap userState = new HashMap();
		 userState.put(strings[5], getImporterData().getEnvironmentType().getValue());
		 userState.put(strings[3], importerData.getGridPresetName());
		 userState.put(strings[11], getImporterData().isRemoteFiles()); //boolean
		 userState.put(strings[4], getImporterData().getLocalPath());
		 userState.put(strings[10], getImporterData().getServerPath());
		 userState.put(strings[1], getImporterData().getFileFilter());
		 userState.put(strings[12], getImporterData().getLocalImporterIndex());
		 userState.put(strings[2], getImporterData().getLocalImportType().getValue());
		 userState.put(strings[6], getImporterData().getServerImporterIndex());
		 userState.put(strings[9], getImporterData().getServerImportType().getValue());
		 userState.put(strings[7], getImporterData().getOptionOpen());
		 userState.put(strings[8], getImporterData().getSkipEnvironment());
	     return userState;
	   }
	
	 
	 
	 @Override
	 public void setUserState(Serializable state) {
		
		 // The casts assume a map written by getUserState. Missing entries get defaults: local
		 // environment, false for remote files and skip environment, AUTO import types, and
		 // options open. Missing importer indices leave the current values unchanged.
		 HashMap userState = (HashMap)state;
		 Integer environmentType = (Integer)userState.get(strings[5]);
		
		if (environmentType == null)
			getImporterData().setEnvironmentType(ImporterData.ENVIRONMENTTYPE.LOCAL);
		else getImporterData().setEnvironmentType(environmentType);
		 
		 String presetName = (String) userState.get(strings[3]);
		 getImporterData().setGridPresetName(presetName);

		 //boolean
		 Boolean remoteFiles = (Boolean)userState.get(strings[11]);
		
		if (remoteFiles == null)
			getImporterData().setRemoteFiles(false);
				else getImporterData().setRemoteFiles(remoteFiles);
		 
		 // Paths and the filter are copied even when absent, so a missing entry sets null.
		 getImporterData().setLocalPath((String)userState.get(strings[4]));
		 getImporterData().setServerPath((String)userState.get(strings[10]));
		 
		 getImporterData().setFileFilter((String)userState.get(strings[1]));
		 
		 Integer localIndex = (Integer)userState.get(strings[12]);
		
		if (localIndex != null)
		 getImporterData().setLocalImporterIndex(localIndex);

		 Integer localType = (Integer)userState.get(strings[2]);
		
		if (localType == null)
			getImporterData().setLocalImportType(ImporterData.IMPORTTYPE.AUTO);
		else getImporterData().setLocalImportType( localType);
			
		  Integer serverIndex = (Integer)userState.get(strings[6]);
		if (serverIndex != null)
			getImporterData().setServerImporterIndex(serverIndex);
		 
		  Integer serverType = (Integer) userState.get(strings[9]);
		
		if (serverType == null)
			getImporterData().setServerImportType(ImporterData.IMPORTTYPE.AUTO);
		else getImporterData().setServerImportType( serverType);

		 //boolean	
		Boolean optionOpen = (Boolean) userState.get(strings[7]);
		if (optionOpen == null)
			getImporterData().setOptionsOpen(true);
		else getImporterData().setOptionsOpen(optionOpen);
					//boolean
		Boolean skipEnvironment = (Boolean) userState.get(strings[8]);
		if (skipEnvironment == null)
			getImporterData().setSkipEnvrionment(false);
		else getImporterData().setSkipEnvrionment(skipEnvironment);
		
	   }
}
