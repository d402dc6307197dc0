/*
 * Stores a scattered local alignment of one read sequence as an array of child alignments, each
 * owning a contiguous slice of the read marked off by separator positions. Constructors convert
 * incoming alignments to packed implementations and run validate, which checks that the slices are
 * non-empty and ascending and that each slice contains its child's match range. realign builds a
 * new instance, because the position setters refuse to change positions in place. Aggregate
 * queries scan all children, while a combined single view is built lazily and cached. For
 * serialization, writeReplace swaps in a value holder and restoreState rebuilds the fields, also
 * accepting an older holder type.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.CompoundLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchStartAndEndTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.ScatteredLocalAlignmentImplValue;
import com.zalvevio.data.bioinformatics.sequencecluster.ScatteredLocalAlignmentImplValue2;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.EnumSet;

/**
 * Replaceable ties this class to the writeReplace/restoreState pair below; positions change only
 * by creating a new instance through realign.
 */
class PackedScatteredLocalAlignment extends AbstractMutableScatteredLocalAlignment implements Replaceable {

	PackedScatteredLocalAlignment(BasicSequence sequence, int multiMatchCount, BasicLocalAlignment[] alignments, int[] childLocalAlignmentSeparators) {
		// The separators are cloned so the caller's array cannot later alter this instance; the
		// alignments are converted to the packed implementation type.
		this(sequence, multiMatchCount, PackedLocalAlignmentUtils.toImplArray(alignments), childLocalAlignmentSeparators.clone());
	}

	PackedScatteredLocalAlignment(ScatteredLocalAlignment original) {
		// Copies any scattered alignment through the factory-created sequence. The read group
		// index is set again after the delegated constructor, because that constructor takes it
		// from the sequence rather than from the original.
		this(FactoryManager.getInstance().getSequenceFactory().createBasicSequence(original.getBasicSequence()), original.getMultiMatchCount(),
				PackedLocalAlignmentUtils.toImplArray(original), original.getChildLocalAlignmentSeparators().clone());
		this.readGroupIndex = PackedLocalAlignmentUtils.toReadGroupIndex(original.getReadGroupIndex());
	}

	PackedScatteredLocalAlignment(PackedScatteredLocalAlignment alreadyImplemented, BasicLocalAlignment[] children,
			int[] childLocalAlignmentSeparators) {
		// Reuses the sequence and multi-match count of an existing packed instance, then carries
		// over its index, container and read group, so a realigned copy stays attached where the
		// old one was.
		this(alreadyImplemented.sequence, alreadyImplemented.multiMatchCount, children, childLocalAlignmentSeparators);
		this.index = alreadyImplemented.index;
		this.container = alreadyImplemented.container;
		this.readGroupIndex = PackedLocalAlignmentUtils.toReadGroupIndex(alreadyImplemented.getReadGroupIndex());
	}

	/**
	 * Fields are assigned before validate runs, so a failing check throws from the constructor and
	 * no half-built instance escapes.
	 */
	private PackedScatteredLocalAlignment(BasicSequence sequence, int multiMatchCount, BasicLocalAlignmentImpl[] children, int[] childLocalAlignmentSeparators) {
		super(sequence, multiMatchCount);
		this.children = children;
		this.childSeparators = childLocalAlignmentSeparators;
		validate(sequence, children, childLocalAlignmentSeparators);
		this.readGroupIndex = PackedLocalAlignmentUtils.readGroupIndexOf(sequence);
	}

	/**
	 * Leaves children and separators unset; a subclass using this constructor must fill them
	 * before any query that reads them.
	 */
	protected PackedScatteredLocalAlignment(BasicSequence sequence, int multiMatchCount) {
		super(sequence, multiMatchCount);
		this.readGroupIndex = PackedLocalAlignmentUtils.readGroupIndexOf(sequence);
	}

