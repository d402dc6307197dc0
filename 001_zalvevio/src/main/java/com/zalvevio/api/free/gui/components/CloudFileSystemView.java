/*
 * Limits a Swing file chooser to the fixed set CLOUD_ROOTS, which the static initializer builds
 * from the second string table entry. If the requested default directory is null or lies outside
 * every root, the constructors use the first root instead. createNewFolder refuses any directory
 * outside the roots, and both of these checks go through isFileWithinRoots. Root and home queries
 * return the root array and its first element, and file objects come from the inherited
 * FileSystemView implementation.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.util.FileUtil;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

public class CloudFileSystemView extends FileSystemView {
   public static final File[] CLOUD_ROOTS;
   private File defaultDirectory;
   private static final String[] stringTable;

   public CloudFileSystemView() {
      this((File)null);
   }

   public CloudFileSystemView(File defaultDirectory) {
      int flag = ClcTable.controlFlag;
      if (flag == 0) {
         // Passing null and passing a path outside the roots both end with defaultDirectory set to
         // CLOUD_ROOTS[0].
         if (defaultDirectory != null) {
            if (!isFileWithinRoots(defaultDirectory)) {
               defaultDirectory = CLOUD_ROOTS[0];
            }
         } else {
            defaultDirectory = CLOUD_ROOTS[0];
         }
      }

      this.defaultDirectory = defaultDirectory;
   }

   public CloudFileSystemView(String path) {
      // A null path stays null instead of reaching new File(null), which throws, so it gets the
      // fallback above.
      this(path != null ? new File(path) : null);
   }

   @Override
   public File createNewFolder(File containingDir) throws IOException {
      if (ClcTable.controlFlag == 0) {
         boolean withinRoots = isFileWithinRoots(containingDir);
         if (withinRoots) {
            // Creation is delegated to the platform view, and this class only adds the root check;
            // a directory outside the roots raises an IOException whose message is the first
            // string table entry.
            return FileSystemView.getFileSystemView().createNewFolder(containingDir);
         }

         throw new IOException(stringTable[0]);
      }

      return containingDir;
   }

   @Override
   public File[] getRoots() {
      return CLOUD_ROOTS;
   }

   @Override
   public File getDefaultDirectory() {
      return this.defaultDirectory;
   }

   @Override
   public File getHomeDirectory() {
      return this.getRoots()[0];
   }

   @Override
   public File createFileObject(String path) {
      return super.createFileObject(path);
   }

   @Override
   public File createFileObject(File dir, String filename) {
      return super.createFileObject(dir, filename);
   }

   /**
    * Returns true when the file equals a root or FileUtil.isChildOf(root, file) holds for one. The
    * loop returns at the first root that matches, and the result is false when no root matches or
    * the file is null.
    */
   public static boolean isFileWithinRoots(File file) {
      int flag = ClcTable.controlFlag;
      if (file == null) {
         return false;
      } else {
         File[] roots = CLOUD_ROOTS;
         int count = roots.length;

         for(int i = 0; i < count; ++i) {
            File root = roots[i];
            boolean within = FileUtil.isChildOf(root, file);
            if (flag == 0) {
               if (flag == 0) {
                  if (!within) {
                     within = root.equals(file);
                     if (flag == 0) {
                        if (!within) {
                           continue;
                        }
                     } else {
                        within = true;
                     }
                  } else {
                     within = true;
                  }
               }

               return within;
            }

            if (flag != 0) {
               return within;
            }
         }

         return false;
      }
   }

   static {
      // Decodes the obfuscated string table.
      String[] encoded = new String[]{"", ""};
      String[] decoded = new String[encoded.length];
      for(int index = 0; index < encoded.length; ++index) {
         char[] chars = encoded[index].toCharArray();
         int position = 0;
         // Each character is XORed with a key that cycles through five values by position modulo
         // 5; the length guard keeps the do-while from indexing a zero-length array.
         if (chars.length > 0) do {
            int key;
            switch (position % 5) {
               case 0:
                  key = 30;
                  break;
               case 1:
                  key = 113;
                  break;
               case 2:
                  key = 81;
                  break;
               case 3:
                  key = 105;
                  break;
               default:
                  key = 26;
            }

            chars[position] = (char)(chars[position] ^ key);
            ++position;
         } while(position < chars.length);

         decoded[index] = (new String(chars)).intern();
      }

      stringTable = decoded;
      // Built after stringTable is assigned, because the root path is read from it.
      CLOUD_ROOTS = new File[]{new File(stringTable[1])};
   }
}
