/*
 * Works out how the two ends of a sequence look around their overhangs and lets a wizard view
 * choose among the renderings it has built. The core method, describeSequence, finds the start and
 * end overhangs and widens each into a display region. It appends four row arrays and two boundary
 * positions to parallel lists, then returns a summary list holding an HTML preview and the names
 * of compatible cutters. The select methods pick entries from those lists by index, so they rely
 * on describeSequence having run at least index + 1 times. Display strings come from a static
 * table filled once when the class loads; the view, next step and commit flag are plain fields set
 * by the caller.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.util.bioinformatics.restriction.SequenceCutterDB;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.StrandTools;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance accumulates results across many describeSequence calls: index i in every row and
 * position list refers to the i-th described sequence.
 */
public class OverhangStepModel extends ClcWizardStepModel {
    private ClcWizardStepView view = null;
    private List<Sequence> sequences = null;
    private Sequence sequence = null;

    /**
     * Each selected array is the same array object stored in its list, so changes made through a
     * getter's result show up in the list entry too.
     */
    private String[] selectedTopRow = null;
    private String[] selectedTopComplementRow = null;
    private String[] selectedBottomRow = null;
    private String[] selectedBottomComplementRow = null;
    /**
     * Each entry is the end offset of the start display region for one described sequence;
     * minPositions holds the matching start offset of the end region.
     */
    private List<Integer> minPositions;
    private List<Integer> maxPositions;
    /**
     * These four lists stay null until the first describeSequence call creates them; calling a
     * select method before that throws a NullPointerException.
     */
    private List<String[]> topRows;
    private List<String[]> topComplementRows;
    private List<String[]> bottomRows;
    private List<String[]> bottomComplementRows;

    /**
     * Both fields hold zero until selectMaxPosition or selectMinPosition copies an entry from the
     * position lists.
     */
    private int maxPosition;
    private int minPosition;

    /**
     * Filled by the static initializer at the bottom of the class; indices 0 to 4 are used as
     * separators and HTML fragments in the preview, while 5 and 6 back the step ID and
     * description.
     */
    private static final String[] TEXTS;

    public final void setView(ClcWizardStepView clcwizardstepview) {
        view = clcwizardstepview;
    }

    @Override
    public ClcWizardStepView getView() {
        return view;
    }

    public String getDescription() {
        return TEXTS[6];
    }

    @Override
    public String getUniqueStepID() {
        return TEXTS[5];
    }

    /**
     * The flag starts as false, so isCommitable reports false until a caller sets it.
     */
    public void setCommitable(boolean flag) {
        commitable = flag;
    }

    @Override
    public boolean isCommitable() {
        return commitable;
    }

    /**
     * Nothing is read back from the map; the step keeps no persisted settings.
     */
    public void loadModel(HashMap hashmap) {

    }

    public HashMap saveModel() {
        return null;
    }

    @Override
    public ClcWizardStepModel next() {
        return nextStep;
    }

    public final void setNextStep(ClcWizardStepModel clcwizardstepmodel) {
        nextStep = clcwizardstepmodel;
    }

    public List<Sequence> getSequences() {
        return sequences;
    }

    public void setSequences(List<Sequence> sequenceList) {
        sequences = sequenceList;
    }


    /**
     * Throws IndexOutOfBoundsException when i is not below the number of describeSequence calls
     * made so far.
     */
    public void selectTopRow(int i) {
        selectedTopRow = topRows.get(i);
    }


    public void selectTopComplementRow(int i) {
        selectedTopComplementRow = topComplementRows.get(i);
    }


    public String[] getSelectedTopRow() {
        return selectedTopRow;
    }


    public String[] getSelectedTopComplementRow() {
        return selectedTopComplementRow;
    }

    public void selectBottomRow(int i) {
        selectedBottomRow = bottomRows.get(i);
    }


    public void selectBottomComplementRow(int i) {
        selectedBottomComplementRow = bottomComplementRows.get(i);
    }


