package com.zalvevio.api.free.misc;

/**
 * A ClcObserver will get notified about changes in objects, that this ClcObserver observes.
 */
public interface ClcObserver
{
    public void update(ClcObservable clcObject);
}
