/*
 * Checks that a search attribute built from a custom boolean attribute takes that attribute's key,
 * "reviewed", as its identifier rather than "Reviewed by".
 */
package com.zalvevio.api.free.framework.searching;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.attribute_custom.CustomAttributeFactory;

import org.junit.Test;

public class SearchAttributeImplTest {

    @Test
    public void customAttributeIsQueriedByItsKey() {
        SearchAttribute attribute = SearchFactory.createSearchAttribute(
                CustomAttributeFactory.createBooleanAttribute("Reviewed by", "reviewed"));
        assertEquals("reviewed", attribute.getIdentifier());
    }
}
