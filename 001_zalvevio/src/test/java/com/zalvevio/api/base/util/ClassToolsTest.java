/*
 * Checks that the most precise interface of Sub within Broad is Narrow, which Sub gets through
 * Base, and not Broad, which Sub declares directly.
 */
package com.zalvevio.api.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClassToolsTest {

    interface Broad {}
    interface Narrow extends Broad {}
    static class Base implements Narrow {}
    static class Sub extends Base implements Broad {}

    @Test
    public void broaderInterfaceKeepsMorePreciseOne() {
        assertEquals(Narrow.class, ClassTools.getMostPreciseInterface(Sub.class, Broad.class));
    }
}
