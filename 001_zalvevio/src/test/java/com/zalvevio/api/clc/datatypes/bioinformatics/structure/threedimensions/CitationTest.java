/*
 * Checks that a citation whose authors were set from a fixed-size list comes back with the same
 * authors after a write and restore round trip.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A citation keeps its authors through its persisted form.
 */
public class CitationTest {

    @Test
    public void citationWithAFixedAuthorListIsSaved() throws Exception {
        // Arrays.asList returns a fixed-size list, and calling add or remove on it throws
        // UnsupportedOperationException.
        List<String> authors = Arrays.asList("Smith J", "Jones K");
        Citation citation = new Citation();
        citation.setAuthors(authors);
        Citation restored = new Citation();
        restored.restoreState(citation.writeReplace());
        assertEquals(authors, restored.getAuthors());
    }
}
