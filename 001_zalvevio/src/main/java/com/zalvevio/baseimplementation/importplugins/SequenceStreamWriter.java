/*
 * Converts between Sequence objects and EMBL or Swiss-Prot flat-file text. The public write
 * methods wrap a stream in a Latin-1 writer, pick a layout (writeEntry chooses by alphabet), and
 * flush. writeEmbl and writeSwissProt build the ID, DE, FT and SQ lines through shared helpers for
 * qualifiers, word wrapping, residue blocks and padding. readSequences walks the input by
 * two-letter line code, collecting each entry into an Entry with one FeatureLines per feature
 * until '//'. Entry.build then makes the Sequence through the factory, parsing locations with
 * parseLocation, the reverse of location.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Reads and writes sequences in the EMBL and Swiss-Prot flat file formats, which
 * share their layout: two-letter line codes (ID, DE, FT, SQ, ...), the residues
 * after SQ and '//' ending an entry. Nucleotide sequences are written as EMBL,
 * protein sequences as Swiss-Prot.
 */
public final class SequenceStreamWriter
{
    public static boolean enabled;

    /**
     * Indent of qualifier lines, which lines qualifier text up with the location on the key line;
     * that location starts after "FT   " and a key padded to 16 characters.
     */
    static final String FT_INDENT = "FT                   ";

    private SequenceStreamWriter()
    {
    }

    // ---- writing ----

    /** Writes a sequence as EMBL */
    public static void write(Sequence sequence, OutputStream stream) throws IOException
    {
        Writer writer = writer(stream);
        writeEmbl(writer, sequence);
        // Flushing the writer pushes its buffered characters through to the stream; the stream
        // itself is never closed here, so the caller still owns it.
        writer.flush();
    }

    /** Writes the sequences among the objects as EMBL */
    public static void writeAll(List<? extends ClcObject> objects, OutputStream stream) throws IOException
    {
        Writer writer = writer(stream);
        // Objects that are not sequences are skipped without error, and an empty list writes
        // nothing; every sequence goes out as EMBL whatever its alphabet.
        for (ClcObject object : objects)
        {
            if (object instanceof Sequence)
                writeEmbl(writer, (Sequence) object);
        }
        writer.flush();
    }

    /** Writes a protein sequence as Swiss-Prot */
    public static void writeSequence(Sequence sequence, OutputStream stream) throws IOException
    {
        Writer writer = writer(stream);
        // Always the Swiss-Prot layout, whatever the alphabet; writeEntry is the path that chooses
        // by alphabet.
        writeSwissProt(writer, sequence);
        writer.flush();
    }

    /** Writes the sequences among the objects as Swiss-Prot */
    public static void writeList(List<? extends ClcObject> objects, OutputStream stream) throws IOException
    {
        Writer writer = writer(stream);
        for (ClcObject object : objects)
        {
            if (object instanceof Sequence)
                writeSwissProt(writer, (Sequence) object);
        }
        writer.flush();
    }

    /** Writes a sequence in its format through a buffer of the given size */
    public static void writeSequence(Sequence sequence, OutputStream stream, int bufferSize) throws IOException
    {
        // The size goes straight to BufferedOutputStream, which rejects a size of zero or less
        // with IllegalArgumentException.
        BufferedOutputStream buffered = new BufferedOutputStream(stream, bufferSize);
        Writer writer = writer(buffered);
        writeEntry(writer, sequence);
        // The writer is flushed first so its encoded bytes reach the buffer before the buffer is
        // flushed to the stream.
        writer.flush();
        buffered.flush();
    }

    /** The sequence as the text of an entry of its format */
    public static String toText(Sequence sequence) throws IOException
    {
        // A StringWriter involves no encoding, so characters that the Latin-1 stream writers would
        // replace are kept in this text.
        StringWriter writer = new StringWriter();
        writeEntry(writer, sequence);
        return writer.toString();
    }

    private static void writeEntry(Writer writer, Sequence sequence) throws IOException
    {
        // Only the protein alphabet type selects Swiss-Prot; DNA, RNA and any other type are
        // written as EMBL.
        if (isProtein(sequence))
            writeSwissProt(writer, sequence);
        else
            writeEmbl(writer, sequence);
    }

