/*
 * Forces repeated garbage collection until heap use stops falling, and wraps work so that an
 * OutOfMemoryError shows a modal error dialog and then exits the workbench. The GC helpers share
 * one Runtime. runGC repeats a settle loop four times, and runHeavyMetalGC adds a short pause
 * after it. A MemoryHandler builds its dialog in advance and runs a task either directly or on the
 * Swing event thread. On an out-of-memory error it runs GC, then on the event thread shows the
 * dialog, disposes it and asks the shared workbench manager to exit.
 */
package com.zalvevio.api.free.util;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Low level memory management
 */
public final class MemoryUtil {

    static private final Runtime s_runtime = Runtime.getRuntime();

    private MemoryUtil() {
    }

    public static void runGC() throws Exception {
        for (int i = 0; i < 4; i++) {
            _runGC();
        }
    }


    public static void runHeavyMetalGC() throws Exception {
        runGC();
        try {
            // An InterruptedException during the pause is caught and ignored.
            Thread.sleep(50);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Collects again as long as each pass lowers used memory, and stops once a pass frees nothing
     * or after 500 passes. For example, readings of 80 then 60 then 60 MB stop after two passes.
     */
    private static void _runGC() throws Exception {
        long usedMem1 = usedMemory();
        // Starting at Long.MAX_VALUE makes the first loop test always pass, so at least one
        // collection runs.
        long usedMem2 = Long.MAX_VALUE;
        for (int i = 0; (usedMem1 < usedMem2) && (i < 500); ++i) {
            s_runtime.runFinalization();
            s_runtime.gc();
            Thread.yield();
            usedMem2 = usedMem1;
            usedMem1 = usedMemory();
        }
    }

    public static long usedMemory() {
        // Measures only the heap the JVM has currently reserved, not the room it could still grow
        // to.
        return s_runtime.totalMemory() - s_runtime.freeMemory();
    }

    public static MemoryHandler createMemoryHandler(WorkbenchManager manager, String memErrorMsg) {
        return new MemoryHandler(manager, memErrorMsg);
    }

    public static final class MemoryHandler implements Cleanupable {
        private ClcDialog memerror;
        private WorkbenchManager manager;
        private ActionEvent actionEvent;
        public static boolean bypassChecks = false;
        private static final String[] messages;

        static {
            // Built once at class load. The constructor uses index 0 as dialog text, 4 and 2
            // around the caller's text, 3 as the title and 1 as the icon name.
            String[] decoded = new String[5];
            decoded[0] = decode("");
            decoded[1] = decode("");
            decoded[2] = decode("");
            decoded[3] = decode("");
            decoded[4] = decode("");
            messages = decoded;
        }

        // Reverses the XOR encoding of the stored message texts
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // Each character is XORed with one of five keys, picked by its position modulo 5,
                // so the same routine both encodes and decodes.
                switch (i % 5) {
                    case 0:
                        key = 98;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 94;
                        break;
                    case 3:
                        key = 39;
                        break;
                    default:
                        key = 72;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        private MemoryHandler(WorkbenchManager manager, String arg) {
            // The dialog is fully built here, so the error path only has to show it. The manager
            // must supply a main frame, which serves as both the owner and the placement anchor.
            this.memerror = new ClcDialog(manager.getMainFrame(), messages[0], null, null);
            this.memerror.setComponent(new JLabel(messages[4] + arg + messages[2]));
            this.memerror.setSize(400, 300);
            this.memerror.setTitle(messages[3]);
            this.memerror.setLocationRelativeTo(manager.getMainFrame());
            this.memerror.setModal(true);
            this.memerror.setIcon(IconLoader.loadIcon(messages[1]));
            this.actionEvent = new ActionEvent(this, 1010101, "");
            this.manager = manager;
        }


        @Override
        public void cleanup() {
            this.memerror.dispose();
        }

        /**
         * Returns true only when the task threw OutOfMemoryError; any other throwable propagates.
         * After a normal run it clears the thread's interrupt flag and disposes the dialog.
         */
        public boolean handle(Runnable r) {
            boolean handled = false;
            try {
                r.run();
                Thread.interrupted();     // clear interrupt status
                cleanup();
            } catch (OutOfMemoryError e) {
                handled = true;
                showErrorAndExit();
            }
            return handled;

        }

        private void showErrorAndExit() {
            try {
                // Any failure from GC is only printed, so the dialog is still queued afterwards.
                MemoryUtil.runGC();
            } catch (Exception e) {
                e.printStackTrace();
            }
            SwingUtilities.invokeLater(
                    new Runnable() {
                        @Override
                        public void run() {

                            // The dialog is modal, so this call blocks until the user closes it;
                            // only then is it disposed and the workbench exited.
                            memerror.setVisible(true);
                            cleanup();
                            WorkbenchManager.getSharedInstance().exitWorkbench(true);
                        }
                    }
            );
        }

        /**
         * Queues the task on the event thread and returns at once. The finally block disposes the
         * dialog whatever the outcome, and non-memory errors propagate on the event thread after
         * that.
         */
        public void handleLater(final Runnable r) {
            SwingUtilities.invokeLater(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                r.run();
                            } catch (OutOfMemoryError e) {
                                showErrorAndExit();
                            } finally {
                                cleanup();
                            }
                        }
                    }
            );
        }

    }
}
