package com.zalvevio.api.clc.print;

/**
 * An editor that can print its contents.
 */
public interface ClcPrintable {

    /**
     * Asks the user for the print options and prints.
     */
    public void doPrint();
}
