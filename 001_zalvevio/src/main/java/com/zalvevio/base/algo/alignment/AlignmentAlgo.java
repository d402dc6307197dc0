/*
 * Aligns the input sequences, sequence lists and alignments into one multiple alignment. calculate
 * keeps only the inputs that are sequence sources and validates them with the static checks. Those
 * checks require every source to share the alphabet kind of its first sequence and the inputs to
 * hold at least two sequences in total. It then flattens the sources into aligner items, sets up
 * the aligner from the parameters and runs it. The resulting alignment gets a history entry and is
 * posted to the output handler and the output channel.
 */
package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.base.algo.alignment.AlignmentParameters;
import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.AlgoHistoryTools;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.ChannelDescription;
import com.zalvevio.api.base.algorithm.HistoryEntryEnricher;
import com.zalvevio.api.base.algorithm.KnownEndIterator;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.math.misc.Targets;
import com.zalvevio.api.base.math.misc.ListTarget;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.base.algo.alignment.multi.CodonTableDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a multiple alignment of sequences, sequence lists and alignments with the progressive aligner.
 */
public class AlignmentAlgo extends Algo
{
    /**
     * Returned by getClassKey.
     */
    private static final String CLASS_KEY = "create_alignment";

    public static final ChannelDescription<SequenceSource> inputChannel =
        new ChannelDescription<SequenceSource>("", "", SequenceSource.class,
            "create_alignment_input");

    public static final ChannelDescription<Alignment> outputChannel =
        new ChannelDescription<Alignment>("", "", Alignment.class, "create_alignment_output");

    private final HistoryEntryEnricher enricher;

    public AlignmentAlgo(ApplicationContext context)
    {
        this(context, HistoryEntryEnricher.NULL);
    }

    public AlignmentAlgo(ApplicationContext context, HistoryEntryEnricher enricher)
    {
        super(context);
        // A null enricher becomes HistoryEntryEnricher.NULL, so calculate can call enrich without
        // a null check.
        this.enricher = enricher == null ? HistoryEntryEnricher.NULL : enricher;
        // calculate reads its objects through getInputObjectsIterator and posts its result to
        // outputChannel.
        addInputChannel(inputChannel.createDefaultInputChannel());
        addOutputChannel(outputChannel.createDefaultOutputChannel());
    }

    /**
     * Puts a message for each input that cannot be aligned with the others: all sequences must be either
     * nucleotide or protein sequences.
     */
    public static void collectErrors(List<SequenceSource> sources, Target<String> errors)
    {
        // Stays null until the first source with a sequence fixes the kind. For example, with a
        // DNA sequence, then a protein list, then a DNA alignment, the first sets false, the
        // second gets an error and the third passes.
        Boolean protein = null;
        for (SequenceSource source : sources)
        {
            Sequence first = firstSequence(source);
            if (first == null)
            {
                // A source with no first sequence, such as an empty list or alignment or another
                // source type, gets a message and does not fix the kind.
                errors.put(source.getName() + "");
                continue;
            }
            boolean isProtein = AlphabetTools.PROTEINTYPE.equals(first.getAlphabetType());
            if (protein == null)
            {
                protein = isProtein;
            }
            else if (protein != isProtein)
            {
                errors.put("" + source.getName());
            }
        }
    }

    /**
     * Checks a complete input: it must be alignable ({@link #collectErrors(List, Target)}) and hold at
     * least two sequences.
     */
    public static void validateInput(List<SequenceSource> sources, Target<String> errors)
    {
        // Type messages come before the count message, and calculate throws only the first
        // message.
        collectErrors(sources, errors);
        int count = 0;
        for (SequenceSource source : sources)
        {
            count += sequenceCount(source);
        }
        // Sequences are counted, not sources: one alignment of three sequences passes, a single
        // sequence fails, and empty sources add 0.
        if (count < 2)
        {
            errors.put("");
        }
    }

    /**
     * Returns null for an empty alignment or list and for any other source type.
     */
    private static Sequence firstSequence(SequenceSource source)
    {
        if (source instanceof Sequence)
        {
            return (Sequence) source;
        }
        if (source instanceof Alignment)
        {
            Alignment a = (Alignment) source;
            return a.getSequenceCount() == 0 ? null : a.getSequence(0);
        }
        if (source instanceof SequenceList)
        {
            SequenceList l = (SequenceList) source;
            return l.size() == 0 ? null : l.getSequence(0);
        }
        return null;
    }

