/*
 * Checks that a list value component over an empty list reports null after its value is set to
 * null.
 */
package com.zalvevio.api.clc.search.api;

import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;

public class ListValueComponentTest {

    @Test
    public void anEmptyListHasNoValue() {
        ListValueComponent<String> component = new ListValueComponent<String>(new ListDataModel<String>(Collections.<String>emptyList()));
        component.setValue(null);
        assertNull(component.getValue());
    }
}
