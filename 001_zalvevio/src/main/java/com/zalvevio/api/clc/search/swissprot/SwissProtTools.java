package com.zalvevio.api.clc.search.swissprot;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.clc.search.SeqDbQuery;
import com.zalvevio.api.clc.search.SeqDbSearchResult;
import com.zalvevio.api.clc.search.SeqDbTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.baseimplementation.importplugins.SwissProtImportPlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The tools of UniProtKB (Swiss-Prot and TrEMBL): searches with its REST interface, whose hits come as
 * tab separated lines, and downloads entries in the Swiss-Prot text format.
 */
public class SwissProtTools extends SeqDbTools {

  /** The setting (a system property) with the address of the UniProt REST interface */
  public static final String UNIPROT_URL_PROPERTY = "zalvevio.uniprot.url";

  /** The most hits a search fetches */
  private static final int MAX_HITS = 100;

  /** The columns of the hits, in the order they are read */
  private static final String FIELDS = "accession,id,protein_name,organism_name,length,date_modified";

  @Override
  public SeqDbSearchResult search(SeqDbQuery query) throws IOException {
    // size caps the hits at MAX_HITS, and no further pages are requested.
    HttpURLConnection connection = connect(getUniProtUrl() + "uniprotkb/search?format=tsv&size=" + MAX_HITS
        + "&fields=" + FIELDS + "&query=" + URLEncoder.encode(query.getQuery(), "UTF-8"));
    List<SwissProtSummary> summaries = new ArrayList<SwissProtSummary>();
    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
    try {
      // The first line holds the column names and is skipped.
      String line = reader.readLine(); // the column names
      while ((line = reader.readLine()) != null) {
        // Limit -1 keeps trailing empty columns, so a row with an empty last column still has six
        // entries; shorter rows are skipped.
        String[] columns = line.split("\t", -1);
        if (columns.length < 6) {
          continue;
        }
        SwissProtSummary summary = new SwissProtSummary();
        summary.db = query.getDb();
        // The accession serves as both id and accession; the entry name column becomes the name.
        summary.id = columns[0];
        summary.accession = columns[0];
        summary.name = columns[1];
        summary.definition = columns[2];
        summary.organism = columns[3];
        summary.length = columns[4];
        summary.updateDate = columns[5];
        // The 1-based position among the accepted rows; skipped rows leave no gap.
        summary.arrivalOrder = Integer.valueOf(summaries.size() + 1);
        summaries.add(summary);
      }
    } finally {
      reader.close();
    }
    // The total number of hits comes from this header, or -1 when it is absent; a non-numeric
    // value throws NumberFormatException.
    String total = connection.getHeaderField("X-Total-Results");
    return new SeqDbSearchResult(new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(),
        summaries, total == null ? -1 : Integer.parseInt(total.trim()), new ArrayList<String>());
  }

  @Override
  public ClcObject[] download(String db, String[] ids, ClcProcess process) throws IOException, ParseException {
    // All accessions go in one request, joined by commas, and come back in the Swiss-Prot text
    // format.
    return importEntries(new SwissProtImportPlugin(), getUniProtUrl() + "uniprotkb/accessions?format=txt&accessions="
        + URLEncoder.encode(String.join(",", ids), "UTF-8"), db);
  }

  private static String getUniProtUrl() {
    return System.getProperty(UNIPROT_URL_PROPERTY, "https://rest.uniprot.org/");
  }
}
