/*
 * Base for a genome track that keeps one tracklet per chromosome behind a lazily loaded reference,
 * plus a genome, a track type and string classifications. Tracklets are reached through
 * check-out/check-in on that reference, and a listener registered in the no-argument constructor
 * round-trips the list whenever the object changes. Copies rebuild the tracklet list by cloning
 * each tracklet and attaching it to the new track. Serialization writes the fields into an
 * AbstractTrackValue, and restoring rebuilds the lazy reference from either eagerly stored
 * tracklets or stored ids. Classification changes post undoable edits and fire classification
 * events.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListenerAdapter;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.event.TrackClassificationEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.SingleTrackSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.selection.TrackSelection;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazyreference.EstimateSize;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceClcObjectContainer;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.bioinformatics.gis.track.AbstractTrackValue;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The abstract superclass for all the track resources.
 */
abstract public class AbstractTrack<I>
    extends AbstractClcObject
    implements
        Track<I>, LazyReferenceClcObjectContainer, SizeEstimateable
{
    // Static variables

    // The property key prefix
    private static final String PROPERTY_KEY = decode("");

    // static internal messages
    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode("")
    };

    // Instance variables

    private Genome genome;
    /**
     * Stays null when the track was built through the genome-only constructor, until setTrackType
     * is called.
     */
    private TrackType<I> type;
    /**
     * A LinkedHashMap, so classifications iterate in the order their keys were first added.
     */
    private Map<String, String> classifications;
    private TrackletMapLazyReference<I> trackletMap;
    /**
     * Created on first call to getSelection.
     */
    private TrackSelection<Track<?>> selection;
    /**
     * Transient, so it is not part of Java serialization and must be set again through
     * setLazyReferenceParent.
     */
    private transient LazyReference<?> lazyReferenceParent;

    // Decodes the encoded string constants by XOR-ing with a repeating key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded constants share one String instance.
        return new String(chars).intern();
    }

    /**
     * Passes a null type, so the track type is left unset here.
     */
    protected AbstractTrack(Genome genome)
    {
        this(genome, null);
    }

    protected AbstractTrack(Genome genome, TrackType<I> type)
    {
        // Registers the change listener first, before any field is set.
        this();
        setGenome(genome);
        
        // setTrackType checks this instance against the type's interface, which works here because
        // the subclass object already exists.
        if (type != null) {
            setTrackType(type);
        }

        classifications = new LinkedHashMap<String, String>();
        // Each new track gets its own lazy reference with a fresh unique id.
        trackletMap = new TrackletMapLazyReference<I>(this, LazyReference.getNewUniqueId());
    }

    final void setGenome(Genome genome)
    {
        this.genome = genome;
    }

    /////////////////
    // The methods used internally by other classes in the same package have
    // package-private access.
    /////////////////

    final void setTrackType(TrackType<I> type)
    {
        // Rejects a type whose track interface this object does not implement, with an
        // IllegalArgumentException naming both classes.
        if(!type.getTrackInterface().isInstance(this)) {
            throw new IllegalArgumentException(MESSAGES[1] + getClass() + MESSAGES[2] + type.getTrackInterface());
        }

        this.type = type;
    }

    /**
     * Package code that checks out the tracklet list hands it back through checkInTrackletIoList.
     */
    ClcObjectIoList<Tracklet<I>> checkOutTrackletIoList()
    {
        return trackletMap.checkOut();
    }

    void checkInTrackletIoList(ClcObjectIoList<Tracklet<I>> list)
    {
        trackletMap.checkIn(list);
    }

    final int getChromosomeIndex(Chromosome chr)
    {
        return trackletMap.getChromosomeIndex(chr);
    }

    /////////////////
    // Public API exposed by Track
    /////////////////

    @Override
    public int getEstimatedSizeInBytes() 
    {
        // Counts the genome's estimate plus two CLC objects' worth of bytes, as given by SizeUnit.
        return EstimateSize.of(genome) + SizeUnit.CLC_OBJECTS.toBytes(2);
    }

    @Override
    public final Genome getGenome()
    {
        return genome;
    }

    @Override
    public final String getTypeName()
    {
        return MESSAGES[0];
    }

    @Override
    public void setName(String newName)
    {
        // Calls the superclass only when the name really differs, so setting the same name changes
        // nothing.
        if (!getName().equals(newName)) {
            super.setName(newName);
        }
    }
    
    @Override
    public TrackSelection<?> getSelection() {
        // Built on first request and anchored on the genome's first chromosome, index 0.
        if (selection == null) {
            selection = new SingleTrackSelection(this, genome.chromosome(0)); 
        }
        return selection;
    }

    // Track specific API

    public final int getTrackCount()
    {
        // A single track presents itself as a collection holding just itself, so the count, list
        // and iterator all hold exactly one element.
        return 1;
    }

    public final List<Track<?>> getTracks()
    {
        return Collections.<Track<?>>singletonList(this);
    }

    public Iterator<Track<?>> iterator()
    {
        return IteratorTools.<Track<?>>getSingletonIterator(this);
    }

    @Override
    public List<ClcObject> getContainedObjects()
    {
        // Wraps the checked-out tracklet list read-only; this method does not check it back in.
        return Collections.unmodifiableList(trackletMap.checkOut());
    }

    @Override
    public List<ClcObject> getEagerContainedObjects()
    {
        // Nothing is held eagerly; the tracklets are reachable only through the lazy child
        // returned by getLazyChildren.
        return Collections.emptyList();
    }

    @Override
    public List<LazyReference<?>> getLazyChildren()
    {
        return Collections.<LazyReference<?>>singletonList(trackletMap);
    }

    @Override
    public void effectEagerToLazyTransition()
    {
        trackletMap.checkOut();
    }

    @Override
    public LazyReference<?> getLazyReferenceParent()
    {
        return lazyReferenceParent;
    }

    @Override
    public void setLazyReferenceParent(LazyReference<?> parent)
    {
        lazyReferenceParent = parent;
    }

    /////////////////
    // Implementation-specific API
    // Querying methods for the Track implementation
    /////////////////

    /**
     * This method returns the tracklet for a given chromosome.
     *
     * @param chr the chromosome for which tracklet should be retrieved.
     * @return the tracklet for the given chromosome.
     */
    protected final Tracklet<I> getTrackletFor(Chromosome chr)
    {
        return trackletMap.getTrackletFor(chr);
    }

    /////////////////
    // Implementation of Track methods
    /////////////////

    @Override
    public final TrackType<I> getTrackType()
    {
        return type;
    }

    @Override
    public final Map<String, String> getClassifications()
    {
        return Collections.unmodifiableMap(classifications);
    }

    @Override
    public final String putClassification(String key, String value)
    {
        // LinkedHashMap.put returns the previous value, or null when the key is new.
        String oldValue = classifications.put(key, value);

        // Compares references, not contents, so putting the same String instance again posts no
        // edit and fires no event. A different instance with equal text still counts as a change.
        if (value != oldValue) {
            postEdit(new ClassificationEdit(key, oldValue));
            fireEvent(new TrackClassificationEvent(this));

            setDirty(true);
        }

        return oldValue;
    }

    /**
     * This property can be used to store custom values in
     * the track. The implementation internally uses the annotation to
     * store the values.
     *
     * @param key the key under which the value should be stored.
     * @param value the value that should be stored.
     */
    @Override
    public final void setTrackProperty(String key, Object value)
    {
        // Track properties live among the annotations under keys carrying PROPERTY_KEY as a
        // prefix, which keeps them apart from other annotations.
        addAnnotation(PROPERTY_KEY + key, value);
    }

    /**
     * This method fetches a property that have been stored using
     * <code>setTrackProperty()</code> previously.
     *
     * @param <T> the type of the property wished to retrieve.
     * @param key the key under which to look for the property.
     * @param expectedClass the expected type of the property.
     * @param defaultValue the value that should be returned if the
     * property is not present in the track.
     * @return the property that was present in the track, if the key has
     * the right type. The <code>defaultValue</code> is returned in
     * other cases.
     */
    @Override
    public final <T> T getTrackProperty(String key, Class<T> expectedClass, T defaultValue)
    {
        Object property = getAnnotation(PROPERTY_KEY + key);
        // A missing entry or one of another type yields defaultValue; for example, an Integer
        // stored under "x" and read with String.class gives back the default.
        return expectedClass.isInstance(property) ? expectedClass.cast(property) : defaultValue;
    }

    @Override
    protected boolean sameContentsAsInner(AbstractClcObject clcObject)
    {
        if (!super.sameContentsAsInner(clcObject))
            return false;

        // From here on, the checks stop at the first difference: genome, then type, then
        // classifications, then each tracklet.
        AbstractTrack<?> other = (AbstractTrack<?>) clcObject;

        if (!genome.equals(other.genome))
            return false;

        if (!type.equals(other.type))
            return false;

        if (!classifications.equals(other.classifications))
            return false;

        // Walks this track's genome; the genomes were already found equal, so the other track is
        // asked for the same chromosomes.
        for (Chromosome chromosome : genome) {
            Tracklet<I> tracklet1 = getTrackletFor(chromosome);
            Tracklet<?> tracklet2 = other.getTrackletFor(chromosome);

            if (!tracklet1.sameContentsAs(tracklet2))
                return false;
        }
        return true;
    }

    @Override
    protected final ClcObject createObjectInner()
    {
        try {
            // NullActivity is used as the activity, so the copy runs without an outside activity.
            return createObjectInner(NullActivity.INSTANCE);
        } catch (InterruptedException ex) {
            // Should never happen
            throw(new AssertionError(ex));
        }
    }

    public final Track<I> createObject(Activity activity) throws InterruptedException
    {
        Track<I> newTrack = createObjectInner(activity);
        // Refreshes the new track's object-holder cache so it points at the finished copy.
        newTrack.getObjectHolder().updateCache(newTrack);
        return newTrack;
    }

    @Override
    public void copyFields(AbstractClcObject clcObject)
    {
        AbstractTrack<I> other = (AbstractTrack<I>) clcObject;
        // Genome and type are shared with the copy; classifications get a new map so later edits
        // stay separate.
        other.genome = genome;
        other.type = type;
        other.classifications = new LinkedHashMap<String, String>(classifications);
        // The copy gets its own lazy tracklet reference with a fresh unique id rather than sharing
        // this one.
        other.trackletMap = new TrackletMapLazyReference<I>(other, LazyReference.getNewUniqueId());

        final ClcObjectIoList<Tracklet<I>> originalSequences = trackletMap.checkOut();
        final ClcObjectIoList<Tracklet<I>> copySequences = other.trackletMap.checkOut();

        // Inserts at position 0 of the empty copy list, replacing no elements, taking
        // originalSequences.size() new items from the iterator below.
        copySequences.replace(0, 0, originalSequences.size(), new Iterator<Tracklet<I>>() {
            private final Iterator<Tracklet<I>> inner = originalSequences.iterator();

            public boolean hasNext()
            {
                return inner.hasNext();
            }

            public Tracklet<I> next()
            {
                // Each tracklet is cloned only when replace pulls it, then attached to the copy as
                // its container.
                Tracklet<I> newSequence = (Tracklet<I>) inner.next().createObject();
                newSequence.getObjectHolder().setContainerObject(other, newSequence, false);
                return newSequence;
            }

            public void remove()
            {
                throw(new UnsupportedOperationException());
            }
        }, null);
        // Hands the filled list back so the copy's reference holds the cloned tracklets.
        other.trackletMap.checkIn(copySequences);

        // The superclass fields are copied last, after the track-specific state is in place.
        super.copyFields(other);
    }

    protected abstract Track<I> createObjectInner(Activity activity) throws InterruptedException;

    //////////
    // Internals
    //////////

    protected AbstractTrack()
    {
        addClcObjectListener(new ClcObjectListenerAdapter() {
            @Override
            public void objectChanged(ClcObject clcObject)
            {
                // Skips the round-trip when the tracklet reference's id is 0.
                if (trackletMap.getId() == 0)
                    return;

                // Any object change checks the tracklet list out and straight back in through the
                // lazy reference.
                trackletMap.checkIn(trackletMap.checkOut());
            }
        });
    }

    protected final void writeReplaceAbstractTrack(AbstractTrackValue trackValue) throws ObjectStreamException
    {
        // The superclass state is written first; the classifications map is passed as the same
        // instance, not a copy.
        super.writeReplaceClcObject(trackValue);

        trackValue.genome = genome;
        trackValue.type = type;
        trackValue.classifications = classifications;
        // The tracklet reference writes its own part of the value.
        trackletMap.writeToTrackValue(trackValue);
    }

    protected final void restoreStateAbstractTrack(AbstractTrackValue trackValue)
    {
        genome = (Genome) trackValue.genome;
        type = (TrackType<I>) trackValue.type;
        classifications = trackValue.classifications;

        // Two restore paths: tracklets stored eagerly are re-attached to this track under a fresh
        // unique id; otherwise the reference is rebuilt from the stored unique id and tracklets
        // id.
        if (trackValue.tracklets != null) {
            final String uniqueId = LazyReference.getNewUniqueId();
            final Map<Chromosome, Tracklet<I>> initializedMap = (Map) trackValue.tracklets;

            for (Tracklet<I> tracklet : initializedMap.values()) {
                tracklet.getObjectHolder().setContainerObject(this, tracklet, false);
            }

            trackletMap = new TrackletMapLazyReference<I>(this, uniqueId, initializedMap);
        } else {
            trackletMap = new TrackletMapLazyReference<I>(this, trackValue.trackletsUniqueId, trackValue.trackletsId);
        }

        // The superclass state is restored only after the track fields and tracklet reference are
        // rebuilt.
        super.restoreStateClcObject(trackValue);
    }

    /**
     * This class handles undoing changes to the classifications of the track
     */
    private final class ClassificationEdit extends ClcUndoableEdit
    {
        private static final long serialVersionUID = 1;

        private String key;
        private String oldValue;

        public ClassificationEdit(String key, String oldValue)
        {
            super(AbstractTrack.this);
            this.key = key;
            this.oldValue = oldValue;
        }

        @Override
        protected void performRedo()
        {
            // Swaps values: putClassification stores the saved value and returns the current one,
            // which is kept for the next swap. After setting "a" to "b", undo puts "a" back and
            // keeps "b", then redo puts "b" again.
            oldValue = putClassification(key, oldValue);
        }

        @Override
        protected void performUndo()
        {
            // Undo and redo are the same swap.
            performRedo();
        }
    }
}
