package com.zalvevio.api.clc.search;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * This interface is used by editors
 */
public interface SearchObjectIF extends ClcObject {

    /**
     * Return this' SeqDbQuery.
     */
    SeqDbQuery getSeqDbQuery();
}
