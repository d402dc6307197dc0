/*
 * A search object for the NCBI nucleotide and protein databases. It offers a fixed list of search
 * fields and lets one database be picked at a time. It turns the search lines into a
 * GenbankEntrezQuery and leaves searching and downloading to the GenBank tools from
 * SeqDbToolsFactory. Hits link to their NCBI page, and both copies and the serialized form carry
 * searchSettings along with the base fields.
 */
package com.zalvevio.api.clc.search.ncbi;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.clc.search.DatabaseChoice;
import com.zalvevio.api.clc.search.DatabaseSelectionPolicy;
import com.zalvevio.api.clc.search.SearchField;
import com.zalvevio.api.clc.search.SearchObject;
import com.zalvevio.api.clc.search.SeqDbQuery;
import com.zalvevio.api.clc.search.SeqDbSummary;
import com.zalvevio.api.clc.search.SeqDbTools;
import com.zalvevio.api.clc.search.SeqDbToolsFactory;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.framework.NcbiSearchCLCObjectValue;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Class for handling NCBI nucleotide and protein (GenBank) searches
 */
public class NcbiSearchObject extends SearchObject {

    public static final SearchField TITLE = new SearchField("Title");
    public static final SearchField ORGANISM = new SearchField("Organism");
    public static final SearchField ACCESSION = new SearchField("Accession");
    public static final SearchField GENE_NAME = new SearchField("Gene Name");
    public static final SearchField SEQUENCE_LENGTH = new SearchField("Sequence Length");
    public static final SearchField MODIFICATION_DATE = new SearchField("Modification Date");

    /**
     * Free text comes first, then the fields; the array is shared, so getSearchFields hands out a
     * clone that callers may change freely.
     */
    private static final SearchField[] SEARCH_FIELDS = {
            SearchField.QUERY, TITLE, ORGANISM, ACCESSION, GENE_NAME, SEQUENCE_LENGTH, MODIFICATION_DATE
    };

    private static final String NCBI_URL = "https://www.ncbi.nlm.nih.gov/";

    public NcbiSearchObject() {
        super();
    }

    @Override
    protected ClcObject createObjectInner() {
        NcbiSearchObject result = new NcbiSearchObject();
        super.copyFields(result);
        if (searchSettings != null) {
            // The clone is shallow: the copy gets its own map, so adding to one does not show in
            // the other, but keys and values are shared. The cast expects searchSettings to be a
            // HashMap.
            result.searchSettings = (Serializable) ((HashMap) searchSettings).clone();
        }
        return result;
    }

    @Override
    public SeqDbTools getSeqDbTools() {
        return SeqDbToolsFactory.getInstance().getGenBankTools();
    }

    @Override
    protected SeqDbQuery getNewSeqDbQuery(String db, List<Pair<SearchField, String>> searchPairs,
                                          boolean addRanges) {
        return new GenbankEntrezQuery(db, searchPairs, addRanges);
    }

    @Override
    public DatabaseChoice[] getAvailableDatabases() {
        return new DatabaseChoice[]{EntrezQuery.NUCLEOTIDE, EntrezQuery.PROTEIN};
    }

    @Override
    public DatabaseSelectionPolicy getDbSelectionPolicy() {
        // One database per search, chosen from the two above.
        return DatabaseSelectionPolicy.ONLY_ONE;
    }

    @Override
    public SearchField[] getSearchFields(List<Integer> searchFlags) {
        // searchFlags is not used, so every caller gets the same seven fields.
        return SEARCH_FIELDS.clone();
    }

    @Override
    public String getDatabaseUrl(SeqDbSummary summary) {
        return NCBI_URL + summary.db + "/" + summary.accession;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        // The value object holds the base fields plus searchSettings; restoreState reads back
        // exactly this type.
        NcbiSearchCLCObjectValue jo = new NcbiSearchCLCObjectValue();
        super.writeReplaceClcObject(jo);
        jo.searchSettings = searchSettings;
        return jo;
    }

    @Override
    public void restoreState(Object rep) {
        // Any state other than an NcbiSearchCLCObjectValue fails this cast; base fields are
        // restored before the settings.
        NcbiSearchCLCObjectValue s = (NcbiSearchCLCObjectValue) rep;
        super.restoreStateClcObject(s);
        searchSettings = s.searchSettings;
    }

    /**
     * An Entrez query on the nucleotide or protein database: free text lines search all fields, the
     * other lines their own field; length and date lines "from:to" become range clauses when asked.
     */
    private static final class GenbankEntrezQuery extends EntrezQuery {

        GenbankEntrezQuery(String db, List<Pair<SearchField, String>> searchPairs, boolean addRanges) {
            super(db, searchPairs);
            // Only the length and modification date lines are handed on as possible range fields.
            addSearchPairs(searchPairs, addRanges, SEQUENCE_LENGTH, MODIFICATION_DATE);
        }
    }
}
