/*
 * Shows the allelic profiles of an MLST scheme, one row per sequence type taken from the Profile.
 * Column 0 holds the sequence type, and each entry of the profile's denotation adds one column
 * after it. The first geneCount of those columns hold allele numbers parsed to Integer, and any
 * further columns are returned as plain text.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.mlst.table;

import com.zalvevio.api.clc.datatypes.bioinformatics.mlst.Profile;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

public class SchemeProfilesTableModel
  extends RepaintableTableModel
{
  private static final long serialVersionUID = 3185891946828829575L;
  private Profile profile;
  private Integer[] keys;
  private String[] headers;
  private int geneCount;
  public static int accessCount;
  private static final String[] labels = decode(new String[] { "", "" });
  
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
          mask = 107;
          break;
        case 1: 
          mask = 80;
          break;
        case 2: 
          mask = 49;
          break;
        case 3: 
          mask = 94;
          break;
        default: 
          mask = 2;
        }
        chars[k] = (char)(chars[k] ^ mask);
      }
      decoded[n] = new String(chars).intern();
    }
    return decoded;
  }
  
  public SchemeProfilesTableModel(Profile profile, int geneCount)
  {
    this.profile = profile;
    // Rows are fixed at construction as a copy of the sequence types, so types added to the
    // profile later do not appear.
    this.keys = ((Integer[])profile.getAllSequenceTypes().toArray(new Integer[0]));
    
    this.headers = new String[profile.getDenotation().length + 1];
    for (int i = 0; i < this.headers.length; i++)
    {
      if (i == 0) {
        this.headers[i] = labels[0];
      } else {
        this.headers[i] = profile.getDenotation()[(i - 1)];
      }
    }
    this.geneCount = geneCount;
  }
  
  public int getColumnCount()
  {
    return this.headers.length;
  }
  
  public int getRowCount()
  {
    return this.keys.length;
  }
  
  public Object getValueAt(int i, int i1)
  {
    if (i1 == 0)
    {
      // A sequence type whose profile content is empty yields null across its whole row, including
      // the key column, through this check on column 1.
      if (getValueAt(i, i1 + 1) == null) {
        return null;
      }
      return this.keys[i];
    }
    String[] content = this.profile.getProfileContent(this.keys[i].intValue());
    if (content.length == 0) {
      return null;
    }
    if (i1 > this.geneCount) {
      return content[(i1 - 1)];
    }
    // With geneCount 7 and nine denotation entries, columns 1 to 7 give Integer values and columns
    // 8 and 9 give raw strings. A non-numeric entry in a gene column makes the Integer constructor
    // throw NumberFormatException.
    return new Integer(content[(i1 - 1)]);
  }
  
  public String getColumnName(int i)
  {
    return this.headers[i];
  }
  
  public Class<?> getColumnClass(int i)
  {
    // Columns 0 to geneCount inclusive report Integer, matching the parsing in getValueAt, and
    // later columns report String.
    for (int k = 0; k <= this.geneCount; k++) {
      if (i == k) {
        return Integer.class;
      }
    }
    return String.class;
  }
  
  public String getHeaderText()
  {
    return labels[1];
  }
}