    private static Writer writer(OutputStream stream) throws IOException
    {
        // ISO-8859-1 gives one byte per character, which matches crc64 taking the low byte of each
        // character; characters above 255 are replaced by the encoder.
        return new OutputStreamWriter(stream, "ISO-8859-1");
    }

    static boolean isProtein(Sequence sequence)
    {
        // Compares case-insensitively against the alphabet type; a null type does not match, so
        // such a sequence counts as nucleotide.
        return AlphabetTools.PROTEINTYPE.equalsIgnoreCase(sequence.getAlphabetType());
    }

    private static String oneLine(String s)
    {
        // A line break inside a value would start a new flat-file line and be read as a line code,
        // so CR and LF become spaces; null yields an empty string.
        return s == null ? "" : s.replace('\r', ' ').replace('\n', ' ').trim();
    }

    private static String entryName(Sequence sequence)
    {
        // Whitespace runs become underscores so the name stays one token, since Entry takes the
        // first token split on whitespace and ';': "my seq 1" becomes "my_seq_1". An empty name
        // falls back to the id, and if both are empty the name is empty.
        String name = oneLine(sequence.getName()).replaceAll("\\s+", "_");
        return name.length() == 0 ? oneLine(sequence.getId()).replaceAll("\\s+", "_") : name;
    }

    static void writeEmbl(Writer w, Sequence sequence) throws IOException
    {
        String residues = sequence.getString();
        // Only the RNA alphabet type is labelled RNA on the ID line; every other type is labelled
        // DNA.
        String molecule = AlphabetTools.RNATYPE.equalsIgnoreCase(sequence.getAlphabetType()) ? "RNA" : "DNA";
        // For a circular sequence named pUC19 with 2686 residues this gives "ID   pUC19; SV 1;
        // circular; DNA; STD; UNC; 2686 BP." and an XX separator line; the reader looks for
        // "CIRCULAR" anywhere in this line.
        w.write("ID   " + entryName(sequence) + "; SV 1; " + (sequence.isLinear() ? "linear" : "circular") + "; " + molecule
                + "; STD; UNC; " + residues.length() + " BP.\nXX\n");
        // An empty description still writes a bare DE line, because writeWrapped then emits the
        // code alone.
        writeWrapped(w, "DE   ", oneLine(sequence.getDescription()));
        w.write("XX\n");
        // Tracks whether a feature was written. The FH header then appears once, before the first
        // feature, and the closing XX appears only when at least one feature has a region.
        boolean any = false;
        for (Iterator<Feature> it = sequence.getFeatureIterator(); it.hasNext();)
        {
            Feature feature = it.next();
            if (feature.getRegion() == null)
                continue;
            if (!any)
            {
                w.write("FH   Key             Location/Qualifiers\nFH\n");
                any = true;
            }
            // Spaces in the type become underscores because the reader splits a key line at the
            // first whitespace run into key and location.
            String key = feature.getType().replace(' ', '_');
            // pad appends at least one space, so a key of 16 or more characters is still separated
            // from its location.
            w.write("FT   " + pad(key, 16) + location(feature.getRegion()) + "\n");
            // The feature name goes out as /label unless a label annotation already exists, which
            // would duplicate it. Because it is written before the annotations, it is the first
            // qualifier that Entry.build checks for the name.
            if (feature.getName() != null && feature.getName().length() > 0 && feature.getFirstAnnotation("label") == null)
                writeQualifier(w, "label", feature.getName());
            for (Iterator<ClcKeyValue> q = feature.getAnnotationIterator(); q.hasNext();)
            {
                ClcKeyValue kv = q.next();
                // A null annotation value gives a bare /key flag; any other value is written
                // through String.valueOf.
                writeQualifier(w, String.valueOf(kv.getKey()), kv.getValue() == null ? null : String.valueOf(kv.getValue()));
            }
        }
        if (any)
            w.write("XX\n");
        // Slots 0 to 3 count A, C, G and T in either case, U is counted as T, and everything else
        // lands in slot 4: "ACGUN" gives 1 A, 1 C, 1 G, 1 T and 1 other.
        int[] counts = new int[5];
        for (int i = 0; i < residues.length(); i++)
        {
            int k = "ACGT".indexOf(Character.toUpperCase(residues.charAt(i)));
            if (k < 0 && Character.toUpperCase(residues.charAt(i)) == 'U')
                k = 3;
            counts[k < 0 ? 4 : k]++;
        }
        w.write("SQ   Sequence " + residues.length() + " BP; " + counts[0] + " A; " + counts[1] + " C; " + counts[2] + " G; " + counts[3]
                + " T; " + counts[4] + " other;\n");
        // EMBL residue lines are lower case and carry running counts at their ends.
        writeResidues(w, residues.toLowerCase(Locale.ROOT), true);
        w.write("//\n");
    }

