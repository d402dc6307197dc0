package com.zalvevio.api.clc.util.datastructures;

import java.util.List;

/**
 * Holds segments within a range and finds those that overlap a segment or contain a position.
 */
public interface SegmentContainer {

    /**
     * Bounds of the range the segments are held in.
     */
    public int getStart();

    public int getEnd();

    public void add(Segment toAdd);

    public List<Segment> getSegmentsContaining(int pos);

    public List<Segment> getSegmentsOverlapping(Segment toOverlap);
}
