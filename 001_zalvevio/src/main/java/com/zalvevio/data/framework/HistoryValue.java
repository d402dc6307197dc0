package com.zalvevio.data.framework;

import java.io.Serializable;

/**
 * The persisted form of a History: its stack of history entries.
 */
public class HistoryValue implements Serializable {

    /**
     * Changing this value makes previously stored histories unreadable.
     */
    private static final long serialVersionUID = 1L;

    public Object history;
}
