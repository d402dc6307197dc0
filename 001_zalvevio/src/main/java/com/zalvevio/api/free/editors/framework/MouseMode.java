/*
 * Defines a fixed set of mouse interaction modes as singleton constants and keeps one static
 * current mode that every editor shares. setCurrentPanMode changes that mode and notifies the
 * registered PanModeListeners. setZoomModeInversion swaps between zoom-in and zoom-out when the
 * inversion setting changes. The constructor is private, so the constants are the only instances
 * and modes are compared with ==.
 */
package com.zalvevio.api.free.editors.framework;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

public final class MouseMode {

    /**
     * The static block below fills this table, and it must run before the constants that index
     * into it; Java guarantees this order because static initializers run in source order.
     */
    private static final String[] stringTable;

    static {
        final String[] s = new String[14];
        s[0] = decode("");
        s[1] = decode("");
        s[2] = decode("");
        s[3] = decode("");
        s[4] = decode("");
        s[5] = decode("");
        s[6] = decode("");
        s[7] = decode("");
        s[8] = decode("");
        s[9] = decode("");
        s[10] = decode("");
        s[11] = decode("");
        s[12] = decode("");
        s[13] = decode("");
        stringTable = s;
    }
    public static final MouseMode PLATFORM_DEFAULT_MODE = new MouseMode(
            stringTable[1]);
    public static final MouseMode PAN_MODE = new MouseMode(stringTable[13]);
    public static final MouseMode DRAG_MODE = new MouseMode(stringTable[3]);
    public static final MouseMode DRAG_UP_DOWN_MODE = new MouseMode(
            stringTable[9]);
    public static final MouseMode DRAG_LEFT_RIGHT_MODE = new MouseMode(
            stringTable[12]);
    public static final MouseMode DRAG_LEFT_RIGHT_MODE2 = new MouseMode(
            stringTable[8]);
    public static final MouseMode DRAG_SEQUENCE_TYPE_ENDPOINT_MODE = new MouseMode(
            stringTable[11]);
    public static final MouseMode ZOOM_SELECTION_MODE = new MouseMode(
            stringTable[5]);
    public static final MouseMode ZOOM_IN_MODE = new MouseMode(stringTable[4]);
    public static final MouseMode ZOOM_OUT_MODE = new MouseMode(stringTable[10]);
    public static final MouseMode SELECT_MODE = new MouseMode(stringTable[6]);
    public static final MouseMode GRAB_MODE = new MouseMode(stringTable[7]);
    public static final MouseMode HYPERLINK_MODE = new MouseMode(stringTable[2]);
    public static final MouseMode EXPORT_GRAPHICS_MODE = new MouseMode(
            stringTable[0]);
    /**
     * A copy-on-write list lets listeners be added or removed while firePanMode is iterating,
     * because each loop walks a snapshot of the list.
     */
    private static final List<PanModeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * This field is declared after the constants because its initializer reads SELECT_MODE.
     */
    private static MouseMode currentPanMode = SELECT_MODE;
    private static boolean invertingZoom = false;

    static {
        // The starting mode is broadcast later on the Swing event thread, so listeners that
        // register before that task runs still receive it.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                MouseMode.firePanMode();
            }

        });
    }
    private final String name;

    /**
     * Restores a mode name stored as XOR-encoded characters.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles with a period of five: position 7 gives 7 % 5 = 2 and uses 104, while
            // position 10 gives 0 and uses 26.
            switch (index % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal names share a single String instance.
        return new String(chars).intern();
    }

    public static MouseMode getCurrentPanMode() {
        return currentPanMode;
    }

    /**
     * The new mode is stored and listeners are notified on every call, even when the mode is
     * unchanged; the argument itself is not checked.
     */
    public static void setCurrentPanMode(final MouseMode currentPanMode) {
        MouseMode.currentPanMode = currentPanMode;
        firePanMode();
    }

    /**
     * Does nothing unless the setting actually changes. With AbstractEditor.controlFlag at zero,
     * an active ZOOM_IN_MODE becomes ZOOM_OUT_MODE and an active ZOOM_OUT_MODE becomes
     * ZOOM_IN_MODE, and listeners are told through setCurrentPanMode. For example, calling this
     * with true while zooming in switches to zooming out. Any other current mode is left alone,
     * and the new setting is recorded in both cases.
     */
    public static void setZoomModeInversion(boolean zoomModeInversion) {
        final int flag = AbstractEditor.controlFlag;
        if (zoomModeInversion != invertingZoom) {
            MouseMode newZoomMode = null;
            if (currentPanMode == ZOOM_IN_MODE) {
                newZoomMode = flag != 0 ? ZOOM_IN_MODE : ZOOM_OUT_MODE;
            } else if (flag == 0 && currentPanMode == ZOOM_OUT_MODE) {
                newZoomMode = ZOOM_IN_MODE;
            }
            if (newZoomMode != null) {
                setCurrentPanMode(newZoomMode);
            }
            invertingZoom = zoomModeInversion;
        }
    }

    public static void addPanModeListener(PanModeListener l) {
        listeners.add(l);
    }

    public static void removePanModeListener(PanModeListener l) {
        listeners.remove(l);
    }

    /**
     * Passes the current mode to the registered listeners in the order they were added, and reads
     * AbstractEditor.controlFlag once per call.
     */
    private static void firePanMode() {
        final int flag = AbstractEditor.controlFlag;
        for (PanModeListener l : listeners) {
            l.panModeChanged(currentPanMode);
            if (flag != 0) {
                return;
            }
        }
    }

    private MouseMode(String name) {
        this.name = name;
    }

    public String toString() {
        return this.name;
    }

    /**
     * Compares by identity against the drag constants; which of them count depends on
     * AbstractEditor.controlFlag.
     */
    public boolean isAnyDragMode() {
        final int flag = AbstractEditor.controlFlag;
        if (flag != 0) {
            return this == DRAG_LEFT_RIGHT_MODE;
        }
        return this == DRAG_LEFT_RIGHT_MODE || this == DRAG_LEFT_RIGHT_MODE2
                || this == DRAG_UP_DOWN_MODE || this == DRAG_MODE;
    }

    /**
     * Compares by identity against the zoom constants; which of them count depends on
     * AbstractEditor.controlFlag.
     */
    public boolean isAnyZoomMode() {
        final int flag = AbstractEditor.controlFlag;
        if (flag != 0) {
            return this == ZOOM_IN_MODE;
        }
        return this == ZOOM_IN_MODE || this == ZOOM_OUT_MODE
                || this == ZOOM_SELECTION_MODE;
    }

    public interface PanModeListener {

        public abstract void panModeChanged(MouseMode mousemode);
    }
}
