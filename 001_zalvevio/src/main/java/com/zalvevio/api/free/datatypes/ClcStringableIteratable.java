package com.zalvevio.api.free.datatypes;

import java.util.Iterator;

/**
 * <p>Represents a collection of ClcStringables, and can be used for any collection.
 */

public interface ClcStringableIteratable {

  public Iterator<ClcStringable> clcStringableIterator();
}
