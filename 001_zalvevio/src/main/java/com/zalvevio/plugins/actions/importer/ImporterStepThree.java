/*
 * A wizard step in an importer lets the user pick files and choose how they are imported:
 * automatically, through a manually chosen import plugin, or externally. getUI builds the panel
 * and setBrowser fills it with a server-side browser, a notice label or a local file chooser,
 * depending on the shared ImporterData. storeData copies widget state into that data store, and
 * commit calls storeData and then decides whether the step may finish. The browser listeners call
 * commit and fire model changes, so the model's commitable flag follows each selection change.
 */
package com.zalvevio.plugins.actions.importer;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.plugins.actions.wizards.ClcFileImportChooser;
import com.zalvevio.api.clc.safefiles.SafeFileBrowser;
import com.zalvevio.api.clc.safefiles.SafeFileBrowserFactory;
import com.zalvevio.api.clc.safefiles.SelectionChangedListener;
import com.zalvevio.api.free.actions.ImporterData;
import com.zalvevio.api.free.actions.ServerImportExecuterManager;
import com.zalvevio.api.free.gui.components.CloudFileSystemView;
import com.zalvevio.api.free.gui.components.FlippingTitleComponent;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.importplugins.FastaNucleotideImportPlugin;
import com.zalvevio.baseimplementation.importplugins.FastaProteinImportPlugin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileFilter;

public class ImporterStepThree extends ClcWizardStepViewStore {


    private ClcWizardStepLayout stepPanel;
    private ImporterData dataStore;

    private WorkbenchManager manager;

    /**
     * Initial open state of the options section. The shown code never reassigns it, so a freshly
     * built panel always starts with its options open.
     */
    private boolean optionsFlipped = true;

    private FastaNucleotideImportPlugin fastaNucImportPlugin;
    private FastaProteinImportPlugin fastaProtImportPlugin;

    private SafeFileBrowser safeFileBrowser;
    private ClcFileImportChooser localFileBrowser;
    private JRadioButton chooseAuto;
    private JRadioButton chooseManual;
    private JRadioButton chooseExternal;
    private JComboBox pluginComboBox;
    /**
     * Cached import plugins, sorted by format description. The combo box is filled in the same
     * order, so combo index i refers to plugins.get(i).
     */
    private List<ImportPlugin> plugins;
    private JPanel browserPanel;
    private FlippingTitleComponent flipper;

    private ImporterWizardStep model;

    private PropertyChangeListener localFileBrowserListener;
    private SelectionChangedListener safeFileBrowserListener;
    /**
     * Execute-on-server setting seen at the last UI build. When it differs from the data store,
     * getUI and getPlugins rebuild, because the plugin list and the file selection rules depend on
     * it.
     */
    private boolean lastTimeIsExecuteOnServer;

    public ImporterStepThree(ImporterWizardStep model, ImporterData dataStore, WorkbenchManager manager) {
        super(model);
        this.model = model;
        this.dataStore = dataStore;
        this.manager = manager;
    }

    /**
     * Returns true and marks the model commitable when the server browser has a selection (remote
     * mode, logged in), or when local files are selected. In execute-on-server mode every selected
     * local file must also not be a directory; one file plus one folder gives false.
     */
    public boolean commit() {
        storeData();
        // In cloud mode, a local file outside the allowed roots makes commit return false at once.
        // That path leaves the model's commitable flag unchanged.
        if (ProgramInfo.isCloud() && !dataStore.isRemoteFiles() && localFileBrowser.getSelectedFiles().length > 0) {
            for (File file : localFileBrowser.getSelectedFiles()) {
                if (!CloudFileSystemView.isFileWithinRoots(file)) {
                    return false;
                }
            }
        }
        if (dataStore.isRemoteFiles() && ServerImportExecuterManager.getExecuter().isLoggedIn()) {
            if (!safeFileBrowser.getSelectedFiles().isEmpty()) {
                model.setCommitable(true);
                return true;
            }
        }

        boolean isCommittable = !dataStore.isRemoteFiles() && localFileBrowser.getSelectedFiles().length > 0;
        if (isCommittable && dataStore.isExecuteOnServer()) {
            for (File file : localFileBrowser.getSelectedFiles()) {
                if (file.isDirectory()) {
                    isCommittable = false;
                    break;
                }
            }
        }
        if (isCommittable) {
            model.setCommitable(true);
            return true;
        } else {
            model.setCommitable(false);
            return false;
        }
    }

