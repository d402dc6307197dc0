package com.zalvevio.api.free.gui;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.toolbar.ToolbarButton;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.navigation.NavigatorListener;
import com.zalvevio.api.free.framework.navigation.NavigatorObjectLauncher;
import com.zalvevio.api.free.gui.components.MultiSelectPanel;
import com.zalvevio.api.free.gui.components.TypeRestrictor;
import com.zalvevio.api.free.gui.components.tabs.NavigatorTabs;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.wizard.stat.Wizard;
import com.zalvevio.api.free.wizard.stat.WizardListenerAdapter;
import com.zalvevio.api.free.wizard.stat.WizardStep;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;

/**
 * Saving panel that can be used in different settings. 
 * It has a navigator tabs for selecting where to save
 * and a name text field. It addition it as some toolbar
 * buttons related to navigation.
 */
public class SaveAsPanel extends JPanel implements Cleanupable {
    
    private static final long serialVersionUID = -3740591181781617354L;

    private JLabel newProjectButton;
    private JLabel newFolderButton;
    private DefaultClcIcon newProjectIcon;
    private DefaultClcIcon newFolderIcon;
    private NavigatorTabs navigatorTabs;
    private NavigatorListener navigatorListener;
    private JTextField nameField;

    private boolean useNameOption;
    private TreeSelectionListener treeSelListener;
    private String defaultName;
    private WorkbenchManager manager;
    
    private List toolbarButtons = new ArrayList();
    private List nodeSelectionListeners = new ArrayList();
    
    /**
     * Listener of user selection of nodes in navigation
     */
    public interface NodeSelectionListener {
        /**
         * Notification of an update of selection
         * @param nodeTypes The types of selected nodes.
         */
        public void nodeSelected(Class[] nodeTypes);
        
    }
    
    /**
     * Create panel for saving.
     * 
     * @param manager
     * @param useName
     *            if the dialog should have provide a edit field for renaming.
     */
    public SaveAsPanel(WorkbenchManager manager, boolean useName) {
        this(manager, useName, "");
    }
    

    /**
     * Sets a restrictor for types shown in the navigators. 
     * See {@link TypeRestrictor#isRestricted} for details.
     */
    public void setTypeRestrictor(TypeRestrictor typeRestrictor) {
        for (Navigator navigator : navigatorTabs.getNavigators()) {
            navigator.setTypeRestrictor(typeRestrictor);
        }
    }


