package com.zalvevio.api.free.datatypes.project;

import com.zalvevio.api.free.datatypes.AbstractClcObject;

import java.io.File;

/**
 * An external file kept in the persistence model as an object.
 */
public class FileObject extends AbstractClcObject {

    private static final long serialVersionUID = -3322981417604553815L;

    protected File file;

    /**
     * The object's name is copied from the file's last path element here; a null file fails at
     * this line.
     */
    public FileObject(File file) {
        super();
        this.file = file;
        getObjectHolder().setName(file.getName());
    }

    /**
     * The file this object stands for.
     */
    public File getFile() {
        return file;
    }

    @Override
    public String getDescription() {
        return file.getAbsolutePath();
    }

    @Override
    public String getTypeName() {
        return "";
    }

    @Override
    public String getClassKey() {
        return "file";
    }

}
