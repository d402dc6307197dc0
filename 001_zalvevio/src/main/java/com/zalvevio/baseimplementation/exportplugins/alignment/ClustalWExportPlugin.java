/*
 * Exports a single alignment in Clustal form by delegating to ClustalWriter. The file filter, name
 * and class key come from a string table that decode builds when the class loads. createFileFilter
 * also increments AbstractDrawingNode.counter while the shared toggle flag is set.
 * MsfExportPlugin.createFileFilter later reads that counter to decide whether to flip the flag.
 */
package com.zalvevio.baseimplementation.exportplugins.alignment;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.baseimplementation.importplugins.ClustalWriter;

import java.io.IOException;
import java.io.Writer;

public class ClustalWExportPlugin
  extends AbstractAlignmentExportPlugin
{
  /**
   * Index 1 is the filter description, 2 the class key and 3 the name. Index 0 is not read in this
   * class.
   */
  private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

  // XORs each character with a repeating five-value key and interns the result
  private static String decode(String s)
  {
    char[] cs = s.toCharArray();
    int i = 0;
    if (cs.length > 0) do {
      int key;
      // For example, character index 7 gives 7 % 5 = 2, so that character is XORed with 2. Because
      // XOR undoes itself, applying decode twice returns the input.
      switch (i % 5) {
        case 0:
          key = 40;
          break;
        case 1:
          key = 89;
          break;
        case 2:
          key = 2;
          break;
        case 3:
          key = 126;
          break;
        default:
          key = 62;
          break;
      }
      cs[i] = (char) (cs[i] ^ key);
      i++;
    } while (i < cs.length);
    return new String(cs).intern();
  }

  public ClcFileFilter createFileFilter()
  {
    boolean toggled = AbstractAlignmentExportPlugin.toggle;
    // The filter matches the aln extension.
    ClcFileFilter filter = new ClcFileFilter(new String[] { "aln" }, STRINGS[1]);
    if (toggled) {
      // The counter is raised on every call made while the flag is set.
      AbstractDrawingNode.counter++;
    }
    return filter;
  }

  public double getVersion()
  {
    return 1.0D;
  }

  public String getName()
  {
    return STRINGS[3];
  }

  @Override
  public String getClassKey()
  {
    return STRINGS[2];
  }

  @Override
  public void writeAlignment(Writer sw, Alignment alignment, Activity context)
    throws IOException, PersistenceException, InterruptedException
  {
    ClustalWriter.writeAlignment(sw, alignment, context);
  }
}
