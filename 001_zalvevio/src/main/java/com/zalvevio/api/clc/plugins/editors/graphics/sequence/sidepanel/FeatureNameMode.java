package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;

/**
 * Where the names of annotations are drawn. The ordinal is saved with the
 * {@link FeatureLayoutModel}, so new modes go last.
 */
public enum FeatureNameMode {
    /** No names. */
    NONE("", NameMode.NONE),
    /** Names on flags above the annotations. */
    FLAG("", NameMode.FLAG),
    /** Names before (to the left of) the annotations. */
    BEFORE("", NameMode.FLAG),
    /** Names written over the annotations. */
    OVER("", NameMode.FLAG),
    /** Names stacked above the annotations. */
    STACKED("", NameMode.STACKED),
    /** Names radiating out from a circular sequence. */
    RADIAL("", NameMode.RADIAL),
    /** Names stacked in the order of the sequence. */
    STACKED_SEQUENCE_ORDER("", NameMode.STACKED_SEQUENCE_ORDER);

    /**
     * Returned by toString, so this is the text shown wherever the mode is listed.
     */
    private final String name;
    private final NameMode nameMode;

    private FeatureNameMode(String name, NameMode nameMode) {
        this.name = name;
        this.nameMode = nameMode;
    }

    /**
     * @return the name mode of the labels that this mode corresponds to
     */
    public NameMode asNameMode() {
        return nameMode;
    }

    /**
     * @return the feature name mode that stands for the name mode
     */
    public static FeatureNameMode from(NameMode nameMode) {
        // BEFORE and OVER have no NameMode of their own, so from(BEFORE.asNameMode()) gives FLAG,
        // not BEFORE. NONE and any NameMode without a case give NONE, and a null nameMode throws
        // NullPointerException.
        switch (nameMode) {
            case FLAG:
                return FLAG;
            case RADIAL:
                return RADIAL;
            case STACKED:
                return STACKED;
            case STACKED_SEQUENCE_ORDER:
                return STACKED_SEQUENCE_ORDER;
            case NONE:
            default:
                return NONE;
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
