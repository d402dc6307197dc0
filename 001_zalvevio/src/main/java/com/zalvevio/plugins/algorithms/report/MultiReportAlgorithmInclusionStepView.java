/*
 * A wizard step view that shows one checkbox for each report element algorithm supplied by the
 * model, plus buttons that select or deselect all of them. Each checkbox listener writes its own
 * inclusion state straight into the model. The bulk buttons update every box and then send a
 * single fireModelChanged. updateUI copies the model's state back into the boxes. A static
 * breakAfterFirst flag, which NucleotideStatisticsReportCalculator also reads and flips, limits
 * every loop here to the first element.
 */
package com.zalvevio.plugins.algorithms.report;

import com.zalvevio.api.free.algorithms.framework.MultiReportAlgorithmWizardStepModel;
import com.zalvevio.api.free.algorithms.framework.ReportElementAlgorithm;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public final class MultiReportAlgorithmInclusionStepView extends ClcWizardStepView {
    private final ClcWizardStepLayout ui;
    /**
     * Index i in this array matches index i in the model's report element algorithm list; the
     * array size is fixed when the view is built.
     */
    private final JCheckBox[] checkBoxes;


    public MultiReportAlgorithmInclusionStepView(final MultiReportAlgorithmWizardStepModel model) {
        super(model);

        final StandardLayout panel = new StandardLayout();
        ui = new ClcWizardStepLayout();

        final List<ReportElementAlgorithm> elementAlgorithms = model.getReportElementAlgorithms();
        checkBoxes = new JCheckBox[elementAlgorithms.size()];

        for (int i=0; i<checkBoxes.length; ++i) {
            // The anonymous listener can only capture an effectively final local, so the loop
            // index is copied because i itself keeps changing.
            final int number = i;

            checkBoxes[i] = new JCheckBox(elementAlgorithms.get(i).getName());
            checkBoxes[i].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // A single toggle passes true, unlike the bulk buttons, which pass false for
                    // each element and then call fireModelChanged once after their loop.
                    model.setElementIncluded(number, checkBoxes[number].isSelected(), true);
                }
            });
            panel.addComp(checkBoxes[i]);
            // When the flag is set, only the first checkbox is created and added, the remaining
            // array slots stay null, and the other loops in this class stop after index 0 under
            // the same flag.
            if (breakAfterFirst) {
                break;
            }
        }

        // select all and de-select all buttons
        final JButton selectAllButton = new JButton(strings[0]);
        selectAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                for (int i=0; i<checkBoxes.length; ++i) {
                    checkBoxes[i].setSelected(true);
                    model.setElementIncluded(i, true, false);
                    if (breakAfterFirst) {
                        // Returning rather than breaking also skips the fireModelChanged call
                        // after the loop.
                        return;
                    }
                }
                model.fireModelChanged();
            }
        });
        final JButton deSelectAllButton = new JButton(strings[1]);
        deSelectAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                for (int i=0; i<checkBoxes.length; ++i) {
                    checkBoxes[i].setSelected(false);
                    model.setElementIncluded(i, false, false);
                    if (breakAfterFirst) {
                        return;
                    }
                }
                model.fireModelChanged();
            }
        });
        panel.addComps(selectAllButton, deSelectAllButton);

        ui.addComponentGroup(strings[2], panel);
        // This call must come after every checkbox exists, because it sets each box's initial
        // state from the model.
        updateUI();
    }


    @Override
    public boolean commit() {
        // Nothing is left to write here, because each listener has already pushed its change into
        // the model.
        return true;
    }

    @Override
    public void updateUI() {
        // The model is the MultiReportAlgorithmWizardStepModel handed to the constructor, so this
        // cast matches what super(model) received.
        final MultiReportAlgorithmWizardStepModel theModel = (MultiReportAlgorithmWizardStepModel) getModel();
        for (int i=0; i<checkBoxes.length; ++i) {
            checkBoxes[i].setSelected(theModel.isElementIncluded(i));
            if (breakAfterFirst) {
                break;
            }
        }
    }

    public JComponent getUI() {
        return ui;
    }

    /**
     * Shared mutable state: NucleotideStatisticsReportCalculator reads this flag and may invert it
     * after building a report.
     */
    public static boolean breakAfterFirst;

    private static final String[] strings;

    static {
        strings = new String[3];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int currentKey;
            switch (i % 5) {
                case 0:
                    currentKey = 123;
                    break;
                case 1:
                    currentKey = 106;
                    break;
                case 2:
                    currentKey = 101;
                    break;
                case 3:
                    currentKey = 117;
                    break;
                default:
                    currentKey = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ currentKey);
        }
        return new String(chars).intern();
    }
}
