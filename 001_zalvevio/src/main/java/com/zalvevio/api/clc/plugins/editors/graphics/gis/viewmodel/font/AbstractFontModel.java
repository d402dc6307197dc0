package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.font;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.AbstractTrackSessionViewModel;

/**
 * Base of the font models; a font change needs the view rescaled.
 */
public abstract class AbstractFontModel extends AbstractTrackSessionViewModel implements FontModel {
    /**
     * This is the key in the saved view state. Changing it leaves earlier saved font settings
     * unfound.
     */
    private static final String ID = "font";

    @Override
    public String getId() {
        return ID;
    }
}
