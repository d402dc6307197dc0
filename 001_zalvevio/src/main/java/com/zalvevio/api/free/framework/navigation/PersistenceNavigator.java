package com.zalvevio.api.free.framework.navigation;

/**
 * A navigator that shows the persistence models (the data locations) and
 * the folders and elements stored in them.
 */
public abstract class PersistenceNavigator extends ImportNavigator {
}
