/*
 * Shows a modal file import dialog and starts importing the chosen files. It acts as a workbench
 * action, enabled only while the current navigator accepts imports. init wires workspace listeners
 * that keep the enabled state current. execute builds the dialog around a cached file chooser and
 * a collapsible options panel, then hands the selected files and mode to importFiles, which runs
 * an ImportActionTask behind a busy dialog. The last directory, file extension, mode, format index
 * and panel state live in fields; they carry over between invocations and are saved and restored
 * through getUserState and setUserState.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.plugins.actions.wizards.ClcFileImportChooser;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.framework.navigation.ImportNavigator;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceListener;
import com.zalvevio.api.free.framework.workspace.WorkspaceManagerListener;
import com.zalvevio.api.free.gui.components.FlippingTitleComponent;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.importplugins.FastaNucleotideImportPlugin;
import com.zalvevio.baseimplementation.importplugins.FastaProteinImportPlugin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class ImportAction extends ClcAction implements UserSettingsStateable {
    private static final long serialVersionUID = -2223467074414412024L;

    /**
     * Set in init and used by every later method, so nothing else here may run before init.
     */
    WorkbenchManager workbenchManager;

    /**
     * Used only when the chooser is first created; afterwards the cached chooser keeps its own
     * directory.
     */
    private String lastDirectory = null;
    /**
     * First extension of the filter chosen last time, used to preselect that filter on the next
     * open; null when the chosen filter was not a ClcFileFilter.
     */
    private String lastExtension = null;
    /**
     * True selects the automatic option on open, false the manual one; the external option is
     * never restored.
     */
    private boolean autoMode = true;
    /**
     * Index into the format combo box, which lists registered plugins followed by the two FASTA
     * plugins.
     */
    private int filterIndex = 0;
    private boolean panelOpen = true;

    //Save the fileChooser, to avoid loading it every time after the first
    private ClcFileImportChooser fileChooser = null;

    /**
     * One listener instance is moved from workspace to workspace so it is attached to the current
     * workspace only.
     */
    private WorkspaceListener navigatorListener;

    /**
     * Created lazily by getNucleotidePlugin and reused by every later dialog.
     */
    private FastaNucleotideImportPlugin nucleotidePlugin;
    private FastaProteinImportPlugin proteinPlugin;

    // Texts are stored masked and decoded once when the class is loaded.
    private static final String[] TEXTS = {
            decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
            decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
            decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
            decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
            decodeText(""), decodeText(""), decodeText("") };

    // Texts used by the file chooser listener, masked with their own pattern.
    private static final String[] CHOOSER_TEXTS = {
            decodeChooserText(""), decodeChooserText(""), decodeChooserText(""), decodeChooserText(""),
            decodeChooserText("") };

    /**
     * XORs each character with one of five masks picked by its position modulo 5; the pattern
     * repeats every five characters. The result is interned, so equal texts share one instance.
     */
    private static String decodeText(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 76;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 27;
                    break;
                default:
                    mask = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Same scheme as decodeText but with a different set of five masks, so texts masked for one
     * method do not decode with the other.
     */
    private static String decodeChooserText(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 1;
                    break;
                case 3:
                    mask = 8;
                    break;
                default:
                    mask = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * suggestedKeys is ignored; the answer comes from refreshing the enabled state against the
     * current navigator.
     */
    @Override
    public boolean appliesTo(Class<?>[] suggestedKeys) {

        updateEnabled();
        return isEnabled();
    }

    @Override
    public void init(final WorkbenchManager manager) {
        super.init(manager);
        // Initial directory comes from a system property; a later setUserState call can overwrite
        // it.
        lastDirectory = System.getProperties().getProperty(TEXTS[4]);
        workbenchManager = manager;

        putValue(ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(73, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        // Stored under the key held in TEXTS[6], next to the accelerator set above.
        putValue(TEXTS[6], new Integer(73));

        StaticActionGroupDefinitions.FILE_IMPORT_GROUP.addAction(this);

        navigatorListener = new WorkspaceListener() {

            @Override
            public void currentNavigatorChanged(final Navigator newDesktop) {
                updateEnabled();
            }

        };

        // Keeps navigatorListener attached to whichever workspace is current, so navigator
        // switches inside it refresh the enabled state.
        manager.getWorkspaceManager().addWorkspaceListener(new WorkspaceManagerListener() {

            @Override
            public void workspaceAdded(final Workspace workspace) {}

            @Override
            public void workspaceRemoved(final Workspace workspace) {
                workspace.removeWorkspaceListener(navigatorListener);
            }

            @Override
            public void workspaceChanged(final Workspace oldWorkspace, final Workspace newWorkspace) {
                // oldWorkspace is null-checked before removal; the new workspace gets the
                // listener, and the state is refreshed at once because its current navigator
                // differs.
                if (oldWorkspace != null)
                    oldWorkspace.removeWorkspaceListener(navigatorListener);
                newWorkspace.addWorkSpaceListener(navigatorListener);
                updateEnabled();
            }

        });

        // Runs the first check on the event thread after init and queued events finish, rather
        // than during init.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateEnabled();
            }
        });
    }

    /**
     * Enabled only if the current navigator is an ImportNavigator that says it can import now; any
     * other navigator, or null, disables the action.
     */
    private void updateEnabled() {
        final Navigator navigator = workbenchManager.getWorkspaceManager().getCurrentWorkspace().getCurrentNavigator();
        final boolean b = navigator instanceof ImportNavigator ? ((ImportNavigator) navigator).canImportInCurrentState() : false;
        setEnabled(b);
    }

    public ClcIcon createIcon() {
        return new DefaultClcIcon(TEXTS[2]);
    }

    @Override
    public String getName() {
        return TEXTS[12];
    }

    public boolean invokesDialog() {
        return true;
    }

    @Override
    public double getVersion() {
        return 1;
    }

    @Override
    public String getClassKey() {
        return classKey;
    }

    @Override
    public int getPreferredMenuLocation() {
        return 10;
    }

    public boolean isInToolBar() {
        return true;
    }

    @Override
    public boolean isInMenu() {
        return true;
    }

    @Override
    public boolean isInDesktop() {
        return true;
    }

    public JComponent getToolbarComponent() {
        return null;
    }

    /**
     * Builds the chooser once, with multi-selection on; later calls rescan its directory so files
     * changed on disk since the last opening appear.
     */
    private ClcFileImportChooser getFileChooser() {
        if (fileChooser == null) {
            fileChooser = ClcFileImportChooser.getInstance(getManager(), TEXTS[12], lastDirectory);
            fileChooser.setMultiSelectionEnabled(true);
        } else
            fileChooser.rescanCurrentDirectory();
        return fileChooser;
    }

    protected void execute(final ActionEvent e) {
        try {
            // A first failure to get the chooser is retried once; only a second failure shows the
            // error and aborts.
            try {
                fileChooser = getFileChooser();
            } catch (final Exception e1) {
                // retry once before reporting the failure
                fileChooser = getFileChooser();
            }
        } catch (final Exception e2) {
            ClcMessages.showError(getManager().getMainFrame(), TEXTS[14], TEXTS[13] + Platform.getLineSeparator()
                    + TEXTS[15] + TEXTS[16], e2, null);
            return;
        }

        // Restores the previous filter only if the plugin manager still knows a filter for the
        // stored extension.
        if (lastExtension != null) {
            final ClcFileFilter lastFilter = workbenchManager.getImportPluginManager().getFilterFromExtension(lastExtension);
            if (lastFilter != null)
                fileChooser.setFileFilter(lastFilter);
        }

        final JDialog chooseAutoDialog = new JDialog(getManager().getMainFrame(), TEXTS[12]);
        chooseAutoDialog.setDefaultCloseOperation(2);

        final JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        // Automatic options
        final JRadioButton autoOption = new JRadioButton(TEXTS[19]);
        final JRadioButton manualOption = new JRadioButton(TEXTS[21]);
        final JRadioButton externalOption = new JRadioButton(TEXTS[17]);
        final ButtonGroup autoGroup = new ButtonGroup();
        autoGroup.add(autoOption);
        autoGroup.add(manualOption);
        autoGroup.add(externalOption);
        autoOption.setSelected(autoMode);
        manualOption.setSelected(!autoMode);
        externalOption.setSelected(false);

        // Local copy with the two FASTA plugins appended, so the manager's list is left unchanged.
        // pluginList and availableFormats stay parallel: with three registered plugins, the
        // nucleotide format is index 3 and the protein format index 4.
        final List<ImportPlugin> availablePlugins = getManager().getImportPluginManager().getAllImportPlugins(getManager());

        // make local copy
        final List<ImportPlugin> pluginList = new ArrayList<ImportPlugin>(availablePlugins);
        pluginList.add(getNucleotidePlugin());
        pluginList.add(getProteinPlugin());

        final List<FileFilter> availableFormats = new ArrayList<FileFilter>();
        for (final ImportPlugin plugin : pluginList) {
            availableFormats.add(plugin.getImportFormat());
        }
        final JComboBox pluginSelector = new JComboBox(availableFormats.toArray(new Object[availableFormats.size()]));
        // The format combo box is usable only while the manual option is selected.
        final ActionListener autoManualListener = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                pluginSelector.setEnabled(manualOption.isSelected());
            }
        };
        autoOption.addActionListener(autoManualListener);
        manualOption.addActionListener(autoManualListener);
        externalOption.addActionListener(autoManualListener);
        // A saved index can be out of range when fewer plugins are registered than before; the
        // combo box then keeps its default selection.
        if (filterIndex < availableFormats.size()) {
            pluginSelector.setSelectedIndex(filterIndex);
        }
        pluginSelector.setEnabled(!autoMode);

        final JPanel importOptionsPanel = new JPanel();
        importOptionsPanel.setBorder(BorderFactory.createTitledBorder(""));
        importOptionsPanel.setLayout(new GridBagLayout());

        mainPanel.add(fileChooser, TEXTS[18]);

        importOptionsPanel.add(autoOption, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 10), 0, 0));
        importOptionsPanel.add(manualOption, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
        importOptionsPanel.add(pluginSelector, new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        importOptionsPanel.add(externalOption, new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 10), 0, 0));

        final FlippingTitleComponent collapsibleImportOptionsPanel = new FlippingTitleComponent(TEXTS[20], importOptionsPanel, 2, true, true);
        collapsibleImportOptionsPanel.setOpen(panelOpen);

        mainPanel.add(collapsibleImportOptionsPanel, TEXTS[22]);

        chooseAutoDialog.getContentPane().add(mainPanel);
        chooseAutoDialog.pack();
        chooseAutoDialog.setLocationRelativeTo(getManager().getMainFrame());
        chooseAutoDialog.setModal(true);

        // Handles the chooser's own approve and cancel buttons, which stand in for dialog buttons.
        final ActionListener cancelFilesAction = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                if (JFileChooser.APPROVE_SELECTION.equals(actionEvent.getActionCommand())) {
                    final File[] files = fileChooser.getSelectedFiles();
                    // If any selected entry is a directory and that confirmation is not
                    // suppressed, the user is asked once. Any answer but 1 returns with the dialog
                    // still open; otherwise the never-show choice is saved and the scan stops.
                    for (final File file : files) {
                        if (file.isDirectory()) {
                            final String dialogKey = CHOOSER_TEXTS[1];

                            final ClcMessages.NeverShowAgainResult neverShow = new ClcMessages.NeverShowAgainResult();
                            if (workbenchManager.getUserSettingsManager().shouldDialogShow(dialogKey)) {
                                final int result = ClcMessages.showConfirm(workbenchManager.getMainFrame(), CHOOSER_TEXTS[0], CHOOSER_TEXTS[4], 1, neverShow);
                                if (result != 1) {
                                    return;
                                }
                                workbenchManager.getUserSettingsManager().setDialogShouldShow(dialogKey, !neverShow.isSet());
                                break;
                            }
                        }
                    }
                    // Settings are saved and the import started only when at least one file was
                    // selected.
                    chooseAutoDialog.dispose();
                    if (files != null && files.length > 0) {
                        lastDirectory = files[0].getParent();
                        final FileFilter selectedFilter = fileChooser.getFileFilter();
                        // The mode is saved as automatic or not, so a run with the external option
                        // reopens in manual mode.
                        autoMode = autoOption.isSelected();
                        filterIndex = pluginSelector.getSelectedIndex();
                        if (selectedFilter instanceof ClcFileFilter)
                            lastExtension = ((ClcFileFilter) selectedFilter).getFileExtension()[0];
                        else
                            lastExtension = null;
                        if (autoOption.isSelected())
                            importFiles(files, null, false);
                        else if (externalOption.isSelected()) {
                            importFiles(files, null, true);
                        } else {
                            // Maps the selected format back to its plugin by position. indexOf
                            // uses equals, so with duplicate formats the first matching plugin is
                            // used.
                            final ImportPlugin plugin = pluginList.get(availableFormats.indexOf(pluginSelector.getSelectedItem()));
                            importFiles(files, plugin, false);
                        }
                    }
                } else if (JFileChooser.CANCEL_SELECTION.equals(actionEvent.getActionCommand())) {
                    chooseAutoDialog.dispose();
                }
            }
        };
        // The listener is added here and removed after the modal dialog closes, so the cached
        // chooser never collects listeners from earlier runs.
        fileChooser.addActionListener(cancelFilesAction);
        // Blocks until the dialog is disposed by the listener or closed by the user. Only then is
        // the panel's open state read back.
        chooseAutoDialog.setVisible(true);
        panelOpen = collapsibleImportOptionsPanel.isOpen();
        fileChooser.removeActionListener(cancelFilesAction);

    }

    /**
     * plugin is null in automatic and external modes. doInNavigator is true only for the external
     * option. The navigator is taken now, at the time of import.
     */
    private void importFiles(final File[] files, final ImportPlugin plugin, final boolean doInNavigator) {
        final Navigator currentNavigator = workbenchManager.getWorkspaceManager().getCurrentWorkspace().getCurrentNavigator();

        final ProgressMeasurer pm = new ProgressMeasurer();
        final TextObservable observable = new TextObservable();

        // The same ProgressMeasurer goes to the busy dialog and the task, so the task's progress
        // is shown in that dialog.
        BusyDialog.showBusyMessageWithProgress(TEXTS[3], getManager().getMainFrame(), pm, new ImportActionTask(this, files, currentNavigator, plugin, observable, pm, doInNavigator));
    }

    @Override
    public Serializable getUserState() {
        // Five entries under keys from TEXTS; the boolean and int fields are boxed to Boolean and
        // Integer, which setUserState casts back.
        final HashMap<String, Serializable> state = new HashMap<String, Serializable>();
        state.put(TEXTS[11], lastDirectory);
        state.put(TEXTS[9], lastExtension);
        state.put(TEXTS[8], autoMode);
        state.put(TEXTS[10], filterIndex);
        state.put(TEXTS[7], panelOpen);
        return state;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setUserState(final Serializable userState) {
        HashMap<String, Serializable> state = null;
        // A bare String state holds only the last directory and leaves the other fields unchanged.
        if (userState instanceof String) {
            lastDirectory = (String) userState;
            return;
        }
        state = (HashMap<String, Serializable>) userState;
        lastDirectory = (String) state.get(TEXTS[11]);
        lastExtension = (String) state.get(TEXTS[9]);
        // Missing mode or index entries keep the current values; a missing panel entry resets the
        // panel to open.
        Boolean b = (Boolean) state.get(TEXTS[8]);
        if (b != null)
            autoMode = b;
        final Integer i = (Integer) state.get(TEXTS[10]);
        if (i != null)
            filterIndex = i;
        b = (Boolean) state.get(TEXTS[7]);
        if (b == null)
            panelOpen = true;
        else
            panelOpen = b;
    }

    /**
     * Created and initialized with the workbench manager on first use, then reused.
     */
    private ImportPlugin getProteinPlugin() {
        if (proteinPlugin == null) {
            proteinPlugin = new FastaProteinImportPlugin();
            proteinPlugin.init(workbenchManager);
        }
        return proteinPlugin;
    }

    private ImportPlugin getNucleotidePlugin() {
        if (nucleotidePlugin == null) {
            nucleotidePlugin = new FastaNucleotideImportPlugin();
            nucleotidePlugin.init(workbenchManager);
        }
        return nucleotidePlugin;
    }

    @Override
    public Icon getHotDesktopIcon() {
        return IconLoader.loadIcon(TEXTS[0]);
    }

    @Override
    public Icon getNormalDesktopIcon() {
        return IconLoader.loadIcon(TEXTS[1]);
    }

    @Override
    public int getDesktopIndex() {
        return 10;
    }

    /**
     * Returned by getClassKey.
     */
    public static final String classKey = decodeText("");
}
