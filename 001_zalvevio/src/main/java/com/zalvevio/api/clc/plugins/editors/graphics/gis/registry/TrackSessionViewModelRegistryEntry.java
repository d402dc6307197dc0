package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.gui.binding.BindingManager;
import com.zalvevio.api.clc.gui.binding.Widget;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;

/**
 * Knows how to create, save, load and show one type of view model.
 *
 * @param <T> the type of view model
 */
public interface TrackSessionViewModelRegistryEntry<T extends TrackSessionViewModel> {

    /**
     * load later receives the State made here for the same track type, so keep the two in step
     * when settings are added.
     */
    State save(TrackType<?> type, T vm);

    void load(TrackType<?> type, T vm, State s);

    /**
     * @return a view model with the default settings for tracks of the given type
     */
    T createDefaultViewModel(TrackType<?> type);

    /**
     * @return a widget bound to the settings of the view model, or null if it has none to show
     */
    Widget createBoundWidget(TrackType<?> type, T vm, BindingManager bm);
}
