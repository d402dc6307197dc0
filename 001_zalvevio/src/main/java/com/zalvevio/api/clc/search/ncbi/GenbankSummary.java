package com.zalvevio.api.clc.search.ncbi;

import com.zalvevio.api.clc.search.SeqDbSummary;
import com.zalvevio.api.clc.search.SeqDbTools;
import com.zalvevio.api.clc.search.SeqDbToolsFactory;

/**
 * Summary object for Genbank hits, which
 * primarily is just a container, but also
 * give information about downloads.
 */
public class GenbankSummary extends SeqDbSummary {

    @Override
    public SeqDbTools getSeqDbTools() {
        return SeqDbToolsFactory.getInstance().getGenBankTools();
    }

    @Override
    public String getDownloadId() {
        return id;
    }
}
