/*
 * Reads comma-separated text into one table object for the import framework. doImport takes lines
 * from the stream in order: the first kept line either names the columns or, when the header
 * option is set, becomes the first data row under generated names. Each later line is split on
 * commas that lie outside double quotes, cut to the same width, and typed as Boolean, Number or
 * String by parseFields. The static separator pattern, number format and string table are built
 * once in the static block and shared by every call.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.GeneralClcTabular;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Map;
import java.util.regex.Pattern;

public class CsvTableImportPlugin extends ImportPlugin {
    public static final String PLUGIN_GROUP;
    /**
     * These keys are looked up in the options map passed to doImport, where each value is cast to
     * Boolean; a key that is missing counts as false.
     */
    public static final String headerOptionKey;
    public static final String skipEmptyOptionKey;
    public static final String numbersOptionKey;
    private static final ClcFileFilter fileFilter;
    private static final Pattern separatorPattern;
    private static final NumberFormat numberFormat;
    /**
     * Indexes used by this class: 2 for the plugin name, 3 for the generated column-name prefix, 4
     * for the class key and 5 for the file filter description.
     */
    private static final String[] strings;

    static {
        PLUGIN_GROUP = decode("");
        headerOptionKey = decode("");
        skipEmptyOptionKey = decode("");
        numbersOptionKey = decode("");
        strings = new String[]{
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };
        fileFilter = new ClcFileFilter(new String[]{"csv"}, strings[5]);
        // Splits only on a comma followed by an even number of quotes up to the end of the line,
        // so commas inside quotes are kept: a,"b,c",d gives a, "b,c" and d.
        separatorPattern = Pattern.compile(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
        // Parsing follows the default locale, so decimal and grouping separators depend on where
        // the program runs.
        numberFormat = NumberFormat.getNumberInstance();
    }

    // Strings are stored XOR-encoded with a key cycling over five values.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // XOR with the same key restores the input, so each character is changed by the key
            // for its position modulo five.
            switch (index % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public ClcObject[] doImport(BufferedInputStream stream, String name, Map options, Activity activity) throws IOException, ParseException, PersistenceException {
        boolean generateHeaders = options.containsKey(headerOptionKey) ? (Boolean) options.get(headerOptionKey) : false;
        boolean strictNumbers = options.containsKey(numbersOptionKey) ? (Boolean) options.get(numbersOptionKey) : false;
        boolean skipEmpty = options.containsKey(skipEmptyOptionKey) ? (Boolean) options.get(skipEmptyOptionKey) : false;
        // The stream is decoded with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String line = reader.readLine();
        int columnCount = 0;
        GeneralClcTabular.Builder builder = null;

        while (line != null) {
            // With the option off, an empty line is handled like any other line and becomes a row
            // of empty strings.
            if (skipEmpty && line.length() == 0) {
                line = reader.readLine();
                continue;
            }

            // A null builder means no line has been kept yet, so this line decides the column
            // names and width.
            if (builder == null) {
                if (generateHeaders) {
                    // The first line already holds data, so column names are generated.
                    Serializable[] values = parseFields(line, strictNumbers);
                    String[] columnNames = new String[values.length];
                    columnCount = values.length;

                    for (int column = 0; column < values.length; ++column) {
                        // Column names are the prefix plus a one-based index, so a three-field
                        // line gives prefix1, prefix2 and prefix3.
                        columnNames[column] = strings[3] + (column + 1);
                    }

                    builder = GeneralClcTabular.createBuilder(name, "", columnNames);
                    builder.addRow(values);
                } else {
                    // Header fields lose their surrounding quotes but are kept as text, never
                    // converted to numbers or booleans.
                    String[] columnNames = splitTrimmed(line);
                    columnCount = columnNames.length;
                    builder = GeneralClcTabular.createBuilder(name, "", columnNames);
                }
            } else {
                // Passing columnCount keeps every row as wide as the header: extra fields are
                // dropped and missing ones become empty strings.
                builder.addRow(parseFields(line, columnCount, strictNumbers));
            }

            line = reader.readLine();
        }

        // Reached when the stream had no lines, or only empty lines while empty lines were
        // skipped.
        if (builder == null) {
            return null;
        }

        ClcObject[] objects = new ClcObject[1];
        objects[0] = builder.finish();
        return objects;
    }

    protected ClcFileFilter createFileFilter() {
        return fileFilter;
    }

    public String getName() {
        return strings[2];
    }

    public double getVersion() {
        return 1.0D;
    }

    @Override
    public String getClassKey() {
        return strings[4];
    }

    public static Serializable[] parseFields(String line) {
        // The width comes from the split, and Pattern.split drops trailing empty strings, so
        // "a,b," gives two values.
        String[] parts = separatorPattern.split(line);
        return parseFields(line, parts.length, false);
    }

    public static Serializable[] parseFields(String line, boolean strictNumbers) {
        String[] parts = separatorPattern.split(line);
        return parseFields(line, parts.length, strictNumbers);
    }

    public static Serializable[] parseFields(String line, int columnCount, boolean strictNumbers) {
        String[] parts = separatorPattern.split(line);
        // Fields beyond the split are filled with empty strings, which fail number parsing and
        // stay as text.
        Serializable[] values = new Serializable[columnCount];

        for (int index = 0; index < columnCount; ++index) {
            String field = index < parts.length ? parts[index] : "";
            int start = field.startsWith("\"") ? 1 : 0;
            int end = field.length() - (field.endsWith("\"") ? 1 : 0);
            // A field made of a single quote gives start 1 and end 0; this guard turns it into an
            // empty string instead of a bad substring.
            if (start <= end) {
                field = field.substring(start, end);
            } else {
                field = "";
            }

            // true and false match in any letter case and become Boolean values before any number
            // parsing is tried.
            if (field.equalsIgnoreCase(Boolean.TRUE.toString())) {
                values[index] = Boolean.TRUE;
            } else if (field.equalsIgnoreCase(Boolean.FALSE.toString())) {
                values[index] = Boolean.FALSE;
            } else {
                ParsePosition position = new ParsePosition(0);
                Number number = numberFormat.parse(field, position);
                // An index still at 0 means no number was read at the start of the field, so the
                // text is kept.
                if (position.getIndex() == 0) {
                    values[index] = field;
                } else if (!strictNumbers) {
                    // Without strict parsing a leading number is enough.
                    values[index] = number;
                } else if (position.getIndex() != field.length()) {
                    // In strict mode the number must use up the whole field: "12abc" stays the
                    // string "12abc", while non-strict mode returns 12.
                    values[index] = field;
                } else {
                    values[index] = number;
                }
            }
        }

        return values;
    }

    public static Serializable[] parseFields(String line, int columnCount) {
        return parseFields(line, columnCount, false);
    }

    public static String[] splitTrimmed(String line) {
        String[] parts = separatorPattern.split(line);
        String[] trimmed = new String[parts.length];

        for (int index = 0; index < parts.length; ++index) {
            String part = parts[index];
            int start = part.startsWith("\"") ? 1 : 0;
            // Unlike parseFields, this strips quotes without a guard and converts no types.
            trimmed[index] = part.substring(start, part.length() - (part.endsWith("\"") ? 1 : 0));
        }

        return trimmed;
    }
}
