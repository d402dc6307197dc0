/*
 * Wraps one pattern discovery run. The constructor builds a PatternDiscoveryTableModel from the
 * matches and scores, which are grouped per iteration and then per sequence, and keeps the
 * iteration count. getTableModel_2 exposes that model. Serialization goes through a
 * PatternDiscoveryResultValue. writeReplace copies the base object state, the table model, the
 * noise value and the iteration count into it, and restoreState reads them back in the same order,
 * passing a nonzero noise on to the restored table model.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.patterns;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.PatternDiscoveryResultValue;

import java.io.ObjectStreamException;
import java.util.List;

import javax.swing.table.TableModel;

public class PatternDiscoveryResult extends AbstractClcObject implements Replaceable
{
  private static final long serialVersionUID = 1L;
  /**
   * Null after the no-argument constructor until restoreState assigns it.
   */
  private PatternDiscoveryTableModel tableModel = null;
  /**
   * The constructor never assigns this, so a newly built result reports zero from getNois until
   * restoreState sets it.
   */
  private int nois;
  private int iterations;
  private static final String CLASS_KEY = decode("");

  // stored strings are XOR-masked with a repeating five-value key
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 23;
          break;
        case 1:
          key = 87;
          break;
        case 2:
          key = 19;
          break;
        case 3:
          key = 15;
          break;
        default:
          key = 67;
          break;
      }
      // XOR is its own inverse, so the same loop turns a stored string back into its plain form.
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interned so that repeated calls with equal input share one String instance.
    return new String(chars).intern();
  }

  public PatternDiscoveryResult() {
  }

  public PatternDiscoveryResult(List<List<List<Feature>>> searchResult, List<Sequence> seqList, double accuracy, List<List<List<Double>>> lists_lists_scores, List<Double> list_topScores, int numberOfIterations) {

    iterations = numberOfIterations;
    // The accuracy argument goes straight to the table model, which stores it as its noise value;
    // this class keeps no copy of it.
    tableModel = new PatternDiscoveryTableModel(searchResult, seqList, accuracy, lists_lists_scores, list_topScores, numberOfIterations);
  }

  /**
   * @clc.ignore
   */
  public TableModel getTableModel_2() {
    return tableModel;
  }

  /**
   * @clc.ignore
   */
  @Override
  public Object writeReplace() throws ObjectStreamException {
    PatternDiscoveryResultValue resValue = new PatternDiscoveryResultValue();
    // Base state is written first, so the value carries the fields that restoreStateClcObject
    // later reads.
    super.writeReplaceClcObject(resValue);
    resValue.tableModel = tableModel;
    resValue.nois = nois;
    resValue.iterations = iterations;
    return resValue;
  }

  /**
   * @clc.ignore
   */
  public void restoreState(Object value) throws ObjectStreamException {
    PatternDiscoveryResultValue resValue = (PatternDiscoveryResultValue) value;
    super.restoreStateClcObject(resValue);
    tableModel = (PatternDiscoveryTableModel) resValue.tableModel;
    // With skipChecks set, only the table model is restored, and nois and iterations keep their
    // current values (zero on a fresh instance).
    if (!PatternSearchTableModel.skipChecks) {
      if (resValue.nois != 0) {
        // Zero leaves the model's own noise untouched; otherwise setNoise divides by 100, so 25
        // becomes 0.25.
        tableModel.setNoise(resValue.nois);
      }
      nois = resValue.nois;
      iterations = resValue.iterations;
    }
  }

  /**
   * @clc.ignore
   */
  public String getClassKey() {
    return CLASS_KEY;
  }

  /**
   *
   * @return the noise level used in the query
   */
  public int getNois() {
    return nois;
  }
}
