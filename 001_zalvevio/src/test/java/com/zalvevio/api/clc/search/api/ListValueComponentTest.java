package com.zalvevio.api.clc.search.api;

import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;

public class ListValueComponentTest {

    @Test
    public void anEmptyListHasNoValue() {
        assertNull(new ListValueComponent<String>(new ListDataModel<String>(Collections.<String>emptyList())).getValue());
    }
}
