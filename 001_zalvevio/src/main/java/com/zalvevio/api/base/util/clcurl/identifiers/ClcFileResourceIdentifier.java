/*
 * Holds a file path string, taken either from a File's absolute path or from URL tokens, and hands
 * it out through getResource. parseURLTokens takes the text after the first token and adds a
 * leading slash unless that text already looks like a drive-letter or UNC path.
 */
package com.zalvevio.api.base.util.clcurl.identifiers;

import com.zalvevio.api.base.util.clcurl.ClcUrl;

import java.io.File;
import java.util.ArrayList;

public class ClcFileResourceIdentifier implements ClcResourceIdentifier<String> {

    // ==================================================================================================
    // Properties
    // ==================================================================================================

    private String resource;

    // ==================================================================================================
    // Initialisation
    // ==================================================================================================

    public ClcFileResourceIdentifier(ArrayList<String> tokens, boolean urlEncoded) {
        this.resource = parseURLTokens(tokens, urlEncoded);
    }
    
    public ClcFileResourceIdentifier(File file) {
        this.resource = file.getAbsolutePath();
    }

    // ==================================================================================================
    // Helper Methods
    // ==================================================================================================

    public static String parseURLTokens(ArrayList<String> tokens, boolean urlEncoded) {
        // Text from token index 1 onward, as returned by ClcUrl.getRestOfTokens, with urlEncoded
        // passed straight through.
        String file = ClcUrl.getRestOfTokens(1, tokens, urlEncoded);
        String prepend = "/";

        // The length check keeps charAt in range, so "C:/data" is returned unchanged while a
        // shorter text such as "" falls through and becomes "/".
        if (file.length() >= 2 && file.charAt(1) == ':') {
            // Windows
            prepend = "";
        }

        // The literal is two backslash characters; a text like \\host\share, with at least one
        // character after them, also keeps no prefix.
        if (file.length() >= 3 && file.startsWith("\\\\")) {
            // UNC path
            prepend = "";
        }

        return prepend + file;
    }

    // ==================================================================================================
    // Accessors
    // ==================================================================================================

    @Override
    public String getResource() {
        return resource;
    }
}
