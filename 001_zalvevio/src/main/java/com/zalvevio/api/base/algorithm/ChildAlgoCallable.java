package com.zalvevio.api.base.algorithm;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Class ChildAlgoCallable helps recursing through an entire algo tree
 *
 */
final class ChildAlgoCallable implements Callable<Object> {

    /** Our call method will run the recursion on this child */
    final Algo child;
    /** The compoundAlgo is a parent and needs to know about our progress */
    final CompoundAlgo compoundAlgo;
    /** Collect upstream exceptions in this list */
    final List exceptions;
    /** Executor passed on to the recursion and to childDone */
    final CallableExecutor objectModificationExecutor;
    /** Do we execute the children of a compound algo simultaneously? */
    final boolean multiThreading;

    /**
     * Create an ChildAlgoCallable
     */
    ChildAlgoCallable(Algo child, CompoundAlgo compoundAlgo, List exceptions,
                          CallableExecutor objectModificationExecutor, boolean multiThreading) {
        this.child = child;
        this.compoundAlgo = compoundAlgo;
        this.exceptions = exceptions;
        this.objectModificationExecutor = objectModificationExecutor;
        this.multiThreading = multiThreading;
    }

    /**
     * Recurse through all children
     */
    public Object call() throws Exception {
        // Each child gets the output handler its parent chooses for it, not the parent's own
        // handler.
        OutputHandler childOutputHandler = compoundAlgo.getChildOutputHandler(child);
        AlgoExecutor.recurse(child, childOutputHandler, compoundAlgo, exceptions, objectModificationExecutor, multiThreading);
        // childDone is only reached when the child's recursion returns normally. If it throws, the
        // parent is not told of the child's completion, and the exception goes to whoever runs
        // this callable.
        compoundAlgo.childDone(child, objectModificationExecutor);
        return null;
    }

}
