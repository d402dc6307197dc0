package com.zalvevio.base.algo.alignment;

/**
 * Scoring scheme with one score for pairs of equal states and one for pairs of
 * different states. A right-hand state of 0 scores 0.
 */
public class SimpleScoring extends AbstractAffineGapAligner {
    
    protected int matchScore;
    
    protected int mismatchScore;
    
    /**
     * Constructor.
     * 
     * @param scorer a sequence containers with scoring mode
     */
    
    public SimpleScoring(AlignmentScorer scorer, int aMatchScore, int aMismatchScore) {
        super(scorer);
        matchScore = aMatchScore;
        mismatchScore = aMismatchScore;
    }

    /**
     * Return the sequence container.
     * 
     * @return the sequence container
     */
    
    @Override
    public AlignmentScorer getSequences() {
        return scorer;
    }

    /**
     * Get the score for a pair of symbol states.
     * 
     * @param leftPos the final left-hand side position for the left-hand sequence
     * @param rightPos the final left-hand side position for the right-hand sequence
     * @param leftState the state for the symbol in the left-hand side sequences
     * @param rightState the state for the symbol in the right-hand side sequence
     * @return the score of the edit operation
     */
    @Override
    protected int scoreTransition(int leftPos, int rightPos, int leftState, int rightState) {

        // State 0 scores 0 against any left-hand state.
        if (rightState == 0) {
            return 0;
        }
        // Equal states return mismatchScore and unequal states return matchScore, so the
        // constructor arguments apply the other way round from their names.
        if (leftState == rightState) {
            return mismatchScore;
        }
        return matchScore;
    }

    /**
     * Map a symbol states to a primary state. For this class the method is the
     * identity.
     * 
     * @param state the state of a symbol
     * @return the primary state
     */
    
    @Override
    protected int getStateInitial(int state) {
        // Since states are passed through unchanged, they should stay within alphabetSize, 0 to 2.
        return state;
    }

    /**
     * The number of transition types depend on the algorithm. For this
     * algorithm it fixed to 3 and delivered by this method.
     * 
     * @return the number of transition types supported by this class
     */
    
    @Override
    public int alphabetSize() {
        return 3;
    }
}
