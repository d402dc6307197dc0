/*
 * Loads a sequence's stored symbol and feature blocks from files under a source directory and
 * appends them to the given Sequence. Block files sit in the SequenceStore.SYMBOLS and
 * SequenceStore.FEATURES subdirectories and are named by the sequence id followed by a block index
 * starting at 0. Each loop stops at the first missing index. Each file stream goes to
 * SequenceStore.access$100, and the result is cast to the block type. The shared static
 * SequenceStore.counter is read once at the start, and when it is nonzero each loop reads at most
 * one block.
 */
package com.zalvevio.persistence;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureBlock;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.SymbolsBlock;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

final class DirectorySequenceReader implements SequenceStore.SequenceReader {
   final File srcDir;
   /**
    * Supplied by the caller; for each feature block that runs out of memory it receives a message
    * string and then the OutOfMemoryError itself.
    */
   final List errorList;
   /**
    * Filled by the static initializer; this class reads index 2, as the suffix of the
    * out-of-memory message.
    */
   private static final String[] strings;

   DirectorySequenceReader(File srcDir, List errorList) {
      this.srcDir = srcDir;
      this.errorList = errorList;
   }

   @Override
   public void loadSequence(Sequence sequence) throws PersistenceException, IOException, ClassNotFoundException {
      // A local copy of the shared counter governs both loops; the shared value is written back
      // only at the end.
      int counter = SequenceStore.counter;
      String id = sequence.getId();
      File dir = new File(this.srcDir, SequenceStore.SYMBOLS);
      int index = 0;
      // The id and the index are joined with no separator, so id "s" with index 12 gives the file
      // name "s12".
      File blockFile = new File(dir, id + "" + index);

      while(blockFile.exists()) {
         byte[] symbols = ((SymbolsBlock)SequenceStore.access$100(new FileInputStream(blockFile))).getSymbols();
         // Nucleotide blocks go through SequenceStore.access$200 before appending, but only while
         // the counter is zero.
         if(counter == 0 && sequence instanceof NucleotideSequence) {
            SequenceStore.access$200(symbols);
         }

         sequence.appendSymbols(symbols);
         ++index;
         blockFile = new File(dir, id + "" + index);
         // When the counter is nonzero, the loop stops after the first block even if more files
         // exist.
         if(counter != 0) {
            break;
         }
      }

      dir = new File(this.srcDir, SequenceStore.FEATURES);
      index = 0;
      blockFile = new File(dir, id + "" + index);

      while(blockFile.exists()) {
         try {
            sequence.addFeatures(((FeatureBlock)SequenceStore.access$100(new FileInputStream(blockFile))).getAllFeatures());
         } catch (OutOfMemoryError e) {
            this.errorList.add(sequence.getName() + strings[2]);
            this.errorList.add(e);
         }

         ++index;
         blockFile = new File(dir, id + "" + index);
         if(counter != 0) {
            break;
         }
      }

      // When AbstractDrawingNode.counter is nonzero, the incremented counter is stored back into
      // SequenceStore.counter, which changes how later loads behave.
      if(AbstractDrawingNode.counter != 0) {
         ++counter;
         SequenceStore.counter = counter;
      }
   }

   // Decodes the obfuscated string constants.
   static {
      String[] encoded = new String[] {"", "", ""};
      String[] decoded = new String[encoded.length];

      // Each char is XORed with a key chosen by its position modulo 5, so index 7 uses the case
      // for 7 % 5 = 2; each result is interned.
      for(int n = 0; n < encoded.length; ++n) {
         char[] chars = encoded[n].toCharArray();
         int index = 0;

         if (chars.length > 0) do {
            int key;
            switch(index % 5) {
            case 0:
               key = 97;
               break;
            case 1:
               key = 35;
               break;
            case 2:
               key = 7;
               break;
            case 3:
               key = 121;
               break;
            default:
               key = 104;
            }

            chars[index] = (char)(chars[index] ^ key);
            ++index;
         } while(index < chars.length);

         decoded[n] = (new String(chars)).intern();
      }

      strings = decoded;
   }
}
