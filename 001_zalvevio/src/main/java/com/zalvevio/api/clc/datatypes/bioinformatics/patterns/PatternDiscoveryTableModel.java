/*
 * Flattens pattern discovery hits into a Swing table with one row per matched feature. The
 * constructor walks iterations, then sequences, then features, and appends one entry per feature
 * to each parallel list (names, pattern text, lengths, scores, start and end), so row r sits at
 * index r in every list. An iteration list and column exist only when there is more than one
 * iteration; initColumnNames decides this and must run before rows are added. writeReplace and
 * restoreState move the lists through a PatternDiscoveryTableModelValue. When the static
 * PatternSearchTableModel.skipChecks flag is set, that transfer shrinks to the names and the
 * iteration count.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.patterns;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.PatternDiscoveryTableModelValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class PatternDiscoveryTableModel extends AbstractTableModel implements Replaceable
{
  private static final long serialVersionUID = 1L;

  private List<String> sequenceNames;
  /**
   * Stays null for a single iteration, because initColumnNames creates it only when there are two
   * or more.
   */
  private List<Integer> iteration;

  private List<String> pattern;
  private List<Integer> patternLengths;
  private List<Double> patternScore;
  private List<Double> modelScore;
  private List<Integer> startPos;
  private List<Integer> endPos;

  /**
   * Drives both the column layout and the getValueAt switch; any value above 1 adds the iteration
   * column.
   */
  private int iterations;
  private String[] columnNames;
  /**
   * The constructor takes this from accuracy as given, while setNoise sets it from a percentage.
   */
  private double noise;

  public PatternDiscoveryTableModel() {
    super();
  }

  public PatternDiscoveryTableModel(List<List<List<Feature>>> searchResult, List<Sequence> seqList, double accuracy, List<List<List<Double>>> lists_lists_scores, List<Double> list_topScores, int numberOfIterations) {
    super();
    // Each iteration's inner lists are indexed by sequence position, so they must follow the order
    // of seqList.
    int seqListLength = seqList.size();
    iterations = numberOfIterations;
    noise = accuracy;

    // Must come before the loop, because it creates the iteration list that the loop appends to
    // when there are several iterations.
    initColumnNames(numberOfIterations);

    sequenceNames = new ArrayList<String>();
    pattern = new ArrayList<String>();
    patternLengths = new ArrayList<Integer>();
    patternScore = new ArrayList<Double>();
    modelScore = new ArrayList<Double>();
    startPos = new ArrayList<Integer>();
    endPos = new ArrayList<Integer>();
    for (int i=0; i<numberOfIterations; i++) { // iterations

      List<List<Double>> lists_scores_it = (List<List<Double>>) lists_lists_scores.get(i);
      List<List<Feature>> list_matches_it = (List<List<Feature>>) searchResult.get(i);



      for (int p = 0; p < seqListLength; p++) { // sequences

        Sequence seq = (Sequence) seqList.get(p);
        List<Double> scores = (List<Double>) lists_scores_it.get(p);
        List<Feature> matches = (List<Feature>) list_matches_it.get(p);
        // A null match list means this sequence had no hits in this iteration, so it adds no rows.
        if (matches==null)
          continue;
        // The scores list is read with the same index f, so scores.get(f) is the score of
        // matches.get(f).
        for (int f=0; f<matches.size(); f++) { // features

          Feature fe = (Feature) matches.get(f);

          Region r = fe.getRegion();
          // Both ends use getMin of the region's first and last positions, and the length is their
          // difference: a region from 10 to 14 gives length 4.
          int startPosition = r.getFirstPos().getMin();
          int endPosition = r.getLastPos().getMin();

          sequenceNames.add(seq.getName());
          patternLengths.add(endPosition - startPosition);

          // Only filled when initColumnNames created the list, which keeps it in step with the
          // other lists row by row.
          if (numberOfIterations>1)
            iteration.add(i);
          Sequence sub = seq.getSubsequence(r);
          pattern.add(sub.getString());
          sub.increaseUsage();
          sub.decreaseUsage();
          // Every row from iteration i gets that iteration's top score as its model score.
          modelScore.add((Double) list_topScores.get(i));
          patternScore.add((Double) scores.get(f));
          startPos.add(startPosition);
          endPos.add(endPosition);
        }
      }
    }
  }

  public void setNoise(int noise) {
    // Converts an integer percentage to a fraction, so 5 becomes 0.05; dividing by 100.0 avoids
    // integer division, which would truncate the result to zero.
    this.noise = noise/100.0;

  }

  /**
   * Uses the cell value's text, or an empty string for cells where getValueAt returns null.
   */
  public String getToolTip(int row, int col) {
    Object val = getValueAt(row, col);
    if (val==null)
      return "";
    else
      return val.toString();
  }

  // stored strings are XOR-masked with a repeating five-value key
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 105;
          break;
        case 1:
          key = 12;
          break;
        case 2:
          key = 112;
          break;
        case 3:
          key = 94;
          break;
        default:
          key = 48;
          break;
      }
      // The key is picked by index modulo 5, so the character at index 7 uses the key from case 2.
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Nine header strings: getHeaderText returns index 0, and initColumnNames arranges the rest into
   * column names.
   */
  static final private String[] headerTexts =
    new String[]{
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
  };

  public String getHeaderText() {
    return headerTexts[0];
  }

  private void initColumnNames(int numberOfIterations) {
    // The multi-iteration layout inserts headerTexts[6] as the second column; otherwise the order
    // is the same, giving eight columns instead of seven.
    if (numberOfIterations>1) {
      columnNames = new String[]{
        headerTexts[1],
        headerTexts[6],
        headerTexts[5],
        headerTexts[2],
        headerTexts[8],
        headerTexts[3],
        headerTexts[4],
        headerTexts[7],
      };
      iteration = new ArrayList<Integer>();
    } else
      columnNames = new String[]{
      headerTexts[1],
      headerTexts[5],
      headerTexts[2],
      headerTexts[8],
      headerTexts[3],
      headerTexts[4],
      headerTexts[7],
    };

  }


  @Override
  public String getColumnName(int column) {
    return columnNames[column];
  }

  @Override
  public int getColumnCount() {
    return columnNames.length;
  }

  @Override
  public int getRowCount() {
    // The row count follows the names list; the constructor gives every other list the same
    // length.
    return sequenceNames.size();
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    // The eight-column switch applies only with several iterations and skipChecks unset; in every
    // other case the seven-column layout without the iteration column is used.
    if ((iterations>1) && (!PatternSearchTableModel.skipChecks)) {
      switch(columnIndex) {
        case 0: // name
          return sequenceNames.get(rowIndex);
        case 1: // iteration
          return iteration.get(rowIndex);
        case 2: // pattern
          return pattern.get(rowIndex);
        case 3: // length
          return patternLengths.get(rowIndex);
        case 4: // model score
          return modelScore.get(rowIndex);
        case 5: // pattern score
          return patternScore.get(rowIndex);
        case 6: // start
          return startPos.get(rowIndex);
        case 7: // end
          return endPos.get(rowIndex);
      }
    } else {
      switch(columnIndex) {
        case 0: // name
          return sequenceNames.get(rowIndex);
        case 1: // pattern
          return pattern.get(rowIndex);
        case 2: // length
          return patternLengths.get(rowIndex);
        case 3: // model score
          return modelScore.get(rowIndex);
        case 4: // pattern score
          return patternScore.get(rowIndex);
        case 5: // start
          return startPos.get(rowIndex);
        case 6: // end
          return endPos.get(rowIndex);
      }
    }
    // Reached for any column index outside the chosen layout.
    return null;

  }

  public void restoreState(Object value) throws ObjectStreamException {
    PatternDiscoveryTableModelValue resValue = (PatternDiscoveryTableModelValue)value;
    iterations = resValue.iterations;
    // Rebuilding the column names also creates a fresh iteration list when iterations exceeds 1,
    // and the restored list replaces it below.
    initColumnNames(iterations);
    sequenceNames = resValue.sequenceNames;
    // With skipChecks set, only the names are restored, so the other lists keep whatever this
    // instance already held.
    if (!PatternSearchTableModel.skipChecks) {
      if (iterations>1)
        iteration = resValue.iteration;
      pattern = resValue.pattern;
      patternLengths = resValue.patternLengths;
      modelScore = resValue.modelScore;
      patternScore = resValue.patternScore;
      startPos = resValue.startPos;
      endPos = resValue.endPos;
    }
    // Noise is taken from the value whether or not skipChecks is set.
    noise = resValue.noise;
  }

  @Override
  public Object writeReplace() throws ObjectStreamException {
    PatternDiscoveryTableModelValue resValue = new PatternDiscoveryTableModelValue();
    resValue.sequenceNames = sequenceNames;
    resValue.iterations = iterations;
    // This early return leaves the value's pattern, score, position and noise fields unset.
    if (PatternSearchTableModel.skipChecks)
      return resValue;
    if (iterations>1)
        resValue.iteration = iteration;
    resValue.pattern = pattern;
    resValue.patternLengths = patternLengths;
    resValue.modelScore = modelScore;
    resValue.patternScore = patternScore;
    resValue.startPos = startPos;
    resValue.endPos = endPos;
    resValue.noise = noise;
    return resValue;
  }
}
