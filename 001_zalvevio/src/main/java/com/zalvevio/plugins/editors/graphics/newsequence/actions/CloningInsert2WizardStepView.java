/*
 * Builds a wizard step with two monospaced text rows for the enzyme site and two for the preview,
 * plus a pair of radio buttons for forward or flipped orientation. The panel is built lazily in
 * getUI; until then refresh does nothing and the orientation reads as forward. Each button click
 * calls refresh, which picks the model's display rows when flipped or its plain rows when forward,
 * joins each row's pieces into a label, and marks the step committable when the model has
 * sequences. commit writes the chosen insert, reverse complemented when flipped, into the model
 * and fills any missing feature lists with empty ones.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Second step of inserting a sequence at a restriction site: shows the site as it is cut and a
 * preview of the ends after the insert is ligated in, and lets the user insert the sequence as it
 * is or flipped (reverse complemented).
 */
public class CloningInsert2WizardStepView extends ClcWizardStepView {

    /**
     * Kept with its own type because the step reads site and preview rows and writes the insert
     * sequence and the feature lists through it.
     */
    private final CloningInsertStepModel currentModel;

    private ClcWizardStepLayout panel;
    private JRadioButton forwardButton;
    private JRadioButton flippedButton;
    /**
     * Index 0 and 1 are the upper and lower text rows of each panel; refresh fills both.
     */
    private final JLabel[] siteLabels = { new JLabel(), new JLabel() };
    private final JLabel[] previewLabels = { new JLabel(), new JLabel() };

    public CloningInsert2WizardStepView(CloningInsertStepModel model) {
        super(model);
        currentModel = model;
    }

    public JComponent getUI() {
        // The components are built only once; later calls return the same panel.
        if (panel == null) {
            panel = new ClcWizardStepLayout();
            // A fixed-width font keeps the characters of the upper and lower rows in the same
            // columns.
            Font mono = new Font(Font.MONOSPACED, Font.PLAIN, 12);
            JPanel sitePanel = new JPanel(new GridLayout(2, 1));
            JPanel previewPanel = new JPanel(new GridLayout(2, 1));
            for (int i = 0; i < 2; i++) {
                siteLabels[i].setFont(mono);
                previewLabels[i].setFont(mono);
                sitePanel.add(siteLabels[i]);
                previewPanel.add(previewLabels[i]);
            }
            forwardButton = new JRadioButton("");
            flippedButton = new JRadioButton("");
            ButtonGroup group = new ButtonGroup();
            group.add(forwardButton);
            group.add(flippedButton);
            // Forward is selected before the first refresh, so the first display shows the plain
            // rows.
            forwardButton.setSelected(true);
            ActionListener listener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    refresh();
                }
            };
            forwardButton.addActionListener(listener);
            flippedButton.addActionListener(listener);
            StandardLayout orientation = new StandardLayout();
            orientation.addComp(forwardButton);
            orientation.addComp(flippedButton);
            panel.addComponentGroupAbove("", sitePanel);
            panel.addComponentGroupAbove("", orientation);
            panel.addComponentGroupAbove("", previewPanel);
            // Fills the labels now that the panel is set and the buttons exist.
            refresh();
        }
        return panel;
    }

    private boolean isFlipped() {
        // Before getUI has created the buttons this reads as forward.
        return flippedButton != null && flippedButton.isSelected();
    }

    /**
     * Shows the site and preview rows of the chosen orientation again.
     */
    public void refresh() {
        if (panel == null) {
            return;
        }
        // Flipped uses the model's display rows and forward its plain rows; the site and the
        // preview always follow the same choice.
        String[][] siteRows = isFlipped() ? currentModel.getEnzymeSiteDisplayRows() : currentModel.getEnzymeSiteRows();
        String[][] previewRows = isFlipped() ? currentModel.getEnzymePreviewDisplayRows() : currentModel.getEnzymePreviewRows();
        for (int i = 0; i < 2; i++) {
            siteLabels[i].setText(join(siteRows, i));
            previewLabels[i].setText(join(previewRows, i));
        }
        // Committable whenever the model holds at least one sequence; fireModelChanged then
        // notifies the model's listeners of the new state.
        currentModel.setCommitable(currentModel.getSequences() != null && !currentModel.getSequences().isEmpty());
        currentModel.fireModelChanged();
    }

    private static String join(String[][] rows, int row) {
        // A missing row array, a row index past the end or a null row gives a single space, as
        // does a row whose pieces are all null or empty.
        if (rows == null || rows.length <= row || rows[row] == null) {
            return " ";
        }
        StringBuilder text = new StringBuilder();
        // Pieces are joined in order and null pieces are skipped, for example {"AC", null, "GT"}
        // gives "ACGT".
        for (String part : rows[row]) {
            if (part != null) {
                text.append(part);
            }
        }
        return text.length() == 0 ? " " : text.toString();
    }

    /**
     * Goes back to inserting the sequence as it is.
     */
    public void restoreDefault() {
        if (forwardButton != null) {
            // setSelected does not fire an ActionEvent, so the button listener does not run;
            // refresh is therefore called explicitly below.
            forwardButton.setSelected(true);
        }
        refresh();
    }

    public boolean commit() {
        List<Sequence> sequences = currentModel.getSequences();
        // Without a sequence the step cannot be finished: it is marked not committable and commit
        // reports failure.
        if (sequences == null || sequences.isEmpty()) {
            currentModel.setCommitable(false);
            return false;
        }
        // Only the first sequence of the list becomes the insert.
        Sequence insert = sequences.get(0);
        currentModel.setInsertSequence(isFlipped() ? SequenceTools.getReverseComplement(insert) : insert);
        // Null feature lists are replaced by empty lists, so readers of the model get a list;
        // lists that already exist are kept.
        if (currentModel.getHitFeatures() == null) {
            currentModel.setHitFeatures(new ArrayList<Feature>());
        }
        if (currentModel.getOtherFeatures() == null) {
            currentModel.setOtherFeatures(new ArrayList<Feature>());
        }
        currentModel.setCommitable(true);
        return true;
    }

    public void updateUI() {
        // Re-reads the rows from the model; before getUI has run this does nothing.
        refresh();
    }
}
