/*
 * The thread quits quietly when there is no shared workbench manager or the path is not a regular
 * file. It tries the import plugins in turn and skips those whose format is absent or rejects the
 * file. The first plugin that returns a non-empty array wins, and its objects are edited in the
 * current workspace on the event thread. A plugin that throws is logged at FINE and the next one
 * is tried; if none succeeds, a warning is logged.
 */
package com.zalvevio.framework;

import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Imports the file that a further start of the program names, with the first
 * import plugin whose format accepts it, and opens the result in the current
 * workspace.
 */
class ImportFileThread extends Thread {

    private final String path;

    ImportFileThread(String path) {
        super("" + path);
        this.path = path;
        // A daemon thread does not keep the JVM running if the program exits mid-import.
        setDaemon(true);
    }

    @Override
    public void run() {
        final WorkbenchManager manager = WorkbenchManager.getSharedInstance();
        File file = new File(path);
        if (manager == null || !file.isFile()) {
            return;
        }
        for (ImportPlugin plugin : manager.getImportPluginManager().getAllImportPlugins(manager)) {
            if (plugin.getImportFormat() == null || !plugin.getImportFormat().accept(file)) {
                continue;
            }
            try {
                final ClcObject[] objects = plugin.doImport(file, file.getName(), null, null, NullActivity.INSTANCE);
                // A null or empty result counts as a failure, and the loop moves on to the next
                // accepting plugin.
                if (objects != null && objects.length > 0) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Swing components may only be touched on the event thread, hence the
                            // invokeLater around the workspace edit.
                            manager.getWorkspaceManager().getCurrentWorkspace().edit(objects);
                        }
                    });
                    return;
                }
            } catch (Exception e) {
                Logger.getLogger(ImportFileThread.class.getName()).log(Level.FINE, plugin.getName() + ": " + path, e);
            }
        }
        Logger.getLogger(ImportFileThread.class.getName()).warning("" + path);
    }
}
