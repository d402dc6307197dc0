package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.EffectOfChange;
import com.zalvevio.api.clc.gui.binding.Properties;
import com.zalvevio.api.clc.gui.binding.Property;

/**
 * A view model holds the settings that control how a track session is rendered (colours, fonts,
 * heights, ...). Its settings are properties, which side panel widgets bind to and which are
 * saved with the view.
 */
public interface TrackSessionViewModel {

    /**
     * @return the key under which the model is saved in the state of a view
     */
    String getId();

    /**
     * @return the settings of the model
     */
    Properties getProperties();

    /**
     * @return what a view must do when the given property changes
     */
    EffectOfChange getEffectOfChange(Property<?> property);

    /**
     * @return the settings of the model as a State
     */
    State save();

    /**
     * Sets the settings of the model from a State made by {@link #save()}.
     */
    void load(State state);
}
