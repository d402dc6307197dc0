package com.zalvevio.plugins.editors.graphics.sequence;

/**
 * Holds the obfuscator's flag read by the translated frames node.
 */
final class ControlFlags {

    static int state;

    private ControlFlags() {
    }
}
