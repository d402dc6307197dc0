package com.zalvevio.search;

import com.zalvevio.api.clc.search.DatabaseChoice;
import com.zalvevio.api.clc.search.DatabaseSelectionPolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * The databases that a sequence database search may use, how many of them may be chosen, and which
 * ones (by index in the choices) are chosen.
 */
public class SeqDbSearchSettings {

    private final DatabaseChoice[] databaseChoices;
    private final DatabaseSelectionPolicy selectionPolicy;
    private List<Integer> selectedIds = new ArrayList<Integer>();

    public SeqDbSearchSettings(DatabaseChoice[] databaseChoices, DatabaseSelectionPolicy selectionPolicy) {
        this.databaseChoices = databaseChoices;
        this.selectionPolicy = selectionPolicy;
        // The first database is chosen by default. With no choices, nothing is chosen.
        if (databaseChoices.length > 0) {
            selectedIds.add(Integer.valueOf(0));
        }
    }

    public DatabaseChoice[] getDatabaseChoices() {
        return databaseChoices;
    }

    public DatabaseSelectionPolicy getSelectionPolicy() {
        return selectionPolicy;
    }

    /**
     * @return the indices (in {@link #getDatabaseChoices()}) of the chosen databases
     */
    public List<Integer> getSelectedIds() {
        // This returns the live list, so changes made by a caller skip the checks in
        // setSelectedIds.
        return selectedIds;
    }

    /**
     * @param ids the indices of the chosen databases; with {@link DatabaseSelectionPolicy#ONLY_ONE} only the first is kept
     */
    public void setSelectedIds(List<Integer> ids) {
        List<Integer> chosen = new ArrayList<Integer>();
        for (Integer id : ids) {
            // Out-of-range indices and repeats are dropped, and a null id throws. Example: with
            // five choices under ONLY_ONE, [7, 2, 3] gives [2].
            if (id.intValue() >= 0 && id.intValue() < databaseChoices.length && !chosen.contains(id)) {
                chosen.add(id);
            }
            if (selectionPolicy == DatabaseSelectionPolicy.ONLY_ONE && !chosen.isEmpty()) {
                break;
            }
        }
        // A new list replaces the old one, so a list obtained earlier does not change.
        selectedIds = chosen;
    }
}
