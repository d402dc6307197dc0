package com.zalvevio.data.framework;

import java.io.Serializable;

/**
 * The persisted form of a ParameterEntry of a history entry.
 */
public class ParameterEntryValue implements Serializable {

    /**
     * Changing this value makes previously stored parameter entries unreadable.
     */
    private static final long serialVersionUID = 1L;

    public String name;
    public String value;
}
