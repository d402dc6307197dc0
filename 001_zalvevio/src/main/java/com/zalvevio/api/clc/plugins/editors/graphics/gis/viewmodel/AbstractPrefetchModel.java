/*
 * Gives prefetch models a fixed save key, a property set from Properties.create() and a repaint
 * for every change, leaving getPrefetch to subclasses.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel;

import com.zalvevio.api.clc.graphics.EffectOfChange;
import com.zalvevio.api.clc.gui.binding.Properties;
import com.zalvevio.api.clc.gui.binding.Property;

/**
 * A prefetch model without user settings.
 */
public abstract class AbstractPrefetchModel extends AbstractTrackSessionViewModel implements PrefetchModel {
    /**
     * Returned by getId as the key of this model in the saved state of a view.
     */
    private static final String ID = "prefetch";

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
        return EffectOfChange.REPAINT;
    }
}
