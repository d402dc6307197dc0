/*
 * Declares the options of a sequence statistics calculation over input objects, which can produce
 * report elements and new objects. It covers a background distribution given as a String with a
 * flag for whether it is used, and a flag for individual statistics.
 */
package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.process.ProgressMeasurable;
import com.zalvevio.api.free.algorithms.framework.Algorithm;
import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.InputObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.ReportElementAlgorithm;
import com.zalvevio.api.free.algorithms.framework.SequenceEvaluatorAlgorithm;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;

/**
 * Sequence statistics algorithm
 *
 * @api.featured
 */
public interface SequenceStatisticsAlgorithm extends ProgressMeasurable, Algorithm, Cleanupable, InputObjectsAlgorithm, SequenceEvaluatorAlgorithm, UserSettingsStateable, CreateObjectsAlgorithm, ReportElementAlgorithm, PermissionController {

  /**
   * The boolean getters use a get prefix, and getIndividualStatsUse pairs with setIndividualStats.
   */
  public boolean getBackgroundDistUse();
  public String getBackgroundDist();
  public boolean getIndividualStatsUse();
  public void setBackgroundDistUse(boolean b);
  public void setBackgroundDist(String s);
  void setIndividualStats(boolean b);
  /**
   * These two are queries only, with no setters declared here.
   */
  boolean multipleSeqSelected();
  boolean useProteinSequences();
}
