package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.data.bioinformatics.gis.track.AbstractTrackletValue;

import java.io.ObjectStreamException;

/**
 * A convenient abstract class for tracklet implementations.
 * Implements most methods in the {@link Tracklet} and {@link com.zalvevio.api.free.datatypes.ClcObject} interfaces.
 *
 * Subclasses should have a protected no-arg constructor.
 *
 * @param <I> the type of item represented by this Tracklet implementation
 */
public abstract class AbstractTracklet<I> extends AbstractClcObject implements Tracklet<I> {
    private static final long serialVersionUID = 1L;
    private Chromosome chromosome;

    private static final String TYPE_NAME = decode("");
    private static final String ILLEGAL_STATE_MESSAGE = decode("");
    private static final String ILLEGAL_ARGUMENT_MESSAGE = decode("");

    // Decodes a string stored XOR-ed with a five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Create a new {@link AbstractTracklet} for the given chromosome.
     * @param chromosome the chromosome that the created object should be set to.
     */
    protected AbstractTracklet(Chromosome chromosome) {
        this.chromosome = chromosome;
    }

    @SuppressWarnings("unchecked")
    public Track<I> getTrack() {
        return (Track<I>)getContainerObject();
    }

    public final String getTypeName() {
        return TYPE_NAME;
    }

    public int getLength() {
        return this.chromosome.getLength();
    }

    /**
     * Gets the chromosome that this tracklet is attached to.
     * @return a chromosome.
     */
    public Chromosome getChromosome() {
        return this.chromosome;
    }

    /**
     * Sets the chromosome attached to this tracklet. This method may only be used when the chromosome
     * has not yet been set on the tracklet, that is, when it is created, or when a copy is being built.
     * @param chromosome the new chromosome for the tracklet. Must not be null.
     * @throws IllegalStateException if the tracklet already has a chromosome
     */
    protected void setChromosome(Chromosome chromosome) {
        if (chromosome == null)
            throw new IllegalArgumentException(ILLEGAL_ARGUMENT_MESSAGE);
        if (this.chromosome != null)
            throw new IllegalStateException(ILLEGAL_STATE_MESSAGE);
        this.chromosome = chromosome;
    }

    protected abstract Tracklet<I> createObjectInner(Activity activity) throws InterruptedException;

    protected boolean sameContentsAsInner(AbstractClcObject other) {
        AbstractTracklet doppelganger = (AbstractTracklet)other;
        return chromosome.equals(doppelganger.chromosome);
    }

    // Creates the copy without progress reporting.
    protected final ClcObject createObjectInner() {
        try {
            return createObjectInner(NullActivity.INSTANCE);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public final Tracklet<I> createObject(Activity a) throws InterruptedException {
        Tracklet<I> result = createObjectInner(a);
        result.getObjectHolder().updateCache(result);
        return result;
    }

    public void copyFields(AbstractClcObject other) {
        AbstractTracklet<I> doppelganger = (AbstractTracklet<I>)other;
        super.copyFields(doppelganger);
        doppelganger.chromosome = chromosome;
    }

    protected AbstractTracklet() {}

    /**
     * Adds the fields from TrackLet to the AbstractTrackletValue. To be used in subclasses writeReplace methods.
     */
    protected final void writeReplaceAbstractTracklet(AbstractTrackletValue value) throws ObjectStreamException {
        super.writeReplaceClcObject(value);
        value.chromosome = chromosome;
    }

    /**
     * Restores the fields from value into this TrackLet. To be used in the subclasses restoreState
     */
    protected final void restoreStateAbstractTracklet(AbstractTrackletValue value) {
        super.restoreStateClcObject(value);
        chromosome = (Chromosome) value.chromosome;
    }
}
