/*
 * Turns one or more Swing tables into an XML DOM for the inherited FO pipeline, which then
 * produces a preview dialog or a PDF. createDOM writes a caption and then each table in array
 * order. A table wider than the model's graphics width is split greedily into several column
 * slices. Each cell value becomes wrapped or truncated text lines, or an embedded base64 PNG from
 * an icon or a painted renderer. The static tables strings and transformerStrings supply element
 * names, attribute names and values, and are filled in the static initializer before any method
 * runs. Serializing the DOM and base64-encoding images both run through piped streams fed by
 * helper threads, so each reader must consume while its writer thread is still running.
 */
package com.zalvevio.api.clc.print.fo;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.tools.HtmlString;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.base.util.TableUtilBase;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.twodimensions.RnaSecondaryStructure;
import com.zalvevio.api.clc.print.fo.viewer.PreviewDialog;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.apache.batik.util.Base64EncoderStream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Class for printing tables of data. Cell contents are written as text, icons or rendered images.
 */
public class TablePrinter extends AbstractPrinter
{
    /**
     * Tables in the order they are appended to the document.
     */
    private JTable[] tables = null;

    /**
     * Text placed in the first child of the book element, ahead of every table.
     */
    private String caption = "";

    /**
     * Creates a printer for the given tables.
     * @param tables the tables to print.
     */
    public TablePrinter(JTable[] tables, WorkbenchManager workbench)
    {
        super(workbench);
        this.tables = tables;
        // Read from the inherited object after super has run; a null object gives an empty
        // caption.
        caption = object == null ? "" : object.getName();
    }

    /**
     * Wraps each model in a fresh JTable, so column widths are the default ones JTable creates
     * rather than widths from any on-screen table.
     */
    public TablePrinter(TableModel[] models, WorkbenchManager workbench)
    {
        super(workbench);

        tables = new JTable[models.length];

        for (int i = 0; i < models.length; i++)
        {
            tables[i] = new JTable(models[i]);
        }

        caption = object == null ? "" : object.getName();
    }

    /**
     * The image is always 16x16, whatever the icon's size: larger icons are cropped, and smaller
     * ones keep the untouched, transparent pixels of a new ABGR image.
     */
    static String binaryToBase64(ImageIcon image)
    {
        BufferedImage buffImage = new BufferedImage(16, 16, BufferedImage.TYPE_4BYTE_ABGR);

        buffImage.getGraphics().drawImage(image.getImage(), 0, 0, null);

        return binaryToBase64(buffImage);
    }

    /**
     * Encodes the image as PNG in memory with Batik's PNGTranscoder, then sends the bytes through
     * two pipes. A writer thread copies the PNG into pBuff; this thread reads it in 100-byte
     * chunks into a Base64EncoderStream; the reader thread from getBase64Reader collects the
     * encoded lines into buff. The pipes need separate reader and writer threads because a pipe
     * blocks once its buffer is full. On a failure the exception is printed and whatever was
     * collected is returned, possibly an empty string.
     */
    static String binaryToBase64(BufferedImage image)
    {
        String res = "";
        PipedInputStream pBuff = new PipedInputStream();
        StringBuffer buff = new StringBuffer();
        PipedInputStream pBase64In = new PipedInputStream();

        // Created now but started only after pBase64In is connected at the pipe constructor below,
        // because reading an unconnected PipedInputStream fails.
        Thread base64Write = getBase64Reader(pBase64In, buff);
        Base64EncoderStream base64Out = null;
        PipedOutputStream pBase64Out = null;
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            TranscoderOutput out = new TranscoderOutput(bos);
            PNGTranscoder png = new PNGTranscoder();
            png.writeImage(image, out);
            // Write to the buffer from another thread:
            final ByteArrayOutputStream pOut = bos;
            final PipedOutputStream pRawOut = new PipedOutputStream(pBuff);
            Runnable r = new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // Closing pRawOut after the full copy is what makes the read loop below
                        // see -1 and stop.
                        pOut.writeTo(pRawOut);
                        pOut.close();
                        pRawOut.close();

                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            };
            Thread rawWrite = new Thread(r);
            rawWrite.start();

