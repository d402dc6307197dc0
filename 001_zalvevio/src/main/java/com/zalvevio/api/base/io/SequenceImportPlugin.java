/*
 * Turns a sequence import into ClcObject results: subclasses parse the stream in a getSequences
 * override and feed a SequenceConsumer, while doImport supplies a list-backed consumer and
 * packages what it collected. When the consumer reports a singleton, that sequence is returned
 * alone; otherwise a SequenceList is named from the input name and given a history entry naming
 * the plugin. Interruption or an empty list yields null, and I/O, parse or persistence failures
 * release the consumer's result through cleanup before being rethrown. The map-based doImport only
 * swaps in the file name from the options before delegating to the final doImport.
 */
package com.zalvevio.api.base.io;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListSequenceConsumer;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Map;

public abstract class SequenceImportPlugin extends ImportPlugin {

    // Stored XOR-encoded and decoded once when the class is loaded
    private static final String[] STRINGS = {decode(""), decode(""), decode("")};
    /**
     * Input names starting with this prefix, when it is non-empty, make the list take the name of
     * its first sequence.
     */
    public static final String CLC_PREFIX = decode("");
    private static final String NO_NAME = decode("");
    // Distinct instance so that it can be recognised by identity
    private static final String USE_NAME_OF_FIRST_SEQUENCE = new String(NO_NAME);

    @Override
    public ClcObject[] doImport(BufferedInputStream bufferedInput, String name,
            Map options, Activity progressMeasurer) throws IOException,
            ParseException, PersistenceException {
        // With no options, or no File under FILE_OPTION_KEY, the caller's name is kept; a non-File
        // value there would fail the cast.
        if (options != null) {
            File file = (File) options.get(FILE_OPTION_KEY);
            if (file != null) {
                name = file.getName();
            }
        }
        return doImport(bufferedInput, name, progressMeasurer);

    }

    @Override
    public final ClcObject[] doImport(BufferedInputStream bufferedInput, String name,
            Activity progressMeasurer) throws IOException,
            ParseException, PersistenceException {

        // Built before parsing but attached only to a returned list, never to a singleton
        // sequence.
        HistoryEntry entry = new HistoryEntry(STRINGS[1] + getName(), getApplicationContext());
        String sequenceName = getDefaultName(name);

        SequenceListSequenceConsumer sequenceConsumer = FactoryManager.getInstance().getSequenceListFactory().createSequenceConsumer();
        try {
            getSequences(bufferedInput, name, sequenceConsumer, progressMeasurer);
        } catch (InterruptedException ex) {
            cleanup(sequenceConsumer);
            return null;
        } catch (IOException ex) {
            cleanup(sequenceConsumer);
            throw ex;
        } catch (ParseException ex) {
            cleanup(sequenceConsumer);
            throw ex;
        } catch (PersistenceException ex) {
            cleanup(sequenceConsumer);
            throw ex;
        }
        if (sequenceConsumer.isSingleton()) {
            Sequence singletonSequence = sequenceConsumer.getSingletonSequence();
            return new ClcObject[]{
                        singletonSequence
                    };
        }
        SequenceList sequenceList = sequenceConsumer.getSequenceList();
        if (sequenceList.size() == 0) {
            cleanup(sequenceConsumer);
            return null;
        }
        sequenceList.startNoUndoBlock();
        // Identity comparison: only the sentinel from getDefaultName matches, not a real name that
        // happens to have the same characters.
        if (sequenceName == USE_NAME_OF_FIRST_SEQUENCE) {
            sequenceName = sequenceList.getSequence(0).getName();
        }
        sequenceList.setName(sequenceName);
        sequenceList.addHistory(entry);
        sequenceList.endNoUndoBlock();
        sequenceList.getStatistics();
        return new ClcObject[]{
                    sequenceList
                };
    }

    /**
     * Raises then lowers the usage count of the consumer's result, either the singleton sequence
     * or the list, leaving its net count unchanged; called on every path that returns null or
     * rethrows.
     */
    private void cleanup(SequenceListSequenceConsumer sequenceConsumer) {

        if (sequenceConsumer.isSingleton()) {
            Sequence singletonSequence = sequenceConsumer.getSingletonSequence();
            singletonSequence.increaseUsage();
            singletonSequence.decreaseUsage();
        } else {
            SequenceList sequenceList = sequenceConsumer.getSequenceList();
            sequenceList.increaseUsage();
            sequenceList.decreaseUsage();
        }
    }

    /**
     * Trims and strips the last extension, so " reads.fa " becomes "reads" and "a.b.c" becomes
     * "a.b"; null, blank input or a bare ".fa" gives NO_NAME.
     */
    private String getDefaultName(String name) {
        if (name == null) {
            return NO_NAME;
        }
        if (CLC_PREFIX.length() > 0 && name.startsWith(CLC_PREFIX)) {
            name = USE_NAME_OF_FIRST_SEQUENCE;
        } else {
            name = name.trim();
            if (name.length() == 0) {
                return NO_NAME;
            }
            int index = name.lastIndexOf('.');
            if (index >= 0) {
                name = name.substring(0, index).trim();
                if (name.length() == 0) {
                    name = NO_NAME;
                }
            }
        }
        return name;
    }

    /**
     * Fills in defaults only: the entry is added when the history is empty, and the name only when
     * it is null or empty; existing values are left alone.
     */
    private void initSequence(HistoryEntry entry, String sequenceName,
            Sequence sequence) {
        History history = sequence.getHistory();
        if (history.isEmpty()) {
            sequence.startNoUndoBlock();
            sequence.addHistory(entry);
            sequence.endNoUndoBlock();
        }
        if (sequence.getName() == null || sequence.getName().length() == 0) {
            sequence.startNoUndoBlock();
            sequence.setName(sequenceName);
            sequence.endNoUndoBlock();
        }
    }

    /**
     * Throws unless overridden; a subclass must override this overload or the Activity one, since
     * the Activity version delegates here.
     */
    @Deprecated
    public void getSequences(BufferedInputStream bufferedInput, String name,
            SequenceConsumer sequenceConsumer,
            ProgressMeasurer progressMeasurer) throws IOException,
            ParseException, PersistenceException, InterruptedException {
        throw new UnsupportedOperationException(STRINGS[2]);
    }

    public void getSequences(BufferedInputStream bufferedInput, String name,
            SequenceConsumer sequenceConsumer,
            Activity activity) throws IOException,
            ParseException, PersistenceException, InterruptedException {
        // Adapts the Activity into a ProgressMeasurer so that parsers written against the
        // deprecated overload still run.
        getSequences(bufferedInput, name, sequenceConsumer, new ProgressMeasurer(activity));
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, then interns the
     * result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
