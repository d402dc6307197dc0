package com.zalvevio.data.framework;

import java.io.Serializable;
import java.util.Map;

/**
 * The persisted form of ClcObjectTransientClosureLazyObjects: the objects by the unique id of their lazy reference.
 */
public class ClcObjectTransientClosureLazyObjectsValue implements Serializable {

    /**
     * Changing this value makes previously stored closures of this form unreadable.
     */
    private static final long serialVersionUID = 1L;

    public Map<String, Object> objects;
}