    /**
     * Create panel for saving.
     * 
     * @param manager
     * @param useName
     *            if the dialog should have provide a edit field for renaming.
     * @param defaultName
     *            to add when dialog opens
     */
    public SaveAsPanel(final WorkbenchManager manager, boolean useName, final String defaultName) {
        super();

        this.useNameOption = useName;
        this.defaultName = defaultName;
        this.manager = manager;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        final JPanel topPanel = new JPanel();
        topPanel.setLayout(new GridBagLayout());
        this.navigatorListener = new NavigatorListener() {

            public void currentObjectTypesChanged(Class[] oldNodeTypes,
                    Class[] newNodeTypes) {
                nodeSelected(newNodeTypes);
            }

            public void currentObjectsChanged(ClcObject[] clcObjects,
                    ClcObject[] parentObjects) {
            }

        };
        navigatorTabs = new NavigatorTabs() {

            private static final long serialVersionUID = -2426418662555347087L;

            protected void tabChanged() {
                super.tabChanged();
                topPanel.removeAll();
                CanSaveObject saver = (CanSaveObject) getSelectedNavigator();
                ClcAction[] contextActions = saver
                        .getContextActions();
                if (contextActions != null) {
                    int ax = 0;
                    GridBagConstraints constraints2 = new GridBagConstraints(ax, 0,
                            1, 1, 0, 0, GridBagConstraints.WEST,
                            GridBagConstraints.NONE, new Insets(3, 2, 8, 0), 0, 0);

                    for (ClcAction action : contextActions) {
                        ToolbarButton button = new ToolbarButton(action);
                        toolbarButtons.add(button);
                        button.setSize(ClcIconSize.size16);
                        topPanel.add(button, constraints2);
                        constraints2.gridx++;
                    }

                    // Spring
                    constraints2.fill = GridBagConstraints.HORIZONTAL;
                    constraints2.weightx = 1;
                    topPanel.add(new JLabel(), constraints2);
                }
                topPanel.revalidate();
                topPanel.repaint();
            }

        };
        
        for (Class clazz : manager.getNavigationManager().getNavigatorClasses()) {
            try {
                if (CanSaveObject.class.isAssignableFrom(clazz)) {
                    
                    Navigator newNavigator = (Navigator) clazz.newInstance();
                    newNavigator.init(manager);
                    newNavigator.setObjectLauncher(new NavigatorObjectLauncher() {
                        
                        /*
                         * (non-Javadoc)
                         * @see com.zalvevio.api.free.framework.navigation.NavigatorObjectLauncher#canLaunchContainers()
                         */
                        public boolean canLaunchContainers() {
                            return false;
                        }

                        /*
                         * (non-Javadoc)
                         * @see com.zalvevio.api.free.framework.navigation.NavigatorObjectLauncher#launchObjects(com.zalvevio.api.free.datatypes.ClcObject[])
                         */
                        public void launchObjects(ClcObject[] objects) {
                        }
                        
                    });
                    newNavigator.setDialogContext(true);
                    newNavigator.setSaveContext(true);
                    
                    navigatorTabs.addNavigator(newNavigator);
                    Serializable userState = manager.getWorkspaceManager()
                            .getCurrentWorkspace().getNavigator(
                                    newNavigator.getClassKey())
                            .getUserState();
                    if (MultiSelectPanel.containsNavigatorUserState(newNavigator
                            .getClassKey())) {
                        userState = MultiSelectPanel
                                .getNavigatorUserState(newNavigator
                                        .getClassKey());
                    }
                    newNavigator.setUserState(userState);
                    newNavigator.addNavigatorListener(this.navigatorListener);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        navigatorTabs.select(0);
        add(topPanel, strings[8]);
        add(navigatorTabs, strings[7]);
        
        JPanel namePanel = new JPanel();
        namePanel.setLayout(new GridBagLayout());
        
        nameField = new JTextField();
        nameField.setColumns(30);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                nameField.setText(defaultName);
            }
        });
        GridBagConstraints nameCon = new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
                        2, 2, 0), 0, 0);
        namePanel.add(new JLabel(strings[10]), nameCon);
        nameCon.gridx++;
        namePanel.add(nameField, nameCon);
        nameCon.gridx++;
        nameCon.fill = GridBagConstraints.HORIZONTAL;
        nameCon.weightx = 1;
        namePanel.add(new JLabel(), nameCon);
        if (useName) {
            add(namePanel, strings[9]);
        }
    }


    /**
     * If it is possible to save at the current state. If it is possible
     * <code>null</code> is returned and if not a string describing the
     * problem is returned.
     * 
     * <p>
     * This method checks that a valid container is highlighted as save target.
     * 
     */
    public String canSaveAtCurrentState() {
        return ((CanSaveObject) navigatorTabs.getSelectedNavigator()).canSaveInCurrentState();
    }
    
    /**
     * Remove listeners.
     */
    public void cleanup() {
        for (Navigator nav : navigatorTabs.getNavigators()) {
            nav.removeNavigatorListener(this.navigatorListener);
        }
        for (ToolbarButton button : (List<ToolbarButton>) toolbarButtons) {
            button.cleanup();
        }
        nodeSelectionListeners.clear();
    }


    /**
     * Clean up all contained navigator tabs. This should be done after users of
     * this class requires the navigator tabs for saving.
     * 
     */
    public void cleanNavigators() {
        navigatorTabs.cleanup();
    }


    public void register() {
        manager.getWorkspaceManager().getCurrentWorkspace()
                .registerTemporaryNavigatorTabs(navigatorTabs);
    }


    public void deRegister() {
        manager.getWorkspaceManager().getCurrentWorkspace()
                .deRegisterTemporaryNavigatorTabs();
    }


    /**
     * Called when a node is slected.
     * 
     * @param selectedClasses
     *            the classes of the selected nodes.
     */    
    protected void nodeSelected(Class[] selectedClasses) {
        for (NodeSelectionListener listener : (List<NodeSelectionListener>) nodeSelectionListeners) {
            listener.nodeSelected(selectedClasses);
        }
    }


    /**
     * Get objects of currently selected node.
     * 
     */
    public final ClcObject[] getSelectedObjects() {
        return navigatorTabs.getSelectedNavigator().getCurrentObjects();
    }


    /**
     * Get persistence of currently selected node.
     * 
     */
    public final PersistenceStructure[] getCurrentPersistenceStructures() {
        return navigatorTabs.getSelectedNavigator()
                .getCurrentPersistenceStructures();
    }


    /**
     * Get the name of the clc object where is should be added.
     * 
     */
    public final String getSelectedName() {
        String name = nameField.getText();
        if (name != null && name.length() > 0) {
            return name;
        }
        return strings[11];
    }


    /**
     * 
     * <p>
     * This method is assuming the Save as dialog is running in modal mode.
     * 
     * @param clcObject
     * @param saveHandler
     *            a handler for receiving objects that was not saved.
     * @return if the clcObject was added to the selected node. If user chooses
     *         selects wrong node this method will return <code>false</code>.
     */
    public final boolean addObjectToSelectedNode(final ClcObject clcObject,
            CanSaveObject.SaveHandler saveHandler) {
        return addObjectToSelectedNode(clcObject, saveHandler,
                NullActivity.INSTANCE);
    }


    /**
     * 
     * <p>
     * This method is assuming the Save as dialog is running in modal mode.
     * 
     * @param clcObject
     * @param saveHandler
     *            a handler for receiving objects that was not saved.
     * @param activity
     *            for indicating the progress and for cancelling the operation.
     * @return if the clcObject was added to the selected node. If user chooses
     *         selects wrong node this method will return <code>false</code>.
     */
    public final boolean addObjectToSelectedNode(final ClcObject clcObject,
            CanSaveObject.SaveHandler saveHandler, Activity activity) {
        return ((CanSaveObject) navigatorTabs.getSelectedNavigator())
                .saveObject(clcObject, saveHandler, activity);
    }


    /**
     * Change name of <code>clcObject</code>.
     * 
     * @param clcObject
     */
    private void changeName(ClcObject clcObject) {
        if (!useNameOption) {
            return;
        }
        clcObject.startNoUndoBlock();
        clcObject.setName(getSelectedName());
        HistoryEntry entry = new HistoryEntry(strings[2]);
        entry.addParameterEntry(strings[1], clcObject.getName());
        entry.addParameterEntry(strings[0], getSelectedName());
        clcObject.addHistory(entry);
        clcObject.endNoUndoBlock();

    }
    
    
    /**
     * Add objects to currently selected node.
     * 
     * <p>
     * This method is assuming the Save as dialog is running in modal mode.
     * 
     * @param clcObjects
     */
    public final void addObjectsToSelectedNode(ClcObject[] clcObjects) {
        addObjectsToSelectedNode(clcObjects, NullActivity.INSTANCE);
    }


    /**
     * Change parent of <code>clcObjects</code>.
     * <p>
     * This method is assuming the Save as dialog is running in modal mode.
     * 
     * @param clcObjects
     *            the clcObjects to change the parent.
     * @param activity
     *            for indicating the progress and for cancelling the operation.
     */
    public final void addObjectsToSelectedNode(ClcObject[] clcObjects,
            Activity activity) {
        for (int i = 0; i < clcObjects.length; i++) {
            ClcObject clcObject = clcObjects[i];
            Activity childActivity = activity.getChildActivity(1.0/clcObjects.length);
            this.addObjectToSelectedNode(clcObject, (CanSaveObject.SaveHandler)null, childActivity);
        }
       
    }


    /**
     * 
     * <p>
     * This method is assuming the Save as dialog is running in modal mode.
     * 
     * @param clcObject
     * @param originalName
     *            the original name (before changed). This is <code>null</code>
     *            if this information is not available, e.g. when saving an
     *            object that has not been added to the project before.
     */
    public final void addObjectToSelectedNode(ClcObject clcObject,
            String originalName, CanSaveObject.SaveHandler saveHandler) {
        addObjectToSelectedNode(clcObject, originalName, saveHandler, NullActivity.INSTANCE);
    }


    /**
     * 
     * <p>
     * This method is assuming the Save as dialog is running in modal mode.
     * 
     * @param clcObject
     * @param originalName
     *            the original name (before changed). This is <code>null</code>
     *            if this information is not available, e.g. when saving an
     *            object that has not been added to the project before.
     */
    public final void addObjectToSelectedNode(ClcObject clcObject,
            String originalName, CanSaveObject.SaveHandler saveHandler,
            Activity activity) {
        if (useNameOption) {
            if (!getSelectedName().equals(originalName)) {
                if (clcObject.getParent() == null) {
                    clcObject.startNoUndoBlock();
                    clcObject.setName(getSelectedName());
                    HistoryEntry entry = new HistoryEntry(strings[2]);
                    entry.addParameterEntry(strings[0], getSelectedName());
                    if (originalName != null)
                        entry.addParameterEntry(strings[1], originalName);
                    clcObject.addHistory(entry);
                    clcObject.endNoUndoBlock();
                }
            }
        }

        // Continue and add object to selected node
        addObjectToSelectedNode(clcObject, saveHandler, activity);
    }


    /**
     * Get the first selected container. This does not take into consideration
     * that a folder inside a persistence container is ambiugos.
     * 
     */
    private PersistenceContainer getFirstSelectedContainer() {
        ClcObject[] clcObjects = getSelectedObjects();
        if (clcObjects == null) {
            return null;
        }
        if (clcObjects.length <= 0) {
            return null;
        }
        ClcObject clcObject = clcObjects[0];
        if (clcObject instanceof FolderObject) {
            return ((FolderObject) clcObject).getPersistenceContainer();
        }
        return clcObject.getParent();
    }
    
    /**
     * 
     * @param parent
     * @param manager
     * @param saveHandler
     * @return whether the save was successful or <code>false</code> if user cancel. Important:
     * this do <i>not</i> indicate if all the saving was successful. Use <code>saveHandler</code> to
     *        receive all the object that has <i>not</i> been successfully saved.
     */
    public static boolean doSave(JFrame parent, ClcObject clcObject,
            WorkbenchManager manager, CanSaveObject.SaveHandler saveHandler) {
        return doSave(parent, clcObject, manager, saveHandler, NullActivity.INSTANCE);
    }

    /**
     * 
     * @param parent
     * @param manager
     * @param saveHandler
     * @param activity for indicating the progress<i>and</i> getting cancel events.
     * @return whether the save was successful or <code>false</code> if user cancel. Important:
     *         this do <i>not</i> indicate if all the saving was successful. Use <code>saveHandler</code> to
     *        receive all the object that has <i>not</i> been successfully saved.
     */
    public static boolean doSave(JFrame parent, ClcObject clcObject,
            WorkbenchManager manager, CanSaveObject.SaveHandler saveHandler, Activity activity) {
        return doSave(parent, new ClcObject[]{clcObject}, manager, saveHandler, activity);
    }
    
    private static void enableFinishButtonAccordingToState(final Wizard wizard, final SaveAsPanel panel) {
        wizard.getFinishButton().setEnabled(panel.canSaveAtCurrentState() == null);
    }

    /**
     * Open Save as dialog with <code>clcObjects</code>. Objects that were not
     * saved are reported to <code>saveHandler</code>.
     * 
     * @param manager
     * @param saveHandler
     *            a handler for receiving objects that was not saved.
     * @return <code>false</code> if the user cancelled the dialog, otherwise
     *         <code>true</code>.
     */
    public static boolean doSave(JFrame parent, ClcObject[] clcObjects,
            WorkbenchManager manager, CanSaveObject.SaveHandler saveHandler) {
        return doSave(parent, clcObjects, manager, saveHandler, NullActivity.INSTANCE);
    }


    /**
     * Open Save as dialog with <code>clcObjects</code>. Objects that were not
     * saved are reported to <code>saveHandler</code>.
     * 
     * @param manager
     * @param saveHandler
     *            a handler for receiving objects that was not saved.
     * @param activity
     *            for indicating the progress and for cancelling the operation.
     * @return <code>false</code> if the user cancelled the dialog, otherwise
     *         <code>true</code>.
     */
    public static boolean doSave(JFrame parent, final ClcObject[] clcObjects,
            WorkbenchManager manager, final CanSaveObject.SaveHandler saveHandler, Activity activity) {
        
        if (Null.isEmpty(clcObjects)) {
            return false;
        }
        boolean useNameOption = clcObjects.length == 1;
        String saveAsTitle = strings[3];
        String objectName = "";
        if (clcObjects.length == 1) {
            objectName = clcObjects[0].getName();
        } else {
            saveAsTitle = strings[4];
        }
        final SaveAsPanel saveAsPanel = new SaveAsPanel(manager, useNameOption, objectName);
        final WizardStep step = saveAsPanel.createWizardStep(saveAsTitle);
        final Wizard wizard = new Wizard(strings[5], manager.getHelpBroker(), strings[6]) {
            protected WizardStep[] getSteps() {
                return new WizardStep[] {step};
            }    
        };
        
        saveAsPanel.addNodeSelectionListener(new SaveAsPanel.NodeSelectionListener() {

            public void nodeSelected(Class[] nodeTypes) {
                enableFinishButtonAccordingToState(wizard, saveAsPanel);
            }
            
        });
        
        try {
            JDialog dialog = Wizard.createDialog(parent, wizard);
            WizardListenerAdapter wizardListener = new WizardListenerAdapter() {
                public void done(boolean finished) {
                    dialog.dispose();
                    if (!finished && saveHandler != null) {
                        for (int i = 0; i < clcObjects.length; i++) {
                            saveHandler.savingFailed(clcObjects[i]);
                        }
                    }
                }
            };
            wizard.addWizardListener(wizardListener);
            dialog.setSize(640, 480);
            dialog.setLocationRelativeTo(parent);
            dialog.setModal(true);
            saveAsPanel.register();
            dialog.setVisible(true);
            wizard.removeWizardListener(wizardListener);
            if (!wizard.isFinished()) {
                return false;
            }
            int length = clcObjects.length;
            if (length == 1) {
                final String newName = StringTools.removeHtmlTag(saveAsPanel.getSelectedName());
                if (saveHandler != null) {
                    saveHandler.addSubHandler(new CanSaveObject.SaveHandler() {
                        public void objectSaved(ClcObject clcObject) {
                            super.objectSaved(clcObject);
                            if (!newName.equals(clcObject.getName())) {
                                clcObject.getParent().renameChild(clcObject, newName);
                            }
                        }
                    });
                } else {
                    ClcObject currentObject = clcObjects[0];
                    if (currentObject.getParent() != null) {
                        final String name = StringTools.removeHtmlTag(saveAsPanel.getSelectedName());
                        currentObject.getParent().renameChild(currentObject, name);
                    }
                }
            }
            for (int i = 0; i < clcObjects.length; i++) {
                saveAsPanel.addObjectToSelectedNode(clcObjects[i], saveAsPanel.defaultName, saveHandler, 
                        activity.getChildActivity(1.0/clcObjects.length));
            }
        } finally {
            saveAsPanel.cleanup();
            saveAsPanel.deRegister();
            saveAsPanel.cleanNavigators();
        }
        return true;
        
    }

    /**
     * Creates the wizard step showing this panel.
     * 
     */
    private WizardStep createWizardStep(final String saveAsTitle) {
        return new SaveStep(saveAsTitle);
    }

    /**
     * Open Save as dialog in a wizard like dialog for <code>clcObjects</code>.
     * Set useNameOption to true for a simple save name replacement.
     * @param parent 
     * @param clcObjects 
     * @param manager 
     * @param title title of wizard dialog
     * @param useNameOption if true, a text field will be added for defaultName
     * @param defaultName name to use when useNameOption is true
     * @return SaveAsPanel if dialog was accepted, null if canceled.
     */
    public static SaveAsPanel getWizardLikeSavePanel(JFrame parent,
            ClcObject[] clcObjects, WorkbenchManager manager, String title, boolean useNameOption, String defaultName) {

        if (Null.isEmpty(clcObjects)) {
            return null;
        }
        final SaveAsPanel saveAsPanel = new SaveAsPanel(manager, useNameOption, defaultName);
        saveAsPanel.register();

        final WizardStep step = saveAsPanel.createWizardStep(title);
        final Wizard wizard = new Wizard(strings[5], manager.getHelpBroker(), strings[6]) {
            protected WizardStep[] getSteps() {
                return new WizardStep[] {step};
            }    
        };
        JDialog dialog = Wizard.createDialog(parent, wizard);
        WizardListenerAdapter wizardListener = new WizardListenerAdapter() {
            public void done(boolean finished) {
                dialog.dispose();
            }
        };
        wizard.addWizardListener(wizardListener);
        dialog.setSize(640, 480);
        dialog.setLocationRelativeTo(parent);
        dialog.setModal(true);
        dialog.setVisible(true);
        wizard.removeWizardListener(wizardListener);
        if (wizard.isFinished()) {
            return saveAsPanel;
        } else {
            return null;
        }
        
    }

    public final void setUseNameOption(boolean useNameOption) {
        this.useNameOption = useNameOption;
    }
    
    public void addNodeSelectionListener(NodeSelectionListener nListener) {
        nodeSelectionListeners.add(nListener);
    }
    
    public void removeNodeSelectionListener(NodeSelectionListener nListener) {
        nodeSelectionListeners.remove(nListener);
    }

    private class SaveStep implements WizardStep {

        private String stepTitle;

        public SaveStep(String saveAsTitle) {
            this.stepTitle = saveAsTitle;
        }

        public Serializable getParameterValues() {
            return getSelectedName();
        }

        public void setParameterValues(Serializable parameters) {
            nameField.setText((String)parameters);
        }

        public JComponent getDetailsComponent() {
            return SaveAsPanel.this;
        }

        public JComponent getAdvancedDetailsComponent() {
            return null;
        }

        public String getTitle() {
            return stepTitle;
        }

        public void stepExit() {
        }

        public void stepEntered() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    nameField.setSelectionStart(0);
                    nameField.setSelectionEnd(nameField.getText().length());
                    nameField.requestFocus();
                }
                
            });
        }
        
        public Serializable getUserState() {
            return getParameterValues();
        }

        public void setUserState(Serializable parameters) {
            setParameterValues(parameters);
        }
    }

    private static final String[] strings;
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        String[] strArray = new String[12];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            // XOR each character with a key that repeats every five positions
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 5) {
                    case 0:
                        mask = 114;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 102;
                        break;
                    case 3:
                        mask = 43;
                        break;
                    default:
                        mask = 15;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            strArray[i] = new String(chars).intern();
        }
        strings = strArray;
    }
}
