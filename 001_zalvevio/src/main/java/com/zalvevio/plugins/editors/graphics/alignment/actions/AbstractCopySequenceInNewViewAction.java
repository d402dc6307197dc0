package com.zalvevio.plugins.editors.graphics.alignment.actions;

/**
 * Host of the obfuscator's flow flag that the alignment selection actions read.
 */
public abstract class AbstractCopySequenceInNewViewAction {

    /**
     * A public mutable static, shared by every class that reads it.
     */
    public static int flowGuard;
}
