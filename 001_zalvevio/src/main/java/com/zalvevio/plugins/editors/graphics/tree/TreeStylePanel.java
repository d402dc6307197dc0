/*
 * Builds and refreshes a Swing side panel that edits a ScalePanelModel through two combo boxes, a
 * check box and four colour swatches. buildPanel creates the widgets and wires each listener or
 * colorChosen override to push the user's choice into the model. It then adds the check box and
 * one swatch row per colour through addColorRow. getComponent and updateUI both call buildPanel
 * first, and updateUI then copies the model's current values back into the widgets. Caption texts
 * come from encodedStrings, which the static initializer fills when the class loads.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TreeStylePanel extends SidePanelView {

    private static final long serialVersionUID = 5194123491929800318L;

    private WorkbenchManager workbenchManager;

    /**
     * Null until the first building pass; buildPanel treats a non-null value as already built, and
     * getComponent returns it.
     */
    private ParameterPanel parameterPanel = null;

    /**
     * Read back in updateUI; their listeners write the selected index or check state into the
     * model.
     */
    JComboBox firstCombo;
    JComboBox secondCombo;
    JCheckBox selectionCheckBox;

    private ColorPickerLabel primaryColorLabel;
    private ColorPickerLabel secondaryColorLabel;
    private ColorPickerLabel tertiaryColorLabel;
    private ColorPickerLabel quaternaryColorLabel;

    public TreeStylePanel(SidePanelModel model, WorkbenchManager workbenchManager) {
        super(model);

        this.workbenchManager = workbenchManager;
    }

    private void buildPanel() {
        ParameterPanel panel = parameterPanel;
        // While ScalePanelModel.flag is false, widgets are created only on the first call. When it
        // is true, creation is skipped and the check box and colour rows below are appended to the
        // existing parameterPanel again.
        if (!ScalePanelModel.flag) {
            if (panel != null) return;

            firstCombo = new JComboBox(((ScalePanelModel) getModel()).getFirstOptions());
            firstCombo.addItemListener(new ItemListener() {
                // JComboBox reports both a deselect and a select event per change, so the model
                // can receive the same index twice.
                public void itemStateChanged(ItemEvent i) {
                    ((ScalePanelModel) getModel()).setFirstSelectedIndex(firstCombo.getSelectedIndex());
                }
            });

            secondCombo = new JComboBox(((ScalePanelModel) getModel()).getSecondOptions());
            secondCombo.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent i) {
                    ((ScalePanelModel) getModel()).setSecondSelectedIndex(secondCombo.getSelectedIndex());
                }
            });

            selectionCheckBox = new JCheckBox(encodedStrings[7]);
            selectionCheckBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent i) {
                    ((ScalePanelModel) getModel()).setOptionSelected(selectionCheckBox.isSelected());
                }
            });

            // Each anonymous subclass overrides colorChosen to store the picked colour under the
            // matching model property; the quaternary label instead uses QuaternaryColorPicker,
            // which is handed this panel.
            primaryColorLabel = new ColorPickerLabel(((ScalePanelModel) getModel()).getPrimaryColor(), encodedStrings[2], workbenchManager) {

                private static final long serialVersionUID = -1390857901739125906L;

                @Override
                protected void colorChosen(Color newColor) {
                    ((ScalePanelModel) getModel()).setPrimaryColor(newColor);
                }

            };

            tertiaryColorLabel = new ColorPickerLabel(((ScalePanelModel) getModel()).getTertiaryColor(), encodedStrings[1], workbenchManager) {

                private static final long serialVersionUID = -8808596389257047993L;

                @Override
                protected void colorChosen(Color newColor) {
                    ((ScalePanelModel) getModel()).setTertiaryColor(newColor);
                }

            };

            quaternaryColorLabel = new QuaternaryColorPicker(this, ((ScalePanelModel) getModel()).getQuaternaryColor(), encodedStrings[6], workbenchManager);

            secondaryColorLabel = new ColorPickerLabel(((ScalePanelModel) getModel()).getSecondaryColor(), encodedStrings[10], workbenchManager) {

                private static final long serialVersionUID = 5211870878099731816L;

                @Override
                protected void colorChosen(Color newColor) {
                    ((ScalePanelModel) getModel()).setSecondaryColor(newColor);
                }

            };

            // Only the two combo boxes are added as labelled pairs here; the check box and colour
            // rows are added below on every pass.
            parameterPanel = new ParameterPanel();
            parameterPanel.addPair(new ParameterPair(encodedStrings[3], firstCombo));
            parameterPanel.addPair(new ParameterPair(encodedStrings[4], secondCombo));
            panel = parameterPanel;
        }
        // The call order sets the on-screen order: check box, then the primary, quaternary,
        // tertiary and secondary rows, which differs from the creation order above.
        panel.addPair(selectionCheckBox);
        addColorRow(primaryColorLabel, encodedStrings[0]);
        addColorRow(quaternaryColorLabel, encodedStrings[8]);
        addColorRow(tertiaryColorLabel, encodedStrings[9]);
        addColorRow(secondaryColorLabel, encodedStrings[5]);
    }

    /**
     * Wraps one swatch and its caption in a two-column GridBag sub-panel and appends it to the
     * parameterPanel field, which must already be non-null.
     */
    private void addColorRow(ColorPickerLabel label, String text) {
        JPanel sizePanel = new JPanel();
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0);

        // The swatch shows only its colour, and the caption goes into a separate JLabel to its
        // right.
        label.setText("");
        // The fixed 25x15 size, together with weightx 0 and no fill below, keeps the swatch from
        // stretching.
        label.setPreferredSize(new Dimension(25, 15));

        sizePanel.setLayout(new GridBagLayout());
        c.gridx = 0;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        sizePanel.add(label, c);

        // Column 1 takes all extra width through weightx 1 and horizontal fill, and drops the
        // 5-pixel right gap that separates the swatch from the caption.
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.insets = new Insets(0, 0, 0, 0);
        sizePanel.add(new JLabel(text), c);

        parameterPanel.addPair(sizePanel);
    }

    /**
     * Builds on request, so the widgets exist only after the panel is first asked for.
     */
    public JComponent getComponent() {
        buildPanel();

        return parameterPanel;
    }

    /**
     * Ignores its model argument and reads every value from getModel().
     */
    public void updateUI(SidePanelModel model) {
        boolean savedFlag = ScalePanelModel.flag;
        buildPanel();

        // A change made here fires the item listeners above, which write the same value back into
        // the model.
        firstCombo.setSelectedIndex(((ScalePanelModel) getModel()).getFirstSelectedIndex());
        secondCombo.setSelectedIndex(((ScalePanelModel) getModel()).getSecondSelectedIndex());
        selectionCheckBox.setSelected(((ScalePanelModel) getModel()).isOptionSelected());
        // setColor only refreshes the swatch; the colorChosen overrides are not involved in this
        // direction.
        primaryColorLabel.setColor(((ScalePanelModel) getModel()).getPrimaryColor());
        tertiaryColorLabel.setColor(((ScalePanelModel) getModel()).getTertiaryColor());
        quaternaryColorLabel.setColor(((ScalePanelModel) getModel()).getQuaternaryColor());
        secondaryColorLabel.setColor(((ScalePanelModel) getModel()).getSecondaryColor());

        // When guardCounter is non-zero, flag is set to the inverse of its value on entry, so the
        // next buildPanel call takes the other branch.
        if (AbstractDrawingNode.guardCounter != 0) {
            ScalePanelModel.flag = !savedFlag;
        }
    }

    /**
     * Eleven caption strings indexed 0 to 10, assigned once at the end of the static initializer.
     */
    private static final String[] encodedStrings;

    // Decodes the label strings used by this panel.
    static {
        String[] encoded = new String[11];
        String[] current = encoded;
        int currentIndex = 0;
        String currentString = "";
        int nextDelimiter = -1;
        // Each pass of outer turns currentString into one entry. nextDelimiter starts at -1, so
        // the default case fills slot 0, and delimiter d fills slot d+1 and sets up d+1 for the
        // next pass. Case 9 fills slot 10 and publishes the array.
        outer:
        while (true) {
            int delimiter = nextDelimiter;
            char[] chars = currentString.toCharArray();
            int length = chars.length;
            int i = 0;
            int limit = length;
            char[] buffer = chars;
            int checkBound;
            // A one-character input starts at the transform step, while longer inputs run the
            // bound check first.
            if (length == 1) {
                checkBound = 0;
            } else {
                checkBound = 1;
            }
            // checkBound alternates the loop between transforming character i (value 0) and
            // testing whether i has reached limit (value 1).
            while (true) {
                if (checkBound == 0) {
                    char[] work = buffer;
                    int position = i;
                    while (true) {
                        char c = work[position];
                        char key;
                        // The key character repeats with period five. For example, i = 7 gives 7 %
                        // 5 = 2 and selects the third key character.
                        switch (i % 5) {
                            case 0:
                                key = 'c';
                                break;
                            case 1:
                                key = ';';
                                break;
                            case 2:
                                key = '.';
                                break;
                            case 3:
                                key = '#';
                                break;
                            default:
                                key = 'E';
                                break;
                        }
                        // XOR with the same key character is its own inverse, so each position can
                        // be recovered by applying it again.
                        work[position] = (char) (c ^ key);
                        i++;
                        // With a non-zero limit this inner loop handles exactly one character and
                        // then returns to the bound check.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        position = limit;
                    }
                    checkBound = 1;
                    continue;
                }
                // After every character has been transformed, the buffer becomes a String and is
                // interned before being stored in the slot chosen by delimiter.
                if (limit <= i) {
                    String nextString = new String(buffer).intern();
                    switch (delimiter) {
                        case 0:
                            current[currentIndex] = nextString;
                            current = encoded;
                            currentIndex = 2;
                            currentString = "";
                            nextDelimiter = 1;
                            continue outer;
                        case 1:
                            current[currentIndex] = nextString;
                            current = encoded;
                            currentIndex = 3;
                            currentString = "";
                            nextDelimiter = 2;
                            continue outer;
                        case 2:
                            current[currentIndex] = nextString;
                            current = encoded;
                            currentIndex = 4;
                            currentString = "";
                            nextDelimiter = 3;
                            continue outer;
                        case 3:
                            current[currentIndex] = nextString;
                            current = encoded;
                            currentIndex = 5;
                            currentString = "";
                            nextDelimiter = 4;
                            continue outer;
                        case 4:
                            current[currentIndex] = nextString;
                            current = encoded;
                            currentIndex = 6;
                            currentString = "";
                            nextDelimiter = 5;
                            continue outer;
                        case 5:
                            current[currentIndex] = nextString;
                            current = encoded;
                            currentIndex = 7;
                            currentString = "";
                            nextDelimiter = 6;
                            continue outer;
                        case 6:
                            current[currentIndex] = nextString;
                            current = encoded;
                            currentIndex = 8;
                            currentString = "";
                            nextDelimiter = 7;
                            continue outer;
                        case 7:
                            current[currentIndex] = nextString;
                            current = encoded;
                            currentIndex = 9;
                            currentString = "";
                            nextDelimiter = 8;
                            continue outer;
                        case 8:
                            current[currentIndex] = nextString;
                            current = encoded;
                            currentIndex = 10;
                            currentString = "";
                            nextDelimiter = 9;
                            continue outer;
                        case 9:
                            current[currentIndex] = nextString;
                            encodedStrings = encoded;
                            break outer;
                        default:
                            current[currentIndex] = nextString;
                            current = encoded;
                            currentIndex = 1;
                            currentString = "";
                            nextDelimiter = 0;
                            continue outer;
                    }
                }
                // If characters remain, switch back to the transform step for position i.
                checkBound = 0;
            }
        }
    }
}
