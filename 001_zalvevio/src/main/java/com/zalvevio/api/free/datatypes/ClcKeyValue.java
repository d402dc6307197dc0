/*
 * Pairs an arbitrary key with an arbitrary value, with null-safe equality and hashing over both
 * parts. For serialization, writeReplace swaps the pair for a CLCKeyValueValue holder.
 * restoreState copies a holder's fields back into an instance made by the no-argument constructor,
 * interning String keys along the way.
 */
package com.zalvevio.api.free.datatypes;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.util.CLCKeyValueValue;

import java.io.ObjectStreamException;

/**
 * A key value pair.
 */
public final class ClcKeyValue implements Replaceable {

    private Object key;

    private Object value;

    public ClcKeyValue(Object key, Object value) {

        this.key = key;
        this.value = value;
    }

    public Object getKey() {

        return key;
    }

    public Object getValue() {

        return value;
    }

    @Override
    public String toString() {

        // String concatenation prints a null key or value as "null".
        return "[" + key + separator + value + "]";
    }

    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof ClcKeyValue))
        {
            return false;
        }

        ClcKeyValue other = (ClcKeyValue) obj;
        // Equal only when both key and value match, with null matching only null.
        if ((key == null ? other.key == null : key.equals(other.key))
                && (value == null ? other.value == null : value
                        .equals(other.value)))
        {
            return true;
        }

        else {
            return false;
        }
    }

    @Override
    public int hashCode() {

        // XOR of the two hashes agrees with equals. A pair whose key and value are equal hashes to
        // 0; for example, key "a" with value "a" gives 0.
        return (key == null ? 0 : key.hashCode())
                ^ (value == null ? 0 : value.hashCode());
    }

    // The separator is stored masked; each character is XOR-ed with a five-step mask.
    private static String decode(String masked) {

        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 37;
                    break;
                case 3:
                    mask = 25;
                    break;
                default:
                    mask = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }

        return new String(chars).intern();
    }

    private static final String separator = decode("");

    /**
     * Default constructor for deserialization.
     */
    @Deprecated
    public ClcKeyValue() {

        // Deserialize
    }

    @Deprecated
    public void restoreState(Object state) throws ObjectStreamException {

        // The state must be a CLCKeyValueValue; any other type throws ClassCastException.
        CLCKeyValueValue stateKeyValue = (CLCKeyValueValue) state;
        Object keyRestored;
        if (stateKeyValue.key instanceof String)
        {
            // Interning lets equal String keys restored across many pairs share one instance.
            keyRestored = ((String) stateKeyValue.key).intern();
        }
        else {
            keyRestored = stateKeyValue.key;
        }

        this.key = keyRestored;
        this.value = stateKeyValue.value;
    }

    @Deprecated
    @Override
    public Object writeReplace() throws ObjectStreamException {

        // The fields are copied by reference; the holder, not this object, is what gets written.
        CLCKeyValueValue stateKeyValue = new CLCKeyValueValue();
        stateKeyValue.key = this.key;
        stateKeyValue.value = this.value;

        return stateKeyValue;
    }
}
