/*
 * Presents an array of ClcObject instances as a five-column table model, one row per object. The
 * columns are the object itself, its description, the dates of the first and last entries of its
 * history, and its owner. The column titles come from the static headers array, which is decoded
 * once when the class loads, so that array's length fixes the column count.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.mlst.table;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

import java.util.Date;
import java.util.List;

public final class ClcObjectsListTableModel
  extends RepaintableTableModel
{
  private static final long serialVersionUID = -3664754612787597587L;
  private static final String[] headers = decode(new String[] { "", "", "", "", "" });
  /**
   * Kept as passed in, not copied, and row i is objects[i], so changes to the caller's array show
   * up in the table.
   */
  private final ClcObject[] objects;
  
  public ClcObjectsListTableModel(ClcObject[] objects)
  {
    this.objects = objects;
  }
  
  // the header strings are stored XOR-masked with a five-step key
  private static String[] decode(String[] encoded)
  {
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      for (int k = 0; k < chars.length; k++)
      {
        int mask;
        switch (k % 5)
        {
        case 0: 
          mask = 87;
          break;
        case 1: 
          mask = 73;
          break;
        case 2: 
          mask = 77;
          break;
        case 3: 
          mask = 15;
          break;
        default: 
          mask = 121;
        }
        chars[k] = (char)(chars[k] ^ mask);
      }
      decoded[n] = new String(chars).intern();
    }
    return decoded;
  }
  
  public int getColumnCount()
  {
    return headers.length;
  }
  
  public String getColumnName(int i)
  {
    return headers[i];
  }
  
  public int getRowCount()
  {
    return this.objects.length;
  }
  
  public Object getValueAt(int i, int i1)
  {
    ClcObject o = this.objects[i];
    List<HistoryEntry> entries = o.getHistory().getEntries();
    // The history is read on every cell request, whatever the column. An empty entries list makes
    // get(0) throw IndexOutOfBoundsException, so every object shown needs at least one history
    // entry.
    HistoryEntry minEntry = (HistoryEntry)entries.get(0);
    HistoryEntry maxEntry = (HistoryEntry)entries.get(entries.size() - 1);
    
    Date minDate = minEntry.getDate();
    Date maxDate = maxEntry.getDate();
    switch (i1)
    {
    case 0: 
      return o;
    case 1: 
      return o.getDescription();
    case 2: 
      return minDate;
    case 3: 
      return maxDate;
    case 4: 
      return o.getOwner();
    }
    // Column indices outside 0 to 4 fall back to the object itself, as column 0 does.
    return o;
  }
}
