/*
 * Finds open reading frames in every nucleotide sequence of the input objects, annotates the
 * sequences with the found frames as features, and can summarise all frames in one table.
 * `calculate` copies the parameter values into fields and splits progress by sequence length. For
 * each input object it runs `findOrfs` and `collectOrfs`, then hands a task to the executor that
 * writes features and history inside undo blocks. `findOrfs` fills the parallel lists
 * `matchedSequences` and `sequenceFeatures` and the running `orfCount`, which `buildTable` reads
 * after all objects are posted. The static `abortFlag` is copied into a local at the start of most
 * methods and steers several branches.
 */
package com.zalvevio.base.algo;

import com.zalvevio.api.base.algo.orf.OpenReadingFramesParameters;
import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.ChannelDescription;
import com.zalvevio.api.base.algorithm.KnownEndIterator;
import com.zalvevio.api.base.algorithm.OutputChannel;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.tools.ReadingFrameTools;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.translation.TranslationTableEntry;
import com.zalvevio.api.base.translation.Translator;
import com.zalvevio.api.base.translation.TranslatorTools;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.GeneralClcTabular;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.CircularSequenceHelper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequenceSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Runs as an algorithm with one sequence input channel and two output channels, one for sequences
 * and one for the table, and also acts as a permission controller for the sequences it works on.
 */
public class OpenReadingFramesAlgo extends Algo implements PermissionController {
    /**
     * One feature list per sequence that returned a non-null result, in processing order; index i
     * always matches index i of `matchedSequences`, and `buildTable` relies on that.
     */
    private List<List<Feature>> sequenceFeatures;
    /**
     * Sequences whose ORF search returned a non-null list, kept in step with `sequenceFeatures` so
     * a table row can name its sequence.
     */
    private List<Sequence> matchedSequences;
    /**
     * Codon names from the parameters, read on the first LIST-mode call and then reused by later
     * calls on this instance.
     */
    private List<String> startCodonNames;
    /**
     * Total ORFs found across all sequences of the run; the table is only built when this is
     * positive or `abortFlag` is set.
     */
    private int orfCount = 0;
    private OpenReadingFramesParameters parameters;
    private boolean annotateSequence;
    private boolean bothStrands;
    private boolean createTable;
    /**
     * Loaded lazily by `getStartCodons` in CODE mode and kept for later calls.
     */
    private TranslationTableEntry translationTable;
    private int geneticCodeNumber;
    private int minLength;
    private boolean openEnded;
    private OpenReadingFramesParameters.StartCodonMode startCodonMode;
    private boolean includeStopCodon;
    public static final ChannelDescription<NucleotideSequenceSource> sequenceInputChannel;
    public static final ChannelDescription<NucleotideSequenceSource> orfSequenceChannel;
    public static final ChannelDescription<GeneralClcTabular> orfTableChannel;
    /**
     * Static and shared by all instances; methods take a local copy on entry, and the executor
     * task may overwrite it when `AbstractDrawingNode.stateCounter` is non-zero.
     */
    public static boolean abortFlag;
    /**
     * Filled once by the static initializer through `decode`; the names, messages, annotation keys
     * and column headers below are looked up by index.
     */
    private static final String[] strings;

    /**
     * The lists are created here, so results gathered by one `calculate` call stay in the fields
     * for the life of the instance.
     */
    public OpenReadingFramesAlgo(ApplicationContext applicationContext) {
        super(applicationContext);
        this.sequenceFeatures = new ArrayList<>();
        this.matchedSequences = new ArrayList<>();
        this.addInputChannel(sequenceInputChannel.createDefaultInputChannel());
        this.addOutputChannel(orfSequenceChannel.createDefaultOutputChannel());
        this.addOutputChannel(orfTableChannel.createDefaultOutputChannel());
    }

    /**
     * Sets the table parameter to match the channels in use: with `abortFlag` false, `createTable`
     * becomes true exactly when the table channel is in the set; otherwise it is forced to false.
     */
    @Override
    public void alignParametersToChannelUse(Set<? extends ChannelDescription<?>> set, Target<String> target) {
        boolean flag = abortFlag;
        OpenReadingFramesParameters orfParameters = new OpenReadingFramesParameters(this.getParameters());
        if (!flag) {
            if (!set.contains(orfTableChannel)) {
                orfParameters.createTable.put(false);
                return;
            }
            orfParameters.createTable.put(true);
            return;
        }

        orfParameters.createTable.put(false);
    }

