/*
 * Runnable that moves one step down an id path in the navigator tree and hands the shorter path
 * back to the navigator's expandPath for the next step. Index 0 of the path stands for fromNode
 * itself, and index 1 names the child to look up.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import java.util.List;

class NavigatorPathExpander implements Runnable {
	final List idPath;
	final NavigatorNode fromNode;
	final PersistenceModelNavigator.CompletionNotifier notifier;
	final boolean setSelection;
	final PersistenceModelNavigator navigator;

	NavigatorPathExpander(PersistenceModelNavigator persistenceModelNavigator, List list, NavigatorNode navigatorNode, PersistenceModelNavigator.CompletionNotifier completionNotifier, boolean bl) {
		this.navigator = persistenceModelNavigator;
		this.idPath = list;
		this.fromNode = navigatorNode;
		this.notifier = completionNotifier;
		this.setSelection = bl;
	}

	@Override
	public void run() {
		boolean bl = PersistenceModelNavigator.controlFlag;
		// With controlFlag true, or a path of at most one element, only the notifier fires. For
		// example, a path [a, b, c] looks up b under fromNode and calls expandPath with [b, c]; a
		// missing child also just fires the notifier.
		if (!bl) {
			if (this.idPath.size() > 1) {
				String id = (String) this.idPath.get(1);
				NavigatorNode navigatorNode = this.fromNode.findChild(id);
				if (navigatorNode == null) {
					this.notifier.onComplete();
				} else {
					this.navigator.expandPath(navigatorNode, this.idPath.subList(1, this.idPath.size()), this.notifier, this.setSelection);
				}
				return;
			}
		}
		this.notifier.onComplete();
	}
}
