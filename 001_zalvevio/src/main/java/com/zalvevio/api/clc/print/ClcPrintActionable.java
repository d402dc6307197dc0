package com.zalvevio.api.clc.print;

/**
 * The print action: it remembers which part of a view was last chosen for printing.
 */
public interface ClcPrintActionable {

    /**
     * Which part of the view, VIEW or CANVAS, was chosen last.
     */
    public PrintSetting getPrintSetting();

    public void setPrintSetting(PrintSetting printSetting);
}
