/*
 * Keeps a group's key, name and location, plus the plugin-added prototypes and filters in
 * copy-on-write lists. For an editor, createInfoProviders walks the prototypes in the order they
 * were added and asks isExcluded about each one. The prototypes that no filter rejects are cloned
 * for that editor, and the non-null clones are returned in a new list.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The info provider group that {@link InfoProviderManager} creates.
 */
final class InfoProviderGroupImpl implements InfoProviderGroup {

    private final String id;
    private final String name;
    private final InfoProviderGroupLocation location;
    /**
     * Iteration reads a snapshot, so a prototype or filter added while providers are being created
     * only takes effect on the next call.
     */
    private final List<InfoProvider> prototypes = new CopyOnWriteArrayList<InfoProvider>();
    private final List<InfoProviderGroupFilter> filters = new CopyOnWriteArrayList<InfoProviderGroupFilter>();

    InfoProviderGroupImpl(String id, String name, InfoProviderGroupLocation location) {
        this.id = id;
        this.name = name;
        this.location = location;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public InfoProviderGroupLocation getLocation() {
        return location;
    }

    @Override
    public void addInfoProviderPrototype(InfoProvider prototype) {
        prototypes.add(prototype);
    }

    @Override
    public void addFilter(InfoProviderGroupFilter filter) {
        filters.add(filter);
    }

    @Override
    public List<InfoProvider> createInfoProviders(SequenceTypeEditor editor) {
        List<InfoProvider> providers = new ArrayList<InfoProvider>();
        for (InfoProvider prototype : prototypes) {
            // An excluded prototype is never cloned, and a null clone is dropped. For example,
            // with three prototypes, one filtered and one whose clone is null, the editor gets one
            // provider.
            InfoProvider clone = isExcluded(prototype, editor) ? null : prototype.createClone(editor);
            if (clone != null) {
                providers.add(clone);
            }
        }
        return providers;
    }

    private boolean isExcluded(InfoProvider prototype, SequenceTypeEditor editor) {
        // A single filter returning true excludes the prototype, and with no filters nothing is
        // excluded.
        for (InfoProviderGroupFilter filter : filters) {
            if (filter.excludeInfoProvider(prototype, editor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return name;
    }
}
