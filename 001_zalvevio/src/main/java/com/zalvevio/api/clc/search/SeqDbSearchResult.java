package com.zalvevio.api.clc.search;

import com.zalvevio.api.base.util.CollectionTools;

import java.util.List;

/**
 * SeqDbSearchResult is a container object to the result returned by a SeqDbSearchAlgorithm.
 */
public class SeqDbSearchResult {

    protected int totalNumHits = -1;
    protected List<SeqDbSummary> summaries;
    private List<String> ids;
    private List<String> warnings;
    private List<String> errors;
    private List<String> msgs;

    /**
     * Constructs a new SeqDbSearchResult with the given errormessages, the ids of the wrong entered ids, error
     * messages for the wrongly entered ids, list of SeqDbSummaries, the number of hits, and a list of warnings
     * (regarding query and other things).
     *
     * @param error          The errormessages
     * @param invalidIds     Ids that was returned as invalid
     * @param invalidIdsMsgs Error messages for invalid ids
     * @param summaries      SeqDbSummaries of the hits
     * @param totalNumHits   The number of hits
     * @param warnings       The warnings
     */
    public SeqDbSearchResult(List<String> error,
                             List<String> invalidIds,
                             List<String> invalidIdsMsgs,
                             List<? extends SeqDbSummary> summaries,
                             int totalNumHits, List<String> warnings) {
        this.errors = error;
        this.ids = invalidIds;
        this.msgs = invalidIdsMsgs;
        this.summaries = CollectionTools.upcastUnmodifiableList(summaries);
        this.totalNumHits = totalNumHits;
        this.warnings = warnings;
    }


    /**
     * Get the total number of hits for this search. Note this number may be different
     * to the number of summaries that are available.
     */
    public int getTotalNumHits() {
        return this.totalNumHits;
    }

    /**
     * Get the called summaries of this search.
     *
     * @return The summaries
     */
    public List<SeqDbSummary> getSummaries() {
        return summaries;
    }

    /**
     * Get the errormessages.
     *
     * @return The errormessages
     */
    public List<String> getErrors() {
        return errors;
    }

    /**
     * Get the invalid ids.
     *
     * @return The ids
     */
    public List<String> getIds() {
        return ids;
    }

    /**
     * Get the errormessages related to the invalid ids.
     *
     * @return The messages
     */
    public List<String> getMsgs() {
        return msgs;
    }


    /**
     * Get a list of the warnings. A warning could be regarding the search query.
     *
     * @return The warnings
     */
    public List<String> getWarnings() {
        return warnings;
    }
}
