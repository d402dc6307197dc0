/*
 * Builds the Swing panel for a step that moves enzymes between two tables: a source table on top,
 * a target table below, and add and remove icon buttons between them. Each table sits on a
 * TableSorter, so every handler turns selected view rows into model indexes before calling
 * addCutter or removeCutters on the step model. Those calls change the model as soon as the user
 * acts, which is why commit has nothing to write back. The static
 * ModifyCutterListStepView.traceEnabled flag is read each time an event fires and changes how the
 * handlers behave, and getUI may flip it before it returns.
 */
package com.zalvevio.plugins.actions.wizards.modifyenzymelist;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.plugins.editors.table.TableSorter;
import com.zalvevio.api.free.gui.components.ClcTable;
import com.zalvevio.api.free.gui.icon.ClcIconButton;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellRenderer;

/**
 * Implements a step where it is possible to add or remove enzymes from a list.
 * An enzyme is added by double-clicking it in the upper table or by selecting
 * it and pressing the add button. An enzyme is removed by double-clicking it in
 * the lower table or by selecting it and pressing the remove button.
 * 
 */
public class ModifyCutterListFromPanelStepView extends ClcWizardStepView {

  /**
   * Constructs the view for this step.
   * 
   * @param stepModel the model for this step
   */
  public ModifyCutterListFromPanelStepView(ModifyCutterListFromPanelStepModel stepModel) {
    // The model passed here is what getModel returns later; every handler casts it back to
    // ModifyCutterListFromPanelStepModel.
    super(stepModel);
  }

  /**
   * @see ClcWizardStepView#commit()
   */
  @Override
  public boolean commit() {
    // Always returns true, because the mouse and button handlers have already applied every change
    // to the model.
    return true;
  }

  /**
   * @see ClcWizardStepView#updateUI()
   */
  @Override
  public void updateUI() {
  }

