/*
 * Gives match colour models a fixed save key, a property set from Properties.create() and a
 * repaint for every change, leaving the read and symbol colours to subclasses.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match;

import com.zalvevio.api.clc.graphics.EffectOfChange;
import com.zalvevio.api.clc.gui.binding.Properties;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.AbstractTrackSessionViewModel;

/**
 * A match colour model without user settings; a colour change needs a repaint only.
 */
public abstract class AbstractMatchColorModel extends AbstractTrackSessionViewModel implements MatchColorModel {
    /**
     * Returned by getId as the key of this model in the saved state of a view.
     */
    private static final String ID = "matchcolor";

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
        // Repaint only, since a new colour leaves the sizes and positions of the reads as they
        // were.
        return EffectOfChange.REPAINT;
    }
}
