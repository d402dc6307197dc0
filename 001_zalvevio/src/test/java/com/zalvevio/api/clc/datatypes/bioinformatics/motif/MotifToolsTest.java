/*
 * Checks that transforming a motif with '>' in its middle bracket group keeps the first and last
 * groups intact and yields a regex Java can compile.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.motif;

import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.Test;

public class MotifToolsTest {

    @Test
    public void endMarkerGroupLeavesTheFollowingGroupWhole() {
        String regex = MotifTools.transform("[AC][G>][TC]");
        assertTrue(regex, regex.startsWith("[AC]") && regex.endsWith("[TC]"));
        Pattern.compile(regex);
    }
}
