package com.zalvevio.api.clc.editors.graphics.components;

import com.zalvevio.api.clc.graphics.components.ColorGradientManager;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class GradientSliderTest {

	@Test
	public void aModelWithoutStartAndEndStringsPaints() {
		GradientSlider slider = new GradientSlider(new ColorGradientModel(ColorGradientManager.getGradients()));
		slider.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		slider.setSize(slider.getPreferredSize());
		slider.doLayout();
		BufferedImage image = new BufferedImage(slider.getWidth(), slider.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		slider.paint(g);
		g.dispose();
	}
}
