package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.gui.binding.BindingManager;
import com.zalvevio.api.clc.gui.binding.Widget;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;

/**
 * Maps view model types (interfaces) to the entries that create, save, load and show them.
 */
public interface TrackSessionViewModelRegistry {

    /**
     * Registers the entry for a view model interface.
     */
    <T extends TrackSessionViewModel> void register(Class<T> modelType, TrackSessionViewModelRegistryEntry<T> entry);

    /**
     * Tells whether an entry was registered for this interface, so callers can check before the
     * calls below.
     */
    boolean isRegistered(Class<? extends TrackSessionViewModel> modelType);

    Widget createBoundWidget(TrackType<?> type, TrackSessionViewModel vm, BindingManager bm);

    /**
     * s is a State made by save for the same track type.
     */
    void load(TrackType<?> type, TrackSessionViewModel vm, State s);

    State save(TrackType<?> type, TrackSessionViewModel vm);

    <T extends TrackSessionViewModel> T createDefaultViewModel(TrackType<?> type, Class<T> vmType);
}
