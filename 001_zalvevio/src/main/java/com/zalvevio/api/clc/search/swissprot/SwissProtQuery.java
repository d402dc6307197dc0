/*
 * Builds the whole query text once, in the constructor, from the search lines and the database
 * name; getQuery and getDb then only return it. Blank lines are dropped and values trimmed. A
 * reviewed clause always closes the query, so a query with no usable lines is just reviewed:true
 * or reviewed:false.
 */
package com.zalvevio.api.clc.search.swissprot;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.clc.search.DatabaseChoice;
import com.zalvevio.api.clc.search.SearchField;
import com.zalvevio.api.clc.search.SeqDbQuery;

import java.util.List;

/**
 * A query on UniProtKB in its query syntax: the search lines joined by AND, each line either free
 * text ({@link SearchField#QUERY}) or "field:value", restricted to the reviewed (Swiss-Prot) or
 * unreviewed (TrEMBL) part. A direct lookup takes the free text as accession numbers.
 */
public class SwissProtQuery implements SeqDbQuery {

    /**
     * The constructor checks only TREMBL's database name; any other name, this one included,
     * selects the reviewed entries.
     */
    public static final DatabaseChoice SWISSPROT = new DatabaseChoice("", "swissprot");
    public static final DatabaseChoice TREMBL = new DatabaseChoice("", "trembl");

    public static final SearchField PROTEIN_NAME = new SearchField("protein_name");
    public static final SearchField GENE = new SearchField("gene");
    public static final SearchField ORGANISM = new SearchField("organism_name");
    public static final SearchField ACCESSION = new SearchField("accession");
    public static final SearchField KEYWORD = new SearchField("keyword");

    /**
     * Shared, so getSearchFields hands out a clone.
     */
    private static final SearchField[] SEARCH_FIELDS = {
        SearchField.QUERY, PROTEIN_NAME, GENE, ORGANISM, ACCESSION, KEYWORD
    };

    private final String db;
    private final String query;

    public SwissProtQuery(String db, List<Pair<SearchField, String>> fields, boolean isDirectLookup) {
        this.db = db;
        StringBuilder q = new StringBuilder();
        for (Pair<SearchField, String> pair : fields) {
            String value = pair.right();
            // Null, empty and blank values add no clause.
            if (value == null || value.trim().length() == 0) {
                continue;
            }
            value = value.trim();
            SearchField field = pair.left();
            // A null field counts as free text.
            if (field == null || SearchField.QUERY.equals(field)) {
                if (isDirectLookup) {
                    // A value "P1, P2" becomes (accession:P1 OR accession:P2).
                    appendAnd(q, accessionClause(value));
                } else {
                    appendAnd(q, quote(value));
                }
            } else {
                // The field's string form names the field, followed by a colon and the possibly
                // quoted value.
                appendAnd(q, field + ":" + quote(value));
            }
        }
        // For a single free-text line "kinase" and any database but TrEMBL's, the query is kinase
        // AND reviewed:true.
        if (TREMBL.getDbName().equals(db)) {
            appendAnd(q, "reviewed:false");
        } else {
            appendAnd(q, "reviewed:true");
        }
        this.query = q.toString();
    }

    private static String accessionClause(String value) {
        // Splits on runs of whitespace, commas and semicolons, skipping empty pieces; more than
        // one piece gets parentheses, so the ORs stay grouped inside the surrounding ANDs.
        String[] ids = value.split("[\\s,;]+");
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (id.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(" OR ");
            }
            sb.append("accession:").append(id);
        }
        return ids.length > 1 ? "(" + sb + ")" : sb.toString();
    }

    private static String quote(String value) {
        // Only a value with a space that does not already start with a quote is wrapped: heat
        // shock becomes "heat shock", while P12345 stays as it is.
        return value.indexOf(' ') >= 0 && !value.startsWith("\"") ? "\"" + value + "\"" : value;
    }

    /**
     * The first clause gets no AND before it.
     */
    private static void appendAnd(StringBuilder q, String clause) {
        if (q.length() > 0) {
            q.append(" AND ");
        }
        q.append(clause);
    }

    public static SearchField[] getSearchFields() {
        return SEARCH_FIELDS.clone();
    }

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public String getDb() {
        return db;
    }

    @Override
    public String toString() {
        return db + ": " + query;
    }
}
