/*
 * Writes an Alignment to a Writer as MSF text. One pass over the sequences builds unique names,
 * per-sequence checksums from computeChecksum and the Name/Len/Check/Weight lines. The header is
 * written only after that pass, because the NA or AA type and the total checksum depend on every
 * sequence. Interleaved blocks of 50 columns follow the header.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AlignmentWriter {
   private static final String[] labelTexts = new String[]{
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
   };
   public static int branchFlag;

   // Reverses the XOR masking applied to the stored strings
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 127;
               break;
            case 1:
               key = 49;
               break;
            case 2:
               key = 89;
               break;
            case 3:
               key = 69;
               break;
            default:
               key = 125;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public static void writeAlignment(Writer outputWriter, Alignment alignment, Activity activity) throws IOException, PersistenceException, InterruptedException {
      // Stays true unless some sequence's alphabet type matches AlphabetTools.PROTEINTYPE,
      // ignoring case.
      boolean allDna = true;
      StringBuilder commentStringBuilder = new StringBuilder();
      // Holds the length of the longest unique name, which becomes the padding width for names in
      // the sequence blocks.
      int commentLineCount = 0;
      List<String> headers = new ArrayList<>(alignment.getSequenceCount());
      Set<String> seenNames = new HashSet<>(alignment.getSequenceCount());
      StringBuilder[] sequences = new StringBuilder[alignment.getSequenceCount()];
      int totalCheck = 0;

      for(int i = 0; i < alignment.getSequenceCount(); ++i) {
         // Progress is the fraction of sequences handled so far, so 2 of 8 gives 0.25.
         activity.setProgress(Integer.valueOf(i).doubleValue() / Integer.valueOf(alignment.getSequenceCount()).doubleValue());
         activity.checkStop();
         Sequence seq = alignment.getSequence(i);
         String alphabet = seq.getAlphabetType();
         if (alphabet.equalsIgnoreCase(AlphabetTools.PROTEINTYPE)) {
            allDna = false;
         }
         seq = alignment.getSequence(i);

         String safeName = seq.getName().replace(' ', '_');
         // only the first sequence name is shortened
         if (i == 0 && safeName.length() > 130) {
            safeName = safeName.substring(0, 130);
         }

         String uniqueName = safeName;
         // A name already used gets the smallest free numeric suffix counting up from 1, so "a b",
         // "a b" and "a b" become "a_b", "a_b1" and "a_b2".
         if (seenNames.contains(uniqueName)) {
            int num = 1;

            do {
               uniqueName = safeName + "" + num;
               ++num;
            } while(seenNames.contains(uniqueName));
         }

         seenNames.add(uniqueName);
         headers.add(uniqueName);
         int check = computeChecksum(alignment, i);
         totalCheck += check;
         // Len counts the whole sequence string including gap characters, while Check is computed
         // on the gap-free residues.
         commentStringBuilder.append(" Name: ").append(uniqueName).append("  Len: ").append(alignment.getSequenceString(i).length()).append("  Check: ").append(check).append("  Weight: 1.00").append("\n");
         if (uniqueName.length() > commentLineCount) {
            commentLineCount = uniqueName.length();
         }

         if (sequences[i] == null) {
            sequences[i] = new StringBuilder(alignment.getSequenceString(i));
         }
      }

      commentStringBuilder.append("\n//\n\n");
      String str = " MSF: " + alignment.getLength();
      if (allDna) {
         outputWriter.write("!!NA_MULTIPLE_ALIGNMENT 1.0\n\n");
         // The per-sequence checks are summed and reduced modulo 10000, so checks of 9000 and 2000
         // print as 1000.
         str = str.concat("  Type: N  Check: " + totalCheck % 10000 + "  ..\n\n");
      } else {
         outputWriter.write("!!AA_MULTIPLE_ALIGNMENT 1.0\n\n");
         str = str.concat("  Type: P  Check: " + totalCheck % 10000 + "  ..\n\n");
      }

      outputWriter.write(str);
      outputWriter.write(commentStringBuilder.toString());
      boolean bool = false;

      // Each pass writes the next 50 columns of every sequence followed by a blank line. A
      // sequence with 50 or fewer columns left is written whole and sets bool, which ends the loop
      // after that pass, so 120 columns print as 50, 50 and 20.
      while(!bool) {
         for(int i = 0; i < alignment.getSequenceCount(); ++i) {
            StringBuilder sb = new StringBuilder();
            if (sequences[i].length() > 50) {
               sb = new StringBuilder(sequences[i].substring(0, 50));
               sequences[i].delete(0, 50);
            } else {
               sb = sequences[i];
               bool = true;
            }

            int groups = sb.length() / 10;
            for(int j = 1; j <= groups; ++j) {
               // The offset j*10+j-1 allows for the j-1 spaces already inserted. For 50 columns,
               // spaces go in at 10, 21, 32, 43 and 54, one after each full group of ten.
               sb.insert(j * 10 + j - 1, " ");
            }

            String name = headers.get(i);
            // Fitting every name to the longest name's width, and to 10 when the result is
            // shorter, lines up the sequence columns across rows.
            name = StringTools.formatToWidth(name, commentLineCount);
            if (name.length() < 10) {
               name = StringTools.formatToWidth(name, 10);
            }

            String seqString = sb.toString();
            // Gaps print as dots.
            seqString = seqString.replace('-', '.');
            outputWriter.write(name + "  " + seqString + "\n");
         }

         outputWriter.write("\n");
      }
   }

   /**
    * Strips hyphens and uppercases the string, then sums each character code times a weight that
    * runs from 1 to 57 and restarts. For example, "ac" gives 1*65 + 2*67 = 199, and the sum is
    * reduced modulo 10000.
    */
   private static int computeChecksum(Alignment alignment, int sequenceIndex) {
      int sum = 0;
      int weight = 0;
      String seqStringWithoutGaps = alignment.getSequenceString(sequenceIndex);
      seqStringWithoutGaps = seqStringWithoutGaps.replace("-", "");
      char[] uCase = seqStringWithoutGaps.toUpperCase().toCharArray();

      for(char c : uCase) {
         ++weight;
         int tmp = weight * c;
         sum += tmp;
         if (weight == 57) {
            weight = 0;
         }
      }

      return sum % 10000;
   }
}
