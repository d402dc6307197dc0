/*
 * Holds one attribute's description, value and class key, and converts it to and from a plain map
 * under three constant keys. One constructor copies the description and class key from a
 * CustomAttribute. The other rebuilds an instance from a map in the shape getMap produces, so the
 * two round-trip as long as the same key constants are used. The package-private getMap feeds undo
 * edits such as AttributeRemovalEdit, which store the map under the class key.
 */
package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AttributeInfo {

    private String description;

    private Serializable value;

    private String classKey;

    public AttributeInfo(CustomAttribute ca, Serializable value) {

        this.description = ca.getDescription();

        this.classKey = ca.getClassKey();

        this.value = value;
    }

    /**
     * Missing keys leave the matching fields null; a stored value of the wrong type throws
     * ClassCastException.
     */
    public AttributeInfo(Map<String, Object> map) {

        this.description = (String) map.get(KEY_DESC);
        this.value = (Serializable) map.get(KEY_VAL);
        this.classKey = (String) map.get(KEY_CLASSKEY);
    }

    Map<String, Object> getMap() {

        // A new map is built on each call, so callers can add or remove entries without affecting
        // this instance's fields.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_DESC, this.description);
        map.put(KEY_VAL, this.value);
        map.put(KEY_CLASSKEY, this.classKey);

        return map;
    }

    public String getDescription() {

        return description;
    }

    public Serializable getValue() {

        return value;
    }

    public String getClassKey() {

        return classKey;
    }

    // Map keys are stored masked; each character is XOR-ed with a five-step mask.
    private static String decode(String masked) {

        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 12;
                    break;
                default:
                    mask = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }

        // Interning the result makes equal keys share one String instance.
        return new String(chars).intern();
    }

    private static final String KEY_DESC = decode("");

    private static final String KEY_VAL = decode("");

    private static final String KEY_CLASSKEY = decode("");
}
