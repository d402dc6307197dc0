package com.zalvevio.api.free.datatypes.bioinformatics.tree;

/**
 * Marker interface with no methods, shared by all tree event types so that one listener method can
 * receive any of them.
 */
public interface PhyloEvent {
}