    /**
     * Applies `setToDefault` through the ORF interpreter but returns the underlying parameter
     * object that the interpreter wraps.
     */
    @Override
    public AlgoParameters createNewDefaultParameterObject() {
        AlgoParameters defaultParameters = super.createNewDefaultParameterObject();
        OpenReadingFramesParameters orfParameters = new OpenReadingFramesParameters(defaultParameters);
        orfParameters.setToDefault();
        return defaultParameters;
    }

    @Override
    public String getName() {
        return strings[10];
    }

    @Override
    public String getClassKey() {
        return strings[3];
    }

    @Override
    public double getVersion() {
        return 1.2D;
    }

    /**
     * Reads every parameter into a field first, because `collectOrfs`, `getStartCodons` and
     * `buildTable` use the fields rather than the parameter object.
     */
    @Override
    public void calculate(OutputHandler outputHandler, CallableExecutor executor) throws AlgoException, InterruptedException {
        boolean flag = abortFlag;
        this.parameters = new OpenReadingFramesParameters(this.getParameters());
        this.annotateSequence = (Boolean) this.parameters.createAnnotatedSequence.get();
        this.bothStrands = (Boolean) this.parameters.bothStrands.get();
        this.createTable = (Boolean) this.parameters.createTable.get();
        this.geneticCodeNumber = this.parameters.geneticCode.getCodeNumber();
        this.minLength = (Integer) this.parameters.minLength.get();
        this.openEnded = (Boolean) this.parameters.openEndedSequence.get();
        this.includeStopCodon = (Boolean) this.parameters.stopCodonIncluded.get();
        this.startCodonMode = (OpenReadingFramesParameters.StartCodonMode) this.parameters.startCodonMode.get();
        // The array holds the input objects in iterator order; the outer loop walks it one object
        // at a time.
        final ClcObject[] inputObjects = this.toObjectArray(this.getInputObjectsIterator());
        List<Sequence> allSequences = SequenceTools.getSequences(SequenceType.ALL, new Object[]{inputObjects});
        double totalSequenceLength = 0.0D;

        // The summed length is the denominator for per-sequence progress; when `abortFlag` is set,
        // summing stops after the first sequence and the state counter is bumped.
        for (Sequence sequence : allSequences) {
            totalSequenceLength += this.getSequenceLength(sequence);
            if (flag) {
                AbstractDrawingNode.stateCounter++;
                break;
            }
        }

        // Posting to the sequence channel stays open across all input objects and is closed once
        // after the loop.
        OutputChannel outputChannel = this.getOutputChannel(orfSequenceChannel);
        outputChannel.startPosting();
        ClcObject[] inputObjectArray = inputObjects;
        int inputIndex = 0;
        int inputCount = inputObjects.length;

        while (!flag && inputIndex < inputCount) {
            final ClcObject inputObject = inputObjectArray[inputIndex];
            final List<Sequence> objectSequences = SequenceTools.getSequences(SequenceType.ALL, new Object[]{inputObject});
            final List<OrfResult> orfResults = new ArrayList<>();
            Iterator<Sequence> sequenceIterator = objectSequences.iterator();

            while (sequenceIterator.hasNext()) {
                Sequence currentSequence = (Sequence) sequenceIterator.next();
                this.checkStop();
                // Each sequence gets a share of progress equal to its length over the total, for
                // example 300 of 1200 residues gives a quarter.
                Activity childMeasurer = this.getChildMeasurer(this.getSequenceLength(currentSequence) / totalSequenceLength);
                OrfResult currentOrfResult = this.findOrfs(currentSequence, childMeasurer);

                if (childMeasurer != null) {
                    childMeasurer.setProgress(1.0D);
                }
                this.checkStop();
                orfResults.add(currentOrfResult);
            }

            // The status message counts result slots, one per sequence, including null results for
            // sequences with no frames.
            String message = this.describeCount(orfResults.size());
            outputHandler.postStatus(message + strings[0] + inputObject.getName(), this);
            this.checkStop();
            // Feature and history changes are handed to the executor rather than applied here, and
            // the task captures this object's sequences and results by index.
            executor.execute(new Callable<Object>() {
                @Override
                public Object call() {
                    boolean innerFlag = OpenReadingFramesAlgo.abortFlag;
                    // A plain sequence input has exactly one entry in `objectSequences`, so entry
                    // 0 of both lists belongs to it.
                    if (!innerFlag && inputObject instanceof Sequence) {
                        Sequence seq = (Sequence) objectSequences.get(0);
                        OrfResult result = (OrfResult) orfResults.get(0);
                        seq.startUndoAndEventBlock(OpenReadingFramesAlgo.this.getName());
                        if (result != null) {
                            OpenReadingFramesAlgo.this.addFeatures(seq, result);
                        }

                        seq.addHistory(OpenReadingFramesAlgo.this.createHistoryEntryForOrf(result, inputObject));
                        seq.endUndoAndEventBlock();
                    } else {
                        // Container inputs get one undo block around all their sequences, and
                        // per-sequence histories are written inside a no-child-histories block.
                        if (!innerFlag) {
                            inputObject.startUndoAndEventBlock(OpenReadingFramesAlgo.this.getName());
                            inputObject.startNoChildHistoriesBlock();
                        }

                        boolean anyChanges = false;

                        // `orfResults` was filled in the same order as `objectSequences`, so index
                        // i pairs each sequence with its own result; a null result still adds a
                        // history entry.
                        for (int i = 0; !innerFlag && i < objectSequences.size(); ++i) {
                            Sequence sequence = (Sequence) objectSequences.get(i);
                            OrfResult result = (OrfResult) orfResults.get(i);
                            if (result != null) {
                                OpenReadingFramesAlgo.this.addFeatures(sequence, result);
                                anyChanges = true;
                            }

                            sequence.addHistory(OpenReadingFramesAlgo.this.createHistoryEntryForOrf(result, inputObject));
                        }

                        if (!innerFlag) {
                            inputObject.endNoChildHistoriesBlock();
                        }

                        // A summary history entry is only added to the container when at least one
                        // sequence received features.
                        if (anyChanges) {
                            inputObject.addHistory(OpenReadingFramesAlgo.this.createHistoryEntry(orfResults, inputObject));
                        }

                        inputObject.endUndoAndEventBlock();
                    }

                    // When the shared state counter is non-zero, the static flag is set to the
                    // opposite of the value this task read on entry.
                    if (AbstractDrawingNode.stateCounter != 0) {
                        OpenReadingFramesAlgo.abortFlag = !innerFlag;
                    }

                    return null;
                }
            });
            // The annotated object is only posted to the handler when annotation is requested, but
            // it is posted to the sequence channel in every case.
            if (this.annotateSequence) {
                outputHandler.postOutputObjects(CreateList.of(inputObject), this);
            }

            outputChannel.postOutputObject((NucleotideSequenceSource) inputObject);

            ++inputIndex;
        }

        outputChannel.endPosting();

        // With `abortFlag` false, this controller is detached from each sequence; with it set, the
        // method returns after the first sequence, without building the table.
        for (Sequence seq : allSequences) {
            seq.removePermissionController(this);
            if (flag) {
                return;
            }
        }

        // The table is built from the fields gathered over all input objects and posted both to
        // the handler and to the table channel.
        if (this.createTable && (flag || this.orfCount > 0)) {
            GeneralClcTabular table = (GeneralClcTabular) this.buildTable();
            outputHandler.postOutputObjects(CreateList.of(table), this);
            this.postToChannel(orfTableChannel, table);
        }

    }

