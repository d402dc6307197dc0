/*
 * Batches modifications per sequence before passing them to a wrapped callback. sequenceModified
 * keeps collecting while calls name the same sequence and forwards the batch when the sequence
 * changes. The last batch reaches the inner callback only when flush is called, so callers must
 * flush after their final modification.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.ArrayList;
import java.util.List;

public final class CollectingModificationCallback implements ModificationCallback {
   private static final SequenceModification[] EMPTY = new SequenceModification[0];
   private final ModificationCallback inner;
   private final List<SequenceModification> collected = new ArrayList<>();
   private Sequence current;

   public CollectingModificationCallback(ModificationCallback inner) {
      this.inner = inner;
   }

   @Override
   public void sequenceModified(Sequence current, SequenceModification... modifications) {
      // A change of sequence passes on what was collected for the previous one
      if(this.current != null && current != this.current) {
         // Sequences are compared by identity, not equals, so an equal but distinct sequence
         // object starts a new batch.
         this.flush();
      }

      for(SequenceModification modification : modifications) {
         this.collected.add(modification);
      }

      this.current = current;
   }

   public void flush() {
      if(this.current != null) {
         // An empty batch is dropped, so the inner callback never receives a call with no
         // modifications, even when sequenceModified was given none.
         if(!this.collected.isEmpty()) {
            this.inner.sequenceModified(this.current, this.collected.toArray(EMPTY));
         }

         this.current = null;
      }

      this.collected.clear();
   }
}
