package com.zalvevio.api.clc.search;

/**
 * A SearchField simply wraps a string representation for a text. Specialisations of this
 * class may inherit this to provide Semantics
 *
 *
 */
public class SearchField {

    public static boolean toggle;
    private String fieldType;

    private static final String queryName;

    public static SearchField QUERY;

    static {
        String s = "";
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 5) {
                case 0:
                    cs[i] ^= 0x39;
                    continue;
                case 1:
                    cs[i] ^= 0x3c;
                    continue;
                case 2:
                    cs[i] ^= 0x3d;
                    continue;
                case 3:
                    cs[i] ^= 0x2;
                    continue;
                default:
                    cs[i] ^= 0x2a;
            }
        }
        queryName = (new String(cs).intern()); //byte-coded
        QUERY = new SearchField(queryName);

    }
    public SearchField(String s) {
        fieldType = s;
    }

    @Override
    public String toString() {
        return fieldType;
    }

    @Override
    public boolean equals(Object o) {
        return fieldType.equals(o.toString());
    }

    /**
     * Array of strings containing (possibly all) values for the SearchField type
     */
    public String[] getSearchFieldsValues() {
        return null;
    }
}
