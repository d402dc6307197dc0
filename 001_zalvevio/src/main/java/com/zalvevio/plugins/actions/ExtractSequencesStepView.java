/*
 * Wizard step that lets the user send extracted sequences either to separate sequences or to a new
 * list, and shows how many sequences that would produce. Clicking either radio button calls
 * commit, which copies both selection states into the algorithm parameters. updateUI recomputes
 * the count from the step model's selected objects and restores the buttons from those parameters.
 * When the possible total exceeds the integer range, both choices are disabled and cleared and the
 * count is shown in red. Parameters are always reached through a fresh interpreter over the step
 * model's parameter set.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.algorithms.extractsequences.ExtractSequencesInterpreter;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class ExtractSequencesStepView extends ClcWizardStepView {
    /**
     * Integer format for the default locale, used for every count shown in the label.
     */
    private final NumberFormat nf = NumberFormat.getIntegerInstance();
    private final ClcWizardStepLayout parameterPanel;
    private final JLabel sequenceCountLabel;
    private final JRadioButton extractSeqButton;
    private final JRadioButton createListButton;
    private static final String[] strings = decode("", "", "", "", "", "", "");

    /**
     * Reverses the XOR obfuscation applied to the string table, cycling through a five value mask.
     */
    private static String[] decode(final String... encoded) {
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                final int mask;
                switch (position % 5) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 114;
                        break;
                    case 2:
                        mask = 118;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    default:
                        mask = 57;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    public ExtractSequencesStepView(final ClcWizardStepModel model,
                                    final WorkbenchManager workbenchManager) {
        super(model);

        parameterPanel = new ClcWizardStepLayout();
        final StandardLayout choiceLayout = new StandardLayout();
        final StandardLayout countLayout = new StandardLayout();
        sequenceCountLabel = new JLabel();

        extractSeqButton = new JRadioButton(getParams().UKEY_EXTRACT_SEQUENCES.getShortDescription());
        extractSeqButton.setToolTipText(getParams().getToolTip((Key) getParams().UKEY_EXTRACT_SEQUENCES));
        createListButton = new JRadioButton(getParams().UKEY_NEW_LIST.getShortDescription());
        createListButton.setToolTipText(getParams().getToolTip((Key) getParams().UKEY_NEW_LIST));

        // One listener serves both buttons, so the parameters follow each click without waiting
        // for the wizard to advance.
        final ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                commit();

            }
        };

        extractSeqButton.addActionListener(actionListener);
        createListButton.addActionListener(actionListener);

        // Grouping the buttons makes them mutually exclusive.
        final ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(extractSeqButton);
        buttonGroup.add(createListButton);

        choiceLayout.addComp(extractSeqButton);
        choiceLayout.addComp(createListButton);
        countLayout.addComp(sequenceCountLabel);

        // The choice and count sections take their titles from the table entries at index 0 and 1.
        parameterPanel.addComponentGroup(strings[0], choiceLayout);
        parameterPanel.addComponentGroup(strings[1], countLayout);
    }

    public boolean commit() {
        final ExtractSequencesInterpreter params = getParams();
        // Both flags are written on every commit, so the option not chosen is stored as false.
        params.setExtractToSequences(extractSeqButton.isSelected());
        params.setExtractToList(createListButton.isSelected());
        // Always reports success, because a pair of button states cannot be invalid here.
        return true;
    }

    public JComponent getUI() {
        return parameterPanel;
    }

    public void updateUI() {
        final int flag = RestrictionSitesStepView1.controlFlag;
        // This cast requires the step to run under ExtractSequenceAction's selection step model.
        final ExtractSequenceAction.SelectionStepModel model = (ExtractSequenceAction.SelectionStepModel) getModel();
        final ExtractSequencesInterpreter params = getParams();

        if ((flag) == 0) {
            if (model.knowsSelectedObjects()) {
                long firstGroupCount = 0;
                long secondGroupCount = 0;
                long ungroupedCount = 0;
                final ClcObject[] originalObjects = model.getSelectedObjects();
                for (final ClcObject originalObject : originalObjects) {
                    // Each selected object must implement BasicSequenceAccessible, or this cast
                    // throws ClassCastException.
                    final BasicSequenceAccessor accessor = ((BasicSequenceAccessible) originalObject).getBasicSequenceAccessor();
                    if ((flag) != 0)
                        return;
                    if ((flag) == 0) {
                        long groupCount = 0;
                        // Data with grouped counts adds its group 1 and group 2 counts to separate
                        // sums, with group 2 doubled below; data without group counts adds its
                        // total regular count to the ungrouped sum.
                        if (accessor.knowsGroupedBasicSequenceCounts()) {
                            groupCount = accessor.getGroupedBasicSequenceCount(SequenceType.REGULAR, 1);
                            final long pairedGroupCount = accessor.getGroupedBasicSequenceCount(SequenceType.REGULAR, 2);
                            firstGroupCount += groupCount;
                            secondGroupCount += pairedGroupCount;
                        } else {
                            ungroupedCount += accessor.getBasicSequenceCount(SequenceType.REGULAR);
                        }
                        if ((flag) != 0)
                            ungroupedCount += accessor.getBasicSequenceCount(SequenceType.REGULAR);
                    }
                }
                // Ungrouped sequences count twice for the upper bound but once for the expected
                // total. For example, 10 in group 1, 5 in group 2 and 3 ungrouped give a maximum
                // of 10 + 10 + 6 = 26 and a count of 10 + 10 + 3 = 23. Using longs keeps the sums
                // from overflowing before the range check.
                final long maximumCount = firstGroupCount + 2L * secondGroupCount + 2L * ungroupedCount;
                final long sequenceCount = firstGroupCount + 2L * secondGroupCount + ungroupedCount;
                // A maximum above Integer.MAX_VALUE (2147483647) disables and clears both choices.
                // The method then returns before the buttons are restored from the parameters.
                if (((flag) != 0) || (Integer.MAX_VALUE < maximumCount)) {
                    sequenceCountLabel.setText(strings[3 ] + nf.format(maximumCount) + (""));
                    sequenceCountLabel.setForeground(Color.RED);
                    extractSeqButton.setEnabled(false);
                    createListButton.setEnabled(false);
                    extractSeqButton.setSelected(false);
                    createListButton.setSelected(false);
                    return;
                }
                createListButton.setEnabled(true);
                sequenceCountLabel.setForeground(Color.BLACK);
                // With any ungrouped data the label shows a single total. Otherwise it shows the
                // doubled group 2 count and the group 1 count separately, so 5 in group 2 is shown
                // as 10.
                if (ungroupedCount != 0L) {
                    sequenceCountLabel.setText(strings[4] + StringTools.getCountString(sequenceCount, strings[2], nf));
                } else {
                    final String countString = StringTools.getCountString(firstGroupCount, strings[5],
                            nf);
                    sequenceCountLabel.setText(strings[4] + nf.format(2L * secondGroupCount) + strings[6] + countString);
                }
            }
            // Runs even when the model does not know its selection, so the buttons always reflect
            // the stored parameters.
            extractSeqButton.setSelected(params.isExtractToSequences());
            createListButton.setSelected(params.isExtractToList());
        }
    }

    private ExtractSequencesInterpreter getParams() {
        // Creates a new interpreter on each call over the step model's parameters; the model must
        // be an AlgoWizardStepModel for this cast.
        return new ExtractSequencesInterpreter(((AlgoWizardStepModel) getModel()).getParameters());
    }
}
