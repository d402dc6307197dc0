/*
 * Scores one alignment column as a weighted product over the sequences of a single-position
 * frequency model. The model frequency array is read once in the constructor, and setDataObject
 * must run before calculateProbability because it caches the weighted data object and its
 * alignment. For each sequence the residue's alphabet distribution is dotted with the model
 * frequencies. The weighted logs are summed and exponentiated, so the result equals the product of
 * prob_i raised to weight_i.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.WeightedAlignmentDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

public class WeightedAlignmentSinglePositionProbabilityProvider extends AbstractProbabilityProvider{

    private double frequency[];
    private WeightedAlignmentDataObject wDataObject;
    private Alignment alignment;

    public WeightedAlignmentSinglePositionProbabilityProvider(final SingleFrequencyModel model){
        super(model);
        this.frequency = model.getFrequency();
    }

    @Override
    public void setDataObject(final SequentialDataObject data){
        super.setDataObject(data);
        // The cast throws ClassCastException if any other SequentialDataObject is passed, so this
        // provider only works with weighted alignment data.
        this.wDataObject = (WeightedAlignmentDataObject)data;
        this.alignment = wDataObject.getAlignment();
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
            
            // Only residue indices that fall inside the model's frequency array add to usedWeight;
            // all weights add to weightSum.
            if (seqResidueIndex >= 0 && seqResidueIndex < frequency.length){
                usedWeight = usedWeight + seqWeight;
            }
            
            double prob = 0.0;
            final double[] distributionLeft = AlphabetTools.getDistribution(alignment.getSequence(i).getAlphabet(), seqResidueIndex);
            for (int k = 0; k < frequency.length; k++){
                
                // The first sequence uses its distribution as is, so a zero entry adds nothing;
                // later sequences replace zero entries with 0.001. With distribution {0,1,0,0} and
                // frequency {0.1,0.2,0.3,0.4}, sequence 0 gives 0.2 and any later sequence gives
                // 0.2 + 0.001*(0.1+0.3+0.4) = 0.2008.
                if (i == 0){
                    prob = prob + distributionLeft[k] * frequency[k];
                }
                else{
                    //a terrible test, use integers or finite or something
                    if (distributionLeft[k] != 0.0){
                        prob = prob + distributionLeft[k] * frequency[k];
                    }
                    else{
                        //A gap will count as a background frequency
                        //Just a rough approximation of background frequency.
                        prob = prob + 0.001 * frequency[k];
                    }
                }
            }
            // A zero probability with a non-zero weight makes the whole position impossible.
            if (prob == 0.0){
                // A sequence with weight zero and prob zero is skipped instead of zeroing the
                // column.
                if (seqWeight != 0.0){
                    return 0.0;
                }
            }
            else{
                // For weights 1 and 0.5 with probs 0.2 and 0.5, result = log 0.2 + 0.5 log 0.5,
                // which exponentiates to about 0.1414.
                result = result + seqWeight * Math.log(prob);
            }
        }
        // The weight ratio is computed but not applied to the result.
        final double weightRatio = weightSum/usedWeight;
        // With no sequences the sum stays 0 and the method returns 1.
        return Math.exp(result * 1.0);
    }

    @Override
    public double calculateProbability(final int[] t){
        // The array form of the position is not scored here and always yields NaN.
        return Double.NaN;
    }

    @Override
    public int getLength(){
        return 1;
    }

}
