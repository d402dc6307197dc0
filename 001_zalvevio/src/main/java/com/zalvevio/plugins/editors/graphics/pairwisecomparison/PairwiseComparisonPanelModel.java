/*
 * Backs the pairwise-comparison side panel: two combo-box picks over the editor's comparison keys,
 * a colour gradient model for each, and a three-valued flag. The choice list is built once from
 * the editor's key set and wraps each key in a ComparisonChoice whose equality depends only on the
 * key. That lets loadModel select a freshly built choice for a saved key. Listeners on both picks
 * and both gradients call fireModelChanged, which stays silent while loading is set during
 * loadModel and reset. saveModel writes the two selected keys, each gradient's child State and the
 * flag under the same keys that loadModel reads.
 */
package com.zalvevio.plugins.editors.graphics.pairwisecomparison;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;
import com.zalvevio.api.clc.editors.graphics.components.GradientModelAdapter;
import com.zalvevio.api.clc.graphics.components.ColorGradientManager;
import com.zalvevio.api.clc.util.model.ListPickModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public final class PairwiseComparisonPanelModel extends SidePanelModel {

    public static boolean controlFlag;

    private final PairwiseComparisonEditor editor;
    /**
     * Built once in the constructor. The constructor, reset and the load fallbacks all call get(0)
     * on it, so the editor must offer at least one comparison key.
     */
    private final List<ComparisonChoice> choices;

    private ListPickModel firstPick;
    private ListPickModel secondPick;

    private final ColorGradientModel firstGradient;
    private final ColorGradientModel secondGradient;

    // Tri-state: null means unset, otherwise TRUE or FALSE
    private Boolean flag;

    /**
     * Set during loadModel and reset so the listener-driven calls to fireModelChanged are dropped.
     */
    private boolean loading = false;
    
    public PairwiseComparisonPanelModel(PairwiseComparisonEditor editor) {
        super(STRINGS[12]);
        this.editor = editor;
        this.choices = buildChoices(editor);
        firstPick = new ListPickModel(this.choices);
        secondPick = new ListPickModel(this.choices);
        firstPick.setSelectedItem(choices.get(0));
        // The second pick starts on the second key when there is one. With a single key, both
        // picks start on that key.
        secondPick.setSelectedItem(choices.get(choices.size() > 1 ? 1 : 0));
        // One listener serves both picks, and only selection changes (contentsChanged) count as
        // model changes.
        ListDataListener listener = new ListDataListener() {
            public void contentsChanged(ListDataEvent e) {
                fireModelChanged();
            }

            public void intervalAdded(ListDataEvent e) {

            }

            public void intervalRemoved(ListDataEvent e) {

            }
        };
        firstPick.addListDataListener(listener);
        secondPick.addListDataListener(listener);
        firstGradient = new ColorGradientModel(ColorGradientManager.getGradients(), STRINGS[13], STRINGS[11]);
        secondGradient = new ColorGradientModel(ColorGradientManager.getGradients(), STRINGS[13], STRINGS[11]);
        // The qualified call reaches this model's overridden fireModelChanged, so gradient events
        // are muted during loading too.
        GradientModelAdapter gradientListener = new GradientModelAdapter() {

            @Override
            public void gradientChanged() {
                PairwiseComparisonPanelModel.this.fireModelChanged();
            }

            @Override
            public void limitChanged() {
                PairwiseComparisonPanelModel.this.fireModelChanged();
            }
        };
        firstGradient.addListener(gradientListener);
        secondGradient.addListener(gradientListener);

        flag = null;
    }

    @Override
    protected void fireModelChanged() {
        if (loading) {
            return;
        }
        super.fireModelChanged();
    }

    protected void loadModel(State state) {
        loading = true;
        String firstSelection = (String)state.get(STRINGS[4], String.class);
        // A key the editor no longer offers falls back to the first choice. The new
        // ComparisonChoice equals the list entry with the same key, so the pick resolves to that
        // entry.
        if (editor.getComparisonKeys().contains(firstSelection)) {
            firstPick.setSelectedItem(new ComparisonChoice(firstSelection));
            
        }
        else {
            firstPick.setSelectedItem(choices.get(0));
        }

        String secondSelection = (String)state.get(STRINGS[5], String.class);
        if (editor.getComparisonKeys().contains(secondSelection)) {
            secondPick.setSelectedItem(new ComparisonChoice(secondSelection));
        }
        else {
            // An unknown key falls back to the first choice here as well, so after loading two
            // unknown keys both picks show the same entry.
            secondPick.setSelectedItem(choices.get(0));
        }

        // Each gradient restores from its own child State, matching the getState calls in
        // saveModel.
        firstGradient.setState(state.getChild(STRINGS[3]));
        secondGradient.setState(state.getChild(STRINGS[2]));

        // A null result leaves the flag unset; isFlagTrue and isFlagFalse both report false for
        // null.
        flag = (Boolean)state.get(STRINGS[1], Boolean.class);

        loading = false;
    }

    protected State saveModel() {
        State state = new State();
        // The raw key is stored rather than the label, so loadModel can check it against
        // getComparisonKeys.
        state.put(STRINGS[4], ((ComparisonChoice)firstPick.getSelectedItem()).key);
        state.put(STRINGS[5], ((ComparisonChoice)secondPick.getSelectedItem()).key);
        state.put(STRINGS[3], firstGradient.getState());
        state.put(STRINGS[2], secondGradient.getState());
        // The flag is written as it is, including null when unset.
        state.put(STRINGS[1], flag);

        return state;
    }

    public String getId() {
        return STRINGS[0];
    }

    public ComboBoxModel getFirstPick() {
        return firstPick;
    }

    public ComboBoxModel getSecondPick() {
        return secondPick;
    }

    /**
     * Starts with a prefix string and then, for each comparison key, appends that table's name and
     * description wrapped in three separator strings. It ends with a suffix. With two keys, the
     * result is the prefix, two name-and-description entries and the suffix.
     */
    public String buildTooltip() {
        StringBuffer tooltip = new StringBuffer(STRINGS[6]);
        Iterator iterator = editor.getComparisonKeys().iterator();
        while (iterator.hasNext()) {
            String key = (String)iterator.next();
            String name = editor.getTable(key).getName();
            String description = editor.getTable(key).getDescription();
            tooltip.append(STRINGS[8]).append(name).append(STRINGS[7]).append(description).append(STRINGS[10]);
        }
        tooltip.append(STRINGS[9]);
        return tooltip.toString();
    }

    public String getFirstSelection() {
        return ((ComparisonChoice)firstPick.getSelectedItem()).key;
    }

    public String getSecondSelection() {
        return ((ComparisonChoice)secondPick.getSelectedItem()).key;
    }

    public ColorGradientModel getFirstGradient() {
        return firstGradient;
    }

    public ColorGradientModel getSecondGradient() {
        return secondGradient;
    }

    /**
     * Fires only when the value actually changes, so going from null or FALSE to TRUE notifies but
     * repeating TRUE does not.
     */
    public void setFlagTrue() {
        if (!isFlagTrue()) {
            flag = Boolean.TRUE;
            fireModelChanged();
        }
    }

    public void setFlagFalse() {
        if (!isFlagFalse()) {
            flag = Boolean.FALSE;
            fireModelChanged();
        }
    }

    /**
     * Returning to the unset state notifies only if a value was set.
     */
    public void clearFlag() {
        if (flag != null) {
            flag = null;
            fireModelChanged();
        }
    }

    public boolean isFlagTrue() {
        // Reading the field once into a local makes the null check and the unboxing use the same
        // value.
        Boolean myFlag = flag;
        if (myFlag == null) {
            return false;
        }
        return myFlag;
    }

    /**
     * Null is neither true nor false here, so at most one of isFlagTrue and isFlagFalse returns
     * true, and both return false when the flag is unset.
     */
    public boolean isFlagFalse() {
        Boolean myFlag = flag;
        if (myFlag == null) {
            return false;
        }
        return !myFlag;
    }

    public void reset() {
        // Restores the constructor's pick defaults and sets the gradients directly, all with
        // notifications muted, then fires a single change at the end.
        loading = true;
        firstPick.setSelectedItem(choices.get(0));
        secondPick.setSelectedItem(choices.get(choices.size() > 1 ? 1 : 0));
        firstGradient.setSelected(5);
        firstGradient.setStart(0f);
        firstGradient.setEnd(1f);
        secondGradient.setSelected(5);
        secondGradient.setStart(0f);
        secondGradient.setEnd(1f);
        flag = null;
        loading = false;
        fireModelChanged();
    }
    
    /**
     * The choice order follows the iteration order of the editor's key set, which decides which
     * keys become the first and second defaults.
     */
    private List<ComparisonChoice> buildChoices(PairwiseComparisonEditor editor) {
        Set<String> keys = editor.getComparisonKeys();
        List<ComparisonChoice> choices = new ArrayList<ComparisonChoice>(keys.size());
        for (String key : keys) {
            choices.add(new ComparisonChoice(key));
        }
        return choices;
    }

    /**
     * An inner class, so the constructor can look up the display label through the enclosing
     * editor. Equality and hashCode use only the key, so two instances built for the same key can
     * stand in for each other in the pick models.
     */
    private final class ComparisonChoice {
        final String key;
        final String label;

        ComparisonChoice(String key) {
            this.key = key;
            label = editor.getTable(key).getName();
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ComparisonChoice)) {
                return false;
            }
            return key.equals(((ComparisonChoice) obj).key);
        }

        public int hashCode() {
            return key.hashCode();
        }

        /**
         * The combo box shows each choice by its table name.
         */
        public String toString() {
            return label;
        }
    }

    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    // XORs each character with a repeating five-value sequence
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        // As in the other panel model, i % 5 selects the mask and the guard skips zero-length
        // input. Only the five mask values differ.
        if (chars.length > 0) do {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 65;
                    break;
                default:
                    mask = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
