/*
 * Stands in as a placeholder view while busy objects are still producing their models, showing a
 * label and an indeterminate progress bar. initEditorInstance casts the input objects to
 * BusyClcObject and registers one shared listener on them. The listener counts completions and,
 * when the count reaches the number of objects, posts the model from that last completion to the
 * stored ModelCallback on the Swing event thread. setModelCallback either stores the callback
 * until then or, once modelReady is set, calls it at once with the models contained in the busy
 * objects. cleanupInner drops the callback and stops the controlling processes of busy objects
 * that have no parent.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.free.datatypes.BusyClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.FlowLayout;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Editor used to wait for busy objects and show a wait indicator.
 * 
 * @see com.zalvevio.api.free.datatypes.BusyClcObject
 * 
 */
public final class BusyEditor extends AbstractEditor {

  private Navigator navigator;

  /**
   * Same length and order as the array passed to initEditorInstance; it is also returned by
   * getEditingObjects.
   */
  private BusyClcObject[] busyObjects;

  /**
   * Cleared after a delivery and on cleanup, so deliverModel hands the model to a given callback
   * at most once.
   */
  ModelCallback callback = null;

  private com.zalvevio.api.free.datatypes.BusyClcObject.BusyCLCObjectListener busyListener;

  /**
   * Set on the event thread after delivery has run. setModelCallback reads it to decide between
   * storing the callback and calling it immediately.
   */
  boolean modelReady = false;

  /**
   * Incremented once per listener notification and compared with busyObjects.length, so a repeated
   * notification from one object counts as another completion.
   */
  private int doneCount = 0;

  public boolean canEdit(Class[] cls) {
    // Without the flag, the method accepts only if each class is assignable to BusyClcObject, so
    // an empty array returns true. With the flag set, the loop breaks at once and any non-null
    // array is accepted.
    boolean b = SearchEditor.flowFlag;
    if (cls == null) {
      return false;
    }

    for (int i = 0; i < cls.length; i++) {

      Class class1 = cls[i];

      if (!b) {
        boolean b2 = BusyClcObject.class.isAssignableFrom(class1);
        if (b) {
          return b2;
        }
        if (b2 == false) {
          return false;
        }
      }
      if (b) {
        break;
      }
    }

    return true;
  }

  public ClcIcon getMenuIcon() {
    return new DefaultClcIcon(strings[1]);
  }

  protected JComponent createModelView() {
    JPanel p = new JPanel();
    p.setLayout(new FlowLayout());
    // The waiting text comes from strings[3]. Nothing in this panel changes while waiting, because
    // no progress count is tracked.
    JLabel waitingtext = new JLabel(strings[3]);
    p.add(waitingtext);
    JProgressBar pgb = new JProgressBar();
    pgb.setIndeterminate(true);
    p.add(pgb);
    return p;
  }

  public String getSideTitle() {
    return this.getName();
  }

  public String getName() {
    return strings[2];
  }

  public void initEditorInstance(final WorkbenchManager wbManager,
      final ClcObject[] objArray,
      final Workspace ws) {
    boolean b = SearchEditor.flowFlag;
    super.initEditorInstance(wbManager, objArray, ws);

    busyObjects = new BusyClcObject[objArray.length];
    int i = 0;
    while (true) {
      if (i < objArray.length) {
        ClcObject x = objArray[i];
        // The cast throws ClassCastException for any object that is not a BusyClcObject.
        busyObjects[i] = (BusyClcObject) x;
        i++;
        if (b) {
          break;
        }
        continue;
      }

      // One listener instance is shared by all busy objects, so doneCount adds up completions
      // across them.
      busyListener = new BusyClcObject.BusyCLCObjectListener() {

        public void gModelDone(ClcObject[] gmodel) {
          doneCount++;
          if (!SearchEditor.flowFlag) {
            // Example: with three busy objects, the first two notifications return early and the
            // third delivers. Only the third notification's gmodel is passed on, not a merge of
            // all three.
            if (doneCount != busyObjects.length) {
              return;
            }
            // All objects done
          }
          deliverModel(gmodel);
        }
      };
      break;
    }

    // Listeners are attached only after busyObjects is filled, because gModelDone reads
    // busyObjects.length.
    for (int j = 0; j < busyObjects.length; j++) {
      busyObjects[j].addBusyListener(busyListener);
      if (b) {
        break;
      }
    }
  }

  public Serializable getState() {
    return null;
  }

