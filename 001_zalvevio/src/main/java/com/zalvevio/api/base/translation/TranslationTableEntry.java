/*
 * A plain holder for one genetic code table: its number, names, translator, amino acid and start
 * characters, and its start codons as byte arrays. FIRST_NAME_MAPPER and toString both read
 * names[0], so names must be non-null and non-empty.
 */
package com.zalvevio.api.base.translation;

import com.zalvevio.api.base.util.Mapper;

import java.util.List;

public class TranslationTableEntry {

    public int number;
    public String[] names;
    public Translator translator;
    public char aminos[];
    public char starts[];
    public List<byte[]> startCodons;

    public static final Mapper<TranslationTableEntry, String> FIRST_NAME_MAPPER = new Mapper<TranslationTableEntry, String>() {
        public String getMappingOf(TranslationTableEntry object) {
            return object.names[0];
        }
    };

    public String toString() {
        return number + " " + names[0];
    }
}