    protected AlgoParametersInterpreter getInterpreter(AlgoParameters algoParameters) {
        return new OpenReadingFramesParameters(algoParameters);
    }

    /**
     * Skips the call on an empty list, so the sequence only receives features when there are some.
     */
    private void addFeatures(Sequence sequence, OrfResult orfResult) {
        List<Feature> features = orfResult.features;
        if (!features.isEmpty()) {
            sequence.addFeatures(features);
        }

    }

    /**
     * Records every non-null list in the parallel fields and adds its size to `orfCount`, even
     * when empty, so the indices stay aligned. The caller gets null when nothing was found.
     */
    private OrfResult findOrfs(Sequence sequence, Activity activity) throws InterruptedException {
        boolean flag = abortFlag;
        List<Feature> features = this.collectOrfs(sequence, activity);
        this.checkStop();
        if (!flag) {
            if (features != null) {
                this.matchedSequences.add(sequence);
                this.orfCount += features.size();
                this.sequenceFeatures.add(features);
            }

            if (features == null) {
                return null;
            }
        }

        // With the flag false, empty lists end here as null, so an `OrfResult` built on this path
        // always holds at least one feature.
        if (features.isEmpty()) {
            return null;
        }

        return new OrfResult(features);
    }

    /**
     * Searches the forward strand and, when requested, the reverse strand, then maps positions
     * back for circular sequences.
     */
    private List<Feature> collectOrfs(Sequence sequence, Activity activity) throws InterruptedException {
        Sequence originalSequence = sequence;
        // A circular sequence is searched through a helper, and its feature positions are
        // converted back by `adjustToWrapped` at the end.
        if (!sequence.isLinear()) {
            CircularSequenceHelper helper = new CircularSequenceHelper(sequence);
            originalSequence = helper;
        }

        List<byte[]> startCodons = this.getStartCodons();
        Translator translator;
        // The translator is picked by comparing the alphabet type to table entry 4: a match gets
        // the DNA translator, anything else the RNA one, both for the chosen genetic code number.
        if (originalSequence.getAlphabetType().equals(strings[4])) {
            translator = TranslatorTools.getDnaToProteinTranslator(this.geneticCodeNumber);
        } else {
            translator = TranslatorTools.getRnaToProteinTranslator(this.geneticCodeNumber);
        }

        // When both strands are searched, each strand search gets its own half of the progress;
        // otherwise the forward search uses the whole activity.
        Activity workActivity = activity;
        if (this.bothStrands) {
            workActivity = activity.getChildActivity(0.5D);
        }

        List<Feature> features = ReadingFrameTools.addOrfs(originalSequence, this.minLength, translator, startCodons, this.includeStopCodon, this.openEnded, workActivity, false);
        this.checkStop();
        // Reverse-strand frames are appended to the list returned by the forward search, so both
        // strands share one list.
        if (this.bothStrands) {
            List<Feature> negativeFeatures = ReadingFrameTools.addOrfsNegativeStrand(originalSequence, this.minLength, translator, startCodons, this.includeStopCodon, this.openEnded, activity.getChildActivity(0.5D));
            features.addAll(negativeFeatures);
        }

        // Positions found on the helper are converted before return, so callers only see
        // coordinates on the wrapped sequence.
        if (originalSequence instanceof CircularSequenceHelper) {
            features = ((CircularSequenceHelper) originalSequence).adjustToWrapped(features);
        }

        return features;
    }

