/*
 * Draws tree pieces with Java 2D in a space whose y axis points up. Each method first adds the
 * owning TreeNode2's position to its local coordinates, then maps x to originX + x and y to
 * originY - y. The origin is static state shared by every call, so setOrigin must run before
 * anything is drawn. drawLabel also stores each leaf's position on the leaf, after the node offset
 * but before the origin mapping.
 */
package com.zalvevio;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public class TreeDrawer {
    private static int originX;
    private static int originY;
    /**
     * Built once at class load by decode and used as the family name of every label font.
     */
    private static final String LABEL_FONT_NAME = decode("");

    // strings are stored XOR-masked with a five-character key
    private static String decode(String encoded) {
        // XORs each character with one of five fixed values, chosen by its position modulo 5, so
        // the cycle repeats every five characters; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    public static void drawCircle(Graphics2D g, double centerX, double centerY,
                                  double radius, TreeNode2 parent) {
        // apply parent's translation
        centerX += parent.getPosition().x;
        centerY += parent.getPosition().y;
        // drawArc takes the top-left corner of the bounding box, so the radius is subtracted on
        // both axes after y is flipped. The cast binds to radius before doubling, so a radius of
        // 4.7 gives a box 8 pixels wide.
        g.drawArc((int)(originX + centerX - radius),
                  (int)(originY - centerY - radius),
                  (int)radius * 2,
                  (int)radius * 2,
                  0,
                  360);

    }

    public static void drawColoredLine(
            Graphics2D g,
            double startX,
            double startY,
            double endX,
            double endY,
            Color color,
            TreeNode2 parent) {
        // The color stays set on g after the call, so later draws on the same context inherit it.
        g.setColor(color);
        drawLine(g, startX, startY, endX, endY, parent);
    }

    public static void drawLine(Graphics2D g,
                                double startX,
                                double startY,
                                double endX,
                                double endY,
                                TreeNode2 parent) {
        startX += parent.getPosition().x;
        endX += parent.getPosition().x;
        startY += parent.getPosition().y;
        endY += parent.getPosition().y;
        g.drawLine((int)(startX + originX),
                   (int)(originY - startY),
                   (int)(endX + originX),
                   (int)(originY - endY));
    }

    public static void drawLabel(Graphics2D g,
                                 LeafNode leaf,
                                 double x,
                                 double y,
                                 boolean drawSelection,
                                 TreeNode2 parent) {
        Font font = new Font(LABEL_FONT_NAME, Font.BOLD, 12);
        FontMetrics fm = g.getFontMetrics(font);
        char label = leaf.getLabel();
        double labelHeight = fm.getHeight();
        double labelWidth = fm.stringWidth(label + "");
        ColorScheme styleToUse = parent.getStyle();
        // The marker follows font height and node scale: a height of 15 at scale 1.0 gives a
        // diameter of 12.5.
        double diameter = labelHeight/1.2*parent.getScale();
        g.setColor(styleToUse.getSelectionColor());
        x += parent.getPosition().x;
        y += parent.getPosition().y;
        // Stored even when nothing is painted, so a pass with drawSelection false still updates
        // leaf positions.
        leaf.setScreenPosition(x, y);
        if (drawSelection) {
            g.fillOval((int)(x + originX - diameter/2.0 + 1),
                       (int)(originY-y - diameter/2.0), (int)diameter,
                       (int)diameter);
        }
        if (leaf.isSelected()) {
            g.setColor(styleToUse.selectedTextColor);
        } else
            g.setColor(styleToUse.textColor);
        
        g.setFont(font);
        // Color and font are already set on g at this point, so the early return leaves them
        // applied.
        if (parent.isHidden() && leaf.isSelected())
            return;
        // The text is shifted left by a quarter of its width and down by a quarter of its height
        // from the point.
        if (drawSelection)
            g.drawString(label + "",
                         (int)(x + originX - labelWidth/4.0),
                         (int)(originY-y + labelHeight/4.0));

    }
}
