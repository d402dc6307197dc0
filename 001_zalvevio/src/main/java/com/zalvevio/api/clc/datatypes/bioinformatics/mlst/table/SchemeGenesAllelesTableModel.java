/*
 * Lists the allele sequences of one gene of an MLST scheme, one row per sequence, with columns for
 * name, allelic type, length, creation date and the sequence types whose profiles use that allele.
 * Rows come from the scheme's SequenceList for the gene. The last column is built for all rows at
 * once and cached in seqTypesMap, which is rebuilt when the scheme's version date changes or
 * setGene switches gene. Titles, the header text and the separator for the last column all come
 * from the decoded labels array.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.mlst.table;

import com.zalvevio.api.clc.datatypes.bioinformatics.mlst.MlstScheme;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SchemeGenesAllelesTableModel
  extends RepaintableTableModel
{
  private static final long serialVersionUID = -5581063950410636650L;
  private String[] headers;
  private String gene;
  private SequenceList list;
  private MlstScheme scheme;
  /**
   * Holds the scheme version seen when seqTypesMap was last built, and is compared with the
   * current version to spot a stale cache.
   */
  private Date version;
  private Map<Integer, String> seqTypesMap;
  private static final String[] labels = decode(new String[] { "", "", "", "", "", "", "" });
  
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
          mask = 55;
          break;
        case 1: 
          mask = 65;
          break;
        case 2: 
          mask = 76;
          break;
        case 3: 
          mask = 63;
          break;
        default: 
          mask = 76;
        }
        chars[k] = (char)(chars[k] ^ mask);
      }
      decoded[n] = new String(chars).intern();
    }
    return decoded;
  }
  
  public SchemeGenesAllelesTableModel(String gene, MlstScheme scheme)
  {
    this.gene = gene;
    this.scheme = scheme;
    this.version = scheme.getVersion();
    
    this.list = scheme.getSequences(gene);
    
    // This column order must match the switch cases in getValueAt and getColumnClass. labels[0]
    // serves as header text and labels[6] as the separator, not as titles.
    this.headers = new String[] { labels[2], labels[3], labels[1], labels[5], labels[4] };
  }
  
  public int getColumnCount()
  {
    return this.headers.length;
  }
  
  public int getRowCount()
  {
    if (null == this.list) {
      return 0;
    }
    return this.list.size();
  }
  
  public Object getValueAt(int i, int i1)
  {
    Sequence seq = this.list.getSequence(i);
    switch (i1)
    {
    case 0: 
      return seq.getName();
    case 1: 
      return Integer.valueOf(this.scheme.getAllelicType(this.gene, seq.getId()));
    case 2: 
      return Integer.valueOf(seq.getLength());
    case 3: 
      // The date falls back from the sequence's own construct entry to the list's, and is null
      // only when neither has one.
      HistoryEntry entry = seq.getHistory().getConstructEntry();
      if (entry == null) {
        entry = this.list.getHistory().getConstructEntry();
      }
      if (entry == null) {
        return null;
      }
      return entry.getDate();
    case 4: 
      return getSeqTypes(i);
    }
    return null;
  }
  
  private Object getSeqTypes(int i)
  {
    // The map is built on the first request and again whenever the scheme reports a different
    // version, so scheme edits reach this column without rebuilding on every cell read.
    if ((!this.version.equals(this.scheme.getVersion())) || (this.seqTypesMap == null))
    {
      this.seqTypesMap = fillSeqTypes();
      this.version = this.scheme.getVersion();
    }
    return this.seqTypesMap.get(Integer.valueOf(i));
  }
  
  private Map<Integer, String> fillSeqTypes()
  {
    Map<Integer, String> map = new HashMap();
    for (int i = 0; i < this.list.size(); i++)
    {
      BasicSequence seq = this.list.getSequence(i);
      int allelicType = this.scheme.getAllelicType(this.gene, seq.getId());
      
      // For example, if allele type 4 of this gene appears in the profiles of sequence types 3 and
      // 17, the row's text is 3, the separator, then 17. An allele found in no profile gives an
      // empty string.
      List<Integer> seqTypes = MlstScheme.getSequenceTypes(this.scheme.getProfile(), this.gene, allelicType);
      
      StringBuilder builder = new StringBuilder();
      for (Iterator localIterator = seqTypes.iterator(); localIterator.hasNext();)
      {
        int st = ((Integer)localIterator.next()).intValue();
        if (builder.length() > 0) {
          builder.append(labels[6]);
        }
        builder.append(Integer.valueOf(st));
      }
      map.put(Integer.valueOf(i), builder.toString());
    }
    return map;
  }
  
  public String getColumnName(int i)
  {
    return this.headers[i];
  }
  
  public Class<?> getColumnClass(int columnIndex)
  {
    switch (columnIndex)
    {
    case 1: 
    case 2: 
      return Integer.class;
    case 3: 
      return Date.class;
    case 0: 
    case 4: 
      return String.class;
    }
    return null;
  }
  
  public String getHeaderText()
  {
    return labels[0];
  }
  
  public void setGene(String gene)
  {
    this.gene = gene;
    this.list = this.scheme.getSequences(gene);
    // Clearing the cache forces a rebuild for the new gene's rows, because the scheme version
    // alone does not change when the gene is switched.
    this.seqTypesMap = null;
  }
}
