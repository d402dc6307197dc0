/*
 * Defines a fixed set of marker shapes for plotted points, each a constant built from an anonymous
 * subclass with a name and an index. Shapes are drawn around the origin of the given Graphics2D,
 * so the caller must translate it to the data point first. draw installs the thin shared stroke,
 * calls the shape's drawInternal and restores the previous stroke; the labelled variant also
 * writes a string beside the marker. Index order matches VALUES, so VALUES.get(t.asInt()) returns
 * t, and toString gives the name taken from the decoded string table.
 */
package com.zalvevio.api.clc.editors.graph;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DotType {

    /* Base size for dots */
    private static final int BASE_SIZE = 4;
    /* Radius of the small centre dot */
    private static final int DOT_SIZE = 1;

    /**
     * Must be initialised before the constants below, since their constructors read it; each
     * constant takes its name from a fixed slot, not in table order.
     */
    private static final String[] decodedStrings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
            };

    /**
     * Shared 0.7 pixel stroke that draw installs for every shape.
     */
    public static final Stroke STROKE = new BasicStroke(0.7f);
    /**
     * Declared before the constants so it is 0 when they are built, and each constructor takes the
     * next value, giving indices 0 to 9 in declaration order. An initialiser placed after the
     * constants would reset it to 0 once they were built.
     */
    private static int instanceCount = 0;

    /**
     * Draws nothing, not even the label passed to the labelled draw.
     */
    public static final DotType NONE = new DotType(
            decodedStrings[0]) {
        @Override
        public void drawInternal(Graphics2D g) {
        }

        @Override
        protected void drawInternal(Graphics2D g, String string) {
        }
    };
    public static final DotType CROSS = new DotType(
            decodedStrings[3]) {
        @Override
        public void drawInternal(Graphics2D g) {
            g.drawLine(-BASE_SIZE, -BASE_SIZE, BASE_SIZE, BASE_SIZE);
            g.drawLine(-BASE_SIZE, BASE_SIZE, BASE_SIZE, -BASE_SIZE);
        }

        @Override
        protected void drawInternal(Graphics2D g, String string) {
            drawInternal(g);
            // Label baseline at (7, 7), that is BASE_SIZE + 2 + DOT_SIZE, below and right of the
            // marker; every shape uses this same offset.
            g.drawString(string, BASE_SIZE + 2 + DOT_SIZE, BASE_SIZE + 2
                    + DOT_SIZE);
        }
    };

    public static final DotType PLUS = new DotType(
            decodedStrings[9]) {
        @Override
        public void drawInternal(Graphics2D g) {
            g.drawLine(0, -BASE_SIZE, 0, BASE_SIZE);
            g.drawLine(-BASE_SIZE, 0, BASE_SIZE, 0);
        }

        @Override
        protected void drawInternal(Graphics2D g, String string) {
            drawInternal(g);
            g.drawString(string, BASE_SIZE + 2 + DOT_SIZE, BASE_SIZE + 2
                    + DOT_SIZE);
        }
    };

    public static final DotType SQUARE = new DotType(
            decodedStrings[8]) {
        @Override
        public void drawInternal(Graphics2D g) {
            g.drawRect(-BASE_SIZE, -BASE_SIZE, BASE_SIZE * 2, BASE_SIZE * 2);
            drawSmallDot(g);
        }

        @Override
        protected void drawInternal(Graphics2D g, String string) {
            drawInternal(g);
            g.drawString(string, BASE_SIZE + 2 + DOT_SIZE, BASE_SIZE + 2
                    + DOT_SIZE);
        }
    };

    public static final DotType DIAMOND = new DotType(
            decodedStrings[5]) {
        @Override
        public void drawInternal(Graphics2D g) {
            // Turning by 45 degrees makes the square a diamond; turning back before drawSmallDot
            // leaves the transform as the caller set it.
            g.rotate(Math.PI / 4.);
            g.drawRect(-BASE_SIZE, -BASE_SIZE, BASE_SIZE * 2, BASE_SIZE * 2);
            g.rotate(-Math.PI / 4.);
            drawSmallDot(g);
        }

        @Override
        protected void drawInternal(Graphics2D g, String string) {
            drawInternal(g);
            g.drawString(string, BASE_SIZE + 2 + DOT_SIZE, BASE_SIZE + 2
                    + DOT_SIZE);
        }
    };

    public static final DotType CIRCLE = new DotType(
            decodedStrings[1]) {
        @Override
        public void drawInternal(Graphics2D g) {
            g.drawOval(-BASE_SIZE, -BASE_SIZE, BASE_SIZE * 2, BASE_SIZE * 2);
            drawSmallDot(g);
        }

        @Override
        protected void drawInternal(Graphics2D g, String string) {
            drawInternal(g);
            g.drawString(string, BASE_SIZE + 2 + DOT_SIZE, BASE_SIZE + 2
                    + DOT_SIZE);
        }
    };

    public static final DotType TRIANGLE = new DotType(
            decodedStrings[6]) {
        @Override
        public void drawInternal(Graphics2D g) {
            // Vertices are (-4,3), (4,3) and (0,-3); with y growing downward, the apex points up.
            int[] xPositions = new int[] { -BASE_SIZE, BASE_SIZE, 0 };
            int[] yPositions = new int[] { BASE_SIZE - 1, BASE_SIZE - 1,
                    -(BASE_SIZE - 1) };
            g.drawPolygon(xPositions, yPositions, 3);
            drawSmallDot(g);
        }

        @Override
        protected void drawInternal(Graphics2D g, String string) {
            drawInternal(g);
            g.drawString(string, BASE_SIZE + 2 + DOT_SIZE, BASE_SIZE + 2
                    + DOT_SIZE);
        }
    };

    public static final DotType REVERSE_TRIANGLE = new DotType(
            decodedStrings[7]) {
        @Override
        public void drawInternal(Graphics2D g) {
            // A half turn flips the same triangle so its apex points down, and the rotation is
            // undone before the centre dot is drawn.
            g.rotate(Math.PI);
            int[] xPositions = new int[] { -BASE_SIZE, BASE_SIZE, 0 };
            int[] yPositions = new int[] { BASE_SIZE - 1, BASE_SIZE - 1,
                    -(BASE_SIZE - 1) };
            g.drawPolygon(xPositions, yPositions, 3);
            g.rotate(-Math.PI);
            drawSmallDot(g);
        }

        @Override
        protected void drawInternal(Graphics2D g, String string) {
            drawInternal(g);
            g.drawString(string, BASE_SIZE + 2 + DOT_SIZE, BASE_SIZE + 2
                    + DOT_SIZE);
        }
    };

    public static final DotType DOT = new DotType(
            decodedStrings[2]) {
        @Override
        public void drawInternal(Graphics2D g) {
            // Solid disc 8 pixels across, unlike POINT, which fills only the 2 pixel centre dot.
            g.fillOval(-BASE_SIZE, -BASE_SIZE, BASE_SIZE * 2, BASE_SIZE * 2);
        }

        @Override
        protected void drawInternal(Graphics2D g, String string) {
            drawInternal(g);
            g.drawString(string, BASE_SIZE + 2 + DOT_SIZE, BASE_SIZE + 2
                    + DOT_SIZE);
        }
    };

    public static final DotType POINT = new DotType(
            decodedStrings[4]) {
        @Override
        public void drawInternal(Graphics2D g) {
            g.fillOval(-DOT_SIZE, -DOT_SIZE, DOT_SIZE * 2, DOT_SIZE * 2);
        }

        @Override
        protected void drawInternal(Graphics2D g, String string) {
            drawInternal(g);
            g.drawString(string, BASE_SIZE + 2 + DOT_SIZE, BASE_SIZE + 2
                    + DOT_SIZE);
        }
    };

    public static final List<DotType> VALUES;
    static {
        // instanceCount is 10 here because all constants were built above; it only sizes the list.
        List<DotType> types = new ArrayList<DotType>(instanceCount);
        types.add(NONE);
        types.add(CROSS);
        types.add(PLUS);
        types.add(SQUARE);
        types.add(DIAMOND);
        types.add(CIRCLE);
        types.add(TRIANGLE);
        types.add(REVERSE_TRIANGLE);
        types.add(DOT);
        types.add(POINT);
        // List order matches the indices, so a stored asInt value maps back to its type through
        // VALUES.get.
        VALUES = Collections.unmodifiableList(types);
    }

    private final String name;
    private final int index;

    /**
     * Private, so the constants here are the only instances; instanceCount++ hands out indices in
     * creation order.
     */
    private DotType(final String name) {
        this.name = name;
        this.index = instanceCount++;
    }

    /**
     * Only the stroke is swapped: colour and font come from g as given, and the old stroke is put
     * back so later drawing is unaffected.
     */
    public final void draw(Graphics2D g) {
        Stroke s = g.getStroke();
        g.setStroke(DotType.STROKE);
        drawInternal(g);
        g.setStroke(s);
    }

    public final void draw(Graphics2D g, String toDraw) {
        Stroke s = g.getStroke();
        g.setStroke(DotType.STROKE);
        drawInternal(g, toDraw);
        g.setStroke(s);
    }

    protected abstract void drawInternal(Graphics2D g);

    protected abstract void drawInternal(Graphics2D g, String toDraw);

    /**
     * Fills a 2 by 2 pixel oval at the origin, marking the exact point inside outlined shapes.
     */
    private static void drawSmallDot(Graphics2D g) {
        g.fillOval(-DOT_SIZE, -DOT_SIZE, DOT_SIZE * 2, DOT_SIZE * 2);
    }

    /**
     * Gives this type's position in VALUES, so the choice can be stored as a number.
     */
    public final int asInt() {
        return index;
    }

    @Override
    public final String toString() {
        return name;
    }

    /* Strings are stored XOR-scrambled with a repeating five-value key */
    private static String decode(String encoded) {
        // XOR with the same key undoes itself, so applying the same key turns the stored form into
        // the plain one. The key is picked by character index: character 7 gives 7 % 5 = 2, so key
        // 3.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned so that equal names share one String instance.
        return new String(chars).intern();
    }
}
