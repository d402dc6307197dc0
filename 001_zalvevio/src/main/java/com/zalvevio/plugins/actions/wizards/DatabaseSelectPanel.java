/*
 * Shows a row of database choices from a SeqDbSearchSettings object and moves the selection
 * between the settings and the widgets. The constructor stores the settings and builds the panel
 * at once. That means the button array already exists when updateSelection, addActionListener,
 * commitSelection or getSelectedIndices run. Button positions match positions in
 * getDatabaseChoices, and those positions are the ids written by setSelectedIds and read back by
 * getSelectedIds. updateSelection copies the settings into the buttons, and commitSelection copies
 * the checked buttons back into the settings.
 */
package com.zalvevio.plugins.actions.wizards;

import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.clc.search.DatabaseChoice;
import com.zalvevio.api.clc.search.DatabaseSelectionPolicy;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.focus.ClcFocusLabel;
import com.zalvevio.api.free.gui.focus.ClcFocusPanel;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;
import com.zalvevio.search.SeqDbSearchSettings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

public class DatabaseSelectPanel
{
  /**
   * One button per database choice, at the same index as in getDatabaseChoices; radio buttons when
   * only one may be chosen or there is a single choice, check boxes otherwise.
   */
  private JToggleButton[] buttons;
  private ClcFocusPanel panel = null;
  private SeqDbSearchSettings search;
  private static final String[] labels;

  static
  {
    labels = new String[] { decode(""), decode(""), decode(""), decode("") };
  }

  // Stored strings are XOR-encoded with a repeating five-value key.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 46;
          break;
        case 1:
          key = 76;
          break;
        case 2:
          key = 110;
          break;
        case 3:
          key = 91;
          break;
        default:
          key = 80;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning makes equal decoded strings share one instance.
    return new String(chars).intern();
  }

  public DatabaseSelectPanel(SeqDbSearchSettings settings)
  {
    try
    {
      this.search = settings;
    }
    catch (Exception e)
    {
      ClcMessages.showError(this.panel, labels[2], labels[3], e, BugSubmission.CLC_URL);
    }
    buildUi();
  }

  public void updateSelection()
  {
    int i = SearchWizardPanel.switchFlag;
    int j = 0;
    Iterator iterator;
    while (j < this.buttons.length)
    {
      // Clear every button first so that ids no longer in the settings do not stay checked.
      this.buttons[j].setSelected(false);
      j++; if (i != 0) {
        break;
      }
    }
    iterator = this.search.getSelectedIds().iterator();
    while (iterator.hasNext())
    {
      // Each id is used directly as a button index, so it must lie in 0..buttons.length-1. For
      // example, ids [0, 2] with three check boxes check the first and third. With radio buttons
      // the group keeps only one selected, so the last id read wins.
      int k = ((Integer)iterator.next()).intValue();
      this.buttons[k].setSelected(true);
      if (i != 0)
        break;
    }
  }

  public JComponent getPanel() {
    return this.panel;
  }

  private void buildUi() {
    int i = SearchWizardPanel.switchFlag;
    ClcFocusPanel focusPanel = this.panel;
    if (i == 0)
    {
      // Returns early if the panel already exists, so a second call adds no duplicate components.
      if (focusPanel != null) {
        return;
      }
      this.panel = new ParameterPanel();
      focusPanel = this.panel;
    }
    focusPanel.setLayout(new GridBagLayout());
    DatabaseChoice[] choices = this.search.getDatabaseChoices();
    // With at most one choice its name is shown as a plain label. The radio button is created but
    // never added to the panel, so the user cannot change it, and it stays selected from the end
    // of this method.
    if ((i == 0) && (
      (choices.length <= 1) || (i != 0)))
    {
      this.panel.add(new ClcFocusLabel(labels[1]), new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 21, 0, new Insets(15, 15, 15, 15), 0, 0));
      this.buttons = new JRadioButton[1];
      String name = choices[0].getHumanReadableName();
      this.buttons[0] = new JRadioButton(name);
      this.panel.add(new JLabel(name), new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 21, 0, new Insets(15, 15, 15, 0), 0, 0));
    }
    else
    {
      this.panel.add(new ClcFocusLabel(labels[0]), new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 21, 0, new Insets(15, 15, 15, 15), 0, 0));

      // The ONLY_ONE policy gets radio buttons in one ButtonGroup, so choosing one clears the
      // rest; any other policy gets independent check boxes.
      if ((i == 0) && (this.search.getSelectionPolicy() == DatabaseSelectionPolicy.ONLY_ONE))
      {
        this.buttons = new JRadioButton[choices.length];
        ButtonGroup group = new ButtonGroup();

        for (int j = 0; j < choices.length; j++)
        {
          this.buttons[j] = new JRadioButton(choices[j].getHumanReadableName());
          group.add(this.buttons[j]);
          // Buttons go in columns 1..n of row 0, to the right of the caption label in column 0.
          this.panel.add(this.buttons[j], new GridBagConstraints(j + 1, 0, 1, 1, 0.0D, 0.0D, 21, 0, new Insets(15, 15, 15, 0), 0, 0));

          if (i != 0) {
            this.buttons[0].setSelected(true);
            return;
          }
        }
      }
      else
      {
        this.buttons = new JCheckBox[choices.length];

        for (int k = 0; k < choices.length; k++)
        {
          String name = choices[k].getHumanReadableName();
          this.buttons[k] = new JCheckBox(name);
          this.panel.add(this.buttons[k], new GridBagConstraints(k + 1, 0, 1, 1, 0.0D, 0.0D, 21, 0, new Insets(15, 15, 15, 0), 0, 0));
          if (i != 0) {
            this.buttons[0].setSelected(true);
            return;
          }
        }
      }
    }

    // Empty label with weight 1.0 in both directions takes up the leftover space, so the other
    // components stay packed toward the start of the row.
    this.panel.add(new ClcFocusLabel(), new GridBagConstraints(choices.length, 0, 1, 1, 1.0D, 1.0D, 21, 0, new Insets(15, 15, 15, 15), 0, 0));

    // The first choice is the default selection, which also makes a single-choice panel report
    // index 0.
    this.buttons[0].setSelected(true);
  }

  public void addActionListener(ActionListener listener) {
    int i = SearchWizardPanel.switchFlag;

    // The same listener goes on every button, so it can tell buttons apart only through the event
    // source.
    for (int j = 0; j < this.buttons.length; j++) {
      this.buttons[j].addActionListener(listener);
      if (i != 0)
        return;
    }
  }

  public boolean commitSelection() {
    if ((SearchWizardPanel.switchFlag == 0) && (this.panel == null)) {
      return true;
    }

    // Overwrites the settings' selected ids with the checked indices; with check boxes this can be
    // an empty list when nothing is checked.
    List indices = getSelectedIndices();
    this.search.setSelectedIds(indices);
    return true;
  }

  public List<Integer> getSelectedIndices()
  {
    int i = SearchWizardPanel.switchFlag;
    List indices = new ArrayList();
    // Walks the buttons in order, so indices come out ascending; for example, boxes 1 and 3
    // checked give [1, 3].
    for (int j = 0; j < this.buttons.length; j++) {
      boolean selected = this.buttons[j].isSelected();
      if ((i == 0) && (selected))
        indices.add(Integer.valueOf(j));
      if (i != 0)
        break;
    }
    return indices;
  }
}
