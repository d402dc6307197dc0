package com.zalvevio.api.base.util;

/**
 * Classes which implement this interface have a user-friendly human readable description which can be displayed in for
 * example menus.
 */
public interface Described
{
    /**
     * Returns a human readable description of this object.
     *
     * @return a human readable description of this object.
     */
    String getDescription();
}
