/*
 * Unpacks a gzip stream or a zip stream one entry at a time. Each entry is copied to a file in a
 * fresh temporary folder and handed to whichever import plugin findPlugin picks for that file, and
 * the file is deleted before the next entry is read. Objects from all entries are gathered in one
 * list, in entry order, and returned as an array. The format is chosen by peeking at the first two
 * bytes, which relies on mark and reset on the buffered stream.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.ImportTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Import plugin for zip files: imports each entry of a zip file, or the one file that a gzip file holds,
 * with the plugin that the import picks for the entry's name, and returns all objects read.
 */
public class ZipImportPlugin extends ImportPlugin
{
    /**
     * Creates a new <tt>ZipImportPlugin</tt> instance.
     */
    public ZipImportPlugin()
    {
    }

    public ClcObject[] doImport(BufferedInputStream inputStream, String typeName,
                                Activity activity) throws IOException,
                                    ParseException, PersistenceException
    {
        List<ClcObject> objects = new ArrayList<ClcObject>();
        File folder = Files.createTempDirectory(null).toFile();
        try
        {
            inputStream.mark(2);
            // The two bytes are combined little-endian. Bytes 0x1f and 0x8b give 0x1f | 0x8b << 8
            // = 0x8b1f, the gzip magic. An empty stream yields -1 and takes the zip path.
            int magic = inputStream.read() | inputStream.read() << 8;
            // Resetting returns the peeked bytes to the stream, so the gzip or zip reader sees the
            // full header.
            inputStream.reset();
            if (magic == GZIPInputStream.GZIP_MAGIC)
            {
                // The last extension is dropped: "reads.fasta.gz" is imported as "reads.fasta". A
                // name like ".gz", with the dot at index 0, is kept whole.
                int dot = typeName.lastIndexOf('.');
                importEntry(new GZIPInputStream(inputStream), dot > 0 ? typeName.substring(0, dot) : typeName,
                        folder, objects, activity);
            }
            else
            {
                ZipInputStream zip = new ZipInputStream(inputStream);
                // Each getNextEntry call positions the zip stream at the next entry, and
                // importEntry consumes that entry before the loop advances.
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
                {
                    // Directories are skipped, and only the last path element is kept, so
                    // "data/x.fa" becomes "x.fa". Equal base names in different folders work
                    // because each file is deleted before the next entry is copied.
                    if (!entry.isDirectory())
                        importEntry(zip, new File(entry.getName()).getName(), folder, objects, activity);
                }
            }
        }
        finally
        {
            // File.delete removes a directory only when it is empty, and importEntry deletes each
            // entry's file in its own finally block.
            folder.delete();
        }
        // Entries that no plugin accepts contribute nothing, so an archive with no readable
        // entries yields an empty array.
        return objects.toArray(new ClcObject[objects.size()]);
    }

    private void importEntry(InputStream entry, String name, File folder, List<ClcObject> objects,
                             Activity activity) throws IOException, ParseException, PersistenceException
    {
        File file = new File(folder, name);
        // Files.copy fails if the target already exists. On a zip stream it reads only up to the
        // end of the current entry.
        Files.copy(entry, file.toPath());
        try
        {
            ImportPlugin plugin = ImportTask.findPlugin((WorkbenchManager) getApplicationContext(), file);
            // An entry with no matching plugin is skipped without error, and its file is still
            // deleted by the finally block.
            if (plugin == null)
                return;
            ClcObject[] read = plugin.doImport(file, name, null, null, activity);
            if (read != null)
                objects.addAll(Arrays.asList(read));
        }
        catch (InterruptedException e)
        {
            // The interruption is rethrown as InterruptedIOException so it fits the IOException
            // this method declares.
            throw new InterruptedIOException();
        }
        finally
        {
            // The copied file is removed whether the import succeeded, returned early or threw.
            file.delete();
        }
    }

    /**
     * Creates a new <code>ClcFileFilter</code> based on the
     * accepted file extensions.
     * @return The created <code>ClcFileFilter</code> for this plugin.
     */
    public ClcFileFilter createFileFilter()
    {
        // The filter accepts the "zip", "gz" and "gzip" extensions.
        return new ClcFileFilter(new String[]{"zip", "gz", "gzip"},
                                 strings[4]);
    }

    public String getName()
    {
        return strings[0];
    }

    public double getVersion()
    {
        return 1.0;
    }

    @Override
    public String getClassKey()
    {
        return strings[1];
    }

    /**
     * Decodes the obfuscated string table: each character is XORed with a
     * mask that repeats every five characters.
     */
    private static String[] decode(String[] encoded)
    {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 89;
                        break;
                    case 1:
                        mask = 24;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    default:
                        mask = 125;
                        break;
                }
                // Each character is XORed with a mask picked by its position modulo 5.
                chars[i] = (char) (chars[i] ^ mask);
            }
            // Interning makes equal decoded strings share a single instance.
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    private static final String[] strings;
    static {
        strings = decode(new String[]{"", "", "", "", ""});
    }
}
