package com.zalvevio.api.clc.graphics;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.print.PrintSetting;

import java.awt.image.BufferedImage;

/**
 * Implement this Interface for any objects which can genereate BufferedImage
 * from themselves.
 */
public interface ImageProducer {


    /**
     * Generate a BufferedImage from the object with a specified image printer
     * included.
     * @param ps The PrintSetting to be used when generating the image. This
     * allows fine control over most of the relevant options. By passing a
     * correctly prepared PrintSettings object, it is even possible to specify
     * page size and orientation when generating PNG files.
     * @param dpiFactor The factor between the 72 DPI default of the Drawing and
     * some other resolution. (e.g. dpiFactor of 1/72 and image resolution of
     * 144 DPI will produce a factor of 2)
     * @param activity If not null, the metod can report progress to this
     * activity.
     * @return A BufferedImage showing the object.
     */
    public BufferedImage getImage(
            PrintSetting ps,
            double dpiFactor,
            Activity activity);



}
