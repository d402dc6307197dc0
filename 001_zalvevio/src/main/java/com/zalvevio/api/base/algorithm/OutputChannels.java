/*
 * Creates output channels and posts data through them in one complete round of start, post and
 * end. DirectOutputChannel keeps a handler list and a posting flag. Handlers can be added only
 * while no round is open, and each round must open with startPosting and close with endPosting.
 * Every posted object goes to every handler, in the order the handlers were added.
 */
package com.zalvevio.api.base.algorithm;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Utility class for creating {@link OutputChannel}s, and putting and taking data to/from them.
 */
public final class OutputChannels {

  public static <T> OutputChannel<T> createDefaultChannel(String name, String label, Class<T> type, String description) {
    // Multiplicity is fixed at ONE.
    return new DirectOutputChannel<T>(name, label, type, description, Multiplicity.ONE);
  }

  public static <T> void postNothing(OutputChannel<T> channel) {
    channel.startPosting();
    channel.endPosting();
  }

  public static <T> void postSingleton(OutputChannel<T> channel, T singleton) {
    channel.startPosting();
    channel.postOutputObject(singleton);
    channel.endPosting();
  }

  public static <T> void postAll(OutputChannel<T> channel, Collection<? extends T> collection) {
    postAll(channel, collection.iterator());
  }

  public static <T> void postAll(OutputChannel<T> channel, Iterator<? extends T> iterator) {
    channel.startPosting();
    while (iterator.hasNext()) {
      channel.postOutputObject(iterator.next());
    }
    channel.endPosting();
  }

  private static final class DirectOutputChannel<T> extends AbstractChannel<T> implements OutputChannel<T> {

    private final List<OutputDataHandler<? super T>> handlers = new CopyOnWriteArrayList<OutputDataHandler<? super T>>();
    private OutputDataHandler<? super T> singleHandler;
    private boolean postingStarted = false;

    protected DirectOutputChannel(String name, String label, Class<T> type, String description,
        Multiplicity multiplicity) {
      super(name, label, type, description, multiplicity);
    }

    @Override
    public boolean hasHandlers() {
      return !handlers.isEmpty();
    }

    @Override
    public void addHandler(OutputDataHandler<? super T> dataHandler) {
      checkState(false);
      handlers.add(dataHandler);
    }

    @Override
    public void startPosting() {

      checkState(false);
      for (OutputDataHandler<? super T> handler : handlers) {
        handler.startPosting();
      }
      // With exactly one handler its reference is cached, so postOutputObject skips the loop. With
      // zero or several handlers the reference is null and the loop runs, which does nothing when
      // the list is empty.
      singleHandler = handlers.size() == 1 ? handlers.get(0) : null;
      // The flag is set only after every handler has started, so if a handler throws in
      // startPosting, the channel stays out of posting mode.
      postingStarted = true;
    }

    @Override
    public void postOutputObject(T object) {
      checkState(true);
      if (singleHandler != null) {
        singleHandler.postOutputObject(object);
        return;
      }
      for (OutputDataHandler<? super T> handler : handlers) {
        handler.postOutputObject(object);
      }
    }

    @Override
    public void endPosting() {
      checkState(true);
      for (OutputDataHandler<? super T> handler : handlers) {
        handler.endPosting();
      }
      // Clearing the flag lets the same channel open another round and accept addHandler again.
      postingStarted = false;
    }

    private void checkState(boolean shouldBePosting) {
      // Fails, for example, on postOutputObject before startPosting, or on a second startPosting
      // without endPosting.
      if (!(postingStarted == shouldBePosting)) {
        throw new IllegalStateException("");
      }
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("");
      sb.append(super.toString());
      return sb.toString();
    }
  }
}
