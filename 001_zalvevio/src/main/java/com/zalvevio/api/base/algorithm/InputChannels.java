/*
 * Builds input channels and fills or drains them through small helper calls. The put methods wrap
 * a value, iterator, collection or source in an InputDataProvider and pass it to the channel's
 * setProvider, which accepts one provider per channel. The take methods then read through the
 * channel's hasNext and next, and call done once the data is used up. A channel therefore has to
 * receive a provider before any take call reaches it.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.util.IteratorTools;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class for creating {@link InputChannel}s and putting and taking data to/from them.
 */
public class InputChannels {

  private InputChannels() {}

  public static <T> InputChannel<T> createDefaultChannel(String name, String label, Class<T> type, String description) {
    // The short form fixes the multiplicity at Multiplicity.ONE.
    return createDefaultChannel(name, label, type, description, Multiplicity.ONE);
  }

  public static <T> InputChannel<T> createDefaultChannel(String name, String label, Class<T> type, String description,
      Multiplicity multiplicity) {
    return new DefaultInputChannel<T>(name, label, type, description, multiplicity);
  }

  public static <T> void putNothing(InputChannel<T> channel) {
    channel.setProvider(InputDataProviders.<T> empty());
  }

  public static <T> void putSingleton(InputChannel<T> channel, T object) {
    channel.setProvider(InputDataProviders.fromItem(object));
  }

  public static <T> void putSingleton(InputChannel<T> channel, Source<? extends T> objects) {
    channel.setProvider(InputDataProviders.fromItemSource(objects));
  }

  public static <T> void putIterator(InputChannel<T> channel, Iterator<? extends T> objects) {
    channel.setProvider(InputDataProviders.fromIterator(objects));
  }

  public static <T> void putIterator(InputChannel<T> channel, Source<? extends Iterator<? extends T>> objects) {
    channel.setProvider(InputDataProviders.fromIteratorSource(objects));
  }

  public static <T> void putCollection(InputChannel<T> channel, Collection<? extends T> objects) {
    channel.setProvider(InputDataProviders.fromCollection(objects));
  }

  public static <T> void putCollection(InputChannel<T> channel, Source<? extends Collection<? extends T>> objects) {
    channel.setProvider(InputDataProviders.fromCollectionSource(objects));
  }

  public static <T> T takeSingleton(InputChannel<T> channel) {
    // Reads only the first item and closes the channel right away, so any further items stay
    // untaken. There is no hasNext check, so on an empty channel the provider's next decides what
    // happens; the empty provider throws NoSuchElementException.
    T firstItem = channel.next();
    channel.done();
    return firstItem;
  }

  public static <T> T takeSingletonOrNull(InputChannel<T> channel) {
    // Checking first means an empty channel is still closed and yields null instead of reaching
    // next.
    if (!channel.hasNext()) {
      channel.done();
      return null;
    }
    return takeSingleton(channel);
  }

  public static <T> List<T> takeList(InputChannel<T> channel) {
    // Drains every item through takeIterator, so the channel is closed when the last item is read.
    return IteratorTools.getList(takeIterator(channel));
  }

  public static <T> Iterator<T> takeIterator(InputChannel<T> channel) {

    // The returned iterator keeps no state of its own and reads straight from the channel, so it
    // shares position with any other reader of the same channel.
    return new Iterator<T>() {
      @Override
      public boolean hasNext() {
        return channel.hasNext();
      }

      @Override
      public T next() {
        T result = channel.next();
        // close the channel as soon as the last item has been taken
        if (!channel.hasNext()) {
          channel.done();
        }
        return result;
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }

  private static final class DefaultInputChannel<T> extends AbstractChannel<T> implements InputChannel<T> {

    private InputDataProvider<? extends T> dataProvider;

    protected DefaultInputChannel(String name, String label, Class<T> type, String description,
        Multiplicity multiplicity) {
      super(name, label, type, description, multiplicity);
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("");
      sb.append(super.toString());
      return sb.toString();
    }

    @Override
    public final void setProvider(InputDataProvider<? extends T> dataProvider) {

      // A null provider is refused, so a provider that has been set is never null.
      if (dataProvider == null) {
        throw new IllegalStateException("");
      }

      // A provider can be set only once, and a second call fails whatever the new provider is.
      if (this.dataProvider != null) {
        throw new IllegalStateException("" + this);
      }

      this.dataProvider = dataProvider;
    }

    @Override
    public boolean hasProvider() {
      return this.dataProvider != null;
    }

    @Override
    public boolean hasNext() {
      // hasNext, next and done pass straight to the provider, so setProvider must have run first;
      // before that the field is null.
      return dataProvider.hasNext();
    }

    @Override
    public T next() {
      return dataProvider.next();
    }

    @Override
    public void done() {
      dataProvider.done();
    }
  }
}
