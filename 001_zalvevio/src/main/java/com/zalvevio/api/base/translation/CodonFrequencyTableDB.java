/*
 * Contract for a store of codon frequency tables: it offers a Swing tree view, the full list and
 * lookup by name.
 */
package com.zalvevio.api.base.translation;

import java.util.List;

import javax.swing.JTree;

public interface CodonFrequencyTableDB {
    public static interface CodonFrequencyTableNode {
    }

    public abstract JTree getTree();

    public abstract List<CodonFrequencyTable> getAllTables();

    public abstract CodonFrequencyTable getTable(String name);
}
