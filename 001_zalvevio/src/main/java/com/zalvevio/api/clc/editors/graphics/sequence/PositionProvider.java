package com.zalvevio.api.clc.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SpacingMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

/**
 * Maps sequence positions to horizontal drawing coordinates and back, at a given scale.
 */
public interface PositionProvider
{
	/**
	 * @return the coordinate of the middle of the position.
	 */
	public double getCenterCoordinate( int position, double scale );

	/**
	 * @return the coordinate of the position, between residues.
	 */
	public double getCoordinate( int position, double scale );

	/**
	 * @return the coordinate of the position, placed before or after a space as the direction says.
	 */
	public double getCoordinate( int position, RenderPosition.RenderPositionDirection direction, double scale );

	/**
	 * @return the width of one position.
	 */
	public double getPositionWidth( double scale );

	/**
	 * The coordinates of the start and end of the drawn range at the given scale.
	 */
	public double getStartCoordinate( double scale );

	public double getEndCoordinate( double scale );

	/**
	 * @return the position nearest to the coordinate, kept between the start and end positions.
	 */
	public int getPosition( double coordinate, double scale );

	/**
	 * @return the residue at the coordinate, or -1 where there is none (a space, or outside).
	 */
	public int getResiduePosition( double coordinate, double scale );

	/**
	 * The first and last positions shown; getPosition keeps its result between them.
	 */
	public RenderPosition getStartPosition();

	public RenderPosition getEndPosition();

	/**
	 * The coordinates above depend on the spaces this mode puts between residues.
	 */
	public SpacingMode getSpacingMode();
}
