/*
 * Reads every item of a track once, chromosome by chromosome, into an IoList and serves the list
 * as a table. While reading, each item's named values are passed to a column tracker that settles
 * the names, order and classes of the columns after the two fixed ones. A map of per-chromosome
 * item counts then becomes an interval map from row to chromosome. Cell reads go back to the
 * stored item and call getRow or getRegion again, so these must give the same answer each time for
 * an item.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.tools.HtmlString;
import com.zalvevio.api.base.tools.NumberString;
import com.zalvevio.api.base.util.IntervalMap;
import com.zalvevio.api.base.util.MapOfCounts;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.lazycontainer.DefaultIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoListBuffer;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Table of the items of a track: one row per item, chromosome by chromosome. The first two
 * columns are the chromosome and the region of the item; the others are the named values of the
 * items, in the order they were first met.
 */
abstract class AbstractTrackTableModel<T> implements Cleanupable {

	private static final String CHROMOSOME_LABEL = "";
	private static final String REGION_LABEL = "";

	private final Track<T> track;
	private final IoList<T> items;
	/**
	 * Maps a row index to the chromosome whose items fill that row, built once at the end of the
	 * constructor.
	 */
	private final IntervalMap<Chromosome> chromosomeIndex;
	private final ColumnTypeTracker columns = new ColumnTypeTracker();

	AbstractTrackTableModel(Track<T> track) {
		this.track = track;
		items = new DefaultIoList<T>(1000);
		IoListBuffer<T> buffer = new IoListBuffer<T>(items);
		MapOfCounts chromosomePointer = MapOfCounts.createEmpty();
		Set<String> seen = new HashSet<String>();
		for (Chromosome chromosome : track.getGenome().getChromosomes()) {
			// Starts the chromosome's count at minus the rows so far; adding the new total after
			// its items are flushed leaves just its item count, e.g. -5 then +8 gives 3 rows.
			chromosomePointer.put(chromosome, -items.size());
			TrackCursor<T> cursor = track.getTracklet(chromosome).getCursor();
			while (cursor.hasNext()) {
				T item = cursor.next().get();
				// Holds the names this item has already given, so each value is passed on with the
				// names met before it in the same row.
				seen.clear();
				for (Map.Entry<String, Object> entry : getRow(item).entrySet()) {
					columns.addValue(entry.getKey(), entry.getValue(), seen);
					seen.add(entry.getKey());
				}
				buffer.add(item);
			}
			cursor.close();
			// Flushed before items.size() is read below, so the count taken for the chromosome
			// takes in the items still held in the buffer.
			buffer.flush();
			chromosomePointer.add(chromosome, items.size());
		}
		// The column order is fixed only after every item has been seen, so column names and types
		// are settled before any cell is read.
		columns.resolveOrder();
		chromosomeIndex = IntervalMap.createFromMapOfCounts(chromosomePointer);
	}

	/**
	 * Returns the named values of the item, shown after its chromosome and region.
	 */
	protected abstract Map<String, Object> getRow(T item);

	/**
	 * Returns the region of the item on its chromosome.
	 */
	protected abstract Region getRegion(T item);

	/** Returns the number of columns before the named values. */
	protected static final int FIXED_COLUMNS = 2;

	protected final T getItem(int row) {
		return items.get(row);
	}

	public Chromosome getChromosome(int row) {
		return chromosomeIndex.get(row);
	}

	public ClcKeyValue getKeyValue(int row, int column) {
		// Only the named-value columns have a key; the chromosome and region columns throw.
		if (column < FIXED_COLUMNS) {
			throw new IndexOutOfBoundsException();
		}
		String name = columns.getName(column - FIXED_COLUMNS);
		Object value = getRow(getItem(row)).get(name);
		// A name missing from this item's row gives an empty value rather than null.
		return new ClcKeyValue(name, value == null ? "" : value);
	}

	public Object getValueAt(int row, int column) {
		switch (column) {
		case 0:
			return getChromosome(row).getName();
		case 1:
			return new NumberString(getRegion(getItem(row)).toUserString());
		default:
			Object value = getRow(getItem(row)).get(columns.getName(column - FIXED_COLUMNS));
			// Missing values stay null; the others are converted against the type tracked for the
			// column.
			return value == null ? null : parseValue(value, column - FIXED_COLUMNS);
		}
	}

	// Strips surrounding quotes and reads numeric text as Long or Double
	private Object parseValue(Object value, int index) {
		String text = String.valueOf(value);
		// Columns tracked as HtmlString only lose their quotes, so numeric-looking text is never
		// turned into a number there. Elsewhere the integer test comes first, so "42" becomes Long
		// 42 while "2.5" falls through to Double 2.5.
		if (columns.getType(index).equals(HtmlString.class)) {
			return StringTools.removeQuotesOnlyIfPresentInBothEnds(text);
		}
		if (StringTools.INTEGER.matcher(text).matches()) {
			return Long.parseLong(text);
		}
		if (StringTools.JAVA_DOUBLE_PATTERN.matcher(text).matches()) {
			return Double.parseDouble(text);
		}
		return StringTools.removeQuotesOnlyIfPresentInBothEnds(text);
	}

	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return CHROMOSOME_LABEL;
		case 1:
			return REGION_LABEL;
		default:
			return columns.getName(column - FIXED_COLUMNS);
		}
	}

	public int getRowCount() {
		return items.size();
	}

	public int getColumnCount() {
		return columns.size() + FIXED_COLUMNS;
	}

	public String getHeaderText() {
		return track.getName();
	}

	public Class<?> getColumnClass(int column) {
		switch (column) {
		case 0:
			return String.class;
		case 1:
			return NumberString.class;
		default:
			return columns.getType(column - FIXED_COLUMNS);
		}
	}

	public String getColumnDescription(int column) {
		return "";
	}

	public boolean containsSecondaryData(int row) {
		return false;
	}

	@Override
	public void cleanup() {
		// Releases the list's storage and then empties it, so the row count drops to zero.
		items.cleanup();
		items.clear();
	}
}
