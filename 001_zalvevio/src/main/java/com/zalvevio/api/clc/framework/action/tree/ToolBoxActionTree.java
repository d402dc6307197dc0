/*
 * Shows the toolbox as an action tree and lets the user run the actions in it. Groups and actions
 * are read from the static toolbox top group and sorted. The inherited ActionTree code turns them
 * into nodes. The constructor builds a private group hierarchy: a root, a popup area holding a
 * ToolBoxExecuteAction, and an execute area registered with the action manager. A double click on
 * the selected action, or Enter, runs it if it is enabled; a popup trigger first hands the
 * selected class key to every context action under the root. getActions attaches eListener, which
 * init creates, so init must run first or a null listener is attached.
 */
package com.zalvevio.api.clc.framework.action.tree;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.gui.ClcMouseAdapter;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class ToolBoxActionTree extends ActionTree implements UserSettingsStateable {


	private static final long serialVersionUID = 673651694971010225L;


	/**
	 * Root of the private hierarchy; its deep actions receive the tree context and its popup is
	 * the one shown.
	 */
	private final ActionGroup toolboxActionGroup;
	private ClcAction.EnableListener eListener;



	public ToolBoxActionTree(WorkbenchManager manager) {
		super(manager);
	
		// A VOIDTYPE group with a null parent, serving as root for the two AREATYPE groups below.
		this.toolboxActionGroup = 
			new ActionGroup(
					manager, 
					ToolBoxActionTree.lookupStrings[2],
					ToolBoxActionTree.lookupStrings[1],  
					ActionGroup.VOIDTYPE, null);

		// ToolBoxExecuteAction adds itself to this group during its init call below.
		ActionGroup popupActions = 
			new ActionGroup(
					manager, 
					ToolBoxActionTree.lookupStrings[4], 
					ToolBoxActionTree.lookupStrings[0], 
					ActionGroup.AREATYPE, 
					toolboxActionGroup);

		ActionGroup executeActionGroup = 
			new ActionGroup(
					manager,
					ToolBoxActionTree.TOOLBOX_ACTION_GROUP, 
					ToolBoxActionTree.lookupStrings[3], 
					ActionGroup.AREATYPE, 
					this.toolboxActionGroup);		
		// Of the three groups, only executeActionGroup is registered with the action manager here.
		getManager().getActionManager().registerActionGroup(
				executeActionGroup);
		
		(new ToolBoxExecuteAction(popupActions)).init(getManager());
	}



	

	@Override
	protected final void init() {
		// Repainting on any enable change lets the renderer switch between normal and disabled
		// icon and colour.
		eListener  = new ClcAction.EnableListener() {

			public void enabled(boolean arg0) {
				ToolBoxActionTree.this.repaint();
			}
		};
		super.init();
		addCustomBehaviour();
	}


	private void addCustomBehaviour() {
		
		addMouseListener(new ClcMouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent be) {
				ToolBoxActionTree aTree =  ToolBoxActionTree.this;
				TreePath currentPath = aTree.getSelectionPath();
				// Clicks count only when the selection ends in an action node, so groups and empty
				// selections are ignored.
				if (currentPath == null)
					return;
				Object tmp = currentPath.getLastPathComponent();
				if ((tmp instanceof ActionTreeNode) == false) 
					return;
				
				if (be.getClickCount() == 2) {
					// The click must land on the selected row: the closest path must be the same
					// TreePath instance as the selection (reference ==).
					TreePath targetPath = aTree.getClosestPathForLocation(be.getX(), be.getY());
					ActionTreeNode aNode = (ActionTreeNode) tmp;
					ClcAction anAction = aNode.getAction();
					if (anAction.isEnabled() && targetPath == currentPath) {
						anAction.actionPerformed(new ActionEvent(aTree, 0, ""));
					}
				}
			}

			@Override
			protected void handlePopup(MouseEvent me) {
				JPopupMenu popup = getActionPopup();
				if (popup != null) {
					popup.show(ToolBoxActionTree.this, me.getX(), me.getY());
				}
			}
		});
		
		addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				char theKey = e.getKeyChar();
				// Enter produces key char 10 (line feed).
				if (theKey == 10) { 
					ClcAction selectedAction = getSelectedAction();
					if (selectedAction == null)
						return;
					if (selectedAction.isEnabled() == false)
						return;
					
					selectedAction.actionPerformed(new ActionEvent(ToolBoxActionTree.this, 0, ""));
				}
			}
		});

	}


	@Override
	protected List<ActionGroup> getGroups() {
		Collection<ActionGroup> children = StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getChildGroups();
		List<ActionGroup> result = new ArrayList<ActionGroup>();

		for (ActionGroup group : children) {
			// Each child is wrapped in a new ActionGroup built from it before sorting; the static
			// group's own collection is not reordered.
			result.add(new ActionGroup(group, false));
		}
		Collections.sort(result);
		return result;
	}

	@Override
	protected List<ClcAction> getActions() {
		List<ClcAction> result = StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getContainedActions();
		// Remove-then-add keeps one registration per action across repeated calls; the deep walk
		// covers actions in nested groups too, while the returned list holds only direct actions.
		for (ClcAction action : StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getContainedActionsDeep()) {
			action.removeEnableListener(eListener);
			action.addEnableListner(eListener);
		}

		Collections.sort(result);
		return result;
	}




	private JPopupMenu getActionPopup() {
		String classKey = getSelectedClasskey();
		// A null popup makes handlePopup show nothing.
		if (classKey == null)
			return null;

		for (ClcAction action : toolboxActionGroup.getContainedActionsDeep()) {
			if (action instanceof ActionTreeContextAction) {
				ActionTreeContextAction aAction = (ActionTreeContextAction) action;
				aAction.setContext(classKey, this);
			}
		}

		return toolboxActionGroup.getPopup();
	}

	
	/**
	 * Name of the execute area group created in the constructor.
	 */
	public static final String TOOLBOX_ACTION_GROUP ;
	
	private static final String[] lookupStrings;
	static
	{
	    TOOLBOX_ACTION_GROUP = decode("");
	    
	    lookupStrings = new String[] {
	            decode(""),
	            decode(""),
	            decode(""),
	            decode(""),
	            decode("") };
	}
	
	// Reverses the XOR masking of the string table with a repeating five-value key
	private static String decode(String encoded)
	{
	    char[] b = encoded.toCharArray();
	    for (int i = 0; i < b.length; i++)
	    {
	        int key;
	        // Keys repeat every five characters: index 6 gives 6 % 5 = 1, so key 111.
	        switch (i % 5)
	        {
	        case 0:
	            key = 56;
	            break;
	        case 1:
	            key = 111;
	            break;
	        case 2:
	            key = 81;
	            break;
	        case 3:
	            key = 42;
	            break;
	        default:
	            key = 23;
	            break;
	        }
	        b[i] = (char) (b[i] ^ key);
	    }
	    return new String(b).intern();
	}
	
	
}
