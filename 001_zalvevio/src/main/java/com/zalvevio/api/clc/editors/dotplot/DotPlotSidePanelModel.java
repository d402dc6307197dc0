/*
 * Holds the dot-plot side panel's settings, an axis-lock flag and a color gradient model, and
 * turns changes to them into events. Events from the wrapped ColorGradientModel are relayed:
 * gradient and limit changes become model-changed events, while change-start and change-end go to
 * the DotPlotChangeListener list. loadModel and saveModel move both settings through a State, with
 * the gradient stored as a child state under its own key. The start, end and index setters skip
 * unchanged values, so a call that changes nothing fires no event.
 */
package com.zalvevio.api.clc.editors.dotplot;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;
import com.zalvevio.api.clc.editors.graphics.components.GradientModelAdapter;
import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DotPlotSidePanelModel extends SidePanelModel {

    /**
     * @see SidePanelModel#SidePanelModel(String)
     * Creates a new Model for the DotPlotSidePanel
     *
     * @param inputModels the available color gradients
     */
    public DotPlotSidePanelModel(ColorGradient[] inputModels) {
        // The superclass gets one decoded text constant, and two others are passed to the gradient
        // model.
        super(TEXTS[2]);
        cgm = new ColorGradientModel(inputModels, TEXTS[3], TEXTS[1]);
        // Relaying means listeners of this model also hear about edits made straight on the
        // gradient model, for example by a chooser that is bound to it.
        cgm.addListener(new GradientModelAdapter() {
            public void gradientChanged() {
                fireModelChanged();
            }

            public void limitChanged() {
                fireModelChanged();
            }

            public void changeStarting() {
                fireChangeStarting();
            }

            public void changeEnding() {
                fireChangeEnding();
            }
        });
    }
    private ColorGradientModel cgm = null;

    public void loadModel(State s) {
        cgm.setState(s.getChild(UKEY_COLOR_GRADIENT));
        // If the state has no entry, the current lockAxes value is kept, which is true for a new
        // instance.
        lockAxes = (Boolean) s.get(UKEY_LOCK_AXES, Boolean.class, Boolean.valueOf(lockAxes));
        // The flag only goes from false to true in this class; nothing here resets it.
        isLoaded = true;
        fireModelChanged();
    }

    public State saveModel() {
        State s = new State();

        s.put(UKEY_LOCK_AXES, lockAxes);
        s.put(UKEY_COLOR_GRADIENT, cgm.getState());
        return s;
    }

    public ColorGradientModel getColorGradientModel() {
        return cgm;
    }

    public float getColorGradientEnd() {
        return cgm.getEnd();
    }

    public void setColorGradientEnd(float end) {
        // This is an exact float comparison, so setting 0.5f twice returns early on the second
        // call and fires nothing.
        if (cgm.getEnd() == end) {
            return;
        }
        cgm.setEnd(end);
        fireModelChanged();
    }

    public int getColorGradientIndex() {
        return cgm.getSelectedIndex();
    }

    public void setColorGradientIndex(int index) {
        if (cgm.getSelectedIndex() == index) {
            return;
        }
        cgm.setSelected(index);
        fireModelChanged();
    }

    public float getColorGradientStart() {
        return cgm.getStart();
    }

    public void setColorGradientStart(float start) {
        if (cgm.getStart() == start) {
            return;
        }
        cgm.setStart(start);
        fireModelChanged();
    }

    public boolean lockAxes() {
        return lockAxes;
    }

    public void setLockAxes(boolean lock) {
        // Unlike the other setters this one has no equality check, so every call fires a model
        // change even when the value stays the same.
        this.lockAxes = lock;
        fireModelChanged();
    }

    private boolean lockAxes = true;
    private static final String UKEY_COLOR_GRADIENT = decode("");
    private static final String UKEY_LOCK_AXES = decode("");
    private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode("") };
    private boolean isLoaded = false;

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Because the list is copy-on-write, a listener can add or remove listeners while a fire loop
     * runs, with no ConcurrentModificationException.
     */
    private List<DotPlotChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addChangeListener(DotPlotChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(DotPlotChangeListener listener) {
        listeners.remove(listener);
    }

    private void fireChangeStarting() {
        for (DotPlotChangeListener l : listeners) {
            l.changeStarting();
        }

    }

    private void fireChangeEnding() {
        for (DotPlotChangeListener l : listeners) {
            l.changeEnding();
        }

    }

    public String getId() {
        return TEXTS[0];
    }

    /** Reverses the XOR encoding of the embedded string constants. */
    private static String decode(String encoded) {
        // Each char is XORed with a key picked by its position mod 5: positions 0 and 5 use 62,
        // positions 1 and 6 use 5, and so on. Interning returns the pooled instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
