/*
 * Holds one batch log entry's four strings for Java serialization; its date is text, not a Date.
 */
package com.zalvevio.data.framework;

import java.io.Serializable;

/**
 * The persisted form of a BatchLogEntry.
 */
public class BatchLogEntryValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String objectId;
    public String name;
    public String description;
    public String date;
}
