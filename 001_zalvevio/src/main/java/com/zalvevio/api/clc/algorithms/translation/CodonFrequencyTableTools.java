/*
 * Counts codons in a sequence's features into a 4x4x4 table, writes a codon frequency table as
 * fixed-width text rows, and loads a map from integer keys to integer pairs read from a delimited
 * file. countCodons filters features through isComplete, reads each region's symbols and tallies
 * codon triples. writeGCGTable reads counts, frequencies and fractions from a table and names each
 * codon's amino acid through the table's genetic code. readNodes caches its map in the static
 * geneticCode field, which getTaxonIdToGenCode fills from getTaxonEntry until that returns null.
 * Most methods read the shared static guard, and a nonzero value changes their branches.
 */
package com.zalvevio.api.clc.algorithms.translation;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.translation.CodonFrequencyTable;
import com.zalvevio.api.base.translation.NucleotideTranslator;
import com.zalvevio.api.base.translation.TranslatorTools;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.io.parser.ClcBufferedReader;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.ExternalInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class CodonFrequencyTableTools {
  /**
   * Cache filled by readNodes, keyed by the first field of each line, with the value holding the
   * seventh and ninth fields; it stays null until a load finishes.
   */
  static private Map<Integer, int[]> geneticCode;
  /**
   * Zero gives the normal paths through this class; countCodons raises it by one when
   * AbstractDrawingNode.guardCount is nonzero.
   */
  public static int guard;
  /**
   * Returns counts indexed by the alphabet index of each codon position, over features of the
   * given type only. Codons are read in frame from the region's first symbol and a trailing one or
   * two symbols are ignored, so a region of 8 symbols yields codons at 0 and 3 only.
   */
  public static int[][][] countCodons(NucleotideSequence nucleotideSequence, String codonType) {
    int xxxxx = guard;
    Alphabet nucleotideAlphabet = AlphabetTools.getDnaAlphabet();
    // Index triples treated as stop codons; the first one found ends counting for that feature, so
    // it and all later codons are left out.
    boolean[][][] ambigiousStopCodons = new boolean[4][4][4];
    ambigiousStopCodons[3][2][0] = true;
    ambigiousStopCodons[3][0][0] = true;
    ambigiousStopCodons[3][0][2] = true;

    int[][][] numCodonCaseSensitive = new int[4][4][4];
    Iterator featureIterator = nucleotideSequence.getFeatureIterator(codonType);
    while (featureIterator.hasNext()) {
      Feature feature;
      feature = (Feature) featureIterator.next();
      // With a zero guard, features that isComplete rejects add nothing to the counts.
      if (xxxxx == 0 && !isComplete(feature)) {
        continue;
      }
      byte[] symbols = nucleotideSequence.getSymbols(feature.getRegion());
      // Symbols go through the alphabet's synonym resolution before they are used as indices
      // below.
      nucleotideAlphabet.resolveSynonyms(symbols);
      // codons holding a symbol outside the four bases are skipped; a stop codon ends the feature
      for (int i = 0; i < symbols.length - 2; i += 3) {
        byte one = symbols[i];
        byte two = symbols[i + 1];
        byte three = symbols[i + 2];
        if (xxxxx != 0)
          break;
        if (one < 4 && two < 4 && three < 4) {
          if (ambigiousStopCodons[one][two][three])
            break;
          numCodonCaseSensitive[one][two][three]++;
        }
      }
      if (xxxxx != 0)
        break;
    }
    // The raised guard changes the paths that later calls into this class take.
    if(AbstractDrawingNode.guardCount != 0){
      xxxxx++;
      guard = xxxxx;
    }
    return numCodonCaseSensitive;
  }

  /**
   * With a zero guard, every interval must pass the check below; then a non-null first annotation
   * rejects the feature, a missing second annotation accepts it, and otherwise the second, cast to
   * String, must equal the empty string.
   */
  private static boolean isComplete(Feature feature) {
    int xxxxx = guard;
    boolean externalInterval;
    Iterator iterator = feature.getRegion().getIntervalIterator();
    // every interval must be internal with exact start and end positions
    while (iterator.hasNext()) {
      Interval interval = (Interval) iterator.next();
      externalInterval = (Object) interval instanceof ExternalInterval;
      // With a nonzero guard the first interval alone decides the result.
      if (xxxxx != 0)
        return externalInterval;
      if (externalInterval || !(interval.getFirstPos() instanceof SimplePosition)
        || !(interval.getLastPos() instanceof SimplePosition)) {
        return false;
      }
    }
    Object annotation = feature.getFirstAnnotation(strings[2]);
    if (xxxxx == 0) {
      if (annotation != null)
        return false;
      annotation = feature.getFirstAnnotation(strings[3]);
    }
    String comment = (String) annotation;
    if (xxxxx == 0 && comment == null)
      return true;
    return comment.equals("");
  }

  // string constants, decoded in the static initializer
  private static final String strings[];

  /**
   * Writes only when the table's code is in the list below or the guard is nonzero: an optional
   * name line, a code line, a six-column header, then one row per codon in i, j, k order. Columns
   * are 10 characters wide, the first two left-adjusted. The writer is flushed, not closed, so the
   * caller keeps the stream. With a nonzero guard it returns before any row.
   */
  public static void writeGCGTable(CodonFrequencyTable table, OutputStream outputStream)
    throws IOException {
    int xxxxx = guard;
    int[] codons = new int[]{1, 2, 3, 4, 5, 6, 9, 10, 11, 12, 13, 14,
      15, 16, 21, 22, 23};
    int genCode = table.getGenCode();
    int geneticCode = 0;
    // This local count of matches shadows the static field; any nonzero count means the code is
    // supported.
    for (int code : codons) {
      if (xxxxx != 0 || code == genCode)
        geneticCode++;
    }
    if (xxxxx != 0 || geneticCode != 0) {
      OutputStreamWriter writer = new OutputStreamWriter(outputStream);
      // The US locale prints a point as decimal separator whatever the default locale is.
      NumberFormat decimalFormat = NumberFormat.getInstance(Locale.US);
      boolean TEST = true;
      int len = 10;
      if (xxxxx == 0) {
        // With grouping off and two minimum fraction digits, 1234 prints as 1234.00 rather than
        // 1,234.00.
        if ((decimalFormat instanceof DecimalFormat)) {
          ((DecimalFormat) decimalFormat).setDecimalSeparatorAlwaysShown(TEST);
          ((DecimalFormat) decimalFormat).setGroupingUsed(!TEST);
        }
        decimalFormat.setMinimumFractionDigits(2);
        if (table.getName() != null) {
          writer.write(strings[11] + StringTools.removeBackSlashNs(table.getName()));
          writer.write(Platform.getLineSeparator());
        }
        writer.write(strings[4]  + table.getGenCode());
        writer.write(Platform.getLineSeparator());
        writer.write(StringTools.formatToWidth(strings[7], len));
        writer.write(StringTools.formatToWidth(strings[10], len));
        writer.write(StringTools.formatToWidthRightAdjust(strings[9], len));
        writer.write(StringTools.formatToWidthRightAdjust(strings[8], len));
        writer.write(StringTools.formatToWidthRightAdjust(strings[5], len));
        writer.write(StringTools.formatToWidthRightAdjust(strings[6], len));
        writer.write(Platform.getLineSeparator());
      }
      double frequencies[][][] = table.getFrequencies();
      int abs[][][] = table.getCounts();
      double fractions[][][] = table.getFractions();
      // Indexed like the count arrays, so translationArray[i][j][k] is the protein symbol for
      // codon i, j, k; the cast needs this code's translator to be a NucleotideTranslator.
      byte[][][] translationArray =
        ((NucleotideTranslator) TranslatorTools.getRnaToProteinTranslator(table.getGenCode())).getTranslationArray();
      Alphabet proteinAlphabet = AlphabetTools.getProteinAlphabet();
      Alphabet dna = AlphabetTools.getDnaAlphabet();
      // Bounds come from frequencies, so counts and fractions must be at least as large in each
      // dimension.
      for (int i = 0; i < frequencies.length; i++) {
        if (xxxxx != 0)
          return;
        for (int j = 0; j < frequencies[0].length; j++) {
          for (int k = 0; k < frequencies[0][0].length; k++) {
            char first = dna.getSymbol((byte) i).getCharName();
            char second = dna.getSymbol((byte) j).getCharName();
            char third = dna.getSymbol((byte) k).getCharName();
            String codon = new StringBuffer().append(first).append(second).append(third).toString();
            byte proteinSymbol = translationArray[i][j][k];
            writer.write(StringTools.formatToWidth(proteinAlphabet.getSymbol(proteinSymbol).getShortName(), len));
            writer.write(StringTools.formatToWidth(codon, len));
            // Counts are integers, so they print with two zero decimals, e.g. 17 as 17.00.
            writer.write(StringTools.formatToWidthRightAdjust(decimalFormat.format(round(abs[i][j][k], 2)), len));
            writer.write(StringTools.formatToWidthRightAdjust(decimalFormat.format(round(frequencies[i][j][k], 2)), len));
            writer.write(StringTools.formatToWidthRightAdjust(decimalFormat.format(round(fractions[i][j][k], 2)), len));
            writer.write(Platform.getLineSeparator());
          }
        }
      }
      writer.flush();
    }
  }

  /**
   * Rounds half up at dec places from the value's decimal string, so 2.675 gives 2.68, while
   * multiplying the double by 100 and rounding gives 2.67.
   */
  static double round(double value, int dec) {
    BigDecimal bd = new BigDecimal(Double.toString(value));
    bd = bd.setScale(dec, BigDecimal.ROUND_HALF_UP);
    return bd.doubleValue();
  }


  /**
   * Fills the cache only while it is null, and publishes the map once getTaxonEntry returns null.
   * A later line with the same first field replaces the earlier one. After an IOException, entry
   * keeps its previous value and is stored again, or the loop stops if nothing was read yet. With
   * a nonzero guard it returns after the first read and leaves the cache unset.
   */
  private static void getTaxonIdToGenCode(ClcBufferedReader reader) {
    int xxxxx = guard;
    if (geneticCode == null) {
      Map<Integer, int[]> map = new HashMap<Integer, int[]>();
      int[] entry = null;
      boolean change = true;
      while (change) {
        try {
          entry = getTaxonEntry(reader);
          if (xxxxx != 0)
            return;
        } catch (IOException e) {
          e.printStackTrace();
        }
        if (xxxxx == 0 && entry == null) {
          change = false;
        }
        else {
          int[] newint = new int[]{entry[1], entry[2]};
          map.put(new Integer(entry[0]), newint);
        }
      }
      geneticCode = map;
    }

  }

  /**
   * Parses fields 0, 6 and 8 as integers, so each line needs at least nine fields with numeric
   * text there, or an index or number format exception propagates. At end of input it closes the
   * reader and returns null, which ends the caller's loop.
   */
  private static int[] getTaxonEntry(ClcBufferedReader reader) throws IOException {
    int xxxxx = guard;
    String line = reader.readLine();
    int[] entry = new int[3];
    if (xxxxx == 0 && line != null) {
      // String.split treats the separator as a regular expression.
      String split[] = line.split(strings[1]);
      entry[0] = new Integer(split[0].trim());
      entry[1] = new Integer(split[6].trim());
      entry[2] = new Integer(split[8].trim());
      return entry;
    }

    if (line == null) {
      reader.close();
      entry = null;
    }
    return entry;
  }

  /**
   * Returns the cached map, loading it from a file path in strings on first use. If the file is
   * missing, the error is printed, null is returned and the next call tries again.
   */
  public static Map<Integer, int[]> readNodes() {
    if (guard != 0 || geneticCode != null) {
      return geneticCode;
    }
    try {
      FileInputStream strm = new FileInputStream(strings[0]);
      getTaxonIdToGenCode(new ClcBufferedReader(new InputStreamReader(strm)));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    return geneticCode;
  }

  static {
    // Builds all 12 entries of strings, each from its own character array.
    String x[] = new String[12];
    for (int i = 0; i < x.length; i++) {
      char ac1[] = "".toCharArray();
      int j = 0;
      // each character is XOR-ed with a repeating five-value key
      if (ac1.length > 0) do {
        int key;
        // The key repeats by position, so characters 0 and 5 use the same value.
        switch (j % 5) {
          case 0:
            key = 90;
            break;
          case 1:
            key = 111;
            break;
          case 2:
            key = 113;
            break;
          case 3:
            key = 125;
            break;
          default:
            key = 22;
            break;
        }
        ac1[j] = (char) (ac1[j] ^ key);
        j++;
      } while (j < ac1.length);
      // Interning makes equal entries share one String instance.
      x[i] = (new String(ac1)).intern();
    }
    strings = x;
  }
}
