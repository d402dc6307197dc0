package com.zalvevio.baseimplementation;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * ClassLoader that can load from files (JAR files or directories
 * containing class-files), creating a path for loading dynamically.
 *
 */
public class FileClassLoader
    extends URLClassLoader
{

    public FileClassLoader()
    {
        super(new URL[0], Thread.currentThread().getContextClassLoader());
    }

    public FileClassLoader(final ClassLoader parent)
    {
        super(new URL[0], parent);
    }

    /**
     * Adds a file to the class loader path.
     * @param file The file or directory to add
     */
    public void addFile(final File file)
        throws Exception
    {
        this.addURL(file.toURL());
    }

    /**
     * Adds a file to the class loader path through {@link #addFile(File)}.
     * @param file The file or directory to add
     */
    public void includeFile(final File file)
        throws Exception
    {
        this.addFile(file);
    }
}
