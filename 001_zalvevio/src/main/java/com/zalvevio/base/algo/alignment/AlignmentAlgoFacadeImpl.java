/*
 * Exposes the alignment algorithm to callers: validation casts documents to SequenceSource and
 * delegates to AlignmentAlgo's static checks, factory methods create AlignmentAlgo instances, and
 * align runs one synchronously through SimpleAlgoExecuter, returning its first output as an
 * Alignment or rethrowing its first failure. A static initializer builds the prefix used in
 * messages for unexpected failures.
 */
package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.base.algo.alignment.AlignmentAlgoFacade;
import com.zalvevio.api.base.algo.alignment.AlignmentParameters;
import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.HistoryEntryEnricher;
import com.zalvevio.api.base.algorithm.SimpleAlgoExecuter;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.math.misc.ListTarget;
import com.zalvevio.api.base.math.misc.Targets;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.datatypes.bioinformatics.alignment.FixpointTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlignmentAlgoFacadeImpl extends AlignmentAlgoFacade {

    public static int UNOBFUSCATED = 0;

    private static final String errorMessagePrefix;
    static {
        {
            // Each character is XORed with one of five keys chosen by its position modulo 5, and
            // the resulting text is interned as errorMessagePrefix.
            final String encoded = "".intern();
            final char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = '3';
                        break;
                    case 1:
                        key = '#';
                        break;
                    case 2:
                        key = 'Y';
                        break;
                    case 3:
                        key = 'R';
                        break;
                    default:
                        key = '\f';
                        break;
                }
                chars[i] ^= key;
            }
            errorMessagePrefix = (new String(chars)).intern();
        }
    }

    @Override
    public String validateAddingInput(ClcObject[] docs, ClcObject candidate) {
        // Every existing document and the candidate are cast to SequenceSource, so a non-sequence
        // input fails with ClassCastException before any validation.
        List<SequenceSource> list = toSequenceSourceList(docs);
        list.add((SequenceSource) candidate);
        ListTarget<String> errors = Targets.listTarget();
        AlignmentAlgo.collectErrors(list, errors);
        // Only the first collected error is reported; null means the candidate may be added.
        return errors.getList().isEmpty()
                ? null
                : errors.getList().get(0);
    }

    @Override
    public boolean validateCompleteInput(ClcObject[] docs) {
        ListTarget<String> errors = Targets.listTarget();
        // Uses the full validateInput check rather than collectErrors, and reports only whether
        // any error was found.
        AlignmentAlgo.validateInput(toSequenceSourceList(docs), errors);
        return errors.getList().isEmpty();
    }

    private List<SequenceSource> toSequenceSourceList(ClcObject[] docs) {
        List<SequenceSource> list = new ArrayList<SequenceSource>();
        for (ClcObject doc : docs) {
            list.add((SequenceSource) doc);
        }
        return list;
    }

    @Override
    public Algo createAlignmentAlgo(ApplicationContext context) {
        return new AlignmentAlgo(context);
    }

    @Override
    public Algo createAlignmentAlgo(ApplicationContext context, HistoryEntryEnricher enricher) {
        return new AlignmentAlgo(context, enricher);
    }

    @Override
    public boolean containsFixpoints(ClcObject[] clcObjects) {
        return FixpointTools.hasSharedFixpoints(clcObjects);
    }

    public Alignment align(SequenceSource... sequences) throws AlgoException, InterruptedException {
        // A throwaway algorithm instance with no context only supplies the default parameters.
        Algo algo = new AlignmentAlgo(null);
        AlgoParameters parameters = algo.createNewDefaultParameterObject();
        return align(Arrays.asList(sequences), new AlignmentParameters(parameters), NullActivity.INSTANCE);
    }

    public Alignment align(List<SequenceSource> sequences, AlignmentParameters parameters, Activity activity) throws AlgoException, InterruptedException {

        AlignmentAlgo algo = new AlignmentAlgo(null);
        SimpleAlgoExecuter executer = new SimpleAlgoExecuter();

        // Runs synchronously; failures are collected by the executer instead of thrown, and on
        // success the first output object is cast to Alignment.
        executer.execute(algo, parameters.getAlgoParameters(), sequences, activity);
        if (executer.getExceptions().isEmpty()) {
            return (Alignment) executer.getOutputObjects().get(0);
        }

        // Only the first collected exception is considered: AlgoException, InterruptedException
        // and RuntimeException are rethrown as they are, while any other checked exception is
        // printed and wrapped in an AssertionError carrying the prefix and its message.
        Exception e = executer.getExceptions().get(0);

        if (e instanceof AlgoException) {
            throw (AlgoException) executer.getExceptions().get(0);
        }

        if (e instanceof InterruptedException) {
            throw (InterruptedException) executer.getExceptions().get(0);
        }

        if (e instanceof RuntimeException) {
            throw (RuntimeException) e;
        }

        e.printStackTrace();
        throw new AssertionError(errorMessagePrefix + e.getMessage());

    }
}
