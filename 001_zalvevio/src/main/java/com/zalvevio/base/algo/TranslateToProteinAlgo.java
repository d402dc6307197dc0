/*
 * Translates nucleotide input into protein sequences. calculate reads the genetic code and the
 * chosen reading frames from the parameters. It gathers every nucleotide sequence from the input,
 * taking single sequences directly and unpacking sequence lists. It then translates each sequence
 * once per frame. Each protein is named after its source and given a history entry. All proteins
 * are posted together, to the output handler and then to the output channel, only after every
 * sequence is done. Progress moves once per source sequence, not once per translation.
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
import com.zalvevio.api.base.algorithm.parameter.keys.EnumKey;
import com.zalvevio.api.base.algorithm.parameter.keys.GeneticCodeKey;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.algorithm.parameter.keys.KeyContainer;
import com.zalvevio.api.base.algorithm.parameter.keys.Keys;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.translation.TranslationTableEntry;
import com.zalvevio.api.base.util.iterator.MovableSequenceIterator;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequenceSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequenceSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Translates nucleotide sequences to protein sequences with a genetic code, in the chosen reading frames
 * of either strand.
 */
public class TranslateToProteinAlgo extends Algo
{
    /**
     * Shared by Parameters and by the algorithm's getClassKey, so both report the same key.
     */
    private static final String CLASS_KEY = "translate_to_protein";

    public static final ChannelDescription<NucleotideSequenceSource> inputChannel =
        new ChannelDescription<NucleotideSequenceSource>("", "",
            NucleotideSequenceSource.class, "translate_to_protein_input");

    public static final ChannelDescription<ProteinSequenceSource> outputChannel =
        new ChannelDescription<ProteinSequenceSource>("", "",
            ProteinSequenceSource.class, "translate_to_protein_output");

    /**
     * A reading frame: the strand and the offset of the first codon.
     */
    public enum ReadingFrame
    {
        /**
         * Each frame pairs a strand flag with the zero-based offset of its first codon. The three
         * forward and three reverse frames cover offsets 0 to 2 on each strand.
         */
        PLUS_1(false, 0), PLUS_2(false, 1), PLUS_3(false, 2), MINUS_1(true, 0), MINUS_2(true, 1), MINUS_3(true, 2);

        final boolean reverse;
        final int offset;

        ReadingFrame(boolean reverse, int offset)
        {
            this.reverse = reverse;
            this.offset = offset;
        }

        @Override
        public String toString()
        {
            // Gives the strand sign and the one-based offset. For example, MINUS_2 (reverse,
            // offset 1) prints as "-2". This text is used in protein names when more than one
            // frame is chosen.
            return (reverse ? "-" : "+") + (offset + 1);
        }
    }

    /**
     * The parameters of the translation.
     */
    public static class Parameters extends AlgoParametersInterpreter
    {
        public final GeneticCodeKey geneticCode = Keys.newGeneticCodeKey(this, "genetic_code")
            .defaultsToCodeNumber(1)
            .labelled("")
            .describedAs("")
            .done();

        /**
         * Between one and all six frames may be chosen, with PLUS_1 when none is set.
         */
        public final EnumKey<ReadingFrame> readingFrames = Keys.newEnumKey(this, "reading_frames", ReadingFrame.class)
            .defaultsTo(ReadingFrame.PLUS_1)
            .withMultiplicity(1, ReadingFrame.values().length)
            .labelled("")
            .describedAs("")
            .done();

        /**
         * Fields are initialized in declaration order, so both keys already exist here. getKeys,
         * getKeyObjects and setToDefault all act on this one container.
         */
        private final KeyContainer container = new KeyContainer(geneticCode, readingFrames);

        public Parameters(AlgoParameters parameters)
        {
            super(parameters);
        }

        @Override
        public String getClassKey()
        {
            return CLASS_KEY;
        }

        @Override
        public Set<String> getKeys()
        {
            return container.getKeySet();
        }

