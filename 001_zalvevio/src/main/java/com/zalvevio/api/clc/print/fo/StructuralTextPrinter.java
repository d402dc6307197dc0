/*
 * Builds an in-memory XML document describing the current printable object, then turns it into a
 * preview or a PDF. createDOM fills one structural-text element with a headline and a table of
 * general fields, adds sequence-specific fields for Sequence objects, and adds a second headline
 * and table when the object has attributes. The DOM is serialized on a background thread into a
 * pipe, and the read end of that pipe goes to createFO. The result then goes to createPreview or
 * createPDF. getCustomAttributes must run before getAttributeInfo, because it fills the shared set
 * of class keys that the second call filters against.
 */
package com.zalvevio.api.clc.print.fo;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.print.fo.viewer.PreviewDialog;
import com.zalvevio.api.free.datatypes.AttributeInfo;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Printer for the inherited object field that lays out its properties as labelled rows; the
 * element names, labels and status texts all come from lookupStrings.
 */
public class StructuralTextPrinter extends AbstractPrinter {

    public StructuralTextPrinter(WorkbenchManager workbenchManager) {
        super(workbenchManager);
    }

    /**
     * Appends a field element holding a label element, then one value-line element per
     * newline-separated line of value. A null value gives a field with only its label.
     * String.split drops trailing empty pieces, so "a\nb" gives two lines and "a\n" gives one. An
     * empty string still gives one empty line.
     */
    private void addFieldElement(Document document, Element entry, String label,
            String value) {
        Element fieldElement = document.createElement(lookupStrings[6]);
        entry.appendChild(fieldElement);
        Element labelElement = document.createElement(lookupStrings[5]);
        fieldElement.appendChild(labelElement);
        labelElement.appendChild(document.createTextNode(label));
        if (value == null) {
            return;
        }
        String[] linesi = value.split("\n");
        for (int i = 0; i < linesi.length; i++) {
            Element valueLine = document.createElement(lookupStrings[4]);
            fieldElement.appendChild(valueLine);
            valueLine.appendChild(document.createTextNode(linesi[i]));
        }
    }

