/*
 * Wraps a report table element in a drawable TableNode for the report editor, and spreads the
 * available width evenly over its columns. The constructor builds the table with per-column
 * alignments and header visibility taken from the table model, then sets the node's padded bounds.
 * Size, hit testing, selection and focus handling all go to the wrapped table, and cleanup
 * releases it after the parent node.
 */
package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.base.util.TableUtilBase;
import com.zalvevio.api.clc.datatypes.report.ReportTableElement;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.components.Focusable;
import com.zalvevio.api.clc.graphics.components.TableNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Font;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;

public class ReportTableNode extends ReportNode implements Focusable {
  private final TableNode table;

  @Override
  public void cleanup() {
    super.cleanup();
    table.cleanup();
  }

  public ReportTableNode(ReportElement el, AbstractGraphicsEditor view, WorkbenchManager manager, double maxWidth) {
    setAcceptsStretching(true);

    // The cast throws ClassCastException for any element that is not a ReportTableElement.
    TableModel tableModel = ((ReportTableElement) el).getTable();
    // For example, maxWidth 400 over 4 columns gives 100 per column, while over 10 columns the 40
    // is raised to the 50 floor.
    double colWidth = Math.max(50.0D, maxWidth / tableModel.getColumnCount());

    this.table = new TableNode(tableModel, new TableNode.DefaultTableLayoutModel() {
      private final int[] alignments;

      {
        // Alignments are computed once, from the column count at construction, and getAlignment
        // indexes this array directly.
        this.alignments = new int[tableModel.getColumnCount()];

        // number columns get alignment 2, all other columns alignment 0
        for (int i = 0; i < alignments.length; i++) {
          alignments[i] = TableUtilBase.isNumberColumn(i, tableModel) ? 2 : 0;
        }
      }

      @Override
      public int getAlignment(int column) {
        return alignments[column];
      }
    }, view, manager, colWidth, 20.0D);

    // headers are only shown when at least one column has a non-empty name
    boolean anyColNames = false;
    for (int i = 0; i < tableModel.getColumnCount(); i++) {
      if (tableModel.getColumnName(i) != null && tableModel.getColumnName(i).length() > 0) {
        anyColNames = true;
        break;
      }
    }

    table.setShowHeaders(anyColNames, false);
    addChild(table);
    setSize();
  }

  public double getWidth() {
    return table.getWidth();
  }

  public double getHeight() {
    return table.getHeight();
  }

  @Override
  public void setFont(Font f) {
    Font tf = table.getFont();
    // Only the family and other attributes come from f; the table's current style and size are
    // kept.
    Font newFont = f.deriveFont(tf.getStyle(), tf.getSize());
    table.setFont(newFont);
    // The header height is read after the new font is applied, so the offset follows the header's
    // new size.
    table.setScalableOffset(0.0D, table.getColumnHeaderHeight());
  }

  @Override
  protected void setSize() {
    // The final table field is null until the constructor assigns it, so any earlier call gets an
    // empty box.
    if (table != null) {
      // Adds a 10-unit margin on every side: a table 200 wide and 100 high gives x from -10 to 210
      // and y from -10 to 110.
      setSize(-10.0D, 10.0D + getWidth(), -10.0D, 10.0D + getHeight());
    } else {
      setSize(0.0D, 0.0D, 0.0D, 0.0D);
    }
  }

  public boolean isInside(ClcMouseEvent ev) {
    // Shifts the event by the accumulated offsets into this node's own coordinates, then applies
    // the same test as isInside(x, y): edges count as inside, and the setSize margin does not.
    double evX = ev.getDoubleX() + getFullOffsetX();
    double evY = ev.getDoubleY() + getFullOffsetY();
    return 0.0D <= evX && evX <= getWidth() && 0.0D <= evY && evY <= getHeight();
  }

  @Override
  public boolean isInside(double x, double y) {
    return 0.0D <= x && x <= getWidth() && 0.0D <= y && y <= getHeight();
  }

  @Override
  public boolean hasSelection() {
    return table.hasSelection();
  }

  @Override
  public TransferHandler focusGained(InputMap map, ActionMap actionMap) {
    return table.focusGained(map, actionMap);
  }

  @Override
  public void focusLost(InputMap map, ActionMap actionMap) {
    table.focusLost(map, actionMap);
  }
}
