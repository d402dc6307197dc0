package com.zalvevio.api.base.process;

import com.zalvevio.api.base.session.ApplicationContext;

/**
 * Complete implementation of ProgressMeasurable for asynchronously executing jobs.
 */
public abstract class ProgressMeasurableProcess extends ClcProcess {
    
    /**
     * The activity that tracks progress, status and stop/suspend state of this process.
     */
    private final Activity progressMeasurer = new ProgressMeasurer();
    
    /**
     * Instantiate the class as a new process in a context.
     * @param context the context in which this object executes.
     */
    public ProgressMeasurableProcess(ApplicationContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     * This method is final, since keeping the state of a {@link ProgressMeasurable}
     * consistent is extremely hard.
     */
    @Override
    public final int getProgress() {
        double progForReal = progressMeasurer.getProgress();
        if (Double.isNaN(progForReal)) {
            return -1;
        } else {
            return (int) (progForReal * 100);
        }
    }

    /**
     * {@inheritDoc}
     * This method is overriden to be consistent with the 
     * implementation of this class, see {@link ProgressMeasurableProcess#doStop()}.
     */
    @Override
    public boolean isStoppable() {
        return true;
    }
    
    /**
     * {@inheritDoc}
     * This method is overriden to be consistent with the 
     * implementation of this class, see {@link ProgressMeasurableProcess#doSuspend()}.
     */
    @Override
    public boolean isSuspendable() {
        return true;
    }

    /**
     * {@inheritDoc}
     * This method is final, since keeping the state of a {@link ProgressMeasurable}
     * consistent is extremely hard.
     */
    @Override
    public final String getStatusDescription() {
        return progressMeasurer.getCurrentActivity();
    }

    /**
     * {@inheritDoc}
     * This method is final, since keeping the state of a {@link ProgressMeasurable}
     * consistent is extremely hard.
     */
    @Override
    public final void doStop() {
        super.doStop();
        progressMeasurer.stopProcess();
    }

    /**
     * {@inheritDoc}
     * This method is final, since keeping the state of a {@link ProgressMeasurable}
     * consistent is extremely hard.
     */
    @Override
    public final void doResume() {
        super.doResume();
        progressMeasurer.setSuspended(false);
    }

    /**
     * {@inheritDoc}
     * This method is final, since keeping the state of a {@link ProgressMeasurable}
     * consistent is extremely hard.
     */
    @Override
    public final void doSuspend() {
        super.doSuspend();
        progressMeasurer.setSuspended(true);
    }
    
    /**
     * {@inheritDoc}
     * This method is final, since keeping the state of a {@link ProgressMeasurable}
     * consistent is extremely hard.
     * It runs the runnable created by {@link #createRunnable(Activity)} and stops
     * the process afterwards.
     */
    @Override
    public final void run() {
        super.run();
        Runnable run = createRunnable(progressMeasurer);
        run.run();
        doStop();
    }
    
    /**
     * Subclasses must implement this method to create a runnable executing the intent of this
     * process.
     * @param progMeas the progress measurator to use.
     * @return the runnable; must not be null.
     */
    protected abstract Runnable createRunnable(Activity progMeas);
}
