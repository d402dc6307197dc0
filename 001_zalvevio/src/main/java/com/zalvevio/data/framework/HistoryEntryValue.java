/*
 * Holds one history entry for Java serialization; its dates are java.util.Date values, the
 * LinkedHashMap name cache keeps insertion order, and the other two lists are raw.
 */
package com.zalvevio.data.framework;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * The persisted form of a HistoryEntry.
 */
public class HistoryEntryValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Date date;
    public Date fromDate;
    public String action;
    public String comment;
    public ArrayList referredObjects;
    public LinkedHashMap<String, String> referredOjectsNameCache;
    public String objectId;
    public String userName;
    public String identifier;
    public ArrayList parameterList;
    public String versionInfo;
}
