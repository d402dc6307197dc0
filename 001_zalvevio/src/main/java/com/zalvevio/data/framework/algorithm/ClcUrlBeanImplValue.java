package com.zalvevio.data.framework.algorithm;

import java.io.Serializable;

/**
 * The persisted form of a ClcUrlBeanImpl.
 */
public class ClcUrlBeanImplValue implements Serializable {

    /**
     * Changing this value makes previously stored URL beans unreadable.
     */
    private static final long serialVersionUID = 1L;

    public String name;
    public String url;
}
