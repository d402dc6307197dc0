/*
 * Declares the settings for building a tree from input objects: an algorithm key, whether
 * bootstrapping is on, a replicate count, and the list of algorithm names.
 */
package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.process.ProgressMeasurable;
import com.zalvevio.api.free.algorithms.framework.Algorithm;
import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;
import com.zalvevio.api.free.algorithms.framework.InputObjectsAlgorithm;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;

public interface TreeConstructionAlgorithm extends ProgressMeasurable, Algorithm, Cleanupable, UserSettingsStateable, CreateObjectsAlgorithm, InputObjectsAlgorithm, GuiAlgorithm{

  /**
   * The two keys accepted by setAlgorithm and returned by getAlgorithm.
   */
  public static final int ALGORITHM_UPGMA = 0;
  public static final int ALGORITHM_NEIGHBOR_JOINING = 1;

  public int getAlgorithm();
  public void setAlgorithm(int algorithmKey);
  public boolean isBootstrap();
  public void setBootstrap(boolean v);
  public int getNumReplicates();
  public void setNumReplicates(int v);
  public String[] getAlgorithmNames();

}
