/*
 * One unit of work that counts the words a sequence shares with one object and adds the result to
 * the given sorted set. The result is a triple of the negated count, the object index and the
 * sequence index. If the set orders triples ascending by their first value, larger counts come
 * first. Because tasks like this one add to the set they are given, that set must accept adds from
 * whatever threads run them.
 */
package com.zalvevio.base.algo.alignment.multi;

import com.zalvevio.api.base.math.misc.TripleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.base.algo.alignment.SeedAligner;

import java.util.List;
import java.util.SortedSet;

class SharedWordCountRunnable implements Runnable {
    final SortedSet matchSet;
    final List[] wordLists;
    final Sequence sequence;
    final Object[] objects;
    final int objectIndex;
    final SeedAligner wordMatcher;
    final int sequenceIndex;
    final CodonTableDatabase owner;

    SharedWordCountRunnable(CodonTableDatabase outer, SortedSet matchSet, List[] wordLists, Sequence sequence, Object[] objects, int objectIndex,
                  SeedAligner wordMatcher, int sequenceIndex) {
        owner = outer;
        this.matchSet = matchSet;
        this.wordLists = wordLists;
        this.sequence = sequence;
        this.objects = objects;
        this.objectIndex = objectIndex;
        this.wordMatcher = wordMatcher;
        this.sequenceIndex = sequenceIndex;
    }

    public void run() {
        matchSet.add(new TripleInt(
                -CodonTableDatabase.countSharedWords(owner, wordLists, sequence.getLength(), objects[objectIndex],
                        wordMatcher), objectIndex, sequenceIndex));
    }
}
