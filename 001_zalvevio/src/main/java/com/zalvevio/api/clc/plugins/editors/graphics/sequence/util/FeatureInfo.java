/*
 * Bundles one sequence feature with the region drawn for it, its color and a stacking rank, as a
 * mutable record that the ranking helpers and the renderer share. The two mappers let generic code
 * pull out the feature or the region. prepareForRendering switches the color between the active
 * and inactive selection colors to match the drawing context, and toString joins the four fields
 * with labels that decode restores when the class loads.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.util;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.awt.Color;

public class FeatureInfo {
    /**
     * Built once at class load: index 0 starts the toString text and index 1 separates each later
     * field.
     */
    private static final String[] LABELS = { decode(""), decode("") };

    public static final Mapper<FeatureInfo, Feature> FEATURE_MAPPER = new Mapper<FeatureInfo, Feature>() {
        @Override
        public Feature getMappingOf(FeatureInfo object) {
            return object.feature;
        }
    };
    public static final Mapper<FeatureInfo, Region> REGION_MAPPER = new Mapper<FeatureInfo, Region>() {
        @Override
        public Region getMappingOf(FeatureInfo object) {
            return object.region;
        }
    };
    public Feature feature;
    public Region region;
    public Color color;
    /**
     * Stacking row set by FeatureInfoTools.setRank, starting at 0; that method also uses it as an
     * index into its table of taken rows.
     */
    public int rank;

    public FeatureInfo(Feature feature, Region region, Color color, int rank) {
        this.feature = feature;
        this.region = region;
        this.color = color;
        this.rank = rank;
    }

    public void prepareForRendering(DrawingContext drawingContext) {
        if (SelectionTools.useActiveSelectionColors(drawingContext)) {
            // Colors are compared by reference, so only the shared selection color objects are
            // swapped, and any other color, even an equal one, stays as it is.
            if (this.color == SelectionTools.INACTIVE_SELECTION_COLOR) {
                this.color = SelectionTools.SELECTION_COLOR;
            }
        } else if (this.color == SelectionTools.SELECTION_COLOR) {
            this.color = SelectionTools.INACTIVE_SELECTION_COLOR;
        }
    }

    @Override
    public String toString() {
        return LABELS[0] + this.feature + LABELS[1] + this.region + LABELS[1] + this.color + LABELS[1] + this.rank + "";
    }

    // Restores a string stored in XOR-masked form.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        // Each char is XORed with a mask chosen by its index modulo 5, so the five masks repeat in
        // a cycle; running the same pass again gives back the input.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 119;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 118;
                    break;
                case 3:
                    mask = 112;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