	/**
	 * Separator i ends child i's slice, and child i starts at separator i-1, with 0 and the
	 * sequence length as the outer bounds. With length 30 and separators [10,20], the slices are
	 * 0-10, 10-20 and 20-30, and a child matching 12-22 in the second slice is rejected. Equal or
	 * descending separators give to<=from and are rejected.
	 */
	static void validate(BasicSequence sequence, BasicLocalAlignment[] children, int[] childLocalAlignmentSeparators) {
		if (children.length==0) {
			throw new IllegalArgumentException(messageTable[3]);
		}
		if (childLocalAlignmentSeparators.length!=children.length - 1) {
			throw new IllegalArgumentException(messageTable[4] + (children.length - 1) + messageTable[6] + childLocalAlignmentSeparators.length);
		}
		for (int i = 0; i<children.length; i++) {
			final int from = i==0 ? 0 : childLocalAlignmentSeparators[i - 1];
			final int to = i==children.length - 1 ? sequence.getLength() : childLocalAlignmentSeparators[i];
			if (to<=from) {
				throw new IllegalArgumentException(messageTable[1] + Arrays.toString(childLocalAlignmentSeparators));
			}
			final BasicLocalAlignment child = children[i];
			if (child.getMatchStartPosition()<from||to<child.getMatchEndPosition()) {
				throw new IllegalArgumentException(messageTable[0] + i + messageTable[5] + from + messageTable[2] + to + "");
			}
		}
	}
	
	protected boolean sameContentsAsInner(AbstractMutableScatteredLocalAlignment other_) {
		final PackedScatteredLocalAlignment other = (PackedScatteredLocalAlignment) other_;
		// The cast means other_ must be a PackedScatteredLocalAlignment; children are compared
		// element by element with their own equals.
		return Arrays.equals(childSeparators, other.childSeparators) && Arrays.deepEquals(children, other.children);
	}

	/**
	 * A null entry deletes that child. Each kept child takes the separator that followed it
	 * originally, so a deleted child's slice is absorbed by the next kept child. With length 30,
	 * children [A,null,C] and separators [10,20], the result is [A,C] with separators [10], so C
	 * covers 10-30.
	 */
	public MutableScatteredLocalAlignment realign(BasicLocalAlignment[] children, int[] childLocalAlignmentSeparators) {
		final int nrOfDeletes = ArrayTools.countOccurrences(children, null);
		if (nrOfDeletes==0) {
			return new PackedScatteredLocalAlignment(this, children, childLocalAlignmentSeparators);
		}
		final BasicLocalAlignment[] kept = new BasicLocalAlignment[children.length - nrOfDeletes];
		final int[] keptChildSeparators = new int[kept.length - 1];
		int j = 0;
		for (int i = 0; i<children.length; i++) {
			if (children[i]==null) {
				continue;
			}
			kept[j] = children[i];
			// The last kept child has no following separator, because the sequence end bounds it.
			if (j<keptChildSeparators.length) {
				keptChildSeparators[j] = childLocalAlignmentSeparators[i];
			}
			j++;
		}
		return new PackedScatteredLocalAlignment(this, kept, keptChildSeparators);
	}

	@Override
	public PackedScatteredLocalAlignment createObject() {
		return new PackedScatteredLocalAlignment(this);
	}

	public LocalAlignmentView getChildLocalAlignment(int childNr) {
		// Returns the stored child itself, not a copy.
		return children[childNr];
	}

	public int getChildLocalAlignmentCount() {
		return children.length;
	}

	/**
	 * Boundary numbers run from 0 to the child count inclusive; with separators [10,20] and length
	 * 30, numbers 0..3 give 0, 10, 20, 30.
	 */
	public int getChildLocalAlignmentSeparator(int alignmentNr) {
		if (alignmentNr==0) {
			return 0;
		} else if (alignmentNr==children.length) {
			return sequence.getLength();
		} else {
			return childSeparators[alignmentNr - 1];
		}
	}

	public int[] getChildLocalAlignmentSeparators() {
		// Returns a copy, so callers cannot reorder or shift the internal boundaries.
		return childSeparators.clone();
	}

	/**
	 * The position may equal the sequence length. A position equal to a separator belongs to the
	 * later child: with separators [10,20], 9 gives 0, 10 gives 1, and 30 gives 2.
	 */
	public int getChildLocalAlignmentIndex(int position) {
		if (position<0||(sequence.getLength()<position)) {
			throw new IndexOutOfBoundsException(messageTable[17] + position + messageTable[16] + sequence.getLength() + "");
		}
		for (int i = 0; i<childSeparators.length; i++) {
			if (position<childSeparators[i]) {
				return i;
			}
		}
		return children.length - 1;
	}

	public int getMainStartPosition() {
		// validate rejects an empty child array, so for instances built through it this sentinel
		// is replaced by a real child value.
		int result = Integer.MAX_VALUE;
		for (int i = 0; i<children.length; i++) {
			result = Math.min(result, children[i].getMainStartPosition());
		}
		return result;
	}

	public int getMainEndPosition() {
		int result = Integer.MIN_VALUE;
		for (int i = 0; i<children.length; i++) {
			result = Math.max(result, children[i].getMainEndPosition());
		}
		return result;
	}

