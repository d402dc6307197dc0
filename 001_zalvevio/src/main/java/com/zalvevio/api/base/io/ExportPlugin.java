package com.zalvevio.api.base.io;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ExportPlugin implements ClcPlugin {

    private ClcFileFilter filter = null;

    private ApplicationContext applicationContext;

    /**
     * Should this plugin export on the event dispatch thread.
     * @return true if export should operate on event dispatch thread. Default is false
     */
    public boolean exportOnEventDispatchThread() {
    	return false;
    }

    public void init(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }
    
    public final ApplicationContext getApplicationContext() {
        return applicationContext;
    }
  
    /**
     * Tell if this plugin can export the supplied classes.
     *
     * @param classesToExport the classes that should be exported
     * @return true, if this plugin can export the supplied kind of objects
     */
    public abstract boolean canExport(Class<?>[] classesToExport);

    /**
     * Return the file format for this exporter.
     * Helper method for getExportFormat() 
     */
    protected abstract ClcFileFilter createFileFilter();

    /**
     * Return the file format for this exporter.
     *
     * @return Format of the data files exported by this ExportPlugin
     */
    public final ClcFileFilter getExportFormat() {
        // The filter is created lazily once and cached; later calls return the same instance even
        // if createFileFilter would build a new one.
        if (filter == null) {
        	filter = createFileFilter();
        }
        return filter;
    }

    /**
     * Perform an export operation on the supplied objects.
     * 
     * @param objectsToExport the objects that should be exported
     * @param os the OutputStream that the exported data should be written to
     * @param args arguments from the GUI as a map
     * @param activity the Activity that should be used for progress information
     * @throws IOException if an I/O error occurred during export
     * @throws PersistenceException if an exception occurs while converting object to files
     * @throws InterruptedException if the export is cancelled
     */
    public abstract boolean doExport(ClcObject[] objectsToExport, BufferedOutputStream os, Map<String, Object> args, Activity activity) throws IOException, PersistenceException, InterruptedException;

    /**
     * Perform an export operation on the supplied objects.
     * 
     * @param objectsToExport the objects that should be exported
     * @param os the OutputStream that the exported data should be written to
     * @param activity the Activity that should be used for progress information
     * @throws IOException if an I/O error occurred during export
     * @throws PersistenceException if an exception occurs while converting objects to files
     * @throws InterruptedException if the export is cancelled
     */
    public final boolean doExport(ClcObject[] objectsToExport, BufferedOutputStream os, Activity activity) throws IOException, PersistenceException, InterruptedException {
    	// Subclasses must accept a null args map, since this overload always passes null.
    	return doExport(objectsToExport, os, (Map<String, Object>)null, activity); // no args
    }

    /**
     * Perform an export operation on the supplied objects, but ignore all objects of a certain class.
     *
     * @param objectsToExport the objects that should be exported
     * @param os the OutputStream that the exported data should be written to
     * @param ignoreClass The Class for which no objects can be exported from the ClcObject[] objectToExport.
     * @param activity the Activity that should be used for progress information
     * @throws IOException if an I/O error occurred during export
     * @throws PersistenceException if an exception occurs while converting objects to files
     * @throws InterruptedException if the export is cancelled
     */
    public final boolean doExport(ClcObject[] objectsToExport, BufferedOutputStream os, Class<?> ignoreClass, Activity activity) throws IOException, PersistenceException, InterruptedException {
    	List<ClcObject> list = new ArrayList<ClcObject>();

        for(ClcObject obj: objectsToExport){
            // Only the exact class is excluded; subclasses of ignoreClass are still exported. A
            // null ignoreClass excludes nothing.
            if(obj.getClass() != ignoreClass){
                list.add(obj);
            }
        }

        ClcObject[] toExport = new ClcObject[list.size()];

        int index = 0;
        for(ClcObject element: list){
            toExport[index] = element;
            index++;
        }

        // Delegates to the no-args overload, so the subclass receives a null args map here too.
        return doExport(toExport, os, activity);
    }
}
