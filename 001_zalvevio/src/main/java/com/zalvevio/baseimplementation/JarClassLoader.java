/*
 * Loads classes from a list of added JAR files by reading the bytes of each class entry itself and
 * defining them, keeping each class it defines in a per-loader cache. addFile records each file in
 * order and also puts it on the URLClassLoader path. loadClass tries the cache, then the JARs for
 * names that start with the prefix in names[6], then the parent, and last findClass, which falls
 * back to the URLClassLoader search. The static initializer fills the names table with that
 * prefix, the entry suffix and the diagnostic messages written to standard error.
 */
package com.zalvevio.baseimplementation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * ClassLoader that can load from files (JAR files or directories
 * containing class-files), creating a path for loading dynamically.
 *
 */
public class JarClassLoader
    extends FileClassLoader
{

    /**
     * Eight strings built in the static initializer: names[6] is the class name prefix handled by
     * findInJars, names[5] is the suffix of a class entry, and the others are messages printed to
     * standard error.
     */
    private static final String[] names;

    /**
     * Classes defined by findInJars, keyed by binary name; written only inside the synchronized
     * loadClass.
     */
    private Map<String, Class<?>> classCache;

    /**
     * Every file passed to addFile, in order; findInJars searches them first to last, so an
     * earlier file wins when two files hold the same class.
     */
    private List<File> jarFiles;

    public JarClassLoader()
    {
        super();
        this.classCache = new HashMap<>();
        this.jarFiles = new ArrayList<>();
    }

    JarClassLoader(final ClassLoader parent)
    {
        super(parent);
        this.classCache = new HashMap<>();
        this.jarFiles = new ArrayList<>();
    }

    /**
     * Adds a file to the class loader path.
     * @param file The file or directory to add
     */
    @Override
    public void addFile(final File file)
        throws Exception
    {
        // The file is recorded and also added as a URL, so both findInJars and
        // URLClassLoader.findClass search it; a directory can only succeed through the latter,
        // because opening it as a JarFile fails.
        this.jarFiles.add(file);
        super.addFile(file);
    }

    @Override
    protected synchronized Class<?> loadClass(final String name, final boolean resolve)
        throws ClassNotFoundException
    {
        // The flag is read once so that the whole lookup follows one path; when it is set, the
        // cache, parent and findClass steps below are skipped.
        boolean enabled = ClassLoaderFlag.enabled;
        Class loaded = this.findLoadedClass(name);
        Class found;
        boolean matches = this.classCache.containsKey(name);
        // A cached class is returned at once, which also keeps defineClass from being called twice
        // for the same name.
        if (!enabled && matches)
        {
            System.err.println(JarClassLoader.names[7]);
            loaded = this.classCache.get(name);
            found = loaded;
        }
        else
        {
            if (!enabled)
            {
                // Only names that start with names[6] are searched in the JARs; for any other
                // name, matches is false and found keeps the findLoadedClass result.
                matches = name.startsWith(JarClassLoader.names[6]);
            }
            found = loaded;
            if (matches)
            {
                loaded = this.findInJars(name);
                found = loaded;
                if (!enabled && loaded != null)
                {
                    this.classCache.put(name, loaded);
                }
            }
        }
        if (!enabled)
        {
            // A class already defined by this loader, or one just found in the JARs, skips the
            // parent; otherwise a miss in the parent leaves loaded null.
            if (found == null)
            {
                try
                {
                    loaded = this.getParent().loadClass(name);
                }
                catch (ClassNotFoundException | ClassFormatError e)
                {
                }
            }
            found = loaded;
        }
        // The last resort is findClass; if that also fails, the parent's loadClass is called again
        // so that its ClassNotFoundException propagates.
        if (!enabled && found == null)
        {
            try
            {
                found = this.findClass(name);
            }
            catch (ClassNotFoundException e)
            {
                return this.getParent().loadClass(name);
            }
        }
        loaded = found;
        if (resolve)
        {
            this.resolveClass(loaded);
        }
        return loaded;
    }

    /**
     * Looks for the class in the added JAR files and defines it from the
     * first one that holds it.
     */
    protected Class<?> findInJars(final String name)
    {
        boolean enabled = ClassLoaderFlag.enabled;
        System.err.println(JarClassLoader.names[0] + name);
        Class found = null;
        // For example, a.b.C becomes the entry a/b/C followed by names[5].
        String entryName = name.replace('.', '/') + JarClassLoader.names[5];
        System.err.println(JarClassLoader.names[4]);
        Iterator iterator = this.jarFiles.iterator();
        while (iterator.hasNext())
        {
            File file = (File)iterator.next();
            try
            {
                System.err.println(JarClassLoader.names[2] + entryName + JarClassLoader.names[3] + file.getAbsolutePath());
                // A file that cannot be opened as a JAR throws IOException, which the outer catch
                // swallows, so the loop moves on to the next file.
                JarFile jar = new JarFile(file);
                ZipEntry entry = jar.getEntry(entryName);
                // A JAR without the entry is skipped; the first one that has it is read in full
                // and defined.
                if (!enabled)
                {
                    if (entry == null)
                    {
                        continue;
                    }
                    System.err.println(JarClassLoader.names[1] + file.getAbsolutePath());
                }
                InputStream stream = null;
                try
                {
                    stream = jar.getInputStream(entry);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[(int)entry.getSize()];
                    int read;
                    while ((read = stream.read(buffer)) > 0)
                    {
                        bytes.write(buffer, 0, read);
                        if (enabled)
                        {
                            return found;
                        }
                    }
                    byte[] data = bytes.toByteArray();
                    // On success the class from the first JAR holding the entry is returned, and
                    // the later files are not opened.
                    found = this.defineClass(name, data, 0, data.length);
                    try
                    {
                        stream.close();
                    }
                    catch (Exception ex)
                    {
                    }
                    return found;
                }
                catch (Exception e)
                {
                    if (stream != null)
                    {
                        try
                        {
                            stream.close();
                        }
                        catch (Exception ex)
                        {
                        }
                    }
                }
                catch (Throwable e)
                {
                    if (stream != null)
                    {
                        try
                        {
                            stream.close();
                        }
                        catch (Exception ex)
                        {
                        }
                    }
                    throw e;
                }
            }
            catch (IOException ex)
            {
            }
            if (enabled)
            {
                return found;
            }
        }
        // Null when no file yielded the class.
        return found;
    }

    @Override
    protected Class<?> findClass(final String name)
        throws ClassNotFoundException
    {
        Class found = null;
        if (name.startsWith(JarClassLoader.names[6]))
        {
            this.findInJars(name);
        }
        if (found == null)
        {
            // URLClassLoader.findClass searches the URLs added through addFile and throws
            // ClassNotFoundException when none of them holds the class.
            found = super.findClass(name);
        }
        return found;
    }

    static
    {
        // Fills slots 0 to 7 in order: step starts at -1, whose default branch writes slot 0, and
        // each later step writes the next slot until step 6 writes slot 7 and assigns the array to
        // names.
        String[] decodedNames = new String[8];
        String[] target = decodedNames;
        int slot = 0;
        String encoded = "";
        int step = -1;
        outer:
        while (true)
        {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index = 0;
            boolean decoded = length != 1;
            while (true)
            {
                if (!decoded)
                {
                    int position = index;
                    while (true)
                    {
                        // Each character is XORed with one of five fixed keys, chosen by its
                        // position modulo 5, and the decoded text is interned before it is stored.
                        char c = chars[position];
                        int key;
                        switch (index % 5)
                        {
                            case 0:
                                key = 30;
                                break;

                            case 1:
                                key = 65;
                                break;

                            case 2:
                                key = 55;
                                break;

                            case 3:
                                key = 60;
                                break;

                            default:
                                key = 23;
                        }
                        chars[position] = (char)(c ^ key);
                        index++;
                        if (length != 0)
                        {
                            break;
                        }
                        position = length;
                    }
                    decoded = true;
                    continue;
                }
                if (length <= index)
                {
                    String value = new String(chars).intern();
                    switch (current)
                    {
                        case 0:
                            target[slot] = value;
                            target = decodedNames;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue outer;

                        case 1:
                            target[slot] = value;
                            target = decodedNames;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue outer;

                        case 2:
                            target[slot] = value;
                            target = decodedNames;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue outer;

                        case 3:
                            target[slot] = value;
                            target = decodedNames;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue outer;

                        case 4:
                            target[slot] = value;
                            target = decodedNames;
                            slot = 6;
                            encoded = "";
                            step = 5;
                            continue outer;

                        case 5:
                            target[slot] = value;
                            target = decodedNames;
                            slot = 7;
                            encoded = "";
                            step = 6;
                            continue outer;

                        case 6:
                            target[slot] = value;
                            names = decodedNames;
                            break outer;

                        default:
                            target[slot] = value;
                            target = decodedNames;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                decoded = false;
            }
        }
    }
}
