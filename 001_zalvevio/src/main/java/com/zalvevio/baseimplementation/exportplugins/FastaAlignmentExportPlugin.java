/*
 * Writes one alignment as multi-sequence FASTA. canExport admits a single alignment class, and the
 * file filter accepts files by extension or by content sniffing. doExport emits, for each aligned
 * sequence, a header line followed by residue lines of at most 50 characters with gaps as dashes.
 * Texts such as the name, class key and header-cleaning regex come from a string table decoded at
 * class load, whose first entry becomes PLUGIN_GROUP.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.io.FileFormatSniffer;
import com.zalvevio.api.base.io.ImportExportFileFormat;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Map;

public class FastaAlignmentExportPlugin extends ExportPlugin {
    public static final String PLUGIN_GROUP;

    public String getName() {
        return strings[1];
    }

    public double getVersion() {
        return 0.0d;
    }

    @Override
    public String getClassKey() {
        return strings[0];
    }

    @Override
    public boolean canExport(Class<?>[] classArr) {
        // Only a selection of exactly one class that is Alignment or a subtype qualifies.
        boolean exportable = classArr.length == 1 && Alignment.class.isAssignableFrom(classArr[0]);
        return exportable;
    }

    protected ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[]{"afa", "fas", "mfa"}, strings[5]) {
            @Override
            public boolean accept(File pathname) {
                // A file with another extension is still accepted if its content is guessed to be
                // FASTA.
                return super.accept(pathname) || FileFormatSniffer.guessFileFormat(pathname) == ImportExportFileFormat.fasta;
            }
        };
    }

    @Override
    public boolean doExport(ClcObject[] cobjs, BufferedOutputStream outstream, Map<String, Object> map, Activity activity) throws IOException, PersistenceException {
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(outstream));
        // Only the first object is written, matching the single-class rule in canExport.
        Alignment align = (Alignment) cobjs[0];
        for (int s = 0; s < align.getSequenceCount(); s++) {
            Sequence sequence = align.getSequence(s);
            // The name loses every space and every match of the regex in strings[2]; a non-null
            // description is cleaned with the same regex and appended after one space.
            String description = sequence.getName().replace(" ", "").replaceAll(strings[2], "") + (sequence.getDescription() == null ? "" : " " + sequence.getDescription().replaceAll(strings[2], ""));
            out.write((">" + description).trim() + "\n");
            MovableByteIterator iter = align.getResidueIterator(s);
            int i = 0;
            while (iter.hasNext()) {
                byte ch = iter.next();
                // Wrap residue lines every 50 characters
                if (i == 50) {
                    out.write("\n");
                    i = 0;
                }
                // A residue byte of -1 is written as a gap dash instead of being converted through
                // the alphabet.
                if (ch == -1) {
                    out.write("-");
                } else {
                    out.write(AlphabetTools.convertToString(new byte[]{ch}, sequence.getAlphabet()));
                }
                i++;
            }
            out.write("\n");
        }
        // Closing the writer flushes it and also closes outstream.
        out.close();
        return true;
    }
    private static final String[] strings;

    static {
        // String table, decoded by XOR with a five-character key; the first entry is the plugin group.
        String[] encoded = {"", "", "", "", "", "", "", ""};
        char[] key = {70, 69, 126, 50, 96};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] buf = encoded[index].toCharArray();
            for (int i = 0; i < buf.length; i++) {
                buf[i] = (char) (buf[i] ^ key[i % key.length]);
            }
            decoded[index] = new String(buf).intern();
        }
        PLUGIN_GROUP = decoded[0];
        // The seven remaining entries shift down by one, so strings[k] holds decoded[k+1].
        String[] values = new String[7];
        System.arraycopy(decoded, 1, values, 0, values.length);
        strings = values;
    }
}
