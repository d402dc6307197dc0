/*
 * Represents an empty global alignment that can be sized and serialized but answers no alignment
 * query. Every positional, coverage, wrap, child-search and circularity method throws
 * UnsupportedOperationException, so code holding a GlobalAlignment has to recognise this instance
 * before querying it. For serialization, writeReplace supplies a NullGlobalAlignmentValue in place
 * of this object, and restoreState accepts any state without using it.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.NullGlobalAlignmentValue;

import java.io.ObjectStreamException;

/**
 *  The implementation of the empty global alignment. Sort of a null object.
 */

final class NullGlobalAlignment implements GlobalAlignment,Replaceable,SizeEstimateable {
    /**
     * The class has no fields, so all instances behave the same.
     */
    public NullGlobalAlignment() {
    }

    /**
     * Reports a fixed 16 bytes to size estimation, since there is no alignment content to measure.
     */
    public int getEstimatedSizeInBytes() {
        return 16;
    }

    /**
     * Wrap queries fail instead of reporting an empty result, so no wrap length or wrapped match
     * pair is ever returned.
     */
    public int getWrapLength(boolean b) {
        throw new UnsupportedOperationException();
    }

    public DoubleInt getWrappedMatches(boolean b) {
        throw new UnsupportedOperationException();
    }

    public int[] getGaps() {
        throw new UnsupportedOperationException();
    }

    /**
     * Child searches throw instead of returning a not-found index, so callers cannot probe this
     * object for children.
     */
    public int findCoveringChild(boolean b,int i,int i1,int i2,int i3) {
        throw new UnsupportedOperationException();
    }

    public int findIntersectingChild(boolean b,int i,int i1,int i2,int i3) {
        throw new UnsupportedOperationException();
    }

    public int getMinimumChildDistance(boolean b,int i) {
        throw new UnsupportedOperationException();
    }

    public int getMatchChildCount(int i) {
        throw new UnsupportedOperationException();
    }

    /**
     * Coverage statistics have no default of zero here: the minimum, maximum and average all
     * throw.
     */
    public int getMinCoverage() {
        throw new UnsupportedOperationException();
    }

    public int getMaxCoverage() {
        throw new UnsupportedOperationException();
    }

    public double getAverageCoverage() {
        throw new UnsupportedOperationException();
    }

    /**
     * Paired-end distance statistics also throw instead of reporting an empty range.
     */
    public int getMinPairedEndDistance() {
        throw new UnsupportedOperationException();
    }

    public int getMaxPairedEndDistance() {
        throw new UnsupportedOperationException();
    }

    public double getAveragePairedEndDistance() {
        throw new UnsupportedOperationException();
    }

    public int getAlignmentPositionMain(boolean b,int i,boolean b1) {
        throw new UnsupportedOperationException();
    }

    public int getAlignmentPositionMatch(boolean b,int i,int i1,boolean b1) {
        throw new UnsupportedOperationException();
    }

    public DoubleInt getIntersectingMatches(boolean b,int i,int i1) {
        throw new UnsupportedOperationException();
    }

    /**
     * Length and the main start and end are unavailable too, so no extent of the empty alignment
     * can be read.
     */
    public int getLength(boolean b) {
        throw new UnsupportedOperationException();
    }

    public int getMainEnd(boolean b) {
        throw new UnsupportedOperationException();
    }

    public int getMainPosition(boolean b,int i) {
        throw new UnsupportedOperationException();
    }

    public int getMainStart(boolean b) {
        throw new UnsupportedOperationException();
    }

    public int getMatchEnd(boolean b,int i) {
        throw new UnsupportedOperationException();
    }

    public int getMatchEnd(boolean b,int i,int i1) {
        throw new UnsupportedOperationException();
    }

    public boolean isMatchWrapped(boolean b,int i) {
        throw new UnsupportedOperationException();
    }

    public boolean isMatchWrapped(boolean b,int i,int i1) {
        throw new UnsupportedOperationException();
    }

    public int getMatchPosition(boolean b,int i,int i1) {
        throw new UnsupportedOperationException();
    }

    public int getMatchPosition(boolean b,int i,int i1,int i2) {
        throw new UnsupportedOperationException();
    }

    public int[] getMatchPositions(boolean b,int i) {
        throw new UnsupportedOperationException();
    }

    public int[] getMatchPositions(boolean b,int i,int i1) {
        throw new UnsupportedOperationException();
    }

    public int getMatchStart(boolean b,int i) {
        throw new UnsupportedOperationException();
    }

    public int getMatchStart(boolean b,int i,int i1) {
        throw new UnsupportedOperationException();
    }

    /**
     * Circularity is not answered either, so neither true nor false is returned.
     */
    public boolean isCircular() {
        throw new UnsupportedOperationException();
    }

    public boolean isIntersecting(boolean b,int i,int i1,int i2) {
        throw new UnsupportedOperationException();
    }

        /**
         * Accepts and ignores the given state, because the object has nothing to restore.
         */
        public void restoreState(Object state) throws ObjectStreamException {
        }

        /**
         * Returns a new NullGlobalAlignmentValue as the replacement, so under Java serialization's
         * writeReplace hook the stream holds that value class rather than this one.
         */
        public Object writeReplace() throws ObjectStreamException {
            return new NullGlobalAlignmentValue();
        }

}
