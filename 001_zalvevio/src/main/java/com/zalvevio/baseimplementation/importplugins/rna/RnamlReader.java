/*
 * Parses an RNAML document into a DOM and turns each molecule element into one RNA sequence, which
 * it hands on through CtReader.consume. For each molecule, read settles a name and a residue
 * string. pairing then builds a 0-based partner array (-1 for unpaired) from base-pair elements,
 * once per model or, when there are no models, from the whole molecule. position reads each
 * 1-based base position, while firstChild and text look only at direct children and trim their
 * text.
 */
package com.zalvevio.baseimplementation.importplugins.rna;

import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads RNA sequences and secondary structures from RNAML (XML). Each
 * <code>molecule</code> gives a sequence: its name from <code>identity/name</code>
 * (else its <code>id</code>), its residues from <code>sequence/seq-data</code>; each
 * <code>model</code> of its <code>structure</code> gives a structure from the
 * <code>base-pair</code> elements, whose 5' and 3' bases are given by
 * <code>position</code> (1-based).
 */
final class RnamlReader
{
    private RnamlReader()
    {
    }

    static void read(InputStream in, SequenceConsumer consumer, Activity activity) throws IOException, ParseException, PersistenceException
    {
        Document document;
        try
        {
            // The parser does not validate, ignores namespaces, does not load external DTDs and
            // leaves entity references unexpanded. A parser configuration failure becomes an
            // IOException, and malformed XML becomes a ParseException at offset 0.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
            factory.setNamespaceAware(false);
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(in);
        }
        catch (ParserConfigurationException e)
        {
            throw new IOException(e);
        }
        catch (SAXException e)
        {
            throw new ParseException(e.getMessage(), 0);
        }
        // getElementsByTagName searches at every depth, so molecule elements nested anywhere
        // count. A document with none is rejected.
        NodeList molecules = document.getElementsByTagName("molecule");
        if (molecules.getLength() == 0)
            throw new ParseException("", 0);
        for (int m = 0; m < molecules.getLength(); m++)
        {
            // The stop check runs once per molecule, and molecules already handed to the consumer
            // stay handed on.
            if (activity != null && activity.shouldStop())
                return;
            Element molecule = (Element) molecules.item(m);
            String name = text(firstChild(firstChild(molecule, "identity"), "name"));
            if (name == null || name.length() == 0)
                name = molecule.getAttribute("id");
            if (name == null || name.length() == 0)
                name = "" + (m + 1);
            String data = text(firstChild(firstChild(molecule, "sequence"), "seq-data"));
            if (data == null)
                throw new ParseException(name + "", 0);
            // Strips whitespace and digits, so numbered, wrapped data such as "1 GGCUAG 7 CUU"
            // becomes "GGCUAGCUU". All other characters are kept.
            String residues = data.replaceAll("[\\s0-9]", "");
            List<int[]> pairings = new ArrayList<int[]>();
            List<String> names = new ArrayList<String>();
            NodeList models = molecule.getElementsByTagName("model");
            for (int k = 0; k < models.getLength(); k++)
            {
                int[] pairing = pairing((Element) models.item(k), residues.length(), name);
                pairings.add(pairing);
                String id = ((Element) models.item(k)).getAttribute("id");
                // The model id is added to the molecule name, e.g. molecule "tRNA" with model "m1"
                // gives "tRNA m1".
                names.add(id == null || id.length() == 0 ? name : name + " " + id);
            }
            if (pairings.isEmpty())
            {
                // With no model, base-pair elements anywhere in the molecule form a single
                // structure, and with none every residue stays unpaired.
                int[] pairing = pairing(molecule, residues.length(), name);
                pairings.add(pairing);
                names.add(name);
            }
            CtReader.consume(name, residues, pairings, names, consumer);
        }
    }

    /**
     * Starts with all residues at -1 and sets both ends of each pair, so the array stays
     * symmetric. For example, positions 2 and 9 give pairing[1] = 8 and pairing[8] = 1. Positions
     * outside 1..length, a base paired with itself and a base paired twice are all rejected.
     */
    private static int[] pairing(Element scope, int length, String name) throws ParseException
    {
        int[] pairing = new int[length];
        Arrays.fill(pairing, -1);
        NodeList pairs = scope.getElementsByTagName("base-pair");
        for (int p = 0; p < pairs.getLength(); p++)
        {
            Element pair = (Element) pairs.item(p);
            int five = position(firstChild(pair, "base-id-5p"), name);
            int three = position(firstChild(pair, "base-id-3p"), name);
            if (five < 1 || three < 1 || five > length || three > length || five == three)
                throw new ParseException(name + "" + five + "-" + three, 0);
            if (pairing[five - 1] >= 0 || pairing[three - 1] >= 0)
                throw new ParseException(name + "" + five + "-" + three, 0);
            pairing[five - 1] = three - 1;
            pairing[three - 1] = five - 1;
        }
        return pairing;
    }

    /**
     * Takes the first position element at any depth under the base id, trimmed and parsed as an
     * int. A missing base id, a missing position or a non-integer value throws ParseException.
     */
    private static int position(Element baseId, String name) throws ParseException
    {
        if (baseId == null)
            throw new ParseException(name + "", 0);
        NodeList positions = baseId.getElementsByTagName("position");
        if (positions.getLength() == 0)
            throw new ParseException(name + "", 0);
        try
        {
            return Integer.parseInt(positions.item(0).getTextContent().trim());
        }
        catch (NumberFormatException e)
        {
            throw new ParseException(name + "" + positions.item(0).getTextContent(), 0);
        }
    }

    /**
     * Looks only at direct element children and returns the first whose tag matches exactly. A
     * null parent gives null, so nested calls such as firstChild(firstChild(molecule, "identity"),
     * "name") yield null instead of throwing.
     */
    private static Element firstChild(Element parent, String tag)
    {
        if (parent == null)
            return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && tag.equals(((Element) n).getTagName()))
                return (Element) n;
        }
        return null;
    }

    private static String text(Element element)
    {
        // Returns the text of the element and all its descendants, trimmed, and passes null
        // through.
        return element == null ? null : element.getTextContent().trim();
    }
}
