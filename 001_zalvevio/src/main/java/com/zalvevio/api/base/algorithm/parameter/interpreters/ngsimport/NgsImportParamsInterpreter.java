package com.zalvevio.api.base.algorithm.parameter.interpreters.ngsimport;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The parameters shared by the importers of next generation sequencing reads: the files to import and
 * whether reads are paired. Subclasses add their keys to {@link #KEYS}.
 */
public abstract class NgsImportParamsInterpreter extends AlgoParametersInterpreter {

    private static final String KEY_IMPORT_FILES = "import_files";
    private static final String KEY_PAIRED = "paired";

    /**
     * This is an instance field despite its name. Each constructor in the chain adds after its
     * parent, so the base keys always come first.
     */
    protected final Set<String> KEYS = new LinkedHashSet<String>();

    protected NgsImportParamsInterpreter(AlgoParameters params) {
        super(params);
        KEYS.add(KEY_IMPORT_FILES);
        KEYS.add(KEY_PAIRED);
    }

    @Override
    public void setToDefault() {
        // By default no files are set and reads are unpaired.
        setImportObjects(new ArrayList<File>());
        setPaired(false);
    }

    @Override
    public Set<String> getKeys() {
        // A copy, so callers cannot change the keys of this interpreter.
        return new LinkedHashSet<String>(KEYS);
    }

    /**
     * @return the keys of the parameters that are written to the history of the imported objects
     */
    public Set<String> getKeysForHistory() {
        // Only the paired flag goes to the history; the file paths are left out.
        final Set<String> keys = new LinkedHashSet<String>();
        keys.add(KEY_PAIRED);
        return keys;
    }

    /**
     * @return the files to import
     */
    public List<File> getImportObjects() {
        final List<File> files = new ArrayList<File>();
        // Each stored path becomes a new File, in stored order.
        for (final String path : getStringParameter(KEY_IMPORT_FILES).getValues()) {
            files.add(new File(path));
        }
        return files;
    }

    public void setImportObjects(List<File> files) {
        // A null list fails here. Files are stored as their paths, so getImportObjects gives new
        // File objects and not the ones passed in.
        final List<String> paths = new ArrayList<String>(files.size());
        for (final File file : files) {
            paths.add(file.getPath());
        }
        putStringParameter(KEY_IMPORT_FILES, pf.createStringParameter(KEY_IMPORT_FILES, "", null,
                pf.createStringParameterValueDefinition(), true, paths));
    }

    public boolean isPaired() {
        return (Boolean) getBooleanParameter(KEY_PAIRED).getValue();
    }

    public void setPaired(boolean paired) {
        putBooleanParameter(KEY_PAIRED, pf.createBooleanParameter(KEY_PAIRED, "", null,
                pf.createBooleanParameterValueDefinition(), false, Boolean.valueOf(paired)));
    }
}
