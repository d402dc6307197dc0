package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.gui.binding.BindingManager;
import com.zalvevio.api.clc.gui.binding.Widget;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.height.HeightModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;

import java.util.Collection;
import java.util.List;

/**
 * Knows the view models of one type of track: which ones it has by default, and how they are
 * saved, loaded and shown together.
 */
public interface TrackViewModelRegistryEntry {

    /**
     * @return the coarsest granularity at which the track is drawn in detail
     */
    Granularity getDefaultGranularityThreshold(TrackType<?> type);

    HeightModel getDefaultHeightModel(TrackType<?> type);

    /**
     * r supplies the entries for the single view models, while this entry handles the whole set of
     * a track together.
     */
    List<TrackSessionViewModel> createDefaultViewModels(TrackType<?> type, TrackSessionViewModelRegistry r);

    /**
     * viewModels is the set made by createDefaultViewModels. save and load treat it as one State.
     */
    State save(TrackType<?> type, TrackSessionViewModelRegistry r, Collection<TrackSessionViewModel> viewModels);

    void load(TrackType<?> type, TrackSessionViewModelRegistry r, Collection<TrackSessionViewModel> viewModels, State s);

    Widget createBoundWidget(TrackType<?> type, TrackSessionViewModelRegistry r, Collection<TrackSessionViewModel> viewModels, BindingManager bm);
}
