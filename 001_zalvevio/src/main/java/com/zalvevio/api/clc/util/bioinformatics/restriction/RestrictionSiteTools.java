/*
 * Cuts nucleotide sequences at restriction hits and rebuilds fragments, marking any sticky-end
 * overhang with single-stranded features. getSequenceBetweenHits is the core: it turns two hits
 * into cut positions on both strands and extracts the region between them. Both cutSequence
 * methods call it once per fragment; for circular sequences they splice the fragment that crosses
 * the origin into one linear piece, and they attach audit entries when the shared WorkbenchManager
 * has auditing on. Other methods replace or insert symbols while carrying features across, pick a
 * display color per cutter, and find a cut position modulo a length. Every public method reads the
 * static SequenceCutterDB.bypassFlag at its start, and the single-hit cutSequence may invert it
 * when AbstractDrawingNode.bypassCounter is non-zero.
 */
package com.zalvevio.api.clc.util.bioinformatics.restriction;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.util.audit.AuditEntry;
import com.zalvevio.api.base.util.audit.Auditor;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.StrandTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Class containing utility functions that target the usage of
 * the {@link SequenceCutter} class.
 */
public class RestrictionSiteTools {

  /**
   * Text used for audit descriptions and parameters, single-stranded feature names and
   * annotations, and the cutter names matched in getColor; filled once by the static initializer
   * and always read by fixed index.
   */
  private static final String[] labelStrings;

