/*
 * An interval-tree feature container whose slots are LazySubFeatureContainer nodes, each keeping
 * its features behind a lazy reference. Deleting a feature type first discards the feature-list
 * references of that type's whole node tree from the global lazy-reference cache, then lets the
 * superclass delete it, and cleanup does this for every type. Setting a new lazy parent re-points
 * each top-level slot and its subtree at this container, while getLazyChildren gathers the
 * feature-list references that are still lazy. For serialization the container is swapped for a
 * LazyFullFeatureContainerValue, which restoreState loads back.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.lazyreference.ConditionalLazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.GlobalLazyReferenceCache;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.api.free.datatypes.lazyreference.PerishableReferencedObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.feature.LazyFullFeatureContainerValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LazyFullFeatureContainer extends IntervalTreeFeatureContainer implements LazyReferenceUser, PerishableReferencedObject, Replaceable{
    
    /**
     * Transient, so Java serialization does not write it; setLazyReferenceParent is the only
     * method here that assigns it.
     */
    transient LazyReference<?> lazyParent;

    public LazyFullFeatureContainer(int maxIntervalSize) {
        super(maxIntervalSize);
    }

    @Override
    protected FeatureContainerSlot createContainer(int left, int right) {
        return new LazySubFeatureContainer(left, right, this);
    }

    @Override
    public boolean deleteFeaturesOfType(String type) {
        // containers is keyed by feature type; for an unknown type n is null,
        // discardFeaturesFromCache returns at once, and the superclass still decides the result.
        LazySubFeatureContainer n = (LazySubFeatureContainer) containers.get(type);
        discardFeaturesFromCache(n);
        return super.deleteFeaturesOfType(type);
    }
    
    
    
    /**
     * Walks the node and, when it has children, both subtrees, asking the global cache to discard
     * each node's feature-list reference as dirty together with its children.
     */
    private void discardFeaturesFromCache(LazySubFeatureContainer node){
        if(node == null){
            return;
        }
        GlobalLazyReferenceCache.getInstance().discardDirtyWithChildren(node.featureList, 
                null);
        if(node.hasChildren()){
            discardFeaturesFromCache((LazySubFeatureContainer)node.getLeft());
            discardFeaturesFromCache((LazySubFeatureContainer)node.getRight());
        }

    }

    public LazyReference<?> getLazyReferenceParent() {
        return lazyParent;
    }

    @Override
    public void setLazyReferenceParent(LazyReference<?> parent) {
        // Same parent again: skip walking every slot.
        if(lazyParent == parent){
            return;
        }
        lazyParent = parent;
        for(Iterator<FeatureContainerSlot> it = containers.values().iterator(); it.hasNext();){
            LazySubFeatureContainer subContainer = (LazySubFeatureContainer) it.next();
            subContainer.setLazyFullFeatureContainer(this);
        }
    }

    /**
     * Preorder walk that adds a node's feature-list reference only while it is lazy; it reads the
     * left and right fields directly and stops on null.
     */
    private void getSubContainerReferences(List<LazyReference<?>> references,
            FeatureContainerSlot node) 
    {
        if(node == null){
            return;
        }
        ConditionalLazyReference flr = ((LazySubFeatureContainer)(node)).featureList;
        if(flr.isLazy()){
            references.add(flr);
        }
        getSubContainerReferences(references, 
                ((LazySubFeatureContainer)node).left);
        getSubContainerReferences(references, 
                ((LazySubFeatureContainer)node).right);
    }
    
    @Override
    public List<LazyReference<?>> getLazyChildren() {
        List<LazyReference<?>> feats = new ArrayList<LazyReference<?>>();
        for(FeatureContainerSlot slot : containers.values()){
            getSubContainerReferences(feats, slot);
        }
        return feats;
    }

    @Override
    public boolean referenceIsEmpty() {
        return containers.isEmpty();
    }

    /**
     * The state must be a LazyFullFeatureContainerValue, otherwise the cast throws
     * ClassCastException.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        super.restoreContainerState((LazyFullFeatureContainerValue) state);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        LazyFullFeatureContainerValue v = new LazyFullFeatureContainerValue();
        super.saveContainerState(v);
        return v;
    }    

    @Override
    public void cleanup(){
        for(String type : getFeatureTypes()){
            deleteFeaturesOfType(type);
        }
    }
    
}
