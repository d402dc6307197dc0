package com.zalvevio.data.framework;

import com.zalvevio.api.free.datatypes.framework.history.History;

import java.io.Serializable;
import java.util.Map;

/**
 * The common state of a persisted ClcObject: the values of ClcObjects extend it and AbstractClcObject fills and
 * reads it (writeReplaceClcObject / restoreStateClcObject).
 */
public class CLCObjectImplValue implements Serializable {

    /**
     * Every value extending this class is checked against this number, so changing it breaks
     * reading all of them.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String subType;
    public String description;
    public long creationVersion;
    public History history;
    public Map<Object, Object> annotations;
    public Map<String, Map<String, Object>> attributes;
}
