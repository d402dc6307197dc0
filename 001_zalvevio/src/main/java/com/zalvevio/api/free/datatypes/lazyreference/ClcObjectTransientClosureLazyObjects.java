package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.ClcObjectTransientClosureLazyObjectsValue;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The lazily kept objects that an object reaches through its lazy references, by the unique id
 * of their reference, so that they can be stored together with the object.
 */
public class ClcObjectTransientClosureLazyObjects implements Replaceable {

    private static final long serialVersionUID = 8154082766210911512L;

    /**
     * Insertion order is kept, so the objects are stored in the order they were given.
     */
    private Map<String, Object> objects = new LinkedHashMap<String, Object>();

    public ClcObjectTransientClosureLazyObjects(Map<String, Object> objects) {
        // Copied, so later changes to the caller's map do not show here.
        this.objects = new LinkedHashMap<String, Object>(objects);
    }

    @Deprecated
    public ClcObjectTransientClosureLazyObjects() {
    }

    /** The objects by the unique id of their lazy reference. */
    public Map<String, Object> getObjects() {
        // A read-only view; changes to it throw UnsupportedOperationException.
        return Collections.unmodifiableMap(objects);
    }

    @Deprecated
    public Object writeReplace() {
        ClcObjectTransientClosureLazyObjectsValue value = new ClcObjectTransientClosureLazyObjectsValue();
        // Copied, so the persisted value does not share this map.
        value.objects = new LinkedHashMap<String, Object>(objects);
        return value;
    }

    @Deprecated
    public void restoreState(Object state) {
        ClcObjectTransientClosureLazyObjectsValue value = (ClcObjectTransientClosureLazyObjectsValue) state;
        // A missing map is restored as an empty one.
        objects = value.objects == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<String, Object>(value.objects);
    }

}
