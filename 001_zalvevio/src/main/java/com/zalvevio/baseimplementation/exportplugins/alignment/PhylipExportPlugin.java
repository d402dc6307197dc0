/*
 * Exports a single alignment in PHYLIP style. It writes a header line with the sequence count and
 * alignment length, then one line per sequence with its name in a ten-character field followed by
 * its aligned residues. The file filter comes from PhylipFileFilter. The name and class key come
 * from a decoded string table.
 */
package com.zalvevio.baseimplementation.exportplugins.alignment;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.baseimplementation.importplugins.PhylipFileFilter;

import java.io.IOException;
import java.io.Writer;

public class PhylipExportPlugin
  extends AbstractAlignmentExportPlugin
{
  /**
   * Index 0 is the name and index 1 the class key.
   */
  private static final String[] STRINGS = { decode(""), decode("") };

  // XORs each character with a repeating five-value key and interns the result
  private static String decode(String s)
  {
    char[] cs = s.toCharArray();
    int i = 0;
    if (cs.length > 0) do {
      int key;
      switch (i % 5) {
        case 0:
          key = 40;
          break;
        case 1:
          key = 66;
          break;
        case 2:
          key = 72;
          break;
        case 3:
          key = 51;
          break;
        default:
          key = 72;
          break;
      }
      cs[i] = (char) (cs[i] ^ key);
      i++;
    } while (i < cs.length);
    return new String(cs).intern();
  }

  public ClcFileFilter createFileFilter()
  {
    return new PhylipFileFilter();
  }

  @Override
  public void writeAlignment(Writer sw, Alignment alignment, Activity context) throws IOException, PersistenceException, InterruptedException
  {
    // The header starts with a space; for example, 3 sequences of aligned length 120 give " 3
    // 120". Nothing is flushed or closed here, because doExport closes the writer after this
    // returns.
    sw.write(" " + alignment.getSequenceCount() + " " + alignment.getLength() + "\n");
    // getSequenceCount is called on every iteration, and an alignment with no sequences writes
    // only the header line.
    for (int i = 0; i < alignment.getSequenceCount(); i++) {
      // Spaces become underscores before the width-10 formatting, so "my seq" becomes "my_seq".
      // The residues follow with no separator, so only that field sets where the name ends.
      sw.write(StringTools.formatToWidthTruncated(alignment.getSequence(i).getName().replace(' ', '_'), 10) + alignment.getSequenceString(i) + "\n");
    }
  }

  public double getVersion()
  {
    return 1.0D;
  }

  public String getName()
  {
    return STRINGS[0];
  }

  @Override
  public String getClassKey()
  {
    return STRINGS[1];
  }
}
