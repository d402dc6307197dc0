/*
 * Builds a track by passing tracklets, one per chromosome, into a buffer over the track's tracklet
 * I/O list, and hands that list back to the track in finish. If the track already has a genome,
 * the n-th tracklet written must be compatible with the n-th chromosome of that genome. Without a
 * genome, the chromosomes seen are gathered in insertion order and become a new genome at finish.
 * Tracklets arrive either strictly in order through add, or in any order through put, which holds
 * early arrivals until the gap before them is filled.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoListBuffer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Abstract track builder
 * 
 * @param <I> Information type
 * @param <T> Track type
 * @param <TL> Tracklet type
 * 
 * @see AbstractTrack
 * @see AbstractTracklet
 */
public abstract class AbstractTrackBuilder<I, T extends Track<I>, TL extends Tracklet<I>> implements TrackBuilder<I, T, TL> {

    /**
     * Track under construction; every validation below reads its genome, so the genome set at
     * construction decides which checks run.
     */
    protected T track;

    /**
     * Wraps the list checked out from the track in the constructor; finish flushes it and checks
     * the list back in.
     */
    private IoListBuffer<Tracklet<I>> buffer;
    /**
     * Exactly one of this set and chromosomeIterator is non-null, depending on whether the track
     * had a genome at construction.
     */
    private Set<Chromosome> trackletChromosomes;
    private Iterator<Chromosome> chromosomeIterator;
    /**
     * Stays null until the first put; after that add is refused, so the ordered and indexed modes
     * never mix.
     */
    private Map<Integer, TL> trackletQueue;
    /**
     * Chromosome index that put writes next; everything below it is already in the buffer.
     */
    private int nextTrackletIndex;
    private boolean isFinished;

    protected AbstractTrackBuilder(String name, T track1) {
        track = track1;
        // The casts assume the track is an AbstractTrack.
        buffer = new IoListBuffer<Tracklet<I>>((ClcObjectIoList<Tracklet<I>>)((AbstractTrack<I>)track1).checkOutTrackletIoList());
        if (track1.getGenome() == null) {
            trackletChromosomes = new LinkedHashSet<Chromosome>();
        } else {
            chromosomeIterator = track1.getGenome().iterator();
        }
        // The name is set between startNoUndoBlock and endNoUndoBlock calls.
        track1.startNoUndoBlock();
        track1.setName(name);
        track1.endNoUndoBlock();
        isFinished = false;
    }

    /**
     * Each call with a genome takes one chromosome from the iterator, so tracklets are matched to
     * chromosomes purely by arrival order.
     */
    private void internalAdd(TL tracklet) {
         if (isFinished) {
             throw new IllegalStateException(MESSAGES[6]);
         }
         if (track.getGenome() == null) {
             trackletChromosomes.add(tracklet.getChromosome());
         } else {
             // Writing more tracklets than the genome has chromosomes fails here.
             if (!chromosomeIterator.hasNext()) {
                 throw new IllegalStateException((new StringBuilder()).append(MESSAGES[3]).append(track.getGenome().size()).append("").toString());
             }
             Chromosome chromosome = chromosomeIterator.next();
             if (!chromosome.isCompatible(tracklet.getChromosome())) {
                 throw new IllegalArgumentException((new StringBuilder()).append(MESSAGES[4]).append(tracklet.getChromosome().getName()).append(MESSAGES[5]).append(chromosome.getName()).append("").toString());
             }
         }
         // Binds the tracklet to this track before it is buffered.
         tracklet.getObjectHolder().setContainerObject(track, tracklet, false);
         buffer.add(tracklet);
    }

    @Override
    /**
     * Add the next tracklet. The tracklet needs to be added in chromosome order! If this is not followed, the the {@link TrackBuilder#put(int, Tracklet)} method can be used.
     * @param tracklet Tracklet to add
     */
    public void add(TL tracklet) {
        if (trackletQueue != null) {
            throw new IllegalStateException(MESSAGES[9]);
        }
        internalAdd(tracklet);
    }
    