    static void writeSwissProt(Writer w, Sequence sequence) throws IOException
    {
        String residues = sequence.getString();
        // The name is padded to 24 columns, then the length follows enough spaces to fill 8
        // columns, at least one. For 350 residues that is five spaces and "350 AA.", the ending by
        // which Entry recognises a protein.
        w.write("ID   " + pad(entryName(sequence), 24) + "Unreviewed; " + pad("", Math.max(1, 8 - String.valueOf(residues.length()).length()))
                + residues.length() + " AA.\n");
        writeWrapped(w, "DE   ", oneLine(sequence.getDescription()));
        for (Iterator<Feature> it = sequence.getFeatureIterator(); it.hasNext();)
        {
            Feature feature = it.next();
            Region region = feature.getRegion();
            // Features without a region, or whose region has no intervals, are skipped.
            if (region == null || region.numIntervals() == 0)
                continue;
            // Intervals hold a 0-based start and an exclusive end, as parseInto builds them, so
            // min 9 and max 20 print as "10..20". A multi-part region is written as one span from
            // its first to its last position, and its strand is not written.
            int from = region.getFirstPos().getMin() + 1;
            int to = region.getLastPos().getMax();
            String key = feature.getType().toUpperCase(Locale.ROOT).replace(' ', '_');
            w.write("FT   " + pad(key, 16) + from + ".." + to + "\n");
            if (feature.getName() != null && feature.getName().length() > 0)
                writeQualifier(w, "note", feature.getName());
        }
        // Upper-cased before both the CRC and the residue lines, so the checksum covers exactly
        // the printed residues.
        residues = residues.toUpperCase(Locale.ROOT);
        // The length is right-aligned in 5 columns, the mass rounded to a whole number in 6, and
        // the CRC shown as 16 upper-case hex digits with leading zeros; Locale.ROOT keeps the
        // digits ASCII.
        w.write(String.format(Locale.ROOT, "SQ   SEQUENCE %5d AA; %6d MW;  %016X CRC64;\n", residues.length(),
                Math.round(SequenceTools.getSingleStrandedMass(sequence)), crc64(residues)));
        writeResidues(w, residues, false);
        w.write("//\n");
    }

    /** The CRC64 of the residues that the SQ line holds: the ISO polynomial x^64 + x^4 + x^3 + x + 1, bits reversed */
    static long crc64(String residues)
    {
        // Starts at zero with no final XOR; an empty string yields 0.
        long crc = 0;
        for (int i = 0; i < residues.length(); i++)
        {
            // Folds in the low byte of each character, which for Latin-1 text is the byte written
            // to the stream.
            crc ^= residues.charAt(i) & 0xFF;
            // Handles one bit per step, least significant first: shift right, and XOR in the
            // polynomial constant when the bit shifted out was 1.
            for (int bit = 0; bit < 8; bit++)
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xD800000000000000L : crc >>> 1;
        }
        return crc;
    }

    private static void writeQualifier(Writer w, String key, String value) throws IOException
    {
        // Inner double quotes are doubled, the escape that unquote reverses; a null value gives a
        // flag qualifier without '='.
        String text = value == null ? "/" + key : "/" + key + "=\"" + value.replace("\"", "\"\"").replace('\n', ' ') + "\"";
        // Entry.featureLine joins /translation continuation lines without a space, so this value
        // is cut at fixed widths instead of at spaces.
        boolean joinsWithoutSpace = key.startsWith("translation");
        int start = 0;
        // Each line carries at most 58 characters of text after the indent. A break at a space
        // drops that space, and the reader puts one back when joining lines. A 130-character
        // translation is cut into 58, 58 and 14.
        while (text.length() - start > 58)
        {
            int end = joinsWithoutSpace ? -1 : breakAt(text, start);
            // When breakAt finds no break point, the text is cut at exactly 58 characters.
            w.write(FT_INDENT + text.substring(start, end < 0 ? start + 58 : end) + "\n");
            start = end < 0 ? start + 58 : end + 1;
        }
        w.write(FT_INDENT + text.substring(start) + "\n");
    }

