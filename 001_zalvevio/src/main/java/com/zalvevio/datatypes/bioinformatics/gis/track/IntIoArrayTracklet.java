/*
 * Stores one integer value per chromosome position in a lazily loaded int IoArray, plus a
 * separately referenced IntStatsData summary that IntStatsAccumulator builds while the values are
 * written. Values arrive through initInts (when copying via createObjectInner) or through the
 * sequential and random-access builders. Each write path checks the array out, writes through an
 * IoArray session, checks the array back in, and only then stores the built stats. Readers see the
 * values widened to doubles via asDoubleSource, getCursor or createTrackSession, where the stats
 * supply min, max and granularity. writeReplace swaps the object for one of two value classes,
 * depending on whether the stats are held eagerly or by lazy reference, and restoreState reverses
 * that.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.IntSourceIterator;
import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.base.util.sources.IntSource;
import com.zalvevio.api.base.util.sources.SourceTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.RandomAccessIntegerGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SequentialIntegerGraphTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArray;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArrayFactory;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.IntIoArrayTrackletValue;
import com.zalvevio.data.bioinformatics.gis.track.IntIoArrayTrackletValue2;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class IntIoArrayTracklet extends AbstractLazyTracklet<IoArray.Int, DoubleSource> implements GraphTracklet, Replaceable
{
  private static final long serialVersionUID = 1;
  /**
   * Holds the summary stats either eagerly or as a lazy reference; every write path fills it with
   * setData at the end, and restoreState replaces it outright.
   */
  private IntStatsDataReference statsDataReference;

  /**
   * Index 0 is returned as the class key; initInts throws index 2 when the iterator runs out early
   * and index 1 when it has values left over.
   */
  private static final String[] STRINGS = {
      unmask("", 67, 101, 79, 33, 86),
      unmask("", 67, 101, 79, 33, 86),
      unmask("", 67, 101, 79, 33, 86)
  };

  /**
   * Pieces of the overflow message in the sequential builder's bulk add, joined in the order 2, 3,
   * 0, 1 around the position, the chromosome length and the requested length.
   */
  private static final String[] SEQUENTIAL_STRINGS = {
      unmask("", 68, 39, 10, 33, 72),
      unmask("", 68, 39, 10, 33, 72),
      unmask("", 68, 39, 10, 33, 72),
      unmask("", 68, 39, 10, 33, 72)
  };

  /**
   * Pieces of the range-error messages thrown by the random-access builder's add and addCircular.
   */
  private static final String[] RANDOM_ACCESS_STRINGS = {
      unmask("", 31, 76, 38, 21, 119),
      unmask("", 31, 76, 38, 21, 119),
      unmask("", 31, 76, 38, 21, 119),
      unmask("", 31, 76, 38, 21, 119),
      unmask("", 31, 76, 38, 21, 119),
      unmask("", 31, 76, 38, 21, 119),
      unmask("", 31, 76, 38, 21, 119),
      unmask("", 31, 76, 38, 21, 119)
  };

  /**
   * Gives deserialization a blank instance and names the value class it accepts; this one matches
   * the eager-stats form that writeReplace produces.
   */
  public static final Resolvable resolvable = new Resolvable()
  {
    public Replaceable getReplaceable()
    {
      return new IntIoArrayTracklet();
    }

    public Class<?> getValueObjectClass()
    {
      return IntIoArrayTrackletValue.class;
    }
  };

  /**
   * Counterpart for the lazy form, where only the stats reference ids were written.
   */
  public static final Resolvable resolvable2 = new Resolvable()
  {
    public Replaceable getReplaceable()
    {
      return new IntIoArrayTracklet();
    }

    public Class<?> getValueObjectClass()
    {
      return IntIoArrayTrackletValue2.class;
    }
  };

  // the string literals are stored masked; each char is XORed with a key cycling over five values
  private static String unmask(String masked, int k0, int k1, int k2, int k3, int k4)
  {
    char[] chars = masked.toCharArray();
    for(int i = 0; i < chars.length; i++) {
      int k;
      switch(i % 5) {
        case 0: k = k0; break;
        case 1: k = k1; break;
        case 2: k = k2; break;
        case 3: k = k3; break;
        default: k = k4; break;
      }
      chars[i] = (char)(chars[i] ^ k);
    }
    return new String(chars).intern();
  }


  /**
   * New tracklets start with a lazy stats reference bound to this tracklet; it holds no data until
   * a write path calls setData.
   */
  IntIoArrayTracklet(Chromosome chromosome)
  {
    super(chromosome);
    this.statsDataReference = IntStatsDataReference.createLazy(this);
  }

  /**
   * A lazy stats reference is reported as an extra child next to the parent's children; an eager
   * one is left out. The combined list is returned unmodifiable.
   */
  public List<LazyReference<?>> getLazyChildren()
  {
    if(statsDataReference.isEager()) {
      return super.getLazyChildren();
    } else {
      List<LazyReference<?>> result = new ArrayList<LazyReference<?>>(super.getLazyChildren());
      result.add(statsDataReference);
      return Collections.unmodifiableList(result);
    }
  }

  public GraphTrack getTrack()
  {
    return (GraphTrack)getContainerObject();
  }

  /**
   * Each call opens a fresh session on the checked-out data and wraps it from int to double, so
   * values are widened, not rescaled.
   */
  public DoubleSource asDoubleSource()
  {
    IoArray.Session.Int session = checkOutData().createSession();
    IntSource intSource = SourceTools.asIntSource(session);
    return SourceTools.asDoubleSource(intSource);
  }

  /**
   * The copy takes the chromosome and copied fields, then rereads every value of this tracklet
   * through initInts at the same granularity, so its stats are recomputed rather than shared.
   */
  protected IntIoArrayTracklet createObjectInner(Activity activity) throws InterruptedException
  {
    IntIoArrayTracklet result = new IntIoArrayTracklet(getChromosome());
    super.copyFields(result);

    IoArray.Session.Int session = checkOutData().createSession();
    IntSource s = SourceTools.asIntSource(session);
    IntegerIterator iterator = new IntSourceIterator(s);
    Granularity granularity = statsDataReference.getData().getGranularity();

    result.initInts(iterator, granularity, activity);
    return result;
  }

  /**
   * The iterator must yield exactly getLength() values; each one is written at its index and fed
   * to the accumulator in the same order.
   */
  void initInts(IntegerIterator iterator, Granularity granularity, Activity activity) throws InterruptedException
  {
    int length = getLength();
    IoArray.Int ioArray = checkOutData();
    IoArray.Session.Int session = ioArray.createSession();
    IntStatsAccumulator binner = new IntStatsAccumulator(length, granularity);

    for(int i = 0; i < length; i++) {
      if(!iterator.hasNext()) {
        throw new IllegalArgumentException(STRINGS[2]);
      }
      int value = iterator.next();
      session.set(i, value);
      binner.addValue(value);

      // Checks for a stop request and reports progress once every 1024 values (i = 0, 1024, 2048,
      // ...); at i = 2048 of 8192, progress is 0.25.
      if((i & 1023) == 0) {
        activity.checkStop();
        activity.setProgress((double)i / (double)length);
      }
    }

    if(iterator.hasNext()) {
      throw new IllegalArgumentException(STRINGS[1]);
    }

    // The session is closed before the array is checked in, and the stats are set only after
    // check-in.
    session.close();
    checkInData(ioArray);

    statsDataReference.setData(binner.build());
  }

  /**
   * Values must be appended in position order starting at 0, and finish requires exactly
   * chromosome-length values. Every value, including skipped zeros, passes through the
   * accumulator.
   */
  static SequentialIntegerGraphTrackletBuilder createSequentialBuilder(Chromosome chromosome, Granularity granularity)
  {
    return new SequentialIntegerGraphTrackletBuilder() {
      final IntIoArrayTracklet tracklet = new IntIoArrayTracklet(chromosome);
      final IoArray.Session.Int session = tracklet.checkOutData().createSession();
      final IntStatsAccumulator binner = new IntStatsAccumulator(chromosome.getLength(),granularity);

      int position = 0;

      public void add(int tmp)
      {
        // Rejects a single value once every position has been written.
        if(position==chromosome.getLength())
          throw new IllegalStateException();
        session.set(position++,tmp);
        binner.addValue(tmp);
      }

      public void add(int tmp, int length)
      {
        if(chromosome.getLength()<position+length)
          throw new IllegalStateException();
        // A zero run advances the position without writing to the array, yet the accumulator still
        // counts each zero; add(0, 3) at position 10 moves to 13 and adds three zeros.
        if(0!=tmp)
        {
          for(int i=0 ; i<length ; i++)
          {
            session.set(position++,tmp);
            binner.addValue(tmp);
          }
        }
        else
        {
          position += length;
          for(int i=0 ; i<length ; i++)
          {
            binner.addValue(0);
          }
        }
      }

      public void add(int[] data, int offset, int length)
      {
        // Checked before any copy. With length 100, position 95 and a run of 10, 105 exceeds 100
        // and the call is rejected.
        if(chromosome.getLength()<position+length)
          throw new IllegalStateException(SEQUENTIAL_STRINGS[2] + position + SEQUENTIAL_STRINGS[3]
                  + chromosome.getLength() + SEQUENTIAL_STRINGS[0] + length + SEQUENTIAL_STRINGS[1]);
        session.arrayCopy(data,offset,position,length);

        for(int i=0 ; i<length ; i++)
        {
          binner.addValue(data[offset+i]);
        }

        position += length;
      }

      // Requires the chromosome to be exactly filled, then closes the session, checks the array in
      // and stores the stats.
      public GraphTracklet finish()
      {
        if(position!=chromosome.getLength())
          throw new IllegalStateException();
        session.close();
        tracklet.checkInData(session.getIoArray());
        tracklet.statsDataReference.setData(binner.build());
        return tracklet;
      }

      // Discards the array's storage, then takes and releases a usage on the tracklet.
      public void cleanup()
      {
        session.getIoArray().cleanup();
        tracklet.increaseUsage();
        tracklet.decreaseUsage();
      }
    };
  }

  /**
   * Values may be written at any position, in any order, and overwritten. Stats are computed only
   * in finish, so they reflect the final contents.
   */
  static RandomAccessIntegerGraphTrackletBuilder createRandomAccessBuilder(final Chromosome chromosome, final Granularity granularity)
  {
    return new RandomAccessIntegerGraphTrackletBuilder() {
      final IntIoArrayTracklet tracklet = new IntIoArrayTracklet(chromosome);
      final IoArray.Session.Int session = tracklet.checkOutData().createSession();

      public void add(int position, int[] values)
      {
        // Rejects negative starts and any run whose end reaches the chromosome length, before
        // anything is copied.
        if(position < 0 || position + values.length >= chromosome.getLength()) {
          throw new IllegalArgumentException(RANDOM_ACCESS_STRINGS[6] + position + RANDOM_ACCESS_STRINGS[5] + (position + values.length) + RANDOM_ACCESS_STRINGS[7] + chromosome.getName() + RANDOM_ACCESS_STRINGS[3] + (chromosome.getLength()-1));
        }

        session.arrayCopy(values, 0, position, values.length);
      }

      // Writes that pass the chromosome end continue from position 0. With length 100, position 95
      // and 8 values, 95 + 8 = 103, so 5 values go to 95..99 and the remaining 3 to 0..2.
      public void addCircular(int position, int[] values)
      {
        if(position<0 || position>=chromosome.getLength())
          throw new IllegalArgumentException(RANDOM_ACCESS_STRINGS[2] + position + RANDOM_ACCESS_STRINGS[1] + chromosome.getName() + RANDOM_ACCESS_STRINGS[3] + (chromosome.getLength()-1));
        // Because longer inputs are rejected, a write wraps at most once.
        if(values.length > chromosome.getLength())
          throw new IllegalArgumentException(RANDOM_ACCESS_STRINGS[0] + values.length + RANDOM_ACCESS_STRINGS[4] + chromosome.getLength());

        if(position + values.length < chromosome.getLength()) {
          session.arrayCopy(values, 0, position, values.length);
        } else {
          session.arrayCopy(values, 0, position, chromosome.getLength() - position);
          session.arrayCopy(values, chromosome.getLength() - position, 0, values.length - (chromosome.getLength() - position));
        }
      }

      // Builds the stats here by walking every buffer of the session in order, so each stored
      // position is counted once.
      public GraphTracklet finish()
      {
        IntStatsAccumulator binner = new IntStatsAccumulator(chromosome.getLength(),granularity);
        for(int[] buffer : session) {
          for(int i = 0; i < buffer.length; i++) {
            binner.addValue(buffer[i]);
          }
        }

        tracklet.checkInData(session.getIoArray());
        tracklet.statsDataReference.setData(binner.build());

        return tracklet;
      }

      public void cleanup()
      {
        session.getIoArray().cleanup();
        tracklet.increaseUsage();
        tracklet.decreaseUsage();
      }
    };
  }

  /**
   * Always builds a full-resolution double session whose value range is the stats' min and max. It
   * is returned as-is for Granularity.ONE. A granularity ordered below the stored stats'
   * granularity gets a stats session over the raw values alone. Otherwise the stats session also
   * receives the int stats converted to DoubleStatsData.
   */
  public TrackSession<?> createTrackSession(Executor executor, Granularity granularity)
  {
    IntStatsData data = statsDataReference.getData();
    DoubleGraphTrackSession sessionCheckOut = new DoubleGraphTrackSession(
        executor,
        SourceTools.asDoubleSource(SourceTools.asIntSource(checkOutData().createSession())),
        new DoubleDouble(data.getMin(),data.getMax()),
        this);
    if(granularity==Granularity.ONE) {
      return sessionCheckOut;
    }
    if(granularity.compareTo(data.getGranularity())<0) {
      return new SimpleStatsTrackSession(executor, sessionCheckOut, granularity);
    }

    return new SimpleStatsTrackSession(executor, sessionCheckOut, new DoubleStatsData(data), granularity);
  }

  public String getClassKey()
  {
    return STRINGS[0];
  }

  /**
   * Allocates one int slot per position of the tracklet.
   */
  protected IoArray.Int createDataObject()
  {
    return IoArrayFactory.createIntArray(getLength());
  }

  /**
   * statsDataReference stays null until restoreState sets it.
   */
  private IntIoArrayTracklet()
  {
    //private empty constructor for deserialization
  }

  /**
   * An eager reference writes the stats themselves; a lazy one writes only its unique id and id,
   * so the stats can be resolved later without being loaded now.
   */
  public Object writeReplace() throws ObjectStreamException
  {
    if(statsDataReference.isEager()) {
      IntIoArrayTrackletValue result = new IntIoArrayTrackletValue();
      super.writeReplaceAbstractLazyTracklet(result);
      result.statsData = statsDataReference.getData();
      return result;
    } else {
      IntIoArrayTrackletValue2 result = new IntIoArrayTrackletValue2();
      super.writeReplaceAbstractLazyTracklet(result);
      result.statsDataUniqueId = statsDataReference.getUniqueId();
      result.statsDataId = statsDataReference.getId();
      return result;
    }
  }

  /**
   * Chooses the form by runtime class: any state that is not IntIoArrayTrackletValue2 is cast to
   * IntIoArrayTrackletValue. The stats reference is rebuilt before the parent state is restored.
   */
  public void restoreState(Object state) throws ObjectStreamException
  {
    if(state instanceof IntIoArrayTrackletValue2) {
      IntIoArrayTrackletValue2 s = (IntIoArrayTrackletValue2)state;
      statsDataReference = IntStatsDataReference.deserializeLazy(this, s.statsDataUniqueId, s.statsDataId);
      super.restoreStateAbstractLazyTracklet(s);
    } else {
      IntIoArrayTrackletValue s = (IntIoArrayTrackletValue)state;
      statsDataReference = IntStatsDataReference.deserializeEager(this, (IntStatsData)s.statsData);
      super.restoreStateAbstractLazyTracklet(s);
    }
  }

  /**
   * A single item spans the whole tracklet, from 0 to getLength(), and each get opens a new
   * session through asDoubleSource.
   */
  public TrackCursor<DoubleSource> getCursor()
  {
    return TrackCursorTools.singleton(new TrackItem<DoubleSource>() {
      public DoubleSource get()
      {
        return asDoubleSource();
      }

      public int getStart()
      {
        return 0;
      }

      public int getEnd()
      {
        return getLength();
      }

      public Tracklet<DoubleSource> getTracklet()
      {
        return IntIoArrayTracklet.this;
      }
    });
  }
}
