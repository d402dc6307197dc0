/*
 * Supplies a WorkbenchManager that can run without the full application: almost every manager
 * getter returns null and every lifecycle or registration hook is empty. The constructor builds a
 * MainFrameLite titled by decodedStrings[1] and then records itself as the shared instance.
 * getMainFrame and getCurrentMainFrame both return that frame. getUserContext is the only method
 * with real logic: it builds a UserContext whose username comes from a system property and, if
 * enabled, counts the call in AbstractDrawingNode.drawingCount. A class named by a decoded string
 * is loaded when this class initializes.
 */
package com.zalvevio.api.clc.workbench;

import com.zalvevio.api.base.exception.ExceptionHandlerRegister;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.io.ExportPluginManager;
import com.zalvevio.api.base.io.ImportExportFileFormat;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.io.ImportPluginManager;
import com.zalvevio.api.base.license.LicenseManager;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.plugin.PluginManager;
import com.zalvevio.api.base.process.ProcessManager;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.session.LaunchObserver;
import com.zalvevio.api.base.session.Resources;
import com.zalvevio.api.base.session.UserContext;
import com.zalvevio.api.clc.framework.workspace.toolbox.ToolboxTabManager;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.actions.framework.ActionManager;
import com.zalvevio.api.free.editors.framework.EditorManager;
import com.zalvevio.api.free.framework.navigation.NavigationManager;
import com.zalvevio.api.free.framework.preferences.PreferenceManager;
import com.zalvevio.api.free.framework.usersettings.UserSettingsManager;
import com.zalvevio.api.free.framework.workspace.WorkspaceManager;
import com.zalvevio.api.free.workbench.ExitListener;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.workbench.RecentItemsManager;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.free.workbench.WorkflowManager;

import java.awt.HeadlessException;
import java.io.File;
import java.io.Serializable;

