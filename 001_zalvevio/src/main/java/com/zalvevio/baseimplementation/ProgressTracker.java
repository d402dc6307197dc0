/*
 * Reports progress as a percentage of a total that can grow, counting finished work plus 70% of
 * the latest pending estimate, and never reports less than before.
 */
package com.zalvevio.baseimplementation;

public class ProgressTracker
{
    private long total;
    private long done;
    private long pending;
    private int maxPercent;
    
    public ProgressTracker(final long total) {
        this.total = total;
    }
    
    public synchronized void setPendingEstimate(final long pending) {
        this.pending = (long)(pending * 0.7);
    }
    
    public synchronized void addCompleted(final long n) {
        this.done += n;
        this.pending = 0L;
    }
    
    /**
     * Example: total 2000, done 200, and setPendingEstimate(1000) stored 700, so
     * (200+700)/2000*100 gives 45; a later lower ratio still returns 45.
     */
    public synchronized int getPercent() {
        this.maxPercent = Math.max(this.maxPercent, (int)Math.min(100.0, Math.max(0.0, ((float)this.done + this.pending) / this.total * 100.0)));
        return this.maxPercent;
    }
    
    public void addTotal(final long n) {
        this.total += n;
    }
}
