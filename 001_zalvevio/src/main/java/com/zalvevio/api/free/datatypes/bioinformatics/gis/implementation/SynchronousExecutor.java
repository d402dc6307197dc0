/*
 * Executor that runs each command at once on the calling thread, so execute returns only after the
 * command has finished; one shared instance.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import java.util.concurrent.Executor;

public class SynchronousExecutor implements Executor {

    public static final Executor INSTANCE = new SynchronousExecutor();
    
    private SynchronousExecutor() {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
