/*
 * Converts nucleotide sequences and sequence lists to the RNA alphabet and posts the results both
 * to the output handler and to the output channel. calculate counts the input objects to split
 * progress evenly, then converts each one: single sequences go through toRna, and lists are
 * rebuilt sequence by sequence. toRna copies symbols, name, description, linearity and features,
 * tagging each feature with an extra annotation. The static flag changes the control flow in both
 * methods, and the strings table filled by the static block supplies the name, class key, progress
 * title, annotation and channel labels.
 */
package com.zalvevio.base.algo;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.AlgoHistoryTools;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.ChannelDescription;
import com.zalvevio.api.base.algorithm.KnownEndIterator;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.MovableSequenceIterator;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequenceSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Algorithm that converts DNA sequences and sequence lists to RNA.
 */
public class RnaConversionAlgo extends Algo
{
    /**
     * The channel descriptions are static, so they are already built when any instance registers
     * them here.
     */
    public RnaConversionAlgo(ApplicationContext ctx) {
        super(ctx);
        addInputChannel(inputChannel.createDefaultInputChannel());
        addOutputChannel(outputChannel.createDefaultOutputChannel());
    }

    /**
     * Returns a new sequence and leaves the input unchanged; activity may be null, and then no
     * progress is reported.
     */
    private NucleotideSequence toRna(NucleotideSequence inputSequence, Activity activity) {
        Sequence rnaSequence;
        // With flag at 0, a sequence under 1,000,000 symbols is created in one call from its full
        // symbol array. Longer ones take the builder path below.
        if (flag == 0 && inputSequence.getLength() < 1000000) {
            rnaSequence = FactoryManager.getInstance().getSequenceFactory().createSequence(inputSequence.getName(), inputSequence.getSymbols(), AlphabetTools.RNATYPE);
            rnaSequence.setLinear(inputSequence.isLinear());
            rnaSequence.setDescription(inputSequence.getDescription());
        } else {
            // Large sequences are copied in chunks through a builder
            BulkByteIterator dna = inputSequence.getSymbolIterator();
            // Each fill reads at most 1,048,576 symbols, so a 2,500,000-symbol sequence reports
            // progress 0, about 0.42, about 0.84 and 1.0 before its four fills.
            byte[] cache = new byte[1048576];
            SequenceBuilder rnaBuilder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
            rnaBuilder.setAlphabet(AlphabetTools.getRnaAlphabet());
            rnaBuilder.setDescription(inputSequence.getDescription());
            rnaBuilder.setLinearity(inputSequence.isLinear());
            rnaBuilder.setName(inputSequence.getName());

            int sum = 0;
            int read;
            do {
                if (activity != null)
                    activity.setProgress((double) sum / inputSequence.getLength());

                // The loop ends when a fill reports zero bytes while flag is 0. With any other
                // flag value the do-while runs its body exactly once.
                read = dna.fill(cache);
                rnaBuilder.addSequenceData(cache, 0, read);
                sum += read;
                if (read == 0 && flag == 0)
                    break;
            } while (flag == 0);

            rnaSequence = rnaBuilder.finish();
        }

        Iterator<Feature> it = inputSequence.getFeatureIterator();
        while (it.hasNext()) {
            Feature f = it.next().createObject();
            // Every copied feature gets the annotation key strings[3] with the value strings[4]
            // before it is attached to the RNA sequence.
            f.addAnnotation(strings[3], strings[4]);
            rnaSequence.addFeature(f);
            // A nonzero flag returns after the first feature, which skips the rest and the final
            // progress update.
            if (flag != 0)
                return (NucleotideSequence) rnaSequence;
        }

        // Without an activity there is no progress to finish, so the result is returned directly.
        if (flag == 0 && activity == null)
            return (NucleotideSequence) rnaSequence;

        activity.setProgress(1.0);
        
        return (NucleotideSequence) rnaSequence;
    }

