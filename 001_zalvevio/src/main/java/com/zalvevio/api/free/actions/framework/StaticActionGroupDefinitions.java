/*
 * Builds the fixed tree of action groups behind the main menu bar and publishes it through public
 * static fields. One call of createDefaultActionGroups creates seven top groups, which are
 * submenus with no parent. Under them it creates area groups and two nested submenus, each with a
 * preferred location. The top groups are also collected, in creation order, into the map that
 * getTopActionGroups exposes. The group fields stay null until that call, so actions that add
 * themselves to a group must be initialised after it.
 */
package com.zalvevio.api.free.actions.framework;

import com.zalvevio.api.free.actions.publickeys.PublicActionGroupKeys;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The action groups that form the menus of the main window. The action
 * manager creates them once with {@link #createDefaultActionGroups(WorkbenchManager)},
 * before the actions are initialised; the actions then file themselves into
 * the groups, e.g. {@code StaticActionGroupDefinitions.FILE_NEW_GROUP.addAction(this)}.
 */
public final class StaticActionGroupDefinitions {

	/**
	 * Each call of createDefaultActionGroups replaces these fields with new groups, so code
	 * holding an older group keeps the old object.
	 */
	public static ActionGroup FILE_TOP_GROUP;
	public static ActionGroup FILE_NEW_GROUP;
	public static ActionGroup FILE_IMPORT_GROUP;
	public static ActionGroup FILE_EXPORT_GROUP;
	public static ActionGroup FILE_LOCATION_ACTIONS_GROUP;
	public static ActionGroup FILE_CLOSE_GROUP;

	public static ActionGroup EDIT_TOP_GROUP;
	public static ActionGroup EDIT_UNDO_REDO_GROUP;
	public static ActionGroup EDIT_ORGANIZE_GROUP;
	public static ActionGroup EDIT_RECYCLE_GROUP;
	public static ActionGroup EDIT_PREFERENCES_GROUP;

	public static ActionGroup VIEW_TOP_GROUP;
	public static ActionGroup VIEW_MAXIMIZE_GROUP;
	public static ActionGroup VIEW_SHOW_HIDE_GROUP;
	public static ActionGroup VIEW_TOOLBOX_GROUP;
	public static ActionGroup VIEW_TOOLBOX_TAB_GROUP;

	public static ActionGroup TOOLBOX_TOP_GROUP;

	public static ActionGroup SEARCH_TOP_GROUP;

	public static ActionGroup HELP_TOP_GROUP;
	public static ActionGroup HELP_PLUGIN_ACTION_SUB_GROUP;
	public static ActionGroup HELP_LIVE_GROUP;
	public static ActionGroup HELP_LICENSE_GROUP;

	public static ActionGroup DEBUG_TOP_GROUP;
	public static ActionGroup DEBUG_GROUP;

	/**
	 * Empty until the first build, so getTopActionGroups returns an empty collection before then.
	 */
	private static Map<String, ActionGroup> topGroups = Collections.emptyMap();

	private StaticActionGroupDefinitions() {
	}

	/**
	 * Creates the groups of the main menus and sets the group fields of this
	 * class.
	 * 
	 * @return the top groups (the menus of the menu bar) by their keys, in
	 *         menu order
	 */
	public static synchronized Map<String, ActionGroup> createDefaultActionGroups(WorkbenchManager manager) {
		// LinkedHashMap keeps insertion order, so the map lists the menus as created: File, Edit,
		// View, Toolbox, Search, Help, Debug.
		Map<String, ActionGroup> groups = new LinkedHashMap<String, ActionGroup>();

		// Locations step by 10 within each parent, e.g. File 10, Edit 20 at the top level and
		// FileNewGroup 10, FileImportGroup 20 inside File.
		FILE_TOP_GROUP = top(groups, manager, "FileMenu", "", 10);
		FILE_NEW_GROUP = area(manager, "FileNewGroup", "", FILE_TOP_GROUP, 10);
		FILE_IMPORT_GROUP = area(manager, "FileImportGroup", "", FILE_TOP_GROUP, 20);
		FILE_EXPORT_GROUP = area(manager, "FileExportGroup", "", FILE_TOP_GROUP, 30);
		FILE_LOCATION_ACTIONS_GROUP = area(manager, "FileLocationActionsGroup", "", FILE_TOP_GROUP, 40);
		FILE_CLOSE_GROUP = area(manager, "FileCloseGroup", "", FILE_TOP_GROUP, 50);

		EDIT_TOP_GROUP = top(groups, manager, "EditMenu", "", 20);
		EDIT_UNDO_REDO_GROUP = area(manager, "EditUndoRedoGroup", "", EDIT_TOP_GROUP, 10);
		EDIT_ORGANIZE_GROUP = area(manager, "EditOrganizeGroup", "", EDIT_TOP_GROUP, 20);
		EDIT_RECYCLE_GROUP = area(manager, "EditRecycleGroup", "", EDIT_TOP_GROUP, 30);
		EDIT_PREFERENCES_GROUP = area(manager, "EditPreferencesGroup", "", EDIT_TOP_GROUP, 40);

		VIEW_TOP_GROUP = top(groups, manager, "ViewMenu", "", 30);
		VIEW_MAXIMIZE_GROUP = area(manager, "ViewMaximizeGroup", "", VIEW_TOP_GROUP, 10);
		VIEW_SHOW_HIDE_GROUP = area(manager, "ViewShowHideGroup", "", VIEW_TOP_GROUP, 20);
		// Built directly rather than with area() because it is a submenu nested in the View menu;
		// it does not enter the top-group map, since only top() puts groups there.
		VIEW_TOOLBOX_GROUP = new ActionGroup(manager, "ViewToolboxGroup", "",
				ActionGroup.SUBMENUTYPE, VIEW_TOP_GROUP);
		VIEW_TOOLBOX_GROUP.setPreferredMenuLocation(30);
		VIEW_TOOLBOX_TAB_GROUP = area(manager, "ViewToolboxTabGroup", "", VIEW_TOOLBOX_GROUP, 10);

		TOOLBOX_TOP_GROUP = top(groups, manager, "ToolboxMenu", "", 40);
		// These toolbox areas are kept in no field; their keys are the PublicActionGroupKeys
		// constants, the keys plugins are told to look groups up by.
		area(manager, PublicActionGroupKeys.SEQUENCE_ANALYSIS_ACTIONGROUP_KEY, "", TOOLBOX_TOP_GROUP, 10);
		area(manager, PublicActionGroupKeys.NUCLEOTIDE_ANALYSIS_ACTIONGROUP_KEY, "", TOOLBOX_TOP_GROUP, 20);
		area(manager, PublicActionGroupKeys.RESTRICTION_SITES_ACTIONGROUP_KEY, "", TOOLBOX_TOP_GROUP, 30);
		area(manager, PublicActionGroupKeys.NGS_BASIC_ACTIONGROUP_KEY, "", TOOLBOX_TOP_GROUP, 40);

		SEARCH_TOP_GROUP = top(groups, manager, "SearchMenu", "", 50);

		HELP_TOP_GROUP = top(groups, manager, "HelpMenu", "", 60);
		// A nested submenu at location 10, ahead of the Live (20) and License (30) areas of the
		// Help menu.
		HELP_PLUGIN_ACTION_SUB_GROUP = new ActionGroup(manager, "HelpPluginActionSubGroup", "",
				ActionGroup.SUBMENUTYPE, HELP_TOP_GROUP);
		HELP_PLUGIN_ACTION_SUB_GROUP.setPreferredMenuLocation(10);
		HELP_LIVE_GROUP = area(manager, "HelpLiveGroup", "", HELP_TOP_GROUP, 20);
		HELP_LICENSE_GROUP = area(manager, "HelpLicenseGroup", "", HELP_TOP_GROUP, 30);

		DEBUG_TOP_GROUP = top(groups, manager, "DebugMenu", "", 70);
		DEBUG_GROUP = area(manager, "DebugGroup", "", DEBUG_TOP_GROUP, 10);

		// The stored map is the same object as the returned one, so changes the caller makes to it
		// show in getTopActionGroups.
		topGroups = groups;
		return groups;
	}

	/**
	 * @return the top groups made by the last call of
	 *         {@link #createDefaultActionGroups(WorkbenchManager)}
	 */
	public static Collection<ActionGroup> getTopActionGroups() {
		// A read-only view over the stored map's values, not a copy, so it follows later changes
		// to that map and iterates in menu order.
		return Collections.unmodifiableCollection(topGroups.values());
	}

	/**
	 * Makes one menu of the menu bar and records it under its key; a repeated key would replace
	 * the earlier entry in groups.
	 */
	private static ActionGroup top(Map<String, ActionGroup> groups, WorkbenchManager manager,
			String key, String name, int location) {
		ActionGroup group = new ActionGroup(manager, key, name, ActionGroup.SUBMENUTYPE, null);
		group.setPreferredMenuLocation(location);
		groups.put(key, group);
		return group;
	}

	/**
	 * Makes a section inside the parent menu; unlike top() it leaves the top-group map untouched.
	 */
	private static ActionGroup area(WorkbenchManager manager, String key, String name,
			ActionGroup parent, int location) {
		ActionGroup group = new ActionGroup(manager, key, name, ActionGroup.AREATYPE, parent);
		group.setPreferredMenuLocation(location);
		return group;
	}
}
