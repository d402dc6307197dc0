/*
 * Exports a single nucleotide sequence in SCF form by passing it to ScfWriter, and reports
 * problems through a warning list rather than by throwing. canExport accepts exactly one class,
 * which must be NucleotideSequence or a subtype. doExport clears the warnings, writes the
 * sequence, and returns true only when no warning was added. getWarnings should therefore be read
 * after doExport to see that call's outcome.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.io.WarningAble;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.tools.scfexport.ScfWriter;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Plugin for exporting nucleotide sequences as SCF format.
 */
public class ScfExportPlugin extends ExportPlugin implements WarningAble {
    
    /**
     * Shared across calls on this instance. doExport empties it first, so it holds only the
     * messages from the most recent export.
     */
    private List<String> warnings = new ArrayList<String>();

    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };
    
    /**
     * One filter for the "scf" extension, built once when the class loads and returned by every
     * createFileFilter call.
     */
    private static final ClcFileFilter scfFileFilter =
        new ClcFileFilter(new String[]{"scf"}, STRINGS[4]);

    // Decodes the XOR-masked string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles every five characters by position: for example, index 7 gives 7 % 5
            // = 2, so mask 30 is used.
            switch (i % 5) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 113;
                    break;
                case 2:
                    mask = 30;
                    break;
                case 3:
                    mask = 106;
                    break;
                default:
                    mask = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    public String getName() {
        return STRINGS[3];
    }

    public double getVersion() {
        return 1.0;
    }

    public String getClassKey() {
        return STRINGS[2];
    }

    public boolean canExport(Class<?>[] classes) {
        // An array of length two or more is refused, even if every entry is a nucleotide sequence.
        return classes.length == 1 && isNucleotideSequence(classes[0]);
    }

    private static boolean isNucleotideSequence(Class<?> c) {
        return NucleotideSequence.class.isAssignableFrom(c);
    }

    @Override
    protected ClcFileFilter createFileFilter() {
        return scfFileFilter;        
    }

    public boolean doExport(ClcObject[] objects, BufferedOutputStream outputStream, Map<String, Object> params, Activity controller) throws IOException, PersistenceException {
        warnings.clear();
        ClcObject object = objects[0];
        if (objects.length > 1){
            warnings.add(0, STRINGS[0]);
            return false;
        }
        try {
            NucleotideSequence sequence = (NucleotideSequence) object;
            ScfWriter scfWriter = new ScfWriter(sequence);
            scfWriter.write(outputStream);
        } catch (final ScfWriter.CannotExportSequenceException ex){
            warnings.add(0, STRINGS[1]);
        }
        return warnings.isEmpty();
    }

    public List<String> getWarnings() {
        return Collections.unmodifiableList(warnings);
    }

}
