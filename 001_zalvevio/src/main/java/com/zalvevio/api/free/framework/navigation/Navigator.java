/*
 * Base class for a panel that holds a selection of ClcObjects and passes each change of it to
 * listeners, to the workbench's delete action and to the workspace's current-container manager.
 * init must run first: it stores the WorkbenchManager and builds the toolbar, the custom action
 * group and the type-restrictor group that most other methods use. A new selection set through
 * setCurrentObjects notifies object listeners, derives the class of each object, enables or
 * disables delete, then notifies type listeners. The type restrictor's tooltip and icon are
 * mirrored onto the restrictor group, and launching goes through a separately set
 * NavigatorObjectLauncher.
 */
package com.zalvevio.api.free.framework.navigation;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.usersettings.UserSettingsSupport;
import com.zalvevio.api.free.gui.components.TypeRestrictor;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.gui.theme.ClcThemeColor;
import com.zalvevio.api.free.workbench.ClcWorkbenchPlugin;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Each area or functionality that works with ClcObjects have to implement this.
 */
public abstract class Navigator implements UserSettingsSupport, Cleanupable, CurrentObjectsContainer, ClcWorkbenchPlugin {

    /**
     * Strings stored XOR-encoded with a five-character key
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Each character is XORed with one of five fixed values chosen by its position modulo 5, so
     * the key repeats every five characters; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns the stored array itself, which is null until setCurrentObjects is first called.
     */
    public ClcObject[] getCurrentObjects() {
        return currentObjects;
    }

    public String getClcHelpId() {
        return CLC_HELP_ID;
    }
    /**
     * The current list of selected objects in the navigator. Not necessarily of the same type
     */
    private ClcObject[] currentObjects;
    /**
     * The classes of the current objects. Will be computed based on the result from <code>getCurrentObjects</code>.
     */
    private Class<?>[] currentObjectTypes;
    /**
     * The objects listening to change in selected objects
     */
    private Collection<NavigatorListener> navigatorListeners = new ArrayList<NavigatorListener>();

    protected WorkbenchManager manager;
    /**
     * if false it will not change the curren navigator in the gui
     */
    private boolean curObjEnabled = true;

    /**
     * Navigators can have their own clchelp
     */
    private HelpBroker pluginHelpBroker = null;
    private String pluginHelpId = null;
    /**
     * Reads from STRINGS during static initialization, so STRINGS has to be declared above this
     * and the other STRINGS-based constants, or they would see a null array.
     */
    static private final String CLC_HELP_ID = STRINGS[0];

    /**
     * used for opening launching objects - typically to an associated editor or view.
     */
    protected NavigatorObjectLauncher objectLauncher;

    /**
     * Starts as the ALL restrictor, and cleanup resets it to ALL.
     */
    private TypeRestrictor typeRestrictor = TypeRestrictors.ALL;
    private ActionGroup customGroupActionGroup;

    public abstract PersistenceStructure[] getCurrentPersistenceStructures();

    /**
     * Whether the currently selected objects can be deleted
     */
    public boolean canDeleteSelection() {
        return true;
    }

    /**
     * Refreshes the navigator; does nothing by default.
     */
    public void refresh() {
    }

    /**
     * The preferred location of this navigator
     */
    public int getPreferredLocation() {
        return 100;
    }

    /**
     * Should be called if the value of canDeleteSelection can have changed. When in doubt - call it
     */
    protected final void updateDeleteOperation() {
        // Needs manager to have been set by init; subclasses that override canDeleteSelection
        // decide the enabled state here.
        manager.getActionManager().getDeleteAction().setEnabled(canDeleteSelection());
    }

    private boolean dialogContext = false;

    public final boolean isDialogContext() {
        return this.dialogContext;
    }

    public final void setDialogContext(boolean dialogContext) {
        this.dialogContext = dialogContext;
    }

    /**
     * A hook for the transfer actions if an export was issued to a Navigator
     */
    public void transferExportDone() {
    }

    /**
     * With null the group falls back to the "all" tooltip and icon; otherwise the tooltip is the
     * restrictor prefix followed by the restrictor's description. Each getRestrictorGroup call
     * also rebuilds the group's actions, and refresh runs last so a subclass can redraw with the
     * new restrictor.
     */
    public void setTypeRestrictor(TypeRestrictor typeRestrictor) {
        this.typeRestrictor = typeRestrictor;
        if (typeRestrictor == null) {
            getRestrictorGroup(this).setToolTip(TYPE_RESTRICTOR_ALL_TOOLTIP);
            getRestrictorGroup(this).setCloseIcon(new DefaultClcIcon(ALL_ICONNAME));

        } else {
            getRestrictorGroup(this).setToolTip(TYPE_RESTRICTOR_TOOLTIP + typeRestrictor.getRestrictionDescription());
            getRestrictorGroup(this).setCloseIcon(typeRestrictor.getIcon());
        }
        refresh();
    }

