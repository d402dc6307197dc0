/*
 * Declares exposing settings as a list of command strings.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

import java.util.List;

public interface Commandable
{
    public abstract List<String> getCommands();
}