    /** The last single space within 58 characters after start where the line may break; -1 if none */
    private static int breakAt(String text, int start)
    {
        // Searches backwards from start + 58 down to start + 1, capped at the second-to-last index
        // so that i + 1 is always in range.
        for (int i = Math.min(start + 58, text.length() - 2); i > start; i--)
        {
            // Only a single space qualifies, because the reader trims lines and rejoins them with
            // one space. A space followed by '/' is never used, since a continuation line starting
            // with '/' would be read as a new qualifier.
            if (text.charAt(i) == ' ' && text.charAt(i - 1) != ' ' && text.charAt(i + 1) != ' ' && text.charAt(i + 1) != '/')
                return i;
        }
        return -1;
    }

    private static void writeWrapped(Writer w, String code, String text) throws IOException
    {
        // An empty text still writes the code alone, such as a bare "DE" line.
        if (text.length() == 0)
        {
            w.write(code.trim() + "\n");
            return;
        }
        StringBuilder line = new StringBuilder();
        // Words are packed greedily. A line is written once adding a space and the next word would
        // pass 75 characters, and a single longer word stays on its own line.
        for (String word : text.split("\\s+"))
        {
            if (line.length() > 0 && line.length() + word.length() + 1 > 75)
            {
                w.write(code + line + "\n");
                line.setLength(0);
            }
            if (line.length() > 0)
                line.append(' ');
            line.append(word);
        }
        w.write(code + line + "\n");
    }

    /** Lines of 60 residues in blocks of 10; EMBL puts the count at the end of each line */
    private static void writeResidues(Writer w, String residues, boolean withCounts) throws IOException
    {
        // Each line covers up to 60 residues; 150 residues give three lines, ending at 60, 120 and
        // 150.
        for (int start = 0; start < residues.length(); start += 60)
        {
            int end = Math.min(residues.length(), start + 60);
            // Four spaces plus a space before each 10-residue block make residue lines start with
            // five spaces; the reader strips spaces, digits and '/' from them.
            StringBuilder line = new StringBuilder("    ");
            for (int b = start; b < end; b += 10)
                line.append(' ').append(residues, b, Math.min(end, b + 10));
            if (withCounts)
            {
                // Pads a short last line to 70 characters so the count right-aligns to end at
                // column 80; a full line of 60 residues is already 70 long.
                while (line.length() < 70)
                    line.append(' ');
                String count = String.valueOf(end);
                // pad always appends at least one character, so even a 10-digit count stays
                // separated from the residues.
                line.append(pad("", 10 - count.length())).append(count);
            }
            w.write(line + "\n");
        }
    }

    private static String pad(String s, int width)
    {
        // Always appends at least one space, even when s already reaches width, so the result is
        // max(width, s.length() + 1) long. pad("CDS", 16) gives "CDS" and 13 spaces, and pad("",
        // 0) gives one space.
        StringBuilder sb = new StringBuilder(s);
        do
            sb.append(' ');
        while (sb.length() < width);
        return sb.toString();
    }

    // ---- reading ----

