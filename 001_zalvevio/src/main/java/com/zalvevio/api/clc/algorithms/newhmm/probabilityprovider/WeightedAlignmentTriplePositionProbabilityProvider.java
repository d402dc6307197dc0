/*
 * Scores three consecutive alignment columns t, t+1 and t+2 against a three-dimensional frequency
 * model, using the same weighted-product scheme as the single-position provider. The frequency
 * array is taken from the model in the constructor. setDataObject must be called first to cache
 * the weighted data object and its alignment. For each sequence, the three residue distributions
 * are combined with every model entry, and the weighted logs are summed and exponentiated.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.WeightedAlignmentDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.TripleFrequencyModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

/**
 * A probability provider for a weighted alignment data object and a triple frequency model.
 *
 */
public class WeightedAlignmentTriplePositionProbabilityProvider extends AbstractProbabilityProvider{

    private double frequency[][][];
    private WeightedAlignmentDataObject wDataObject;
    private Alignment alignment;

    public WeightedAlignmentTriplePositionProbabilityProvider(final TripleFrequencyModel model){
        super(model);
        this.frequency = model.getFrequency();
    }

    @Override
    public void setDataObject(final SequentialDataObject data){
        super.setDataObject(data);
        this.wDataObject = (WeightedAlignmentDataObject)data;
        this.alignment = wDataObject.getAlignment();
    }

    @Override
    public int getLength(){
        // A length of 3 matches the three columns read per call, so t+2 must still be a valid
        // column of the alignment.
        return 3;
    }

    @Override
    public double calculateProbability(final int t){
        double result = 0.0;
        double weightSum = 0.0;
        double usedWeight = 0.0;
        for (int i = 0; i < alignment.getSequenceCount(); i++){
            final byte seqResidueIndex = alignment.getResidueIndexAt(i, t);
            final double seqWeight = wDataObject.getWeight(i);
            weightSum = weightSum + seqWeight;

            // usedWeight is decided only by the residue in column t; the other two columns do not
            // affect it.
            if (seqResidueIndex >= 0 && seqResidueIndex < frequency.length){
                usedWeight = usedWeight + seqWeight;
            }
            
            double prob = 0.0;
            final double[] distributionLeft = AlphabetTools.getDistribution(alignment.getSequence(i).getAlphabet(), seqResidueIndex);
            // Both extra distributions come from the same sequence's alphabet, at the two
            // following columns.
            final double[] distributionMiddle = AlphabetTools.getDistribution(alignment.getSequence(i).getAlphabet(), alignment.getResidueIndexAt(i, t + 1));
            final double[] distributionRight = AlphabetTools.getDistribution(alignment.getSequence(i).getAlphabet(), alignment.getResidueIndexAt(i, t + 2));
            for (int k = 0; k < frequency.length; k++){
                double left = distributionLeft[k];
                // As with the single provider, only sequences after the first have zero entries
                // raised to 0.001; sequence 0 keeps exact zeros in all three positions.
                if (i != 0){
                    //a terrible test, use integers or finite or something
                    if (distributionLeft[k] == 0.0){
                        // after the first sequence a zero entry (a gap) counts as a rough background frequency
                        left = 0.001;
                    }
                }
                for (int l = 0; l < frequency[k].length; l++){
                    double middle = distributionMiddle[l];
                    if (i != 0 && middle == 0.0){
                        middle = 0.001;
                    }
                    // The inner bounds come from the model's own sub-array lengths, not from the
                    // distribution lengths, so each distribution must be at least as long as its
                    // model dimension.
                    for (int m = 0; m < frequency[k][l].length; m++){
                        double right = distributionRight[m];
                        if (i != 0 && right == 0.0){
                            right = 0.001;
                        }
                        // For sequence 0 with one-hot distributions at indices a, b and c, every
                        // other term is zero and prob equals frequency[a][b][c].
                        prob = prob + left * middle * right * frequency[k][l][m];
                    }
                }
            }
            // A zero probability with a non-zero weight makes the whole position impossible.
            if (prob == 0.0){
                if (seqWeight != 0.0){
                    // Any weighted sequence whose summed prob is zero makes the whole triple score
                    // zero at once, skipping the remaining sequences.
                    return 0.0;
                }
            }
            else{
                result = result + seqWeight * Math.log(prob);
            }
        }
        // The weight ratio is computed but not applied to the result.
        final double weightRatio = weightSum/usedWeight;
        // The weighted log sum is turned back into a product, so for weights all equal to 1 the
        // result is the plain product of the per-sequence probs.
        return Math.exp(result * 1.0);
    }

    @Override
    public double calculateProbability(final int[] t){
        // Array positions are not supported and give NaN.
        return Double.NaN;
    }

}
