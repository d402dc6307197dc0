package com.zalvevio.api.base.algorithm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs an {@link Algo}. A {@link CompoundAlgo} is run by running its child algorithms (recursively), in
 * parallel when it allows so and multi-threading is requested; any other algo is run by its
 * {@link Algo#calculate(OutputHandler, CallableExecutor)}.
 * Exceptions of the child algorithms are collected in the given list; out of memory errors are passed on.
 */
public final class AlgoExecutor {

    private AlgoExecutor() {
    }

    /**
     * Runs the algo; the children of compound algos may run in parallel.
     *
     * @param algo       the algo to run
     * @param output     where the results are posted
     * @param parent     the compound algo that the algo is a child of, or null
     * @param exceptions collects the exceptions of the child algorithms
     * @param executor   runs the modifications of objects (for instance on the event thread)
     */
    public static void execute(Algo algo, OutputHandler output, CompoundAlgo parent, List exceptions,
                               CallableExecutor executor) throws AlgoException, InterruptedException {
        recurse(algo, output, parent, exceptions, executor, true);
    }

    /**
     * Runs the algo; the children of compound algos run one after the other.
     */
    public static void executeNoMultiThreading(Algo algo, OutputHandler output, CompoundAlgo parent, List exceptions,
                                               CallableExecutor executor) throws AlgoException, InterruptedException {
        recurse(algo, output, parent, exceptions, executor, false);
    }

    /**
     * The multiThreading flag is handed down through ChildAlgoCallable, so every level of the tree
     * runs in the same mode.
     */
    static void recurse(Algo algo, OutputHandler output, CompoundAlgo parent, List exceptions,
                        CallableExecutor executor, boolean multiThreading) throws AlgoException, InterruptedException {
        // A leaf algo runs on the calling thread and reports its own exceptions by throwing them.
        if (!(algo instanceof CompoundAlgo)) {
            algo.calculate(output, executor);
            return;
        }
        final CompoundAlgo compound = (CompoundAlgo) algo;
        final KnownEndIterator<Algo> children = compound.getChildAlgoIterator(output, executor);
        // All children are drawn from the iterator before any of them runs, so the count is known
        // for checkFractions.
        final List<Callable<Object>> tasks = new ArrayList<Callable<Object>>();
        while (children.hasNext()) {
            tasks.add(new ChildAlgoCallable(children.next(), compound, exceptions, executor, multiThreading));
        }
        CompoundAlgo.checkFractions(compound, tasks.size());

        // Parallel runs need all three conditions. A single child always runs inline, even when
        // multi-threading is requested.
        if (multiThreading && compound.areChildrenParallelizable() && tasks.size() > 1) {
            // The thread count is clamped to between 1 and the number of children. For example, a
            // maximum of 8 with 3 children gives 3, and a maximum of 0 gives 1.
            final int threads = Math.max(1, Math.min(compound.maxNumOfRunsInParallel(), tasks.size()));
            TaskManager.runInParallelWithDelay(threads, compound.delayBetweenChildren(), tasks,
                    new ChildExceptionCollector(exceptions), compound.getActivity());
        } else {
            for (final Callable<Object> task : tasks) {
                compound.getActivity().checkStop();
                // Only InterruptedException ends the loop. Any other exception is collected and
                // the next child still runs. Errors are not caught here and propagate.
                try {
                    task.call();
                } catch (InterruptedException e) {
                    throw e;
                } catch (AlgoException e) {
                    exceptions.add(e);
                } catch (Exception e) {
                    exceptions.add(e);
                }
                // The delay also follows the last child.
                final long delay = compound.delayBetweenChildren();
                if (delay > 0) {
                    Thread.sleep(delay);
                }
            }
        }
        // This runs once all children have been tried, including when some failed. It is skipped
        // when the run was interrupted.
        compound.allChildrenDone(executor);
    }
}