    public String[] getSelectedBottomRow() {
        return selectedBottomRow;
    }


    public String[] getSelectedBottomComplementRow() {
        return selectedBottomComplementRow;
    }

    /**
     * Only element 0 is kept; an empty array throws ArrayIndexOutOfBoundsException and any further
     * elements are ignored.
     */
    public void setSequence(Sequence[] sequenceArray) {
        sequence = sequenceArray[0];
    }


    /**
     * Builds a new one-element array on each call, and the element is null until setSequence has
     * run.
     */
    public Sequence[] getSequenceArray() {
        return (new Sequence[]{sequence});
    }

    /**
     * Unboxes the stored Integer; the list must already hold an entry at i from an earlier
     * describeSequence call.
     */
    public void selectMaxPosition(int i) {
        maxPosition = maxPositions.get(i).intValue();
    }

    public void selectMinPosition(int i) {
        minPosition = minPositions.get(i).intValue();
    }

    public int getMaxPosition() {
        return maxPosition;
    }

    public int getMinPosition() {
        return minPosition;
    }



    private Sequence selectedSequence = null;

    public Sequence getSelectedSequence() {
        return selectedSequence;
    }

    public void setSelectedSequence(Sequence selection) {
        selectedSequence = selection;
    }


    /**
     * Builds the display rows for the ends of the given sequence, stores them in the row and
     * position lists, and returns name, length, an HTML preview and the compatible cutters
     * for both overhangs.
     */
    public List<String> describeSequence(Sequence input) {
        // The lists are created lazily and never cleared, so each call adds exactly one entry to
        // all six of them.
        if (topRows == null) {
            topRows = new ArrayList<>();
        }
        if (topComplementRows == null) {
            topComplementRows = new ArrayList<>();
        }
        if (bottomRows == null) {
            bottomRows = new ArrayList<>();
        }
        if (bottomComplementRows == null) {
            bottomComplementRows = new ArrayList<>();
        }
        if (maxPositions == null) {
            maxPositions = new ArrayList<>();
        }
        if (minPositions == null) {
            minPositions = new ArrayList<>();
        }
        String startOverhangText = "";
        // Result order is name, length as text, HTML preview, start-overhang cutter names and
        // end-overhang cutter names, five entries in all.
        List result = new ArrayList();
        boolean flag = false;
        result.add(input.getName());
        result.add(String.valueOf(input.getLength()));
        Interval startOverhang = StrandTools.getStartOverhang(input);
        Interval endOverhang = StrandTools.getEndOverhang(input);
        int startRegionEnd = startOverhang.getLastPos().getMax();
        int endRegionStart = endOverhang.getFirstPos().getMin();
        int startRegionStart = startOverhang.getFirstPos().getMin();
        int endRegionEnd = endOverhang.getLastPos().getMax();
        // Each end starts with three extra bases of context beyond its overhang; the branches
        // below may shrink this when there is not enough room.
        int startSize = 3;
        int endSize = 3;
        // Example: length 10 with overlapping overhangs keeps sizes 3 and 3, so the start region
        // is 0..3 and the end region 7..10. Length 5 fails the 3 + 3 check, giving sizes 2 and 2,
        // so the regions become 0..2 and 3..5.
        if (endRegionStart <= startRegionEnd) {
            // the overhangs meet or overlap: show the plain ends of the sequence instead
            flag = true;
            if (startSize + endSize >= input.getLength()) {
                startSize = input.getLength() / 2;
                endSize = input.getLength() / 2;
            }
            startRegionEnd = startSize;
            endRegionStart = input.getLength() - endSize;
            startRegionStart = 0;
            endRegionEnd = input.getLength();
            // The overhangs are replaced by zero-width intervals at the sequence's two ends,
            // keeping their original strands for the display choices below.
            startOverhang = new SimpleInterval(0, 0, startOverhang.getStrand());
            endOverhang = new SimpleInterval(input.getLength(), input.getLength(), endOverhang.getStrand());
        } else {
            // Example: a gap of 5 gives sizes 2 and 2, and since 5 > 4 the start takes the
            // leftover base and becomes 3. A gap of 6 splits evenly into 3 and 3, and gaps of 7 or
            // more keep the default sizes.
            if (startSize + endSize >= Math.abs(endRegionStart - startRegionEnd)) {
                // not enough room between the overhangs: share the gap between both ends
                int gap = Math.abs(startRegionEnd - endRegionStart);
                startSize = gap / 2;
                endSize = gap / 2;
                if (gap > startSize + endSize) {
                    startSize += gap - startSize - endSize;
                }
            }
            // The start region grows right past its overhang and the end region grows left, so
            // each display region is an overhang plus its context bases.
            startRegionEnd += startSize;
            endRegionStart -= endSize;
        }
        // These boundaries are what selectMaxPosition and selectMinPosition return later for this
        // sequence's index.
        maxPositions.add(new Integer(startRegionEnd));
        minPositions.add(new Integer(endRegionStart));
        Interval startInterval = new SimpleInterval(startRegionStart, startRegionEnd, startOverhang.getStrand());
        Interval endInterval = new SimpleInterval(endRegionStart, endRegionEnd, endOverhang.getStrand());
        // A minus-strand overhang is shown as the reverse complement of its region; a plus-strand
        // one as the plain complement.
        if (startOverhang.getStrand().equals(Region.STRAND_MINUS))
            startOverhangText = SequenceTools.getReverseComplement(input.getSubsequence(new Region(startOverhang))).getString();
        else
            startOverhangText = SequenceTools.getComplement(input.getSubsequence(new Region(startOverhang))).getString();
        String endOverhangText;
        if (endOverhang.getStrand().equals(Region.STRAND_MINUS))
            endOverhangText = SequenceTools.getReverseComplement(input.getSubsequence(new Region(endOverhang))).getString();
        else
            endOverhangText = SequenceTools.getComplement(input.getSubsequence(new Region(endOverhang))).getString();
        String startUpper = "";
        String endUpper = "";
        String startLower = "";
        String endLower = "";
        String startUpperTrimmed = "";
        String endUpperTrimmed = "";
        String startLowerTrimmed = "";
        String endLowerTrimmed = "";
        String startUpperPadding = "";
        String startLowerPadding = "";
        String endUpperPadding = "";
        String endLowerPadding = "";
        String flippedEndUpper = "";
        String flippedStartUpper = "";
        String flippedEndLower = "";
        String flippedStartLower = "";
        String flippedEndUpperTrimmed = "";
        String flippedStartUpperTrimmed = "";
        String flippedEndLowerTrimmed = "";
        String flippedStartLowerTrimmed = "";
        String flippedEndUpperPadding = "";
        String flippedEndLowerPadding = "";
        String flippedStartUpperPadding = "";
        String flippedStartLowerPadding = "";
        // Each region gives an upper and lower strand for the normal view and a flipped pair for
        // the reversed view. The trimmed copy removes as many characters as the overhang text has,
        // from the side where the overhang sits.
        if (startInterval.getMaxLength() > 0) {
            if (startInterval.getStrand().equals(Region.STRAND_MINUS)) {
                startUpper = SequenceTools.getReverseComplement(input.getSubsequence(new Region(startInterval))).getString();
                startLower = SequenceTools.getReverse(input.getSubsequence(new Region(startInterval))).getString();
                startUpperTrimmed = startUpper;
                // On the minus strand the lower row carries the overhang, so its first
                // overhang-length characters are cut off and the padding spans the whole lower
                // row.
                startLowerTrimmed = startLower.substring(startOverhangText.length(), startLower.length());
                startLowerPadding = StringTools.fillUp(" ", startLower.length());
                flippedStartLower = SequenceTools.getComplement(input.getSubsequence(new Region(startInterval))).getString();
                flippedStartUpper = input.getSubsequence(new Region(startInterval)).getString();
                flippedStartLowerTrimmed = flippedStartLower;
                flippedStartUpperTrimmed = flippedStartUpper.substring(0, flippedStartUpper.length() - startOverhangText.length());
                flippedStartUpperPadding = StringTools.fillUp(" ", flippedStartUpper.length());
            } else {
                startUpper = input.getSubsequence(new Region(startInterval)).getString();
                startLower = SequenceTools.getComplement(input.getSubsequence(new Region(startInterval))).getString();
                startLowerTrimmed = startLower;
                // On the plus strand the overhang sits in the upper row, so the first
                // overhang-length characters are cut from it and the upper padding covers its full
                // length.
                startUpperTrimmed = startUpper.substring(startOverhangText.length(), startUpper.length());
                startUpperPadding = StringTools.fillUp(" ", startUpper.length());
                flippedStartLower = SequenceTools.getReverse(input.getSubsequence(new Region(startInterval))).getString();
                flippedStartUpper = SequenceTools.getReverseComplement(input.getSubsequence(new Region(startInterval))).getString();
                flippedStartUpperTrimmed = flippedStartUpper;
                flippedStartLowerTrimmed = flippedStartLower.substring(0, flippedStartLower.length() - startOverhangText.length());
                flippedStartLowerPadding = StringTools.fillUp(" ", flippedStartLower.length());
            }
        }
        if (endInterval.getMaxLength() > 0) {
            if (endInterval.getStrand().equals(Region.STRAND_MINUS)) {
                endUpper = SequenceTools.getReverseComplement(input.getSubsequence(new Region(endInterval))).getString();
                endLower = SequenceTools.getReverse(input.getSubsequence(new Region(endInterval))).getString();
                endUpperTrimmed = endUpper;
                // The end overhang is at the far end, so trimming removes the last overhang-length
                // characters instead of the first.
                endLowerTrimmed = endLower.substring(0, endLower.length() - endOverhangText.length());
                endLowerPadding = StringTools.fillUp(" ", endLower.length());
                flippedEndLower = SequenceTools.getComplement(input.getSubsequence(new Region(endInterval))).getString();
                flippedEndUpper = input.getSubsequence(new Region(endInterval)).getString();
                flippedEndLowerTrimmed = flippedEndLower;
                flippedEndUpperTrimmed = flippedEndUpper.substring(endOverhangText.length(), flippedEndUpper.length());
                flippedEndUpperPadding = StringTools.fillUp(" ", flippedEndUpper.length());
            } else {
                endUpper = input.getSubsequence(new Region(endInterval)).getString();
                endLower = SequenceTools.getComplement(input.getSubsequence(new Region(endInterval))).getString();
                endLowerTrimmed = endLower;
                endUpperTrimmed = endUpper.substring(0, endUpper.length() - endOverhangText.length());
                endUpperPadding = StringTools.fillUp(" ", endUpper.length());
                flippedEndLower = SequenceTools.getReverse(input.getSubsequence(new Region(endInterval))).getString();
                flippedEndUpper = SequenceTools.getReverseComplement(input.getSubsequence(new Region(endInterval))).getString();
                flippedEndUpperTrimmed = flippedEndUpper;
                flippedEndLowerTrimmed = flippedEndLower.substring(endOverhangText.length(), flippedEndLower.length());
                flippedEndLowerPadding = StringTools.fillUp(" ", flippedEndLower.length());
            }
        }
        // When the overhangs met, the computed trimming is discarded: one row keeps the full ends
        // and the other is replaced by padding of startSize and endSize widths, chosen by the
        // start overhang's strand.
        if (flag) {
            if (startOverhang.getStrand().equals(Region.STRAND_PLUS)) {
                endUpperTrimmed = "";
                startUpperTrimmed = "";
                endLowerTrimmed = endLower;
                startLowerTrimmed = startLower;
                endUpperPadding = StringTools.fillUp(" ", endSize);
                startUpperPadding = StringTools.fillUp(" ", startSize);
                endLowerPadding = "";
                startLowerPadding = "";
                flippedEndLowerTrimmed = "";
                flippedStartLowerTrimmed = "";
                flippedEndUpperTrimmed = flippedEndUpper;
                flippedStartUpperTrimmed = flippedStartUpper;
                flippedEndLowerPadding = StringTools.fillUp(" ", startSize);
                flippedStartLowerPadding = StringTools.fillUp(" ", endSize);
                flippedEndUpperPadding = "";
                flippedStartUpperPadding = "";
            } else {
                startLowerTrimmed = "";
                endLowerTrimmed = "";
                startUpperTrimmed = startUpper;
                endUpperTrimmed = endUpper;
                startLowerPadding = StringTools.fillUp(" ", startSize);
                endLowerPadding = StringTools.fillUp(" ", endSize);
                startUpperPadding = "";
                endUpperPadding = "";
                flippedStartUpperTrimmed = "";
                flippedEndUpperTrimmed = "";
                flippedStartLowerTrimmed = flippedStartLower;
                flippedEndLowerTrimmed = flippedEndLower;
                flippedStartUpperPadding = StringTools.fillUp(" ", endSize);
                flippedEndUpperPadding = StringTools.fillUp(" ", startSize);
                flippedStartLowerPadding = "";
                flippedEndLowerPadding = "";
            }
        }
        // Index 0 is the upper strand and index 1 the lower, each as start part, TEXTS[2], end
        // part.
        String[] topRow = new String[2];
        topRow[0] = startUpper + TEXTS[2] + endUpper;
        topRow[1] = startLower + TEXTS[2] + endLower;
        topRows.add(topRow);
        // Six cells: upper padding, upper trimmed text, upper end padding, then the same three for
        // the lower strand.
        String[] topComplementRow = {startUpperPadding, startUpperTrimmed + TEXTS[2] + endUpperTrimmed, endUpperPadding,
                startLowerPadding, startLowerTrimmed + TEXTS[2] + endLowerTrimmed, endLowerPadding};
        topComplementRows.add(topComplementRow);
        // The bottom rows put the end region first and the start region second, giving the ends in
        // reversed order.
        String[] bottomRow = {flippedEndUpper + TEXTS[2] + flippedStartUpper, flippedEndLower + TEXTS[2] + flippedStartLower};
        bottomRows.add(bottomRow);
        String[] bottomComplementRow = {flippedEndUpperPadding, flippedEndUpperTrimmed + TEXTS[2] + flippedStartUpperTrimmed,
                flippedStartUpperPadding, flippedEndLowerPadding, flippedEndLowerTrimmed + TEXTS[2] + flippedStartLowerTrimmed,
                flippedStartLowerPadding};
        bottomComplementRows.add(bottomComplementRow);
        // Takes startSize bases immediately after the start overhang, since the offset passed is
        // the overhang's text length.
        String startPlus = getStrandText(input, Region.STRAND_PLUS, startSize, startOverhangText.length());
        // Example: length 100, end overhang of 4 and endSize 3 gives offset 93, the three bases
        // just before the overhang.
        String endPlus = getStrandText(input, Region.STRAND_PLUS, endSize, input.getLength() - endOverhangText.length() - endSize);
        String startMinus = getStrandText(input, Region.STRAND_MINUS, startSize, startOverhangText.length());
        String endMinus = getStrandText(input, Region.STRAND_MINUS, endSize, input.getLength() - endOverhangText.length() - endSize);
        int width;
        // Example: a start overhang of 4 with size 3 against an end overhang of 0 with size 3
        // gives width 7, used to line up both preview columns.
        if (startOverhangText.length() + startSize > endOverhangText.length() + endSize) {
            width = startOverhangText.length() + startSize;
        } else {
            width = endOverhangText.length() + endSize;
        }
        // The overhang text goes on the strand opposite to the overhang itself, ahead of the start
        // bases or after the end bases.
        if (startOverhang.getStrand().equals(Region.STRAND_PLUS)) {
            startMinus = startOverhangText + startMinus;
        } else {
            startPlus = startOverhangText + startPlus;
        }
        if (endOverhang.getStrand().equals(Region.STRAND_PLUS)) {
            endMinus = endMinus + endOverhangText;
        } else {
            endPlus = endPlus + endOverhangText;
        }
        String upperSeparator = TEXTS[2];
        String lowerSeparator = TEXTS[2];
        // With overlapping overhangs only the upper line of the preview stays; the lower line and
        // its separator are emptied.
        if (flag) {
            lowerSeparator = "";
            startMinus = "";
            endMinus = "";
        }
        StringBuffer stringbuffer = new StringBuffer();
        // The start columns are right-adjusted and the end columns left-adjusted to the same
        // width, so the junction marked by TEXTS[2] lines up between the upper and lower lines.
        stringbuffer.append(TEXTS[1] + StringTools.formatHTMLToWidthRightAdjust(startPlus, width) + upperSeparator
                + StringTools.formatHTMLToWidth(endPlus, width) + TEXTS[3]
                + StringTools.formatHTMLToWidthRightAdjust(startMinus, width) + lowerSeparator
                + StringTools.formatHTMLToWidth(endMinus, width) + TEXTS[4]);
        result.add(stringbuffer.toString());
        // Cutters are looked up by overhang text, so each end's list depends only on its own
        // overhang.
        result.add(joinCutterNames(SequenceCutterDB.getCompatibleCutters(startOverhangText)));
        result.add(joinCutterNames(SequenceCutterDB.getCompatibleCutters(endOverhangText)));
        return result;
    }

