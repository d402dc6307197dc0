/*
 * Works over the subunits of a 3D structure. One method builds a SequenceDescriptor for each
 * subunit sequence from the annotations an AnnotationIndex holds for that subunit. The other adds
 * a SequenceDisableAnnotation to a subunit sequence when some of its residues have no atoms.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Atom;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.NodeCollection;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.StructureInfo;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Subunit;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.datatypes.bioinformatics.sequence.misc.SequenceDisableAnnotation;

import java.util.ArrayList;
import java.util.Iterator;

public class StructureSequenceProcessor {
   private static final String annotationKey = decode("");

   // Reverses the XOR masking applied to the stored string
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 72;
               break;
            case 1:
               key = 114;
               break;
            case 2:
               key = 103;
               break;
            case 3:
               key = 102;
               break;
            default:
               key = 22;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * Walks the children returned by getChildren(4), cast to Subunit, and skips any with a null
    * sequence. Each index entry is looked up by the subunit's id.
    */
   protected void exportSubunitSequences(StructureInfo structureInfo, AnnotationIndex ai) {
      for(Subunit subUnit : (ArrayList<Subunit>)structureInfo.getMolecule().getChildren(4)) {
         Sequence sequence = subUnit.getSequence();
         if (sequence != null) {
            subUnit.getSequence().getString();
            ai.getEntry(subUnit.getId()).getAnnotations();
            new SequenceDescriptor(subUnit.getSequence().getString(), ai.getEntry(subUnit.getId()).getAnnotations()).build();
         }
      }

   }

   protected void addDisabledRegions(Subunit subUnit) {
      Sequence sequence = subUnit.getSequence();
      if (sequence != null) {
         int seqLength = sequence.getLength();
         boolean[] ranges = new boolean[seqLength];
         int ndis = 0;

         // flag every residue that has atom coordinates
         Iterator iterator = subUnit.getChildrenRecursive(2, false).iterator();
         while (iterator.hasNext()) {
            Atom r = (Atom)iterator.next();
            // The parent's seqNum is treated as 1-based, so subtracting 1 gives the array index.
            // Values outside 1..length are ignored, and each residue is counted once however many
            // atoms it has.
            int seqNum = ((NodeCollection)r.getParent()).getSeqNum() - 1;
            if (seqNum >= 0 && seqNum < seqLength && !ranges[seqNum]) {
               ranges[seqNum] = true;
               ++ndis;
            }
         }

         // The annotation is added only when at least one residue has no atom. For example, length
         // 5 with atoms on residues 1, 2, 2 and 4 gives ranges T,T,F,T,F and ndis 3. An empty
         // sequence adds nothing.
         if (ndis < ranges.length) {
            SequenceDisableAnnotation.addAnnotation(sequence, ranges, annotationKey);
         }

      }
   }
}
