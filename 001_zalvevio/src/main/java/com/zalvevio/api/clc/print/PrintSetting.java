package com.zalvevio.api.clc.print;

/**
 * What part of a view is printed or exported.
 */
public enum PrintSetting {

    /** Only the part of the view that is visible on the screen. */
    VIEW(""),

    /** The whole view, also what is scrolled out of sight. */
    CANVAS("");

    private final String description;

    private PrintSetting(String description) {
        this.description = description;
    }

    /**
     * The text shown for a setting is its constructor argument.
     */
    @Override
    public String toString() {
        return description;
    }
}
