package com.zalvevio.algorithms;

import com.zalvevio.api.base.translation.CodonFrequencyTable;
import com.zalvevio.api.base.translation.CodonFrequencyTableDB;

import java.util.List;

/**
 * Provides the shared codon frequency table database, created on first use, and lookup of tables by name.
 */
public class CodonTableRegistry {
	
	static private CodonFrequencyTableDB tableDatabase = null;

	static public CodonFrequencyTableDB getDatabase() {
		// The database is built on the first call and then kept; hasTable also causes it to be
		// built.
		if (tableDatabase == null) {
			createDatabase();
		}
		return tableDatabase;
	}

	private static void createDatabase() {
		tableDatabase = new CodonTableDatabase();
	}

	public static boolean hasTable(String name) {
		for (CodonFrequencyTable table : (List<CodonFrequencyTable>) (List) getDatabase().getAllTables()) {
			// Null entries are skipped, and names must match exactly, including case.
			if (table == null) continue;
			if (table.getName().compareTo(name) == 0) return true;
		}
		return false;
	}

}
