/*
 * Runs a Swiss-Prot search and downloads a hit against a JDK HttpServer on localhost, which
 * answers with fixed text. Before each test the server starts and the UniProt URL property is
 * pointed at its port; after each test the property is cleared and the server stopped. The two
 * handlers store the decoded query strings in fields, so the test can check what the search and
 * the download sent.
 */
package com.zalvevio.api.clc.search.swissprot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.search.SearchField;
import com.zalvevio.api.clc.search.SeqDbQuery;
import com.zalvevio.api.clc.search.SeqDbSearchResult;
import com.zalvevio.api.clc.search.SeqDbSummary;
import com.zalvevio.api.clc.search.SeqDbToolsFactory;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Searching Swiss-Prot as the search editor does, against a local server that answers as UniProt
 * does, and downloading a hit as the download process does.
 */
public class SwissProtSearchAndDownloadTest {

    /**
     * Tab-separated table: a header row and two hit rows, and the row order is the order of the
     * summaries.
     */
    private static final String HITS = "Entry\tEntry Name\tProtein names\tOrganism\tLength\tDate of last modification\n"
            + "P12345\tTEST_HUMAN\tTest protein\tHomo sapiens (Human)\t10\t2024-01-24\n"
            + "Q67890\tTEST_MOUSE\tTest protein\tMus musculus (Mouse)\t12\t2023-11-08\n";

    /**
     * One flat-file entry ending in //; its ID name and the residue line after SQ are what the
     * downloaded sequence must carry.
     */
    private static final String ENTRY = "ID   TEST_HUMAN              Reviewed;          10 AA.\n"
            + "AC   P12345;\n"
            + "DE   RecName: Full=Test protein;\n"
            + "SQ   SEQUENCE   10 AA;  1000 MW;  0 CRC64;\n"
            + "     MKTAYIAKQR\n"
            + "//\n";

    /**
     * searchTerm and accessions are written by the server's handler threads and read by the test
     * only after the calls that caused them have returned.
     */
    private HttpServer server;
    private String searchTerm;
    private String accessions;

    @Before
    public void startServer() throws IOException {
        FactoryManager.setInstance(new FactoryManagerImpl());
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/uniprotkb/search", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                searchTerm = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
                // The header says 57 while the body has two rows, so the total count and the
                // returned rows can be told apart.
                exchange.getResponseHeaders().add("X-Total-Results", "57");
                answer(exchange, HITS);
            }
        });
        server.createContext("/uniprotkb/accessions", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                accessions = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
                answer(exchange, ENTRY);
            }
        });
        server.start();
        // Built from the port actually bound, which is known only after create.
        System.setProperty(SwissProtTools.UNIPROT_URL_PROPERTY, "http://localhost:" + server.getAddress().getPort() + "/");
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        // The length passed is the byte count of the UTF-8 text, not its character count.
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    @After
    public void stopServer() {
        // Cleared so that later tests don't reach the server that is stopped on the next line;
        // stop(0) waits for no running exchange.
        System.clearProperty(SwissProtTools.UNIPROT_URL_PROPERTY);
        server.stop(0);
    }

    @Test
    public void searchFindsHitsAndDownloadGivesTheProtein() throws Exception {
        SwissProtSearchObject searchObject = new SwissProtSearchObject();
        List<Pair<SearchField, String>> lines = Collections.singletonList(Pair.of(SwissProtQuery.PROTEIN_NAME, "kinase"));
        // The query is built from one field line, as the search editor builds it.
        SeqDbQuery query = searchObject.getSeqDbQuery(SwissProtQuery.SWISSPROT.getDbName(), lines, false);
        assertTrue(searchObject.getSeqDbTools() == SeqDbToolsFactory.getInstance().getSwissProtTools());

        SeqDbSearchResult result = searchObject.getSeqDbTools().search(query);
        // The protein-name line with "kinase" must be sent as protein_name:kinase, with
        // reviewed:true added for the Swiss-Prot database.
        assertTrue(searchTerm, searchTerm.contains("protein_name:kinase AND reviewed:true"));
        assertEquals(57, result.getTotalNumHits());
        assertEquals(2, result.getSummaries().size());
        // Index 1 is the second hit row, so its name and organism come from the TEST_MOUSE line.
        SwissProtSummary hit = (SwissProtSummary) result.getSummaries().get(1);
        assertEquals("TEST_MOUSE", hit.name);
        assertEquals("Mus musculus (Mouse)", hit.organism);

        SeqDbSummary first = result.getSummaries().get(0);
        // The first hit's download id goes out as the accessions query; the answer is the single
        // ENTRY, parsed into one protein.
        ClcObject[] downloaded = first.getSeqDbTools().download(first.db, new String[] {first.getDownloadId()}, null);
        assertTrue(accessions, accessions.contains("accessions=P12345"));
        assertEquals(1, downloaded.length);
        Sequence protein = (Sequence) downloaded[0];
        assertEquals("TEST_HUMAN", protein.getName());
        assertEquals("MKTAYIAKQR", protein.getString());
    }
}
