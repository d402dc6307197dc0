/*
 * Decides whether a file chooser shows a file for the ace import. A file passes when the base
 * filter accepts it by its "ace" extension. It also passes when content sniffing reports the ace
 * format, unless the shared ImportSettings.hideAce flag is set.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.FileFormatSniffer;
import com.zalvevio.api.base.io.ImportExportFileFormat;

import java.io.File;

public final class AceFileFilter extends ClcFileFilter {
  /**
   * Decoded once when the class loads; entry 0 becomes the base filter's second constructor
   * argument.
   */
  private static final String[] STRINGS = decode(new String[] {"", ""});

  // XOR-decodes the string table with a repeating five-value key
  private static String[] decode(String[] encoded) {
    int[] key = {8, 114, 82, 15, 31};
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = (char) (chars[j] ^ key[j % 5]);
      }
      decoded[i] = new String(chars).intern();
    }
    return decoded;
  }

  public AceFileFilter() {
    super(new String[] {"ace"}, STRINGS[0]);
  }
  @Override
  public boolean accept(File f) {
    // The format is sniffed for every file, even one the extension check accepts. The result
    // matters only while hideAce is false.
    ImportExportFileFormat format = FileFormatSniffer.guessFileFormat(f);
    boolean ok = super.accept(f);
    if (!ImportSettings.hideAce) {
      return ok || format == ImportExportFileFormat.ace;
    }
    return ok;
  }
}