    /**
     * Builds the start codon list handed to `ReadingFrameTools` from the start codon mode.
     */
    private List<byte[]> getStartCodons() {
        boolean flag = abortFlag;
        switch (this.startCodonMode) {
            // ANY returns null when the flag is false; with the flag set it falls through to the
            // single-entry list built after the switch.
            case ANY:
                if (flag) {
                    break;
                }

                return null;

            // AUG leaves the switch and returns a list holding one zero-length byte array.
            case AUG:
                break;

            // The translation table is fetched once from the genetic code parameter and cached in
            // the field.
            case CODE:
                if (!flag && this.translationTable == null) {
                    this.translationTable = this.parameters.geneticCode.getCode();
                }
                return this.translationTable.startCodons;

            // Each codon name becomes residue indices of the RNA alphabet, one byte per character.
            case LIST:
                List<byte[]> listStartCodons = new ArrayList<>();
                if (flag || this.startCodonNames == null) {
                    this.startCodonNames = this.parameters.startCodons.getAll();
                }

                for (int i = 0; i < this.startCodonNames.size(); i++) {
                    String codon = this.startCodonNames.get(i);
                    char[] chars = codon.toCharArray();
                    // The array is fixed at three bytes: a shorter name leaves zero bytes at the
                    // end, and a name longer than three characters throws
                    // ArrayIndexOutOfBoundsException.
                    byte[] bytes = new byte[3];

                    for (int j = 0; j < chars.length; ++j) {
                        bytes[j] = AlphabetTools.getRnaAlphabet().getResidueIndex(chars[j]);
                    }

                    listStartCodons.add(bytes);
                }
                return listStartCodons;

            default:
                return null;
        }

        List<byte[]> defaultStartCodons = new ArrayList<>();
        defaultStartCodons.add(new byte[0]);
        return defaultStartCodons;
    }

