package com.zalvevio.data.bioinformatics.lazycontainer;

/**
 * The persisted form of an ObjectIoArray: the common io array state, the fill value and the
 * component type.
 */
public class ObjectIoArrayValue extends AbstractIoArrayValue {

    private static final long serialVersionUID = 1L;

    public Object fill;
    /**
     * A Class is written by name; reading fails with ClassNotFoundException if that class cannot
     * be loaded.
     */
    public Class<?> componentType;
}
