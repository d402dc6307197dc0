/*
 * Presents one child of a scattered local alignment through the BasicIndexer interface, so that
 * child can be indexed on its own. The constructor looks up the child once. The child's bounds
 * come from the match's separators, its positions and lengths come from the child's match
 * coordinates, and sequence data comes from the match itself.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

public class LocalAlignmentMatchIndexer implements BasicIndexer{
    private final ScatteredLocalAlignment match;
    private final int childIndex;
    private final BasicLocalAlignment child;
    
    public LocalAlignmentMatchIndexer(ScatteredLocalAlignment match, int childIndex) {
        this.match = match;
        this.childIndex = childIndex;
        // Resolved once, so every later call reads the same child alignment.
        this.child = match.getChildLocalAlignment(childIndex);
    }

    @Override
    public LocalAlignmentMatchIndexer getConcurrentInstance() {
        // All fields are final, so this same instance is handed out rather than a copy.
        return this;
    }

    @Override
    public boolean isCircular() {
        return false;
    }

    @Override
    public int getChildStart() {
        // A child begins where the separator after the previous child lies
        if (childIndex == 0) {
            return 0;
        } else {
            // For example, child 2 starts at separator 1, the same value that getChildEnd returns
            // as the end of child 1.
            return this.match.getChildLocalAlignmentSeparator(childIndex - 1);
        }
    }

    @Override
    public int getChildEnd() {
        // The last child extends to the end of the match sequence
        if (childIndex == match.getChildLocalAlignmentCount() - 1) {
            return this.match.getBasicSequence().getLength();
        } else {
            return this.match.getChildLocalAlignmentSeparator(childIndex);
        }
    }

    @Override
    public int getSequencePosition(int index) {
        return child.getMatchIndex(index);
    }

    @Override
    public Region getSelection() {
        return getSequence().getSelection().getRegion();
    }

    @Override
    public int getSequenceStart() {
        // Negated, so the start lies before zero by the match start position; a match start of 4
        // gives -4.
        return -child.getMatchStartPosition();
    }

    @Override
    public int getSequenceEnd() {
        // The match length plus the tail from the child's match end to the child end; length 10,
        // child end 30 and match end 25 give 15.
        return child.getMatchLength() + (getChildEnd() - child.getMatchEndPosition());
    }

    @Override
    public boolean isCovering(int index) {
        return true;
    }

    @Override
    public boolean knowsAlignmentPositions() {
        return false;
    }

    @Override
    public int getAlignmentPosition(int index, boolean isSequenceStart) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getLength() {
        return child.getMatchLength();
    }

    @Override
    public Sequence getSequence() {
        return match.getSequence();
    }

    @Override
    public BasicSequence getBasicSequence() {
        return match.getBasicSequence();
    }

    @Override
    public int getStep() {
        // A match that is not a LocalAlignment falls back to a step of 1.
        if ((match instanceof LocalAlignment)) {
            return ((LocalAlignment) match).getStep();
        } else return 1;
    }
}
