package com.zalvevio.base.algo.alignment;

/**
 * The settings that the aligners of a thread work with: the number of threads they may use.
 */
public final class AlignmentContext
{
    /**
     * Each thread gets its own context, built on its first current() from defaultThreads as it is
     * at that moment.
     */
    private static final ThreadLocal<AlignmentContext> CURRENT = new ThreadLocal<AlignmentContext>()
    {
        @Override
        protected AlignmentContext initialValue()
        {
            return new AlignmentContext(AbstractAlignmentAlgo.defaultThreads);
        }
    };

    private final int threadCount;

    public AlignmentContext(int threadCount)
    {
        // Zero or a negative count gives one thread.
        this.threadCount = Math.max(1, threadCount);
    }

    /**
     * @return the context of the current thread
     */
    public static AlignmentContext current()
    {
        return CURRENT.get();
    }

    public int getThreadCount()
    {
        return threadCount;
    }
}