        @Override
        public Collection<Key<?>> getKeyObjects()
        {
            return container.getKeys();
        }

        @Override
        public void setToDefault()
        {
            container.setToDefault();
        }
    }

    public TranslateToProteinAlgo(ApplicationContext context)
    {
        super(context);
        addInputChannel(inputChannel.createDefaultInputChannel());
        addOutputChannel(outputChannel.createDefaultOutputChannel());
    }

    @Override
    protected AlgoParametersInterpreter getInterpreter(AlgoParameters parameters)
    {
        return new Parameters(parameters);
    }

    @Override
    public void calculate(OutputHandler outputHandler, CallableExecutor executor) throws AlgoException, InterruptedException
    {
        // Parameters are read anew from getParameters on each run.
        final Parameters parameters = new Parameters(getParameters());
        final TranslationTableEntry code = parameters.geneticCode.getCodeNotNull();
        final List<ReadingFrame> frames = parameters.readingFrames.getAll();
        final Activity activity = getActivity();

        final List<NucleotideSequence> sequences = new ArrayList<NucleotideSequence>();
        // Input objects that are neither a nucleotide sequence nor a nucleotide list are skipped
        // without notice.
        for (KnownEndIterator<? extends ClcObject> it = getInputObjectsIterator(); it.hasNext();)
        {
            final ClcObject object = it.next();
            if (object instanceof NucleotideSequence)
            {
                sequences.add((NucleotideSequence) object);
            }
            else if (object instanceof NucleotideSequenceList)
            {
                for (MovableSequenceIterator s = ((NucleotideSequenceList) object).getSequenceIterator(); s.hasNext();)
                {
                    // Each list entry is cast to NucleotideSequence.
                    sequences.add((NucleotideSequence) s.next());
                }
            }
        }

        final List<ProteinSequenceSource> proteins = new ArrayList<ProteinSequenceSource>();
        int done = 0;
        for (final NucleotideSequence sequence : sequences)
        {
            // The stop check runs once for each source sequence, before any of its frames are
            // translated.
            checkStop();
            for (final ReadingFrame frame : frames)
            {
                Sequence template = sequence;
                if (frame.reverse)
                {
                    // For a reverse frame, the object from createObject is reverse-complemented,
                    // and the frame offset then counts along that reversed strand.
                    template = (Sequence) sequence.createObject();
                    template.reverseComplement();
                }
                // The offset skips that many leading bases. For example, PLUS_3 starts its first
                // codon at the third base.
                final Sequence protein = code.translator.translate(template, frame.offset);
                // The renaming and the history entry are made inside a no-undo block.
                protein.startNoUndoBlock();
                // A frame suffix is added only when several frames are chosen. With PLUS_1 and
                // MINUS_1, a sequence named "seq" yields "seq (+1)" and "seq (-1)". With one frame
                // the name stays "seq".
                protein.setName(sequence.getName() + (frames.size() > 1 ? " (" + frame + ")" : "") + "");
                protein.addHistory(AlgoHistoryTools.createAlgoHistoryEntryWithReferredObjects(protein, this));
                protein.endNoUndoBlock();
                proteins.add((ProteinSequenceSource) protein);
            }
            done++;
            if (activity != null)
            {
                // Progress is the share of source sequences done, whatever the number of frames.
                // With 4 sequences and 3 frames, it reads 2/4 = 0.5 after the second sequence.
                // With empty input the loop never runs, so there is no division by zero.
                activity.setProgress((double) done / sequences.size());
            }
        }
        // Posted once, after all translations. Empty input posts an empty list.
        outputHandler.postOutputObjects(proteins, this);
        postToChannel(outputChannel, proteins);
    }

    @Override
    public String getName()
    {
        return "";
    }

    @Override
    public String getClassKey()
    {
        return CLASS_KEY;
    }

    @Override
    public double getVersion()
    {
        return 1.0;
    }
}
