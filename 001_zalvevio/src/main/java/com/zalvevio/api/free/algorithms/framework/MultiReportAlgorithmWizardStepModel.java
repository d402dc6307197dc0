/*
 * Wizard step where the user picks which report elements of a multi-report algorithm to include,
 * and which links the wizard steps of those elements in front of a given final step. Inclusion
 * flags are read and written on the AbstractMultiReportAlgorithm passed to the constructor,
 * reached by casting getAlgorithm(). next() builds the step chain through getNextStep, which
 * recurses so that each included element's first step is followed by the steps of the later
 * elements, ending with stepBeyond. The step can only be committed when at least one element is
 * included.
 */
package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.List;

public final class MultiReportAlgorithmWizardStepModel extends AlgorithmWizardStepModel {
  private final ClcWizardStepModel stepBeyond;
  /**
   * Filled by decode at class load: index 2 is the step description, index 1 the unique step ID,
   * and index 0 the text placed between an element step's description and the element name.
   */
  private static final String[] STRINGS = {decode(""), decode(""), decode("")};

  /**
   * stepBeyond is the step reached after the steps of every included element; algo must be an
   * AbstractMultiReportAlgorithm, because every accessor below casts getAlgorithm() to that type.
   */
  public MultiReportAlgorithmWizardStepModel(AbstractMultiReportAlgorithm algo, WorkbenchManager workbenchMgr, ClcWizardStepModel stepBeyond) {
    super(algo, workbenchMgr, null);
    setDescription(STRINGS[2]);
    this.stepBeyond = stepBeyond;
  }

  // Strings are stored XOR-encoded and decoded once at class load
  private static String decode(String encoded) {
    // Each character is XORed with a key picked by its position modulo 5, so positions 0 and 5 use
    // the same key; the result is interned.
    char[] chars = encoded.toCharArray();
    int pos = 0;
    if (chars.length > 0) do {
      int key;
      switch (pos % 5) {
        case 0: key = 26; break;
        case 1: key = 26; break;
        case 2: key = 24; break;
        case 3: key = 75; break;
        default: key = 31; break;
      }
      chars[pos] = (char)(chars[pos] ^ key);
      pos++;
    } while (pos < chars.length);
    return new String(chars).intern();
  }

  public @Override String getUniqueStepID() {
    return STRINGS[1];
  }
    
  public @Override ClcWizardStepModel next() {
    // The scan starts at element 0 on every call, so the chain always reflects the current
    // inclusion flags.
    return getNextStep(0);
  }

  @Override
  protected void stepEntered() {
    fireModelChanged();
    super.stepEntered();
  }

  public List<ReportElementAlgorithm> getReportElementAlgorithms() {
    // Unchecked cast of the list the algorithm returns.
    return (List<ReportElementAlgorithm>)((AbstractMultiReportAlgorithm)getAlgorithm()).getReportElementAlgorithms();
  }
  
  public boolean isElementIncluded(int index) {
    return ((AbstractMultiReportAlgorithm)getAlgorithm()).isElementIncluded(index);
  }

  /**
   * With doRefresh false, the flag is changed but listeners are not notified, so a caller can set
   * several flags and refresh once.
   */
  public void setElementIncluded(int index, boolean include, boolean doRefresh) {
    if (!AbstractAlgorithm.bypass) {
      ((AbstractMultiReportAlgorithm)getAlgorithm()).setElementIncluded(index, include);
      if (!doRefresh) {
        return;
      }
    }
    fireModelChanged();
  }
  
  @Override
  public boolean isCommitable() {
    // Returns true as soon as any element is included; with no elements, or none included, it
    // returns false.
    boolean bypass = AbstractAlgorithm.bypass;
    boolean atLeastOne = false;
    AbstractMultiReportAlgorithm algo = (AbstractMultiReportAlgorithm)getAlgorithm();
    int size = algo.getReportElementAlgorithms().size();
    for(int i = 0; i<size; i++) {
      boolean included = algo.isElementIncluded(i);
      if (bypass) {
        return included;
      }
      if(included) {
        atLeastOne = true; break;
      }
    }
    return atLeastOne;
  }

  @Override
  public void restoreToFactory() {
    AbstractMultiReportAlgorithm algorithm = (AbstractMultiReportAlgorithm)getAlgorithm();
    algorithm.setToDefault();
  }

  /**
   * Example: elements A (excluded), B and C (included), size 3. getNextStep(0) skips A to index 1
   * and recurses to index 2 for C, and then to index 3, which equals size and yields stepBeyond.
   * C's first step leads to stepBeyond and B's first step leads to C's, so the chain is B, C,
   * stepBeyond. If nothing is included, stepBeyond is returned directly.
   */
  private ClcWizardStepModel getNextStep(int index) {
    boolean bypass = AbstractAlgorithm.bypass;
    AbstractMultiReportAlgorithm algo = (AbstractMultiReportAlgorithm)getAlgorithm();
    int size = algo.getReportElementAlgorithms().size();
    int stopIndex;
    if (bypass) {
      stopIndex = (index < size) ? (algo.isElementIncluded(index) ? 1 : 0) : index;
    } else {
      while((index < size) && (!(algo.isElementIncluded(index)))) {
        index++;
      }
      stopIndex = index;
    }
    if(stopIndex == size) {
      return stepBeyond;
    } else {
      ReportElementAlgorithm repAlgo = (ReportElementAlgorithm)algo.getReportElementAlgorithms().get(index);
      ClcWizardStepModel step = getNextStep(index+1);
      // The chain after this element is built first, so it can be handed over as this element's
      // successor.
      ClcWizardStepModel firstWizardStepModel = repAlgo.getFirstWizardStepModel(getManager(), step);
      // When the element returns the successor itself, it has no steps of its own; appending its
      // name then would wrongly relabel the following step.
      if(!bypass && firstWizardStepModel != step) {
        firstWizardStepModel.setDescription(firstWizardStepModel.getDescription()+STRINGS[0]+repAlgo.getName());
      }
      return firstWizardStepModel;
    }
  }
}
