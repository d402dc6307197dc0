/*
 * Supplies colors for read rendering: a color per read type chosen by the scheme fixed at
 * construction, and a color per base looked up in a palette indexed by the DNA alphabet's synonym
 * index. The palette is built once per instance during field initialization, and entries past the
 * first four stay gray.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.AbstractMatchColorModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchColorModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.awt.Color;
import java.util.Arrays;

public class ReadColorModel extends AbstractMatchColorModel {
    /**
     * Static, so it is set before any instance exists and createSymbolColors can use it from a
     * field initializer.
     */
    private static final Alphabet dnaAlphabet = AlphabetTools.getDnaAlphabet();

    private final MatchColorModel.ReadRenderingColorSchemeEnum colorScheme;

    /**
     * Built during field initialization, before the constructor body assigns colorScheme.
     */
    private final Color[] symbolColors = createSymbolColors();
    private final Color greenColor = new Color(0, 200, 0);
    private final Color greenTransparentColor = new Color(0, 200, 0, 128);
    private final Color redColor = new Color(200, 0, 0);
    private final Color redTransparentColor = new Color(200, 0, 0, 128);
    private final Color blueColor = new Color(0, 0, 200);
    private final Color blueTransparentColor = new Color(0, 0, 200, 128);
    private final Color yellowColor = new Color(200, 200, 0);
    private final Color yellowTransparentColor = new Color(200, 200, 0, 128);
    private final Color grayColor = new Color(100, 100, 100);
    private final Color grayTransparentColor = new Color(100, 100, 100, 128);

    public ReadColorModel(MatchColorModel.ReadRenderingColorSchemeEnum colorScheme) {
        this.colorScheme = colorScheme;
    }

    @Override
    public Color getReadColor(final MatchColorModel.ReadTypeEnum rte) {
        // Example: COLOR_TRANSPARENT with REVERSE gives redTransparentColor. GRAY_FULL ignores the
        // read type; GRAY_TRANSPARENT and any unlisted scheme fall through to
        // grayTransparentColor, as do unlisted read types even under COLOR_FULL.
        switch (colorScheme) {
            case COLOR_FULL:
                switch (rte) {
                    case FORWARD:
                        return greenColor;
                    case REVERSE:
                        return redColor;
                    case AMBIGUOUS:
                        return yellowColor;
                    case PAIRED:
                        return blueColor;
                    default:
                        return grayTransparentColor;
                }
            case COLOR_TRANSPARENT:
                switch (rte) {
                    case FORWARD:
                        return greenTransparentColor;
                    case REVERSE:
                        return redTransparentColor;
                    case AMBIGUOUS:
                        return yellowTransparentColor;
                    case PAIRED:
                        return blueTransparentColor;
                    default:
                        return grayTransparentColor;
                }
            case GRAY_FULL:
                return grayColor;
            case GRAY_TRANSPARENT:
            default:
                return grayTransparentColor;
        }
    }

    @Override
    public Color getSymbolColor(final Byte base) {
        // The synonym index is used directly as an array index; a value outside 0..sizeFull()-1
        // would throw ArrayIndexOutOfBoundsException.
        return symbolColors[dnaAlphabet.getSynonym(base)];
    }

    @Override
    public Color getSemiTransparentSymbolColor(final Byte base) {
        // Takes the same palette entry as getSymbolColor and passes it to getAlphaAdjusted with
        // factor 0.5f.
        return ColorTools.getAlphaAdjusted(symbolColors[dnaAlphabet.getSynonym(base)], 0.5f);
    }

    private Color[] createSymbolColors() {
        // Sized to the full alphabet so every full-alphabet index has an entry.
        final Color[] symbolColors = new Color[dnaAlphabet.sizeFull()];
        // Fill with a default color to avoid NULLs
        Arrays.fill(symbolColors, Color.GRAY);

        // Indices 0 to 3 get opaque red, blue, yellow and green; all other indices keep
        // Color.GRAY.
        symbolColors[0] = new Color(255, 0, 0);
        symbolColors[1] = new Color(0, 0, 255);
        symbolColors[2] = new Color(255, 255, 0);
        symbolColors[3] = new Color(0, 255, 0);

        return symbolColors;
    }
}
