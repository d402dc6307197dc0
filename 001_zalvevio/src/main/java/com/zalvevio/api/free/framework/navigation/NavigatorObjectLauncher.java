/*
 * Opens given ClcObjects and reports whether containers can also be launched.
 */
package com.zalvevio.api.free.framework.navigation;

import com.zalvevio.api.free.datatypes.ClcObject;

public interface NavigatorObjectLauncher {

    void launchObjects(ClcObject[] objects);

    boolean canLaunchContainers();

}
