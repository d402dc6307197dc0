/*
 * Checks that an output channel passes each posted object only to the handlers registered when it
 * is posted. A handler added between two postings receives only the second object.
 */
package com.zalvevio.api.base.algorithm;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class OutputChannelsTest {

    /**
     * Handler that appends every posted object to the given list and does nothing at the start or
     * end of posting.
     */
    private static OutputDataHandler<String> collector(final List<String> into) {
        return new OutputDataHandler<String>() {
            public void startPosting() {
            }

            public void postOutputObject(String object) {
                into.add(object);
            }

            public void endPosting() {
            }
        };
    }

    @Test
    public void aHandlerAddedBetweenPostingsGetsTheObjectsPostedAfter() {
        OutputChannel<String> channel = OutputChannels.createDefaultChannel("c", "c", String.class, "");
        List<String> first = new ArrayList<String>();
        List<String> second = new ArrayList<String>();
        channel.addHandler(collector(first));
        OutputChannels.postSingleton(channel, "a");
        channel.addHandler(collector(second));
        OutputChannels.postSingleton(channel, "b");
        // The first handler was registered before both postings, while the second saw only the
        // posting made after it was added.
        assertEquals(Arrays.asList("a", "b"), first);
        assertEquals(Arrays.asList("b"), second);
    }
}
