package com.zalvevio.api.clc.safefiles;

/**
 * Told when the selection in a {@link SafeFileBrowser} changes.
 */
public interface SelectionChangedListener {

    /**
     * Carries no details of the change itself.
     */
    void selectionChanged();
}
