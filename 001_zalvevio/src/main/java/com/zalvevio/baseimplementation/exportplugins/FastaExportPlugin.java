/*
 * Writes sequence-like objects as FASTA text. doExport maps each object through
 * SymbolSourcesMapper to an iterator of SymbolSources and joins those iterators into one run of
 * sources. It passes each source to writeSource, which writes the header and then the residues in
 * chunks of LINE_LENGTH. The two static helpers turn an assembly into its clusters' main
 * sequences, through MainSequenceMapper, and a track into per-chromosome sources, through
 * ChromosomeSymbolSourceMapper. Output is encoded as ISO-8859-1 and flushed once at the end
 * without closing the stream.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.Comprehension;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterSource;
import com.zalvevio.baseimplementation.importplugins.FastaFileFilter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

/**
 * Exports sequences, sequence lists, the main sequences of assemblies and the
 * chromosomes of sequence tracks as FASTA: a header line <code>&gt;name description</code>
 * and the residues in lines of 80.
 */
public class FastaExportPlugin extends ExportPlugin {

    static final int LINE_LENGTH = 80;

    @Override
    public boolean canExport(Class<?>[] dataTypes) {
        // Each class must be, or extend, a sequence list, basic sequence, assembly source or
        // symbol track; a single other class refuses the whole selection.
        if (dataTypes == null || dataTypes.length == 0) return false;
        for (Class<?> type : dataTypes) {
            if (!SequenceList.class.isAssignableFrom(type) && !BasicSequence.class.isAssignableFrom(type)
                    && !AssemblySequenceClusterSource.class.isAssignableFrom(type) && !SymbolTrack.class.isAssignableFrom(type)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected ClcFileFilter createFileFilter() {
        return new FastaFileFilter();
    }

    @Override
    public boolean doExport(ClcObject[] objects, BufferedOutputStream stream, Map<String, Object> settings, Activity activity)
            throws IOException, PersistenceException, InterruptedException {
        // Each object becomes an iterator of sources, and the iterators are joined so the loop
        // below sees a single run of sources.
        Iterator<? extends SymbolSource> sources = Comprehension.flattenIteratorOfIterators(
                IteratorTools.getMappedIterator(IteratorTools.getArrayIterator(objects), new SymbolSourcesMapper(this)));
        // ISO-8859-1 writes one byte per char. The writer is only flushed, so the caller's stream
        // stays open.
        Writer writer = new OutputStreamWriter(stream, "ISO-8859-1");
        while (sources.hasNext()) {
            // Cancellation is checked between sources, so a single long source is written to its
            // end before a stop takes effect.
            if (activity != null && activity.shouldStop()) throw new InterruptedException();
            writeSource(writer, sources.next());
        }
        writer.flush();
        return true;
    }

    static void writeSource(Writer writer, SymbolSource source) throws IOException {
        writer.write('>');
        // Line breaks become spaces so the header stays on one line. A null name gives a bare '>'.
        writer.write(source.getName() == null ? "" : source.getName().replace('\n', ' ').replace('\r', ' '));
        // Only sources that are also ClcObjects supply a description; it is trimmed and left out
        // when blank.
        if (source instanceof ClcObject) {
            String description = ((ClcObject) source).getDescription();
            if (description != null && description.trim().length() > 0) {
                writer.write(' ');
                writer.write(description.trim().replace('\n', ' ').replace('\r', ' '));
            }
        }
        writer.write('\n');
        Alphabet alphabet = source.getAlphabet();
        BulkByteIterator symbols = source.getSymbolIterator();
        // The same buffer is reused for every chunk. fill returns how many bytes it placed, and 0
        // ends the loop.
        byte[] line = new byte[LINE_LENGTH];
        int n;
        while ((n = symbols.fill(line)) > 0) {
            byte[] chunk = line;
            // A short last chunk is copied to an array of exact size so getCharNames sees only the
            // n filled bytes; e.g. 200 residues give lines of 80, 80 and 40.
            if (n < LINE_LENGTH) {
                chunk = new byte[n];
                System.arraycopy(line, 0, chunk, 0, n);
            }
            writer.write(alphabet.getCharNames(chunk));
            writer.write('\n');
        }
    }

    /** The main sequences of the clusters of an assembly. */
    static Iterator<? extends SymbolSource> access$000(FastaExportPlugin plugin, AssemblySequenceClusterSource source) {
        // Each cluster from getClusters() is mapped through MainSequenceMapper, in the order of
        // that collection's iterator.
        return IteratorTools.getMappedIterator(source.getClusters().iterator(), new MainSequenceMapper(plugin));
    }

    /** The sequences of the chromosomes of a sequence track. */
    static Iterator<? extends SymbolSource> access$100(FastaExportPlugin plugin, SymbolTrack track) {
        // Each chromosome of the track's genome is mapped through ChromosomeSymbolSourceMapper,
        // which is also given the track.
        return IteratorTools.getMappedIterator(track.getGenome().iterator(), new ChromosomeSymbolSourceMapper(plugin, track));
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return "fasta_export";
    }
}