import javax.help.HelpBroker;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class WorkbenchManagerLite extends WorkbenchManager {

	/**
	 * Filled during static initialization before the static block below runs. Index 0 is the
	 * system property key read for the username in getUserContext, and index 1 is the main frame
	 * title.
	 */
	private static final String[] decodedStrings = {
			decode(""),
			decode("")
	};

	static {
		// Forces the named class to load and initialize. If the class is missing, only a stack
		// trace is printed, so this manager still loads.
		try {
			Class.forName(decode(""));
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stays null when no display is available, and in that case both frame getters return null.
	 */
	private MainFrame mainFrame;

	// Strings are stored XOR-obfuscated with a five-value rolling key.
	private static String decode(String s) {
		// Each char is XORed with a key chosen by i % 5, so the keys repeat every five characters;
		// for example, index 7 falls under case 2 and uses key 23. Applying decode twice returns
		// the input, because XOR with the same key undoes itself.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 84;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 23;
					break;
				case 3:
					key = 31;
					break;
				default:
					key = 36;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interned so that equal results share one String instance.
		return new String(chars).intern();
	}

	@Override
	public PersistenceModel createPersistenceModelFromDirectory(File directory) {
		return null;
	}

	public WorkbenchManagerLite() {
		// The explicit null leaves the field null when MainFrameLite throws HeadlessException.
		// That exception is swallowed, so construction still finishes in a headless JVM.
		this.mainFrame = null;
		try {
			this.mainFrame = new MainFrameLite(decodedStrings[1]);
		}
		catch (HeadlessException e) {
		}
		// Publishes this object through the inherited instance field, replacing any earlier
		// manager. It is assigned last, after the frame attempt.
		instance = this;
	}

	public Icon getProgramIcon() {
		return null;
	}

	@Override
	public void createPluginRegistrants() {
	}

	@Override
	public void setupForData() {
	}

	@Override
	public void notifyExit() {
	}

	@Override
	public void installClcObjectPlugins() {
	}

	public void showWorkbenchManagerDialog(JDialog dialog) {
	}

	public void showWorkbenchManagerDialog(JFrame frame) {
	}

	@Override
	public ActionManager getActionManager() {
		return null;
	}

	@Override
	public EditorManager getEditorManager() {
		return null;
	}

	@Override
	public WorkflowManager getWorkflowManager() {
		return null;
	}

	@Override
	public void setPluginManager(PluginManager manager) {
	}

	public ApplicationContext startSession() {
		// Returns this object as the ApplicationContext, while getSession returns null. The
		// context is therefore only reachable through the startSession result.
		return this;
	}

	public ApplicationContext getSession() {
		return null;
	}

	@Override
	public ExceptionHandlerRegister getExceptionHandlerRegister() {
		return null;
	}

	@Override
	public NavigationManager getNavigationManager() {
		return null;
	}

	public int getUndoLimit() {
		return 0;
	}

	@Override
	public void setUndoLimit(int i) {
	}

	@Override
	public boolean isAuditEnabled() {
		return false;
	}

	@Override
	public void setAuditEnabled(boolean b) {
	}

	@Override
	public void addLaunchObserver(LaunchObserver launchObserver) {
	}

	@Override
	public WorkspaceManager getWorkspaceManager() {
		return null;
	}

	@Override
	public PreferenceManager getPreferenceManager() {
		return null;
	}

	@Override
	public LicenseManager getLicenseManager() {
		return null;
	}

	@Override
	public MainFrame getMainFrame() {
		return this.mainFrame;
	}

	@Override
	public JFrame getCurrentMainFrame() {
		// Returns the same object as getMainFrame, typed as JFrame, which is null in a headless
		// run.
		return this.mainFrame;
	}

	public RecentItemsManager getRecentItemsManager() {
		return null;
	}

	@Override
	public void installSampleData(PersistenceContainer persistenceContainer) {
	}

	@Override
	public HelpBroker getHelpBroker() {
		return null;
	}

	@Override
	public void saveUserSettings() {
	}

	@Override
	public UserSettingsManager getUserSettingsManager() {
		return null;
	}

	@Override
	public ImportPluginManager getImportPluginManager() {
		return null;
	}

	@Override
	public ExportPluginManager getExportPluginManager() {
		return null;
	}

	@Override
	public ProcessManager getProcessManager() {
		return null;
	}

	@Override
	public void close() {
	}

	@Override
	public PluginManager getPluginManager() {
		return null;
	}

	@Override
	public boolean isLaunching() {
		return false;
	}

	public boolean is3dAvailable() {
		return false;
	}

	@Override
	public void addExitListener(ExitListener listener) {
	}

	@Override
	public void removeExitListener(ExitListener listener) {
	}

	@Override
	public void prepareExit() {
	}

	@Override
	public Serializable getUserStateKey() {
		return null;
	}

	@Override
	public Serializable getUserState() {
		return null;
	}

	@Override
	public void setUserState(Serializable state) {
	}

	@Override
	public void doneLaunching() {
	}

	public PersistenceModelManager getPersistenceModelManager() {
		return null;
	}

	@Override
	public void exitWorkbench(boolean silent) {
	}

	public void registerImportPluginForFormat(ImportPlugin plugin, ImportExportFileFormat format) {
	}

	public void registerExportPluginForFormat(ExportPlugin plugin, ImportExportFileFormat format) {
	}

	public ImportPlugin getImportPluginForFormat(ImportExportFileFormat format) {
		return null;
	}

	public ExportPlugin getExportPluginForFormat(ImportExportFileFormat format) {
		return null;
	}

	@Override
	public void loadImportPlugins() {
	}

	@Override
	public void loadExportPlugins() {
	}

	@Override
	public void exit(boolean force) {
	}

	@Override
	public UserContext getUserContext() {
		// The flag is read once into a local and turned into a byte that is 1 when counters are
		// enabled.
		boolean countersEnabled = MainFrameLite.countersEnabled;
		byte countersEnabledCpy = (byte) (countersEnabled ? 1 : 0);
		UserContext result = new UserContext();
		// A new UserContext is built on each call. The username is whatever System.getProperty
		// returns for decodedStrings[0], or null if that property is unset.
		result.setUsername(System.getProperty(decodedStrings[0]));
		// When counters are enabled, each call adds one to AbstractDrawingNode.drawingCount; for
		// example, 4 becomes 5. The read and the write are separate steps.
		if (countersEnabledCpy == 1) {
			final int val = AbstractDrawingNode.drawingCount + 1;
			AbstractDrawingNode.drawingCount = val;
		}
		return result;
	}

	@Override
	public Resources getResources() {
		return null;
	}

	@Override
	public ToolboxTabManager getToolboxTabManager() {
		return null;
	}
}
