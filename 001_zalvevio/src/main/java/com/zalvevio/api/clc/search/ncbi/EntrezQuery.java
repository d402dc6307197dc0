package com.zalvevio.api.clc.search.ncbi;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.clc.search.DatabaseChoice;
import com.zalvevio.api.clc.search.SearchField;
import com.zalvevio.api.clc.search.SeqDbQuery;

import java.util.Iterator;
import java.util.List;

/**
 * Class for handling ENTREZ queries.
 */
public abstract class EntrezQuery implements SeqDbQuery {

    /**
     * Default Protein database choice
     */
    public static final DatabaseChoice PROTEIN;

    /**
     * Default Nucleotide database choice
     */
    public static final DatabaseChoice NUCLEOTIDE;

    /**
     * Default structure database choice
     */
    public static final DatabaseChoice STRUCTURE;

    /**
     * A new query for the supplied database and with the supplied parameters
     *
     * @param db  The database to query
     * @param pls The parameter lines to use with the database
     */
    public EntrezQuery(String db, List<Pair<SearchField, String>> pls) {
        this.parmLines = pls;
        this.db = db;
    }

    protected void addRangeClause(String minValue, String maxValue, String dateStr) {
        if (query.length() == 0)
            query.append(minValue + dateStr + queryParts[2] +
                    maxValue + dateStr + "");
        else
            query.append(queryParts[1] + minValue + dateStr + queryParts[2] +
                    maxValue + dateStr + queryParts[0]);
    }

    protected void addAndClause(String value, boolean wrap) {
        String strVal = value;
        if (wrap) strVal = strVal + "";
        if (query.length() == 0)
            query.append(strVal);
        else
            query.append(queryParts[3] + strVal + queryParts[4]);
    }

    protected void addFieldAndClause(String val, String field, boolean wrap) {
        String strVal = field;
        if (wrap) strVal = strVal + "";
        if (query.length() == 0)
            query.append(strVal + queryParts[5] + val + "");
        else
            query.append(queryParts[1] + strVal + queryParts[5] +
                    val + "" + "");
    }

    /**
     * Adds a clause for each search line: free text ({@link SearchField#QUERY}) searches all fields, other
     * lines their own field; when ranges are asked for, a line "from:to" on one of the range fields becomes
     * a range clause. Empty lines are left out.
     */
    protected void addSearchPairs(List<Pair<SearchField, String>> pairs, boolean addRanges, SearchField... rangeFields) {
        for (Pair<SearchField, String> pair : pairs) {
            SearchField field = pair.left();
            String value = pair.right();
            if (value == null || value.trim().length() == 0) {
                continue;
            }
            value = value.trim();
            if (field == null || SearchField.QUERY.equals(field)) {
                addAndClause(value, false);
            } else if (addRanges && value.indexOf(':') > 0 && java.util.Arrays.asList(rangeFields).contains(field)) {
                int colon = value.indexOf(':');
                addRangeClause(value.substring(0, colon).trim(), value.substring(colon + 1).trim(), field.toString());
            } else {
                addFieldAndClause(value, field.toString(), false);
            }
        }
    }

    /**
     * The query string to give to the search engine
     *
     * @return The query string
     */
    @Override
    public String getQuery() {
        return query.toString();
    }

    /**
     * Get the database that shall be queried
     *
     * @return The database that shall be queried
     */
    @Override
    public String getDb() {
        return db;
    }

    private String db;
    private StringBuffer query = new StringBuffer();
    private List<Pair<SearchField, String>> parmLines;

    @Override
    public String toString() {
        StringBuffer output = new StringBuffer();
        output.append(queryParts[8] + getDb() + queryParts[7]);
        for (Iterator i = parmLines.iterator(); i.hasNext();) {
            Pair p = (Pair) i.next();
            output.append((String) p.right());
            output.append("" + p.left() + "");
            if (i.hasNext())
                output.append(queryParts[7]);
        }
        String[] subStrings = output.toString().split(queryParts[6]);
        StringBuffer erased = new StringBuffer();
        for (int i = 0; i < subStrings.length; i++) {
            erased.append(subStrings[i]);
        }
        return erased.toString();
    }

    private static final String[] queryParts;

    static {
        // Decodes the masked string constants character by character
        String[] tmp = new String[15];
        for (int i = 0; i < tmp.length; i++) {
            String currentString = "";
            char[] currentChars = currentString.toCharArray();
            for (int strIdx = 0; strIdx < currentChars.length; strIdx++) {
                currentChars[strIdx] =
                        (char) (currentChars[strIdx] ^ ((strIdx % 5 == 0) ? 0x1f :
                                (strIdx % 5 == 1) ? 0x47 :
                                        (strIdx % 5 == 2) ? 0x2c :
                                                (strIdx % 5 == 3) ? 0xc : 0x6c));
            }
            tmp[i] = new String(currentChars).intern();
        }
        queryParts = tmp;
        // The database names are Entrez's own, as the search and download requests name them
        PROTEIN = new DatabaseChoice(queryParts[12], GenbankTools.PROTEIN_DB);
        NUCLEOTIDE = new DatabaseChoice(queryParts[9], GenbankTools.NUCLEOTIDE_DB);
        STRUCTURE = new DatabaseChoice(queryParts[13], GenbankTools.STRUCTURE_DB);
    }
}
