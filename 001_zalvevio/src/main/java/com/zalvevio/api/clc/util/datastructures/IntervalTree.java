/*
 * Stores segments inside a fixed inclusive range and finds the stored segments that overlap a
 * query segment or contain a position. Each Node covers a span and starts as a flat list of up to
 * 80 segments that is scanned linearly. On the 81st add, the node splits. Segments containing its
 * midpoint go into two sorted collections, one by increasing start and one by decreasing end.
 * Segments ending before the midpoint go to a lazily created left child, and all others go to a
 * right child. Queries descend only into the children that can overlap. They take the crossing
 * segments from the head of whichever ordering fits the query side.
 */
package com.zalvevio.api.clc.util.datastructures;

import com.zalvevio.api.base.util.SortedCollection;
import com.zalvevio.api.base.util.TreeSortedCollection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * An implementation of the interval tree data structure.
 */
public final class IntervalTree implements SegmentContainer {

    /**
     * Covers start to end+1, so the last allowed position end lies strictly inside the root's
     * span.
     */
    private final Node root;
    private final int start;
    private final int end;

    /**
     * Initializes a new interval tree with specified start and end values.
     * @param start the start of the tree
     * @param end the end of the tree
     * @throws IllegalArgumentException if start > end or end is Integer.MAX_VALUE
     */
    public IntervalTree(int start, int end) {
        this.start = start;
        this.end = end;
        if(end<start){
            throw new IllegalArgumentException(strings[0]);
        }
        if(end==Integer.MAX_VALUE){ //NB: end+1 below can overflow if end==Integer.MAX_VALUE
            throw new IllegalArgumentException(strings[1]);
        }
        // Example: IntervalTree(0, 9) gives a root Node(0, 10) with midpoint 5.
        this.root = new Node(start, end+1);
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public void add(Segment toAdd) {
        // Both bounds are inclusive, so a segment equal to the whole range is accepted.
        if(toAdd.getStart()<this.start || toAdd.getEnd()> end){
            throw new IllegalArgumentException(strings[3] + toAdd+
                    strings[2]+start+
                    strings[4]+ end  + "");
        }
        root.add(toAdd);
    }

    @Override
    public List<Segment> getSegmentsContaining(int pos) {
        // A position is modelled as the one-point segment pos..pos, so containing it means
        // overlapping it.
        return getSegmentsOverlapping(new Segment(pos, pos));
    }

    @Override
    public List<Segment> getSegmentsOverlapping(Segment toOverlap) {
        List<Segment> result = new ArrayList<Segment>();
        // Results accumulate in the shared list in tree order; each added segment sits in one node
        // and is read from only one of that node's collections, so it appears once per time it was
        // added.
        root.getSegmentsOverlapping(toOverlap, result);
        return result;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(strings[5]);
        root.appendToString(0, sb);
        sb.append("");
        return sb.toString();
    }

    private static final class Node {

        /**
         * Orders crossing segments by increasing start, so the head of this order holds those
         * starting earliest.
         */
        private static final Comparator<Segment> START_INC = new Comparator<Segment>() {
            @Override
            public int compare(Segment a, Segment b) {
                return a.getStart()-b.getStart();
            }
        };
        /**
         * Orders crossing segments by decreasing end, so the head of this order holds those
         * reaching furthest right.
         */
        private static final Comparator<Segment> END_DEC = new Comparator<Segment>() {
            @Override
            public int compare(Segment a, Segment b) {
                return b.getEnd()-a.getEnd();
            }
        };

        private final int start;
        private final int mid;
        private final int end;

        private List<Segment> plainList;
        private SortedCollection<Segment> crossingSegmentsStartInc;
        private SortedCollection<Segment> crossingSegmentsEndDec;

        private Node leftChild;
        private Node rightChild;

        
        /**
         * Example of the mixed-sign formula: Node(-3, 4) gets mid (−3+4)/2 = 0, since Java
         * division truncates toward zero.
         */
        Node(int start, int end) {
            this.start = start;
            this.end = end;
            // Pick the midpoint formula that cannot overflow for the given signs
            if ((start>=0&&end>=0) || (start<0&&end<0))
                this.mid = start + ((end - start) / 2);
            else
                this.mid = (start+end)/2;
            
            // A non-null plainList means leaf mode; its capacity matches the 80-segment split
            // threshold.
            plainList = new ArrayList<Segment>(80);
            // The sorted collections and both children stay null until the node splits.
            crossingSegmentsStartInc = null;
            crossingSegmentsEndDec = null;
            leftChild = null;
            rightChild = null;
        }

        void add(Segment toAdd) {
            if (plainList != null) {
                if (plainList.size()<80) {
                    plainList.add(toAdd);
                    return;
                }
                // Keeps the 80 buffered segments in a local while the field is nulled, which
                // switches the node to split mode so the recursive add calls below route segments
                // instead of buffering them again.
                List<Segment> plainList = this.plainList;
                this.plainList = null;
                crossingSegmentsStartInc = new TreeSortedCollection<Segment>(START_INC);
                crossingSegmentsEndDec = new TreeSortedCollection<Segment>(END_DEC);
                // The loop bound relies on the list holding exactly 80 segments at this point.
                for (int i = 0; 80>i; i++) {
                    add(plainList.get(i));
                }
                // The segment that triggered the split is routed only after the buffered ones.
                add(toAdd);
            } else {
                if (toAdd.contains(mid)) {
                    crossingSegmentsStartInc.add(toAdd);
                    crossingSegmentsEndDec.add(toAdd);
                    return;
                }
                // The left child covers start..mid; any non-crossing segment not ending before mid
                // goes to the right child covering mid..end, each child created on first use.
                if (toAdd.getEnd()<mid) {
                    if (leftChild==null)
                        leftChild = new Node(start, mid);
                    leftChild.add(toAdd);
                    return;
                }
                if (rightChild==null)
                    rightChild = new Node(mid, end);
                rightChild.add(toAdd);
            }
        }

        void getSegmentsOverlapping(Segment section, List<Segment> result) {
            if (plainList != null) {
                // Leaf mode: a linear scan using Segment.overlaps.
                for (int i=0, count=plainList.size(); i<count; i++)
                    if (plainList.get(i).overlaps(section))
                        result.add(plainList.get(i));
            } else {
                // Query lies left of mid: every crossing segment contains mid, so it reaches past
                // the query. Only those starting early enough overlap, taken from the START_INC
                // head before a one-point key at the query end (or one past it when length() is
                // not positive). Example: mid 5, query 2..4, key 4..4.
                if (section.getEnd()<mid) {
                    if (leftChild!=null)
                        leftChild.getSegmentsOverlapping(section, result);
                    Segment key = section.length()>0? new Segment(section.getEnd(), section.getEnd()): new Segment(section.getEnd()+1, section.getEnd()+1);
                    result.addAll(crossingSegmentsStartInc.headCollection(key)) ;
                } else if (mid<section.getStart()) {
                    Segment key = section.length()>0? new Segment(section.getStart(), section.getStart()): new Segment(section.getStart()-1, section.getStart()-1);
                    result.addAll(crossingSegmentsEndDec.headCollection(key)) ;
                    if (rightChild!=null)
                        rightChild.getSegmentsOverlapping(section, result);
                } else {
                    // Query spans mid, so every crossing segment overlaps it; only the
                    // start-ordered collection is added, so none appears twice.
                    if (leftChild!=null)
                        leftChild.getSegmentsOverlapping(section, result);
                    result.addAll(crossingSegmentsStartInc);
                    if (rightChild!=null)
                        rightChild.getSegmentsOverlapping(section, result);      
                }
            }
        }

        /**
         * Each depth level indents three spaces from the shared buffer: depth 2 writes 6 spaces.
         */
        void appendToString(int indent, StringBuffer sb) {
            ensureSpaces(indent*3);
            sb.append(spaces, 0, indent*3).append(this);
            if (leftChild!=null) {
                sb.append("\n");
                leftChild.appendToString(indent+1, sb);
            }
            if (rightChild!=null) {
                sb.append("\n");
                rightChild.appendToString(indent+1, sb);
            }
        }

        private static char[] spaces = new char[0];
        /**
         * Grows the shared buffer to 2n+1 until it is long enough, 0 → 1 → 3 → 7 for six spaces,
         * refilling with spaces after each growth.
         */
        private static void ensureSpaces(int atLeast) {
            while(atLeast> spaces.length) {
                spaces = new char[spaces.length*2+1];
                Arrays.fill(spaces, ' ');
            }
        }

        @Override
        public String toString() {
            // Shows the span, then the two sorted collections for a split node or the flat list
            // for a leaf.
            return "" + strings[0] + start + strings[1] + end + strings[1]
                       + (plainList==null? 
                               crossingSegmentsStartInc+ strings[1]+ crossingSegmentsEndDec
                               : plainList.toString())
                       + "";
        }

        private static final String[] strings;
        // Decodes the string table
        static {
            // Fills both slots in order: the first pass stores slot 0 and moves to slot 1, the
            // next stores slot 1 and exits.
            String[] decoded = new String[2];
            String[] table = decoded;
            int idx = 0;
            char[] cs;
            int i, len;
            String st, clone;
            String key = "";
            int prevKey = -1;
            decode:
            do {
                clone = key;
                key = null;
                cs = clone.toCharArray();
                len = cs.length;
                for (i = 0; len > i; i++)
                    cs[i] ^= (i % 5 == 0 ? 14 : (i % 5 == 1 ? 105 : (i % 5 == 2 ? 4 : (i % 5 == 3 ? 17 : 75))));
                st = new String(cs).intern();
                switch (prevKey) {
                    case 0:
                        table[idx] = st;
                        break decode;
                    default:
                        table[idx] = st;
                        table = decoded;
                        idx = 1;
                        key = "";
                        prevKey = 0;
                        break;
                }
            }
            while (true);
            strings = decoded;
        }
    }

    private static final String[] strings;
    // Decodes the string table
    static {
        // Fills the six slots in order 0 to 5, with prevKey selecting each next index until case 4
        // stores the last and leaves the loop.
        String[] decoded = new String[6];
        String[] table = decoded;
        int idx = 0;
        char[] cs;
        int i, len;
        String st, clone;
        String key = "";
        int prevKey = -1;
        decode:
        do {
            clone = key;
            key = null;
            cs = clone.toCharArray();
            len = cs.length;
            for (i = 0; len > i; i++)
                cs[i] ^= (i % 5 == 0 ? 93 : (i % 5 == 1 ? 34 : (i % 5 == 2 ? 61 : (i % 5 == 3 ? 71 : 19))));
            st = new String(cs).intern();
            switch (prevKey) {
                case 0:
                    table[idx] = st;
                    table = decoded;
                    idx = 2;
                    key = "";
                    prevKey = 1;
                    break;
                case 1:
                    table[idx] = st;
                    table = decoded;
                    idx = 3;
                    key = "";
                    prevKey = 2;
                    break;
                case 2:
                    table[idx] = st;
                    table = decoded;
                    idx = 4;
                    key = "";
                    prevKey = 3;
                    break;
                case 3:
                    table[idx] = st;
                    table = decoded;
                    idx = 5;
                    key = "";
                    prevKey = 4;
                    break;
                case 4:
                    table[idx] = st;
                    break decode;
                default:
                    table[idx] = st;
                    table = decoded;
                    idx = 1;
                    key = "";
                    prevKey = 0;
                    break;
            }
        }
        while (true);
        strings = decoded;
    }
}
