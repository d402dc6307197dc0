/*
 * Loads codon frequency tables from the subdirectories of a local settings folder and an install
 * folder, groups them by subdirectory name, and exposes them both as a flat list and as a Swing
 * tree of group and table nodes. loadTables drives the flow: loadFiles reads each table into a
 * TableGroupIndex, which drops any later table whose name was already seen. The index then yields
 * the groups in order, which builds the tree and refills the list. Lookups and the combine
 * operation work on that list, so it must be loaded first, which the constructor does.
 */
package com.zalvevio.algorithms;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceFactory;
import com.zalvevio.api.base.translation.CodonFrequencyTable;
import com.zalvevio.api.base.translation.CodonFrequencyTableDB;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.baseimplementation.importplugins.CodonFrequencyTableReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class CodonTableDatabase implements CodonFrequencyTableDB {

	/**
	 * Built by loadTables together with tables; each reload replaces both.
	 */
	private JTree tree;
	/**
	 * Holds tables in tree order: groups in the order they first received a table, and tables in
	 * insertion order within each group.
	 */
	private List<CodonFrequencyTable> tables;
	public static int controlFlag;
	public static int guard;
	public static boolean debugMode;

	public CodonTableDatabase() {
		loadTables();
	}
	
	/**
	 * The constructor already loads, so the reload here runs only if tree is still null.
	 */
	public JTree getTree() {
		if (tree==null) {
			loadTables();
		}
		return tree;
	}

	/**
	 * Sums the per-codon counts of every table whose name fully matches pattern, keeping the
	 * genetic code of the first match. With no match it returns null. For example, if two matching
	 * tables hold 5 and 3 at counts[0][1][2], the new table holds 8 there.
	 */
	public CodonFrequencyTable buildCombinedTable(String newName, String pattern) {
		List<CodonFrequencyTable> list = findTablesMatching(pattern);
		List<int[][][]> counts = new ArrayList<int[][][]>();
		for (int i = 0; i < list.size(); i++) {
			counts.add(list.get(i).getCounts());
		}
		int[][][] sumCounts = sumCounts(counts);
		CodonFrequencyTable table = null;
		if (!list.isEmpty()) {
			int genCode = list.get(0).getGenCode();
			HistoryEntry entry = new HistoryEntry(COMBINED_HISTORY_TEXT);
			table =
			  new CodonFrequencyTable(newName, genCode,sumCounts);
			// The history entry is added between startNoUndoBlock and endNoUndoBlock, so it is
			// recorded inside that block.
			table.startNoUndoBlock();
			table.addHistory(entry);
			table.endNoUndoBlock();
		}
		return table;
	}

	@Override
	public List<CodonFrequencyTable> getAllTables() {
		return tables;
	}

	@Override
	public CodonFrequencyTable getTable(String name) {
		for (CodonFrequencyTable table : tables) {
			if (table.getName().equals(name)) {
				return table;
			}	
		}
		throw new IllegalArgumentException(UNKNOWN_TABLE_PREFIX+name+UNKNOWN_TABLE_SUFFIX);
	}
	
	/**
	 * Uses Matcher.matches, so the whole name must fit the pattern, not just a part of it. All
	 * matches must share one genetic code: the first match sets it, and any later mismatch throws
	 * IllegalArgumentException.
	 */
	private List<CodonFrequencyTable> findTablesMatching (String pattern) {
		List<CodonFrequencyTable> list = new ArrayList<CodonFrequencyTable>();
		int genCode = 0;
		boolean genCodeOK = true;
		for (int i = 0; i < tables.size(); i++) {
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(tables.get(i).getName());
			if (m.matches()) {
				if (genCodeOK) {
					genCode = tables.get(i).getGenCode();
					genCodeOK = false;
				} else {
					if (genCode!=tables.get(i).getGenCode()) {
					  throw new IllegalArgumentException(MIXED_GENETIC_CODES_MESSAGE);	
					}
				}
				list.add(tables.get(i));
			}
		}
		return list;
	}


	/**
	 * Adds each input array cell by cell into a fresh 4x4x4 array, one slot per three-base codon;
	 * an empty list gives all zeros.
	 */
	private int[][][] sumCounts(List<int[][][]> countsList) {
		int[][][] counts = new int[4][4][4];
		for (int[][][] table : countsList) {
			for (int i = 0; i < table.length; i++) {
				for (int j = 0; j < table[i].length; j++) {
					for (int k = 0; k < table[i][j].length; k++) {
						counts[i][j][k]+=table[i][j][k];
					}
				}
			}
		}
		return counts;
	}

	/**
	 * Loads the local directory before the install directory. Because the index keeps the first
	 * table of each name, a local table overrides an installed one with the same name.
	 */
	public void loadTables() {
		TableGroupIndex index = new TableGroupIndex();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(ROOT_NODE_NAME);

		File installDir = new File(ProgramInfo.getProductHomeDir()+File.separatorChar+MAIN_DIR+File.separatorChar+TABLE_DIR+File.separatorChar);
		String clcLocalHome = PersistenceFactory.getLocalSettingsManager().getSettingsPath();
		File localDir = new File(clcLocalHome+File.separator+TABLE_DIR);
		// If the install path is absent, the fallback directory is used instead.
		if (!installDir.exists()) {
			installDir = new File(FALLBACK_TABLE_DIR);
		}
		tables = new ArrayList<CodonFrequencyTable>();
		if (localDir.exists()) {
			loadFiles(localDir, index);
		}
		loadFiles(installDir, index);

		// groupNames returns only groups with at least one table, so iteratorFor is never asked
		// for an empty group here.
		for ( String groupName : index.groupNames()) {
			DefaultMutableTreeNode groupNode = new GroupNode(groupName);
			Iterator<CodonFrequencyTable> groupIt = index.iteratorFor(groupName);
			while (groupIt.hasNext()) {
				CodonFrequencyTable table = groupIt.next();
				groupNode.add(new TableNode2(table.getName()));
				tables.add(table);
			}
			root.add(groupNode);
		}

		tree = new JTree(root);
		tree.setCellRenderer(new ClcTreeCellRenderer());
	}

	/**
	 * Problems with dir are only printed. listFiles returns null when the path can't be listed,
	 * and the method ends there. Only subdirectories are read: each one becomes a group named
	 * after it, and plain files at the top level are ignored.
	 */
	private void loadFiles(File dir, TableGroupIndex groups) {
		if (!dir.exists()) 
			System.err.println(""+dir.getPath()+MISSING_DIR_SUFFIX );
		if (!dir.isDirectory()) 
			System.err.println(""+dir.getPath()+NOT_DIRECTORY_SUFFIX );
		if (!dir.canRead())
			System.err.println(UNREADABLE_DIR_PREFIX+dir.getPath()+UNREADABLE_DIR_SUFFIX);

		File[] contents = dir.listFiles();
		if (contents == null) {
			return;
		}
		for (File file : contents) {
			if (file.isDirectory()) {
				TableGroupIndex.GroupAdder adder = groups.newAdder(file.getName());
				File[] tabFiles = file.listFiles(new EndGapCostSwitchMap(this));
				for (File tab : tabFiles) {
					InputStream is = null;
					// A file that fails to open or parse is reported and skipped, and the rest of
					// the group still loads. The stream is closed in finally, and errors on close
					// are ignored.
					try {
						is = new FileInputStream(tab);
						adder.add(CodonFrequencyTableReader.readTable(is));
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (PersistenceException e) {
						e.printStackTrace();
					} finally {
						if (is!=null) {
							try {
								is.close();
							} catch (IOException e) {}
						}
					}
				}
			}
		}
	}


	/**
	 * Tree node for a group; it allows children so that table nodes can be added to it.
	 */
	public class GroupNode extends DefaultMutableTreeNode {

		private static final long serialVersionUID = 2661593637557777550L;
		public String name;
		public GroupNode (String s) {
			super(s);
			name = s;
			this.setAllowsChildren(true);
		}
	}

	/**
	 * Leaf tree node that carries only a table name; allowsChildren is false.
	 */
	public class TableNode2 extends DefaultMutableTreeNode implements CodonFrequencyTableNode {

		private static final long serialVersionUID = 6844287110766414164L;
		public String name;
		public TableNode2 (String s) {
			super(s);
			name = s;
			this.setAllowsChildren(false);
		}
	}

	/**
	 * Records which tables belong to which group and allows only one table per name across all
	 * groups.
	 */
	static final class TableGroupIndex {
		private final Map<String, Set<TableKey>> groups = new LinkedHashMap<String, Set<TableKey>>();
		/**
		 * Every key ever added, across all groups; used to reject repeated names.
		 */
		private final Set<TableKey> members = new HashSet<TableKey>();
		private static final String EMPTY_GROUP_MESSAGE;

		// Decodes the obfuscated string constant.
		static {
			char[] cArr = "".toCharArray();
			for (int j = 0; j < cArr.length; j++) {
				int k = j % 5;
				cArr[j] = (char) (cArr[j] ^ (k == 0 ? 115 : k == 1 ? 25 : k == 2 ? 75 : k == 3 ? 4 : 46));
			}
			EMPTY_GROUP_MESSAGE = new String(cArr).intern();
		}

		private TableGroupIndex() {
		}

		public CodonTableDatabase.TableGroupIndex.GroupAdder newAdder(String name) {
			return new GroupAdder(name);
		}

		/**
		 * Throws IllegalArgumentException for an unknown or empty group. Otherwise it maps each
		 * stored key through TableKeyMapper.
		 */
		public Iterator<CodonFrequencyTable> iteratorFor(String group) {
			Set<TableKey> set = groups.get(group);
			if (set==null || set.isEmpty()) {
				throw new IllegalArgumentException(EMPTY_GROUP_MESSAGE);
			}
			
			Iterator<TableKey> it = set.iterator();
			return IteratorTools.getMappedIterator(it, new TableKeyMapper(this));
		}

		public List<String> groupNames() {
			List<String> names = new ArrayList<String>();
			for (Map.Entry<String, Set<TableKey>> entry : groups.entrySet()) {
				if (!entry.getValue().isEmpty()) {
					names.add(entry.getKey());
				}
			}
			return names;
		}

		class GroupAdder {
			private final String name;

			GroupAdder(String name) {
				this.name = name;
			}

			/**
			 * A table whose name is already in members, in any group, is dropped silently. The
			 * group's set is created only on the first accepted table, so a group with no accepted
			 * tables never enters the map.
			 */
			void add(CodonFrequencyTable table) {
				TableKey key = new TableKey(table);
				if (!members.add(key)) {
					return;
				}
				Set<TableKey> set = groups.get(name);
				if (set==null) {
					set = new LinkedHashSet<TableKey>();
					groups.put(name, set);
				}
				set.add(key);
			}
		}

		/**
		 * Equality and hash use only the table name, so two different tables with the same name
		 * are equal keys. A null name equals only another null name.
		 */
		final static class TableKey {
			private final CodonFrequencyTable table;
			private final String name;

			public TableKey(CodonFrequencyTable table) {
				this.table = table;
				this.name = table.getName();
			}

			public CodonFrequencyTable getTable() {
				return table;
			}

			@Override
			public int hashCode() {
				final int prime = 31;
				int result = 1;
				result = prime * result + ( name==null?0:name.hashCode() );
				return result;
			}

			@Override
			final public boolean equals(Object obj) {
				if (this==obj) {
					return true;
				}
				if (obj==null) {
					return false;
				}
				if (obj instanceof TableKey==false) {
					return false;
				}
				TableKey other = (TableKey) obj;
				if (this.name==null) {
					if (other.name!=null) {
						return false;
					}
				} else if (!name.equals(other.name)) {
					return false;
				}
				return true;
			}
		}

	}
	final static String FALLBACK_TABLE_DIR;
	final static String MAIN_DIR;
	final static String TABLE_DIR;
	final static String ROOT_NODE_NAME;
	final static String MISSING_DIR_SUFFIX;
	final static String NOT_DIRECTORY_SUFFIX;
	final static String UNREADABLE_DIR_PREFIX;
	final static String UNREADABLE_DIR_SUFFIX;
	final static String COMBINED_HISTORY_TEXT;
	final static String UNKNOWN_TABLE_SUFFIX;
	final static String UNKNOWN_TABLE_PREFIX;
	final static String MIXED_GENETIC_CODES_MESSAGE;

	// Decodes the obfuscated string constants.
	static {
		// Each entry is converted character by character by XOR with one of five key values,
		// chosen by index mod 5, and then interned. The position in the array decides which
		// constant receives it.
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] cArr = encoded[n].toCharArray();
			for (int j = 0; j < cArr.length; j++) {
				int k = j % 5;
				cArr[j] = (char) (cArr[j] ^ (k == 0 ? 56 : k == 1 ? 47 : k == 2 ? 33 : k == 3 ? 29 : 94));
			}
			strings[n] = new String(cArr).intern();
		}
		FALLBACK_TABLE_DIR = strings[0];
		MAIN_DIR = strings[1];
		TABLE_DIR = strings[2];
		ROOT_NODE_NAME = strings[3];
		MISSING_DIR_SUFFIX = strings[4];
		NOT_DIRECTORY_SUFFIX = strings[5];
		UNREADABLE_DIR_PREFIX = strings[6];
		UNREADABLE_DIR_SUFFIX = strings[7];
		COMBINED_HISTORY_TEXT = strings[8];
		UNKNOWN_TABLE_SUFFIX = strings[9];
		UNKNOWN_TABLE_PREFIX = strings[10];
		MIXED_GENETIC_CODES_MESSAGE = strings[11];
	}

}
