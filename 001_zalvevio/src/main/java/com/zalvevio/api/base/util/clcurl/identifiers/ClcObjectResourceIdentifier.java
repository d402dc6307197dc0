/*
 * Turns a token list into a ClcPersistenceEntry. Token 0 is skipped, token 1 names the persistence
 * model, and every later token becomes one element of the object path, in order.
 */
package com.zalvevio.api.base.util.clcurl.identifiers;

import java.util.ArrayList;
import java.util.List;

public class ClcObjectResourceIdentifier implements ClcResourceIdentifier<ClcPersistenceEntry> {

    // ==================================================================================================
    // Properties
    // ==================================================================================================

    private ClcPersistenceEntry resource;

    // ==================================================================================================
    // Initialisation
    // ==================================================================================================

    public ClcObjectResourceIdentifier(ArrayList<String> tokens, boolean urlEncoded) {
        int offset = 1;
        // Needs at least two tokens; with fewer, ArrayList.get throws IndexOutOfBoundsException.
        String persistenceModel = tokens.get(offset);
        offset++;
        List<String> objectPath = new ArrayList<String>();
        // For [x, db, a, b] the path is [a, b]; with exactly two tokens it stays empty.
        for (int i = offset; i < tokens.size(); i++) {
            objectPath.add(tokens.get(i));
        }
        // The path list is newly built, so later edits to tokens do not change the entry.
        resource = new ClcPersistenceEntry(persistenceModel, objectPath);
    }

    // ==================================================================================================
    // Accessors
    // ==================================================================================================

    @Override
    public ClcPersistenceEntry getResource() {
        return resource;
    }
}
