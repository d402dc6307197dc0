package com.zalvevio.api.base.command.direct;

/**
 * Callbacks for progress and status of a direct command.
 * <p>
 * Override the methods you are interested in.
 */
public class DirectControllable {

    public DirectControllable() {
    }

    public void onProgress(Integer progress) {
    }

    public void onStatusDescription(String statusDescription) {
    }

    public Boolean getShouldStop() {
        return false;
    }
}
