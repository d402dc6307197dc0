/*
 * Starts the program and acts as its central workbench. The launch method builds the settings, the
 * exception handling and each manager in turn, and opens the default data folder. Then, on the
 * event thread, it installs the bundled plugins and those of the plugin jars, wires up the
 * navigators, toolbox tabs, user settings and the editor listener, and shows the main window. Most
 * other methods return the managers built there, so they give null if called before launch has
 * reached them. Launch observers and exit listeners are shared lists guarded by this object's
 * lock. Exit runs the listeners, stores the settings and disposes the window.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.base.clcobject.ClcObjectPlugin;
import com.zalvevio.api.base.exception.ExceptionHandler;
import com.zalvevio.api.base.exception.ExceptionHandlerRegister;
import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.io.DefaultExportPluginManager;
import com.zalvevio.api.base.io.DefaultImportPluginManager;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.io.ExportPluginManager;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.io.ImportPluginManager;
import com.zalvevio.api.base.license.LicenseManager;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceFactory;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.plugin.NotInstalledException;
import com.zalvevio.api.base.plugin.PluginClassEntry;
import com.zalvevio.api.base.plugin.PluginManager;
import com.zalvevio.api.base.plugin.PluginRegistrant;
import com.zalvevio.api.base.process.ProcessManager;
import com.zalvevio.api.base.session.LaunchObserver;
import com.zalvevio.api.base.session.Resources;
import com.zalvevio.api.base.session.UserContext;
import com.zalvevio.api.clc.framework.workspace.toolbox.ToolboxTabManager;
import com.zalvevio.api.clc.persistence.filemodel.FileSystemPersistenceModel;
import com.zalvevio.api.clc.workflow.WorkflowActionFactory;
import com.zalvevio.api.free.actions.framework.ActionGroupPlugin;
import com.zalvevio.api.free.actions.framework.ActionManager;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorListener;
import com.zalvevio.api.free.editors.framework.EditorManager;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.framework.navigation.NavigationManager;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.preferences.PreferenceManager;
import com.zalvevio.api.free.framework.preferences.PreferencePlugin;
import com.zalvevio.api.free.framework.usersettings.UserSettingsManager;
import com.zalvevio.api.free.framework.workspace.WorkspaceManager;
import com.zalvevio.api.free.gui.dialog.WorkbenchExceptionHandlerRegister;
import com.zalvevio.api.free.workbench.ExitListener;
import com.zalvevio.api.free.workbench.ExitVetoException;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.workbench.PluginInitializer;
import com.zalvevio.api.free.workbench.RecentItemsManager;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.free.workbench.WorkflowManager;
import com.zalvevio.baseimplementation.ValidationErrorList;
import com.zalvevio.baseimplementation.license.Flags;
import com.zalvevio.baseimplementation.session.FastaResources;
import com.zalvevio.framework.SearchWizard;
import com.zalvevio.framework.action.DefaultActionManager;
import com.zalvevio.framework.workspace.ToolboxTabRegistry;
import com.zalvevio.framework.workspace.WorkspaceNavigator;
import com.zalvevio.framework.workspace.WorkspaceToolboxTab;
import com.zalvevio.framework.workspace.RecentToolboxTab;
import com.zalvevio.framework.workspace.FrequentToolboxTab;
import com.zalvevio.plugins.workflow.manager.WorkflowManagerImpl;
import com.zalvevio.plugins.workflow.util.WorkflowUtil;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * The start of the program and the workbench that it runs: it creates the managers,
 * registers the plugins (those the program lists in its resource
 * <code>plugins.txt</code>, then those of the plugin jars in the plugin folder),
 * shows the main window and sets the workbench going.
 */
public class WorkbenchManagerImpl extends WorkbenchManager {

	/** The resource beside this class that names the program's plugin classes, one a line */
	public static final String PLUGIN_LIST = "plugins.txt";
	/** The help set that the help broker shows, looked up with the plugin class loader */
	public static final String HELPSET = "workbench.hs";
	/**
	 * User-settings key under which the audit flag is stored, so the flag persists with the other
	 * user settings.
	 */
	private static final String AUDIT_KEY = "workbench.audit";

