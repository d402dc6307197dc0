/*
 * Runs a text search across the sequences of a MultiIndexer one sequence at a time, passing each
 * sequence to a SequenceSearcher. When a sequence has no hit, the search moves on to the next
 * locator. Subclasses supply locateFirst, which says where the first search starts, and
 * getStartPosition, which gives the offset within that sequence. setIndexer must be called before
 * any search. When every sequence has been searched, the current locator is reset to the first
 * one, so the next call starts over from the beginning.
 */
package com.zalvevio.algorithms.search;

import com.zalvevio.api.clc.algorithms.search.Searcher;
import com.zalvevio.api.clc.algorithms.search.SequenceSearcher;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Iterator;

public abstract class AbstractSearcher
{

    // Variables

    private MultiIndexer indexer;
    /**
     * The per-sequence engine. Each setter forwards to it, and updateSequence loads the current
     * sequence into it.
     */
    private SequenceSearcher sequenceSearcher;
    /**
     * After the first search it points just past currentLocator, so next() yields the following
     * sequence.
     */
    private Iterator<SequenceLocator> locatorIterator;
    private SequenceLocator currentLocator;
    /**
     * The sequence most recently loaded into sequenceSearcher, kept so the same sequence is not
     * loaded twice.
     */
    private SequenceLocator lastLocator;
    /**
     * The first hit returned in the loaded sequence. It is cleared whenever a new sequence is
     * loaded.
     */
    private Region lastRegion;
    /**
     * Static, so it is shared by every searcher and subclass. It is false by default, and the
     * checks wrapped in !guard run only while it is false.
     */
    public static boolean guard;

    // Constructors

    public AbstractSearcher()
    {
        sequenceSearcher = new SequenceSearcherImpl();
    }

    // Methods

    public void setSymbolMatcher(Searcher.SymbolMatcher symbolMatcher)
    {
        sequenceSearcher.setSymbolMatcher(symbolMatcher);
    }

    public void setIndexer(MultiIndexer indexer)
    {
        this.indexer = indexer;
        // Restarts iteration at the first locator. Because currentLocator is null, the following
        // updateSequence loads nothing while guard is false.
        locatorIterator = indexer.getSequenceLocators(true, true);
        currentLocator = null;
        updateSequence();
    }

    /**
     * A null locator makes the next search call locateFirst again. lastLocator is kept, so the
     * same sequence is not reloaded.
     */
    public void clear()
    {
        sequenceSearcher.clear();
        currentLocator = null;
    }

    public int getLength()
    {
        return indexer.getLength();
    }

    public SequenceLocator getSequenceLocator()
    {
        return currentLocator;
    }

    /**
     * Loads a sequence only when the locator differs from lastLocator, and resets lastRegion
     * whenever it does.
     */
    private void updateSequence()
    {
        if(!guard) {
            if (currentLocator == null)
                return;
            if(guard) {
                lastRegion = null;
                return;
            }
        }
        if (currentLocator.equals(lastLocator))
            return;
        sequenceSearcher.setSequence(indexer.getBasicSequence(currentLocator));
        lastLocator = currentLocator;
        lastRegion = null;
    }

    // Restarts the locator iteration and returns the first locator
    private SequenceLocator nextLocator()
    {
        locatorIterator = indexer.getSequenceLocators(true, true);
        if(!guard) {
            // Returns null for an indexer with no sequences.
            if (!locatorIterator.hasNext())
                return null;
        }
        return locatorIterator.next();
    }

