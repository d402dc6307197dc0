/*
 * Decides whether a structure may be opened in an editor by checking two conditions: whether an
 * editor with a given name is already open anywhere in the current workspace, and whether an
 * unfinished process with one of two given descriptions is running. canOpenStructure combines both
 * checks. showCantOpenMessage runs them again in the same order to choose a message prefix for an
 * information dialog. All names and texts come from resourceStrings, decoded once when the class
 * loads.
 */
package com.zalvevio.api.free.editors;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.DatabaseDownloadProcess;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.Collection;
import java.util.Iterator;

public class StructureEditorState {
    /**
     * Indices 4 and 5 are process descriptions and index 6 is an editor name. Indices 0 and 2 are
     * message prefixes, index 3 is appended to every message, and index 1 is the last dialog
     * argument.
     */
    private static final String[] resourceStrings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
    };

    /** Check if any structures download processes are running. */
    public static boolean downloadingStructures(WorkbenchManager manager) {
        // A null process collection counts as no download running; the collection is fetched again
        // for the loop.
        if (manager.getProcessManager().getProcesses() == null)
            return false;
        for (final ClcProcess p : (Collection<ClcProcess>) manager.getProcessManager().getProcesses()) {
            // Finished processes are skipped, so only running work can block opening.
            if(p.isDone())
                continue;
            // A match on this description, ignoring case, blocks opening by itself with no further
            // checks.
            final boolean b = p.getDescription().equalsIgnoreCase(resourceStrings[4]);
            if(b)
                return true;
            final boolean b2 = p.getDescription().equalsIgnoreCase(resourceStrings[5]);
            // A match on this second description blocks opening only if the process is a structure
            // download that opens at the end. The casts assume every process with this description
            // is a DatabaseDownloadProcess; any other type throws ClassCastException.
            if (b2 && ((DatabaseDownloadProcess) (Object) p).isStructureDownload() && ((DatabaseDownloadProcess) (Object) p).openAtEnd())
                return true;
        }
        return false;
    }

    /** Check if a structure editor is open. */
    public static boolean isEditorOpen(WorkbenchManager manager) {
        // The raw iterator walks the editors of the current workspace's editor area recursively,
        // so nested editors are included; each element is cast to Editor.
        final Iterator i = manager.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().getEditorArea().getEditorsRecursive().iterator();
        while(i.hasNext()) {
            if(((Editor)i.next()).getName().equalsIgnoreCase(resourceStrings[6]))
                return true;
        }
        return false;
    }

    /**
     * Check if a structure can be opened in the editor.
     */
    public static boolean canOpenStructure(WorkbenchManager manager) {
        final boolean b = isEditorOpen(manager);
        // Downloads are checked only when no matching editor is open.
        return b ? false : !downloadingStructures(manager);
    }

    /** Shows dialog telling why the structure cannot be opened. */
    public static void showCantOpenMessage(WorkbenchManager manager) {
        // If neither condition holds, s keeps this starting value and the message is just
        // resourceStrings[3].
        String s = "";
        final boolean b = isEditorOpen(manager);
        // An open editor takes priority over a running download, the same order canOpenStructure
        // uses.
        if(b)
            s = resourceStrings[0];
        else if(downloadingStructures(manager))
            s = resourceStrings[2];
        ClcMessages.showInformation(manager.getMainFrame(), s + resourceStrings[3], resourceStrings[1]);
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String s) {
        // Each character is XORed with a key chosen by its position modulo 5; for example,
        // position 7 gives 7 % 5 = 2 and key 114. Applying the same keys again restores the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }
}
