package com.zalvevio.persistence;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class BClosure3 implements SequenceStore.EntryOpener {
   final ZipFile zipFile;

   BClosure3(ZipFile zipFile) {
      this.zipFile = zipFile;
   }

   @Override
   public InputStream openEntry(String name) {
      ZipEntry entry = this.zipFile.getEntry(name);

      try {
         InputStream stream = this.zipFile.getInputStream(entry);
         return stream;
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }
}
