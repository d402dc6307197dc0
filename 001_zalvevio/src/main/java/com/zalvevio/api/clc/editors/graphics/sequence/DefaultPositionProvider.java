/*
 * Converts between sequence positions and horizontal drawing coordinates, both scaled by pWidth
 * and a caller's scale. When spacing is on, an extra empty column is inserted every
 * getSpaceDistance() positions, offset by getFirstSpace(). Forward calls add those gap columns
 * before scaling, and the inverse calls subtract them again. getPosition rounds and clamps to the
 * start..end range, while getResiduePosition truncates and returns -1 for gaps or out-of-range
 * input.
 */
package com.zalvevio.api.clc.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SpacingMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

public class DefaultPositionProvider implements PositionProvider
{
	private RenderPosition startPosition;
	private RenderPosition endPosition;
	private SpacingMode spacingMode;
	
	/**
	 * The width of a single position.
	 */
	private double pWidth;
	
	public DefaultPositionProvider( RenderPosition startPosition, RenderPosition endPosition, SpacingMode spacingMode, 
			double pWidth )
	{
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		this.spacingMode = spacingMode;
		this.pWidth = pWidth;
	}
	
	public double getCenterCoordinate( int coord, double coordScale )
	{
		// With pWidth 10, scale 1 and no spacing, the position two after the start gives 20 + 5 =
		// 25, the centre of its column.
		return getCoordinate( coord, RenderPosition.DIRECTION_FORWARD, coordScale ) + getPWidth() * coordScale * .5;
	}
	
	public double getCoordinate( int coord, double coordScale ) 
	{
		return getCoordinate( coord, RenderPosition.DIRECTION_NO, coordScale );
	}

	public double getPositionWidth( double coordScale )
	{
		return coordScale * getPWidth();
	}
	
	private double getCoordinate( RenderPosition coord, double coordScale )
	{
		return getCoordinate( coord.position, coord.direction, coordScale );
	}
	
	public double getCoordinate( int coord, RenderPosition.RenderPositionDirection direction, double coordScale ) 
	{
		
		
		double ret = 0;

		// Everything below works relative to the start position, so the start maps to coordinate 0
		// before gaps are added.
		int calculatedCoord = coord - getStartPosition().position;

		if( isSpaced() )
		{
			//instead of counting the spaces, just see if this is a space!
			//get relative position though
			int spaced = ( calculatedCoord - spacingMode.getFirstSpace() ) % spacingMode.getSpaceDistance();
			if( spaced == 0 )
			{
				/*
				 * A space has been found, and usually the first and last spaces require special treatment.
				 */

				if( coord == getStartPosition().position )
				{
					// At a gap, the start stays put. The end and DIRECTION_BACKWARD pull back one
					// full column, DIRECTION_NO pulls back half a column to the middle of the gap,
					// and DIRECTION_FORWARD keeps 0.
					ret = 0;
				}
				else if( coord == getEndPosition().position )
				{
					ret = -1;
				}
				else if( direction == RenderPosition.DIRECTION_BACKWARD )
				{
					ret = -1;
				}
				else if( direction == RenderPosition.DIRECTION_NO )
				{
					ret = -.5;
				}
			}
			// Adds the number of gap columns. With distance 10 and first space 0, relative 10
			// becomes 10 + 20/10 = 12, and with DIRECTION_NO the total is 11.5. Relative 0 becomes
			// 1.
			spaced = calculatedCoord + ( calculatedCoord + spacingMode.getSpaceDistance() - spacingMode.getFirstSpace() ) / spacingMode.getSpaceDistance(); 

			calculatedCoord = spaced;
		}
		ret += calculatedCoord;

		ret = ret * getPWidth() * coordScale;
		
		return ret;
	}

	public double getStartCoordinate( double scale )
	{
		return getCoordinate( getStartPosition(), scale );
	}

	public double getEndCoordinate( double scale )
	{
		return getCoordinate( getEndPosition(), scale );
	}
	
	public int getPosition( double coord, double coordScale )
	{
		// Rounds to the nearest column. With distance 10 and first space 0, column 12 becomes 12 -
		// 22/11 = 10, which undoes the shift above.
		int ret = (int)( 0.5 + ( coord / coordScale ) / getPWidth() ); 
		
		if( isSpaced() )
		{
			ret -= ( ret + spacingMode.getSpaceDistance() - spacingMode.getFirstSpace() ) / ( spacingMode.getSpaceDistance() + 1 );
		}

		ret += getStartPosition().position;
		
		// Clamps to start..end inclusive, so coordinates off either edge still map to a valid
		// position.
		if( ret < getStartPosition().position )
			ret = getStartPosition().position;
		else if( ret > getEndPosition().position )
			ret = getEndPosition().position;
		
		return ret;
	}
	


	public int getResiduePosition( double coord, double coordScale )
	{
		//what if coordinate is a space?
		
		int m = coord < 0 ? -1 : ( coord == 0 ? 0 : 1 ); 

		if( m < 0 )
		{
			return -1;
		}
		
		// Truncates rather than rounds, so the result is the column that contains coord.
		int ret = (int)( ( coord / coordScale ) / getPWidth() ); 
		
		if( isSpaced() )
		{
			// A column whose index modulo distance+1 equals getFirstSpace() is a gap. With
			// distance 10 and first space 0, columns 0 and 11 return -1.
			if( ret % (spacingMode.getSpaceDistance() + 1 ) == spacingMode.getFirstSpace() )
				return -1;
				
			ret -= ( ret + spacingMode.getSpaceDistance() - spacingMode.getFirstSpace() ) / ( spacingMode.getSpaceDistance() + 1 );
		}

		ret += getStartPosition().position;
		
		if( ret < getStartPosition().position )
			return -1;

		// The end position itself is rejected, so the last residue found here is end - 1.
		if( ret > getEndPosition().position - 1 )
			return -1;
		
		return ret;
	}
	
	private boolean isSpaced()
	{
		return spacingMode != SpacingMode.NO_SPACING;
	}
	
	
	//******************************* ACCESSORS *********************************/

	public RenderPosition getStartPosition()
	{
		return startPosition;
	}

	public RenderPosition getEndPosition()
	{
		return endPosition;
	}
	
	public SpacingMode getSpacingMode()
	{
		return spacingMode;
	}


	//*************  PROTECTED **********************	
	
	protected double getPWidth()
	{
		// Every coordinate method reads the width through this getter, so a subclass overriding it
		// changes them all.
		return pWidth;
	}
}
