/*
 * A node of the feature interval tree that keeps its features in a ConditionalLazyReference,
 * which, per handleLazily, treats lists of at least LazyFeatureSettings.minimumBlockSize features
 * lazily. Each change checks the list out, edits it and checks it back in, so the reference is
 * handed the updated list. Child nodes are made with the same parent container, and
 * setLazyFullFeatureContainer pushes a parent down a whole subtree and makes it the user of every
 * feature list there. For serialization the node becomes a LazySubFeatureContainerValue holding
 * the reference ids and, when not lazy, the eager list; restoreState rebuilds the reference from
 * those fields.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.lazyreference.ConditionalLazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.feature.LazySubFeatureContainerValue;
import com.zalvevio.datatypes.bioinformatics.sequence.LazyFeatureSettings;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LazySubFeatureContainer extends FeatureTreeNode implements Replaceable, SizeEstimateable{

    private static final long serialVersionUID = 4671669126227293842L;
    
    protected ConditionalLazyReference<List<Feature>> featureList;
    /**
     * Transient, so Java serialization does not write it; setLazyFullFeatureContainer replaces it
     * for the whole subtree.
     */
    private transient LazyFullFeatureContainer parent = null;

    /**
     * Size is feature bytes plus one object unit. An id of 0 or a lazy reference counts as no
     * features, so only an eagerly held list is checked out; a LazyFeatureBlock reports its own
     * size, any other list sums its features. Example: an eager ArrayList of two features at 40
     * bytes each gives 80 plus one object.
     */
    @Override
    public int getEstimatedSizeInBytes() {

        List<Feature> feats;
        if(featureList.getId() == 0){
            feats = null;
        }else{
            if(featureList.isLazy()){
                feats = null;
            }else{
                feats = (List<Feature>) featureList.checkOut();
            }
        }
        int size = 0;
        if(feats instanceof LazyFeatureBlock){
            size = ((LazyFeatureBlock)feats).getEstimatedSizeInBytes();
        }else{
            if(feats != null){
                for(Feature feature : feats){
                    size += feature.getEstimatedSizeInBytes();
                }
            }
        }
        return
                size 
                + SizeEstimateable.SizeUnit.OBJECTS.toBytes(1);
    }
    
    /**
     * Whenever hasChildren is true, both children are cast and recursed into before f becomes the
     * user of this node's own list.
     */
    void setLazyFullFeatureContainer(LazyFullFeatureContainer f){
        parent = f;
        if(hasChildren()){
            ((LazySubFeatureContainer)getLeft()).setLazyFullFeatureContainer(f);
            ((LazySubFeatureContainer)getRight()).setLazyFullFeatureContainer(f);
        }
        featureList.setUser(f);
    }

    public LazySubFeatureContainer(int startIndex, int endIndex,
            LazyFullFeatureContainer parent) {
        super(startIndex, endIndex);
        this.parent = parent;
        // Each new node gets a fresh unique id for its list, with the given parent as the
        // reference's user.
        featureList = new FeatureListLazyReference(parent, LazyReference.getNewUniqueId());
    }

    @Override
    protected void cloneFeatures() {
        // Checks in a new LazyFeatureBlock built from the checked-out list in place of that list.
        List<Feature> list = featureList.checkOut();
        featureList.checkIn(new LazyFeatureBlock(list));
    }

    @Override
    protected List<Feature> getFeaturesLocal() {
        // Returns the checked-out list itself, with no check-in; getFeaturesLocalClone returns a
        // new ArrayList of it instead.
        return featureList.checkOut();
    }

    @Override
    protected List<Feature> getFeaturesLocalClone() {
        return new ArrayList<Feature>(featureList.checkOut());
    }
    
    

    @Override
    protected void deleteContainer() {
        // Checks in a new LazyFeatureBlock(0) in place of the current list, which is not checked
        // out first.
        featureList.checkIn(new LazyFeatureBlock(0));
    }

    @Override
    protected void addFeatureLocal(Feature feature) {
        // Check out, add, check in: the check-in hands the grown list back to the reference;
        // addFeaturesLocal follows the same order.
        List<Feature> f = featureList.checkOut();
        f.add(feature);
        featureList.checkIn(f);
    }

    @Override
    protected void addFeaturesLocal(List<Feature> features) {
        List<Feature> f = featureList.checkOut();
        f.addAll(features);
        featureList.checkIn(f);
    }

    @Override
    protected boolean deleteFeatureLocal(Feature feature) {
        List<Feature> f = featureList.checkOut();
        // removed is false when the list lacked the feature; the list is checked back in either
        // way.
        boolean removed = f.remove(feature);
        featureList.checkIn(f);
        return removed;
    }

    @Override
    protected void deleteAllFeatures() {
        // Unlike deleteContainer, this empties the same list object and checks it back in.
        List<Feature> f = featureList.checkOut();
        f.clear();
        featureList.checkIn(f);
    }

    @Override
    protected FeatureTreeNode createNewContainer(int left, int right) {
        // Children share this node's current parent container.
        return new LazySubFeatureContainer(left, right, parent);
    }

    
    public void restoreState(Object state) throws ObjectStreamException{
        // The state must be a LazySubFeatureContainerValue. An eager list of another type is
        // wrapped in a LazyFeatureBlock, then the reference is rebuilt from the saved unique id,
        // object id and eager flag, with the current parent as user.
        LazySubFeatureContainerValue v = (LazySubFeatureContainerValue) state;
        super.restoreContainerState(v);
        if(v.featureList_eager != null){
            if(!(v.featureList_eager instanceof LazyFeatureBlock)){
                v.featureList_eager = new LazyFeatureBlock(v.featureList_eager);
            }
        }
        featureList = new FeatureListLazyReference(parent, v.featureList_uniqueId, 
                v.featureList_objId, v.featureList_isEager, v.featureList_eager);
        
    }
    
    
    @Override
    public Object writeReplace() throws ObjectStreamException {
        LazySubFeatureContainerValue v = new LazySubFeatureContainerValue();
        super.saveContainerState(v);
        
        // Both ids are always saved; only a non-lazy list sets the eager flag and stores the list,
        // as null when the id is 0.
        v.featureList_objId = featureList.getId();
        v.featureList_uniqueId = featureList.getUniqueId();
        if(!featureList.isLazy()){
            v.featureList_isEager = true;
            v.featureList_eager = featureList.getId() == 0 ? null : 
                featureList.checkOut();
        }
        return v;        
    }
    
    /**
     * Helper class for lazy references.
     */
    private static final class FeatureListLazyReference extends
            ConditionalLazyReference<List<Feature>> {

        private static final long serialVersionUID = 1L;
        
        

        FeatureListLazyReference(LazyReferenceUser user, String uniqueId) {
            super(user, uniqueId);
        }

        FeatureListLazyReference(LazyReferenceUser user, 
                String uniqueId, int id, 
                boolean isEager, 
                List<Feature> eager) {
            super(user, uniqueId, id, isEager, eager);
        }

        @Override
        protected List<Feature> createObject() {
            // New lists start as a LazyFeatureBlock created with 10, the type
            // getEstimatedSizeInBytes sizes directly.
            return new LazyFeatureBlock(10);
        }
        // Lists that reach the minimum block size are handled lazily.
        @Override
        protected boolean handleLazily(List<Feature> object) {
            // A null list counts as size 0, so it is handled lazily only if the minimum block size
            // is 0 or less.
            return LazyFeatureSettings.minimumBlockSize <=
                    (object == null ? 0 : object.size());
        }

    }
    
}
