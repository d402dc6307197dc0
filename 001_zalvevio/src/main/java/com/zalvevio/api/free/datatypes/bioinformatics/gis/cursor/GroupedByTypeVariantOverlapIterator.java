package com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor;

import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Groups the variants of a cursor: one group holds the variants of the same alteration type that
 * overlap one another in a run of the cursor (sorted by start; ends exclusive).
 */
public class GroupedByTypeVariantOverlapIterator implements Iterator<List<Variant>> {

  private final TrackCursor<Variant> cursor;
  /**
   * The item read past the last group. It opens the next group, so hasNext counts it as well as
   * the cursor.
   */
  private TrackItem<Variant> lookahead;

  public GroupedByTypeVariantOverlapIterator(TrackCursor<Variant> cursor) {
    this.cursor = cursor;
  }

  @Override
  public boolean hasNext() {
    return lookahead != null || cursor.hasNext();
  }

  @Override
  public List<Variant> next() {
    if (lookahead == null) {
      if (!cursor.hasNext()) {
        throw new NoSuchElementException();
      }
      lookahead = cursor.next();
    }
    TrackItem<Variant> first = lookahead;
    lookahead = null;
    List<Variant> group = new ArrayList<Variant>();
    group.add(first.get());
    Object type = first.get().getSequenceAlteration().getType();
    // a variant of no length counts as the position where it stands
    int end = Math.max(first.getEnd(), first.getStart() + 1);
    while (cursor.hasNext()) {
      TrackItem<Variant> item = cursor.next();
      // A group ends at the first item that starts at or after the group's end or has another
      // type. That item is kept in lookahead, not lost.
      if (item.getStart() >= end || !type.equals(item.get().getSequenceAlteration().getType())) {
        lookahead = item;
        break;
      }
      group.add(item.get());
      // Example: items [5,8) and [7,12) give end 12, so an item starting at 12 opens a new group.
      end = Math.max(end, Math.max(item.getEnd(), item.getStart() + 1));
    }
    return group;
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }
}
