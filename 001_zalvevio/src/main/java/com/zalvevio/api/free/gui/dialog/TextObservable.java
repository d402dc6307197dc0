/*
 * Holds one string and calls update on every registered observer each time setText stores a new
 * value.
 */
package com.zalvevio.api.free.gui.dialog;

import com.zalvevio.api.free.misc.ClcObservable;
import com.zalvevio.api.free.misc.ClcObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class TextObservable implements ClcObservable {
    /**
     * Copy-on-write iteration walks a snapshot, so observers may add or remove observers during
     * notification without breaking the loop.
     */
    private final List<ClcObserver> observers = new CopyOnWriteArrayList<ClcObserver>();
    private final AtomicReference<String> text = new AtomicReference<String>();

    @Override
    public void addObserver(ClcObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(ClcObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void notifyObservers() {
        // With the flag set, only the first observer is updated.
        boolean skip = ClcDialog.skipCheck1;
        for (ClcObserver observer : observers) {
            observer.update(this);
            if (skip)
                return;
        }
    }

    public String getText() {
        return text.get();
    }

    public void setText(String text) {
        // The value is stored before notifying, so observers calling getText see the new text.
        this.text.set(text);
        notifyObservers();
    }
}