    /**
     * Puts saved choices back into the existing widgets and clears canFinish. The combo box is
     * enabled only for the manual import type.
     */
    public void updateUI() {
        dataStore.setCanFinish(false);
        pluginComboBox.setEnabled(dataStore.getImportType() == ImporterData.IMPORTTYPE.MANUAL);
        pluginComboBox.setSelectedIndex(dataStore.getImporterIndex());
        switch (dataStore.getImportType()) {


            case EXTERNAL:
                chooseExternal.setSelected(true);
                flipper.setOpen(dataStore.getOptionOpen());
                break;
            case MANUAL:
                chooseManual.setSelected(true);
                flipper.setOpen(dataStore.getOptionOpen());
                break;
            default:
                chooseAuto.setSelected(true);
                flipper.setOpen(dataStore.getOptionOpen());
        }
    }

    /**
     * Builds the panel on the first call and again whenever execute-on-server has changed since
     * the last build. Any other call only refreshes the browser area and returns the existing
     * panel.
     */
    public JComponent getUI() {
        if (stepPanel == null || lastTimeIsExecuteOnServer != dataStore.isExecuteOnServer()) {
            lastTimeIsExecuteOnServer = dataStore.isExecuteOnServer();
            // Clearing the cache forces getPlugins to reload, so the combo box below lists the
            // plugins for the current execution target.
            plugins = null;
            this.stepPanel = new ClcWizardStepLayout();
            stepPanel.setLayout(new BoxLayout(stepPanel, BoxLayout.Y_AXIS));

            chooseAuto = new JRadioButton(decodedStrings[3]);
            chooseManual = new JRadioButton(decodedStrings[4]);
            chooseExternal = new JRadioButton(decodedStrings[7]);

            browserPanel = new JPanel();
            browserPanel.setLayout(new BoxLayout(browserPanel, BoxLayout.Y_AXIS));
        } else {
            setBrowser();
            return stepPanel;
        }

        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
        ButtonGroup group = new ButtonGroup();
        group.add(chooseAuto);
        group.add(chooseManual);
        group.add(chooseExternal);
        List<ClcFileFilter> pluginFilters = new ArrayList<ClcFileFilter>();
        for (ImportPlugin item : getPlugins()) {
            pluginFilters.add(item.getImportFormat());
        }
        pluginComboBox = new JComboBox(pluginFilters.toArray(new ClcFileFilter[pluginFilters.size()]));


        // Keeps the combo box usable only while the manual option is selected, matching the check
        // storeData makes before storing an importer.
        ActionListener typeListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                pluginComboBox.setEnabled(chooseManual.isSelected());
            }
        }; //end actionListener


        if (dataStore.getImportType() == ImporterData.IMPORTTYPE.EXTERNAL) {
            chooseExternal.setSelected(true);
        } else {
            if (dataStore.getImportType() == ImporterData.IMPORTTYPE.MANUAL) {
                chooseManual.setSelected(true);
                // The saved index refers to the plugin list sorted the same way, so it picks the
                // same plugin as long as that list has not changed.
                pluginComboBox.setSelectedIndex(dataStore.getImporterIndex());
            } else {
                chooseAuto.setSelected(true);
            }
        }


        chooseAuto.addActionListener(typeListener);
        chooseManual.addActionListener(typeListener);
        chooseExternal.addActionListener(typeListener);
        pluginComboBox.setEnabled(dataStore.getImportType() == ImporterData.IMPORTTYPE.MANUAL);
        JPanel subPanel = new JPanel();
        subPanel.setBorder(BorderFactory.createTitledBorder(""));
        subPanel.setLayout(new GridBagLayout());

        // A two-column grid: the radio buttons sit in column 0, the combo box sits beside the
        // manual option, and the external option spans both columns.
        subPanel.add(chooseAuto,
                new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 30, 0, 10), 0, 0));
        subPanel.add(chooseManual,
                new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 30, 0, 0), 0, 0));
        subPanel.add(pluginComboBox,
                new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 10, 0, 10), 0, 0));
        subPanel.add(chooseExternal,
                new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 30, 0, 10), 0, 0));


        flipper = new FlippingTitleComponent(decodedStrings[5], subPanel, 2, true, true);

        buttonsPanel.add(flipper, decodedStrings[6]);

        flipper.setOpen(optionsFlipped);

        stepPanel.add(browserPanel, decodedStrings[2]);
        stepPanel.add(buttonsPanel, decodedStrings[6]);
        setBrowser();
        return stepPanel;
    }

    @Override
    public void cleanup() {
        // Dropping the panel makes the next getUI call rebuild everything.
        stepPanel = null;
        super.cleanup();
    }

    /**
     * Loads plugins from the server executer when executing on the server. Otherwise it loads the
     * manager's plugins and appends the two FASTA plugins. The list is then sorted by the
     * description of each plugin's import format.
     */
    private List<ImportPlugin> getPlugins() {
        if (plugins == null || lastTimeIsExecuteOnServer != dataStore.isExecuteOnServer()) {
            List<ImportPlugin> pluginList = new ArrayList<ImportPlugin>();
            if (dataStore.isExecuteOnServer()) {
                pluginList.addAll(ServerImportExecuterManager.getExecuter().getImportPlugins(manager));
            } else {
                pluginList = manager.getImportPluginManager().getAllImportPlugins(manager);
                pluginList.add(getFastaNucImportPlugin());
                pluginList.add(getFastaProtImportPlugin());
            }
            Collections.sort(pluginList, new Comparator<ImportPlugin>() {

                @Override
                public int compare(ImportPlugin o1, ImportPlugin o2) {
                    return o1.getImportFormat().getDescription().compareTo(o2.getImportFormat().getDescription());
                }
            });
            // Storing the list here keeps later calls returning the same order until the execution
            // target changes or getUI clears the cache.
            plugins = pluginList;
        }
        return plugins;
    }

    /**
     * Replaces the contents of the browser area with one of three views: the server-side browser
     * when remote and logged in, a label when remote but not logged in, or a local chooser. It
     * then restores the previous selection from the data store.
     */
    private void setBrowser() {
        browserPanel.removeAll();
        if (dataStore.isRemoteFiles() && ServerImportExecuterManager.getExecuter().isLoggedIn()) {

            // The server-side browser is created once and reused, so its listener is attached only
            // once.
            if (safeFileBrowser == null) {
                safeFileBrowser = SafeFileBrowserFactory.createSafeFileBrowser();

                safeFileBrowser.setSelectionChangedListener(getSafeFileBrowserListener());
            }

            browserPanel.add(safeFileBrowser.getView(), decodedStrings[2]);
        } else if (dataStore.isRemoteFiles()) {
            JLabel alternateLabel = new JLabel(decodedStrings[1]);
            browserPanel.add(alternateLabel);
        } else {

            if (localFileBrowser != null) {
                // The listener comes from a cached getter, so this removes the same object added
                // earlier and the old chooser does not keep calling commit.
                localFileBrowser.removePropertyChangeListener(getLocalFileBrowserListener());
            }

            this.localFileBrowser = ClcFileImportChooser.getInstance(manager,
                    decodedStrings[0], this.dataStore.getLocalPath());
            this.localFileBrowser.setMultiSelectionEnabled(true);



            // Hides the chooser's own approve and cancel buttons; the wizard's buttons drive the
            // step instead.
            localFileBrowser.setControlButtonsAreShown(false);
            if (dataStore.isExecuteOnServer()) {
                // Only single files can be chosen for execution on the server,
                // and only the formats of the current plugin list are offered
                FileFilter selectedFilter = localFileBrowser.getFileFilter();
                localFileBrowser.resetChoosableFileFilters();
                for (ImportPlugin p : getPlugins()) {
                    localFileBrowser.addChoosableFileFilter(p.getImportFormat());
                }
                // Restores the filter that was active before the reset, so the user's format
                // choice survives the rebuild of the filter list.
                localFileBrowser.setFileFilter(selectedFilter);
                // Files-only selection here matches commit, which rejects directories when
                // executing on the server.
                localFileBrowser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            } else {
                localFileBrowser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            }

            browserPanel.add(localFileBrowser);
            localFileBrowser.addPropertyChangeListener(getLocalFileBrowserListener());
        }

        if (dataStore.isRemoteFiles() && ServerImportExecuterManager.getExecuter().isLoggedIn()) {
            List<String> servers = new LinkedList<String>();
            for (ClcUrlBean b : dataStore.getServerFiles()) {
                servers.add(b.getUrl());
            }
            if(dataStore.getServerPath() != null) {
                // Runs the path restore through Edt, presumably on the event thread, since it
                // changes Swing state. The stored path is split at '/' into the name path the
                // browser expects.
                Edt.execute(new Runnable() {

                    @Override
                    public void run() {
                        safeFileBrowser.setSelectedElement(StringTools.splitAsList(dataStore.getServerPath(), '/'));
                    }
                });
            }

        } else if (!dataStore.isRemoteFiles()) {
            // Restores the earlier local file selection, then maps the stored extension back to a
            // filter through the import plugin manager.
            localFileBrowser.setSelectedFiles(dataStore.getLocalFiles());
            if (dataStore.getFileFilter()!=null) {
            localFileBrowser.setFileFilter(manager.getImportPluginManager().getFilterFromExtension(dataStore.getFileFilter()));
            }
        }


    }

    /**
     * Lazily creates one listener that stores and re-evaluates the step on every server-side
     * selection change, then notifies the model.
     */
    private SelectionChangedListener getSafeFileBrowserListener() {
        if (safeFileBrowserListener == null) {
            safeFileBrowserListener = new SelectionChangedListener() {

                @Override
                public void selectionChanged() {
                    commit();
                    model.fireModelChanged();

                }
            };
        }
        return safeFileBrowserListener;
    }

    /**
     * Lazily creates one shared listener, so setBrowser can remove it from an old chooser by
     * identity. It reacts only to the two property names in localBrowserPropertyNames; any other
     * event returns before the model is notified.
     */
    private PropertyChangeListener getLocalFileBrowserListener() {
        if (localFileBrowserListener == null) {
            localFileBrowserListener = new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    if (localBrowserPropertyNames[1].equals(evt.getPropertyName())) {
                        commit();
                    } else if (localBrowserPropertyNames[0].equals(evt.getPropertyName())) {
                        commit();
                    } else {
                        return;
                    }
                    model.fireModelChanged();
                }
            };
        }
        return localFileBrowserListener;
    }

    @Override
    public void storeData() {
        dataStore.setOptionsOpen(flipper.isOpen());
        if (chooseManual.isSelected()) {
            dataStore.setImportType(ImporterData.IMPORTTYPE.MANUAL);
            // The index is always saved for manual mode. The importer itself is resolved only from
            // an enabled combo box with a selection, using the shared order of plugins and combo
            // items.
            dataStore.setImporterIndex(pluginComboBox.getSelectedIndex());
            if (pluginComboBox.isEnabled() && pluginComboBox.getSelectedItem() != null) {
                dataStore.setImporter(getPlugins().get(pluginComboBox.getSelectedIndex()));
            }
        } else if (chooseExternal.isSelected()) {
            dataStore.setImportType(ImporterData.IMPORTTYPE.EXTERNAL);
        } else {
            dataStore.setImportType(ImporterData.IMPORTTYPE.AUTO);
        }
        // Remote and logged in: saves the server selection. The server path is updated only when
        // something is selected and the first selected element has a non-empty name path, so an
        // empty selection keeps the previous path.
        if (dataStore.isRemoteFiles() && ServerImportExecuterManager.getExecuter().isLoggedIn()) {
            dataStore.setServerFiles(safeFileBrowser.getSelectedFiles());
            if (safeFileBrowser.getSelectedFiles().size() <= 0) {
                return;
            }
            if (safeFileBrowser.getNamesPathToFirstSelectedElement() == null || safeFileBrowser.getNamesPathToFirstSelectedElement().size() <= 0) {
                return;
            }
            String u = StringTools.concatenateWithSeparator("", safeFileBrowser.getNamesPathToFirstSelectedElement().iterator());
            dataStore.setServerPath(u);
            return;
        }
        // Remote without a login has no browser state to save beyond the type and options.
        if (dataStore.isRemoteFiles()) {
            return;
        }
        dataStore.setLocalFiles(localFileBrowser.getSelectedFiles());
        dataStore.setLocalPath(localFileBrowser.getCurrentDirectory().getAbsolutePath());
        // Only a ClcFileFilter is reduced to its first extension; a filter with extensions fa and
        // fasta stores fa. Any other filter, or one with no extensions, stores null, and
        // setBrowser then leaves the chooser's filter as it is.
        FileFilter fileFilter = localFileBrowser.getFileFilter();
        if (!(fileFilter instanceof ClcFileFilter)) {
            dataStore.setFileFilter(null);
            return;
        }
        if (((ClcFileFilter) fileFilter).getFileExtension().length > 0) {
            dataStore.setFileFilter(((ClcFileFilter) fileFilter).getFileExtension()[0]);
        } else {
            dataStore.setFileFilter(null);
        }


    }

    /**
     * Created and initialised with the manager only once, so each rebuild of the plugin list
     * reuses the same instance.
     */
    private ImportPlugin getFastaProtImportPlugin() {
        if (fastaProtImportPlugin == null) {
            fastaProtImportPlugin = new FastaProteinImportPlugin();
            fastaProtImportPlugin.init(manager);
        }
        return fastaProtImportPlugin;
    }

    /**
     * Lazily created like the protein plugin, so the local plugin list always gets the same
     * nucleotide instance.
     */
    private ImportPlugin getFastaNucImportPlugin() {
        if (fastaNucImportPlugin == null) {
            fastaNucImportPlugin = new FastaNucleotideImportPlugin();
            fastaNucImportPlugin.init(manager);
        }
        return fastaNucImportPlugin;
    }

    /**
     * UI texts indexed by position: the chooser title, the logged-out label, the radio button and
     * flipper titles, and layout constraints.
     */
    private static final String[] decodedStrings;
    /**
     * The two chooser property names that trigger a commit in the local browser listener.
     */
    private static final String[] localBrowserPropertyNames;

    static {
        decodedStrings = decode(new String[] { "", "", "", "", "", "", "", "" }, new int[] { 23, 49, 57, 32, 43 });
        localBrowserPropertyNames = decode(new String[] { "", "" }, new int[] { 121, 81, 93, 56, 34 });
    }

    // The strings are stored XOR-encoded with a repeating five-value key.
    private static String[] decode(String[] encoded, int[] key) {
        // Each character j is XORed with key[j % 5], so character 7 uses key[2]. The key must have
        // at least five entries, and only the first five are used. Results are interned.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

}