    /**
     * Reads the EMBL or Swiss-Prot entries of the reader and hands their sequences
     * to the consumer.
     */
    public static void readSequences(LineNumberReader reader, SequenceConsumer consumer) throws IOException, ParseException, PersistenceException
    {
        // Null between entries: an ID line sets it and '//' clears it.
        Entry entry = null;
        int entries = 0;
        String line;
        while ((line = reader.readLine()) != null)
        {
            // Blank lines are skipped everywhere, including among residue lines.
            if (line.trim().length() == 0)
                continue;
            // The first two characters are the line code; the data starts at column 6, after the
            // code and three spaces.
            String code = line.length() >= 2 ? line.substring(0, 2) : line;
            String rest = line.length() > 5 ? line.substring(5) : "";
            if (code.equals("//"))
            {
                // A '//' without an open entry is ignored; the line number of the '//' is what
                // build reports for location errors.
                if (entry != null)
                {
                    consumer.consume(entry.build(reader.getLineNumber()));
                    entries++;
                }
                entry = null;
                continue;
            }
            if (code.equals("ID"))
            {
                // A new ID line replaces any unfinished entry, discarding it without error.
                entry = new Entry(rest);
                continue;
            }
            // Any other line before the first ID line is an error.
            if (entry == null)
                throw new ParseException("" + reader.getLineNumber() + "", reader.getLineNumber());
            if (entry.inSequence)
            {
                // After SQ, every line until '//' is residue data whatever its code. Digits,
                // whitespace and '/' are dropped, while symbols such as '-' or '*' are kept.
                entry.residues.append(line.replaceAll("[\\s0-9/]", ""));
            }
            else if (code.equals("DE"))
            {
                // DE lines are joined with single spaces into one description.
                if (entry.description.length() > 0)
                    entry.description.append(' ');
                entry.description.append(rest.trim());
            }
            else if (code.equals("FT"))
            {
                entry.featureLine(rest, reader.getLineNumber());
            }
            else if (code.equals("SQ"))
            {
                // The SQ line itself, with its counts, contributes no residues; codes not handled
                // in this chain, such as XX, FH or AC, are ignored.
                entry.inSequence = true;
            }
            else if (code.trim().length() == 0 && line.startsWith("     "))
            {
                // residue lines without a preceding SQ line are not allowed
                throw new ParseException("" + reader.getLineNumber() + "", reader.getLineNumber());
            }
        }
        // Input that ends after an entry without '//' is an error, even if earlier entries were
        // already consumed.
        if (entry != null)
            throw new ParseException("", reader.getLineNumber());
        // Input with no complete entry, including empty input, is an error.
        if (entries == 0)
            throw new ParseException("", 0);
    }

    /** The lines of an entry read so far */
    private static final class Entry
    {
        final String name;
        final boolean protein;
        final boolean circular;
        final StringBuilder description = new StringBuilder();
        final StringBuilder residues = new StringBuilder();
        final List<FeatureLines> features = new ArrayList<FeatureLines>();
        /**
         * Set by the SQ line; from then on every line goes into residues.
         */
        boolean inSequence;

        Entry(String idLine)
        {
            String trimmed = idLine.trim();
            // Splitting on whitespace and ';' makes the first token the name for both "pUC19; SV
            // 1; ..." and "P12345_HUMAN   Unreviewed; ..."; empty text gives an empty name.
            String[] tokens = trimmed.split("[\\s;]+");
            name = tokens.length > 0 ? tokens[0] : "";
            String upper = trimmed.toUpperCase(Locale.ROOT);
            // The entry is a protein when the line ends with " AA.", the Swiss-Prot length unit,
            // or names the EMBL molecule type PRT; it is circular when "CIRCULAR" appears
            // anywhere, in any case.
            protein = upper.endsWith(" AA.") || upper.contains("; PRT;");
            circular = upper.contains("CIRCULAR");
        }