            pBase64Out = new PipedOutputStream(pBase64In);
            base64Out = new Base64EncoderStream(pBase64Out);
            int size = 100;
            byte[] bytes = new byte[size];
            int l;
            base64Write.start();

            // Each pass moves at most 100 bytes; a 250-byte PNG takes reads of 100, 100 and 50,
            // then -1.
            while ((l = pBuff.read(bytes)) != -1)
            {
                try
                {
                    base64Out.write(bytes, 0, l);
                    base64Out.flush();
                    pBase64Out.flush();
                } catch (IOException ioe2)
                {
                    throw ioe2;
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // Closing the encoder lets it emit its final partial group, and closing pBase64Out
            // ends the reader's stream so that join below can return.
            try
            {
                pBuff.close();
                base64Out.close();
                pBase64Out.close();
            } catch (IOException ioe)
            {
                ioe.printStackTrace();
            }

        }
        // Wait for the thread reading the Base64 output:
        try
        {
            // join makes every line appended by the reader visible here; on interruption res stays
            // empty.
            base64Write.join();
            res = buff.toString();
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns an unstarted thread that reads the encoder's text line by line and appends each line
     * plus a newline, so the result always ends with a newline when anything was read. The pipe is
     * closed in every case.
     */
    private static Thread getBase64Reader(final PipedInputStream pBase64In, final StringBuffer sb)
    {
        return new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    BufferedReader bFile = new BufferedReader(new InputStreamReader(pBase64In));
                    String outputString;
                    while ((outputString = bFile.readLine()) != null)
                    {
                        sb.append(outputString);
                        sb.append('\n');
                    }
                } catch (IOException ioe)
                {
                    ioe.printStackTrace();
                } finally
                {
                    try
                    {
                        pBase64In.close();
                    } catch (IOException ioe)
                    {
                        ioe.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Wraps the model in a JTable with default columns and delegates to the width-splitting
     * append.
     */
    static void append(Element parent, Document doc, TableModel tableModel, double width)
    {
        final JTable table = new JTable(tableModel);
        append(parent, doc, table, width);
    }

    /**
     * Splits s at newlines and cuts each line to count characters, where count is width divided by
     * the width the font reports for the sample string; lines are truncated, never wrapped. For
     * example, a width of 200 and a measured width of 8 give count 25, so a 40-character line
     * keeps its first 25 characters.
     */
    private static void appendPreformattedText(Element parent, Document doc, String s, Font font, String family, int size, float width)
    {
        FontRenderContext frc = new FontRenderContext(null, false, false);
        Rectangle2D rect = font.getStringBounds("", frc);
        final int count = (int) (width / rect.getWidth());
        final String[] lines = s.split("\n");
        for (int i = 0; i < lines.length; i++)
        {
            // Math.min keeps the substring in range for lines shorter than count.
            appendPreformattedTextLine(parent, doc, lines[i].substring(0, Math.min(lines[i].length(), count)), family, size);
        }
    }

    /**
     * Emits one text element holding s, with a size attribute that is the size followed by the
     * unit suffix strings[9], and a family attribute.
     */
    private static void appendPreformattedTextLine(Element parent, Document doc, String s, String family, int size)
    {
        final Element text = doc.createElement(strings[23]);
        parent.appendChild(text);
        text.setAttribute(strings[24], size + strings[9]);
        text.setAttribute(strings[25], family);
        final Text t = doc.createTextNode(s);
        text.appendChild(t);
    }

    private static void append(Element parent, Document doc, JTable table, double width)
    {

        /*
      If a table has too many columns it is broken into several tables, based on the allowed overall width and
      the width of each column.
      */

        int prevStart = 0;
        int oneTableWidth = 0;
        int i = 0;

        // Greedy packing, for example with width 300 and columns of 120, 120 and 120: columns 0
        // and 1 sum to 240, and column 2 would make 360, so a slice of columns 0-1 with width 240
        // is written with the break flag, then column 2 alone with width 120 and no flag.
        while (i < table.getColumnCount())
        {
            int colWidth = table.getColumnModel().getColumn(i).getWidth();

            // A column that does not fit starts a new table, unless it is the first column of the current one
            boolean moreThanFirstCol = (i != prevStart);
            boolean tooWide = (oneTableWidth + colWidth) > width;
            // Without the first-column guard, one column wider than the whole area would never be
            // taken: i would not advance and the loop would not end. With the guard, such a column
            // becomes a slice of its own.
            if (moreThanFirstCol && tooWide)
            {
                // Too many columns for one single table, print the previous ones...
                append(parent, doc, table, prevStart, i - prevStart, oneTableWidth, width, true);
                // i is not advanced, so the same column is tested again as the first column of the
                // new slice.
                prevStart = i;
                oneTableWidth = 0;
            } else
            {
                oneTableWidth += colWidth;
                i++;
            }
        }
        // Writes the last slice, which never carries the break flag; a table with no columns
        // writes nothing.
        if (prevStart < i)
        {
            append(parent, doc, table, prevStart, i - prevStart, oneTableWidth, width, false);
        }
    }

    /**
     * Writes the columns start to start+count-1 as one table element: column definitions, then a
     * header, then one row element per table row. A table with no rows produces no element at all,
     * header included.
     */
    private static void append(Element parent, Document doc, JTable table, int start, int count, int tableWidth, double printAreaWidth, boolean hasBreak)
    {
        if (table.getRowCount() == 0)
        {
            return;
        }

        Element feTable = doc.createElement(strings[3]);

        // Width is the sum of this slice's column widths in pixels, with the same unit suffix used
        // for font sizes.
        feTable.setAttribute(strings[19], Integer.toString(tableWidth) + strings[9]);
        // hasBreak chooses between two attribute values; only slices followed by another slice of
        // the same table get strings[14].
        feTable.setAttribute(strings[5], hasBreak ? strings[14] : strings[11]);
        parent.appendChild(feTable);

        for (int i = start; i < start + count; i++)
        {
            Element tColumn = doc.createElement(strings[16]);
            // Column numbers restart at 1 in each slice, so the fourth model column becomes 1 in a
            // slice that begins there.
            tColumn.setAttribute(strings[7], Integer.toString(i + 1 - start));
            int columnWidth = table.getColumnModel().getColumn(i).getWidth();
            tColumn.setAttribute(strings[15], Integer.toString(columnWidth));
            feTable.appendChild(tColumn);
        }

        Element tHeader = doc.createElement(strings[17]);
        feTable.appendChild(tHeader);

        for (int i = start; i < start + count; i++)
        {
            // Columns with empty names get no header cell; the explicit column number keeps the
            // other header cells aligned.
            if (!"".equals(table.getColumnName(i)))
            {
                Element tCell = doc.createElement(strings[12]);

                tCell.setAttribute(strings[10], Integer.toString(i + 1 - start));

                tHeader.appendChild(tCell);
                Text t = doc.createTextNode(table.getColumnName(i));
                tCell.appendChild(t);
            }
        }


        // Icon encodings are cached per slice, so the cache is rebuilt for each slice of a split
        // table.
        HashMap iconIdentity = new HashMap();
        int start2 = start;
        // One flag per column of this slice, computed once before the rows; index col - start2
        // maps a model column to its slot.
        boolean isNumber[] = new boolean[start + count - start2];
        for (int col = start2; col < start2 + count; col++)
        {
            isNumber[col - start2] = TableUtilBase.isNumberColumn(col, table);
        }

        for (int i = 0; i < table.getRowCount(); i++)
        {
            Element tRow = doc.createElement(strings[22]);
            // Row numbers are 0-based model indices, unlike the 1-based column numbers.
            tRow.setAttribute(strings[13], Integer.toString(i));
            feTable.appendChild(tRow);

            for (int j = start; j < start + count; j++)
            {
                int MMS_PADDING = 2;
                int MMS_BORDER = 2;
                int w2 = table.getColumnModel().getColumn(j).getWidth();
                // 2.834645669291339 points per millimetre
                float h2 = w2 - (float) (MMS_BORDER * MMS_PADDING * 2.834645669291339);

                Element tCell = doc.createElement(strings[4]);
                // Sets the default alignment value; numeric columns overwrite it further down.
                tCell.setAttribute(strings[18], strings[20]);

                tCell.setAttribute(strings[10], Integer.toString(j + 1 - start2));
                tRow.appendChild(tCell);
                Object object = table.getValueAt(i, j);
                // Checks run in order: HtmlString, Icon, RnaSecondaryStructure, Feature, then the
                // cell renderer. The first match wins.
                if (object instanceof HtmlString)
                {
                    // HTML strings keep their own line breaks and are truncated to the width in
                    // the strings[8] family at size 10, not wrapped.
                    appendPreformattedText(tCell, doc, object.toString(), new Font(strings[8], 0, 10), strings[8], 10, h2);
                } else if (object instanceof Icon)
                {
                    Icon icon = (Icon) object;
                    appendIcon(doc, tCell, table, icon, iconIdentity);
                } else if (object instanceof RnaSecondaryStructure)
                {
                    // The structure is drawn by the table's default renderer for its class, at the
                    // column width and row height less 4 each; a 120-wide column with a 60-high
                    // row gives a 116x56 image.
                    TableCellRenderer cr = table.getDefaultRenderer(object.getClass());
                    Component c = table.prepareRenderer(cr, i, j);
                    int width = w2 - 4;
                    int height = table.getRowHeight(i) - 4;
                    c.setBounds(0, 0, width, height);

                    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
                    Graphics2D g = (Graphics2D) image.getGraphics();
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                    // Clipping and clearing to white give the transparent ABGR image an opaque
                    // white background before the component paints.
                    Rectangle clipRect = new Rectangle(0, 0, image.getWidth(), image.getHeight());
                    g.clip(clipRect);
                    g.setBackground(Color.WHITE);
                    g.clearRect(0, 0, width, height);
                    c.setBackground(Color.WHITE);
                    c.paint(g);

                    final Element tImage = doc.createElement(strings[0]);
                    tCell.appendChild(tImage);
                    // The source attribute is the prefix strings[1] followed by the PNG's base64
                    // text; width and height are written as plain pixel counts with no unit
                    // suffix.
                    tImage.setAttribute(strings[0], strings[1] + binaryToBase64(image));
                    tImage.setAttribute(strings[19], "" + width);
                    tImage.setAttribute(strings[21], "" + height);

                } else if (object instanceof Feature)
                {
                    // Features are written as their region's user string, wrapped to the text
                    // width.
                    appendText(doc, tCell, h2, ((Feature) object).getRegion().toUserString());
                    tCell.setAttribute(strings[18], strings[20]);
                } else
                {
                    // Other values go through the renderer that the table itself would use for
                    // this cell, so the printed text follows the on-screen formatting.
                    TableCellRenderer cellRenderer = table.getCellRenderer(i, j);
                    Component cellRendererComponent = table.prepareRenderer(cellRenderer, i, j);
                    // A label that shows an icon is printed as the icon alone; its text is
                    // dropped.
                    if (cellRendererComponent instanceof JLabel && ((JLabel) cellRendererComponent).getIcon() != null)
                    {
                        // Can be either specified icon or default icon for class
                        appendIcon(doc, tCell, table, ((JLabel) cellRendererComponent).getIcon(), iconIdentity);
                    } else
                    {
                        String text = null;

                        if (cellRendererComponent instanceof JLabel)
                        {
                            text = ((JLabel) cellRendererComponent).getText();
                        } else if (cellRendererComponent instanceof JCheckBox)
                        {
                            // Check boxes print as "true" or "false".
                            text = String.valueOf(((JCheckBox) cellRendererComponent).isSelected());
                        } else if (cellRendererComponent instanceof JEditorPane)
                        {
                            // Assume this is a text pane
                            text = String.valueOf(((JEditorPane) cellRendererComponent).getText());
                        }

                        // Renderers that are not labels, check boxes or editor panes give an empty
                        // cell text.
                        if (text == null)
                        {
                            text = "";
                        } else
                        {
                            text = StringTools.removeHtml(text);    // A cell renderer may return html rendered strings
                        }
                        appendText(doc, tCell, h2, text);
                        // Numeric columns get the alignment value strings[6] in place of the
                        // default.
                        if (!isNumber[j - start2])
                        {
                            tCell.setAttribute(strings[18], strings[20]);
                        } else
                        {
                            tCell.setAttribute(strings[18], strings[6]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Strips HTML, then writes one line element per wrapped segment. An empty result still
     * produces a single empty line, so the cell always holds a child element. For wrap positions
     * [12, 20] on a 20-character string, the segments are 0-12 and 12-20.
     */
    private static void appendText(Document doc, Element parent, float width, String text /* Preformatted html string */)
    {
        String clean = StringTools.removeHtml(text);
        List<Integer> endPositions = getWrapPositions(clean, width, TABLE_CELL_FONT);

        int start = 0;

        if (endPositions.isEmpty())
        {
            appendPreformattedTextLine(parent, doc, clean, TABLE_CELL_FAMILY, 10);
            return;
        }

        for (int end : endPositions)
        {
            appendPreformattedTextLine(parent, doc, clean.substring(start, end), TABLE_CELL_FAMILY, 10);
            start = end;
        }
    }

    /**
     * Paints the icon at its own size into a buffer and reuses a cached encoding when the map
     * already holds one for the wrapper's hashCode. Encoding still goes through the 16x16
     * overload, so the embedded image is 16x16.
     */
    private static void appendIcon(Document doc, Element parent, JTable table, Icon icon, Map<Integer, String> identityMap)
    {
        final BufferedImage bufImage = new BufferedImage(icon.getIconWidth(),
                icon.getIconHeight(),
                BufferedImage.TYPE_4BYTE_ABGR);
        icon.paintIcon(table, bufImage.getGraphics(), 0, 0);

        ImageIcon imageIcon = new ImageIcon(bufImage);
        String bitmap = identityMap.get(new Integer(imageIcon.hashCode()));
        if (bitmap == null)
        {
            bitmap = binaryToBase64(imageIcon);
            identityMap.put(imageIcon.hashCode(), bitmap);
        }
        final Element fElement = doc.createElement(strings[2]);
        parent.appendChild(fElement);
        // Same source-attribute prefix as the painted RNA images.
        fElement.setAttribute(strings[0], strings[1] + bitmap);

    }

    /**
     * Returns the end offset of each successive line that fits in width, using word breaks; the
     * last entry is s.length(). When no word fits, LineBreakMeasurer still takes at least one
     * character per line, so the list always ends. Empty text returns early because an
     * AttributedString with no characters cannot take an attribute.
     */
    static List<Integer> getWrapPositions(String s, float width, Font font)
    {
        if (s.length() == 0)
        {
            return Collections.emptyList();
        }
        final List<Integer> wrapPositions = new ArrayList<Integer>();
        LineBreakMeasurer lb = getLineBreakMeasurer(s, font);

        while (true)
        {

            TextLayout textLayout = lb.nextLayout(width);
            // nextLayout returns null once the whole text is consumed.
            if (textLayout == null)
            {
                return wrapPositions;
            } else
            {
                int end = lb.getPosition();
                wrapPositions.add(end);
            }

        }
    }

    /**
     * The font covers the whole string; the render context is anti-aliased with fractional
     * metrics, unlike the plain context used for truncation in appendPreformattedText.
     */
    private static LineBreakMeasurer getLineBreakMeasurer(String s, Font font)
    {
        AttributedString att = new AttributedString(s);
        att.addAttribute(TextAttribute.FONT, font);
        AttributedCharacterIterator aciIterator = att.getIterator();
        BreakIterator breakIterator = BreakIterator.getWordInstance();
        FontRenderContext frc = new FontRenderContext(null, true, true);
        return new LineBreakMeasurer(aciIterator, breakIterator, frc);
    }

    /**
     * Builds the document: the inherited root, a book element, the caption element, and then every
     * table split to the model's graphics width. A worker thread serializes the DOM into a pipe,
     * and the connected input end is returned at once, so the caller must read it while the thread
     * writes. Parser or pipe-setup failures are printed and give null.
     */
    private PipedInputStream createDOM()
    {
        try
        {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            final Document doc = builder.newDocument();

            final Element rootNode = getRoot(doc);

            final Element feBook = doc.createElement(strings[27]);
            rootNode.appendChild(feBook);

            final Element feBar = doc.createElement(strings[26]);
            feBook.appendChild(feBar);
            final Text t = doc.createTextNode(caption);
            feBar.appendChild(t);
            final double d = model.getGraphicsWidth();
            for (int i = 0; i < tables.length ; i++)
            {
                append(feBook, doc, tables[i], d);
            }
            PipedOutputStream out = new PipedOutputStream();
            final PipedOutputStream out2 = out;
            // Connecting the pipe can throw IOException, which the outer catch handles.
            final PipedInputStream source = new PipedInputStream(out);
            Runnable r = new Runnable()
            {
                public void run()
                {
                    try
                    {
                        Transformer trans = TransformerFactory.newInstance().newTransformer();
                        trans.setOutputProperty(transformerStrings[3], transformerStrings[2]);
                        trans.setOutputProperty(transformerStrings[0], transformerStrings[2]);

                        StreamResult streamResult = new StreamResult(out2);
                        trans.transform(new DOMSource(doc), streamResult);
                    } catch (TransformerException e)
                    {
                        // The exception ends only the worker thread; the finally block still
                        // closes the pipe, so the reader sees end of stream instead of blocking.
                        throw new RuntimeException(transformerStrings[1], e);
                    } finally
                    {
                        try
                        {
                            out2.close();
                        } catch (IOException e)
                        {
                            // Ignore
                        }
                    }
                }
            };
            Thread t1 = new Thread(r);
            t1.start();
            return source;
        } catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        return null;


    }

    /**
     * Feeds the DOM stream, with strings[28], into the inherited FO step and builds a preview from
     * the result.
     */
    public PreviewDialog renderPreview()
    {
        final PipedInputStream fo = createDOM();
        return createPreview(createFO(strings[28], fo));
    }

    /**
     * Runs three stages, DOM, FO and PDF, and sets a status text before each. The progress
     * activity is checked before every stage, so a stop request skips all later stages.
     */
    public void renderPDF(OutputStream out, TextObservable observable, Activity progressBar)
    {

        if (progressBar.shouldStop())
        {
            return;
        }
        observable.setText(strings[31]);
        PipedInputStream domIn = createDOM();
        if (progressBar.shouldStop())
        {
            return;
        }
        observable.setText(strings[30]);
        final PipedInputStream fo = createFO(strings[28], domIn);
        if (progressBar.shouldStop())
        {
            return;
        }
        observable.setText(strings[29]);
        createPDF(fo, out);
    }

    /** Reverses the XOR encoding of the string constants of this class. */
    private static String decode(String encoded)
    {
        // The key cycles through five values by index, so index 5 uses the same key as index 0.
        // Applying the same operation twice gives back the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical instance for equal strings.
        return new String(chars).intern();
    }

    /** Reverses the XOR encoding of the string constants used when writing the document. */
    private static String decodeTransformerString(String encoded)
    {
        // Same scheme with a different five-key cycle; entries of transformerStrings must go
        // through this decoder, not decode.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * 32 entries addressed only by position throughout the class, so reordering them changes which
     * element, attribute or status text each call site gets.
     */
    private static final String[] strings;

    /**
     * Four entries: output-property keys and values for the transformer, and the message of its
     * wrapping exception.
     */
    private static final String[] transformerStrings;

    /**
     * Used both in the family attribute written by appendText and to build TABLE_CELL_FONT, so the
     * measured wrapping and the written family match.
     */
    private static final String TABLE_CELL_FAMILY;
    /**
     * appendText writes the literal size 10, which matches this constant.
     */
    private static final int TABLE_CELL_SIZE = 10;
    private static final Font TABLE_CELL_FONT;

    /**
     * Runs at class load, before any static method can read the tables. The font is created last
     * because it needs the decoded family.
     */
    static
    {
        TABLE_CELL_FAMILY = decode("");

        // Four rows of eight give indices 0 to 31, matching the highest index used, strings[31].
        String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            strings[i] = decode(encoded[i]);
        }

        // Four entries, indices 0 to 3.
        String[] encodedTransformer = { "", "", "", "" };
        transformerStrings = new String[encodedTransformer.length];
        for (int i = 0; i < encodedTransformer.length; i++)
        {
            transformerStrings[i] = decodeTransformerString(encodedTransformer[i]);
        }

        TABLE_CELL_FONT = new Font(TABLE_CELL_FAMILY, Font.PLAIN, TABLE_CELL_SIZE);
    }
}
