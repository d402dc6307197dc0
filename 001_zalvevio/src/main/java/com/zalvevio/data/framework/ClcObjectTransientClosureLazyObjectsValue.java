package com.zalvevio.data.framework;

import java.io.Serializable;

/**
 * The persisted form of ClcObjectTransientClosureLazyObjects.
 */
public class ClcObjectTransientClosureLazyObjectsValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
