package com.zalvevio.api.clc.search;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

/**
 * SeqDbSummary holds a summary entry for a single sequence.
 * @see SeqDbSearchResult
 */
public abstract class SeqDbSummary {

    public String accession;
    public String updateDate;
    public String db;
    public String definition;
    public String id;
    public String length;
    public Integer arrivalOrder;

    public SeqDbSummary() {
        boolean toggle = SearchField.toggle;
        accession = "";
        updateDate = "";
        db = "";
        definition = "";
        id = "";
        length = "";
        arrivalOrder = new Integer(-1);
        if (AbstractDrawingNode.flowCounter != 0) {
            SearchField.toggle = !toggle;
        }
    }


    public abstract SeqDbTools getSeqDbTools();


    /**
     * Get the id used to download this entry.
     */
    public abstract String getDownloadId();


}
