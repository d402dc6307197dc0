/*
 * Shared base for algorithms that change their input objects. calculate may start a batch log,
 * subclasses record changed objects and log entries, and makeLog is saved and restored through the
 * user state. Calls must follow an order: clearModifiedObjects or cleanup before
 * addModifiedObject, and calculate with makeLog on before addLogEntry.
 */
package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.batch.BatchLogEntry;
import com.zalvevio.api.free.datatypes.batch.BatchLogTable;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("javadoc")

public abstract class AbstractModifyObjectsAlgorithm extends AbstractAlgorithm implements ModifyObjectsAlgorithm, MakeLogAlgorithm, UserSettingsStateable {

  /**
   * Starts as null; addModifiedObject needs clearModifiedObjects or cleanup to have run first.
   */
  private List<ClcObject> modifiedObjects = null;
  private boolean makeLog;
  /**
   * Reset to null by each calculate and replaced only when makeLog is true, so getLog returns null
   * for a run without logging.
   */
  protected BatchLogTable logTable = null;
  /**
   * KEY_LOG names the makeLog entry in the user state; STRINGS[0] prefixes the history entry text
   * and STRINGS[1] is passed to the BatchLogTable constructor.
   */
  private static final String KEY_LOG;
  private static final String[] STRINGS;

  // Decodes the encoded string constants once, when the class is loaded
  static {
    String[] strings = new String[2];
    String[] target = strings;
    int index = 0;
    String encoded = "";
    int step = 1;
    String keyLog = null;
    decode:
    while (true) {
      int currentStep = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int position = 0;
      int limit = length;
      boolean decoded = length != 1;
      while (true) {
        if (!decoded) {
          int charIndex = position;
          while (true) {
            char c = chars[charIndex];
            int key;
            switch (position % 5) {
              case 0:
                key = 126;
                break;
              case 1:
                key = 36;
                break;
              case 2:
                key = 121;
                break;
              case 3:
                key = 42;
                break;
              default:
                key = 78;
                break;
            }
            chars[charIndex] = (char) (c ^ key);
            position++;
            if (limit != 0) {
              break;
            }
            charIndex = limit;
          }
          decoded = true;
          continue;
        }
        if (limit <= position) {
          String value = new String(chars).intern();
          switch (currentStep) {
            case 0:
              target[index] = value;
              break decode;
            case 1:
              keyLog = value;
              encoded = "";
              step = -1;
              continue decode;
            default:
              target[index] = value;
              target = strings;
              index = 1;
              encoded = "";
              step = 0;
              continue decode;
          }
        }
        decoded = false;
      }
    }
    KEY_LOG = keyLog;
    STRINGS = strings;
  }

  public final boolean mayModifyInput() {
    return true;
  }

  /**
   * Clearing logTable first stops getLog from returning a table left over from an earlier run.
   * When makeLog is set, a new table is created and a history entry made of STRINGS[0] plus
   * getName() is added to it.
   */
  public void calculate() throws PersistenceException, AlgorithmException, InterruptedException {
    logTable = null;

    if(makeLog) {
      HistoryEntry he = new HistoryEntry(STRINGS[0] + getName());
      logTable = new BatchLogTable(STRINGS[1]);
      // The start and end calls are paired around the history addition.
      logTable.startNoUndoBlock();
      logTable.addHistory(he);
      logTable.endNoUndoBlock();
    }
  }

  protected abstract String getName();

  /**
   * Runs from the AbstractAlgorithm constructor, so logging is off on a new instance.
   */
  public void setToDefault() {
    makeLog = false;
  }

  public boolean makeLog() {
    return makeLog;
  }

  public void setMakeLog(boolean makeLog) {
    this.makeLog = makeLog;
  }


  /**
   * The addition runs through Edt.execute, and the Runnable reads logTable when it runs, not when
   * it is queued. The entry gets the object, the text, an empty string and the current time as a
   * string.
   */
  protected void addLogEntry(final ClcObject object, final String entry){
    Edt.execute(new Runnable() {
      public void run() {
        logTable.addBatchLogEntry(new BatchLogEntry(object, entry, "", "" + new Date()), object);
      }
    });
  }

  protected void clearModifiedObjects() {
    modifiedObjects = new ArrayList<ClcObject>();
  }

  protected void addModifiedObject(ClcObject object) {
    modifiedObjects.add(object);
  }

  public List<ClcObject> getModifiedObjects() {
    return modifiedObjects;
  }

  /**
   * Leaves an empty list rather than null, so getModifiedObjects returns an empty list after
   * cleanup.
   */
  public void cleanup() {
    clearModifiedObjects();
  }

  public BatchLogTable getLog() {
    return logTable;
  }

  public Serializable getUserState() {
    State m = new State();
    m.put(KEY_LOG, makeLog);
    return m.asSerializable();
  }

  /**
   * The current makeLog value is passed as the default argument to get.
   */
  public void setUserState(Serializable s) {
    State m = State.fromSerializable(s);
    makeLog = (Boolean) m.get(KEY_LOG, Boolean.class, Boolean.valueOf(makeLog));
  }

}
