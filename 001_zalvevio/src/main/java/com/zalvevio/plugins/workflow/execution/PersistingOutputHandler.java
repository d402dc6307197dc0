/*
 * Writes the posted outputs into a persistence container once posting ends, then annotates each
 * one. Each object is inserted first and only afterwards given workflow annotations and history
 * from the inputs. With no container the outputs are not stored. A PersistenceException is printed
 * and posted to the messenger with a prefix that is decoded when the class loads.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.clc.algorithms.AlgoMessenger;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Collection;
import java.util.Iterator;

final class PersistingOutputHandler extends BaseOutputHandler {
   private final PersistenceContainer container;

   PersistingOutputHandler(PersistenceContainer container, AlgoMessenger messenger, Workflow workflow, Collection<ClcObject> containers, Collection<ClcObject> inputs) {
      super(messenger, workflow, containers, inputs);
      this.container = container;
   }

   public void endPosting() {
      try {
         if(this.container != null) {
            Iterator iterator = this.getOutputs().iterator();

            while(iterator.hasNext()) {
               ClcObject object = (ClcObject)iterator.next();
               // Locks on the container so that handlers sharing it insert one object at a time.
               synchronized(this.container) {
                  this.container.insertBefore(object, null, null);
               }

               // Annotation comes after insertion and is wrapped in the object's no-undo block
               // calls.
               object.startNoUndoBlock();
               this.annotateOutput(object);
               object.endNoUndoBlock();
            }
         }
      } catch (PersistenceException exception) {
         // The exception ends the loop, so objects after the failing one are neither inserted nor
         // annotated.
         exception.printStackTrace();
         this.messenger.postMessage(messagePrefix + exception.getMessage());
      }

   }

   // XOR value applied to the character at the given position of an obfuscated string
   private static int keyAt(int index) {
      switch(index % 5) {
         case 0:
            return 109;
         case 1:
            return 71;
         case 2:
            return 21;
         case 3:
            return 13;
         default:
            return 12;
      }
   }

   /**
    * XORs each character with keyAt of its position and interns the result; the key repeats every
    * five characters, so position 7 uses the same value as position 2.
    */
   private static String decode(String str) {
      char[] chars = str.toCharArray();

      for(int i = 0; i < chars.length; ++i) {
         chars[i] = (char)(chars[i] ^ keyAt(i));
      }

      return (new String(chars)).intern();
   }

   /**
    * Computed once at class load and put in front of the exception message when a persistence
    * error is posted.
    */
   private static final String messagePrefix = decode("");
}
