package com.zalvevio.base.algo.alignment;

/**
 * Scoring scheme with four scores, chosen by whether the two states are equal
 * and by the right-hand state.
 */
public class NucleotideScoring extends AbstractAffineGapAligner {
    
    protected int matchScore;
    
    protected int transitionScore;

    protected int transversionScore;
    
    protected int gapScore;
    
    /**
     * Constructor.
     * 
     * @param scorer a sequence containers with scoring mode
     */
    
    public NucleotideScoring(AlignmentScorer scorer, int aMatchScore,
                                       int aTransitionScore,
                                       int aTransversionScore,
                                       int aGapScore) {
        super(scorer);
        matchScore = aMatchScore;
        transitionScore = aTransitionScore;
        transversionScore = aTransversionScore;
        gapScore = aGapScore;
    }
    
    /**
     * Get the score for a pair of symbol states. A right-hand state of 0
     * scores 0.
     * 
     * @param leftPos the final left-hand side position for the left-hand sequence
     * @param rightPos the final left-hand side position for the right-hand sequence
     * @param leftState the state for the symbol in the left-hand side sequences
     * @param rightState the state for the symbol in the right-hand side sequence
     * @return the score of the edit operation
     */
    @Override
    protected int scoreTransition(int leftPos, int rightPos, int leftState, int rightState) {

        // State 0 scores 0 against anything, so it acts as a neutral symbol.
        if (rightState == 0) {
            return 0;
        }
        // Equal states of 1 or 3 score transitionScore and other equal states score gapScore;
        // unequal pairs use matchScore or transversionScore, chosen by the right-hand state alone.
        // For example left 2 and right 1 give matchScore.
        if (leftState == rightState) {
            if (rightState == 1 || rightState == 3) {
                return transitionScore;
            }
            return gapScore;
        }
        if (rightState == 1 || rightState == 3) {
            return matchScore;
        }
        return transversionScore;
    }
    
    /**
     * Map a symbol state to a primary state: 0 maps to 0, 1 and 2 map to 1,
     * all other states map to 2.
     * 
     * @param state the state of a symbol
     * @return the primary state
     */
    
    @Override
    protected int getStateInitial(int state) {
        if (state == 0) {
            return 0;
        }
        // With the alphabet size of 5, states 3 and 4 both map to 2.
        if (state == 1 || state == 2) {
            return 1;
        }
        return 2;
    }

    /**
     * The number of transition types depend on the algorithm. For this
     * algorithm it fixed to 5.
     * 
     * @return the number of transition types supported by this class
     */
    
    @Override
    public int alphabetSize() {
        // States 0 to 4 are expected, as scoreTransition tests values up to 3 and getStateInitial
        // groups the rest.
        return 5;
    }
}
