/*
 * Checks that the integer given to LabelWidget.create becomes the font's point size, 21 here.
 */
package com.zalvevio.api.clc.gui.binding;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Font;

import org.junit.Test;

public class LabelWidgetTest {

    @Test
    public void fontSizeSetsSizeNotStyle() {
        Font font = LabelWidget.create("text", 21, Color.BLUE).getComponent().getFont();
        assertEquals(21f, font.getSize2D(), 0f);
    }
}