    /**
     * Any other source type counts as 0.
     */
    private static int sequenceCount(SequenceSource source)
    {
        if (source instanceof Sequence)
        {
            return 1;
        }
        if (source instanceof Alignment)
        {
            return ((Alignment) source).getSequenceCount();
        }
        if (source instanceof SequenceList)
        {
            return ((SequenceList) source).size();
        }
        return 0;
    }

    @Override
    protected AlgoParametersInterpreter getInterpreter(AlgoParameters parameters)
    {
        return new AlignmentParameters(parameters);
    }

    @Override
    public void calculate(OutputHandler outputHandler, CallableExecutor executor) throws AlgoException, InterruptedException
    {
        AlignmentParameters parameters = new AlignmentParameters(getParameters());
        List<SequenceSource> sources = new ArrayList<SequenceSource>();
        // Input objects that are not sequence sources are skipped without a message.
        for (KnownEndIterator<? extends ClcObject> it = getInputObjectsIterator(); it.hasNext();)
        {
            ClcObject object = it.next();
            if (object instanceof SequenceSource)
            {
                sources.add((SequenceSource) object);
            }
        }
        ListTarget<String> errors = Targets.listTarget();
        validateInput(sources, errors);
        if (!errors.getList().isEmpty())
        {
            throw new AlgoException(errors.getList().get(0));
        }

        // When redo is off, each alignment goes to the aligner as one item. When it is on, the
        // alignment is split into its sequences. Sequence lists are always split, and other
        // sources are added as they are.
        boolean redo = parameters.redoAlignments.get();
        List<Object> items = new ArrayList<Object>();
        for (SequenceSource source : sources)
        {
            if (source instanceof Alignment && !redo)
            {
                items.add(source);
            }
            else if (source instanceof Alignment)
            {
                Alignment a = (Alignment) source;
                for (int i = 0; i < a.getSequenceCount(); i++)
                {
                    items.add(a.getSequence(i));
                }
            }
            else if (source instanceof SequenceList)
            {
                SequenceList l = (SequenceList) source;
                for (int i = 0; i < l.size(); i++)
                {
                    items.add(l.getSequence(i));
                }
            }
            else
            {
                items.add(source);
            }
        }

        // The aligner takes the current thread's AlignmentContext, which has a thread count of at
        // least one.
        CodonTableDatabase aligner = new CodonTableDatabase(AlignmentContext.current(), 1, 1, 1, true);
        aligner.setGapCosts(parameters.gapOpenCost.get(), parameters.gapExtensionCost.get());
        AlignmentParameters.EndGapCost endGaps = parameters.endGapCost.get();
        aligner.setCheapEndGaps(endGaps == AlignmentParameters.EndGapCost.CHEAP);
        // LESS_ACCURATE turns on fast distances and a fast tree, while the fast multi-alignment
        // stays off in both modes.
        boolean fast = parameters.alignmentMode.get() == AlignmentParameters.AlignmentMode.LESS_ACCURATE;
        aligner.setFastDistances(fast);
        aligner.setFastTree(fast);
        aligner.setFastMultiAlignment(false);
        aligner.setProgressMeasurer(getProgressMeasurer());

        Alignment alignment = aligner.align(items, endGaps != AlignmentParameters.EndGapCost.FREE);
        // A stop request is checked first, and a null result is then treated as an interrupted
        // run.
        checkStop();
        if (alignment == null)
        {
            throw new InterruptedException();
        }
        // The renaming and the history entry are made inside one no-undo block.
        alignment.startNoUndoBlock();
        alignment.setName("");
        HistoryEntry entry = AlgoHistoryTools.createAlgoHistoryEntryWithReferredObjects(alignment, this);
        // The parameters are written to the entry before the enricher adds to it, and the entry is
        // attached afterwards.
        parameters.enrichHistoryEntry(entry);
        enricher.enrich(entry);
        alignment.addHistory(entry);
        alignment.endNoUndoBlock();
        // Progress reaches 1.0 before the alignment is posted.
        setProgress(1.0);
        // The same alignment object is posted both to the handler and to outputChannel.
        outputHandler.postOutputObjects(alignment, this);
        postToChannel(outputChannel, alignment);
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
