/*
 * Colors protein and DNA symbols from a named variant stored in each alphabet's array annotation.
 * setColors reads one color per symbol up to sizeWithAmbiguous, then expandColors spreads these
 * across the full alphabet through each index's synonym. appliesTo pairs the variant with protein
 * or nucleotide editors, and getId joins a fixed prefix to the variant so each variant gets a
 * distinct id. createClone gives each editor an instance with the same name and variant, bound to
 * that editor's alphabet.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractColorSchemeInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;

public class AnnotationColorSchemeInfoProvider extends AbstractColorSchemeInfoProvider {
    /**
     * Column key passed to getAnnotation, suffix of getId and the value appliesTo compares.
     */
    private String variant;
    private static final String[] strings;

    public AnnotationColorSchemeInfoProvider(WorkbenchManager manager, String
                                             name, String variant) {
        super(manager, name);
        this.variant = variant;
    }

    @Override
    public InfoProvider createClone(SequenceTypeEditor editor) {
        AnnotationColorSchemeInfoProvider provider = new
        AnnotationColorSchemeInfoProvider(this.getManager(), this.getName(),
                this.variant);
        provider.setAlphabet(editor.getAlphabet());
        provider.setColors();
        return provider;
    }

    /**
     * Maps each full-alphabet index to the color at its synonym's index. With a 5-entry small
     * table, full index 7 whose synonym is 2 gets smallColors[2], while a synonym of 9 leaves that
     * slot null.
     */
    private Color[] expandColors(Alphabet alphabet, Color[] smallColors) {
        Color[] fullColors = new
        Color[alphabet.sizeFull()];

        for(byte i = 0; i < fullColors.length; i++) {
            byte index = alphabet.getSynonym(i);
            if(index < smallColors.length) {
                fullColors[i] = smallColors[index];
            }
        }

        return fullColors;
    }

    @Override
    protected void setColors() {

        // Protein colors
        Alphabet alphabet = AlphabetTools.getProteinAlphabet();
        // strings[3] is the annotation key, and the same key is used on both alphabets.
        ArrayAnnotationData annotation = (ArrayAnnotationData)
                                         alphabet.getAnnotation(strings[3]);
        // Returning here leaves all four tables untouched, which means null on a fresh clone.
        if(annotation == null) {
            return;
        }

        int size = alphabet.sizeWithAmbiguous();
        this.protFgColors = new Color[size];
        for(int i = 0; i < size; i++) {
            this.protFgColors[i] = (Color) annotation.getAnnotation(this.variant,
                                   i);
        }

        // Replaces the small table with the expanded one, so protFgColors ends up sized by
        // sizeFull.
        this.protFgColors = expandColors(alphabet, this.protFgColors);

        // Background uses the same getAnnotation(variant, i) lookup as foreground, so each pair of
        // tables holds equal colors.
        this.protBgColors = new Color[size];
        for(int i = 0; i < size; i++) {
            this.protBgColors[i] = (Color) annotation.getAnnotation(this.variant,
                                   i);
        }
        this.protBgColors = expandColors(alphabet, this.protBgColors);

        // Nucleotide colors
        alphabet = AlphabetTools.getDnaAlphabet();
        annotation = (ArrayAnnotationData)alphabet.getAnnotation(strings[3]);
        // A missing DNA annotation returns after the protein tables are already set, leaving the
        // nucleotide tables as they were.
        if(annotation == null) {
            return;
        }

        size = alphabet.sizeWithAmbiguous();
        this.nucFgColors = new Color[size];
        for(int i = 0; i < size; i++) {
            this.nucFgColors[i] = (Color)annotation.getAnnotation(this.variant,
                                  i);
        }
        this.nucFgColors = expandColors(alphabet, this.nucFgColors);

        this.nucBgColors = new Color[size];
        for(int i = 0; i < size; i++) {
            this.nucBgColors[i] = (Color)annotation.getAnnotation(this.variant,
                                  i);
        }
        this.nucBgColors = this.expandColors(alphabet, this.nucBgColors);
    }

    public boolean appliesTo(SequenceTypeEditor editor) {
        // A protein editor matches only variant strings[0]; any other alphabet type matches only
        // strings[1].
        boolean type = editor.getAlphabet().getType().equals(AlphabetTools.PROTEINTYPE);
        return type ? this.variant.equals(strings[0]) : this.variant.equals(strings[1]);
    }

    @Override
    protected void setToFactoryInternal() {
    }

    @Override
    public String getId() {
        // Concatenation gives each variant its own id under the shared prefix.
        return strings[2] + this.variant;
    }

    // Decodes the XOR-encoded string constants
    private static String decode(String value) {
        // Same position-mod-5 XOR scheme as the other providers, with this class's own keys.
        char[] chars = value.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch(index % 5) {
            case 0:
                key = 101;
                break;
            case 1:
                key = 21;
                break;
            case 2:
                key = 83;
                break;
            case 3:
                key = 88;
                break;
            default:
                key = 91;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }

    static {
        // Fixed once at class load; index 3 is the annotation key and index 2 the id prefix.
        String[] values = new String[4];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        values[3] = decode("");
        strings = values;
    }
}
