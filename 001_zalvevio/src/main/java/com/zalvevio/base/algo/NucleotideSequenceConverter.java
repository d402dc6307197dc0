/*
 * Converts nucleotide sequences and sequence lists into DNA-alphabet copies as one algorithm step.
 * calculate walks the input objects twice: first it counts them to weight progress, then it
 * converts each one. A single sequence goes straight through toDnaSequence, while a list is
 * rebuilt element by element, converting RNA elements and copying all others unchanged.
 * toDnaSequence carries over symbols, name, description, linearity and features, and tags each
 * feature with a fixed annotation. Each result gets a history entry and is posted both to the
 * output handler and to the output channel.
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

public class NucleotideSequenceConverter extends Algo
{

    /**
     * Both channel descriptions are assigned in the static initializer only after the string
     * table, because their names and descriptions are read from it.
     */
    public static final ChannelDescription<NucleotideSequenceSource> INPUT_CHANNEL;
    public static final ChannelDescription<NucleotideSequenceSource> OUTPUT_CHANNEL;
    /**
     * Decoded string table read by index; the name, class key, activity text, feature annotation
     * and channel labels all come from it.
     */
    private static final String[] strings1;


    public NucleotideSequenceConverter(ApplicationContext ctx)
    {
        super(ctx);
        // Registers the default input and output channels built from the two static descriptions.
        addInputChannel(INPUT_CHANNEL.createDefaultInputChannel());
        addOutputChannel(OUTPUT_CHANNEL.createDefaultOutputChannel());
    }

    @Override
    public String getName()
    {
        return strings1[2];
    }

    @Override
    public String getClassKey()
    {
        return strings1[0];
    }

    protected AlgoParametersInterpreter getInterpreter(AlgoParameters algoparameters)
    {
        return null;
    }

    @Override
    public double getVersion()
    {
        return 1.0D;
    }

    private NucleotideSequence toDnaSequence(NucleotideSequence nucleotidesequenceinput, Activity activity)
    {
        Sequence sequence;
        // Sequences under 1,000,000 symbols are created in one call from the full symbol array.
        // Longer ones, including exactly 1,000,000, are streamed through a builder, so getSymbols
        // is never called for them.
        if(nucleotidesequenceinput.getLength() < 1000000)
        {
            sequence = FactoryManager.getInstance().getSequenceFactory().createSequence(nucleotidesequenceinput.getName(), nucleotidesequenceinput.getSymbols(), AlphabetTools.DNATYPE);
            sequence.setLinear(nucleotidesequenceinput.isLinear());
            sequence.setDescription(nucleotidesequenceinput.getDescription());
        }
        else
        {
            // Large sequences are copied in chunks through a builder
            BulkByteIterator symbolIterator = nucleotidesequenceinput.getSymbolIterator();
            // A 1,048,576-byte buffer; each fill copies at most this many symbols into the
            // builder.
            byte[] buffer = new byte[0x100000];
            SequenceBuilder sequencebuilder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
            sequencebuilder.setAlphabet(AlphabetTools.getDnaAlphabet());
            sequencebuilder.setDescription(nucleotidesequenceinput.getDescription());
            sequencebuilder.setLinearity(nucleotidesequenceinput.isLinear());
            sequencebuilder.setName(nucleotidesequenceinput.getName());
            int position = 0;
            while(true)
            {
                // Progress is set before each fill as symbols copied over total length. For
                // 2,500,000 symbols and full buffers it reads 0, about 0.42, about 0.84, then 1.0
                // before the final empty fill.
                if(activity != null)
                    activity.setProgress((double)position / nucleotidesequenceinput.getLength());
                int filled = symbolIterator.fill(buffer);
                sequencebuilder.addSequenceData(buffer, 0, filled);
                position += filled;
                // A fill of zero ends the loop; the builder is finished only then, after that
                // empty chunk has also been passed to it.
                if(filled == 0)
                {
                    sequence = sequencebuilder.finish();
                    break;
                }
            }
        }
        // Features are copied after the symbols in both paths, each through createObject, and each
        // gains the same extra annotation from the string table.
        Iterator iterator = nucleotidesequenceinput.getFeatureIterator();
        while(iterator.hasNext())
        {
            Feature feature = ((Feature)iterator.next()).createObject();
            feature.addAnnotation(strings1[3], strings1[4]);
            sequence.addFeature(feature);
        }
        if(activity != null)
            activity.setProgress(1.0D);
        return (NucleotideSequence)sequence;
    }

    @Override
    public void calculate(OutputHandler outputhandler, CallableExecutor callableexecutor)
        throws AlgoException, InterruptedException
    {
        Activity activity = getActivity();
        activity.setCurrentActivity(strings1[1]);
        // This first pass only counts inputs so each can get an equal share of progress; a fresh
        // iterator is fetched afterwards because this one is consumed.
        KnownEndIterator knownenditerator = getInputObjectsIterator();
        int i = 0;
        while(knownenditerator.hasNext())
        {
            i++;
            knownenditerator.next();
        }
        knownenditerator = getInputObjectsIterator();
        List results = new ArrayList();
        while(knownenditerator.hasNext())
        {
            // With 4 inputs, each child activity covers 0.25 of the total progress.
            Activity activity1 = activity.getChildActivity(1.0D / (double)i);
            Object result = null;
            ClcObject input = (ClcObject)knownenditerator.next();
            // A single sequence is converted whatever its alphabet, unlike list elements, which
            // are checked for RNA below.
            if(input instanceof NucleotideSequence)
                result = toDnaSequence((NucleotideSequence)input, activity1);
            if(input instanceof NucleotideSequenceList)
            {
                SequenceListBuilder sequencelistbuilder = FactoryManager.getInstance().getSequenceListFactory().createBuilder();
                NucleotideSequenceList nucleotidesequencelist = (NucleotideSequenceList)input;
                MovableSequenceIterator movablesequenceiterator = nucleotidesequencelist.getSequenceIterator();
                int j = 0;
                while(movablesequenceiterator.hasNext())
                {
                    NucleotideSequence nucleotidesequence = (NucleotideSequence)movablesequenceiterator.next();
                    Activity activity2 = null;
                    // Only elements over 1,000,000 symbols get their own child activity. Shorter
                    // ones pass null, so toDnaSequence reports no progress for them.
                    if(nucleotidesequence.getLength() > 1000000)
                        activity2 = activity1.getChildActivity(1.0D / (double)nucleotidesequencelist.size());
                    // List progress is refreshed every 100,000 elements. For 250,000 elements it
                    // is set to 0, 0.4 and 0.8, then to 1.0 after the loop.
                    if(j % 100000 == 0)
                        activity1.setProgress((double)j / (double)nucleotidesequencelist.size());
                    // Only RNA sequences are converted; others are copied unchanged
                    if(nucleotidesequence.getAlphabetType().equals(AlphabetTools.RNATYPE))
                    {
                        sequencelistbuilder.addSequence(toDnaSequence(nucleotidesequence, activity2));
                    }
                    else
                    {
                        // Non-RNA elements are added as new objects from createObject. If a child
                        // activity was made, it is marked complete so the parent's share still
                        // fills.
                        sequencelistbuilder.addSequence((NucleotideSequence)nucleotidesequence.createObject());
                        if(activity2 != null)
                            activity2.setProgress(1.0D);
                    }
                    j++;
                }
                // The built list takes the input list's name.
                result = (NucleotideSequenceSource)sequencelistbuilder.finish();
                ((NucleotideSequenceSource) (result)).setName(nucleotidesequencelist.getName());
                activity1.setProgress(1.0D);
            }
            ((NucleotideSequenceSource) (result)).startNoUndoBlock();
            ((NucleotideSequenceSource) (result)).addHistory(AlgoHistoryTools.createAlgoHistoryEntryWithReferredObjects(((ClcObject) (result)), this));
            ((NucleotideSequenceSource) (result)).endNoUndoBlock();
            // Each result is collected only after its history entry, referring to this algorithm,
            // has been added inside a no-undo block.
            results.add(result);
        }
        activity.setProgress(1.0D);
        // Results are posted together once every input is done, first to the output handler and
        // then to the output channel.
        outputhandler.postOutputObjects(((List) (results)), this);
        postToChannel(OUTPUT_CHANNEL, results);
    }

    /**
     * Runs once at class load; each string is decoded character by character and interned, so
     * equal strings share one instance.
     */
    static
    {
        // Strings are stored XOR-encoded and decoded once at class load
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[9];
        for(int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for(int k = 0; k < chars.length; k++)
            {
                int key;
                // The XOR key depends on the character position modulo 5, so the sixth character
                // uses the same key as the first.
                switch(k % 5)
                {
                case 0:
                    key = 7;
                    break;

                case 1:
                    key = 45;
                    break;

                case 2:
                    key = 84;
                    break;

                case 3:
                    key = 41;
                    break;

                default:
                    key = 59;
                    break;
                }
                chars[k] = (char)(chars[k] ^ key);
            }
            decoded[n] = (new String(chars)).intern();
        }
        strings1 = decoded;
        // Both descriptions read strings1, so they must stay after its assignment; each passes the
        // same string as its first two arguments.
        INPUT_CHANNEL = new ChannelDescription(strings1[8], strings1[8], NucleotideSequenceSource.class, strings1[7]);
        OUTPUT_CHANNEL = new ChannelDescription(strings1[6], strings1[6], NucleotideSequenceSource.class, strings1[5]);
    }
}
