/*
 * Builds a popup list of the features of one type across the sequences of the panel's editor and
 * shows it just below the clicked component. The labels and the region-centering listeners are
 * collected in two parallel lists, so entry i of the combo box pairs with listener i, and both are
 * handed to the choice listener.
 */
package com.zalvevio.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Mouse listener of the "find" icon beside a feature type in the feature side panel: a click lists
 * the features of that type in the sequences of the editor, and choosing one centers the view on it.
 */
class FeatureFindListener extends MouseAdapter {

    /** At most this many features are listed. */
    private static final int SHOWN = 1000;

    final FeatureShowSidePanel panel;
    final String type;

    /** The feature last chosen, selected again when the list is next shown. */
    Object selected;

    FeatureFindListener(FeatureShowSidePanel panel, String type) {
        this.panel = panel;
        this.type = type;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        SequenceTypeEditor editor = panel.sequenceEditor;
        if (editor == null) {
            return;
        }
        MultiIndexer indexer = editor.getMultiIndexer();
        List<String> labels = new ArrayList<String>();
        List<ActionListener> listeners = new ArrayList<ActionListener>();
        // The sequence name is appended only when the indexer counts more than one sequence, so
        // same-named features in different sequences can be told apart.
        boolean several = indexer.getSequenceCount(false, false) > 1;
        // Both loops check the cap, so the list can stop partway through one sequence's features;
        // for example, 600 features in each of two sequences give all 600 of the first and the
        // first 400 of the second.
        for (Iterator<SequenceLocator> locators = indexer.getSequenceLocators(true, false); locators.hasNext() && labels.size() < SHOWN;) {
            BasicSequence sequence = indexer.getBasicSequence(locators.next());
            if (sequence == null) {
                continue;
            }
            for (Iterator<Feature> features = sequence.getFeatureIterator(type, 0, sequence.getLength()); features.hasNext() && labels.size() < SHOWN;) {
                Feature feature = features.next();
                String label = feature.getName();
                if (several) {
                    label = label + " (" + sequence.getName() + ")";
                }
                labels.add(label);
                listeners.add(new FeatureShowSidePanel.RegionCenterListener(sequence, indexer, feature.getRegion()));
            }
        }
        // With no feature of this type, no popup is shown.
        if (labels.isEmpty()) {
            return;
        }
        JComboBox regionBox = new JComboBox(labels.toArray());
        // The initial selection is made before the choice listener is added, so that listener
        // never receives it.
        panel.popupSuppressed = true;
        // A previous choice is restored only if its label is still listed; otherwise index -1
        // leaves nothing selected.
        if (selected != null && labels.contains(selected)) {
            regionBox.setSelectedItem(selected);
        } else {
            regionBox.setSelectedIndex(-1);
        }
        panel.popupSuppressed = false;
        regionBox.addActionListener(new FeatureFindChoiceListener(this, regionBox, listeners));
        // Stored on the panel, replacing any earlier popup.
        panel.regionPopup = new BasicComboPopup(regionBox);
        Component source = (Component) e.getSource();
        // Offset (0, height) places the popup directly beneath the source component.
        panel.regionPopup.show(source, 0, source.getHeight());
    }
}
