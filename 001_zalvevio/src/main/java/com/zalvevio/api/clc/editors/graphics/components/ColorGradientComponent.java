/*
 * Paints a horizontal colour bar inside a Swing label. Each pixel column between the margins gets
 * a one-pixel vertical line, coloured by the gradient at that column's position after it is
 * remapped through offset, start and end. A border rectangle and two vertical marker lines are
 * then drawn on top in the border colour. Every setter stores its value and requests a repaint,
 * except setOffset, which takes effect only on the next paint.
 */
package com.zalvevio.api.clc.editors.graphics.components;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.components.ColorGradient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.swing.JLabel;

public class ColorGradientComponent extends JLabel 
{
	private static final long serialVersionUID = 5192923156814700329L;

	private ColorGradient gradient;
	
	private Color borderColor;
	
	private float start;
	
	private float end;
	
	private int margin;
	
	/**
	 * Widens the painted range on both sides in gradient units; with 0.25 the bar spans -0.25 to
	 * 1.25 before start/end mapping.
	 */
	private float offset = 0.0f;
	
	public ColorGradientComponent(ColorGradient gradient)
	{
		this(gradient, 0, Color.BLACK);
	}

	public ColorGradientComponent(ColorGradient gradient, int margin)
	{
		this(gradient, margin, Color.BLACK);
	}

	public ColorGradientComponent(ColorGradient gradient, Color borderColor)
	{
		this(gradient, 0, borderColor);
	}


	public ColorGradientComponent(ColorGradient gradient, int margin, Color borderColor)
	{
		this.gradient = gradient;
		this.margin = margin;
		this.borderColor = borderColor;
		
		start = 0.0f;
		end = 1.0f;
		
		setPreferredSize(new Dimension(100,15));
	}
	

	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		Graphics2D g2D = (Graphics2D)g;
		
		int w = getWidth();
		int h = getHeight();
		
		GeneralPath path = new GeneralPath();
		path.moveTo(0, 0);
		path.lineTo(0, h-1);
		g2D.translate(margin,0);
		if(Platform.getCurrentPlatform()==Platform.MAC)
		{
			g2D.translate(0.0, 0.5);
		}
		for(int x=margin;x<w-margin;x++)
		{
			// Normalises the column to 0..1 across the inner width; with w=100 and margin=0, x=99
			// gives 99/99 = 1.
			float xf = (float)(x-margin)/(float)(w-2*margin-1);
			// Applies the offset stretch; with offset 0.5, xf 0 becomes -0.5 and xf 1 becomes 1.5.
			xf = (xf*(1+2*offset))-offset;
			// Equal start and end would divide by zero, so the bar becomes a hard step at start
			// instead.
			if(end==start)
			{
				if(xf<start)
				{
					xf = 0;
				} else
				{
					xf = 1;
				}
			} else
			{
				xf = (xf-start)/(end-start);
			}
			g2D.setPaint(gradient.getColor(xf));
			g2D.draw(path);
			g2D.translate(1, 0);
		}		
		// The loop moved the origin by margin plus w-2*margin, a total of w-margin, so this
		// returns it to x=0 before the frame is drawn.
		g2D.translate(-w+margin,0);
		path = new GeneralPath();
		path.moveTo(margin,0);
		path.lineTo(margin,h-1);
		path.lineTo(w-margin-1,h-1);
		path.lineTo(w-margin-1, 0);
		path.closePath();
		int innerW = w-1-2*margin;
		// The markers sit where the stretched position is 0 and 1; with offset 0 they fall on the
		// left and right frame edges.
		path.moveTo(margin+innerW*offset/(1+2*offset), 0);
		path.lineTo(margin+innerW*offset/(1+2*offset), h-1);

		path.moveTo(margin+innerW*(1+offset)/(1+2*offset), 0);
		path.lineTo(margin+innerW*(1+offset)/(1+2*offset), h-1);
		g2D.setColor(borderColor);
		g2D.draw(path);
	}


	public void setStart(float start)
	{
		this.start = start;
		repaint();
	}


	public void setEnd(float end)
	{
		this.end = end;
		repaint();
	}


	public void setGradient(ColorGradient gradient)
	{
		this.gradient = gradient;
		repaint();
	}


	public void setBorderColor(Color frameColor)
	{
		this.borderColor = frameColor;
		repaint();
	}


	public void setOffset(float offset)
	{
		this.offset = offset;
	}
	
}
