package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;

/**
 * An info provider that labels what it shows (motifs, restriction sites) by name, in a
 * {@link NameMode} the user chooses.
 */
public interface NameModeInfoProvider extends InfoProvider {

    /**
     * The mode the labels are drawn in. FeatureNameMode.asNameMode and FeatureNameMode.from
     * convert between annotation modes and this type.
     */
    NameMode getNameMode();

    void setNameMode(NameMode nameMode);
}
