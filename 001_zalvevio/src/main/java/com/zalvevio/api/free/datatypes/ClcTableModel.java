package com.zalvevio.api.free.datatypes;

/**
 * The data for creating a table is retrieved using an
 * instance of this class.
 */
public interface ClcTableModel{
  /**
   * Gets the value of the cell at the specified row and column.
   * @param row The row for which to get the value
   * @param column The column for which to get the value
   * @return The value at row, column
   */
  public Object getValueAt(int row, int column); 
  
  /**
   * Gets the name of the given column.
   * @param column The column for which to get the name
   * @return The name of the given column.
   */
  public String getColumnName(int column);

  /**
   * Gets the number of rows in the table
   * @return The number of rows in the table
   */
  public int getRowCount();
  
  /**
   * Gets the number of columns in the table
   * @return The number of columns in the table
   */
  public int getColumnCount();
  
  /**
   * Gets the text for the header of the table. If not wanted as a header, return the
   * empty string "".
   * @return The header text of the table
   */
  public String getHeaderText();
}
