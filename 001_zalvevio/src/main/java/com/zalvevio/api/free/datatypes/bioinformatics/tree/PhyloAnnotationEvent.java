package com.zalvevio.api.free.datatypes.bioinformatics.tree;

/**
 * Event reporting that an annotation key on a PhyloNode received a new value; its three fields are
 * set only in the constructor and have no setters.
 */
public final class PhyloAnnotationEvent implements PhyloEvent {

    private String key;
    private PhyloNode node;
    private Object newValue;

    public PhyloAnnotationEvent(String key, PhyloNode node, Object newValue) {
        this.key = key;
        this.node = node;
        this.newValue = newValue;
    }

    public String getKey() {
        return key;
    }

    public PhyloNode getNode() {
        return node;
    }

    public Object getNewValue() {
        return newValue;
    }
}