    /**
     * A null list yields an empty string; names follow list order, with TEXTS[0] placed only
     * between names, never before the first.
     */
    private String joinCutterNames(List<SequenceCutter> list) {
        StringBuilder stringbuilder = new StringBuilder();
        if (list != null) {
            int i = 0;
            do {
                if (i >= list.size())
                    break;
                if (0 < i)
                    stringbuilder.append(TEXTS[0]);
                stringbuilder.append(list.get(i).getName());
                i++;
            } while (true);
        }
        return stringbuilder.toString();
    }

    /**
     * Returns j bases starting at offset k, as given or complemented depending on strand, or an
     * empty string when k + j runs past the sequence length.
     */
    private String getStrandText(Sequence source, Region.Strand strand, int j, int k) {
        String s = "";
        if (source.getLength() < k + j)
            return s;
        if (strand.equals(Region.STRAND_PLUS))
            s = source.getSubsequence(new Region(k, k + j)).getString();
        if (strand.equals(Region.STRAND_MINUS))
            s = SequenceTools.getComplement(source.getSubsequence(new Region(k, k + j))).getString();
        return s;
    }

    private boolean commitable;
    private ClcWizardStepModel nextStep;



    // The display texts are stored XOR-encoded and decoded once on class load.
    static {
        // Each character is XORed with a key that cycles every five positions, and the result is
        // interned before being stored in TEXTS.
        String[] encoded = {"", "", "", "", "", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // Example: position 7 has 7 % 5 = 2 and uses key 83, while position 5 starts the
                // cycle again with key 59.
                switch (pos % 5) {
                    case 0:
                        key = 59;
                        break;

                    case 1:
                        key = 31;
                        break;

                    case 2:
                        key = 83;
                        break;

                    case 3:
                        key = 29;
                        break;

                    default:
                        key = 45;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            encoded[index] = new String(chars).intern();
        }
        TEXTS = encoded;
    }
}