        void featureLine(String rest, int lineNumber) throws ParseException
        {
            // A non-space character in column 6 marks a new feature key; indented lines continue
            // the last feature.
            if (rest.length() > 0 && rest.charAt(0) != ' ')
            {
                String[] parts = rest.trim().split("\\s+", 2);
                FeatureLines f = new FeatureLines(parts[0]);
                // Swiss-Prot key lines give start and end separated by whitespace, with optional
                // '<', '>' or '?' that are dropped, then a description. "CHAIN  1   245   Some
                // protein" gives location "1..245" and /note="Some protein". An EMBL location such
                // as "10..20" does not match and is kept as written.
                String location = parts.length > 1 ? parts[1].trim() : "";
                // Swiss-Prot style: KEY from to description
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("^[<>?]?(\\d+)\\s+[<>?]?(\\d+)(\\s+(.*))?$").matcher(location);
                if (m.matches())
                {
                    f.location.append(m.group(1)).append("..").append(m.group(2));
                    if (m.group(4) != null && m.group(4).trim().length() > 0)
                        f.qualifiers.add(new StringBuilder("/note=\"" + m.group(4).trim().replace("\"", "\"\"") + "\""));
                    f.swissProtStyle = true;
                }
                else
                {
                    f.location.append(location);
                }
                features.add(f);
                return;
            }
            // A continuation line before any key line is an error.
            if (features.isEmpty())
                throw new ParseException("" + lineNumber + "", lineNumber);
            FeatureLines f = features.get(features.size() - 1);
            String text = rest.trim();
            // A line starting with '/' opens a new qualifier; other text continues the last
            // qualifier, a Swiss-Prot description, or a location, in that order of precedence.
            if (text.startsWith("/"))
            {
                f.qualifiers.add(new StringBuilder(text));
            }
            else if (!f.qualifiers.isEmpty())
            {
                StringBuilder last = f.qualifiers.get(f.qualifiers.size() - 1);
                // Translations are joined without a space, matching how writeQualifier cuts them.
                if (!last.toString().startsWith("/translation"))
                    last.append(' ');
                last.append(text);
            }
            else if (f.swissProtStyle)
            {
                // Description text of a Swiss-Prot feature that had none on its key line becomes a
                // note.
                f.qualifiers.add(new StringBuilder("/note=\"" + text.replace("\"", "\"\"") + "\""));
            }
            else
            {
                // A location too long for one line continues here; build removes its whitespace
                // before parsing.
                f.location.append(text);
            }
        }

        Sequence build(int lineNumber) throws ParseException, PersistenceException
        {
            SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
            // Only protein entries get an explicit alphabet; every other entry passes null to the
            // builder.
            builder.setAlphabet(protein ? AlphabetTools.getAlphabet(AlphabetTools.PROTEINTYPE) : null);
            builder.setName(name);
            if (description.length() > 0)
                builder.setDescription(description.toString());
            builder.setLinearity(!circular);
            // This length bounds every feature location below, so a location past the last residue
            // fails.
            builder.addSequenceData(residues.toString());
            int length = residues.length();
            for (FeatureLines lines : features)
            {
                // Whitespace is removed so that a location wrapped across lines parses as one
                // string; errors report the line of the '//'.
                Region region = parseLocation(lines.location.toString().replaceAll("\\s+", ""), length, lineNumber);
                Feature feature = new Feature(lines.key, region, lines.key);
                String label = null;
                for (StringBuilder q : lines.qualifiers)
                {
                    // Drops the leading '/'. The key is the text before the first '=', and a flag
                    // without '=' gets an empty value.
                    String text = q.toString().substring(1);
                    int eq = text.indexOf('=');
                    String key = eq < 0 ? text : text.substring(0, eq);
                    String value = eq < 0 ? "" : unquote(text.substring(eq + 1));
                    feature.addAnnotation(key, value);
                    // The first label, gene, locus_tag, product or note qualifier in file order
                    // names the feature: /gene="abc" before /label="x" gives "abc". An empty value
                    // leaves the name unset.
                    if (label == null && (key.equals("label") || key.equals("gene") || key.equals("locus_tag") || key.equals("product") || key.equals("note")))
                        label = value;
                }
                if (label != null && label.length() > 0)
                    feature.setName(label);
                builder.addFeature(feature);
            }
            return builder.finish();
        }
    }

    private static final class FeatureLines
    {
        final String key;
        /**
         * Raw location text, appended line by line until build parses it.
         */
        final StringBuilder location = new StringBuilder();
        /**
         * Each qualifier as written, starting with '/', kept as a builder so that continuation
         * lines can extend it.
         */
        final List<StringBuilder> qualifiers = new ArrayList<StringBuilder>();
        /**
         * Set for a Swiss-Prot style key line, so that continuation text before any qualifier
         * becomes a note instead of location.
         */
        boolean swissProtStyle;

        FeatureLines(String key)
        {
            this.key = key;
        }
    }

