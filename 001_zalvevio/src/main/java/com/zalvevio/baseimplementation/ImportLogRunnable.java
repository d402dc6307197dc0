/*
 * Adds one fixed message to the owning ImportTask's log when run, so the append can be queued as a
 * Runnable.
 */
package com.zalvevio.baseimplementation;

class ImportLogRunnable implements Runnable
{
    final ImportTask owner;
    final String message;
    
    ImportLogRunnable(final ImportTask owner, final String message) {
        this.owner = owner;
        this.message = message;
    }
    
    @Override
    public void run() {
        this.owner.log.addEntry(this.message);
    }
}
