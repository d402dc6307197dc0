/*
 * Builds a table view of a graphlet track. The constructor walks each chromosome's tracklet cursor
 * and stores each graphlet's key/value map, with its region, in a buffered IoList. Every key and
 * value is registered with a ColumnTypeTracker, and each chromosome's row span is recorded for an
 * IntervalMap. Column 0 shows the chromosome name, column 1 the region text, and columns from 2 on
 * show the tracked keys. Row reads go through a small direct-mapped cache of RowEntry objects,
 * which align values with column order and turn numeric text into Long or Double when read.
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
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.graphlet.Graphlet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.lazycontainer.DefaultIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoListBuffer;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class GraphletTableModelImpl implements GraphletTableModel, Cleanupable {
	GraphletTrack track;
	
	public GraphletTableModelImpl(final GraphletTrack track) {
		this.track = track;

		Genome genome = track.getGenome();
		rows = new DefaultIoList<TableRow>(1000);
		IoListBuffer<TableRow> rowsBuffer = new IoListBuffer<TableRow>(rows);
		MapOfCounts chromosomePointer = MapOfCounts.createEmpty();
		for (Chromosome chromosome : genome.getChromosomes()) {
			// put stores minus the current row count, and the add after the flush adds the new
			// count, so each chromosome's count equals its number of rows: starting at 5 and
			// ending at 13 gives 8.
			chromosomePointer.put(chromosome, -rows.size());
			GraphletTracklet tracklet = track.getTracklet(chromosome);
			TrackCursor cursor = tracklet
					.getCursor();
			// loop through data
			Set<String> seen = new HashSet<String>();
			while (cursor.hasNext()) {
				// seen holds the keys already passed for the current graphlet and goes to addValue
				// with each entry; clearing it keeps that set per row.
				seen.clear();
				Graphlet graphlet = (Graphlet) cursor.next().get();
				// columns are added to the datamodel as entries are added
				// to the rows
				for (Map.Entry<String, Object> rowEntry : graphlet.getTableRow()
						.entrySet()) {
					String key = rowEntry.getKey();
					columns.addValue(key, rowEntry.getValue(), seen);
					seen.add(key);
				}

				// columns created so full tablerow will fit
				rowsBuffer.add(new TableRow(
						graphlet.getTableRow(),
						graphlet
								.getRegion()));
			}
			// Buffered rows must be flushed before rows.size() is read below, or this chromosome's
			// rows would not be counted.
			rowsBuffer.flush();
			chromosomePointer.add(chromosome, rows.size());
		}
		// Column order is resolved only after every row has been registered, and before any
		// RowEntry calls indexOf on it.
		columns.resolveOrder();
		chromosomeIndex = IntervalMap
				.createFromMapOfCounts(chromosomePointer);		
	}
	

	// Properties
	private static final Pattern doublePattern;
	private static final Pattern integerPattern;

	/**
	 * Entries 0 and 1 name the chromosome and region columns, and entry 2 prefixes the header
	 * text.
	 */
	private static final String[] labels = { "", "", "" };
	private final IoList<TableRow> rows;
	private final IntervalMap<Chromosome> chromosomeIndex;
	private final ColumnTypeTracker columns = new ColumnTypeTracker();
	private final RowEntry[] rowCache = new RowEntry[200];
	static {
		doublePattern = StringTools.JAVA_DOUBLE_PATTERN;
		integerPattern = StringTools.INTEGER;
	}

	// Implementation of GraphletTableModel
	@Override
	public Region getRegion(final int row) {
		return getRowEntry(row).getRegion2();
	}

	@Override
	public Chromosome getChromosome(final int row) {
		return getRowEntry(row).getChromosome2();
	}

	public ClcKeyValue getKeyValue(final int row, final int column) {
		// Columns 0 and 1 are derived from the chromosome and region and have no key/value pair.
		if (column < 2) {
			throw new IndexOutOfBoundsException();
		}
		return getRowEntry(row).getKeyValue2(column - 2);
	}

	@Override
	public Object getValueAt(final int row, final int column) {
		RowEntry rowEntry = getRowEntry(row);
		switch (column) {
		case 0:
			return rowEntry.getChromosome2().getName();
		case 1:
			return new NumberString(rowEntry.getRegion2()
					.toUserString());
		default:
			// Tracked columns start at table column 2, so the offset maps table column 2 to
			// tracker column 0.
			return rowEntry.getValue(column - 2);
		}
	}


	@Override
	public String getColumnName(final int column) {
		switch (column) {
		case 0:
			return labels[0];
		case 1:
			return labels[1];
		default:
			return columns.getName(column - 2);
		}
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columns.size() + 2;
	}

	@Override
	public String getHeaderText() {
		return labels[2] + track.getGenome().getName();
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return String.class;
		case 1:
			return NumberString.class;
		default:
			return columns.getType(columnIndex - 2);
		}
	}

	@Override
	public String getColumnDescription(int columnIndex) {
		return "";
	}

	public boolean containsSecondaryData(int row) {
		return false;
	}

	// Private

	// direct-mapped cache of row entries, indexed by row modulo cache size
	private RowEntry getRowEntry(final int row) {
		// With 200 slots, row 205 goes to slot 5, and a later request for row 5 rebuilds that
		// slot.
		int evictIndex = row % rowCache.length;
		RowEntry entry = rowCache[evictIndex];
		// The stored index is checked because the slot may hold another row that maps to the same
		// position.
		if (entry == null || entry.index != row) {
			rowCache[evictIndex] = new RowEntry(row,
					chromosomeIndex.get(row),
					rows.get(row), columns);
		}
		return rowCache[evictIndex];
	}

	// Inner classes
	private final class RowEntry {
		public final int index;
		private final Chromosome chromosome;
		private final TableRow entry;
		private final ClcKeyValue[] values;

		RowEntry(final int index, final Chromosome chromosome,
				final TableRow entry, final ColumnTypeTracker columnTypes) {
			this.index = index;
			this.chromosome = chromosome;
			this.entry = entry;
			// The array spans every column, so keys this row lacks leave null slots, and getValue
			// returns null for them.
			this.values = new ClcKeyValue[columnTypes.size()];

			// Arrange the value array in the same order as the columns to
			// facilitate easy access by doing indexOf on the column name (as
			// an array access)
			for (Map.Entry<String, Object> tableEntry : entry.getTable()
					.entrySet()) {

				String key = (String) tableEntry.getKey();
				Object value = (Object) tableEntry.getValue();
				Integer colIndex = columnTypes.indexOf(key);
				// A null value is stored as an empty string, so the cell still carries its key.
				if (value == null)
					values[colIndex] = new ClcKeyValue(key, "");
				else
					values[colIndex] = new ClcKeyValue(key, value);

			}
		}

		// Strips surrounding quotes and parses numeric text as Long or Double
		private Object parseValue(final ClcKeyValue entry, final int index) {
			if (entry == null)
				return null;
			Object value = entry.getValue();
			String valueStr = String.valueOf(value);
			// HtmlString columns skip numeric parsing and only lose quotes that wrap both ends.
			if (columns.getType(index).equals(HtmlString.class)) {
				return StringTools.removeQuotesOnlyIfPresentInBothEnds(valueStr);
			}
			// The integer pattern is tried before the double pattern, so text matching both
			// becomes a Long.
			if (integerPattern.matcher(valueStr).matches()) {
				return Long.parseLong(valueStr);
			}
			if (doublePattern.matcher(valueStr).matches()) {
				return Double.parseDouble(valueStr);
			}
			return StringTools.removeQuotesOnlyIfPresentInBothEnds(valueStr);
		}

		public Object getValue(final int columnIndex) {
			return parseValue(values[columnIndex], columnIndex);
		}

		public Chromosome getChromosome2() {
			return chromosome;
		}

		public ClcKeyValue getKeyValue2(final int colIndex) {
			return values[colIndex];
		}

		public Region getRegion2() {
			return entry.getRegion();
		}

	}


	@Override
	public void cleanup() {
		// Row storage is cleaned up first and then emptied, after which getRowCount returns the
		// size of the cleared list.
		rows.cleanup();
		rows.clear();
	}

}
