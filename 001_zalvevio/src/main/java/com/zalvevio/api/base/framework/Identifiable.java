package com.zalvevio.api.base.framework;

/** Interface to identify an object among other similar objects. */
public interface Identifiable {
    
    /** Return the (string) identifier representing the type of object.
     *
     * @return the class key
     */
    public String getClassKey();
}