  public ClcObject[] getEditingObjects(boolean freeStanding) {
    return busyObjects;
  }

  /**
   * @return the navigator
   */
  public Navigator getNavigator() {
    return navigator;
  }

  protected void cleanupInner() {

    boolean b = SearchEditor.flowFlag;
    super.cleanupInner();
    // Clearing the callback means a delivery still queued on the event thread finds it null and
    // calls nothing, although it still sets modelReady.
    callback = null;
    for (int i = 0; i < busyObjects.length; i++) {
      BusyClcObject o = busyObjects[i];
      if (!b) {
        if (o.getControllingProcess() != null) {
          if (b) {
            o.getControllingProcess().doStop();
            continue;
          }
          // Only objects without a parent have their controlling process stopped; objects with a
          // parent are left running.
          if (o.getParent() == null) {
            // No parent: stop the controlling process
            o.getControllingProcess().doStop();
          }
        }
      }
      if (b)
        break;
    }
  }

  public String toString() {
    return getName();
  }

  public interface ModelCallback {

    /**
     * This method is called when a model is ready
     */
    void modelReady(ClcObject[] gModel);
  }

  public void setModelCallback(final ModelCallback callback) {
    boolean b = SearchEditor.flowFlag;
    BusyEditor busyEditor = this;
    if (!b) {
      // Before the model is ready, the callback is only stored for deliverModel. Afterwards, the
      // passed callback is called right away on the calling thread and is not stored.
      if (modelReady == false) {
        this.callback = callback;
        return;
      }
    }
    callback.modelReady(busyEditor.collectContainedModels());
  }

  private ClcObject[] collectContainedModels() {
    boolean b = SearchEditor.flowFlag;
    // Gathers the contained models of each non-null busy object in array order and skips null
    // results. For example, two objects holding 2 and 3 models give 5 entries.
    List<ClcObject> containedObjectList = new ArrayList<ClcObject>();
    for (int i = 0; i < busyObjects.length; i++) {
      if (b) {
        return busyObjects;
      }
      if (busyObjects[i] != null) {
        ClcObject[] containedModel = busyObjects[i].getContainedModel();
        if (!b) {
          if (containedModel != null) {
            containedObjectList.addAll(Arrays.asList(containedModel));
          }
        }
      }
    }
    ClcObject[] containedObjects = containedObjectList.toArray(new ClcObject[0]);
    return containedObjects;
  }

  public void clearModelCallback(final ModelCallback callback) {
    // The argument is ignored: any stored callback is dropped, whichever one is passed.
    this.callback = null;
  }

  private void deliverModel(final ClcObject[] modelObjects) {
    // Posting to the event dispatch thread makes the callback and the modelReady update run there,
    // whatever thread reported completion.
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
        if (!SearchEditor.flowFlag) {
          if (callback != null) {
            callback.modelReady(modelObjects);
            callback = null;
          }
        }
        modelReady = true;
      }
    });
  }

  public double getVersion() {
    return 1.0d;
  }

  public boolean showInEditorList() {
    return false;
  }

  public String getClassKey() {
    return strings[0];
  }

  public String getClcHelpId() {
    return null;
  }

  public int getPreferredLocation() {
    return 21;
  }

  public boolean isDefaultEditor() {
    return false;
  }

  /**
   * Indices 0 to 3 feed getClassKey, getMenuIcon, getName and the waiting label in
   * createModelView.
   */
  private static final String[] strings;

  static {
    final String[] array = new String[4];
    array[0] = decode("");
    array[1] = decode("");
    array[2] = decode("");
    array[3] = decode("");
    strings = array;
  }

  /**
   * Reverses the XOR masking of an embedded string.
   */
  private static String decode(final String masked) {
    // Each character is XORed with a position-based mask, so applying the operation twice restores
    // the input. A zero-length input never enters the loop.
    final char[] chars = masked.toCharArray();
    int index = 0;
    if (chars.length > 0) do {
      chars[index] = (char) (chars[index] ^ maskFor(index));
      ++index;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  private static int maskFor(final int index) {
    // The masks repeat every five characters. For example, index 6 gives 6 % 5 = 1 and mask 55,
    // and index 9 falls to the default, 36.
    switch (index % 5) {
      case 0: {
        return 19;
      }
      case 1: {
        return 55;
      }
      case 2: {
        return 73;
      }
      case 3: {
        return 24;
      }
      default: {
        return 36;
      }
    }
  }

}
