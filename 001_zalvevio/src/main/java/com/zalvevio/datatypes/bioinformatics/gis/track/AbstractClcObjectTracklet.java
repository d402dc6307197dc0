package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTracklet;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.bioinformatics.gis.track.AbstractClcObjectTrackletValue;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;

/**
 * A tracklet whose data come from another object: a sequence, a match list, a read mapping or
 * another tracklet. When the object is contained, the tracklet owns it: it is a child of the
 * tracklet, copied and compared with it. Otherwise the tracklet only refers to it.
 */
public abstract class AbstractClcObjectTracklet<I> extends AbstractTracklet<I> {

    private static final long serialVersionUID = 1L;

    private ClcObject referencedObject;
    private boolean contained;
    /**
     * This field is not serialized, so it is null after restoring until it is set again.
     */
    private transient LazyReference<?> lazyReferenceParent;

    /**
     * When contained is true, referencedObject must not be null, since its holder is used right
     * away.
     */
    protected AbstractClcObjectTracklet(Chromosome chromosome, ClcObject referencedObject, boolean contained) {
        super(chromosome);
        this.referencedObject = referencedObject;
        this.contained = contained;
        if (contained) {
            // A contained object gets the tracklet as its container, which makes it a child of the
            // tracklet.
            referencedObject.getObjectHolder().setContainerObject(this, referencedObject, false);
        }
    }

    protected AbstractClcObjectTracklet() {
    }

    /**
     * Returns the object that the data of the tracklet come from.
     */
    public ClcObject getReferencedObject() {
        return referencedObject;
    }

    /**
     * Returns the lazy reference that holds the tracklet, for the subclasses that hold data
     * behind lazy references of their own.
     */
    public LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    public void setLazyReferenceParent(LazyReference<?> parent) {
        lazyReferenceParent = parent;
    }

    @Override
    public List<ClcObject> getContainedObjects() {
        if (contained) {
            return Collections.singletonList(referencedObject);
        }
        return Collections.emptyList();
    }

    @Override
    public void copyFields(AbstractClcObject other) {
        AbstractClcObjectTracklet<I> copy = (AbstractClcObjectTracklet<I>) other;
        super.copyFields(copy);
        copy.contained = contained;
        if (contained) {
            // A contained object is copied, and the copy is owned by the new tracklet. A
            // referenced object is shared between both tracklets.
            copy.referencedObject = referencedObject.createObject();
            copy.referencedObject.getObjectHolder().setContainerObject(copy, copy.referencedObject, false);
        } else {
            copy.referencedObject = referencedObject;
        }
    }

    @Override
    protected boolean sameContentsAsInner(AbstractClcObject other) {
        if (!super.sameContentsAsInner(other)) {
            return false;
        }
        AbstractClcObjectTracklet<?> tracklet = (AbstractClcObjectTracklet<?>) other;
        if (contained != tracklet.contained) {
            return false;
        }
        if (contained) {
            // Contained objects are compared by contents. Referenced objects are compared by
            // identity or equals.
            return referencedObject.sameContentsAs(tracklet.referencedObject);
        }
        return referencedObject == tracklet.referencedObject
                || (referencedObject != null && referencedObject.equals(tracklet.referencedObject));
    }

    /**
     * Adds the fields of this class to the value. To be used in subclasses' writeReplace.
     */
    protected final void writeReplaceAbstractClcObjectTracklet(AbstractClcObjectTrackletValue value) throws ObjectStreamException {
        super.writeReplaceAbstractTracklet(value);
        value.referencedObject = referencedObject;
        value.contained = contained;
    }

    /**
     * Restores the fields of this class from the value. To be used in subclasses' restoreState.
     */
    protected final void restoreStateAbstractClcObjectTracklet(AbstractClcObjectTrackletValue value) {
        super.restoreStateAbstractTracklet(value);
        referencedObject = (ClcObject) value.referencedObject;
        contained = value.contained;
        // Ownership of a contained object is set up again on restore, just as the constructor does
        // it.
        if (contained) {
            referencedObject.getObjectHolder().setContainerObject(this, referencedObject, false);
        }
    }
}
