package com.zalvevio.plugins.persistencemodelnavigator;

class PersistenceModelNavigatorClosure27
implements PersistenceModelNavigator.CompletionNotifier {
	final PersistenceModelNavigator navigator;

	PersistenceModelNavigatorClosure27(PersistenceModelNavigator persistenceModelNavigator) {
		this.navigator = persistenceModelNavigator;
	}

	@Override
	public void onComplete(){}
}
