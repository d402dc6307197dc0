/*
 * Shows the workbench's toolbox tabs in a tabbed pane below a closable title panel, and lets tabs
 * be hidden and shown again in their first order. Each tab description from the toolbox tab
 * manager gets a TabEntry in an insertion-ordered map. The entry's position is the pane index it
 * was first added at, and its shown flag says whether its component is in the pane now. A tab's
 * current pane index is found by counting the shown entries before it. Tabs are created at
 * construction but get delayedInit only from initDelayed or on insertion; getUserState and
 * setUserState save and restore shown tabs, the selected tab and each tab's own state.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.clc.framework.workspace.toolbox.ClcToolboxTab;
import com.zalvevio.api.clc.framework.workspace.toolbox.ToolboxTabManager.ClcToolboxTabDescription;
import com.zalvevio.api.clc.framework.workspace.toolbox.ToolboxTabManager.ToolboxTabsChangedListener;
import com.zalvevio.api.clc.framework.workspace.toolbox.ToolboxView;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorspaceManagerListenerAdapter;
import com.zalvevio.api.free.gui.theme.TitlePanel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ToolboxPanel extends JPanel
    implements ToolboxView
{
    private static final long serialVersionUID = -6823920246149561327L;
    final WorkbenchManager workbenchManager;
    /**
     * Set by initDelayed; until then, tabs added through the manager listener are not given
     * delayedInit.
     */
    boolean initialized;
    final Workspace workspace;
    private JTabbedPane tabbedPane;
    /**
     * Insertion-ordered, so iteration follows the order tabs were added, which is also increasing
     * position; showToolboxTab depends on that order.
     */
    private Map<ClcToolboxTabDescription, TabEntry> tabEntries;

    public ToolboxPanel(WorkbenchManager workbenchManager, Workspace workspace)
    {
        initialized = false;
        this.workbenchManager = workbenchManager;
        this.workspace = workspace;
        buildLayout();
    }

    private Collection<TabEntry> getTabEntries()
    {
        return tabEntries.values();
    }

    /**
     * Calls cleanup on every tab, including hidden ones that removeTab has already cleaned up.
     */
    public void cleanup()
    {
        int controlFlag = Flags.controlFlag;
        Iterator iterator = getTabEntries().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            TabEntry tabentry = (TabEntry)iterator.next();
            tabentry.getTab().cleanup();
        } while(controlFlag == 0);
    }

    private void buildLayout()
    {
        setLayout(new BorderLayout());
        // 3 is SwingConstants.BOTTOM, placing the tab strip below the content.
        tabbedPane = new JTabbedPane(3);
        createEntries();
        // Needs at least two tabs, or JTabbedPane throws IndexOutOfBoundsException; setUserState
        // also falls back to index 1.
        tabbedPane.setSelectedIndex(1);
        workbenchManager.getToolboxTabManager().addToolboxTabChangedListener(new ToolboxTabsChangedListener() {

            @Override
            public void toolboxTabAdded(ClcToolboxTabDescription tabdescription)
            {
                // Tabs registered later are appended to the map and pane; once initDelayed has run
                // they are initialised here, since its loop has already passed.
                TabEntry tabentry = addEntry(tabdescription);
                if(initialized)
                    tabentry.getTab().delayedInit(ToolboxPanel.this);
            }
        });
        // The title comes from the decoded keys: entry 3 normally, entry 5 when the license
        // manager reports a limited licence.
        String title = ToolboxPanel.userStateKeys[3];
        if(workbenchManager.getLicenseManager().isLimited())
            title = ToolboxPanel.userStateKeys[5];
        add(new TitlePanel(title, true) {
            private static final long serialVersionUID = -6710092960405233278L;

            protected void close()
            {
                // Closing the title panel hides the calculation area of the current workspace's
                // view, not just this panel.
                workbenchManager.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().showCalculationArea(false);
            }
        });
        add(tabbedPane);
    }

    /**
     * The insertion index is the number of shown entries whose position does not exceed this
     * entry's. Example: positions 0 to 3 with 0 and 3 shown; showing 2 counts entry 0, skips the
     * hidden 1 and 2, stops at 3 and inserts at index 1. The description must be registered, or
     * tabentry is null and getPosition throws NullPointerException.
     */
    @Override
    public void showToolboxTab(ClcToolboxTabDescription description)
    {
        int controlFlag = Flags.controlFlag;
        TabEntry tabentry;
        int i = 0;
        tabentry = tabEntries.get(description);
        for(Iterator iterator = tabEntries.values().iterator(); iterator.hasNext();)
        {
            TabEntry other = (TabEntry)iterator.next();
            if(controlFlag != 0)
                return;
            // tabs are ordered by their original position; stop at the first one behind this tab
            if(other.getPosition() > tabentry.getPosition())
                break;
            if(other.isShown())
                i++;
        }

        insertTab(tabentry, i);
    }

    /**
     * Inserting also runs delayedInit, pairing with the cleanup in removeTab so a tab that is
     * hidden and shown again is re-initialised.
     */
    private void insertTab(TabEntry tabentry, int i)
    {
        ClcToolboxTab clctoolboxtab = tabentry.getTab();
        // Title and component come from the tab instance; no icon or tooltip is set.
        tabbedPane.insertTab(clctoolboxtab.getTabTitle(), null, clctoolboxtab.getTabCompnent(), null, i);
        clctoolboxtab.delayedInit(this);
        tabentry.setShown(true);
    }

    /**
     * Walks entries in order, counting shown ones until it meets the requested entry; that count
     * is the entry's current pane index, which is removed. An unregistered description matches
     * nothing and leaves the pane unchanged.
     */
    @Override
    public void hideToolboxTab(ClcToolboxTabDescription description)
    {
        int controlFlag = Flags.controlFlag;
        int i = 0;
        TabEntry tabentry = tabEntries.get(description);
        for(Iterator iterator = tabEntries.values().iterator(); iterator.hasNext();)
        {
            TabEntry other = (TabEntry)iterator.next();
            boolean flag = other.equals(tabentry);
            if(controlFlag == 0)
            {
                if(flag)
                {
                    removeTab(tabentry, i);
                    return;
                }
                flag = other.isShown();
            }
            if(flag)
                i++;
            if(controlFlag != 0)
                break;
        }
    }

    private void removeTab(TabEntry tabentry, int i)
    {
        // The index must be the entry's current pane index, not its position, since hidden tabs
        // before it shift it down.
        tabbedPane.removeTabAt(i);
        tabentry.setShown(false);
        // The tab is cleaned up only after its component has left the pane.
        tabentry.getTab().cleanup();
    }

    /**
     * An unregistered description makes tabentry null and this throws NullPointerException.
     */
    @Override
    public boolean isToolboxTabShown(ClcToolboxTabDescription description)
    {
        TabEntry tabentry = tabEntries.get(description);
        return tabentry.isShown();
    }

    private void createEntries()
    {
        int controlFlag = Flags.controlFlag;
        // Created before any addEntry call, which puts into it.
        tabEntries = new LinkedHashMap<>();
        for(Iterator iterator = workbenchManager.getToolboxTabManager().getToolboxTabDescriptions().iterator(); iterator.hasNext();)
        {
            addEntry((ClcToolboxTabDescription)iterator.next());
            if(controlFlag != 0)
                break;
        }

    }

    /**
     * Position is the pane's tab count before adding, which is the index the new tab takes at this
     * moment. A description already in the map gets a new entry and a second pane tab, while the
     * map keeps its first iteration slot.
     */
    final TabEntry addEntry(ClcToolboxTabDescription description)
    {
        TabEntry tabentry = new TabEntry(description, tabbedPane.getTabCount(), true);
        tabEntries.put(description, tabentry);
        tabbedPane.addTab(tabentry.getTab().getTabTitle(), tabentry.getTab().getTabCompnent());
        return tabentry;
    }

    /**
     * initialized is set before the loop, so the existing tabs are initialised here and any tab
     * arriving through the listener afterwards is initialised on arrival.
     */
    public void initDelayed()
    {
        int controlFlag = Flags.controlFlag;
        workbenchManager.getWorkspaceManager().addWorkspaceListener(new WorspaceManagerListenerAdapter() {

            @Override
            public void workspaceChanged(Workspace oldWorkspace, Workspace newWorkspace)
            {
                int flag = Flags.controlFlag;
                if(ToolboxPanel.this.workspace.equals(newWorkspace))
                {
                    Iterator iterator = StaticActionGroupDefinitions.VIEW_TOOLBOX_TAB_GROUP.getContainedActions().iterator();
                    do
                    {
                        if(!iterator.hasNext())
                            return;
                        ClcAction action = (ClcAction)iterator.next();
                    } while(flag == 0);
                }
            }
        });
        initialized = true;
        for(Iterator iterator = getTabEntries().iterator(); iterator.hasNext();)
        {
            TabEntry tabentry = (TabEntry)iterator.next();
            tabentry.getTab().delayedInit(this);
            if(controlFlag != 0)
                break;
        }

    }

    /** The parts of the saved state, each under a key of its own (the tabs' states are under their settings keys) */
    private static final String SHOWN_KEY = "shownTabs";
    private static final String SELECTED_INDEX_KEY = "selectedIndex";
    private static final String SELECTED_TAB_KEY = "selectedTab";

    /**
     * Builds one map: SHOWN_KEY holds each tab's settings key mapped to its shown flag,
     * SELECTED_TAB_KEY holds the settings key of the selected tab, and each tab's own state sits
     * under its settings key, so those keys must differ from the three fixed ones.
     */
    public java.io.Serializable getUserState()
    {
        int controlFlag = Flags.controlFlag;
        HashMap hashmap = new HashMap();
        HashMap shownStates = new HashMap();
        for(Iterator iterator = getTabEntries().iterator(); iterator.hasNext();)
        {
            TabEntry tabentry = (TabEntry)iterator.next();
            shownStates.put(tabentry.getTab().getTabSettingsKey(), Boolean.valueOf(tabentry.isShown()));
            if(controlFlag != 0)
                return hashmap;
        }
        hashmap.put(SHOWN_KEY, shownStates);

        // Finds the entry whose count of earlier shown entries equals the selected pane index.
        // Example: with A shown, B hidden, C shown and index 1, B matches first, then C matches
        // and overwrites it, so C is saved. With no selection the index is -1 and no key is
        // stored.
        int selectedIndex = tabbedPane.getSelectedIndex();
        int shownCount = 0;
        for(Iterator iterator = getTabEntries().iterator(); iterator.hasNext();)
        {
            TabEntry tabentry = (TabEntry)iterator.next();
            if(shownCount == selectedIndex)
                hashmap.put(SELECTED_TAB_KEY, tabentry.getTab().getTabSettingsKey());
            if(tabentry.isShown())
                shownCount++;
        }

        for(Iterator iterator = getTabEntries().iterator(); iterator.hasNext();)
        {
            TabEntry tabentry = (TabEntry)iterator.next();
            hashmap.put(tabentry.getTab().getTabSettingsKey(), tabentry.getTab().getUserState());
        }

        return hashmap;
    }

    /**
     * Expects a HashMap like the one getUserState builds; another type throws ClassCastException.
     * It assumes every entry is still shown, as after construction, because it counts pane indexes
     * from that.
     */
    public void setUserState(java.io.Serializable serializable)
    {
        int controlFlag = Flags.controlFlag;
        HashMap hashmap = (HashMap)serializable;
        boolean flag = hashmap.containsKey(SHOWN_KEY);
        int selected;
        int limit;
        if(controlFlag == 0)
        {
            if(flag)
            {
                int i = 0;
                Map map = (Map)hashmap.get(SHOWN_KEY);
                // Removing a tab leaves i unchanged, since the next shown tab moves into that
                // index; a tab with no saved flag stays shown.
                for(Iterator iterator = getTabEntries().iterator(); iterator.hasNext();)
                {
                    TabEntry tabentry = (TabEntry)iterator.next();
                    Boolean shown = (Boolean)map.get(tabentry.getTab().getTabSettingsKey());
                    if(Boolean.FALSE.equals(shown))
                        removeTab(tabentry, i);
                    else
                        i++;
                }
            }
            // Index 1, as in buildLayout, is used when nothing saved names a selection or the
            // named tab is not found.
            selected = 1;
            if(hashmap.containsKey(SELECTED_TAB_KEY))
            {
                // j is the pane index of the named tab, counted from the shown entries before it.
                int j = 0;
                String s = (String)hashmap.get(SELECTED_TAB_KEY);
                for(Iterator iterator = getTabEntries().iterator(); iterator.hasNext();)
                {
                    TabEntry tabentry = (TabEntry)iterator.next();
                    if(s.equals(tabentry.getTab().getTabSettingsKey()))
                    {
                        selected = j;
                        break;
                    }
                    if(tabentry.isShown())
                        j++;
                }
            } else
            if(hashmap.containsKey(SELECTED_INDEX_KEY))
            {
                // SELECTED_INDEX_KEY is read here, but getUserState writes only SELECTED_TAB_KEY;
                // an index at or past the tab count falls back to 1.
                int index = ((Integer)hashmap.get(SELECTED_INDEX_KEY)).intValue();
                selected = index >= tabbedPane.getTabCount() ? 1 : index;
            }
            limit = selected;
        } else
        {
            selected = flag ? 1 : 0;
            limit = hashmap.containsKey(SELECTED_TAB_KEY) ? 1 : 0;
        }
        // Selection is applied only when in range, so a pane with a single tab keeps its current
        // selection.
        if(limit < tabbedPane.getTabCount())
            tabbedPane.setSelectedIndex(selected);
        for(Iterator iterator = getTabEntries().iterator(); iterator.hasNext();)
        {
            TabEntry tabentry = (TabEntry)iterator.next();
            // Each tab receives its own saved value, or null when the map has nothing under its
            // settings key.
            tabentry.getTab().setUserState((java.io.Serializable)hashmap.get(tabentry.getTab().getTabSettingsKey()));
            if(controlFlag != 0)
                break;
        }

    }

    /**
     * Seven strings decoded at class load; buildLayout uses entries 3 and 5 as titles.
     */
    private static final String userStateKeys[];

    static
    {
        String keys[] = new String[7];
        String encoded[] = { "", "", "", "", "", "", "" };
        for(int n = 0; n < keys.length; n++)
        {
            // Each string is decoded on its own, with the key cycle restarting at its first
            // character.
            char chars[] = encoded[n].toCharArray();
            int length = chars.length;
            int index = 0;
            // each character is XOR-ed with a key that repeats every five positions
            if (chars.length > 0) do
            {
                int key;
                switch(index % 5)
                {
                case 0:
                    key = 6;
                    break;

                case 1:
                    key = 11;
                    break;

                case 2:
                    key = 71;
                    break;

                case 3:
                    key = 8;
                    break;

                default:
                    key = 84;
                    break;
                }
                chars[index] = (char)(chars[index] ^ key);
                index++;
            } while(index < length);
            keys[n] = (new String(chars)).intern();
        }
        userStateKeys = keys;
    }

    /**
     * Pairs a tab instance with its first pane position and whether its component is in the pane
     * now.
     */
    static class TabEntry
    {

        public ClcToolboxTab getTab()
        {
            return tab;
        }

        public int getPosition()
        {
            return position;
        }

        public boolean isShown()
        {
            return shown;
        }

        public void setShown(boolean flag)
        {
            shown = flag;
        }

        public ClcToolboxTab tab;
        public int position;
        public boolean shown;

        public TabEntry(ClcToolboxTabDescription description, int i, boolean flag)
        {
            // The tab instance is fetched from the description once and kept for the entry's
            // lifetime, so every later call works on the same tab.
            tab = description.getTabInstance();
            position = i;
            shown = flag;
        }
    }

}
