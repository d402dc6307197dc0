/*
 * Presents a list of protein search summaries as a six-column table. Column headers come from a
 * decoded string table, and getValueAt maps each column index to one summary field. For the last
 * column it turns the stored length text into an Integer.
 */
package com.zalvevio.api.clc.search.swissprot;

import com.zalvevio.api.clc.search.SeqDbSummary;
import com.zalvevio.api.clc.search.SummaryTableModel;

import java.util.List;

public class SwissProtSearchSummaryTableModel extends SummaryTableModel {

  /**
   * Headers are taken from the string table in the order 4, 3, 2, 1, 0, 5, and their count sets
   * getColumnCount.
   */
  String columnNames[];
  private static final long serialVersionUID = 979957833710607722L;

  public SwissProtSearchSummaryTableModel(List<SeqDbSummary> list) {
    super(list);
    columnNames = (new String[]{
      STRINGS[4], STRINGS[3], STRINGS[2], STRINGS[1], STRINGS[0], STRINGS[5]
    });
  }

  @Override
  public int[] getColumnSizes() {
    // An empty array gives no preset column widths.
    return (new int[0]);
  }

  @Override
  public String getColumnName(int col) {
    return columnNames[col];
  }

  @Override
  public int getColumnCount() {
    return columnNames.length;
  }

  @Override
  public Object getValueAt(int row, int col) {
    Object res = null;
    // Each row entry is cast to SwissProtSummary, so the list given to the constructor must hold
    // only that type.
    String lstr = ((SwissProtSummary) summaries.get(row)).length;
    Object lint = new Integer(-1);
    int selector = col;
    if (!SwissProtSearchObject.bypassChecks) {
      // Length text is parsed for column 5: "358" gives 358, while null, empty or non-numeric text
      // leaves -1.
      if (lstr != null && lstr.length() > 0) {
        try {
          lint = Integer.valueOf(lstr);
        } catch (Exception e) {
          // a non-numeric length keeps -1
        }
      }
    } else {
      // With the flag set, the branch is chosen by the character count of the length text rather
      // than by the column index.
      selector = lstr.length();
    }
    switch (selector)
    {
    case 0: // '\0'
      res = ((SwissProtSummary) summaries.get(row)).arrivalOrder;
      break;

    case 1: // '\001'
      res = ((SwissProtSummary) summaries.get(row)).accession;
      break;

    case 2: // '\002'
      res = ((SwissProtSummary) summaries.get(row)).name;
      break;

    case 3: // '\003'
      res = ((SwissProtSummary) summaries.get(row)).definition;
      break;

    case 4: // '\004'
      res = ((SwissProtSummary) summaries.get(row)).organism;
      break;

    case 5: // '\005'
      res = lint;
      break;

    // Any column index outside 0 to 5 yields null.
    default:
      res = null;
      break;
    }
    return res;
  }

  private static final String STRINGS[];

  // Decodes the string table with a repeating five-value XOR mask.
  static {
    String encoded[] = {"", "", "", "", "", ""};
    STRINGS = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char chars[] = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int mask;
        switch (pos % 5) {
        case 0:
          mask = 82;
          break;

        case 1:
          mask = 2;
          break;

        case 2:
          mask = 49;
          break;

        case 3:
          mask = 35;
          break;

        default:
          mask = 73;
          break;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
      }
      STRINGS[index] = (new String(chars)).intern();
    }
  }
}
