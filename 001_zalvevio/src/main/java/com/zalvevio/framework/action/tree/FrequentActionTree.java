/*
 * A toolbox action tree that shows up to ten actions ranked by a decaying usage weight, heaviest
 * first. The constructor adds a perform listener to the toolbox actions; each performed action
 * decays every weight, bumps or adds the invoked action's entry and rebuilds the tree. getActions
 * ranks entries by weight in a TreeSet, drops the lightest beyond ten, maps keys to actions and
 * attaches a repaint listener to each one shown. The weight list is saved and restored through the
 * user state under stateKey.
 */
package com.zalvevio.framework.action.tree;

import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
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
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

public class FrequentActionTree extends ToolBoxActionTree {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds at most one entry per action key, because updateWeights adds a key only when no
	 * existing entry matches it; setUserState replaces the whole list.
	 */
	private List<FrequentActionInfo> actionInfoList = new ArrayList<FrequentActionInfo>();
	
	/**
	 * Weights are updated before the rebuild, so the new ranking shows right after the action
	 * runs.
	 */
	final ClcActionPerformListener clcActionPerformListener = new ClcActionPerformListener() {
		@Override
		public void clcActionPerformed(ClcAction clcAction, ActionEvent actionevent) {
			String classKey = clcAction.getClassKey();
			updateWeights(classKey);
			buildTree();	
		}
	};
	
	/**
	 * Repaints when a shown action's enabled state changes, so its look stays current.
	 */
	final ClcAction.EnableListener eListener = new ClcAction.EnableListener() {
		
		public void enabled(boolean flag) {
			repaint();
			
		}
	};
	
	
	public FrequentActionTree(WorkbenchManager workbenchManager){
		super(workbenchManager);
		// With the shared flag true, only the first toolbox action gets the perform listener.
		boolean DEBUG_ENABLED = FrequentActionInfo.DEBUG_ENABLED;
		
		for (ClcAction clcAction : (List<ClcAction>)(List)StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.getContainedActionsDeep()) {
			clcAction.addActionPerformedListener(clcActionPerformListener);
			if (DEBUG_ENABLED) break;
		}
		// RecentActionTree increments toggleCount when it was built with the flag true; in that
		// case the shared flag is set to the opposite of its value at the start of this
		// constructor.
		if (AbstractDrawingNode.toggleCount != 0) {
			FrequentActionInfo.DEBUG_ENABLED = !DEBUG_ENABLED;
		}
		
	}

	// Invoked once on every action event: decays all weights and bumps the invoked action
	private void updateWeights(String classKey){
		// For example, with A at 5.0 and B at 2.0, invoking A gives A = 5.0 * 0.98 + 1 = 5.9 and B
		// = 1.96; invoking a new key C decays both and then appends C at 1.
		boolean DEBUG_ENABLED = FrequentActionInfo.DEBUG_ENABLED;
		boolean update = false;
		
		for (FrequentActionInfo actionInfo : actionInfoList) {
			// The invoked entry is decayed before its +1, so repeated use settles toward a bounded
			// weight rather than growing without limit.
			actionInfo.invocationWeight*= 0.98;
			// With the flag true, only the first entry is decayed, and no entry is bumped or
			// added.
			if (DEBUG_ENABLED) return;
			
			if (Objects.equals(actionInfo.actionKey, classKey)) { 
				actionInfo.invocationWeight+= 1;
				update = true;
			}
				
		}
		if(!DEBUG_ENABLED && !update){
			actionInfoList.add(new FrequentActionInfo(classKey, 1));
		}
	}
	
	/**
	 * This tree shows actions only, with no groups.
	 */
	protected List<ActionGroup> getGroups() {
		return Collections.emptyList();
		
	}

	protected List<ClcAction> getActions() {
		boolean DEBUG_ENABLED = FrequentActionInfo.DEBUG_ENABLED;
		if(!DEBUG_ENABLED){
			// A null list, for example from restored state, gives an empty tree.
			if (actionInfoList==null) return Collections.emptyList();

			// Orders by weight alone, so entries with equal weights count as the same element and
			// only the first of them is kept.
			TreeSet<FrequentActionInfo> frequentActions = new TreeSet<FrequentActionInfo>(new Comparator<FrequentActionInfo>() {
				
				@Override
				public int compare(FrequentActionInfo o1, FrequentActionInfo o2) {
                    double invocationWeight = o1.invocationWeight, invocationWeight2 = o2.invocationWeight;
					return Double.compare(invocationWeight, invocationWeight2);
				}
				
			});
			
			for (FrequentActionInfo actionInfo : actionInfoList) {
				if (actionInfo==null) continue;
				// Entries whose key no longer resolves to an action are left out of the ranking.
				ClcAction action = getManager().getActionManager().getAction(actionInfo.actionKey);
				if (action!=null) {
					frequentActions.add(actionInfo);

					// Keep only the ten heaviest actions
					if (frequentActions.size()>10) { 
						// first() is the lightest entry; its preferred position is cleared before
						// it is dropped, so an 11th entry evicts the lowest weight.
						FrequentActionInfo removeAction = frequentActions.first();
						removeAction.preferredPosition=-1;
						frequentActions.remove(removeAction);
					}
				}
			}
			
			// descendingIterator yields the heaviest first; each entry is mapped to its action,
			// and the null filter drops any entry whose lookup returns null.
			List<ClcAction> frequentActionsList = IteratorTools.getList(IteratorTools.getNullFilterIterator(IteratorTools.getMappedIterator(frequentActions.descendingIterator(), 
					new Mapper<FrequentActionInfo, ClcAction>(){
						@Override
						public ClcAction getMappingOf(FrequentActionInfo fAction) {
							ClcAction cAction = getManager().getActionManager().getAction(fAction.actionKey);
							// The listener is removed before it is added, so an action shown
							// across many rebuilds holds it only once.
							cAction.removeEnableListener(eListener);
							cAction.addEnableListner(eListener);
							return cAction;
						}
					})));	
			return frequentActionsList;
		} 
		// With the shared flag true, the raw info list is returned through an unchecked cast.
		return (List) actionInfoList;
	}
	@Override
	public void setUserState(Serializable userState) {
		// Reads the list stored under stateKey, falling back to an empty list, then lets the
		// superclass restore its own state before the rebuild.
		State state = State.fromSerializable(userState);
		actionInfoList = state.get(stateKey, List.class, new ArrayList<FrequentActionInfo>());
		super.setUserState(userState);
		buildTree();
	}
	
	@Override
	public Serializable getUserState() {
		// Adds the current weight list to the superclass state under stateKey.
		State state = State.fromSerializable(super.getUserState());
		state.put(stateKey, actionInfoList);
		return state.asSerializable();
	}

	/**
	 * Assigned once in the static block below by a position-masked character transform.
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
							mask = 73;
							break;
						case 1:
							mask = 91;
							break;
						case 2:
							mask = 30;
							break;
						case 3:
							mask = 76;
							break;
						default:
							mask = 113;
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
