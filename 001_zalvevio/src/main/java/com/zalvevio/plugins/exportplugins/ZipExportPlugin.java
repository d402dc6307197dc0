/*
 * Exports the selected workbench objects as one zip archive, written to the file stored in params
 * under TARGET_FILE. doExport first writes each object into a temporary directory through
 * ContainerUtils. It then walks that directory with addFileToZip, naming each entry by its path
 * relative to that directory and skipping names that start with a dot. Finally it deletes the
 * temporary contents. A lone folder whose persistence container is a RecycleBin is refused with an
 * information dialog. Display texts come from a static table that decode fills when the class
 * loads.
 */
package com.zalvevio.plugins.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.RecycleBin;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.FileUtil;
import com.zalvevio.api.clc.persistence.file.ContainerUtils;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipExportPlugin extends ExportPlugin {

    /**
     * Nine strings read by fixed slot: 0 is the class key, 1 the name, 2 the filter description, 3
     * and 6 the dialog texts, 4 and 5 the error and progress texts, and 8 the pattern used on
     * entry paths.
     */
    private static final String[] stringTable;

    /** The key under which the export's params map holds the file that the user chose to export to. */
    public static final String TARGET_FILE = File.class.getName();

    static {
        // Filled once at class load, before any instance method can read a slot.
        String[] table = new String[9];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        table[7] = decode("");
        table[8] = decode("");
        stringTable = table;
    }

    /**
     * The chooser offers only the zip extension, described by slot 2.
     */
    protected ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[]{"zip"}, stringTable[2]);
    }

    @Override
    public boolean doExport(ClcObject[] clos, BufferedOutputStream out, Map params, Activity activity) throws IOException, InterruptedException {

        // Without a target there is nowhere to write, so the export fails before any temporary
        // files are created.
        File dir = (File) params.get(TARGET_FILE);
        if (dir == null) {
            throw new IOException(stringTable[4]);
        }
        // Exporting only a recycle-bin folder shows an information dialog and returns false before
        // any temporary directory or archive exists.
        if (((clos.length == 1)) && (clos[0] instanceof FolderObject) && (((FolderObject) clos[0]).getPersistenceContainer() instanceof RecycleBin)) {
            ClcMessages.showInformation(WorkbenchManager.getSharedInstance().getMainFrame(), stringTable[3], stringTable[6]);
            return false;
        }
        File toExport = FileUtil.getTempDir();
        for (int i = 0; i < clos.length; i++) {
            // The activity is checked before each object, so a stop is seen between objects;
            // progress is i of clos.length, for example 0 of 3 before the first of three objects.
            activity.checkStop();
            activity.setProgress(i, clos.length);
            activity.setCurrentActivity(stringTable[5] + clos[i].getName());
            try {
                exportObject(clos[i], toExport);
            } catch (Exception ex) {
                // Any export failure becomes an IOException carrying only its message, and this
                // happens before the archive is opened.
                throw new IOException(ex.getMessage());
            }
        }

        // The archive is opened only after every object has been exported.
        ZipOutputStream zs = new ZipOutputStream(new FileOutputStream(dir));
        // Where the slot 8 pattern matches nothing, a temporary dir /tmp/x gives start index 6 + 1
        // = 7, so /tmp/x/a/b.txt becomes entry a/b.txt.
        addFileToZip(toExport, zs, toExport.getAbsolutePath().length() + 1);

        // finish writes the zip central directory; failures here are only printed, and the method
        // still returns true.
        try {
            zs.flush();
            zs.finish();
            zs.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The directory is emptied first because File.delete removes only empty directories;
        // cleanup errors are printed only in debug mode.
        try {
            FileUtil.deleteContents(toExport);
            toExport.delete();
        } catch (Exception ex) {
            if (WorkbenchManager.DEBUGMODE) {
                ex.printStackTrace();
            }
        }

        return true;
    }

    private void exportObject(ClcObject clo, File dir) throws PersistenceException {
        ContainerUtils.export(clo, dir);
    }

    /**
     * Depth-first walk in which a directory adds no entry of its own, so empty directories do not
     * appear in the archive.
     */
    private void addFileToZip(File file, ZipOutputStream zs, int startIndex) throws IOException {
        // For a directory this skips its whole subtree.
        if (file.getName().startsWith(".")) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (int j = 0; j < children.length; ++j) {
                File child = children[j];
                addFileToZip(child, zs, startIndex);
            }
            return;
        }
        // Every match of the slot 8 pattern is removed from the absolute path before startIndex
        // cuts off the temporary prefix.
        String name = file.getAbsolutePath().replaceAll(stringTable[8], "");
        name = name.substring(startIndex);
        ZipEntry entry = new ZipEntry(name);
        zs.putNextEntry(entry);

        // The file's bytes form the body of the entry just opened; closeEntry must come before the
        // next putNextEntry.
        FileInputStream in = new FileInputStream(file);
        copyStream(in, zs);
        in.close();
        zs.closeEntry();
    }

    private static void copyStream(InputStream in, OutputStream out)
            throws FileNotFoundException, IOException {
        // Copies in 1 KB chunks until read returns -1 at end of stream; it flushes out but leaves
        // it open, so the zip stream can take more entries.
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    @Override
    public boolean canExport(Class[] objectClasses) {
        // Every class array is reported as exportable.
        return true;
    }

    public String getName() {
        return stringTable[1];
    }

    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return stringTable[0];
    }

    // Decodes a string table entry by XOR with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        // Empty input skips the loop; each char is XORed with the key at index mod 5, so positions
        // 0, 5 and 10 share a key.
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning makes equal results share one instance.
        return new String(chars).intern();
    }
}
