package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;

import java.util.List;

/**
 * A set of info providers shown together at a location of the sequence editors (see
 * {@link InfoProviderManager}). Plugins add prototypes of their providers, and filters that
 * keep providers from editors where they do not apply.
 */
public interface InfoProviderGroup {

    /**
     * @return the unique key of the group
     */
    String getId();

    /**
     * @return the name shown for the group
     */
    String getName();

    /**
     * @return the locations of the editors where the group is shown
     */
    InfoProviderGroupLocation getLocation();

    /**
     * Adds the prototype of an info provider to the group.
     */
    void addInfoProviderPrototype(InfoProvider prototype);

    /**
     * Adds a filter on the providers of the group.
     */
    void addFilter(InfoProviderGroupFilter filter);

    /**
     * @return clones, made for the editor, of the prototypes that no filter excludes for it
     */
    List<InfoProvider> createInfoProviders(SequenceTypeEditor editor);
}
