/*
 * Reads an entire stream as plain sequence text and builds one sequence from it with the builder
 * from the session's sequence factory. The text is read in 1024-character chunks, and every
 * character of a chunk is checked before the chunk is added. If any character falls outside the
 * allowed set, the method returns at once and nothing reaches the consumer. After a successful
 * read the sequence is named, given a history entry inside a no-undo block and passed to the
 * consumer. A static string table, built once when the class loads, supplies the plugin name, the
 * class key, the filter description, the fixed name used for prefixed files and the history text.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.io.SequenceImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;

public class RawSequenceImportPlugin extends SequenceImportPlugin {

    /**
     * Filled once by the static block below and never changed after that. Index 0 is read by
     * getName, 1 by getClassKey, 2 by both the file filter and the prefixed-file naming, and 3 by
     * the history entry.
     */
    private static final String[] encodedStrings;

    static {

        final String encoded0 = "";
        final String encoded1 = "";
        final String encoded2 = "";
        final String encoded3 = "";

        final char[] chars0 = encoded0.toCharArray();
        final char[] chars1 = encoded1.toCharArray();
        final char[] chars2 = encoded2.toCharArray();
        final char[] chars3 = encoded3.toCharArray();

        // Each of the four loops XORs every character with one of five keys, chosen by position
        // modulo 5, and writes the result back into the same array before interning it. For
        // example, position 7 gives 7 % 5 = 2 and uses 0x12, while positions 3 and 4 both use
        // 0x21.
        int position = 0;
        for (; position < chars0.length; ++position) {
            int value = chars0[position];
            switch (position % 5) {
                case 0 : {
                    value ^= 0x4E;
                    break;
                }
                case 1 : {
                    value ^= 0x71;
                    break;
                }
                case 2 : {
                    value ^= 0x12;
                    break;
                }
                case 3 : {
                    value ^= 0x21;
                    break;
                }
                default : {
                    value ^= 0x21;
                    break;
                }
            }
            chars0[position] = (char)value;
        }
        final String decoded0 = new String(chars0).intern();
        // The counter is shared by all four loops, so it is set back to zero here; each string
        // then starts again with the key for position 0.
        position = 0;
        for (; position < chars1.length; ++position) {
            int value = chars1[position];
            switch (position % 5) {
                case 0 : {
                    value ^= 0x4E;
                    break;
                }
                case 1 : {
                    value ^= 0x71;
                    break;
                }
                case 2 : {
                    value ^= 0x12;
                    break;
                }
                case 3 : {
                    value ^= 0x21;
                    break;
                }
                default : {
                    value ^= 0x21;
                    break;
                }
            }
            chars1[position] = (char)value;
        }
        final String decoded1 = new String(chars1).intern();
        position = 0;
        for (; position < chars2.length; ++position) {
            int value = chars2[position];
            switch (position % 5) {
                case 0 : {
                    value ^= 0x4E;
                    break;
                }
                case 1 : {
                    value ^= 0x71;
                    break;
                }
                case 2 : {
                    value ^= 0x12;
                    break;
                }
                case 3 : {
                    value ^= 0x21;
                    break;
                }
                default : {
                    value ^= 0x21;
                    break;
                }
            }
            chars2[position] = (char)value;
        }
        final String decoded2 = new String(chars2).intern();
        position = 0;
        for (; position < chars3.length; ++position) {
            int value = chars3[position];
            switch (position % 5) {
                case 0 : {
                    value ^= 0x4E;
                    break;
                }
                case 1 : {
                    value ^= 0x71;
                    break;
                }
                case 2 : {
                    value ^= 0x12;
                    break;
                }
                case 3 : {
                    value ^= 0x21;
                    break;
                }
                default : {
                    value ^= 0x21;
                    break;
                }
            }
            chars3[position] = (char)value;
        }
        final String decoded3 = new String(chars3).intern();
        // The order of this array fixes the indexes that the methods below read.
        encodedStrings = new String[] {
                decoded0, decoded1, decoded2, decoded3
        };
    }

    @Override
    public void getSequences(final BufferedInputStream stream, final String fileName, final SequenceConsumer sequenceConsumer, final Activity activity) throws IOException, ParseException, PersistenceException {
        // InputStreamReader is created without a charset, so bytes are decoded with the platform
        // default.
        final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        // The size 1024 must match the constant tested at the substring step. Otherwise a full
        // chunk would be cut short, or stale characters would be kept.
        final char[] array = new char[1024];
        final SequenceBuilder sequenceBuilder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        sequenceBuilder.setAlphabet(null);
        // read returns -1 only at end of stream. Each pass handles one chunk of 1 to 1024
        // characters.
        for (int read = bufferedReader.read(array); read != -1; read = bufferedReader.read(array)) {
            for (int n = 0; n < read; ++n) {
                final char c = array[n];
                // Only whitespace/control characters, '*', '-', digits and letters are accepted; anything else aborts the import
                if (c > ' ' && c < '*') {
                    // Returning here ends the import quietly, with no exception and no call to the
                    // consumer. Chunks added before the bad one stay in the builder, which is then
                    // abandoned. For example, '+' (0x2B) lies between '*' and '-' and stops the
                    // import, while a space or a line break (at or below ' ') is let through.
                    return;
                }
                if (c > '*' && c < '-') {
                    return;
                }
                // This rejects '.' and '/', so a decimal point or a path separator in the data
                // aborts the import.
                if (c > '-' && c < '0') {
                    return;
                }
                if (c > '9' && c < 'A') {
                    return;
                }
                if (c > 'Z' && c < 'a') {
                    return;
                }
                // Every character above 'z' is rejected, including braces, '~' and every non-ASCII
                // letter.
                if (c > 'z') {
                    return;
                }
            }
            // new String(array) always copies all 1024 slots, and after a short read the tail
            // still holds characters from the previous chunk. The substring keeps only the fresh
            // part. For example, a read of 300 adds data.substring(0, 300).
            final String data = new String(array);
            sequenceBuilder.addSequenceData((read < 1024) ? data.substring(0, read) : data);
        }
        final Sequence sequence = sequenceBuilder.finish();
        // The name and the history entry are both set inside this block, and the consumer receives
        // the sequence only after endNoUndoBlock has run.
        sequence.startNoUndoBlock();
        // The length check matters because startsWith("") is true for every file name. Without it,
        // an empty prefix would give every import the fixed name.
        if (SequenceImportPlugin.CLC_PREFIX.length() > 0 && fileName.startsWith(SequenceImportPlugin.CLC_PREFIX)) {
            sequence.setName(RawSequenceImportPlugin.encodedStrings[2]);
        }
        else {
            String name = fileName;
            // 46 is the character code of '.', so the name is cut at its first dot. For example,
            // "reads.fa.gz" becomes "reads". A name such as ".hidden" has its dot at index 0,
            // fails the > 0 test and is kept whole.
            final int index = name.indexOf(46);
            if (index > 0) {
                name = name.substring(0, index);
            }
            sequence.setName(name);
        }
        sequence.addHistory(new HistoryEntry(RawSequenceImportPlugin.encodedStrings[3]));
        sequence.endNoUndoBlock();
        sequenceConsumer.consume(sequence);
    }
    
    @Override
    protected ClcFileFilter createFileFilter() {
        // The filter has an empty extension list, and accept is overridden to return true, so
        // every file is offered to this plugin.
        return new ClcFileFilter(new String[0], RawSequenceImportPlugin.encodedStrings[2]) {
            @Override
            public boolean accept(final File file) {
                return true;
            }
        };
    }
    
    @Override
    public String getName() {
        return RawSequenceImportPlugin.encodedStrings[0];
    }
    
    @Override
    public double getVersion() {
        return 0.9;
    }
    
    @Override
    public String getClassKey() {
        return RawSequenceImportPlugin.encodedStrings[1];
    }
}
