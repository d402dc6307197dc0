package com.zalvevio.api.clc.graphics.components;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * This utility class contains methods to make drawing of highlighted structures
 * easier. 
 * It supplies a common way to use the default color and shape for highlighting
 * selections etc.
 */
public final class HighlightTools
{
    /**
     * The default hightlight (selection) color.
     */
    public static final Color HIGHLIGHT_COLOR = new Color( 0F, 0F, 1F, 0.2F );
    /**
     * The default hightlight (selection) color to use for big areas, which 
     * needs to be rendered under the primary highlight etc.
     */
    public static final Color WEAK_HIGHLIGHT_COLOR = new Color( 0F, 0F, 1F, 0.1F ); 
    
    
    private HighlightTools()
    {
    }
    
    /**
     * Highlights the specified shape by using the specified 
     * highlight color, but with specific
     * strokewidth etc. 
     * <p>Performs {@code highlight( g, HIGHLIGHT_COLOR, s, 0.0F )}.</p>
     * 
     * @param g the graphics context to draw on
     * @param s the shape to highlight
     * 
     * @see #HIGHLIGHT_COLOR
     * @see #highlight(Graphics2D,Color,Shape,float)
     */
    public static void highlight( Graphics2D g, Shape s )
    {
        highlight( g, HIGHLIGHT_COLOR, s, 0.0F );
    }
    
    /**
     * Highlights the specified shape by using the specified 
     * highlight color, but with specific
     * strokewidth etc. 
     * <p>Performs {@code highlight( g, c, s, 0.0F )}.</p>
     * 
     * @param g the graphics context to draw on
     * @param c the highlight color
     * @param s the shape to highlight
     * 
     * @see #HIGHLIGHT_COLOR
     * @see #highlight(Graphics2D,Color,Shape,float)
     */
    public static void highlight( Graphics2D g, Color c, Shape s )
    {
        highlight( g, c, s, 0.0F );
    }
    
    /**
     * Highlights the specified shape by using the specified 
     * highlight color, but with specific
     * strokewidth etc. 
     * <p>Performs {@code highlight( g, HIGHLIGHT_COLOR, s, extrastroke )}.</p>
     * 
     * @param g the graphics context to draw on
     * @param s the shape to highlight
     * 
     * @see #HIGHLIGHT_COLOR
     * 
     * @see #highlight(Graphics2D,Color,Shape,float)
     */
    public static void highlight( Graphics2D g, Shape s, float extrastroke )
    {
        highlight( g, HIGHLIGHT_COLOR, s, extrastroke );
    }
    
    /**
     * Highlights the specified shape by using the specified 
     * highlight color, but with specific
     * strokewidth etc. The shape will most often be the shape of a node.
     * This shape will be used as the center of the highlight, i.e. the
     * highlight is symmetric around this shape. 
     *   
     * @param g the graphics context to draw on
     * @param c the highlight color
     * @param s the shape to highlight
     * @param extraStroke the additional stroke width. The widest highlight
     * stroke is this width plus 4.0 pixels.
     * 
     * @see #HIGHLIGHT_COLOR
     */
    public static void highlight( Graphics2D g, Color c, Shape s, float extraStroke )
    {
        Color tmpColor = g.getColor();
        Stroke tmpStroke = g.getStroke();
        
        g.setColor( c );
        
        g.setStroke( new BasicStroke( 4.0f + extraStroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND ) );
        g.draw( s );

        g.setStroke( new BasicStroke( 3.0f + extraStroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND ) );
        g.draw( s );

        g.setStroke( new BasicStroke( 2.0f + extraStroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND ) );
        g.draw( s );
        
        g.setStroke( tmpStroke );
        g.setColor( tmpColor );
    }
    
    /**
     * Highlights the specified shape by using the specified 
     * highlight color, but with specific
     * strokewidth etc. The end cap and line join of the current stroke are kept.
     * <p>Performs {@code highlightPart( g, HIGHLIGHT_COLOR, s, 0.0F )}.</p>
     * 
     * @param g the graphics context to draw on
     * @param s the shape to highlight
     * 
     * @see #HIGHLIGHT_COLOR
     * @see #highlightPart(Graphics2D,Color,Shape,float)
     */
    public static void highlightPart( Graphics2D g, Shape s )
    {
        highlightPart( g, HIGHLIGHT_COLOR, s, 0.0F );
    }
    
    /**
     * Highlights the specified shape by using the specified 
     * highlight color, but with specific
     * strokewidth etc. The end cap and line join of the current stroke are kept.
     * <p>Performs {@code highlightPart( g, c, s, 0.0F )}.</p>
     * 
     * @param g the graphics context to draw on
     * @param c the highlight color
     * @param s the shape to highlight
     * 
     * @see #HIGHLIGHT_COLOR
     * @see #highlightPart(Graphics2D,Color,Shape,float)
     */
    public static void highlightPart( Graphics2D g, Color c, Shape s )
    {
        highlightPart( g, c, s, 0.0F );
    }
    
    /**
     * Highlights the specified shape by using the specified 
     * highlight color, but with specific
     * strokewidth etc. The end cap and line join of the current stroke are kept.
     * <p>Performs {@code highlightPart( g, HIGHLIGHT_COLOR, s, extrastroke )}.</p>
     * 
     * @param g the graphics context to draw on
     * @param s the shape to highlight
     * 
     * @see #HIGHLIGHT_COLOR
     * @see #highlightPart(Graphics2D,Color,Shape,float)
     */
    public static void highlightPart( Graphics2D g, Shape s, float extraStroke )
    {
        highlightPart( g, HIGHLIGHT_COLOR, s, extraStroke );
    }
    
    /**
     * Highlights the specified shape by using the specified 
     * highlight color, but with specific
     * strokewidth etc. The end cap and line join of the current stroke,
     * which must be a BasicStroke, are kept.
     * The shape will most often be the shape of a node.
     * 
     * @param g the graphics context to draw on
     * @param c the highlight color
     * @param s the shape to highlight
     * @param extraStroke the additional stroke width. The widest highlight
     * stroke is this width plus 4.0 pixels.
     * 
     * @see #HIGHLIGHT_COLOR
     */
    public static void highlightPart( Graphics2D g, Color c, Shape s, float extraStroke )
    {
        Color tmpColor = g.getColor();
        BasicStroke tmpStroke = ( BasicStroke )g.getStroke();
        
        g.setColor( c );
        
        g.setStroke( new BasicStroke( 4.0f + extraStroke, tmpStroke.getEndCap(), tmpStroke.getLineJoin() ) );
        g.draw( s );

        g.setStroke( new BasicStroke( 3.0f + extraStroke, tmpStroke.getEndCap(), tmpStroke.getLineJoin() ) );
        g.draw( s );

        g.setStroke( new BasicStroke( 2.0f + extraStroke, tmpStroke.getEndCap(), tmpStroke.getLineJoin() ) );
        g.draw( s );
        
        g.setStroke( tmpStroke );
        g.setColor( tmpColor );
    }
}
