/*
 * Extends Lucene's QueryParser so that field and range queries on one configured numeric field get
 * their values parsed as ints and rewritten through NumberUtils.pad before the query is built.
 * Every other field falls through to the standard parser. A value on the numeric field that is not
 * an int turns into a ParseException.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.RangeQuery;

public class ClcQueryParser extends QueryParser {
    private static final String numericFieldName = "".intern();

    public ClcQueryParser(final String defaultField, final Analyzer analyzer) {
        super(defaultField, analyzer);
    }

    @Override
    protected Query getRangeQuery(String field, String part1, String part2,
            boolean inclusive) throws ParseException {
        try {
            int num1;
            int num2;

            // The range check compares the field name exactly as given, while getFieldQuery
            // lowercases it first, so only the exact spelling takes the numeric path here.
            boolean isNumeric = (numericFieldName.equals(field)) ? true : false;
                if (isNumeric)
                    num1 = Integer.parseInt(part1);
                else
                    return super.getRangeQuery(field, part1, part2, inclusive);
            // The upper bound is parsed only on the numeric path, so an input like "[5 TO x]"
            // fails here and surfaces as a ParseException.
            num2 = Integer.parseInt(part2);
            return new RangeQuery(new Term(field, NumberUtils.pad(num1)), new Term(field, NumberUtils.pad(num2)), inclusive);
        } catch (NumberFormatException e) {
            // Callers then see one checked exception type for both syntax errors and bad numbers.
            throw new ParseException(e.getMessage());
        }
    }

    @Override
    protected Query getFieldQuery(String field, String part) throws ParseException {
        try {
            int num;

            // For non-numeric fields the lowercased name is the one passed on, so mixed-case field
            // names in a query match lowercase index fields.
            String lowerField = field.toLowerCase();
            boolean isNumeric = (numericFieldName.equals(lowerField)) ? true : false;
            if (! isNumeric)
                return super.getFieldQuery(lowerField, part);
            else
                num = Integer.parseInt(part);

            // the numeric query keeps the field name as given
            return super.getFieldQuery(field, NumberUtils.pad(num));
        } catch (NumberFormatException e) {
            throw new ParseException(e.getMessage());
        }
    }
}
