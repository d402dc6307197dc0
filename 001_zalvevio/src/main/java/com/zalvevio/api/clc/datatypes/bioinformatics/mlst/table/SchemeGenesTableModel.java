/*
 * Summarises a map from gene name to allele sequence list as a two-column table of gene name and
 * the number of sequences in its list. Each row is fetched by position from the map's key set
 * through IteratorTools.get. The map's keys and their order therefore have to stay unchanged while
 * the table is in use.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.mlst.table;

import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

import java.util.Map;

public class SchemeGenesTableModel
  extends RepaintableTableModel
{
  private static final long serialVersionUID = -7192757138178458395L;
  private String[] headers;
  private Map<String, SequenceList> alleles;
  private static final String[] labels = decode(new String[] { "", "", "" });
  
  // the label strings are stored XOR-masked with a five-step key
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
          mask = 2;
          break;
        case 1: 
          mask = 125;
          break;
        case 2: 
          mask = 99;
          break;
        case 3: 
          mask = 39;
          break;
        default: 
          mask = 68;
        }
        chars[k] = (char)(chars[k] ^ mask);
      }
      decoded[n] = new String(chars).intern();
    }
    return decoded;
  }
  
  public SchemeGenesTableModel(Map<String, SequenceList> alleles)
  {
    this.alleles = alleles;
    // Column 0 shows the gene key and column 1 the count, matching the switch in getValueAt.
    // labels[2] is kept for getHeaderText.
    this.headers = new String[] { labels[1], labels[0] };
  }
  
  public int getColumnCount()
  {
    return this.headers.length;
  }
  
  public int getRowCount()
  {
    return this.alleles.keySet().size();
  }
  
  public Object getValueAt(int i, int i1)
  {
    String key = (String)IteratorTools.get(this.alleles.keySet(), i);
    SequenceList seqs = this.alleles.get(key);
    switch (i1)
    {
    case 0: 
      return key;
    case 1: 
      // Columns other than 0 and 1 give null.
      return Integer.valueOf(seqs.size());
    }
    return null;
  }
  
  public String getColumnName(int i)
  {
    return this.headers[i];
  }
  
  public Class<?> getColumnClass(int columnIndex)
  {
    // The type is chosen by comparing the column's title with column 0's title, so only a column
    // with that title is treated as text and every other column as a count.
    if (getColumnName(columnIndex).equals(labels[1])) {
      return String.class;
    }
    return Integer.class;
  }
  
  public String getHeaderText()
  {
    return labels[2];
  }
}
