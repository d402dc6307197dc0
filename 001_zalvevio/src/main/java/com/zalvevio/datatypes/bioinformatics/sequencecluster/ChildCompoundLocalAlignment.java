package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.CompoundLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchStartAndEndTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

import java.util.EnumSet;
import java.util.Set;

/**
 * A part of a scattered local alignment (one read of a pair) seen as a compound local alignment
 * of its own: the children, the stretch of the read they lie in and the flags come from the
 * provider; the root is the whole alignment.
 */
abstract class ChildCompoundLocalAlignment implements CompoundLocalAlignment {

    /**
     * Gives the children of the part, the separators between them, the start and end of the part
     * in the read and the flags of the part.
     */
    interface ChildProvider {
        int getChildCount();

        BasicLocalAlignment getChild(int childIndex);

        /**
         * The read positions between the children, getChildCount() minus 1 of them.
         */
        int[] getSeparators();

        int getStartPosition();

        int getEndPosition();

        EnumSet<AlignmentFlag> getFlags();
    }

    private final ChildProvider provider;
    private final ScatteredLocalAlignment root;

    ChildCompoundLocalAlignment(final ChildProvider provider, final ScatteredLocalAlignment root) {
        this.provider = provider;
        this.root = root;
    }

    public int getChildLocalAlignmentCount() {
        return provider.getChildCount();
    }

    public BasicLocalAlignment getChildLocalAlignment(final int index) {
        return provider.getChild(index);
    }

    public int getMainStartPosition() {
        // No children gives Integer.MAX_VALUE here and Integer.MIN_VALUE for the end.
        int result = Integer.MAX_VALUE;
        for (int i = 0; i < provider.getChildCount(); i++) {
            result = Math.min(result, provider.getChild(i).getMainStartPosition());
        }
        return result;
    }

    public int getMainEndPosition() {
        int result = Integer.MIN_VALUE;
        for (int i = 0; i < provider.getChildCount(); i++) {
            result = Math.max(result, provider.getChild(i).getMainEndPosition());
        }
        return result;
    }

    public int getMatchStartOffset() {
        // Needs at least one child; the child that MatchStartAndEndTools finds to start first in
        // the read gives the offset.
        BasicLocalAlignment result = provider.getChild(0);
        for (int i = 1; i < provider.getChildCount(); i++) {
            final BasicLocalAlignment next = provider.getChild(i);
            if (MatchStartAndEndTools.compareMatchStart(next, result) < 0) {
                result = next;
            }
        }
        return result.getMatchStartOffset();
    }

    public int getMatchEndOffset() {
        BasicLocalAlignment result = provider.getChild(0);
        for (int i = 1; i < provider.getChildCount(); i++) {
            final BasicLocalAlignment next = provider.getChild(i);
            if (MatchStartAndEndTools.compareMatchEnd(next, result) > 0) {
                result = next;
            }
        }
        return result.getMatchEndOffset();
    }

    public int getMatchStartPosition() {
        // Takes the first and last child as the first and last in the read, the same order the
        // separators follow.
        return provider.getChild(0).getMatchStartPosition();
    }

    public int getMatchEndPosition() {
        return provider.getChild(provider.getChildCount() - 1).getMatchEndPosition();
    }

    /**
     * Separator 0 is the start of the part in the read, separator getChildCount() its end, the
     * others lie between the children.
     */
    public int getChildLocalAlignmentSeparator(final int index) {
        // E.g. three children in a part from 0 to 150 with separators 50 and 100 give 0, 50, 100,
        // 150 for index 0 to 3.
        if (index == 0) {
            return provider.getStartPosition();
        }
        if (index == provider.getChildCount()) {
            return provider.getEndPosition();
        }
        return provider.getSeparators()[index - 1];
    }

    public int getChildLocalAlignmentIndex(final int position) {
        if (position < provider.getStartPosition() || provider.getEndPosition() < position) {
            throw new IndexOutOfBoundsException("" + position + "" + provider.getStartPosition()
                    + "" + provider.getEndPosition());
        }
        final int[] separators = provider.getSeparators();
        // A position on a separator belongs to the next child; the end of the part belongs to the
        // last.
        for (int i = 0; i < separators.length; i++) {
            if (position < separators[i]) {
                return i;
            }
        }
        return provider.getChildCount() - 1;
    }

    public Set<AlignmentFlag> getFlags() {
        return provider.getFlags();
    }

    public boolean hasFlag(final AlignmentFlag flag) {
        return provider.getFlags().contains(flag);
    }

    public ScatteredLocalAlignment getRootLocalAlignment() {
        return root;
    }
}
