/*
 * Opens entries of a zip file whose names carry a fixed prefix, so callers pass names relative to
 * that prefix.
 */
package com.zalvevio.persistence;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class PrefixedZipEntryOpener implements SequenceStore.EntryOpener {
   /**
    * Computed once in the static initializer and prepended to every requested name.
    */
   private static final String prefix;
   final ZipFile zipFile;

   PrefixedZipEntryOpener(ZipFile zipFile) {
      this.zipFile = zipFile;
   }

   @Override
   public InputStream openEntry(String name) {
      // A request for "x" looks up the entry whose name is the prefix followed by "x".
      String entryName = prefix + name;
      ZipEntry entry = this.zipFile.getEntry(entryName);
      // A missing entry and an I/O failure both give null, so callers cannot tell them apart; the
      // failure's stack trace is printed.
      if(entry != null) {
         try {
            return this.zipFile.getInputStream(entry);
         } catch (IOException e) {
            e.printStackTrace();
            return null;
         }
      }

      return null;
   }

   // Decodes the obfuscated string constant.
   static {
      char[] chars = "".toCharArray();
      int index = 0;

      // Each char is XORed with a key picked by its index modulo 5.
      if (chars.length > 0) do {
         int key;
         switch(index % 5) {
         case 0:
            key = 84;
            break;
         case 1:
            key = 126;
            break;
         case 2:
            key = 14;
            break;
         case 3:
            key = 107;
            break;
         default:
            key = 61;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while(index < chars.length);

      prefix = (new String(chars)).intern();
   }
}
