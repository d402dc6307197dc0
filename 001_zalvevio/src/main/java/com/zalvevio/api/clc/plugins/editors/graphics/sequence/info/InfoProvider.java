package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;

import java.awt.Component;

/**
 * Provides information about sequences (graphs, colours, annotations) to a sequence editor,
 * with a settings panel in the editor's side panel. Info providers are registered as
 * prototypes in an {@link InfoProviderGroup}; each editor works on its own clone.
 */
public interface InfoProvider {

    /**
     * @return the key of the provider, unique within its group
     */
    String getId();

    /**
     * @return the name shown for the provider
     */
    String getName();

    /**
     * @return the tool tip of the provider's name, or null
     */
    String getToolTipText();

    /**
     * @return the settings panel of the provider, or null if it has none
     */
    Component getComponent();

    /**
     * Adds a listener to this provider; remove it again with removeInfoListener.
     */
    void addInfoListener(InfoListener listener);

    void removeInfoListener(InfoListener listener);

    /**
     * Sets the settings of the provider from a State made by {@link #saveModel()}.
     */
    void loadModel(State state);

    /**
     * @return the settings of the provider
     */
    State saveModel();

    /**
     * Resets the settings of the provider to the factory values.
     */
    void setToFactory();

    /**
     * Creates the provider that works for the given editor, from this prototype.
     */
    InfoProvider createClone(SequenceTypeEditor editor);
}
