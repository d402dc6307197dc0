/*
 * Side-panel model wrapping a color gradient model and turning its gradient and limit changes,
 * state loads and setter calls into model-changed events. Its state is saved as one child under a
 * single key and restored from the same key, and loading also marks the model as loaded. Each
 * setter returns early without firing when the value is unchanged, unless the shared ReportNode
 * flag is set.
 */
package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;
import com.zalvevio.api.clc.editors.graphics.components.GradientModelAdapter;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

public class ReportSidePanelModel extends SidePanelModel {

  /**
   * Key for the gradient state, written in saveModel and read back in loadModel; taken from the
   * first entry built in the static block.
   */
  private static final String UKEY_COLOR_GRADIENT;
  private ColorGradientModel cgm;
  /**
   * False until loadModel has run once.
   */
  private boolean isLoaded;

  public ReportSidePanelModel(ColorGradient[] gradients) {
    super(resourceKeys[1]);
    cgm = null;
    isLoaded = false;
    cgm = new ColorGradientModel(gradients);
    // Forwards edits made directly in the gradient model, such as through a chooser bound to it,
    // to this model's listeners.
    cgm.addListener(new GradientModelAdapter() {
      public void gradientChanged() {
        fireModelChanged();
      }

      public void limitChanged() {
        fireModelChanged();
      }
    });
  }

  public void loadModel(State state) {
    cgm.setState(state.getChild(UKEY_COLOR_GRADIENT));
    isLoaded = true;
    fireModelChanged();
  }

  public State saveModel() {
    State state = new State();
    state.put(UKEY_COLOR_GRADIENT, cgm.getState());
    return state;
  }

  public ColorGradientModel getColorGradientModel() {
    return cgm;
  }

  public float getColorGradientEnd() {
    return cgm.getEnd();
  }

  public void setColorGradientEnd(float end) {
    // Returns early only when the flag is false and the end is unchanged. Example: flag false,
    // current end 0.5, argument 0.5 gives no change and no event; argument 0.7 sets it and fires.
    if (!(ReportNode.guardDisabled || cgm.getEnd() != end)) {
      return;
    }
    cgm.setEnd(end);
    fireModelChanged();
  }

  public int getColorGradientIndex() {
    return cgm.getSelectedIndex();
  }

  public void setColorGradientIndex(int i) {
    if (!(ReportNode.guardDisabled || cgm.getSelectedIndex() != i)) {
      return;
    }
    cgm.setSelected(i);
    fireModelChanged();
  }

  public float getColorGradientStart() {
    return cgm.getStart();
  }

  public void setColorGradientStart(float start) {
    if (!(ReportNode.guardDisabled || cgm.getStart() != start)) {
      return;
    }
    cgm.setStart(start);
    fireModelChanged();
  }

  public boolean isLoaded() {
    return isLoaded;
  }

  public String getId() {
    return resourceKeys[0];
  }

  private static final String[] resourceKeys;

  static {
    String[] encoded = {"", "", ""};
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      int pos = 0;
      // Each character is xored with a rotating five-value key
      if (chars.length > 0) do {
        int key;
        switch (pos % 5) {
          case 0:
            key = 78;
            break;
          case 1:
            key = 68;
            break;
          case 2:
            key = 79;
            break;
          case 3:
            key = 49;
            break;
          default:
            key = 118;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
        pos++;
      } while (pos < chars.length);
      decoded[index] = new String(chars).intern();
    }
    UKEY_COLOR_GRADIENT = decoded[0];
    // Entries after the first are kept in order, so getId reads the second decoded entry and the
    // constructor passes the third to the superclass.
    resourceKeys = new String[]{decoded[1], decoded[2]};
  }
}