	/**
	 * Null until installPluginsAndShowMainWindow creates it; exit checks for null, and
	 * getCurrentMainFrame may return it.
	 */
	MainFrame mainWindow;
	/**
	 * Its limit is the workbench's user state: getUserState saves it and setUserState restores it.
	 */
	final UndoManager undoManager = new UndoManager();
	/** Keeps the workbench's undo manager fed with the edits posted to it */
	final UndoableEditListener undoListener = new UndoEditListener(this);

	private LocalSettingsManagerImpl localSettings;
	private ExceptionHandlerRegister exceptionHandlerRegister;
	private UserSettingsManagerImpl userSettingsManager;
	private LicenseManager licenseManager;
	private ProcessManager processManager;
	private DefaultImportPluginManager importPluginManager;
	private ExportPluginManager exportPluginManager;
	private PreferenceManagerImpl preferenceManager;
	private EditorManagerImpl editorManager;
	private ActionManager actionManager;
	private NavigationManager navigationManager;
	private ToolboxTabManager toolboxTabManager;
	private RecentItemsManager recentItemsManager;
	private WorkflowManager workflowManager;
	private WorkspaceNavigator workspaceManager;
	private PluginManager pluginManager;
	private HelpBroker helpBroker;
	private final UserContext userContext = new UserContext();
	/**
	 * Copied under the lock before each loop, so a listener may add or remove listeners while exit
	 * runs.
	 */
	private final List<ExitListener> exitListeners = new ArrayList<ExitListener>();
	/**
	 * Holds observers only while launching is true; doneLaunching empties it.
	 */
	private final List<LaunchObserver> launchObservers = new ArrayList<LaunchObserver>();
	/**
	 * Collects the failures met while registering plugins and navigators during launch, and those
	 * of later jar registrations.
	 */
	private final List<Throwable> pluginProblems = new ArrayList<Throwable>();
	/**
	 * Starts true and turns false once, in doneLaunching.
	 */
	private boolean launching = true;

	public WorkbenchManagerImpl() {
		// Stores this object in the inherited instance field as soon as it is built, before any
		// manager exists.
		instance = this;
	}

	public static void main(String[] args) throws Exception {
		// Runs launch on the main thread; launch blocks in invokeAndWait until the main window has
		// been shown.
		new WorkbenchManagerImpl().launch();
	}

