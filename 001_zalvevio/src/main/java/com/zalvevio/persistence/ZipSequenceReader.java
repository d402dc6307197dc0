/*
 * Loads a sequence's symbol and feature blocks from entries of a zip file, the same way the
 * directory reader does with files. Entry names are SequenceStore.SYMBOLS or
 * SequenceStore.FEATURES, a slash, the sequence id and a block index starting at 0. Each loop ends
 * at the first missing entry. Each entry stream goes to SequenceStore.access$100, and the result
 * is cast to the block type.
 */
package com.zalvevio.persistence;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureBlock;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.SymbolsBlock;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class ZipSequenceReader implements SequenceStore.SequenceReader {
   final ZipFile zipFile;
   private static final String[] strings;

   ZipSequenceReader(ZipFile zipFile) {
      this.zipFile = zipFile;
   }

   @Override
   public void loadSequence(Sequence sequence) throws PersistenceException, IOException, ClassNotFoundException {
      // Read once; when it is nonzero, each loop stops after its first block. Unlike the directory
      // reader, this method does not write the counter back.
      int counter = SequenceStore.counter;
      String id = sequence.getId();
      int index = 0;
      // Names are built with '/', so id "s" with index 1 gives SYMBOLS + "/s1".
      ZipEntry entry = this.zipFile.getEntry(SequenceStore.SYMBOLS + '/' + id + "" + index);

      while(entry != null) {
         byte[] symbols = ((SymbolsBlock)SequenceStore.access$100(this.zipFile.getInputStream(entry))).getSymbols();
         // Only while the counter is zero are nucleotide symbols passed to
         // SequenceStore.access$200 before appending.
         if(counter == 0 && sequence instanceof NucleotideSequence) {
            SequenceStore.access$200(symbols);
         }

         sequence.appendSymbols(symbols);
         ++index;
         entry = this.zipFile.getEntry(SequenceStore.SYMBOLS + '/' + id + "" + index);
         if(counter != 0) {
            break;
         }
      }

      index = 0;
      entry = this.zipFile.getEntry(SequenceStore.FEATURES + '/' + id + "" + index);

      while(entry != null) {
         // No OutOfMemoryError is caught here, so a failure on any feature block propagates and
         // ends the load.
         sequence.addFeatures(((FeatureBlock)SequenceStore.access$100(this.zipFile.getInputStream(entry))).getAllFeatures());
         ++index;
         entry = this.zipFile.getEntry(SequenceStore.FEATURES + '/' + id + "" + index);
         if(counter != 0) {
            break;
         }
      }
   }

   // Decodes the obfuscated string constants.
   static {
      String[] encoded = new String[] {"", ""};
      String[] decoded = new String[encoded.length];

      for(int n = 0; n < encoded.length; ++n) {
         char[] chars = encoded[n].toCharArray();
         int index = 0;

         // Each char is XORed with one of five keys chosen by index % 5, and the result is
         // interned.
         if (chars.length > 0) do {
            int key;
            switch(index % 5) {
            case 0:
               key = 63;
               break;
            case 1:
               key = 120;
               break;
            case 2:
               key = 110;
               break;
            case 3:
               key = 12;
               break;
            default:
               key = 88;
            }

            chars[index] = (char)(chars[index] ^ key);
            ++index;
         } while(index < chars.length);

         decoded[n] = (new String(chars)).intern();
      }

      strings = decoded;
   }
}
