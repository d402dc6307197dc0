/*
 * Table model that forwards every call to a wrapped ClcTableModel, so subclasses override only the
 * methods whose answers they change.
 */
package com.zalvevio.api.free.datatypes;

public abstract class DelegatingClcTableModel implements ClcTableModel {

  protected final ClcTableModel inner;
  
  protected DelegatingClcTableModel(ClcTableModel inner) {
    // The inner model is not checked here; a null one fails with NullPointerException on the first
    // forwarded call.
    this.inner = inner;
  }

  /* (non-Javadoc)
   * @see com.zalvevio.api.free.datatypes.ClcTableModel#getValueAt(int, int)
   */
  public Object getValueAt(int i, int j) {
    // Row and column indices pass through unchanged, so they address the inner model's cells.
    return inner.getValueAt(i, j);
  }

  /* (non-Javadoc)
   * @see com.zalvevio.api.free.datatypes.ClcTableModel#getColumnName(int)
   */
  public String getColumnName(int column) {
    return inner.getColumnName(column);
  }

  /* (non-Javadoc)
   * @see com.zalvevio.api.free.datatypes.ClcTableModel#getRowCount()
   */
  public int getRowCount() {
    return inner.getRowCount();
  }

  /* (non-Javadoc)
   * @see com.zalvevio.api.free.datatypes.ClcTableModel#getColumnCount()
   */
  public int getColumnCount() {
    return inner.getColumnCount();
  }

  /* (non-Javadoc)
   * @see com.zalvevio.api.free.datatypes.ClcTableModel#getHeaderText()
   */
  public String getHeaderText() {
    return inner.getHeaderText();
  }  
}
