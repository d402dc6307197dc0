/*
 * Checks that a LazyReferenceMap holding one entry hashes as a java.util map with the same entry
 * does, as equal maps must.
 */
package com.zalvevio.api.free.datatypes.lazyreference;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class LazyReferenceMapTest {

    @Test
    public void hashesAsAnEqualMap() {
        LazyReferenceMap<String, String> map = new LazyReferenceMap<String, String>();
        map.put("a", "b");
        assertEquals(Collections.singletonMap("a", "b").hashCode(), map.hashCode());
    }
}
