/*
 * Extracts consensus sequences from a run's input objects and returns them as one nucleotide
 * sequence list. The constructor registers one input and one output channel. calculate walks the
 * inputs and passes each to ConsensusGenerator together with the parameter interpreter and a child
 * activity, collecting every result in a shared list. It then names the list, attaches a history
 * entry with all parameters, and posts either the single sequence or the whole list as output.
 * Last, it sends the list to the output channel.
 */
package com.zalvevio.base.algo.consensussequenceextraction;

import com.zalvevio.api.base.algo.consensussequenceextraction.ConsensusGenerator;
import com.zalvevio.api.base.algo.consensussequenceextraction.ConsensusSequenceExtractable;
import com.zalvevio.api.base.algo.consensussequenceextraction.ExtractConsensusSequenceParameterInterpreter;
import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.AlgoHistoryTools;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.ChannelDescription;
import com.zalvevio.api.base.algorithm.KnownEndIterator;
import com.zalvevio.api.base.algorithm.Multiplicity;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

public class ExtractConsensusSequenceAlgo extends Algo {
    public static final String PLUGIN_GROUP;
    public static final Double version;
    public static final String classKey;
    public static final ChannelDescription<ConsensusSequenceExtractable> consensusInputChannel;
    public static final ChannelDescription<SequenceList> consensusOutputChannel;
    /**
     * Stays empty unless setOutputName is called, in which case getOutputName can fall back to a
     * name built from the inputs.
     */
    private String outputName = "";
    public static int instanceCount;
    private static final String[] strings;

    static {
        classKey = decode("");
        PLUGIN_GROUP = decode("");
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("") };
        version = 0.1;
        // The channel descriptions read their labels from strings, so they must be built after
        // that array is filled in the line above.
        consensusInputChannel = new ChannelDescription<ConsensusSequenceExtractable>(
                strings[7], strings[9], ConsensusSequenceExtractable.class, strings[10]);
        consensusOutputChannel = new ChannelDescription<SequenceList>(
                strings[6], strings[8], SequenceList.class, strings[5]);
    }

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The decoded result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public ExtractConsensusSequenceAlgo(ApplicationContext ac) {
        super(ac);
        // Accepts one input channel of ConsensusSequenceExtractable objects with multiplicity ONE,
        // and one output channel that carries a SequenceList.
        addInputChannel(consensusInputChannel.createDefaultInputChannel(Multiplicity.ONE));
        addOutputChannel(consensusOutputChannel.createDefaultOutputChannel());
        if (AbstractDrawingNode.controlCounter != 0) {
            instanceCount++;
        }
    }

    protected AlgoParametersInterpreter getInterpreter(AlgoParameters params) {
        return new ExtractConsensusSequenceParameterInterpreter(params);
    }

    @Override
    public String getName() {
        return strings[4];
    }

    @Override
    public String getClassKey() {
        return classKey;
    }

    @Override
    public double getVersion() {
        return version;
    }

    /**
     * Reads the parameters, extracts a consensus sequence from each input object and posts the
     * result as output and to the output channel.
     */
    @Override
    public void calculate(OutputHandler outputHandler, CallableExecutor executor)
            throws com.zalvevio.api.base.algorithm.AlgoException, java.lang.InterruptedException {

        Activity activity = getActivity();
        // The cast holds because getInterpreter in this class always returns an
        // ExtractConsensusSequenceParameterInterpreter.
        ExtractConsensusSequenceParameterInterpreter paraminterpreter = (ExtractConsensusSequenceParameterInterpreter) getInterpreter(getParameters());
        KnownEndIterator objitr = getInputObjectsIterator();
        // Every consensus goes into this one empty nucleotide list. The generator appends to
        // resultList, while sequenceList is what is later named, posted and sent to the channel.
        SequenceList sequenceList = FactoryManager.getInstance().getSequenceListFactory().createEmptyNucleotideSequenceList();
        IoList resultList = sequenceList.asIoListofBasicSequences();

        while (objitr.hasNext()) {
            ClcObject object = (ClcObject) objitr.next();
            // Each input gets an equal share of the overall progress, so with 4 inputs every child
            // activity covers 0.25.
            double fraction = 1.0 / objitr.getElementCount();
            Activity subActivity = activity.getChildActivity(fraction);
            subActivity.setCurrentActivity(objitr.getPosition() + "" + objitr.getElementCount());
            try {
                // Extractable objects are checked before plain sequences. A Sequence goes to the
                // overload taking a Sequence, and any other type aborts the whole run with an
                // AlgoException naming its class.
                if (object instanceof ConsensusSequenceExtractable) {
                    ConsensusGenerator.extractConsensusFromConsensusSequenceExtractable(
                            (ConsensusSequenceExtractable) object, paraminterpreter, subActivity,
                            getApplicationContext(), resultList);
                } else if (object instanceof Sequence) {
                    ConsensusGenerator.extractConsensusFromConsensusSequenceExtractable((Sequence) object,
                            paraminterpreter, subActivity, getApplicationContext(), resultList);
                } else {
                    throw new AlgoException(strings[3] + object.getClass());
                }
            } catch (com.zalvevio.api.base.algo.consensussequenceextraction.ConsensusGenerator.UnsuportedConflictResolutionModeException ex) {
                throw new AlgoException(ex.getMessage());
            } catch (InterruptedException ex) {
                ((IoList) resultList).cleanup();
                throw ex;
            }
        }
        sequenceList.setName(getOutputName());
        // A single consensus is output as a sequence, several as the list
        ClcObject outputObject = sequenceList.size() == 1 ? (ClcObject) (sequenceList.getSequence(0))
                : (ClcObject) (sequenceList);
        // Add history to the outputObject and write it
        outputObject.startNoUndoBlock();
        HistoryEntry he = AlgoHistoryTools.createAlgoHistoryEntryWithReferredObjects(outputObject, this);
        paraminterpreter.enrichHistoryEntryWithAllParameters(he, getApplicationContext());
        outputObject.addHistory(he);
        outputObject.endNoUndoBlock();
        outputHandler.postOutputObjects(outputObject, this);

        //and the output channel
        postToChannel(consensusOutputChannel, sequenceList);
    }

    /*
     * Algo Properties
     */
    /*--------------------------------------------------------------------------------------------*/

    public void setOutputName(String outputName) {
        this.outputName = outputName;
    }

    /**
     * Returns the stored name unless it is unset and instanceCount is zero. In that case, with 3
     * inputs the name becomes a prefix, the count 3 and a suffix. With one input it is the first
     * input's name plus a suffix, read from a fresh input iterator.
     */
    private String getOutputName() {
        String outputName = this.outputName;
        if (instanceCount == 0 && outputName == "") {
            outputName = (getInputObjectsCount() > 1) ? (strings[2] + getInputObjectsCount() + strings[0])
                    : (((ClcObject) getInputObjectsIterator().next()).getName() + strings[1]);
        }
        return outputName;
    }
}
