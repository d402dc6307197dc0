/*
 * Exercises the gradient slider built on a colour gradient model. One test paints a model created
 * without start and end strings; the other reads the private range of the inner two-knob slider to
 * check that plain number strings become the range ends.
 */
package com.zalvevio.api.clc.editors.graphics.components;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.clc.graphics.components.ColorGradientManager;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import org.junit.Test;

public class GradientSliderTest {

	@Test
	public void aModelWithoutStartAndEndStringsPaints() {
		GradientSlider slider = new GradientSlider(new ColorGradientModel(ColorGradientManager.getGradients()));
		// A font is set so that the preferred size and layout have metrics to use without any
		// window.
		slider.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		slider.setSize(slider.getPreferredSize());
		slider.doLayout();
		BufferedImage image = new BufferedImage(slider.getWidth(), slider.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		slider.paint(g);
		g.dispose();
	}

	@Test
	public void startAndEndStringsWithoutPercentAreTheRange() throws Exception {
		GradientSlider slider = new GradientSlider(new ColorGradientModel(ColorGradientManager.getGradients(), "2", "10"));
		// The range is a private field of TwoKnobSlider, the slider's first child component, so it
		// is read by reflection.
		Field field = TwoKnobSlider.class.getDeclaredField("range");
		field.setAccessible(true);
		DoubleDouble range = ((Source<DoubleDouble>) field.get(slider.getComponent(0))).get();
		// Without percent signs the strings are read as plain numbers, so "2" and "10" become the
		// exact range ends.
		assertEquals(2.0, range.d1, 0.0);
		assertEquals(10.0, range.d2, 0.0);
	}
}
