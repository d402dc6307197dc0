/*
 * Treats a collection of session view models as one registry entry and leaves out any model that
 * is an instance of one of the ignored types. Each operation walks the collection and passes each
 * model to the supplied session registry. save gathers each child State under the model's id. load
 * gives each model the child State stored under its id. createBoundWidget adds each non-null child
 * widget to one panel built for this entry's WidgetId.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.api.base.util.ClassTools;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.gui.binding.BindingManager;
import com.zalvevio.api.clc.gui.binding.PanelWidget;
import com.zalvevio.api.clc.gui.binding.Widget;
import com.zalvevio.api.clc.gui.binding.WidgetId;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;

import java.util.Collection;

public abstract class AbstractTrackViewModelRegistryEntry implements TrackViewModelRegistryEntry {
    private final WidgetId wid;
    /**
     * Models that ClassTools.isInstanceOfAny matches against these types are skipped by save and
     * load and get no widget.
     */
    private final Class<?>[] ignoredModelTypes;

    public AbstractTrackViewModelRegistryEntry(WidgetId wid, Class<?> ... ignoredModelTypes) {
        this.ignoredModelTypes = ignoredModelTypes;
        this.wid = wid;
    }

    @Override
    public Granularity getDefaultGranularityThreshold(TrackType<?> type) {
        return Granularity.ONE;
    }

    @Override
    public State save(TrackType<?> type, TrackSessionViewModelRegistry r, Collection<TrackSessionViewModel> viewModels) {
        State s = new State();
        // When the shared abort flag is set, the loop breaks on its first pass, so save returns an
        // empty State; an empty collection also gives an empty State.
        boolean abort = AbstractTrackSessionViewModelRegistryEntry.abortRequested;
        for(TrackSessionViewModel vm : viewModels) {
            if(!abort) {
                if (!abort && ClassTools.isInstanceOfAny(vm, ignoredModelTypes)) {
                    continue;
                }
                State childState = r.save(type, vm);
                // load reads this entry back with getChild(vm.getId()), so a model's id must be
                // the same at save time and at load time.
                s.put(vm.getId(), childState);
            }
            if(abort) {
                break;
            }
        }
        return s;
    }

    @Override
    public void load(TrackType<?> type, TrackSessionViewModelRegistry r, Collection<TrackSessionViewModel> viewModels, State s) {
        boolean abort = AbstractTrackSessionViewModelRegistryEntry.abortRequested;
        for(TrackSessionViewModel vm : viewModels) {
            if(!abort) {
                if (!abort && ClassTools.isInstanceOfAny(vm, ignoredModelTypes)) {
                    continue;
                }
                // The registry picks the entry for this model's runtime class, so each model gets
                // the child State that the matching entry saved for it.
                r.load(type, vm, s.getChild(vm.getId()));
            }
            if(abort) {
                break;
            }
        }
    }

    @Override
    public Widget createBoundWidget(TrackType<?> type, TrackSessionViewModelRegistry r, Collection<TrackSessionViewModel> viewModels, BindingManager bm) {
        PanelWidget.PanelWidgetBuilder b = PanelWidget.build(wid);
        boolean abort = AbstractTrackSessionViewModelRegistryEntry.abortRequested;
        for(TrackSessionViewModel vm : viewModels) {
            if(!ClassTools.isInstanceOfAny(vm, ignoredModelTypes) || abort) {
                Widget w = r.createBoundWidget(type, vm, bm);
                // The registry can return null for a model that has no widget; such a model adds
                // nothing to the panel.
                if (w != null) {
                    b.addAtoms(w);
                }
            }
            if(abort) {
                break;
            }
        }
        return b.done();
    }

}
