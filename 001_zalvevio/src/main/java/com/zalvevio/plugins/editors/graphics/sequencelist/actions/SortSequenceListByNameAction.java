/*
 * Orders the sequences of a list by name. The sequences are copied in index order, and
 * PermutationTools computes the permutation that sorts them with a name comparator; that
 * permutation is handed back to the abstract sort action.
 */
package com.zalvevio.plugins.editors.graphics.sequencelist.actions;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts the sequences of a list by their names.
 */
public class SortSequenceListByNameAction extends AbstractSortSequenceListAction {

    private static final long serialVersionUID = 1L;

    public SortSequenceListByNameAction() {
        super("");
    }

    @Override
    protected Permutation createPermutation(final SequenceList sequenceList) {
        final List<Sequence> sequences = new ArrayList<Sequence>();
        // Index order matters, because the permutation is expressed over these list positions.
        for (int i = 0; i < sequenceList.size(); i++) {
            sequences.add(sequenceList.getSequence(i));
        }
        return PermutationTools.getSortingPermutation(sequences, new Comparator<Sequence>() {
            public int compare(final Sequence s1, final Sequence s2) {
                // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zeta"
                // sorts before "alpha".
                return s1.getName().compareTo(s2.getName());
            }
        }, true);
    }

    @Override
    public String getClassKey() {
        // The key is the simple class name, so renaming the class changes the key.
        return SortSequenceListByNameAction.class.getSimpleName();
    }
}
