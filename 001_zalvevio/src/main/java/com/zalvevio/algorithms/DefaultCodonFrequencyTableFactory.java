/*
 * Hands out codon frequency tables by delegating to the database held by CodonTableRegistry,
 * looking up one table by its path key or returning the whole database.
 */
package com.zalvevio.algorithms;

import com.zalvevio.api.base.translation.CodonFrequencyTable;
import com.zalvevio.api.base.translation.CodonFrequencyTableDB;
import com.zalvevio.api.base.translation.CodonFrequencyTableFactory;

public class DefaultCodonFrequencyTableFactory extends CodonFrequencyTableFactory {

    public CodonFrequencyTable getCodonFrequencyTable(String pathKey) {
    	return CodonTableRegistry.getDatabase().getTable(pathKey);
    }

    public CodonFrequencyTableDB getCodonFrequencyTableDB() {
    	return CodonTableRegistry.getDatabase();
    }
}
