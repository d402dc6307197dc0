/*
 * Holds one side panel's expanded flag and title, saves them to a State, and tells listeners when
 * they change. save writes the expanded flag plus a child state built by the subclass's saveModel,
 * and load reads both back, passing the child to loadModel, so subclasses only handle their own
 * data. setExpanded, toggleExpanded and setTitle change a value and then fire an event to every
 * registered listener, one after another on the calling thread.
 */
package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelDataChangedEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelExpandedEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelListenerEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

public abstract class SidePanelModel implements Cleanupable {
    /**
     * Copy-on-write, so the loop in fireModelChanged walks a snapshot and a listener may add or
     * remove listeners inside modelChanged without a ConcurrentModificationException.
     */
    private List<SidePanelListener> modelListeners = new CopyOnWriteArrayList();
    private boolean expanded = false;
    private String title;

    private static final String UKEY_EXPANDED;

    private static final String UKEY_SUBMODEL;
    /**
     * Static, so one value is shared by every model and is also read by SidePanelTitlePanel and
     * SidePanelView; when true, load restores nothing, setExpanded fires without changing the
     * flag, and fireModelChanged returns after the first listener.
     */
    public static boolean suppressed = false;
    public static boolean skipChecks;

    protected abstract void loadModel(State state);

    protected abstract State saveModel();

    // the state keys are stored XOR-encoded
    static {
        char[] cArr = "".toCharArray();
        char[] cArr2 = cArr;
        for (int i = 0; i < cArr2.length; i++) {
            switch (i % 5) {
                case 0:
                    cArr2[i] = (char) (cArr2[i] ^ 'B');
                    break;
                case 1:
                    cArr2[i] = (char) (cArr2[i] ^ '9');
                    break;
                case 2:
                    cArr2[i] = (char) (cArr2[i] ^ 20);
                    break;
                case 3:
                    cArr2[i] = (char) (cArr2[i] ^ 11);
                    break;
                default:
                    cArr2[i] = (char) (cArr2[i] ^ '?');
                    break;
            }
        }
        UKEY_EXPANDED = new String(cArr2).intern();
        char[] cArr3 = "".toCharArray();
        char[] cArr4 = cArr3;
        for (int i2 = 0; i2 < cArr4.length; i2++) {
            switch (i2 % 5) {
                case 0:
                    cArr4[i2] = (char) (cArr4[i2] ^ 'B');
                    break;
                case 1:
                    cArr4[i2] = (char) (cArr4[i2] ^ '9');
                    break;
                case 2:
                    cArr4[i2] = (char) (cArr4[i2] ^ 20);
                    break;
                case 3:
                    cArr4[i2] = (char) (cArr4[i2] ^ 11);
                    break;
                default:
                    cArr4[i2] = (char) (cArr4[i2] ^ '?');
                    break;
            }
        }
        UKEY_SUBMODEL = new String(cArr4).intern();
    }

    public SidePanelModel(String title) {
        this.title = title;
    }

    @Override
    public void cleanup() {
    }

    /**
     * If the state has no expanded entry, the lookup yields null and the panel keeps its current
     * expanded value; the child state still goes to loadModel.
     */
    public final void load(State modelState) {
        Boolean storedExpanded = (Boolean) modelState.get(UKEY_EXPANDED, Boolean.class);
        if (!suppressed) {
            if (storedExpanded != null) {
                this.expanded = storedExpanded;
            }
            loadModel(modelState.getChild(UKEY_SUBMODEL));
        }
    }

    /**
     * Produces the two-entry layout that load expects: the expanded flag, and the subclass's own
     * state nested as a child under the second key.
     */
    public final State save() {
        State modelState = new State();
        modelState.put(UKEY_EXPANDED, this.expanded);
        modelState.put(UKEY_SUBMODEL, saveModel());
        return modelState;
    }

    /**
     * With callImmediately, the first notification is queued on the Swing event thread rather than
     * run here, so it arrives after the caller's current work finishes, such as a constructor that
     * registers itself.
     */
    public final void addSidePanelListener(SidePanelListener listener, boolean callImmediately) {
        this.modelListeners.add(listener);
        if (callImmediately) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    listener.modelChanged(SidePanelModel.this, new SidePanelListenerEvent());
                }
            });
        }
    }

    public final void addSidePanelListener(SidePanelListener listener) {
        addSidePanelListener(listener, false);
    }

    public final void removeSidePanelListener(SidePanelListener listener) {
        this.modelListeners.remove(listener);
    }

    protected void fireModelChanged() {
        fireModelChanged(new SidePanelDataChangedEvent());
    }

    /**
     * The suppressed value is read once before the loop, so a change made by a listener does not
     * alter how far this delivery goes.
     */
    protected final void fireModelChanged(SidePanelEvent event) {
        boolean ss = suppressed;
        for (SidePanelListener l : this.modelListeners) {
            l.modelChanged(this, event);
            if (ss) {
                return;
            }
        }
    }

    public final boolean getExpanded() {
        return this.expanded;
    }

    /**
     * Setting the value it already has returns without an event, so a repeated call from a
     * listener cannot cause an endless chain of notifications.
     */
    public final void setExpanded(boolean expanded) {
        if (!suppressed) {
            if (this.expanded == expanded) {
                return;
            }
            this.expanded = expanded;
        }
        fireModelChanged(new SidePanelExpandedEvent());
    }

    /**
     * Passes the inverse of the current flag through setExpanded, so a toggle fires exactly one
     * expanded event.
     */
    public final void toggleExpanded() {
        setExpanded(suppressed ? this.expanded : !this.expanded);
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Fires a data-changed event even when the new title equals the old one, so listeners that
     * redraw the title will redraw it each time.
     */
    public final void setTitle(String title) {
        this.title = title;
        fireModelChanged();
    }

    public abstract String getId();
}
