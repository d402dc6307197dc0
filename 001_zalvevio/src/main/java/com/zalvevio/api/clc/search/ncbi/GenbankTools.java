/*
 * Talks to NCBI Entrez over HTTP. search runs esearch for up to MAX_HITS ids and then esummary for
 * those ids. download runs efetch for FASTA text, except on the structure database, where it first
 * gets PDB accessions from esummary and then fetches each entry's FASTA from the PDB. Every XML
 * answer is parsed by fetchXml and read with texts, which collects the trimmed text of each
 * element with a tag. A null or empty database name falls back to the constructor's database, and
 * both service addresses are read from system properties on each request.
 */
package com.zalvevio.api.clc.search.ncbi;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.clc.search.GenbankToolsBase;
import com.zalvevio.api.clc.search.SeqDbQuery;
import com.zalvevio.api.clc.search.SeqDbSearchResult;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.baseimplementation.importplugins.FastaImportPlugin;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * The tools of the NCBI databases: searches one with Entrez (esearch, then esummary for the hits) and
 * downloads entries as FASTA (efetch); the entries of the structure database come from the PDB.
 * Helpers for GenBank entries, see {@link GenbankToolsBase}.
 */
public class GenbankTools extends GenbankToolsBase {

    /** The setting (a system property) with the address of the NCBI E-utilities */
    public static final String EUTILS_URL_PROPERTY = "zalvevio.ncbi.url";
    /** The setting (a system property) with the address of the PDB */
    public static final String PDB_URL_PROPERTY = "zalvevio.pdb.url";

    public static final String NUCLEOTIDE_DB = "nucleotide";
    public static final String PROTEIN_DB = "protein";
    public static final String STRUCTURE_DB = "structure";

    /** The most hits whose summaries a search fetches */
    private static final int MAX_HITS = 100;

    /**
     * Used by getDb in place of any null or empty database name.
     */
    private final String defaultDb;

    /**
     * @param defaultDb the database searched and downloaded from when a query or download names none
     */
    public GenbankTools(String defaultDb) {
        this.defaultDb = defaultDb;
    }

    @Override
    public SeqDbSearchResult search(SeqDbQuery query) throws IOException {
        String db = getDb(query.getDb());
        // The term is URL-encoded, so a query "BRCA1 human" goes out as term=BRCA1+human; retmax
        // caps the ids in the answer at 100 whatever the total count.
        Element answer = fetchXml(getEutilsUrl() + "esearch.fcgi?db=" + encode(db) + "&retmax=" + MAX_HITS
                + "&term=" + encode(query.getQuery()));
        List<String> notFound = texts(answer, "PhraseNotFound");
        List<String> notFoundMsgs = new ArrayList<String>();
        for (String phrase : notFound) {
            notFoundMsgs.add("" + phrase);
        }
        List<String> ids = texts(answer, "Id");
        // The total is taken from the first Count element anywhere in the answer; with none it
        // becomes -1 below.
        List<String> counts = texts(answer, "Count");
        // No ids means no esummary request, which would otherwise go out with an empty id list;
        // the result then has no summaries.
        List<GenbankSummary> summaries = ids.isEmpty() ? new ArrayList<GenbankSummary>() : getSummaries(db, ids);
        return new SeqDbSearchResult(texts(answer, "ERROR"), notFound, notFoundMsgs, summaries,
                counts.isEmpty() ? -1 : Integer.parseInt(counts.get(0)), texts(answer, "OutputMessage"));
    }