  /**
   * @see ClcWizardStepView#getUI()
   */
  @Override
  public JComponent getUI() {
    // The flag is saved on entry so that the toggle at the end sets it to the opposite of this
    // starting value.
    boolean traceEnabledAtStart = ModifyCutterListStepView.traceEnabled;
    // Initialize the tables, and add a renderer for the boolean columns
    final TableSorter motherSorter =
        new TableSorter(((ModifyCutterListFromPanelStepModel) getModel()).getSourceModel());
    // Both tables start sorted on column 0 with the same status value, and each sorter gets its
    // table header so that header clicks can change the order.
    motherSorter.setSortingStatus(0, 1);
    ClcTable motherTable = new ClcTable(motherSorter) {
      private static final long serialVersionUID = -415332566099965743L;

      /**
       * Uses a check box renderer for Boolean columns.
       */
      @Override
      public TableCellRenderer getDefaultRenderer(
          @SuppressWarnings("rawtypes") Class columnClass) {
        // Boolean columns show as check boxes; every other column class uses the table's usual
        // renderer.
        if (Boolean.class.equals(columnClass)) {
          return new ClcTable.ClcBooleanRenderer();
        } else {
          return super.getDefaultRenderer(columnClass);
        }
      }
    };
    motherTable.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // When the flag is off, single clicks are ignored. On a double click the variable is
        // reused to hold the selected row's model index. Sorting reorders the view, so the model's
        // row order can differ: view row 0 might be model row 7.
        int clickCount = e.getClickCount();
        if (!ModifyCutterListStepView.traceEnabled) {
          if (clickCount <= 1) {
            return;
          }
          clickCount = motherSorter.modelIndex(motherTable.getSelectedRow());
        }
        // When the flag is on, the conversion is skipped and the click count itself becomes the
        // index.
        int index = clickCount;
        ((ModifyCutterListFromPanelStepModel) getModel()).addCutter(index);
      }
    });
    motherSorter.setTableHeader(motherTable.getTableHeader());

    final TableSorter sorter =
        new TableSorter(((ModifyCutterListFromPanelStepModel) getModel()).getTargetModel());
    final ClcTable table = new ClcTable(sorter);
    sorter.setSortingStatus(0, 1);
    sorter.setTableHeader(table.getTableHeader());

    table.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // Mirrors the source table's handler, but a double click removes one cutter, wrapped in a
        // one-element array.
        int clickCount = e.getClickCount();
        if (!ModifyCutterListStepView.traceEnabled) {
          if (clickCount <= 1) {
            return;
          }
          clickCount = sorter.modelIndex(table.getSelectedRow());
        }
        int index = clickCount;
        ((ModifyCutterListFromPanelStepModel) getModel()).removeCutters(new int[]{
              index
            });
      }
    });

    JScrollPane motherScrollPane = new JScrollPane(motherTable);
    motherScrollPane.setBorder(BorderFactory.createTitledBorder(strings[3]));

    JPanel m_pnl = new JPanel();
    m_pnl.add(motherScrollPane, strings[7]);
    m_pnl.add(new JLabel(strings[3]), strings[6]);

    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setBorder(BorderFactory.createTitledBorder(strings[5]));

    DefaultClcIcon removeIcon = new DefaultClcIcon(strings[4]);
    DefaultClcIcon addIcon = new DefaultClcIcon(strings[0]);

    // Create buttons for insert/remove from the first to the second table
    JButton addButton = new ClcIconButton("", addIcon, true);
    addButton.setToolTipText(strings[1]);
    JButton removeButton = new ClcIconButton("", removeIcon, true);
    removeButton.setToolTipText(strings[2]);

    JPanel buttonPanel = new JPanel();
    buttonPanel.add(addButton);
    buttonPanel.add(removeButton);

    addButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        boolean traceEnabled = ModifyCutterListStepView.traceEnabled;
        // With the flag off, the first loop converts every selected view row to a model index in
        // place, then resets i so the second loop adds each one. For example, view rows {2, 5}
        // produce two addCutter calls, in selection order. With the flag on, the first loop
        // converts only indices[0], and the second loop starts at index 1 and adds at most one
        // cutter.
        int[] indices = motherTable.getSelectedRows();
        int i = 0;
        while (true) {
          if (i < indices.length) {
            indices[i] = motherSorter.modelIndex(indices[i]);
            i++;
            if (!traceEnabled) {
              continue;
            }
            break;
          }
          i = 0;
          break;
        }
        while (i < indices.length) {
          // Add matching the selection
          ((ModifyCutterListFromPanelStepModel) getModel()).addCutter(indices[i]);
          i++;
          if (traceEnabled) {
            break;
          }
        }
      }
    });

    removeButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        boolean traceEnabled = ModifyCutterListStepView.traceEnabled;
        // All indexes are converted first and then passed in one removeCutters call. With the flag
        // on, the method returns after converting the first index and removes nothing.
        int[] indices = table.getSelectedRows();
        for (int i = 0; i < indices.length; ++i) {
          indices[i] = sorter.modelIndex(indices[i]);
          if (traceEnabled) {
            return;
          }
        }
        ((ModifyCutterListFromPanelStepModel) getModel()).removeCutters(indices);
      }
    });

    // Row 0 holds the source table and row 2 the target table; both fill their cells and have
    // weighty 1.0, so they share extra height equally. Row 1 keeps the buttons at their natural
    // size.
    JPanel mainPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.BOTH;

    mainPanel.add(motherScrollPane, gbc);
    gbc.gridy = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    mainPanel.add(buttonPanel, gbc);

    gbc.gridy = 2;
    gbc.weighty = 1.0;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    mainPanel.add(scrollPane, gbc);

    // The handlers read the flag when an event fires, so flipping it here changes how panels that
    // are already built behave.
    if (AbstractDrawingNode.stateFlag != 0) {
      ModifyCutterListStepView.traceEnabled = !traceEnabledAtStart;
    }

    // Each call builds new tables and handlers, even though updateUI does nothing.
    return mainPanel;
  }

  // strings are stored XOR-encoded and decoded once when the class is loaded
  private static String decode(String encoded) {
    // Each character is XORed with one of five keys, chosen by its position modulo 5, so the key
    // cycles every five characters. Running the same XOR again gives back the input; intern
    // returns the canonical instance.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 6;
          break;
        case 1:
          key = 67;
          break;
        case 2:
          key = 21;
          break;
        case 3:
          key = 27;
          break;
        default:
          key = 35;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Decoded once when the class loads. Indexes 0 and 4 name the add and remove icons, 1 and 2 are
   * the button tooltips, and 3 and 5 are the table titles.
   */
  private static final String[] strings = new String[]{decode(""),
                                                        decode(""),
                                                        decode(""),
                                                        decode(""),
                                                        decode(""),
                                                        decode(""),
                                                        decode(""),
                                                        decode("")
                                                        };
}
