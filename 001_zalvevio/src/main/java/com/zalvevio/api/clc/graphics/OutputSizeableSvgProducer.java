package com.zalvevio.api.clc.graphics;

import com.zalvevio.api.clc.print.PrintSetting;

import java.awt.Rectangle;

/**
 * An SVG producer that tells the size of its output before it is made.
 */
public interface OutputSizeableSvgProducer extends SVGProducer {

	/**
	 * @return the size, at 72 DPI, of what is exported with the given setting.
	 */
	public Rectangle getOutputSize(PrintSetting ps);

	/**
	 * @return the number of image buffers the export needs at a time.
	 */
	public int getBufferCount();
}
