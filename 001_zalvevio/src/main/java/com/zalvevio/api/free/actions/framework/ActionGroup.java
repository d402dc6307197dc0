package com.zalvevio.api.free.actions.framework;

import com.zalvevio.api.free.gui.ClcCheckBoxMenuItem;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A group of actions, with child groups. The groups form the menus of the
 * workbench: a group of {@link #SUBMENUTYPE} is shown as a (sub)menu, a group
 * of {@link #AREATYPE} as an area of the menu of its parent, set apart by
 * separators, and a group of {@link #VOIDTYPE} is not shown in menus at all
 * (it only holds actions, e.g. for a tree of actions).
 * 
 * Actions file themselves into a group with {@link #addAction(ClcAction)}.
 */
public class ActionGroup implements Comparable<ActionGroup> {

	/**
	 * How a group is shown in the menu of its parent
	 */
	public enum GroupType {
		AREA, SUBMENU, VOID
	}

	/** The group is an area of the menu of its parent */
	public static final GroupType AREATYPE = GroupType.AREA;

	/** The group is a submenu of the menu of its parent */
	public static final GroupType SUBMENUTYPE = GroupType.SUBMENU;

	/** The group is not shown in menus */
	public static final GroupType VOIDTYPE = GroupType.VOID;

	private final WorkbenchManager manager;
	private final String classKey;
	private final String name;
	private final GroupType type;
	private ActionGroup parentGroup;
	private ClcIcon openIcon;
	private ClcIcon closeIcon;
	private String toolTip;
	private String toolbarDescription;
	private boolean inToolBar = false;
	private int preferredMenuLocation = 0;
	private int mnemonic = 0;

	/**
	 * Copy-on-write lists iterate over a snapshot, so removeAction(String) and
	 * removeGroupsByIdRecursively can remove while looping, and a notifier may remove itself while
	 * being run.
	 */
	private final List<ClcAction> actions = new CopyOnWriteArrayList<ClcAction>();
	private final List<ActionGroup> childGroups = new CopyOnWriteArrayList<ActionGroup>();
	private final List<Runnable> iconNotifiers = new CopyOnWriteArrayList<Runnable>();

	/**
	 * Creates a group and adds it to its parent group, if any.
	 * 
	 * @param manager the workbench manager
	 * @param classKey the key identifying the group
	 * @param name the name of the group, shown in menus
	 * @param type how the group is shown in the menu of its parent
	 * @param parent the parent group, or {@code null}
	 */
	public ActionGroup(WorkbenchManager manager, String classKey, String name,
			GroupType type, ActionGroup parent) {
		this(manager, classKey, name, type, parent, null, null);
	}

	/**
	 * Creates a group with the icons shown for it when opened and closed, and
	 * adds it to its parent group, if any.
	 */
	public ActionGroup(WorkbenchManager manager, String classKey, String name,
			GroupType type, ActionGroup parent, ClcIcon openIcon, ClcIcon closeIcon) {
		this.manager = manager;
		this.classKey = classKey;
		this.name = name;
		this.type = type;
		this.openIcon = openIcon;
		this.closeIcon = closeIcon;
		// The parent's list holds this group before the constructor returns; addActionGroup sets
		// parentGroup.
		if (parent != null) {
			parent.addActionGroup(this);
		}
	}

	/**
	 * Creates a copy of the group without a parent, holding the same actions.
	 * 
	 * @param source the group to copy
	 * @param deep {@code true} to copy the child groups too, {@code false} to
	 *            share them with the source
	 */
	public ActionGroup(ActionGroup source, boolean deep) {
		this.manager = source.manager;
		this.classKey = source.classKey;
		this.name = source.name;
		this.type = source.type;
		this.openIcon = source.openIcon;
		this.closeIcon = source.closeIcon;
		this.toolTip = source.toolTip;
		this.toolbarDescription = source.toolbarDescription;
		this.inToolBar = source.inToolBar;
		this.preferredMenuLocation = source.preferredMenuLocation;
		this.mnemonic = source.mnemonic;
		// The copy shares the action objects with the source.
		this.actions.addAll(source.actions);
		for (ActionGroup child : source.childGroups) {
			if (deep) {
				addActionGroup(new ActionGroup(child, true));
			} else {
				// Shared children keep the source as their parentGroup; only deep copies point to
				// this group.
				this.childGroups.add(child);
			}
		}
	}

	public String getClassKey() {
		return classKey;
	}

	public String getName() {
		return name;
	}

	public GroupType getType() {
		return type;
	}

	public ActionGroup getParentGroup() {
		return parentGroup;
	}

	/**
	 * Adds the action to this group, once.
	 */
	public void addAction(ClcAction action) {
		// Null and an action already present, by equals, are ignored.
		if (action != null && !actions.contains(action)) {
			actions.add(action);
		}
	}

	public void removeAction(ClcAction action) {
		actions.remove(action);
	}

	/**
	 * Removes the actions of this group (not of its children) that have the
	 * given key.
	 */
	public void removeAction(String classKey) {
		for (ClcAction action : actions) {
			// Every action in the group must have a non-null class key.
			if (action.getClassKey().equals(classKey)) {
				actions.remove(action);
			}
		}
	}

	public void clearActions() {
		actions.clear();
	}

	/**
	 * Adds the group as a child of this group.
	 */
	public void addActionGroup(ActionGroup group) {
		if (group == null || group == this) {
			return;
		}
		// Set even when the group is already a child; a group added to a second parent stays in
		// the first parent's list, and only parentGroup points to the newest parent.
		group.parentGroup = this;
		if (!childGroups.contains(group)) {
			childGroups.add(group);
		}
	}

	/**
	 * Removes the child groups with the given key, at any depth.
	 */
	public void removeGroupsByIdRecursively(String groupId) {
		for (ActionGroup child : childGroups) {
			// A matching child is removed with its whole subtree, so its descendants are not
			// searched.
			if (child.getClassKey().equals(groupId)) {
				childGroups.remove(child);
			} else {
				child.removeGroupsByIdRecursively(groupId);
			}
		}
	}

	/**
	 * @return a new list of the actions of this group (not of its children)
	 */
	public List<ClcAction> getContainedActions() {
		return new ArrayList<ClcAction>(actions);
	}

	/**
	 * @return a new list of the actions of this group and of all its
	 *         descendant groups
	 */
	public List<ClcAction> getContainedActionsDeep() {
		List<ClcAction> result = new ArrayList<ClcAction>(actions);
		for (ActionGroup child : childGroups) {
			for (ClcAction action : child.getContainedActionsDeep()) {
				// Own actions come first, then those of the children depth first; an action in
				// several groups is listed once.
				if (!result.contains(action)) {
					result.add(action);
				}
			}
		}
		return result;
	}

	/**
	 * @return a new list of the child groups
	 */
	public List<ActionGroup> getChildGroups() {
		return new ArrayList<ActionGroup>(childGroups);
	}

	public ClcIcon getOpenIcon() {
		return openIcon;
	}

	public ClcIcon getCloseIcon() {
		return closeIcon;
	}

	public void setOpenIcon(ClcIcon icon) {
		this.openIcon = icon;
		fireIconChanged();
	}

	public void setCloseIcon(ClcIcon icon) {
		this.closeIcon = icon;
		fireIconChanged();
	}

	/**
	 * @return the icon shown for the group: its closed icon, or an empty icon
	 */
	public ClcIcon getIcon() {
		return closeIcon != null ? closeIcon : EmptyIcon.getInstance();
	}

	public String getToolTip() {
		// Without a tool tip the name is shown.
		return toolTip != null ? toolTip : getName();
	}

	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
		fireIconChanged();
	}

	/**
	 * Registers a notifier that is run when the icon or the tool tip of the
	 * group changes.
	 */
	public void addIconNotifier(Runnable notifier) {
		iconNotifiers.add(notifier);
	}

	public void removeIconNotifier(Runnable notifier) {
		iconNotifiers.remove(notifier);
	}

	private void fireIconChanged() {
		for (Runnable notifier : iconNotifiers) {
			notifier.run();
		}
	}

	public boolean isInToolBar() {
		return inToolBar;
	}

	public void setIsInToolBar(boolean inToolBar) {
		this.inToolBar = inToolBar;
	}

	public String getToolBarDescription() {
		return toolbarDescription != null ? toolbarDescription : getName();
	}

	public void setToolbarDescription(String description) {
		this.toolbarDescription = description;
	}

	public int getPreferredMenuLocation() {
		return preferredMenuLocation;
	}

	public void setPreferredMenuLocation(int location) {
		this.preferredMenuLocation = location;
	}

	public void setMnemonic(int key) {
		this.mnemonic = key;
	}

	/**
	 * Returns whether the menu of this group is to be enabled: whether any
	 * action of the group or of its descendants is enabled.
	 */
	public boolean calculateEnabled(JMenu menu) {
		// An empty group gives false, so its menu is disabled.
		for (ClcAction action : getContainedActionsDeep()) {
			if (action.isEnabled()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills a menu with the actions of this group and its child groups.
	 * 
	 * @param menu the menu to fill, or {@code null} for a new menu named after
	 *            the group
	 * @param withIcons whether the menu items show the icons of the actions
	 * @param withChildGroups whether the child groups are included
	 * @return the filled menu
	 */
	public JMenu getMenuFromGroup(JMenu menu, boolean withIcons, boolean withChildGroups) {
		if (menu == null) {
			menu = new ActionGroupMenu(this, getName());
			menu.setName(getClassKey());
		}
		// 0 means no mnemonic.
		if (mnemonic != 0) {
			menu.setMnemonic(mnemonic);
		}
		fill(menu, withIcons, withChildGroups, false);
		// Areas add a separator after themselves, so the last one would end the menu.
		removeTrailingSeparator(menu.getPopupMenu());
		return menu;
	}

	/**
	 * @return a new popup menu with the actions of this group and its child
	 *         groups
	 */
	public JPopupMenu getPopup() {
		JPopupMenu popup = new JPopupMenu();
		fill(popup, true, true, false);
		removeTrailingSeparator(popup);
		return popup;
	}

	/*
	 * Adds the items of this group to the target (a JMenu or a JPopupMenu);
	 * returns whether the last thing added is a separator
	 */
	private boolean fill(JComponent target, boolean withIcons, boolean withChildGroups,
			boolean separated) {
		// separated tells whether the target already ends with a separator, so an area does not
		// add a second one.
		boolean lastIsSeparator = separated;
		List<ClcAction> sortedActions = getContainedActions();
		Collections.sort(sortedActions);
		for (ClcAction action : sortedActions) {
			// Split actions become separators, never items; several in a row collapse into one.
			if (action instanceof MenuSplitAction) {
				lastIsSeparator = addSeparator(target, lastIsSeparator);
				continue;
			}
			if (!action.isInMenu()) {
				continue;
			}
			target.add(createMenuItem(action, withIcons));
			lastIsSeparator = false;
		}
		if (!withChildGroups) {
			return lastIsSeparator;
		}
		List<ActionGroup> sortedGroups = getChildGroups();
		Collections.sort(sortedGroups);
		for (ActionGroup child : sortedGroups) {
			if (child.getType() == SUBMENUTYPE) {
				// Submenus always include their own children, whatever withChildGroups says here.
				JMenu submenu = child.getMenuFromGroup(null, withIcons, true);
				// Empty submenus are left out.
				if (submenu.getMenuComponentCount() > 0) {
					target.add(submenu);
					lastIsSeparator = false;
				}
			} else if (child.getType() == AREATYPE) {
				// An area at the top of an empty target gets no leading separator. Groups of
				// VOIDTYPE match neither branch and add nothing.
				if (isEmpty(target)) {
					lastIsSeparator = child.fill(target, withIcons, true, true);
				} else {
					// An area is set off by a separator before and after; for actions A and B, an
					// area C and a submenu S the result is A B | C | S.
					boolean before = addSeparator(target, lastIsSeparator);
					lastIsSeparator = child.fill(target, withIcons, true, before);
					lastIsSeparator = addSeparator(target, lastIsSeparator);
				}
			}
		}
		return lastIsSeparator;
	}

	private JMenuItem createMenuItem(ClcAction action, boolean withIcons) {
		JMenuItem item;
		if (action instanceof ClcModeAction) {
			ClcModeAction modeAction = (ClcModeAction) action;
			ClcCheckBoxMenuItem checkItem = new ClcCheckBoxMenuItem(action);
			checkItem.setSelectedMode(modeAction.getMode());
			modeAction.addActionModeComponent(checkItem);
			item = checkItem;
		} else {
			// The action is passed both as the Swing Action and as the ClcAction.
			item = new ActionGroupMenuItem(this, action, action);
			item.setName(action.getClassKey());
		}
		if (!withIcons) {
			// Clears the icon the item took from the action when it was built.
			item.setIcon(null);
		}
		String toolTip = action.getToolTip();
		// A tool tip equal to the name adds nothing, so it is not set.
		if (toolTip != null && !toolTip.equals(action.getName())) {
			item.setToolTipText(toolTip);
		}
		return item;
	}

	private static boolean isEmpty(JComponent target) {
		if (target instanceof JMenu) {
			// A JMenu keeps its items in its popup menu, so its own component count does not see
			// them.
			return ((JMenu) target).getMenuComponentCount() == 0;
		}
		return target.getComponentCount() == 0;
	}

	/* Adds a separator unless the target is empty or already ends with one */
	private static boolean addSeparator(JComponent target, boolean lastIsSeparator) {
		if (!lastIsSeparator && !isEmpty(target)) {
			target.add(new JPopupMenu.Separator());
		}
		// Always true: afterwards the target ends with a separator or is empty, and in both cases
		// the next separator must be skipped.
		return true;
	}

	private static void removeTrailingSeparator(JPopupMenu popup) {
		int count = popup.getComponentCount();
		// Only one is removed; fill never adds two separators in a row.
		if (count > 0 && popup.getComponent(count - 1) instanceof JPopupMenu.Separator) {
			popup.remove(count - 1);
		}
	}

	/**
	 * Orders groups by their preferred menu location, then by name.
	 */
	@Override
	public int compareTo(ActionGroup other) {
		if (this == other) {
			return 0;
		}
		if (preferredMenuLocation != other.preferredMenuLocation) {
			// Compared rather than subtracted, since a difference can overflow, e.g.
			// Integer.MIN_VALUE - 1.
			return preferredMenuLocation < other.preferredMenuLocation ? -1 : 1;
		}
		String n1 = getName() == null ? "" : getName();
		String n2 = other.getName() == null ? "" : other.getName();
		// Equal location and name give 0, so a stable sort keeps such groups in list order.
		return n1.compareTo(n2);
	}

	@Override
	public String toString() {
		return getClassKey();
	}
}
