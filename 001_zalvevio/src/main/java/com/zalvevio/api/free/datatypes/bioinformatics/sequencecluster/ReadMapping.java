/*
 * Indexed view of a read mapping with size() entries, each with an object, match list, main
 * sequence and chromosome at the same index, plus a read count and de novo and paired-data flags.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

public interface ReadMapping {
    boolean isDeNovo();
    boolean isBasedOnPairedData();
    long getReadCount();
    ReadMappingObject getObject();
    int size();
    ClcObject getObject(int index);
    MatchList getMatchList(int index);
    SymbolSource getMainSequence(int index);
    Chromosome getChromosome(int index);
}
