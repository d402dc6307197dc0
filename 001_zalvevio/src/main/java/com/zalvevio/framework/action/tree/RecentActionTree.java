/*
 * A toolbox action tree that lists the most recently performed actions, newest first, capped at
 * ten. The constructor adds a perform listener and a repaint enable listener to the toolbox
 * actions. Each performed action moves its key to the front and rebuilds the tree. The key list is
 * saved and restored through the user state under key.
 */
package com.zalvevio.framework.action.tree;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.framework.action.tree.ToolBoxActionTree;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.ClcActionPerformListener;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentActionTree extends ToolBoxActionTree {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Newest first, with no duplicates, because a key is removed before it is inserted at the
	 * front.
	 */
	private List<String> actionKeys = new ArrayList<String>();

	final ClcActionPerformListener clcActionPerformListener = new ClcActionPerformListener() {
		@Override
		public void clcActionPerformed(ClcAction clcAction, ActionEvent actionevent) {
			String key = clcAction.getClassKey();
			// For example, [B, A, C] becomes [A, B, C] when A is performed.
			actionKeys.remove(key);
			actionKeys.add(0,key);
			
			if (!FrequentActionInfo.DEBUG_ENABLED) {
			// When an 11th key arrives, the oldest one at the end is dropped; this trim is skipped
			// while the shared flag is true.
			if (RecentActionTree.this.actionKeys.size()>10) {
				RecentActionTree.this.actionKeys.remove(RecentActionTree.this.actionKeys.size()-1);
			}
			}
			buildTree();	
		}
	};
	
    final ClcAction.EnableListener eListener = new ClcAction.EnableListener() {
			public void enabled(boolean b) {
				repaint();	
			}
		};
	
	/**
	 * An instance copy of the static key, used when reading and writing the user state.
	 */
	final String key = stateKey;

	public RecentActionTree(WorkbenchManager workbenchManager){
		super(workbenchManager);
		// With the shared flag true, only the first toolbox action is registered, and toggleCount
		// is incremented; FrequentActionTree's constructor reads toggleCount.
		boolean DEBUG_ENABLED = FrequentActionInfo.DEBUG_ENABLED;
		for (ClcAction clcAction : (List<ClcAction>)(List)StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getContainedActionsDeep()) {
			clcAction.addActionPerformedListener(clcActionPerformListener);
			clcAction.addEnableListner(eListener);
			if (DEBUG_ENABLED) {
			AbstractDrawingNode.toggleCount++;          	
            break;
			} 
		}
	}
	
	 
	protected List<ActionGroup> getGroups() {
		return Collections.emptyList();
		
	}
 
	protected List<ClcAction> getActions() {
		boolean DEBUG_ENABLED = FrequentActionInfo.DEBUG_ENABLED;
		List<ClcAction> clcActions = new ArrayList<ClcAction>();
		
		// A null list, for example from restored state, gives an empty tree when the flag is
		// false.
		if(!DEBUG_ENABLED && actionKeys == null){
			return clcActions;
		}
		
		// Keys that no longer resolve to an action are skipped; with the flag true, only the first
		// key is looked at.
		for (String classKey : actionKeys) {
			ClcAction action = getManager().getActionManager().getAction(classKey);
			if (action!=null) clcActions.add(action);
			if (DEBUG_ENABLED) break;
		}
		return clcActions;
	}
	@Override
	@SuppressWarnings("unchecked")
	public void setUserState(Serializable userState) {
		State state = State.fromSerializable(userState);
		// Restores the stored key list, falling back to an empty list, before the superclass
		// restores its own state and the tree is rebuilt.
		actionKeys = state.get(key, List.class, new ArrayList<String>());
		super.setUserState(userState);
		buildTree();
	}
	
	
	
	
	@Override
	public Serializable getUserState() {
		State state = State.fromSerializable(super.getUserState());
		// Adds the key list to the superclass state so that setUserState can restore the same
		// order.
		state.put(this.key, actionKeys);
		return state.asSerializable();
	}
	
	
	
	/**
	 * Assigned once in the static block below, which XORs each character with a mask cycling by
	 * position % 5.
	 */
	private static final String stateKey;
    
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int limit = length;
		char[] buffer = chars;
		int mode;
		if (length == 1) {
			mode = 0;
		} else {
			mode = 1;
		}
		while (true) {
			if (mode == 0) {
				char[] target = buffer;
				int index = pos;
				while (true) {
					char ch = target[index];
					int mask;
					switch (pos % 5) {
						case 0:
							mask = 35;
							break;
						case 1:
							mask = 59;
							break;
						case 2:
							mask = 8;
							break;
						case 3:
							mask = 8;
							break;
						default:
							mask = 98;
							break;
					}
					target[index] = (char) (ch ^ mask);
					pos++;
					if (limit != 0) {
						break;
					}
					target = buffer;
					index = limit;
				}
				mode = 1;
				continue;
			}
			if (limit <= pos) {
				String value = new String(buffer).intern();
				stateKey = value;
				break;
			}
			mode = 0;
		}
	}
	
}
