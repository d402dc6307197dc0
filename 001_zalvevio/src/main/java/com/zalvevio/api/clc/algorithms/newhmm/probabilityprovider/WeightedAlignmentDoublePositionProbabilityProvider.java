package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.WeightedAlignmentDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.DoubleFrequencyModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

/**
 * Scores two adjacent alignment columns against a model whose getLength is 2; the model frequency is read
 * once at construction.
 */
public class WeightedAlignmentDoublePositionProbabilityProvider extends AbstractProbabilityProvider{
    
    private double frequency[][];
    private WeightedAlignmentDataObject wDataObject;
    private Alignment alignment;
    
    public WeightedAlignmentDoublePositionProbabilityProvider(final DoubleFrequencyModel model){
        super(model);
        this.frequency = model.getFrequency();
    }
    
    @Override
    public void setDataObject(final SequentialDataObject data){
        super.setDataObject(data);
        // The cast requires the data object to be a WeightedAlignmentDataObject; any other type
        // throws ClassCastException here.
        this.wDataObject = (WeightedAlignmentDataObject)data;
        this.alignment = wDataObject.getAlignment();
    }
    
    @Override
    public int getLength(){
        return 2;
    }
    
    @Override
    public double calculateProbability(final int t){
        double result = 0.0;
        double weightSum = 0.0;
        double usedWeight = 0.0;
        // Each sequence adds weight times log(prob) to result, so the value returned is the
        // weighted product of the per-sequence probabilities.
        for (int i = 0; i < alignment.getSequenceCount(); i++){
            final byte seqResidueIndex = alignment.getResidueIndexAt(i, t);
            final double seqWeight = wDataObject.getWeight(i);
            weightSum = weightSum + seqWeight;
    
            // Only residue indexes from 0 up to frequency.length - 1 add to usedWeight; negative
            // indexes add to weightSum only.
            if (seqResidueIndex >= 0 && seqResidueIndex < frequency.length){
                usedWeight = usedWeight + seqWeight;
            }
            
            double prob = 0.0;
            final double[] distributionLeft = AlphabetTools.getDistribution(alignment.getSequence(i).getAlphabet(), seqResidueIndex);
            final double[] distributionRight = AlphabetTools.getDistribution(alignment.getSequence(i).getAlphabet(), alignment.getResidueIndexAt(i, t + 1));
            for (int k = 0; k < frequency.length; k++){
                double left = distributionLeft[k];
                if (i != 0){
                    //a terrible test, use integers or finite or something
                    if (distributionLeft[k] == 0.0){
                        // after the first sequence a zero entry (a gap) counts as a rough background frequency
                        left = 0.001;
                    }
                }
                for (int l = 0; l < frequency[k].length; l++){
                    double right = distributionRight[l];
                    if (i != 0 && right == 0.0){
                        right = 0.001;
                    }
                    prob = prob + left * right * frequency[k][l];
                }
            }
            // A zero probability with a non-zero weight makes the whole position impossible.
            if (prob == 0.0){
                // Sequences with zero weight are skipped even when their probability is 0, so only
                // weighted sequences can zero the column.
                if (seqWeight != 0.0){
                    return 0.0;
                }
            }
            else{
                result = result + seqWeight * Math.log(prob);
            }
        }
        // The weight ratio is computed but not applied to the result.
        final double weightRatio = weightSum/usedWeight;
        // With no sequences, or all weights zero, result stays 0 and this returns exp(0) = 1.
        return Math.exp(result * 1.0);
    }

    @Override
    public double calculateProbability(final int[] t){
        return Double.NaN;
    }
    
}