    /**
     * Builds one row per found frame, with the sequence name column, start and end, then one
     * column per annotation found under key entry 12.
     */
    private final ClcObject buildTable() {
        boolean flag = abortFlag;
        if (this.sequenceFeatures.isEmpty()) {
            return null;
        }
        // Column layout is taken from the first feature of the last non-empty feature list
        Feature firstFeature = null;

        for (List<Feature> sequenceFeatureList : this.sequenceFeatures) {
            if (flag) {
                break;
            }

            if (!sequenceFeatureList.isEmpty()) {
                firstFeature = sequenceFeatureList.get(0);
            }
        }

        if (firstFeature == null) {
            return null;
        }
        List<String> columnNames = new ArrayList<>();
        List<Integer> variableColumnIndices = new ArrayList<>();
        int annotationIndex = 0;
        int unnamedColumnNumber = 1;
        // Each annotation text of the layout feature becomes a column: the text before the first
        // colon names it, and the position is recorded as a named column.
        Object[] annotations = firstFeature.getAnnotation(strings[12]);

        for (int extraColumnIndex = 0; extraColumnIndex < annotations.length; ++extraColumnIndex) {
            String annotationValue = (String) annotations[extraColumnIndex];
            // Only a colon after the first character counts, so a text such as ":x" or one with no
            // colon gets a numbered column instead.
            int separatorIndex = annotationValue.indexOf(58);

            if (separatorIndex > 0) {
                String columnName = annotationValue.substring(0, separatorIndex).trim();
                columnNames.add(columnName);
                variableColumnIndices.add(Integer.valueOf(annotationIndex));
            } else {
                // Unnamed columns are numbered from 1 in order, for example the first and third
                // unnamed annotations get numbers 1 and 2.
                columnNames.add(strings[13] + unnamedColumnNumber);
                ++unnamedColumnNumber;
            }

            ++annotationIndex;
        }

        // The two position columns are inserted before the annotation columns, giving entry 17
        // first and entry 18 second.
        columnNames.add(0, strings[18]);
        columnNames.add(0, strings[17]);
        int fixedColumnCount = 2;

        // Six visibility flags are created regardless of how many columns there are.
        boolean[] columnFlags = ArrayTools.createFilled(6, true);
        if (!flag) {
            // With a single matched sequence, the first column is hidden, since every row would
            // name the same sequence.
            if (this.matchedSequences.size() == 1) {
                columnFlags[0] = false;
            }
            columnNames.add(0, strings[15]);
            ++fixedColumnCount;
        }

        // The column names array fixes the row width, so every feature must carry no more
        // annotations under key entry 12 than the layout feature.
        GeneralClcTabular.Builder tableBuilder = GeneralClcTabular.createBuilder(this.getName() + strings[19], strings[11], columnNames.toArray(new String[0]), columnFlags);
        int matchedSequenceIndex = 0;

        // `matchedSequenceIndex` advances once per feature list, not per feature, which keeps it
        // in step with `matchedSequences`.
        for (List<Feature> orfFeatures : this.sequenceFeatures) {
            for (Feature orfFeature : orfFeatures) {
                Region orfRegion = orfFeature.getRegion();
                Serializable[] rowValues = new Serializable[columnNames.size()];
                if (fixedColumnCount > 2) {
                    rowValues[0] = this.matchedSequences.get(matchedSequenceIndex).getName();
                    // The start is shown one-based: a first position of 99 is written as 100. The
                    // end is written as the maximum of the last interval, unchanged.
                    rowValues[1] = this.getRegionStart(orfRegion) + 1;
                    rowValues[2] = this.getRegionEnd(orfRegion);
                } else {
                    rowValues[0] = this.getRegionStart(orfRegion) + 1;
                    rowValues[1] = this.getRegionEnd(orfRegion);
                }

                int columnIndex = fixedColumnCount;
                // Annotations fill the columns after the fixed ones in order, so column index
                // minus `fixedColumnCount` equals the annotation position.
                Object[] annValues = orfFeature.getAnnotation(strings[12]);

                for (int annIndex = 0; annIndex < annValues.length; ++annIndex) {
                    String annotationValue = (String) annValues[annIndex];
                    // Positions without a name in the layout feature are stored as trimmed raw
                    // text.
                    boolean isVariableColumn = variableColumnIndices.contains(columnIndex - fixedColumnCount);

                    if (!isVariableColumn) {
                        rowValues[columnIndex] = annotationValue.trim();
                    } else {
                        int separatorIndex = annotationValue.indexOf(58);
                        int qualifierIndex = annotationValue.indexOf(strings[14]);
                        // When the text of entry 14 is found exactly entry 16's length before the
                        // colon, the whole annotation is kept. Otherwise the part after the colon
                        // is parsed as a US number.
                        if (qualifierIndex + strings[16].length() != separatorIndex) {
                            // Store the value as a number when the whole text parses as one
                            String value = annotationValue.substring(separatorIndex + 1).trim();
                            NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
                            ParsePosition pos = new ParsePosition(0);
                            Number number = numberFormat.parse(value, pos);
                            if (pos.getIndex() != value.length()) {
                                rowValues[columnIndex] = value;
                            } else {
                                rowValues[columnIndex] = number;
                            }
                        } else {
                            rowValues[columnIndex] = annotationValue;
                        }
                    }

                    ++columnIndex;
                }

                // Each row is tied to its sequence and region, besides the displayed values.
                tableBuilder.addRow(this.matchedSequences.get(matchedSequenceIndex), orfRegion, rowValues);
            }

            ++matchedSequenceIndex;
        }

        // The count history is added inside a no-undo block, and the table is marked dirty.
        GeneralClcTabular orfTable = tableBuilder.finish();
        orfTable.startNoUndoBlock();
        orfTable.addHistory(this.createCountHistoryEntry(orfTable.getRowCount()));
        orfTable.endNoUndoBlock();
        orfTable.setDirty(true);
        return orfTable;
    }

