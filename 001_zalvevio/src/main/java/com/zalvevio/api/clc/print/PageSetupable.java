package com.zalvevio.api.clc.print;

import com.zalvevio.api.free.misc.ClcObserver;

import java.awt.Window;

/**
 * The page setup action: it holds the page setup shared by all printing and shows its dialog over an owner.
 */
public interface PageSetupable {

    /**
     * Every printer reads this one model; AbstractPrinter takes it from the first PageSetupable
     * action it finds.
     */
    public PageSetupModel getPageSetupModel();

    /**
     * The observer is told when the page setup changes.
     */
    public void addObserver(ClcObserver observer);

    /**
     * The window the page setup dialog is shown over.
     */
    public void setOwner(Window owner);
}
