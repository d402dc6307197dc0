/*
 * Opens a named entry of a zip file as an input stream, using the name exactly as given.
 */
package com.zalvevio.persistence;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class ZipEntryOpener implements SequenceStore.EntryOpener {
   final ZipFile zipFile;

   ZipEntryOpener(ZipFile zipFile) {
      this.zipFile = zipFile;
   }

   @Override
   public InputStream openEntry(String name) {
      ZipEntry entry = this.zipFile.getEntry(name);

      try {
         // An IOException while opening the entry is printed and turned into a null result.
         return this.zipFile.getInputStream(entry);
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }
}