    /**
     * The start is the smallest position of the first interval of the region.
     */
    private int getRegionStart(Region region) {
        return region.getIntervalAt(0).getFirstPos().getMin();
    }

    /**
     * The end is the largest position of the last interval, so multi-interval regions span from
     * first to last.
     */
    private int getRegionEnd(Region region) {
        return region.getIntervalAt(region.numIntervals() - 1).getLastPos().getMax();
    }

    /**
     * The array is sized from the iterator's element count; if fewer elements arrive, or the flag
     * stops the loop early, the remaining slots stay null.
     */
    private ClcObject[] toObjectArray(KnownEndIterator<? extends ClcObject> iterator) {
        boolean flag = abortFlag;
        ClcObject[] objects = new ClcObject[iterator.getElementCount()];

        for (int index = 0; iterator.hasNext(); ++index) {
            if (flag) {
                break;
            }

            objects[index] = iterator.next();
            if (flag) {
                break;
            }
        }

        return objects;
    }

    private double getSequenceLength(Sequence sequence) {
        return sequence.getLength();
    }

    /**
     * Wraps a single result in a list so it gets the same history text as a whole container.
     */
    private HistoryEntry createHistoryEntryForOrf(OrfResult orfResult, ClcObject object) {
        return this.createHistoryEntry(CreateList.of(orfResult), object);
    }

