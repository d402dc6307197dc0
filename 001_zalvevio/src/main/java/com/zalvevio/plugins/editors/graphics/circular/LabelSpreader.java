package com.zalvevio.plugins.editors.graphics.circular;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Utility methods to spread the positions of a set of labels on the plane
 * (as opposed to the circle).
 * 
 * Every label starts as a span of its own. A span that overlaps its preceding span
 * is merged with it into one band, and the band is shifted by the overlap weighted
 * by the number of labels in each part, so the labels of a band are spread around
 * their positions instead of being pushed in one direction. A merge is undone when
 * the band would be shifted outside its bounds.
 * 
 * Because merged bands are checked again against their preceding bands, all
 * previous bands may have to be considered for each new one.
 * 
 */
public final class LabelSpreader {

    /* Private constructor to prevent instantiating the class. */
    private LabelSpreader() {
    }
    
    /**
     * Spreads the points so that they are separated by at least "delta" in the y-direction,
     * unbounded.
     * 
     * @param y the y positions of the points.
     * @param delta the minimum y-separation between every two points.
     * @see #spreadLabelsWithin(double[], double, double)
     */
    public static void spreadLabels(final double[] y, double delta) {
        spreadLabelsWithin(y, delta, Double.POSITIVE_INFINITY);
    }
    
    /**
     * Spreads the points so that they are separated by "delta" in the y-direction
     * where the shift of their band stays within +/-"boundary" of their original y-position.
     * 
     * @param y the y positions of the points.
     * @param delta the minimum y-separation between every two points.
     * @param boundary the maximum distance in y-direction each band can be shifted.
     */
    public static void spreadLabelsWithin(final double[] y, double delta, double boundary) {
        List<LabelSpan> spans = new LinkedList<LabelSpan>();
        for (int i = 0; i < y.length; i++) {
            spans.add(new LabelSpan(i, i, 1, y[i], delta, y[i] - boundary, y[i] + boundary));
        }
        mergeOverlaps(spans);
        
        for (LabelSpan span : spans) {
            double position = span.center;
            for (int i = span.startIndex; i <= span.endIndex; i++) {
                y[i] = position;
                position+=delta;
            }
        }

    }
    
    public static void mergeOverlaps(final List<LabelSpan> spans) {
        
        ListIterator<LabelSpan> iterator = spans.listIterator();
        
        outer:
        while (iterator.hasNext()) {
            
            LabelSpan next = iterator.next();
            
            while (true) {
                double e = getPreviousEnd(iterator);
                double currentOverlap = next.center - e;
                
                if (currentOverlap >= 0 || Double.isNaN(currentOverlap)) continue outer;
                
                LabelSpan previous = next;
                iterator.remove();
                next = iterator.previous();
                
                //shift of the merged band, weighted by the number of labels
                
                double dy = currentOverlap * previous.weight	/ (previous.weight + next.weight);
                
                //undo the merge if the band would go past its bounds
                if (next.center + dy < next.minCenter || next.center + dy > next.maxCenter) {
                    iterator.next();
                    iterator.add(previous);
                    continue outer;
                }
                
                next.center+=dy;
                next.endIndex = previous.endIndex;
                next.weight+=previous.weight;
                next.extent+=previous.extent;
                
                next.minCenter = Math.max(next.minCenter, previous.minCenter);
                next.maxCenter = Math.min(next.maxCenter, previous.maxCenter);
                
                iterator.next();

            }
        }
    }
    
    private static double getPreviousEnd(final ListIterator<LabelSpan> iterator) {
        iterator.previous();
        if (!iterator.hasPrevious()) {
            iterator.next();
            return Double.NEGATIVE_INFINITY;
        }
    
        LabelSpan span = iterator.previous();
        double end = span.center + span.extent;
    
        iterator.next();
        iterator.next();
            
        return end;
    }
    
    private static class LabelSpan implements Comparable<LabelSpan> {
        
        // Text pieces for toString(), stored encoded.
        private static final String[] TO_STRING_PARTS = { decode(""), decode("") };

        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 75;
                        break;
                    case 1:
                        key = 51;
                        break;
                    case 2:
                        key = 3;
                        break;
                    case 3:
                        key = 46;
                        break;
                    default:
                        key = 39;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
        
        public int startIndex;
        public int endIndex;
        public double weight;
        
        public double center;
        public double extent;
        
        public double minCenter;
        public double maxCenter;
        
        public LabelSpan(int startIndex, int endIndex, double weight, double position, 
                double delta, double minCenter, double maxCenter) {
            
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.weight = weight;
            
            this.center = position;
            this.extent = delta;
            
            this.minCenter = minCenter;
            this.maxCenter = maxCenter;

        }
        
        public int compareTo(LabelSpan o) {
            return Double.compare(center, o.center);
        }
        
        public String toString() {
            return startIndex + "-" + endIndex + TO_STRING_PARTS[1] + weight + TO_STRING_PARTS[0] + center + " " + extent;
        }
        
    }
    
}
