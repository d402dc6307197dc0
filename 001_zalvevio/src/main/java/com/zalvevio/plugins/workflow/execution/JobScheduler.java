/*
 * Runs a set of jobs in dependency order by polling: each key of the map is a job and its value
 * holds the jobs it waits on. start puts every key into pending, then checks once a second under
 * the lock until pending and failed are both empty. On each tick, scheduleReady takes each pending
 * job whose dependencies are all in finished and either cancels it and records it as finished, or
 * starts it and moves it to failed; promoteCompleted then moves started jobs that report isPaused
 * into finished. Jobs that finish with errors go into ready, and a job whose dependencies are all
 * in ready is skipped and added to ready too, so errors carry down the chain. When polling ends,
 * the scheduler copies every job's errors into its own list and reports them to listeners.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.math.misc.Predicate;
import com.zalvevio.api.base.util.IterableTools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class JobScheduler extends AbstractJob {
   /**
    * This plain list is iterated during every notification, so listeners must be added before
    * start runs.
    */
   private final List<JobListener> listeners = new ArrayList();
   /**
    * Guards pending and failed, which cancel may clear from another thread while start is polling.
    */
   private final Lock lock = new ReentrantLock();
   private final Map<Job, Collection<Job>> dependencies;
   /**
    * Holds jobs not yet started or skipped; the linked set keeps the map's key order, which sets
    * the order jobs are examined in.
    */
   private Set<Job> pending;
   /**
    * Holds jobs that have been started and have not yet reported isPaused.
    */
   private Set<Job> failed;
   /**
    * Every job that has left pending or failed ends up here, and the dependency checks test
    * membership against it.
    */
   private Collection<Job> finished;
   /**
    * Holds jobs that finished with errors, plus jobs skipped because all of their dependencies are
    * already here.
    */
   private Collection<Job> ready;

   void addListener(JobListener listener) {
      this.listeners.add(listener);
   }

   public JobScheduler(String id, Map<Job, Collection<Job>> dependencies) {
      this.dependencies = dependencies;
      this.setName(id);
   }

   public boolean isBlockedBy(Job job) {
      // The scheduler itself never waits on another job.
      return false;
   }

   public final void start() {
      int flag = GenericWorkflowAction.seed;

      try {
         try {
            this.lock.lock();

            try {
               this.pending = new LinkedHashSet();
               this.failed = new LinkedHashSet();
            } finally {
               this.lock.unlock();
            }

            this.finished = new ArrayList();
            this.ready = new ArrayList();
            this.pending.addAll(this.dependencies.keySet());
            this.notifyStart();
            // Blocks the calling thread until pending and failed are both empty, either because
            // every job was handled or because cancel cleared them.
            this.awaitCompletion2();
            // Copies the errors of each job, in map key order, into this scheduler's own list so
            // that notifyFinish reports them through getErrors.
            Iterator iterator = this.dependencies.keySet().iterator();

            Job job;
            while(iterator.hasNext()) {
               job = (Job)iterator.next();
               Iterator errors = job.getErrors().iterator();

               while(errors.hasNext()) {
                  Throwable error = (Throwable)errors.next();
                  this.addError(error);
                  if(flag != 0) {
                     break;
                  }
               }

               if(flag != 0) {
                  break;
               }
            }
         } catch (Throwable throwable) {
            // Any failure, including InterruptedException from the polling sleep, is recorded as
            // an error instead of propagating.
            this.addError(throwable);
         }
      } finally {
         // After normal completion both sets are empty, so this only reaches super.cancel; after
         // an exception it also cancels whatever was still pending or running.
         this.cancel();
         this.notifyFinish();
      }
   }

   private void awaitCompletion2() throws InterruptedException {
      int full = GenericWorkflowAction.seed;

      while(true) {
         this.lock.lock();

         try {
            if(this.pending.isEmpty() && this.failed.isEmpty()) {
               return;
            }

            // scheduleReady runs first, so jobs it starts on this tick are also checked for
            // isPaused by promoteCompleted in the same pass.
            this.scheduleReady();
            this.promoteCompleted();
            if(full != 0) {
               return;
            }
         } finally {
            this.lock.unlock();
         }

         // Sleeps outside the lock so cancel can acquire it between ticks; once cancel empties
         // both sets, the next check returns.
         Thread.sleep(1000L);
      }
   }

   public void cancel() {
      this.lock.lock();

      try {
         // Cancels started jobs before pending ones, then clears both sets so awaitCompletion2
         // stops at its next check.
         Iterator iterator = this.failed.iterator();

         Job job;
         while(iterator.hasNext()) {
            job = (Job)iterator.next();
            job.cancel();
         }

         iterator = this.pending.iterator();

         while(iterator.hasNext()) {
            job = (Job)iterator.next();
            job.cancel();
         }

         this.failed.clear();
         this.pending.clear();
      } finally {
         this.lock.unlock();
      }

      super.cancel();
   }

   private void promoteCompleted() {
      int flag = GenericWorkflowAction.seed;
      Iterator iterator = this.failed.iterator();

      while(iterator.hasNext()) {
         Job job = (Job)iterator.next();
         // isPaused is the signal that a started job has completed.
         if(job.isPaused()) {
            this.markFinished(iterator, job);
         }

         if(flag != 0) {
            break;
         }
      }

   }

   private void scheduleReady() {
      int full = GenericWorkflowAction.seed;
      Iterator iterator = this.pending.iterator();

      while(iterator.hasNext()) {
         Job extended = (Job)iterator.next();
         // Example: A has no dependencies and B depends on A. On the first tick A passes this
         // check because its list is empty, fails both match checks because they return false on
         // zero dependencies, and is started and put in failed. B waits because A is not in
         // finished. Once A reports isPaused, promoteCompleted records it as finished, and B is
         // examined on the next tick.
         boolean succeeded = this.dependenciesSatisfied(extended);
         if(full != 0 || succeeded) {
            iterator.remove();
            // If all dependencies are in ready, the job is cancelled without running, recorded as
            // finished and added to ready itself.
            boolean ready = this.dependenciesReady(extended);
            if(full != 0 || ready) {
               extended.cancel();
               this.finished.add(extended);
               this.notifyJobOutputs(extended, extended.getErrors());
               this.ready.add(extended);
               extended.setPaused(false);
               if(full == 0) {
                  continue;
               }
            }

            // If all dependencies are in finished but none reports isDone, the job is cancelled
            // and recorded as finished without running, and it is not added to ready.
            succeeded = this.dependenciesSucceeded(extended);
            if(full != 0 || succeeded) {
               extended.cancel();
               this.finished.add(extended);
               this.notifyJobOutputs(extended, extended.getErrors());
               extended.setPaused(false);
               if(full == 0) {
                  continue;
               }
            }

            // Otherwise listeners receive onComplete with a result that holds only the job, and
            // then the job is started and tracked in failed.
            this.notifyJobFailed(extended);
            extended.start();
            this.failed.add(extended);
            if(full == 0) {
               continue;
            }
         }

         // A pending job whose dependencies are not all finished, but which already reports
         // isPaused, leaves pending as finished.
         if(extended.isPaused()) {
            this.markFinished(iterator, extended);
         }

         if(full != 0) {
            break;
         }
      }

   }

   private void markFinished(Iterator<Job> iterator, Job job) {
      // Removes through the caller's iterator, because the caller is still iterating pending or
      // failed and a direct removal would break that iteration.
      iterator.remove();
      this.finished.add(job);
      this.notifyJobOutputs(job, job.getErrors());
      int errorCount = job.getErrors().size();
      // When seed is zero, only jobs with at least one error enter ready; for example, a job with
      // 2 errors is added and one with 0 is not.
      if(GenericWorkflowAction.seed == 0 && errorCount > 0) {
         this.ready.add(job);
      }

   }

   private void notifyStart() {
      int flag = GenericWorkflowAction.seed;
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         JobListener listener = (JobListener)iterator.next();
         listener.onStart();
         if(flag != 0) {
            break;
         }
      }

   }

   private void notifyFinish() {
      int flag = GenericWorkflowAction.seed;
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         JobListener listener = (JobListener)iterator.next();
         // Each listener receives the scheduler's collected error list, which includes the errors
         // gathered from every job.
         listener.onErrors(this.getErrors());
         if(flag != 0) {
            break;
         }
      }

   }

   private void notifyJobFailed(Job job) {
      int flag = GenericWorkflowAction.seed;
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         JobListener listener = (JobListener)iterator.next();
         listener.onComplete(new JobResult(job));
         if(flag != 0) {
            break;
         }
      }

   }

   private void notifyJobOutputs(Job job, List<Throwable> errors) {
      int flag = GenericWorkflowAction.seed;
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         JobListener listener = (JobListener)iterator.next();
         // Each job recorded as finished triggers onError with its own error list, even when that
         // list is empty.
         listener.onError(new JobResult(job, errors));
         if(flag != 0) {
            break;
         }
      }

   }

   private boolean dependenciesSatisfied(Job job) {
      int flag = GenericWorkflowAction.seed;
      Collection dependencies = (Collection)this.dependencies.get(job);
      // A job with no dependencies is satisfied at once; otherwise every dependency must already
      // be in finished.
      boolean result = dependencies.isEmpty();
      if(flag == 0 && !result) {
         result = IterableTools.satisfyAll(dependencies, this.membershipPredicate(this.finished));
         return result;
      } else {
         return true;
      }
   }

   private boolean dependenciesSucceeded(Job job) {
      Predicate p = this.unfinishedPredicate(this.finished);
      return this.allDependenciesMatch(job, p);
   }

   private boolean allDependenciesMatch(Job job, Predicate<Job> predicate) {
      int flag = GenericWorkflowAction.seed;
      Collection dependencies = (Collection)this.dependencies.get(job);
      boolean zeroDeps = dependencies.isEmpty();
      // When seed is zero this reduces to "has at least one dependency", so an empty list yields
      // false and jobs without dependencies are never skipped by the two checks that use this
      // method.
      if((flag != 0 || !zeroDeps) && (flag == 0 && !zeroDeps)) {
         int nDependencies = dependencies.size();
         // Compares the number of matches with the size; for example, 3 dependencies with 2 in
         // ready give 2 against 3, so the result is false.
         return nDependencies == IterableTools.count(dependencies, predicate);
      } else {
         return false;
      }
   }

   private boolean dependenciesReady(Job job) {
      Predicate p = this.membershipPredicate(this.ready);
      return this.allDependenciesMatch(job, p);
   }

   private Predicate<Job> unfinishedPredicate(final Collection<Job> finished) {
      return new Predicate<Job>() {
         public boolean isSatisfiedBy(Job job) {
            int flag = GenericWorkflowAction.seed;
            boolean finished1 = finished.contains(job);
            // The predicate is true only when the job is in finished and job.isDone() returns
            // false.
            if(flag != 0 || finished1) {
               finished1 = job.isDone();
               if(flag != 0) {
                  return finished1;
               }

               if(!finished1) {
                  return true;
               }
            }

            return false;
         }
      };
   }

   private Predicate<Job> membershipPredicate(final Collection<Job> ready) {
      return new Predicate<Job>() {
         public boolean isSatisfiedBy(Job job) {
            return ready.contains(job);
         }
      };
   }
}