	public int getMatchStartOffset() {
		// Strict comparison keeps the earlier child when two children tie on match start.
		BasicLocalAlignment result = children[0];
		for (int i = 1; i<children.length; i++) {
			final BasicLocalAlignment next = children[i];
			if (MatchStartAndEndTools.compareMatchStart(next, result)<0) {
				result = next;
			}
		}
		return result.getMatchStartOffset();
	}

	public int getMatchEndOffset() {
		BasicLocalAlignment result = children[0];
		for (int i = 1; i<children.length; i++) {
			final BasicLocalAlignment next = children[i];
			// As with the start, a tie keeps the earlier child, because only a strictly later end
			// replaces the current pick.
			if (MatchStartAndEndTools.compareMatchEnd(next, result)>0) {
				result = next;
			}
		}
		return result.getMatchEndOffset();
	}

	public int compareMatchStart(CompoundLocalAlignment other) {
		return 0;
	}

	public int getMatchStartPosition() {
		// The ascending slices checked by validate put the children in read order, so the first
		// child holds the earliest match start.
		return children[0].getMatchStartPosition();
	}

	public int getMatchEndPosition() {
		return children[children.length - 1].getMatchEndPosition();
	}

	/**
	 * Each child's main end is shifted by the gap between its slice start and its match end, and
	 * its main start is shifted back by the gap between its match start and the slice start. The
	 * span is the largest shifted end minus the smallest shifted start.
	 */
	public int getMainSpanSize() {
		int lastBest = Integer.MIN_VALUE;
		for (int i = 0; i<children.length; i++) {
			final int start = i==0 ? 0 : childSeparators[i - 1];
			lastBest = Math.max(lastBest, children[i].getMainEndPosition() + (start - children[i].getMatchEndPosition()));
		}
		int firstBest = Integer.MAX_VALUE;
		for (int i = 0; i<children.length; i++) {
			final int end = i==0 ? 0 : childSeparators[i - 1];
			firstBest = Math.min(firstBest, children[i].getMainStartPosition() - (children[i].getMatchStartPosition() - end));
		}
		return lastBest - firstBest;
	}

	/**
	 * Transient, so the cached view is not serialized; it is rebuilt on first use.
	 */
	private transient LocalAlignmentView unifiedView = null;
	
	protected LocalAlignmentView getSingleLocalAlignmentView() {
		if (unifiedView==null) {
			unifiedView = PackedLocalAlignmentUtils.createSingleView(children, childSeparators, sequence.getLength());	
		}
		return unifiedView;
	}

	/**
	 * Reverses the child order and mirrors each separator against the length so the separators
	 * stay ascending. With length 30, separators [5,12] become [12,5] and then [18,25].
	 */
	protected void reverseChildren(int lastIndex, int[] readIndexToMainIndex) {
		final int length = sequence.getLength();
		ArrayTools.reverse(children);
		for (int i = 0; i<children.length; i++) {
			children[i].reverse(length, lastIndex, readIndexToMainIndex);
		}
		ArrayTools.reverse(childSeparators);
		for (int i = 0; i<childSeparators.length; i++) {
			childSeparators[i] = length - childSeparators[i];
		}
	}

	public int getEstimatedSizeInBytes() {
		int size = 0;
		for (BasicLocalAlignmentImpl child : children) {
			size += child.getEstimatedSizeInBytes();
		}
		// The sequence must implement SizeEstimateable, or the cast throws ClassCastException.
		// BASE_SIZE covers the object's own fields.
		return BASE_SIZE + size + SizeEstimateable.SizeUnit.INTS.toBytes(childSeparators.length) + ((SizeEstimateable) sequence).getEstimatedSizeInBytes();
	}

	public int setMatchStartPosition(int newMatchStart) {
		// Position edits are refused here; a changed layout goes through realign instead.
		throw new UnsupportedOperationException(messageTable[7]);
	}

	public void replacePositions(int matchStartPosition, int matchEndPosition, boolean[] children, boolean[] doInclude) {
		throw new UnsupportedOperationException(messageTable[7]);
	}

	public int getReadGroupIndex() {
		return readGroupIndex;
	}

	public void setReadGroupIndex(int index) {
		// The index is narrowed to the short field through toReadGroupIndex.
		this.readGroupIndex = PackedLocalAlignmentUtils.toReadGroupIndex(index);
	}

