/*
 * Declares exposing settings as a key-sorted map of string to string.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

import java.util.TreeMap;

public interface ExternalCommandable
{
    public abstract TreeMap<String, String> getExternalCommands();
}