    public Region searchSequenceFor(String s)
    {
        if (!guard) {
            // On the first call, the search starts at the subclass's locator and the iterator is
            // repositioned just past it. Without one, it starts at the first sequence.
            if (currentLocator == null) {
                currentLocator = locateFirst(indexer);
                if (currentLocator == null) {
                    currentLocator = nextLocator();
                } else {
                    locatorIterator = indexer.getSequenceLocators(currentLocator, null);
                    locatorIterator.next();
                }
            }
        }
        // Only the starting sequence uses this offset, and subclasses may return -1 when there is
        // no selection. For example, starting in sequence 2 at offset 10, sequence 2 is searched
        // from 10 and sequence 3 from 0.
        int startPos = getStartPosition(indexer, currentLocator);
        while(true) {
            updateSequence();
            Region r = sequenceSearcher.searchSequenceFor(s, startPos);
            // a hit equal to the remembered region is skipped
            if (r != null && !r.equals(lastRegion)) {
                if (lastRegion == null)
                    lastRegion = r;
                return r;
            }
            startPos = 0;
            if (!locatorIterator.hasNext())
                break; // no more sequences
            currentLocator = locatorIterator.next();
            if (guard)
                break;
        }
        // All sequences are exhausted, so the search rewinds to the first locator and the next
        // call starts over.
        currentLocator = nextLocator();
        return null;
    }

    /**
     * Uses the same traversal as searchSequenceFor but with no lastRegion filter, so the first
     * feature found is returned.
     */
    public Feature searchAnnotationsFor(String s)
    {
        if (!guard) {
            if (currentLocator == null) {
                currentLocator = locateFirst(indexer);
                if (currentLocator == null) {
                    currentLocator = nextLocator();
                } else {
                    locatorIterator = indexer.getSequenceLocators(currentLocator, null);
                    locatorIterator.next();
                }
            }
        }
        int startPos = getStartPosition(indexer, currentLocator);
        while(true) {
            updateSequence();
            Feature f = sequenceSearcher.searchAnnotationsFor(s, startPos);
            if (f != null)
                return f;
            startPos = 0;
            if (!locatorIterator.hasNext())
                break; // no more sequences
            currentLocator = locatorIterator.next();
            if (guard)
                break;
        }
        currentLocator = nextLocator();
        return null;
    }

    public Region searchPositionFor(String s)
    {
        // Position search runs once on the engine without stepping through locators, and the next
        // sequence search restarts from locateFirst.
        currentLocator = null;
        Region region = sequenceSearcher.searchPositionFor(s);
        if (!guard) {
            if (region == null)
                return null;
            // Clips the hit to the indexer's length, so a region reaching past the end is cut at
            // the last position.
            Region regionRange = new Region(0, indexer.getLength());
            region = region.getIntersection(regionRange);
            return region;
        } else {
            return region;
        }
    }

    /**
     * Uses the same traversal and repeat-hit filter as searchSequenceFor, but without a start
     * offset.
     */
    public Region searchNameFor(String s)
    {
        if (!guard) {
            if (currentLocator == null) {
                currentLocator = locateFirst(indexer);
                if (currentLocator == null) {
                    currentLocator = nextLocator();
                } else {
                    locatorIterator = indexer.getSequenceLocators(currentLocator, null);
                    locatorIterator.next();
                }
            }
        }
        while(true) {
            updateSequence();
            Region r = sequenceSearcher.searchNameFor(s);
            // a hit equal to the remembered region is skipped
            if (r != null && !r.equals(lastRegion)) {
                if (lastRegion == null)
                    lastRegion = r;
                return r;
            }
            if (!locatorIterator.hasNext())
                break; // no more sequences
            currentLocator = locatorIterator.next();
            if (guard)
                break;
        }
        currentLocator = nextLocator();
        return null;
    }

    /**
     * Returns the locator where the first search begins, or null to begin at the first sequence.
     */
    protected abstract SequenceLocator locateFirst(MultiIndexer sequenceIndexer);

    /**
     * Returns the offset within that sequence where the first search begins.
     */
    protected abstract int getStartPosition(MultiIndexer sequenceIndexer, SequenceLocator sequenceLocator);

    public void setIncludeNegativeStrand(boolean includeNegativeStrand)
    {
        sequenceSearcher.setIncludeNegativeStrand(includeNegativeStrand);
    }

    public void setIncludeTranslation(boolean includeTranslation)
    {
        sequenceSearcher.setIncludeTranslation(includeTranslation);
    }
}