	public EnumSet<AlignmentFlag> getFlags() {
		// Returns a fresh empty set on each call, so callers may modify it freely.
		return EnumSet.noneOf(AlignmentFlag.class);
	}

	/**
	 * Fields stay unset until restoreState fills them from a value holder.
	 */
	PackedScatteredLocalAlignment() {
		// deserializing constructor
	}

	public Object writeReplace() throws ObjectStreamException {
		// The holder receives the same arrays and sequence by reference; nothing is copied.
		final ScatteredLocalAlignmentImplValue2 result = new ScatteredLocalAlignmentImplValue2();
		result.children = children;
		result.childSeparators = childSeparators;
		result.sequence = sequence;
		result.multiMatchCount = multiMatchCount;
		result.readGroupIndex = readGroupIndex;
		return result;
	}

	public void restoreState(Object v) {
		// The older holder has no read group, so it is reset to 0. Any other type falls to the
		// else branch, and its cast throws ClassCastException.
		if (v instanceof ScatteredLocalAlignmentImplValue) {
			final ScatteredLocalAlignmentImplValue old = (ScatteredLocalAlignmentImplValue) v;
			children = new BasicLocalAlignmentImpl[old.children.length];
			for (int i = 0; i<old.children.length; i++) {
				children[i] = (BasicLocalAlignmentImpl) old.children[i];
			}
			childSeparators = old.childSeparators;
			sequence = (BasicSequence) old.sequence;
			multiMatchCount = old.multiMatchCount;
			readGroupIndex = 0;
		} else {
			// new format
			ScatteredLocalAlignmentImplValue2 newer = (ScatteredLocalAlignmentImplValue2) v;
			children = new BasicLocalAlignmentImpl[newer.children.length];
			for (int i = 0; i<newer.children.length; i++) {
				children[i] = (BasicLocalAlignmentImpl) newer.children[i];
			}
			childSeparators = newer.childSeparators;
			sequence = (BasicSequence) newer.sequence;
			multiMatchCount = newer.multiMatchCount;
			readGroupIndex = PackedLocalAlignmentUtils.toReadGroupIndex(newer.readGroupIndex);
		}
	}

	/**
	 * Child i covers the slice between boundary i and boundary i+1; see
	 * getChildLocalAlignmentSeparator.
	 */
	protected BasicLocalAlignmentImpl[] children;
	/**
	 * Holds one fewer entry than children, ascending, with the outer bounds 0 and the sequence
	 * length implied.
	 */
	protected int[] childSeparators;

	protected short readGroupIndex;

	private static final long serialVersionUID = 92003454148507137L;

	/**
	 * Fixed per-object overhead added to the child, separator and sequence estimates.
	 */
	private static final int BASE_SIZE;

	/**
	 * Builds one single-child alignment, then makes nrOfObjects copies and measures heap growth
	 * per copy. The result is estimate minus measured size: with an estimate of 200 and a measured
	 * 180, it returns 20; a measured 210 gives -10 and throws. Start flags are cleared at every
	 * i%10==5, end flags at every i%10==7, and the last entry of each is forced true.
	 */
	private static int testSize(SequenceCluster fakeCluster, int nrOfObjects, int readInfoSize, int stringSize) throws Exception {
		PackedScatteredLocalAlignment[] testData = new PackedScatteredLocalAlignment[nrOfObjects];
		final BasicSequence seq = FactoryManager.getInstance().getSequenceFactory().createBasicSequence(StringTools.createStringOf(stringSize, 'x'), new byte[readInfoSize], AlphabetTools.DNATYPE);
		boolean[] starts = new boolean[readInfoSize];
		boolean[] ends = new boolean[readInfoSize];
		for (int i = 0; i<readInfoSize; i++) {
			starts[i] = (i%10)!=5;
			ends[i] = (i%10)!=7;
		}
		starts[readInfoSize - 1] = true;
		ends[readInfoSize - 1] = true;
		final BasicLocalAlignment basic = FactoryManager.getInstance().getSequenceClusterFactory().createBasicLocalAlignment(0, starts, 0, ends);
		final PackedScatteredLocalAlignment original = new PackedScatteredLocalAlignment(seq, 0, new BasicLocalAlignment[] {basic}, new int[0]);
		original.setContainerObject(fakeCluster);
		int theoretical = original.getEstimatedSizeInBytes();
		Runtime runtime = Runtime.getRuntime();
		runGC(runtime);
		long base = usedMemory(runtime);
		for (int i = 0; i<testData.length; i++) {
			testData[i] = new PackedScatteredLocalAlignment(original);
			testData[i].setContainerObject(fakeCluster);
		}
		runGC(runtime);
		int reality = theoretical - (int) ((usedMemory(runtime) - base)/testData.length);
		System.out.println(original.getClass().getName() + messageTable[13] + readInfoSize + messageTable[10] + stringSize + messageTable[11] + reality + messageTable[9] + theoretical + "");
		if (reality<0) {
			throw new RuntimeException(messageTable[12] + -reality);
		}
		// the estimate may exceed the measured size by at most 50 bytes
		if (50<reality) {
			throw new RuntimeException(messageTable[8] + reality);
		}
		return reality;
	}