    static String unquote(String value)
    {
        String v = value.trim();
        // Strips one pair of enclosing quotes and undoes doubled quotes, reversing writeQualifier:
        // "a ""b""" becomes a "b". Unquoted values are only trimmed.
        if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\""))
            v = v.substring(1, v.length() - 1).replace("\"\"", "\"");
        return v;
    }

    /**
     * The region as an EMBL location, counting residues from 1: <code>n..m</code> for each part,
     * parts in <code>join(...)</code>, the minus strand in <code>complement(...)</code>.
     */
    static String location(Region region)
    {
        StringBuilder parts = new StringBuilder();
        for (Iterator<Interval> it = region.getIntervalIterator(); it.hasNext();)
        {
            Interval part = it.next();
            // Each interval's first and last positions come from getGBString; when they print the
            // same, the part is a single position.
            String first = part.getFirstPos().getGBString(true);
            String last = part.getLastPos().getGBString(false);
            parts.append(parts.length() > 0 ? "," : "").append(first.equals(last) ? first : first + ".." + last);
        }
        // join is used only for several intervals, and complement wraps the whole location, since
        // the strand is read from the region and not from each interval.
        String joined = region.numIntervals() > 1 ? "join(" + parts + ")" : parts.toString();
        return region.getStrand() == Region.STRAND_MINUS ? "complement(" + joined + ")" : joined;
    }

    /**
     * Parses a feature location: <code>n</code>, <code>n..m</code> (with '&lt;' and
     * '&gt;' for partial ends), <code>n^m</code>, <code>complement(...)</code>,
     * <code>join(...)</code> and <code>order(...)</code>, residues counted from 1.
     */
    static Region parseLocation(String location, int length, int lineNumber) throws ParseException
    {
        List<Interval> intervals = new ArrayList<Interval>();
        parseInto(location, false, intervals, length, lineNumber);
        // A location made only of remote parts, which contain ':', yields no intervals and is an
        // error.
        if (intervals.isEmpty())
            throw new ParseException("" + lineNumber + "", lineNumber);
        return new Region(intervals);
    }

    private static void parseInto(String s, boolean complement, List<Interval> into, int length, int lineNumber) throws ParseException
    {
        // "complement(" is 11 characters long. Its content is parsed with the strand flipped, so
        // nested complements cancel.
        if (s.startsWith("complement(") && s.endsWith(")"))
        {
            List<Interval> inner = new ArrayList<Interval>();
            parseInto(s.substring(11, s.length() - 1), !complement, inner, length, lineNumber);
            into.addAll(inner);
            return;
        }
        for (String function : new String[] {"join(", "order("})
        {
            // join and order are parsed alike: their parts are split at top-level commas and each
            // is added in turn.
            if (s.startsWith(function) && s.endsWith(")"))
            {
                for (String part : splitTopLevel(s.substring(function.length(), s.length() - 1)))
                    parseInto(part, complement, into, length, lineNumber);
                return;
            }
        }
        // Parts naming another entry, which contain ':', are skipped without error.
        if (s.indexOf(':') >= 0)
            return; // a part on another entry
        // Splits at "..", '^' or a single '.', keeping empty trailing parts so that "5.." fails to
        // parse. Only the first and last ends are used, and a single number n gives first = last =
        // n.
        String[] ends = s.split("\\.\\.|\\^|\\.", -1);
        try
        {
            // '<' and '>' are stripped, so partial ends are not kept: "<10..>20" gives the
            // interval 9 to 20.
            int first = Integer.parseInt(ends[0].replaceAll("[<>]", ""));
            int last = Integer.parseInt(ends[ends.length - 1].replaceAll("[<>]", ""));
            // Positions must satisfy 1 <= first <= last <= length, with length taken as at least
            // 1, so an empty sequence still accepts position 1.
            if (first < 1 || last < first || last > Math.max(length, 1))
                throw new ParseException("" + lineNumber + "" + s, lineNumber);
            // Stored 0-based with an exclusive end, the form writeSwissProt turns back into
            // 1-based numbers.
            into.add(new SimpleInterval(first - 1, last, complement ? Region.STRAND_MINUS : Region.STRAND_PLUS));
        }
        catch (NumberFormatException e)
        {
            throw new ParseException("" + lineNumber + "" + s, lineNumber);
        }
    }

    private static List<String> splitTopLevel(String s)
    {
        List<String> parts = new ArrayList<String>();
        int depth = 0;
        int start = 0;
        // Commas count only at depth 0, so "1..5,complement(join(10..12,14..20))" splits into two
        // parts; an empty string gives one empty part.
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '(')
                depth++;
            else if (c == ')')
                depth--;
            else if (c == ',' && depth == 0)
            {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(s.substring(start));
        return parts;
    }
}
