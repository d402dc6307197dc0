package com.zalvevio.baseimplementation.license;

/**
 * One line of a licence error: a key and its value, written "key: value". A line without a colon
 * is a key without value.
 */
public class LicenseEntry {

    /** The entry put in the list when an error names no licence entry. */
    public static final String DEFAULT_ENTRY = "";

    private static final char SEPARATOR = ':';

    private final String key;
    private final String value;

    /**
     * The line must not be null. Key and value are both trimmed.
     */
    public LicenseEntry(String line) {
        int index = line.indexOf(SEPARATOR);
        if (index < 0) {
            key = line.trim();
            value = "";
        } else {
            key = line.substring(0, index).trim();
            value = line.substring(index + 1).trim();
        }
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
