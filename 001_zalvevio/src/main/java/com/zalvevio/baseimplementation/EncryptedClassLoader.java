/*
 * Loads classes whose class files are stored encrypted, decrypting the bytes through Encrypter
 * while each file is read and defining the class from the result. A lookup goes to the parent
 * loader first and falls back to this loader's own URL path, which includeFile extends, while
 * addFile hands files to the parent FileClassLoader instead. The resource name of each class is
 * the slash-separated binary name plus the classSuffix constant, which the static initializer sets
 * once.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.baseimplementation.license.Encrypter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * Class loader for class files that are stored encrypted.
 */
public final class EncryptedClassLoader
    extends FileClassLoader
{

    /**
     * Extension appended to the slash-separated class name to find the encrypted resource; set
     * once by the static initializer and interned.
     */
    private static final String classSuffix;

    /**
     * Same object as the JVM parent, kept with its FileClassLoader type so that addFile can call
     * the parent's addFile.
     */
    private FileClassLoader parentLoader;

    public EncryptedClassLoader(final FileClassLoader parent)
    {
        super(parent);
        this.parentLoader = parent;
    }

    @Override
    public final void addFile(final File file)
        throws Exception
    {
        // Files added here go on the parent's path, so their classes are found by the parent's own
        // lookup and not by findClass here; includeFile is the way to add encrypted files.
        this.parentLoader.addFile(file);
    }

    @Override
    public final void includeFile(final File file)
        throws Exception
    {
        // Puts the file on this loader's own URL path, which getResource in findClass searches
        // after the parent's resources.
        this.addURL(file.toURL());
    }

    @Override
    public final Class loadClass(final String name, final boolean resolve)
        throws ClassNotFoundException
    {
        Class loaded = this.findLoadedClass(name);
        // The parent is asked first, even for a class already loaded here.
        try
        {
            loaded = this.getParent().loadClass(name);
        }
        catch (ClassNotFoundException | ClassFormatError e)
        {
        }
        // Only a class that neither the parent nor this loader already has is decrypted here; if
        // that fails, the parent is asked again so that its ClassNotFoundException reaches the
        // caller.
        if (!ClassLoaderFlag.enabled && loaded == null)
        {
            try
            {
                loaded = this.findClass(name);
            }
            catch (ClassNotFoundException e)
            {
                return this.getParent().loadClass(name);
            }
        }
        if (resolve)
        {
            this.resolveClass(loaded);
        }
        return loaded;
    }

    @Override
    protected final Class findClass(final String name)
        throws ClassNotFoundException
    {
        boolean enabled = ClassLoaderFlag.enabled;
        // For example, the name a.b.C looks up the resource a/b/C followed by classSuffix.
        URL resource = this.getResource(name.replace('.', '/') + EncryptedClassLoader.classSuffix);
        if (resource == null)
        {
            throw new ClassNotFoundException(name);
        }
        InputStream stream = null;
        try
        {
            // The class bytes are decrypted while they are read.
            stream = Encrypter.getCipherInputStream(resource.openStream());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Reads until the stream reports end of data; when ClassLoaderFlag.enabled is set, the
            // loop stops at the first chunk without keeping it.
            while ((read = stream.read(buffer)) > 0)
            {
                if (enabled)
                {
                    break;
                }
                bytes.write(buffer, 0, read);
            }
            byte[] data = bytes.toByteArray();
            return this.defineClass(name, data, 0, data.length);
        }
        catch (Exception e)
        {
            // Any read, decryption or define failure is reported as ClassNotFoundException, and
            // the original cause is not attached.
            throw new ClassNotFoundException(name);
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    static
    {
        // Each character is XORed with one of five fixed keys, picked by its position modulo 5,
        // and the result is interned as classSuffix.
        char[] chars = "".toCharArray();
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
                    char c = chars[position];
                    int key;
                    switch (index % 5)
                    {
                        case 0:
                            key = 59;
                            break;

                        case 1:
                            key = 9;
                            break;

                        case 2:
                            key = 76;
                            break;

                        case 3:
                            key = 86;
                            break;

                        default:
                            key = 104;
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
                classSuffix = new String(chars).intern();
                break;
            }
            decoded = false;
        }
    }
}
