/*
 * Writes a table as delimited text, one line per row, to a caller's output stream. Both public
 * entry points pick a separator and a quoting mode and pass them to writeTable. writeTable gets
 * the table model through toTableModel and writes an optional quoted header line. It then turns
 * each cell into text: nulls become empty, strings are trimmed, URL and HTML cells are reduced by
 * HtmlTools, and cells matching the pattern held in numericRegex are reformatted by formatNumber.
 * The static initializer must fill strings before numericRegex is read.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.util.HtmlTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.Tabular;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class DelimitedTextExporter {

    /**
     * Text table filled once by the static initializer; entry 1 supplies the pattern for number
     * cells and entry 5 the pattern for the small-number DecimalFormat.
     */
    private static final String[] strings;
    private static final String numericRegex;

    // Decodes the string table: each character is XORed with a repeating five-value key
    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 17;
                        break;
                    case 1:
                        key = 84;
                        break;
                    case 2:
                        key = 46;
                        break;
                    case 3:
                        key = 38;
                        break;
                    default:
                        key = 14;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            // Each decoded entry is interned, so equal entries share one String instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        // Must run after strings is assigned, because getNumericRegex reads from it; with the two
        // lines swapped, class initialization would fail with a NullPointerException.
        numericRegex = getNumericRegex();
    }

    /**
     * The result is entry 1 of strings; the other entries read here do not affect it.
     */
    private static final String getNumericRegex() {
        String third = strings[2];
        String first = strings[0];
        String fourth = strings[3];
        return strings[1];
    }

    /**
     * Quotes every data cell and takes the separator from the locale of getLocale, so it does not
     * clash with that locale's decimal separator.
     */
    public void export(ClcObject outputObject, BufferedOutputStream outputStream)
            throws IOException, PersistenceException {
        // A locale that formats 1.2 as "1,2" gets ';', and any other locale gets ','.
        char listSeparator = getListSeparator(this.getLocale());
        boolean preserveAllColumns =
                true;
        writeTable(outputObject, outputStream, listSeparator, preserveAllColumns);
    }

    /**
     * Data cells are not quoted and keep their double quotes, while tabs and line breaks inside
     * cells still become spaces.
     */
    public void exportTabDelimited(ClcObject outputObject, BufferedOutputStream outputStream)
            throws IOException, PersistenceException {
        // Character code 9 is the tab character.
        char listSeparator = 9;
        boolean preserveAllColumns =
                false;
        writeTable(outputObject, outputStream, listSeparator, preserveAllColumns);
    }

    /**
     * preserveAllColumns decides both whether data cells are quoted and whether double quotes
     * become single quotes; header names are quoted in both modes.
     */
    private void writeTable(ClcObject outputObject, BufferedOutputStream outputStream, char listSeparator, boolean preserveAllColumns) throws IOException, PersistenceException {
        // Lines go out through printWriter; outputWriter wraps it, and flushing outputWriter at
        // the end pushes the buffered text to outputStream.
        PrintWriter printWriter = new PrintWriter(outputStream);
        BufferedWriter outputWriter = new BufferedWriter(printWriter);
        ClcTableModel table = toTableModel(outputObject);
        int numberOfColumns = table.getColumnCount();
        // Tabs, carriage returns and line feeds inside a cell would break the row or column
        // structure, so each is replaced by a space.
        Pattern toSpacePattern = Pattern.compile("[\\t\\r\\n]");
        Pattern numericPattern = Pattern.compile(numericRegex);
        // Uses the default locale with grouping off, so 1234567 is written as 1234567 and not with
        // thousands separators.
        NumberFormat defaultFormat = NumberFormat.getNumberInstance();
        defaultFormat.setGroupingUsed(false);
        NumberFormat smallNumberFormat = new DecimalFormat(strings[5]);

        // A table without columns produces no output
        if (table.getColumnCount() > 0) {
            // Column names
            boolean undefinedColumnNames = allColumnNamesEmpty(table);
            // The header is written only if at least one column has a non-empty name; a column
            // with a null name adds nothing to it, not even a separator.
            if (!undefinedColumnNames) {
                StringBuilder sb = new StringBuilder();
                for (int columnIndex = 0; columnIndex < table.getColumnCount(); columnIndex++) {
                    String columnName = table.getColumnName(columnIndex);
                    if (columnName != null) {
                        if (preserveAllColumns) {
                            columnName = columnName.replace('"', '\''); // replace double quotes with single quotes
                        }
                        columnName = toSpacePattern.matcher(columnName).replaceAll(" ");

                        sb.append("\"");
                        sb.append(columnName);
                        sb.append("\"");
                        if (columnIndex < table.getColumnCount() - 1) {
                            sb.append(listSeparator);
                        }
                    }
                }
                printWriter.println(sb.toString());
            }

            // Loop through rows and columns and write
            int rowCount = table.getRowCount();
            // One builder is reused for all rows and cleared after each line is printed.
            StringBuilder sb = new StringBuilder();
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                for (int columnIndex = 0; columnIndex < numberOfColumns; columnIndex++) {
                    Object rawEntryObject = table.getValueAt(rowIndex, columnIndex);
                    String entry;

                    // Cast the entries to Strings
                    if (rawEntryObject == null) {
                        // A null cell yields an empty field, which is still quoted when
                        // preserveAllColumns is set.
                        entry = "";
                    } else if (rawEntryObject instanceof String) {
                        entry = ((String) rawEntryObject).trim();
                    } else if (rawEntryObject instanceof Number) {
                        Number number = (Number) rawEntryObject;
                        entry = number.toString().trim();
                    }
                    // Characters and booleans use their toString
                    else if (rawEntryObject instanceof Character) {
                        entry = rawEntryObject.toString().trim();
                    } else if (rawEntryObject instanceof Boolean) {
                        entry = rawEntryObject.toString().trim();
                    }
                    // Date
                    else if (rawEntryObject instanceof Date) {
                        entry = rawEntryObject.toString().trim();
                    } else {
                        // Other objects use toString. The text is blanked when it equals the class
                        // name directly followed by the hexadecimal hash code, a check made only
                        // when the text contains '@'.
                        entry = rawEntryObject.toString().trim();
                        boolean isClass = false;
                        if (entry.indexOf('@') >= 0) {
                            String s = rawEntryObject.getClass().getName() + "" + Integer.toHexString(rawEntryObject.hashCode());
                            isClass = entry.equals(s);
                        }
                        if (isClass) // test if it matches the class name followed by the hex hash code
                        {
                            entry = "";
                        }
                    }

                    // A URL cell is reduced to the left part of the pair from getUrlString, and
                    // the text is kept when that pair is null. Other HTML cells have their markup
                    // removed.
                    boolean isUrl = HtmlTools.isURL(entry);

                    if (isUrl) {
                        Pair<String, String> urlParts = HtmlTools.getUrlString(entry);
                        if (urlParts != null) {
                            entry = urlParts.left();
                        }
                    } else if (HtmlTools.isHtml(entry)) {
                        entry = HtmlTools.removeHtml(entry);
                    }

                    // Matching cells skip the quote and whitespace replacement because
                    // formatNumber rewrites them; a match that Double.valueOf rejects is kept as
                    // it is.
                    boolean isNumber = numericPattern.matcher(entry).matches();
                    if (isNumber) {
                        entry = formatNumber(entry, defaultFormat, smallNumberFormat);
                    } else {
                        if (preserveAllColumns) {
                            entry = entry.replace('"', '\'');
                        }
                        entry = toSpacePattern.matcher(entry).replaceAll(" ");
                    }

                    if (preserveAllColumns) {
                        sb.append('\"');
                    }
                    sb.append(entry);
                    if (preserveAllColumns) {
                        sb.append('\"');
                    }

                    // No separator follows the last column, so each row holds numberOfColumns
                    // minus one separators.
                    if (columnIndex < numberOfColumns - 1) {
                        sb.append(listSeparator);
                    }
                }
                printWriter.println(sb.toString());
                sb.setLength(0);
            }
        }
        outputWriter.flush();
    }

    /**
     * Returns true if all column names are null or empty
     */
    private boolean allColumnNamesEmpty(ClcTableModel table) {
        // Iterate over column names
        for (int columnIndex = 0; columnIndex < table.getColumnCount(); columnIndex++) {
            String columnName = table.getColumnName(columnIndex);
            if (columnName != null && columnName.length() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Casts to Tabular, so any other kind of ClcObject makes both export methods throw
     * ClassCastException. Subclasses can override this to supply the table another way.
     */
    protected ClcTableModel toTableModel(ClcObject outputObject) throws PersistenceException {
        Tabular outputTabular = (Tabular) outputObject;
        return outputTabular.getTableModel();
    }

    /**
     * Overriding this changes the separator choice in export only; the number formats in
     * writeTable still use the default locale.
     */
    protected Locale getLocale() {
        return Locale.getDefault();
    }

    /**
     * Formats the number with the default format, or with the small-number format
     * when it is non-zero and its absolute value is below 0.01.
     * Returns the input unchanged when it cannot be parsed.
     */
    private static String formatNumber(String number, NumberFormat defaultFormat, NumberFormat smallNumberFormat) {
        // For example, "0.005" is non-zero with an absolute value below 0.01, so it goes to
        // smallNumberFormat. "0" and "12.5" go to defaultFormat, which gives "12.5" under an
        // English locale.
        try {
            Double doubleNumber = Double.valueOf(number);
            double absolute = Math.abs(doubleNumber.doubleValue());
            if (!(absolute < 0.01) || doubleNumber == 0)
                return defaultFormat.format(doubleNumber);

            else
                return smallNumberFormat.format(doubleNumber);

        } catch (NumberFormatException e) {
            // not a number
            return number;
        }
    }

    public static char getListSeparator(Locale locale) {
        final NumberFormat preferredNumberFormat = NumberFormat.getInstance(locale);
        final String s = preferredNumberFormat.format(1.2D);
        // The second character of the formatted 1.2 is taken as the locale's decimal separator,
        // and the list separator is chosen to differ from it so number cells stay in one field.
        final char listSeparatorFromPreferredNumberFormat = s.charAt(1);
        final char listSeparator;

        if (listSeparatorFromPreferredNumberFormat == ',')
            listSeparator = ';';
        else
            listSeparator = ',';

        return listSeparator;
    }


}