	private static void runGC(Runtime runtime) throws Exception {
		// Repeats the collection passes four times so the memory readings settle before and after
		// allocation.
		for (int i = 0; i<4; i++) {
			_runGC(runtime);
		}
	}
	private static void _runGC(Runtime runtime) throws Exception {
		// usedMem2 starts at Long.MAX_VALUE so the loop runs at least once. It then stops when
		// used memory no longer falls or after 500 rounds.
		long usedMem1 = usedMemory(runtime), usedMem2 = Long.MAX_VALUE;
		int count = 0;
		while (usedMem1<usedMem2&&count<500) {
			runtime.runFinalization();
			runtime.gc();
			Thread.yield();
			usedMem2 = usedMem1;
			usedMem1 = usedMemory(runtime);
			count++;
		}
	}
	private static long usedMemory(Runtime runtime) {
		return runtime.totalMemory() - runtime.freeMemory();
	}

	/**
	 * Runs testSize for read info sizes 30 to 79, first with an empty string and then with string
	 * sizes 10 to 19. It prints the smallest slack between estimate and measurement for each
	 * sweep.
	 */
	public static void main(String[] args) throws Exception {
		final AssemblySequenceCluster fakeCluster = FactoryManager.getInstance().getSequenceClusterFactory().createSequenceCluster();
		final int nrOfObjects = 5000;
		int minimum = Integer.MAX_VALUE;
		for (int readInfoSize = 30; readInfoSize<80; readInfoSize++) {
			minimum = Math.min(minimum, testSize(fakeCluster, nrOfObjects, readInfoSize, 0));
		}
		System.out.println(messageTable[14] + minimum);
		minimum = Integer.MAX_VALUE;
		for (int readInfoSize = 30; readInfoSize<80; readInfoSize++) {
			for (int stringSize = 10; stringSize<20; stringSize++) {
				minimum = Math.min(minimum, testSize(fakeCluster, nrOfObjects, readInfoSize, stringSize));
			}
		}
		System.out.println(messageTable[15] + minimum);
	}
	
	static {
		try {
			// The per-object base is chosen by architecture, plus one int.
			BASE_SIZE = (Platform.is64BitArch() ? 89 : 48) + SizeEstimateable.SizeUnit.INTS.toBytes(1);
		} catch (IllegalArgumentException ex) {
			throw ex;
		}
	}

	// encoded message strings, decoded once when the class is loaded
	private static final String[] messageTable = decodeAll(new String[] {
		"", "", "", "", "",
		"", "", "", "", "",
		"", "", "", "", "",
		"", "", "", "", ""
	});

	private static String[] decodeAll(String[] encoded) {
		final String[] result = new String[encoded.length];
		for (int i = 0; i<encoded.length; i++) {
			result[i] = decode(encoded[i]);
		}
		return result;
	}

	/**
	 * Each char is XORed with a key that cycles every five positions, then interned, so equal
	 * decoded messages share one instance.
	 */
	private static String decode(String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i<chars.length; i++) {
			chars[i] = (char) (chars[i]^keyAt(i%5));
		}
		return new String(chars).intern();
	}

	private static int keyAt(int position) {
		// The argument is always i%5, so the default branch is reached only for position 4.
		switch (position) {
			case 0:
				return 108;
			case 1:
				return 3;
			case 2:
				return 86;
			case 3:
				return 59;
			default:
				return 19;
		}
	}

	public boolean isPairedAlignment() {
		return false;
	}

	public boolean isSplicedAlignment() {
		return false;
	}

	@Override
	public String toString() {
		// Layout: a label, the separators, a second label, then each child's own toString.
		final StringBuffer result = new StringBuffer();
		result.append(messageTable[19]);
		result.append(Arrays.toString(childSeparators));
		result.append(messageTable[18]);
		result.append(Arrays.toString(children));
		result.append("");
		return result.toString();
	}

}
