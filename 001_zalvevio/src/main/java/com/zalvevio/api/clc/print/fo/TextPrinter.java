/*
 * Turns a block of plain text into a printable document and hands it to the inherited pipeline for
 * preview or PDF output. The text is split on newlines into one line element per line, all under a
 * single text element beneath the root from getRoot. The DOM is serialised on a background thread
 * into a pipe whose reading end feeds createFO with the text.xsl stylesheet. Preview passes the
 * formatted stream to createPreview, while PDF output adds progress messages and cancellation
 * checks between stages.
 */
package com.zalvevio.api.clc.print.fo;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.print.fo.viewer.PreviewDialog;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A generic printer that prints plain text content, one element per line.
 */
public class TextPrinter extends AbstractPrinter {

    /**
     * Holds the text passed to the constructor; append splits it into lines each time a document
     * is built.
     */
    private String textContent = "";
    /** The names of the document's elements, which the stylesheet reads, and the stylesheet itself. */
    private static final String TEXT = "text";
    private static final String LINE = "line";
    private static final String STYLESHEET = "text.xsl";

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static final String[] TEXTS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // Strings used by the transformer thread, encoded with a different key.
    private static final String[] TRANSFORMER_TEXTS = {
            decodeTransformerText(""),
            decodeTransformerText(""),
            decodeTransformerText(""),
            decodeTransformerText("")
    };

    /**
     * Each character is XORed with one of five keys chosen by its position modulo 5, so the sixth
     * character reuses the first key. The result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Works like decode, but with a different set of five keys.
     */
    private static String decodeTransformerText(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The text is stored as given; append calls split on it, so a null text fails when a document
     * is built.
     */
    public TextPrinter(String text, WorkbenchManager manager) {
        super(manager);
        this.textContent = text;
    }

    /**
     * Appends the structure of the text to be printed to the given document and element,
     * one element per line of text.
     *
     * @param root The root element to which to append
     * @param doc The document containing the root element
     */
    public void append(Element root, Document doc) {

        // String.split drops trailing empty strings, so "a\nb\n" yields two lines, while an empty
        // text yields one empty string and so one empty line element.
        String[] lines = textContent.split(String.valueOf("\n"));

        for(int i = 0; i<lines.length; i++) {

            addTextElement(doc, root, lines[i]);

        }
    }

    /**
     * The line element is attached before its text node is added; either order gives the same
     * tree.
     */
    private void addTextElement(Document doc, Element parent, String text) {
        Element p = doc.createElement(LINE);
        parent.appendChild(p);
        p.appendChild(doc.createTextNode(text));
    }

    /**
     * Returns the reading end of a pipe that a worker thread fills with the serialised DOM.
     * Returns null if the parser cannot be configured or the pipe cannot be connected.
     */
    private PipedInputStream createDOM() {

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            final Document doc = documentBuilder.newDocument();

            // The text element is appended under whatever element getRoot returns for this
            // document.
            Element root = getRoot(doc);

            Element foTextNode = doc.createElement(TEXT);
            root.appendChild(foTextNode);

            append(foTextNode, doc);

            // The two pipe ends are connected here, and writing runs on its own thread. The caller
            // reads on its own thread, and a single thread filling a full pipe buffer would block
            // with nobody reading.
            PipedOutputStream os = new PipedOutputStream();
            PipedInputStream inputStream = new PipedInputStream(os);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // newTransformer with no stylesheet copies the DOM unchanged, so this step
                        // only serialises it to XML.
                        Transformer transformer = TransformerFactory.newInstance().newTransformer();
                        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                        transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
                        Result outputTarget = new StreamResult(os);
                        transformer.transform(new DOMSource(doc), outputTarget);
                    } catch (TransformerException e) {
                        // This exception is raised on the worker thread, so it does not reach the
                        // caller of createDOM.
                        throw new RuntimeException(TRANSFORMER_TEXTS[1], e);
                    } finally {
                        try {
                            // Closing the writing end tells the reader the stream has ended, and
                            // it runs even when the transform fails.
                            os.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }).start();
            return inputStream;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public PreviewDialog renderPreview() {
        // The three steps are chained through pipes: DOM XML, then the formatted stream from the
        // stylesheet, then the preview.
        PipedInputStream foInput = createDOM();
        PipedInputStream formatted = createFO(STYLESHEET, foInput);
        return createPreview(formatted);
    }

    @Override
    public void renderPDF(OutputStream output, TextObservable observer, Activity a) {
        // The activity is checked before each stage, so a stop request skips the remaining stages,
        // and the observer is updated with a message before each stage starts.
        if(a.shouldStop()) return;
        observer.setText(TEXTS[4]);
        PipedInputStream xml = createDOM();
        if(a.shouldStop()) return;
        observer.setText(TEXTS[3]);
        PipedInputStream r = createFO(STYLESHEET,xml);
        if(a.shouldStop()) return;
        observer.setText(TEXTS[5]);
        createPDF(r,output);
    }

}
