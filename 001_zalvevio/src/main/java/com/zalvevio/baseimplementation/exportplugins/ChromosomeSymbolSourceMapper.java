/*
 * Turns a chromosome into a symbol source by taking that chromosome's tracklet from the symbol
 * track passed at construction and viewing it as a symbol source, so one mapper instance serves
 * every chromosome of that one track.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

class ChromosomeSymbolSourceMapper implements Mapper<Chromosome, SymbolSource> {
    final FastaExportPlugin plugin;
    final SymbolTrack track;

    ChromosomeSymbolSourceMapper(FastaExportPlugin fastaExportPlugin, SymbolTrack symbolTrack) {
        this.plugin = fastaExportPlugin;
        this.track = symbolTrack;
    }

    @Override
    public SymbolSource getMappingOf(Chromosome chromosome) {
        return this.track.getTracklet(chromosome).asSymbolSource();
    }
}
