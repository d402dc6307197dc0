package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel;

import com.zalvevio.api.base.util.State;

/**
 * Saves and loads a view model through its properties.
 */
public abstract class AbstractTrackSessionViewModel implements TrackSessionViewModel {

    @Override
    public State save() {
        return getProperties().save();
    }

    @Override
    public void load(State state) {
        // A null state leaves the current settings unchanged.
        if(state != null)
            getProperties().load(state);
    }
}