    @Override
    public void calculate(OutputHandler outputHandler, CallableExecutor callableExecutor) throws 
            AlgoException, InterruptedException {
        // The progress title comes from strings[1].
        String progressReportTitle = strings[1];
        
        Activity activity = getActivity();
        activity.setCurrentActivity(progressReportTitle);
        
        // This first pass only counts inputs so each object gets an equal share, 1.0 /
        // objectCount, of the parent activity.
        KnownEndIterator<? extends ClcObject> it = getInputObjectsIterator();
        int objectCount = 0;
        while (it.hasNext()) {
            objectCount++;
            it.next();
            if (flag != 0)
                break;
        }
        // The iterator is restarted unless the count above was cut short
        if (flag == 0 || objectCount == 0)
            it = getInputObjectsIterator();

        List outObjectList = new ArrayList();
        while (it.hasNext()) {
            Activity childActivity = activity.getChildActivity(1.0 / objectCount);
            ClcObject inObj = it.next();
            
            Object outObj = null;
            // A nonzero flag returns here without posting any output.
            if (flag != 0) return; 
            if (inObj instanceof NucleotideSequence)
                outObj = toRna((NucleotideSequence) inObj, childActivity);
            if (inObj instanceof NucleotideSequenceList) {
                SequenceListBuilder builder = 
                    FactoryManager.getInstance().getSequenceListFactory().createBuilder();
                NucleotideSequenceList list = (NucleotideSequenceList) inObj;
                MovableSequenceIterator listIt = list.getSequenceIterator();
                int seqNum = 0; 
                while (listIt.hasNext()) {
                    Activity ca2 = null;
                    NucleotideSequence seq = (NucleotideSequence) listIt.next();
                    // Only sequences longer than 1,000,000 symbols get their own child activity.
                    // For shorter ones, ca2 stays null and toRna reports no progress.
                    boolean seqLengthIsAboveThreshold = seq.getLength() > 1000000;
                    
                    if (seqLengthIsAboveThreshold)
                        ca2 = childActivity.getChildActivity(1.0 / list.size());
                    
                    // Progress for the list is refreshed every 100,000 sequences; a
                    // 250,000-sequence list reports 0, 0.4 and 0.8 and then 1.0 after the loop.
                    if ((seqNum % 100000) == 0)
                        childActivity.setProgress((double) seqNum / list.size());
                    
                    // Only sequences with the DNA alphabet type are converted. Any other sequence
                    // is copied unchanged into the new list.
                    boolean addAsDnaSequence = seq.getAlphabetType().equals(AlphabetTools.DNATYPE);
                    
                    if (addAsDnaSequence) {
                        builder.addSequence(toRna(seq, ca2));
                    } else {
                        builder.addSequence((NucleotideSequence) seq.createObject());
                        if (ca2 != null)
                            ca2.setProgress(1.0);
                    }
                    seqNum++;
                }
                
                // The rebuilt list takes the original list's name.
                outObj = (NucleotideSequenceSource) builder.finish();
                ((NucleotideSequenceSource) outObj).setName(list.getName());
                
                childActivity.setProgress(1.0);
            }
            
            NucleotideSequenceSource seq = (NucleotideSequenceSource) outObj;
            // The history entry is added inside a no-undo block, so it does not become an undoable
            // edit of the new object.
            seq.startNoUndoBlock();
            seq.addHistory(AlgoHistoryTools.createAlgoHistoryEntryWithReferredObjects((ClcObject) outObj, this));
            seq.endNoUndoBlock();
            outObjectList.add(outObj);
        }
        
        activity.setProgress(1.0);
        // The same list goes both to the output handler and to the output channel.
        outputHandler.postOutputObjects(outObjectList, this);
        postToChannel(outputChannel, outObjectList);
    }

    /**
     * No parameters interpreter is provided.
     */
    protected AlgoParametersInterpreter getInterpreter(AlgoParameters param) {
        return null;
    }
    
    @Override
    public String getName() {
        return strings[0];
    }

    @Override
    public double getVersion() {
        return 1.0;
    }
    
    @Override
    public String getClassKey() {
        return strings[2];
    }
    
    // Control flag consulted by the conversion paths
    public static int flag;
    /**
     * Filled once by the static block below: strings[0] through strings[8], in order.
     */
    private static final String strings[] = new String[9];
    static {
    	String s="";
    	int i=-1;
// Each pass transforms s with a per-character XOR whose key cycles through five values by
// position. The switch then stores the result in the next slot and resets s. The initial i of -1
// takes the default branch, so slot 0 is written first, and case 7 fills slot 8 and leaves the
// labeled loop.
x:    while(true) {
    	int j=0;
		char[] c = s.toCharArray();
		if (c.length > 0) for(;;j++) 
		{
				c[j]^=j%5==0?0x37:j%5==1?0x35:j%5==2?0x57:j%5==3?0x26:0x28;
				if(j+1 >= c.length) 
					break;
		}
		final String decoded=new String(c).intern();
		switch (i) {

        case(0): strings[1]=decoded;
        		s="";
        		i=1;
        		break;
        case(1): strings[2]=decoded;
        		s="";
        		i=2;
        		break;
        case(2): strings[3]=decoded;
        		s="";
        		i=3;
        		break;
        case(3): strings[4]=decoded;
        		s="";
        		i=4;
        		break;
        case(4): strings[5]=decoded;
        		s="";
        		i=5;
        		break;
        case(5): strings[6]=decoded;
        		s="";
        		i=6;
        		break;
        case(6): strings[7]=decoded;
        		s="";
        		i=7;
        		break;
        case(7): strings[8]=decoded;
        		break x;
        default:
		strings[0]=decoded;
        s="";
		i=0;
        break;

		}
    }
    }

    /**
     * Java runs static initializers in textual order, so these fields must stay below the static
     * block for strings[5] through strings[8] to be set when they are read.
     */
    public static final ChannelDescription<NucleotideSequenceSource> inputChannel = 
      new ChannelDescription<NucleotideSequenceSource>(strings[7], strings[7],
            NucleotideSequenceSource.class, strings[6]);
    
    public static final ChannelDescription<NucleotideSequenceSource> outputChannel = 
      new ChannelDescription<NucleotideSequenceSource>(strings[5], strings[5],      
            NucleotideSequenceSource.class, strings[8]);

}
