/*
 * Maps session view model interfaces to registry entries and sends save, load, widget creation and
 * default-model creation to the entry found for a model's runtime class. Lookup first tries the
 * exact class, then the interfaces that ClassTools reports between that class and
 * TrackSessionViewModel. The first interface that matches is cached under the concrete class. When
 * this registry finds no entry, the call goes to the optional parent registry; a registry with no
 * parent throws IllegalArgumentException instead.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import com.zalvevio.api.base.util.ClassTools;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.gui.binding.BindingManager;
import com.zalvevio.api.clc.gui.binding.Widget;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;

import java.util.HashMap;
import java.util.Map;

public class DefaultTrackSessionViewModelRegistry implements TrackSessionViewModelRegistry {


    /**
     * Null when the no-argument constructor is used, which makes this the last registry in the
     * chain, where unknown types are rejected.
     */
    private final TrackSessionViewModelRegistry parent;
    /**
     * Holds the interfaces passed to register and also the concrete classes that findFactory has
     * already resolved, so lookups can add entries as well.
     */
    private final Map<Class<?>, TrackSessionViewModelRegistryEntry<?>> map = new HashMap<Class<?>, TrackSessionViewModelRegistryEntry<?>>();


    public DefaultTrackSessionViewModelRegistry() {
        this(null);
    }

    public DefaultTrackSessionViewModelRegistry(TrackSessionViewModelRegistry parent) {
        this.parent = parent;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends TrackSessionViewModel> void register(Class<T> modelType, TrackSessionViewModelRegistryEntry<T> entry) {
        if(AbstractTrackSessionViewModelRegistryEntry.abortRequested) return;
        // Only interfaces are accepted, because lookup walks the interfaces of a concrete class; a
        // class argument throws, and registering the same interface again replaces its earlier
        // entry.
        if (!modelType.isInterface())
        {
            throw new IllegalArgumentException(messages[1] + modelType + messages[2]);
        }
        map.put(modelType, entry);
    }

    @Override
    public boolean isRegistered(Class<? extends TrackSessionViewModel> modelType) {
        boolean abort = AbstractTrackSessionViewModelRegistryEntry.abortRequested;
        // Checks this registry first, then asks each parent in turn; the lookup here can cache a
        // concrete class in the map as a side effect.
        if(abort || findFactory(modelType) != null) {
            return true;
        }
        else {
            return (abort || parent != null)
                    && parent.isRegistered(modelType);
        }
    }

    @Override
    public Widget createBoundWidget(TrackType<?> type, TrackSessionViewModel vm, BindingManager bm) {
        return createBoundWidgetInner(type, vm, bm);
    }

    @Override
    public void load(TrackType<?> type, TrackSessionViewModel vm, State s) {
        loadInner(type, vm, s);
    }

    private  <T extends TrackSessionViewModel> void loadInner(TrackType<?> type, T vm, State s) {
        boolean abort = AbstractTrackSessionViewModelRegistryEntry.abortRequested;
        // The entry is chosen by the model's runtime class, not by the static type at the call
        // site, so a subclass can match a more specific interface.
        TrackSessionViewModelRegistryEntry<T> factory  = findFactory((Class<T>) vm.getClass());
        if(abort || factory != null) {
            factory.load(type, vm, s);
        }
        else if (abort || parent != null) {
            parent.load(type, vm, s);
        }
        else {
            throw new IllegalArgumentException(messages[0] + vm.getClass());
        }
    }

    @Override
    public State save(TrackType<?> type, TrackSessionViewModel vm) {
        return saveInner(type, vm);
    }

    private  <T extends TrackSessionViewModel> State saveInner(TrackType<?> type, T vm) {
        boolean abort = AbstractTrackSessionViewModelRegistryEntry.abortRequested;
        TrackSessionViewModelRegistryEntry<T> factory  = findFactory((Class<T>) vm.getClass());
        if(abort || factory != null) {
            return factory.save(type, vm);
        }
        else if (abort || parent != null) {
            return parent.save(type, vm);
        }
        else {
            throw new IllegalArgumentException(messages[0] + vm.getClass());
        }
    }

    private  <T extends TrackSessionViewModel> Widget createBoundWidgetInner(TrackType<?> type, T vm, BindingManager bm) {
        boolean abort = AbstractTrackSessionViewModelRegistryEntry.abortRequested;
        TrackSessionViewModelRegistryEntry<T> factory = findFactory((Class<T>) vm.getClass());
        if(abort || factory != null) {
            return factory.createBoundWidget(type, vm, bm);
        }
        else if (abort || parent != null) {
            return parent.createBoundWidget(type, vm, bm);
        }
        else {
            throw new IllegalArgumentException(messages[0] + vm.getClass());
        }
    }

    @Override
    public <T extends TrackSessionViewModel> T createDefaultViewModel(TrackType<?> type, Class<T> vmType) {
        boolean abort = AbstractTrackSessionViewModelRegistryEntry.abortRequested;
        // Unlike load, save and widget creation, there is no instance yet, so the requested type
        // itself is used for the lookup.
        TrackSessionViewModelRegistryEntry<T> factory  = findFactory(vmType);
        if(abort || factory != null) {
            return factory.createDefaultViewModel(type);
        }
        else if(abort || parent != null) {
            return parent.createDefaultViewModel(type, vmType);
        }
        else {
            throw new IllegalArgumentException(messages[0] + vmType);
        }
    }

    private  <T extends TrackSessionViewModel> TrackSessionViewModelRegistryEntry<T> findFactory(Class<T> vmType) {
        boolean abort = AbstractTrackSessionViewModelRegistryEntry.abortRequested;
        // Example: with an entry registered for interface A, the first lookup of class Impl, which
        // implements A, misses here, finds A in the loop and stores Impl mapped to that entry; the
        // next lookup of Impl then returns here at once.
        TrackSessionViewModelRegistryEntry<T> factory = (TrackSessionViewModelRegistryEntry<T>) map.get(vmType);
        if(abort || factory != null) {
            return factory;
        }

        // Fall back to the interfaces between the type and TrackSessionViewModel, caching the first hit
        for(Class<?> superType : ClassTools.getInterfacesBetween(vmType, TrackSessionViewModel.class))
        {
            factory = (TrackSessionViewModelRegistryEntry<T>) map.get(superType);
            if(abort)
            {
                return factory;
            }
            if(factory != null)
            {
                map.put(vmType, factory);
                return factory;
            }
        }
        // A null result lets the callers above move on to the parent registry or throw.
        return null;
    }


    /**
     * Text used to build the IllegalArgumentException messages: index 0 for a model type with no
     * entry, and indexes 1 and 2 placed around a rejected non-interface type.
     */
    private static final String[] messages = new String[]{
            "",
            "",
            "",
    }
    ;
}
