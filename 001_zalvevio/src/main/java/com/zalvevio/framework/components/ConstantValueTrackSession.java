package com.zalvevio.framework.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

/**
 * Samples the memory of the program at a fixed interval, on the event thread, and
 * tells its listeners. Runs while it has listeners.
 */
public class ConstantValueTrackSession {

    /** Gets each sample: used and maximum memory in bytes */
    public interface SampleListener {
        void sampled(long used, long max);
    }

    private final Timer timer;
    /**
     * Copy-on-write so listeners may be added or removed while sample() walks the list.
     */
    private final List<SampleListener> listeners = new CopyOnWriteArrayList<SampleListener>();

    /**
     * @param intervalMillis the time between samples
     */
    public ConstantValueTrackSession(int intervalMillis) {
        timer = new Timer(intervalMillis, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sample();
            }
        });
    }

    void sample() {
        Runtime runtime = Runtime.getRuntime();
        // Used memory is the allocated heap minus its free part; max is the heap limit.
        long used = runtime.totalMemory() - runtime.freeMemory();
        long max = runtime.maxMemory();
        for (SampleListener listener : listeners) {
            listener.sampled(used, max);
        }
    }

    public void addListener(SampleListener listener) {
        listeners.add(listener);
        if (!timer.isRunning()) {
            timer.start();
        }
        // Samples at once so a new listener does not wait a whole interval for its first value.
        sample();
    }

    public void removeListener(SampleListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            // The timer runs only while someone listens; adding a listener starts it again.
            timer.stop();
        }
    }
}
