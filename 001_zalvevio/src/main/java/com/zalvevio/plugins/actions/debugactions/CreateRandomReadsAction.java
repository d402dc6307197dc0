/*
 * Adds a debug menu action that samples simulated reads from selected nucleotide sequences or
 * sequence lists and outputs them as one new sequence list. A wizard step view writes the read
 * count, read length, SNP ratio, colour-space flag and pairing options into the algorithm
 * parameters through the interpreter, and updateUI reads them back from it. When the algorithm
 * runs, it splits the requested read count across the input sequences by their share of the total
 * length. If the SNP ratio is above zero, it first builds a mutated copy of each sequence and
 * samples from that copy. Reads are then drawn at random offsets inside each sequence's selection,
 * or the whole sequence when nothing is selected.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.AlgoHistoryTools;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.math.misc.RandomTools;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.CircularSymbolSourceHelper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.colorspace.ColorSpaceEncodingTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.inputvalidation.ClcNonNegativeDoubleInputField;
import com.zalvevio.api.free.gui.components.inputvalidation.ClcNonNegativeIntegerInputField;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Action entry point: supplies the menu metadata, the input restrictor, the wizard's first step
 * and the algorithm instance that does the work.
 */
public class CreateRandomReadsAction extends AlgoAction {
    private static final long serialVersionUID = 1590849664518722215L;

    private static final String[] STRINGS = decode(new int[]{73, 58, 54, 115, 103}, "", "", "");

    private static final String[] STEP_STRINGS = decode(new int[]{50, 117, 20, 104, 15}, "", "");