    @Override
    public ClcObject[] download(String db, String[] ids, ClcProcess process) throws IOException, ParseException {
        // Resolved once, so the structure check and both branches see the default when the caller
        // passes null or "".
        db = getDb(db);
        if (!STRUCTURE_DB.equals(db)) {
            // All ids go in one efetch request, joined by commas (sent as %2C), and the FASTA text
            // is imported through importEntries under the database name.
            return importEntries(new FastaImportPlugin(), getEutilsUrl() + "efetch.fcgi?db=" + encode(db)
                    + "&rettype=fasta&retmode=text&id=" + encode(String.join(",", ids)), db);
        }
        // The chains of each structure, from the PDB entry of its accession
        List<ClcObject> objects = new ArrayList<ClcObject>();
        // The ids are first turned into summaries by esummary; each summary's accession, from its
        // PdbAcc item, builds the PDB address.
        for (GenbankSummary summary : getSummaries(db, Arrays.asList(ids))) {
            // A finished process stops the loop between entries and the entries read so far are
            // still returned; a null process never stops it.
            if (process != null && process.isDone()) {
                break;
            }
            String pdbUrl = System.getProperty(PDB_URL_PROPERTY, "https://www.rcsb.org/");
            objects.addAll(Arrays.asList(importEntries(new FastaImportPlugin(), pdbUrl + "fasta/entry/"
                    + encode(summary.accession), summary.accession)));
        }
        return objects.toArray(new ClcObject[objects.size()]);
    }

    private String getDb(String db) {
        return db == null || db.length() == 0 ? defaultDb : db;
    }

    private static String getEutilsUrl() {
        return System.getProperty(EUTILS_URL_PROPERTY, "https://eutils.ncbi.nlm.nih.gov/entrez/eutils/");
    }

    /**
     * The summaries (esummary) of the entries of the database with the ids, in the order of the ids.
     */
    private static List<GenbankSummary> getSummaries(String db, List<String> ids) throws IOException {
        Element answer = fetchXml(getEutilsUrl() + "esummary.fcgi?db=" + encode(db) + "&id=" + encode(String.join(",", ids)));
        boolean structure = STRUCTURE_DB.equals(db);
        List<GenbankSummary> summaries = new ArrayList<GenbankSummary>();
        NodeList docSums = answer.getElementsByTagName("DocSum");
        for (int i = 0; i < docSums.getLength(); i++) {
            Element docSum = (Element) docSums.item(i);
            Map<String, String> items = new HashMap<String, String>();
            for (Node node = docSum.getFirstChild(); node != null; node = node.getNextSibling()) {
                // Only direct children of DocSum that carry a Name attribute are kept; a later
                // item with the same name replaces an earlier one.
                if (node instanceof Element && ((Element) node).hasAttribute("Name")) {
                    items.put(((Element) node).getAttribute("Name"), node.getTextContent().trim());
                }
            }
            GenbankSummary summary = new GenbankSummary();
            summary.db = db;
            summary.id = texts(docSum, "Id").get(0);
            // 1-based position among the DocSum elements of the answer, so the first summary gets
            // 1.
            summary.arrivalOrder = Integer.valueOf(i + 1);
            // The structure database names its items differently, so there the accession, title
            // and date come from PdbAcc, PdbDescr and ModifyDate; a missing item becomes ""
            // through item.
            summary.accession = item(items, structure ? "PdbAcc" : "AccessionVersion");
            summary.definition = item(items, structure ? "PdbDescr" : "Title");
            summary.updateDate = item(items, structure ? "ModifyDate" : "UpdateDate");
            summary.length = item(items, "Length");
            summaries.add(summary);
        }
        return summaries;
    }

    private static String item(Map<String, String> items, String name) {
        String value = items.get(name);
        return value == null ? "" : value;
    }

    /**
     * Matches all descendants, not only children, in document order; an absent tag gives an empty
     * list.
     */
    private static List<String> texts(Element parent, String tag) {
        List<String> texts = new ArrayList<String>();
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            texts.add(nodes.item(i).getTextContent().trim());
        }
        return texts;
    }

    /**
     * The stream is closed in finally even when parsing fails. Parser setup errors, including a
     * parser that rejects the DTD feature, and XML errors both come out as IOException, the XML
     * ones with the address in the message.
     */
    private static Element fetchXml(String address) throws IOException {
        InputStream in = connect(address).getInputStream();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // The answers name a DTD on the server; it is not needed to read them
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (ParserConfigurationException e) {
            throw new IOException(e);
        } catch (SAXException e) {
            throw new IOException("" + address + ": " + e.getMessage(), e);
        } finally {
            in.close();
        }
    }

    /**
     * Form encoding in UTF-8: spaces become '+' and characters such as ',' become percent escapes.
     */
    private static String encode(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }
}
