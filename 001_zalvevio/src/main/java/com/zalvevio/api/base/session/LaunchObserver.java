/*
 * Listener type accepted by ApplicationContext.addLaunchObserver; its single method takes no
 * arguments.
 */
package com.zalvevio.api.base.session;

public interface LaunchObserver {
    void launchingIsDone();
}
