/*
 * Contract exposing the help set name and topic ID used to open help.
 */
package com.zalvevio.api.free.help;

public interface HelpUser {
    public String getHelpSetName();

    public String getHelpID();
}