    /**
     * History entries carry all parameter values, a comment with the frame count, and a reference
     * to the input object.
     */
    private HistoryEntry createHistoryEntry(List<OrfResult> orfResults, ClcObject object) {
        HistoryEntry historyEntry = new HistoryEntry(strings[2], this.getApplicationContext());
        this.parameters.enrichHistoryEntryWithAllParameters(historyEntry, this.getApplicationContext());
        this.setCommentForOrfs(historyEntry, orfResults);
        historyEntry.addReferredObject(object);
        return historyEntry;
    }

    private HistoryEntry createCountHistoryEntry(int orfCount) {
        HistoryEntry historyEntry = new HistoryEntry(strings[1], this.getApplicationContext());
        this.parameters.enrichHistoryEntryWithAllParameters(historyEntry, this.getApplicationContext());
        this.setCommentForCount(historyEntry, orfCount);
        return historyEntry;
    }

    /**
     * Adds up feature counts and skips null results, so a sequence with no frames counts as zero.
     */
    private void setCommentForOrfs(HistoryEntry historyEntry, List<OrfResult> orfResults) {
        boolean flag = abortFlag;
        int totalFeatureCount = 0;

        for (OrfResult orfResult : orfResults) {
            // With the flag set, a non-null result whose list is null is not skipped here.
            if (orfResult == null || orfResult.features == null && !flag) {
                continue;
            }

            totalFeatureCount += orfResult.features.size();
            if (flag) {
                break;
            }
        }

        this.setCommentForCount(historyEntry, totalFeatureCount);
    }

    private void setCommentForCount(HistoryEntry historyEntry, int orfCount) {
        historyEntry.setComment(this.describeCount(orfCount));
    }

    /**
     * Chooses among three messages: entry 6 for exactly one frame when the flag is false, entry 8
     * for zero, and otherwise entry 7, the number and entry 5, for example 5 gives entry 7, "5"
     * and entry 5.
     */
    private String describeCount(int orfCount) {
        if (!abortFlag && orfCount == 1) {
            return strings[6];
        } else {
            return orfCount == 0 ? strings[8] : strings[7] + orfCount + strings[5];
        }
    }

    /**
     * While registered, this controller blocks residue edits and insertions or deletions on the
     * sequence.
     */
    public Permissions getDeniedPermissions(ClcObject object, Object o) {
        return Permissions.union(new Permissions[]{Permissions.SEQUENCE_CHANGE_RESIDUES, Permissions.SEQUENCE_INSERT_DELETE_RESIDUES});
    }

    @Override
    public Permissions getNotifyPermissions(ClcObject object, Object o) {
        return Permissions.NO_PERMISSIONS;
    }

    public Permissions getWarnPermissions(ClcObject object, Object o) {
        return Permissions.NO_PERMISSIONS;
    }

    /**
     * Reserves the right to add features, the only change the executor task makes to the
     * sequences.
     */
    public Permissions getReservedPermissions(ClcObject object, Object o) {
        return Permissions.SEQUENCE_ADD_FEATURES;
    }

    public String getReason() {
        return strings[9];
    }

    // String table, decoded once at class initialization
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        // Each table entry is produced by `decode` from the literal at the same index.
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
        // The input and sequence-output channels share the class `NucleotideSequenceSource` and
        // the first label entry, and differ in the second label and the id.
        sequenceInputChannel = new ChannelDescription(strings[25], strings[20], NucleotideSequenceSource.class, "orf_sequence_input");
        orfSequenceChannel = new ChannelDescription(strings[25], strings[24], NucleotideSequenceSource.class, "orf_sequence_output");
        orfTableChannel = new ChannelDescription(strings[26], strings[24], GeneralClcTabular.class, "orf_table_output");
    }

    /**
     * Each character is XORed with one of five key values chosen by its position modulo 5, so the
     * pattern repeats every five characters.
     */
    private static String decode(String cipher) {
        char[] chars = cipher.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal strings from the table share one instance.
        return new String(chars).intern();
    }

    /**
     * Holds the feature list found for one sequence and is stored in `orfResults` for the executor
     * task.
     */
    private class OrfResult {
        public List<Feature> features;

        public OrfResult(List<Feature> features) {
            this.features = features;
        }
    }
}