    /**
     * Returns the read end of a pipe that the writer thread is still filling, so callers stream
     * the XML while it is produced; returns null if the parser cannot be configured or the pipe
     * cannot be connected.
     */
    private PipedInputStream createDOM() {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory
                    .newDocumentBuilder();
            Document document = documentBuilder.newDocument();

            Element root = getRoot(document);

            Element structuralText = document.createElement(lookupStrings[10]);
            root.appendChild(structuralText);

            // The first section is a headline paragraph whose text is lookupStrings[8], followed
            // by the table that takes the general field rows.
            Element paragraphElement = document.createElement(lookupStrings[16]);
            structuralText.appendChild(paragraphElement);
            Element characterElement = document.createElement(lookupStrings[7]);
            paragraphElement.appendChild(characterElement);
            characterElement.appendChild(document.createTextNode(lookupStrings[8]));
            Element table = document.createElement(lookupStrings[18]);
            structuralText.appendChild(table);

            // Name and description rows are added for every object, even when their values are
            // null, in which case only the label appears.
            addFieldElement(document, table, lookupStrings[23], object.getName());
            addFieldElement(document, table, lookupStrings[11], object
                    .getDescription());

            // These rows exist only for Sequence objects; the keywords row is skipped entirely
            // when the sequence has no Keywords object, while other null values still produce
            // label-only rows.
            if (object instanceof Sequence) {
                Sequence sequence = (Sequence) object;
                addFieldElement(document, table, lookupStrings[20], sequence
                        .getComments());
                Keywords keywords = sequence.getKeywords();
                if (keywords != null) {
                    addFieldElement(document, table, lookupStrings[22], keywords
                            .getKeywords());
                }
                addFieldElement(document, table, lookupStrings[17], sequence
                        .getDbSource());
                addFieldElement(document, table, lookupStrings[19], sequence
                        .getGbDivision());
                addFieldElement(document, table, lookupStrings[12], String
                        .valueOf(sequence.getLength()));
                addFieldElement(document, table, lookupStrings[21], sequence
                        .getModificationDate());
                addFieldElement(document, table, lookupStrings[15], sequence
                        .getLatinName());
                addFieldElement(document, table, lookupStrings[13], sequence
                        .getCommonName());
                addFieldElement(document, table, lookupStrings[9], sequence
                        .getTaxonomy());
            }

            // getCustomAttributes records every custom attribute class key in this set, and
            // getAttributeInfo then leaves those keys out; swapping the two calls would leave the
            // set empty and list those attributes twice.
            Set<String> coveredCustomAttributes = new HashSet<String>();
            CustomAttribute[] customAttributes = getCustomAttributes(object,
                    coveredCustomAttributes);
            AttributeInfo[] attributeInfos = getAttributeInfo(object,
                    coveredCustomAttributes);

            // The attributes headline and table are created only when at least one of the two
            // arrays is non-empty, so objects without attributes print just the first section.
            if (customAttributes.length > 0 || attributeInfos.length > 0) {
                Element attributesHeadline = document.createElement(lookupStrings[16]);
                structuralText.appendChild(attributesHeadline);
                Element characterElement2 = document.createElement(lookupStrings[7]);
                attributesHeadline.appendChild(characterElement2);
                characterElement2.appendChild(document
                        .createTextNode(lookupStrings[14]));

                Element attributeTable = document.createElement(lookupStrings[18]);
                structuralText.appendChild(attributeTable);

                // Each custom attribute supplies its own description as the label and looks up its
                // value by class key; with no matching AttributeInfo the value stays "", which
                // still yields one empty value line.
                for (int i = 0; i < customAttributes.length; i++) {
                    CustomAttribute customAttribute = customAttributes[i];
                    AttributeInfo attributeInfo = object
                            .getAttributeInfo(customAttribute.getClassKey());
                    String value = "";
                    if (attributeInfo != null) {
                        value = attributeInfo.getValue().toString();
                    }
                    addFieldElement(document, attributeTable, customAttribute
                            .getDescription(), value);
                }

                // Only the attribute infos whose class keys no custom attribute claimed reach this
                // loop.
                for (int i = 0; i < attributeInfos.length; i++) {
                    AttributeInfo attributeInfo = attributeInfos[i];
                    addFieldElement(document, attributeTable, attributeInfo
                            .getDescription(), attributeInfo.getValue()
                            .toString());
                }
            }

            // The writer runs on its own thread because a piped stream blocks when its buffer
            // fills. Writing and reading on one thread could therefore stall forever once the XML
            // outgrows the buffer.
            final PipedOutputStream out = new PipedOutputStream();
            final PipedInputStream in = new PipedInputStream(out);

            new Thread(new Runnable() {

                // Resolved once when the class loads, through the same decode and RUNNER_KEY;
                // entries 0 and 2 name output properties that both receive entry 3, and entry 1 is
                // the failure message.
                private static final String[] runnerStrings;

                static {
                    String[] encoded = { "", "", "", "" };
                    runnerStrings = new String[encoded.length];
                    for (int i = 0; i < encoded.length; i++) {
                        runnerStrings[i] = decode(encoded[i], RUNNER_KEY);
                    }
                }

                @Override
                public void run() {
                    try {
                        Transformer transformer = TransformerFactory
                                .newInstance().newTransformer();
                        transformer.setOutputProperty(runnerStrings[0], runnerStrings[3]);
                        transformer.setOutputProperty(runnerStrings[2], runnerStrings[3]);
                        StreamResult result = new StreamResult(out);

                        // The document is captured from createDOM and must not be modified after
                        // start(), since this thread reads it concurrently with the caller's
                        // return.
                        DOMSource source = new DOMSource(document);
                        // Transform and output to out
                        transformer.transform(source, result);
                    } catch (TransformerException e) {

                        // A transform failure ends only this writer thread; the reader on the
                        // other end sees the stream close early through the finally block.
                        throw new RuntimeException(runnerStrings[1], e);
                    } finally {
                        // Closing the output end is what signals end of stream to the reader, so
                        // it runs on both success and failure.
                        try {
                            out.close();
                        } catch (IOException e) {
                            // ignored
                        }
                    }
                }
            }).start();

            return in;
        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return null;
    }

