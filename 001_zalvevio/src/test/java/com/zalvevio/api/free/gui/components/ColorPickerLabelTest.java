/*
 * Checks that disabling a color label before it is in any container still changes its background
 * from the chosen red.
 */
package com.zalvevio.api.free.gui.components;

import static org.junit.Assert.assertFalse;

import java.awt.Color;

import org.junit.Test;

public class ColorPickerLabelTest {

    @Test
    public void disablesBeforeItIsAddedToAContainer() {
        ColorPickerLabel label = new ColorPickerLabel(Color.RED, "");
        label.setEnabled(false);
        assertFalse(Color.RED.equals(label.getBackground()));
    }
}
