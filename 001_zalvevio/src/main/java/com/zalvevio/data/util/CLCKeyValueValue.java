package com.zalvevio.data.util;

import java.io.Serializable;

/**
 * The persisted form of a ClcKeyValue.
 */
public class CLCKeyValueValue implements Serializable {

    /**
     * Changing this value makes previously stored key/value pairs unreadable.
     */
    private static final long serialVersionUID = 1L;

    public Object key;
    public Object value;
}
