package com.zalvevio.api.free.framework.searching;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;

/**
 * Utility class for constructing search attributes and types used to create search expressions.
 */
public final class SearchFactory {

    private static final String defaultComparatorName;

    static {
        defaultComparatorName = decode("".toCharArray());
    }

    private SearchFactory() {
    }

    // Reverses the XOR encoding of stored string constants
    private static String decode(char[] s) {
        for (int i = 0; i < s.length; i++) {
            char c = s[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ 32);
                    break;
                case 1:
                    c = (char) (c ^ 36);
                    break;
                case 2:
                    c = (char) (c ^ 80);
                    break;
                case 3:
                    c = (char) (c ^ 70);
                    break;
                default:
                    c = (char) (c ^ 95);
            }
            s[i] = c;
        }
        return (new String(s)).intern();
    }


    /**
     * Creates a search descriptor
     * @param att the attribute
     * @param comp the comparator
     * @param val the attribute value
     * @return SearchDescriptor
     */
    public static SearchDescriptor createSearchDescriptor(SearchAttribute att, SearchValueComparator comp, SearchValue val) {
        return new SearchDescriptorImpl(att, comp, val);
    }

    /**
     * The search attribute factory method.
     * @param vd the attribute value domain
     * @param s the string to be used as visual descriptor for this search attribute
     * @param microname the short name of the search element.
     * @return SearchAttribute
     */
    public static SearchAttribute createSearchAttribute(SearchValueDomain vd, String s, String microname) {
        return new SearchAttributeImpl(vd, s, microname);
    }

    /**
     * The search attribute factory method.
     * @param attribute the custom attribute to adapt to the search framework
     * @return SearchAttribute
     */
    public static SearchAttribute createSearchAttribute(CustomAttribute attribute) {
        return new SearchAttributeImpl(attribute);
    }

    /**
     * The search value domain factory method.
     * @param validator class to validate the format/domain
     *                of legal search attribute values
     * @param comparators legal search attribute comparators
     * @param description a description of this value domain
     * @param guide may be used by visual clients
     * for displaying domain value guides.
     * @return SearchValueDomain
     */
    public static SearchValueDomain createSearchValueDomain(SearchValueDomainValidatorFunction validator, SearchValueComparator[] comparators, String description, SearchGuide guide) {
        return new SearchValueDomainImpl(validator, comparators, description, guide);
    }

    /**
     * The search value domain factory method.
     * @param customAttr the custom attribute
     * @return SearchValueDomain
     */
    public static SearchValueDomain createSearchValueDomain(CustomAttribute customAttr) {
        return new SearchValueDomainImpl(customAttr);
    }

    /**
     * The attribute value factory method
     * @param value the value
     * @param description a description string
     * @return SearchValue
     */
    public static SearchValue createSearchValue(String value, String description) {
        return new SearchValueImpl(value, description);
    }

    /**
     * The search value comparator factory method
     * @param name the name
     * @param description the description
     * @return SearchValueComparator
     */
    public static SearchValueComparator createSearchValueComparator(String name, String description) {
        return new SearchValueComparatorImpl(name, description);
    }

    /**
     * The search type factory method
     * @param classes the classes covered by the type
     * @param attributes the attributes
     * @param micro the micro name of the type
     * @return SearchType
     */
    public static SearchType createSearchType(Class<?>[] classes, SearchAttribute[] attributes, String micro) {
        return new SearchTypeImpl(classes, attributes, micro);
    }

    /**
     * Creates a search descriptor, which can be used as a default/fallback descriptor.
     *
     * @return the default descriptor
     */
    public static SearchDescriptor createDefaultDescriptor() {
        SearchDescriptor d = new SearchDescriptorImpl(SearchDefinitions.contentsAttribute,
                createSearchValueComparator(defaultComparatorName,
                        SearchDefinitions.OP_CONTAINS),
                new SearchValueImpl("", ""));
        return d;
    }
}
