/*
 * Extracts the regular sequences of each input object and posts them to the OutputHandler, one
 * input at a time. Each input is read through BasicSequenceAccessible. Depending on the
 * interpreter's isExtractToList setting, the sequences of one input are either gathered into one
 * new SequenceList or created as separate Sequence objects. Every created object gets a history
 * entry from AlgoHistoryTools that refers to this algorithm.
 */
package com.zalvevio.plugins.algorithms.extractsequences;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.AlgoHistoryTools;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extracts the sequences held by lists, read mappings and other sequence
 * containers, either as separate sequences or into one new sequence list per input.
 */
public class ExtractSequencesAlgo extends Algo {

    public ExtractSequencesAlgo(ApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getClassKey() {
        return "extract_sequences";
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    protected AlgoParametersInterpreter getInterpreter(AlgoParameters parameters) {
        return new ExtractSequencesInterpreter(parameters);
    }

    @Override
    public void calculate(OutputHandler outputHandler, CallableExecutor executor) throws AlgoException, InterruptedException {
        // Builds a fresh interpreter over the current parameters, of the same type that
        // getInterpreter returns.
        ExtractSequencesInterpreter params = new ExtractSequencesInterpreter(getParameters());
        SequenceFactory factory = FactoryManager.getInstance().getSequenceFactory();
        Iterator<? extends ClcObject> objects = getInputObjectsIteratorProvider().iterator();
        while (objects.hasNext()) {
            ClcObject input = objects.next();
            // The cast assumes that every input implements BasicSequenceAccessible; any other
            // input throws ClassCastException here.
            Iterator<BasicSequence> sequences = ((BasicSequenceAccessible) input).getBasicSequenceAccessor()
                    .getBasicSequenceIterator(SequenceType.REGULAR);
            if (params.isExtractToList()) {
                SequenceListBuilder builder = FactoryManager.getInstance().getSequenceListFactory().createBuilder();
                while (sequences.hasNext()) {
                    // Checked before each sequence, so a stop takes effect between sequences and
                    // not only between inputs.
                    checkStop();
                    builder.addSequence(factory.createBasicSequence(sequences.next()));
                }
                // The list must be finished before it can be named and given history.
                SequenceList list = builder.finish();
                list.startNoUndoBlock();
                // The name is built from the input object's name.
                list.setName(input.getName() + "");
                list.addHistory(AlgoHistoryTools.getHistoryEntry(list, this));
                list.endNoUndoBlock();
                // Each input's output is posted as soon as that input is done; an input without
                // regular sequences still yields an empty list in this mode.
                outputHandler.postOutputObjects(CreateList.of(list), this);
            } else {
                List<Sequence> result = new ArrayList<Sequence>();
                while (sequences.hasNext()) {
                    checkStop();
                    // Unlike list mode, which uses createBasicSequence, each sequence here becomes
                    // a full Sequence that carries its own history.
                    Sequence sequence = factory.createSequence(sequences.next());
                    sequence.startNoUndoBlock();
                    sequence.addHistory(AlgoHistoryTools.getHistoryEntry(sequence, this));
                    sequence.endNoUndoBlock();
                    result.add(sequence);
                }
                // Posted once per input, even when the input gave no sequences.
                outputHandler.postOutputObjects(result, this);
            }
        }
    }
}
