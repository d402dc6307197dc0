package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.free.framework.navigation.PersistenceNavigator;

public abstract class PersistenceModelNavigator extends PersistenceNavigator {
}
