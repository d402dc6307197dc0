/*
 * Declares a cursor over matches and their children. The find methods report through a boolean
 * whether a match or child was found, and the current methods query the match or child the cursor
 * is on. Most queries take an UnalignedEnds argument that affects how starts, ends and coverage
 * are measured. isDone, the done-with-position checks and progress track how far the walk has
 * gone, and rewind restarts it.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.CircularRange;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.Wrap;

public interface MatchIntersection
{
	// Search at current positions.
	//
	public boolean findMatch( UnalignedEnds ends );
	public boolean findChild( UnalignedEnds ends );
	public boolean findCoveringChild( UnalignedEnds ends );
	public boolean findChildInCurrentMatch( UnalignedEnds ends );
	public boolean findCoveringChildInCurrentMatch( UnalignedEnds ends );

	/**
	 * The two position checks take a main-sequence position and an alignment position
	 * respectively, matching the frames used by the symbol and residue queries below.
	 */
	public boolean isDone();
	public boolean isDoneWithMainPos( int main );
	public boolean isDoneWithAlignPos( int align );
	public void rewindToCurrentMatch(); // To rewind to sorted match cursor.
	public void moveToChildOfCurrentMatch( int child );
	public void rewind();

	public ScatteredLocalAlignment currentMatch();
	public int currentMatchAlignStart( UnalignedEnds ends );
	public int currentMatchAlignEnd( UnalignedEnds ends );
	public boolean currentMatchIsWrapped( UnalignedEnds ends );
	public Wrap currentMatchWrapMode();
	public CircularRange currentMatchMainCoverage( final UnalignedEnds ends );
	public CircularRange currentMatchAlignCoverage( final UnalignedEnds ends );
	public int currentMatchChildCount();
	public SequenceLocator currentMatchLocator();
	/**
	 * From here on, the queries concern the current child of the current match, not the match as a
	 * whole.
	 */
	public BasicLocalAlignment currentChild();
	public LocalCursor currentChildLocalCursor( UnalignedEnds ends );
	public GlobalCursor currentChildGlobalCursor( UnalignedEnds ends );
	public int currentChildAlignStart( UnalignedEnds ends );
	public int currentChildAlignEnd( UnalignedEnds ends );
	public int currentChildSequencePos( UnalignedEnds ends, int mainPos ); // 0, -1 or pos.
	/**
	 * Symbols are looked up by main position and residues by alignment position, so callers must
	 * pass a position in the matching frame.
	 */
	public byte currentChildSymbol( UnalignedEnds ends, int mainPos );
	public byte currentChildResidue( UnalignedEnds ends, int alignPos );

	public int currentChildIndex();
	public boolean currentChildIsWrapped( UnalignedEnds ends );
	public CircularRange currentChildMainCoverage( UnalignedEnds ends );
	public CircularRange currentChildAlignCoverage( UnalignedEnds ends );

	// Global queries.
	public int alignStart();
	public int alignEnd();
	public int alignLength();
	public int mainLength();
	public boolean isCircular();
	public double progress();
}
