package com.zalvevio.api.base.io;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class of importers. The stream overloads of doImport call each other in a cycle. A subclass
 * must override at least one of them, or an import recurses until the stack overflows.
 */
public abstract class ImportPlugin implements ClcPlugin {

    /** The option under which the importer hands on the file that is imported. */
    public static final String FILE_OPTION_KEY = "file";

    /**
     * Null until the first call of getImportFormat. If createFileFilter returns null, it is called
     * again each time.
     */
    private ClcFileFilter filter = null;

    private ApplicationContext applicationContext;

    /**
     * The import managers call this only while getApplicationContext() returns null.
     */
    public void init(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public final ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    /**
     * Return the file format for this importer.
     * Helper method for getImportFormat()
     */
    protected abstract ClcFileFilter createFileFilter();

    /**
     * Return the file format for this importer.
     *
     * @return Format of the data files imported by this ImportPlugin
     */
    public final ClcFileFilter getImportFormat() {
        // Created lazily once and cached, as for the export plugins.
        if (filter == null) {
            filter = createFileFilter();
        }
        return filter;
    }

    /**
     * Perform an import operation on the supplied stream. A plugin overrides this method, the one with
     * options, or the deprecated ones that take a {@link ProgressMeasurer}; the others lead to it.
     *
     * @param bufferedInput the stream to read the data from
     * @param name the name of the imported data, usually the file name
     * @param activity the Activity that should be used for progress information
     * @return the imported objects, or null if nothing was imported
     * @throws IOException if an I/O error occurred during import
     * @throws ParseException if the data are not in the format of this plugin
     * @throws PersistenceException if an exception occurs while creating the objects
     */
    public ClcObject[] doImport(BufferedInputStream bufferedInput, String name,
            Activity activity) throws IOException, ParseException, PersistenceException {
        // EMPTY_MAP is immutable, so a plugin must not write to the options it receives here.
        return doImport(bufferedInput, name, Collections.EMPTY_MAP, activity);
    }

    /**
     * Perform an import operation on the supplied stream with options from the GUI.
     *
     * @param bufferedInput the stream to read the data from
     * @param name the name of the imported data, usually the file name
     * @param options options from the GUI as a map
     * @param activity the Activity that should be used for progress information
     */
    public ClcObject[] doImport(BufferedInputStream bufferedInput, String name, Map options,
            Activity activity) throws IOException, ParseException, PersistenceException {
        return doImport(bufferedInput, name, asProgressMeasurer(activity));
    }

    /**
     * Perform an import operation, measuring progress with a ProgressMeasurer.
     */
    @Deprecated
    public ClcObject[] doImport(BufferedInputStream bufferedInput, String name,
            ProgressMeasurer progressMeasurer) throws IOException, ParseException, PersistenceException {
        // The cast selects the Activity overload. Without it this method would call itself.
        return doImport(bufferedInput, name, (Activity) progressMeasurer);
    }

    /**
     * Perform an import operation with options, measuring progress with a ProgressMeasurer.
     */
    @Deprecated
    public ClcObject[] doImport(BufferedInputStream bufferedInput, String name, Map options,
            ProgressMeasurer progressMeasurer) throws IOException, ParseException, PersistenceException {
        // The cast selects the overload with options and Activity, not this one.
        return doImport(bufferedInput, name, options, (Activity) progressMeasurer);
    }

    private static ProgressMeasurer asProgressMeasurer(Activity activity) {
        // An activity that already is a ProgressMeasurer is passed on as it is; any other is
        // wrapped.
        return activity instanceof ProgressMeasurer ? (ProgressMeasurer) activity : new ProgressMeasurer(activity);
    }

    /**
     * Import the supplied file.
     *
     * @param file the file to import
     * @param name the name of the imported data
     * @param requestedClass the kind of object the caller asks for; plugins that create
     *        only one kind of object import that kind whatever is asked
     * @param options options from the GUI as a map, may be null
     * @param activity the Activity that should be used for progress information
     * @throws InterruptedException if the import is cancelled
     */
    public ClcObject[] doImport(File file, String name, Class<?> requestedClass, Map options,
            Activity activity) throws IOException, ParseException, PersistenceException, InterruptedException {
        // Opened before the try block, so if the file cannot be opened the exception propagates
        // and nothing is left to close.
        BufferedInputStream input = new BufferedInputStream(new FileInputStream(file));
        // A copy, so the caller's map is left untouched. The file entry replaces any value the
        // caller put under the same key.
        Map withFile = options == null ? new HashMap() : new HashMap(options);
        withFile.put(FILE_OPTION_KEY, file);
        try {
            return doImport(input, name, withFile, activity);
        } finally {
            // The stream is closed once the import returns or fails, so a plugin must not keep it
            // for later.
            input.close();
        }
    }
}