    @Override
    public synchronized void put(int chromosomeIndex, TL tracklet) {
        // The range is only checked with a genome; without one, a negative index still fails below
        // because it is under nextTrackletIndex.
        if (track.getGenome() != null && (chromosomeIndex < 0 || chromosomeIndex >= track.getGenome().size())) {
            throw new IndexOutOfBoundsException((new StringBuilder()).append(MESSAGES[1]).append(chromosomeIndex).append(MESSAGES[0]).append(track.getGenome().size()).append("").toString());
        }
        if (trackletQueue == null) {
            trackletQueue = new HashMap<Integer, TL>();
            nextTrackletIndex = 0;
        }
        // Rejects indices already written and duplicates still waiting in the queue.
        if (chromosomeIndex < nextTrackletIndex || trackletQueue.containsKey(chromosomeIndex)) {
            throw new IllegalStateException((new StringBuilder()).append(MESSAGES[2]).append(chromosomeIndex).toString());
        }
        if (chromosomeIndex != nextTrackletIndex) {
            trackletQueue.put(chromosomeIndex, tracklet);
        } else {
            internalAdd(tracklet);
            nextTrackletIndex++;
            // Drains queued tracklets for consecutive indices until a gap is hit.
            do {
                if (!trackletQueue.containsKey(nextTrackletIndex)) {
                    break;
                }
                TL toInsert = trackletQueue.remove(nextTrackletIndex++);
                internalAdd(toInsert);
            } while (true);
        }
    }

    @Override
    public synchronized void putAtChromosomePosition(TL tracklet) {
        if (track.getGenome() == null) {
            throw new IllegalStateException(MESSAGES[8]);
        }
        // Derives the index from the tracklet's own chromosome position in the track's genome.
        put(((AbstractTrack<?>) track).getChromosomeIndex(tracklet.getChromosome()), tracklet);
    }


    /**
     * Only for builders created without a genome; the set keeps the first-seen order and collapses
     * repeated chromosomes into one entry.
     */
    protected T finish(TrackType<I> info, String genomeName) {
        if (trackletChromosomes == null) {
            throw new IllegalStateException(MESSAGES[7]);
        }
        ((AbstractTrack<I>)track).setGenome(new Genome(genomeName, trackletChromosomes));
        return finish(info);
    }

    protected T finish(TrackType<I> info) {
        if (isFinished) {
            throw new IllegalStateException(MESSAGES[11]);
        }
        // A non-empty queue means some lower index was never put.
        if (trackletQueue != null && !trackletQueue.isEmpty()) {
            throw new IllegalStateException(MESSAGES[15]);
        }
        // Flushing first ensures buffered tracklets are in the list before it is checked in.
        buffer.flush();
        ((AbstractTrack<I>)track).checkInTrackletIoList((ClcObjectIoList<Tracklet<I>>)buffer.getList());
        ((AbstractTrack<I>)track).setTrackType(info);
        // Reached when finish(info) is called directly on a builder whose track has no genome.
        if (track.getGenome() == null) {
            if (trackletChromosomes == null) {
                throw new IllegalStateException(MESSAGES[14]);
            } else {
                throw new IllegalStateException(MESSAGES[13]);
            }
        }
        // One tracklet per chromosome is required; isFinished is set only when the counts match.
        if (buffer.getList().size() != track.getGenome().size()) {
            throw new IllegalArgumentException((new StringBuilder()).append(MESSAGES[10]).append(buffer.getList().size()).append(MESSAGES[12]).append(track.getGenome().size()).toString());
        } else {
            isFinished = true;    
            return track;
        }
    }

    @Override
    public void cleanup() {
        // Only an unfinished builder touches the track's usage count, and afterwards further add
        // or finish calls are refused.
        if (!isFinished) {
            track.increaseUsage();
            track.decreaseUsage();
            isFinished = true;
        }
    }

    private static final String MESSAGES[];

    static {
        String encoded[] = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // Filled once when the class loads, each entry passed through decode.
        MESSAGES = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            MESSAGES[i] = decode(encoded[i]);
        }
    }

    // Reverses the repeating five-character XOR applied to the message texts
    private static String decode(String encoded) {
        char chars[] = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 7;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 108;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the canonical instance for equal text.
        return new String(chars).intern();
    }

}
