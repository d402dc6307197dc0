/*
 * Paints a gradient background and thin border lines onto one JComponent whose paint code calls
 * render. The appearance state picks the palette, and the orientation picks whether the two
 * gradient bands split top/bottom or left/right. Only the hot state adds solid strips in the
 * product color at both outer edges, sized as a percentage of the component. setCurrentState
 * repaints the component so a state change shows at once. Both inner classes are empty and serve
 * only as identity tokens.
 */
package com.zalvevio.api.free.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public final class ClcComponentRenderer {

    /**
     * render compares orientation by reference, so any Orientation other than HORIZONTAL,
     * including a new instance, paints as vertical.
     */
    public static final Orientation VERTICAL = new Orientation();
    public static final Orientation HORIZONTAL = new Orientation();

    /**
     * Any state other than HOT, SELECTED or PRESSED, including ORIGINAL, falls through to the
     * neutral palette.
     */
    public static final AppearanceState ORIGINAL_STATE = new AppearanceState();
    public static final AppearanceState HOT_STATE = new AppearanceState();
    public static final AppearanceState SELECTEDSTATE = new AppearanceState();
    public static final AppearanceState PRESSED_STATE = new AppearanceState();

    private ClcComponentRenderer.AppearanceState currentState = ClcComponentRenderer.ORIGINAL_STATE;

        /**
         * Each palette has four stops: the first half blends toptop to topbot, and the second half
         * blends bottop to botbot. The outer stops match and the middle stops are darker.
         */
        private static final Color toptopColor_neutral = new Color(220, 220, 215);
        private static final Color topbotColor_neutral = new Color(194,194,189);
        private static final Color bottopColor_neutral = new Color(170,170,165);
        private static final Color botbotColor_neutral = new Color(220,220,215);

        private static final Color toptopColor_hot = new Color(210, 210, 207);
        private static final Color topbotColor_hot = new Color(173,173,170);
        private static final Color bottopColor_hot = new Color(137,137,134);
        private static final Color botbotColor_hot = new Color(210,210,207);

        private static final Color toptopColor_pressed = new Color(147, 149, 152);
        private static final Color topbotColor_pressed = new Color(109,111,113);
        private static final Color bottopColor_pressed = new Color(76,77,79);
        private static final Color botbotColor_pressed = new Color(147,149,152);

        /**
         * The float alpha widens the int arguments to floats, so this is white at 35% opacity, and
         * rightLine below is black at 15%.
         */
        Color leftLine = new Color(1,1,1, .35f);
        Color rightLine = new Color(0,0,0, .15f);


        /**
         * Read once, when the class loads.
         */
        private static final Color prodColor = ProductColors.bottom_top_Color();


    /**
     * @return the currentState
     */
    public AppearanceState getCurrentState() {
        return currentState;
    }

    /**
     * @param currentState the currentState to set
     */
    public void setCurrentState(AppearanceState currentState) {
        // The component must be non-null here; it is set only by the constructor.
        this.currentState = currentState;
        this.component.repaint();
    }
    private JComponent component;
    private Orientation orientation;
    private float prodPercent;

    public ClcComponentRenderer(JComponent component, Orientation orientation, int percent){
        this.component = component;
        this.orientation = orientation;
        // The percent becomes a fraction: 10 gives 0.1, so on a 30-pixel-high horizontal component
        // each hot strip is (int)(30 * 0.1) = 3 pixels high.
        this.prodPercent = ((float)percent)/100f;
    }

    public void render(Graphics g1){

        Graphics2D g = (Graphics2D)g1;
        // Size comes from the bounds, and painting starts at the origin of the component's own
        // coordinates.
        int originalWidth = (int)component.getBounds().getWidth();
        int originalHeight = (int)component.getBounds().getHeight();

        // States are compared by reference to the shared constants.
        if (currentState == HOT_STATE) {
            if(orientation == HORIZONTAL){
                // horisontal
                g.setPaint(new GradientPaint(0,0,toptopColor_hot, 0, originalHeight/2f, topbotColor_hot));
                // The first band uses integer half height, while the gradient uses the float
                // midpoint. With a height of 31, the band covers rows 0 to 14 and the gradient
                // ends at 15.5.
                g.fillRect(0, 0, originalWidth, originalHeight/2);
                g.setPaint(new GradientPaint(0,originalHeight/2f,bottopColor_hot, 0, originalHeight, botbotColor_hot));
                // The second band starts at the midpoint but is given the full height, so it
                // reaches past the bottom edge.
                g.fillRect(0, originalHeight/2, originalWidth, originalHeight);
                g.setColor(prodColor);
                g.fillRect(0, 0, originalWidth, (int)(originalHeight*prodPercent));
                // The bottom strip starts at height minus the strip size: with 30 and 0.1 it
                // starts at y = 27 and is 3 pixels high.
                g.fillRect(0, originalHeight-(int)(originalHeight*prodPercent), originalWidth, (int)(originalHeight*prodPercent));
            }
            else{
                // vertical

                g.setPaint(new GradientPaint(0,0,toptopColor_hot, originalWidth/2f, 0, topbotColor_hot));
                g.fillRect(0, 0, originalWidth/2, originalHeight);
                g.setPaint(new GradientPaint(originalWidth/2f,0,bottopColor_hot, originalWidth, 0, botbotColor_hot));
                g.fillRect(originalWidth/2, 0, originalWidth, originalHeight);
                g.setColor(prodColor);
                g.fillRect(0, 0, (int)(originalWidth*prodPercent), originalHeight);
                // The vertical case mirrors the horizontal one with widths: the strips sit at the
                // left and right edges.
                g.fillRect(originalWidth-(int)(originalWidth*prodPercent), 0, (int)(originalWidth*prodPercent), originalHeight);

           }

        }
        else if(currentState == SELECTEDSTATE || currentState == PRESSED_STATE)  {
            if(orientation == HORIZONTAL){
                // horisontal
                g.setPaint(new GradientPaint(0,0,toptopColor_pressed, 0, originalHeight/2f, topbotColor_pressed));
                g.fillRect(0, 0, originalWidth, originalHeight/2);
                g.setPaint(new GradientPaint(0,originalHeight/2f,bottopColor_pressed, 0, originalHeight, botbotColor_pressed));
                g.fillRect(0, originalHeight/2, originalWidth, originalHeight);
            }
            else{
                // vertical
                g.setPaint(new GradientPaint(0,0,toptopColor_pressed, originalWidth/2f, 0, topbotColor_pressed));
                g.fillRect(0, 0, originalWidth/2, originalHeight);
                g.setPaint(new GradientPaint(originalWidth/2f,0,bottopColor_pressed, originalWidth, 0, botbotColor_pressed));
                g.fillRect(originalWidth/2, 0, originalWidth, originalHeight);
           }

        }else {
            // The neutral palette uses the same band layout as the other states.
            if(orientation == HORIZONTAL){
                // horisontal
                g.setPaint(new GradientPaint(0,0,toptopColor_neutral, 0, originalHeight/2f, topbotColor_neutral));
                g.fillRect(0, 0, originalWidth, originalHeight/2);
                g.setPaint(new GradientPaint(0,originalHeight/2f,bottopColor_neutral, 0, originalHeight, botbotColor_neutral));
                g.fillRect(0, originalHeight/2, originalWidth, originalHeight);
            }
            else{
                // vertical
                g.setPaint(new GradientPaint(0,0,toptopColor_neutral, originalWidth/2f, 0, topbotColor_neutral));
                g.fillRect(0, 0, originalWidth/2, originalHeight);
                g.setPaint(new GradientPaint(originalWidth/2f,0,bottopColor_neutral, originalWidth, 0, botbotColor_neutral));
                g.fillRect(originalWidth/2, 0, originalWidth, originalHeight);
           }
        }



        // border lines
        if(orientation == HORIZONTAL){
           g.setPaint(leftLine);
           g.drawLine(0, 0, 0, originalHeight);
           g.setPaint(rightLine);
           g.drawLine(0, 0, originalWidth, 0);
           g.drawLine(originalWidth-1, 0, originalWidth-1, originalHeight);
           g.drawLine(0, originalHeight-1, originalWidth, originalHeight-1);

        }
        else{
           g.setPaint(leftLine);
           g.drawLine(0, 0, originalWidth, 0);
           g.setPaint(rightLine);
           g.drawLine(0, 0, 0, originalHeight);
           g.drawLine(originalWidth, originalHeight-1, 0, originalHeight);
           g.drawLine(0, originalHeight-1, originalWidth, originalHeight-1);
        }

     }

     //Inner classes
     // AppearanceState
     public static final class AppearanceState {


     }


     /**
      * Represents an orientation that warrants different rendering.
      */
     public static final class Orientation {


     }

}
