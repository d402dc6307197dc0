/*
 * Serves one named nucleotide sequence list: fetchResource compares the requested name with
 * lookupStrings[0]. On a match it imports the file at path lookupStrings[1] through the FASTA
 * import plugin of the ApplicationContext passed to the constructor. The static initializer fills
 * lookupStrings through decode when the class loads, before any instance can fetch.
 */
package com.zalvevio.baseimplementation.session;

import com.zalvevio.api.base.io.ImportExportFileFormat;
import com.zalvevio.api.base.io.SequenceImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.session.Resources;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;

public final class FastaResources implements Resources {
    private ApplicationContext applicationContext;

    public FastaResources(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Imports the file anew on each call, so every fetch returns a distinct list. Only element 0
     * of the plugin's result is kept, and it is cast to NucleotideSequenceList.
     */
    private final NucleotideSequenceList importNucleotideList() throws IOException, PersistenceException, ParseException, InterruptedException {
        File testfile = new File(lookupStrings[1]);
        SequenceImportPlugin seqPlugin = (SequenceImportPlugin) applicationContext.getImportPluginManager().getPluginFromFormat(applicationContext, ImportExportFileFormat.fasta);
        NucleotideSequenceList nucls = (NucleotideSequenceList) seqPlugin.doImport(testfile, testfile.getName(), null, null, new ProgressMeasurer())[0];
        // The id is set to the lookup name, so the returned list carries the name it was fetched
        // by. The change sits between startNoUndoBlock and endNoUndoBlock.
        nucls.startNoUndoBlock();
        nucls.setId(lookupStrings[0]);
        nucls.endNoUndoBlock();
        return nucls;
    }

    public ClcObject fetchResource(String name) throws IOException, PersistenceException, ParseException, InterruptedException {
        // A null or unmatched name yields null rather than an exception. The null test must come
        // first because name.equals would throw on null.
        if (name == null) {
            return null;
        }
        else if (name.equals(lookupStrings[0])) {
            return importNucleotideList();
        }
        else {
            return null;
        }
    }

    /**
     * XORs each char in place with a key char chosen by its index modulo 5 and returns the
     * interned result. The break ends the outer loop after one pass.
     */
    private static final String decode(char[] acs) {
        int i2 = acs.length;
        runDecryptor:
        for (int i1 = 0; i1 < i2; i1 = i1 << 1 ^ 1) {
            for (int i = 0; i < acs.length; i++) {
                char c = acs[i];
                char c2;
                switch (i % 5) {
                    case 0:
                        c2 = 'x';
                        break; // fall out of switch and continue with for loop
                    case 1:
                        c2 = '\t';
                        break; // fall out of switch and continue with for loop
                    case 2:
                        c2 = 'k';
                        break; // fall out of switch and continue with for loop
                    case 3:
                        c2 = 'f';
                        break; // fall out of switch and continue with for loop
                    default:
                        c2 = '\024';
                        break; // fall out of switch and continue with for loop
                }
                acs[i] = (char)(c ^ c2);
            }
            break runDecryptor;
        }
        return new String(acs).intern();
    }

    static {
        String[] strings = new String[2];
        strings[0] = decode(new char[] {});
        strings[1] = decode(new char[] {});
        lookupStrings = strings;
    }

    private static final String[] lookupStrings;
}
