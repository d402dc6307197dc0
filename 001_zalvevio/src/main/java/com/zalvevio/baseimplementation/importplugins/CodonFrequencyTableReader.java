/*
 * Parses a text codon usage table from a stream into a CodonFrequencyTable. The static readTable
 * wraps the stream in a line-counting reader and calls parseTable. parseTable reads an optional
 * name line and an optional genetic-code line, then treats each later data row as a codon plus
 * numeric columns, turning the codon into three DNA alphabet indices that address 4x4x4 arrays.
 * Only the count array is handed to the table, which then computes its own fractions and
 * frequencies from those counts. Header prefixes, the column separator and history texts come from
 * the decoded lookupStrings.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.translation.CodonFrequencyTable;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.ParseException;

public class CodonFrequencyTableReader {

    /**
     * Counts lines as they are read, so the ParseException position and the data-row check both
     * use reader.getLineNumber().
     */
    private LineNumberReader reader;

    /**
     * Filled once by the static block below; the parser picks entries by index.
     */
    private static final String[] lookupStrings;

    static {
        // Strings are kept XOR-encoded with a five-value key and decoded when the class loads
        String[] encoded = {"", "", "", "", "", "", "", ""};
        lookupStrings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                // The key depends on the character position modulo 5; for example, the character
                // at index 7 gives 7 % 5 = 2 and is XORed with 56, and XORing again with the same
                // key restores it.
                switch (k % 5) {
                    case 0:
                        key = 10;
                        break;
                    case 1:
                        key = 22;
                        break;
                    case 2:
                        key = 56;
                        break;
                    case 3:
                        key = 59;
                        break;
                    default:
                        key = 37;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            // Interning makes equal decoded strings share one instance.
            lookupStrings[n] = new String(chars).intern();
        }
    }

    public CodonFrequencyTableReader(InputStream stream) {
        reader = new LineNumberReader(new InputStreamReader(stream));
    }

    /**
     * Each call builds a new reader, so parsing starts at the stream's current position.
     */
    public static CodonFrequencyTable readTable(InputStream stream) throws IOException, ParseException, PersistenceException {
        CodonFrequencyTableReader tableReader = new CodonFrequencyTableReader(stream);
        return tableReader.parseTable();
    }

    private CodonFrequencyTable parseTable() throws IOException, ParseException, PersistenceException {
        final boolean timeToLeave = SequenceStreamWriter.enabled;
        CodonFrequencyTable table = new CodonFrequencyTable();
        table.addHistory(new HistoryEntry(lookupStrings[7]));

        // An empty stream gives null here, and the startsWith call below then throws
        // NullPointerException.
        String line = reader.readLine();

        // Indexed [first][second][third] by DNA symbol index, giving 4 * 4 * 4 = 64 codon cells.
        int[][][] count = new int[4][4][4];
        double[][][] frequency = new double[4][4][4];
        double[][][] fraction = new double[4][4][4];


        if (line.startsWith(lookupStrings[5])) {
            // split takes a regular expression; element 1 is the text between the first and second
            // matches of the prefix.
            line = line.split(lookupStrings[5])[1];
            table.setName(line);
            line = reader.readLine();
        }

        if (line.startsWith(lookupStrings[6])) {
            String[] spl = line.split(lookupStrings[6]);
            // Parsed as a double and truncated, so "11.0" gives 11.
            int genCode = new Double(spl[1].trim()).intValue();
            table.setGenCode(genCode);
            line = reader.readLine();
        }

        while (line != null) {
            if (timeToLeave) {
                return table;
            }
            if (isBlank(line)) {
                line = reader.readLine();
                continue;
            }

            // Lines starting with lookupStrings[1] are skipped, as is any line read before the
            // reader's line count reaches 2.
            if (!line.startsWith(lookupStrings[1]) && reader.getLineNumber() >= 2) {
                // Each data row holds codon, count, fraction and frequency
                String[] spl = line.split(lookupStrings[0], 5);
                String codon = StringTools.trim(spl[1]);
                String countS = StringTools.trim(spl[2]);
                String fractionS = StringTools.trim(spl[3]);
                String freqS = StringTools.trim(spl[4]);

                Alphabet alpha = AlphabetTools.getDnaAlphabet();
                int a;
                int b;
                int c;
                // Only three-character codons are accepted; any other length raises a
                // ParseException at the current line number.
                if (codon.length() == 3) {
                    a = alpha.getSymbolIndex(codon.charAt(0));
                } else {
                    throw new ParseException(lookupStrings[4], reader.getLineNumber());
                }
                b = alpha.getSymbolIndex(codon.charAt(1));
                c = alpha.getSymbolIndex(codon.charAt(2));

                // The count is parsed as a double and truncated, so "12.0" becomes 12.
                count[a][b][c] = new Double(countS).intValue();
                fraction[a][b][c] = new Double(fractionS).doubleValue();
                frequency[a][b][c] = new Double(freqS).doubleValue();
            }

            line = reader.readLine();
        }
        // The table derives fractions and frequencies from the counts stored here, so the counts
        // must be set first.
        table.setCounts(count);
        table.calcFraction(table.getCounts(), new HistoryEntry(lookupStrings[3]));
        table.calcFrequencies(table.getCounts(), new HistoryEntry(lookupStrings[2]));

        return table;
    }

    /**
     * A line of only whitespace counts as blank.
     */
    private boolean isBlank(String line) {
        return line.trim().equals("");
    }
}
