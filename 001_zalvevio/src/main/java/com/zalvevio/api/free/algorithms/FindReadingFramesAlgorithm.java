/*
 * Declares the settings for a search for reading frames in sequences as getter and setter pairs:
 * strand choice, minimum length, open-ended handling, start-codon choice, stop-codon inclusion and
 * a translator index. The many extended interfaces add progress reporting, cleanup, object
 * modification, logging, user-settings persistence, permission checks and GUI use to any
 * implementation.
 */
package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.process.ProgressMeasurable;
import com.zalvevio.api.free.algorithms.framework.Algorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;
import com.zalvevio.api.free.algorithms.framework.MakeLogAlgorithm;
import com.zalvevio.api.free.algorithms.framework.MayCreateObjectsGuiAlgorithm;
import com.zalvevio.api.free.algorithms.framework.MayModifyObjectsGuiAlgorithm;
import com.zalvevio.api.free.algorithms.framework.ModifyObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.SequenceEvaluatorAlgorithm;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;

/**
 * Algorithm for finding reading frames in DNA sequences
 */
public interface FindReadingFramesAlgorithm extends ProgressMeasurable, Algorithm, Cleanupable, ModifyObjectsAlgorithm, MakeLogAlgorithm, UserSettingsStateable, PermissionController, SequenceEvaluatorAlgorithm, MayCreateObjectsGuiAlgorithm, MayModifyObjectsGuiAlgorithm, GuiAlgorithm {

  /**
   * Named values for setStartCodonMode and getStartCodonMode; the mode is a plain int, so the
   * setter's signature does not restrict it to these four.
   */
  public static final int START_CODON_MODE_ANY = 0;
  public static final int START_CODON_MODE_AUG = 1;
  public static final int START_CODON_MODE_CODE = 2;
  public static final int START_CODON_MODE_LIST = 3;

  public boolean isBothStrands();
  public void setBothStrands(boolean value);
  public int getMinLength();
  public void setMinLength(int value);
  public boolean isOpenEndedSequence();
  public void setOpenEndedSequence(boolean value);
  public int getStartCodonMode();
  public void setStartCodonMode(int value);
  public String[] getStartCodons();
  public void setStartCodons(String[] value);
  public boolean isStopCodonIncluded();
  public void setStopCodonIncluded(boolean value);
  /**
   * The translator is chosen by an int index, not passed as an object.
   */
  public int getTranslator();
  public void setTranslator(int index);

}
