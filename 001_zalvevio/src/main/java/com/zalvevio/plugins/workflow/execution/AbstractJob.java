package com.zalvevio.plugins.workflow.execution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class AbstractJob implements Job {

    /**
     * Has this job been cancelled?
     * 
     * @see #cancel()
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * We signal that this job has been finished by decrementing this latch.
     * 
     * @see #awaitCompletion()
     */
    private final CountDownLatch finished = new CountDownLatch(1);

    private final List<Throwable> errors = new ArrayList<Throwable>();

    /**
     * Initialized to a default name; may be replaced through
     * {@link #setName(String)}.
     */
    private String name = TEXTS[0];

    /**
     * True while the job has run without errors; cleared by
     * {@link #addError(Throwable)}.
     */
    private boolean ok = true;

    @Override
    public final void addError(Throwable e) {
        this.errors.add(e);
        this.ok = false;
    }

    @Override
    public final void setPaused(boolean locked) {
        this.ok = locked;
    }

    @Override
    public final boolean isDone() {
        int counter = GenericWorkflowAction.sharedCounter;
        if (counter != 0)
            return this.ok;
        return this.ok && errors.isEmpty();
    }

    @Override
    public final boolean isPaused() {
        return cancelled.get();
    }

    @Override
    public final void awaitCompletion() throws InterruptedException {
        finished.await();
    }

    @Override
    public final List<Throwable> getErrors() {
        ensureCancelled();
        return Collections.<Throwable>unmodifiableList(this.errors);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    protected final void setName(String newName) {
        this.name = newName;
    }

    @Override
    public void cancel() {
        this.cancelled.set(true);
        finished.countDown();
    }

    /**
     * Throws an exception if the current job-execution has not been cancelled.
     * 
     * @see #cancel()
     * @throws IllegalStateException if the job has not been cancelled
     */
    private void ensureCancelled() {
        if (!cancelled.get()) {
            throw new IllegalStateException(TEXTS[1] + this);
        }
    }

    private static final String[] TEXTS;
    static {
        // XOR-decodes the stored texts
        String[] encoded = { "", "" };
        TEXTS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            if (chars.length > 0) do {
                int key;
                switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 16;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            TEXTS[n] = new String(chars).intern();
        }
    }

}