    public TypeRestrictor getTypeRestrictor() {
        return this.typeRestrictor;
    }

    private boolean saveContext = false;

    public boolean isSaveContext() {
        return saveContext;
    }

    public void setSaveContext(boolean saveContext) {
        this.saveContext = saveContext;
    }

    /**
     * The old array is kept only to hand to listeners. When enableCurrentObjectManager(false) was
     * called, the workspace's current container is left as it is.
     */
    public final void setCurrentObjects(ClcObject[] currentObjects) {
        ClcObject[] oldObjects = this.currentObjects;
        this.currentObjects = currentObjects;
        this.fireCurrentObjectsChanged(oldObjects);
        if (curObjEnabled) {
            manager.getWorkspaceManager().getCurrentWorkspace().getCurrentContainerManager().setCurrentContainer(this);
        }
    }

    public void setSelectedStructure(PersistenceStructure persistenceStructure) {
        // do nothing
    }

    public final void setObjectLauncher(NavigatorObjectLauncher objectLauncher) {
        this.objectLauncher = objectLauncher;
    }

    public final void launchCurrentObjects() {
        launchObjects(getCurrentObjects());
    }

    public boolean canLaunchObjects(final JComponent parentComponent, ClcObject[] objects) {
        return true;
    }

    /**
     * objectLauncher must have been set with setObjectLauncher first; canLaunchObjects can veto
     * the launch and gets the navigator's component as parent.
     */
    public final void launchObjects(ClcObject[] objects) {
        if (canLaunchObjects(getComponent(), objects)) {
            objectLauncher.launchObjects(objects);
        }
    }

    /**
     * The delete action is updated before type listeners are told, so they already see its new
     * enabled state.
     */
    public final void setCurrentObjectTypes(Class<?>[] currentObjectTypes) {
        Class<?>[] oldTypes = this.currentObjectTypes;
        this.currentObjectTypes = currentObjectTypes;
        updateDeleteOperation();
        fireCurrentObjectTypesChanged(oldTypes, currentObjectTypes);
    }

    public final Class<?>[] getCurrentObjectTypes() {
        return currentObjectTypes;
    }

    /**
     * Two objects of the same class give a two-element array with that class twice; an empty
     * selection gives an empty array and a null selection gives null. Every element of the
     * selection must be non-null.
     */
    private void updateCurrentObjectTypes() {
        if (currentObjects != null) {
            Class<?>[] types = new Class<?>[currentObjects.length];
            for (int i = 0; i < currentObjects.length; i++) {
                types[i] = currentObjects[i].getClass();
            }
            setCurrentObjectTypes(types);
        } else {
            setCurrentObjectTypes(null);
        }

    }

    public final void enableCurrentObjectManager(boolean curObjEnabled) {
        this.curObjEnabled = curObjEnabled;
    }

    /**
     * Listeners are iterated over a copy, so a listener may add or remove listeners during the
     * callback without breaking the loop. Types are derived only after all object listeners have
     * run.
     */
    private void fireCurrentObjectsChanged(ClcObject[] oldObjects) {
        Iterator<NavigatorListener> listeners = new ArrayList<NavigatorListener>(navigatorListeners).iterator();
        while (listeners.hasNext()) {
            listeners.next().
                    currentObjectsChanged(oldObjects, currentObjects);
        }
        updateCurrentObjectTypes();
    }

    private void fireCurrentObjectTypesChanged(Class<?>[] oldTypes, Class<?>[] currentObjectTypes) {
        Iterator<NavigatorListener> listeners = new ArrayList<NavigatorListener>(navigatorListeners).iterator();
        while (listeners.hasNext()) {
            listeners.next().
                    currentObjectTypesChanged(oldTypes, currentObjectTypes);
        }
    }

    public final void addNavigatorListener(NavigatorListener listener) {
        navigatorListeners.add(listener);
    }

    public final void removeNavigatorListener(NavigatorListener listener) {
        navigatorListeners.remove(listener);
    }

    /**
     * Replaces the collection instead of clearing it; a notification already running keeps
     * iterating its own copy.
     */
    public final void removeAllNavigatorListeners() {
        this.navigatorListeners = new ArrayList<NavigatorListener>();
    }

