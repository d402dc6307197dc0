package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for algorithms that modify the sequences of their input objects in place.
 *
 */
public abstract class AbstractModifySequenceAlgorithm extends AbstractModifyObjectsAlgorithm implements PermissionController,
        SequenceEvaluatorAlgorithm {

    protected final WorkbenchManager manager;
    private ClcObject[] objects = null;
    private List<Sequence> includedSequences = null;
    private SequenceEvaluator evaluator;
    private static final String unexpectedModificationsTitle;

    static {
        // XOR-decodes the stored title with a repeating five-value key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        unexpectedModificationsTitle = new String(chars).intern();
    }
    
    public AbstractModifySequenceAlgorithm(WorkbenchManager manager) {
        this.manager = manager;
    }

    /**
     * Accepts instances of {@link Sequence}, {@link SequenceList}, {@link Alignment} and {@link SequenceCluster}
     * and their sub-classes.
     *
     * @param type the type to determine whether is accepted or not.
     * @return true if {@code type} is one of the accepted types or a sub-class, false otherwise.
     */
    @Override
    public boolean acceptsObject(Class<?> type) {
        return Sequence.class.isAssignableFrom(type) || SequenceList.class.isAssignableFrom(type)
                || Alignment.class.isAssignableFrom(type) || SequenceCluster.class.isAssignableFrom(type);
    }

    @Override
    public void setObjects(ClcObject[] objects) {
        this.objects = objects;
        evaluator = getSequenceEvaluator();
        includedSequences = SequenceTools.getSequences(objects, evaluator);
    }

    @Override
    public ClcObject[] getInputObjects() {
        return objects;
    }

    @Override
    public void calculate() throws PersistenceException, AlgorithmException, InterruptedException {
        super.calculate();
        final StringBuffer buffer = new StringBuffer();
        clearModifiedObjects();
        double timeComplexity = 0;
        for (Sequence sequence : includedSequences) {
            timeComplexity += getTimeComplexity(sequence);
        }
        for (final ClcObject object : objects) {
            final List<Sequence> sequences = SequenceTools.getSequences(object, evaluator);
            final List<SequenceModification> modificationList = new ArrayList<SequenceModification>();
            for (final Sequence sequence : sequences) {
                checkStop();
                Activity childMeasurer = getChildMeasurer(getTimeComplexity(sequence) / timeComplexity);
                SequenceModification sequenceModification = getSequenceModification(sequence, childMeasurer);
                if (childMeasurer != null) {
                    childMeasurer.setProgress(1.0);
                }
                String unexpectedModification = null;
                if (sequenceModification != null) {
                    unexpectedModification = sequenceModification.getInfoOnUnexpectedModification(sequence);
                }
                if (unexpectedModification != null) {
                    buffer.append(unexpectedModification).append('\n');
                }
                checkStop();
                modificationList.add(sequenceModification);
            }
            checkStop();
            Edt.executeAndWait(new Runnable() {
                @Override
                public void run() {
                    if (object instanceof Sequence) {
                        try {
                            for (int i = 0; i < sequences.size(); i++) {
                                Sequence sequence = sequences.get(i);
                                SequenceModification sequenceModification = modificationList.get(i);
                                sequence.startUndoAndEventBlock(getUndoName());
                                if (sequenceModification != null) {
                                    addModifiedObject(object);
                                    if (modifySequence(sequence, sequenceModification)) {
                                        sequence.addHistory(createSequenceHistory(sequenceModification, true));
                                    } else {
                                        sequence.addHistory(createSequenceHistory(sequenceModification, false));
                                    }
                                } else {
                                    sequence.addHistory(createSequenceHistory(sequenceModification, false));
                                }
                                sequence.endUndoAndEventBlock();
                            }
                        } catch (PersistenceException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // one undo block for the whole container object
                        object.startUndoAndEventBlock(getUndoName());
                        object.startNoChildHistoriesBlock();

                        boolean modified = false;
                        try {
                            for (int i = 0; i < sequences.size(); i++) {
                                Sequence sequence = sequences.get(i);
                                SequenceModification sequenceModification = modificationList.get(i);
                                if (sequenceModification != null) {
                                    addModifiedObject(object);
                                    if (modifySequence(sequence, sequenceModification)) {
                                        sequence.addHistory(createSequenceHistory(sequenceModification, true));
                                        modified = true;
                                    } else {
                                        sequence.addHistory(createSequenceHistory(sequenceModification, false));
                                    }
                                } else {
                                    sequence.addHistory(createSequenceHistory(sequenceModification, false));
                                }
                            }
                        } catch (PersistenceException e) {
                            e.printStackTrace();
                        }
                        object.endNoChildHistoriesBlock();
                        object.addHistory(createSequenceHistory(modificationList, modified));
                        object.endUndoAndEventBlock();
                    }
                }
            });
        }
        for (Sequence sequence : includedSequences) {
            sequence.removePermissionController(this);
        }
        if (buffer.length() > 0) {
            ClcMessages.showInformation(manager.getMainFrame(), buffer.toString(), getTitleOnUnexpectedModifications());
        }
    }

    /**
     * Returns the time complexity of the {@code sequence}.
     * <p/>
     * Override to change from default implementation which uses Sequence's length.
     *
     * @param sequence the sequence.
     * @return the time complexity.
     */
    protected double getTimeComplexity(Sequence sequence) {
        return sequence.getLength();
    }

    /**
     * Returns the SequenceModification to apply to {@code sequence}.
     *
     * @param sequence the sequence to apply the SequenceModification to.
     * @param activity the child activity to report progress to.
     * @return the SequenceModification to apply to {@code sequence}.
     * @throws PersistenceException if reading the sequence fails.
     * @throws AlgorithmException if an error occurs while creating the SequenceModification.
     * @throws InterruptedException if calculation has been interrupted.
     */
    protected abstract SequenceModification getSequenceModification(final Sequence sequence, final Activity activity)
            throws PersistenceException, AlgorithmException, InterruptedException;

    /**
     * Returns the title to display when unexpected modifications has occurred.
     *
     * @return the title to display when unexpected modifications has occurred.
     */
    protected String getTitleOnUnexpectedModifications() {
        return AbstractModifySequenceAlgorithm.unexpectedModificationsTitle;
    }

    /**
     * Implemented by sub-classes to modify sequence with {@code sequenceModification}.
     *
     * @param sequence             the sequence to modify by {@code sequenceModification}.
     * @param sequenceModification the SequenceModification to modify the {@code sequence} with.
     * @return true if the {@code sequence} was modified, false otherwise.
     * @throws PersistenceException if modifying the {@code sequence} fails.
     */
    protected abstract boolean modifySequence(Sequence sequence, SequenceModification sequenceModification) throws PersistenceException;

    /**
     * Implemented by sub-classes to return the name of this algorithm to use along the undo list.
     *
     * @return the name of this algorithm to use along the undo list.
     */
    protected abstract String getUndoName();

    /**
     * Convenience method which creates a sequence history entry for {@code sequenceModification}.
     * <p/>
     * Calls {@link #createSequenceHistory(List, boolean)} with {@code modified} and a single-element list of
     * {@code sequenceModification}.
     *
     * @param sequenceModification the SequenceModification to create a history entry for
     * @param modified             true if the sequence was modified, false otherwise.
     * @return the HistoryEntry add to Sequences when they are modified/unmodified.
     */
    protected HistoryEntry createSequenceHistory(SequenceModification sequenceModification, boolean modified) {
        List<SequenceModification> list = new ArrayList<SequenceModification>();
        list.add(sequenceModification);
        return createSequenceHistory(list, modified);
    }

    /**
     * Implemented by sub-classes to return the history entry based on the given {@code sequenceModifications}.
     *
     * @param sequenceModifications the SequenceModifications to create the HistoryEntry for..
     * @param modified              true if the sequence was modified, false otherwise.
     * @return the HistoryEntry add to Sequences when they are modified/unmodified.
     */
    protected abstract HistoryEntry createSequenceHistory(List<SequenceModification> sequenceModifications, boolean modified);

    @Override
    public void cleanup() {
        super.cleanup();
    }

    /**
     * Return all sequences for which the modification was attempted.
     *
     * @return all sequences for which the modification was attempted.
     */
    public List<Sequence> getAllSequences() {
        return includedSequences;
    }

    @Override
    public SequenceEvaluator getSequenceEvaluator() {
        return SequenceTools.REMOVE_EMPTY;
    }

    /**
     * Returns the number of sequences for which the modification was attempted.
     */
    public int getOutputObjectsCount() {
        return includedSequences.size();
    }
}
