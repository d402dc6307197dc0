package com.zalvevio.api.clc.search;

/**
 * Helpers for the identifiers that NCBI gives its GenBank entries.
 */
public abstract class GenbankToolsBase extends SeqDbTools {

    protected GenbankToolsBase() {
    }

    /**
     * The GI number in an NCBI id string such as "gi|6273291|gb|AF191665.1|"; an id string that is only a
     * number is that number.
     *
     * @return the GI number, or null when the id string holds none
     */
    public static String getIdFromIdString(String idString) {
        if (idString == null) {
            return null;
        }
        String[] parts = idString.trim().split("\\|");
        // The bound skips a trailing "gi" with nothing after it. split drops the trailing empty
        // field, so "gi|6273291|gb|AF191665.1|" yields "6273291".
        for (int i = 0; i + 1 < parts.length; i++) {
            if (parts[i].equals("gi") && isNumber(parts[i + 1])) {
                return parts[i + 1];
            }
        }
        // An id string of digits alone, after trim, e.g. " 12345 ", gives "12345".
        if (parts.length == 1 && isNumber(parts[0])) {
            return parts[0];
        }
        return null;
    }

    private static boolean isNumber(String s) {
        // An empty field, as in "gi||gb", is not a number. Character.isDigit also accepts
        // non-ASCII digits.
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