    /**
     * Returns every attribute of the object's persistence model and, as a side effect, adds each
     * one's class key to coveredCustomAttributes. Without a model, or on PersistenceException, it
     * returns an empty array and adds nothing.
     */
    private CustomAttribute[] getCustomAttributes(ClcObject object,
            Set<String> coveredCustomAttributes) {
        PersistenceModel persistenceModel = object.getPersistenceModel();
        try {
            if (persistenceModel != null) {
                CustomAttribute[] customAttributes = persistenceModel
                        .getAllAttributes();
                for (CustomAttribute customAttribute : customAttributes) {
                    coveredCustomAttributes.add(customAttribute.getClassKey());
                }
                return customAttributes;
            }
        } catch (PersistenceException e) {
            e.printStackTrace();
        }
        return new CustomAttribute[0];
    }

    /**
     * Returns the object's attribute infos minus those whose class key is in
     * coveredCustomAttributes, keeping their original order.
     */
    private AttributeInfo[] getAttributeInfo(ClcObject object,
            Set<String> coveredCustomAttributes) {
        AttributeInfo[] allAttributeInfos = object.getAttributeInfo();
        // With nothing covered, the object's own array is returned directly rather than filtered.
        if (coveredCustomAttributes.isEmpty()) {
            return allAttributeInfos;
        }

        List<AttributeInfo> uncoveredAttributeInfos = new ArrayList<AttributeInfo>();
        for (AttributeInfo attributeInfo : allAttributeInfos) {
            String key = attributeInfo.getClassKey();
            if (!coveredCustomAttributes.contains(key)) {
                uncoveredAttributeInfos.add(attributeInfo);
            }
        }
        AttributeInfo[] attributeInfos = (AttributeInfo[]) uncoveredAttributeInfos
                .toArray(new AttributeInfo[uncoveredAttributeInfos.size()]);
        return attributeInfos;
    }

    @Override
    public PreviewDialog renderPreview() {
        // Preview path: DOM pipe, then FO conversion with the same lookupStrings[3] argument as
        // renderPDF, then the preview dialog.
        PipedInputStream in = createDOM();
        //prepare the create pdf step:
        PipedInputStream foStream = createFO(lookupStrings[3], in);

        return createPreview(foStream);
    }

    @Override
    public void renderPDF(OutputStream out, TextObservable textObservable,
            Activity activity) {
        // The activity is checked before each of the three stages, and the status text is updated
        // just before each stage starts. A stop request between stages returns without writing
        // anything further to out.
        if (activity.shouldStop()) {
            return;
        }
        textObservable.setText(lookupStrings[0]);

        PipedInputStream in = createDOM();
        if (activity.shouldStop()) {
            return;
        }
        textObservable.setText(lookupStrings[2]);
        //prepare the create pdf step:
        in = createFO(lookupStrings[3], in);
        if (activity.shouldStop()) {
            return;
        }
        textObservable.setText(lookupStrings[1]);

        createPDF(in, out);
    }

    /**
     * Both keys hold five entries, matching the i % 5 index in decode.
     */
    private static final int[] LOOKUP_KEY = { 103, 19, 24, 80, 61 };

    private static final int[] RUNNER_KEY = { 78, 72, 23, 127, 66 };

    /**
     * Filled once in the static block below; the numeric indices used throughout the class select
     * element names, field labels and status texts from this array.
     */
    private static final String[] lookupStrings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "" };
        lookupStrings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            lookupStrings[i] = decode(encoded[i], LOOKUP_KEY);
        }
    }

    /**
     * XORs each character with the key entry at its position modulo five.
     */
    private static String decode(String encoded, int[] key) {
        // Positions 0 and 5 of a string both use key[0], position 1 uses key[1], and so on around
        // the five entries; because XOR is its own inverse, the same routine turns a result back
        // into its input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        // Interning returns the canonical String instance, so each decoded entry shares storage
        // with any equal string literal.
        return new String(chars).intern();
    }
}
