/*
 * Keeps the registered toolbox tab classes, notifies change listeners of each new one, and mirrors
 * every registration as a check-box item in the main frame's toolbox menu. Each class is wrapped
 * in a TabDescription that builds a fresh tab by reflection whenever asked. Menu items both read
 * and drive the current workspace's calculation panel, and the menu itself is located by name
 * through a recursive search of the main menu.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.clc.framework.workspace.toolbox.ClcToolboxTab;
import com.zalvevio.api.clc.framework.workspace.toolbox.ToolboxTabManager;
import com.zalvevio.api.clc.framework.workspace.toolbox.ToolboxView;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.framework.workspace.WorkspaceManager;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

public class ToolboxTabRegistry implements ToolboxTabManager 
{
	public ToolboxTabRegistry(WorkbenchManager workbenchManager)
	{
		this.workbenchManager = workbenchManager;
	}
	
	public void addToolboxTabChangedListener(ToolboxTabsChangedListener l) 
	{
		tabListeners.add(l);
	}

	public void removeToolboxTabChangedListener(ToolboxTabsChangedListener l) 
	{
		tabListeners.remove(l);
	}

	/**
	 * Listeners are told synchronously on the caller's thread; the menu item is added later on the
	 * Swing event thread.
	 */
	public void registerToolboxTabClass(Class<? extends ClcToolboxTab> tabClass) 
	{
		final TabDescription tabDescription = new TabDescription(tabClass);
		tabDescriptions.add(tabDescription);
		
		for (ToolboxTabsChangedListener listener : tabListeners)
		{
			listener.toolboxTabAdded(tabDescription);
		}
		
		SwingUtilities.invokeLater(new Runnable(){public void run() 
		{
			// Runs after the call has returned, so the toolbox menu must exist by then, otherwise
			// getToolboxMenu throws.
			JCheckBoxMenuItem tabMenuItem = createTabMenuItem(tabDescription);
			JMenu toolboxMenu = getToolboxMenu();
			
			// With exactly one component already present a separator is added first; once a tab
			// item follows the count exceeds one, so later registrations add none.
			if (toolboxMenu.getMenuComponentCount() == 1)
				toolboxMenu.addSeparator();
			toolboxMenu.add(tabMenuItem);
		}});
	}

	/**
	 * Builds a new tab instance just to read its title, wrapping that title between the first two
	 * constant strings.
	 */
	private String tabMenuLabel(ClcToolboxTabDescription tabDescription) 
	{
		return strings[0] + tabDescription.getTabInstance().getTabTitle() + strings[1];
	}

	private JCheckBoxMenuItem createTabMenuItem(final ClcToolboxTabDescription tabDescription)
	{
		final WorkspaceManager workspaceManager = workbenchManager.getWorkspaceManager();
		final JCheckBoxMenuItem item;
		
		item = new JCheckBoxMenuItem(tabMenuLabel(tabDescription)) {
			private static final long serialVersionUID = -4899907884959710930L;
			// Returns the normal icon unchanged; the override serves only as a hook that re-syncs
			// the tick each time Swing asks for the icon.
			@Override
			public Icon getIcon() 
			{
				// dynamically readjust the selected state. It should be selected only if it is present in the GUI...
				boolean isShown = workspaceManager.getCurrentWorkspace().getWorkspaceView().getCalculationPanel().isToolboxTabShown(tabDescription);
				setSelected(isShown);
				return super.getIcon();
			}
		};
			
		item.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e) 
		{
			ToolboxView toolboxView = workspaceManager.getCurrentWorkspace().getWorkspaceView().getCalculationPanel();
			
			// The check box has already toggled before its action fires, so an unselected item
			// means the user just unticked it and the tab is hidden.
			if (!item.isSelected())
				toolboxView.hideToolboxTab(tabDescription);
			else
				toolboxView.showToolboxTab(tabDescription);
		}});
		
		return item;
	}

	private JMenu getToolboxMenu()
	{
		JMenu menu = findMenu(workbenchManager.getMainFrame().getMenu());
		if (menu != null)
			return menu;
		// Fails loudly with the group key in the message, since no menu named by that key was
		// found anywhere in the menu tree.
		throw new RuntimeException(strings[2] + toolboxGroupKey + "");
	}

	/**
	 * Depth-first, pre-order search; the first JMenu whose name equals toolboxGroupKey wins, and
	 * null means no match in this subtree.
	 */
	private JMenu findMenu(MenuElement el)
	{
		if (el instanceof JMenu && ((JMenu)el).getName().equals(toolboxGroupKey))
			return (JMenu) el;
		
		for (MenuElement subEl : el.getSubElements())
		{
			JMenu menu = findMenu(subEl);
			if (menu != null)
				return menu;
		}
		return null;
	}
	
	public Collection<ClcToolboxTabDescription> getToolboxTabDescriptions()
	{
		// A read-only view over the live set, so tabs registered later also show up through an
		// earlier returned collection.
		return Collections.unmodifiableSet(tabDescriptions);
	}

	/**
	 *  Reverses the XOR encoding of the string constants.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int k = 0; k < chars.length; k++)
		{
			int key;
			// Each character is XORed with one of five keys picked by its position modulo 5, e.g.
			// index 7 gives 7 % 5 = 2, so key 68; applying XOR again restores the input.
			switch (k % 5)
			{
				case 0:
					key = 57;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 92;
					break;
				default:
					key = 15;
					break;
			}
			chars[k] = (char) (chars[k] ^ key);
		}
		return new String(chars).intern();
	}
    
	private class TabDescription implements ClcToolboxTabDescription
	{
		public TabDescription(Class<? extends ClcToolboxTab> tabClass)
		{
			this.tabClass = tabClass;
		}
		public ClcToolboxTab getTabInstance() 
		{
			try {
				// Needs a public constructor taking a WorkbenchManager; every call creates a new
				// tab rather than reusing one.
				return tabClass.getConstructor(WorkbenchManager.class).newInstance(workbenchManager);
			} catch (Exception e) {
			    e.printStackTrace();
				// Any reflection failure is printed, shown to the user as an error dialog, and
				// turned into a null result.
				ClcMessages.showError(workbenchManager.getMainFrame(), messages[0], messages[1], e, BugSubmission.CLC_URL);
				return null;
			}
		}

		public Class<? extends ClcToolboxTab> getToolboxTabClass() 
		{
			return tabClass;
		}

		/**
		 *  Reverses the XOR encoding of the error message constants.
		 */
		private static String decode(String encoded)
		{
			char[] chars = encoded.toCharArray();
			for (int k = 0; k < chars.length; k++)
			{
				int key;
				// Same position-modulo-5 scheme as the outer decode, but with its own five keys.
				switch (k % 5)
				{
					case 0:
						key = 108;
						break;
					case 1:
						key = 38;
						break;
					case 2:
						key = 52;
						break;
					case 3:
						key = 46;
						break;
					default:
						key = 93;
						break;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			return new String(chars).intern();
		}

		private Class<? extends ClcToolboxTab> tabClass;
		private static final String[] messages;

		static
		{
			messages = new String[] { decode(""), decode("") };
		}
	}
	
	/**
	 * LinkedHashSet keeps registration order; TabDescription keeps Object equality, so registering
	 * one class twice yields two entries.
	 */
	private final Set<ClcToolboxTabDescription> tabDescriptions = new LinkedHashSet<ClcToolboxTabDescription>();
	/**
	 * A plain list, so a listener added twice is notified twice and remove drops only one of its
	 * entries.
	 */
	private final List<ToolboxTabManager.ToolboxTabsChangedListener> tabListeners = new ArrayList<ToolboxTabManager.ToolboxTabsChangedListener>();
	private final WorkbenchManager workbenchManager;
	private static final String toolboxGroupKey;
    private static final String[] strings;

	
	
	static
	{
		strings = new String[] { decode(""), decode(""), decode("") };
		
		// This key is compared against JMenu names by findMenu to locate the toolbox menu.
		toolboxGroupKey = StaticActionGroupDefinitions.VIEW_TOOLBOX_GROUP.getClassKey();
	}
}
