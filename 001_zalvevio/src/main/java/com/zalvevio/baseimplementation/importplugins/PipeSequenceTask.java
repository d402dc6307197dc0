/*
 * Writes one Sequence into a PipedOutputStream through SequenceStreamWriter, passing 12000, so
 * that another thread can read it from the connected pipe.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.util.concurrent.atomic.AtomicReference;

final class PipeSequenceTask implements Runnable {
   final Sequence seq;
   final PipedOutputStream out;
   final AtomicReference exceptionFromThread;

   PipeSequenceTask(Sequence seq, PipedOutputStream out, AtomicReference exceptionFromThread) {
      this.seq = seq;
      this.out = out;
      this.exceptionFromThread = exceptionFromThread;
   }

   @Override
   public void run() {
      try {
         SequenceStreamWriter.writeSequence(this.seq, this.out, 12000);
      } catch (IOException e) {
         // IOException and RuntimeException are stored in the shared reference instead of being
         // thrown, so the starting thread can check for them.
         this.exceptionFromThread.set(e);
      } catch (RuntimeException e) {
         this.exceptionFromThread.set(e);
      } finally {
         // Flush and close run even after a failure, which lets the reader see end of stream.
         // Errors from either are ignored.
         try {
            this.out.flush();
         } catch (IOException e) {
         }

         try {
            this.out.close();
         } catch (IOException e) {
         }

      }

   }
}
