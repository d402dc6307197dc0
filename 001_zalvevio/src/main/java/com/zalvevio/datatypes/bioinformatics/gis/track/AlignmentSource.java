/*
 * Supplies the three inputs an alignment track session reads once at construction: the global
 * alignment, the list of scattered local alignments that match index ranges point into, and the
 * symbol source.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

import java.util.List;

public interface AlignmentSource {
    public GlobalAlignment getAlignment();
    public List<ScatteredLocalAlignment> getScatteredAlignments();
    public SymbolSource getSymbolSource();
}
