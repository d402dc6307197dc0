/*
 * Chooses an iterator of symbol sources for each exported object. A sequence list yields its
 * sequences and a single sequence yields itself, while cluster sources and symbol tracks are
 * expanded by helpers on the owning FASTA export plugin.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterSource;

import java.util.Iterator;

class SymbolSourcesMapper implements Mapper<ClcObject, Iterator<? extends SymbolSource>> {
    final FastaExportPlugin plugin;

    SymbolSourcesMapper(FastaExportPlugin fastaExportPlugin) {
        this.plugin = fastaExportPlugin;
    }

    @Override
    public Iterator<? extends SymbolSource> getMappingOf(ClcObject clcObject) {
        // The checks run in order and the first matching type wins.
        if (clcObject instanceof SequenceList) {
            SequenceList sl = (SequenceList) clcObject;
            return sl.asIoListofBasicSequences().iterator();
        }
        if (clcObject instanceof BasicSequence) {
            return IteratorTools.getSingletonIterator((BasicSequence) clcObject);
        }
        if (clcObject instanceof AssemblySequenceClusterSource) {
            // The plugin given at construction supplies the expansion for cluster sources here and
            // for symbol tracks below.
            return FastaExportPlugin.access$000(this.plugin, (AssemblySequenceClusterSource) clcObject);
        }
        if (clcObject instanceof SymbolTrack) {
            return FastaExportPlugin.access$100(this.plugin, (SymbolTrack) clcObject);
        }
        // Any other type yields an empty iterator, so it contributes no records instead of
        // failing.
        return IteratorTools.getEmptyIterator();
    }
}
