/*
 * Presents one sequence of a MultiIndexer as a SingleIndexer by forwarding every query to the
 * parent. Queries that need only the sequence identity pass the locator. Start, end, position and
 * coverage queries pass the SequencePart, or a child-specific part from forChild, so the parent
 * can resolve sub-sequences. The wrapper keeps no mutable state of its own; for concurrent use it
 * asks the parent for a concurrent instance and wraps that.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * Provides a single-sequence view of one sequence, by delegating the complex tasks to
 * MultiIndexer.
 */
public final class DefaultSingleIndexer implements SingleIndexer {

	private final MultiIndexer parent;
	/**
	 * The part normalised through forParent(). It is used for the start, end, position and
	 * coverage lookups and as the base for forChild.
	 */
	private final SequencePart part;
    /**
     * The locator taken from the part as passed in, before forParent(). It is used for the lookups
     * that need only the sequence identity.
     */
    private final SequenceLocator locator;

    public DefaultSingleIndexer(MultiIndexer multi, SequencePart part) {
		this.parent = multi;
		this.part = part.forParent();
        this.locator = part.locator();
    }

    /**
     * Wraps the locator with SequencePart.valueOf and hands it to the main constructor.
     */
    public DefaultSingleIndexer(MultiIndexer multi, SequenceLocator locator) {
        this(multi, SequencePart.valueOf(locator));
    }

    /**
     * Reuses this wrapper when the parent returns itself, compared by reference. Otherwise it
     * wraps the new parent around the stored part, which goes through forParent() again in the
     * constructor.
     */
    public DefaultSingleIndexer getConcurrentInstance() {
        MultiIndexer newParent = parent.getConcurrentInstance();
        return newParent == parent ? this : new DefaultSingleIndexer(newParent, part);
    }

    public boolean isCircular() {
        return parent.isCircular();
    }

    public int getAlignmentPosition(int sequencePositionOfInterest, boolean b) {
        return parent.getAlignmentPosition(locator, sequencePositionOfInterest, b);
    }

    public BasicSequence getBasicSequence() {
        return parent.getBasicSequence(locator);
    }

    /**
     * Returns the parent's length, which MultiIndexer documents as the number of alignment columns
     * rather than the length of this one sequence.
     */
    public int getLength() {
        return parent.getLength();
    }

    public int getMinimumChildDistance() {
        return parent.getMinimumChildDistance(locator);
    }

    public Region getSelection() {
        return parent.getSelection(locator);
    }

    public Sequence getSequence() {
        return parent.getSequence(locator);
    }

    public int getSequenceChildCount() {
        return parent.getSequenceChildCount(locator);
    }

    public int getSequenceChildSeparator(int i) {
        return parent.getSequenceChildSeparator(locator, i);
    }

    public int getSequenceChildIndex(int i) {
        return parent.getSequenceChildIndex(locator, i);
    }

    public int getSequenceEnd() {
        return parent.getSequenceEnd(part);
    }

    /**
     * child is an ordinal within this sequence. forChild narrows the part, so the parent reports
     * the end for that child.
     */
    public int getSequenceEnd(int child) {
        return parent.getSequenceEnd(part.forChild(child));
    }

    /**
     * Maps an alignment column to a position in the given child. The parent interface reserves -1
     * for a gap.
     */
    public int getSequencePosition(int child, int alignmentPosition) {
        return parent.getSequencePosition(part.forChild(child), alignmentPosition);
    }

    public int getSequenceStart() {
        return parent.getSequenceStart(part);
    }

    public int getSequenceStart(int child) {
        return parent.getSequenceStart(part.forChild(child));
    }

    public int getStep() {
        return parent.getStep(locator);
    }

    public boolean isCovering(int alignmentPosition) {
        return parent.isCovering(part, alignmentPosition);
    }

    public boolean isCovering(int child, int alignmentPosition) {
        return parent.isCovering(part.forChild(child), alignmentPosition);
    }

    public boolean knowsAlignmentPositions() {
        return parent.knowsAlignmentPositions(locator);
    }

    /**
     * Joins strings[0], the parent's text, strings[1] and the part.
     */
    public String toString() {
        return strings[0] + parent + strings[1] + part + "";
    }
    static private final String[] strings;
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int stage = -1;
        outer:
        while (true) {
            int currentStage = stage;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean checkDone = length != 1;
            while (true) {
                if (!checkDone) {
                    // XOR the next character with a rotating five-value key
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 114;
                            break;
                        case 1:
                            key = 71;
                            break;
                        case 2:
                            key = 91;
                            break;
                        case 3:
                            key = 23;
                            break;
                        default:
                            key = 109;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                    checkDone = true;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    if (currentStage == 0) {
                        target[slot] = value;
                        strings = decoded;
                        break outer;
                    }
                    target[slot] = value;
                    target = decoded;
                    slot = 1;
                    encoded = "";
                    stage = 0;
                    continue outer;
                }
                checkDone = false;
            }
        }
    }
}
