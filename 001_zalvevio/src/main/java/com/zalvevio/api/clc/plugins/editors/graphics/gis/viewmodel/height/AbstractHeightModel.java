/*
 * Gives height models a fixed save key, a property set from Properties.create() and a revalidate
 * for every change, leaving the heights and their limits to subclasses.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.height;

import com.zalvevio.api.clc.graphics.EffectOfChange;
import com.zalvevio.api.clc.gui.binding.Properties;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.AbstractTrackSessionViewModel;

/**
 * A height model without user settings; a height change needs the view laid out again.
 */
public abstract class AbstractHeightModel extends AbstractTrackSessionViewModel implements HeightModel {
    /**
     * Returned by getId as the key of this model in the saved state of a view.
     */
    private static final String ID = "height";

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public Properties getProperties() {
        // A new set on each call; the base class saves and loads through it.
        return Properties.create();
    }

    @Override
    public EffectOfChange getEffectOfChange(Property<?> property) {
        // Revalidate rather than repaint, since a new track height changes the layout and not only
        // the pixels.
        return EffectOfChange.REVALIDATE;
    }
}
