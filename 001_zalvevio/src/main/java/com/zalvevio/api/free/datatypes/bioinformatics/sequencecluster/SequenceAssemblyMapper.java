/*
 * Maps a sequence to the assembly sequence cluster that contains it by taking the sequence's
 * container object and casting it. A sequence whose container is not an AssemblySequenceCluster is
 * rejected with an IllegalArgumentException. Its message joins two decoded strings around the
 * sequence.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

final class SequenceAssemblyMapper implements Mapper<Sequence,AssemblySequenceCluster> {
   /**
    * Both entries are decoded once when the class initializes; entry 1 comes before the sequence
    * in the exception message and entry 0 after it.
    */
   private static final String[] STRINGS = { decode(""), decode("") };

   // XOR-decodes an obfuscated string literal
   private static String decode(String s) {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         // Uses its own five-key cycle, different from the one in
         // AssemblySequenceClusterFacadeFactory, so strings cannot be shared between the two
         // decode methods.
         switch (i % 5) {
            case 0:
               key = 56;
               break;
            case 1:
               key = 38;
               break;
            case 2:
               key = 72;
               break;
            case 3:
               key = 66;
               break;
            default:
               key = 69;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   @Override
   public AssemblySequenceCluster getMappingOf(Sequence sequence) {
      ClcObject containerObject = sequence.getContainerObject();
      // instanceof is also false for a null container, so a sequence without a container throws as
      // well.
      if (!(containerObject instanceof AssemblySequenceCluster)) {
         throw new IllegalArgumentException(STRINGS[1] + sequence + STRINGS[0]);
      }
      containerObject = sequence.getContainerObject();
      return (AssemblySequenceCluster) containerObject;
   }
}
