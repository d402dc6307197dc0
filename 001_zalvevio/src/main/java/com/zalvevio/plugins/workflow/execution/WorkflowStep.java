/*
 * Defines a job for one workflow element, built from the connections that lead into it. The
 * constructor requires a non-empty collection whose connections all share one target, and it takes
 * that target's unique id as the job name. The connections decide blocking: a step is blocked by
 * any other step whose target is the source of one of its connections. Running is handed to the
 * JobRunner given at construction, and errors reported through handleError join the job's own
 * error list.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.math.misc.Predicate;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.workflow.WorkflowConnection;
import com.zalvevio.api.base.workflow.WorkflowElement;

import java.util.Collection;
import java.util.Iterator;

public final class WorkflowStep extends AbstractJob {
   private final WorkflowElement target;
   private final Collection<WorkflowConnection<? extends WorkflowElement>> connections;
   /**
    * Receives this step whenever start is called; the step does no work of its own.
    */
   private final JobRunner<WorkflowStep> listener;
   /**
    * Filled once by the static block: index 0 is used by toString, 1 for connections with
    * differing targets, and 2 for an empty collection.
    */
   private static final String[] encodedStrings;

   public WorkflowStep(Collection<WorkflowConnection<? extends WorkflowElement>> connections, JobRunner<WorkflowStep> listener) {
      // Throws IllegalArgumentException before any other field is set if the connections are empty
      // or lead to different targets.
      this.target = this.commonTarget(connections);
      this.connections = connections;
      this.listener = listener;
      this.setName(this.target.getUniqueId());
   }

   private WorkflowElement commonTarget(Collection<WorkflowConnection<? extends WorkflowElement>> wcs) {
      if(Null.isEmpty(wcs)) {
         throw new IllegalArgumentException(WorkflowStep.encodedStrings[2]);
      } else {
         Iterator<WorkflowConnection<? extends WorkflowElement>> iterator = wcs.iterator();
         // The first connection's target serves as the reference that every later connection is
         // compared with.
         WorkflowElement target = iterator.next().getTarget();

         // every connection must lead to the same element
         while(iterator.hasNext()) {
            WorkflowConnection<? extends WorkflowElement> wc = iterator.next();
            // The comparison uses equals, so distinct but equal element objects are accepted.
            if(!wc.getTarget().equals(target)) {
               throw new IllegalArgumentException(WorkflowStep.encodedStrings[1]);
            }
         }

         return target;
      }
   }

   public Collection<WorkflowConnection<? extends WorkflowElement>> getConnections() {
      // Returns the same collection that was passed to the constructor, so any later change by the
      // caller shows through here.
      return this.connections;
   }

   public WorkflowElement getTarget() {
      return this.target;
   }

   public void handleError(Throwable throwable) {
      this.addError(throwable);
   }

   public String toString() {
      return encodedStrings[0] + this.target;
   }

   @Override
   public void start() {
      // Hands this step to the runner, and the call returns as soon as accept returns.
      this.listener.accept(this);
   }

   @Override
   public boolean isBlockedBy(final Job job) {
      // Jobs that are not steps never block a step.
      if(!(job instanceof WorkflowStep)) {
         return false;
      } else {
         Predicate predicate = new Predicate<WorkflowConnection<? extends WorkflowElement>>() {
            public boolean isSatisfiedBy(WorkflowConnection<? extends WorkflowElement> connection) {
               if(job instanceof WorkflowStep) {
                  WorkflowStep step = (WorkflowStep)job;
                  return step.getTarget().equals(connection.getSource());
               } else {
                  return false;
               }
            }
         };
         // Returns true if any connection's source equals the other step's target; for example, a
         // step fed from elements X and Y is blocked by the step targeting Y but not by a step
         // targeting Z.
         return IterableTools.satisfyAny(this.connections, predicate);
      }
   }

   // XOR value applied to the character at the given position of an obfuscated string
   private static int keyAt(int index) {
      switch(index % 5) {
         case 0:
            return 16;
         case 1:
            return 41;
         case 2:
            return 114;
         case 3:
            return 94;
         default:
            return 6;
      }
   }

   static {
      // Each entry is XORed character by character with keyAt of the position within that string,
      // then interned.
      String[] s = new String[]{"", "", ""};
      String[] encoded = new String[s.length];

      for(int i = 0; i < s.length; ++i) {
         char[] chars = s[i].toCharArray();

         for(int j = 0; j < chars.length; ++j) {
            chars[j] = (char)(chars[j] ^ keyAt(j));
         }

         encoded[i] = (new String(chars)).intern();
      }

      encodedStrings = encoded;
   }
}