    // String literals are stored XOR-masked with a five-value key; this restores them.
    private static String[] decode(int[] key, String... encoded) {
        // Each encoded string yields one decoded string at the same index, so the constants below
        // are looked up by array position.
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // The key index wraps with i % 5, so the five key values repeat along strings
                // longer than five characters; the result is interned.
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    public ClcIcon createIcon() {
        return EmptyIcon.getInstance();
    }

    @Override
    public String getName() {
        return STRINGS[1];
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return STRINGS[0];
    }

    @Override
    public int getPreferredMenuLocation() {
        return 20;
    }

    public boolean isInToolBar() {
        return false;
    }

    @Override
    public boolean isInMenu() {
        return true;
    }

    protected String getHelpPropertyID() {
        return null;
    }

    public JComponent getToolbarComponent() {
        return null;
    }

    /**
     * Registers the action in the debug group, so it appears only there and not in a toolbar
     * (isInToolBar is false).
     */
    protected void addToActionGroup() {
        StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
    }

    @Override
    public Algo createAlgo() {
        return new CreateRandomReadsAlgo(getManager());
    }


    @Override
    public MultiSelectRestrictor createRestrictor(WarningReceptor warningReceptor) {
        // Restricts input to nucleotide sequences and nucleotide sequence lists; the algorithm
        // later casts each input to BasicSequenceAccessible and relies on this.
        MultiSelectClassRestrictor multi = new MultiSelectClassRestrictor(new Class<?>[]{NucleotideSequence.class, NucleotideSequenceList.class}, STRINGS[2], EmptyIcon.getInstance());
        return multi;
    }

    @Override
    public ClcWizardStepModel getFirstStep(final AlgoParameters parameters, final ClcWizardStepModel previousStep) {
        // Anonymous step model that only overrides the description and the step ID; the parameters
        // it carries are what the view's commit and updateUI read and write.
        AlgoWizardStepModel model = new AlgoWizardStepModel(parameters, previousStep) {
            public String getShortDescription() {
                return STEP_STRINGS[1];
            }

            @Override
            public String getUniqueStepID() {
                // The step ID is the action's class key plus a fixed suffix, so it stays stable as
                // long as the class key does.
                return CreateRandomReadsAction.this.getClassKey() + STEP_STRINGS[0];
            }
        };
        CreateRandomReadsView view = new CreateRandomReadsView(model);
        model.setView(view);
        return model;
    }

    /**
     * Single wizard page. Its first group holds read count, read length, SNP ratio and the
     * colour-space box, and its second group holds the pairing box and pair distance.
     */
    private static class CreateRandomReadsView extends ClcWizardStepView {

        private static final String[] STRINGS = decode(new int[]{56, 18, 121, 48, 90}, "", "", "", "", "", "", "", "");

        private final JCheckBox colorSpace;
        private final ClcNonNegativeIntegerInputField numberOfReads;
        private final ClcNonNegativeIntegerInputField readLength;
        private final ClcNonNegativeDoubleInputField snpRatio;
        private final ClcWizardStepLayout panel;
        private final AlgoWizardStepModel model;
        private final JCheckBox paired;
        private final ClcNonNegativeIntegerInputField pairedDistance;

        /**
         * The layout object is replaced after the first group is added, so each group gets its own
         * StandardLayout.
         */
        private CreateRandomReadsView(AlgoWizardStepModel model) {
            super(model);
            this.model = model;
            panel = new ClcWizardStepLayout();

            StandardLayout layout = new StandardLayout();

            readLength = new ClcNonNegativeIntegerInputField();
            readLength.setColumns(10);
            numberOfReads = new ClcNonNegativeIntegerInputField();
            numberOfReads.setColumns(10);
            colorSpace = new JCheckBox(STRINGS[2]);
            snpRatio = new ClcNonNegativeDoubleInputField();
            snpRatio.setColumns(10);

            layout.addComps(new JLabel(STRINGS[6]), numberOfReads);
            layout.addComps(new JLabel(STRINGS[1]), readLength);
            layout.addComps(new JLabel(STRINGS[7]), snpRatio);
            layout.addComp(colorSpace);
            panel.addComponentGroup(STRINGS[4], layout);
            layout = new StandardLayout();
            paired = new JCheckBox(STRINGS[5]);
            // The listener reads the pairedDistance field when the box is clicked, after the
            // constructor has assigned it. Toggling pairing enables or disables the distance
            // field.
            paired.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pairedDistance.setEnabled(paired.isSelected());
                }
            });
            pairedDistance = new ClcNonNegativeIntegerInputField();
            pairedDistance.setColumns(10);
            layout.addComp(paired);
            layout.addComps(new JLabel(STRINGS[0]), pairedDistance);
            panel.addComponentGroup(STRINGS[3], layout);
        }

        /**
         * Validates the four numeric fields in order and stops at the first that fails. Values are
         * written to the parameters only after every check passes, so a rejected commit leaves
         * them unchanged.
         */
        public boolean commit() {
            if (!numberOfReads.doValidate(panel)) {
                return false;
            }
            if (!readLength.doValidate(panel)) {
                return false;
            }
            if (!snpRatio.doValidate(panel)) {
                return false;
            }
            if (!pairedDistance.doValidate(panel)) {
                return false;
            }
            // Paired mode needs an even read count because each pair adds two reads; 1001 is
            // rejected here, while 1000 gives 500 pairs.
            if (paired.isSelected()) {
                if (numberOfReads.getValue() % 2 != 0) {
                    return false;
                }
            }

            // The interpreter wraps the model's own parameter object, so these setters change what
            // the algorithm later reads.
            CreateRandomReadsInterpreter interpreter = new CreateRandomReadsInterpreter(model.getParameters());
            interpreter.setColorSpace(colorSpace.isSelected());
            interpreter.setNumberOfReads(numberOfReads.getValue());
            interpreter.setReadLength(readLength.getValue());
            interpreter.setSnpRatio(snpRatio.getValue());
            interpreter.setPairedReadDistance(pairedDistance.getValue());
            interpreter.setPairedReads(paired.isSelected());
            return true;
        }

        /**
         * Loads the current parameter values into the controls, the reverse of commit.
         */
        public void updateUI() {
            CreateRandomReadsInterpreter interpreter = new CreateRandomReadsInterpreter(model.getParameters());
            colorSpace.setSelected(interpreter.isColorSpace());
            readLength.setValue(interpreter.getReadLength());
            numberOfReads.setValue(interpreter.getNumberOfReads());
            snpRatio.setValue(interpreter.getSnpRatio());
            paired.setSelected(interpreter.isPairedReads());
            pairedDistance.setValue(interpreter.getPairedReadDistance());
            // Brings the enabled state of the distance field in line with the restored checkbox,
            // since setSelected alone does not fire the listener.
            pairedDistance.setEnabled(paired.isSelected());
        }

        public JComponent getUI() {
            return panel;
        }
    }

    /**
     * Does the work: it apportions reads across sequences, optionally applies random
     * substitutions, samples reads and posts the finished list.
     */
    private static class CreateRandomReadsAlgo extends Algo {

        private static final String[] STRINGS = decode(new int[]{2, 84, 87, 59, 54}, "", "", "");

        public CreateRandomReadsAlgo(ApplicationContext context) {
            super(context);
        }

        @Override
        public String getName() {
            return STRINGS[0];
        }

        /**
         * Reads are apportioned by length. For example, with 1000 reads and two sequences of
         * lengths 600 and 400 in one input, the first gets (int)(1000*0.6)=600 and the last gets
         * 1000 minus the 600 already in the builder.
         */
        @Override
        public void calculate(OutputHandler outputHandler, CallableExecutor callableExecutor) throws AlgoException, InterruptedException {
            CreateRandomReadsInterpreter interpreter = new CreateRandomReadsInterpreter(getParameters());
            int numberOfReads = interpreter.getNumberOfReads();
            double snpRatio = interpreter.getSnpRatio();
            SequenceListBuilder listBuilder = FactoryManager.getInstance().getSequenceListFactory().createBuilder();

            // The total length across all inputs is computed first because each sequence's share
            // of reads and of progress depends on it.
            long totalLength = SequenceTools.getSequenceLength(SequenceType.REGULAR, getInputObjectsIterator());
            final Random random = RandomTools.getRandom();
            Iterator<? extends ClcObject> objectIterator = getInputObjectsIteratorProvider().iterator();
            while (objectIterator.hasNext()) {
                ClcObject clcObject = objectIterator.next();
                Iterator<Sequence> sequenceIterator = ((BasicSequenceAccessible) clcObject).getBasicSequenceAccessor().getSequenceIterator(SequenceType.REGULAR);
                while (sequenceIterator.hasNext()) {
                    Sequence sequence = sequenceIterator.next();
                    final int sequenceLength = sequence.getLength();
                    final double proportion = (double) sequenceLength / totalLength;
                    int numberOfReadsForSequence = 0;
                    // Only the last sequence from each input object's iterator takes the
                    // remainder. Earlier ones are truncated, e.g. three equal sequences with 1000
                    // reads get 333, 333, then 1000-666=334.
                    if (sequenceIterator.hasNext()) {// Dont run ouf of reads because of rounding errors
                        numberOfReadsForSequence = (int) (numberOfReads * proportion);
                    } else {
                        // The builder's count includes both mates of every pair, which matches
                        // numberOfReads counting individual reads.
                        numberOfReadsForSequence = numberOfReads - listBuilder.getSequenceCount();
                    }
                    checkStop();
                    if (0.0 < snpRatio) {
                        // The SNP count is the truncated product, so length 1000 at ratio 0.01
                        // gives 10 positions. Positions are drawn independently, so one position
                        // can be picked more than once and is then mutated once per pick.
                        int snps = (int) (sequenceLength * snpRatio);
                        int[] snpPositions = new int[snps + 1];
                        for (int i = 0; i < snps; i++) {
                            snpPositions[i] = random.nextInt(sequenceLength);
                        }
                        // Only the first snps entries are sorted; the extra slot is set next as a
                        // sentinel.
                        Arrays.sort(snpPositions, 0, snps);
                        // The sentinel equals sequenceLength, which is never below i +
                        // residueOffset, so the while loop below stops without checking the
                        // array's end.
                        snpPositions[snps] = sequenceLength;
                        BulkByteIterator iterator = sequence.getResidueIterator();
                        // The mutated copy is assembled by appending chunks into a hollow
                        // sequence, leaving the original untouched; the no-undo block wraps the
                        // appends.
                        Sequence hollowSequence = sequence.createHollowSequence();
                        hollowSequence.startNoUndoBlock();
                        int residueOffset = 0;
                        // Residues are copied in chunks of 262144; length 300000 gives one full
                        // chunk and then a 37856-residue tail.
                        byte[] buffer = new byte[1024 * 256];
                        int snpPosition = 0;
                        for (int i = 0; i < sequenceLength; i += residueOffset) {
                            residueOffset = Math.min(buffer.length, sequenceLength - i);
                            byte[] endArray = buffer;
                            // The tail gets an exact-size array so appendSymbols does not receive
                            // leftover bytes from the previous chunk.
                            if (residueOffset != buffer.length) {
                                endArray = new byte[residueOffset];
                            }
                            iterator.fill(endArray);
                            // Sorted positions let each chunk consume only the SNPs that fall
                            // inside it, converting each to a chunk-relative index before
                            // mutating.
                            while (snpPositions[snpPosition] - i < residueOffset) {
                                endArray[snpPositions[snpPosition] - i] = mutateBase(endArray[snpPositions[snpPosition] - i], random);
                                snpPosition++;
                            }
                            hollowSequence.appendSymbols(endArray);
                        }
                        for (int i = 0; i < snps; i++) {
                            iterator.moveTo(snpPositions[i]);
                        }
                        hollowSequence.endNoUndoBlock();
                        // The usage count is raised while reads are drawn from the copy and
                        // lowered in the finally block, even if generation throws or is stopped.
                        hollowSequence.increaseUsage();
                        // Progress for this sequence is split in half: the first half covers
                        // building the mutated copy and is marked complete at once, and the second
                        // half goes to read generation.
                        Activity activity = getChildMeasurer(proportion / 2);
                        activity.setProgress(1);
                        try {
                            generateReads(hollowSequence, listBuilder, numberOfReadsForSequence, random, getChildMeasurer(proportion/2));
                        } finally {
                            hollowSequence.decreaseUsage();
                        }
                    } else {
                        // With no SNPs the original sequence is sampled directly and gets the
                        // sequence's full share of progress.
                        generateReads(sequence, listBuilder, numberOfReadsForSequence, random, getChildMeasurer(proportion));
                    }

                }
            }

            // The list is built only after every input is processed. Pairing, name and history are
            // then set inside one no-undo block.
            SequenceList sequenceList = listBuilder.finish();
            sequenceList.startNoUndoBlock();
            // Paired marking relies on generateReads having added each read directly followed by
            // its mate.
            if (interpreter.isPairedReads()) {
                PairedSequenceListTools.setPairedSequenceList(sequenceList);
            }
            // The output name joins a fixed prefix with the name of the first input object.
            sequenceList.setName(STRINGS[1] + getInputObjectsIterator().next().getName());
            sequenceList.addHistory(AlgoHistoryTools.getHistoryEntry(sequenceList, this));
            sequenceList.endNoUndoBlock();
            outputHandler.postOutputObjects(CreateList.of(sequenceList), this);
        }

        /**
         * Substitutes a base at a chosen position. Indices 0 to 3 are always replaced by a
         * different index in that range, and any other symbol becomes a random index from 0 to 3.
         */
        private byte mutateBase(byte b, Random random) {
            // Drawing from three values and skipping b excludes the current index evenly; for b=1
            // the draws 0, 1 and 2 map to 0, 2 and 3.
            if (0 <= b && b < 4) {
                byte next = (byte) random.nextInt(3);
                if (next >= b) {
                    next++;
                }
                return next;
            }
            return (byte) random.nextInt(4);
        }

        /**
         * Draws numberOfReads reads of fixed length from the selected region, or the whole
         * sequence if nothing is selected. In paired mode it draws half as many starts and adds
         * two reads for each.
         */
        public void generateReads(Sequence sequence, SequenceListBuilder listBuilder, int numberOfReads, Random random, Activity progressMeasurer) throws AlgoException, InterruptedException {
            CreateRandomReadsInterpreter interpreter = new CreateRandomReadsInterpreter(getParameters());
            SequenceFactory factory = FactoryManager.getInstance().getSequenceFactory();
            int length = interpreter.getReadLength();

            boolean createColorSpace = interpreter.isColorSpace();
            boolean createPaired = interpreter.isPairedReads();
            int pairedStep = 0;
            if (createPaired) {
                pairedStep = interpreter.getPairedReadDistance();
            }

            Alphabet alphabet = sequence.getAlphabet();
            // The buffer is pre-filled with the most ambiguous symbol, so any position the
            // iterator fill does not write holds that symbol and not data from the previous read.
            byte ambiguousIndex = alphabet.getMostAmbiguousSymbolIndex();
            SequenceSelection selection = sequence.getSelection();
            Region region = selection.getRegion();
            // Without a selection the whole sequence is one region from 0 to its length.
            if (region == null) {
                region = new Region(0, sequence.getLength());
            }
            int selectionLength = region.getSize();
            byte[] bases = new byte[length];

            BulkByteIterator template;
            // Circular sequences are read through CircularSymbolSourceHelper's iterator instead of
            // the plain symbol iterator.
            if (sequence.isLinear()) {
                template = sequence.getSymbolIterator();
            } else {
                template =new CircularSymbolSourceHelper(sequence).getSymbolIterator();
            }
            // Halving turns the read count into a pair count, e.g. 600 reads become 300 pairs;
            // commit keeps the count even.
            if (createPaired) {
                numberOfReads /= 2;
            }
            // On linear sequences the start range is shortened by the pair distance so the mate's
            // offset start + pairedStep stays below the region size. Circular sequences use the
            // full region size.
            int startModulator = sequence.isLinear() ? selectionLength - pairedStep : selectionLength;

            for (int i = 0; i < numberOfReads; i++) {
                Arrays.fill(bases, ambiguousIndex);
                // Start is an offset within the region, not a sequence coordinate; regionPosition
                // converts it.
                int start = random.nextInt(startModulator);
                int index = regionPosition(region, start);
                // The read is centred on the mapped position by stepping back half the read
                // length, clamped at 0 near the sequence start.
                template.moveTo(Math.max(0, index - bases.length / 2));
                template.fill(bases);
                BasicSequence basicSequence = factory.createBasicSequence(null, bases, alphabet.getType());
                if (createColorSpace) {
                    ColorSpaceEncodingTools.setEncoding(basicSequence, (byte) 3);
                }
                listBuilder.addSequence(basicSequence);
                if (createPaired) {
                    Arrays.fill(bases, ambiguousIndex);
                    // The mate is centred pairedStep region offsets further on. It is
                    // reverse-complemented before it is added, so the two mates face each other.
                    template.moveTo(Math.max(0, regionPosition(region, start + pairedStep) - bases.length / 2));
                    template.fill(bases);
                    basicSequence = factory.createBasicSequence(null, bases, alphabet.getType());
                    if (createColorSpace) {
                        ColorSpaceEncodingTools.setEncoding(basicSequence, (byte) 3);
                    }
                    listBuilder.addSequence(factory.createReverseComplement(basicSequence));
                }
                // Because 767 has bits 0 to 7 and bit 9 set, stop checks and progress updates
                // happen at i = 0, 256, 1024, 1280, 2048 and so on.
                if ((i & 767) == 0) {
                    progressMeasurer.checkStop();
                    progressMeasurer.setProgress((double)i/numberOfReads);
                }
            }
        }

        /**
         * Maps an offset within a possibly multi-interval region to a sequence position. With
         * intervals starting at 100 and 300 and max lengths 50 and 100, offset 70 skips the first
         * (70-50=20) and returns 300+20.
         */
        private int regionPosition(Region region, int i) {
            if (region.numIntervals() == 1) {
                return region.getFirstPos().getMin() + i;
            } else {
                for (Interval interval : region) {
                    int max = interval.getMaxLength();
                    if (i < max) {
                        return interval.getFirstPos().getMin() + i;
                    }
                    i -= max;
                }
            }
            // Behave good, and just roll on
            return region.getLastPos().getMax();
        }

        @Override
        protected AlgoParametersInterpreter getInterpreter(AlgoParameters parameters) {
            return new CreateRandomReadsInterpreter(parameters);
        }

        @Override
        public String getClassKey() {
            return STRINGS[2];
        }

        @Override
        public double getVersion() {
            return 1;
        }
    }

    /**
     * Typed access to the six stored parameters. Each setter rebuilds the whole parameter
     * definition, so display strings and value limits are reapplied on every write.
     */
    private static class CreateRandomReadsInterpreter extends AlgoParametersInterpreter {

        private static final String[] STRINGS = decode(new int[]{96, 12, 118, 39, 97}, "", "", "", "", "", "", "", "", "", "", "", "");

        public CreateRandomReadsInterpreter(AlgoParameters parameters) {
            super(parameters);
        }

        /**
         * Defaults: 1000 reads of length 35, SNP ratio 0.01, no colour space, unpaired, pair
         * distance 250.
         */
        public void setToDefault() {
            setNumberOfReads(1000);
            setReadLength(35);
            setColorSpace(false);
            setSnpRatio(0.01);
            setPairedReads(false);
            setPairedReadDistance(250);
        }

        public String getClassKey() {
            return STRINGS[2];
        }

        private static String KEY_NUMBER_OF_READS;
        private static String KEY_READ_LENGTH;
        private static String KEY_SNP_RATIO;

        private static String KEY_PAIRED_READS;
        private static String KEY_PAIRED_DISTANCE;
        private static String KEY_COLORSPACE;

        static {
            KEY_NUMBER_OF_READS = "number_of_reads";
            KEY_READ_LENGTH = "read_length";
            KEY_SNP_RATIO = "snp_ratio";
            KEY_PAIRED_READS = "paired_reads";
            KEY_PAIRED_DISTANCE = "paired_distance";
            KEY_COLORSPACE = "colorspace";
        }

        private int getPairedReadDistance() {
            return (Integer) getIntegerParameter(KEY_PAIRED_DISTANCE).getValue();
        }

        private boolean isPairedReads() {
            return (Boolean) getBooleanParameter(KEY_PAIRED_READS).getValue();
        }

        private double getSnpRatio() {
            return (Double) getDoubleParameter(KEY_SNP_RATIO).getValue();
        }

        private boolean isColorSpace() {
            return (Boolean) getBooleanParameter(KEY_COLORSPACE).getValue();
        }

        private int getReadLength() {
            return (Integer) getIntegerParameter(KEY_READ_LENGTH).getValue();
        }

        private int getNumberOfReads() {
            return (Integer) getIntegerParameter(KEY_NUMBER_OF_READS).getValue();
        }

        private void setPairedReadDistance(int pairedDistance) {
            // Integer parameters here allow a minimum of 0 and, with a null upper bound, no
            // maximum set here.
            putIntegerParameter(KEY_PAIRED_DISTANCE, pf.createIntegerParameter(KEY_PAIRED_DISTANCE, STRINGS[3], STRINGS[4], pf.createIntegerParameterValueDefinition(0, null), false, pairedDistance));
        }

        private void setPairedReads(boolean pairedReads) {
            putBooleanParameter(KEY_PAIRED_READS, pf.createBooleanParameter(KEY_PAIRED_READS, STRINGS[6], STRINGS[5], pf.createBooleanParameterValueDefinition(), true, pairedReads));
        }

        private void setSnpRatio(double ratio) {
            // The SNP ratio is limited to the range 0.0 to 1.0 with both ends included; a ratio of
            // 1.0 draws as many SNP positions as the sequence has residues.
            putDoubleParameter(KEY_SNP_RATIO, pf.createDoubleParameter(KEY_SNP_RATIO, STRINGS[10], STRINGS[9], pf.createDoubleParameterValueDefinition(0.0, true, 1.0, true), false, ratio));
        }

        private void setColorSpace(boolean colorSpace) {
            putBooleanParameter(KEY_COLORSPACE, pf.createBooleanParameter(KEY_COLORSPACE, STRINGS[11], STRINGS[11], pf.createBooleanParameterValueDefinition(), true, colorSpace));
        }

        private void setReadLength(int readLength) {
            putIntegerParameter(KEY_READ_LENGTH, pf.createIntegerParameter(KEY_READ_LENGTH, STRINGS[1], STRINGS[0], pf.createIntegerParameterValueDefinition(0, null), false, readLength));
        }

        private void setNumberOfReads(int numberOfReads) {
            putIntegerParameter(KEY_NUMBER_OF_READS, pf.createIntegerParameter(KEY_NUMBER_OF_READS, STRINGS[8], STRINGS[7], pf.createIntegerParameterValueDefinition(0, null), false, numberOfReads));
        }

        /**
         * Returns a new set holding the six parameter keys on each call.
         */
        public Set<String> getKeys() {
            Set<String> result = CreateSet.of();
            result.add(KEY_COLORSPACE);
            result.add(KEY_NUMBER_OF_READS);
            result.add(KEY_PAIRED_DISTANCE);
            result.add(KEY_PAIRED_READS);
            result.add(KEY_READ_LENGTH);
            result.add(KEY_SNP_RATIO);
            return result;
        }
    }
}
