package com.zalvevio.plugins.editors.graphics.sequence;

/**
 * Holds the obfuscator's flag read by the HTML glyph layout.
 */
final class LayoutFlags {

    /**
     * Reads false until some code assigns it.
     */
    static boolean skipChecks;

    private LayoutFlags() {
    }
}
