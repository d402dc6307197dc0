package com.zalvevio.plugins.editors.graphics.circular;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of the arc layout method for labels. The flipped and the upright
 * labels are laid out separately; the positions of each group are spread so that
 * neighbouring labels keep a minimum separation.
 * 
 */
public final class LabelArcLayout implements ArcLayout {

    // Text pieces for ArcSegment.toString(), stored encoded.
    private static final String[] SEGMENT_STRINGS = { decode(""), decode("") };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor, creates a new layout using the specified label separation
     * and anchor distance.
     * 
     * @param innerRadius the minimum separation between the label positions.
     * @param outerRadius the distance added to the radius for the label anchors.
     */
    public LabelArcLayout(double innerRadius, double outerRadius) {
        
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        
        flippedItems = new ArrayList<CircularLabel>();
        uprightItems = new ArrayList<CircularLabel>();
    }
    
    private final double innerRadius;
    private final double outerRadius;
    
    private final List<CircularLabel> flippedItems;
    private final List<CircularLabel> uprightItems;
    
    private double cachedRadius;
    private List<ArcLayout.ArcPlacement> cachedSegments;

    
    @Override
    public void add(CircularLabel item) {
        // Goes to addItem, which this class overrides, so the ArcLayout defaults do not loop.
        addItem(item);
    }

    @Override
    public void clear() {
        clearItems();
    }

    @Override
    public List<ArcLayout.ArcPlacement> getPlacements(final double radius) {
        return getSegments(radius);
    }

    public void addItem(CircularLabel item) {
        // A label is sorted into its group when added, so its flip state must not change
        // afterwards.
        if (item.isFlipped()) {
            flippedItems.add(item);
        } else {
            uprightItems.add(item);
        }
        // Any change drops the cache, so the next call lays out again.
        cachedSegments = null;
    }

    
    public void clearItems() {
        flippedItems.clear();
        uprightItems.clear();
        cachedSegments = null;
    }
    
    
    /**
     * The cached list is reused only for exactly the same radius with no add or clear since.
     * Repeat calls return the same unmodifiable list.
     */
    public List<ArcLayout.ArcPlacement> getSegments(final double radius) {
        /* caching - to improve performance we cache the resulting segments
         * if the radius has not changed since last time and no items have been
         * added or removed, we return the last calculated segments. */
        
        if (cachedSegments != null && cachedRadius == radius) {
            return cachedSegments;
        }
        
        
        List<ArcSegment> items = new ArrayList<ArcSegment>
        	(flippedItems.size() + uprightItems.size());
        
        // Flipped placements come first in the result, then upright ones. Each group is spread on
        // its own.
        items.addAll(buildSegments(flippedItems, radius));
        items.addAll(buildSegments(uprightItems, radius));

        cachedSegments = Collections.<ArcLayout.ArcPlacement>
        	unmodifiableList(items);
        cachedRadius = radius;
        
        return cachedSegments;
    }
    
    private List<ArcSegment> buildSegments(final List<CircularLabel> labels, final double radius) {
        
        List<ArcSegment> segments = new ArrayList<ArcSegment>
        	(labels.size());
        
        for (CircularLabel item : labels) {
            // Flipped labels go on the left. Example: radius 100 and outer radius 20 give x 120
            // for upright labels and -120 for flipped ones.
            int ky = item.isFlipped() ? -1 : 1;
            segments.add(new ArcSegment(item, ky * (radius + outerRadius), item.yPosition(radius)));
        }
        
        // Sorted first, so the positions are spread in label order and written back to the same
        // indices.
        Collections.sort(segments);
        
        double[] y = new double[labels.size()];
        for (int i = 0; i < y.length; i++) {
            y[i] = segments.get(i).getPosition();
        }
        LabelSpreader.spreadLabels(y, innerRadius);
        for (int i = 0; i < y.length; i++) {
            segments.get(i).setPosition(y[i]);
        }
        
        return segments;
    }
    
    /**
     * A segment model for a circular label. Segments are first sorted by their
     * labels and then by their offset.
     * 
     * The offset starts out equal to the y-position of the label and is then
     * replaced by the spread position.
     * 
     * 
     */
    public final class ArcSegment implements ArcLayout.ArcPlacement, Comparable<ArcSegment> {

        private final CircularLabel item;
        private final double anchor;
        private double offset;
        
        ArcSegment(CircularLabel item, double anchor, double offset) {
            this.item = item;
            this.anchor = anchor;
            this.offset = offset;
        }

        @Override
        public CircularLabel getLabel() {
            return item;
        }

        @Override
        public double getX() {
            return anchor;
        }

        @Override
        public double getY() {
            // The label and the end of its leader line share the spread y.
            return offset;
        }

        @Override
        public double getLineEndY() {
            return offset;
        }

        @Override
        public boolean isRightAligned() {
            // Flipped labels end their text at the anchor.
            return isFlipped();
        }

        public double getAnchor() {
            return anchor;
        }

        public double getPosition() {
            return offset;
        }
        
        void setPosition(double offset) {
            this.offset = offset;
        }

        public CircularLabel getItem() {
            return item;
        }

        public int compareTo(ArcSegment o) {
            int c = item.compareTo(o.getItem());
            if (c == 0) {
                // Equal labels are ordered by their current offset.
                c = Double.compare(offset, o.offset);
            }
            return c;
        }
        
        public String toString() {
            return SEGMENT_STRINGS[1] + item + SEGMENT_STRINGS[0] + offset + "";
        }
        
        public boolean isFlipped() {
            return item.isFlipped();
        }

        public double getOffset() {
            return offset;
        }
    }
    
}