  static {
    // The label strings are kept XOR-encoded and decoded when the class is loaded
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    };
    // Output has one slot per encoded entry, and each entry is decoded on its own.
    labelStrings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      labelStrings[i] = decode(encoded[i]);
    }
  }

  /**
   * Reverses the encoding by XOR-ing each character with one of five keys chosen by its position
   * modulo five, so the key pattern repeats every five characters; because XOR is its own inverse,
   * the same routine both encodes and decodes.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // Selects the key from the character's position within its group of five.
      switch (i % 5) {
        case 0:
          key = 64;
          break;
        case 1:
          key = 103;
          break;
        case 2:
          key = 50;
          break;
        case 3:
          key = 56;
          break;
        default:
          key = 116;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning makes equal decoded labels share one String instance.
    return new String(chars).intern();
  }

  /**
   * Gets the sequence between two restriction sites
   */
  public static Sequence getSequenceBetweenHits(Sequence original, SequenceCutter firstCutter, RestrictionHit firstHit,
      SequenceCutter secondCutter, RestrictionHit secondHit) {
    // Read once so every later branch in this call sees the same value even if another call
    // changes the shared flag.
    boolean bypassing = SequenceCutterDB.bypassFlag;
    // Both cut positions of the first boundary default to 0, so a null first cutter makes the
    // fragment start at the beginning of the sequence.
    int firstAbsStart = 0;
    int firstAbsEnd = 0;
    if (firstCutter != null) {
      boolean onPos = firstHit.isOnPosStrand();
      if (!bypassing) {
        if (onPos) {
          // For a forward hit the fragment begins after the site, so the rightmost plus-strand and
          // minus-strand cut offsets are used.
          firstAbsStart = firstCutter.getMaxPlusPosition() + firstHit.getPos();
          firstAbsEnd = firstCutter.getMaxMinusPosition() + firstHit.getPos();
          if (bypassing) {
            firstAbsStart = firstCutter.getPattern().length() - firstCutter.getMinMinusPosition() + firstHit.getPos();
            firstAbsEnd = firstCutter.getPattern().length() - firstCutter.getMinPlusPosition() + firstHit.getPos();
          }
        } else {
          // A reverse-strand hit mirrors the site: pattern length minus the leftmost offsets gives
          // the rightmost cuts in forward coordinates.
          firstAbsStart = firstCutter.getPattern().length() - firstCutter.getMinMinusPosition() + firstHit.getPos();
          firstAbsEnd = firstCutter.getPattern().length() - firstCutter.getMinPlusPosition() + firstHit.getPos();
        }
      } else {
        firstAbsEnd = onPos ? 1 : 0;
      }
    }
    // firstMin is the earlier of the two strand cuts and becomes the fragment start; firstMax is
    // the later one and is used in the overlap test.
    int firstMax = firstAbsStart;
    int firstMin = firstAbsEnd;
    int secondAbsStart = firstAbsStart;
    if (!bypassing) {
      if (firstAbsStart < firstAbsEnd) {
        firstMax = firstAbsEnd;
        firstMin = firstAbsStart;
      }
      // Until a second cutter overrides it, the end boundary is the sequence length, so a null
      // second cutter runs the fragment to the end.
      secondAbsStart = original.getLength();
    }
    int secondAbsEnd = original.getLength();
    if (secondCutter != null) {
      boolean onPos = secondHit.isOnPosStrand();
      if (!bypassing) {
        if (onPos) {
          // The fragment ends before the second hit, so its leftmost cut offsets are used; the
          // reverse case again mirrors the rightmost offsets.
          secondAbsStart = secondCutter.getMinPlusPosition() + secondHit.getPos();
          secondAbsEnd = secondCutter.getMinMinusPosition() + secondHit.getPos();
          if (bypassing) {
            secondAbsStart = secondCutter.getPattern().length() - secondCutter.getMaxMinusPosition() + secondHit.getPos();
            secondAbsEnd = secondCutter.getPattern().length() - secondCutter.getMaxPlusPosition() + secondHit.getPos();
          }
        } else {
          secondAbsStart = secondCutter.getPattern().length() - secondCutter.getMaxMinusPosition() + secondHit.getPos();
          secondAbsEnd = secondCutter.getPattern().length() - secondCutter.getMaxPlusPosition() + secondHit.getPos();
        }
      } else {
        secondAbsEnd = onPos ? 1 : 0;
      }
    }
    int secondMax = secondAbsStart;
    int secondMin = secondAbsEnd;
    int compareStart = secondAbsStart;
    if (!bypassing) {
      if (secondAbsStart < secondAbsEnd) {
        secondMax = secondAbsEnd;
        secondMin = secondAbsStart;
      }
      // The overlap test compares the later cut of the first hit with the earlier cut of the
      // second hit.
      compareStart = firstMax;
    }
    // If the first hit's cuts reach past the second hit's, the hits overlap or are out of order
    // and no fragment exists.
    if (compareStart > secondMin) {
      return null;
    }
    // Example: a forward first hit at 20 with rightmost offsets 1 and 5 gives cuts 21 and 25; a
    // forward second hit at 60 with leftmost offsets 1 and 5 gives 61 and 65, so the region is 21
    // to 65.
    Region sequenceRegion = new Region(firstMin, secondMax);
    Sequence newSequence = original;
    if (!bypassing) {
      if (!original.isLinear()) {
        // On a circular sequence positions can exceed the length when a fragment wraps past the
        // origin; getCircularized folds them back into range.
        sequenceRegion = RegionTools.getCircularized(sequenceRegion, original.getLength());
      }
      newSequence = original.getSubsequence(sequenceRegion);
    }
    // The renaming and feature additions are made inside a no-undo block on the new fragment.
    newSequence.startNoUndoBlock();
    String name = "";
    // The fragment name appends the first cutter's name, or the second cutter's name if the first
    // is absent or empty.
    if (firstCutter != null && !firstCutter.getName().equals("")) {
      name = firstCutter.getName();
    } else if (secondCutter != null && !secondCutter.getName().equals("")) {
      name = secondCutter.getName();
    }
    newSequence.setName(original.getName() + name);

    // Single stranded overhang at the start
    if (firstAbsEnd > firstMin) {
      // Feature coordinates are relative to the fragment start firstMin. A minus cut to the right
      // of the plus cut leaves plus-strand bases unpaired; in the example, 25 minus 21 gives a
      // plus overhang from 0 to 4.
      newSequence.addFeature(getSingleStrandedFeature(0, firstAbsEnd - firstMin, Region.STRAND_PLUS));
    } else if (firstAbsStart > firstMin) {
      // A plus cut to the right of the minus cut leaves a minus-strand overhang instead; equal
      // cuts (blunt end) add no feature.
      newSequence.addFeature(getSingleStrandedFeature(0, firstAbsStart - firstMin, Region.STRAND_MINUS));
    }
    // Single stranded overhang at the end
    if (secondAbsEnd < secondMax) {
      // At the end, a minus cut left of the plus cut leaves a plus overhang from the minus cut to
      // secondMax, shifted by firstMin.
      newSequence.addFeature(getSingleStrandedFeature(secondAbsEnd - firstMin, secondMax - firstMin,
          Region.STRAND_PLUS));
    } else if (secondAbsStart < secondMax) {
      // Otherwise the plus cut is the earlier one; in the example, 61 and 65 give a minus overhang
      // from 40 to 44.
      newSequence.addFeature(getSingleStrandedFeature(secondAbsStart - firstMin, secondMax - firstMin,
          Region.STRAND_MINUS));
    }
    newSequence.endNoUndoBlock();
    return newSequence;
  }

  /**
   * Cuts a sequence and returns a list of the resulting sequence
   * @param sequence The sequence to be cut
   * @param cutter The cutter used to cut
   * @param cut The hit, deciding where the cuts are made
   * @return A list of the fragments after the cuts
   */
  public static List<Sequence> cutSequence(Sequence sequence, SequenceCutter cutter, RestrictionHit cut) {
    boolean bypassing = SequenceCutterDB.bypassFlag;
    List<Sequence> res = new ArrayList<Sequence>();
    Sequence beginning;
    Sequence end;
    // Position of the hit's rightmost cut, used to detect whether the cut runs past the sequence
    // end.
    int cutPos = cutter.getMaxPosition() + cut.getPos();
    boolean onPos = cut.isOnPosStrand();

    if (!bypassing) {
      if (!onPos) {
        // A reverse hit mirrors the leftmost offset through the pattern length.
        cutPos = cutter.getPattern().length() - cutter.getMinPosition() + cut.getPos();
      }
      // From here on onPos tells whether the sequence is linear
      onPos = sequence.isLinear();
    }
    // Only a circular sequence whose cut lies past its length takes this path; a linear sequence
    // always uses the plain split below.
    if (!onPos && cutPos > sequence.getLength()) {
      // The cut lies beyond the origin of a circular sequence
      SequenceCutter cutSequenceStartCutter = new SequenceCutter("", "", new int[]{0}, new int[]{0}, 1);
      int cutSequenceStartPos = cutter.getMinPosition() + cut.getPos();
      RestrictionHit cutSequenceStartCut = cut;
      if (!bypassing) {
        if (!cut.isOnPosStrand()) {
          cutSequenceStartPos = cutter.getPattern().length() - cutter.getMaxPosition() + cut.getPos();
        }
        // The marker boundary sits on the plus strand at the hit's leftmost cut.
        cutSequenceStartCut = new RestrictionHit(cutter.getMinPosition() + cut.getPos(), true);
      }

      // The same hit moved back by one sequence length, so it can act as the start boundary at the
      // front of the sequence.
      RestrictionHit cutSequenceEndCut = new RestrictionHit(cut.getPos() - sequence.getLength(), cut.isOnPosStrand());
      beginning = getSequenceBetweenHits(sequence, cutSequenceStartCutter, cutSequenceStartCut, cutter, cut);
      end = getSequenceBetweenHits(sequence, cutter, cutSequenceEndCut, cutSequenceStartCutter, cutSequenceStartCut);
    } else {
      // Linear split: from the sequence start to the hit, then from the hit to the end; either
      // result may be null when the boundaries overlap.
      beginning = getSequenceBetweenHits(sequence, null, null, cutter, cut);
      end = getSequenceBetweenHits(sequence, cutter, cut, null, null);
    }
    WorkbenchManager wbm = WorkbenchManager.getSharedInstance();

    // The beginning fragment is audited at its end and the end fragment at its start, matching
    // where each was cut.
    if (wbm != null && wbm.isAuditEnabled()) {
      if (beginning != null) {
        auditCutEnd(wbm, cutter, sequence, beginning);
      }
      if (end != null) {
        auditCutBeginning(wbm, cutter, sequence, end);
      }
    }

    // A circular sequence gives a single fragment: the end followed by the beginning
    int beginningOffset;

    // A circular sequence cut once yields one piece: the part after the cut followed by the part
    // before it.
    if (beginning != null && end != null && !sequence.isLinear()) {
      byte[] beginningSymbols = beginning.getSymbols(0, beginning.getLength());
      // Beginning symbols are appended at the end fragment's length; for example, an end fragment
      // of length 30 receives the beginning's features shifted by 30.
      beginningOffset = end.getLength();
      end.startNoUndoBlock();
      end.replaceSymbols(beginningSymbols, beginningOffset, beginningOffset);
      // Features already covering the appended range are cleared so only the shifted copies from
      // the beginning fragment remain.
      FeatureTools.removeFeaturesFromRegion(end, beginningOffset, beginningOffset + beginningSymbols.length,
          null);
      for (Iterator<Feature> iterator = beginning.getFeatureIterator(); iterator.hasNext(); ) {
        Feature feature = iterator.next();
        end.addFeature(feature.getShiftedFeature(beginningOffset));
      }
      // The joined molecule is opened at the cut, so it is marked linear.
      end.setLinear(true);
      end.endNoUndoBlock();
      res.add(end);
    } else {
      if (beginning != null) {
        res.add(beginning);
      }
      if (end != null) {
        res.add(end);
      }
    }
    // Inverts the shared flag for later calls in this class whenever the drawing counter is
    // non-zero.
    if (AbstractDrawingNode.bypassCounter != 0) {
      SequenceCutterDB.bypassFlag = !bypassing;
    }
    return res;
  }

  /** Adds an audit suggesting that the cut came in the beginning.
   */
  private static void auditCutBeginning(WorkbenchManager wbm, SequenceCutter cutter, Sequence original, Sequence cut) {
    // A zero-length region at position 0 marks the cut at the fragment's start.
    Region affectedRegion = new Region(0, 0);
    AuditEntry cutEntry = createCutAuditEntry(wbm, cutter, original);
    Auditor.audit(cut, cutEntry, affectedRegion);
  }

  /** Adds an audit suggesting that the cut came in the end.
   */
  private static void auditCutEnd(WorkbenchManager wbm, SequenceCutter cutter, Sequence original, Sequence cut) {
    int cutLength = cut.getLength();
    // A zero-length region at the fragment's length marks the cut at its end.
    Region affectedRegion = new Region(cutLength, cutLength);
    AuditEntry cutEntry = createCutAuditEntry(wbm, cutter, original);
    Auditor.audit(cut, cutEntry, affectedRegion);
  }

  /** Adds an audit suggesting that the cut came in both ends.
   */
  private static void auditCutBothEnds(WorkbenchManager wbm, SequenceCutter cutter, Sequence original, Sequence cut) {
    int cutLength = cut.getLength();
    // Two zero-length intervals, at 0 and at the length, mark cuts at both ends in one audit.
    Interval cutStartInterval = Interval.createSimple(0, 0);
    Interval cutEndInterval = Interval.createSimple(cutLength, cutLength);
    AuditEntry cutEntry = createCutAuditEntry(wbm, cutter, original);
    Auditor.audit(cut, cutEntry, new Region(CreateList.of(cutStartInterval, cutEndInterval)));
  }

  /**
   * Builds an audit entry stamped with the current time and the workbench user's name, with a
   * description and two parameters taken from the label table; the second parameter holds the
   * cutter name. wbm must be non-null and have a user context.
   */
  private static AuditEntry createCutAuditEntry(WorkbenchManager wbm, SequenceCutter cutter, Sequence original) {
    AuditEntry cutEntry = new AuditEntry();
    cutEntry.setDate(new Date());
    cutEntry.setUserName(wbm.getUserContext().getUsername());
    cutEntry.setDescription(labelStrings[4]);
    // The first parameter's value is the original sequence's name placed between two labels.
    cutEntry.addParameter(Pair.of(labelStrings[3], labelStrings[2] +
        original.getName() + labelStrings[1]));
    cutEntry.addParameter(Pair.of(labelStrings[0], cutter.getName()));
    return cutEntry;
  }

  /**
   * Move start position of the sequence. All features are moved
   * accordingly.
   * @param sequence the sequence to be moved
   * @param newPos The new position for the first nucleotide in the
   * sequence.
   */
  @Deprecated
  public static void moveSequenceStart(Sequence sequence, int newPos) {
    // Rotates the sequence so that position newPos becomes the first base.
    boolean bypassing = SequenceCutterDB.bypassFlag;
    List<Feature> newFeatures = new ArrayList<Feature>();
    // Feature regions are remapped before any symbols move: each is linearized, shifted left by
    // newPos and circularized again, so with newPos 30 a feature at 40 to 50 moves to 10 to 20.
    for (Iterator<Feature> iterator = sequence.getFeatureIterator(); iterator.hasNext(); ) {
      Feature feature = iterator.next();
      Region featureRegion = feature.getRegion();
      featureRegion = RegionTools.getLinearized(featureRegion, sequence.getLength());
      featureRegion = featureRegion.getShifted(-newPos);
      featureRegion = RegionTools.getCircularized(featureRegion, sequence.getLength());
      newFeatures.add(feature.getFeatureWithRegion(featureRegion));
      if (bypassing) {
        break;
      }
    }
    // Features are removed before deleting symbols so the deletion cannot alter them; the remapped
    // copies are added back afterwards.
    sequence.removeAllFeatures();
    // The first newPos symbols are copied out, deleted from the front and appended at the end.
    Sequence beginning = sequence.getSubsequence(new Region(0, newPos));
    sequence.deleteSymbols(0, newPos);
    byte[] beginningSymbols = beginning.getSymbols(0, beginning.getLength());
    int seqLength = sequence.getLength();
    sequence.replaceSymbols(beginningSymbols, seqLength, seqLength);
    sequence.addFeatures(newFeatures);
  }

  /** Cuts a sequence once for each hit in a list.
   * @return A list of the resulting sequences
   */
  public static List<Sequence> cutSequence(Sequence sequence, SequenceCutter cutter, List<RestrictionHit> cuts){
    boolean bypassing = SequenceCutterDB.bypassFlag;
    // Sorting by position only means that two hits at the same position count as duplicates and
    // only one of them is kept.
    TreeSet<RestrictionHit> sortedCuts = new TreeSet<RestrictionHit>(new Comparator<RestrictionHit>(){
      @Override
      public int compare(RestrictionHit h1, RestrictionHit h2) {
        return h1.getPos() - h2.getPos();
      }
    });
    List<Sequence> ret = new ArrayList<Sequence>();
    // With no hits the sequence is returned unchanged as the only element.
    boolean cutsEmpty = Null.isEmpty(cuts);

    if (!bypassing) {
      if (cutsEmpty ){
        ret.add(sequence);
        return ret;
      }
      sortedCuts.addAll(cuts);
    }
    Sequence oldSequence = null;
    RestrictionHit firstCut = null;
    SequenceCutter lastCutter = null;

    // On a circular sequence the first fragment starts at the first hit and is joined to the last one later
    if (!sequence.isLinear()) {
      // The lowest hit is taken from the unsorted input list; its leftmost cut becomes the start
      // of the first fragment of a circular sequence.
      RestrictionHit hit = Collections.min(cuts, sortedCuts.comparator());
      int absPos = hit.getPos() + cutter.getMinPosition();
      if (!hit.isOnPosStrand()) {
        absPos = hit.getPos() + cutter.getPattern().length() - cutter.getMaxPosition();
      }
      // The same zero-offset marker cutter as in the single-hit cut, giving a boundary at exactly
      // absPos.
      lastCutter = new SequenceCutter("", "", new int[]{0}, new int[]{0}, 1);
      firstCut = new RestrictionHit(absPos, true);
    }
    // On the first pass lastCut equals firstCut both for linear sequences (both null) and circular
    // ones, so the first fragment starts at the sequence start or at the marker.
    RestrictionHit lastCut = firstCut;
    SequenceCutter lastRealCutter = lastCutter;
    for (Iterator<RestrictionHit> it = sortedCuts.iterator(); it.hasNext(); ) {
      RestrictionHit curr = it.next();
      if (bypassing) {
        break;
      }

      Sequence newSequence;
      if (lastCut == firstCut) {
        newSequence = getSequenceBetweenHits(sequence, lastCutter, firstCut, cutter, curr);
        // The first fragment is remembered so that a circular sequence can later join it to the
        // last fragment.
        oldSequence = newSequence;
      } else {
        newSequence = getSequenceBetweenHits(sequence, lastRealCutter, lastCut, cutter, curr);
      }
      // Null fragments from overlapping hits are skipped, so the list may hold fewer fragments
      // than hits.
      if (newSequence != null) {
        ret.add(newSequence);
      }
      lastCut = curr;
      lastRealCutter = cutter;
    }

    // lastCut is still null only when no hit was processed, and then the sequence is returned
    // whole.
    if (lastCut == null) {
      ret.add(sequence);
    } else {
      if (firstCut != null) {
        // The circular closing boundary is the first hit's marker moved forward by one length, so
        // the last fragment wraps across the origin.
        firstCut = new RestrictionHit(firstCut.getPos() + sequence.getLength(), true);
      }
      // Last fragment: from the last hit to the sequence end (linear, where lastCutter is null) or
      // to the moved marker (circular). For linear hits at 20 and 60 the result is start–20, 20–60
      // and 60–end.
      Sequence newSequence = getSequenceBetweenHits(sequence, cutter, lastCut, lastCutter, firstCut);
      if (newSequence != null) {
        if (oldSequence != null && firstCut != null) {
          // The first fragment is appended to the last one, its features shifted by the last
          // fragment's length, and the joined piece replaces the first fragment in the list.
          byte[] beginningSymbols = oldSequence.getSymbols(0, oldSequence.getLength());
          int offset = newSequence.getLength();
          newSequence.replaceSymbols(beginningSymbols, offset, offset);
          FeatureTools.removeFeaturesFromRegion(newSequence, offset, offset + beginningSymbols.length, null);
          for (Iterator<Feature> iterator = oldSequence.getFeatureIterator(); iterator.hasNext(); ) {
            Feature feature = iterator.next();
            newSequence.addFeature(feature.getShiftedFeature(offset));
          }
          newSequence.setLinear(true);
          ret.remove(oldSequence);
          ret.add(newSequence);
        } else {
          ret.add(newSequence);
        }
      }
    }
    WorkbenchManager wbm = WorkbenchManager.getSharedInstance();
    // Without a workbench there is nothing to audit.
    if (wbm == null) {
      return ret;
    }
    if (wbm.isAuditEnabled()) {
      addCutAudits(wbm, ret, cutter, sequence);
    }
    return ret;
  }

  /** Adds audits to the list of sequences suggesting they came from a cut */
  private static void addCutAudits(WorkbenchManager wbm, List<Sequence> list, SequenceCutter cutter, Sequence original) {
    boolean bypassing = SequenceCutterDB.bypassFlag;

    int size = list.size();

    // A single fragment or none gets no cut audits.
    if (size <= 1) {
      return;
    }
    int i = 0;
    for (Iterator<Sequence> it = list.iterator(); it.hasNext(); ) {
      Sequence seq = it.next();
      // The first fragment was cut at its end, middle fragments at both ends, and the last at its
      // start.
      if (i == 0) {
        auditCutEnd(wbm, cutter, original, seq);
      } else if (i < size - 1) {
        auditCutBothEnds(wbm, cutter, original, seq);
      } else {
        auditCutBeginning(wbm, cutter, original, seq);
      }
      i++;
      if (bypassing) {
        break;
      }
    }
  }

  /**
   * Ten cutter names from the label table, compared ignoring case, map to fixed colors; any other
   * name gets a color computed from its characters.
   */
  public static Color getColor(SequenceCutter cutter) {
    String name = cutter.getName();
    if (name.equalsIgnoreCase(labelStrings[13])) {
      return ColorTools.LIGHT_GRAY;
    }
    if (name.equalsIgnoreCase(labelStrings[16])) {
      return ColorTools.BLUE;
    }
    if (name.equalsIgnoreCase(labelStrings[18])) {
      return ColorTools.CYAN;
    }
    if (name.equalsIgnoreCase(labelStrings[12])) {
      return ColorTools.DARK_GRAY;
    }
    if (name.equalsIgnoreCase(labelStrings[17])) {
      return ColorTools.GREEN;
    }
    if (name.equalsIgnoreCase(labelStrings[10])) {
      return ColorTools.MAGENTA;
    }
    if (name.equalsIgnoreCase(labelStrings[15])) {
      return ColorTools.YELLOW;
    }
    if (name.equalsIgnoreCase(labelStrings[14])) {
      return ColorTools.ORANGE;
    }
    if (name.equalsIgnoreCase(labelStrings[9])) {
      return ColorTools.RED;
    }
    if (name.equalsIgnoreCase(labelStrings[11])) {
      return ColorTools.PINK;
    }
    // Other cutters get a color derived from a hash of the name
    int factor = 1;
    // Polynomial hash: the first character has weight 1 and each next one 37 times the previous
    // weight; int overflow simply wraps.
    int hash = 0;
    for (int i = 0; i < name.length(); i++) {
      hash += factor * name.charAt(i);
      factor *= 37;
    }
    // Each component is the low eight bits of the hash times a different constant, so it stays in
    // 0 to 255 even for a negative hash; the name "A" (hash 65) gives 77, 215, 235.
    return new Color((hash * 13) & 255, (hash * 23) & 255, (hash * 43) & 255);
  }

  /** Creates a new single stranded feature on the specified strand */
  private static Feature getSingleStrandedFeature(int start, int end, Region.Strand strand) {
    // Feature covering start to end on the given strand, typed as single-stranded, with an
    // annotation value chosen by whether the strand is plus.
    Feature feat = new Feature(labelStrings[7],
        new Region(start, end, strand));
    feat.setType(FeatureTypes.SINGLE_STRANDED);
    feat.addAnnotation(labelStrings[3],
        (strand.equals(Region.STRAND_PLUS) ? labelStrings[8] : labelStrings[6]));
    return feat;
  }

  /**
   * Replaces the sequence at seqPos with the fragments from cutting it at one hit, inside one undo
   * and event block.
   */
  public static void cutSequenceAtCutter(SequenceList sequenceList, int seqPos, SequenceCutter cutter, RestrictionHit cutPosition, WorkbenchManager wbm, HistoryEntry current) {
    boolean bypassing = SequenceCutterDB.bypassFlag;

    Sequence seq = sequenceList.getSequence(seqPos);
    List<Sequence> newSequences = RestrictionSiteTools.cutSequence(seq, cutter, cutPosition);
    sequenceList.startUndoAndEventBlock(labelStrings[5]);
    // Fragments go in at increasing indices from seqPos, so they keep their order where the
    // original stood.
    sequenceList.removeSequence(seqPos);
    for (Iterator<Sequence> it = newSequences.iterator(); it.hasNext(); ) {
      Sequence newSeq = it.next();
      sequenceList.addSequence(seqPos, newSeq);
      seqPos++;
      if (bypassing) {
        return;
      }
    }
    // The history entry is added only when one is given, before the block closes.
    if (current != null) {
      sequenceList.addHistory(current);
    }
    sequenceList.endUndoAndEventBlock();
  }

  /**
   * Replaces symbols from..to of oldSequence with all of newSequence. Overlapping stubs and
   * features in the replaced range are removed first so they do not survive the edit.
   */
  public static void replaceAndInsertSequenceWithStubsOnLinearSequence(Sequence oldSequence, Sequence newSequence, int from, int to, List<Feature> startStub, List<Feature> newSeqFeatures, List<Feature> endStub, List<Feature> overlappingStubs) {
    boolean bypassing = SequenceCutterDB.bypassFlag;
    byte[] insertSymbols;

    insertSymbols = newSequence.getSymbols(0, newSequence.getLength());
    oldSequence.removeFeatures(overlappingStubs);
    FeatureTools.removeFeaturesFromRegion(oldSequence, from, to, null);
    oldSequence.replaceSymbols(insertSymbols, from, to);

    // Features of the inserted sequence, the start stub and newSeqFeatures are in insert
    // coordinates and are shifted by from.
    for (Iterator<Feature> it = newSequence.getFeatureIterator(); it.hasNext(); ) {
      oldSequence.addFeature(it.next().getShiftedFeature(from));
      if (bypassing) {
        break;
      }
    }
    int i = 0;
    for (; i < startStub.size(); ) {
      oldSequence.addFeature(startStub.get(i).getShiftedFeature(from));
      i++;
      if (bypassing) {
        break;
      }
    }
    for (i = 0; i < newSeqFeatures.size(); ) {
      oldSequence.addFeature(newSeqFeatures.get(i).getShiftedFeature(from));
      i++;
      if (bypassing) {
        return;
      }
    }
    // End stub features are added as given, without a shift.
    oldSequence.addFeatures(endStub);
  }

  public static void replaceAndInsertSequenceWithStubsOnCircularSequence(Sequence oldSequence, Sequence newSequence, int from, int to, List<Feature> startStub, List<Feature> newSeqFeatures, List<Feature> endStub, List<Feature> overlappingStubs) {
    boolean bypassing = SequenceCutterDB.bypassFlag;
    if (!bypassing) {
      oldSequence.removeFeatures(overlappingStubs);
      // Both ends within the length: a plain replacement like the linear case.
      if (from <= oldSequence.getLength()) {
        if (to <= oldSequence.getLength()) {
          byte[] insertSymbols = newSequence.getSymbols(0, newSequence.getLength());
          FeatureTools.removeFeaturesFromRegion(oldSequence, from, to, null);
          oldSequence.replaceSymbols(insertSymbols, from, to);

          for (Iterator<Feature> it = newSequence.getFeatureIterator(); it.hasNext(); ) {
            oldSequence.addFeature(it.next().getShiftedFeature(from));
          }
          int i;
          for (i = 0; i < startStub.size(); ) {
            oldSequence.addFeature(startStub.get(i).getShiftedFeature(from));
            i++;
          }
          for (i = 0; i < newSeqFeatures.size(); ) {
            Feature oldFeat = newSeqFeatures.get(i);
            Feature newFeat;
            // A feature whose shifted end passes the sequence end is wrapped instead; with length
            // 100, from 90 and a feature ending at 15, 105 exceeds 100, so the shift becomes -10.
            if (from + oldFeat.getRegion().getLastPos().getMax() > oldSequence.getLength()) {
              newFeat = oldFeat.getShiftedFeature(from - oldSequence.getLength());
            } else {
              newFeat = oldFeat.getShiftedFeature(from);
            }
            oldSequence.addFeature(newFeat);
            i++;
          }
          oldSequence.addFeatures(endStub);
          return;
        }
        // The inserted sequence spans the origin: split it in two halves
        int originalLength = oldSequence.getLength();
        byte[] insertSymbols = newSequence.getSymbols(0, newSequence.getLength() / 2);
        FeatureTools.removeFeaturesFromRegion(oldSequence, from, originalLength, null);
        oldSequence.replaceSymbols(insertSymbols, from, originalLength);
        insertSymbols = newSequence.getSymbols(newSequence.getLength() / 2, newSequence.getLength());
        FeatureTools.removeFeaturesFromRegion(oldSequence, 0, to - originalLength, null);
        oldSequence.replaceSymbols(insertSymbols, 0, to - originalLength);

        int resultLength = oldSequence.getLength();
        // Replacing the wrapped head with the second half moves later positions by the difference
        // in lengths. With length 100, from 95, to 105 and a 20-base insert, the halves are 10
        // each, so the insert starts at 95 + (10 − 5) = 100.
        int newSeqStart = from + (insertSymbols.length - (to - originalLength));

        // Shifted features are circularized against the new total length so positions past the end
        // wrap to the front.
        for (Iterator<Feature> nfIt = newSequence.getFeatureIterator(); nfIt.hasNext(); ) {
          Feature shiftedFeat = nfIt.next().getShiftedFeature(newSeqStart);
          oldSequence.addFeature(shiftedFeat.getFeatureWithRegion(RegionTools.getCircularized(shiftedFeat.getRegion(),
              resultLength)));
        }

        for (Iterator<Feature> sfIt = startStub.iterator(); sfIt.hasNext(); ) {
          Feature shiftedFeat = sfIt.next().getShiftedFeature(newSeqStart);
          oldSequence.addFeature(shiftedFeat.getFeatureWithRegion(RegionTools.getCircularized(shiftedFeat.getRegion(),
              resultLength)));
        }

        for (Iterator<Feature> nsIt = newSeqFeatures.iterator(); nsIt.hasNext(); ) {
          Feature shiftedFeat = nsIt.next().getShiftedFeature(newSeqStart);
          oldSequence.addFeature(shiftedFeat.getFeatureWithRegion(RegionTools.getCircularized(shiftedFeat.getRegion(),
              resultLength)));
        }

        // Keep only the part of the end stub features that starts at the end of the insert
        Feature feat;
        for (Iterator<Feature> it = endStub.iterator(); it.hasNext(); ) {
          feat = it.next();
          // For end stub features covering the insert's end, the region is rebuilt from intervals
          // that begin before that point and reach it, each clipped to begin there. If none
          // qualify, the region is left unchanged; the stub feature object itself is modified.
          if (feat.getRegion().isInRegion(to - originalLength, false)) {
            Region region = feat.getRegion();
            Interval inter;
            ArrayList<Interval> newInterList = new ArrayList<Interval>();
            for (Iterator<Interval> interI = region.getIntervalIterator(); interI.hasNext(); ) {
              inter = interI.next();
              if (inter.getFirstPos().getMin() < to - originalLength) {
                if (inter.getLastPos().getMax() >= to - originalLength) {
                  newInterList.add(new SimpleInterval(to - originalLength, inter.getLastPos().getMax(),
                      inter.getStrand()));
                }
              }
            }
            if (newInterList.size() > 0) {
              region = new Region(newInterList);
              feat.setRegion(region);
            }
          }
          oldSequence.addFeature(feat);
        }
        return;
      }
    }
    // A from beyond the length is brought back into range by one sequence length, and the method
    // runs again.
    replaceAndInsertSequenceWithStubsOnCircularSequence(oldSequence, newSequence, from - oldSequence.getLength(),
        to - oldSequence.getLength(), startStub, newSeqFeatures, endStub, overlappingStubs);
  }

  /**
   * Inserts insertSeq into inSeq between the boundaries loc and loc2, checking that each given
   * boundary matches the insert's overhang. It returns false without changes on a mismatch, or
   * true after inserting and selecting everything outside the insert.
   */
  public static boolean insertSequence(Sequence inSeq, Interval loc, Interval loc2, Sequence insertSeq) {
    boolean bypassing = SequenceCutterDB.bypassFlag;
    Sequence s = insertSeq;
    if (!bypassing) {
      // When inserting a sequence into itself, the source is replaced by the result of
      // createObject so reads and writes do not use the same object.
      if (s == inSeq)
        insertSeq = (Sequence) inSeq.createObject();
      s = inSeq;
    }
    // Length of inSeq before the edit, used later to tell whether loc2 ended before the old end.
    int inSeqLength = s.getLength();
    Interval inSeqStartOverhang = StrandTools.getStartOverhang(insertSeq);
    Interval inSeqEndOverhang = StrandTools.getEndOverhang(insertSeq);

    Interval temp = loc;
    if (!bypassing) {
      if (temp != null) {
        // Each boundary that is given must pair with the matching overhang of the insert.
        if (!StrandTools.checkOverhangs(inSeq, loc, insertSeq, inSeqStartOverhang)) {
          return false;
        }
      }
      temp = loc2;
    }
    if (temp != null) {
      if (!StrandTools.checkOverhangs(inSeq, loc2, insertSeq, inSeqEndOverhang)) {
        return false;
      }
    }
    byte[] insertSymbols = null;
    if (loc2 != null) {
      // With an end boundary the insert is taken only up to the start of its end overhang.
      insertSymbols = insertSeq.getSymbols(0, inSeqEndOverhang.getFirstPos().getMin());
    } else {
      insertSymbols = insertSeq.getSymbols(0, insertSeq.getLength());
    }
    int from = 0;
    int to = inSeq.getLength();
    Interval temp2 = loc;
    if (!bypassing) {
      if (temp2 != null) {
        // The replaced range runs from the start of loc (default 0) to the start of loc2 (default
        // the sequence end).
        from = loc.getFirstPos().getMin();
      }
      temp2 = loc2;
    }
    if (!bypassing) {
      if (temp2 != null) {
        temp2 = loc2;
        to = temp2.getFirstPos().getMin();
      }
    } else {
      to = temp2.getFirstPos().getMin();
    }
    inSeq.replaceSymbols(insertSymbols, from, to);
    // Features in the newly inserted range are cleared and replaced by the insert's own features
    // shifted by from.
    FeatureTools.removeFeaturesFromRegion(inSeq, from, from + insertSymbols.length, null);
    for (Iterator<Feature> it = insertSeq.getFeatureIterator(); it.hasNext(); ) {
      inSeq.addFeature(it.next().getShiftedFeature(from));
      if (bypassing) {
        break;
      }
    }
    //Extract overhangs
    ArrayList<Interval> overhangs = new ArrayList<Interval>();
    temp2 = loc;
    if (!bypassing) {
      // An overhang is made double-stranded only when its boundary lies inside inSeq, after the
      // start or before the old end.
      if (temp2 != null && loc.getFirstPos().getMin() > 0) {
        overhangs.add(inSeqStartOverhang);
      }
      temp2 = loc2;
    }

    if (!bypassing) {
      if (temp2 != null && loc2.getLastPos().getMax() < inSeqLength) {
        overhangs.add(inSeqEndOverhang);
      }
    } else {
      temp2 = loc2;
    }
    to = overhangs.size();
    if (!bypassing) {
      if (to > 0) {
        StrandTools.makeDoubleStranded(inSeq, new Region(overhangs).getShifted(from));
      }
      // Select everything outside the inserted sequence
      overhangs = new ArrayList<Interval>();
      // The union of both overhangs and the span between them covers the whole insert, so its
      // complement, shifted by from, selects everything outside the inserted sequence.
      overhangs.add(inSeqStartOverhang);
      overhangs.add(inSeqEndOverhang);
      to = inSeqStartOverhang.getLastPos().getMax();
      Interval selInterval = new SimpleInterval(to, inSeqEndOverhang.getFirstPos().getMin(), Region.STRAND_UNDEFINED);
      overhangs.add(selInterval);
    }
    Region overReg = new Region(overhangs).getShifted(from);
    overReg = overReg.getComplement();
    inSeq.getSelection().setRegion(overReg);
    return true;
  }
  /**
   * tells you at what position a cutter (determined by firstFocus strand)
   * makes its cut
   */
  public static int getFirstCutPos(SequenceCutter cutter, RestrictionHit hit, int normalizer, Region.Strand firstFocus) {
    // Returns the hit's cut on the chosen strand, wrapped modulo normalizer. Adding normalizer
    // keeps results non-negative for sums down to minus normalizer; with normalizer 100, position
    // 98 and offset 4, (98 + 4 + 100) % 100 gives 2.
    int pos = hit.getPos();
    boolean onPos = hit.isOnPosStrand();
    if (onPos) {
      if (firstFocus == Region.Strand.MINUS) {
        return (pos + cutter.getMinMinusPosition() + normalizer) % normalizer;
      } else {
        return (pos + cutter.getMinPlusPosition() + normalizer) % normalizer;
      }
    } else {
      // On a reverse hit the strands swap: the minus-strand cut is mirrored from the maximum plus
      // offset, and the plus-strand cut from the maximum minus offset.
      if (firstFocus == Region.Strand.MINUS) {
        return (pos + cutter.getPattern().length() - cutter.getMaxPlusPosition() + normalizer) % normalizer;
      } else {
        return (pos + cutter.getPattern().length() - cutter.getMaxMinusPosition() + normalizer) % normalizer;
      }
    }
  }
}
