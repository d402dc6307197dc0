package com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.CloneableAnnotation;
import com.zalvevio.api.free.datatypes.framework.permission.NotifyResiduesReplacedPermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.NotifySequenceReversedPermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.qualityscores.QualityScoresValue;
import com.zalvevio.data.bioinformatics.sequences.qualityscores.QualityScoresValue2;

/**
 * The quality (confidence) score of each residue of a sequence, kept as an annotation of the
 * sequence. The scores are stored in the order the sequence was read; after the sequence
 * is reverse complemented they are read backwards ({@link #isReverse()}).
 * As the permission controller of the sequence it follows residue replacements and reversals.
 */
public final class QualityScores implements Replaceable, NotifyResiduesReplacedPermissionController,
        NotifySequenceReversedPermissionController, CloneableAnnotation {

    private static final long serialVersionUID = -3529406962346113375L;

    /**
     * Scores in read order, one per residue; null means there are none.
     */
    private byte[] confidence;

    private boolean isReverse;

    public QualityScores(byte[] confidence) {
        // The array is kept as given, not copied, and getConfidence() returns this same array.
        this.confidence = confidence;
    }

    @Deprecated
    public QualityScores() {
    }

    /**
     * The scores in the order they were read.
     */
    public byte[] getConfidence() {
        return confidence;
    }

    /**
     * The score of the residue at {@code position} of the sequence as it is now.
     */
    public byte getConfidence(int position) {
        // When reversed, index from the end: with 10 scores, position 0 reads confidence[9].
        // Throws if there are no scores or position is out of range.
        return isReverse ? confidence[confidence.length - 1 - position] : confidence[position];
    }

    /**
     * The number of bases that have a score.
     */
    public int getNrOfBases() {
        // No scores count as 0 bases.
        return confidence == null ? 0 : confidence.length;
    }

    public void setConfidence(byte[] confidence) {
        this.confidence = confidence;
    }

    public boolean isReverse() {
        return isReverse;
    }

    public void setIsReverse(boolean isReverse) {
        this.isReverse = isReverse;
    }

    // Permission controller.

    public Permissions getDeniedPermissions(ClcObject object, Object context) {
        return Permissions.NO_PERMISSIONS;
    }

    public Permissions getWarnPermissions(ClcObject object, Object context) {
        // Inserting, deleting and changing residues are allowed, with a warning, and reported back
        // through notifyResiduesReplaced.
        return Permissions.union(Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, Permissions.SEQUENCE_CHANGE_RESIDUES);
    }

    public Permissions getNotifyPermissions(ClcObject object, Object context) {
        return Permissions.union(Permissions.SEQUENCE_INSERT_DELETE_RESIDUES, Permissions.SEQUENCE_CHANGE_RESIDUES);
    }

    public Permissions getReservedPermissions(ClcObject object, Object context) {
        return Permissions.NO_PERMISSIONS;
    }

    public String getReason() {
        return "";
    }

    /**
     * The residues from {@code start} to {@code end} were replaced by {@code residues}: their
     * scores are replaced by scores of 0 (unknown quality), one for each new residue.
     */
    public void notifyResiduesReplaced(ClcObject object, byte[] residues, int start, int end) {
        // With no scores there is nothing to keep in step.
        if (confidence == null) {
            return;
        }
        int newLength = residues == null ? 0 : residues.length;
        // On a reversed sequence the sequence range maps to the mirrored range of the stored
        // scores: with 10 scores, residues 2 to 5 are stored at 5 to 8.
        int from = isReverse ? confidence.length - end : start;
        int to = isReverse ? confidence.length - start : end;
        // Old length minus replaced scores plus new residues: 10 - 3 + 2 = 9.
        byte[] result = new byte[confidence.length - (to - from) + newLength];
        // The slots for the new residues are left at the array default of 0.
        System.arraycopy(confidence, 0, result, 0, from);
        // The scores after the replaced range move to follow the new residues.
        System.arraycopy(confidence, to, result, from + newLength, confidence.length - to);
        confidence = result;
    }

    public void notifySequenceReversed(ClcObject object) {
        // Toggled rather than set, so reversing twice returns to read order.
        isReverse = !isReverse;
    }

    @Override
    public Object clone() {
        // The array is copied so that changes to the copy's scores do not reach this object.
        QualityScores copy = new QualityScores(confidence == null ? null : confidence.clone());
        copy.isReverse = isReverse;
        return copy;
    }

    // Persisted form.

    @Deprecated
    public Object writeReplace() {
        QualityScoresValue value = new QualityScoresValue();
        value.confidence = confidence;
        value.isReverse = isReverse;
        return value;
    }

    @Deprecated
    public void restoreState(Object state) {
        // Both persisted forms can be read, but writeReplace only writes QualityScoresValue.
        if (state instanceof QualityScoresValue2) {
            QualityScoresValue2 value = (QualityScoresValue2) state;
            confidence = value.confidence;
            isReverse = value.isReverse;
        } else {
            QualityScoresValue value = (QualityScoresValue) state;
            confidence = value.confidence;
            isReverse = value.isReverse;
        }
    }

}
