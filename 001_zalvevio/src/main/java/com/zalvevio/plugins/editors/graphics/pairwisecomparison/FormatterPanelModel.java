/*
 * Holds the side-panel settings for how sequence names are formatted: an enabled flag and a
 * combo-box model over the default sequence-name formatters. Selection changes in the combo model,
 * setEnabled and resetToDefaults all go through fireModelChanged. That method is muted while the
 * loading flag is set, so the grouped updates in loadModel and resetToDefaults raise no
 * notification for each step. saveModel and loadModel save and restore the enabled flag and the
 * selected formatter's name through a State.
 */
package com.zalvevio.plugins.editors.graphics.pairwisecomparison;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.util.model.ListPickModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.framework.projecttree.SequenceNameFormatter;
import com.zalvevio.api.free.framework.projecttree.SequenceNameFormatterTools;

import java.util.Arrays;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public final class FormatterPanelModel extends SidePanelModel {

    private boolean enabled;
    private final ComboBoxModel formatterModel;
    /**
     * Set while loadModel and resetToDefaults run, so fireModelChanged drops the events their own
     * updates trigger.
     */
    private boolean loading = false;
    
    public FormatterPanelModel(PairwiseComparisonEditor editor) {
        super(STRINGS[0]);
        this.enabled = true;
        SequenceNameFormatter[] formatters = SequenceNameFormatterTools.getDefaultFormatters();
        formatterModel = new ListPickModel(Arrays.asList(formatters));
        // The first default formatter is the initial selection, so getDefaultFormatters must
        // return at least one entry or this line throws.
        formatterModel.setSelectedItem(formatters[0]);
        // Only contentsChanged is forwarded, because a Swing combo model reports a selection
        // change through it; additions and removals are ignored.
        formatterModel.addListDataListener(new ListDataListener() {
            public void contentsChanged(ListDataEvent e) {
                fireModelChanged();
            }

            public void intervalAdded(ListDataEvent e) {
            }

            public void intervalRemoved(ListDataEvent e) {
            }
        });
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
        // If the state has no entry for this key, the current enabled value is kept.
        enabled = (Boolean)state.get(STRINGS[2], Boolean.class, enabled ? Boolean.TRUE : Boolean.FALSE);
        String formatterName = (String)state.get(STRINGS[1], String.class);
        if (formatterName != null) {
            SequenceNameFormatter[] formatters = SequenceNameFormatterTools.getDefaultFormatters();
            // Resetting to the first formatter before the search means a saved name that matches
            // no default formatter ends up selecting the first one. A null name skips this block
            // and leaves the current selection in place.
            formatterModel.setSelectedItem(formatters[0]);
            for (int i = 0; i < formatters.length; i++) {
                if (formatters[i].getFormatterName().equals(formatterName)) {
                    formatterModel.setSelectedItem(formatters[i]);
                    break;
                }
            }
        }
        loading = false;
    }

    protected State saveModel() {
        State state =  new State();
        state.put(STRINGS[2], enabled);
        // The formatter is stored by name, and loadModel matches that name back against
        // getDefaultFormatters.
        state.put(STRINGS[1], getFormatter().getFormatterName());
        return state;
    }

    public String getId() {
        return STRINGS[3];
    }

    public void setEnabled(boolean flag) {
        if (enabled == flag) {
            return;
        }
        this.enabled = flag;
        fireModelChanged();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ComboBoxModel getFormatterModel() {
        return formatterModel;
    }

    public void setFormatter(SequenceNameFormatter formatter) {
        // The identity check skips the combo update, and so the change event, when the same
        // instance is already selected.
        if (getFormatter() != formatter) {
            formatterModel.setSelectedItem(formatter);
        }
    }

    public SequenceNameFormatter getFormatter() {
        return (SequenceNameFormatter)formatterModel.getSelectedItem();
    }

    public void resetToDefaults() {
        loading = true;
        enabled = true;
        SequenceNameFormatter[] formatters = SequenceNameFormatterTools.getDefaultFormatters();
        formatterModel.setSelectedItem(formatters[0]);
        loading = false;
        // A single notification is sent after every field is reset, since the selection change
        // above was muted.
        fireModelChanged();
    }

    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode("")
    };

    // XORs each character with a repeating five-value sequence
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        // The mask is chosen by i % 5, so characters 0 and 5 share a mask. The guard skips the
        // loop for zero-length input, and intern returns the pooled instance of the result.
        if (chars.length > 0) do {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 98;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 116;
                    break;
                default:
                    mask = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
