package com.zalvevio.api.free.datatypes.bioinformatics.tree;

/**
 * Callback interface through which tree event sources pass each PhyloEvent, together with an
 * adjusting flag, to registered listeners.
 */
public interface PhyloListener {

    void eventOccurred(PhyloEvent event, boolean adjusting);
}
