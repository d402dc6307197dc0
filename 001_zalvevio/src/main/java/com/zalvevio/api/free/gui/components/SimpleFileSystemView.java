/*
 * Serves a file chooser with a view of the file system built only from java.io.File calls. Roots
 * come from File.listRoots, traversability from isDirectory, hiding from isHidden and display
 * names from the file name. No icons or type descriptions are supplied. The default directory is
 * the one given at construction or, when none was given, the user's home directory.
 */
package com.zalvevio.api.free.gui.components;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/**
 * A file system view that uses only the plain file operations of Java, not
 * the shell of the platform. File choosers fall back on it when the view of
 * the platform fails.
 */
public class SimpleFileSystemView extends FileSystemView {

   private final File defaultDirectory;

   public SimpleFileSystemView() {
      this(null);
   }

   /**
    * @param defaultDirectory the directory the chooser starts in; the home
    *            directory of the user when {@code null}
    */
   public SimpleFileSystemView(File defaultDirectory) {
      this.defaultDirectory = defaultDirectory;
   }

   @Override
   public File createNewFolder(File containingDir) throws IOException {
      if (containingDir == null) {
         throw new IOException("");
      }
      // The first folder tries the localized base name, then numbered names from 2 upward until
      // one does not exist yet; if the base name and number 2 are taken, 3 is used.
      File folder = createFileObject(containingDir, UIManager.getString("FileChooser.other.newFolder"));
      for (int i = 2; folder.exists(); i++) {
         folder = createFileObject(containingDir,
               MessageFormat.format(UIManager.getString("FileChooser.other.newFolder.subsequent"), Integer.valueOf(i)));
      }
      // mkdir returns false instead of throwing, so a folder that could not be made is turned into
      // an IOException carrying its path.
      if (!folder.mkdir()) {
         throw new IOException("" + folder.getAbsolutePath());
      }
      return folder;
   }

   @Override
   public File[] getRoots() {
      File[] roots = File.listRoots();
      // listRoots may return null, and an empty array keeps loops over the roots from failing.
      return roots == null ? new File[0] : roots;
   }

   @Override
   public boolean isRoot(File f) {
      if (f == null) {
         return false;
      }
      // Matching uses File.equals on the abstract path, so only a file written exactly like a root
      // counts as one.
      for (File root : getRoots()) {
         if (root.equals(f)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public File getHomeDirectory() {
      return new File(System.getProperty("user.home"));
   }

   @Override
   public File getDefaultDirectory() {
      return defaultDirectory != null ? defaultDirectory : getHomeDirectory();
   }

   @Override
   public boolean isHiddenFile(File f) {
      return f.isHidden();
   }

   @Override
   public Boolean isTraversable(File f) {
      return Boolean.valueOf(f.isDirectory());
   }

   @Override
   public String getSystemDisplayName(File f) {
      if (f == null) {
         return null;
      }
      String name = f.getName();
      // A root has an empty name, so its full path is shown instead.
      return name.length() > 0 ? name : f.getPath();
   }

   @Override
   public String getSystemTypeDescription(File f) {
      return null;
   }

   @Override
   public Icon getSystemIcon(File f) {
      return null;
   }

   @Override
   public File getParentDirectory(File dir) {
      // Making the path absolute first gives a bare relative name a parent; getParentFile alone
      // would return null for it.
      return dir == null ? null : dir.getAbsoluteFile().getParentFile();
   }

   @Override
   public File[] getFiles(File dir, boolean useFileHiding) {
      File[] files = dir == null ? null : dir.listFiles();
      if (files == null) {
         return new File[0];
      }
      if (!useFileHiding) {
         return files;
      }
      // Visible files are packed to the front of the same array and that prefix is then copied, so
      // five entries with two hidden give three files.
      int count = 0;
      for (File f : files) {
         if (!f.isHidden()) {
            files[count++] = f;
         }
      }
      File[] shown = new File[count];
      System.arraycopy(files, 0, shown, 0, count);
      return shown;
   }
}
