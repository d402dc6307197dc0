package com.zalvevio.api.free.framework.searching;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SearchDefinitions class defines a few commonly used search attributes and their associated types. It also
 * defines a number of search value comparators. These predefined search attributes and types can be extended if needed,
 * by using the SearchFactory class. The search types and attributes are used to formulate search expressions.
 *
 * @see com.zalvevio.api.free.framework.searching.SearchFactory
 */
public class SearchDefinitions {

    /**
     * When set, custom attribute validation skips the check for a missing custom attribute.
     */
    public static boolean customAttributeOptional = false;
    public static boolean a;

    /**
     * Name used for the contents search attribute
     */
    public static String ATTR_CONTENTS;

    /**
     * Name used for the name search attribute
     */
    public static String ATTR_NAME;

    /**
     * Name used for the latin name search attribute
     */
    public static String ATTR_LATINNAME;

    /**
     * Name used for the length search attribute
     */
    public static String ATTR_LENGTH;

    /**
     * Description of the equals comparator
     */
    public static String OP_EQUALS;

    /**
     * Description of the greater than or equals comparator
     */
    public static String OP_GTE;

    /**
     * Description of the less than or equals comparator
     */
    public static String OP_LTE;

    /**
     * Description of the contains comparator
     */
    public static String OP_CONTAINS;


    static {
        ATTR_CONTENTS = SRTXT.decode(SRTXT.charsOf(""));
        ATTR_NAME = SRTXT.decode(SRTXT.charsOf(""));
        ATTR_LATINNAME = SRTXT.decode(SRTXT.charsOf(""));
        ATTR_LENGTH = SRTXT.decode(SRTXT.charsOf(""));
        OP_EQUALS = "";
        OP_GTE = SRTXT.decode(SRTXT.charsOf(""));
        OP_LTE = SRTXT.decode(SRTXT.charsOf(""));
        OP_CONTAINS = SRTXT.decode(SRTXT.charsOf(""));
    }

    /**
     * Search attribute for the whole contents of the object
     */
    public static final SearchAttribute contentsAttribute =
            SearchFactory.createSearchAttribute(getTextDomain(), SRTXT.decode(SRTXT.charsOf("")), ATTR_CONTENTS);

    /**
     * Search attribute for the name of the object
     */
    public static final SearchAttribute nameAttribute =
            SearchFactory.createSearchAttribute(getTextDomain(), SRTXT.decode(SRTXT.charsOf("")), ATTR_NAME);

    /**
     * Search attribute for the latin name of the object
     */
    public static final SearchAttribute latinnameAttribute =
            SearchFactory.createSearchAttribute(getTextDomain(), SRTXT.decode(SRTXT.charsOf("")), ATTR_LATINNAME);

    /**
     * Search attribute for the length of the object
     */
    public static final SearchAttribute lengthAttribute =
            SearchFactory.createSearchAttribute(getIntegerDomain(), SRTXT.decode(SRTXT.charsOf("")), ATTR_LENGTH);

    /**
     * Search type for arbitrary CLC objects
     */
    public static final SearchType clcObjectSearchType = SearchFactory.createSearchType(
            new Class[]{ClcObject.class},
            new SearchAttribute[]{contentsAttribute, nameAttribute},
            SRTXT.decode(SRTXT.charsOf("")));

    /**
     * Search type for arbitrary CLC sequences
     */
    public static final SearchType sequenceSearchType = SearchFactory.createSearchType(
            new Class[]{Sequence.class},
            new SearchAttribute[]{contentsAttribute, nameAttribute, lengthAttribute, latinnameAttribute},
            SRTXT.decode(SRTXT.charsOf("")));
    ;

    /**
     * Search type for arbitrary CLC protein sequences
     */
    public static final SearchType proteinSequenceSearchType = SearchFactory.createSearchType(
            new Class[]{ProteinSequence.class},
            new SearchAttribute[]{contentsAttribute, nameAttribute, lengthAttribute, latinnameAttribute},
            SRTXT.decode(SRTXT.charsOf("")));
    ;

    /**
     * Search type for arbitrary CLC nucleotide sequences
     */
    public static final SearchType nucleotideSequenceSearchType = SearchFactory.createSearchType(
            new Class[]{NucleotideSequence.class},
            new SearchAttribute[]{contentsAttribute, nameAttribute, lengthAttribute, latinnameAttribute},
            SRTXT.decode(SRTXT.charsOf("")));
    ;

    private static List<SearchType> searchTypes;

    static {
        searchTypes = new ArrayList<SearchType>();
        searchTypes.add(sequenceSearchType);
        searchTypes.add(proteinSequenceSearchType);
        searchTypes.add(nucleotideSequenceSearchType);
        searchTypes.add(clcObjectSearchType);
        searchTypes = Collections.unmodifiableList(searchTypes);
    }

