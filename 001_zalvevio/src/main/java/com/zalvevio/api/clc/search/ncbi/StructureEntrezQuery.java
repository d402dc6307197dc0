package com.zalvevio.api.clc.search.ncbi;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.clc.search.SearchField;

import java.util.List;

/**
 * An Entrez query on the NCBI structure database. Each search line becomes an AND clause: a line on
 * {@link SearchField#QUERY} searches all fields, any other line searches its own field. A date line
 * whose value is a range "from:to" becomes a range clause when ranges are asked for.
 */
public class StructureEntrezQuery extends EntrezQuery {

    public static final SearchField TITLE = new SearchField("Title");
    public static final SearchField AUTHOR = new SearchField("Author");
    public static final SearchField ORGANISM = new SearchField("Organism");
    public static final SearchField PDB_ACCESSION = new SearchField("PDB Acc");
    public static final SearchField PUBLICATION_DATE = new SearchField("Publication Date");

    private static final SearchField[] SEARCH_FIELDS = {
            SearchField.QUERY, TITLE, AUTHOR, ORGANISM, PDB_ACCESSION, PUBLICATION_DATE
    };

    public StructureEntrezQuery(String db, List<Pair<SearchField, String>> searchPairs, boolean addRanges) {
        super(db, searchPairs);
        // Only the publication date can become a range clause; other fields are searched as given.
        addSearchPairs(searchPairs, addRanges, PUBLICATION_DATE);
    }

    public static SearchField[] getSearchFields() {
        // Returns a copy, so callers cannot change the shared array.
        return SEARCH_FIELDS.clone();
    }
}
