/*
 * Registers navigator classes, removes them by a string key, lists them, and adds navigator
 * instances to a given workspace.
 */
package com.zalvevio.api.free.framework.navigation;

import com.zalvevio.api.free.framework.workspace.Workspace;

import java.util.Collection;

public interface NavigationManager {

	void registerNavigatorClass(Class nClass);

    void deRegisterNavigatorClass(String navClassKey);

    Collection<Class<?>> getNavigatorClasses();

	void addNavigatorInstancesToWorkspace(Workspace ws);

}
