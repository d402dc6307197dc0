/*
 * Checks that a permutation set on a movable table model reorders its rows and comes back from
 * getPermutation.
 */
package com.zalvevio.api.free.gui.components;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.permutation.PermutationTools;

import java.util.Arrays;

import org.junit.Test;

public class AbstractObjectMovableTableModelTest {

    @Test
    public void restoredRowOrderIsSavedAgain() {
        AbstractObjectMovableTableModel<String> model = new AbstractObjectMovableTableModel<String>(Arrays.asList("a", "b", "c")) {
            public int getColumnCount() {
                return 1;
            }

            public Object getValueAt(int row, int column) {
                // rows is the model's own list; the order check relies on setPermutation
                // reordering it.
                return rows.get(row);
            }
        };
        // Entry i is the new place of row i: a goes to 2, b to 0 and c to 1, so the rows read b,
        // c, a.
        model.setPermutation(PermutationTools.getPermutation(new int[] { 2, 0, 1 }, 3));
        assertEquals("bca", "" + model.getValueAt(0, 0) + model.getValueAt(1, 0) + model.getValueAt(2, 0));
        Permutation saved = model.getPermutation();
        assertEquals(2, saved.getNewId(0));
        assertEquals(0, saved.getNewId(1));
    }
}
