package com.zalvevio.plugins.editors.graphics.alignment;

/**
 * Holds the obfuscator's flow flag read by the alignment residue drawing and the sequence mark
 * check box.
 */
final class FlowState {

    /**
     * Static and shared by all readers, so it starts at 0.
     */
    static int mode;

    private FlowState() {
    }
}
