package com.zalvevio.api.free.datatypes.batch;

import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The persisted form of an {@link AlgoLog}.
 */
public class AlgoLogValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * The formatted entries, time prefix included, in the order they were added.
     */
    public List<String> entries;

}
