package com.zalvevio.api.clc.search;

/**
 * A DatabaseChoice is simply a 'user friendly' string together with a 'database namespace' string
 */
public class DatabaseChoice {

    private String humanReadableName;
    private String dbName;

    /**
     * Construct a DatabaseChoice object
     */
    public DatabaseChoice(String humanReadableName, String dbName) {
        this.humanReadableName = humanReadableName;
        this.dbName = dbName;
    }

    /**
     * Get a human readable, user friendly name for this database/choice
     */
    public String getHumanReadableName() {
        return this.humanReadableName;
    }

    /**
     * Get a database name of this choice
     */
    public String getDbName() {
        return this.dbName;
    }

    /**
     * Get a string representation for us
     */
    @Override
    public String toString() {
        return humanReadableName;
    }
}
