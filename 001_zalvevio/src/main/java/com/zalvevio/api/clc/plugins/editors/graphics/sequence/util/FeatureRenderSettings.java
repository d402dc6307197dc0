/*
 * Holds the mutable drawing parameters for features: shape sizes, end style, fill and frame flags,
 * layout modes, selection line options and the label font. The constructor fills in defaults, and
 * clone gives a shallow copy that a caller can change without touching the original's own fields.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.util;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeaturePositionMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureSpreadMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.drawing.SelectionLinesOverlayNode;

import java.awt.Font;

public class FeatureRenderSettings implements Cloneable {
    public float halfWidth;
    public float topDist;
    public float arrowDist;
    public boolean pale;
    public EndType frontEndType;
    public float transparency;
    public boolean connect;
    public boolean drawFrame;
    public boolean drawLabel;
    public boolean gradient;
    public boolean allowSubPixelRendering;
    public float uncertainHalfWidth;
    /**
     * End styles are stateless marker objects, told apart only by reference.
     */
    public static final EndType BLUNT_END = new EndType();
    public static final EndType ARROW_END = new EndType();
    public boolean isSelection;
    public FeatureSpreadMode spread;
    public double fixedSpread;
    public FeaturePositionMode position;
    public FeatureNameMode nameMode;
    public SequenceLayoutModel.SelectionLines selectionLines;
    public SelectionLinesOverlayNode selectionLinesOverlayNode;
    public float lineTop;
    public float lineBottom;
    public Font font;
    private static final String fontFamily = decode("");

    public static class EndType {
    }

    public FeatureRenderSettings() {
        this.halfWidth = 6.0f;
        this.topDist = 5.0f;
        this.arrowDist = 4.0f;
        this.pale = false;
        this.frontEndType = ARROW_END;
        this.transparency = 1.0f;
        this.connect = true;
        this.drawFrame = true;
        this.drawLabel = false;
        this.gradient = false;
        this.allowSubPixelRendering = true;
        // Derived once from the default halfWidth, which gives 3.0; setting halfWidth later does
        // not update it.
        this.uncertainHalfWidth = this.halfWidth / 2.0f;
        this.isSelection = false;
        this.spread = FeatureSpreadMode.PILED;
        this.position = FeaturePositionMode.ON_SEQUENCE;
        this.nameMode = FeatureNameMode.NONE;
        this.selectionLines = SequenceLayoutModel.SelectionLines.NONE;
        this.selectionLinesOverlayNode = null;
        this.lineTop = 0.0f;
        this.lineBottom = 0.0f;
        // Style 1 is Font.BOLD at 12 points; decode restores the family name when the class loads.
        this.font = new Font(fontFamily, 1, 12);
    }

    @Override
    public Object clone() {
        Object labdtl;
        try {
            // The copy is shallow, so the font, modes and overlay node are shared with the
            // original. The class implements Cloneable, so Object.clone does not throw here and
            // the null branch is not reached.
            labdtl = super.clone();
        } catch (CloneNotSupportedException e) {
            labdtl = null;
        }
        return labdtl;
    }

    // Restores a string stored in XOR-masked form.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        // The same XOR pass as in FeatureInfo with its own five masks, cycled by index modulo 5;
        // interning makes equal restored strings share one instance.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 16;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
