/*
 * Models a simulated gel as an ordered list of lanes, each built from one sequence or a group of
 * sequences, along with sorted user markers and two band-scaling values. The list-based
 * constructors first compute the shortest non-empty sequence length and pass it to each lane they
 * create; two of them also record it as minBandLength. normalize and calculateMinBandPosition
 * later update these values across all lanes. Changing markers or removing a lane by object posts
 * an undoable edit and fires a change event, while addLane and removeLane by index change the list
 * silently. For serialization the gel is replaced by a GelValue snapshot, and restoreState copies
 * such a snapshot back.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.gel;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.util.iterator.MovableSequenceIterator;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gel.GelValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.undo.CannotRedoException;

public class Gel
extends AbstractClcObject
implements Replaceable,
Gelable {
    private static final long serialVersionUID = -1841546332958649697L;
    /**
     * Live lane list in display order; getLanes returns this same instance, and setLanes replaces
     * it with the caller's list without copying.
     */
    private List<GelLane> lanes = new ArrayList<GelLane>();
    /**
     * Smallest value reported by GelLane.calculateMaxBand, starting at 1.0; it is written to and
     * read from GelValue.maxBand.
     */
    private float minBandPosition = 1.0f;
    /**
     * Shortest non-empty sequence length handed to the lanes, truncated to int; it stays 0 until a
     * constructor or normalize sets it.
     */
    private int minBandLength = 0;
    /**
     * Kept in ascending order, because setUserMarkers sorts its input before copying it in.
     */
    private List<Integer> userMarkers = new ArrayList<Integer>();
    /**
     * Static switch read by many methods; when it is non-zero, loops stop after their first
     * element and several checks are bypassed.
     */
    public static int flag;
    public static int branchMode;
    private static final String[] STRINGS;

    static {
        // Three entries are decoded at class load into slots 0, 1 and 2 in order; each character
        // is XORed with a key chosen by its position modulo 5.
        String[] strings = new String[3];
        int index = 0;
        String encoded = "";
        int next = -1;
        decoding: while (true) {
            int state = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // a one-character string is decoded before the first end check
            boolean checkEnd = length != 1;
            while (true) {
                if (!checkEnd) {
                    char c = chars[pos];
                    int key;
                    switch (pos % 5) {
                        case 0: {
                            key = 101;
                            break;
                        }
                        case 1: {
                            key = 19;
                            break;
                        }
                        case 2: {
                            key = 11;
                            break;
                        }
                        case 3: {
                            key = 22;
                            break;
                        }
                        default: {
                            key = 1;
                            break;
                        }
                    }
                    chars[pos] = (char)(c ^ key);
                    pos++;
                    checkEnd = true;
                    continue;
                }
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    switch (state) {
                        default: {
                            strings[index] = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decoding;
                        }
                        case 0: {
                            strings[index] = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decoding;
                        }
                        case 1: {
                            strings[index] = decoded;
                            break decoding;
                        }
                    }
                }
                checkEnd = false;
            }
        }
        STRINGS = strings;
    }

    /**
     * Creates an empty gel: no lanes or markers, minBandLength 0 and minBandPosition 1.0.
     */
    public Gel() {
    }

    @Override
    public boolean setUserMarkers(List<Integer> list) {
        // Sorts the caller's list in place, so the caller sees it reordered; because the stored
        // markers are sorted too, the comparison ignores the order the caller used.
        Collections.sort(list);
        boolean bl = this.userMarkers.equals(list);
        if (flag != 0) return bl;
        if (!bl) {
            // The old markers are copied before the clear so the undo edit can restore them; the
            // field keeps its own list and takes only the new contents.
            ArrayList<Integer> arrayList = new ArrayList<Integer>(this.userMarkers);
            this.userMarkers.clear();
            this.userMarkers.addAll(list);
            this.postEdit(new UserMarkerEdit(arrayList));
            this.fireEvent(new GelMarkersChangedEvent(this));
            return true;
        }
        // False means nothing changed, and no edit or event was produced.
        bl = false;
        return bl;
    }

    @Override
    public List<Integer> getUserMarkers() {
        // Returns the live list, so changes made through it bypass the undo edit and the
        // markers-changed event.
        return this.userMarkers;
    }

    @Override
    public String toString() {
        int flag = Gel.flag;
        StringBuffer stringBuffer = new StringBuffer("");
        // Begins with the lane count, then appends each lane's own text with no separator.
        stringBuffer.append(this.lanes.size() + STRINGS[1]);
        Iterator<GelLane> iterator = this.lanes.iterator();
        while (iterator.hasNext()) {
            stringBuffer.append((Object)iterator.next());
            if (flag != 0) break;
        }
        return stringBuffer.toString();
    }

    public Gel(SequenceList sequenceList, boolean singleLane) {
        int flag = Gel.flag;
        // Example: sequence lengths 0, 500 and 300 give 300, because zero-length sequences are
        // skipped; with no non-empty sequence the result is positive infinity, which the int cast
        // turns into Integer.MAX_VALUE.
        double minLength = this.minLength(sequenceList);
        // Single-lane mode puts the whole list into one lane; otherwise every sequence, empty ones
        // included, gets its own lane.
        if (flag == 0 && singleLane) {
            this.addLane(new GelLane(sequenceList, minLength));
            this.minBandLength = (int)minLength;
            return;
        }
        MovableSequenceIterator iterator = sequenceList.getSequenceIterator();
        while (iterator.hasNext()) {
            Sequence sequence = iterator.next();
            this.addLane(new GelLane(sequence, minLength));
            if (flag != 0) return;
        }
        this.minBandLength = (int)minLength;
    }

    public Gel(List<Sequence> list, boolean singleLane) {
        int flag = Gel.flag;
        double minLength = this.minLength(list);
        // start serves as the single-lane test; with the flag at zero it is reset to 0, so the
        // per-sequence loop covers the whole list.
        int start = singleLane ? 1 : 0;
        if (flag == 0) {
            if (start != 0) {
                this.addLane(new GelLane(list, minLength));
                if (flag == 0) {
                    this.minBandLength = (int)minLength;
                    return;
                }
            }
            start = 0;
        }
        int index = start;
        while (index < list.size()) {
            Sequence sequence = list.get(index);
            this.addLane(new GelLane(sequence, minLength));
            index++;
            if (flag != 0) return;
        }
        this.minBandLength = (int)minLength;
    }

    /**
     * Takes the minimum over non-zero lengths only; an empty list, or one holding only empty
     * sequences, returns positive infinity.
     */
    private double minLength(SequenceList sequenceList) {
        int flag = Gel.flag;
        double d = Double.POSITIVE_INFINITY;
        MovableSequenceIterator iterator = sequenceList.getSequenceIterator();
        while (iterator.hasNext()) {
            Sequence sequence = iterator.next();
            if (flag == 0) {
                if (sequence.getLength() == 0 && flag == 0) continue;
                d = Math.min(d, sequence.getLength());
            }
            if (flag == 0) continue;
            break;
        }
        return d;
    }

    /**
     * Same rule as the SequenceList overload: zero-length entries are skipped, and positive
     * infinity is returned when nothing qualifies.
     */
    private double minLength(List<Sequence> list) {
        int flag = Gel.flag;
        double d = Double.POSITIVE_INFINITY;
        int index = 0;
        while (index < list.size()) {
            Sequence sequence = list.get(index);
            if (sequence.getLength() != 0 || flag != 0) {
                d = Math.min(d, sequence.getLength());
            }
            index++;
            if (flag != 0) break;
        }
        return d;
    }

    @Override
    public void normalize(int minBandLength) {
        int flag = Gel.flag;
        this.minBandLength = minBandLength;
        Iterator<GelLane> iterator = this.lanes.iterator();
        while (iterator.hasNext()) {
            GelLane gelLane = iterator.next();
            gelLane.normalizeBands(minBandLength);
            if (flag == 0) continue;
            return;
        }
    }

    @Override
    public int getMinBandLength() {
        return this.minBandLength;
    }

    @Override
    public float getMinBandPosition() {
        return this.minBandPosition;
    }

    @Override
    public float calculateMinBandPosition() {
        int flag = Gel.flag;
        this.minBandPosition = 1.0f;
        Iterator<GelLane> iterator = this.lanes.iterator();
        while (iterator.hasNext()) {
            GelLane gelLane = iterator.next();
            if (flag != 0) break;
            this.minBandPosition = Math.min(this.minBandPosition, gelLane.calculateMaxBand());
        }
        return this.minBandPosition;
    }

    /**
     * Computes a base-10 logarithm as ln(d) / ln(10), so 1000 gives 6.9078 / 2.3026 = 3; a zero
     * argument prints a message to standard output and still returns negative infinity.
     */
    public static double log10(double d) {
        double numerator = d;
        double denominator = 0.0;
        if (flag == 0) {
            if (numerator == denominator) {
                System.out.println(STRINGS[2]);
            }
            numerator = Math.log(d);
            denominator = Math.log(10.0);
        }
        return numerator / denominator;
    }

    public Gel(SequenceList sequenceList, List<SequenceCutter> cutters, boolean addCombinedLane) throws PersistenceException {
        int flag = Gel.flag;
        double minLength = this.minLength(sequenceList);
        // Zero-length sequences are skipped in both branches; the combined mode also appends one
        // lane for the whole list after the per-sequence lanes.
        if (addCombinedLane) {
            MovableSequenceIterator iterator = sequenceList.getSequenceIterator();
            scan: {
                while (iterator.hasNext()) {
                    Sequence sequence = iterator.next();
                    if (flag != 0) break scan;
                    if (sequence.getLength() == 0) continue;
                    this.addLane(new GelLane(sequence, minLength));
                }
                // one extra lane holding the whole list
                this.addLane(new GelLane(sequenceList, minLength));
            }
            // Returning here stops the second loop from adding the per-sequence lanes a second
            // time.
            if (flag == 0) return;
        }
        MovableSequenceIterator iterator = sequenceList.getSequenceIterator();
        while (iterator.hasNext()) {
            Sequence sequence = iterator.next();
            if (flag != 0) break;
            if (sequence.getLength() == 0) continue;
            this.addLane(new GelLane(sequence, minLength));
        }
    }

    public String getClassKey() {
        // The first decoded entry serves as this type's class key.
        return STRINGS[0];
    }

    @Override
    public int nrOfLanes() {
        return this.lanes.size();
    }

    @Override
    public void addLane(GelLane gelLane) {
        // Appends without an undo edit, a dirty flag or an event; the constructors build their
        // lanes through this.
        this.lanes.add(gelLane);
    }

    @Override
    public void removeLane(int index) {
        // Removes by position silently, unlike the overload that takes a lane, which records undo,
        // marks the gel dirty and notifies listeners.
        this.lanes.remove(index);
    }

    @Override
    public void removeLane(GelLane gelLane) {
        // The edit must be created before the removal, because its constructor looks up the lane's
        // current index; after removal, indexOf would return -1.
        this.postEdit(new RemoveLaneUndo(gelLane));
        this.lanes.remove(gelLane);
        this.setDirty(true);
        this.fireEvent(new GelLanesChangedEvent(this));
    }

    @Override
    public List<GelLane> getLanes() {
        return this.lanes;
    }

    public void setLanes(List<GelLane> lanes) {
        this.lanes = lanes;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        // Serialization writes this GelValue in place of the gel; the lane list is copied into a
        // new ArrayList, though the lanes themselves are shared, and minBandPosition travels in
        // the maxBand field.
        GelValue gelValue = new GelValue();
        this.writeReplaceClcObject(gelValue);
        gelValue.lanes = new ArrayList<GelLane>(this.lanes);
        gelValue.maxBand = this.minBandPosition;
        gelValue.minBandLength = this.minBandLength;
        return gelValue;
    }

    public void restoreState(Object object) throws ObjectStreamException {
        // Reverses writeReplace: maxBand goes back into minBandPosition, and the value's lane list
        // is taken as is, not copied; anything other than a GelValue fails this cast.
        GelValue gelValue = (GelValue)object;
        this.restoreStateClcObject(gelValue);
        this.lanes = gelValue.lanes;
        this.minBandPosition = gelValue.maxBand;
        this.minBandLength = gelValue.minBandLength;
    }

    /**
     * Undo and redo are the same swap: each exchanges the stored marker list with the gel's
     * current markers, so applying it twice returns to the starting state.
     */
    private class UserMarkerEdit
    extends ClcUndoableEdit {
        private static final long serialVersionUID = -1318177889949424668L;
        private List<Integer> oldMarkers;

        public UserMarkerEdit(List<Integer> oldMarkers) {
            super(Gel.this);
            this.oldMarkers = oldMarkers;
        }

        protected void performUndo() throws CannotRedoException {
            this.switchMarkers();
        }

        protected void performRedo() throws CannotRedoException {
            this.switchMarkers();
        }

        private void switchMarkers() {
            // The current markers are copied before setUserMarkers replaces them, so the next swap
            // can bring them back.
            ArrayList<Integer> arrayList = new ArrayList<Integer>(Gel.this.userMarkers);
            Gel.this.setUserMarkers(this.oldMarkers);
            this.oldMarkers = arrayList;
        }
    }

    /**
     * Keeps the removed lane and the index it had, so undo can put it back in the same place.
     */
    private class RemoveLaneUndo
    extends ClcUndoableEdit {
        private static final long serialVersionUID = 6458062037551993715L;
        private int oldPos;
        private GelLane oldLane;
        private static final String[] STRINGS;

        public RemoveLaneUndo(GelLane gelLane) {
            super(Gel.this);
            this.oldPos = Gel.this.getLanes().indexOf(gelLane);
            this.oldLane = gelLane;
        }

        @Override
        public String getUndoPresentationName() {
            return STRINGS[0];
        }

        @Override
        public String getRedoPresentationName() {
            return STRINGS[1];
        }

        protected void performUndo() {
            // Reinserts at the saved index directly on the live list, because addLane would only
            // append, then fires a lanes-changed event.
            Gel.this.getLanes().add(this.oldPos, this.oldLane);
            Gel.this.fireEvent(new GelLanesChangedEvent(Gel.this));
        }

        protected void performRedo() {
            // Redo goes through removeLane, which also marks the gel dirty and fires the event.
            Gel.this.removeLane(this.oldLane);
        }

        static {
            // Two entries, decoded like the outer table but with a different five-key cycle; state
            // -1 fills slot 0, and state 0 fills slot 1 and ends the loop.
            String[] strings = new String[2];
            int index = 0;
            String encoded = "";
            int next = -1;
            decoding: while (true) {
                int state = next;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                // a one-character string is decoded before the first end check
                boolean checkEnd = length != 1;
                while (true) {
                    if (!checkEnd) {
                        char c = chars[pos];
                        int key;
                        switch (pos % 5) {
                            case 0: {
                                key = 119;
                                break;
                            }
                            case 1: {
                                key = 23;
                                break;
                            }
                            case 2: {
                                key = 81;
                                break;
                            }
                            case 3: {
                                key = 39;
                                break;
                            }
                            default: {
                                key = 33;
                                break;
                            }
                        }
                        chars[pos] = (char)(c ^ key);
                        pos++;
                        checkEnd = true;
                        continue;
                    }
                    if (length <= pos) {
                        String decoded = new String(chars).intern();
                        switch (state) {
                            default: {
                                strings[index] = decoded;
                                index = 1;
                                encoded = "";
                                next = 0;
                                continue decoding;
                            }
                            case 0: {
                                strings[index] = decoded;
                                break decoding;
                            }
                        }
                    }
                    checkEnd = false;
                }
            }
            STRINGS = strings;
        }
    }
}
