/*
 * Writes a stored object out to the ordinary file system. A folder object becomes a directory, and
 * its children are exported into it recursively. Any other object is handed to the export of the
 * container that holds it. Directory names are cleaned of characters that file systems reject.
 */
package com.zalvevio.api.clc.persistence.file;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FolderObject;

import java.io.File;
import java.util.Iterator;

/**
 * Copies stored objects out into ordinary folders and files.
 */
public final class ContainerUtils {

    private ContainerUtils() {
    }

    /**
     * Exports the object into the folder dir: a folder becomes a sub folder holding its exported
     * contents, any other object is exported by the container that stores it.
     */
    public static void export(ClcObject object, File dir) throws PersistenceException {
        if (object instanceof FolderObject) {
            PersistenceContainer container = ((FolderObject) object).getPersistenceContainer();
            File sub = new File(dir, safeName(object.getName()));
            // An existing directory of the same name is reused, so a second export merges into it.
            if (!sub.isDirectory() && !sub.mkdirs()) {
                throw new PersistenceException("" + sub);
            }
            for (Iterator<PersistenceStructure> it = container.list(); it.hasNext();) {
                PersistenceStructure child = it.next();
                // Child containers are exported as folders through their object; a child container
                // whose object is null is skipped.
                if (child instanceof PersistenceContainer) {
                    ClcObject childObject = child.getObject();
                    if (childObject != null) {
                        export(childObject, sub);
                    }
                } else {
                    // Plain children are written by the folder's own container into the new sub
                    // folder.
                    container.export(child, sub, null);
                }
            }
            return;
        }
        // An object with no parent container has nothing that can export it, so it is rejected.
        PersistenceContainer parent = object.getParent();
        if (parent == null) {
            throw new PersistenceException("" + object.getName() + "");
        }
        parent.export(object, dir, null);
    }

    private static String safeName(String name) {
        // Each of \ / : * ? " < > | becomes an underscore, so "a/b" gives "a_b"; a null or blank
        // name gives "_".
        String s = name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|]", "_").trim();
        return s.length() == 0 ? "_" : s;
    }
}
