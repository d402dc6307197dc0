/*
 * A list of features that can be stored through a value object and can report an estimate of its
 * memory use. The estimate is one object, plus one reference per element, plus each feature's own
 * estimate. Writing copies the elements into the value's list; restoring clears this list and adds
 * them back in order, leaving it empty when the value has no list.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.feature.LazyFeatureBlockValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of features that is stored as a block of its own, apart from the container it belongs to.
 */
public class LazyFeatureBlock extends ArrayList<Feature> implements Replaceable, SizeEstimateable {

    private static final long serialVersionUID = 1L;

    public LazyFeatureBlock() {
    }

    public LazyFeatureBlock(int initialCapacity) {
        super(initialCapacity);
    }

    public LazyFeatureBlock(Collection<? extends Feature> features) {
        super(features);
    }

    @Override
    public int getEstimatedSizeInBytes() {
        int size = SizeEstimateable.SizeUnit.OBJECTS.toBytes(1) + SizeEstimateable.SizeUnit.REFERENCES.toBytes(size());
        for (Feature feature : this) {
            size += feature.getEstimatedSizeInBytes();
        }
        return size;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        LazyFeatureBlockValue value = (LazyFeatureBlockValue) state;
        clear();
        // A null list in the value restores an empty block instead of failing.
        if (value.features != null) {
            for (Object feature : value.features) {
                add((Feature) feature);
            }
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        LazyFeatureBlockValue value = new LazyFeatureBlockValue();
        value.features = new ArrayList<Object>(this);
        return value;
    }
}
