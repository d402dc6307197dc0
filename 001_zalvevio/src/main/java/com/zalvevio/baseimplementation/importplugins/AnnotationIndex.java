package com.zalvevio.baseimplementation.importplugins;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The annotations read for the parts of an imported structure (its subunits), by the id of the part.
 */
public class AnnotationIndex {

    /**
     * Keeps the parts in the order in which each was first asked for.
     */
    private final Map<String, Entry> entries = new LinkedHashMap<String, Entry>();

    /**
     * @param id the id of a part
     * @return the entry of the part; an empty one is made for a part that has none yet
     */
    public Entry getEntry(String id) {
        // Never returns null: an unknown id, a mistyped one included, gets a new empty entry.
        Entry entry = entries.get(id);
        if (entry == null) {
            entry = new Entry();
            entries.put(id, entry);
        }
        return entry;
    }

    /**
     * The annotations of one part.
     */
    public static class Entry {

        private final Map<Object, Object> annotations = new HashMap<Object, Object>();

        /**
         * @return the annotations of the part, to read and to add to
         */
        public Map<Object, Object> getAnnotations() {
            // This is the entry's own map, so changes to it stay in the entry.
            return annotations;
        }
    }
}
