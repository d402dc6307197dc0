package com.zalvevio.api.clc.safefiles;

import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;

/**
 * Decides which files a {@link SafeFileBrowser} lets the user select.
 */
public interface FileAcceptor {

    /**
     * Files for which this returns false cannot be selected.
     */
    boolean accept(ClcUrlBean file);
}