	/** Creates the managers, registers the plugins, shows the main window and starts the workbench. */
	void launch() throws InterruptedException, InvocationTargetException {
		// The factory manager and the resolvers are set up before any manager is built.
		FactoryManager.setInstance(new FactoryManagerImpl());
		ResolverRegistrator.registerAll();
		localSettings = new LocalSettingsManagerImpl();
		// The persistence layer gets the local settings before setupForData opens a model.
		PersistenceFactory.setLocalSettingsManager(localSettings);
		exceptionHandlerRegister = new WorkbenchExceptionHandlerRegister();
		// A NotInstalledException passed to this register goes to a handler that holds this
		// workbench.
		exceptionHandlerRegister.registerHandler(NotInstalledException.class, new NotInstalledExceptionHandler(this));
		// The user name comes from the JVM's user.name system property.
		userContext.setUsername(System.getProperty("user.name"));

		userSettingsManager = new UserSettingsManagerImpl(localSettings);
		// Settings are read here, before the managers built below are added to the user settings
		// manager in installPluginsAndShowMainWindow.
		userSettingsManager.readSettings();
		licenseManager = Flags.getInstance();
		processManager = new ValidationErrorList(this);
		importPluginManager = new DefaultImportPluginManager();
		exportPluginManager = new DefaultExportPluginManager();
		preferenceManager = new PreferenceManagerImpl(this);
		editorManager = new EditorManagerImpl(this);
		actionManager = new DefaultActionManager(this);
		navigationManager = new SearchWizard(this);
		toolboxTabManager = new ToolboxTabRegistry(this);
		recentItemsManager = new RecentItemsManagerImpl();
		// The workflow manager works in the folder that the local settings name for workflows.
		workflowManager = new WorkflowManagerImpl(this, new File(localSettings.getWorkflowDir()));
		workspaceManager = new WorkspaceNavigator(this);
		// Needs localSettings and exceptionHandlerRegister, both set above; a failure to open the
		// data folder is reported through the register, not thrown.
		setupForData();

		// on the event thread: what the plugins post there while they install runs once the main window shows
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				installPluginsAndShowMainWindow();
			}
		});
		// Queued only after invokeAndWait has returned, so the initializer runs on the event
		// thread after the main window exists.
		SwingUtilities.invokeLater(new WorkbenchInitializerRunnable(this));
		// Called on the launching thread, possibly before the initializer above has run; the
		// waiting observers are called from here.
		doneLaunching();
	}

	/** Installs the plugins, then builds and shows the main window; runs on the event thread. */
	private void installPluginsAndShowMainWindow() {
		// Must come before createPluginRegistrants and the jar registration, which both use the
		// plugin manager.
		setPluginManager(new DownloadableInstaller(this));
		// Bundled plugins are fully installed here before any plugin of the jars is registered.
		registerProgramPlugins();
		createPluginRegistrants();
		// The problems met while loading the jars are only collected; launch goes on.
		pluginProblems.addAll(pluginManager.registerPluginJars());
		((DefaultActionManager) actionManager).attachListeners();
		// Navigator classes registered by plugins become navigators of the workspace; a class that
		// is not a Navigator fails in asSubclass and is collected as a problem.
		for (Class<?> navigatorClass : navigationManager.getNavigatorClasses()) {
			try {
				workspaceManager.addNavigator(navigatorClass.asSubclass(Navigator.class));
			} catch (Exception e) {
				pluginProblems.add(e);
			}
		}
		// The three built-in toolbox tabs are registered after every plugin is installed.
		toolboxTabManager.registerToolboxTabClass(RecentToolboxTab.class);
		toolboxTabManager.registerToolboxTabClass(WorkspaceToolboxTab.class);
		toolboxTabManager.registerToolboxTabClass(FrequentToolboxTab.class);
		// The workbench stores its own undo limit as user state, through getUserStateKey,
		// getUserState and setUserState at the end of this class.
		userSettingsManager.addUserSettingsSupportObj(this);
		preferenceManager.registerUserSettings();
		userSettingsManager.addUserSettingsSupportObj(editorManager);
		editorManager.addEditorListener(new EditorListener() {
			// The objects whose undo support currently feeds the undo listener; null until the
			// first currentObject call.
			private ClcObject[] fed;

			/** The editor in front, however it came there (tab, opening, closing another), is the current container. */
			public void currentEditor(Editor editor) {
				if (editor != null) {
					workspaceManager.getCurrentWorkspace().getCurrentContainerManager().setCurrentContainer(editor);
				}
			}

			public void currentObjectTypes(Class<?>[] classes) {
			}

			/** Feeds the undo manager with the edits of the objects in the editor in front. */
			public void currentObject(ClcObject[] objects) {
				// Detaching from the previous objects first keeps an object from feeding the undo
				// manager twice, or after its editor has left the front. For example, switching
				// from editor A to editor B removes the listener from A's objects, then adds it to
				// B's.
				if (fed != null) {
					for (ClcObject object : fed) {
						object.getUndoSupport().removeUndoableEditListener(undoListener);
					}
				}
				fed = objects;
				if (objects != null) {
					for (ClcObject object : objects) {
						object.getUndoSupport().addUndoableEditListener(undoListener);
					}
				}
			}
		});
		// Each problem is printed as its toString on one line, without a stack trace.
		for (Throwable problem : pluginProblems) {
			System.err.println("" + problem);
		}
		// The workflow action group, mapped from the toolbox top group, is registered before
		// installWorkflows runs.
		WorkflowActionFactory.getInstance().registerWorkflowActionGroup(
				WorkflowUtil.actionGroupMapper.getMappingOf(StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP));
		((WorkflowManagerImpl) workflowManager).installWorkflows();

		// Must be assigned before the overlay is built, since the overlay adds itself to the
		// layered pane of getMainFrame.
		mainWindow = new MainFrameImpl(this);
		// its focus listener makes the view that the user works in the current one
		new WorkspaceOverlay(this);
		// Shown only once the overlay is in the layered pane.
		mainWindow.setVisible(true);
		// startMenu runs last, with the window already visible.
		workspaceManager.startMenu();
	}

	/** Registers the plugin classes that the program lists in its plugin list. */
	private void registerProgramPlugins() {
		// A fresh set of registrants, separate from those given to the plugin manager, so the
		// bundled plugins are installed only by installAll below.
		List<PluginRegistrant<?>> registrants = createRegistrants();
		// Looked up relative to this class's package; when absent, the problem is recorded and no
		// bundled plugin is installed.
		InputStream in = WorkbenchManagerImpl.class.getResourceAsStream(PLUGIN_LIST);
		if (in == null) {
			pluginProblems.add(new IOException("" + PLUGIN_LIST));
			return;
		}
		try {
			// Read as UTF-8, one class name per line.
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Lines are trimmed first, so blank lines and lines starting with # are skipped
				// even when indented.
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				try {
					// Loaded through the plugin class loader without initialising the class. Any
					// Throwable, linkage errors included, is collected, and the rest of the list
					// goes on.
					register(registrants, Class.forName(line, false, PluginManager.getClassLoader()));
				} catch (Throwable e) {
					pluginProblems.add(e);
				}
			}
			reader.close();
		} catch (IOException e) {
			// An IOException ends the reading, but the classes registered so far are still
			// installed below.
			pluginProblems.add(e);
		}
		// Installation waits until the whole list is read, so each registrant installs its entries
		// only after all of them are known.
		installAll(registrants);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void register(List<PluginRegistrant<?>> registrants, Class<?> pluginClass) {
		// The cast is unchecked, so no type test happens here; each registrant decides through
		// fits.
		PluginClassEntry entry = new PluginClassEntry((Class<? extends ClcPlugin>) pluginClass);
		for (PluginRegistrant registrant : registrants) {
			// A class may fit several registrants and is then registered with each; a class that
			// fits none is not installed.
			if (registrant.fits(entry)) {
				registrant.registerEntry(entry);
			}
		}
	}

	private void installAll(List<PluginRegistrant<?>> registrants) {
		// Each exception a registrant meets while installing is collected instead of stopping the
		// launch.
		ExceptionHandler collector = new ExceptionHandler() {
			public void handleException(Exception exception) {
				pluginProblems.add(exception);
			}
		};
		// Registrants run in the order createRegistrants builds them, so every object plugin
		// installs before any initializer, and every action group before any action.
		for (PluginRegistrant<?> registrant : registrants) {
			registrant.installAllEntries(collector);
		}
	}

	/**
	 * @return one registrant for each kind of plugin, installing it with its manager; in the
	 *         order the kinds depend on each other (initialisers and groups before actions)
	 */
	private List<PluginRegistrant<?>> createRegistrants() {
		List<PluginRegistrant<?>> registrants = new ArrayList<PluginRegistrant<?>>();
		// Object plugins come first and are only initialised with the workbench.
		registrants.add(new PluginRegistrant<ClcObjectPlugin>(ClcObjectPlugin.class) {
			protected void installPlugin(PluginClassEntry<ClcObjectPlugin> entry) throws Exception {
				// newInstance needs an accessible no-argument constructor; its exceptions pass to
				// the registrant's installer.
				entry.getPluginClass().newInstance().init(WorkbenchManagerImpl.this);
			}
		});
		registrants.add(new PluginRegistrant<PluginInitializer>(PluginInitializer.class) {
			protected void installPlugin(PluginClassEntry<PluginInitializer> entry) throws Exception {
				entry.getPluginClass().newInstance().register(WorkbenchManagerImpl.this);
			}
		});
		// Import plugins, like export plugins below, are initialised before they join their
		// manager.
		registrants.add(new PluginRegistrant<ImportPlugin>(ImportPlugin.class) {
			protected void installPlugin(PluginClassEntry<ImportPlugin> entry) throws Exception {
				ImportPlugin plugin = entry.getPluginClass().newInstance();
				plugin.init(WorkbenchManagerImpl.this);
				importPluginManager.addPlugin(plugin);
			}
		});
		registrants.add(new PluginRegistrant<ExportPlugin>(ExportPlugin.class) {
			protected void installPlugin(PluginClassEntry<ExportPlugin> entry) throws Exception {
				ExportPlugin plugin = entry.getPluginClass().newInstance();
				plugin.init(WorkbenchManagerImpl.this);
				exportPluginManager.addPlugin(plugin);
			}
		});
		registrants.add(new PluginRegistrant<ActionGroupPlugin>(ActionGroupPlugin.class) {
			protected void installPlugin(PluginClassEntry<ActionGroupPlugin> entry) throws Exception {
				entry.getPluginClass().newInstance().createActionGroup(WorkbenchManagerImpl.this);
			}
		});
		// Actions are created after the action groups, following the order of this list.
		registrants.add(new PluginRegistrant<ClcAction>(ClcAction.class) {
			protected void installPlugin(PluginClassEntry<ClcAction> entry) throws Exception {
				ClcAction action = entry.getPluginClass().newInstance();
				action.init(WorkbenchManagerImpl.this);
				actionManager.registerAction(action);
			}
		});
		registrants.add(new PluginRegistrant<Editor>(Editor.class) {
			protected void installPlugin(PluginClassEntry<Editor> entry) throws Exception {
				editorManager.addEditor(entry.getPluginClass().newInstance());
			}
		});
		registrants.add(new PluginRegistrant<PreferencePlugin>(PreferencePlugin.class) {
			protected void installPlugin(PluginClassEntry<PreferencePlugin> entry) throws Exception {
				preferenceManager.addPreference(entry.getPluginClass().newInstance());
			}
		});
		// Navigators are registered by class only; installPluginsAndShowMainWindow later adds them
		// to the workspace.
		registrants.add(new PluginRegistrant<Navigator>(Navigator.class) {
			protected void installPlugin(PluginClassEntry<Navigator> entry) throws Exception {
				navigationManager.registerNavigatorClass(entry.getPluginClass());
			}
		});
		return registrants;
	}

	/** Has the plugin manager install the plugins of the plugin jars with a fresh set of registrants. */
	@Override
	public void createPluginRegistrants() {
		// Each call makes new registrants, so the plugin manager's registrants share no entries
		// with those of registerProgramPlugins.
		for (PluginRegistrant<?> registrant : createRegistrants()) {
			pluginManager.addPluginRegistrant(registrant);
		}
	}

	/** Opens the data location (a folder under the user's home) as the default persistence model. */
	@Override
	public void setupForData() {
		// The folder comes from the local settings; a null model means creation failed and was
		// already reported.
		PersistenceModel model = createPersistenceModelFromDirectory(new File(localSettings.getDefaultDataDir()));
		if (model != null) {
			PersistenceModelManager.getInstance().addPersistenceModel(model);
		}
	}

	@Override
	public PersistenceModel createPersistenceModelFromDirectory(File directory) {
		try {
			// Creates the folder and any missing parents; the boolean result is not checked.
			directory.mkdirs();
			return new FileSystemPersistenceModel(directory);
		} catch (PersistenceException e) {
			// Reported through the register and turned into null, which setupForData skips.
			exceptionHandlerRegister.handleException(e);
			return null;
		}
	}

	@Override
	public void loadImportPlugins() {
		// Registers the plugin jars again through the plugin manager, the same call that export
		// and object plugins use below.
		pluginProblems.addAll(pluginManager.registerPluginJars());
	}

	@Override
	public void loadExportPlugins() {
		pluginProblems.addAll(pluginManager.registerPluginJars());
	}

	@Override
	public void installClcObjectPlugins() {
		pluginProblems.addAll(pluginManager.registerPluginJars());
	}

	@Override
	public ExceptionHandlerRegister getExceptionHandlerRegister() {
		return exceptionHandlerRegister;
	}

	@Override
	public Resources getResources() {
		// A new resources object is made on every call.
		return new FastaResources(this);
	}

	@Override
	public ActionManager getActionManager() {
		return actionManager;
	}

	@Override
	public EditorManager getEditorManager() {
		return editorManager;
	}

	@Override
	public NavigationManager getNavigationManager() {
		return navigationManager;
	}

	@Override
	public WorkspaceManager getWorkspaceManager() {
		return workspaceManager;
	}

	@Override
	public PreferenceManager getPreferenceManager() {
		return preferenceManager;
	}

	@Override
	public LicenseManager getLicenseManager() {
		return licenseManager;
	}

	@Override
	public RecentItemsManager getRecentItemsManager() {
		return recentItemsManager;
	}

	@Override
	public ToolboxTabManager getToolboxTabManager() {
		return toolboxTabManager;
	}

	@Override
	public MainFrame getMainFrame() {
		return mainWindow;
	}

	/** @return the frame of the window in focus, else the main window */
	@Override
	public JFrame getCurrentMainFrame() {
		// Walks the owner chain from the active window up to the first JFrame; for example, a
		// dialog owned by a dialog owned by the main frame yields the main frame. With no active
		// window, or no JFrame among its owners, the main window is returned.
		Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		while (window != null && !(window instanceof JFrame)) {
			window = window.getOwner();
		}
		return window != null ? (JFrame) window : mainWindow;
	}

	/** Copies the files of the sample data folder of the installation into the container. */
	@Override
	public void installSampleData(PersistenceContainer theLabPersistent) {
		// listFiles gives null when the folder is missing or unreadable, and then nothing is
		// copied.
		File[] files = new File(ProgramInfo.getProductHomeDir(), "sampledata").listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			try {
				// Each file is inserted on its own; a failed one is reported and the others
				// continue.
				theLabPersistent.insertFileBefore(file, null, null);
			} catch (PersistenceException e) {
				exceptionHandlerRegister.handleException(e);
			}
		}
	}

	/** @return the broker of the program's help set; of an empty help set when none is installed */
	@Override
	public synchronized HelpBroker getHelpBroker() {
		// Built once, lazily and under the lock, so concurrent callers share one broker.
		if (helpBroker == null) {
			HelpSet helpSet = new HelpSet();
			URL url = HelpSet.findHelpSet(PluginManager.getClassLoader(), HELPSET);
			if (url != null) {
				try {
					// On a HelpSetException the empty help set made above stays in use.
					helpSet = new HelpSet(PluginManager.getClassLoader(), url);
				} catch (HelpSetException e) {
					e.printStackTrace();
				}
			}
			helpBroker = helpSet.createHelpBroker();
		}
		return helpBroker;
	}

	@Override
	public void saveUserSettings() {
		userSettingsManager.writeSettings();
	}

	@Override
	public UserSettingsManager getUserSettingsManager() {
		return userSettingsManager;
	}

	@Override
	public void close() {
		// Skips the veto check and the saving of changed objects that exitWorkbench does, and
		// always ends the JVM.
		exit(true);
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public void setPluginManager(PluginManager pluginManager) {
		this.pluginManager = pluginManager;
	}

	@Override
	public WorkflowManager getWorkflowManager() {
		return workflowManager;
	}

	@Override
	public boolean isLaunching() {
		return launching;
	}

	/** Ends the launch and tells the launch observers. */
	@Override
	public void doneLaunching() {
		List<LaunchObserver> observers;
		// The flag changes and the list is copied under the lock, so a concurrently added observer
		// is either queued here or called at once by addLaunchObserver.
		synchronized (this) {
			launching = false;
			observers = new ArrayList<LaunchObserver>(launchObservers);
			launchObservers.clear();
		}
		// Observers are called outside the lock, on the caller's thread; an observer added now is
		// called at once.
		for (LaunchObserver observer : observers) {
			observer.launchingIsDone();
		}
	}

	@Override
	public synchronized void addLaunchObserver(LaunchObserver launchObserver) {
		// After launch the observer is called at once, on the caller's thread and while the lock
		// is held.
		if (launching) {
			launchObservers.add(launchObserver);
		} else {
			launchObserver.launchingIsDone();
		}
	}

	/** @return true if the Java 3D classes that structure views need are present */
	@Override
	public boolean is3dAvailable() {
		try {
			// Probed with the plugin class loader without initialising; any Throwable, such as a
			// linkage error, counts as absent.
			Class.forName("javax.media.j3d.Canvas3D", false, PluginManager.getClassLoader());
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	@Override
	public synchronized void addExitListener(final ExitListener l) {
		exitListeners.add(l);
	}

	@Override
	public synchronized void removeExitListener(final ExitListener l) {
		exitListeners.remove(l);
	}

	@Override
	public void prepareExit() throws ExitVetoException {
		// The first listener to throw ExitVetoException stops the loop, and the later listeners
		// are not asked.
		for (ExitListener listener : exitListeners()) {
			listener.prepareExit();
		}
	}

	@Override
	public void notifyExit() {
		for (ExitListener listener : exitListeners()) {
			// Runs over a copy, so a listener may remove itself during exit.
			listener.exit();
		}
	}

	/**
	 * Snapshot taken under the lock, used by both loops above.
	 */
	private synchronized List<ExitListener> exitListeners() {
		return new ArrayList<ExitListener>(exitListeners);
	}

	@Override
	public ProcessManager getProcessManager() {
		return processManager;
	}

	/**
	 * Leaves the workbench unless a listener vetoes or the user keeps unsaved data:
	 * once every changed object is saved (or the user saves none), saves the user
	 * settings and closes the main window.
	 */
	@Override
	public void exitWorkbench(final boolean reallyExit) {
		try {
			// A veto shows its message over the main window and leaves the workbench running;
			// nothing is saved.
			prepareExit();
		} catch (ExitVetoException e) {
			JOptionPane.showMessageDialog(mainWindow, e.getMessage());
			return;
		}
		// an object saved into a folder is written in the background: leave when it is done
		workspaceManager.saveAllDirtyObjects(false, false, new CanSaveObject.SaveHandler() {
			public void savingIsDone() {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// exit runs on the event thread, whatever thread reports that saving is
						// done.
						exit(reallyExit);
					}
				});
			}
		});
	}

	@Override
	public void exit(boolean reallyExit) {
		// Listeners are told before the settings are written, so anything they store in the
		// settings is saved too.
		notifyExit();
		// The audit flag is read and written back under the same key, keeping its current value in
		// the settings that are saved next.
		userSettingsManager.putObject(AUDIT_KEY, Boolean.valueOf(isAuditEnabled()));
		saveUserSettings();
		if (mainWindow != null) {
			mainWindow.dispose();
		}
		if (reallyExit) {
			// Ends the JVM with status 0; with false, only the window is disposed.
			System.exit(0);
		}
	}

	@Override
	public int getUndoLimit() {
		return undoManager.getLimit();
	}

	@Override
	public void setUndoLimit(int limit) {
		// Sets the limit of Swing's UndoManager, which trims the edits beyond the new limit.
		undoManager.setLimit(limit);
	}

	@Override
	public boolean isAuditEnabled() {
		// Anything but a stored Boolean.TRUE, including no stored value, counts as disabled.
		return Boolean.TRUE.equals(userSettingsManager.getObject(AUDIT_KEY));
	}

	@Override
	public void setAuditEnabled(boolean enabled) {
		userSettingsManager.putObject(AUDIT_KEY, Boolean.valueOf(enabled));
	}

	/** Shows the plugins and resources installed, with the problems met loading them. */
	@Override
	public void showWorkbenchManagerDialog(JFrame frame) {
		JOptionPane.showMessageDialog(frame, inventory(), "", JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public void showWorkbenchManagerDialog(JDialog dialog) {
		JOptionPane.showMessageDialog(dialog, inventory(), "", JOptionPane.INFORMATION_MESSAGE);
	}

	private JScrollPane inventory() {
		// Shows the plugin manager's debug text in a read-only area of 20 rows and 60 columns.
		JTextArea text = new JTextArea(pluginManager.getDebugString(), 20, 60);
		text.setEditable(false);
		return new JScrollPane(text);
	}

	@Override
	public ImportPluginManager getImportPluginManager() {
		return importPluginManager;
	}

	@Override
	public ExportPluginManager getExportPluginManager() {
		return exportPluginManager;
	}

	@Override
	public UserContext getUserContext() {
		return userContext;
	}

	public Serializable getUserStateKey() {
		// The class name keys the state, so a subclass stores its state under its own name.
		return getClass().getName();
	}

	public Serializable getUserState() {
		// The undo limit, boxed; for example, a limit of 100 is stored as Integer 100.
		return Integer.valueOf(getUndoLimit());
	}

	public void setUserState(Serializable state) {
		// A value of any other type, or null, leaves the current limit as it is.
		if (state instanceof Integer) {
			setUndoLimit(((Integer) state).intValue());
		}
	}
}
