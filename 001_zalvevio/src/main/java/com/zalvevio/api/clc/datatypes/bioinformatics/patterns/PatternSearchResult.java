/*
 * Holds one pattern search over sequences. The constructor turns the fractional accuracy into an
 * integer percentage and keeps the query, sequences, type and matches. It also builds a
 * PatternSearchTableModel and keeps that model's accuracy results. Serialization uses a
 * PatternSearchResultValue: writeReplace stores the table model only when there are no raw
 * matches. restoreState rebuilds the model from the stored fields whenever it comes back null or
 * skipChecks is set.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.patterns;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.PatternSearchResultValue;

import java.io.ObjectStreamException;
import java.util.List;

import javax.swing.table.TableModel;

public class PatternSearchResult extends AbstractClcObject implements Replaceable
{
  private static final long serialVersionUID = 1L;
  private PatternSearchTableModel tableModel = null;
  private int accuracy;
  private String searchString;
  private String seqString;
  private List seqList;
  private String type;
  private List matches;
  private List accResults;
  private static final String CLASS_KEY = decode("");

  // stored strings are XOR-masked with a repeating five-value key
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 43;
          break;
        case 1:
          key = 47;
          break;
        case 2:
          key = 21;
          break;
        case 3:
          key = 13;
          break;
        default:
          key = 11;
          break;
      }
      // Each character is XORed with the key chosen by its index modulo 5, and the same pass
      // undoes itself.
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * @clc.ignore
   */
  public PatternSearchResult() {
  }

  public PatternSearchResult(List matches, List seqList, String searchString, double accuracy, String type) {
    // The cast truncates, so 0.857 becomes 85; the same percentage is handed to the table model.
    this.accuracy = (int)(accuracy*100);

    this.searchString = searchString;
    this.seqList = seqList;
    this.type = type;
    this.matches = matches;
    // seqList must be non-empty, and only the first sequence's text is kept.
    seqString = ((Sequence)seqList.get(0)).toString();

    // The model must exist before accResults is read, because those results come from it.
    tableModel = new PatternSearchTableModel(matches, searchString, type, this.accuracy);
    accResults = tableModel.getAccResults();
  }

  /**
   * @clc.ignore
   */
  public TableModel getTableModel_2() {
    return tableModel;
  }

  /**
   * The number of rows in the result
   */
  public int getRowCount() {
    return getTableModel_2().getRowCount();
  }

  /**
   * @clc.ignore
   */
  @Override
  public Object writeReplace() throws ObjectStreamException {
    PatternSearchResultValue resValue = new PatternSearchResultValue();

    super.writeReplaceClcObject(resValue);
    // With skipChecks set, only the base object state is written.
    if (!PatternSearchTableModel.skipChecks) {
      // The model is written only when there are no raw matches; when matches are present,
      // restoreState rebuilds the model from them.
      if (matches == null)
        resValue.tableModel = tableModel;
      resValue.accResults = accResults;
      resValue.accuracy = accuracy;
      resValue.motif = searchString;
      resValue.seqList = seqList;
      resValue.seqString = seqString;
      resValue.matches = matches;
      resValue.type = type;
    }
    return resValue;
  }

  /**
   * @clc.ignore
   */
  public void restoreState(Object value) throws ObjectStreamException {
    PatternSearchResultValue resValue = (PatternSearchResultValue) value;
    super.restoreStateClcObject(resValue);
    accResults = resValue.accResults;
    tableModel = (PatternSearchTableModel) resValue.tableModel;
    searchString = resValue.motif;
    accuracy = resValue.accuracy;
    seqList = resValue.seqList;
    seqString = resValue.seqString;
    matches = resValue.matches;
    type = resValue.type;

    // Covers both cases where no usable model was restored: writeReplace left it out, or
    // skipChecks is set. It rebuilds the model from the restored matches, query, type and
    // accuracy.
    if (PatternSearchTableModel.skipChecks || tableModel == null)
      tableModel = new PatternSearchTableModel(matches, searchString, type, accuracy);
  }

  /**
   * @clc.ignore
   */
  public String getClassKey() {
    return CLASS_KEY;
  }
}
