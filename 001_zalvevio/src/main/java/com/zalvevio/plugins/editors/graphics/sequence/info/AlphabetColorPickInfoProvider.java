/*
 * Builds per-symbol foreground and background color tables for the protein and DNA alphabets from
 * one picked color pair. createClone gives each editor its own instance bound to that editor's
 * alphabet and fills the tables through setColors. setColors sizes each table to the alphabet's
 * full symbol count and hands it to fillColors. The tables and the picked colors are fields of the
 * inherited base class, and refreshColors simply reruns setColors.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractColorPickInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SpecialSymbol;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.Symbol;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SynonymousSymbol;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;

public class AlphabetColorPickInfoProvider extends AbstractColorPickInfoProvider {
    /**
     * Identifier returned by getId; assigned once in the static initializer.
     */
    public static final String ID;
    /**
     * Index 0 is the tooltip text and index 1 the name handed to the superclass constructor.
     */
    private static final String[] strings;

    public AlphabetColorPickInfoProvider(WorkbenchManager manager) {
        // The static block has filled strings before any constructor can run, so strings[1] is
        // already set here.
        super(manager, strings[1]);
    }

    @Override
    public String getToolTipText() {
        return strings[0];
    }

    @Override
    public InfoProvider createClone(SequenceTypeEditor editor) {
        // Only the manager is copied; the alphabet comes from the target editor and the tables are
        // rebuilt, so the clone shares no color arrays with this instance.
        AlphabetColorPickInfoProvider provider = new AlphabetColorPickInfoProvider(getManager());
        provider.setAlphabet(editor.getAlphabet());
        provider.setColors();
        return provider;
    }

    /**
     * For each full-alphabet index, walks the symbol's synonym chain: a slot gets the picked
     * colors when a special symbol appears on the chain or when the plain symbol reached lies
     * outside the base range; every other slot stays null.
     */
    private void fillColors(Alphabet alphabet, Color[] fgColor, Color[] bgColor) {
        for(byte i = 0; i < fgColor.length; i++) {
            Symbol symbol = alphabet.getSymbol(i);
            // Follow synonyms until a plain symbol is reached
            while(true) {
                if(symbol instanceof SpecialSymbol) {
                    fgColor[i] = getFgColor();
                    bgColor[i] = getBgColor();
                    symbol = ((SynonymousSymbol)symbol).getSynonym();
                } else if(symbol instanceof SynonymousSymbol) {
                    symbol = ((SynonymousSymbol)symbol).getSynonym();
                } else {
                    // A plain symbol counts as outside the base range when its index is at or past
                    // size(): with size() 4, index 5 is painted and index 2 is not.
                    if(alphabet.getSymbolIndex(symbol) >= alphabet.size()) {
                        fgColor[i] = getFgColor();
                        bgColor[i] = getBgColor();
                    }
                    break;
                }
            }
        }

    }

    @Override
    protected void setColors() {
        Alphabet alphabet = AlphabetTools.getProteinAlphabet();
        Alphabet nAlphabet = AlphabetTools.getDnaAlphabet();
        // Sizing by sizeFull gives a slot to every index fillColors visits, synonyms included.
        this.protFgColors = new Color[alphabet.sizeFull()];
        this.protBgColors = new Color[alphabet.sizeFull()];
        this.nucFgColors = new Color[nAlphabet.sizeFull()];
        this.nucBgColors = new Color[nAlphabet.sizeFull()];
        this.fillColors(alphabet, this.protFgColors, this.protBgColors);
        this.fillColors(nAlphabet, this.nucFgColors, this.nucBgColors);
    }

    protected void refreshColors() {
        this.setColors();
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    protected boolean showForSequence(Sequence sequence) {
        // Parses as (sequence is protein) == (provider alphabet is protein): a DNA sequence
        // against a protein alphabet gives false == true, which is false; two protein or two
        // non-protein types give true.
        return sequence.getAlphabetType() == AlphabetTools.PROTEINTYPE == (this.alphabet.getType() == AlphabetTools.PROTEINTYPE);
    }

    // Decodes the XOR-encoded string constants
    private static String decode(String value) {
        // XORs each character with a key picked by its position mod 5 in a private copy of the
        // input, then interns the result so equal results share one String instance. The length
        // check before the do-while keeps a zero-length array from being indexed.
        char[] chars = value.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch(index % 5) {
            case 0:
                key = 99;
                break;
            case 1:
                key = 47;
                break;
            case 2:
                key = 81;
                break;
            case 3:
                key = 126;
                break;
            default:
                key = 65;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }

    static {
        // Runs once at class load.
        ID = decode("");
        String[] values = new String[2];
        values[0] = decode("");
        values[1] = decode("");
        strings = values;
    }
}
