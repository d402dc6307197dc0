/*
 * Combines a restriction map table, a restriction fragment table and a gel view built from the
 * fragments of one or more sequences. Each sequence's fragment list and length are stored under
 * its name. createGel starts a fresh Gel with one lane and re-fires its GelEvents to this object's
 * listeners; addFragments and addBands then extend that gel, and normalizeGelLanes scales the
 * lanes by the shortest fragment seen. The Gelable methods forward to the current gel. Only the
 * base object state and the two table models are serialized, and restoreState rebuilds the maps
 * and the gel from the fragment table's data.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gel;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelBand;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelEvent;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelLane;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gelable;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.MultiTabular;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionMapValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class RestrictionMap extends AbstractClcObject implements Replaceable, Gelable, SizeEstimateable, MultiTabular
{
    private static final long serialVersionUID = -1841546332958649697L;
    private AbstractTableModel restrictionMapTable;
    private AbstractTableModel restrictionFragmentTable;
    private Gelable gel;
    /**
     * Keyed by sequence name, so a second sequence with the same name replaces the first one's
     * entry. seqToLength uses the same keys.
     */
    private HashMap seqToRestrictionFragments;
    private HashMap seqToLength;
    /**
     * A running minimum over every fragment passed to findShortestFragmentLength. It starts at
     * Double.MAX_VALUE and is not reset when createGel replaces the gel.
     */
    private double shortestFragmentLength;
    /**
     * Kept so that the next createGel call can detach it from the gel being replaced.
     */
    private ObjectListener objectListener;
    /**
     * Incremented by the constructor and by each addEnzymes call. addEnzymes puts it into the
     * object name.
     */
    private int sequenceCount;

    public RestrictionMap()
    {
        this.restrictionMapTable = null;
        this.restrictionFragmentTable = null;

        this.seqToRestrictionFragments = null;
        this.seqToLength = null;

        this.shortestFragmentLength = Double.MAX_VALUE;
        this.sequenceCount = 0;
    }

    public RestrictionMap(Sequence seq, List fragments, List enzymes, AbstractTableModel tableModel, AbstractTableModel fragmentTableModel)
    {
        this.restrictionMapTable = null;
        this.restrictionFragmentTable = null;

        this.seqToRestrictionFragments = null;
        this.seqToLength = null;

        this.shortestFragmentLength = Double.MAX_VALUE;
        this.sequenceCount = 0;

        // These replace the nulls assigned just above, so a map built this way always has both
        // maps and a gel.
        this.seqToRestrictionFragments = new HashMap();
        this.seqToRestrictionFragments.put(seq.getName(), fragments);
        this.seqToLength = new HashMap();
        this.seqToLength.put(seq.getName(), new Integer(seq.getLength()));

        startNoUndoBlock();
        // The name is lookupStrings[4] followed by the sequence name. It is set between
        // startNoUndoBlock and endNoUndoBlock, together with the count increment.
        setName(lookupStrings[4] + seq.getName());
        this.sequenceCount += 1;
        endNoUndoBlock();

        this.restrictionMapTable = tableModel;
        this.restrictionFragmentTable = fragmentTableModel;

        createGel(fragments, seq.getName(), seq.getLength());
    }

    /**
     * Drops any existing lanes and builds a new gel with a single lane for the given fragments.
     * When bypassFlag is off, the previous listener is removed first, so events from the discarded
     * gel stop reaching this object.
     */
    public void createGel(List fragments, String seqName, int length)
    {
        if (!SequenceCutter.bypassFlag && this.gel != null)
            this.gel.removeListener(this.objectListener);
        this.gel = new Gel();
        GelLane lane = new GelLane(fragments, seqName, length);
        findShortestFragmentLength(fragments);
        this.gel.addLane(lane);
        // A new listener is made on every call. It passes on only GelEvent instances and ignores
        // other object events.
        this.objectListener = new ObjectListener()
        {
            public void eventOccurred(ObjectEvent e) {
                if ((e instanceof GelEvent))
                    RestrictionMap.this.fireEvent(e);
            }
        };
        this.gel.addListener(this.objectListener);
    }

    /**
     * Callers ignore the return value and rely on the field update. If the field is 500 and the
     * fragments are 1200 and 300 long, it becomes 300; an empty list leaves it unchanged.
     */
    private double findShortestFragmentLength(List fragments) {
        boolean bypass = SequenceCutter.bypassFlag;

        for (int f = 0; f < fragments.size(); f++) {
            RestrictionFragment fragment = (RestrictionFragment) fragments.get(f);
            int length = fragment.getRegionLength();
            if (bypass) break;
            this.shortestFragmentLength = Math.min(this.shortestFragmentLength, length);
        }

        return this.shortestFragmentLength;
    }

    public void setTableModel(AbstractTableModel tableModel)
    {
        this.restrictionMapTable = tableModel;
    }

    public AbstractTableModel getFragmentTableModel() {
        return this.restrictionFragmentTable;
    }

    public TableModel getTableModel() {
        return this.restrictionMapTable;
    }

    public String getClassKey() {
        return lookupStrings[5];
    }

    public String getTypeName() {
        return lookupStrings[0];
    }

    /**
     * Rebuilds the state that writeReplace does not store. The first SeqAndFrags entry of the
     * fragment table starts the gel through createGel. Each later entry gets its own lane through
     * addBands with ignoreFirst false, and the lanes are then normalized. The fragment table must
     * be a RestrictionFragmentTableModel with at least one entry, because the unguarded it.next()
     * throws NoSuchElementException on an empty list.
     */
    public void restoreState(Object object) throws ObjectStreamException {
        boolean bypass = SequenceCutter.bypassFlag;
        RestrictionMapValue value = (RestrictionMapValue) object;

        // The base object state is restored before this class's own fields.
        super.restoreStateClcObject(value);

        this.restrictionMapTable = ((AbstractTableModel) value.tableModel);
        this.restrictionFragmentTable = ((AbstractTableModel) value.tableFragmentModel);

        this.seqToRestrictionFragments = new HashMap();
        this.seqToLength = new HashMap();

        ArrayList fragmentData = (ArrayList) ((RestrictionFragmentTableModel) this.restrictionFragmentTable).getFragmentData();
        Iterator it = fragmentData.iterator();
        SeqAndFrags firstData = (SeqAndFrags) it.next();
        this.seqToRestrictionFragments.put(firstData.sequenceName, firstData.fragments);
        this.seqToLength.put(firstData.sequenceName, new Integer(firstData.sequenceLength));
        createGel(firstData.fragments, firstData.sequenceName, firstData.sequenceLength);
        while (it.hasNext()) {
            SeqAndFrags nextData = (SeqAndFrags) it.next();
            this.seqToRestrictionFragments.put(nextData.sequenceName, nextData.fragments);
            this.seqToLength.put(nextData.sequenceName, new Integer(nextData.sequenceLength));
            addBands(nextData.sequenceName, nextData.sequenceLength, nextData.fragments, false);
            if (bypass) return;
        }
        normalizeGelLanes();
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        RestrictionMapValue value = new RestrictionMapValue();

        super.writeReplaceClcObject(value);

        value.tableModel = this.restrictionMapTable;
        value.tableFragmentModel = this.restrictionFragmentTable;

        return value;
    }

    /**
     * The seq argument is not read. The map table must be a RestrictionMapTableModel. The object
     * is renamed from the updated count: going from 1 to 2 gives lookupStrings[1] + "2" +
     * lookupStrings[2].
     */
    public void addEnzymes(Sequence seq, List fragments) {
        ((RestrictionMapTableModel) getTableModel()).addEnzymes(fragments);

        startNoUndoBlock();
        this.sequenceCount += 1;
        setName(lookupStrings[1] + this.sequenceCount + lookupStrings[2]);
        endNoUndoBlock();
    }

    /**
     * Records the sequence, adds its fragments to the fragment table and appends a lane, all
     * without renormalizing the gel. This needs the maps and the gel to exist, which the
     * no-argument constructor does not provide.
     */
    public void addFragments(Sequence seq, List fragments) {
        this.seqToRestrictionFragments.put(seq.getName(), fragments);
        this.seqToLength.put(seq.getName(), new Integer(seq.getLength()));
        ((RestrictionFragmentTableModel) getFragmentTableModel()).addFragments(seq, fragments);
        GelLane lane = new GelLane(fragments, seq.getName(), seq.getLength());
        findShortestFragmentLength(fragments);
        this.gel.addLane(lane);
    }

    /**
     * Rebuilds the gel from the stored sequences sorted by name, so the alphabetically first
     * sequence always supplies the starting lane. With ignoreFirst false, every other sequence
     * gets its own lane; with it true, their fragments become bands in lane 0. At least one
     * sequence must be stored, or ref[0] throws.
     */
    public void switchGelView(boolean ignoreFirst)
    {
        boolean bypass = SequenceCutter.bypassFlag;
        String[] ref = (String[]) this.seqToRestrictionFragments.keySet().toArray(new String[0]);
        Arrays.sort(ref);

        createGel((List) this.seqToRestrictionFragments.get(ref[0]), ref[0], ((Integer) this.seqToLength.get(ref[0])).intValue());
        int i = 1;

        while (i < ref.length) {
            List fragments = (List) this.seqToRestrictionFragments.get(ref[i]);
            addBands(ref[i], ((Integer) this.seqToLength.get(ref[i])).intValue(), fragments, ignoreFirst);
            i++;
            if (bypass) return;
        }
        normalizeGelLanes();
    }

    /**
     * With ignoreFirst false, this adds one lane and returns. With it true, lane 0 is renamed to
     * lookupStrings[3] and every fragment from index 0 is added to lane 0 as a band, because first
     * is reset to 0. Fragments added as bands do not update shortestFragmentLength.
     */
    public void addBands(String seqName, int length, List fragments, boolean ignoreFirst)
    {
        boolean bypass = SequenceCutter.bypassFlag;

        int first = ignoreFirst ? 1 : 0;
        if (!bypass) {
            if (!ignoreFirst) {
                GelLane lane = new GelLane(fragments, seqName, length);
                findShortestFragmentLength(fragments);
                this.gel.addLane(lane);
                return;
            }
            ((GelLane) this.gel.getLanes().get(0)).setName(lookupStrings[3]);
            first = 0;
        }

        for (int f = first; f < fragments.size(); f++) {
            RestrictionFragment fragment = (RestrictionFragment) fragments.get(f);
            int rLength = fragment.getRegionLength();
            String rightEnzyme = fragment.getRightEndEnzyme();
            ((GelLane) this.gel.getLanes().get(0)).addEnzyme(rightEnzyme);
            if (bypass) {
                rLength = fragment.getRegionStart() + fragment.getRegionEnd();
            } else if (fragment.getRegionStart() > fragment.getRegionEnd()) {
                // the fragment wraps around the end of a circular sequence
                rLength = length - fragment.getRegionStart() + fragment.getRegionEnd();
            }
            // The band's offset comes from lane 0's dist for the fragment length. A wrapped
            // fragment from 4800 to 200 on a 5000-long sequence gets rLength 5000 - 4800 + 200 =
            // 400.
            GelBand band = new GelBand(((GelLane) this.gel.getLanes().get(0)).dist(rLength), length, seqName);
            band.setLengthOfFragment(rLength);
            // getCorrectRegion is given the raw start and end plus the sequence length, so wrapped
            // regions are passed through for the lane to handle.
            band.setRegionOfFragment(((GelLane) this.gel.getLanes().get(0)).getCorrectRegion(fragment.getRegionStart(), fragment.getRegionEnd(), length));

            band.setLeftCutter(fragment.getLeftEndEnzyme());
            band.setRightCutter(fragment.getRightEndEnzyme());
            ((GelLane) this.gel.getLanes().get(0)).addBand(band);

            if (bypass) break;
        }
    }

    public void normalizeGelLanes() {
        // The double is narrowed to int. If no fragment was ever measured, Double.MAX_VALUE
        // narrows to Integer.MAX_VALUE. After scaling, the minimum band position is recomputed.
        this.gel.normalize((int) this.shortestFragmentLength);
        this.gel.calculateMinBandPosition();
    }

    @Override
    public void addLane(GelLane lane) {
        this.gel.addLane(lane);
    }

    @Override
    public float calculateMinBandPosition() {
        return this.gel.calculateMinBandPosition();
    }

    @Override
    public List<GelLane> getLanes() {
        return this.gel.getLanes();
    }

    @Override
    public int getMinBandLength() {
        return this.gel.getMinBandLength();
    }

    @Override
    public float getMinBandPosition() {
        return this.gel.getMinBandPosition();
    }

    @Override
    public List<Integer> getUserMarkers() {
        return this.gel.getUserMarkers();
    }

    @Override
    public void normalize(int nr) {
        this.gel.normalize(nr);
    }

    @Override
    public int nrOfLanes() {
        return this.gel.nrOfLanes();
    }

    @Override
    public void removeLane(GelLane lane) {
        this.gel.removeLane(lane);
    }

    @Override
    public void removeLane(int lane) {
        this.gel.removeLane(lane);
    }

    @Override
    public boolean setUserMarkers(List<Integer> userMarkers) {
        return this.gel.setUserMarkers(userMarkers);
    }

    /**
     * With bypassFlag off, a null table counts as zero rows. For 10 fragment rows and 4 map rows,
     * the result is 750*10 + 150*4 = 8100, then 2 * (880 + 8100) = 17960, plus one CLC_OBJECTS
     * unit.
     */
    @Override
    public int getEstimatedSizeInBytes() {
        boolean bypass = SequenceCutter.bypassFlag;
        int nrOfRestrictionFragments = 0;

        if (!bypass)
        {
            if (this.restrictionFragmentTable != null)
            {
                nrOfRestrictionFragments = this.restrictionFragmentTable.getRowCount();
            }
        }

        int nrOfRestrictionMaps = 0;

        if (bypass)
        {
            nrOfRestrictionMaps = this.restrictionFragmentTable.getRowCount();
        }
        else if (this.restrictionMapTable != null)
        {
            nrOfRestrictionMaps = this.restrictionMapTable.getRowCount();
        }

        int sizeOfRestrictionMaps = 750 * nrOfRestrictionFragments + 150 * nrOfRestrictionMaps;

        int size = 2 * (880 + sizeOfRestrictionMaps) + SizeEstimateable.SizeUnit.CLC_OBJECTS.toBytes(1);
        return size;
    }

    @Override
    public List<ClcTableModel> getTableModels()
    {
        // The fragment table comes first and the map table second. Both must be ClcTableModel
        // instances, or the casts throw.
        List tableModels = new ArrayList();
        tableModels.add((ClcTableModel) getFragmentTableModel());
        tableModels.add((ClcTableModel) getTableModel());
        return tableModels;
    }

    static {
        // The string constants are stored XOR-encoded with a five-value key and decoded once at class load
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // The length check keeps the do-while from touching index 0 of a zero-length array.
            if (chars.length > 0) do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 81;
                        break;
                    case 1:
                        key = 88;
                        break;
                    case 2:
                        key = 58;
                        break;
                    case 3:
                        key = 47;
                        break;
                    default:
                        key = 19;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            // Interned, so equal decoded strings share one instance.
            decoded[index] = new String(chars).intern();
        }
        // Entry 0 becomes PLUGIN_GROUP, and entries 1 to 6 become lookupStrings[0] to [5]. Index n
        // used above therefore refers to encoded entry n + 1.
        PLUGIN_GROUP = decoded[0];
        String[] strings = new String[6];
        System.arraycopy(decoded, 1, strings, 0, 6);
        lookupStrings = strings;
    }
    /**
     * Assigned once in the static block above; Java allows that assignment even though the
     * declaration comes after it.
     */
    private static final String[] lookupStrings;
    public static final String PLUGIN_GROUP;
}
