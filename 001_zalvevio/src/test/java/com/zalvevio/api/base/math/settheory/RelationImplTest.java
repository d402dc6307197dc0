/*
 * Checks that a relation built with element a, element b and two empty maps reports that a does
 * not relate to b, because a has no mapping.
 */
package com.zalvevio.api.base.math.settheory;

import static org.junit.Assert.assertFalse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import org.junit.Test;

public class RelationImplTest {

    @Test
    public void unmappedDomainElementRelatesToNothing() {
        Relation<String, String> r = SetTheoryTools.createRelation(Collections.singleton("a"),
                new HashMap<String, Set<String>>(), new HashMap<String, Set<String>>(), Collections.singleton("b"));
        assertFalse(r.relates("a", "b"));
    }
}
