package com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel;

/**
 * How compactly the reads of an assembly are drawn, from the least compact to the most.
 */
public enum CompactnessMode {
    /** Full rows with residues. */
    NOT_COMPACT("", Float.NaN),
    /** Low rows. */
    LOW("", 5f),
    /** Reads packed several to a row, drawn as lines. */
    PACKED("", 1.5f);

    /**
     * The order of the constants matters: AssemblySidePanelModel saves the mode by ordinal and
     * describes the list as running from least to most compact.
     */
    private final String name;
    private final float halfRowHeight;

    private CompactnessMode(String name, float halfRowHeight) {
        this.name = name;
        this.halfRowHeight = halfRowHeight;
    }

    /**
     * @return half the height of a row in this mode, or NaN if the mode has no fixed row height
     */
    public float definedHalfRowHeight() {
        // NaN never equals itself, so test the result with Float.isNaN, not ==.
        return halfRowHeight;
    }

    @Override
    public String toString() {
        return name;
    }
}
