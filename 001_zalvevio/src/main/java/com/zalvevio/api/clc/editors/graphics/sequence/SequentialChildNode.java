package com.zalvevio.api.clc.editors.graphics.sequence;

import com.zalvevio.api.base.math.misc.NumericTools;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Graphics2D;

/**
 * A child node that is drawn between a minimum and a maximum y-value; the horizontal
 * position is calculated by whichever position provider is current when the overriding
 * method is called.
 */
public abstract class SequentialChildNode extends ChildDrawingNode
{
	public PositionProvider letterPositionProvider = null;
	public PositionProvider linePositionProvider = null;
	
	private double minY;
	private double maxY;
	private double minX;
	private double splitY ;
	
	//this reference always points to the position provider currently in use
	protected PositionProvider currentPositionProvider;

	private static final String[] strings;
	static 
	{
		// the strings are stored XOR-encoded and decoded once when the class is loaded
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for( int n = 0; n < encoded.length; n++ )
		{
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			if (chars.length > 0) do
			{
				int key;
				switch( index % 5 )
				{
					case 0: key = 32; break;
					case 1: key = 26; break;
					case 2: key = 45; break;
					case 3: key = 5; break;
					default: key = 81; break;
				}
				chars[index] = (char)( chars[index] ^ key );
				index++;
			}
			while( index < chars.length );
			decoded[n] = new String( chars ).intern();
		}
		strings = decoded;
	}

	public SequentialChildNode( PositionProvider letterPositionProvider, PositionProvider linePositionProvider, double minY, double maxY )
	{
		this.letterPositionProvider = letterPositionProvider;
		this.linePositionProvider = linePositionProvider;
		this.currentPositionProvider = letterPositionProvider;
		
		this.minY = minY;
		this.maxY = maxY;
	}
	
	public SequentialChildNode( PositionProvider letterPositionProvider, PositionProvider linePositionProvider )
	{
		this( letterPositionProvider, linePositionProvider, 0, 0 );
	}
	
	public void dumpBounds( int level )
	{
		String className = this.getClass().getName();
		int last = className.lastIndexOf( '.' );
		String spacer = StringTools.fillUp( " ", 2 * level );
		System.out.println(
				spacer 
				+ strings[4]
				+ className.substring( last + 1 )
				+ strings[2] 
				+ getOffsetX() +  strings[0] + getOffsetY() 
				+ strings[6] + minX + strings[5] + minY
				+ strings[1] + maxY + strings[3] 
				+ splitY + "");

		for( ChildDrawingNode child : getChildren() ) 
		{
			 child.dumpBounds( level + 1 );
		}
	}
	
	
	
	
	
	
	

	/**
	 * @return the minX
	 */
	public final double getMinX()
	{
		return minX;
	}

	/**
	 * @param minX the minX to set
	 */
	public final void setMinX( double minX )
	{
		this.minX = minX;
	}

	
	
	
	/**
	 * @return the minY
	 */
	public double getMinY()
	{
		return minY;
	}
	
	
	/**
	 * @param minY the minY to set
	 */
	final public void setMinY( double minY )
	{
		this.minY = minY;
	}
	
	
	/**
	 * @return the splitY
	 */
	final public double getSplitY()
	{
		return splitY;
	}
	
	
	/**
	 * @param splitY the splitY to set
	 */
	final public void setSplitY( double splitY )
	{
		this.splitY = splitY;
	}
	
	
	/**
	 * @return the maxY
	 */
	public double getMaxY()
	{
		return maxY;
	}
	
	
	/**
	 * @param maxY the maxY to set
	 */
	final public void setMaxY( double maxY )
	{
		this.maxY = maxY;
	}

	
	public PositionProvider getCurrentPositionProvider()
	{
		return currentPositionProvider;
	}
	
	public PositionProvider getLetterPositionProvider()
	{
		return letterPositionProvider;
	}
	
	public PositionProvider getLinePositionProvider()
	{
		return linePositionProvider;
	}
	
	
	
	/**
	 * Two providers are used, since letters and lines have different cutoffs.
	 */
	
	
	
	@Override
	public void setScale( double scaleX, double scaleY )
	{
		super.setScale( scaleX, scaleY );
		
		if( getScaleX() >= 1 )
		{
			currentPositionProvider = letterPositionProvider;
		}
		else
		{
			currentPositionProvider = linePositionProvider;
		}
	}
	
	@Override
	protected DrawingResult internalDraw( Graphics2D g, boolean isAntialiasing, DrawingLayer parent,
			double x, double y, double maxX, double maxY  )
	{
		// nothing to draw if the node lies outside the visible vertical range
		if( getMaxY() < maxX ) {
			return DrawingResult.NORMAL;
		}
		if( maxY < getMinY() ) {
			return DrawingResult.NORMAL;
		}
		
		int firstPosition = currentPositionProvider.getStartPosition().position;
		if( currentPositionProvider.getPosition( y, getScaleX() ) == firstPosition )
		{
			return internalDraw( g, isAntialiasing, parent, firstPosition, firstPosition,
					currentPositionProvider.getStartCoordinate( getScaleX() ) );
		}
		
		double margin = currentPositionProvider.getPositionWidth( getScaleX() ) * 0.5 + 3;
		
		int start = currentPositionProvider.getPosition( x - margin, getScaleX() );
		int end = currentPositionProvider.getPosition( y + margin, getScaleX() );

		//if the 'calculated coordinate' is large, it might not have the precision to go down to
		//a pixel level, since getScaleX() might be valuated so that pixels are a few units in size.
		//therefore, in case it is large we go really far out on both sides.
		if( Math.abs( y ) > 16777216 )
		{
			int log2X = (int)NumericTools.log2( y );
			start = Math.max( currentPositionProvider.getStartPosition().position, start - log2X );
			end = Math.min(  currentPositionProvider.getEndPosition().position, end + log2X );
		}
		
		double start_pos = currentPositionProvider.getCoordinate( start, getScaleX() );

		g.translate( start_pos, 0 );
		
		return internalDraw( g, isAntialiasing, parent, start, end, start_pos );
	}
	

	protected DrawingResult internalDraw( Graphics2D g, boolean isAntialiasing, DrawingLayer parent,
			int start, int end, double offsetX  )
	{
		return DrawingResult.NORMAL;
	}
	
	@Override
	protected boolean isInside( double x, double y )
	{
		double offsetY = y;
		
		if( getMinY() >= offsetY )
		{
			return false;
		}
		
		return offsetY < getMaxY();
	}
}
