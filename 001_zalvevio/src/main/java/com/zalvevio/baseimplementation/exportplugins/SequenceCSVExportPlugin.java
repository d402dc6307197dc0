/*
 * Writes sequences as comma-separated text, one line per sequence, holding the name, the
 * description and the symbol string. doExport walks the objects in order and dispatches by type. A
 * single Sequence is written directly, a SequenceList is expanded index by index, and a
 * BasicSequenceAccessible is iterated over all of its basic sequences. The two write methods
 * produce the same three-column line format. canExport accepts a non-empty array only when every
 * class is one of those three kinds.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.Map;

public class SequenceCSVExportPlugin extends ExportPlugin {

    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode("")
    };

    // Decodes the XOR-masked string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 51;
                    break;
                case 3:
                    mask = 80;
                    break;
                default:
                    mask = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public String getName() {
        return STRINGS[0];
    }

    public double getVersion() {
        return 0;
    }

    public String getClassKey() {
        return STRINGS[3];
    }

    public boolean canExport(Class<?>[] classes) {
        // An empty selection is refused, because the loop below would otherwise return true for
        // it.
        if (classes.length == 0) {
            return false;
        }
        for (Class<?> c : classes) {
            if (!Sequence.class.isAssignableFrom(c)
                    && !SequenceList.class.isAssignableFrom(c)
                    && !BasicSequenceAccessible.class.isAssignableFrom(c)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[]{"csv"}, STRINGS[1]);
    }

    public void writeSequence(Sequence sequence, BufferedWriter out) throws IOException {
        // Commas inside the name would shift the columns, so each one becomes a space; the symbol
        // column is not altered this way.
        String seqName = sequence.getName().replace(",", " ");
        String description = "";
        // A null description yields an empty middle column, which keeps three columns on every
        // line.
        if(sequence.getDescription() != null) {
            description = sequence.getDescription().replace(",", " ");
        }
        String symbols = AlphabetTools.convertToString(sequence.getSymbols(), sequence.getAlphabet());
        out.write(seqName + "," + description + "," + symbols + Platform.getLineSeparator());
    }
    
    public void writeBasicSequence(BasicSequence sequence, BufferedWriter out) throws IOException {
        String seqName = sequence.getName().replace(",", " ");
        // Basic sequences always get an empty description column, so each line reads as
        // name,,symbols.
        String description = "";
        String symbols = AlphabetTools.convertToString(sequence.getSymbols(), sequence.getAlphabet());
        out.write(seqName + "," + description + "," + symbols + Platform.getLineSeparator());
    }

    public boolean doExport(ClcObject[] objectsToExport, BufferedOutputStream outputStream, Map<String, Object> params, Activity controller) throws IOException, PersistenceException {
        // The writer uses the platform default charset and buffers its output, so nothing is
        // guaranteed to reach the stream until close.
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(outputStream));
        
        for (ClcObject object : objectsToExport) {
            // The checks run in this order, so an object matching several types is written once,
            // by the first matching branch. Objects of none of these types are skipped without
            // error.
            if (object instanceof Sequence) {
                Sequence sequence = (Sequence) object;
                writeSequence(sequence, out);
            } else if (object instanceof SequenceList) {
                SequenceList sequenceList = (SequenceList) object;
                for (int i = 0; i < sequenceList.size(); i++) {
                    writeSequence(sequenceList.getSequence(i), out);
                }
            } else if(object instanceof BasicSequenceAccessible) {
                BasicSequenceAccessible bseq = (BasicSequenceAccessible) object;
                Iterator iterator = bseq.getBasicSequenceAccessor().getBasicSequenceIterator(SequenceType.ALL);
                while(iterator.hasNext()) {
                    writeBasicSequence((BasicSequence) iterator.next(), out);
                }
            }
        }

        // Closing flushes the buffered text and also closes the wrapped output stream that the
        // caller passed in.
        out.close();

        // Always reports success; I/O failures surface only as a thrown IOException.
        return true;
    }

}
