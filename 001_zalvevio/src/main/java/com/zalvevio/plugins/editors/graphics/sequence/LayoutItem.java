package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.util.HorizontalAlignment;

import java.awt.Color;
import java.awt.Font;

/**
 * A label to be stacked above (or below) a sequence: its text and look, the point it belongs to
 * (anchor), the object it stands for and a key that identifies it among the labels.
 */
public class LayoutItem {

    private final Object object;
    private final Object key;
    private final String text;
    private final HorizontalAlignment alignment;
    private final Color backgroundColor;
    private final Color frameColor;
    private final Font font;
    private final double anchorX;
    private final double anchorY;

    /**
     * @param object          the object the label stands for (selected when the label is)
     * @param key             identifies the label; also the data the mouse handlers receive
     * @param text            the text shown
     * @param alignment       which side of the anchor the text extends to
     * @param backgroundColor fill of the label box, or null for none
     * @param frameColor      color of the label frame, or null for none
     * @param font            the font of the text
     * @param anchorX         horizontal position of the point the label belongs to
     * @param anchorY         vertical position of that point; how far the item itself reaches
     */
    public LayoutItem(Object object, Object key, String text, HorizontalAlignment alignment, Color backgroundColor,
            Color frameColor, Font font, double anchorX, double anchorY) {
        // References are stored as given, so the Font and Colors passed in are shared with the
        // caller. Null colors are allowed and mean no fill or no frame.
        this.object = object;
        this.key = key;
        this.text = text;
        this.alignment = alignment;
        this.backgroundColor = backgroundColor;
        this.frameColor = frameColor;
        this.font = font;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public Object getObject() {
        return object;
    }

    public Object getKey() {
        return key;
    }

    /** The data passed to the label mouse handlers: the key of the label. */
    public Object getData() {
        return key;
    }

    public String getText() {
        return text;
    }

    public HorizontalAlignment getAlignment() {
        return alignment;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public Color getFrameColor() {
        return frameColor;
    }

    public Font getFont() {
        return font;
    }

    public double getAnchorX() {
        return anchorX;
    }

    public double getAnchorY() {
        return anchorY;
    }

    /** The horizontal position the label is stacked at. */
    public double getPosition() {
        return anchorX;
    }

    /** How far from the sequence the anchor itself lies; labels are stacked beyond it. */
    public double getExtent() {
        return anchorY;
    }

    @Override
    public String toString() {
        return text;
    }
}
