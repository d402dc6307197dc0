package com.zalvevio.api.clc.search;

/**
 * Database Selection Policy is a class with (at the moment) two instances
 */
public class DatabaseSelectionPolicy {
    /**
     * A DatabaseSelectionPolicy stating that only a single database may be chosen at a time. This would
     * render the choice as a dropdown.
     */
    public static final DatabaseSelectionPolicy ONLY_ONE = new DatabaseSelectionPolicy();


    /**
     * A DatabaseSelectionPolicy stating that multiple databases may be chosen at a time. This would
     * render the choice as a set of checkboxes.
     */
    public static final DatabaseSelectionPolicy MULTIPLE = new DatabaseSelectionPolicy();
}
