package com.zalvevio.plugins.editors.graphics.circular;

import java.awt.Color;
import java.awt.Font;

/**
 * Represents a label on a circular track. A label is located by an angle and a
 * radius, from which its (x, y) position is calculated.
 * <p>
 * The methods <code>isFlipped()</code> and <code>isUpperHalf()</code> 
 * tell in which part of the circle the label lies.
 * <p>
 * Labels are sorted on <code>-sin(angle)</code> so they are naturally ordered
 * in a constant direction. 
 * 
 */
public final class CircularLabel implements Comparable<CircularLabel>{

    public static int debugFlag;

    // Text pieces for toString(), stored encoded.
    private static final String[] TO_STRING_PARTS = { decode(""), decode("") };

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new label with the given text, font and position.
     * 
     * @param label the label text.
     * @param font the font to display the label with.
     * @param angle the angle that locates the label.
     * @param radius the radius that locates the label.
     */
    public CircularLabel(String label, Font font, double angle, double radius) {
        this(null, null, label, null, null, font, angle, radius);
    }
    
    /**
     * Full constructor, creates a new label with the given text, font and position.
     * 
     * @param owner the object that "owns" the label.
     * @param object a related object (not used internally).
     * @param label the label text.
     * @param fillColor the background color for the label.
     * @param lineColor the line color for the outer label edge.
     * @param font the font to display the label with.
     * @param angle the angle that locates the label.
     * @param radius the radius that locates the label.
     */
    public CircularLabel(Object owner, Object object, String label, Color fillColor, Color lineColor,
            Font font, double angle, double radius) {
        
        this.owner = owner;
        this.item = object;
        this.text = label;
        this.fillColor = fillColor;
        this.borderColor = lineColor;
        this.font = font;
        this.angle = angle % (2.0 * Math.PI);
        this.radius = radius;
        
        cosAngle = Math.cos(angle);
        sinNegated = -Math.sin(angle);
    }
    
    private final Object owner;
    private final Object item;
    private final String text;
    private final Font font;
    private final Color borderColor;
    private final Color fillColor;
    private double angle;
    private double radius;
    private double cosAngle;
    private double sinNegated;
    
    /**
     * Compares this label to another. To allow labels to be sorted easily 
     * along the circle, they are compared on <code>sinNegated</code>, 
     * the opposite y-position of the label.
     * 
     * @param other the other label to compare to.
     * @return a negative value, 0 or a positive value if this label should come
     * before, at the same position or after "other".
     */
    public int compareTo(CircularLabel other) {
        return Double.compare(sinNegated, other.sinNegated);
    }
    
    /**
     * Returns the object that "owns" this label.
     * 
     * @return the owner of the label.
     */
    public Object getOwner() {
        return owner;
    }

    /**
     * Returns the object that is related to this label. This object is not used
     * for anything internally.
     * 
     * @return a related object or null.
     */
    public Object getItem() {
        return item;
    }
    
    /**
     * Returns the label text.
     * 
     * @return the text.
     */
    public String getText() {
        return text;
    }

    /**
     * Returns the font for the label.
     * 
     * @return the font.
     */
    public Font getFont() {
        return font;
    }

    /**
     * Returns the fill color for the label.
     * 
     * @return the color.
     */
    public Color getFillColor() {
        return fillColor;
    }

    /**
     * Returns the line color for the outer edge of the label.
     * 
     * @return the line color.
     */
    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * Returns the rotation angle in radians of the label, reduced modulo 2*PI. 
     * 
     * @return the angle.
     */
    public double getAngle() {
        return angle;
    }

    /**
     * Returns true if label is in flipped mode, i.e. if the angle is in the range (PI/2; 3*PI/2).
     * 
     * @return true or false.
     */
    public boolean isFlipped() {
        return angle > Math.PI / 2 && angle < 3.0 * Math.PI / 2;
    }
    
    /**
     * Returns true if the angle of the label is at most PI.
     * 
     * @return true or false.
     */
    public boolean isUpperHalf() {
        return angle <= Math.PI;
    }

    /**
     * Returns the radius of this label.
     * 
     * @return the radius.
     */
    public double getRadius() {
        return radius;
    }

    /**
     * Calculates the x-position of this label with the given margin.
     * 
     * @param margin the margin to include in the position.
     * @return the x-position.
     */
    public double xPosition(double margin) {
        return (margin + radius) * cosAngle;
    }

    /**
     * Calculates the y-position of this label with the given margin.
     * 
     * @param margin the margin to include in the position.
     * @return the y-position.
     */
    public double yPosition(double margin) {
        return (margin + radius) * sinNegated;
    }
    
    public String toString() {
        return TO_STRING_PARTS[0] + text + TO_STRING_PARTS[1] + angle + TO_STRING_PARTS[1] + radius + "";
    }
    
    
}
