package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.process.Activity;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Handles parallelism during execution
 */
public class TaskManager {

    public interface ResultHandler<T> {

        void handleResult(T result);

        void handleException(Exception e);
    }

    /**
     * Run a number of tasks in parallel and get the results back when they are
     * available. Care is taken to not overload the system with too many tasks.
     *
     * @param delay Number of tasks to run in parallel.
     * @param delayTime Delay in milliseconds between task starts.
     * @param inAs Collection of tasks to run.
     * @param rh This is where the results are sent when available
     * @param activity Use this to monitor progress and to check for stop
     */
    public static <T> void runInParallelWithDelay(int delay, long delayTime, List<Callable<T>> inAs, ResultHandler<T> rh, Activity activity) throws InterruptedException,
    OutOfMemoryError {
        ExecutorService es = null;
        try {
            es = Executors.newFixedThreadPool(delay);
            //this ECS collects the results in the order the tasks complete
            ExecutorCompletionService<T> completionService =
                    new ExecutorCompletionService<T>(es);

            //Start the first tasks in parallel with a little delay in between
            int total = inAs.size();
            int index;

            //if the total size is not above the thread pool size
            //just run them all in parallel
            if (total <= delay) {
                for (index = 0; index < total; index++) {
                    activity.checkStop();
                    completionService.submit(inAs.get(index));
                    Thread.sleep(delayTime);
                }
                for (index = 0; index < total; index++) {
                    activity.checkStop();
                    try {
                        Future<T> f = completionService.take();
                        rh.handleResult(f.get());
                    } catch (InterruptedException e) {
                        rh.handleException(e);
                    } catch (ExecutionException e) {
                        rh.handleException((Exception) e.getCause());
                    }
                    activity.setProgress(((double) index + 1) / total);
                }
                return;
            }

            //Else start the first batch, one task per thread, with a delay in between
            long t0 = System.currentTimeMillis();
            for (index = 0; index < delay; index++) {
                activity.checkStop();
                completionService.submit(inAs.get(index));
                t0 = System.currentTimeMillis();
                Thread.sleep(delayTime);
            }

            double unknownTotal = ((double) (total - delay));
            Activity unknowns = activity.getChildActivity((total - delay) / (double) total);
            Activity knowns = activity.getChildActivity((double) delay / total);

            //Waiting for results and also start in the next analysis. The poolsize will be kept constant.
            for (index = delay; index < total; index++) {
                activity.checkStop();
                try {
                    Future<T> f = completionService.take();
                    rh.handleResult(f.get());
                } catch (InterruptedException e) {
                    rh.handleException(e);
                } catch (ExecutionException e) {
                    rh.handleException((Exception) e.getCause());
                }
                unknowns.setProgress((index + 1) / unknownTotal);
                //Slow down the number of jobs given to the queue in case they
                //run too fast
                long t1 = System.currentTimeMillis() - t0;
                if (t1 < delayTime) {
                    try {
                        Thread.sleep(delayTime - t1);
                    } catch (InterruptedException e) {
                        throw e;
                    }
                }
                completionService.submit(inAs.get(index));
                t0 = System.currentTimeMillis();
            }

            //Now finish all calculations
            for (index = 0; index < delay; index++) {
                activity.checkStop();
                try {
                    Future<T> f = completionService.take();
                    rh.handleResult(f.get());
                } catch (InterruptedException e) {
                    rh.handleException(e);
                } catch (ExecutionException e) {
                    rh.handleException((Exception) e.getCause());
                }
                knowns.setProgress(((double) index + 1) / delay);
            }
        } finally {
            if (es != null) {
                es.shutdownNow();
            }
        }
    }
}