    /**
     * User settings are keyed by the navigator's class key, the same key NavigatorInfo uses to
     * find it again.
     */
    public Serializable getUserStateKey() {
        return this.getClassKey();
    }

    /**
     * Must run before any method that uses manager, the toolbar or the two action groups. The
     * custom group uses the given workbench, while the restrictor group uses the shared
     * WorkbenchManager instance and starts with the same "all" tooltip and icon that
     * setTypeRestrictor(null) sets.
     */
    public void init(final WorkbenchManager workbench) {
        this.manager = workbench;
        customGroupActionGroup = new ActionGroup(workbench, CUSTOM_GROUPNAME, CUSTOM_GROUPKEY, ActionGroup.AREATYPE,
                null);
        this.toolbar = new NavigatorToolbar();
        restrictorGroup = new ActionGroup(WorkbenchManager.getSharedInstance(), TYPE_RESTRICTOR_GROUPNAME,
                TYPE_RESTRICTOR_GROUPKEY, ActionGroup.SUBMENUTYPE, null);
        restrictorGroup.setToolTip(TYPE_RESTRICTOR_ALL_TOOLTIP);
        restrictorGroup.setCloseIcon(new DefaultClcIcon(ALL_ICONNAME));

    }

    public void initToolbar() {
    }

    private NavigatorToolbar toolbar;

    public final NavigatorToolbar getNavigatorToolbar() {
        return this.toolbar;
    }

    public abstract String getName();

    public ActionGroup getCustomActionGroup() {
        return customGroupActionGroup;
    }

    private static final String CUSTOM_GROUPKEY = STRINGS[7];
    private static final String CUSTOM_GROUPNAME = STRINGS[5];
    private static final String TYPE_RESTRICTOR_GROUPNAME = STRINGS[4];
    private static final String TYPE_RESTRICTOR_TOOLTIP = STRINGS[1];
    private static final String TYPE_RESTRICTOR_ALL_TOOLTIP = STRINGS[2];
    private static final String ALL_ICONNAME = STRINGS[3];
    private static final String TYPE_RESTRICTOR_GROUPKEY = STRINGS[6];
    /**
     * A reference to the implementing component used for setting the border
     */
    public abstract JComponent getComponent();

    /**
     * Needs init to have run. The restrictor field is reset without touching the group's tooltip
     * or icon and without calling refresh.
     */
    public void cleanup() {
        this.typeRestrictor = TypeRestrictors.ALL;
        toolbar.cleanup();
        restrictorGroup.clearActions();
    }

    protected final void edit() {
        launchCurrentObjects();
    }

    public final WorkbenchManager getManager() {
        return this.manager;
    }

    /**
     * A selected navigator gets a 2-pixel border in the theme color, an unselected one a 2-pixel
     * white border.
     */
    public final void setSelected(boolean sel) {
        if (!sel) {
            getComponent().setBorder(BorderFactory.createLineBorder(Color.white, 2));
        } else {
            getComponent().setBorder(BorderFactory.createLineBorder(ClcThemeColor.getThemeColor(), 2));
        }

    }

    public Icon getIcon() {
        return null;
    }

    /**
     * Always false here; cleanup does not change it.
     */
    public boolean isCleanedUp() {
        return false;
    }

    public final void setPluginHelp(HelpBroker helpBroker, final String helpId) {
        this.pluginHelpBroker = helpBroker;
        this.pluginHelpId = helpId;
    }

    public final HelpBroker getPluginHelpBroker() {
        return this.pluginHelpBroker;
    }

    public final String getPluginHelpId() {
        return this.pluginHelpId;
    }
    private ActionGroup restrictorGroup;

    /**
     * Rebuilds the restrictor actions of the group
     * @param nav the navigator the restrictor actions act on
     */
    @SuppressWarnings("unchecked")
    public ActionGroup getRestrictorGroup(Navigator nav) {
        // Every call discards the previous actions and makes one RestrictorAction per registered
        // restrictor, numbered from 0 in list order; for example, three restrictors give indices
        // 0, 1 and 2. The actions act on nav, which need not be this navigator.
        restrictorGroup.clearActions();
        int cnt = 0;
        for (TypeRestrictor restrictor : (List<TypeRestrictor>) TypeRestrictors.getRestrictors()) {
            RestrictorAction action = new RestrictorAction(nav, restrictor, cnt++);
            action.init(WorkbenchManager.getSharedInstance());
            restrictorGroup.addAction(action);
        }
        return restrictorGroup;
    }
}
