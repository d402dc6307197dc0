/*
 * Persists a session view model by handing the work to the model itself: save returns the model's
 * own State, and load gives a State back to the model.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;

public abstract class AbstractTrackSessionViewModelRegistryEntry<T extends TrackSessionViewModel> implements TrackSessionViewModelRegistryEntry<T> {
    /**
     * Shared flag read by the registry entries and the default registry in this package to stop
     * their loops and lookups early.
     */
    public static boolean abortRequested;

    @Override
    public State save(TrackType<?> type, T vm) {
        return vm.save();
    }

    @Override
    public void load(TrackType<?> type, T vm, State s) {
        vm.load(s);
    }
}