    /*
      Search types
    */

    /**
     * Gets the pre-defined search types.
     *
     * @return the pre-defined search types.
     */
    public static List<SearchType> getSearchTypes() {
        return searchTypes;
    }

    /*
     Search domains
    */

    /**
     * Gets a search value domain only supporting the exact match comparator
     *
     * @return a search value domain only supporting the exact match comparator
     */
    public static SearchValueDomain getExactStringDomain() {
        return SearchFactory.createSearchValueDomain(
                new TextValidator(),
                new SearchValueComparator[]{
                        SearchFactory.createSearchValueComparator(SRTXT.decode(SRTXT.charsOf("")), OP_EQUALS)},
                SRTXT.decode(SRTXT.charsOf("")), null);
    }

    /**
     * Gets the default text search value domain. Supports both the equality operator and 'contains'-match
     *
     * @return the default text search value domain. Supports both the equality operator and 'contains'-match
     */
    public static SearchValueDomain getTextDomain() {
        return SearchFactory.createSearchValueDomain(
                new TextValidator(),
                new SearchValueComparator[]{
                        SearchFactory.createSearchValueComparator(SRTXT.decode(SRTXT.charsOf("")), OP_EQUALS),
                        SearchFactory.createSearchValueComparator(SRTXT.decode(SRTXT.charsOf("")), OP_CONTAINS)},
                SRTXT.decode(SRTXT.charsOf("")), null);
    }

    /**
     * Gets the default integer search value domain.
     *
     * @return The default integer search value domain.
     */
    public static SearchValueDomain getIntegerDomain() {
        return SearchFactory.createSearchValueDomain(
                new IntegerValidator(),
                new SearchValueComparator[]{
                        SearchFactory.createSearchValueComparator(SRTXT.decode(SRTXT.charsOf("")), OP_EQUALS),
                        SearchFactory.createSearchValueComparator(SRTXT.decode(SRTXT.charsOf("")), OP_LTE),
                        SearchFactory.createSearchValueComparator(SRTXT.decode(SRTXT.charsOf("")), OP_GTE)},
                SRTXT.decode(SRTXT.charsOf("")),
                new SearchGuide(SRTXT.decode(SRTXT.charsOf("")), "", new SearchGuide.GuideSelection[]{
                                new SearchGuide.GuideSelection(1, 6),
                                new SearchGuide.GuideSelection(4, 7)
                        }));
    }

    /**
     * The text validator
     */
    public static final class TextValidator implements SearchValueDomainValidatorFunction {
        private static final long serialVersionUID = -1564852787223039315L;

        @Override
        public boolean validate(SearchValue v) {
            return true;
        }
    }

    /**
     * Validator delegating to a custom attribute
     */
    public static final class CustomAttributeValidator implements SearchValueDomainValidatorFunction {
        private static final long serialVersionUID = -151503415045934099L;

        private CustomAttribute customAttribute;

        /**
         * Sets the custom attribute
         *
         * @param customAttr the custom attribute used for validation
         */
        public void setCustomAttribute(CustomAttribute customAttr) {
            this.customAttribute = customAttr;
        }

        @Override
        public boolean validate(SearchValue v) {
            return (this.customAttribute != null) || customAttributeOptional ? this.customAttribute.validate(v.getValue())
                    : false;
        }
    }

    /**
     * The integer validator
     */
    public static final class IntegerValidator implements SearchValueDomainValidatorFunction {
        private static final long serialVersionUID = -7957557863141844561L;

        @Override
        public boolean validate(SearchValue v) {
            try {
                Integer.parseInt(v.getValue());
                return true;
            } catch (NumberFormatException nfe) {
                return false;
            }
        }
    }


    private static class SRTXT {
        private static String decode(char[] s) {
            for (int i = 0; i < s.length; i++) {
                char c = s[i];
                switch (i % 5) {
                    case 0:
                        c = (char) (c ^ 29);
                        break;
                    case 1:
                        c = (char) (c ^ 126);
                        break;
                    case 2:
                        c = (char) (c ^ 99);
                        break;
                    case 3:
                        c = (char) (c ^ 43);
                        break;
                    default:
                        c = (char) (c ^ 17);
                }
                s[i] = c;
            }
            return (new String(s)).intern();
        }

        private static char[] charsOf(String s) {
            char[] c = s.toCharArray();
            if (c.length < 2) {
                if (c.length != 0) {
                    c[0] ^= 17;
                    return c;
                }
            }
            return c;
        }

    }

}
