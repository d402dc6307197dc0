package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.io.MeasureableInputStream;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Imports files into a folder: each file with the given import plugin, or the one
 * whose format accepts it, or as an external file; folders with their files (not
 * hidden ones). Keeps the progress over all files, a log and the references of the
 * imported elements; errors and warnings go to the error handler.
 */
public class ImportTask
{
    final WorkbenchManager manager;
    final ImportErrorHandler errorHandler;
    /**
     * Every addFile adds to the same total, so several calls share one percentage.
     */
    final ProgressTracker progress = new ProgressTracker(0);
    final AlgoLog log = new AlgoLog();
    /**
     * These lists are synchronized because they are added to during imports and copied by the
     * getters, which can run on other threads.
     */
    private final List<String> outputReferences = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    private volatile String status = "";

    public ImportTask(WorkbenchManager manager, ImportErrorHandler errorHandler)
    {
        this.manager = manager;
        this.errorHandler = errorHandler;
    }

    /**
     * Imports a file or a folder of files into the target.
     *
     * @param plugin the plugin to import with, or null to find one
     * @param external whether files no plugin reads are stored as external files (the handler accepting)
     * @param detect whether to find the plugin by the format of the file
     * @param target the folder to import into
     */
    public void addFile(File file, ImportPlugin plugin, boolean external, boolean detect, PersistenceStructure target)
    {
        // The summed size of all visible files is added before any import, so completions are
        // measured against the whole size.
        progress.addTotal(totalLength(file));
        importFile(file, plugin, external, detect, (PersistenceContainer) target);
    }

    private long totalLength(File file)
    {
        if (!file.isDirectory())
            return file.length();
        long total = 0;
        // listFiles gives null for a folder that cannot be read, and such a folder counts as zero
        // bytes.
        File[] children = file.listFiles(new VisibleFileFilter(this));
        if (children != null)
            for (File child : children)
                total += totalLength(child);
        return total;
    }

    private void importFile(File file, ImportPlugin plugin, boolean external, boolean detect, PersistenceContainer target)
    {
        if (file.isDirectory())
        {
            File[] children = file.listFiles(new VisibleFileFilter(this));
            if (children == null)
                return;
            // Sorting makes the files of a folder import in a stable order by path.
            Arrays.sort(children);
            for (File child : children)
                importFile(child, plugin, external, detect, target);
            return;
        }
        status = file.getName();
        // An explicit plugin wins. Otherwise a plugin is looked for by format only when detect is
        // set, and failing that the importer is null.
        ImportPlugin importer = plugin != null ? plugin : detect ? findPlugin(manager, file) : null;
        try
        {
            if (importer == null)
            {
                // Without an importer, the file is stored as an external file only when external
                // is set and the handler accepts it. Otherwise only a message is recorded.
                if (external && errorHandler.acceptFile(file))
                {
                    PersistenceStructure structure = target.insertFileBefore(file, null, null);
                    imported(file, structure);
                }
                else
                {
                    String message = file.getName() + "";
                    messages.add(message);
                    addLogEntry(message);
                }
                // The size is counted as completed here because importWith, which counts it in its
                // own finally, is not called on this path. Each file is therefore counted once.
                progress.addCompleted(file.length());
                return;
            }
            ClcObject[] objects = importWith(importer, file);
            // When the import yields no objects, a warning is shown and nothing is inserted. The
            // file's size was already counted by importWith.
            if (objects == null || objects.length == 0)
            {
                List<String> warnings = Collections.singletonList(file.getName() + "");
                messages.addAll(warnings);
                SwingUtilities.invokeLater(new ImportWarningsRunnable(this, warnings, importer));
                return;
            }
            for (ClcObject object : objects)
            {
                PersistenceStructure structure = target.insertBefore(object, null, null);
                imported(file, structure);
            }
        }
        catch (Exception e)
        {
            // Each file has its own try, so a failure is logged and handed to the handler, and the
            // remaining files of a folder are still imported.
            messages.add(file.getName() + ": " + e.getMessage());
            addLogEntry(file.getName() + ": " + e.getMessage());
            errorHandler.handleImportError(e, file, file.getName());
        }
    }

    private ClcObject[] importWith(ImportPlugin importer, File file) throws Exception
    {
        long length = file.length();
        MeasureableInputStream counted = new MeasureableInputStream(new FileInputStream(file));
        ProgressMeasurer measure = new ProgressMeasurer();
        // The Swing timer fires every 500 ms on the event thread. It is stopped in finally so it
        // does not outlive the import.
        Timer timer = new Timer(500, new ImportProgressListener(this, true, counted, measure, length));
        timer.start();
        BufferedInputStream input = new BufferedInputStream(counted);
        try
        {
            // The file itself is passed as an option next to the stream.
            return importer.doImport(input, file.getName(), Collections.singletonMap(ImportPlugin.FILE_OPTION_KEY, file), measure);
        }
        finally
        {
            timer.stop();
            input.close();
            // The size is counted in finally, so a file whose import throws still counts towards
            // completion.
            progress.addCompleted(length);
        }
    }

    private void imported(File file, PersistenceStructure structure)
    {
        // A null structure records neither a reference nor a log entry.
        if (structure == null)
            return;
        outputReferences.add(structure.getId());
        addLogEntry("" + file.getName() + "" + structure.getName());
    }

    private void addLogEntry(String message)
    {
        // The log is only changed on the Swing event thread.
        SwingUtilities.invokeLater(new ImportLogRunnable(this, message));
    }

    /**
     * @return the import plugin that takes the file: the first whose extensions name it, else the first that
     *         knows it by its content, else the first that takes every file; null if none does
     */
    public static ImportPlugin findPlugin(WorkbenchManager manager, File file)
    {
        // a filter that also takes a file of no format at all takes every file: it is only the fallback
        File noFormat = new File(file.getParentFile(), ".no-format");
        // Priority: a plugin matched by its extension is returned at once, then the first matched
        // by content, then the first that accepts any file. Within each tier, the manager's order
        // decides.
        ImportPlugin byContent = null;
        ImportPlugin fallback = null;
        for (ImportPlugin plugin : manager.getImportPluginManager().getAllImportPlugins(manager))
        {
            ClcFileFilter filter = plugin.getImportFormat();
            // A plain filter built from the same extension and description tells an extension
            // match apart from a content match.
            if (filter != null && filter.accept(file))
            {
                if (filter.accept(noFormat))
                {
                    if (fallback == null)
                        fallback = plugin;
                }
                else if (new ClcFileFilter(filter.getFileExtension(), filter.getDescription()).accept(file))
                    return plugin;
                else if (byContent == null)
                    byContent = plugin;
            }
        }
        return byContent != null ? byContent : fallback;
    }

    public int getProgress()
    {
        return progress.getPercent();
    }

    public String getStatus()
    {
        return status;
    }

    public List<String> getOutputReferences(ApplicationContext context)
    {
        // The getters return copies, so callers never iterate the live synchronized lists.
        return new ArrayList<String>(outputReferences);
    }

    public AlgoLog getLogs(ApplicationContext context)
    {
        return log;
    }

    public List<String> getMessages(ApplicationContext context)
    {
        return new ArrayList<String>(messages);
    }
}
