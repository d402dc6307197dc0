package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;

/**
 * Decides which info providers of a group an editor gets.
 */
public interface InfoProviderGroupFilter {

    /**
     * @param provider the prototype of an info provider of the group
     * @param editor the editor the providers are created for
     * @return true if the editor should not get the provider
     */
    boolean excludeInfoProvider(InfoProvider provider, SequenceTypeEditor editor);
}
