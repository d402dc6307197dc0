package com.zalvevio.api.clc.graphics;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.print.PrintSetting;

import org.apache.batik.svggen.SVGGraphics2D;

/**
 * This interface has been implemented by the object wishing to produce svg information.
 */
public interface SVGProducer extends ImageProducer {
    /**
     * Create SVG grphics for this object.
     * @param hasTransparentBackground true iff tranparent background is preferred
     * @param ps The PrintSetting to be used when generating the image. This
   * allows fine control over most of the relevant options. By passing a
   * correctly prepared PrintSettings object, it is even possible to specify
   * page size and orientation when generating PNG files.
     * @param activity If not null, the metod can report progress to this
   * activity.
     * @return the SVGGraphics2D containg the painting of this object, can be null
     */
    public SVGGraphics2D createSVG(
            boolean hasTransparentBackground,
            PrintSetting ps,
            Activity activity);

    /**
     * @return false if producing SVG is not possible
     */
    public boolean enableSVG();
}
