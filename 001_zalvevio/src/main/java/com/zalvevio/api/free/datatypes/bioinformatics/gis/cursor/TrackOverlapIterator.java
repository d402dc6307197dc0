package com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks the items of a root cursor and gives, with each, the items of the other cursors that
 * overlap it widened by a flank on both sides. All cursors give their items by increasing start;
 * an item covers its start (inclusive) to its end (exclusive).
 */
public class TrackOverlapIterator<T> implements Iterator<TrackOverlapElement<T>> {

  private final int flank;
  private final TrackCursor<T> root;
  private final List<TrackCursor<?>> cursors;
  /**
   * Per cursor, the items read so far that may still overlap the current root item or a later one.
   */
  private final List<LinkedList<TrackItem<?>>> windows;
  /**
   * Per cursor, an item already read that starts at or after the current widened end. It is held
   * for later root items.
   */
  private final TrackItem<?>[] lookahead;

  public TrackOverlapIterator(int flank, TrackCursor<T> root, List<? extends TrackCursor<?>> cursors) {
    this.flank = flank;
    this.root = root;
    this.cursors = new ArrayList<TrackCursor<?>>(cursors);
    this.windows = new ArrayList<LinkedList<TrackItem<?>>>();
    for (int i = 0; i < cursors.size(); i++) {
      windows.add(new LinkedList<TrackItem<?>>());
    }
    this.lookahead = new TrackItem<?>[cursors.size()];
  }

  @Override
  public boolean hasNext() {
    return root.hasNext();
  }

  @Override
  public TrackOverlapElement<T> next() {
    if (!root.hasNext()) {
      throw new NoSuchElementException();
    }
    TrackItem<T> item = root.next();
    // Example: flank 10 and item [100,150) give from 90 and to 160.
    int from = item.getStart() - flank;
    int to = item.getEnd() + flank;
    List<Iterator<TrackItem<?>>> overlapping = new ArrayList<Iterator<TrackItem<?>>>(cursors.size());
    for (int i = 0; i < cursors.size(); i++) {
      LinkedList<TrackItem<?>> window = windows.get(i);
      // read the items that start before the end of the widened item
      while (true) {
        if (lookahead[i] == null) {
          if (!cursors.get(i).hasNext()) {
            break;
          }
          lookahead[i] = cursors.get(i).next();
        }
        if (lookahead[i].getStart() >= to) {
          break;
        }
        window.add(lookahead[i]);
        lookahead[i] = null;
      }
      // the next root items start later, so items that end before this one's widened start are done
      List<TrackItem<?>> overlaps = new ArrayList<TrackItem<?>>();
      for (Iterator<TrackItem<?>> it = window.iterator(); it.hasNext();) {
        TrackItem<?> candidate = it.next();
        if (candidate.getEnd() <= from) {
          it.remove();
        } else if (candidate.getStart() < to) {
          overlaps.add(candidate);
        }
      }
      // Each list is new, so later calls do not change what this element holds.
      overlapping.add(overlaps.iterator());
    }
    return new TrackOverlapElement<T>(item, overlapping);
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

  /**
   * Closes the root cursor and the other cursors.
   */
  public void closeAllCursors() {
    root.close();
    for (TrackCursor<?> cursor : cursors) {
      cursor.close();
    }
  }
}
