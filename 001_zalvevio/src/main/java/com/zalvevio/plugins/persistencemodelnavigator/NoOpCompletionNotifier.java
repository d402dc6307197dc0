/*
 * Completion notifier whose onComplete does nothing. It serves callers of path expansion that need
 * no action once the walk ends; the navigator it keeps is never read.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

class NoOpCompletionNotifier
implements PersistenceModelNavigator.CompletionNotifier {
	final PersistenceModelNavigator navigator;

	NoOpCompletionNotifier(PersistenceModelNavigator persistenceModelNavigator) {
		this.navigator = persistenceModelNavigator;
	}

	@Override
	public void onComplete(){}
}
